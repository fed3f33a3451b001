/*
 * Declares the operations for listing, fetching, saving and deleting project statuses. A status
 * can be deleted either by its id or by the object itself.
 */
package com.borland.bms.platform.status;

import java.util.List;

/**
 * Project Status Service
 */
public interface ProjectStatusService {

    List<ProjectStatus> getAllProjectStatuses();

    ProjectStatus getProjectStatus(String statusId);

    ProjectStatus saveProjectStatus(ProjectStatus projectStatus);

    void deleteProjectStatus(String statusId);

    void deleteProjectStatus(ProjectStatus projectStatus);
}
