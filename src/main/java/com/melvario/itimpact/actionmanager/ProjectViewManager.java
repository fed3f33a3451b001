/*
 * Gives callers project and task operations by forwarding each one to an AppCube. These cover
 * loading projects and their component sets, saving components, reordering tasks, and turning
 * component sets into Gantt and timesheet views. They also cover discussions, subscriptions,
 * change logs and time-based response cells. Project-level attribute updates take a second hop
 * through the cube's getProjectCube(), while the other calls go straight to the AppCube. The cube
 * field starts null, so setCube must be called first; the one delegating method that never touches
 * it is getCleanTBRCellSet. Every Cache argument is passed through unchanged, so one cache can be
 * shared across a sequence of calls.
 */
package com.melvario.itimpact.actionmanager;

import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.melvario.itimpact.data.ColumnSelection;
import com.melvario.itimpact.data.GanttView;
import com.melvario.itimpact.data.GanttViewSet;
import com.borland.gemini.project.data.LegaDiscussion;
import com.melvario.itimpact.data.LegaDiscussionSet;
import com.melvario.itimpact.data.LegaResponseSet;
import com.melvario.itimpact.data.LegaSummarySet;
import com.melvario.itimpact.data.MyProjectViewSet;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ProjectConfidentiality;
import com.melvario.itimpact.data.ProjectViewSet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TimeBasedResponseCellSet;
import com.melvario.itimpact.data.TimesheetViewSet;
import com.melvario.platform.database.AppCube;
import com.melvario.platform.database.InvalidParameterPassedException;
import com.melvario.platform.database.ProjectDoesNotExistException;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.Vector;

public class ProjectViewManager {
	
	/**
	 * Sole state of the class; it stays null until setCube. Every delegating method except
	 * getCleanTBRCellSet dereferences it, so calling them first throws NullPointerException.
	 */
	private AppCube				cube				= null;
	
	
	/**
	 * Builds a manager that cannot yet delegate; the cube must be supplied afterwards through
	 * setCube.
	 */
	public ProjectViewManager() { }
	
	
	/**
	 * Links an AppCube in to use for execution.
	 * @param myCube cube to delegate to
	 */
	public void setCube(AppCube myCube) {
		
		// Replaces any earlier cube without a null check, and all later calls go to the new one.
		cube = myCube;
		
	}
	
	
	/**
	 * Gets a TaskMetric object.
	 * 
	 * @param projectKey project id
	 * @param componentKey task id
	 * @return TaskMetric object.
	 */
	public TaskMetric getTaskMetric(String projectKey, String componentKey) {
		return cube.getTaskMetric(projectKey, componentKey);
	}
	
	public LegaResponseSet getLegaResponseSet(String projectId) {
		return cube.getLegaResponseSet(projectId);
	}
	
	public LegaSummarySet getLegaSummarySet(String pId) {
		return cube.getLegaSummarySet(pId);
	}
	
	public String getTaskCoreData(ProjectComponent pc, String key, Cache cache) {
		return cube.getTaskCoreData(pc, key, cache);
	}
	
	public void setTaskResourceSetFromLists(ProjectComponent pc) {
		cube.setTaskResourceSetFromLists(pc);
	}
	
	public void logProjectChange(String UserId, String ProjectId, String AttrName, String AttrValue, String changeComment) {
		// This five-argument overload fills the cube's sixth parameter with an empty string; use
		// the six-argument overload further down to pass a real log parameter.
		cube.logProjectChange(UserId, ProjectId, AttrName, AttrValue, changeComment, "");
	}
	
	public void loadChildrenComponentSet(ProjectComponent pc, ProjectComponentSet leafTaskSet) {
		cube.loadChildrenComponentSet(pc, leafTaskSet);
	}
	
	/**
	 * leafTaskList is a raw ArrayList, so element types are not checked at compile time on either
	 * side of this call.
	 */
	public void loadChildrenComponentList(ProjectComponent pc, ArrayList leafTaskList, ProjectComponentSet pcs) {
		cube.loadChildrenComponentList(pc, leafTaskList, pcs);
	}
	
	public ProjectConfidentiality getProjectConfidentiality(String uKey) {
		return cube.getProjectConfidentiality(uKey);
	}
	
	public void setProjectConfidentiality(String uKey, String pKey, ProjectConfidentiality task, String comment) {
		cube.setProjectConfidentiality(uKey, pKey, task, comment);
	}
	
	public void setNotificationRecipients(String uKey, String pKey, String communityId, String comment) {
		cube.setNotificationRecipients(uKey, pKey, communityId, comment);
	}
	
	/**
	 * Returns a raw Vector, so callers must cast its elements themselves.
	 */
	public Vector getProjectFormCurrency(String pKey, String pcKey, Cache cache) {
		return cube.getProjectFormCurrency(pKey, pcKey, cache);
	}
	
	public boolean taskInParentPath(String pKey, String taskKey, String testPKey) {
		return cube.taskInParentPath(pKey, taskKey, testPKey);
	}
	
	public String getTimesheetSpentManHours(ProjectComponent pc, TaskResource tr) {
		return cube.getTimesheetSpentManHours(pc, tr);
	}
	
	public boolean hasDateDependencyLoop(String srcProjId, String srcTaskId, String srcDtCode, String dstProjId, String dstTaskId, String dstDtCode, Cache cache) {
		// Source and destination are each given as project id, task id and date code. All seven
		// arguments reach the cube in the same order, and the loop test itself is done there.
		return cube.hasDateDependencyLoop(srcProjId, srcTaskId, srcDtCode, dstProjId, dstTaskId, dstDtCode, cache);
	}
	
	public String getCoreData(String uKey, String pKey, String field, Cache cache) {
		return cube.getCoreData(uKey, pKey, field, cache);
	}
	
	public String getProjectCategoryId(String uKey, String pKey, String catName) {
		return cube.getProjectCategoryId(uKey, pKey, catName);
	}
	
	public void setProjectCategoryId(String uKey, String pKey, String catType, String catCode, String logParam) {
		cube.setProjectCategoryId(uKey, pKey, catType, catCode, logParam);
	}
	
	public void setNewTaskId(String uKey, String pKey, String maxTask) {
		// Takes the same three arguments as clearNewTaskId below; maxTask is passed on as an
		// unparsed string.
		cube.setNewTaskId(uKey, pKey, maxTask);
	}
	
	public void clearNewTaskId(String uKey, String pKey, String maxTask) {
		cube.clearNewTaskId(uKey, pKey, maxTask);
	}
	
	public TimeBasedResponseCellSet getTimeBasedResponseCellSet(String qKey, String pKey, String uKey, Cache cache) {
		return cube.getTimeBasedResponseCellSet(qKey, pKey, uKey, cache);
	}
	
	public TimeBasedResponseCellSet getCleanTBRCellSet(String labelStr, String startDate, String endDate, String intervalType, int eventType) {
		// Calls the static CommonFunctions helper instead of the cube, so this method works even
		// before setCube has been called.
		return CommonFunctions.getCleanTBRCellSet(labelStr, startDate, endDate,intervalType,  eventType);
	}
	
	public TimeBasedResponseCellSet getTimeBasedResponseCellSetFromResponse(String tbr) {
		return cube.getTimeBasedResponseCellSetFromResponse(tbr);
	}
	
	public void clearInstructions(String userKey, String projectKey) {
		cube.clearInstructions(userKey, projectKey);
	}
	
	public void setProjectResourceModel(String projectKey, String top, String userKey, String resourceModel) {
		cube.setProjectResourceModel(projectKey, top, userKey, resourceModel);
	}
	
	public void viewedChanges(String projectKey, String timestamp) {
		cube.viewedChanges(projectKey, timestamp);
	}
	
	public LegaDiscussionSet getLegaDiscussionSet(String pKey) {
		// Shortcut for the two-argument overload with forTasks set to false.
		return cube.getLegaDiscussionSet(pKey, false);
	}
	public LegaDiscussionSet getLegaDiscussionSet(String pKey, boolean forTasks) {
		return cube.getLegaDiscussionSet(pKey, forTasks);
	}
	public void addLegaDiscussion(String pKey, LegaDiscussion comment) {
		cube.addLegaDiscussion(pKey, comment);
	}
	/**
	 * Overloaded on a String task key rather than a boolean; Java chooses between this and the
	 * boolean form by the static type of the second argument.
	 */
	public LegaDiscussionSet getLegaDiscussionSet(String pKey, String tKey) {
		return cube.getLegaDiscussionSet(pKey, tKey);
	}
	public void addLegaDiscussion(String pKey, String tKey, LegaDiscussion comment) {
		cube.addLegaDiscussion(pKey, tKey, comment);
	}
	
	public String getNumTrackedProjects(String key) {
		return cube.getNumTrackedProjects(key);
	}
	
	public ProjectViewSet getProjectViewSet(String username) {
		
		// The parameter is named username but is the cube's only argument. The three-argument
		// overload below adds a view name and a cache.
		return cube.getProjectViewSet(username);
		
	}
	
	public ProjectViewSet getProjectViewSet(String userKey, String viewName, Cache cache) {
		return cube.getProjectViewSet(userKey, viewName, cache);
	}
	
	/**
	 * Gets a Project object given a KEY.
	 * 
	 * @param key project id
	 * @return Project object for key
	 * @throws InvalidParameterPassedException
	 * @throws ProjectDoesNotExistException
	 */
	public Project getProject(String key) throws InvalidParameterPassedException, ProjectDoesNotExistException {
		
		// Both checked exceptions from the cube reach the caller unchanged.
		return cube.getProject(key);
		
	}
	
	public void updateProjectDate(String userKey, Project proj, String isCreate, String noPropagateFlag, String estimating) throws Exception {
		// Project attribute updates call cube.getProjectCube() on every call instead of keeping a
		// reference, so they use whatever project cube the AppCube returns at that moment.
		cube.getProjectCube().updateProjectDate(userKey, proj, isCreate, noPropagateFlag, estimating);
	}
	
	public void updateProjectStatus(String key, String userKey, String iterationDuration, String estimating) throws Exception {
		cube.getProjectCube().updateProjectStatus(key, userKey, iterationDuration, estimating);
	}
	
	public void updateProjectDepartment(String userKey, Project oldProject, Project newProject, String noPropagateFlag) throws Exception {
		cube.getProjectCube().updateProjectDepartment(userKey, oldProject, newProject, noPropagateFlag);
	}
	
	public void updateProjectBudget(String userKey, Project proj, String estimating) throws Exception {
		// Unlike the other update methods, this passes an empty string as the project cube's third
		// argument, between proj and estimating.
		cube.getProjectCube().updateProjectBudget(userKey, proj, "", estimating);
	}
	
	public void updateProjectGroup(String userKey, Project proj, String estimating) throws Exception {
		cube.getProjectCube().updateProjectGroup(userKey, proj, estimating);
	}
	
	public void updateProjectType(String userKey, Project proj, String estimating) throws Exception {
		cube.getProjectCube().updateProjectType(userKey, proj, estimating);
	}
	
	public void updateProjectHealth(String userKey, Project proj, String estimating) throws Exception {
		cube.getProjectCube().updateProjectHealth(userKey, proj, estimating);
	}
	
	public void updateProjectProgress(String userKey, Project proj, String estimating) throws Exception {
		cube.getProjectCube().updateProjectProgress(userKey, proj, estimating);
	}
	
	public void updateProjectManHours(String userKey, Project proj, String estimating) throws Exception {
		cube.getProjectCube().updateProjectManHours(userKey, proj, estimating);
	}
	
	public void updateProjectUserAssociation(String key, String assocName, String oldUserKey, String newUserKey, String estimating) {
		// The only project-cube update in this class that declares no checked exception.
		cube.getProjectCube().updateProjectUserAssociation(key, assocName, oldUserKey, newUserKey, estimating);
	}
	
	
	public String updateProjectInfoByUser(String userKey, Project proj, String doSaveFlag, String isCreate, String estimating) throws Exception {
		
		// The five-argument form calls the cube's own five-argument overload, so the choice of
		// isLazyLoad is left to the cube.
		return cube.updateProjectInfoByUser(userKey, proj, doSaveFlag, isCreate, estimating);
	}
	
	public String updateProjectInfoByUser(String userKey, Project proj, String doSaveFlag, String isCreate, String estimating, boolean isLazyLoad) throws Exception {
		
		return cube.updateProjectInfoByUser(userKey, proj, doSaveFlag, isCreate, estimating, isLazyLoad);
	}
	

	public String updateProjectInfoByUserAPI(String userKey, Project proj, String doSaveFlag, String isCreate,
			String estimating, String lastUpdate) throws Exception  {
		// lastUpdate goes as a sixth argument to a separately named cube method.
		return cube.updateProjectInfoByUserAPI(userKey, proj, doSaveFlag, isCreate, estimating, lastUpdate);
	}

	/**
	 * Deletes a Project object from the AppCube.
	 * 
	 * @param key project id
	 * @throws InvalidParameterPassedException
	 * @throws ProjectDoesNotExistException
	 */
	public void deleteProject(String key) throws InvalidParameterPassedException, ProjectDoesNotExistException {
		
		cube.deleteProject(key);
		
	}
	
	
	/**
	 * Adds a Project object to the AppCube.  Actually, it passes in
	 * the XML data and lets the AppCube translate to a project.
	 * 
	 * @param xmlData project data as XML
	 * @param bypassReposition description passed on to the AppCube
	 * @return Result of the AppCube's new request handling.
	 */
	public String addProject(String xmlData, String bypassReposition) throws Exception {
		
		// Hands the raw XML to handleNewRequest and returns the cube's String result, not a
		// Project object.
		return cube.handleNewRequest(xmlData, bypassReposition);
		
	}
	
	
	/**
	 * Sets data from a project component.
	 * 
	 * @param pc project component to store
	 */
	public String setProjectComponent(String userKey, ProjectComponent pc) throws Exception {
		
		// Each setProjectComponent overload adds doDurationUpdate, cache and timeTaskKsy one at a
		// time and maps to the cube overload of the same arity.
		return cube.setProjectComponent(userKey, pc);
		
	}
	
	public String setProjectComponent(String userKey, ProjectComponent pc, String doDurationUpdate) throws Exception {
		
		return cube.setProjectComponent(userKey, pc, doDurationUpdate);
		
	}
	
	public String setProjectComponent(String userKey, ProjectComponent pc, String doDurationUpdate, Cache cache) throws Exception {
		return cube.setProjectComponent(userKey, pc, doDurationUpdate, cache);
	}
	
	public String setProjectComponent(String userKey, ProjectComponent pc, String doDurationUpdate, Cache cache, String timeTaskKsy) throws Exception {
		return cube.setProjectComponent(userKey, pc, doDurationUpdate, cache, timeTaskKsy);
	}
	
	// the extra flag is not passed on to the cube
	public String setProjectComponent(String userKey, ProjectComponent pc, String doDurationUpdate, Cache cache, String timeTaskKsy, boolean doPersistNameDescription) throws Exception {
		// Both six-argument forms end in the five-argument cube call, so they behave the same as
		// the five-argument method above.
		return cube.setProjectComponent(userKey, pc, doDurationUpdate, cache, timeTaskKsy);
	}
	
	// the extra id is not passed on to the cube
	public String setProjectComponent(String userKey, ProjectComponent pc, String doDurationUpdate, Cache cache, String timeTaskKsy, String doPersistNameDescription) throws Exception {
		return cube.setProjectComponent(userKey, pc, doDurationUpdate, cache, timeTaskKsy);
	}
	
	/**
	 * Called when task order change.
	 * 
	 * @param userKey user id
	 * @param projectKey project id
	 * @param taskKey task id
	 * @param newPos mode of the change
	 * @param direction template id
	 */
	public void taskOrderChange(String userKey, String projectKey, String taskKey, String newPos, String direction) throws Exception {
		// newPos and direction are Strings forwarded without parsing.
		cube.taskOrderChange(userKey, projectKey, taskKey, newPos, direction);
	}
	
	public void taskOrderChange(String userKey, String projectKey, String taskKey, String newPos, String direction, String efficienceModel) throws Exception {
		// efficienceModel is forwarded as the sixth argument of the cube's matching overload.
		cube.taskOrderChange(userKey, projectKey, taskKey, newPos, direction, efficienceModel);
	}
	
	/**
	 * Gets a Project Component object given the attributes.
	 * 
	 * @param projectKey project id
	 * @param key task id
	 * @return ProjectComponent object.
	 */
	public ProjectComponent getProjectComponent(String userId, String projectKey, String key, Cache cache) {
		
		// Takes a cache, while the FromHashMap variant below takes none and calls a separate cube
		// method.
		return cube.getProjectComponent(userId, projectKey, key, cache);
		
	}
	
	
	/**
	 * Gets a Project Component object given the attributes.
	 * 
	 * @param projectKey project id
	 * @param key task id
	 * @return ProjectComponent object.
	 */
	public ProjectComponent getProjectComponentFromHashMap(String userId, String projectKey, String key) {
		
		return cube.getProjectComponentFromHashMap(userId, projectKey, key);
		
	}
	
	
	
	public void removeProjectComponent(String userKey, String projectKey, String key) throws InvalidParameterPassedException {
		
		// Declares only InvalidParameterPassedException, unlike getProject, which also declares
		// ProjectDoesNotExistException.
		cube.removeProjectComponent(userKey, projectKey, key);
		
	}
	
	
	/**
	 * Returns the ProjectComponentSet for the project.
	 * 
	 * @param key project id
	 * @return ProjectComponentSet object.
	 * @throws InvalidParameterPassedException
	 */
	public ProjectComponentSet getProjectComponentSet(String key) throws InvalidParameterPassedException {
		
		return cube.getProjectComponentSet(key);
		
	}
	
	
	/**
	 * Returns the ProjectComponentSet for the project.
	 * 
	 * @param key project id
	 * @return ProjectComponentSet object.
	 * @throws InvalidParameterPassedException
	 */
	public ProjectComponentSet getProjectComponentSet(String key, Cache cache) throws InvalidParameterPassedException {
		
		// Calls the cube's three-argument overload with the literal "DONTCARE" between the project
		// key and the cache. The one-argument overload above sends no cache at all.
		return cube.getProjectComponentSet(key, "DONTCARE", cache);
		
	}
	
	
	/**
	 * Returns the ProjectComponentSet for the project from the Hash Map in AppCube.
	 * 
	 * @param key project id
	 * @return ProjectComponentSet object.
	 */
	public ProjectComponentSet getProjectComponentSetFromHashMap(String key) {
		
		return cube.getProjectComponentSetFromHashMap(key);
		
	}
	
	
	/**
	 * Returns the ProjectComponentSet for the project.
	 * 
	 * @param projectKey view id
	 * @param key project id
	 * @return ProjectComponentSet object.
	 * @throws InvalidParameterPassedException
	 */
	public ProjectComponentSet getProjectComponentSet(String username, String projectKey, String key, Cache cache) throws InvalidParameterPassedException {
		
		return cube.getProjectComponentSet(username, projectKey, key, cache);
		
	}
	
	
	/**
	 * Get a GanttView object for a project component.
	 * 
	 * @param pc project component
	 * @return GanttView object.
	 */
	public GanttView getGanttView(ProjectComponent pc, Vector columns, String eId, boolean planRowFlag) {
		
		// Always passes null as the cube's second argument, so callers cannot fill that slot;
		// columns, eId and planRowFlag go through as given.
		return cube.getGanttView(pc, null, columns, eId, planRowFlag);
		
	}
	
	
	public GanttViewSet convertProjectComponentSetToGanttSet(GanttViewSet pcs, String eId, Cache cache) {
		
		// The conversion overloads differ by input: this one takes an existing GanttViewSet, and
		// the next two take a ProjectComponentSet, the last also with a ColumnSelection. Which one
		// runs depends on the static type of pcs.
		return cube.convertProjectComponentSetToGanttSet(pcs, eId, cache);
		
	}
	
	public GanttViewSet convertProjectComponentSetToGanttSet(ProjectComponentSet pcs, String eId, Cache cache) {

		return cube.convertProjectComponentSetToGanttSet(pcs, eId, cache);
		
	}
	
	public GanttViewSet convertProjectComponentSetToGanttSet(ProjectComponentSet pcs, ColumnSelection colSel, String eId, Cache cache) {

		return cube.convertProjectComponentSetToGanttSet(pcs, colSel, eId, cache);
		
	}
	
	
	public TimesheetViewSet convertProjectComponentSetToTimesheetViewSet(String userKey, ProjectComponentSet pcs, String dateCode, String ownerCode, String overUnderFlag, String hideCompletedFlag, Cache cache) {

		// The date, owner, over/under and hide-completed values are all Strings forwarded
		// unparsed, along with the user key and the cache.
		return cube.convertProjectComponentSetToTimesheetViewSet(userKey, pcs, dateCode, ownerCode, overUnderFlag, hideCompletedFlag, cache);
		
	}
	
	
	
	/**
	 * Gets the Project Description attribute.
	 * 
	 * @param key project id
	 * @return String of description
	 */
	public String getProjectDescription(String key) throws InvalidParameterPassedException, ProjectDoesNotExistException {
				
		// Both checked exceptions come from the cube unchanged.
		return cube.getProjectDescription(key);
		
	}
	
	public void setChangeComment(String subKey, String chKey, String comments) {
		cube.setChangeComment(subKey, chKey, comments);
	}
	
	public void logProjectChange(String UserId, String ProjectId, String AttrName, String AttrValue, String changeComment, String logParam) {
		// This six-argument form passes logParam through, while the five-argument overload above
		// sends an empty string in its place.
		cube.logProjectChange(UserId, ProjectId, AttrName, AttrValue, changeComment, logParam);
	}
	
	public boolean isSubscribedToProject(String UserId, String ProjectId) {
		// The subscription methods all take UserId before ProjectId, in the same order as the cube
		// calls.
		return cube.isSubscribedToProject(UserId, ProjectId);
	}
	
	public void subscribeToProject(String UserId, String ProjectId) {
		cube.subscribeToProject(UserId, ProjectId);
	}
	
	public String unsubscribeMessage(String UserId, String ProjectId) {
		return cube.unsubscribeMessage(UserId, ProjectId);
	}
	
	public String unsubscribeFromProject(String UserId, String ProjectId) {
		return cube.unsubscribeFromProject(UserId, ProjectId);
	}
	
	public MyProjectViewSet getMyProjectsViewSet(String UserId) {
		// The method name says "Projects", but it forwards to the cube's getMyProjectViewSet.
		return cube.getMyProjectViewSet(UserId);
	}



	public String getProjectCurrencyCode(Project proj) {
		return cube.getProjectCurrencyCode(proj);
	}


	public void markViewedProject(String pKey, String ts) {
		// Like viewedChanges, this takes a project key and a timestamp string and passes both
		// unparsed.
		cube.markViewedProject(pKey, ts);
		
	}
	
	public PlannedCellValueSet getPlannedCellValueSet(String projId, String taskId) {
		return cube.getPlannedCellValueSet(projId, taskId);
	}


}
