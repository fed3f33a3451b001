/*
 * Holds the string ids for notification events, views, global and project-level permissions, user
 * assignments and associations, and builds from the view ids a grouped, labelled list for display.
 * Every id is a twelve-digit zero-padded string, and a view permission key is SYSTEM followed by a
 * view id. A static block fills one shared collection of those keys when the class loads, and
 * getViewIDs returns that collection. getViewName and getViewGroups each call init afresh. init
 * reads group titles from the administrator's ViewManager and a resource bundle, files each key
 * under a numbered heading through addView, and orders the groups from 1 to 7.
 */
package com.melvario.itimpact.helper;

import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.ViewManager;
import com.melvario.itimpact.data.ViewLabel;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance state; every member is static, so the class is used only through its constants
 * and static methods. The same twelve-digit value recurs across sections: "000000000001" is
 * STATUS_CHANGE, ACCESS_TRACKER_VIEW, PROJECT, ASSOCIATION and REQUESTOR. An id therefore has
 * meaning only together with the section or prefix it is used with.
 */
public class PolicyConstants {
	// notification overheads
	public static final String NOTIFICATION = "000000000003";

	// Notification events
	public static final String STATUS_CHANGE = "000000000001";
	public static final String GROUP_CHANGE = "000000000006";
	public static final String ORGANIZATION_CHANGE = "000000000011";
	public static final String TYPE_CHANGE = "000000000016";
	public static final String PROJECT_SUBMITTED_TO_CHANGE = "000000000021";
	public static final String PROJECT_MANAGER_CHANGE = "000000000026";
	public static final String PROJECT_REQUESTOR_CHANGE = "000000000031";

	public static final String PROJECT_SPONSOR_CHANGE = "000000000032";
	public static final String PROJECT_OWNER_CHANGE = "000000000033";

	public static final String PROJECT_EXTERNAL_DATE_DEPENDENCY_CHANGE = "000000000033";
	public static final String BUDGET_CHANGE = "000000000036";
	public static final String MAN_HOURS_CHANGE = "000000000038";
	public static final String DATE_CHANGE = "000000000041";
	public static final String OBJECTIVES_CHANGE = "000000000051";
	public static final String DESIGNATED_SUBMITTED_TO = "000000000056";
	public static final String DESIGNATED_REQUESTOR = "000000000061";
	public static final String DESIGNATED_MANAGER = "000000000066";

	public static final String DESIGNATED_SPONSOR = "000000000067";

	public static final String DESIGNATED_OWNER = "000000000068";

	public static final String THRESHOLD_ALERT = "000000000071";
	public static final String DESIGNATED_TASK_OWNER = "000000000076";
	public static final String NEW_PROJECT_CREATED = "000000000081";
	public static final String PROJECT_NAME_DESC_CHANGE = "000000000086";
	public static final String TASK_STATUS_DESC_CHANGE = "000000000091";
	public static final String TASK_ASSIGNMENT_CHANGE = "000000000096";
	public static final String TASK_RESOURCE_INFO_CHANGE = "000000000101";
	public static final String DEMAND_INFO_CHANGE = "000000000106";

	/**
	 * SYSTEM is the prefix of every view permission key built here. Both the static block and init
	 * write SYSTEM + id, so a lookup through getViewName must use that combined 24-character form.
	 */
	public static final String SYSTEM = "000000000002";

	// View identifiers
	public static final String ACCESS_TRACKER_VIEW = "000000000001";
	/**
	 * init files these tracker ids under the tracker heading, except the dashboard tab, which it
	 * files under the status heading.
	 */
	public static final String ACCESS_ALL_PROJECTS_VIEW = "000000000006";
	public static final String ACCESS_TRACKER_MY_TASKS_TAB = "000000000111";
	public static final String ACCESS_TRACKER_MY_TIMESHEET_TAB = "000000000116";
	public static final String ACCESS_TRACKER_MY_DASHBOARD_TAB = "000000000117";
	public static final String ACCESS_TRACKER_MY_DEMAND_ITEMS_TAB = "000000000118";

	/**
	 * Every execution view and tab id below goes under the execution heading in init, and the
	 * static block registers the same set.
	 */
	public static final String ACCESS_EXECUTION_VIEW = "000000000011";
	public static final String ACCESS_EXECUTION_VIEW_RESOURCE_BALANCING_TAB = "000000000121";
	public static final String ACCESS_EXECUTION_VIEW_EXPIRED_TASKS_TAB = "000000000126";
	public static final String ACCESS_EXECUTION_VIEW_TASK_OWNERS_TAB = "000000000131";
	public static final String ACCESS_EXECUTION_VIEW_TIMESHEETS_TAB = "000000000201";
	public static final String ACCESS_EXECUTION_VIEW_GANTT_TAB = "000000000202";
	public static final String ACCESS_EXECUTION_VIEW_TEMPLATES_TAB = "000000000203";
	public static final String ACCESS_EXECUTION_VIEW_RELATIONSHIP_DIAGRAM_TAB = "000000000241";
	public static final String ACCESS_EXECUTION_VIEW_STORY_TREE_TAB = "000000000242";
	public static final String ACCESS_EXECUTION_VIEW_PRODUCT_BACKLOG_TAB = "000000000243";
	public static final String ACCESS_EXECUTION_VIEW_SPRINT_PLANNING_TAB = "000000000244";
	public static final String ACCESS_EXECUTION_VIEW_TEAMBOARD_TAB = "000000000245";
	public static final String ACCESS_EXECUTION_VIEW_TASK_MANAGEMENT_TAB = "000000000255";

	/**
	 * init files the business value ids under the impact heading, except the timeline tab, which
	 * it files under the business alignment heading.
	 */
	public static final String ACCESS_BUSINESS_VALUE_VIEW = "000000000016";
	public static final String ACCESS_BUSINESS_VALUE_VIEW_TIMELINE_TAB = "000000000136";
	public static final String ACCESS_BUSINESS_VALUE_VIEW_RELATIONSHIP_DIAGRAM_TAB = "000000000236";

	public static final String ACCESS_BUSINESS_ALIGNMENT_VIEW = "000000000021";
	public static final String ACCESS_BUSINESS_ALIGNMENT_VIEW_BALANCED_SCORECARD_TAB = "000000000146";
	public static final String ACCESS_BUSINESS_ALIGNMENT_VIEW_PORTFOLIO_BALANCING_TAB = "000000000151";
	public static final String ACCESS_BUSINESS_ALIGNMENT_VIEW_BUBBLE_CHART_TAB = "000000000221";
	public static final String ACCESS_BUSINESS_ALIGNMENT_VIEW_PORTFOLIO_METRICS_TAB = "000000000222";
	public static final String ACCESS_BUSINESS_ALIGNMENT_VIEW_RELATIONSHIP_DIAGRAM_TAB = "000000000231";
	/**
	 * This tab is named for the business value view but declared among the alignment ids. init
	 * files it under the impact heading with the business value view.
	 */
	public static final String ACCESS_BUSINESS_VALUE_VIEW_DEMANDS_TAB = "000000000012";
	public static final String ACCESS_BUSINESS_ALIGNMENT_VIEW_RESOURCES_TAB = "000000000226";
	public static final String ACCESS_BUSINESS_ALIGNMENT_VIEW_ALM_REPORTS_TAB = "000000000227";

	/**
	 * init builds the administration group first, under heading 7, but appends it to viewGroups
	 * last.
	 */
	public static final String ACCESS_ADMINISTRATION_VIEW = "000000000026";
	public static final String ACCESS_ADMINISTRATION_VIEW_RESOURCES_TAB = "000000000161";
	public static final String ACCESS_ADMINISTRATION_VIEW_TEMPLATES_TAB = "000000000163";
	public static final String ACCESS_ADMINISTRATION_VIEW_WORKFLOW_TAB = "000000000166";
	public static final String ACCESS_ADMINISTRATION_VIEW_COREDATA_TAB = "000000000171";
	public static final String ACCESS_ADMINISTRATION_VIEW_FORMS_TAB = "000000000176";
	public static final String ACCESS_ADMINISTRATION_VIEW_COMPUTATIONS_TAB = "000000000181";
	public static final String ACCESS_ADMINISTRATION_VIEW_USERS_TAB = "000000000186";
	public static final String ACCESS_ADMINISTRATION_VIEW_TEAMS_TAB = "000000000187";
	public static final String ACCESS_ADMINISTRATION_VIEW_POLICY_TAB = "000000000191";
	public static final String ACCESS_ADMINISTRATION_VIEW_SETTINGS_TAB = "000000000196";
	public static final String ACCESS_ADMINISTRATION_VIEW_DEMAND_FORMS = "000000000198";
	public static final String ACCESS_ADMINISTRATION_VIEW_VIEWS_TAB = "000000000199";

	/**
	 * Project page ids form the group that init places first in viewGroups.
	 */
	public static final String ACCESS_PROJECT_PAGE_GENERAL_INFO_PAGE = "000000000500";
	public static final String ACCESS_PROJECT_PAGE_FORM_SUMMARY_PAGE = "000000000505";
	public static final String ACCESS_PROJECT_PAGE_PROJECT_REPORT_PAGE = "000000000510";
	public static final String ACCESS_PROJECT_PAGE_WBS_PAGE = "000000000515";
	public static final String ACCESS_PROJECT_PAGE_DEPENDENCIES_PAGE = "000000000520";
	public static final String ACCESS_PROJECT_PAGE_DISCUSSION_PAGE = "000000000525";
	public static final String ACCESS_PROJECT_PAGE_ALL_CHANGES_PAGE = "000000000530";
	public static final String ACCESS_PROJECT_PAGE_INSTRUCTIONS_PAGE = "000000000535";
	public static final String ACCESS_PROJECT_PAGE_ALM_REPORT_PAGE = "000000000541";

	// global items
	public static final String MANAGE_USER_ACCOUNT = "000000000056";
	/**
	 * Global permission ids share the same twelve-digit space as view and event ids, so values
	 * collide across sections. For example, CREATE_PROJECT and OBJECTIVES_CHANGE are both
	 * "000000000051", so callers must keep the sections apart.
	 */
	public static final String MANAGE_USER_INFORMATION = "000000000216";
	public static final String SET_HEALTH_THRESHOLDS = "000000000091";
	public static final String MANAGE_PROFILES_FORMS_QUESTIONS = "000000000081";
	public static final String MANAGE_ROLE_POLICIES = "000000000086";
	public static final String MANAGE_DEPARTMENT_VALUES = "000000000071";
	public static final String USE_NEW_REQUEST_WIZARD = "000000000041";
	public static final String MANAGE_STATUS_VALUES = "000000000076";
	public static final String MANAGE_CORE_DATA = "000000000106";
	public static final String CREATE_PROJECT = "000000000051";
	public static final String MANAGE_PROFILE_DATA_AGING_THRESHOLDS = "000000000096";
	public static final String MANAGE_BUSINESS_OBJECTIVES = "000000000046";
	public static final String MANAGE_TYPE_VALUES = "000000000061";
	public static final String MANAGE_TEMPLATES = "000000000063";
	public static final String CAN_MANAGE_WORKFLOW_SUBMISSION_RULES = "000000000101";
	public static final String MANAGE_GROUPS = "000000000066";
	public static final String EXPORT_PORTFOLIOS = "000000000206";
	public static final String MANAGE_CUSTOM_CATEGORIES = "000000000211";
	public static final String DONT_USE_MAX_PAGE_SIZE_LIMIT = "000000000246";
	public static final String MANAGABLE_CUSTOM_CATEGORIES = "000000000251";
	public static final String APPROVE_ALL_TIMESHEETS = "000000000300";
	public static final String APPROVE_DEPARTMENT_TIMESHEETS = "000000000301";
	public static final String APPROVE_COSTCENTER_TIMESHEETS = "000000000302";
	public static final String APPROVE_MANAGEMENT_TIMESHEETS = "000000000303";
	public static final String CAN_SEND_SYSTEM_EMAILS = "000000000304";
	public static final String CAN_MANAGE_GLOBAL_DOCUMENTS = "000000000305";
	public static final String SEE_PROJECT_SENSITIVE_DATA = "000000000113";
	public static final String MANAGE_GLOBAL_REPORTS = "000000000114";
	public static final String SEE_LABOR_RATES = "000000000115";
	
	public static final String MANAGE_RESOURCE_CALENDARS = "000000000540";
		
	public static final String ACCESS_USER_DIRECTORY = "000000000601";
	
	public static final String ACCESS_BATCH_CHANGES = "000000000602";

	public static final String ACCESS_LICENSE_EXPIRE_ALERT = "000000000610";
	public static final String SPECIFY_TRACKING = "000000000611";
	public static final String LIMIT_USERS_BY_ORGANIZATION = "000000000612";

	// project level items
	public static final String PROJECT = "000000000001";
	/**
	 * Project-level ids also overlap the global ones by value; SPECIFY_TYPE and
	 * USE_NEW_REQUEST_WIZARD are both "000000000041". A check must therefore know which level it
	 * is querying.
	 */
	public static final String COPY_PROJECT = "000000000010";
	public static final String DELETE_PROJECT = "000000000011";
	public static final String DESIGNATE_REQUESTOR = "000000000016";
	public static final String DESIGNATE_SPONSOR = "000000000017";
	public static final String DESIGNATE_OWNER = "000000000019";
	public static final String DESIGNATE_MANAGER = "000000000021";
	public static final String DESIGNATE_SUBMITTED_TO = "000000000023";
	public static final String SPECIFY_TOTAL_SPENT_MANHOURS = "000000000026";
	public static final String SPECIFY_TOTAL_SPENT_BUDGET = "000000000031";
	public static final String SPECIFY_TASK_DATES = "000000000036";
	public static final String SPECIFY_TYPE = "000000000041";
	public static final String SPECIFY_GROUP = "000000000046";
	public static final String SPECIFY_PROCESS = "000000000047";
	
	
	public static final String SPECIFY_ORGANIZATION = "000000000051";
	public static final String SPECIFY_STATUS = "000000000056";
	public static final String MANAGE_HEALTH = "000000000061";
	public static final String EDIT_PROJECT_DESCRIPTION = "000000000066";
	public static final String EDIT_PROJECT_NAME = "000000000071";
	public static final String MANAGE_TASKS = "000000000074";
	public static final String SPECIFY_STATUS_CALENDAR = "000000000075";
	public static final String PERMITTED_STATUS_VALUES = "000000000076";
	public static final String PERMITTED_TYPE_VALUES = "000000000081";
	public static final String PERMITTED_PROCESS_VALUES = "000000000510";
	
	

	public static final String CONFIRM_PROGRESS = "000000000086";
	public static final String VIEW_PROJECT = "000000000096";
	public static final String DESIGNATE_TEAM_MEMBERS = "000000000101";
	public static final String VIEW_CONFIDENTIAL_PROJECT = "000000000104";
	public static final String SPECIFY_CONFIDENTIALITY = "000000000106";
	public static final String SPECIFY_DEPENDENCY = "000000000108";
	public static final String SPECIFY_NOTIFICATION_RECIPIENTS = "000000000110";
	public static final String SPECIFY_CUSTOM_CATEGORY_VALUES = "000000000112";

	// User project assignments
	public static final String CAN_BE_MANAGER = "000000000131";
	/**
	 * CAN_BE_MANAGER has the same value as ACCESS_EXECUTION_VIEW_TASK_OWNERS_TAB, "000000000131",
	 * but belongs to a separate section.
	 */
	public static final String CAN_BE_SPONSOR = "000000000133";
	public static final String CAN_BE_OWNER = "000000000134";
	public static final String CAN_BE_REQUESTOR = "000000000136";
	public static final String CAN_BE_SUBMITTED_TO = "000000000138";

	// Agile management
	public static final String MANAGE_BACKLOGS = "000000000139";
	public static final String MANAGE_STORIES = "000000000140";
	public static final String MANAGE_SPRINTS = "000000000141";
	public static final String MANAGE_RELEASES = "000000000142";
	public static final String MANAGE_DEMAND_ITEMS = "000000000143";
	public static final String MANAGE_OBSTACLES = "000000000144";
	
	// Item permissions
	public static final String INV_STATUS = "000000000002";
	public static final String INV_TYPE = "000000000003";
	
	// User associations
	public static final String ASSOCIATION = "000000000001";
	/**
	 * REQUESTOR has the same value as ASSOCIATION. The kinds from REQUESTOR to TEAM_MEMBER run
	 * consecutively from 1 to 7.
	 */
	public static final String REQUESTOR = "000000000001";
	public static final String IT_MANAGER = "000000000002";
	public static final String SAME_ORGANIZATION = "000000000003";
	public static final String SUBMITTED_TO = "000000000004";
	public static final String SPONSOR = "000000000005";
	public static final String OWNER = "000000000006";
	public static final String TEAM_MEMBER = "000000000007";

	/**
	 * Shared list of every view permission key. The static block fills it once at class load and
	 * nothing here rebuilds it. As an ArrayList it keeps insertion order and makes no duplicate
	 * check.
	 */
	private static final Collection <String> views = new ArrayList<String> ();
	
	static {
		// collect majority of ids for view permissions
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW);
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW_COMPUTATIONS_TAB);
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW_COREDATA_TAB);
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW_FORMS_TAB);
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW_RESOURCES_TAB);
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW_TEMPLATES_TAB);
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW_POLICY_TAB);
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW_SETTINGS_TAB);
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW_USERS_TAB);
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW_TEAMS_TAB);
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW_WORKFLOW_TAB);
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW_DEMAND_FORMS);
		views.add(SYSTEM + ACCESS_ADMINISTRATION_VIEW_VIEWS_TAB);
		// Each entry is SYSTEM + view id. For instance, SYSTEM + ACCESS_ALL_PROJECTS_VIEW gives
		// "000000000002" + "000000000006" = "000000000002000000000006". init builds keys the same
		// way, so any entry here can be passed to getViewName.
		views.add(SYSTEM + ACCESS_ALL_PROJECTS_VIEW);
		views.add(SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW);
		views.add(SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_BALANCED_SCORECARD_TAB);
		views.add(SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_PORTFOLIO_BALANCING_TAB);
		views.add(SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_BUBBLE_CHART_TAB);
		views.add(SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_RESOURCES_TAB);
		views.add(SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_PORTFOLIO_METRICS_TAB);
		views.add(SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_RELATIONSHIP_DIAGRAM_TAB);
		views.add(SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_ALM_REPORTS_TAB);
		views.add(SYSTEM + ACCESS_BUSINESS_VALUE_VIEW);
		views.add(SYSTEM + ACCESS_BUSINESS_VALUE_VIEW_TIMELINE_TAB);
		views.add(SYSTEM + ACCESS_BUSINESS_VALUE_VIEW_RELATIONSHIP_DIAGRAM_TAB);
		views.add(SYSTEM + ACCESS_BUSINESS_VALUE_VIEW_DEMANDS_TAB);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW_EXPIRED_TASKS_TAB);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW_RESOURCE_BALANCING_TAB);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW_TASK_OWNERS_TAB);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW_TIMESHEETS_TAB);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW_GANTT_TAB);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW_TEMPLATES_TAB);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW_RELATIONSHIP_DIAGRAM_TAB);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW_PRODUCT_BACKLOG_TAB);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW_SPRINT_PLANNING_TAB);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW_STORY_TREE_TAB);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW_TEAMBOARD_TAB);
		views.add(SYSTEM + ACCESS_EXECUTION_VIEW_TASK_MANAGEMENT_TAB);
		views.add(SYSTEM + ACCESS_TRACKER_VIEW);
		views.add(SYSTEM + ACCESS_TRACKER_MY_TASKS_TAB);
		views.add(SYSTEM + ACCESS_TRACKER_MY_TIMESHEET_TAB);
		views.add(SYSTEM + ACCESS_TRACKER_MY_DASHBOARD_TAB);
		views.add(SYSTEM + ACCESS_TRACKER_MY_DEMAND_ITEMS_TAB);
		// Every key added in this block also appears in exactly one group built by init. A caller
		// walking this collection can therefore resolve each key to a heading.
		views.add(SYSTEM + ACCESS_PROJECT_PAGE_GENERAL_INFO_PAGE);
		views.add(SYSTEM + ACCESS_PROJECT_PAGE_FORM_SUMMARY_PAGE);
		views.add(SYSTEM + ACCESS_PROJECT_PAGE_PROJECT_REPORT_PAGE);
		views.add(SYSTEM + ACCESS_PROJECT_PAGE_DEPENDENCIES_PAGE);
		views.add(SYSTEM + ACCESS_PROJECT_PAGE_DISCUSSION_PAGE);
		views.add(SYSTEM + ACCESS_PROJECT_PAGE_WBS_PAGE);
		views.add(SYSTEM + ACCESS_PROJECT_PAGE_ALL_CHANGES_PAGE);
		views.add(SYSTEM + ACCESS_PROJECT_PAGE_ALM_REPORT_PAGE);
	}
	
	
	/**
	 * Returns the shared static collection itself, so a change made through the result is seen by
	 * every later caller. Unlike getViewGroups, it needs no ViewManager and works as soon as the
	 * class is loaded.
	 */
	public static Collection <String> getViewIDs() {
		return views;
	}
	
	/**
	 * Appends key to the group list and maps it to that group's heading text, in containers the
	 * caller owns. If a key is added twice, the list holds it twice and the map keeps the later
	 * heading.
	 */
	private static void addView (final String viewName, final String key, final List <String> keys, final Map <String, String> viewNameMap) {
		keys.add(key);
		viewNameMap.put(key, viewName);
	}
	
	/**
	 * Fills the two caller-supplied containers: viewGroups receives seven lists, and viewNameMap
	 * maps each key to the heading of its group. Each inner list starts with its heading string,
	 * followed by its keys in insertion order, so index 0 is always a title and never a key.
	 * Groups are built in the order 7, 3, 6, 5, 4, 2, 1 but appended in the order 1 to 7 at the
	 * end, so the build order does not affect what callers see. Nothing is cached; every call
	 * reads the labels again.
	 */
	private static void init (final List <List<String>> viewGroups, final Map <String, String> viewNameMap) {
		final ViewManager vm = SystemManager.getAdministrator().getViewManager();
		// Titles are fetched from the administrator's ViewManager at call time, so a changed label
		// shows on the next call. The project page title comes from the resource bundle instead.
		final ViewLabel my = vm.getViewLabel("000000000000");
		final ViewLabel sv = vm.getViewLabel("000000000005");
		final ViewLabel ex = vm.getViewLabel("000000000010");
		final ViewLabel iv = vm.getViewLabel("000000000020");
		final ViewLabel ba = vm.getViewLabel("000000000015");
		final ViewLabel ad = vm.getViewLabel("000000000025");
		
		// 7. administration
		final List <String> avl = new ArrayList <String> ();
		// The heading is the number plus the label's displayed name, such as "7. " followed by the
		// administration label's text. The number fixes the visible order and matches the group's
		// position in viewGroups: heading 7 ends up at index 6.
		final String adminVL = "7. " + ad.getDisplayedName();
		avl.add(adminVL);
		// Every addView call in a block passes the same heading and list, so each key is recorded
		// once, under its own group.
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW, avl, viewNameMap);
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW_COMPUTATIONS_TAB, avl, viewNameMap);
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW_COREDATA_TAB, avl, viewNameMap);
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW_FORMS_TAB, avl, viewNameMap);
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW_RESOURCES_TAB, avl, viewNameMap);
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW_TEMPLATES_TAB, avl, viewNameMap);
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW_POLICY_TAB, avl, viewNameMap);
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW_SETTINGS_TAB, avl, viewNameMap);
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW_USERS_TAB, avl, viewNameMap);
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW_TEAMS_TAB, avl, viewNameMap);
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW_WORKFLOW_TAB, avl, viewNameMap);
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW_DEMAND_FORMS, avl, viewNameMap);
		addView(adminVL, SYSTEM + ACCESS_ADMINISTRATION_VIEW_VIEWS_TAB, avl, viewNameMap);
		
		// 3. status
		final List <String> syl = new ArrayList <String> ();
		final String statusVL = "3. " + sv.getDisplayedName();
		syl.add(statusVL);
		// The status group takes the all-projects view and the tracker dashboard tab, which come
		// from two different id sections.
		addView(statusVL, SYSTEM + ACCESS_ALL_PROJECTS_VIEW, syl, viewNameMap);
		addView(statusVL, SYSTEM + ACCESS_TRACKER_MY_DASHBOARD_TAB, syl, viewNameMap);
		
		// 6. business alignment
		final List <String> bavl = new ArrayList <String> ();
		final String alignVL = "6. " + ba.getDisplayedName();
		bavl.add(alignVL);
		addView(alignVL, SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW, bavl, viewNameMap);
		addView(alignVL, SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_BALANCED_SCORECARD_TAB, bavl, viewNameMap);
		addView(alignVL, SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_PORTFOLIO_BALANCING_TAB, bavl, viewNameMap);
		// The business value timeline tab goes under the alignment heading, not under the impact
		// heading below, so getViewName returns the alignment heading for it.
		addView(alignVL, SYSTEM + ACCESS_BUSINESS_VALUE_VIEW_TIMELINE_TAB, bavl, viewNameMap);
		addView(alignVL, SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_BUBBLE_CHART_TAB, bavl, viewNameMap);
		addView(alignVL, SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_RESOURCES_TAB, bavl, viewNameMap);
		addView(alignVL, SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_RELATIONSHIP_DIAGRAM_TAB, bavl, viewNameMap);
		addView(alignVL, SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_PORTFOLIO_METRICS_TAB, bavl, viewNameMap);
		addView(alignVL, SYSTEM + ACCESS_BUSINESS_ALIGNMENT_VIEW_ALM_REPORTS_TAB, bavl, viewNameMap);
		
		// 5. impact
		final List <String> mvl = new ArrayList <String> ();
		// The impact heading uses iv's displayed name. Its group holds the business value view and
		// two of that view's tabs.
		final String impactVL = "5. " + iv.getDisplayedName();
		mvl.add(impactVL);
		addView(impactVL, SYSTEM + ACCESS_BUSINESS_VALUE_VIEW, mvl, viewNameMap);
		addView(impactVL, SYSTEM + ACCESS_BUSINESS_VALUE_VIEW_RELATIONSHIP_DIAGRAM_TAB, mvl, viewNameMap);
		addView(impactVL, SYSTEM + ACCESS_BUSINESS_VALUE_VIEW_DEMANDS_TAB, mvl, viewNameMap);		
		
		// 4. execution
		final List <String> evl = new ArrayList <String> ();
		// The execution group holds its main view and twelve tabs, the largest group after
		// administration.
		final String execVL = "4. " + ex.getDisplayedName();
		evl.add(execVL);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW, evl, viewNameMap);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW_EXPIRED_TASKS_TAB, evl, viewNameMap);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW_RESOURCE_BALANCING_TAB, evl, viewNameMap);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW_TASK_OWNERS_TAB, evl, viewNameMap);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW_TIMESHEETS_TAB, evl, viewNameMap);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW_GANTT_TAB, evl, viewNameMap);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW_TEMPLATES_TAB, evl, viewNameMap);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW_RELATIONSHIP_DIAGRAM_TAB, evl, viewNameMap);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW_PRODUCT_BACKLOG_TAB, evl, viewNameMap);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW_SPRINT_PLANNING_TAB, evl, viewNameMap);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW_STORY_TREE_TAB, evl, viewNameMap);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW_TEAMBOARD_TAB, evl, viewNameMap);
		addView(execVL, SYSTEM + ACCESS_EXECUTION_VIEW_TASK_MANAGEMENT_TAB, evl, viewNameMap);

		// 2. my tracker
		final List <String> tvl = new ArrayList <String> ();
		// The tracker group takes the tracker view and three of its tabs; the fourth tab is in the
		// status group above.
		final String trackerVL = "2. " + my.getDisplayedName();
		tvl.add(trackerVL);
		addView(trackerVL, SYSTEM + ACCESS_TRACKER_VIEW, tvl, viewNameMap);
		addView(trackerVL, SYSTEM + ACCESS_TRACKER_MY_TASKS_TAB, tvl, viewNameMap);
		addView(trackerVL, SYSTEM + ACCESS_TRACKER_MY_TIMESHEET_TAB, tvl, viewNameMap);
		addView(trackerVL, SYSTEM + ACCESS_TRACKER_MY_DEMAND_ITEMS_TAB, tvl, viewNameMap);

		// 1. project page
		final List <String> pl = new ArrayList <String> ();
		// This heading is read from the AdminDialogs bundle under policyviews.viewprojectpage, not
		// from a ViewLabel.
		final String projectPageVL = "1. " + CommonFunctions.getTermFromResourceBundle("AdminDialogs", "policyviews.viewprojectpage");
		pl.add(projectPageVL);
		addView(projectPageVL, SYSTEM + ACCESS_PROJECT_PAGE_GENERAL_INFO_PAGE, pl, viewNameMap);
		addView(projectPageVL, SYSTEM + ACCESS_PROJECT_PAGE_FORM_SUMMARY_PAGE, pl, viewNameMap);
		addView(projectPageVL, SYSTEM + ACCESS_PROJECT_PAGE_PROJECT_REPORT_PAGE, pl, viewNameMap);
		addView(projectPageVL, SYSTEM + ACCESS_PROJECT_PAGE_WBS_PAGE, pl, viewNameMap);
		addView(projectPageVL, SYSTEM + ACCESS_PROJECT_PAGE_DEPENDENCIES_PAGE, pl, viewNameMap);
		addView(projectPageVL, SYSTEM + ACCESS_PROJECT_PAGE_DISCUSSION_PAGE, pl, viewNameMap);
		addView(projectPageVL, SYSTEM + ACCESS_PROJECT_PAGE_ALL_CHANGES_PAGE, pl, viewNameMap);
		addView(projectPageVL, SYSTEM + ACCESS_PROJECT_PAGE_ALM_REPORT_PAGE, pl, viewNameMap);
		
		// groups in display order
		viewGroups.add(pl);
		viewGroups.add(tvl);
		viewGroups.add(syl);
		viewGroups.add(evl);
		viewGroups.add(mvl);
		viewGroups.add(bavl);
		viewGroups.add(avl);
	}
	
	/**
	 * Builds all groups and the key-to-heading map on every call, then looks up one key. The key
	 * must be in the full SYSTEM + id form. A bare view id, a heading string or an unknown key
	 * gets null from the HashMap. Because init queries ViewManager each time, repeated calls
	 * repeat that work.
	 */
	public static String getViewName (final String key) {
		// what permission id corresponds to the view: and what view options does it have?
		final List <List <String>> viewGroups = new ArrayList <List <String>> ();
		final Map <String, String> viewNameMap = new HashMap <String, String> ();
		init(viewGroups, viewNameMap);
		return viewNameMap.get(key);
	}

	/**
	 * Returns freshly built lists on each call, so a caller may change them without affecting
	 * other callers. Each inner list holds its heading first, then its keys. A key's heading can
	 * be read from index 0 of its list or obtained through getViewName. The map built alongside is
	 * discarded.
	 */
	public static List <List <String>> getViewGroups () {
		// what permission id corresponds to the view: and what view options does it have?
		final List <List <String>> viewGroups = new ArrayList <List <String>> ();
		final Map <String, String> viewNameMap = new HashMap <String, String> ();
		init(viewGroups, viewNameMap);
		return viewGroups;
	}
}
