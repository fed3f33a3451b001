/*
 * Turns user, profile, project and preference data into display strings, ids and yes/no answers
 * for other code, using only static methods. Every method reads from managers fetched from
 * SystemManager when the class is initialized, or, where AdminCube.isCluster() is true, from DAOs
 * obtained from DatabaseDaoFactory. The full-name lookups share one fallback order: a null, empty
 * or "_NOTSET_" id gives the localized not-set term, and an id with no usable profile falls back
 * to the user record and then to the unknown-user term. getFullNameDepartmentForUser builds on
 * getFullNameForUser and getDepartmentNameForUser, and getEscapedFullNameForUser wraps
 * getFullNameForUser for HTML output.
 */
package com.melvario.util.commonhelpers;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.platform.user.ViewFilter;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.gemini.common.admin.user.data.ActiveViewFilter;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.actionhandlers.role.RoleBO;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.PolicyManager;
import com.melvario.itimpact.actionmanager.PreferenceManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.ColumnSelection;
import com.melvario.itimpact.data.ColumnSelectionSet;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ResourceFilter;
import com.melvario.itimpact.data.ResourceFilterSet;
import com.melvario.itimpact.data.Role;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.User;
import com.melvario.itimpact.data.UserCapacity;
import com.melvario.itimpact.data.UserCapacitySet;
import com.melvario.platform.database.AdminCube;
import com.melvario.util.CommonFunctions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CommonUserHelper {

	// ////////////////////////////////////////////////////////////////////
	// Private members
	// ////////////////////////////////////////////////////////////////////
	// The instance of the UserManager
	private static final UserManager     userManager       = SystemManager.getAdministrator().getUserManager();
	/**
	 * These fields, like userManager above, are filled once, in field order, when the class is
	 * initialized, so SystemManager must already be set up before any method here is first called;
	 * an exception there makes class initialization fail.
	 */
	private static final PolicyManager   policyManager     = SystemManager.getAdministrator().getPolicyManager();
	private static final PreferenceManager preferenceManager = SystemManager.getAdministrator().getPreferenceManager();
	private static final ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
	/**
	 * Both admin-manager fields come from the same getter; itimpactAdminManager is used to resolve
	 * department names and adminManager to load capacity sets.
	 */
	private static final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator()
					.getITimpactAdminManager();
	private static final ITimpactAdminManager adminManager = SystemManager.getAdministrator()
			.getITimpactAdminManager();
/**
 * The adminCube instance supplies custom category names, while the cluster checks below use the
 * static AdminCube.isCluster().
 */
private static final AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
	
	// ////////////////////////////////////////////////////////////////////
	// Interface Implementation
	// ////////////////////////////////////////////////////////////////////
	/**************************************************************
	 * This method should be used to find out if one user manages another user.
	 * Call this from any BO that needs to determine whether one person's
	 * record can be accessed by someone else
	 */
	public static boolean personUnderMyManagement(String myUserId, String theirUserId) {

		// A new visited map is made for each top-level call, so cycle tracking never carries over
		// from one query to the next.
		HashMap userStack = new HashMap();
		
		return personUnderMyManagement(myUserId, theirUserId, userStack);
	}

	/**
	 * Walks up the manager chain from theirUserId one profile at a time and stops at myUserId, an
	 * empty manager id, a missing profile or an id already visited. Example: if A manages B and B
	 * manages C, then (A, C) finds C's manager B, recurses with (A, B), finds B's manager A and
	 * returns true. If B is managed by C and C by B, the walk stops at the repeated id and returns
	 * false.
	 */
	private static boolean personUnderMyManagement(String myUserId, String theirUserId,
			HashMap userStack) {

		// Stop on cycles in the manager chain
		if (userStack.containsKey(theirUserId))
			return false;

		// The id is marked before its profile is read, so the starting user counts as visited and
		// a chain that leads back to them ends with false.
		userStack.put(theirUserId, theirUserId);

		
		Profile profile = userManager.getProfile(theirUserId);
		
		if (profile == null)
			return false;
		
		// An empty manager id marks the top of the chain.
		if (profile.getManagerId().length() == 0)
			return false;

		if (profile.getManagerId().equals(myUserId))
			return true;

		return personUnderMyManagement(myUserId, profile.getManagerId(), userStack);

	}
	
	/**************************************************************
	 * Returns true if the user is associated with the project, either
	 * through one of its roles or as owner or resource of one of its components
	 */
	public static boolean userHasAssociation(String userId, String projectId) {

		if (userId == null || projectId == null)
			return false;

		if (userId.length() == 0 || projectId.length() == 0)
			return false;
		
	Project proj = null;
		
	// Any exception from the project service is swallowed and leaves proj null, so a project that
	// fails to load answers false, the same as an unknown project.
	try {
		proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
	}
	catch (Exception e) {
		;
	}

		if (proj == null)
			return false;

		// The checks run from requestor through the submitted-to, manager, owner, sponsor and
		// member lists, and the first match returns true without loading any components.
		if (proj.getRequestorId().equals(userId))
			return true;

		if (proj.getProjectSubmittedTos().contains(userId))
			return true;

		if (proj.getProjectManagers().contains(userId))
			return true;

		if (proj.getProjectOwners().contains(userId))
			return true;
		
		if (proj.getProjectSponsors().contains(userId))
			return true;

		if (proj.getProjectMembers().contains(userId))
			return true;
		
		// Now search through wbs and resources for this project to see if user is there.
		ProjectComponentSet pcs = projectManager.getProjectComponentSetFromHashMap(proj.getId());
		
		// Components are searched only when the set is non-empty; a component counts if the user
		// owns it or is one of its task resources, which are read through
		// CommonFunctions.getTaskResourceSetDynamic.
		if (pcs != null && pcs.getLocalHashMap().size() > 0) {
			Iterator<ProjectComponent> piter = pcs.getAllIter();
			while (piter.hasNext()) {
				ProjectComponent pc = piter.next();
				
				if (pc.getOwnerId().equals(userId))
					return true;
				
				TaskResourceSet trs = CommonFunctions.getTaskResourceSetDynamic(pc);
				
				if (trs != null && trs.getLocalHashMap().size() > 0) {
					Iterator<TaskResource> riter = trs.getAllIter();
					while (riter.hasNext()) {
						TaskResource tr = riter.next();
						if (tr.getUserId().equals(userId))
							return true;
					}
				}
			}
		}

		// Reached only when no project list, component owner or task resource matched.
		return false;
	}	
	
	/************************************************************/
	/** Return a comma delimited list of skills class names.  Input will be a string of ids.
	 *  Input is what will be saved to the database in csv format */
	public static String getCustomCategoryNamesFromIds(String skillClassIds) {
		
		// "_NOTSET_" is handled the same as a null or empty input.
		if (skillClassIds == null || skillClassIds.length() == 0 || skillClassIds.equals("_NOTSET_"))
			return CommonFunctions.displayTermFromResourceBundle("Controls","controls.common.notset");
		
		List<String> skillClassIdVector = CommonConvertHelper.vectorFromList(skillClassIds);
		
		int idsSize = skillClassIdVector.size();
		StringBuffer name = new StringBuffer();
		for (int i=0; i<idsSize; i++) {
			String skillClassId = skillClassIdVector.get(i);
			
			// The separator goes in only before the second and later names. For example, two ids
			// give "NameOne, NameTwo", with no leading or trailing comma.
			if (name.length() > 0)
				name.append(", ");
			
			name.append(adminCube.getCustomCategoryName(skillClassId));
		}
			
		return name.toString();
	}




	// ////////////////////////////////////////////////////////////////////////////////
	public static String getFullNameDepartmentForUser(String userId) {
		// A comma is the default separator for the id list.
		return getFullNameDepartmentForUser(userId, ',');
	}

	// ////////////////////////////////////////////////////////////////////////////////
	public static String getFullNameDepartmentForUser(String userId, char delimiter) {
		if (userId == null || userId.length() == 0 || userId.equals("_NOTSET_"))
			return CommonFunctions.displayTermFromResourceBundle("Controls",
					"controls.common.notset");

		// The input may hold several ids, split on the given delimiter, and each id adds one entry
		// to the output.
		List<String> userIds = CommonConvertHelper.parseList(userId, delimiter);

		int userIdsSize = userIds.size();
		String name = "";
		for (int i = 0; i < userIdsSize; i++) {
			String uId = userIds.get(i);

			String thisName = "";

			// These two fixed ids map to localized group labels instead of to user names.
			if (uId.equals("200000000000"))
				thisName = CommonFunctions.displayTermFromResourceBundle("TempoCore",
						"all.members");
			else if (uId.equals("200000000001"))
				thisName = CommonFunctions.displayTermFromResourceBundle("TempoCore",
						"all.in.costcenter");
			else {

				String fullName = getFullNameForUser(uId);

				// When the name is the not-set term, the department and the disabled suffix are
				// skipped; the unknown-user term does not match this test, so it still gets a
				// department.
				if (fullName
						.equals(CommonFunctions.displayTermFromResourceBundle("Controls",
								"controls.common.notset")))
					thisName = fullName;
				else {

					String deptName = getDepartmentNameForUser(uId);

					// When LegatoConfig.isShowNameOnly() is true, the department part is left out.
					if (!LegatoConfig.isShowNameOnly()) {
						thisName = fullName + " (" + deptName + ")";
					} else
						thisName = fullName;

					if (RoleBO.isUserDisabled(uId))
						thisName += " - "
								+ CommonFunctions.displayTermFromResourceBundle("TempoCore",
										"disabled.user");

				}
			}

			// Example: a single id gives "Last%2c%20First (Dept)" with no brackets, while two ids
			// give "[Name1 (Dept1)], [Name2 (Dept2)]"; brackets appear only when the list holds
			// more than one id.
			if (userIdsSize > 1)
				name += "[";

			name += thisName;

			if (userIdsSize > 1)
				name += "]";

			if (i < userIdsSize - 1)
				name += ", ";

		}

		return name;

	}
	
	/** This method will be used to retrieve the full user name bty
	 * doing a lookup to the passed in user id
	*/
	public static String getFullNameForUser(String userId)
	{
		Profile profile = null;
		User user = null;
		
		if(userId == null)
			return CommonFunctions.displayTermFromResourceBundle("Controls","controls.common.notset");
		
		if(userId.compareTo("") == 0)
			return CommonFunctions.displayTermFromResourceBundle("Controls","controls.common.notset");			

		// Anything as _NOTSET_ is invalid
		if (userId.equals("_NOTSET_"))
			return CommonFunctions.displayTermFromResourceBundle("Controls","controls.common.notset");			
		
		// In cluster mode the profile is read through the profile DAO instead of the user manager;
		// the same choice is made below for the user record.
		if(!AdminCube.isCluster())
			profile = userManager.getProfile(userId);
		else {
			profile = DatabaseDaoFactory.getInstance().getProfileDao().findById(userId);
		}
		
		String fullName = new String();
		
		// A profile with an empty last name is treated the same as no profile.
		if(profile != null && profile.getLastName().compareTo("") != 0)
		{
			// "Last, First" with the separator kept URL-encoded
			fullName = fullName + profile.getLastName();
			fullName = fullName + "%2c%20";
			fullName = fullName + profile.getFirstName();
			// The space and middle initial are added only when the initial is non-empty, so the
			// result is "Last%2c%20First M" or "Last%2c%20First".
			if(profile.getMiddleInitial().compareTo("") != 0)
			{
				fullName = fullName + " ";
				fullName = fullName + profile.getMiddleInitial();
			}
		}
		else
		{
			// No profile name, so fall back to the user record
			if(!AdminCube.isCluster())
				user = userManager.findUserFromId(userId);
			else
				user = DatabaseDaoFactory.getInstance().getUserDao().findById(userId);
			
			//Still not a user. No further action can be taken
			if(user != null)
				fullName = user.getUserName();
			else
				fullName = CommonFunctions.displayTermFromResourceBundle("TempoCore","unknown.user");				
		}
		
		return fullName;
		
	}
	
	/**
	 * Like getFullNameForUser, but returns "First Last" with a plain space and no middle initial,
	 * and reads through userManager whatever the cluster mode.
	 */
	public static String getFirstLastNameForUser(String userId)
	{
		Profile profile = null;
		User user = null;
		
		if(userId == null)
			return CommonFunctions.displayTermFromResourceBundle("Controls","controls.common.notset");
		
		if(userId.compareTo("") == 0)
			return CommonFunctions.displayTermFromResourceBundle("Controls","controls.common.notset");			

		// Anything as _NOTSET_ is invalid
		if (userId.equals("_NOTSET_"))
			return CommonFunctions.displayTermFromResourceBundle("Controls","controls.common.notset");			

		profile = userManager.getProfile(userId);
		
		String fullName = new String();
		
		// As with the full name, an empty last name sends the lookup to the user record.
		if(profile != null && profile.getLastName().compareTo("") != 0)
		{
			fullName = fullName + profile.getFirstName();
			fullName = fullName + " ";
			fullName = fullName + profile.getLastName();
			return fullName;
		}
		else
		{
			// No profile name, so fall back to the user record
			user = userManager.findUserFromId(userId);
			
			if(user != null)
				return user.getUserName();
			else
				return CommonFunctions.displayTermFromResourceBundle("TempoCore","unknown.user");				
		}
	}		
	/** This method will be used to retrieve the HTML-escaped full user name by
	 * doing a lookup to the passed in user id
	*/
	public static String getEscapedFullNameForUser(String userId)
	{
	// The not-set and unknown-user fallbacks of getFullNameForUser pass through here, so those
	// terms are escaped too.
	String userName = getFullNameForUser(userId);
	
		// Decode first so that already encoded characters are not encoded twice
		HTMLCodec codec = HTMLCodec.getInstance(); 
		// Decoding before encoding stops entities that are already present from being
		// double-escaped, for example "&amp;" becoming "&amp;amp;".
		userName = codec.decode(userName); 
		userName = codec.encode(userName);
		
		return userName;
	}
	
	/** This method will be used to retrieve the department name bty
	 * doing a lookup to the passed in user id
	*/
	public static String getDepartmentNameForUser(String userId)
	{
		Profile profile = null;
		
		// A null id gives the invalid-user term while an empty id gives not-set; "_NOTSET_" has no
		// special case here and goes on to the profile lookup.
		if(userId == null)
			return CommonFunctions.displayTermFromResourceBundle("TempoCore","invalid.user");
		
		if(userId.compareTo("") == 0)
			return CommonFunctions.displayTermFromResourceBundle("Controls","controls.common.notset");			
		
		// An id with no profile is shown with the not-set term, the same as an empty department.
		profile = userManager.getProfile(userId);
		
		if(profile != null && profile.getDepartmentId().compareTo("") != 0)
		{
			// The profile's department id is turned into a name through itimpactAdminManager.
			return itimpactAdminManager.getDepartmentName(profile.getDepartmentId());
		}
		else
		{
		 	return CommonFunctions.displayTermFromResourceBundle("Controls","controls.common.notset");			
		}
	}

	/** 
	 * This method will be used to return the role type id by user id
	 */
	public static String getRoleTypeIdByUserId(String userId) {
	// Stays empty when the user has no role id or when the role id matches no role.
	String roleTypeID = "";
		
		// The result of getUserRoles is used as one role id and looked up as a single role.
		String roleID = policyManager.getUserRoles(userId);
		
		if(roleID != null)
		{
			Role role = policyManager.findRoleById(roleID);
			if(role != null)
				roleTypeID = role.getTypeId();
		}
		
		return roleTypeID;
		
	}
	
	public static String getLastSubViewId(String userId, String viewId) {

		return userManager.getLastSubViewId(userId, viewId);
	}	
	
	public static Vector<ColumnSelection> getColumnSelections(String userId, String viewId)
	{
	ColumnSelectionSet colSet = null;
	Vector sortedColumnSelections = new Vector();
		
		// Both branches sort the set by its "Name" key with sortObjects and map each sorted key
		// back to its ColumnSelection through the local hash map, so only the source of the set
		// differs.
		if(!AdminCube.isCluster())
		{
			colSet = preferenceManager.getColumnSelectionSet(userId, viewId);
			Vector sortedSelectionKeys = colSet.sortObjects("Name", true);
			for(int i=0;i<sortedSelectionKeys.size();++i){
				
				sortedColumnSelections.add(colSet.getLocalHashMap().get(sortedSelectionKeys.elementAt(i)));
				
			}
		}
		else
		{
			String conditionString = " where C_UserId =  ? and  C_ViewId = ?";
			
		 	// The user id and view id are bound, in that order, to the two placeholders in the
		 	// condition.
		 	colSet = DatabaseDaoFactory.getInstance().getColumnSelectionDao().find(conditionString,  new String[] {userId, viewId});
			 Vector sortedSelectionKeys = colSet.sortObjects("Name", true);
			for(int i=0;i<sortedSelectionKeys.size();++i)
			{
				
				sortedColumnSelections.add(colSet.getLocalHashMap().get(sortedSelectionKeys.elementAt(i)));
				
			}
		}	
				
		return sortedColumnSelections;
	}
	
	
	/**
	 * This method gets the active column selection id from the user's saved sort,
	 * falling back to the default global column selection.
	 */
	public static String getActiveColumnSelectionId(String userId, String viewId)
	{
		LegaSort legaSort = GeminiServiceFactory.getInstance().getUserService().findLegaSortById(userId, viewId);
		
		// A saved sort with an empty column selection id is treated the same as no saved sort.
		if( legaSort == null )
		{
			return "000000000000";
		}
		else if( legaSort.getColumnSelectionId().length() == 0 )
		{
			return "000000000000";
		}
		else
		{
			return legaSort.getColumnSelectionId();
		}
		
	}

    public static List<ViewFilter> getSortedFilters(String userId, String viewId) {

        // Global filters come first, and the user's own filters are appended after them in the
        // same list.
        List<ViewFilter> viewFilters = ServiceFactory.getInstance().getUserService()
                .getGlobalViewFilters();

        viewFilters.addAll(ServiceFactory.getInstance().getUserService().getViewFilters(userId));

        return viewFilters;
    }
	
	
	public static String getActiveFilterId(String userId, String viewId)
	{
		
		ActiveViewFilter activeFilter = GeminiServiceFactory.getInstance()
		.getUserService().findActiveViewFilterById(userId, viewId);
		
		// With no active filter stored for this user and view, this fixed id string is returned.
		if( activeFilter == null )
		{
			return "Global_000000000001";
		}
		else
		{
			return activeFilter.getViewFilterId();
		}
		
		
	}	
	
	public static Vector getResourceFilterSortedList(String userId)
	{
		
		ResourceFilterSet resourcefilterset = preferenceManager.getResourceFilterSet(userId);
		// Same pattern as getColumnSelections: keys sorted by "Name", then each key mapped back to
		// its ResourceFilter.
		Vector sortedFilterKeys = resourcefilterset.sortObjects("Name", true);
		Vector sortedResourceFilterItems = new Vector();
		for(int i=0;i<sortedFilterKeys.size();++i)
		{
			
			ResourceFilter lrf = resourcefilterset.getLocalHashMap().get(sortedFilterKeys.elementAt(i));
			sortedResourceFilterItems.add(lrf);
			
		}
		
		
		return sortedResourceFilterItems;
	}	
	
	/**
	 * Returns the daily capacity of the first capacity record whose date range covers today's
	 * date, or "" when no record does. An empty start or end leaves the range open on that side,
	 * both ends are inclusive, and dates are compared as strings with compareTo.
	 */
	public static String getHoursPerDay(String userId)
	{

	String hoursPerDay = "";
		
	UserCapacitySet set = adminManager.getUserCapacitySet(userId);
	UserCapacity uc = new UserCapacity();
	
		// The set's iteration order decides which record wins when ranges overlap.
		Iterator iter = set.getAllIter();
		
		while (iter.hasNext())
		{
			uc = (UserCapacity) iter.next();
			
			String date = CommonFunctions.getDate();
			
			// Example: a record with empty start and end matches at once; a record with a start on
			// or before today and an empty end matches at the third test.
			if (uc.getStartDate().equals("") && uc.getEndDate().equals(""))
			{
				hoursPerDay = uc.getDailyCapacity();
				break;
			}
			else if (uc.getStartDate().equals("") && date.compareTo(uc.getEndDate()) <= 0)
			{
				hoursPerDay = uc.getDailyCapacity();
				break;
			}							
			else if (uc.getStartDate().compareTo(date) <= 0 && uc.getEndDate().equals(""))
			{
				hoursPerDay = uc.getDailyCapacity();
				break;
			}
			else if (uc.getStartDate().compareTo(date) <= 0 && uc.getEndDate().compareTo(date) >= 0)
			{
				hoursPerDay = uc.getDailyCapacity();
				break;
			}
		}
		
		return hoursPerDay;
	}	
	
	/************************************************************/
	public static String getActiveResourceFilterId(String userId, String viewId)
	{
		// Returns the stored filter id for one view; the overload below takes only the user.
		return preferenceManager.getActiveResourceFilterId(userId, viewId);
		
	}
	
	
	/************************************************************/
	public static String getActiveResourceFilterId(String userId)
	{
		return preferenceManager.getActiveResourceFilterId(userId);
		
	}
	
	/************************************************************/
	public static boolean isUserEnabled(String userId)
	{
		// Delegates to the user manager.
		return userManager.isUserEnabled(userId);
		
	}
	
}
