/*
 * Declares the project service contract: creating and saving projects and new requests, status
 * changes, per-user tracking through subscriptions, alerts and viewed marks, inter-project
 * dependencies, category relations, core metrics, chart counts and paged table views, plus deep
 * copy, import and export. Almost every lookup is keyed by String ids. A userId scopes per-user
 * results, a viewId (sometimes with a myViewId) picks a view, and an optional Expression narrows
 * the list-returning finders. Chart data comes back as DataCount, BubbleData or ScatterData lists,
 * table data as GeneralTableView, and name listings as ProjectName.
 */
package com.borland.bms.ppm.project;

import com.borland.bms.teamfocus.teamboard.BubbleData;
import com.borland.bms.teamfocus.teamboard.DataCount;
import com.borland.bms.teamfocus.teamboard.ScatterData;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.search.Expression;

import java.util.Collection;
import java.util.List;

public interface ProjectService {

	/**
	 * Only this method, updateProjectStatus, importProjects and exportProjects declare a checked
	 * Exception, so callers of these four must catch or rethrow it; the other methods declare
	 * none.
	 */
	public String saveNewRequest(String userId, Project request) throws Exception; 

	/**
	 * The acting userId and a free-text comment travel with the new statusId, so a status change
	 * carries who made it along with the change itself.
	 */
	public void updateProjectStatus(String projectId, String statusId, String userId, String comment) throws Exception;
	
	/**
	 * The five task methods share one shape: a single projectId in and a List of DataCount out.
	 */
	public List<DataCount> getTaskCountByStatus(String projectId);

	public List<DataCount> getTaskCountByPriority(String projectId);
	
	public List<DataCount> getTaskCountByType(String projectId);

	public List<DataCount> getTaskCountByOwner(String projectId);
	
	public List<DataCount> getTaskHoursCount(String projectId);

	/**
	 * getBubbleData, getScatterData and getDataCount all take userId and viewId first, then their
	 * remaining inputs as plain Strings (y1, y2, y3 and group here; y1 and y2 for scatter; x and y
	 * for counts), so the compiler cannot check those names.
	 */
	public List<BubbleData> getBubbleData(String userId, String viewId,
                                          String y1, String y2, String y3, String group);

	public List<ScatterData> getScatterData(String userId, String viewId,
                                            String y1, String y2);

	public List<DataCount> getDataCount(String userId, String viewId,
                                        String x, String y);

	/**
	 * Takes the same userId, viewId and myViewId triple as getGeneralTableView, plus a projectId,
	 * and returns the same GeneralTableView type.
	 */
	public GeneralTableView getProjectHierarchy(String userId,String viewId,String myViewId,String projectId);

    /**
     * The paging inputs are plain ints, and this contract sets no lower bound for offset or
     * pageSize.
     */
    public GeneralTableView getGeneralTableView(String userId, String viewId,String myViewId,
                                                int offset,
                                                int pageSize,
                                                String searchString,
                                                String sortField,
                                                boolean asc);

	/**
	 * The arguments go user first and project second here, while the UserProjectAlert.PrimaryKey
	 * constructor takes projectId before userId; swapping them when building a key still compiles.
	 */
	public UserProjectAlert findUserProjectAlert(String userId, String projectId);

	public List<UserProjectAlert> findTrackedProjectAlerts(String userId);

	public void saveUserProjectAlert(UserProjectAlert alert);

	/**
	 * The singular form takes both ids, while removeUserProjectAlerts below takes only a userId.
	 */
	public void removeUserProjectAlert(String userId, String projectId);

	public void removeUserProjectAlerts(String userId);

	public Project getProject(String projectId);

    /**
     * Overload of getProject(String) with an extra lazy-load flag. Keep the two overloads
     * consistent when changing either one.
     */
    public Project getProject(String projectId, boolean isLazyLoad);

    /**
     * Subscriptions can be listed by user or by project, or fetched singly by the user and project
     * pair that forms the SubscribedProject key.
     */
    public List<SubscribedProject> getSubscribedProjects(String userId);
    
	public List<SubscribedProject> getSubscribedProjectsForProjectId(String projectId);
    
    /**
     * Category relations are counted and removed by optionId alone, but fetched singly by
     * projectId together with optionId.
     */
    public int getProjectCategoryRelationCount(String optionId);

    public void removeProjectCategoryRelations(String optionId);

    public ProjectCategoryRelation getProjectCategoryRelation(String projectId, String optionId);

    public void saveProjectCategoryRelation(ProjectCategoryRelation projectCategoryRelation);
	
	public SubscribedProject getSubscribedProject(String userId, String projectId);

	/**
	 * Looks a dependency up by its own id, unlike the finders below, which search by project,
	 * target, type or category.
	 */
	public InterDependency findInterDependencyById(String dependencyId);

	public List<InterDependency> findInterDependencies(String projectId);

	public List<InterDependency> findInterDependenciesByTarget(String targetId);

	/**
	 * The three-argument form finds the dependencies from one project to one target in a custom
	 * category; the two-argument form below finds those of one type in a custom category, across
	 * all projects.
	 */
	public List<InterDependency> findInterDependenciesByCategory(String projectId,
                                                                 String targetId,
                                                                 String customCategoryId);

	public List<InterDependency> findInterDependenciesByCategory(String typeId,
                                                                 String categoryId);

	/**
	 * Returns project ids as Strings rather than InterDependency objects.
	 */
	public List<String> findInterDependencyProjectIds(String projectId);

	public List<InterDependency> findInterDependenciesByType(String type);

	/**
	 * Returns one InterDependency for a given project, target and type. The overload with a
	 * project and type returns a List instead.
	 */
	public InterDependency findInterDependencyByType(String projectId, String targetId, String type);

	public List<InterDependency> findInterDependenciesByType(String projectId, String type);

	public void deleteInterDependency(InterDependency interDependency);

	/**
	 * getTrackedProjects returns full Project objects, while getTrackedProjectNames returns the
	 * ProjectName type that the other name finders also return.
	 */
	public List<Project> getTrackedProjects(String userId);

    public List<ProjectName> getTrackedProjectNames(String userId);

	/**
	 * Returns a Project, unlike saveSubscribedProject and saveUserProjectAlert, which return
	 * nothing.
	 */
	public Project saveProject(Project project);

	public void saveSubscribedProject(SubscribedProject subscription);

	public void deleteProject(String projectId);

	public void deleteProjectMetricByComputationId(String computationId);

	/**
	 * Returns a boxed Boolean, and unboxing a null result in a condition throws
	 * NullPointerException.
	 */
	public Boolean isUserAssociatedToProject(String userId, String projectId);

	/**
	 * The Collection-returning methods promise no index access, unlike the List-returning ones.
	 */
	public Collection<String> getAllActiveProjectIds();

	public Collection<Project> getProjectsWithAssociatedUser(String userId);

	public Collection<Project> getProjectsWithAssociatedSkillClass(String skillClassId);

	/**
	 * A dependencyId of "newdependency" creates the dependency; any other id names an existing one
	 * to update.
	 */
	public void saveInterDependencyFromCategory(String userId,
                                                String projectId,
                                                String dependencyId,
                                                String targetId,
                                                String typeId,
                                                String name,
                                                boolean associateRelease,
                                                String customCategoryId);
	
	/**
	 * The same as saveInterDependencyFromCategory with no custom category.
	 */
	public void saveInterDependency(String userId,
                                    String projectId,
                                    String dependencyId,
                                    String targetId,
                                    String typeId,
                                    String name,
                                    boolean associateRelease);

	/**
	 * Removing takes the acting userId and projectId as well as the dependencyId, while
	 * deleteInterDependency takes the InterDependency object itself.
	 */
	public void removeInterDependency(String userId,
                                      String projectId,
                                      String dependencyId);

	public void markProjectViewed(String userId, String projectId);

	/**
	 * Subscribing takes a whole Project, while unsubscribing takes only its id.
	 */
	public void subscribeToProject(String userId, Project project);

	public void unsubscribeFromProject(String userId, String projectId);

	/**
	 * findProjects takes a List of ids, while findProjectNames takes any Collection.
	 */
	public List<Project> findProjects(List<String> projectIds);

	public List<Project> findAllTrackedProjects(String userId, String viewId, Expression expression);

	public List<ProjectName> findAllAgileProjectNames();

	public List<Project> findAgileProjects(String userId);
	
	public List<ProjectName> findAgileProjectNames(String userId);
	
	public List<Project> findAllProjects();

	public List<Project> findAllProjects(String userId, String viewId, Expression expression);

	public List<String> findAllProjectsWithoutMetrics();

	/**
	 * Returns the new Project built from the DeepCopyProjectSetting, with the acting userId passed
	 * alongside it.
	 */
	public Project deepCopy(String userId, DeepCopyProjectSetting setting);

	public void deleteUserProjectAssociations(String userId);

    public List<ProjectName> findAllProjectNames();

	/**
	 * Overloaded with the Expression variant below. Both take the same first two arguments; here
	 * the third narrows the names to projects with task resources of that owner.
	 */
	public List<ProjectName> findAllProjectNames(String userId, String viewId, String ownerId);

	public List<ProjectName> findAllProjectNames(String userId, String viewId, Expression expression);

	public List<ProjectName> findAllTrackedProjectNames(String userId, String viewId);

	public ProjectName findProjectName(String projectId);

	public List<ProjectName> findProjectNames(Collection<String> projectIds);

    /**
     * Core metrics are fetched for a user's tracked projects or for an explicit id list, each
     * narrowed by one legaQuestionId; single lookups use ProjectCoreMetric.PrimaryKey.
     */
    List<ProjectCoreMetric> findTrackedProjectCoreMetrics(String userId, String legaQuestionId);

    List<ProjectCoreMetric> findProjectCoreMetrics(List<String> projectIds, String legaQuestionId);

    ProjectCoreMetric findProjectCoreMetricById(ProjectCoreMetric.PrimaryKey primaryKey);

	/**
	 * Import reads from a fileName of the given type and returns nothing; export takes a
	 * portfolioId and viewId and returns a String.
	 */
	public void importProjects(String userId, String fileName, String type) throws Exception;

	public String exportProjects(String userId, String portfolioId, String viewId) throws Exception;

	public List<ProjectName> findAllViewProjectNames(String userId, String viewId, Expression expression);

}
