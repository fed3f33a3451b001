package com.borland.bms.teamfocus.release;

import com.borland.bms.ppm.project.Project;

import java.util.List;

/** 
 * Release service interface
 */
public interface ReleaseService {

    /**
     * Looks up a release by its id.
     */
    public Release getRelease(String releaseId);

    /**
     * Removes a Release
     * 
     * @param release - the release to remove
     */
    public void removeRelease(Release release);

    /**
     * Persists a Release
     * 
     * @param projectId The Id of the project a new release is linked to
     * @param release - the release to make persistent
     * 
     * @return the Release that was persisted
     */
    public Release saveRelease(String projectId, Release release);

    /**
     * Get the project of a Release
     * 
     * @return the project of the release
     */
    public Project getReleaseProject (String releaseId);

    /**
     * Get Releases for a project id
     * @return List of releases
     */
    public List<Release> getReleasesByProject(String projectId); 

    public void addDefaultRelease(String userId, String projectId);

}
