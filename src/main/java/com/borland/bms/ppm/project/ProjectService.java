package com.borland.bms.ppm.project;

import com.borland.bms.teamfocus.teamboard.BubbleData;
import com.borland.bms.teamfocus.teamboard.DataCount;
import com.borland.bms.teamfocus.teamboard.ScatterData;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.search.Expression;

import java.util.Collection;
import java.util.List;

/**
 * Service contract for project records, subscriptions, alerts, inter-dependencies, category
 * relations and core metrics. Only the signatures are defined here. Null and empty handling is
 * left to each implementation.
 */
public interface ProjectService {

	/**
	 * Returns a String id and declares a checked Exception, so callers must handle failure
	 * whenever they save a new request.
	 */
	public String saveNewRequest(String userId, Project request) throws Exception; 

	public void updateProjectStatus(String projectId, String statusId, String userId, String comment) throws Exception;
	
	public List<DataCount> getTaskCountByStatus(String projectId);

	public List<DataCount> getTaskCountByPriority(String projectId);
	
	public List<DataCount> getTaskCountByType(String projectId);

	public List<DataCount> getTaskCountByOwner(String projectId);
	
	public List<DataCount> getTaskHoursCount(String projectId);

	public List<BubbleData> getBubbleData(String userId, String metricId,
                                          String financialType, String groupBy, String fieldX, String fieldY);

	public List<ScatterData> getScatterData(String userId, String metricId,
                                            String financialType, String groupBy);

	public List<DataCount> getDataCount(String userId, String metricId,
                                        String financialType, String groupBy);

	public GeneralTableView getProjectHierarchy(String projectId,String timePeroidId,String teamId,String workgroupId);

    /**
     * The paging inputs are plain ints, and this contract sets no lower bound for rowCountPerPage
     * or currentPageNumber.
     */
    public GeneralTableView getGeneralTableView(String userId, String displayMode,String data,
                                                int rowCountPerPage,
                                                int currentPageNumber,
                                                String orderBy,
                                                String filter,
                                                boolean cyclePlan);

	public UserProjectAlert findUserProjectAlert(String projectId, String userId);

	public List<UserProjectAlert> findTrackedProjectAlerts(String userId);

	public void saveUserProjectAlert(UserProjectAlert alert);

	public void removeUserProjectAlert(String projectId, String userId);

	public void removeUserProjectAlerts(String projectId);

	public Project getProject(String projectId);

    /**
     * Overload of getProject(String) with an extra force flag. Keep the two overloads consistent
     * when changing either one.
     */
    public Project getProject(String projectId, boolean force);

    public List<SubscribedProject> getSubscribedProjects(String userId);
    
	public List<SubscribedProject> getSubscribedProjectsForProjectId(String projectId);
    
    public int getProjectCategoryRelationCount(String optionId);

    public void removeProjectCategoryRelations(String optionId);

    public ProjectCategoryRelation getProjectCategoryRelation(String projectId, String optionId);

    public void saveProjectCategoryRelation(ProjectCategoryRelation projectCategoryRelation);
	
	public SubscribedProject getSubscribedProject(String userId, String projectId);

	public InterDependency findInterDependencyById(String projectId);

	public List<InterDependency> findInterDependencies(String sourceId);

	public List<InterDependency> findInterDependenciesByTarget(String targetId);

	/**
	 * The three-argument form adds a type argument to the two-argument form below. Changes to the
	 * lookup should be applied to both.
	 */
	public List<InterDependency> findInterDependenciesByCategory(String sourceId,
                                                                 String value,
                                                                 String type);

	public List<InterDependency> findInterDependenciesByCategory(String sourceId,
                                                                 String value);

	public List<String> findInterDependencyProjectIds(String value);

	public List<InterDependency> findInterDependenciesByType(String type);

	/**
	 * Returns one InterDependency for a given source, target and type. The overload with a source
	 * and type returns a List instead.
	 */
	public InterDependency findInterDependencyByType(String sourceId, String targetId, String type);

	public List<InterDependency> findInterDependenciesByType(String sourceId, String type);

	public void deleteInterDependency(InterDependency interDependency);

	public List<Project> getTrackedProjects(String userId);

    public List<ProjectName> getTrackedProjectNames(String userId);

	public Project saveProject(Project project);

	public void saveSubscribedProject(SubscribedProject subscription);

	public void deleteProject(String projectId);

	public void deleteProjectMetricByComputationId(String computationId);

	public Boolean isUserAssociatedToProject(String userId, String projectId);

	public Collection<String> getAllActiveProjectIds();

	public Collection<Project> getProjectsWithAssociatedUser(String userId);

	public Collection<Project> getProjectsWithAssociatedSkillClass(String skillClassId);

	/**
	 * The removeExisting and parentRelation arguments are passed to the implementation unchanged.
	 * This signature gives no ordering between removing and saving.
	 */
	public void saveInterDependencyFromCategory(String sourceId,
                                                String value,
                                                String lookupId,
                                                String type,
                                                String textValue,
                                                String userId,
                                                boolean removeExisting,
                                                String parentRelation);
	
	/**
	 * The resetDependencies flag is passed through as given. The interface does not say how it
	 * combines with the relationId and relationValue pair.
	 */
	public void saveInterDependency(String sourceId,
                                    String targetId,
                                    String relationId,
                                    String relationValue,
                                    String userId,
                                    String parentObject,
                                    boolean resetDependencies);

	public void removeInterDependency(String sourceId,
                                      String targetId,
                                      String relationId);

	public void markProjectViewed(String projectId, String userId);

	public void subscribeToProject(String projectId, Project project);

	public void unsubscribeFromProject(String projectId, String userId);

	public List<Project> findProjects(List<String> projectIds);

	public List<Project> findAllTrackedProjects(String userId, String projectTypeId, Expression expression);

	public List<ProjectName> findAllAgileProjectNames();

	public List<Project> findAgileProjects(String userId);
	
	public List<ProjectName> findAgileProjectNames(String userId);
	
	public List<Project> findAllProjects();

	public List<Project> findAllProjects(String userId, String projectTypeId, Expression expression);

	public List<String> findAllProjectsWithoutMetrics();

	/**
	 * The DeepCopyProjectSetting argument is handed straight to the implementation, which decides
	 * what is copied.
	 */
	public Project deepCopy(String projectId, DeepCopyProjectSetting fields);

	public void deleteUserProjectAssociations(String userId);

    public List<ProjectName> findAllProjectNames();

	/**
	 * Overloaded with the Expression variant below. Both take the same first two arguments, and
	 * only the third parameter's type differs.
	 */
	public List<ProjectName> findAllProjectNames(String id, String projectTypeId, String assment);

	public List<ProjectName> findAllProjectNames(String id, String projectTypeId, Expression expression);

	public List<ProjectName> findAllTrackedProjectNames(String userId, String projectTypeId);

	public ProjectName findProjectName(String projectId);

	public List<ProjectName> findProjectNames(Collection<String> projectIds);

    List<ProjectCoreMetric> findTrackedProjectCoreMetrics(String userId, String projectTypeId);

    List<ProjectCoreMetric> findProjectCoreMetrics(List<String> projectIds, String group);

    ProjectCoreMetric findProjectCoreMetricById(ProjectCoreMetric.PrimaryKey primaryKey);

	/**
	 * File import and export both declare a checked Exception, so I/O or parse failures reach the
	 * caller.
	 */
	public void importProjects(String userId, String filePath, String filename) throws Exception;

	public String exportProjects(String userId, String projectTypeId, String filePath) throws Exception;

	public List<ProjectName> findAllViewProjectNames(String userId, String viewId, Expression expression);

}
