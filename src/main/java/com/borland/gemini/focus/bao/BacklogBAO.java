package com.borland.gemini.focus.bao;

import com.borland.gemini.focus.model.Backlog;

/**
 * Contract for loading, saving and removing backlogs and the link between a backlog and a project.
 * The project-aware save needs either a project id or a backlog that already has an id.
 */
public interface BacklogBAO {

    /**
     * Find and return an existing persisted backlog.
     *
     * @param backlogId the backlog identifier
     * @return the backlog for the identifier
     */
    public Backlog findBacklog(String backlogId);

    /**
     * Save a new backlog that doesn't currently have a project association. If this is existing
     * backlog, then this method will save/update the existing instance of it.
     *
     * @param backlog the backlog to be saved
     */
    public void saveBacklog(Backlog backlog);

    /**
     * Saves the instance to the specified project.
     * <p>
     * projectId may be null when the backlog is existing and it's
     * project association has already been defined.  In this case, the existing
     * association will be used.
     *
     * @param projectId the project to save the backlog to. If null, then the existing
     *                 project association is used.
     * @param b         the backlog to be saved.
     */
    public void saveBacklog(String projectId, Backlog b);

    /**
     * Removes a backlog and it's requirements and its project association.
     *
     * @param b the backlog to remove.
     */
    public void removeBacklog(Backlog b);

}
