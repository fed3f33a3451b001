package com.borland.gemini.focus.bao;

import com.borland.gemini.focus.model.Release;

/**
 * Release lookup and persistence, always scoped by project. Removing a release also removes its
 * sprints.
 */
public interface ReleaseBAO {

    /**
     * Return the Release associated with the specified id.
     *
     * @param id the id of the release to return
     * @return the Release corresponding to the input id, else null.
     */
    public Release findRelease(String id);

    /**
     * Deletes the release and its associated sprints from the
     * repository. The releaseId must be a valid identifier for a persisted
     * release instance.
     * 
     * @param projectId the project context in which to remove this release.
     * @param releaseId the id of the release to remove
     */
    public void removeRelease(String userId, String projectId, String releaseId);

    /**
     * Saves the release instance in the repository for this project.
     * Assumes that the data is consistent and the id (if null) doesn't already exist.
     */
    public void saveRelease(String projectId, Release r);

}
