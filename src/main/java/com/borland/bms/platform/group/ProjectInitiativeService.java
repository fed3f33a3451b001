package com.borland.bms.platform.group;

import java.util.List;

/**
 * Service contract for initiatives. Implementations reject blank ids and null objects with
 * IllegalArgumentException; a lookup of an unknown id yields null rather than an exception.
 */
public interface ProjectInitiativeService {

    /**
     * retrieves a list of all the initiatives.
     * 
     * @return list of initiatives
     */
    List<ProjectInitiative> getAllProjectInitiatives();

    /**
     * retrieves an initiative object for the specified initiative id.
     * 
     * @param initiativeId
     *            id of the initiative
     * 
     * @return initiative associated with the specified id; null is not found
     */
    ProjectInitiative getProjectInitiative(String initiativeId);

    /**
     * Saves the passed ProjectInitiative object in the database This method saves a new ProjectInitiative or updates
     * if one exist.
     * 
     * @param projectInitiative
     *            to be saved
     * @return revised ProjectInitiative object
     */
    ProjectInitiative saveProjectInitiative(ProjectInitiative projectInitiative);

    /**
     * deletes an initiative having the specified id.
     * 
     * @param initiativeId
     *            id of the initiative
     */
    void deleteProjectInitiative(String initiativeId);

    /**
     * deletes the passed initiative
     * 
     * @param projectInitiative
     *            initiative object
     */
    void deleteProjectInitiative(ProjectInitiative projectInitiative);
}
