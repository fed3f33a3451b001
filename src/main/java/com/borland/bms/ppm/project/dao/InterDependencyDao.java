package com.borland.bms.ppm.project.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.project.InterDependency;

import java.util.List;

/**
 * DAO for inter dependency entities; every finder matches on exact field values, with the source
 * project held in projectId and the other project in targetId.
 */
public interface InterDependencyDao extends GenericDAO<InterDependency> {

    /**
     * Finds inter dependencies related to the given project.
     * 
     * @param projectId
     *        id of the source project of the dependencies
     * @return list of matching inter dependencies
     */
    List<InterDependency> findDependencies(String projectId);

    /**
     * Finds id's of projects related to the given project via inter dependencies.
     * 
     * @param projectId
     *        id of the source project of the dependencies
     * @return list of id's of target projects of inter dependencies
     */
    List<String> findInterDependencyProjectIds(String projectId);

    /**
     * Finds inter dependencies related to the given target project.
     * 
     * @param projectId
     *        id of the target project of the dependencies
     * @return list of matching inter dependencies.
     */
    List<InterDependency> findDependenciesByTarget(String projectId);

    /**
     * Finds inter dependencies associated with a given type.
     * 
     * @param typeId
     *        id of inter dependency type to match
     * @return list of matching inter dependencies
     */
    List<InterDependency> findDependenciesByType(String typeId);

    /**
     * Finds inter dependencies of the given project matching the given type.
     * 
     * @param projectId
     *        id of the source project of the dependencies
     * @param typeId
     *        id of inter dependency type to match
     * @return list of matching inter dependencies
     */
    List<InterDependency> findDependenciesByType(String projectId, String typeId);

    /**
     * Finds the dependencies between one source and one target project of the given type; the
     * implementation returns them ordered by typeId.
     */
    List<InterDependency> findDependenciesByType(String projectId, String targetId, String typeId);

    /**
     * Deletes the dependency and also the reverse row that links its foreign project back to its
     * project.
     */
    void deleteDependency(InterDependency dependency);

    /**
     * Finds the dependencies between the given source and target projects that belong to the given
     * custom category.
     */
    List<InterDependency> findInterDependenciesByCategory(String projectId, String targetId, String customCategoryId);

    /**
     * Finds the dependencies of the given type in the given custom category, across all projects.
     */
    List<InterDependency> findInterDependenciesByCategory(String typeId, String customCategoryId);
}
