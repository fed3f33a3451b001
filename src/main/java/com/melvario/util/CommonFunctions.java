package com.melvario.util;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.platform.user.ViewFilter;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.task.Task;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.ColumnSelection;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.borland.bms.platform.settings.HealthConfig;
import com.melvario.itimpact.data.LegaComputation;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ResourceCalendar;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.itimpact.data.TimeBasedResponseCellSet;
import com.melvario.itimpact.data.UserCapacity;
import com.melvario.itimpact.data.ViewLabel;
import com.melvario.itimpact.paging.PagingCtrl;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.TaskConverterHelper;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonProjectHelper;
import com.melvario.util.commonhelpers.CommonResourceHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;
import com.melvario.util.commonhelpers.CommonUserHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.velocity.context.Context;

/**
 * Class which contains a collection of commonly used functions in an easy to 
 * use static package.
 */
@SuppressWarnings("unchecked")
public class CommonFunctions
{
	private static CommonFunctions m_commonFunctions = null;

	// All the view ID's
	public final static String V_NAV_MAIN = "MainView";
	
	final static public String V_PORTFOLIO_DIALOG_PROJECT_TABLE = "PortfolioDialogProjectTable";
	final static public String V_BATCH_DIALOG_PROJECT_TABLE = "BatchDialogProjectTable";
	final static public String V_EXPORT_PROJECT_TABLE = "ExportProjectTable";
	final static public String V_TRACKER_NAV = "MyTrackerMainView";

	final static public String V_TRACKER_PROJECTS_TAB = "MyTrackerTab";
	final static public String V_TRACKER_PROJECTS_VIEW = "MyTrackerView";
	final static public String V_TRACKER_MY_TASKS_TAB = "MyTasksTab";
	final static public String V_TRACKER_MY_TASKS_TABLE = "MyTasksView";
	final static public String V_TRACKER_MY_TASKS_GANTT = "MyTasksGanttView";
	final static public String V_TRACKER_MY_TIMESHEET_TAB = "MyTimesheetTab";
	final static public String V_TRACKER_MY_TIMESHEET_TABLE = "MyTimesheetView";
	final static public String V_TRACKER_MY_DASHBOARD_TAB = "MyDashboardTab";
	final static public String V_TRACKER_MY_DASHBOARD_VIEW = "MyDashboardView";
	final static public String V_TRACKER_MY_DEMAND_TAB = "MyDemandTab";
	final static public String V_TRACKER_MY_DEMAND_VIEW = "MyDemandView";

	final static public String V_SUMMARY_NAV = "SummaryMainView";
	final static public String V_SUMMARY_OVERVIEW_TAB = "SummaryTab";
	final static public String V_SUMMARY_OVERVIEW_TABLE = "SummaryTableView";
	final static public String V_SUMMARY_DASHBOARD_TAB = "DashboardTab";
	final static public String V_SUMMARY_DASHBOARD_VIEW = "DashboardView";
	final static public String V_DEMAND_MGMT_NAV = "DemandManagementView";
	final static public String V_DEMAND_OVERVIEW_TAB = "DemandOverviewTab";
	final static public String V_RELATIONSHIP_DIAGRAM_TAB = "RelationshipDiagramTab";

	final static public String V_EXECUTION_NAV = "ExecutionProfileMainView";
	final static public String V_EXECUTION_PROFILE_OVERVIEW_TAB = "ExecutionProfileTab";
	final static public String V_EXECUTION_PROFILE_OVERVIEW_TABLE = "ExecutionProfileTableView";
	final static public String V_EXECUTION_PROFILE_GANTT_TAB = "ExecutionProfileGanttTab";
	final static public String V_EXECUTION_PROFILE_GANTT_VIEW = "ExecutionProfileGanttView";
	final static public String V_EXECUTION_RESOURCES_TAB = "ExecutionProfileCostTab";
	final static public String V_EXECUTION_RESOURCES_TABLE = "ExecutionProfileCostTableView";
	final static public String V_EXECUTION_EXPIRED_TASKS_TAB = "ExecutionProfileExpiredTasksTab";
	final static public String V_EXECUTION_EXPIRED_TASKS_TABLE = "ExecutionProfileExpiredTasksView";
	final static public String V_EXECUTION_EXPIRED_TASKS_GANTT = "ExecutionProfileExpiredTasksGanttView";
	final static public String V_EXECUTION_TASK_OWNERS_TAB = "ExecutionProfileTaskOwnersTab";
	final static public String V_EXECUTION_TASK_OWNERS_TABLE = "ExecutionProfileTaskOwnersView";
	final static public String V_EXECUTION_TASK_OWNERS_GANTT = "ExecutionProfileTaskOwnersGanttView";
	final static public String V_EXECUTION_TIMESHEETS_TAB = "ExecutionProfileTimesheetsTab";
	final static public String V_EXECUTION_TIMESHEETS_TABLE = "ExecutionProfileTimesheetsView";
	final static public String V_EXECUTION_TIMESHEETS_APPROVAL = "ExecutionProfileTimesheetsApproval";
	final static public String V_EXECUTION_TEMPLATES_TAB = "ExecutionProfileTemplatesTab";
	final static public String V_EXECUTION_TEMPLATES_VIEW = "ExecutionProfileTemplatesView";
	final static public String V_EXECUTION_AGILE_PM_VIEW = "ExecutionAgilePMView";
	final static public String V_EXECUTION_TASK_MANAGEMENT_TAB = "ExecutionProfileTaskManagementTab";

	final static public String V_PROJECT_TASKLIST_TABLE = "ProjectTaskListTableView";
	final static public String V_PROJECT_TASKLIST_GANTT = "ProjectTaskListGanttView";
	final static public String V_PROJECT_HISTORY = "ProjectHistoryView";

	final static public String _IMPACT_PROFILE_MAIN_VIEW = "ImpactProfileMainView";
	final static public String _IMPACT_PROFILE_TABLE_VIEW = "ImpactProfileTableView";
	final static public String _IMPACT_PROFILE_GRAPH_VIEW = "ImpactProfileGraphView";

	final static public String _BUSINESS_ALIGNMENT_MAIN_VIEW = "BusinessAlignmentMainView";
	final static public String _BUSINESS_ALIGNMENT_GRAPH_VIEW = "BusinessAlignmentGraphView";
	final static public String _BUSINESS_ALIGNMENT_GRAPH_COST_VIEW = "BusinessAlignmentGraphCostView";
	final static public String _BUSINESS_ALIGNMENT_GRAPH_BENEFIT_VIEW = "BusinessAlignmentGraphBenefitView";
	final static public String _BUSINESS_ALIGNMENT_TABLE_VIEW = "BusinessAlignmentTableView";
	final static public String _BUSINESS_ALIGNMENT_TABLE_COST_VIEW = "BusinessAlignmentTableCostView";
	final static public String _BUSINESS_ALIGNMENT_TABLE_BENEFIT_VIEW = "BusinessAlignmentTableBenefitView";
	final static public String _BUSINESS_ALIGNMENT_BALANCING_VIEW = "BusinessAlignmentBalancingView";
	final static public String _BUSINESS_ALIGNMENT_PROFILE_TAB = "BusinessAlignmentProfileView";
	final static public String _BUSINESS_ALIGNMENT_BUBBLE_CHART_VIEW = "BusinessAlignmentBubbleChartView";
	final static public String _BUSINESS_ALIGNMENT_BUBBLE_X_VIEW = "BusinessAlignmentBubbleXView";
	final static public String _BUSINESS_ALIGNMENT_BUBBLE_Y_VIEW = "BusinessAlignmentBubbleYView";
	final static public String _BUSINESS_ALIGNMENT_BUBBLE_SIZE_VIEW = "BusinessAlignmentBubbleSizeView";
	final static public String _BUSINESS_ALIGNMENT_RESOURCES_VIEW = "BusinessAlignmentResourcesView";
	final static public String _BUSINESS_ALIGNMENT_PORTFOLIO_METRICS_VIEW = "BusinessAlignmentPortfolioMetricsView";
	final static public String _BUSINESS_ALIGNMENT_ALMREPORTS_VIEW = "BusinessAlignmentALMReportsView";

	final static public String _ADMINISTRATION_MAIN_VIEW = "AdministrationMainView";
	final static public String _ADMINISTRATION_CATEGORIES_VIEW = "AdministrationCategoriesView";
	final static public String _ADMINISTRATION_TEMPLATES_VIEW = "AdministrationTemplatesView";
	final static public String _ADMINISTRATION_RESOURCES_VIEW = "AdministrationResourcesView";
	final static public String _ADMINISTRATION_WORKFLOW_VIEW = "AdministrationWorkflowView";
	final static public String _ADMINISTRATION_COREDATA_VIEW = "AdministrationCoredataView";
	final static public String _ADMINISTRATION_FORMS_VIEW = "AdministrationFormsView";
	final static public String _ADMINISTRATION_COMPUTATIONS_VIEW = "AdministrationComputationsView";
	final static public String _ADMINISTRATION_USERS_VIEW = "AdministrationUsersView";
	final static public String _ADMINISTRATION_ROLES_VIEW = "AdministrationRolesView";
	final static public String _ADMINISTRATION_SETTINGS_VIEW = "AdministrationSettingsView";
	final static public String _ADMINISTRATION_DEMANDFORMS_VIEW = "AdministrationDemandFormsView";

	final static public String _SYSTEMBAR_BUTTON_SHOW_LABELS = "SystembarButtonShowLabels";
	
	final static public String _FOCUS_PBV_VIEW = "FocusProductBacklogView";
	final static public String _FOCUS_SPV_VIEW = "FocusSprintPlanningView";
	final static public String _FOCUS_TBV_VIEW = "FocusTeamBoardView";
	final static public String _FOCUS_STX_VIEW = "FocusStoryTreeView";

	final static public String AGILE_TAB_SELECTION = "AgileTabSelection";
	final static public String _FOCUS_PROJECT_SELECTION = "Project";
	final static public String _FOCUS_BACKLOG_SELECTION = "Backlog";
	final static public String _FOCUS_STORYTABLE_SORITNG_SELECTION = "StoryTableSortingSelection";
	final static public String _FOCUS_RELEASE_SELECTION = "Release";
	final static public String _FOCUS_SPRINT_SELECTION = "Sprint";
	
	/**
	 * Only these main views and tabs have label ids; getViewLabel and displayViewLabel return an
	 * empty label for any other key.
	 */
	static public HashMap viewMap;
	static 
	{
		viewMap = new HashMap();
		viewMap.put(V_TRACKER_NAV, "000000000000");
		viewMap.put(V_SUMMARY_NAV, "000000000005");
		viewMap.put(V_EXECUTION_NAV, "000000000010");
		viewMap.put(_IMPACT_PROFILE_MAIN_VIEW, "000000000020");
		viewMap.put(_BUSINESS_ALIGNMENT_MAIN_VIEW, "000000000015");
		viewMap.put(_ADMINISTRATION_MAIN_VIEW, "000000000025");
		viewMap.put(V_EXECUTION_PROFILE_OVERVIEW_TAB, "000000100055");
		viewMap.put(_BUSINESS_ALIGNMENT_BALANCING_VIEW, "000000100085");
		viewMap.put(_BUSINESS_ALIGNMENT_PROFILE_TAB, "000000100080");
	}

	/**
	 * Use this method to get a handle on the single instance <code>CommonFunctions</code> class 
	 * to use it's methods.
	 * @return instance of the <code>CommonFunctions</code> class
	 */
	
	public static CommonFunctions getInstance()
	{
		// Lazy creation without synchronisation; two threads calling this at the same time can
		// each create an instance.
		if (m_commonFunctions == null)
			m_commonFunctions = new CommonFunctions();
		
		return m_commonFunctions;
	}

	/**
	 * Return the label and description for a response value
	 * @param questionId id of the question
	 * @param response the numeric string of the value to check
	 * @return HTML icon to display 
	 */
	public static String getLegaCustomResponseIcon(String questionId, String response)
	{
		return CommonAdminHelper.getLegaCustomResponseIcon(questionId, response);
	}
	
	private static String getLegaCustomLabel(String labelId)
	{
		return CommonAdminHelper.getLegaCustomLabel(labelId);
	}

	/**
	 * To test if 2 comma separated lists have at least one element which matches
	 * @param s1 List 1
	 * @param s2 List 2
	 * @return true if at least one match, false if none match
	 */
	public static boolean listsIntersectString(String s1, String s2)
	{
		return vectorsIntersectString(vectorFromList(s1), vectorFromList(s2));
	}
	

	/**
	 * Compare 2 collections of strings to see if at least one element in one collection exists in the other collection.
	 * 
	 * @param v1 First collection to check.
	 * @param v2 Second collection to check.
	 * @return true if at least one match.  False if no match.
	 */
	public static boolean vectorsIntersectString(List<String> v1, List<String> v2)
	{
		return CommonConvertHelper.vectorsIntersectString(v1, v2);
	}

	/**
	 * To remove the prefixed part of an attribute. e.g. examples would be dept:505, group:1234, type:A132, owner:151
	 * 
	 * @param attribute The input attribute to process.
	 * @return The processed attribute
	 */
	public static String parseAttribute(String attribute)
	{
		return CommonConvertHelper.parseAttribute(attribute);
	}

	/**
	 * To convert a checkbox style selection to an operator type selection.  For example, a checkbox style selection is like "e" and 
	 * "rather than being ambiguous ge" which means 'Equal or Greater Than' are passed, we convert it to something like ">=";
	 * <ul>
	 * <li>e = ==</li>
	 * <li>!e = !=</li>
	 * <li>l = <</li>
	 * <li>g = ></li>
	 * <li>le = <=</li>
	 * <li>ge = >=</li>
	 * <li>se = substring</li>
	 * <li>!se = !substring</li>
	 * <li>cont = contains</li>
	 * <li>!cont = !contains</li>
	 * </ul>
	 * 
	 * @param operator checkbox operator string to process
	 * @return processed version of the operator string
	 */
	public static String parseOperator(String operator)
	{
		return CommonConvertHelper.parseOperator(operator);
	}

	/**
	 * Parse a single value for getProjectsByClause
	 * @param sValue (v5,v11,v12)
	 * @return 3 if found in sValue
	 */
	public static float parseMultipleChoiceValue(String sValue)
	{
		return CommonConvertHelper.parseMultipleChoiceValue(sValue);
	}

	/**
	 * To get a numeric value from a string. if non-number, return '0.0'
	 * @param number the string to convert to a number
	 * @return The converted number (or 0.0 if unable to)
	 */
	public static double getNumOrZero(String number)
	{
		return ComputationMath.getNumOrZero(number);
	}

	/**
	 * <p>To add the second string to the first strinng if both valid numbers.  If either fails to be a number then <b>0.0</b> is returned. 
	 * Example: addNumStrings("5.5", "11.1") -> "16.6", addNumStrings("5.5", "bab") -> "0.0" </p>
	 * @param number1 First string to add 
	 * @param number2 Second string to add
	 * @return The sum of number1 and number2 as a string
	 */
	public static String addNumStrings(String number1, String number2)
	{
		return ComputationMath.addNumStrings(number1, number2);
	}

	/**
	 * To test if the first string is larger than the second string.
	 * @param number1 First string number to compare
	 * @param number2 Second string number to compare
	 * @return -1 if number1 < number2, 0 of num1 == num2, 1 if num1 > num2
	 */
	public static double compareNumStrings(String number1, String number2)
	{
		return ComputationMath.compareNumStrings(number1, number2);
	}

	/**
	 * To compare to strings as if they are numbers.  If either is not a number, then a zero is assumed.
	 * @param number1 first string to compare
	 * @param number2 second string to compare
	 * @return 1 if number1 smaller, 0 equal, or -1 if number1 is larger
	 */
	public static String compareStringNumbers(String number1, String number2)
	{
		return ComputationMath.compareStringNumbers(number1, number2);
	}

	/**
	 * To format an input string (probably a value of a response like money or date, etc.) to a properly formatted value
	 * based on the question type id associated.
	 * 
	 * @param userId User id to use to format 
	 * @param value the string to prettify
	 * @param id an id 
	 * @return formatted string
	 */
	public static String formatSingleValue(String userId, String value, String id)
	{
		return CommonFormatHelper.formatSingleValue(userId, value, id);
	}

	/**
	 * Test to see if the current value is a numeric value.
	 * @param id the value to test
	 * @return true if the value is valid and numeric, false otherwise
	 */
	public static boolean isNumeric(String id)
	{
		return CommonAdminHelper.isNumeric(id);
	}	
	
	
	/**
	 * To format an input string (probably a value of a response like money or date, etc.) to a properly formatted value
	 * based on the question type id associated.
	 * 
	 * @param userId User id to use to format 
	 * @param value the string to prettify
	 * @param currencyFormatting the property of currency formatting
	 * @param legaReponseTypeId an id 
	 * @return formatted string
	 */
	public static String formatSingleValue(String userId, String value, String currencyFormatting, String legaReponseTypeId)
	{
		return CommonFormatHelper.formatSingleValue(userId, value, currencyFormatting, legaReponseTypeId);
	}	

	/**
	 * Basic boolean check to see if the user configured in tempo is still enabled
	 * @param userId ID of the user to verify
	 * @return <b>true</b> if the user is still enabled, <b>false</b> if they are disabled
	 */
	public static boolean isUserEnabled(String userId)
	{
		return CommonUserHelper.isUserEnabled(userId);
	}
	
	/**
	 * To get the role associated with a user id.  If not found returns a blank string. 
	 * @param userId the user id to map to a role
	 * @return The user's role.  If none-found, returns empty string.
	 */
	public static String getRoleTypeIdByUserId(String userId)
	{
		return CommonUserHelper.getRoleTypeIdByUserId(userId);
	}

	/**
	 * Get the role type associated with the passed role id 
	 * 
	 * @param roleId The role id to fetch to string role name for.
	 * @return The display name of the role.
	 */
	public static String getRoleNameById (String roleId)
	{
		return CommonAdminHelper.getRoleNameById(roleId);
	}

	/**
	 * Get the role id of the passed user
	 * 
	 * @param userId The ID of the user to get the role for.
	 * @return the role ID of the user.  If none-found, returns a blank string.
	 */
	public static String getRoleIdByUserId(String userId)
	{
		return CommonAdminHelper.getRoleIdByUserId(userId);
	}

	/**
	 * @param id to convert
	 * @return the priority name or a blank string if not found
	 */
	public static String getTaskPriorityName(String id)
	{
		return CommonAdminHelper.getTaskPriorityName(id);
	}

	/**
	 * Get a custom category name from its ID.  If not found, returns blank string.
	 * @param id to convert
	 * @return the name of the custom category or a blank string
	 */
	public static String getCustomCategoryName(String id)
	{
		return CommonAdminHelper.getCustomCategoryName(id);
	}

	/**
	 * Get the custom category with the passed ID, using the context cache.
	 * 
	 * @param fullId 12-char CCC ID
	 * @return Custom category object.
	 */
	public static CustomCategory getCustomCategory(String fullId)
	{
		// Keyed by "customCategory." plus the id in the context cache, so later calls for the same
		// id skip the helper lookup.
		CustomCategory cc = (CustomCategory) TempoContext.getContextCache().get("customCategory." + fullId);
		if (cc == null)
		{
			cc = CommonAdminHelper.getCustomCategory(fullId);
			// A null result is also stored, but it gives no benefit because the null check above
			// treats it as a miss and runs the lookup again.
			TempoContext.getContextCache().put("customCategory." + fullId, cc);
		}

		return cc;
	}
	
	/**
	 * Get the status name of the task resource
	 * @param id to convert
	 * @return the status or a blank string if not found
	 */
	public static String getTaskResourceStatusName(String id)
	{
		return CommonAdminHelper.getTaskResourceStatusName(id);
	}
	
	/**
	 * Get the status name of the task
	 * @param id to convert
	 * @return the status or a blank string if not found
	 */
	public static String getTaskStatusName(String id)
	{
		return CommonAdminHelper.getTaskStatusName(id);
	}

	/**
	 * To get task type name with id.  If not found, empty string returned
	 * @param id 
	 * @return name for the task type id.
	 */
	public static String getTaskTypeName(String id)
	{
		return CommonAdminHelper.getTaskTypeName(id);
	}

	/**
	 * To get the health label for a work queue
	 * @param userId ID of the user who is viewing the health label
	 * @param value the string to examine for a value or null if not defined
	 * @return The word 'Stale', Aging, or Fresh
	 */
	public static String getHealthLabel(String userId, String value)
	{
		return CommonAdminHelper.getHealthLabel(userId, value);
	}
	
	/**
	 * To get the profile label for a work queue
	 * @param userId ID of the user viewing the profile label 
	 * @param value to examine for a value or null if not defined
	 * @return the word 'Stale', Aging, or 'Fresh'
	 */
	public static String getProfileLabel(String userId, String value)
	{
		return CommonAdminHelper.getProfileLabel(userId, value);
	}
	
	/**
	 * To get the progress label for a work queue
	 * @param userId ID of the user viewing the label
	 * @param value to examine or null if not defined
	 * @return the word 'Stale', Aging, or 'Fresh' if long enough
	 */
	public static String getProgressLabel(String userId, String value)
	{
		return CommonAdminHelper.getProgressLabel(userId, value);
	}
	
	/**
	 * To get the health label for a work queue
	 * @param userId ID of the user who is viewing the health label
	 * @param value the string to examine for a value or null if not defined
	 * @param c Configuration to use for the data age
	 * @return The word 'Stale', Aging, or Fresh
	 */
	public static String getHealthLabel(String userId, String value, HealthConfig c)
	{
		return CommonAdminHelper.getHealthLabel(userId, value, c);
	}
	
	/**
	 * To get the profile label for a work queue
	 * @param userId ID of the user viewing the profile label 
	 * @param value to examine for a value or null if not defined
	 * @param d the Data age configuration to use
	 * @return the word 'Stale', Aging, or 'Fresh'
	 */
	public static String getProfileLabel(String userId, String value, DataAgeConfig d)
	{
		return CommonAdminHelper.getProfileLabel(userId, value, d);
	}
	
	/**
	 * To get the progress label for a work queue
	 * @param userId ID of the user viewing the label
	 * @param value to examine or null if not defined
	 * @param d the Data age configuration to use
	 * @return the word 'Stale', Aging, or 'Fresh' if long enough
	 */
	public static String getProgressLabel(String userId, String value, DataAgeConfig d)
	{
		return CommonAdminHelper.getProgressLabel(userId, value, d);
	}
	
	/**
	 * To get the values of a set of important attributes of a project for a particular form. 
	 * @param projectId id of the project to get the information from
	 * @param formId id of the form display
	 * @param dCache the tempo data cache to use when retrieving that information
	 * @return vector of the form pair values
	 */
	public static Vector getProjectFormCurrency(String projectId, String formId, Cache dCache)
	{
		return CommonProjectHelper.getProjectFormCurrency(projectId, formId, dCache);
	}

	/**
	 * Parse the integer value
	 * @param number string to parse
	 * @return the value or 0 if invalid
	 */
	public static int parseInt(String number)
	{
		return CommonConvertHelper.parseInt(number);
	}

	/**
	 * to get the value of the tempo database vendor information
	 * @return short value of the database vendor
	 */
	public static String getDBVendor()
	{
		return CommonAdminHelper.getDBVendor();
	}
	
	/**
	 * Get the name of the calendar with the passed id.
	 * @param id ID of the calendar
	 * @return name of the calendar
	 */
	public static String getCalendarName(String id)
	{
		return CommonAdminHelper.getCalendarName(id);
	}

	public static String getStatusName(String id)
	{
		return CommonAdminHelper.getStatusName(id);
	}
	public static String getStatusDescription(String id)
	{
		return CommonAdminHelper.getStatusDescription(id);
	}
	
	public static String getStatusColor(String id)
	{
		return CommonAdminHelper.getStatusColor(id);
	}

	public static String getWorkflowInstructionText(String statusId, String roleId)
	{
		return CommonAdminHelper.getWorkflowInstructionText(statusId, roleId);
	}

	public static Vector getWorkflowStatusIds(String roleId, String statusId, String typeIdList)
	{
		return CommonAdminHelper.getWorkflowStatusIds(roleId, statusId, typeIdList);
	}

	public static String getDepartmentName(String id)
	{
		return CommonAdminHelper.getDepartmentName(id);
	}

	public static String getTypeName(String id)
	{
		return CommonAdminHelper.getTypeName(id);
	}
	
	/**
	 * Get the name of the process from its id
	 * @param processId id of the process to get name for  
	 * @return <code>String</code> represents name of the process or errmsg
	 */
	public static String getProcessName(String processId)
	{
		return CommonAdminHelper.getProcessName(processId);
	}

	/**
	 * Get the Type Id for the project
	 * @param projectId id of the project to get the type id for
	 * @return <code>String</code> represents type id of the project or an empty string
	 */
	public static String getTypeValueForProject(String projectId)
	{
		try
		{
			// A null from the helper or any exception gives an empty string, so callers never
			// receive null; the exception is only printed.
			String s = CommonProjectHelper.getTypeValueForProject(projectId);
			if (s != null)
				return s;
			else
				return "";
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
	
	public static String getGroupName(String id)
	{
		return CommonAdminHelper.getGroupName(id);
	}
	
	/**
	 * Get the name from the task
	 * @param projectId id of the project to get the task from
	 * @param componentId id of the component
	 * @return String representing the name of the component
	 */
	public static String getProjectComponentName(String projectId, String componentId)
	{
		return CommonTaskHelper.getProjectComponentName(projectId, componentId);
	}

	/**
	 * Return the name of a dependency from the task
	 * @param srcProjectId id of the project to get the task from
	 * @param srcComponentId id of the source component (task in projectId) 
	 * @param dependencyId id of the target component (task from some other project)
	 * @return String representing the name of the component
	 */
	public static String getDependencyName(String srcProjectId, String srcComponentId, String dependencyId)
	{
		return CommonProjectHelper.getDependencyName(srcProjectId, srcComponentId, dependencyId);
	}	

	/**
	 * To get the project name give the project id
	 * @param id of the project to get the name for
	 * @return <code>String</code> name of the project
	 */
	public static String getProjectName(String id)
	{
		return CommonProjectHelper.getProjectName(id);
	}
	
	/**
	 * Return a substringed version of the string with "..." appended if it is 
	 * longer than the passed length.
	 * @param s the string to abbreviate
	 * @param len maximum length of the kept part of the string
	 * @return substring or original depending on size
	 */
	public static String abbreviate(String s, int len)
	{
		// Null passes through; with len 3, "abcdef" becomes "abc...", so the result can be up to
		// len + 3 characters long.
		if (s == null)
			return null;
		
		if (s.length() > len)
		{
			s = s.substring(0, len) + "...";
		}			
		return s;
	}
	
	/**
	 *  Centralize the logging of the messages
	 */
	public static void log(String msg)
	{
		System.out.println(msg);
	}

	/**
	 * To get a new map instance that can be populated programmatically and used from a page.
	 * @return new map instance created in the Java world.
	 */
	
	public static Map getHashMapInstance()
	{
		return new TempoCache();
	}
	

	/**
	 * To get a new vector that can be populated programmatically and used from a page.
	 * @return new vector
	 */
	public static Vector getVectorInstance()
	{
		return new Vector();
	}
	

	/**
	 * To get the last sub tab a user was on.
	 * @param userId user who is defining their last sub view 
	 * @param viewId id of the main tab for a user
	 * @return the id of the last sub view
	 */
	public static String getLastSubViewId(String userId, String viewId)
	{
		return CommonUserHelper.getLastSubViewId(userId, viewId);
	}

	/**
	 * Get the view name and description corresponding to the passed view id.
	 * @param key String ID of the view id. 
	 * @return the associated ViewLabel object for the view id
	 */
	public static ViewLabel getViewLabel(String key)
	{
		// An unmapped key looks up a null id; a missing label is replaced by an empty ViewLabel,
		// so callers never get null.
		ViewLabel vl = SystemManager.getAdministrator().getViewManager().getViewLabel((String)viewMap.get(key));
		if(vl==null){
			vl = new ViewLabel();
		}
		return vl;

	}

	/**
	 * Get the label of the view associated with the key.
	 * @param key id of the view to get the label for
	 * @return view label name or a blank string
	 */
	public static String displayViewLabel(String key)
	{
		ViewLabel vl = SystemManager.getAdministrator().getViewManager().getViewLabel((String)viewMap.get(key));
		if(vl==null){
			vl = new ViewLabel();
		}
		return displayReady(vl.getDisplayedName());
	}

	/**
	 * to determine if a string is alphanumeric or not
	 * @param s string to validate as alphanumeric
	 * @return true if the string is alphanumeric, false otherwise
	 */
	public static boolean isAlphanumeric(String s)
	{
		return CommonConvertHelper.isAlphanumeric(s);
	}

	/**
	 * to determine if this string is an id
	 * @param s string value to validate as an id
	 * @return true if the string is an id, false otherwise
	 */
	public static boolean isId(String s)
	{
		return CommonConvertHelper.isId(s);
	}

	/**
	 * to determine if this char is a letter or not
	 * @param c character to validate as a letter
	 * @return true if the char is a letter, false otherwise
	 */
	public static boolean isLetter(char c)
	{
		return CommonConvertHelper.isLetter(c);
	}

	/**
	 * to determine if this char is a digit or not
	 * @param c character to validate as a digit
	 * @return true if the char is a digit, false otherwise
	 */
	public static boolean isDigit(char c)
	{
		return CommonConvertHelper.isDigit(c);
	}
	
    /**
     * To return whether a string without spaces is not set or not.  
     * @param value String to test for set-ness
     * @return true (if VALUE is not set), false (if VALUE is set)
     */
    public static boolean isNotSet(String value)
    {
        return CommonConvertHelper.isNotSet(value);
    }

    /**
     * To convert a valid date string to a Calendar object
     * @param date yyyyMMdd string
     * @return The corresponding Calendar instance
     */
    public static Calendar getCalendarFromString(String date)
    {
    	return CommonFormatHelper.getCalendarFromString(date);
    }
    
	
	/** 
	 * Takes a 'daysFrom1900' operation and returns equivalent date string.
	 * Uses the "y-m-d" format.
	 * 
	 * @param userId the user identifier
	 * @param daysFrom1900 Julian date to convert
	 * @return String representation of daysFrom1900
	 */
	public static String getDateString(String userId, long daysFrom1900)
	{
		return getDateString(userId, daysFrom1900, "y-m-d");
	}

	/** 
	 * Takes a 'daysFrom1900' operation and returns equivalent date String.
	 * @param userId the user identifier  
	 * @param daysFrom1900 is number of the days from the beginning of
	 * year 1900. e.g. 31 means the day Jan 31th, 1900
	 * @param format can take a format string as follow
	 *         m- month, d- day, y- year,e.g. "m/d/y" indicates
	 * that the month value is followed by day value,
	 * which is followed by year value
	 * @return String representation of daysFrom1900
	 */
	public static String getDateString(String userId, long daysFrom1900, String format)
	{
		return CommonFormatHelper.getDateString(userId, daysFrom1900, format);
	}

	/**
	 * Take a date object and get the display string from it.
	 * 
	 * @param date Date object to get display string from
	 * @return The computed display string.
	 */
	public static String getDateStringFromDate(Date date)
	{
		return CommonFormatHelper.getDateStringFromDate(date);
	}

	/**
	 * Test if the current string parameter is a number or not
	 * @param s string to check as a number
	 * @return true if the string is a valid number, false otherwise
	 */
	public static boolean isNumber(String s)
	{
		return CommonConvertHelper.isNumber(s);
	}

	/**
	 * Get the column selections for the user for the passed view ID
	 * @param userId User who you want to return the column selections for 
	 * @param viewId View who you want the column selections for
	 * @return vector of column selections
	 */
	public static Vector<ColumnSelection> getColumnSelections(String userId, String viewId)
	{
		return CommonUserHelper.getColumnSelections(userId, viewId);
	}

	/**
	 * Get the active column selection ID for the view.
	 * @param userId User who you want to return the filters for
	 * @param viewId View who you want the filters for
	 * @return Active column selection ID
	 */
	public static String getActiveColumnSelectionId(String userId, String viewId)
	{
		return CommonUserHelper.getActiveColumnSelectionId(userId, viewId);
	}

	/**
	 * To get a sorted list of filters for this user by id
	 * @param userId User who you want to return the filters for 
	 * @param viewId View who you want the filters for
	 * @return sorted list of filters
	 */
	public static List<ViewFilter> getSortedFilters(String userId, String viewId)
	{
		return CommonUserHelper.getSortedFilters(userId, viewId);
	}
	
	/**
	 * To get the active filter id of a view for a user
	 * @param userId User who you want to return the filters for 
	 * @param viewId View who you want the filters for
	 * @return the active filter id
	 */
	public static String getActiveFilterId(String userId, String viewId)
	{
		return CommonUserHelper.getActiveFilterId(userId, viewId);
	}

	/**
	 * To get the current resource filters for the current user
	 * @param userId User who you want to return the filters for
	 * @return sorted vector of resource filters
	 */
	public static Vector getResourceFilterSortedList(String userId)
	{
		return CommonUserHelper.getResourceFilterSortedList(userId);
	}
	
	/**
	 * To get the active resource filter id for the view and user passed.
	 * @param userId User who you want to return the filters for 
	 * @param viewId View who you want the filters for
	 * @return ID of the active resource filter.
	 */
	public static String getActiveResourceFilterId(String userId, String viewId)
	{
		return CommonUserHelper.getActiveResourceFilterId(userId, viewId);
	}
	
	/**
	 * To get the id of the current active resource filter for this user
	 * @param userId User who you want to return the filters for 
	 * @return The currently active resource filter
	 */	
	public static String getActiveResourceFilterId(String userId)
	{
		return CommonUserHelper.getActiveResourceFilterId(userId);
	}
	
	/**
	 * To get primarily a list of icons available in a certain stack level 
	 * @param stackLevel the level to get all the children and parents icons for
	 * @return all the ICONS in the passed stackLevel
	 */
	public static Vector getLegaIconsInStackLevel(String stackLevel)
	{
		return CommonAdminHelper.getLegaIconsInStackLevel(stackLevel);
	}
	
	/**
	 * Translate the id of the column in metric chart into a known descriptive mode name to 
	 * generate a metric for the a table cell
	 * @param columnId number of the column in the portfolio metric chart
	 * @return the name of the associated metric to calculate
	 */
	public static String getPortfolioMetricMode(String columnId)
	{
		return CommonAdminHelper.getPortfolioMetricMode(columnId);
	}
	
	/**
	 * To get the indent level of the current project component
	 * @param pcstemp Set of active components the user is selecting from
	 * @param pcTask The task to determine the level from
	 * @return indent level greater than zero or -1 if error
	 */
	public static int getTaskHierarchyDepth(ProjectComponentSet pcstemp, ProjectComponent pcTask)
	{
		return CommonTaskHelper.getTaskHierarchyDepth(pcstemp, pcTask);
	}
	
	/**
	 * To get a system mapped vector of project component instances
	 * @param pcs ProjectComponentSet to get the child ID vector from
	 * @param pc ProjectComponent parent to get the child ID vector for
	 * @return Vector of child project component IDs
	 */
	public static Vector getProjectComponentChildrenVector(ProjectComponentSet pcs, ProjectComponent pc)
	{
		return CommonTaskHelper.getProjectComponentChildrenVector(pcs, pc);
	}
	
	/**
	 * To remove all children elements in a parent's child list
	 * @param pcs Set of components to unset values on
	 * @param pc Component to clean the child ids of
	 */
	public static void cleanUpChildList(ProjectComponentSet pcs, ProjectComponent pc)
	{
		CommonTaskHelper.cleanUpChildList(pcs, pc);
	}
	
	/**
	 * To set a list of a set of child project component childIds into a parent
	 * @param pcs Set of components to unset values on
	 * @param pc Component to set the child ids of
	 * @param children Vector of children to add to the parent
	 */
	public static void loadProjectComponentChildrenVector(ProjectComponentSet pcs, ProjectComponent pc, Vector children)
	{
		CommonTaskHelper.loadProjectComponentChildrenVector(pcs, pc, children);
	}	

	/**
	 * To get a indent level for the passed projectComponent ID
	 * @param pcs ProjectComponentSet to get the hierarhcy from
	 * @param componentId ID of the project component to get the indent level for
	 * @return indent level of the component in the set or -1 for error
	 */
	public static int getTaskHierarchyDepth(ProjectComponentSet pcs, String componentId)
	{
		return CommonTaskHelper.getTaskHierarchyDepth(pcs, componentId);
	}
	
	/**
	 * To get a sorted list of all the parents names and ids of this tasks
	 * Rootparent first -> closest parent
	 * @param projectId Project the task is a part of
	 * @param taskId ID of the task to get parents for
	 * @return Vector of parent Attribute strings for all parents
	 */
	public static Vector getTaskHierarchyNameVector(String projectId, String taskId)
	{
		return CommonTaskHelper.getTaskHierarchyNameVector(projectId, taskId);
	}

	/**
	 * To move your child task to another parent
	 * @param pcs ProjectComponentSet with all the children
	 * @param child one of the children to move (if no parent, just append to root)
 	 * @param newParent the targetParent to attach the child parent to
	 */
	public static void makeNewParentNoSave(ProjectComponentSet pcs, ProjectComponent child, ProjectComponent newParent)
	{
		CommonTaskHelper.makeNewParentNoSave(pcs, child, newParent);
	}
	
	/**
	 * Get all the ProjectComponent Children ids
	 * @param pcs the project component set to get the array for
	 * @param pc the parent to get the children for
	 * @return vector of ProjectComponent Ids
	 */
	public static Vector getAllChildrenIds(ProjectComponentSet pcs, ProjectComponent pc)
	{
		return CommonTaskHelper.getAllChildrenIds(pcs, pc); 
	}
	
	/**
	 * If the component selected is a child of anything else selected, then remove it from the list.  
	 * @param projectId Project the task id is a part of
	 * @param pcs ProjectComponentSet to be pruned down
	 * @param componentId to remove any children of
	 * @return Vector of Ids of the items to display
	 */
	public static Vector getTrimmedComponentIdListForBatchChange(String projectId, ProjectComponentSet pcs, String componentId)
	{
		return CommonTaskHelper.getTrimmedComponentIdListForBatchChange(projectId, pcs, componentId);
	}
	
	
	/**
	 * Test whether the user is an owner of the passed parent task.
	 * @param userId id of the user to test
	 * @param pcs ProjectComponentSet containing the tasks
	 * @param parentId id of the parent task
	 * @return true if they are an owner of the parent task, false otherwise
	 */
	public static boolean isOwnerOfParentTask(String userId, ProjectComponentSet pcs, String parentId)
	{
		return CommonTaskHelper.isOwnerOfParentTask(userId, pcs, parentId);
	}
	
	/** 
	 * Get the discussion information for a task in the project, componentId
	 * @param projectId the project the task is in
	 * @param componentId the id of the task to get discssions for
	 * @return the discussion information or blank string
	 */
	public static String getTaskDiscussionEntry(String projectId, String componentId)
	{
		return CommonTaskHelper.getTaskDiscussionEntry(projectId, componentId);
	}
	
	/** 
	 * Get the resource ids of a task in the project, componentId
	 * @param projectId the project the task is in
	 * @param componentId the id of the task to get the resource ids for
	 * @return the resource ids of the task
	 */
	public static String getTaskResourceIds(String projectId, String componentId)
	{
		return CommonResourceHelper.getTaskResourceIds(projectId, componentId);
	}

	/**
	 * Compute the percentage completion of the task as seen by the passed user
	 * @param userId user trying to get the percentage completion of
	 * @param pc ProjectComponent/task to fetch the current percentage completion for
	 * @return Double representing the percentage completion as seen by the current user, or null if none
	 */
	public static Double getMyPercent(String userId, ProjectComponent pc)
	{
		Task task = TaskConverterHelper.convertToTask(pc);
		BigDecimal percent = MetricFactory.getPercentageCompletionMetric().getMyPercentageCompletion(task, userId);
		if(percent==null){
			// Null means the metric has no completion value for this user; it is not turned into
			// zero.
			return null;
		}else{
			return Double.valueOf(percent.doubleValue());
		}
	}
	
	/**
	 * Get the resource ids of a task
	 * @param pc of the task to get the resource Ids from
	 * @return the resource ids of the task
	 */
	public static String getTaskResourceIds(ProjectComponent pc)
	{
		return CommonResourceHelper.getTaskResourceIds(pc);
	}
	
	/**
	 * To synch up the top level of the project component set 
	 * @param pcs ProjectComponentSet to refresh the information on
	 * @param userId User who is viewing the data
	 * @param pc Component to use as the synch up information
	 * @param dCache data cache to use
	 */
	public static void setLatestTaskData(ProjectComponentSet pcs, String userId, ProjectComponent pc, Cache dCache)
	{
		CommonTaskHelper.setLatestTaskData(pcs, userId, pc, dCache);
	}

	/**
	 * To get the number of projects in the application using a quick count.
	 * @return String representation of the count of projects in the tempo database
	 */
	public static String getNumProjects()
	{
		return CommonProjectHelper.getNumProjects();
	}

	/**
	 * Determine what label to display on the UI for a specified id.
	 * @param label associated with the display
	 * @param defaultLabel to display on the page for the label
	 * @param id of the resource to get the label for
	 * @return label value from resource bundle or the default label
	 */
	public static String processDisplayLabel(String label, String defaultLabel, String id)
	{
		return CommonAdminHelper.processDisplayLabel(label, defaultLabel, id);
	}

	/**
	 * Pluralize the term passed for the current context user
	 * 
	 * @param term American-English term to pluralize
	 * @return Pluralized value of the term
	 */
	public static String pluralize(String term)
	{
		return CommonFormatHelper.pluralize(TempoContext.getUserId(), term);
	}
	
	
	/**
	 * Pluralize the term passed
	 * 
	 * @param userId User who is viewing the pluralization
	 * @param term American-English term to pluralize
	 * @return Pluralized value of the term
	 */
	public static String pluralize(String userId, String term)
	{
		return CommonFormatHelper.pluralize(userId, term);
	}


	/**
	 * To determine if the current response type passed is a core data type or not
	 * @param currentResponseTypeID ID of the response type
	 * @return true if a coredata response type, false otherwise
	 */
	public static boolean isCoreDataResponseType(String currentResponseTypeID)
	{
		return CommonAdminHelper.isCoreDataResponseType(currentResponseTypeID);
	}

	/**
	 * To determine if the current response type passed is a custom category or not
	 * @param currentResponseTypeID ID of the response type
	 * @return true if a custom category response type, false otherwise
	 */
	public static boolean isCustomCategory(String currentResponseTypeID)
	{
		// Custom category response types are recognised only by the "2000" prefix; a null id
		// throws.
		return (currentResponseTypeID.startsWith("2000"));
	}

	/**
	 * <p>Given a question response type, return the CCC ID associated with it.</p>
	 * <p>The first character of the response type is replaced by the "Project|0" prefix.</p>
	 * 
	 * @param qrt Response Type to convert
	 * @return CCC ID for the response type.
	 */
	public static String getCustomCategoryId(String qrt)
	{
		// Keeps everything after the first character; with "2000ABC" the result is
		// "Project|0000ABC".
		return "Project|0" + qrt.substring(1);
	}
	

	/**
	 * @return the global mode that determines id prefix display status      
	 */  
	public static boolean getIdPrefixMode()
	{
		return CommonAdminHelper.getIdPrefixMode();
	}
	
	/**
	 * Get the displayed name of the project from a Project instance
	 * 
	 * @param project Convert the projectname using the configured display information
	 * @return new displayed project name
	 */
	public static String getProjectDisplayedName(Project project)
	{
		return CommonProjectHelper.getProjectDisplayedName(project);
	}

	/**
	 * Get the displayed name of the project
	 * 
	 * @param projectName projectname to reformat
	 * @return new displayed project name
	 */
	public static String getProjectDisplayedName(ProjectName projectName)
	{
		return CommonProjectHelper.getProjectDisplayedName(projectName);
	}

	/**
	 * Get the displayed name of the project
	 * 
	 * @param projectId id of the project to get the name from
	 * @return new displayed project name
	 */
	public static String getProjectDisplayedName(String projectId)
	{
		return CommonProjectHelper.getProjectDisplayedName(projectId);
	}

	/**
	 * Get the displayed name of the project, optionally prefixed with its ID.
	 * 
	 * @param projectId id of the project to get the name from
	 * @param idPrefixMode set to true if you want the project's ID as a prefix
	 * @return new displayed project name
	 */
	public static String getProjectDisplayedName(String projectId, boolean idPrefixMode)
	{
		return CommonProjectHelper.getProjectDisplayedName(projectId, idPrefixMode);
	}

	/**
	 * Get the displayed name of the project, abbreviated to 40 characters with '...' appended
	 * if it is longer.
	 * 
	 * @param projectName projectname to reformat 
	 * @return new displayed abbreviated project name
	 */
	public static String getAbbreviatedProjectDisplayedName(ProjectName projectName)
	{
		// Names longer than 40 characters are cut at 40 and "..." is added.
		return abbreviate(CommonProjectHelper.getProjectDisplayedName(projectName), 40);
	}

	/**
	 * To retrieve the UI's maximum page size limits for a user.
	 * 
	 * @param userId ID of the user to fetch
	 * @return maximum page size limitations for a user.
	 */
	public static int getUserMaxPageSizeLimit(String userId)
	{
		return PagingCtrl.getMaxPageSize(userId);
	}

	/**
	 * To get the repository path for the current application.
	 * @return common path to the repository
	 */
	public static String getRepositoryPath()
	{
		return LegatoConfig.getInstance().getRepositoryPath();
	}
	
	/**
	 * Get the paging list to display in the combo pick list
	 * @return Array of the page sizes set for the legato configuration
	 */
	public static int[] getPagingList()
	{
		return LegatoConfig.getInstance().getPagingList();
	}

	/**
	 * To get the path to the application logo from the configuration
	 * @return path to the logo set in the configuration
	 */
	public static String getLogoPath()
	{
		return LegatoConfig.getLogoPath();
	}

	/**
	 * To get the path to a type icon associated with the current legato config
	 * @return path to the file
	 */
	public static String getTypeIconPath(String file)
	{
		return LegatoConfig.getInstance().getRepositoryPath() + "/Icons/" + file;
	}

	/**
	 * @return true if the development mode is set to on.  false otherwise
	 */
	public static boolean isDevMode()
	{
		return LegatoConfig.getInstance().isDevMode();
	}

	/**
	 * @return true if the new role admin is turned on, false otherwise
	 */
	public static boolean isNewRoleAdmin()
	{
		return LegatoConfig.getInstance().isNewRoleAdmin();
	}

	/**
	 * @return true if the new user admin is turned on, false otherwise
	 */
	public static boolean isNewUserAdmin()
	{
		return LegatoConfig.getInstance().isNewUserAdmin();
	}
	
	/**
	 * @return true use special timesheet functions
	 */
	public static boolean isNewTimesheet()
	{
		return LegatoConfig.getInstance().isNewTimesheet();
	}
	
	/**
	 * @return true if setting is set to true
	 */
	public static boolean isNewTaskWindowEnabled()
	{
		return LegatoConfig.getInstance().isNewTaskWindowEnabled();
	}

	/**
	 * If forms not answered, then we shoudl show not shown panes, otherwise the pane should not show
	 * @return true if we should show panes by default, false if we should not
	 */
	public static boolean isShowFormNotAnswered()
	{
		return LegatoConfig.getInstance().isShowFormNotAnswered();
	}
	
	/**
	 * Determine if the category is associated to the project or not.
	 * 
	 * @param categoryId id of the category
	 * @param projectId id of the project
	 * @return true if the category is applicable or false if not
	 */
	public static boolean categoryApplicableForProject(String categoryId, String projectId)
	{
		return CommonProjectHelper.categoryApplicableForProject(categoryId, projectId);
	}
	
	/**
	 * Determine if the category is associated to the project or not.
	 * 
	 * @param cat Category to test against
	 * @param projectId id of the project
	 * @return true if the category is applicable or false if not
	 */
	public static boolean categoryApplicableForProject(CustomCategory cat, String projectId)
	{
		return CommonProjectHelper.categoryApplicableForProject(cat, projectId);
	}
	
	/**
	 * If the category is applicable for the Type selected.
	 * @param cat category to test
	 * @param typeId Type to test appliability with
	 * @return true if the category is applicable
	 */
	public static boolean categoryApplicableForType(CustomCategory cat, String typeId)
	{
		return CommonAdminHelper.categoryApplicableForType(cat, typeId);
	}
	
	/**
	 * Is the category applicable for the type passed?
	 * @param categoryId CCC ID to test
	 * @param typeId Type ID to test
	 * @return true if the category is applicable, also true if the check fails
	 */
	public static boolean categoryApplicableForType(String categoryId, String typeId)
	{
		try
		{
			return CommonAdminHelper.categoryApplicableForType(categoryId, typeId);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A failed check counts as applicable, so an error shows the category rather than
			// hiding it.
			return true;
		}
	}
	
	/**
	 * To determine if 2 comma separated lists are equal
	 * @param list the list to test
	 * @param listRef the list to test against
	 * @return true if they are equal, false otherwise
	 */
	public static boolean isListEqual(String list, String listRef)
	{
		return CommonConvertHelper.isListEqual(list, listRef);
	}

	/**
	 * To parse and compute a map of the form question dependencies
	 * @param dependencyList the depenency list to parse data from
	 * @return HashMap mapping question ids to their dependencies
	 */
	public static HashMap getFormQuestionDependencyMap(String dependencyList)
	{
		return CommonAdminHelper.getFormQuestionDependencyMap(dependencyList);
	}
	
	/**
	 * To get an array of form layout information to process and correctly display the questions on multiple pages
	 * @param formId id of the form to get the layout information for
	 * @return Array of information for each question on the form
	 */
	public static Vector getFormLayoutInfo(String formId)
	{		
		return CommonAdminHelper.getFormLayoutInfo(formId);
	}
	
	
	
	/**
	 * Test if the value is in the comma delimited list.
	 * @param item to test
	 * @param itemList list to test
	 * @return true if item is in itemList, false otherwise
	 */
	public static boolean isInSet(String item, String itemList)
	{
		return CommonConvertHelper.isInSet(item, itemList);
	}

	/** 
	 * Determines whether a specific response type allows 
	 * multiple values to be associated with a single question 
	 * instance, rather than the normal single value.  
	 * @param associationId ID of ther response type
	 * @return true if the response type allows multiple values
	 */
	public static boolean isMutliValuedAssociation(String associationId)
	{
		return CommonAdminHelper.isMutliValuedAssociation(associationId);
	}
	
	/**
	 * To get a core data response's value currently assiciated to a project
	 * @param userId ID of the user who is getting the value
	 * @param projectId ID of the project to get the response from
	 * @param questionId ID of the question (e.g. COREDATA, COREDATATEXT...
	 * @return q core data value or empty string if not set
	 */
	public static String getCoreDataQuestionValue(String userId, String projectId, String questionId)
	{
		return getCoreDataQuestionValue(userId, projectId, questionId, false);
	}
	

	/**
	 * To get a core data response's value currently assiciated to a project
	 * @param userId ID of the user who is getting the value
	 * @param projectId ID of the project to get the response from
	 * @param questionId ID of the question (e.g. COREDATA, COREDATATEXT...
	 * @param innerText the actual display value of the data if it is a label
	 * @return q core data value or empty string if not set
	 */
	public static String getCoreDataQuestionValue(String userId, String projectId, String questionId, boolean innerText)
	{
		return CommonProjectHelper.getCoreDataQuestionValue(userId, projectId, questionId, innerText);
	}

	
	/**
	 * Determine if the user is in the project team members
	 * @param userId ID of the user to test 
	 * @param projectId ID of the project to test
	 * @return true if the user is associated with the project team members
	 */
	public static boolean isInTeamMembers(String userId, String projectId)
	{
		return CommonProjectHelper.isInTeamMembers(userId, projectId);
	}
	
	/**
	 * Retrieve the daily capacity for the passsed user.
	 * @param userId ID of the ueser to get the daily 'hours available' for
	 * @return The configured daily capacity for the user.
	 */
	public static double getDailyCapacityForUser(String userId)
	{
		return CommonAdminHelper.getDailyCapacityForUser(userId);
	}
	
	/**
	 * Parse the properties string for the value which will tell us what type category selection
	 * user will have.  The format of the properties will look like:
	 * <i>CustomCategory(0),ResponseType(SinglePickList)</i> and needs to return <i>SinglePickList</i>
	 * @param properties String associated with the category attribute to be parsed and returned
	 * @return ResponseType of the property or blank string
	 */
	@Deprecated
	public static String getCategorySelectionModel(String properties)
	{
		return CommonAdminHelper.getCategorySelectionModel(properties);
	}

	/**
	 * Parse the properties string for the value which will tell us what type category value
	 * user will have.  The format of the properties will look like:
	 * <i>CustomCategory(0),ResponseType(SinglePickList)</i> and needs to return the value 
	 * inside of the parentheses (<i>0</i> in this case)
	 * @param properties String associated with the category attribute to be parsed and returned
	 * @return Value inside of the parentheses of the Response type or blank string
	 */
	@Deprecated
	public static String getCategoryValueModel(String properties)
	{
		return CommonAdminHelper.getCategoryValueModel(properties);
	}
	
	
	/**
	 * To get the name of a portfolio given the user id and the filter id
	 * @param userId user to create the filter for
	 * @param filterId filter ID to search for and return the current display name for
	 * @return Name of the portfolio
	 */
	public static String getPortfolioName(String userId, String filterId)
	{
		return CommonAdminHelper.getPortfolioName(userId, filterId);
	}
	
	/**
	 * Crate a new default task under a parent
	 * @param userId ID of the user creating this task
	 * @param projectId ID of the project to create the task under
	 * @param componentId Parent compnent id
	 * @param defaultName Name of the task to create
	 * @return A new task with initial values set
	 */
	public static ProjectComponent createNewDefaultTask(String userId, String projectId, String componentId, String defaultName)
	{
		return CommonTaskHelper.createNewDefaultTask(userId, projectId, componentId, defaultName);
	}
	
	/**
	 * convert a string to the properly displayed string formatted for HTML display
	 * @param text string to make a more htmlized
	 * @return more htmlized version of the string
	 */
	public static String displayReady(String text)
	{
		return CommonFormatHelper.displayReady(text);
	}
	
	/**
	 * convert a string to the properly displayed string formatted for HTML display
	 * the cache provided will be used when looking up items
	 * @param text string to make a more htmlized
	 * @param cache the cache to store values from
	 * @return more htmlized version of the string
	 */
	public static String displayReady(String text, HashMap cache)
	{
		return CommonFormatHelper.displayReady(text, cache);
	}
	
	/**
	 * Remove the formatting from a string number
	 * @param number the number to remove the formatting from
	 * @return new string number with the formatting removed
	 */
	public static String stripOutNumberFormatting(String number)
	{
		return CommonFormatHelper.stripOutNumberFormatting(number);
	}

	/**
	 * Based upon user preferences, return a formatted date string
	 * 
	 * @param userId User to format for
	 * @param datestring  date string to parse into a digestible format
	 * @return new formatted date
	 */
	public static String formatDate(String userId, String datestring)
	{
		return CommonFormatHelper.formatDate(userId, datestring);
	}
	
	/**
	 * Format a date in yyyy-MM-dd format
	 * 
	 * @param userId User to format for
	 * @param date  a Date() object to convert to YMD format
	 * @return new formatted date, or empty string if date is null
	 */
	public static String formatDateYMD(String userId, Date date)
	{
		// A null date gives an empty string; other dates use the fixed pattern yyyy-MM-dd.
		return ((date==null) ? "" : CommonFormatHelper.formatDate(userId, date, "yyyy-MM-dd"));
	}
	
	/**
	 * No-OP so TDLs don't break
	 * @param userId User to format for
	 * @param date String to pass through
	 * @return date param
	 */
	public static String formatDateYMD(String userId, String date)
	{
		return date;
	}

	/**
	 * Based upon user preferences, return a formatted date string
	 * 
	 * @param userId User to format for
	 * @param date  a Date() to parse into a digestible format
	 * @return new formatted date
	 */
	public static String formatDate(String userId, Date date)
	{
		// A null date is passed on as an empty string.
		return CommonFormatHelper.formatDate(userId, (date==null ? "" : DateFormatUtil.dateToString(date)));
	}

	/**
	 * Format an id for display.
	 * 
	 * @param id  Id of the question / TBR / table to format
	 * @return new formatted id
	 */
	public static String formatId(String id)
	{
		return CommonFormatHelper.formatId(id);
	}	
	
	/**
	 * Takes a normalized numeric value and formats it based upon the locale.
	 * @param normNumber normalized numnber
	 * @return String with the formatted number. 
	 */
	public static String formatNumber(String normNumber)
	{
		return CommonFormatHelper.formatNumber(normNumber);
	}
	
	
	/**
	 * @return character value of the currently used local decimal separator
	 */
	public static char localeDecimalSeparator()
	{
		return CommonFormatHelper.localeDecimalSeparator();
	}
	

	/**
	 * @return The java format date string for the currently working locale.
	 */
	public static String localeDateFormat()
	{
		return CommonFormatHelper.localeDateFormat();
	}

	/**
	 * @param monthFormat Number of 'M's in the date format for the month
	 * @param yearFormat Number of 'y's in the date format for the year
	 * @return The java format date string for the currently working locale.
	 */
	public static String localeDateFormat(String monthFormat, String yearFormat)
	{
		return CommonFormatHelper.localeDateFormat(monthFormat, yearFormat);
	}

	/**
	 * Format specified double with the specified precision
	 * @param result double value to format
	 * @param precision The number of digits to show after the deliminator
	 * @return The double as a string formatted to the specific precision degree
	 */
	public static String formatDoublePrecision(double result, int precision)
	{
		return CommonFormatHelper.formatDoublePrecision(result, precision);
	}

	/**
	 * Format a tagged money value using the user's currency settings.
	 * 
	 * @param userId ID of the user to set the preferred locale from
	 * @param money a currency id and a valid numeric string
	 * @return the string to display
	 */
	public static String formatMoney(String userId, String money)
	{
		return CommonFormatHelper.formatMoney(userId, money);
	}
	
	/**
	 * Format a tagged money value using the user's currency settings.
	 * 
	 * @param userId ID of the user to set the preferred locale from
	 * @param money a currency id and a valid numeric string
	 * @param displayMode PDF or empty string
	 * @return the string to display
	 */
	public static String formatMoney(String userId, String money, String displayMode)
	{
		return CommonFormatHelper.formatMoney(userId, money, displayMode);
	}

	/**
	 * Format a tagged money value using the user's currency settings.
	 * 
	 * @param userId ID of the user to set the preferred locale from
	 * @param money a currency id and a valid numeric string
	 * @param displayMode PDF or empty string
	 * @param source additional compare
	 * @param origCurrencyCode original currency code
	 * @return the string to display
	 */
	public static String formatMoney(String userId, String money, String displayMode, String source, String origCurrencyCode)
	{
		return CommonFormatHelper.formatMoney(userId, money, displayMode, source, origCurrencyCode);
	}
	
	/**
	 * Format a tagged money value using the user's currency settings.
	 * 
	 * @param userId ID of the user to set the preferred locale from
	 * @param money a currency id and a valid numeric string
	 * @param displayMode PDF or empty string
	 * @param source additional compare
	 * @return the string to display
	 */
	public static String formatMoney(String userId, String money, String displayMode, String source)
	{
		return CommonFormatHelper.formatMoney(userId, money, displayMode, source);
	}

	/**
	 * To parse a delimited list into elements.
	 * @param list the list to parse
	 * @param delimiter Character to split the list by.
	 * @param allowNullToken If set to false, blank elements will not be retained.
	 * @return array of elements parsed from that list
	 */
	public static final List<String> parseList(String list, char delimiter, boolean allowNullToken)
	{
		return CommonConvertHelper.parseList(list, delimiter, allowNullToken);
	}

	/**
	 * To parse a delimited list into elements
	 * @param list the list to parse
	 * @param delimeter Character to split the list by.
	 * @return array of elements parsed from that list
	 */
	public static final List<String> parseList(String list, char delimeter)
	{
		return CommonConvertHelper.parseList(list, delimeter);
	}
	
	/**
	 * To Create a vector off a comma delimited list
	 * @param list String to pass to the comma delimited list
	 * @return vector filled with the comma delimited list
	 */
	public static List<String> vectorFromList(String list)
	{
		return CommonConvertHelper.vectorFromList(list);
	}

	/** 
	 * Convert a pipe delimited string into a vector list.
	 * 
	 * @param list String to pass to the pipe delimited list
	 * @return vector filled with the pipe delimited list
	 */
	public static Vector<String> vectorFromPipeDelimitedString(String list)
	{
		return CommonConvertHelper.vectorFromPipeDelimitedString(list);
	}

	/**
	 * To create a hashmap off a comma delimited list
	 * @param list String to create a hashmap from
	 * @return a hashmap with the elements found in the list
	 */
	public static HashMap hashMapFromList(String list)
	{
		return CommonConvertHelper.hashMapFromList(list);
	}
	
	/**
	 * To create an arraylist off a comma delimited list
	 * @param list String to pass to the arraylist
	 * @return an arraylist filled with the comma delimited elements
	 */
	public static ArrayList arrayListFromList(String list)
	{
		return CommonConvertHelper.arrayListFromList(list);
	}
	
	
	/**
	 * To create an pipe delimited list off a vector
	 * @param v Vector to get pipe delimited list from
	 * @return String of the vector values as a pipe delimited list
	 */
	public static String pipeDelimitedStringFromVector(Vector v)
	{
		return CommonConvertHelper.pipeDelimitedStringFromVector(v);
	}
	
	/**
	 * To create a comma delimited list off a vector
	 * @param v Vector to get comma delimited list from
	 * @return String of the vector values as a comman delimited list
	 */
	public static String listFromVector(List<String> v)
	{
		return CommonConvertHelper.listFromVector(v);
	}
	
	/**
	 * To create a comma delimited list off an arraylist
	 * @param v ArrayList to get comma delimited list from
	 * @return String of the list values as a comman delimited list
	 */
	public static String listFromArrayList(ArrayList v)
	{
		return CommonConvertHelper.listFromArrayList(v);
	}
	
	/**
	 * To create a comma delimited list off a hashmap
	 * @param hm HashMap to get comma delimited list from
	 * @return String of the HashMap values as a comman delimited list
	 */
	public static String listFromHashMap(HashMap hm)
	{
		return CommonConvertHelper.listFromHashMap(hm);
	}

	/**
	 * To encode a string so it can be used as an xml value
	 * @param text text string to encode
	 * @return xml encoded string
	 */
	public static String encodeXML(String text)
	{
		return CommonFormatHelper.encodeXML(text);
	}

	/**
	 * To add a number of days to a date string.
	 * @param dateString the date to move
	 * @param days number of days to move the date
	 * @return new date String
	 */
	public static final String dateAdd(String dateString, String days)
	{
		return ComputationMath.dateAdd(dateString, days);
	}
	/**
	 * To get a calendar date from a given start date counting only the weekdays
	 * 
	 * @param dateString starting date string
	 * @param days number of weekdays to add to the date string
	 * @return new date by adding the number of weekdays 
	 */
	public static final String dateAddWeekdays(String dateString, String days)
	{
		return ComputationMath.dateAddWeekdays(dateString, days);
	}
	
	/**
	 * To compute the date based on the date only counting working days
	 * 
	 * @param dateString the start date
	 * @param days number of working days to add ot the start date
	 * @param calendarId ID of the calendar to use
	 * @return String formatted date
	 */
	public static final String dateAddWorkdays(String dateString, String days, String calendarId)
	{
		return ComputationMath.dateAddWorkdays(dateString, days, calendarId);
	}
	
	/**
	 * To compute how many days are between datestart and dateend.
	 * @param dateStart Starting date
	 * @param dateEnd Ending date
	 * @return the number of days between the 2 days as a string
	 */
	public static final String numberOfDays(String dateStart, String dateEnd)
	{
		return ComputationMath.numberOfDays(dateStart, dateEnd);
	}
	
	/**
	 * To compute how many days are between datestart and dateend.
	 * @param dateStart Starting date
	 * @param dateEnd Ending date
	 * @return the number of days between the 2 days as an int
	 */
	public static final int numberOfDaysInt(String dateStart, String dateEnd)
	{
		return ComputationMath.numberOfDaysInt(dateStart, dateEnd);
	}
	
	/**
	 * To compute how many weekdays are between datestart and dateend.
	 * @param dateStart Starting date
	 * @param dateEnd Ending date
	 * @return the number of weekdays between the 2 days as a string
	 */
	public static final String numberOfWeekdays(String dateStart, String dateEnd)
	{
		return ComputationMath.numberOfWeekdays(dateStart, dateEnd);
	}
	
	/**
	 * To compute how many weekdays are between datestart and dateend.
	 * @param dateStart Starting date
	 * @param dateEnd Ending date
	 * @return the number of weekdays between the 2 days as an int
	 */
	public static final int numberOfWeekdaysInt(String dateStart, String dateEnd)
	{
		return ComputationMath.numberOfWeekdaysInt(dateStart, dateEnd);
	}
	
	/**
	 * To get the current date
	 * @return datestring of the current date
	 */
	public static String getDate()
	{
		return CommonFormatHelper.getDate();
	}

	/**
	 * To get the current date and time  
	 * @return datetime string of the current date and time. 
	 */
	public static String getDateTime()
	{
		return CommonFormatHelper.getDateTime();
	}

	/**
	 * To get the date and time for the passed time
	 * @param x number of milliseconds since 1970.
	 * @return datetime string of the passed in date
	 */
	public static String getDateTime(long x)
	{
		return CommonFormatHelper.getDateTime(x);
	}

	/**
	 * @param datestring date string to get the day of week out of. 
	 * @return the day of the week of the date string passed.
	 */
	public static String getDayOfWeek(String datestring)
	{
		return CommonConvertHelper.getDayOfWeek(datestring);
	}

	/**
	 * @param datestring date string
	 * @return the day of year for the date.
	 */
	public static String getDayOfYear(String datestring)
	{
		return CommonConvertHelper.getDayOfYear(datestring);
	}

	/**
	 * @param datestring date string to get the year out of. 
	 * @return the year of the date string passed.
	 */
	public static String getYear(String datestring)
	{
		return CommonConvertHelper.getYear(datestring);
	}

	/**
	 * @param datestring date string to get the month portion out of. 
	 * @return the month of the date string passed.
	 */
	public static String getMonth(String datestring)
	{
		return CommonConvertHelper.getMonth(datestring);
	}

	/**
	 * @param datestring date string to get the week out of. 
	 * @return the week of the year of the given datestring
	 */
	public static String getWeek(String datestring)
	{
		return CommonConvertHelper.getWeek(datestring);
	}
	
	/**
	 * @param datestring date time string to extract the date portion out of. 
	 * @return the date portion of the date
	 */
	public static String getDate(String datestring)
	{
		return CommonConvertHelper.getDate(datestring);
	}


	/**
	 * To get the name of the month based on the month number.
	 * @param month Number 1 - 12 of the calendar month
	 * @param userId User who is getting the name of the month
	 * @return Name of the month
	 */
	public static String monthName(String userId, String month)
	{
		return CommonConvertHelper.monthName(userId, month);
	}
	
	/**
	 * To get the number of the month.
	 * @param month month to get the number of
	 * @return String represening the number of the month.
	 */
	public static String monthNum(String month)
	{
		return CommonConvertHelper.monthNum(month);
	}
	
	/**
	 * Return a vector of years
	 * @return vector of years in String format
	 */
	public static Vector getYearVector()
	{
		return CommonConvertHelper.getYearVector();
	}
	
	/**
	 * Return a vector of quarter numbers (1...4)
	 * @return vector of quarters in String format
	 */
	public static Vector getQuarterVector()
	{
		return CommonConvertHelper.getQuarterVector();
	}
	
	/**
	 * Return a vector of month numbers (1...12)
	 * @param userId User who is getting the vector for
	 * @return vector of months in String format
	 */
	public static Vector getMonthVector(String userId)
	{
		return CommonConvertHelper.getMonthVector(userId);	
	}
	
	/**
	 * Return a vector of date numbers (1...31)
	 * @return vector of days in a month in String format
	 */
	public static Vector getDateVector()
	{
		return CommonConvertHelper.getDateVector();	
	}
	
	/**
	 * To get a string back from an input stream.
	 * @param bis InputStream to read 
	 * @return String within the inputstream
	 */
	public static String converInputStreamtoString(InputStream bis)
	{
		return CommonConvertHelper.converInputStreamtoString(bis);
	}
	
	/**
	 * Given a project id, build the subfolder structure for it.
	 * @param projID a valid 12 char project id
	 * @return the subfolder structure for the hiearchy
	 */
	public static String getSubDirName(String projID)
	{
		return CommonConvertHelper.getSubDirName(projID);
	}
	
	/**
	 * Truncate the current value if the value is longer than the length passed in
	 * @param text text to test truncation against
 	 * @param length current length to limit the string to
 	 * @return a truncated string or the current string
	 */
	public static String chopIfNeeded(String text, int length)
	{
		return CommonFormatHelper.chopIfNeeded(text, length);
	}
	
	/**
	 * Convert a string to a displayable format and chop it after the passed length
	 * 
	 * @param text text string to convert to displayable format
	 * @param length length to chop string after
	 * @return string ready for web display
	 */
	public static String displayReady(String text, int length)
	{
		return CommonFormatHelper.displayReady(text, length);
	}	
	
	/**
	 * To get the display ready label for the passed key.
	 * 
	 * @param key the key of the label
	 * @return String containing the display ready label
	 */
	public static String getDisplayReadyLabel(String key)
	{
		return CommonFormatHelper.getDisplayReadyLabel(key);
	}	
	
	/**
	 * To get the unescaped display label.
	 * 
	 * @param key The key to the value we want to get to display
	 * @return The associated value
	 */
	public static String getUnescapeDisplayLabel(String key)
	{
		return CommonFormatHelper.getUnescapeDisplayLabel(key);
	}
	
	/**
	 * To encode a string for HTML display
	 * @param text text to encode
	 * @return encoded string
	 */
	public static String encodeHTML(String text)
	{
		return CommonFormatHelper.encodeHTML(text);
	}
	
	/**
	 * To remove HTML encoding from a string.
	 * 
	 * @param s String to unescape HTML values for
	 * @return new string with unescaped values
	 */
	public static String unescapeHTML(String s)
	{
		return CommonFormatHelper.unescapeHTML(s);
	}
	
	/**
	 * To remove xml encoding from a string
	 * @param markup markup to decode
	 * @return decoded string
	 */
	public static String unencodeXML(String markup)
	{
		return CommonFormatHelper.unencodeXML(markup);
	}	
	

	// place an encoding in the output buffer
	private static final int enc(char []out, int pos, int c)
	{
		return CommonFormatHelper.enc(out, pos, c);
	}

	/**
	 * To escape the special characters of the passed element
	 * @param elem element to start escaping values from 
	 * @param allowedChars whitelist that should not be escaped
	 * @param useUTF8CharSet boolean indicator whther we should be using a UTF-8 escape 
	 * @return escaped characters
	 */  
	public static char[] escape(char[] elem, BitSet allowedChars, boolean useUTF8CharSet)
	{
		return CommonFormatHelper.escape(elem, allowedChars, useUTF8CharSet);
	}
	
	/**
	 * To safely remove all the special character encodings
	 * @param value value to safely unscape
	 * @return String with unescaped data
	 */
	public static final String unescape(String value)
	{
		return CommonFormatHelper.unescape(value);
	}
	
	/**
	 * To safely remove all the special character encodings based on the reserved whitelist
	 * @param s the string to unescsape
	 * @param reserved bitset with an acceptable list of characters to check
	 * @return String with the reserved characters
	 */ 
	public static final String unescape(String s, BitSet reserved)
		throws ParseException
	{
		return CommonFormatHelper.unescape(s, reserved);
	}
	
	// Our own homegrown buffer copying.
	private static final int copyBuf(char [] utf, int utf_idx, int ch, char [] res,  int didx,  BitSet reserved, boolean singleBytes){
		return CommonFormatHelper.copyBuf(utf, utf_idx, ch, res, didx, reserved, singleBytes);
	}

	/**
	 * Chop the string intelligently so that no escaped character is broken when taking a substring of a percent encoded value.
	 * 
	 * @param str string to chop
	 * @param len length value to use
	 * @return chopped string
	 */
	public static final String chopEscapedString(String str, int len)
	{
		return CommonFormatHelper.chopEscapedString(str, len);
	}

	
	/**
	 * Chop the input string based on the length passed in and then unescape it.
	 *  
	 * @param str String to chop and unescape
	 * @param len Number of characters to chop the string by.
	 * @return clipped and unescaped string.
	 */
	public static final String chopAndUnescapeString(String str, int len)
	{
		return CommonFormatHelper.chopAndUnescapeString(str, len);
	}

	/**
	 * Strip bracketed parts out of image file names
	 * @param str String to process
	 * @return String with the bracketed parts removed
	 */
	public static final String stripBracketsForImageFilenames(String str)
	{
		return CommonFormatHelper.stripBracketsForImageFilenames(str);
	}
	
	/**
	 * To format a table based response
	 * 
	 * @param userId User formatting the TBR
	 * @param tbrStringList value to format
	 * @return value to be shown to the users
	 */
	public static String formatTBR(String userId, String tbrStringList)
	{
		return formatTBR(userId, tbrStringList, false);
	}

	/**
	 * To format a table based response into an output format
	 * 
	 * @param userId User formatting the TBR
	 * @param tbrStringList value to be formatted
	 * @param noHTML if true remove all HTML formatting
	 * @return value to use for display
	 */
	public static String formatTBR(String userId, String tbrStringList, boolean noHTML)
	{
		return CommonConvertHelper.formatTBR(userId, tbrStringList, noHTML);
	}
	
	private static String formatTBRElement(String userId, String s, boolean noHTML)
	{
		return CommonConvertHelper.formatTBRElement(userId, s, noHTML);
	}

	/**
	 * Return the capacity for a user over an interval. 
	 * @param userId User to get the capacity information for
	 * @param intervalId ID of the work interval to get the value for
	 * @param cell the cell to get the capacity for
	 * @return the capacity value of the interval
	 */
	public static String getUserCapacityOverInterval(String userId, String intervalId, TimeBasedResponseCell cell)
	{
		return CommonConvertHelper.getUserCapacityOverInterval(userId, intervalId, cell);
	}

	/**
	 * To get the hourly value of the resource for a date range.
	 * @param userId User to get the labor percentages from
	 * @param startDate Starting date value to get the resource multiplier from
	 * @param endDate Ending date to pro-rate the resource labor rate against.
	 * @return hourly rate for the resource in that interval
	 */
	public static double getUserLaborRate(String userId, String startDate, String endDate)
	{
		return CommonConvertHelper.getUserLaborRate(userId, startDate, endDate);
	}

	/** 
	 * To get the current schedule of the user
	 * @param userId ID of the user to get the current schedule for
	 * @return UserCapacity that that user is using
	 */
	public static UserCapacity getCurrentUserSchedule(String userId)
	{
		return CommonConvertHelper.getCurrentUserSchedule(userId);
	}
	

	/**
	 * To get the labor rate of the user over the interval of the cell.
	 * @param userId ID of the user to get the hourly amount
	 * @param cell cell to lookup the associated user against
	 * @return labor rate over the interval
	 */
	public static double getUserLaborRateOverInterval(String userId, TimeBasedResponseCell cell)
	{
		return CommonConvertHelper.getUserLaborRateOverInterval(userId, cell);
	}
	
	/**
	 * To get the labor rate of the user over the time period.
	 * @param userId ID of the user to get the hourly amount
	 * @param firstDate when the time period starts
	 * @param lastDate when the time period ends
	 * @return labor rate over the time period
	 */
	public static double getUserLaborRateOverInterval(String userId, String firstDate, String lastDate)
	{
		return CommonConvertHelper.getUserLaborRateOverInterval(userId, firstDate, lastDate);
	}
	
	/**
	 * To get the right labor rate for the current capacity information
	 * @param userId User to get labor rate for
	 * @param ltv input capacity information to check
	 * @param cell Single TBR cell information to check
	 * @param dayCount number of overlapping days
	 * @param totalValue value to apply the rate to 
	 * @return labor rate
	 */
	public static double getUserLaborRate(String userId, LinearTimedValue ltv, TimeBasedResponseCell cell, int dayCount, double totalValue)
	{
		return CommonConvertHelper.getUserLaborRate(userId, ltv, cell, dayCount, totalValue);
	}

	/**
	 * Get the labor rate for a capacity
	 * @param userId ID of the user to get the capacity for
	 * @param intervalId interval name to use
	 * @param cell tbr to get dates from
	 * @param totalValue capacity value
	 * @return labor rate for the capacity
	 */
	public static double getUserCapacityLaborRate(String userId, String intervalId, TimeBasedResponseCell cell, double totalValue)
	{
		return CommonConvertHelper.getUserCapacityLaborRate(userId, intervalId, cell, totalValue);
	}

	/**
	 * Compute the capacity for a day
	 * @param userId ID of the user to get the capacity of
	 * @param startDate new date to use
	 * @return capacity value
	 */
	public static String getUserCapacityOverDate(String userId, String startDate)
	{
		// A single day is treated as a range whose start and end are the same date.
		return CommonConvertHelper.getUserCapacityOverDate(userId, startDate, startDate);
	}

	/**
	 * To get the capacity over the days selected
	 * @param userId ID of the user to get the capacity information from
	 * @param startDate The starting date to get the capacity from
	 * @param endDate the endate date to get the capacity from
	 * @return capacity number in a string format
	 */
	public static String getUserCapacityOverDate(String userId, String startDate, String endDate)
	{
		return CommonConvertHelper.getUserCapacityOverDate(userId, startDate, endDate);
	}

	/**
	 * Get the capacity information over the duration
	 * @param userId User to get the duration from
	 * @param date Date to apply the duration from
	 * @param duration Number of days to apply over the date
	 * @return The capacity over the duration
	 */
	public static String getUserCapacityOverDuration(String userId, String date, int duration)
	{
		return CommonConvertHelper.getUserCapacityOverDuration(userId, date, duration);
	}

	/**
	 * Check that the time slice is inside of the capacity boundaries
	 * @param userId ID of the user to get the capacity boundary from
	 * @param firstDate new date to use as a starting date
	 * @param lastDate new date to use as a ending date
	 * @return true if the date is within range otherwise false
	 */
	public static boolean isDateWithinScheduleRange(String userId, String firstDate, String lastDate)
	{
		return CommonConvertHelper.isDateWithinScheduleRange(userId , firstDate, lastDate);
	}

	/**
	 * To get the hours per day a user sets 
	 * @param userId user to get the hourly amount for
	 * @return hours per day value
	 */
	public static String getHoursPerDay(String userId)
	{
		return CommonUserHelper.getHoursPerDay(userId);
	}
	
	// Give a normalized capacity string parse and compute correct capacity value
	/**
	 * @param weeklyValue value to give up capacity values for
	 * @param intervalId interval type calculation
	 * @param cellId cell to incrementally work against
	 * @return string value of the capacity
	 */
	public static String getIntervalValue(String weeklyValue, String intervalId, String cellId)
	{
		return CommonConvertHelper.getIntervalValue(weeklyValue, intervalId, cellId);
	}

	// Generate a Clean TimeBasedResponseCell
	/**
	 * Get a new clean TBRCellSet based on linear capacity numbers
	 * use dummy resource as the mode (meaning there is no custom resource)
	 * @param userId ID of the user to get capacity information for
	 * @param firstDate date to get enforce capacity range for
	 * @param lastDate date to get enforce capacity range for
	 * @param intervalType type of the work interval to apply capacity for
	 * @param cells number of cells
	 * @return the new cell set
	 */
	public static TimeBasedResponseCellSet getCleanTBRCellSet(String userId, String firstDate, String lastDate, String intervalType, int cells)
	{
		// Uses "dummyResource" as the resource mode and false for the iteration flag.
		return getCleanTBRCellSet(userId, firstDate, lastDate, intervalType, cells, "dummyResource", false);
	}

	/**
	 * Get a new clean TBRCellSet based on linear capacity numbers
	 * @param userId ID of the user to get capacity information for
	 * @param firstDate date to get enforce capacity range for
	 * @param lastDate date to get enforce capacity range for
	 * @param intervalType type of the work interval to apply capacity for
	 * @param cells number of cells
	 * @param resourceMode indicate static value for custom resource or "dummy resource" or custom resource id
	 * @param iterationNzero flag passed through to the helper
	 * @return the new cell set
	 */
	public static TimeBasedResponseCellSet getCleanTBRCellSet(String userId, String firstDate, String lastDate, String intervalType, int cells, String resourceMode, boolean iterationNzero)
	{
		return CommonConvertHelper.getCleanTBRCellSet(userId, firstDate, lastDate, intervalType, cells, resourceMode, iterationNzero);
	}

	/**
	 * Check the properties for the label value for the module passed in.
	 * @param key String value of the label
	 * @return new label value
	 */
	public static String getDisplayLabel(String key)
	{
		return CommonAdminHelper.getDisplayLabel(key);
	}
	
	/**
	 * Try to get the locale based value for the passed in key;
	 * @param userId ID of the user who is getting the label based upon their current locale settings
	 * @param key Key of the label to get
	 * @return the locale specific label 
	 */
	public static String getDisplayLabel(String userId, String key)
	{
		return CommonAdminHelper.getDisplayLabel(userId, key);
	}
	
	/**
	 * To return if the module id is 'used' or not.  
	 * @param key the ID of the view module or configuration to test
	 * @return true if getNotUsed returns an empty string
	 */
	public static boolean isUsed(String key)
	{
		// A module counts as used only when the not-used value is empty.
		return getNotUsed(key).length() == 0;
	}

	/**
	 * @param key Key to get the value for. 
	 * @return the associated not-used value
	 */
	public static String getNotUsed(String key)
	{
		return CommonAdminHelper.getNotUsed(key);
	}
	
	/**
	 * To get a task's dynamically placed resource sets, not in my tasks view mode
	 * @param pc the task to obtain the TRS from
	 * @return new dynamically configured TRS for the task
	 */
	public static TaskResourceSet getTaskResourceSetDynamic(ProjectComponent pc)
	{
		return CommonResourceHelper.getTaskResourceSetDynamic(pc, false);
	}

	
	/**
	 * To get the resource set for a component
	 * @param pc the task to obtain the TRS from
	 * @param myTasksView true if this is running from my tasks, otherwise false
	 * @return the TRS for the task
	 */
	public static TaskResourceSet getTaskResourceSetDynamic(ProjectComponent pc, boolean myTasksView)
	{
		return CommonResourceHelper.getTaskResourceSetDynamic(pc, myTasksView);
	}


	/**
	 * To copy the current task resource set
	 * @param trs TaskResourceSet passed to operate off of
	 * @return copy of the task resource SEt
	 */
	public static TaskResourceSet copyTaskResourceSet(TaskResourceSet trs)
	{
		return CommonResourceHelper.copyTaskResourceSet(trs);
	}

	/**
	 * To map a custom resource id to a static resource
	 * @param pcs ProjectComponentSet containing the project components to create mappings based on
	 * @param mode mode to use
	 * @param skillResourceMap map object containing all the mappings
	 */
	public static void setSkillClassResourceForPCS(ProjectComponentSet pcs, String mode, HashMap skillResourceMap)
	{
		CommonResourceHelper.setSkillClassResourceForPCS(pcs, mode, skillResourceMap);
	}
	

	/**
	 * To determine if a target project has a date dependency on itself.
	 * @param projectId id of the project in which the dependency is being calculated
	 * @param target Project to check
	 * @return true when there is a dependency chain loop, false otherwise
	 */
	public static boolean targetHasDateSelfDependency(String projectId, Project target)
	{
		// Starts with an empty vector for the ids already visited.
		return targetHasDateSelfDependency(projectId, target, new Vector());
	}
	
	/**
	 * To determine if a target project has a date dependency on itself.
	 * @param projectId id of the project in which the dependency is being calculated
	 * @param targetId ID of the project to check circularity of
	 * @return true when there is a dependency chain loop, false otherwise
	 */
	public static boolean targetHasDateSelfDependency(String projectId, String targetId)
	{
		return targetHasDateSelfDependency(projectId, targetId, new Vector());
	}

	/**
	 * To determine if a target project has a date dependency on itself.
	 * @param projectId id of the project in which the dependency is being calculated
	 * @param target Project to check
	 * @param idVector vector of ids to check against
	 * @return true when there is a dependency chain loop, false otherwise
	 */
	public static boolean targetHasDateSelfDependency(String projectId, Project target, Vector idVector)
	{
		return CommonTaskHelper.targetHasDateSelfDependency(projectId, target, idVector);
	}
	
	/**
	 * To determine if a target project has a date dependency on itself.
	 * @param projectId id of the project in which the dependency is being calculated
	 * @param targetId ID of the project to check circularity of
	 * @param idVector vector of ids to check against
	 * @return true when there is a dependency chain loop, false otherwise
	 */
	public static boolean targetHasDateSelfDependency(String projectId, String targetId, Vector idVector)
	{
		return CommonTaskHelper.targetHasDateSelfDependency(projectId, targetId, idVector);
	}
	
	/**
	 * To fix the dependency mapping for a ProjectComponentSet.
	 * @param pcs Set of project components to revalidate against
	 * @param dependencyMap the map of the components that exists 
	 * @param srcProjectId the id of the source project
	 * @param dstProjectId the id of the target project
	 */
	public static void fixDependencyMap(ProjectComponentSet pcs, HashMap dependencyMap, String srcProjectId, String dstProjectId)
	{
		fixDependencyMap(pcs, dependencyMap, srcProjectId, dstProjectId, false);
	}

	/**
	 * To fix the dependency mapping for a ProjectComponentSet.
	 * @param pcs Set of project components to revalidate against
	 * @param dependencyMap the map of the components that exists 
	 * @param srcProjectId the id of the source project
	 * @param dstProjectId the id of the target project
	 * @param targetIsTemplate if the target is a template or not
	 */
	public static void fixDependencyMap(ProjectComponentSet pcs, HashMap dependencyMap, String srcProjectId, String dstProjectId, boolean targetIsTemplate)
	{
		CommonTaskHelper.fixDependencyMap(pcs, dependencyMap, srcProjectId, dstProjectId, targetIsTemplate);
	}


	/**
	 * To test if the user (myUserId) is above the other user in the hieararchy.
	 * @param myUserId ID of the user who is trying to perform this work
	 * @param theirUserId ID of the user who the manager is trying to perform the review for
	 * @return true if they are above this user, false if they are not.
	 */
	public static boolean personUnderMyManagement(String myUserId, String theirUserId)
	{
		return CommonUserHelper.personUnderMyManagement(myUserId, theirUserId);
	}


	/**
	 * Determine if the user has an association with the project
	 * @param userId ID of the user to test
	 * @param projectId ID of the project to test
	 * @return true if the user has an association with the project
	 */
	public static boolean userHasAssociation(String userId, String projectId)
	{
		return CommonUserHelper.userHasAssociation(userId, projectId);
	}

	/**
	 * Get the custom category names from the passed in values, assume a comma delimited list of values.
	 * 
	 * @param skillClassIds IDs of the skill classes to get the names of.
	 * @return The associated category names for each of the skill classes.
	 */
	public static String getCustomCategoryNamesFromIds(String skillClassIds)
	{
		return CommonUserHelper.getCustomCategoryNamesFromIds(skillClassIds);
	}


	/**
	 * Returns the full name and department for the user. 
	 * @param userId ID of user to get the name for
	 * @return name with department info for the user
	 */
	public static String getFullNameDepartmentForUser(String userId)
	{
		return CommonUserHelper.getFullNameDepartmentForUser(userId);
	}

	/**
	 * Load a string version of the person as a delimited string
	 * @param userId ID of the the user to get the information from
	 * @param delimiter the delimiter, only its first character is used
	 * @return Delimited string version of the user 
	 */
	public static String getFullNameDepartmentForUser(String userId, String delimiter)
	{
		// Only the first character of the delimiter is used; an empty delimiter throws.
		return CommonUserHelper.getFullNameDepartmentForUser(userId, delimiter.charAt(0));
	}
	

	/**
	 * Get the user's full name (Last, First)
	 * @param userId ID of user to get the name for
	 * @return Last name, First name for the user
	 */
	public static String getFullNameForUser(String userId)
	{
		return CommonUserHelper.getFullNameForUser(userId);
	}

	/**
	 * Get the user's full name (First Last)
	 * @param userId ID of user to get the name for
	 * @return First and last name for the user
	 */
	public static String getFirstLastNameForUser(String userId)
	{
		return CommonUserHelper.getFirstLastNameForUser(userId);
	}

	/**
	 * Get escaped user's full name (Last, First)
	 * @param userId ID of user to get the name for
	 * @return Last name, First name for the user
	 */
	public static String getEscapedFullNameForUser(String userId)
	{
		return CommonUserHelper.getEscapedFullNameForUser(userId);
	}
	
	/**
	 * Get the user's department name
	 * @param userId ID of user to get the name for
	 * @return Department name
	 */
	public static String getDepartmentNameForUser(String userId)
	{
		return CommonUserHelper.getDepartmentNameForUser(userId);
	}
	
	/**
	 * To translate a vector into a delimited list of values.
	 * @param v data in the vector format to convert to a list
	 * @param d delimiter to put between the values
	 * @return delimited string of values
	 */
	public static String stringFromVector(Vector v, String d)
	{
		String result = "";
		
		if (v != null)
		{
			for (int i = 0; i < v.size(); i++)
			{
				// The delimiter goes only between items. An empty first item leaves result empty,
				// so the next item is added without a delimiter.
				String delimiter = (result.length() > 0 ? d : "") ;
				result += (delimiter + (String)v.get(i));
			}
		}
		
		return result;
	}
	
	/**
	 * To translate a core data id back to a readable value
	 * @param id to translate back to a string
	 * @return string version of the coredata ID for display on screen
	 */
	public static String getCoreDataId(String id)
	{
		String coreData = "";
		
		// Maps fixed core data ids to field names; an id not in this list returns an empty string,
		// and a null id throws.
		if (id.equals("000000000030"))
		{
			coreData = "ProjectDescription";
		}
		else if (id.equals("000000000012"))
		{
			coreData = "Type";
		}
		else if (id.equals("000000000011"))
		{
			coreData = "Department";
		}
		else if (id.equals("000000000013"))
		{
			coreData = "Group";
		}
		else if (id.equals("000000000010"))
		{
			coreData = "Status";
		}
		else if (id.equals("000000000102"))
		{
			coreData = "Confidentiality";
		}
		else if (id.equals("000000000021"))
		{
			coreData = "CompletionDate";
		}
		else if (id.equals("000000000022"))
		{
			coreData = "PlannedCost";
		}
		else if (id.equals("000000000023"))
		{
			coreData = "SpentCost";
		}
		else if (id.equals("000000000025"))
		{
			coreData = "SpentManHours";
		}
		else if (id.equals("000000000024"))
		{
			coreData = "PlannedManHours";
		}
		else if (id.equals("000000000020"))
		{
			coreData = "StartDate";
		}
		else if (id.equals("000000000110"))
		{
			coreData = "RequestorId";
		}
		else if (id.equals("000000000111"))
		{
			coreData = "SubmittedToId";
		}
		else if (id.equals("000000000112"))
		{
			coreData = "ManagerId";
		}
		else if (id.equals("000000000113"))
		{
			coreData = "OwnerId";
		}
		else if (id.equals("000000000114"))
		{
			coreData = "SponsorId";
		}
		else if (id.equals("000000000115"))
		{
			coreData = "MembersId";
		}
		
		return coreData;
	}

	/**
	 * To get a list of calendar month names for the user.   
	 * @param userId User who is getting the current months.
	 * @return array of calendar month names
	 */
	public static String[] getCalendarMonths(String userId)
	{
		return LocalizedDate.getMonths(userId);
	}
	
	/**
	 * To get the lang and country appended together from the user 
	 * @param userId User who is running the request
	 * @return string of lang_country
	 */
	public static String getLanguageCountryCode(String userId)
	{
		return LocaleInfo.getLanguageCountryCode(userId);
	}
	
	/**
	 * To get the decimal separator of the user's locale
	 * @param userId User who is viewing the graph
	 * @return decimal separator to use for the current locale
	 */
	public static String getDecimalSeparatorByUser(String userId)
	{
		Locale locale = LocaleInfo.getLocal(userId);
		return getDecimalSeparatorByLocale(locale);
	}
	
	/**
	 * To get the string form of the user's locale
	 * @param userId User to get the locale for
	 * @return locale string of the user
	 */
	public static String getUserLocalString(String userId)
	{
		Locale locale = LocaleInfo.getLocal(userId);
		return locale.toString();
	}

	/**
	 * To get the locale of the user
	 * @param userId the id of the use we want for locale
	 * @return locale of the user
	 */
	public static Locale getUserLocale(String userId)
	{
		return LocaleInfo.getLocal(userId);
	}
	
	/**
	 * To get the decimal separator of the passed locale
	 * @param locale the locale to get the separator for
	 * @return decimal separator to use for the current locale
	 */
	public static String getDecimalSeparatorByLocale(Locale locale)
	{
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
		// Wraps the single separator char in a String, for example "," for a German locale.
		return new String(new char[] {symbols.getDecimalSeparator()});		
	}
	
	/**
	 * Get the locale sensitive version of the week names
	 * @param userId User to get the locale from
	 * @param style display style
	 * @return Array of display string for each day (Index 1...7)
	 */
	public static String[] getDaysOfWeek(String userId, String style)
	{
		return LocalizedDate.getDaysOfWeek(userId, style);
	}

	/**
	 * Get the locale sensitive version of the week names
	 * @param userId User to get the locale from
	 * @return Array of display string for each day (Index 1...7)
	 */
	public static String[] getDaysOfWeek(String userId)
	{
		return LocalizedDate.getDaysOfWeek(userId);
	}

	/**
	 * To format a list of comma-delimited (1,2,3) to a list better understood by users in that locale
	 * @param indexList 1...7 strings
	 * @param userId User to get the locale from
	 * @param style display style, or null for the default
	 * @return display string for the List, or "N/A" if no valid day
	 */
	public static String formatWeekdays(String indexList, String userId, String style)
	{
		String[] days = null;
		if(style==null)
			days = getDaysOfWeek(userId);
		else
			days = getDaysOfWeek(userId, style);
		
		List<String> indexListVector = vectorFromList(indexList);
		int indexListVectorSize = indexListVector.size();
		
		boolean addedDay = false;
		// "N/A" is returned when no valid day index is found in the list.
		String formattedString = "N/A";
			
		for (int i = 0; i < indexListVectorSize; i++)
		{
			String id = indexListVector.get(i);
			int index = 0;
			try
			{
				index = Integer.parseInt(id);
			}
			catch(Exception e){}

			// Only indexes 1 to 7 are used, matching the days array, which is indexed from 1;
			// anything else, including text that does not parse and so stays 0, is skipped
			// silently.
			if (index > 0 && index < 8)
			{
				String day = days[index];
				if (!addedDay)
				{
					formattedString = day;
					addedDay = true;
				}
				else
				{
					formattedString += (", " + day);
				}
			}
		}		
		
		return formattedString;
	}

	/**
	 * To format a list of comma-delimited (1,2,3) to a list better understood by users in that locale
	 * @param indexList 1...7 strings
	 * @param userId User to get the locale from
	 * @return display string for the List
	 */
	public static String formatWeekdays(String indexList, String userId)
	{
		return formatWeekdays(indexList, userId, null);
	}


	
	/**
	 * Given a tagged amount, convert it based upon the user locale and currency settings.
	 * @param userId ID of the user to get the names format from. 
	 * @param taggedAmount String containing a money id and a decimal value.
	 * @return converted currency string, or empty string if taggedAmount is null
	 */
	public static String convertCurrency(String userId, String taggedAmount)
	{
		if (taggedAmount == null)
			return "";
		
		// Null returns an empty string before the currency code is called.
		return LocalizedCurrency.convertCurrency(userId, taggedAmount);
	}
	
	/**
	 * Return locally decimal formatted number.
	 * @param userId ID of the user to get the names format from. 
	 * @param number String containing a valid US decimal value (ie. 1340912.76)
	 * @return Decimal formatted number
	 */
	public static String formatDecimal(String userId, String number)
	{
		String formattedNumber = "";
		// An empty string returns empty; a null number throws here, unlike decimalNumber, which
		// checks for null.
		if (number.length() > 0)
		{
			Locale locale = LocaleInfo.getLocal(userId);
			java.text.NumberFormat df = java.text.DecimalFormat.getInstance(locale);
			// No grouping separators and exactly two fraction digits, so "1340912.756" formats as
			// "1340912.76" in a US locale.
			df.setGroupingUsed(false);
			df.setMinimumFractionDigits(2);
			df.setMaximumFractionDigits(2);
	
			try
			{
				double d = Double.parseDouble(number);
				formattedNumber = df.format(d);
			}
			catch(NumberFormatException nfe)
			{
				formattedNumber = df.format(0.0);
			}
		}
		
		return formattedNumber;
	}

	
	/**
	 * Given a number, convert it to a decimal string based upon the user local and decimal settings.
	 * @param userId ID of the user to get the names format from. 
	 * @param normNumber String containing a valid US decimal value (ie. 1340912.76)
	 * @return Decimal formatted number
	 */
	public static String decimalNumber(String userId, String normNumber)
	{
		Locale locale = LocaleInfo.getLocal(userId);
		return decimalNumber(locale, normNumber);
	}
	
	/**
	 * Given a number, convert it to a decimal string based upon the user local and decimal settings.
	 * @param userId ID of the user to get the names format from. 
	 * @param normNumber String containing a valid US decimal value (ie. 1340912.76)
	 * @param precision Desired precision
	 * @return Decimal formatted number
	 */
	public static String decimalNumber(String userId, String normNumber, int precision)
	{
		Locale locale = LocaleInfo.getLocal(userId);
		return decimalNumber(locale, normNumber, true, precision);
	}
	
	/**
	 * Given a number, convert it to a decimal string based upon the user local and decimal settings.
	 * @param locale Locale to get the number format from
	 * @param normNumber String containing a valid US decimal value (ie. 1340912.76)
	 * @return Decimal formatted number
	 */
	public static String decimalNumber(Locale locale, String normNumber)
	{
		return decimalNumber(locale, normNumber, true, 2);
	}	
	
	/**
	 * Does basic decimal formatting but without the grouping separators
	 * @param userId ID of the user to get the names format from. 
	 * @param normNumber Number to reformat
	 * @return Formatted decimal number
	 */
	public static String simpleDecimalNumber(String userId, String normNumber)
	{
		Locale locale = LocaleInfo.getLocal(userId);
		return decimalNumber(locale, normNumber, false, 2);
	}
	
	/**
	 * Given a number, convert it to a decimal string based upon the user local and decimal settings.
	 * @param locale Locale to get the separator from 
	 * @param normNumber String to covnert
	 * @param grouping Whether to group the digits or not
	 * @param precision Desired precision
	 * @return Decimal formatted number
	 */
	public static String decimalNumber(Locale locale, String normNumber, boolean grouping, int precision)
	{
		String localNumber = "";
		// Null or empty input gives an empty string, not a formatted zero.
		if (null != normNumber && normNumber.length() > 0)
		{
			java.text.NumberFormat df = java.text.DecimalFormat.getInstance(locale);
			java.text.NumberFormat ndf = java.text.DecimalFormat.getInstance(Locale.US);
			df.setGroupingUsed(grouping);
			df.setMinimumFractionDigits(precision);
			df.setMaximumFractionDigits(precision);

			try
			{
				// The input is parsed with US rules, so "1340912.76" is read correctly whatever
				// the target locale, then printed in that locale. For a German locale with
				// grouping on and precision 2 this gives "1.340.912,76".
				java.lang.Number d = ndf.parse(normNumber);
				localNumber = df.format(d.doubleValue());
			}
			catch(java.text.ParseException nfe)
			{
				localNumber = df.format(0.00);
			}
		}
		
		return localNumber;
	}
	
	/**
	 * To get the current effective currency symbol
	 * @param userId ID of the user who is running the command
	 * @return currency symbol
	 */
	public static String getCurrencySymbol(String userId)
	{
		return LocalizedCurrency.getCurrencySymbol(userId);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @return value from resource bundle properties
	 */
	public static String termFromResourceBundle(String userId, String topicId, String termId)
	{
		return CommonAdminHelper.termFromResourceBundle(userId, topicId, termId);
	}

	/**
	 * Return the name of the summary type
	 * 
	 * @param userId ID of the user to get the term for
	 * @param termId value to get from the resource bundle
	 * @return the associated value of the term or termId if unknown
	 */
	public static String getSummaryTypeNameFromResourceBundle(String userId, String termId)
	{
		// Spaces become underscores, then "ST_" is prefixed, so "Latest Value" is looked up as
		// "ST_Latest_Value".
		termId = termId.replace(" ", "_");
		String name = getTermFromResourceBundle(userId, "SummaryTypes", "ST_" + termId);

		// The resource lookup returns "UNKNOWN" for a missing key; the underscored termId is
		// returned instead of that marker.
		if ("UNKNOWN".equals(name))
			return termId;
		else
			return name;
	}

	/**
	 * Return the name of the response type
	 * 
	 * @param userId ID of the user to get the term for
	 * @param termId value to get from the resource bundle
	 * @return the associated value of the term or termId if unknown
	 */
	public static String getResponseTypeNameFromResourceBundle(String userId, String termId)
	{
		termId = termId.replace(" ", "_");
		// Response type names are looked up in the "SummaryTypes" topic as well, with the "RT_"
		// prefix.
		String name = getTermFromResourceBundle(userId, "SummaryTypes", "RT_" + termId);
		
		if ("UNKNOWN".equals(name))
			return termId;
		else
			return name;
	}
	
	/**
	 * To get a Core Data String from the resource bundle based upon the passed in parameter
	 * @param userId ID of the user to get the label for (handles languages)
	 * @param termId ID of the term to get a value for
	 * @return string containing the coredata name or the cleaned termId if there is no configured value
	 */
	public static String getCoreDataFromResourceBundle(String userId, String termId)
	{
		// Only encoded spaces and colons are replaced, so "Start%20Date" is looked up as
		// "Start_Date".
		termId = termId.replace("%20", "_");
		termId = termId.replace("%3A", "_");

		String name = getTermFromResourceBundle(userId, "CoreDataNames", termId);

		if ("UNKNOWN".equals(name))
			return termId;
		else
			return name;

	}
	
	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @return value from resource bundle properties
	 */
	public static String getTermFromResourceBundle(String topicId, String termId)
	{
		return getTermFromResourceBundle(TempoContext.getUserId(), topicId, termId);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @return value from resource bundle properties
	 */
	public static String getTermFromResourceBundle(String userId, String topicId, String termId)
	{
		return CommonAdminHelper.getTermFromResourceBundle(userId, topicId, termId);
	}
	
	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getTermFromResourceBundle(String topicId, String termId, Object param1)
	{
		return getTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, param1);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getTermFromResourceBundle(String userId, String topicId, String termId, Object param1)
	{
		return CommonAdminHelper.getTermFromResourceBundle(userId, topicId, termId, new Object[] {  param1  });
	}
	
	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getTermFromResourceBundle(String topicId, String termId, Object param1, Object param2)
	{
		return getTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, param1, param2);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getTermFromResourceBundle(String userId, String topicId, String termId, Object param1, Object param2)
	{
		return CommonAdminHelper.getTermFromResourceBundle(userId, topicId, termId, new Object[] {  param1, param2  });
	}
	
	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @param param3 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getTermFromResourceBundle(String topicId, String termId, Object param1, Object param2, Object param3)
	{
		return getTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, param1, param2, param3);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @param param3 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getTermFromResourceBundle(String userId, String topicId, String termId, Object param1, Object param2, Object param3)
	{
		return CommonAdminHelper.getTermFromResourceBundle(userId, topicId, termId, new Object[] {  param1, param2, param3  });
	}
	

	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @param param3 parameter for message formatting
	 * @param param4 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getTermFromResourceBundle(String topicId, String termId, Object param1, Object param2, Object param3, Object param4)
	{
		return getTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, param1, param2, param3, param4);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @param param3 parameter for message formatting
	 * @param param4 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getTermFromResourceBundle(String userId, String topicId, String termId, Object param1, Object param2, Object param3, Object param4)
	{
		return CommonAdminHelper.getTermFromResourceBundle(userId, topicId, termId, new Object[] {  param1, param2, param3, param4   });
	}
	
	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param params message formatting parameters
	 * @return value from resource bundle properties
	 */
	public static String getTermFromResourceBundle(String topicId, String termId, Object[] params)
	{
		return getTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, params);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param params message formatting parameters
	 * @return value from resource bundle properties
	 */
	public static String getTermFromResourceBundle(String userId, String topicId, String termId, Object[] params)
	{
		return CommonAdminHelper.getTermFromResourceBundle(userId, topicId, termId, params);
	}
	
	/**
	 * Generic call for new resource bundle utilization. URIEncode the value returned.
	 * 
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermFromResourceBundle(String topicId, String termId)
	{
		return getEncodedTermFromResourceBundle(TempoContext.getUserId(), topicId, termId);
	}

	/**
	 * Generic call for new resource bundle utilization. URIEncode the value returned.
	 * 
	 * @param userId user getting the topic and term from
	 * @param topicId topic
	 * @param termId term to lookup
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermFromResourceBundle(String userId, String topicId, String termId)
	{
		return CommonAdminHelper.getEncodedTermFromResourceBundle(userId, topicId, termId);
	}	
	
	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermFromResourceBundle(String topicId, String termId, Object param1)
	{
		return getEncodedTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, param1);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermFromResourceBundle(String userId, String topicId, String termId, Object param1)
	{
		return CommonAdminHelper.getEncodedTermFromResourceBundle(userId, topicId, termId, new Object[] {  param1  });
	}
	
	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermFromResourceBundle(String topicId, String termId, Object param1, Object param2)
	{
		return getEncodedTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, param1, param2);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermFromResourceBundle(String userId, String topicId, String termId, Object param1, Object param2)
	{
		return CommonAdminHelper.getEncodedTermFromResourceBundle(userId, topicId, termId, new Object[] {  param1, param2  });
	}
	
	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @param param3 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermFromResourceBundle(String topicId, String termId, Object param1, Object param2, Object param3)
	{
		return getEncodedTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, param1, param2, param3);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @param param3 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermFromResourceBundle(String userId, String topicId, String termId, Object param1, Object param2, Object param3)
	{
		return CommonAdminHelper.getEncodedTermFromResourceBundle(userId, topicId, termId, new Object[] {  param1, param2, param3  });
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @param param3 parameter for message formatting
	 * @param param4 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermFromResourceBundle(String topicId, String termId, Object param1, Object param2, Object param3, Object param4)
	{
		return getEncodedTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, param1, param2, param3, param4);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @param param3 parameter for message formatting
	 * @param param4 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermFromResourceBundle(String userId, String topicId, String termId, Object param1, Object param2, Object param3, Object param4)
	{
		return CommonAdminHelper.getEncodedTermFromResourceBundle(userId, topicId, termId, new Object[] {  param1, param2, param3, param4  });
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param params message formatting parameters
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermFromResourceBundle(String topicId, String termId, Object[] params)
	{
		return getEncodedTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, params);
	}

	/**
	 * Generic call for new resource bundle utilization (return encoded value)
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param params message formatting parameters
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermFromResourceBundle(String userId, String topicId, String termId, Object[] params)
	{
		return CommonAdminHelper.getEncodedTermFromResourceBundle(userId, topicId, termId, params);
	} 
		
	public static String displayTermFromResourceBundle(String topicId, String termId)
	{
		return displayTermFromResourceBundle(TempoContext.getUserId(), topicId, termId);
	}

	public static String displayTermFromResourceBundle(String userId, String topicId, String termId)
	{
		return CommonAdminHelper.displayTermFromResourceBundle(userId, topicId, termId);
	}

	

	public static String encodeJavaScriptString(String s)
	{
		return CommonAdminHelper.encodeJavaScriptString(s);
	}

	public static String encodeJavaScriptString2(String s)
	{
		return CommonAdminHelper.encodeJavaScriptString2(s);
	}



	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param params Array of parameters
	 * @return value from resource bundle properties
	 */
	public static String displayTermFromResourceBundle(String topicId, String termId, Object[] params)
	{
		return displayTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, params);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param params Array of parameters
	 * @return value from resource bundle properties
	 */
	public static String displayTermFromResourceBundle(String userId, String topicId, String termId, Object[] params)
	{
		return CommonAdminHelper.displayTermFromResourceBundle(userId, topicId, termId, params);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String displayTermFromResourceBundle(String topicId, String termId, Object param1)
	{
		return displayTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, param1);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String displayTermFromResourceBundle(String userId, String topicId, String termId, Object param1)
	{
		return CommonAdminHelper.displayTermFromResourceBundle(userId, topicId, termId, new Object[] {  param1  });
	}
	
	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String displayTermFromResourceBundle(String topicId, String termId, Object param1, Object param2)
	{
		return displayTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, param1, param2);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String displayTermFromResourceBundle(String userId, String topicId, String termId, Object param1, Object param2)
	{
		return CommonAdminHelper.displayTermFromResourceBundle(userId, topicId, termId, new Object[] {  param1, param2  });
	}
	
	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @param param3 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String displayTermFromResourceBundle(String topicId, String termId, Object param1, Object param2, Object param3)
	{
		return displayTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, param1, param2, param3);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @param param3 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String displayTermFromResourceBundle(String userId, String topicId, String termId, Object param1, Object param2, Object param3)
	{
		return CommonAdminHelper.displayTermFromResourceBundle(userId, topicId, termId, new Object[] {  param1, param2, param3  });
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @param param3 parameter for message formatting
	 * @param param4 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String displayTermFromResourceBundle(String topicId, String termId, Object param1, Object param2, Object param3, Object param4)
	{
		return displayTermFromResourceBundle(TempoContext.getUserId(), topicId, termId, param1, param2, param3, param4);
	}

	/**
	 * Generic call for new resource bundle utilization
	 * @param userId user getting the topic and term from
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @param param1 parameter for message formatting
	 * @param param2 parameter for message formatting
	 * @param param3 parameter for message formatting
	 * @param param4 parameter for message formatting
	 * @return value from resource bundle properties
	 */
	public static String displayTermFromResourceBundle(String userId, String topicId, String termId, Object param1, Object param2, Object param3, Object param4)
	{
		return CommonAdminHelper.displayTermFromResourceBundle(userId, topicId, termId, new Object[] {  param1, param2, param3, param4  });
	}
	
	/**
	 * Generic call for new resource bundle utilization (return unencoded value)
	 * @param locale the locale to get a translation for, or null for the default locale
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @return value from resource bundle properties
	 */
	public static String getTermDirectFromResourceBundle(Locale locale, String topicId, String termId)
	{
		// A null locale falls back to the JVM default locale, not the user's locale.
		if (locale == null)
			locale = Locale.getDefault();
		
		return CommonAdminHelper.getTermDirectFromResourceBundle(locale, topicId, termId);
	}

	/**
	 * Generic call for new resource bundle utilization. URIEncode the value returned (return encoded value)
	 * @param locale the locale to get a translation for, or null for the default locale
	 * @param topicId topic 
	 * @param termId term to lookup 
	 * @return value from resource bundle properties
	 */
	public static String getEncodedTermDirectFromResourceBundle(Locale locale, String topicId, String termId)
	{
		if (locale == null)
			locale = Locale.getDefault();
		
		return CommonAdminHelper.getEncodedTermDirectFromResourceBundle(locale, topicId, termId);
	}

	/**
	 * To know if the response type passed needs to be formatted as money
	 * @param type type to perform the testing on
	 * @return true if the response type is associated to any of the money response types
	 */
	public static boolean isCurrencyResponseType(String type)
	{
		// Only these three response type ids are treated as money.
		return (type.equals("000000000022") ||
				type.equals("000000000001") ||
				type.equals("000000000023"));
	}	
	
	/**
	 * Test to see if the project info value is computed.
	 * @param projectId id of the project to test
	 * @param infoId id of the value
	 * @return false if the cost is overridden at project level, or the summary type is not a sum or average
	 */
	public static boolean isProjectInfoComputed(String projectId, String infoId)
	{
		boolean result = true;
		Project project = null;
		
		// Each cost id is accepted both bare and with the "COREDATA_" prefix, so callers may pass
		// either form and get the same result.
		boolean isSpentCost = (infoId.equals("COREDATA_SpentCost") || infoId.equals("SpentCost"));
		boolean isPlannedCost = (infoId.equals("COREDATA_PlannedCost") || infoId.equals("PlannedCost"));
		boolean isRemainingCost = (infoId.equals("COREDATA_RemainingCost") || infoId.equals("RemainingCost"));
		
		// Cost ids take this branch even though they also start with "COREDATA", so they are
		// tested against the project override here rather than skipped by the else-if below.
		if (isSpentCost || isPlannedCost || isRemainingCost)
		{
			try
			{
				project = ServiceFactory.getInstance().getProjectService().getProject(projectId);

				if (project != null)
				{
					// Remaining cost has no override check, so it always stays computed unless the
					// project lookup throws before this point.
					if (isSpentCost)
					{
						if ("ProjectLevel".equals(project.getSCOverride()))
						{
							result = false;
						}
					}
					else if (isPlannedCost)
					{
						if ("ProjectLevel".equals(project.getPCOverride()))
						{
							result = false;
						}						
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (!infoId.startsWith("COMPUTATION") && !infoId.startsWith("COREDATA"))
		{
			// test the related summary type to see if it is a sum or average
			String responseSummaryCalc = getQuestionResponseSummaryCalculation(infoId);
			// An unknown question, or a summary type other than the three mapped ones, yields an
			// empty string here, which counts as not computed.
			result = (responseSummaryCalc.equals("SUM") || responseSummaryCalc.equals("AVERAGE"));
		}
		
		return result;
	}

	/**
	 * To create a LocalMoney object from a tagged amount
	 * @param taggedAmount the tagged amount to parse
	 * @return LocalMoney object to display
	 */
	public static LocalMoney getLocalMoney(String taggedAmount)
	{
		return LocalMoney.parse(taggedAmount);
	}
	
	
	/**
	 * To get the LegaQuestion Object for the passed question id.
	 * @param questionId id of the question
	 * @return legaquestion object associated with that id
	 */
	
	public static LegaQuestion getLegaQuestion(String questionId)
	{
		return SystemManager.getAdministrator().getITimpactAdminManager().getLegaQuestion(questionId);
	}
	
	/**
	 * To get the associated value of a <code>LegaSummary</code> calculation attached to a project with the question id.
	 * @param projectId id of the project
	 * @param questionId id of the question to get that summary type calculation for
	 * @return associated string value of the <code>LegaSummary</code>
	 */
	
	public static String getLegaSummary(String projectId, String questionId)
	{
		return SystemManager.getApplicationManager().getAppCube().getLegaSummaryValue(projectId, questionId);
	}


	/**
	 * <p>To examine the associated <code>LegaQuestion</code> with the current question id and 
	 * determine if the question is either a <code>Latest</code>, <code>Sum</code>, or <code>Average</code>.</p>
	 * 
	 * @param qId id of the question to get the summary calculation for
	 * @return the question summary calculation (LATEST, SUM, AVERAGE) or an empty string
	 */
	public static String getQuestionResponseSummaryCalculation(String qId)
	{
		String result = "";
		// The administrator's admin cube is fetched before AdminCube.isCluster() is read; the
		// returned cube itself is not used.
		SystemManager.getAdministrator().getAdminCube();
		LegaQuestion lq = null;
		
		// Outside a cluster the question comes from the admin manager; in a cluster it is read
		// through the DAO instead, so both paths must be kept in step when question storage
		// changes.
		if (!AdminCube.isCluster())
		{
			ITimpactAdminManager adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
			lq = adminManager.getLegaQuestion(qId);
		}
		else
		{
			lq = DatabaseDaoFactory.getInstance().getLegaQuestionDao().findById(qId);
		}

		if (lq != null)
		{
			if (lq.getLegaSummaryTypeId().equals("000000000004"))
			{
				result = "LATEST";
			}
			else if (lq.getLegaSummaryTypeId().equals("000000000002"))
			{
				result = "SUM";
			}
			else if (lq.getLegaSummaryTypeId().equals("000000000001"))
			{
				result = "AVERAGE";
			}
		}
		
		return result;
	}
	

	/**
	 * <p>To test if the question, computation or cost core data with the passed id is currency formatted.</p>
	 *    
	 * @param id id to test
	 * @return true if this is a question that is defined to be currency formatted
	 */
	public static boolean isCurrencyFormatted(String id)
	{
		boolean result = false;
		
		if (  id.equals("SpentCost") 		|| id.equals("COREDATA_SpentCost")   || 
				id.equals("PlannedCost") 	|| id.equals("COREDATA_PlannedCost") || 
				id.equals("RemainingCost")	|| id.equals("COREDATA_RemainingCost"))
		{
			result = true;
		}
		else if (id.startsWith("COMPUTATION"))
		{
			// Drops the first 12 characters, which is the length of "COMPUTATION" plus one
			// separator, so "COMPUTATION_000000000007" looks up "000000000007".
			id = id.substring(12);
			ITimpactAdminManager adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
			LegaComputation computation = adminManager.getLegaComputation(id);
			if (computation != null)
				result = computation.getFormatting().equals("000000000001");
		}
		else
		{
			ITimpactAdminManager adminManager = SystemManager.getAdministrator().getITimpactAdminManager();

			// Only 12-character ids are looked up as questions; any other id that is not a cost or
			// computation stays not currency formatted.
			if (id.length() == 12)
			{
				LegaQuestion question = adminManager.getLegaQuestion(id);

				if (question != null)
					result = (question.getFormatting().equals("000000000001"));

			}
		}

		return result;
	}
	
	/**
	 * <p>Get the value of the G_RESOURCE_REPORTS resource, which tells whether planned 
	 * values should be shown.</p>
	 * 
	 * @return 	the configured value, or "Off" if not set
	 */
	public static String displayResourcePlannedValue()
	{
		String displayPlanned = "Off";
		ITimpactAdminManager adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
		LegaResource lr = adminManager.getLegaResource("G_RESOURCE_REPORTS");

		if (lr != null)
			displayPlanned = lr.getValue();

		return displayPlanned;
	}

	
	
	/**
	 * To get back the task name with the id if applicable
	 * @param pc ProjectComponent to get the information from
	 * @return name of the task and the id
	 */
	public static String taskNameWithIdIfApplicable(ProjectComponent pc)
	{
		return CommonTaskHelper.taskNameWithIdIfApplicable(pc);
	}
	
	
	/**
	 * To get the export default file name based upon the current locale of the user
	 * @return the value of the TempoCore tempoexportfile property
	 */
	public static String getDefaultExportFileName()
	{
		return displayTermFromResourceBundle("TempoCore", "tempoexportfile");
	}
	
	
	/**
	 * To parse a search filter value and put the search values into the context.
	 * 
	 * @param searchFilter Search term to filter on in format FieldValue:SearchTerm
	 * @param context The context to put the variables into.
	 */
	public static void setSearchFilterContext(String searchFilter, Context context)
	{
		String searchTerm = "";
		String searchIn = "";

		// Needs a ':' in the value; a value with nothing after the colon may give a list of fewer
		// than two items, and get(1) would then throw.
		if (searchFilter.length() > 0 && searchFilter.indexOf(":") != -1)
		{
			List<String> searchInfo = parseList(searchFilter, ':');
			searchIn = searchInfo.get(0);
			searchTerm = searchInfo.get(1);
		}

		// Both keys are always put, as empty strings when no filter is given, so templates can
		// read them without a null check.
		context.put("searchTerm", searchTerm);
		context.put("searchIn", searchIn);
	}
	
	
	/**
	 * Instantiate a new Integer with a 0 value.
	 * 
	 * @return New integer with 0 value.
	 */
	public static Integer getNewInteger()
	{
		return new Integer(0);
	}
	

	/**
	 * To get the last day of the month
	 * @param datestring start date (inclusive)
	 * @return string containing the last date of the month
	 */
	public static String getEndOfMonthDate(String datestring)
	{
		String result = "";

		if (null != datestring && !datestring.equals(""))
		{
			String monthString = CommonFunctions.getMonth(datestring);
			String newMonthString = "";
			newMonthString = CommonFunctions.getMonth(datestring);

			// Steps forward one day at a time while the month is unchanged; result holds the last
			// date still inside the starting month. A date on the 1st of a 31-day month makes 31
			// dateAdd calls.
			while (monthString.equals(newMonthString))
			{
				result = datestring;
				datestring = CommonFunctions.dateAdd(datestring, "1");
				newMonthString = CommonFunctions.getMonth(datestring);
			}
		}

		return result;
	}
	
	/**
	 * To get a start of month date given a date passed in
	 * 
	 * @param datestring Current date
	 * @return The first date in the month.
	 */
	public static String getStartOfMonthDate(String datestring)
	{
		String result = "";
		if (null != datestring && !datestring.equals(""))
		{
			String monthString = CommonFunctions.getMonth(datestring);
			String newMonthString = "";
			newMonthString = CommonFunctions.getMonth(datestring);

			// Same walk as getEndOfMonthDate but backwards, so result ends on the first day of the
			// month.
			while (monthString.equals(newMonthString))
			{
				result = datestring;
				datestring = CommonFunctions.dateAdd(datestring, "-1");
				newMonthString = CommonFunctions.getMonth(datestring);
			}
		}
		return result;
	}	
	
	/**
	 * To get a <b>WEEK</b> start date
	 * @param datestring current day datestring
	 * @return start of the week datestring from current day.
	 */
	public static String getStartOfWeekDate(String datestring)
	{
		String result = datestring;

		if (null != datestring && !datestring.equals(""))
		{
			String day = CommonFunctions.getDayOfWeek(datestring);

			// Walks back to day "1" of the week; an empty day-of-week stops the loop so an
			// unparsable date cannot loop forever. The input is returned unchanged when it is
			// already day "1".
			while (!day.equals("1") && !day.equals(""))
			{
				datestring = CommonFunctions.dateAdd(datestring, "-1");
				result = datestring;
				day = CommonFunctions.getDayOfWeek(datestring);
			}
		}

		return result;
	}	

	/**
	 * To get a <b>WEEK</b> end date
	 * 
	 * @param datestring current day datestring
	 * @return end of the week datestring from current day.
	 */
	public static String getEndOfWeekDate(String datestring)
	{
		String result = datestring;

		if (null != datestring && !datestring.equals(""))
		{
			String day = CommonFunctions.getDayOfWeek(datestring);

			// Walks forward to day "7"; the empty-string check stops the loop the same way for an
			// unparsable date.
			while (!day.equals("7") && !day.equals(""))
			{
				datestring = CommonFunctions.dateAdd(datestring, "1");
				result = datestring;
				day = CommonFunctions.getDayOfWeek(datestring);
			}
		}

		return result;
	}

	/**
	 * To get the last work date no later than the end date, skipping weekend days and blackout dates
	 * of the calendar.
	 * 
	 * @param calendarId calendar id to test against
	 * @param endDate datestring to check against
	 * @return a string date no later than endDate
	 */
	public static String getTaskResourceLastWorkDate(String calendarId, String endDate)
	{
		String result = endDate;
		ResourceCalendar resCal = SystemManager.getAdministrator().getITimpactAdminManager().getResourceCalendar(calendarId);
		if(resCal!=null)
		{
			if(endDate!=null && !endDate.equals(""))
			{
				String day = CommonFunctions.getDayOfWeek(endDate);
				if(!day.equals(""))
				{
					// Moves back past weekend days and blackout dates; if every weekday were a
					// weekend day this loop would not end. The contains() calls are substring
					// matches on the stored strings.
					while(resCal.getWeekendDays().contains(day) || resCal.getBlackoutDates().contains(endDate))
					{
						endDate = CommonFunctions.dateAdd(endDate, "-1");
						result = endDate;
						day = CommonFunctions.getDayOfWeek(endDate);
					}					
				}
			}		
		}
		
		return result;
	}
	
	
	/**
	 * Return true if this is a possible work day given the current ResourceCalendar
	 * @param datestring date to test to see if it is a work day
	 * @param rc ResourceCalendar to use to determine if this is a work day.
	 * @return true if it is a work day, false otherwise
	 */
	public static boolean isWorkDay(String datestring, ResourceCalendar rc)
	{
		boolean isWeekend = false;
		boolean isBlackout = false;
		
		String day = CommonConvertHelper.getDayOfWeek(datestring);
		// With a null calendar every date counts as a work day.
		if(null!=rc)
		{
			// Blackout dates and weekend days are comma separated; blank entries from leading,
			// trailing or doubled commas are skipped.
			String[] blackouts = rc.getBlackoutDates().split(",");
			for(int b=0; b<blackouts.length && !isBlackout; b++)
			{
				if(!"".equals(blackouts[b]))
				{
					if(blackouts[b].compareTo(datestring)==0)
					{
						isBlackout = true;
					}
				}
			}
			// Weekend days are only checked when the date is not a blackout date, since either one
			// alone makes it a non-work day.
			if(!isBlackout)
			{
				String[] weekendDays = rc.getWeekendDays().split(",");
				for(int d=0; d<weekendDays.length && !isWeekend; d++)
				{
					if(!"".equals(weekendDays[d]))
					{
						if(weekendDays[d].equals(day))
						{
							isWeekend = true;
						}

					}
				}
			}
		}
		
		return (!isWeekend && !isBlackout);
	}
	
	/**
	 * To replace all matches of the regular expression pattern in the string.
	 * @param s source string to modify
	 * @param pattern regular expression to find
	 * @param with value to replace with
	 * @return the new string
	 */
	public static String replaceAll(String s, String pattern, String with)
	{
		return s.replaceAll(pattern, with);
	}
	
	/**
	 * To format a string that is delimited by '%0D%0A' into something that most HTML viewers can display properly.
	 * @param text the text string to process.
	 * @return new string will all %0D%0A values replaces with <br/>, or null if text is null.
	 */
	public static String formatEncodedTextForHTML(String text)
	{
		String formattedValue = null;
		if(text!=null)
		{
			// Only the CR LF pair is replaced; a lone %0A or %0D stays as it is.
			formattedValue = text.replaceAll("%0D%0A", "<br/>");
		}
		return formattedValue;
	}
	
	/**
	 * To be able tho check the cluster mode for front end development
	 * return cluster display mode
	 */
	public static boolean isCluster()
	{
		// As above, the admin cube is fetched before the static cluster flag is read; only the
		// flag is returned.
		SystemManager.getAdministrator().getAdminCube();
		return AdminCube.isCluster();
	}
	
	
	/**
	 * To convert a java.sql.Clob to java.lang.String.
	 * @param clobData Clob data to get the string value from.
	 * @return text string version of that Clob object, lines joined without separators.
	 */
	public static String convertClobToString(java.sql.Clob clobData)
	{
		String clobcontent = "";
		if (clobData == null)
			return "";
		try
		{
			BufferedReader re = new BufferedReader(clobData.getCharacterStream());
			String str;
			// readLine drops line breaks, so multi-line text comes back joined without them. Read
			// errors are printed and the text read so far is returned.
			while ((str = re.readLine()) != null)
			{
				clobcontent = clobcontent + str;
			}
		}
		catch (IOException ie)
		{
			ie.printStackTrace();
		}
		catch (SQLException se)
		{
			se.printStackTrace();
		}

		return clobcontent;
	}
	
	
    /**
     * To add a number of months to a date string
     * 
     * @param dateString date string to start from
     * @param numberOfMonth the number of month to add.
     * @return String with the single date
     */
	public static String monthAdd(String dateString, int numberOfMonth)
	{
		return ComputationMath.monthAdd(dateString, numberOfMonth);
	}
	
	/**
	 * To add a number of weeks to a date string
	 * 
	 * @param dateString date string to start from
	 * @param numberOfWeek the number of weeks to add
	 * @return String representation of the DateString
	 */
	public static String weekAdd(String dateString, int numberOfWeek)
	{
		return ComputationMath.weekAdd(dateString, numberOfWeek);
	}
	
	
	/**
	 * Get the HTML for the passed ids.
	 * 
	 * @param ids ids to get the HTML for
	 * @return HTML for the ids
	 */
	public static String getHtmlForIds(String ids)
	{
		return CommonFormatHelper.getHtmlForIds(ids);
	}
	
	/**
	 * Format the passed hours value for display.
	 * 
	 * @param hours to format
	 * @return formatted hours
	 */
	public static String formatHoursForDisplay(String hours)
	{
		return CommonFormatHelper.formatHoursForDisplay(hours);
	}

	/**
	 * Get the HTML for the ids of a list
	 * @param list to extract all the elements out of.
	 * @return list of html for the passed ids as a string
	 */
	public static String getHtmlForList(Collection<String> list)
	{
		return getHtmlForIds(StringUtil.convertListToCsv(list));
	}	
	
	/**
	 * To get the summary label of the question, or the custom label from the resource bundle if none
	 * @param userId ID of the user viewing the text
	 * @param lq question to get the label for
	 * @return summary label
	 */
	public static String getActualSummaryLabel(String userId, LegaQuestion lq)
	{
		// The stored summary label is unescaped first; an empty result falls back to the
		// "coredata.customlabel." key for the question id.
		String summaryLabel = lq.getSummaryLabel();
		summaryLabel = unescape(summaryLabel);
		if(summaryLabel!=null && !"".equals(summaryLabel))
		{
			return summaryLabel;
		}
		else
		{
			String key = "coredata.customlabel." + lq.getLegaQuestionId();
			return getTermFromResourceBundle(userId, "CustomLabels", key);
		}
	}

	/**
	 * To get the summary label of the question, or an empty string if unknown
	 * @param userId ID of the user viewing the text
	 * @param lq question to get the label for
	 * @return summary label
	 */
	public static String getSummaryLabel(String userId, LegaQuestion lq)
	{
		String label = getActualSummaryLabel(userId, lq);
		// The resource lookup signals a missing key with "UNKNOWN", which is turned into an empty
		// string here.
		if("UNKNOWN".equals(label))
		{
			return "";
		}
		else
		{
			return label;
		}
	}

	/**
	 * Remove a trailing "(...)" part off the end of a user's text string if the show name only preference is set
	 * @param userName name to remove the department off of
	 * @return new user name with the department removed
	 */
	public static String stripDepartment(String userName)
	{
		String retVal = userName.trim();
		
		// Only strips when the name ends in ')' and the show-name-only setting is on; a name that
		// is null throws on trim() before this check.
		if(LegatoConfig.isShowNameOnly() && retVal!=null && retVal.length()>0 && retVal.lastIndexOf(')')==(retVal.length()-1))
		{
			// Cuts at the last '(' and keeps the space before it, so "Smith, Ann (Sales)" becomes
			// "Smith, Ann ". A trailing ')' with no '(' would throw.
			retVal = retVal.substring(0, retVal.lastIndexOf('('));
		}
		return retVal;
	}
	
	/*
	 * @return List of user custom field names
	 */
	public static List<String> getUserCustomFieldNames(String locale)
	{
		// Six slots default to empty, so the list always has six entries in UCF1 to UCF6 order,
		// even when the lookup fails.
		String[] fieldNameArray = {"","","","","",""};
		
		try
		{
			Map<String, String> coreData = CommonAdminHelper.getCoreDataProperties(locale);
			
			fieldNameArray[0] = (coreData.get("UCF1") != null) ? coreData.get("UCF1") : "" ;
			fieldNameArray[1] = (coreData.get("UCF2") != null) ? coreData.get("UCF2") : "" ;
			fieldNameArray[2] = (coreData.get("UCF3") != null) ? coreData.get("UCF3") : "" ;
			fieldNameArray[3] = (coreData.get("UCF4") != null) ? coreData.get("UCF4") : "" ;
			fieldNameArray[4] = (coreData.get("UCF5") != null) ? coreData.get("UCF5") : "" ;
			fieldNameArray[5] = (coreData.get("UCF6") != null) ? coreData.get("UCF6") : "" ;			
			
		}
		catch(Exception e)
		{
			
		}

		List<String> fieldNames = new ArrayList<String>();
		fieldNames.add(fieldNameArray[0]);
		fieldNames.add(fieldNameArray[1]);
		fieldNames.add(fieldNameArray[2]);
		fieldNames.add(fieldNameArray[3]);
		fieldNames.add(fieldNameArray[4]);
		fieldNames.add(fieldNameArray[5]);
				
		return fieldNames;
	}
}
