package com.borland.bms.ppm.project.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.search.Expression;

import java.util.Collection;
import java.util.List;

/**
 * provides persistence of project entities.
 */
public interface ProjectDao extends GenericDAO<Project> {
    /**
     * Finds project by key.
     * 
     * @param projectId
     *        the key to use
     * @return the result project
     */
    Project findById(String projectId, boolean isLazyLoad);

    /**
     * Stores this project to persistence.
     * 
     * @param project
     *        entity to store
     */
    void saveProject(Project project);

    /**
     * Marks a project deleted from persistence.
     * 
     * @param id
     *        the id of the project to delete
     */
    void deleteById(String id);

    /**
     * Finds only the tracked projects of the given user.
     * 
     * @param userId
     *        id of the user for whose projects are to be found
     * @return the tracked projects
     */
    List<Project> getTrackedProjects(String userId);

    /**
     * Like getTrackedProjects, but returns only name records instead of full projects.
     */
    List<ProjectName> getTrackedProjectNames(String userId);

    /**
     * Checks whether the user is associated with the project.
     * 
     * @param userId
     * @param projectId
     * @return boolean
     */
    Boolean isUserAssociatedToProject(String userId, String projectId);

    /**
     * Gets the ids of projects having task resource associations for the given user.
     * 
     * @param userId
     *        id of the user to whose resources the result is limited
     * @return the project ids
     */
    Collection<String> getAllProjectIdsWithTaskResourceAssociation(String userId);

    /**
     * Gets the ids of the active projects.
     * 
     * @return result of activeProject
     */
    Collection<String> getAllActiveProjectIds();

    /**
     * Gets the projects that are associated with username.
     * 
     * @param userId
     *        id of the user to whose projects is to be returned
     * @return List of projects
     */
    List<Project> getProjectsWithAssociatedUser(String userId);

    /**
     * Finds a list of projects with the given ID's only.
     * 
     * @param projectIds
     *        the project ID's to return
     * @return list of matched projects
     */
    List<Project> findProjects(List<String> projectIds);

    /**
     * Finds the projects tracked by the user in the given view, filtered by the search
     * expression.
     */
    List<Project> findAllTrackedProjects(String userId, String viewId, Expression searchExp);

    /**
     * Finds the agile projects tracked by the given user.
     */
    List<Project> findAgileProjects(String userId);

    /**
     * Same selection as findAgileProjects, returning only name records.
     */
    List<ProjectName> findAgileProjectNames(String userId);

    /**
     * Finds the names of all agile projects, with no sort argument.
     */
    List<ProjectName> findAllAgileProjectNames();

    /**
     * Finds every project, with no user, sort or search filter.
     */
    List<Project> findAllProjects();

    /**
     * Finds the projects visible to the user in the given view, filtered by the search
     * expression.
     */
    List<Project> findAllProjects(String userId, String viewId, Expression searchExp);

    /**
     * Gets the project Id's that do not have metrics
     * 
     */
    public List<String> findAllProjectsWithoutMetrics();

    /**
     * Gets the projects with associated Skill class
     * 
     * @param skillClassId
     *        id of the skill class
     * @return List of projects
     */
    public Collection<Project> getProjectsWithAssociatedSkillClass(String skillClassId);

    /**
     * Delete user from LeResourceProject
     * 
     */
    void deleteUserAssociations(String userId);

    /**
     * Finds the name of all projects.
     * 
     * @return list of project names
     */
    List<ProjectName> findAllProjectNames();

    /**
     * finds the names of given project.
     *
     * @param projectId
     * @return project name with portfolio id
     */
    ProjectName findProjectName(String projectId);
    /**
     * Finds all project names for projects to which any resource requests belong.
     * 
     * @param userId
     *        id of the user whose visible projects are searched
     * @param viewId
     *        id of the view to apply
     * @param ownerId
     *        id of the resource, or "All" for any resource
     * @param search
     *        search criteria to apply
     * @return list of matching projects
     */
    List<ProjectName> findAllProjectNamesWithResources(String userId, String viewId, String ownerId,
                                                       Expression search);

    /**
     * Finds the names of all projects visible to the given user in the given view.
     * 
     * @param userId
     * @param viewId
     * @param searchExpression
     * @return list of project names
     */
    List<ProjectName> findAllProjectNames(String userId, String viewId, Expression searchExpression);

    /**
     * Finds the names of all projects tracked by the given user.
     * 
     * @param userId
     * @param viewId
     * @param searchExpression
     * @return list of project names
     */
    List<ProjectName> findAllTrackedProjectNames(String userId, String viewId, Expression searchExpression);

    /**
     * Finds all project names matching the given projects ID's.
     * 
     * @param projectIds
     *        ID's of the projects to return
     * @return list of matching project names
     */
    List<ProjectName> findProjectNames(Collection<String> projectIds);

    /**
     * Returns the core metrics for all tracked projects visible to the given user.
     * 
     * @param userId
     *        id of the user whose tracked project metrics are to be retrieved
     * @param legaQuestionId
     *        id of the core data whose metrics are returned
     * @return list of project core metrics
     */
    List<ProjectCoreMetric> findTrackedProjectCoreMetrics(String userId, String legaQuestionId);

    /**
     * Returns the core metrics for projects given in the projectIds list.
     * 
     * @param projectIds
     *        ids of the projects to return metrics for
     * @param legaQuestionId
     *        id of the core data whose metrics are returned
     * @return list of project core metrics from the query
     */
    List<ProjectCoreMetric> findProjectCoreMetrics(List<String> projectIds, String legaQuestionId);

    /**
     * Builds the project criteria for the given user, view and search expression.
     * 
     * @return the project criteria
     */
    String getProjectCriteria(String userId, String viewId, Expression searchExpression);

    /**
     * Finds all project names matching the given search parameters.
     * 
     * @param userId
     * @param viewId
     * @param searchExpression
     * @return list of projects
     */
    List<ProjectName> findAllViewProjectNames(String userId, String viewId, Expression searchExpression);

}
