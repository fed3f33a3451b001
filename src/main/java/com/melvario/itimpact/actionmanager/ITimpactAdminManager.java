package com.melvario.itimpact.actionmanager;

import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.data.ALMMetricResponse;
import com.melvario.itimpact.data.CurrencyConversion;
import com.melvario.itimpact.data.CurrencyConversionSet;
import com.melvario.itimpact.data.CurrencyData;
import com.melvario.itimpact.data.CurrencyDataSet;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.borland.bms.platform.department.DepartmentValue;
import com.melvario.itimpact.data.DepartmentValueSet;
import com.melvario.itimpact.data.FileAttachment;
import com.melvario.itimpact.data.FileAttachmentSet;
import com.melvario.itimpact.data.FileVersion;
import com.melvario.itimpact.data.GlobalPolicySetting;
import com.melvario.itimpact.data.GlobalPolicySettingSet;
import com.melvario.itimpact.data.GroupValue;
import com.melvario.itimpact.data.GroupValueSet;
import com.borland.bms.platform.settings.HealthConfig;
import com.melvario.itimpact.data.LDAPConfiguration;
import com.melvario.itimpact.data.LegaComputation;
import com.melvario.itimpact.data.LegaComputationSet;
import com.melvario.itimpact.data.LegaCoreDataSet;
import com.melvario.itimpact.data.LegaCustomLabelSet;
import com.melvario.itimpact.data.LegaCustomResponse;
import com.melvario.itimpact.data.LegaCustomResponseSet;
import com.melvario.itimpact.data.LegaForm;
import com.melvario.itimpact.data.LegaFormSet;
import com.melvario.itimpact.data.LegaIcon;
import com.melvario.itimpact.data.LegaIconSet;
import com.melvario.itimpact.data.LegaNotification;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaQuestionSet;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.LegaResourceSet;
import com.melvario.itimpact.data.LegaResponseTypeSet;
import com.melvario.itimpact.data.LegaSummaryTypeSet;
import com.melvario.itimpact.data.LocaleData;
import com.melvario.itimpact.data.LocaleDataSet;
import com.melvario.itimpact.data.PortfolioMetric;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ResourceCalendar;
import com.melvario.itimpact.data.ResourceCalendarSet;
import com.melvario.itimpact.data.ResourceStatusSet;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.StatusValueSet;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.itimpact.data.SummaryColumnSet;
import com.melvario.itimpact.data.TaskExpiryConfig;
import com.melvario.itimpact.data.TaskPrioritySet;
import com.melvario.itimpact.data.TaskStatusSet;
import com.melvario.itimpact.data.TaskTemplate;
import com.melvario.itimpact.data.TaskTemplateSet;
import com.melvario.itimpact.data.TemplateProjectComponent;
import com.melvario.itimpact.data.TimeBasedResponse;
import com.melvario.itimpact.data.TypeIcon;
import com.melvario.itimpact.data.TypeValue;
import com.melvario.itimpact.data.TypeValueSet;
import com.melvario.itimpact.data.UserCapacity;
import com.melvario.itimpact.data.UserCapacitySet;
import com.melvario.itimpact.data.ViewLayout;
import com.melvario.itimpact.data.WorkflowAction;
import com.melvario.itimpact.data.WorkflowActionSet;
import com.melvario.itimpact.data.WorkflowAlert;
import com.melvario.itimpact.data.WorkflowAlertSet;
import com.melvario.itimpact.data.WorkflowInstruction;
import com.melvario.itimpact.data.WorkflowInstructionSet;
import com.melvario.itimpact.data.WorkflowProcess;
import com.melvario.itimpact.data.WorkflowProcessSet;
import com.melvario.itimpact.data.WorkflowSubmission;
import com.melvario.itimpact.data.WorkflowSubmissionSet;
import com.melvario.itimpact.validator.ValidatorException;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.DepartmentDoesNotExistException;
import com.melvario.platform.database.GroupDoesNotExistException;
import com.melvario.platform.database.InvalidParameterPassedException;
import com.melvario.platform.database.StatusDoesNotExistException;
import com.melvario.platform.database.TypeDoesNotExistException;

import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * This is the API for the Fig Data Admin object.
 */
public class ITimpactAdminManager {

	/**
	 * Every method delegates to this cube and none checks it for null, so setCube must be called
	 * before any other method; the constructor leaves it null.
	 */
	private AdminCube cube = null;
	
	/**
	 * The constructor does no work; the manager can only be used once setCube has supplied an
	 * AdminCube.
	 */
	public ITimpactAdminManager() {
	}
	
	/************************* CUBE FUNCTIONS ******************************/
	public void setCube(AdminCube lpc) { cube = lpc; }

	public String getRepository() { return cube.getRepository(); }

	public PortfolioMetric getPortfolioMetric(String orderId) { return cube.getPortfolioMetric(orderId); }
	
	public void setPortfolioMetric(String id, String requiredForPortfolio) {
		cube.setPortfolioMetric(id, requiredForPortfolio);
	}
	
	public String getLegaCustomLabel(String orderId) { return cube.getLegaCustomLabel(orderId); }

	public String getSingleValueLabel(String orderId, String userId) { return cube.getSingleValueLabel(orderId, userId); }

	public String getSingleValueFormatting(String singleValueId) { return cube.getSingleValueFormatting(singleValueId); }
	
	public LegaResource getLegaResource(String resourceId) { return cube.getLegaResource(resourceId); }

	public GlobalPolicySetting getGlobalPolicySetting(String resourceId) { return cube.getGlobalPolicySetting(resourceId); }

	public String getStatusColorFromId(String statusId) {  return cube.getStatusColorFromId(statusId); }
	
	/**
	 * Takes a single Fig Admin data value and returns the proper user specific version.
 	 */
	public String getDisplayLabel(String value, String displayType) {
		return cube.getDisplayLabel(value, displayType);
	}
	
	/**
	 * This is another name for getDepartmentValueFromId and makes the same cube call.
	 */
	public String getDepartmentName(String departmentId) { return cube.getDepartmentValueFromId(departmentId); }

	public String getGroupValueFromId(String groupId) { return cube.getGroupValueFromId(groupId); }
	
	public String getDepartmentValueFromId(String departmentId) { return cube.getDepartmentValueFromId(departmentId); }

	public String getTypeValueFromId(String typeId) { return cube.getTypeValueFromId(typeId); }

	public String getStatusValueFromId(String statusId) { return cube.getStatusValueFromId(statusId); }

	public String getCalendarName(String calendarId) { return cube.getCalendarName(calendarId); }

	public LegaResourceSet getLegaResourceSet() { return cube.getLegaResourceSet(); }

	public GlobalPolicySettingSet getGlobalPolicySettingSet() { return cube.getGlobalPolicySettingSet(); }

	public void setLegaResource(String resourceId, String mode) { cube.setLegaResource(resourceId, mode); }

	public void setGlobalPolicySetting(String resourceId, String mode) { cube.setGlobalPolicySetting(resourceId, mode); }

	public void setViewLayout(String xmlPageLayoutString, String userId) {	cube.setViewLayout(xmlPageLayoutString, userId); }

	public ViewLayout getViewLayout(String viewLayoutId) { return cube.getViewLayout(viewLayoutId); }

	public SummaryColumnSet getSummaryColumnSet(String view, String userId) { return cube.getSummaryColumnSet(view, userId); }

	/**
	 * This overload takes display and reset flags and is separate from the per-user overload
	 * above.
	 */
	public SummaryColumnSet getSummaryColumnSet(String display, String view, boolean allColumns, boolean allowReset) {
		return cube.getSummaryColumnSet(display, view, allColumns, allowReset);
	}

	public void setSummaryColumnSet(String view, String userId, String keys) {	cube.setSummaryColumnSet(view, userId, keys); }

	public void flattenComputationComponents(String associationId) { cube.flattenComputationComponents(associationId); }
	
	public Vector getSortedColumns(String view, String userId) { return cube.getSortedColumns(view, userId); }

	/**
	 * Returns a List of SummaryColumn objects sorted by the user's preferences.
	 * Optionally flattens the list so that each column has one SummaryColumn
	 * object, otherwise multiple list items exist for computed values that have
	 * multiple input and computation items.
	 */
	public Vector getSortedColumns(String view, String userId, boolean allColumns) { return cube.getSortedColumns(view, userId, allColumns); }

	/**
	 * The typed overload adds a deep flag, which is passed straight through to the cube.
	 */
	public Vector<SummaryColumn> getSortedColumns(String view, String userId, boolean allColumns, boolean deep) { 
		return cube.getSortedColumns(view, userId, allColumns, deep);
	}

	public Vector getComputationInputVector(String computationId, String computationType, String userId) { 
		return cube.getComputationInputVector(computationId, computationType, userId); 
	}
	
	/************************** CUSTOM CATEGORIES **************************/
	public CustomCategory getCustomCategory(String categoryId) { return cube.getCustomCategory(categoryId); }
	
	public List<CustomCategory> getCustomCategoryFullSet(String resourceType) {
		return cube.getCustomCategoryFullSet(resourceType); 
	}
	
	/**
	 * Validation failures reach the caller as ValidatorException; on success the cube's returned
	 * string is passed back unchanged.
	 */
	public String setCustomCategory(CustomCategory requestCategory, String userId) 
		throws ValidatorException {
		return cube.setCustomCategory(requestCategory, userId); 
	}
	
	public boolean removeCustomCategory(String categoryId, String userId) {
		return cube.removeCustomCategory(categoryId, userId); 
	}
	
	/**
     * Retrieves the set of all Custom Categories for the Process context.
     */
	public List<CustomCategory> getProcessCustomCategorySet() {
		return cube.getProcessCustomCategorySet();
	}
	
    /************************** CUBE FUNCTIONS ***************************/

	/**
	 * Management of Email Service and Nightly email cycles
	 */
	public void startEmailService() { cube.startEmailService(); }
	public void stopEmailService() { cube.stopEmailService(); }
	public String getEmailServiceStatus() { return cube.getEmailServiceStatus(); }

	public void startNightlyEmailService() { cube.startNightlyEmailService(); }
	public void stopNightlyEmailService() { cube.stopNightlyEmailService(); }
	public String getNightlyEmailServiceStatus() { return cube.getNightlyEmailServiceStatus(); }

	/**
	 * Management of Custom Labels
	 */
	public LegaCustomLabelSet getLegaCustomLabelSet() { return cube.getLegaCustomLabelSet(); }
	
	public void setLegaCustomLabelSet(LegaCustomLabelSet lcs) { cube.setLegaCustomLabelSet(lcs); }
	
	/**
	 * Email notification properties
	 */
	public LegaNotification getLegaNotification() { return cube.getLegaNotification(); }
	
	public void setLegaNotification(String xmlLegaNotificationString) {
		cube.setLegaNotification(xmlLegaNotificationString);
	}
	
	/**
	 * Task Expiry Config Methods
	 */
	public TaskExpiryConfig getTaskExpiryConfig() { return cube.getTaskExpiryConfig(); }
	
	public void setTaskExpiryConfig(String xmlTaskExpiryConfig) {
		cube.setTaskExpiryConfig(xmlTaskExpiryConfig);
	}

	/**
	 * LDAP Configuration Methods
	 */
	public LDAPConfiguration getLDAPConfiguration() { return cube.getLDAPConfiguration(); }
	
	public void setLDAPConfiguration(String xmlLDAPConfiguration) {
		cube.setLDAPConfiguration(xmlLDAPConfiguration);
	}
	
	public String getLegaTempDir() { return cube.getLegaTempDir(); }
	
	public HealthConfig getHealthConfig() { 
		return cube.getHealthConfig();
	}
	
	public void setHealthConfig(HealthConfig t) { cube.setHealthConfig(t);}
	
	public DataAgeConfig getDataAgeConfig() {
		return cube.getDataAgeConfig();
	}
	
	public void setDataAgeConfig(DataAgeConfig t) { cube.setDataAgeConfig(t); }
	

	// Workflow Methods

	/**
     *  Creates a StatusValue object from the XML passed in and persists it.
     */
	public void setStatusValue(String serializedSV) throws InvalidParameterPassedException {
		// The XML is parsed into a fresh StatusValue before it is persisted, so the cube always
		// receives a newly built object and never one shared with the caller.
		StatusValue statusValue = new StatusValue();
		statusValue.initializeFromXMLString(serializedSV);
		cube.setStatusValue(statusValue);
	}
	
	/**
	 * Retrieves a StatusValue based on the passed in 'statusId'
	 * parameter.
	 */
	public StatusValue getStatusValue(String statusId) throws InvalidParameterPassedException {
		return cube.getStatusValue(statusId);
	}
	
    /**
     * Retrieves the set of WorkflowSubmission items by StatusValue and userId.  This is typically
     * used for a list of available processes that can come off a project status.
     */
	public WorkflowSubmissionSet getWorkflowSubmissionSet(String statusId, String userId) {
		return cube.getWorkflowSubmissionSet(statusId, userId);
	}

	/**
	 * Retrieves the mode string that is used by the Javascript API to route processes for a particular
	 * user, status, and association combination context.
	 */
	public String getWorkflowSubmissionMode(String userId, String status) {
		return cube.getWorkflowSubmissionMode(userId, status);
	}
	
	/**
	 * Takes in all the parameters for this context and saves
	 * the provided information as Workflow Submission objects.
	 */
	public void setWorkflowSubmissions(String userId, String status,
			String orderId, String processIds, String roleIds) {
		cube.setWorkflowSubmissions(userId, status, orderId, processIds, roleIds);
	}

	/**
     * Retrieves the specific WorkflowSubmission item for this status, process, and role.
     */
	public WorkflowSubmission getWorkflowSubmission(String statusId, String userId, String criteria1, 
			String criteria2, String criteria3, String criteria4) {
		return cube.getWorkflowSubmission(statusId, userId, criteria1, criteria2, criteria3, criteria4);
	}
	
    /**
     * Saves a workflowSubmission.
     */
	public void setWorkflowSubmission(String orderId, String statusId, WorkflowSubmission object, String userId) {
		cube.setWorkflowSubmission(orderId, statusId, object, userId);
	}

	/**
     * Retrieves the set of WorkflowInstruction items for a StatusValue.
     */
	public WorkflowInstructionSet getWorkflowInstructionSet(String userId) {
		return cube.getWorkflowInstructionSet(userId);
	}
	
	/**
     * Retrieves the set of WorkflowAlert items by StatusValue.
     */
	public WorkflowAlertSet getWorkflowAlertSet(String statusId) { return cube.getWorkflowAlertSet(statusId); }

	/**
	 * Retrieves a single workflow alert based on the statusId and alertId.
	 * 
	 * @param statusId
	 * @param alertId
	 * @return The Workflow Alert.
	 */
	public WorkflowAlert getWorkflowAlert(String statusId, String alertId) { return cube.getWorkflowAlert(statusId, alertId); }

	/**
	 * Creates or Updates a WorkflowAlert instance in the database.
	 * @param alert
	 */
	public void setWorkflowAlert(WorkflowAlert alert) { cube.setWorkflowAlert(alert); }

	/**
	 * Deletes the WorkflowAlert instance from the database for the given
	 * statusId and alertId.
	 */
	public void removeWorkflowAlert(String statusId, String alertId) { cube.removeWorkflowAlert(statusId, alertId); }
	
	/**
	 * Retrieves the Workflow Instruction for this status and role.
	 */
	public WorkflowInstruction getWorkflowInstruction(String userId, String organizationId) { return cube.getWorkflowInstruction(userId, organizationId); }

	/**
     * Saves a workflowInstruction for a status.
     */
	public void setWorkflowInstruction(String userId, WorkflowInstruction object) { cube.setWorkflowInstruction(userId, object); }
	
	/**
	 * This method removes the StatusValue from the database.
	 */
	public void removeStatusValue(String statusValueId) throws InvalidParameterPassedException, StatusDoesNotExistException {
		cube.removeStatusValue(statusValueId);
	}
	
	/**
	 * Returns a set of all of the StatusValue records from the database.
	 */
	public StatusValueSet getStatusValueSet() { return cube.getStatusValueSet(); }

	/**
	 * WorkflowAction Methods
	 */
	public WorkflowActionSet getWorkflowActionSet() { return cube.getWorkflowActionSet(); }
	
	/**
	 * The parameter carries WorkflowAction XML despite its name; it is parsed into a new
	 * WorkflowAction, which is then persisted.
	 */
	public void setWorkflowAction(String statusValue) {
		WorkflowAction action = new WorkflowAction();
		action.initializeFromXMLString(statusValue);
		cube.setWorkflowAction(action);
	}

	public WorkflowAction getWorkflowAction(String recordId) {
		return cube.getWorkflowAction(recordId);
	}

	public void removeWorkflowAction(String recordId) {
		cube.removeWorkflowAction(recordId);
	}

	/**
	 * WorkflowProcess Methods
	 */
	public WorkflowProcessSet getWorkflowProcessSet() { return cube.getWorkflowProcessSet(); }
	
	/**
	 * The parameter carries WorkflowProcess XML despite its name; it is parsed into a new
	 * WorkflowProcess, which is then persisted.
	 */
	public void setWorkflowProcess(String statusValue) {
		WorkflowProcess process = new WorkflowProcess();
		process.initializeFromXMLString(statusValue);
		cube.setWorkflowProcess(process);
	}

	public WorkflowProcess getWorkflowProcess(String recordId) {
		return cube.getWorkflowProcess(recordId);
	}

	public void removeWorkflowProcess(String recordId) {
		cube.removeWorkflowProcess(recordId);
	}
	
	/**
	 * Retrieves all of the Resource Calendar objects in the db.
	 */
	public ResourceCalendarSet getResourceCalendarSet() { return cube.getResourceCalendarSet(); }
		
	/**
	 * Saves a Resource Calendar object.
	 */
	public void setResourceCalendar(ResourceCalendar r) { cube.setResourceCalendar(r); }
		
	/**
	 * Saves the rate schedule of a UserCapacity object.
	 */
	public void setUserCapacityRateSchedule(UserCapacity r) throws ValidatorException { 
		cube.setUserCapacityRateSchedule(r); 
	}

	/**
	 * Retrieves the UserCapacity objects of a user.
	 */
	public UserCapacitySet getUserCapacitySet(String userid) { return cube.getUserCapacitySet(userid); }
		
	/**
	 * Retrieves a Resource Calendar object by its id.
	 */
	public ResourceCalendar getResourceCalendar(String key) { return cube.getResourceCalendar(key); }

	/**
	 * Removes an existing resource calendar.
	 */
	public void removeResourceCalendar(String calendarId) {
		cube.removeResourceCalendar(calendarId);
	}
	
	/**
	 * Removes a labor rate from a user's capacity.
	 */
	public void removeUserCapacityLaborRate(String userId, String userCapacityLaborRateId) {
		cube.removeUserCapacityLaborRate(userId, userCapacityLaborRateId);
	}
	
	/**
	 * Retrieves all of the Response Icon objects in the db.
	 */
	public LegaIconSet getLegaResponseIconSet() { return cube.getLegaResponseIconSet(); }
	
	/**
	 * Retrieves the response LegaIcon object based on the legaIconId passed in.
	 */
	public LegaIcon getLegaResponseIcon(String legaIconId) { return cube.getLegaResponseIcon(legaIconId); }	
		
	/**
	 * Retrieves all of the LegaIcon objects in the db.
	 */
	public LegaIconSet getLegaIconSet() { return cube.getLegaIconSet(); }
	
	/**
	 * Retrieves the LegaIcon object based on the legaIconId passed in.
	 */
	public LegaIcon getLegaIcon(String legaIconId) { return cube.getLegaIcon(legaIconId); }	
		
	/**
	 * Saves this icon.
	 */
	public void setLegaIcon(LegaIcon legaIcon) { cube.setLegaIcon(legaIcon); }
	
	/**
	 * Returns icons object for a particular type id.
	 * @param typeId
	 * @return
	 */
	public TypeIcon getTypeIcon(String typeId) { return cube.getTypeIcon(typeId); }
	
	/**
	 * Updates the type icon information.
	 * @param typeIcon
	 */
	public void setTypeIcon(TypeIcon typeIcon) { cube.setTypeIcon(typeIcon); }

	/**
	 * Creates a TypeValue object from the XML passed in and persists it.
	 */
	public void setTypeValue(String serializedTV) throws InvalidParameterPassedException {
		// The XML is parsed into a new TypeValue first and then handed to the cube for saving.
		TypeValue typeValue = new TypeValue();
		typeValue.initializeFromXMLString(serializedTV);
		cube.setTypeValue(typeValue);
	}

	/**
	 * Retrieves a TypeValue based on the typeId.
	 */
	public TypeValue getTypeValue(String typeId) throws InvalidParameterPassedException {
		return cube.getTypeValue(typeId);
	}

	/**
	 * This method removes the TypeValue from the database.
	 */
	public void removeTypeValue(String typeId) throws InvalidParameterPassedException, TypeDoesNotExistException {
		cube.removeTypeValue(typeId);
	}
	
	
	/**
	 * Returns a full set of the TypeValues in the database.
	 */
	public TypeValueSet getTypeValueSet() { return cube.getTypeValueSet(); }

	/**
	 * Returns whether or not a type requires a value.
	 */
	public boolean typeRequiresValue(String type) {
		return cube.typeRequiresValue(type);
	}
	
	/**
	 * Returns whether or not a type requires a priority.
	 */
	public boolean typeRequiresPriority(String type) {
		return cube.typeRequiresPriority(type);
	}
	
	
	

	/**
	 * This method saves the Component State of a user.
	 */
	public void saveComponentState(String selectedRowIds) { cube.saveComponentState(selectedRowIds); }

	/**
	 * Retrieves the list of Task Patterns from the database.
	 */
	public TaskTemplateSet getTaskTemplateSet() { return cube.getTaskTemplateSet(); }
	
	/**
	 * Loads the Task Pattern into a TaskTemplate object and returns.
	 */
	public TaskTemplate getTaskTemplate(String templateId) { return cube.getTaskTemplate(templateId); }
	
	/**
	 * Writes out a TaskTemplate object into the database.
	 */
	public void setTaskTemplate(TaskTemplate template) { cube.setTaskTemplate(template); }
	
	/**
	 * Removes the Task Template from the database.
	 */
	public void removeTaskTemplate(String templateId) { cube.removeTaskTemplate(templateId); }

	/*
	 * Helps convert the TaskTemplate to a ProjectComponentSet for display in UI.
	 */
	public ProjectComponentSet getTaskTemplatePCSFromHashMap(String templateId) { return cube.getTaskTemplatePCSFromHashMap(templateId); }
	
	
	/*
	 * Helps convert the TaskTemplate to a ProjectComponentSet for display in UI which does not require
	 *  the dates to be calculated.
	 */	
	public ProjectComponentSet getTaskTemplatePCSNoDateLoad(String templateId) {   return cube.getTaskTemplatePCSNoDateLoad(templateId); }
	
	
	/*
	 * Returns the ProjectComponentSet of a TaskTemplate.
	 */
	public ProjectComponentSet getTaskTemplatePCS(String templateId) { return cube.getTaskTemplatePCS(templateId); }

	/**
	 * Retrieves a single task based on the template record id and the task id.
	 */
	public TemplateProjectComponent getTaskTemplateTask(String templateId, String taskId, String userId) {
		return cube.getTaskTemplateTask(templateId, taskId, userId);
	}
	
	/**
	 * Looks in the HashMap and returns the requested task pattern from the cached data.
	 */
	public TemplateProjectComponent getTaskTemplateTaskFromHashMap(String templateId, String taskId) {
		return cube.getTaskTemplateTaskFromHashMap(templateId, taskId);
	}

	/**
	 * Removes a task based on the template and task.
	 * @param templateRecId
	 * @param taskId
	 */
	public void removeTaskTemplateTask(String templateRecId, String taskId) {
		cube.removeTaskTemplateTask(templateRecId, taskId);
	}

	/**
	 * Saves the Task as part of a Template
	 * @param templateRecId
	 * @param task
	 */
	public String setTaskTemplateTask(String templateRecId, TemplateProjectComponent task) {
		return cube.setTaskTemplateTask(templateRecId, task);
	}
	
	/**
	 * Handles the drag-n-drop updating of the task sequence in a template.
	 */
	public void taskOrderChangeTemplate(String orderId, String first, String second, String refId, String userId) {
		cube.taskOrderChangeTemplate(orderId, first, second, refId, userId);
	}
	
	/**
	 * Collapses all tasks for the current user.
	 */
	public void collapseAllTasks(String userId, ProjectComponentSet rootPCS) {
		cube.collapseAllTasks(userId, rootPCS);
	}
	
	/**
	 * This method is to expand all of the tasks in the view.
	 * @param rootPCS
	 */
	public void expandAllTasks(String userId, ProjectComponentSet rootPCS) {
		cube.expandAllTasks(userId, rootPCS);
	}

	/**
	 * Creates or Updates the GroupValue record given the data passed in.
	 * @param xmlString
	 * @throws InvalidParameterPassedException
	 */
	public void setGroupValue(String xmlString) throws InvalidParameterPassedException {
		// A new GroupValue is built from the XML and saved; the cube decides whether that creates
		// a record or updates one.
		GroupValue groupValue = new GroupValue();
		groupValue.initializeFromXMLString(xmlString);
		cube.setGroupValue(groupValue);
	}
	
	/**
	 * Retrieves a single GroupValue record from the table and returns a fully populated
	 * instance of a GroupValue item.
	 * @param groupId
	 * @throws InvalidParameterPassedException
	 */
	public GroupValue getGroupValue(String groupId) throws InvalidParameterPassedException {
		return cube.getGroupValue(groupId);
	}
	
	/**
	 * Takes a Group Id passed in and removes it from the GroupValue
	 * table.
	 * @param groupId
	 * @throws InvalidParameterPassedException
	 * @throws GroupDoesNotExistException
	 */
	public void removeGroupValue(String groupId) throws InvalidParameterPassedException, GroupDoesNotExistException {
		cube.removeGroupValue(groupId);
	}
	
	/**
	 * Returns all of the Group values in the Fig Admin db.
	 */
	public GroupValueSet getGroupValueSet() { return cube.getGroupValueSet(); }

	/**
	 * Creates or Updates the DepartmentValue record given the data passed in.
	 * @param xmlString
	 * @throws InvalidParameterPassedException
	 */
	public void setDepartmentValue(String xmlString) throws InvalidParameterPassedException {
		// A new DepartmentValue is built from the XML and saved; the cube decides whether that
		// creates a record or updates one.
		DepartmentValue departmentValue = new DepartmentValue();
		departmentValue.initializeFromXMLString(xmlString);
		cube.setDepartmentValue(departmentValue);
	}
	
	/**
	 * Retrieves a single DepartmentValue record from the table and returns a fully populated
	 * instance of a DepartmentValue item.
	 * @param departmentId
	 * @throws InvalidParameterPassedException
	 */
	public DepartmentValue getDepartmentValue(String departmentId) throws InvalidParameterPassedException {
		return cube.getDepartmentValue(departmentId);
	}
	
	/**
	 * Takes a department name and gets the DepartmentValue record from the db.
	 * @param departmentName
	 */
	public DepartmentValue findDepartmentByName(String departmentName) {
		return cube.findDepartmentByName(departmentName);
	}
	
	/**
	 * Takes a Department Id passed in and removes it from the DepartmentValue
	 * table.
	 * @param departmentId
	 * @throws InvalidParameterPassedException
	 * @throws DepartmentDoesNotExistException
	 */
	public void removeDepartmentValue(String departmentId) throws InvalidParameterPassedException, DepartmentDoesNotExistException {
		cube.removeDepartmentValue(departmentId);
	}
	
	/**
	 * Returns all of the Department values in the Fig Admin db.
	 */
	public DepartmentValueSet getDepartmentValueSet() {
		return cube.getDepartmentValueSet();
	}
	
	/**
	 * Returns all of the ResourceCalendar values in the Fig Admin db.
	 */
	public ResourceCalendarSet getResourceCalendarValueSet() { return cube.getResourceCalendarValueSet(); }
		
	/**
	 * Returns all of the Task Priority values in the Fig Admin db.
	 */
	public TaskPrioritySet getTaskPrioritySet() { return cube.getTaskPrioritySet(); }
		
	/**
	 * Returns all of the Task Status values in the Fig Admin db.
	 */
	public TaskStatusSet getTaskStatusSet() { return cube.getTaskStatusSet(); }
		
	/**
	 * Returns all of the Resource Status values in the Fig Admin db.
	 */
	public ResourceStatusSet getResourceStatusSet() { return cube.getResourceStatusSet(); }
		
	/**
	 * Saves a LegaComputation into the database.
	 */
	public void setLegaComputation(String userId, LegaComputation lc) {
		cube.setLegaComputation(userId, lc);
	}
		
	/**
	 * This method is used by other methods to load the LegaComputationSet to
	 * be used as part of the user's environment.
	 */
	public LegaComputationSet getLegaComputationSet() { return cube.getLegaComputationSet(); }

	/**
	 * This method is used by other methods to load a LegaComputation to
	 * be used as part of the user's environment.
	 */
	public LegaComputation getLegaComputation(String computationId) { return cube.getLegaComputation(computationId); }
		
	/**
	 * Wrapper method for the LegaCube Remove LegaComputation method.
	 */
	public void removeLegaComputation(String computationId) {
		cube.removeLegaComputation(computationId);
	}
		
	/**
	 * Saves a LegaForm into the database.
	 */
	public void setLegaForm(LegaForm lf) {
		cube.setLegaForm(lf);
	}
		
	/**
	 * This method is used by other methods to load the LegaFormSet to
	 * be used as part of the user's environment.
	 */
	public LegaFormSet getLegaFormSet() { return cube.getLegaFormSet(); }

	/**
	 * This method is used by other methods to load a legaForm to
	 * be used as part of the user's environment.
	 */
	public LegaForm getLegaForm(String formId) { return cube.getLegaForm(formId); }
		
	/**
	 * This method removes a LegaForm.
	 */
	public void removeLegaForm(String formId) {
		cube.removeLegaForm(formId);
	}

	/**
	 * Saves a core data question.
	 */
	public void setCoreData(String userId, LegaQuestion lfq) throws ValidatorException {
		cube.setCoreData(userId, lfq);
	}
	
	/**
	 * This method is used by other methods to load the LegaCoreDataSet to
	 * be used as part of the user's environment.
	 */
	public LegaCoreDataSet getCoreDataSet() { return cube.getCoreDataSet(); }

	/**
	 * This method is used by other methods to load a core data LegaQuestion to
	 * be used as part of the user's environment.
	 */
	public LegaQuestion getCoreData(String qcdId) { return cube.getCoreData(qcdId); }
		
	/**
	 * This method returns a not used indicator for the given key.
	 */
	public String getNotUsed(String key) { return cube.getNotUsed(key); }

	/**
	 * Saves a LegaQuestion into the database.
	 */
	public String setLegaQuestion(LegaQuestion lfq, String userId) {
		return cube.setLegaQuestion(lfq, userId);
	}
		
	/**
	 * This method is used by other methods to load the LegaQuestionSet to
	 * be used as part of the user's environment.
	 */
	public LegaQuestionSet getLegaQuestionSet() { return cube.getLegaQuestionSet(); }

	/**
	 * This method is used by other methods to load a LegaQuestion to
	 * be used as part of the user's environment.
	 */
	public LegaQuestion getLegaQuestion(String vfqId) { return cube.getLegaQuestion(vfqId); }
		
	/**
	 * Wrapper method for the LegaCube Remove LegaQuestion method.
	 */
	public void removeLegaQuestion(String vfqId) { cube.removeLegaQuestion(vfqId); }
	
	/**
	 * This method returns a list of all of the Response Types supported by the system.
	 */
	public LegaResponseTypeSet getLegaResponseTypeSet() { return cube.getLegaResponseTypeSet(); }
	
	/**
	 * This method returns a list of all of the response summary used by the system.
	 */
	public LegaSummaryTypeSet getLegaSummaryTypeSet() { return cube.getLegaSummaryTypeSet(); }
	
	/**
	 * This method is used by other methods to load the LegaCustomResponseSet to
	 * be used as part of the user's environment.
	 */
	public LegaCustomResponseSet getLegaCustomResponseSet(String vfqId) { 
		return cube.getLegaCustomResponseSet(vfqId);
	}

	/**
	 * This method is used to load a particular custom response by the LegaQuestion id and
	 * the custom response Id.
	 */
	public LegaCustomResponse getLegaCustomResponse(String vfqId, String vcrId) { 
		return cube.getLegaCustomResponse(vfqId, vcrId);
	}

	/**
	 * Saves a LegaCustomResponse into the database.
	 */
	public void setLegaCustomResponse(LegaCustomResponse lcr, String userId) {
		cube.setLegaCustomResponse(lcr, userId);
	}
	
	/**
	 * Wrapper method for removing a Custom Response.
	 */
	public void removeLegaCustomResponse(String vfqId, String vcrId) {
		cube.removeLegaCustomResponse(vfqId, vcrId);
	}
	
	 /**
     * This method is used to fetch Role-Name for a role-id.
     */
    public String getRoleNameById(String roleId){
    	return cube.getRoleNameById(roleId);
    }

    /**
	 * This method is used by other methods to load the TimeBasedResponse to
	 * be used as part of the user's environment.
	 */
	public TimeBasedResponse getTimeBasedResponse(String vfqId) { 
		return cube.getTimeBasedResponse(vfqId);
	}

	/**
	 * This method is used by other methods to update the TimeBasedResponse to
	 * be used as part of the user's environment.
	 */
	public void setTimeBasedResponse(TimeBasedResponse gr) {
		cube.setTimeBasedResponse(gr);
	}

	/**
	 * This method is used by other methods to load the ALMMetricResponse to
	 * be used as part of the user's environment.
	 */
	public ALMMetricResponse getALMMetricResponse(String vfqId) { 
		return cube.getALMMetricResponse(vfqId);
	}
	

	/**
	 * This method is used by other methods to set the ALMMetricResponse to
	 * be used as part of the user's environment.
	 */
	public void setALMMetricResponse(ALMMetricResponse amr) { 
		cube.setALMMetricResponse(amr);
	}
	
	public String getTaskPriorityName(String id) { return cube.getTaskPriorityName(id); }
	
	/**
	 * Returns the name of a custom category.
	 */
	public String getCustomCategoryName(String id) {
		return cube.getCustomCategoryName(id); 
	}
	
	public String getTaskStatusName(String id) { return cube.getTaskStatusName(id); }
	

	/***
	 * Get Health Label for the project
	 * @param userId
	 * @param value 
	 * @return
	 */
	public String getHealthLabel(String userId, String value){
		return cube.getHealthLabel(userId, value);
	}
	
	/**
	 * Get ProfileLabel
	 * @param userId
	 * @param value
	 * @return
	 */
	public String getProfileLabel(String userId, String value){
		return cube.getProfileLabel(userId, value);
	}
	
	/**
	 * get Progress Label
	 * @param userId
	 * @param value
	 * @return
	 */
	public String getProgressLabel(String userId, String value){
		return cube.getProgressLabel(userId, value);
	}
	
	/**
	 * Returns the health label for the given health configuration.
	 * @param userId
	 * @param value
	 * @param c
	 * @return
	 */
	public String getHealthLabel(String userId, String value, HealthConfig c) {
		return cube.getHealthLabel(userId, value, c);
	}
	
	/**
	 * This Method is used for getting the profile labels
	 * @param userId
	 * @param value
	 * @param c
	 * @return
	 */
	public String getProfileLabel(String userId, String value, DataAgeConfig c) {
		return cube.getProfileLabel(userId, value, c);
	}
	
	/**
	 * 
	 * This Method is used for getting the Progress labels
	 * @param userId
	 * @param value
	 * @param c
	 * @return
	 */
	public String getProgressLabel(String userId, String value, DataAgeConfig c) {
		return cube.getProgressLabel(userId, value, c);
	}

	/**
	 * Returns the session timeout in seconds; the setting is given in minutes.
	 */
	public int getSessionTimeout() {
		// Reads G_SESSION_TIMEOUT as whole minutes and returns seconds, e.g. a stored "30" gives
		// 30 * 60 = 1800. getLegaResource and getValue are used without a null check, so a missing
		// resource or value throws here instead of falling back to the default.
		String strTimeout = null;
		// Only the raw string is read here; all conversion and the fallback happen below.
		strTimeout = this.getLegaResource("G_SESSION_TIMEOUT").getValue();
		int timeout;
		
		// Only a value that Integer.parseInt rejects, such as an empty string, "30.5", " 30" with
		// spaces or a number beyond int range, falls back to 86400 seconds (one day). A null value
		// also lands there, because parseInt throws NumberFormatException for null.
		try {
			timeout = Integer.parseInt(strTimeout);
			// The multiplication is not range-checked, so a stored minute count above 35791394
			// overflows int and wraps to a negative or wrong timeout. Zero and negative minutes
			// pass through unchanged as 0 or a negative number of seconds.
			timeout = timeout * 60;
		} catch (NumberFormatException nfe) {
			// one day
			timeout = 86400;
		}
		return timeout;
	}

	/**
	 * Auto login stays enabled for every value except the exact, case-sensitive string "OFF", so
	 * "off", "No" or an empty value all count as enabled. A null value throws NullPointerException
	 * instead of returning false.
	 */
	public boolean isAutomaticLoginEnabled() {
		// The negation makes ON the default, so this returns false only when the value is exactly
		// "OFF".
		return !this.getLegaResource("G_ENABLE_AUTOLOGIN").getValue().equals("OFF");
	}
	
	/**
	 * Returns the passport expiry in seconds; the setting is given in days.
	 */
	public int getPassportExpiry() {
		// Reads G_PASSPORT_TIMEOUT as whole days and returns seconds, e.g. a stored "7" gives 7 *
		// 86400 = 604800. As with the session timeout, a missing resource or value throws before
		// the fallback is reached.
		String strTimeout = null;
		strTimeout = this.getLegaResource("G_PASSPORT_TIMEOUT").getValue();
		int timeout;

		// Any text that does not parse as an int, including null or empty, falls back to 31536000
		// seconds, which is 365 * 86400 (one non-leap year).
		try {
			timeout = Integer.parseInt(strTimeout);
			// There is no range check, so any day count above 24855 overflows int, since 24856 *
			// 86400 exceeds Integer.MAX_VALUE. Zero or negative days are returned as they are.
			timeout *= 86400;
		} catch (NumberFormatException nfe) {
			// one year
			timeout = 31536000;
		}
		
		return timeout;
	}
	
	/**
	 * LDAP is used only when the flag is exactly "Yes", case-sensitive; any other text, including
	 * "yes", means no LDAP. A null configuration or a null flag throws NullPointerException.
	 */
	public boolean useLDAPAuthentication() {
		LDAPConfiguration ldapConfig = cube.getLDAPConfiguration();
		boolean useLDAP = ldapConfig.getUsingLDAP().equals("Yes");
		return useLDAP;
	}

	/**
	 * Adds a global document and returns the stored document.
	 * @param userId
	 * @param agi
	 * @return
	 */
	public FileAttachment addGlobalDocument(String userId, FileAttachment agi) {
		return cube.addGlobalDocument(userId, agi);
	}
	
	/**
	 * Get a set of all the global documents stored in the repository
	 * @return
	 */
	public FileAttachmentSet getAllGlobalDocuments() {
		return cube.getAllGlobalDocuments();
	}
	
	/**
	 * Get a single global document based on a Doc ID
	 * @param agiId
	 * @return
	 */
	public FileAttachment getGlobalDocument(String agiId) { return cube.getGlobalDocument(agiId); }

	/**
	 * Replace a document with a modified version of itself
	 * 
	 * @param userId
	 * @param agi
	 */
	public void replaceGlobalDocument(String userId, FileAttachment agi) {
		cube.replaceGlobalDocument(userId, agi);
	}
	
	public FileAttachment addGlobalDocumentVersion(String userId, FileAttachment agi, FileVersion fv) {
		return cube.addGlobalDocumentVersion(userId, agi, fv);
	}
	
	/**
	 * Initiate a rollback of a document by the fileId and versionNumber
	 * @param fileId
	 * @param version
	 * @return
	 */
	public FileAttachment rollbackGlobalDocument(String fileId, String version) {
		return cube.rollbackGlobalDocument(fileId, version);
	}
	
	public void purgeGlobalDocument(String userId, String fileId) {
		cube.purgeGlobalDocument(userId, fileId);
	}
	
	public CurrencyConversionSet getAllCurrencyConversions() {
		return cube.getAllCurrencyConversions();
	}
	
	public CurrencyConversion getCurrencyConversion(String entityId, String resourceId) {
		return cube.getCurrencyConversion(entityId, resourceId);
	}
	
	public void setCurrencyConversion(CurrencyConversion currencyConversion) {
		cube.setCurrencyConversion(currencyConversion);
	}
	
	public void setViewFormat(String viewName, String formatString,
							  String dateFormatString, String numberFormatString, String currencyFormatString) {
		cube.setViewFormat(viewName, formatString, dateFormatString, numberFormatString, currencyFormatString);
	}
	
	public void removeCurrencyConversion(CurrencyConversion currencyConversion) {
		cube.removeCurrencyConversion(currencyConversion);
	}
	
	/**
	 * Takes a Locale and a cost amount and converts the amount
	 * to the currency of that locale.
	 */
	public String convertCurrency(Locale resourceLocale, String costAmount) {
		return cube.convertCurrency(resourceLocale, costAmount);
	}
	
	public String convertCurrency(Currency targetCurrency, String costAmount) {
		return cube.convertCurrency(targetCurrency, costAmount);
	}
	
	/**
	 * Get all of the supported currencies in a collection.
	 * @return
	 */
	public Vector getAllSupportedCurrencies() {
		// Copies every CurrencyData from the cube's set into a new Vector in the set's iteration
		// order, so callers can change the returned Vector without touching the set. An empty set
		// gives an empty Vector.
		Vector supportedCurrencies = new Vector();
		CurrencyDataSet cis = cube.getAllCurrencyDataItems();
		Iterator lIter = cis.getAllIter();
		while (lIter.hasNext()) {
			// The cast assumes the set holds only CurrencyData; any other element throws
			// ClassCastException partway through the copy.
			CurrencyData currencyData = (CurrencyData)lIter.next();
			supportedCurrencies.add(currencyData);
		}
		
		return supportedCurrencies;
	}
	
	/**
	 *  Get all of the supported locales in a collection.
	 */
	public Vector<LocaleData> getAllSupportedLocales() {
		// Copies every LocaleData into a new Vector in iteration order. An empty set gives an
		// empty Vector; an element of another type throws ClassCastException.
		Vector<LocaleData> supportedLocales = new Vector<LocaleData>();
		LocaleDataSet lds = cube.getAllLocaleDataItems();
		Iterator lIter = lds.getAllIter();
		while (lIter.hasNext()) {
			LocaleData localeData = (LocaleData)lIter.next();
			supportedLocales.add(localeData);
		}
		
		return supportedLocales;
	}
	
	/**
	 *  Get all of the supported locales from the locale set.
	 */
	public LocaleDataSet getLocaleDataSet() {
		// Unlike getAllSupportedLocales, this returns the cube's set itself and not a copy.
		return cube.getAllLocaleDataItems();
	}
	
	/**
	 * Returns the users of a cost center.
	 * 
	 * @param resourceId
	 */
	public Vector getCostCenterUserList(String resourceId) {
		return cube.getCostCenterUserList(resourceId);	
	}


	   /**
     * The method invalidates a particular Form record.
     */
    public void invalidateForm(String formId) { cube.invalidateForm(formId); }
	
	/**
     * The method invalidates a particular question.
     */
    public void invalidateQuestion(String vfqId) { cube.invalidateQuestion(vfqId); }

}
