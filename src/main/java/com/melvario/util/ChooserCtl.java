/*
 * Builds the data behind a pick-list control as four parallel string lists: the names and IDs of
 * every offered item, and the names and IDs of the items already selected. The constructor parses
 * an incoming selection string, seeds a "not set" option with an empty ID, then branches on the
 * type string to one of many static builder methods. Each builder fills the lists it is handed
 * from a system, service or resource-bundle lookup. Many builders first clear the value lists to
 * drop the seeded option, while others append after it. Callers read the finished lists through
 * the getters, and the static manager fields are resolved once when the class is initialized.
 */
package com.melvario.util;

import com.borland.bms.common.util.Graph;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.teamfocus.task.BaseNode;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.bms.teamfocus.task.impl.TaskInternal;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.itimpact.actiondata.KeyValuePair;
import com.melvario.itimpact.actionhandlers.SystemActionHandler;
import com.melvario.itimpact.actionhandlers.role.RoleBO;
import com.melvario.itimpact.actionhandlers.task.TaskBO;
import com.melvario.itimpact.actionhandlers.user.UserPreferenceBO;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.PreferenceManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.CCategory;
import com.borland.bms.platform.department.DepartmentValue;
import com.melvario.itimpact.data.GroupValue;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ProjectView;
import com.melvario.itimpact.data.ResourceStatus;
import com.melvario.itimpact.data.Role;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.itimpact.data.TaskPriority;
import com.melvario.itimpact.data.TaskStatus;
import com.melvario.itimpact.data.TaskTemplate;
import com.melvario.itimpact.data.TempoReport;
import com.melvario.itimpact.data.TypeValue;
import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.helper.PolicyCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChooserCtl {

	private static final Logger logger = LoggerFactory.getLogger(ChooserCtl.class.getName());
	
	private String chooserType = "";

	/**
	 * Each name list runs parallel to its ID list, so entry i of one describes the same item as
	 * entry i of the other; every builder appends to both lists of a pair together to keep them
	 * aligned.
	 */
	private List<String> selectedNameList = null; // List of names of selected items
	private List<String> selectedIDList = null; // List of ID's of selected items
	private List<String> valueNameList  = null; // List of names of all possible items
	private List<String> valueIDList = null; // List of ID's of all possible items

	private static final ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
	
	/**
	 * Provides the template component sets that the move-direct choices read when the project ID
	 * carries the "TYPE_" prefix.
	 */
	private static final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	private static final PreferenceManager preferenceManager = SystemManager.getAdministrator().getPreferenceManager();
	/**
	 * Used to read the current user's department when the organization policy limits user lists;
	 * being protected, it is also reachable from subclasses and the package.
	 */
	protected static final UserManager userManager = SystemManager.getAdministrator().getUserManager();
	
	/**
	 * type chooses the builder, selectedItemsCVSList carries the prior selection (comma-separated
	 * IDs, optionally followed by '+' and a filter part), and xtraInfo carries type-specific
	 * context such as a user ID, a category ID or packed fixed-width IDs. type must not be null. A
	 * type matching no branch leaves only the seeded not-set option and empty selections.
	 */
	public ChooserCtl(	String chooserType, String type, String selectedItemsCVSList, String xtraInfo) {

		// We need to parse out the previously selected information to show the proper selected items
		
		valueNameList = new ArrayList<String>(); // List of names of all possible items
		valueIDList = new ArrayList<String>(); // List of ID's of all possible items
		
		// First lets parse out all the ID's.		
		List<String> selectedItemsCVSVector = new ArrayList<String>();
		String filteredItems = "";
		if(selectedItemsCVSList != null) {
			// Splits off an optional '+' part. Only when exactly two parts result is the second
			// kept as the filter text, which only the QUESTION branch uses; the first part is
			// always treated as the comma-separated ID list.
			List<String> selectedItems = CommonFunctions.parseList(selectedItemsCVSList, '+', true);
			if(selectedItems.size() == 2) {
				filteredItems = selectedItems.get(1);
			}
			// The parsed IDs become the selection vector that most builders test with indexOf.
			// When the selection string is null, this stays an empty list and nothing is
			// pre-selected.
			selectedItemsCVSVector = CommonFunctions.parseList(selectedItems.get(0), ',');
		}
		selectedIDList = new ArrayList<String>(); // List of ID's of selected items
		selectedNameList = new ArrayList<String>(); // List of names of selected items
		
		// Index 0 of the value lists is a localized "not set" entry with an empty ID. Builders
		// that call clear() remove it, while the user, association, type, group, department,
		// custom-category, skill-class, week-day and task-owner branches keep it as the first
		// option.
		valueNameList.add(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"));
		valueIDList.add("");
		
		if (type.equals("USER")) {
		    getUserChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, xtraInfo);
		}
		else if (type.equals("RESOURCE_STATUS")) {
			// Fresh vectors replace the seeded lists, so resource statuses are offered without the
			// not-set entry.
			valueNameList = new Vector<String>();
			valueIDList = new Vector<String>();
			getResourceStatusChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}
		else if (type.equals("UserStatus")) {
			getUserStatusChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}
		else if (isAssociationType(type)) {
			getAssociationChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, type);
		}
		else if (type.equals("UserWithSkillClass")) {
			String skillClassId = xtraInfo;
			getUserWithSkillClassChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, skillClassId);
		}
		else if (type.equals("UserWithSkillClassAndCostCenter")) {
			// xtraInfo here is "skillClassId,costCenterId[,TEAMMEMBERS[,COSTCENTER]]", and at
			// least two elements are required because index 1 is read unconditionally. For
			// example, "S,C,TEAMMEMBERS,COSTCENTER" turns both flags on, while "S,C,TEAMMEMBERS"
			// turns on only the team-members option.
			List<String> idList = CommonFunctions.parseList(xtraInfo, ',');
			int listSize = idList.size();
			String skillClassId = idList.get(0);
			String costCenterId = idList.get(1);
			boolean includeTeamMembers = false;
			boolean includeCostCenter = false;
			if (listSize > 2) {
				includeTeamMembers = idList.get(2).equals("TEAMMEMBERS");
				if (listSize > 3) {
					// The all-in-cost-center option is only offered when a non-empty cost center
					// ID was given, even if the COSTCENTER marker is present.
					includeCostCenter = idList.get(3).equals("COSTCENTER") && costCenterId.length() > 0;
				}
			}
			getUserWithSkillClassAndCostCenterChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, 
					selectedItemsCVSVector, skillClassId, costCenterId, includeTeamMembers, includeCostCenter);
		}
		else if (type.equals("STATUS")) {
			getStatusChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}
		else if (type.equals("TYPE")) {
			getTypeChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}
		else if (type.equals("GROUP")) {
			getGroupChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}
		else if (type.equals("DEPARTMENT")) {
			getDepartmentChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}
		else if (type.equals("SPENTMODEL")) {
			getSpentModelChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}	
		else if (type.equals("PercentageComplete")) {
			getPercentageCompleteChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}	
		else if (type.equals("TaskPercentageComplete")) {
			getTaskPercentageCompleteChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}	
		else if (type.equals("CUSTOMCAT")) {
			String categoryId = xtraInfo;
			getCustomCategoryChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, categoryId);
		}		
		else if (type.startsWith("PROJECTCAT")) {
			String categoryId = xtraInfo;
			getProjectCategoryChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, type);
		}
		else if (type.equals("SkillClassForUser")) {
			String userId = xtraInfo;
			getSkillClassForUser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, userId);
		}		
		else if (type.equals("SkillClass") || type.equals("CostCenter") || type.equals("BudgetClass")) {
			getSkillClassCostCenterBudgetClassChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, type);
		}
		else if (type.equals("TRACKEDPROJECTS")) {
			String userId = xtraInfo;
			getTrackedProjectsChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, userId);
		}
		else if (type.equals("WEEKDAYS")) {
			String userId = xtraInfo;
			// The array is read from index 1, so slot 0 is never offered. Each day's ID is its
			// index as a string, such as "1" for days[1]. This branch tests the raw selection
			// string and needs it to be non-null.
			String[] days = CommonFunctions.getDaysOfWeek(userId);
			for(int i=1; i<days.length; i++) {
				String id = "" + i;
				String name = days[i];
				// Week days are partitioned: a selected day goes only to the selected lists and an
				// unselected one only to the value lists.
				if(selectedItemsCVSList.indexOf(id) == -1) {
					valueNameList.add(name);
					valueIDList.add(id);
				}
				else {
					selectedNameList.add(name);
					selectedIDList.add(id);
				}											
			}
		}
		else if (type.equals("MOVE_DIRECT")) {
			String projectId = "";
			String componentId = "";
			// xtraInfo packs two fixed-width IDs. With 24 characters it is a 12-character project
			// ID followed by a 12-character component ID. With 29 characters the project part is
			// 17 characters, which is "TYPE_" (5) plus 12, the template form that
			// getMoveDirectChooser detects. Any other length leaves both IDs empty.
			if(xtraInfo.length() == 24) {
				projectId = xtraInfo.substring(0, 12);
				componentId = xtraInfo.substring(12, 24);			
			}
			else
				if(xtraInfo.length() == 29) {
					projectId = xtraInfo.substring(0, 17);
					componentId = xtraInfo.substring(17, 29);
				}
			getMoveDirectChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, projectId, componentId);
		}
		else if (type.equals("MIRROR_TASKS")) {
			String userId = "";
			String projectId = "";
			// A 24-character xtraInfo is split into a 12-character user ID and a 12-character
			// project ID; any other length leaves both empty.
			if(xtraInfo.length() == 24) {
				userId = xtraInfo.substring(0, 12);
				projectId = xtraInfo.substring(12, 24);			
			}			
			getTrackedProjectsTaskMirrorChooser(valueNameList, valueIDList, selectedIDList, 
					selectedNameList, selectedItemsCVSVector, userId, projectId);
		}
		else if (type.equals("SELFDATEDEPENDS")) {
			String userIdPIdCId = xtraInfo;
			getSelfDateDependsChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, userIdPIdCId);
		}
		else if (type.equals("OTHERDATEDEPENDS")) {
			String userIdPIdCId = xtraInfo;
			getOtherDateDepends(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, userIdPIdCId);
		}
		else if (type.equals("TASKTEMPLATES")) {
			// This builder gets the raw selection string rather than the parsed vector, because it
			// checks for a "TYPE_" prefix on the string itself.
			getTaskTemplatesChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSList);
		}
		else if (type.equals("ROLE")) {
			getRoleChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}
		else if (type.equals("CURRENCY")) {
			getCurrencyChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}
		else if (type.equals("TASKSTATUS")) {
			getTaskStatusChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}		
		else if (type.equals("TASKTYPE")) {
			getTaskTypeChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}
		else if (type.equals("TASKPRIORITY")) {
			getTaskPriorityChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}					
		else if (type.equals("TASKOWNER")) {
			getTaskOwnerChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}					
		else if (type.startsWith("COLUMNS_")) {
			String userId = xtraInfo;
			// A user ID not starting with "0" is replaced by the literal "DONTCARE" before the
			// column lookup.
			if(!userId.startsWith("0"))
				userId = "DONTCARE";
			getColumnsChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, type, userId);
		}		
		else if (type.equals("QUESTION")) {
			// QUESTION is the only branch that receives the filter part taken from after the '+'.
			getQuestionsChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, filteredItems, selectedItemsCVSVector);
		}
		else if (type.equals("PROJECT")) {
			getProjectChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}
		else if (type.equals("REPORTS") || type.equals("GLOBAL_REPORTS")) {
			String userId = xtraInfo;
			boolean isGlobal = type.equals("GLOBAL_REPORTS");
			getReportsChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector, userId, isGlobal);
		}
		else if (type.equals("MYDASHBOARDVIEWS")) {
			// One "0" placeholder is pre-filled per selected ID, so the builder can write each
			// match into the same position with set(index, ...) and preserve the caller's order.
			// Positions whose ID matches no offered view keep "0".
			int size = selectedItemsCVSVector.size();
			selectedIDList = new Vector<String>(size);
			selectedNameList = new Vector<String>(size);
			for(int j=0; j<size; j++) {
				selectedIDList.add("0");
				selectedNameList.add("0");									
			}
			getMyDashboardChooser(valueNameList, valueIDList, selectedIDList, selectedNameList, selectedItemsCVSVector);
		}
	}
	
	/*******************************************************************************
	 * Returns true if particular type of ID is identified
	 * 
	 * @param type String id type
	 * @return boolean
	 *******************************************************************************/
	private static boolean isAssociationType(String type) {
		// These five IDs must stay in step with the branches of getAssociationChooser, which
		// returns nothing for any other value.
		return type.equals("ManagerId") || type.equals("SubmittedToId")
				|| type.equals("RequestorId") || type.equals("OwnerId") || type.equals("SponsorId");	
	}
	
	// Returns all resource statuses with their localized names
	private static void getResourceStatusChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector) {
		Vector values = SystemActionHandler.getAllResourceStatus();
		for(int i=0; i<values.size(); i++) {
			ResourceStatus v = (ResourceStatus)values.get(i);
			String name = v.getStatusName();
			String id = v.getStatusId();
			// The display name comes from the resource bundle under the key status ID +
			// ".resourcestatus.name", so an ID "X" shows the text stored at
			// "X.resourcestatus.name".
			name = CommonFunctions.displayTermFromResourceBundle(
					"TempoCore", id + ".resourcestatus.name");
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(CommonFunctions.displayTermFromResourceBundle(
						"TempoCore", id + ".resourcestatus.name"));									
			}
		}		
	}
	
	// Returns the list of user statuses for display in the chooser
	private static void getUserStatusChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector) {
		// The seeded not-set option is removed, so only the listed statuses are offered.
		valueNameList.clear();
		valueIDList.clear();
		Vector values = SystemActionHandler.getUserStatus();
		for(int i=0; i<values.size(); i++) {
			String v = (String)values.get(i);
			// Only the exact value "_DISABLED_" is shown as "Disabled" and every other value is
			// shown as "Enabled". The ID keeps the raw value, so the selection must contain the
			// raw strings.
			String name = v.equals("_DISABLED_") ? "Disabled" : "Enabled";
			String id = v;
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);									
			}
		}		
	}
	
	/**
	 * Offers users, optionally limited to the current user's department by policy. In
	 * "MIXMODEAUTH" mode, an "ALL" entry is put in front of the filtered users. A "_NOTSET_" entry
	 * is then appended, and every candidate passes the role and department test again before the
	 * disabled-user check decides whether it is offered.
	 */
	private static void getUserChooser(List<String> valueNameList,
			List<String> valueIDList, List<String> selectedIDList,
			List<String> selectedNameList, List<String> selectedItemsCVSVector,
			String xtraInfo) {
	    
        // get all users
        Vector userList = SystemActionHandler.getAllUserValues(SystemActionHandler.VECTOR_FORMAT);
        Vector values = userList;
	    
		String filterDepartmentId = null;
		PolicyCheck policyCheck = new PolicyCheck(TempoContext.getUserId(), null);
		
		// Limit users to the current user's department when the policy allows it
		if (policyCheck.canLimitUsersByOrganization()) {
			String currentUserId = TempoContext.getUserId();
			filterDepartmentId = userManager.getProfile(currentUserId).getDepartmentId();
		}
	    
		// Mixed mode: add an "ALL" entry ahead of all users that pass the filters
		if (xtraInfo.equals("MIXMODEAUTH")) {
			// The capacity is one more than the user count to make room for the leading "ALL"
			// entry.
			values = new Vector(userList.size() + 1);
            UserView uv = new UserView();
            uv.setUserId("ALL");
            uv.setFullNameDepartment(CommonFunctions.getTermFromResourceBundle(
                    "TempoCore", "all.tempo.users"));
            values.add(uv);
		    for(int i=0; i<userList.size(); i++) {
		        uv = (UserView)userList.get(i);
				// Users whose role type ID contains the given code are skipped, as are users
				// outside the filter department when a filter is set.
				boolean isNonUser = uv.getRoleTypeId() != null && uv.getRoleTypeId().contains("000000000001");
				if (!isNonUser && (filterDepartmentId == null || filterDepartmentId.equals(uv.getDepartmentId()))) {					
					values.add(uv);
				}
		    }	     
		}
        
        UserView notSet = new UserView();
        notSet.setUserId("_NOTSET_");
        notSet.setFullNameDepartment(CommonFunctions.displayTermFromResourceBundle(
        		"Controls", "controls.common.notset"));
        values.add(notSet);		
		for(int i=0; i<values.size(); i++) {
		    UserView uv = (UserView)values.get(i);
			boolean isNonUser = uv.getRoleTypeId() != null && uv.getRoleTypeId().contains("000000000001");		
			if (!isNonUser && (filterDepartmentId == null || filterDepartmentId.equals(uv.getDepartmentId()))) {
				String id = uv.getUserId();
			    String name = uv.getFullNameDepartment();
				// Selection is recorded before the disabled check, so a disabled user who was
				// previously chosen still appears among the selected items but not among the
				// offered ones.
				if (selectedItemsCVSVector.indexOf(id) != -1) {
				    selectedIDList.add(id);
				    selectedNameList.add(name);
				}
				// Do not include disabled resources
			    if(id.equals("ALL") || !RoleBO.isUserDisabled(id)) { 			        
					valueNameList.add(name);
					valueIDList.add(id);
			    }
			}
		}
	}	
	
	// This method returns the list of people associated with the 
	// passed type.
	private static void getAssociationChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector,									  
			String type) {
	    // Starting from an empty vector means an unmatched type adds no people, leaving only the
	    // seeded not-set option.
	    Vector values = new Vector();
		if(type.equals("ManagerId"))
			values = SystemActionHandler.getAllProjectManagers();
		else if(type.equals("SubmittedToId"))
			values = SystemActionHandler.getAllSubmittedTos();
		else if(type.equals("RequestorId"))
			values = SystemActionHandler.getAllRequestors();
		else if(type.equals("OwnerId"))
			values = SystemActionHandler.getAllOwners();
		else if(type.equals("SponsorId"))
			values = SystemActionHandler.getAllSponsors();		
		for(int i=0; i<values.size(); i++) {
		    UserView uv = (UserView)values.get(i);
			String name = uv.getFullNameDepartment();
			String id = uv.getUserId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}		
	}

	/************************************************************
	 * Get all users for specific skill class.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param skillClassId String
	 ************************************************************/
	private static void getUserWithSkillClassChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector,
			String skillClassId) {

		Vector values = SystemActionHandler.getAllUsersWithSkillClass(skillClassId);
		for(int i=0; i<values.size(); i++) {
			UserView uv = (UserView)values.get(i);
			String name = uv.getFullNameDepartment();
			String id = uv.getUserId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}	 
	}

	/************************************************************
	 * Get all users for specific skill class and cost center.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param skillClassId String
	 * @param costCenterId String
	 * @param includeTeamMembers Check flag to add this special case
	 * @param includeCostCenter Check flag to add this special case
	 ************************************************************/
	private static void getUserWithSkillClassAndCostCenterChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector,
			String skillClassId, String costCenterId, boolean includeTeamMembers, boolean includeCostCenter) {

		Vector values = SystemActionHandler.getAllUsersWithSkillClassAndCostCenter(skillClassId, costCenterId);
		
		String filterDepartmentId = null;
		// The same department limit as in getUserChooser applies here, and so does the role-type
		// exclusion below. Unlike that method, no disabled-user check is made.
		PolicyCheck policyCheck = new PolicyCheck(TempoContext.getUserId(), null);
		
		// Limit users to the current user's department when the policy allows it
		if (policyCheck.canLimitUsersByOrganization()) {
			String currentUserId = TempoContext.getUserId();
			filterDepartmentId = userManager.getProfile(currentUserId).getDepartmentId();
		}
	    
		for(int i=0; i<values.size(); i++) {
			UserView uv = (UserView)values.get(i);
			boolean isNonUser = uv.getRoleTypeId() != null && uv.getRoleTypeId().contains("000000000001");
			if (!isNonUser && (filterDepartmentId == null || filterDepartmentId.equals(uv.getDepartmentId()))) {
				String name = uv.getFullNameDepartment();
				String id = uv.getUserId();
				valueNameList.add(name);
				valueIDList.add(id);
				if(selectedItemsCVSVector.indexOf(id) != -1) {
					selectedIDList.add(id);
					selectedNameList.add(name);				
				}
			}
		}	
		
		// The two special entries are appended after all users with fixed IDs. They are never
		// marked as selected, even if their IDs appear in the selection.
		String term = "";
		if(includeTeamMembers) {
			term = CommonFunctions.getTermFromResourceBundle(
	        		"TempoCore", "all.members");
			valueNameList.add(term);
			valueIDList.add("200000000000");
		}
		if(includeCostCenter) {
			term = CommonFunctions.getTermFromResourceBundle(
	        		"TempoCore", "all.in.costcenter");
			valueNameList.add(term);
			valueIDList.add("200000000001");
		}

	}
	
	/************************************************************
	 * Get all project statuses from system
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getStatusChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector) {
		
		// Clears the seeded not-set entry so only system statuses are offered.
		valueNameList.clear();
		valueIDList.clear();
		
		Vector values = SystemActionHandler.getAllStatus();
		for(int i=0; i<values.size(); i++) {
			StatusValue sv = (StatusValue)values.get(i);
			String name = sv.getStatusValue();
			String id = sv.getStatusId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);
			}
		}		
	}

	/************************************************************
	 * Get all project types from system
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getTypeChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector) {

		Vector values = SystemActionHandler.getAllTypes();
		for(int i=0; i<values.size(); i++) {
		    TypeValue v = (TypeValue)values.get(i);
			String name = v.getTypeValue();
			String id = v.getTypeId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}
	/************************************************************
	 * Get all groups from system
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getGroupChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector) {
	    
        Vector values = SystemActionHandler.getAllGroups();

		for(int i=0; i<values.size(); i++) {
		    GroupValue v = (GroupValue)values.get(i);
		    String name = v.getGroupValue();
			String id = v.getGroupId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}

	/************************************************************
	 * Get all departments from the system
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getDepartmentChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector) {
		
	    Vector values = SystemActionHandler.getAllDepartments();

		for(int i=0; i<values.size(); i++) {
		    DepartmentValue v = (DepartmentValue)values.get(i);            
		    String name = v.getDepartmentValue();
		    String id = v.getDepartmentId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}
	
	/************************************************************
	 * Get all spent model values from the system
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getSpentModelChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector) {
	    
		valueNameList.clear();
		valueIDList.clear();
		
	    Vector values = SystemActionHandler.getAllSpentModelValues();

		for(int i=0; i<values.size(); i++) {
		    String v = (String)values.get(i);
		    String name = v;
		    // Only "Timesheet" keeps its own text as the ID, and every other spent-model value
		    // gets the ID "Manual" while its name stays the raw value.
		    String id = v.equals("Timesheet") ? 
		    		"Timesheet" : "Manual";
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}

	/************************************************************
	 * Get the values of a custom category.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param categoryId String
	 ************************************************************/
	private static void getCustomCategoryChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector,
			String categoryId) {
	    
		Vector values = SystemActionHandler.getCustomCategory(categoryId);

		for(int i=0; i<values.size(); i++) {
		    CustomCategory v = (CustomCategory)values.get(i);            
		    String name = v.getName();
		    // The full ID is used as the item ID, so the selection must hold full IDs for items to
		    // be marked as selected.
		    String id = v.getFullId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}
	
	/************************************************************
	 * Get the skill classes of a user.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param userId String
	 ************************************************************/
	private static void getSkillClassForUser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector,
			String userId) {
	    
		// Only the skill classes returned for this user are offered, after the seeded not-set
		// entry. IDs are full category IDs.
		Vector values = SystemActionHandler.getAllSkillClassesForUser(userId);
		
		for(int i=0; i<values.size(); i++) {
		    CustomCategory v = (CustomCategory)values.get(i);
		    String name = v.getName();
		    String id = v.getFullId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}
	
	/************************************************************
	 * Get the skill class, cost center or budget class values.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param type String
	 ************************************************************/
	private static void getSkillClassCostCenterBudgetClassChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList,	List<String> selectedItemsCVSVector,
			String type) {
	    
		// The type string itself ("SkillClass", "CostCenter" or "BudgetClass") is used as the
		// category key.
		Vector values = SystemActionHandler.getCustomCategory(type);

		for(int i=0; i<values.size(); i++) {
		    CustomCategory v = (CustomCategory)values.get(i);            
		    String name = v.getName();
		    String id = v.getFullId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}

	/************************************************************
	 * Returns the list of percentages for percentage complete.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getPercentageCompleteChooser(List<String> valueNameList, List<String> valueIDList, 
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector) {
        // Offers a localized "Computed" option followed by 0 to 100 in steps of 10, with each name
        // equal to its ID. This builder does not touch the selected lists, so they stay empty for
        // this type.
        valueNameList.add(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.computed"));
        valueIDList.add("Computed");
        valueNameList.add("0");     valueIDList.add("0");
        valueNameList.add("10");    valueIDList.add("10");
        valueNameList.add("20");    valueIDList.add("20");
        valueNameList.add("30");    valueIDList.add("30");
        valueNameList.add("40");    valueIDList.add("40");
        valueNameList.add("50");    valueIDList.add("50");             
        valueNameList.add("60");    valueIDList.add("60");
        valueNameList.add("70");    valueIDList.add("70");
        valueNameList.add("80");    valueIDList.add("80");
        valueNameList.add("90");    valueIDList.add("90");
        valueNameList.add("100");   valueIDList.add("100");
	}

	/************************************************************
	 * Returns the list of percentages for percentage complete.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getTaskPercentageCompleteChooser(List<String> valueNameList, List<String> valueIDList, 
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector) {
		// Same 0 to 100 steps as getPercentageCompleteChooser, but led by a not-set entry with an
		// empty ID instead of "Computed". The selected lists are likewise left empty.
		valueNameList.add(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"));
		valueIDList.add("");
        valueNameList.add("0");     valueIDList.add("0");
        valueNameList.add("10");    valueIDList.add("10");
        valueNameList.add("20");    valueIDList.add("20");
        valueNameList.add("30");    valueIDList.add("30");
        valueNameList.add("40");    valueIDList.add("40");
        valueNameList.add("50");    valueIDList.add("50");             
        valueNameList.add("60");    valueIDList.add("60");
        valueNameList.add("70");    valueIDList.add("70");
        valueNameList.add("80");    valueIDList.add("80");
        valueNameList.add("90");    valueIDList.add("90");
        valueNameList.add("100");   valueIDList.add("100");
	}
	
	/************************************************************
	 * Get the list of tracked projects for the user
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param userId String
	 ************************************************************/
	private static void getTrackedProjectsChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList,	List<String> selectedItemsCVSVector,
			String userId) {

		// Clears the seeded entry, then offers every project that the tracked-projects lookup
		// returns for userId.
		valueNameList.clear();
		valueIDList.clear();
		Vector values = SystemActionHandler.getTrackedProjects(userId);
		
		for(int i=0; i<values.size(); i++) {
		    ProjectView pv = (ProjectView)values.get(i);
			String name = pv.getName();
			String id = pv.getId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}		
	}

	/************************************************************
	 * Get the peer tasks in a project to move direct between.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param projectId String
	 * @param componentId String
	 ************************************************************/
	private static void getMoveDirectChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList,	List<String> selectedItemsCVSVector,
			String projectId, String componentId) {

		// Offers the positions a task can be moved directly before, using two paths. A project ID
		// with the "TYPE_" prefix names a task template, whose component set is read from the
		// admin manager and whose options are task numbers. Any other project ID is read through
		// the task service, and its options are task IDs. Both paths skip the task itself and the
		// peer directly after it.
		valueNameList.clear();
		valueIDList.clear();
		
		ProjectComponentSet pcs = null;
		if(projectId.startsWith("TYPE_")) {
			// Stripping the 5-character "TYPE_" prefix gives the template ID. A missing set or
			// component ends the call with empty value lists.
			pcs = itimpactAdminManager.getTaskTemplatePCSFromHashMap(projectId.substring(5));
			if(pcs == null)
				return;
			ProjectComponent pc = pcs.get(componentId);
			if(pc == null)
				return;
			int thisNumber = 0;
			try {
				// A task number that fails to parse stays 0, and peers numbered 0 are never
				// offered.
				thisNumber = Integer.parseInt(pc.getTaskNumber());
			} catch(Exception e) { }
			String thisParentId = pc.getParentId();

			CommonFunctions.getTaskHierarchyDepth(pcs, pc);
			// The peers are walked in the order produced by sorting on the numeric task-number
			// key.
			Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
			int sortedKeysSize = sortedKeys.size();
			
			boolean foundPeer = false;
			boolean removedVeryNextOne = false;
			for(int p=0; p<sortedKeysSize; p++) {
				ProjectComponent pcTemp = pcs.get(sortedKeys.elementAt(p));
				if(pcTemp != null) {
					String peerParentId = pcTemp.getParentId();
					if(peerParentId.equals(thisParentId)) {
						int taskNumber = 0;
						try {
							taskNumber = Integer.parseInt(pcTemp.getTaskNumber());
						} catch(Exception e) { }
						// Worked example: same-parent peers numbered 3, 5, 7 and 9, with this task
						// at 5. Peer 3 is offered, 5 is this task, 7 is the first higher number
						// and is skipped once, and 9 is offered, giving options "3" and "9".
						if(taskNumber != 0 && taskNumber != thisNumber) {
							// Skip the peer directly following this task
							if(!removedVeryNextOne && taskNumber > thisNumber) {
								removedVeryNextOne = true;
							}
							else {
								valueNameList.add(pcTemp.getTaskNumber());
								valueIDList.add(pcTemp.getTaskNumber());							
							}
						}
					}
				}
			}
			return;
		}
		
		Task thisTask = ServiceFactory.getInstance().getTaskService().getTaskDetail(projectId, componentId);
		
		BaseNode parentNode = null;
		// A task with no parent is compared against the project's top-level tasks, while a task
		// with a parent is compared against that parent's subtree.
		if(StringUtil.isBlank(((TaskInternal)thisTask).getParentId())) {
			parentNode = ServiceFactory.getInstance().getTaskService().getTaskHierarchy(projectId);			
		}
		else {
			parentNode = ServiceFactory.getInstance().getTaskService().
				getTaskSubTree(projectId, ((TaskInternal)thisTask).getParentId());
		}
		List<TaskNode> childTasks = parentNode.getChildTasks();
		// With no children there is nothing to offer, so the value lists stay empty.
		if(childTasks.size() == 0)
			return;
		
		int indexOfThisNode = -1;
		String taskId, nameStr;
		int index = 0;
		for(TaskNode node : parentNode.getChildTasks()) {
			if(node.getTask().getTaskId().equals(componentId)) {
				indexOfThisNode = index;
			}
			// Before this task is found, every child is offered. Afterward, the task itself and
			// the child right after it are skipped. For children A, B, C and D with B as this
			// task, the options are A and D.
			if(indexOfThisNode == -1 || (indexOfThisNode != index && indexOfThisNode+1 != index)) {
				taskId = node.getTask().getTaskId();
				// Each name is the task name followed by its converted ID in parentheses, so
				// same-named tasks can be told apart.
				nameStr = node.getTask().getName() + " (" + StringUtil.stringToId(taskId) + ")";					
				valueNameList.add(nameStr);
				valueIDList.add(taskId);
			}
			index++;
		}
	}

	/************************************************************
	 * Get the tracked projects that can become mirror task targets
	 * of the passed project.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param userId String
	 * @param projectId String
	 ************************************************************/
	private static void getTrackedProjectsTaskMirrorChooser(List<String> valueNameList, List<String> valueIDList,																													
			List<String> selectedIDList, List<String> selectedNameList,	List<String> selectedItemsCVSVector,
			String userId, String projectId) {
		
		// Offers tracked projects that could become mirror-task targets of projectId. A candidate
		// must not be projectId itself, must have no direct MirrorTasks dependency with it, and
		// must not appear among projectId's dependents in either graph.
		valueNameList.clear();
		valueIDList.clear();
		
		// Set up a graph of all MT and SD relationship
	    List<InterDependency> mtDependencies = 
	    	ServiceFactory.getInstance().getProjectService().findInterDependenciesByType("MirrorTasks");
	    Graph<String> mtGraph = new Graph<String>();
	    for(InterDependency dep : mtDependencies) {
	    	// Edges run from each dependency's target to its project, for both the mirror-task
	    	// graph and the override graph built below.
	    	mtGraph.addEdge(dep.getTargetId(), dep.getProjectId());
	    }

	    List<InterDependency> sdDependencies = 
	    	ServiceFactory.getInstance().getProjectService().findInterDependenciesByType("SDOverride");
	    Graph<String> sdGraph = new Graph<String>();
	    for(InterDependency dep : sdDependencies) {
	    	sdGraph.addEdge(dep.getTargetId(), dep.getProjectId());
	    }

	    List<String> mtDependents = null;
	    List<String> sdDependents = null;
		Vector values = SystemActionHandler.getTrackedProjects(userId);
		for(int i=0; i<values.size(); i++) {
		    ProjectView pv = (ProjectView)values.get(i);
			String name = pv.getName();
			String id = pv.getId();
			if(id.equals(projectId))
				continue;
			InterDependency iDep = ServiceFactory.getInstance().getProjectService().
				findInterDependencyByType(projectId, id, "MirrorTasks");
			if(iDep == null) {
				// Verify it is not already an active MT or SD dependency
				mtDependents = mtGraph.getAllDependents(projectId);
				if(!mtDependents.contains(id)) {
					sdDependents = sdGraph.getAllDependents(projectId);
					if(!sdDependents.contains(id)) {
						valueNameList.add(name);
						valueIDList.add(id);
						if(selectedItemsCVSVector.indexOf(id) != -1) {
							selectedIDList.add(id);
							selectedNameList.add(name);				
						}						
					}
				}
			}
		}		
	}
	
	/************************************************************
	 * Get the self tasks in a project to date dependencies against.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param userIdPIdCId String
	 ************************************************************/
	private static void getSelfDateDependsChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList,	List<String> selectedItemsCVSVector,
			String userIdPIdCId) {

		// The packed user, project and component ID string is passed through whole. The "SELF"
		// mode picks tasks within the same project, and a fresh cache is created for each call.
		valueNameList.clear();
		valueIDList.clear();
		Cache dCache = new TempoCache();
		Vector values = SystemActionHandler.getTrackedProjectsTasks(userIdPIdCId,
				"SELF", dCache);
		
		for(int i=0; i<values.size(); i++) {
		    ProjectView pv = (ProjectView)values.get(i);
			String name = pv.getName();
			String id = pv.getId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}

	/************************************************************
	 * Get the other tasks in a project to date dependencies against.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param userIdPIdCId String
	 ************************************************************/
	private static void getOtherDateDepends(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList,	List<String> selectedItemsCVSVector,
			String userIdPIdCId) {

		// Identical to getSelfDateDependsChooser except for the "OTHER" mode passed to the lookup.
		valueNameList.clear();
		valueIDList.clear();
		Cache dCache = new TempoCache();
		Vector values = SystemActionHandler.getTrackedProjectsTasks(userIdPIdCId,
				"OTHER", dCache);
		
		for(int i=0; i<values.size(); i++) {
		    ProjectView pv = (ProjectView)values.get(i);
			String name = pv.getName();
			String id = pv.getId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}		
	}
	
	/************************************************************
	 * Get the list of task templates
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSList String
	 ************************************************************/
	private static void getTaskTemplatesChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList,	String selectedItemsCVSList) {

		valueNameList.clear();
		valueIDList.clear();
		
		boolean isTemplate = false;
		// A "TYPE_" prefix marks the string as the ID of the template being edited. It is stripped
		// so that template can be left out of its own options: "TYPE_T1" excludes T1. Without the
		// prefix, every template is offered and the string is not otherwise used.
		if(selectedItemsCVSList.startsWith("TYPE_")) {
			isTemplate = true;
			selectedItemsCVSList = selectedItemsCVSList.substring(5);
		}
		
		// No selection is recorded for templates, so the selected lists stay empty.
		Vector values = SystemActionHandler.getTaskTemplates();
		for(int i=0; i<values.size(); i++) {
		    TaskTemplate v = (TaskTemplate)values.get(i);
			String name = v.getName();
			String id = v.getTemplateId();
			
			// Do not include the passed one as option
			if(!isTemplate || !selectedItemsCVSList.equals(id)) { 
				valueNameList.add(name);
				valueIDList.add(id);
			}
		}		
	}

	/************************************************************
	 * Get the list of roles
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getRoleChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList,	List<String> selectedItemsCVSVector) {

		// Clears the seeded entry, then offers all roles with their role IDs.
		valueNameList.clear();
		valueIDList.clear();
		
        Vector values = SystemActionHandler.getAllRoles(SystemActionHandler.VECTOR_FORMAT);
		for(int i=0; i<values.size(); i++) {
		    Role v = (Role)values.get(i);
		    String name = v.getRoleName();
			String id = v.getRoleId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}		
	}
	
	/************************************************************
	 * Get the list of currency codes
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getCurrencyChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList,	List<String> selectedItemsCVSVector) {

		valueNameList.clear();
		valueIDList.clear();
		
		Vector values = LocaleInfo.getCurrencyCodes();
		for(int i=0; i<values.size(); i++) {
		    String name = (String)values.get(i);
			// A currency code serves as both the name and the ID.
			String id = name;
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}
	
	/************************************************************
	 * Get the list of default summary columns for the user.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param type String
	 * @param userId String
	 ************************************************************/
	private static void getColumnsChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, List<String> selectedItemsCVSVector,
			String type, String userId) {

		valueNameList.clear();
		valueIDList.clear();
		
		// Strip the "COLUMNS_" prefix
		Vector<SummaryColumn> values = SystemActionHandler.getDefaultSummaryColumns(userId, type.substring(8));
		for(int i=0; i<values.size(); i++) {
		    SummaryColumn column = values.get(i);
		    String name = column.getLabel();
			String id = column.getLegaQuestionId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}	
	}

	
	/************************************************************
	 * Get the list of project categories
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param type String
	 ************************************************************/
	private static void getProjectCategoryChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList,	List<String> selectedItemsCVSVector, 
			String type) {

		valueNameList.clear();
		valueIDList.clear();		
		// Skips the 11-character prefix, so "PROJECTCAT_X" reads category "X". Item IDs are full
		// category IDs.
		Vector values = SystemActionHandler.getCustomCategory(type.substring(11));
		for(int i=0; i<values.size(); i++) {
		    CustomCategory category = (CustomCategory)values.get(i);
		    String name = category.getName();
			String id = category.getFullId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}		
	}

	/******************************************************************************
	 * Gets a list of standard and custom questions, keeping the selected ones
	 * in the order they were passed.
	 *  
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param filteredIdList String
	 * @param selectedItemsCVSVector List
     ******************************************************************************/
	private static void getQuestionsChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList, String filteredIdList,							  
			List<String> selectedItemsCVSVector) {
	
		// Offers all questions except those whose IDs occur in the filter text. Selected questions
		// are returned in the order the selection listed them, not in system order.
		valueNameList.clear();
		valueIDList.clear();		
		
		Vector sName = new Vector();
		Vector sId = new Vector();
		Vector values = SystemActionHandler.getAllQuestions(SystemActionHandler.VECTOR_FORMAT);		
		for(int i=0; i<values.size(); i++) {
		    LegaQuestion v = (LegaQuestion)values.get(i);
			String name = "";
			// Names take the form "tag:question" when a tag exists, and are just the question text
			// otherwise.
			if(v.getTag().length() > 0)
				name = v.getTag() + ":";
			name += v.getQuestion();
			String id = v.getLegaQuestionId();
			// The filter is tested with String.indexOf on the raw filter text, not on a parsed
			// list. A selected question can still be offered unless it is filtered out.
			if(filteredIdList.indexOf(id) == -1) {
				valueNameList.add(name);
				valueIDList.add(id);
			}
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				sName.add(name);
				sId.add(id);
			}
		}	
		// Worked example: selection [Q3, Q1] over system order Q1, Q2, Q3 collects sId as [Q1,
		// Q3], then emits Q3 before Q1. Selected IDs unknown to the system are dropped.
		for(int i=0; i<selectedItemsCVSVector.size(); i++) {
			String id = selectedItemsCVSVector.get(i);
			int index = sId.indexOf(id);
			if(index != -1) {
				selectedIDList.add(id);
				selectedNameList.add((String)sName.get(index));
			}
		}
	}

	/************************************************************
	 * Get the list of reports
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 * @param userID String
	 * @param isGlobal true for global reports, false for the user's own
	 ************************************************************/
	private static void getReportsChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList,	List<String> selectedItemsCVSVector,
			String userID, boolean isGlobal) {

		valueNameList.clear();
		valueIDList.clear();
		Vector reports = new Vector();
		// isGlobal picks the global report list; otherwise the user's own reports are used. No
		// selection is recorded, so the selected lists stay empty.
		if(isGlobal)
			reports = UserPreferenceBO.getGlobalReports(userID);
		else
			reports = UserPreferenceBO.getMyReports(userID);
		for (int i=0; i<reports.size(); i++) {
			TempoReport report = (TempoReport) reports.get(i);
			String name = report.getName();
			String id = report.getReportId();
			valueNameList.add(name);
			valueIDList.add(id);
		}
	}

	/**
	 * Offers every project name known to the project service, keyed by project ID, after clearing
	 * the seeded entry.
	 */
	private static void getProjectChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList,	List<String> selectedItemsCVSVector) {

		valueNameList.clear();
		valueIDList.clear();
		List<ProjectName> projNames = ServiceFactory.getInstance().getProjectService().findAllProjectNames();
		for(ProjectName pn : projNames) {
			String name = pn.getName();
			String id = pn.getId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}
	
	/**
	 * Offers seven fixed dashboard views followed by custom-view entries. Each match is written
	 * into the placeholder slot that the constructor pre-filled at the same position as the
	 * selection, which preserves the caller's order.
	 */
	private static void getMyDashboardChooser(List<String> valueNameList, List<String> valueIDList,
			List<String> selectedIDList, List<String> selectedNameList,	List<String> selectedItemsCVSVector) {
		valueNameList.clear();
		valueIDList.clear();
		Vector values = new Vector();
		values.add(new KeyValuePair("MY_PROJECTS_VIEW", 
				SystemActionHandler.getViewName("MY_PROJECTS_VIEW")));
		values.add(new KeyValuePair("MY_TASKS_VIEW", 
				SystemActionHandler.getViewName("MY_TASKS_VIEW")));
		values.add(new KeyValuePair("MY_ALERTS_VIEW", 
				CommonFunctions.getTermFromResourceBundle("TempoCore", "my.alerts")));
		values.add(new KeyValuePair("PORTFOLIO_BALANCING_1_VIEW", 
				CommonFunctions.getTermFromResourceBundle("TempoCore", "portfolio.balancing1")));
		values.add(new KeyValuePair("PORTFOLIO_BALANCING_2_VIEW", 
				CommonFunctions.getTermFromResourceBundle("TempoCore", "portfolio.balancing2")));
		values.add(new KeyValuePair("PORTFOLIO_BALANCING_3_VIEW", 
				CommonFunctions.getTermFromResourceBundle("TempoCore", "portfolio.balancing3")));
		values.add(new KeyValuePair("PORTFOLIO_BALANCING_4_VIEW", 
				CommonFunctions.getTermFromResourceBundle("TempoCore", "portfolio.balancing4")));
		// Add a custom view entry for each selected custom view, or a single default one
		boolean found = false;
		for(int i=0; i<selectedItemsCVSVector.size(); i++) {
			String s = selectedItemsCVSVector.get(i);
			// A selected ID counts as a custom view when it starts with "CUSTOM_VIEW" or contains
			// no "_VIEW" at all. Each such ID gets its own entry labeled with the custom-view
			// term. When none is found, a single "CUSTOM_VIEW" entry is offered instead.
			if(s.indexOf("CUSTOM_VIEW") == 0 || s.indexOf("_VIEW") == -1) {
				values.add(new KeyValuePair(s, 
					CommonFunctions.getTermFromResourceBundle("TempoCore", "custom.view")));
				found = true;
			}
		}
		if(!found) {
			values.add(new KeyValuePair("CUSTOM_VIEW", CommonFunctions.getTermFromResourceBundle("TempoCore", "custom.view")));
		}

		for (int i=0; i<values.size(); i++) {
			KeyValuePair v = (KeyValuePair)values.get(i);
			String name = v.getValue();
			String id = v.getKey();
			valueNameList.add(name);
			valueIDList.add(id);
			// indexOf returns the first position only, so if the selection repeats an ID, later
			// copies keep their "0" placeholder. Example: selection [MY_TASKS_VIEW, CUSTOM_VIEW_2]
			// fills slot 0 with the tasks view and slot 1 with the custom entry.
			int index = selectedItemsCVSVector.indexOf(id);
			if(index != -1) {
				selectedIDList.set(index, id);
				selectedNameList.set(index,name);				
			}
		}
	}

	/************************************************************
	 * Get all the task types in the system.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getTaskTypeChooser(List<String> valueNameList, List<String> valueIDList, 
			List<String> selectedIDList, List<String> selectedNameList, 
			List<String> selectedItemsCVSVector) {

		valueNameList.clear();
		valueIDList.clear();		
		// Clears the seeded entry, then offers all task types keyed by full category ID.
		Vector values = TaskBO.getAllTaskTypes();
		for(int i=0; i<values.size(); i++) {
		    CCategory taskType = (CCategory)values.get(i);               
			String name = taskType.getName();
		    String id = taskType.getFullId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}

	/************************************************************
	 * Get all the task owners; selected owners are listed only
	 * as selected items.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getTaskOwnerChooser(List<String> valueNameList, List<String> valueIDList, 
			List<String> selectedIDList, List<String> selectedNameList, 
			List<String> selectedItemsCVSVector) {
	    
	    // Owners are partitioned: a selected owner goes only to the selected lists and never
	    // appears among the offered values. The seeded not-set entry stays as the first option.
	    Vector values = TaskBO.getAllTaskOwners();
		for(int i=0; i<values.size(); i++) {
		    UserView uv = (UserView)values.get(i);
			String id = uv.getUserId();
			String name = uv.getFullNameDepartment();
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
			else {
				valueNameList.add(name);
				valueIDList.add(id);
			}
		}
	}
	
	/************************************************************
	 * Get all the task statuses in the system.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getTaskStatusChooser(List<String> valueNameList, List<String> valueIDList, 
			List<String> selectedIDList, List<String> selectedNameList, 
			List<String> selectedItemsCVSVector) {

		valueNameList.clear();
		valueIDList.clear();		
		// Clears the seeded entry, then offers all task statuses keyed by status ID.
		Vector values = TaskBO.getAllTaskStatus();
		for(int i=0; i<values.size(); i++) {
		    TaskStatus taskStatus = (TaskStatus)values.get(i);               
			String name = taskStatus.getStatusName();
		    String id = taskStatus.getStatusId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}

	/************************************************************
	 * Get all the task priorities in system.
	 * 
	 * @param valueNameList List
	 * @param valueIDList List
	 * @param selectedIDList List
	 * @param selectedNameList List
	 * @param selectedItemsCVSVector List
	 ************************************************************/
	private static void getTaskPriorityChooser(List<String> valueNameList, List<String> valueIDList, 
			List<String> selectedIDList, List<String> selectedNameList, 
			List<String> selectedItemsCVSVector) {

		valueNameList.clear();
		valueIDList.clear();		
		// Clears the seeded entry, then offers all task priorities keyed by priority ID.
		Vector values = TaskBO.getAllTaskPriorities();
		for(int i=0; i<values.size(); i++) {
		    TaskPriority taskPriority = (TaskPriority)values.get(i);               
			String name = taskPriority.getPriorityName();
		    String id = taskPriority.getPriorityId();
			valueNameList.add(name);
			valueIDList.add(id);
			if(selectedItemsCVSVector.indexOf(id) != -1) {
				selectedIDList.add(id);
				selectedNameList.add(name);				
			}
		}
	}

	public String getChooserType() {
		return chooserType;
	}

	/**
	 * Returns the internal list itself rather than a copy, so changes made by the caller show up
	 * in this object. The same holds for the other list getters.
	 */
	public List<String> getSelectedIDList() {
		return selectedIDList;
	}

	public List<String> getSelectedNameList() {
		return selectedNameList;
	}

	public List<String> getValueIDList() {
		return valueIDList;
	}

	public List<String> getValueNameList() {
		return valueNameList;
	}
}
