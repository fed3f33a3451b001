/*
 * Declares the operations for listing, fetching, saving and deleting project types. A type can be
 * deleted by its id or by the object.
 */
package com.borland.bms.platform.type;

import java.util.List;

/**
 * Project Type Service
 */
public interface ProjectTypeService {

    List<ProjectType> getAllProjectTypes();

    ProjectType getProjectType(String typeId);

    ProjectType saveProjectType(ProjectType projectType);

    void deleteProjectType(String typeId);

    void deleteProjectType(ProjectType projectType);
}
