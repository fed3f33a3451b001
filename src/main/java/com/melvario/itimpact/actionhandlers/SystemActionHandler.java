package com.melvario.itimpact.actionhandlers;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.bms.teamfocus.task.TaskUIHelper;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.MelvarioException;
import com.melvario.itimpact.actionhandlers.role.RoleBO;
import com.melvario.itimpact.actionhandlers.status.StatusBO;
import com.melvario.itimpact.actionhandlers.task.TaskBO;
import com.melvario.itimpact.actionhandlers.type.TypeBO;
import com.melvario.itimpact.actionhandlers.user.ProjectManagerBO;
import com.melvario.itimpact.actionhandlers.user.UserBO;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.PolicyManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.actionmanager.ViewManager;
import com.borland.bms.platform.department.DepartmentValue;
import com.melvario.itimpact.data.DepartmentValueSet;
import com.melvario.itimpact.data.GroupValue;
import com.melvario.itimpact.data.GroupValueSet;
import com.melvario.itimpact.data.LegaCustomResponse;
import com.melvario.itimpact.data.LegaCustomResponseSet;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaQuestionSet;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.LegaViewFilterSet;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ProjectView;
import com.melvario.itimpact.data.ProjectViewSet;
import com.melvario.itimpact.data.ResourceCalendar;
import com.melvario.itimpact.data.ResourceCalendarSet;
import com.melvario.itimpact.data.Role;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.itimpact.data.TaskTemplate;
import com.melvario.itimpact.data.TaskTemplateSet;
import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.data.UserViewSet;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.AppCube;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements the SystemActionHandler functions
 *
 *
 */
public class SystemActionHandler  {
	/**
	 * Logger for this class
	 */
	private final static Logger logger = LoggerFactory
			.getLogger(SystemActionHandler.class);

	private static final AppCube appCube = 
			SystemManager.getApplicationManager().getAppCube();
	private static final AdminCube adminCube = 
			SystemManager.getAdministrator().getAdminCube();
	private static final UserManager userManager =
			SystemManager.getAdministrator().getUserManager();
	private static final ITimpactAdminManager itimpactAdminManager =
			SystemManager.getAdministrator().getITimpactAdminManager();
	private static final ProjectViewManager projectManager = 
			SystemManager.getApplicationManager().getProjectManager();
	private static final PolicyManager m_policyManager =
			SystemManager.getAdministrator().getPolicyManager();
	private static final ViewManager viewManager =
			SystemManager.getAdministrator().getViewManager();

	/**
	 * Constants for SystemValues
	 */
	public static final String SYSTEM_STATUS="Status";
	public static final String SYSTEM_TYPE="Type";
	public static final String SYSTEM_GROUP="Group";
	public static final String SYSTEM_DEPARTMENT="Department";
	public static final String SYSTEM_REQUESTOR="RequestorId";
	public static final String SYSTEM_SUBMITTEDTO="SubmittedToId";
	public static final String SYSTEM_OWNER="OwnerId";
	public static final String SYSTEM_SPONSOR="SponsorId";
	public static final String SYSTEM_MANAGER="ManagerId";

	public static final int VECTOR_FORMAT=0;
	public static final int STRING_FORMAT=1;

	/**
	 * Html code object
	 */
	private static HTMLCodec m_codec = HTMLCodec.getInstance();

	/**
	 * Instance of the SystemActionHandler class
	 */
	private static SystemActionHandler sah = null;

	/**
	 * Returns an instance of the SystemActionHandler class
	 *
	 * @return  instance of SystemActionHandler
	 */
	public static SystemActionHandler getInstance() {
		// The instance is created lazily without any locking. Two threads arriving at the same
		// time can each build one, but the class holds no instance state.
		if(sah == null) {
			sah = new SystemActionHandler();
		}

		return sah;
	}
	private SystemActionHandler()   {
	}
	/**
	 * This method returns true if the userid has association
	 * with the projectId
	 *
	 * @param String userId
	 * @param String projectId
	 * @return boolean
	 */
	public static boolean userHasAssociation(String userId,String projectId)
	{
		return CommonFunctions.userHasAssociation(userId, projectId);
	}
	/**
	 * This method sets the core data access to the specified value
	 *
	 * @param String currentUserId
	 * @param String coreDataId
	 * @param String access
	 * @return void
	 * @exception MelvarioException
	 */
	public static void setCoreDataAccess(String currentUserId,String coreDataId,String access) throws MelvarioException
	{
		// An empty access value is allowed and is stored as-is. Any other value must be exactly
		// "Public" or "Sensitive", compared case-sensitively.
		if (( access.length() > 0 ) && ( !access.equals( "Public" )) && ( !access.equals( "Sensitive" ))) {
			logger.warn( "Invalid access value provided." );
			throw new MelvarioException( "Invalid access value provided." );
		}
		// The access check runs before the lookup, so an invalid value fails even when the id does
		// not exist.
		LegaQuestion lc = itimpactAdminManager.getCoreData( coreDataId );
		if ( lc != null ) {
			lc.setAccess( access );
			itimpactAdminManager.setCoreData(currentUserId,lc);
		}
		else {
			logger.warn( "Specified Core Data id not found." );
			throw new MelvarioException( "Specified Core Data id not found." );
		}
	}

	/**
	 * This method returns all calendars in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllCalendars()
	{
		return getAllCalendarValues(VECTOR_FORMAT);
	}

	/**
	 * This method returns all calendar values in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllCalendarValues(int format) {
		// The result always starts with the two built-in calendars, seven-day and then system
		// default, whatever the format. These two entries are calendar objects even in
		// STRING_FORMAT or format 2, which return names or ids for the stored calendars that
		// follow.
		ResourceCalendarSet resourceCalendarset = itimpactAdminManager.getResourceCalendarSet();

		Vector resourceCalendarSet = new Vector();

		Vector sortedKeys = resourceCalendarset.sortObjects("Name", true);
		// A copy is made so that renaming it for the user's locale does not alter the shared
		// built-in calendar.
		ResourceCalendar resCal = ResourceCalendar.SEVEN_DAY.copyStringAttrs();
		resCal.setName(CommonFunctions.displayTermFromResourceBundle( TempoContext.getUserId(), "ProjectDialogs", "getcoredatadetail.generalinfosettings.sevendaycal" ));
		resourceCalendarSet.add(resCal);

		ResourceCalendar resCal2 = ResourceCalendar.FIVE_DAY.copyStringAttrs();
		resCal2.setName(CommonFunctions.displayTermFromResourceBundle( TempoContext.getUserId(), "ProjectDialogs", "getcoredatadetail.generalinfosettings.sysdefaultcal" ));
		resourceCalendarSet.add(resCal2);

		for (int i = 0; i < sortedKeys.size(); i++) {
			ResourceCalendar resourceCalendar = resourceCalendarset.getLocalHashMap().get(sortedKeys.elementAt(i));

			// Format 2 returns ids. Any other format value adds nothing, so the list holds only
			// the built-in entries.
			switch(format) {
			case VECTOR_FORMAT:
				resourceCalendarSet.add(resourceCalendar);
				break;
			case STRING_FORMAT:
				resourceCalendarSet.add(resourceCalendar.getName());
				break;
			case 2:
				resourceCalendarSet.add(resourceCalendar.getCalendarId());
				break;
			}
		}

		return resourceCalendarSet;
	}


	/**
	 * This method returns all departments in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllDepartments()
	{
		return getAllDepartmentValues(VECTOR_FORMAT);
	}

	/**
	 * This method returns all department values in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllDepartmentValues(int format) {
		DepartmentValueSet departmentset = itimpactAdminManager.getDepartmentValueSet();
		Vector departmentSet = new Vector();

		Vector sortedKeys = departmentset.sortObjects("DepartmentValue", true);
		for (int i = 0; i < sortedKeys.size(); i++) {
			DepartmentValue department = departmentset.getLocalHashMap().get(sortedKeys.elementAt(i));

			// Format 0 gives objects, 1 gives display values, and 2 gives ids. An unknown format
			// gives an empty list.
			switch(format) {
			case VECTOR_FORMAT:
				departmentSet.add(department);
				break;
			case STRING_FORMAT:
				departmentSet.add(department.getDepartmentValue());
				break;
			case 2:
				departmentSet.add(department.getDepartmentId());
				break;
			}
		}
		return departmentSet;
	}

	/**
	 * This method returns all group values
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllGroups()
	{
		return getAllGroupValues(VECTOR_FORMAT);
	}

	/**
	 * This method returns all group values
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllGroupValues(int format) {
		GroupValueSet groupset = itimpactAdminManager.getGroupValueSet();
		Vector groupSet = new Vector();

		Vector sortedKeys = groupset.sortObjects("GroupValue", true);
		for (int i = 0; i < sortedKeys.size(); i++) {
			GroupValue group = groupset.getLocalHashMap().get(sortedKeys.elementAt(i));

			switch(format) {
			case VECTOR_FORMAT:
				groupSet.add(group);
				break;
			case STRING_FORMAT:
				groupSet.add(group.getGroupValue());
				break;
			case 2:
				groupSet.add(group.getGroupId());
				break;
			}
		}

		return groupSet;
	}

	/**
	 * This method returns all spent model values in a Vector
	 *
	 * @param none
	 * @return Vector
	 */	
	public static Vector getAllSpentModelValues() {
		Vector spentModelList = new Vector();

		spentModelList.add("Timesheet");
		spentModelList.add("Manual");

		return spentModelList;
	}

/**
	 * This method returns all system values for the the system types referred in the string systemTypeList
	 * in a HashMap format
	 *
	 * @param String systemTypeList
	 * @param int format
	 * @return HashMap
	 */
	
	public static HashMap getSystemValues(String systemTypeList,int format) {
		
		HashMap map = new HashMap();
		// Matching is by substring, so one comma-free string can request several types, for
		// example "Status,Type". Any text containing "Type" also matches, and that includes
		// "TaskType".
		if (systemTypeList.indexOf(SYSTEM_STATUS) != -1) {
			map.put(SYSTEM_STATUS, getAllStatusValues(format));
		}
		if (systemTypeList.indexOf(SYSTEM_TYPE) != -1) {
			map.put(SYSTEM_TYPE, getAllTypeValues(format));
		}
		if (systemTypeList.indexOf(SYSTEM_GROUP) != -1) {
			map.put(SYSTEM_GROUP, getAllGroupValues(format));
		}
		if (systemTypeList.indexOf(SYSTEM_DEPARTMENT) != -1) {
			map.put(SYSTEM_DEPARTMENT, getAllDepartmentValues(format));
		}
		if (systemTypeList.indexOf(SYSTEM_REQUESTOR) != -1) {
			map.put(SYSTEM_REQUESTOR, getAllRequestorValues(format));
		}
		if (systemTypeList.indexOf(SYSTEM_MANAGER) != -1) {
			map.put(SYSTEM_MANAGER, getAllProjectManagerValues(format));
		}
		if (systemTypeList.indexOf(SYSTEM_SPONSOR) != -1) {
			map.put(SYSTEM_SPONSOR, getAllSponsorValues(format));
		}
		if (systemTypeList.indexOf(SYSTEM_OWNER) != -1) {
			map.put(SYSTEM_OWNER, getAllOwnerValues(format));
		}
		return map;
	}

	/**
	 * This method returns all importable questions in a Vector format
	 * that can be registered in the summary columns partial
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getImportableQuestions() {
		Vector questions = new Vector();
		LegaQuestionSet lqs = itimpactAdminManager.getLegaQuestionSet();
		
		for( Iterator iter = lqs.getAllIter(); iter.hasNext(); ) {
			LegaQuestion lq = (LegaQuestion)iter.next();
			// Only questions with a non-empty summary label are returned, and their response type
			// must be one of the three listed ids. The method below applies the same type filter
			// but skips the label condition.
			if(lq.getSummaryLabel().length() != 0) {
				if(lq.getLegaResponseTypeId().equals("000000000001") 
						|| lq.getLegaResponseTypeId().equals("000000000007")
						|| lq.getLegaResponseTypeId().equals("000000000101")) {
					questions.add(lq);
				}
			}
		}	
		return questions;
	}

        public static CustomCategory getCustomCategoryById(String fullId) {
                return itimpactAdminManager.getCustomCategory(fullId);
        }

	/**
	 * This method returns all importable questions in a Vector format
	 * that can be registered in the summary columns partial
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllImportableQuestions() {
		Vector questionList = new Vector();
		LegaQuestionSet questionsSet = itimpactAdminManager.getLegaQuestionSet();

		for (Iterator iter = questionsSet.getAllIter(); iter.hasNext();) {
			LegaQuestion question = (LegaQuestion) iter.next();
			String responseType = question.getLegaResponseTypeId();
			if (responseType.equals("000000000001") || responseType.equals("000000000007")
					|| responseType.equals("000000000101")) {
				questionList.add(question);
			}
		}
		return questionList;
	}

	/**
	 * This method returns all custom category in the system
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllCustomCategories() {
		// Each entry in the result is itself a Vector. Its first element is the top-level category
		// and its values follow: either the stored child categories or, when there are none, one
		// entry per project matched by the category's value-mode view filter.
		List<CustomCategory> customCategoryList = itimpactAdminManager.getCustomCategoryFullSet("Project");
		Vector sortedCustomCategories = new Vector();

		if (customCategoryList != null) {

			for (CustomCategory catValue: customCategoryList) {
				List<CustomCategory> valueList = ServiceFactory.getInstance().getCustomCategoryService().getChildCustomCategories(catValue.getFullId());

				Vector values = new Vector();

				values.add(catValue);
				if(valueList != null && valueList.size() > 0) {
					values.addAll(valueList);
				}
				else {
					String valueModeId = catValue.getValueMode();

					if(valueModeId != null && valueModeId.length() > 0) {
						valueList = new ArrayList<CustomCategory>();
						if(valueModeId.length() > 0) {
							// The project list for a value-mode category is always built with this
							// fixed user id, not the current user's id.
							String userId =  "000000000001";
							LegaViewFilterSet globalSet = adminCube.getGlobalViewFilterSet();

							if (globalSet != null) {
								LegaViewFilter filter = globalSet.getLocalHashMap().get(valueModeId);
								if ( filter != null ) {
									// The matched project names are cached in the request context,
									// keyed by user id and filter id. Several categories that use
									// the same filter then query only once per request.
									HashMap contextCache = TempoContext.getContextCache();
									List<ProjectName> filteredSet = 
										(List<ProjectName> ) contextCache.get( "filteredSet" + userId + filter.getViewFilterId());
									if ( filteredSet == null ) {
										filteredSet = 
											ServiceFactory.getInstance().getProjectService().findAllProjectNames(userId, filter.getViewFilterId(), 
												(String)null );
										contextCache.put( "filteredSet" + userId + filter.getViewFilterId(), filteredSet );
									}
									for ( ProjectName project : filteredSet ) {
										CustomCategory newCat = new CustomCategory();
										newCat.setName( project.getName() );
										newCat.setCategoryId( project.getId() );
										// The full id of a generated value is the parent full id,
										// a "|", and the project id.
										newCat.setFullId( catValue.getFullId()  + "|" + newCat.getCategoryId() );
										valueList.add( newCat );
									}
								}
							}
						}
					}
					// If no filter or filtered set is found, the list added is empty, and the
					// category appears with no values.
					values.addAll(valueList);
				}

				sortedCustomCategories.add(values);
			}
		}
		return sortedCustomCategories;
	}

	/**
	 * This method returns all custom category for the given category in the system
	 *
	 * @param String categoryID
	 * @return Vector
	 */
	public static Vector getCustomCategory(String categoryID) {
		CustomCategory customCategory = adminCube.getCustomCategory(categoryID);
		// The category must exist; a null result from the cube is not checked.
		List<CustomCategory> customCategoryList = customCategory.getChildren();
		Vector sortedCustomCategories = new Vector();

		if (customCategoryList != null) {

			for (CustomCategory value: customCategoryList) {
				sortedCustomCategories.add(value);
			}
		}
		return sortedCustomCategories;
	}

	/**
	 * This method returns all the default columns in the system
	 *
	 * @param String userId
	 * @param String viewId
	 * @return Vector
	 */
	public static Vector<SummaryColumn> getDefaultSummaryColumns(String userId,String viewId) {
		return itimpactAdminManager.getSortedColumns(userId,viewId,true,true);
	}

	/**
	 * This method returns all Task Templates in the system in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getTaskTemplates() {
		TaskTemplateSet taskTemplateSet = itimpactAdminManager.getTaskTemplateSet();
		Vector sortedTaskTemplates = new Vector();

		if (taskTemplateSet != null) {
			Vector sKeys = taskTemplateSet.sortObjects("Name",true);
			for (int i = 0; i < sKeys.size(); i++) {
				TaskTemplate value = taskTemplateSet.getLocalHashMap().get(sKeys.elementAt(i));
				sortedTaskTemplates.add(value);
			}
		}
		return sortedTaskTemplates;
	}
	/**
	 * This method returns the task templates not in the templateList in a Vector
	 *
	 * @param String templateList
	 * @return Vector
	 */
	public static Vector getTaskTemplates(String templateList) {
		TaskTemplateSet taskTemplateSet = itimpactAdminManager.getTaskTemplateSet();
		Vector sortedTaskTemplates = new Vector();

		if (taskTemplateSet != null) {
			Vector sKeys = taskTemplateSet.sortObjects("Name",true);
			for (int i = 0; i < sKeys.size(); i++) {
				TaskTemplate value = taskTemplateSet.getLocalHashMap().get(sKeys.elementAt(i));
				// The exclusion is a substring test, so templateList can be any string of joined
				// template ids.
				if (templateList.indexOf(value.getTemplateId()) == -1) {
					sortedTaskTemplates.add(value);
				}
			}
		}
		return sortedTaskTemplates;
	}

	/**
	 * This method returns all skillclasses for the user in a Vector
	 *
	 * @param String userId
	 * @return Vector
	 */

	public static Vector getAllSkillClassesForUser(String userId) {
		Vector result = new Vector();
		Vector value = getCustomCategory("SkillClass");

		// An empty user id gives an empty list without a profile lookup.
		if (userId.length() != 0) {
			Profile profile = userManager.getProfile(userId);

			if (profile != null) {
				String userSkillClass =  profile.getSkillClassId();
				for (int i = 0; i < value.size(); i++) {
					CustomCategory currentSkillClass = (CustomCategory)value.get(i);
					String currentSkillClassId = currentSkillClass.getCategoryId();
					// The profile's skill class id can hold several ids. A category matches when
					// its id appears anywhere inside that value.
					if (userSkillClass.indexOf(currentSkillClassId) != -1) {
						result.add(currentSkillClass);
					}

				}

			}
		}
		return result;
	}

	/**
	 * This method returns true if the userId  has skillClassId
	 *
	 * @param String userId
	 * @param String skillClassId
	 * @return boolean
	 */
	public static boolean userHasSkillClass(String userId, String skillClassId) {
		boolean hasSkillClass = false;

		Vector skillClassList = getAllSkillClassesForUser(userId);

		for (int i = 0; i < skillClassList.size(); i++) {
			// This compares against the full id, while getAllSkillClassesForUser matches on the
			// short category id.
			String currentSkillClassId = ((CustomCategory)(skillClassList.get(i))).getFullId();

			if (currentSkillClassId.equals(skillClassId)) {

				hasSkillClass = true;
				break;
			}
		}

		return hasSkillClass;
	}

	 /**
	 * This method returns all tracked projects for the user in a Vector
	 *
	 * @param String userId
	 * @return Vector
	 */
    public static Vector getTrackedProjects(String userId) {
    	Vector result = new Vector();
        boolean ipModelActive = CommonFunctions.getIdPrefixMode();

        List<SubscribedProject> sps = 
        	ServiceFactory.getInstance().getProjectService().getSubscribedProjects(userId);
        // In id-prefix mode the projects keep the order of the subscription service. Otherwise
        // they are sorted by displayed name through a set keyed by project id, which also drops
        // duplicate subscriptions.
        if (ipModelActive) {
            for ( SubscribedProject sp : sps) {
            	ProjectView pv = new ProjectView();
                pv.setId(sp.getProjectId());
            	pv.setName(CommonFunctions.getProjectDisplayedName(pv.getId(),ipModelActive));
        		result.add(pv);
        	}
        }
        else {
        	ProjectViewSet pvs = new ProjectViewSet();

        	for ( SubscribedProject sp : sps) {
            	ProjectView pv = new ProjectView();
                pv.setId(sp.getProjectId());
            	pv.setName(CommonFunctions.getProjectDisplayedName(pv.getId(),ipModelActive));
        		pvs.addProjectView(pv.getId(), pv);
        	}
    		Vector sortedKeys = pvs.sortObjects("Name",true);
    		int sortedKeysSize = sortedKeys.size();

    		for ( int i = 0; i < sortedKeysSize; i++ ) {
    			ProjectView pv = pvs.getLocalHashMap().get( sortedKeys.elementAt( i ) );
    			result.add(pv);
    		}
        }
        return result;
   }

	/**
	 * This method returns all tasks in the Vector format
	 *
	 * @param String userIdPIdCId
	 * @param String mode
	 * @param Cache dCache
	 * @return Vector
	 */
    public static Vector getTrackedProjectsTasks(String userIdPIdCId,String mode,Cache dCache) {
        Vector result = new Vector();
        
		// Only two id lengths are accepted: 36 for a plain user, project and component id (three
		// 12-character parts), and 41 for a template id that carries the "TYPE_" prefix. Any other
		// length yields an empty list before any substring call can run past the end.
		if (userIdPIdCId.length() != 36 && userIdPIdCId.length() != 41) {
			return result;
		}
        
        boolean isTemplate = false;
        boolean isNewComponent = false;
        String srcProjectId = "";
        String srcComponentId = "";

        // The user id is always the first 12 characters, in both the plain and the template
        // layout.
        String userId = userIdPIdCId.substring(0,12);

        // This repeats the length check above. It can never fail here, so it returns nothing new.
        boolean isValiduserIdPIdCId = (( userIdPIdCId.length() == 36 ) ||  ( userIdPIdCId.length() == 41 ));
        if (!isValiduserIdPIdCId) {
        	return result;
        }
        
        // Template layout: 12 characters of user id, the 5-character "TYPE_" marker, then project
        // 17..29 and component 29..41. For example, 12 + 5 + 12 + 12 = 41.
        if ( userIdPIdCId.indexOf( "TYPE_" ) != -1 ) {
        	isTemplate = true;
        	srcProjectId = userIdPIdCId.substring( 17,29);
        	srcComponentId = userIdPIdCId.substring( 29,41);
        	// The component slot may hold the literal "newcomponent", which is exactly 12
        	// characters. It marks a task that does not exist yet, so it cannot have dependency
        	// loops.
        	if ( srcComponentId.equals("newcomponent") ) {
        		isNewComponent = true;
        	}
        }
        else {
        	// Plain layout: user 0..12, project 12..24, component 24..36. For example, 12 + 12 +
        	// 12 = 36.
        	srcProjectId = userIdPIdCId.substring( 12,24);
        	srcComponentId = userIdPIdCId.substring( 24,36);
        	if ( srcComponentId.equals("newcomponent") ) {
        		isNewComponent = true;
        	}
        }
        ProjectViewSet pvs = new ProjectViewSet();
                
        if ( isTemplate ) {
        	// Template tasks are kept under the template's project id. They are sorted numerically
        	// by task number so the list follows task order.
        	ProjectComponentSet pcs = itimpactAdminManager.getTaskTemplatePCSFromHashMap( srcProjectId );
    		Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);

    		int sortedKeysSize = sortedKeys.size();
    		String numFiller = "";
    		String depthFiller = "";
            for (int i = 0; i < sortedKeysSize; i++) {
            	ProjectComponent pc = pcs.get(sortedKeys.elementAt(i));

            	// The source task is never offered as a dependency of itself.
            	if (srcComponentId.equals( pc.getComponentId())) {
                    continue;
                }

            	if ( !isNewComponent ) {
                	// A candidate is skipped if linking its target date to the source task's
                	// target would close a date dependency loop. The template side is addressed
                	// with the "TYPE_" prefix on the project id. The dCache argument is passed
                	// through so repeated checks can share results.
                	if ( projectManager.hasDateDependencyLoop( 
                			"TYPE_" + srcProjectId, 
                		    srcComponentId, 
                			"_TARGET",
                			pc.getProjectId(), 
            		        pc.getComponentId(), 
            				"_TARGET", dCache) ) {
            			continue;
            		}
            	}
            	
            	numFiller = "";
            	depthFiller = "";
            	// The number padding depends on the list position i, not on the task number.
            	// Positions 0–8 get four dots and 9–98 get two, so one- and two-digit positions
            	// line up roughly with three-digit ones.
            	if (i < 9) {
            		numFiller = "....";
            	}
            	else if (i < 99) {
            		numFiller = "..";
            	}
            	// Each level of hierarchy depth adds four dots before the task name. For example,
            	// depth 2 gives "........".
            	int depth = CommonFunctions.getTaskHierarchyDepth( pcs, pc );
           		for (int d = 0; d < depth; d++) {
           			depthFiller = "...." + depthFiller;
           		}
            	ProjectView pvT = new ProjectView();
            	pvT.setName(CommonFunctions.getDisplayLabel("ProjectTask") + " " + numFiller + pc.getTaskNumber() + ": " + depthFiller + CommonFunctions.chopEscapedString(pc.getComponentName(),45));
            	// The returned id is the 12-character project id followed by the 12-character
            	// component id, giving a 24-character pair.
            	pvT.setId(srcProjectId + pc.getComponentId());
    		    result.add(pvT);
    			
            }
        }
        
        else {
        	if ( mode.equals("OTHER") ) {
        		// In OTHER mode the choices are every tracked project plus any project already
        		// named in the source task's advanced ids, each followed by its tasks.
        		ProjectComponent pcOrig = projectManager.getProjectComponentFromHashMap( "DONTCARE", srcProjectId, srcComponentId) ;
            	// A new component has no stored record, so an empty component stands in. It has no
            	// advanced ids, and it keeps the branch below running.
            	if ( isNewComponent ) {
            		pcOrig = new ProjectComponent();
            	}
        		if ( pcOrig != null ) {
        			Vector values = getTrackedProjects(userId);
           			for (int i = 0; i < values.size(); i++) {
           				ProjectView pv = (ProjectView)values.get(i);
           				pvs.addProjectView(pv.getId(), pv);
           			}

           			List<String> origIdList = CommonFunctions.vectorFromList(pcOrig.getAdvancedIds());
           			Vector moreIds = new Vector();
           			int origIdListSize = origIdList.size();
                    for (int o = 0; o < origIdListSize; o++) {
                    	String oId = origIdList.get(o);
                    	// Only 24-character entries are treated as project-plus-component pairs.
                    	// Their first 12 characters give a project id that is not yet in the
                    	// tracked set.
                    	if ( oId.length() == 24 ) {
                        	String oPid = oId.substring(0,12);
                        	if (!pvs.getLocalHashMap().containsKey( oPid )) {
                        		moreIds.add(oPid);
                        	}
                    	}       		
                    }
                    
                    int moreIdsSize = moreIds.size();
                    for (int o = 0; o < moreIdsSize; o++) {
                    	String oPid = (String)(moreIds.elementAt(o));
                    	ProjectView pv = new ProjectView();
                    	pv.setId(oPid);
                    	Project proj = null;
                		// A failed lookup is handled the same way as a missing project: it is
                		// logged and left out of the list.
                		try{
                			proj = ServiceFactory.getInstance().getProjectService().getProject(pv.getId());
                		}
                		catch(Exception e) {
                		}
                		if (proj == null) {
                            logger.error("Project with id " + pv.getId() + " does not exist");
                    	}
                    	else {
                    		pv.setName(proj.getName());
                    		pvs.addProjectView(oPid, pv);
                      	}	
                    }	
        			Vector sortedProjKeys = pvs.sortObjects( "Name", true );
        			int sortedProjKeysSize = sortedProjKeys.size();
                	for ( int p = 0; p < sortedProjKeysSize; p++) {
            			String thisPId = ( String )( sortedProjKeys.elementAt( p ));
            			ProjectView pv = pvs.get( thisPId );

            			String origProjectId = pv.getId();
            			// The source project is left out of OTHER mode. Its tasks are listed only
            			// in SELF mode.
            			if (srcProjectId.equals( origProjectId ) ) {
            				continue;
            			}
            			String origProjectName = pv.getName();
            			pv.setName(CommonFunctions.chopEscapedString(pv.getName(),35) + " [" + CommonFunctions.getDisplayLabel("Project") + "]");
            			// Twelve "X" characters take the place of a component id, so the project
            			// row also has a 24-character id. This id can be told apart from real
            			// project-plus-component ids.
            			pv.setId(pv.getId() + "XXXXXXXXXXXX");
               	    	result.add( pv );
               	    	
               	    	ProjectComponentSet pcs = TaskUIHelper.getProjectTasks(origProjectId);
               	    	boolean tasksHaveDep = false;
            	        if (pcs != null) {
                			Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
                			int sortedKeysSize = sortedKeys.size();
                    		String numFiller = "";
                    		String depthFiller = "";
                            for (int i = 0; i < sortedKeysSize; i++) {
                                ProjectComponent pc = pcs.get(sortedKeys.elementAt(i));

                                // Unlike the template branch, this check compares both project and
                                // component, because tasks from other projects can share a
                                // component id.
                                if ( pc.getProjectId().equals(srcProjectId) && pc.getComponentId().equals(srcComponentId)) {
                                    continue;
                                }
                                
                                if ( !isNewComponent ) {
                             	   if ( projectManager.hasDateDependencyLoop( 
                             			srcProjectId, 
                            			srcComponentId, 
                            			"_TARGET",
                            			pc.getProjectId(), 
                            			pc.getComponentId(), 
                						"_TARGET", dCache) ) {
                						// This flag is set but not read within this method.
                						tasksHaveDep = true;
                            			continue;
                            		}
                                }
                            	
                    			numFiller = "";
                    	    	depthFiller = "";
                    	    	if (i < 9) {
                    	    		numFiller = "....";
                    	    	}
                    	    	else if (i < 99) {
                    	    		numFiller = "..";
                    	    	}
                      	    	int depth = CommonFunctions.getTaskHierarchyDepth( pcs, pc );
                           		for (int d = 0; d < depth; d++) {
                           			depthFiller = "...." + depthFiller;
                           		}
                    	    	ProjectView pvT = new ProjectView();
                    	    	pvT.setName(CommonFunctions.chopEscapedString(origProjectName,35) + " [" + CommonFunctions.getDisplayLabel("ProjectTask") + " " + numFiller + pc.getTaskNumber() + ": " + depthFiller + CommonFunctions.chopEscapedString(pc.getComponentName(),30) + "]");
                    	    	pvT.setId(origProjectId + pc.getComponentId());
                    		    result.add(pvT);
                    			
                            }
                        }
            		}
        		}
        	}
        	else if ( mode.equals("SELF") ) {
            	// SELF mode lists only the tasks of the source project, and never adds a project
            	// row to the result.
            	Project proj = null;
            	try{
            		proj = ServiceFactory.getInstance().getProjectService().getProject(srcProjectId);
            	}
            	catch(Exception e) {
            	}
            	if (proj != null) {
            		ProjectView pv = new ProjectView();
            	    String origProjectId = proj.getId();
            	    String origProjectName = proj.getName();
          			pv.setName(CommonFunctions.chopEscapedString(proj.getName(),35) + " [" + CommonFunctions.getDisplayLabel("Project") + "]");
          			pv.setId(proj.getId() + "XXXXXXXXXXXX");
          			ProjectComponentSet pcs = TaskUIHelper.getProjectTasks(origProjectId);
           	    	boolean tasksHaveDep = false;
        	        if (pcs != null) {
            			Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
            			int sortedKeysSize = sortedKeys.size();
                		String numFiller = "";
                		String depthFiller = "";
                        for (int i = 0; i < sortedKeysSize; i++) {
                            ProjectComponent pc = pcs.get(sortedKeys.elementAt(i));
                            if ( pc.getProjectId().equals(srcProjectId) && pc.getComponentId().equals(srcComponentId)) {
                                continue;
                            }
                            if ( !isNewComponent ) {
                         	   if ( projectManager.hasDateDependencyLoop( 
                     			srcProjectId, 
                     			srcComponentId, 
                     			"_TARGET",
                     			pc.getProjectId(), 
                     			pc.getComponentId(), 
                     			"_TARGET", dCache) ) {
                 					tasksHaveDep = true;
                     				continue;
                     			}
                            }                        	
                			numFiller = "";
                	    	depthFiller = "";
                	    	if (i < 9) {
                	    		numFiller = "....";
                	    	}
                	    	else if (i < 99) {
                	    		numFiller = "..";
                	    	}
                  	    	int depth = CommonFunctions.getTaskHierarchyDepth( pcs, pc );
                       		for (int d = 0; d < depth; d++) {
                       			depthFiller = "...." + depthFiller;
                       		}
                	    	ProjectView pvT = new ProjectView();
                	    	pvT.setName(CommonFunctions.chopEscapedString(origProjectName,35) + " [" + CommonFunctions.getDisplayLabel("ProjectTask") + " " + numFiller + pc.getTaskNumber() + ": " + depthFiller + CommonFunctions.chopEscapedString(pc.getComponentName(),30) + "]");
                	    	pvT.setId(origProjectId + pc.getComponentId());
                		    result.add(pvT);
                        }
                    }
            	}
            	else {
                    logger.error("Project with id " + srcProjectId + " does not exist");
            	}
        	}
        }
		return result;
   }

   /**
	 * This method returns a departmentValue object for the  departmentName
	 *
	 * @param String departmentName
	 * @return DepartmentValue
	 */
	public static DepartmentValue getDepartmentByName(String departmentName) {
		DepartmentValue department = null;
		DepartmentValueSet departmentValueSet = itimpactAdminManager.getDepartmentValueSet();
		Map map = departmentValueSet.getLocalHashMap();

		// The set's backing map is locked for the whole scan, so iteration does not run while
		// other code holding the same lock changes it.
		synchronized(map) {
			Iterator iter = departmentValueSet.getAllIter();
			while(iter.hasNext()) {
				DepartmentValue currentDepartment = (DepartmentValue)iter.next();

				// Stored names are HTML-encoded and are decoded before the exact, case-sensitive
				// comparison.
				String currentDepartmentName = m_codec.decode(currentDepartment.getDepartmentValue());

				if (departmentName.equals(currentDepartmentName)) {
					department = currentDepartment;
					break;
				}
			}
		}

		return department;
	}

	/**
	 * This method returns a UserView for the  managerName
	 *
	 * @param String managerName
	 * @return UserView
	 */
	public static UserView getProjectManagerByName(String managerName) {
		UserView manager = null;

		Vector managers = getAllProjectManagerValues(VECTOR_FORMAT);

		for (int i = 0; i < managers.size(); i++) {
			UserView currentManager = (UserView) managers.get(i);
			String currentManagerName = m_codec.decode(currentManager.getUserName());
			String currentManagerFullName = m_codec.decode(CommonFunctions.getFullNameDepartmentForUser(currentManager.getUserId()));

			// A manager matches on either the decoded user name or the decoded full name with
			// department. The first match in list order wins.
			if (managerName.equals(currentManagerName) || managerName.equals(currentManagerFullName)) {
				manager = currentManager;
				break;
			}

		}

		return manager;
	}

	/**
	 * This method returns a 	customCategory object for the custom category
	 * type and cateogry name
	 *
	 * @param String type
	 * @param String categoryName
	 * @return CustomCategory
	 */
	public static CustomCategory getCustomCategoryByName(String type,String categoryName) {
		CustomCategory category = null;
		// Only these three category types are searched by name here. "Project" goes to the
		// case-insensitive lookup, and any other type returns null.
		if ( type.equals("SkillClass") ||
				type.equals("CostCenter") ||
				type.equals("BudgetClass") ) {
			Vector values = getCustomCategory(type);

			for (int i = 0; i < values.size(); i++) {
				CustomCategory v = (CustomCategory)values.get(i);
				String name = m_codec.decode(v.getName());
				if (categoryName.equals(name)) {
					category = v;
					break;
				}
			}
		}
		else if ( type.equals( "Project" ) ) {
		    category = getCustomCategoryByName(categoryName);
		}
		return category;
	}

	/**
	 * This method returns a 	customCategory object for the cateogry name
	 *
	 * @param String categoryName
	 * @return CustomCategory
	 */
	public static CustomCategory getCustomCategoryByName(String categoryName) {
		CustomCategory category = null;
		// Both sides are trimmed and lowercased, so this lookup ignores case and surrounding
		// spaces, unlike the typed overload above.
		categoryName = categoryName.trim().toLowerCase();

		Vector sortedCustomCategories = new Vector();

    	List<CustomCategory> customCategoryList = itimpactAdminManager.getCustomCategoryFullSet("Project");

    	if (customCategoryList != null) {
            Iterator iterator = customCategoryList.iterator();
            while (iterator.hasNext()) {
               	CustomCategory v = (CustomCategory) iterator.next();
				String name = m_codec.decode(v.getName()).trim().toLowerCase();
				if (categoryName.equals(name)) {
					category = v;
					break;
				}
            }
    	}
		return category;	
	}
	/**
	 * This method returns a customCategory object for the cateogry id
	 *
	 * @param String type
	 * @param String categoryId
	 * @return CustomCategory
	 */
	public static CustomCategory getCustomCategoryById(String type,String categoryId) {
		CustomCategory category = null;

		// Only the three custom category types are searched. Any other type, including "Project",
		// returns null.
		if ( type.equals("SkillClass") ||
				type.equals("CostCenter") ||
				type.equals("BudgetClass") ) {
			Vector values = getCustomCategory(type);

			for (int i = 0; i < values.size(); i++) {
				CustomCategory v = (CustomCategory)values.get(i);
				String id = v.getFullId();
				if (categoryId.equals(id)) {
					category = v;
					break;
				}
			}
		}

		return category;
	}

	/**
	 * This method returns all team members in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllTeamMembersValues(int format) {
	    // The policy check is built with no user, and the result depends entirely on what
	    // getPermittedTeamMembers returns for that state.
	    PolicyCheck policyCheck = new PolicyCheck(null, null);
	    Vector teamMembers = policyCheck.getPermittedTeamMembers();
		Vector teamMemberSet = new Vector();
		for ( int i = 0; i < teamMembers.size(); i++ ) {
			UserView user = ( UserView ) teamMembers.get( i );
			switch( format ) {
			case VECTOR_FORMAT:
				teamMemberSet.add(user);
				break;
			case STRING_FORMAT:
				teamMemberSet.add(user.getFullName());
				break;
			case 2:
				teamMemberSet.add(user.getUserId());
				break;
			}
		}
		return teamMemberSet;
	}

	/**
	 * This method returns all team members
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllTeamMembers() {
		return getAllTeamMembersValues(VECTOR_FORMAT);
	}

	/**
	 * This method returns all types in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllTypes() {
		return TypeBO.getAllTypes();
	}

	/**
	 * This method returns all type values
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllTypeValues(int format) {
		return TypeBO.getAllTypes(format);
	}

	/**
	 * This method returns the stsatus value for the  statusId
	 *
	 * @param String statusId
	 * @return StatusValue
	 */
	public static StatusValue getStatusValueById(String statusId) {
		return StatusBO.getStatusById(statusId);
	}

	/**
	 * This method returns all status in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllStatus() {
		return StatusBO.getAllStatus();
	}

	/**
	 * This method returns all status values in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllStatusValues(int format) {
		return StatusBO.getAllStatus(format);
	}

	/**
	 * This method returns all roles in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllRoles(int format) {
		return RoleBO.getAllRoles(format);
	}
	/**
	 * This method returns all roles in a Vector format
	 *
	 * @param int format
	 * @param String sortAttr
	 * @return Vector
	 */
	public static Vector getAllRoles(int format, String sortAttr) {
		// The sortAttr argument is ignored, so results match the single-argument overload.
		return RoleBO.getAllRoles(format);
	}

	/**
	 * This method returns all roles in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllRoles() {
		return RoleBO.getAllRoles();
	}

	/**
	 * This method returns the role for the roleName
	 *
	 * @param String roleName
	 * @return Role
	 */
	public static Role getRoleByName(String roleName) {
		return RoleBO.getRoleByName(roleName);
	}

	public static Vector getUserStatus() {
		return UserBO.getUserStatus();
	}

	/**
	 * This method returns all project managers in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllProjectManagers()
	{
		return ProjectManagerBO.getAllProjectManagers();
	}

	/**
	 * This method returns all project manager values in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllProjectManagerValues(int format) {
		return ProjectManagerBO.getAllProjectManagers(format);
	}

	/**
	 * This method returns all managers in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllManagers()
	{
		return getAllManagerValues(VECTOR_FORMAT);
	}

	/**
	 * This method returns all manager values in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllManagerValues(int format)
	{
		Vector resultList = new Vector();
		UserViewSet userViewSet = userManager.getUserViewSet();
		Vector sortedUserKeys = userViewSet.sortObjects("FullNameDepartment", true);

		for (int i = 0; i < sortedUserKeys.size(); i++) {
			UserView uv = userViewSet.getLocalHashMap().get(sortedUserKeys.elementAt(i));

			switch(format) {
			case VECTOR_FORMAT:
				resultList.add(uv);
				break;
			case STRING_FORMAT:
				resultList.add(CommonFunctions.getEscapedFullNameForUser(uv.getUserId()));
				break;
			case 2:
				resultList.add(uv.getUserId());
				break;
			}
		}

		return resultList;
	}

	/**
	 * This method returns all requestors in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllRequestors() {
		return UserBO.getAllRequestors();
	}

	/**
	 * This method returns all requestor values in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllRequestorValues(int format)
	{
		return UserBO.getAllRequestors(format);
	}

	/**
	 * This method returns all submited tos in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllSubmittedTos() {
		return UserBO.getAllSubmittedTos();
	}

	/**
	 * This method returns all submited to values in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllSubmittedToValues(int format) {
		return UserBO.getAllSubmittedTos(format);
	}

	/**
	 * This method returns all owners in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllOwners() {
		return UserBO.getAllOwners();
	}

	/**
	 * This method returns all owner values in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllOwnerValues(int format) {
		return UserBO.getAllOwners(format);
	}

	/**
	 * This method returns all sponsors in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllSponsors()
	{
		return UserBO.getAllSponsors();
	}

	/**
	 * This method returns all sponsor values in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllSponsorValues(int format)
	{
		return UserBO.getAllSponsors(format);
	}

	/**
	 * This method returns all users with the given skill class in a Vector format
	 *
	 * @param int format
	 * @param String skillClassId
	 * @return Vector
	 */
	public static Vector getAllUsersWithSkillClassValues(int format,String skillClassId){
		return UserBO.getAllUsersWithSkillClassValues(format,skillClassId);
	}

	/**
	 * This method returns all users with the given cost center in a Vector format
	 *
	 * @param String costCenterId
	 * @return Vector
	 */
	public static Vector getAllUsersWithCostCenter(String costCenterId)
	{
		return UserBO.getAllUsersWithCostCenter(costCenterId);
	}

	/**
	 * This method returns all users with the given skillClass  in a Vector format
	 *
	 * @param String skillClassId
	 * @return Vector
	 */
	public static Vector getAllUsersWithSkillClass(String skillClassId)
	{
		return UserBO.getAllUsersWithSkillClass(skillClassId);
	}

	/**
	 * This method returns all users with the given skill class and cost center in a Vector format
	 *
	 * @param String skillClassId
	 * @param String costCenterId
	 * @return Vector
	 */
	public static Vector getAllUsersWithSkillClassAndCostCenter(String skillClassId, String costCenterId) {
		return getAllUsersWithSkillClassAndCostCenterValues(VECTOR_FORMAT,skillClassId, costCenterId);
	}

	/**
	 * This method returns all user values in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllUserValues(int format) {
		Vector userList = UserBO.getAllUsers(format);

		return userList;
	}

	/**
	 * This method returns all users with the given skill class an cost center in a Vector format
	 *
	 * @param int format
	 * @param String skillClassId
	 * @param String costCenterId
	 * @return Vector
	 */
	public static Vector getAllUsersWithSkillClassAndCostCenterValues(int format, String skillClassId, String costCenterId) {
		Vector userList = new Vector();
		UserViewSet userSet = userManager.getUserViewSet();

		// The keys are sorted by full name, but the loop bound uses the map size. The two must
		// agree for elementAt to stay in range.
		Vector sortedKeys = userSet.sortObjects("FullName", true);
		for(int i = 0; i < userSet.getLocalHashMap().size(); i++) {

						// Users who cannot be task resources are skipped before the profile is
						// read.
						PolicyCheck pc = PolicyCheckFactory.create( (String)sortedKeys.elementAt(i) );
						pc.initialize( (String)sortedKeys.elementAt(i) );
						if(!(pc.canBeTaskResource())) {
								continue;
						}

						UserView user = userSet.getLocalHashMap().get(sortedKeys.elementAt(i));
			Profile profile = userManager.getProfile(user.getUserId());

			if (profile != null) {
				String currentCostCenterId = profile.getCostCenterId();
				String currentSkillClassId = profile.getSkillClassId();

				// An empty skill class or cost center id means "any". Otherwise the profile value
				// must contain the id as a substring, and a null profile value never matches.
				if (((skillClassId.length() == 0 ) || ((currentSkillClassId != null) && (currentSkillClassId.indexOf(skillClassId) != -1))) &&
					((costCenterId.length() == 0) || ((currentCostCenterId != null) && (currentCostCenterId.indexOf(costCenterId) != -1)))) {
					switch(format) {
					case VECTOR_FORMAT:
						userList.add(user);
						break;
					case STRING_FORMAT:
						userList.add(user.getFullName());
						break;
					case 2:
						userList.add(user.getUserId());

						break;
					}
				}
			}
		}

		return userList;
	}

	/**
	 * This method returns all user with the given name
	 *
	 * @param String name
	 * @return UserView
	 */
	public static UserView getUserByName(String name)
	{
		return UserBO.getUserByName(name,UserBO.ANY_NAME);
	}

	/**
	 * This method returns all task type values in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllTaskTypeValues(int format) {
		return TaskBO.getAllTaskTypes(format);
	}

	/**
	 * This method returns all task type in a Vector
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllTaskTypes() {
		return TaskBO.getAllTaskTypes();
	}

	/**
	 * This method returns all task type names in a Vector
	 *
	 * @param boolean unescape
	 * @return Vector
	 */
	public static Vector getAllTaskTypeNames(boolean unescape) {
		return TaskBO.getAllTaskTypeNames(unescape);
	}

	/**
	 * This method returns all task priority values in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllTaskPriorityValues(int format) {
		return TaskBO.getAllTaskPriorities(format);
	}

	/**
	 * This method returns all task priority names in a Vector
	 *
	 * @param boolean unescape
	 * @return Vector
	 */
	public static Vector getAllTaskPriorityNames(boolean unescape) {
		return TaskBO.getAllTaskPriorityNames(unescape);
	}

	/**
	 * This method returns all task status values in a Vector
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllTaskStatusValues(int format) {
		return TaskBO.getAllTaskStatus(format);
	}

	/**
	 * This method returns all task status
	 *
	 * @param boolean unescape
	 * @return Vector
	 */
	public static Vector getAllTaskStatusNames(boolean unescape) {
		return TaskBO.getAllTaskStatusNames(unescape);
	}

	/**
	 * This method returns all task owners in a Vector
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllTaskOwners() {
		return TaskBO.getAllTaskOwners();
	}

	/**
	 * This method returns all task owners
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllTaskOwners(int format) {
		return TaskBO.getAllTaskOwners(format);
	}

	/**
	 * This method returns all task owner names
	 *
	 * @param boolean unescape
	 * @return Vector
	 */
	public static Vector getAllTaskOwnerNames(boolean unescape) {
		return TaskBO.getAllTaskOwnerNames(unescape);
	}
	/**
	 * This method returns full names for the the task owners
	 *
	 * @param boolean unescape
	 * @return Vector
	 */
	public static Vector getAllTaskOwnerFullNames(boolean unescape) {
		return TaskBO.getAllTaskOwnerFullNames(unescape);
	}

	/**
	 * This method returns all questions in a Vector format
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllQuestions(int format) {
		LegaQuestionSet lqs = itimpactAdminManager.getLegaQuestionSet();
		Vector legaQuestionList = new Vector();
		Vector sortedKeys = lqs.sortObjects("Tag+Question", true);

		for (int i = 0; i < sortedKeys.size(); i++) {
			LegaQuestion question = lqs.getLocalHashMap().get(sortedKeys.elementAt(i));

			switch(format) {
			case VECTOR_FORMAT:
				legaQuestionList.add(question);
				break;
			case STRING_FORMAT:
				legaQuestionList.add(question.getQuestion());
				break;
			case 2:
				legaQuestionList.add(question.getLegaQuestionId());
				break;
			}
		}

		return legaQuestionList;
	}

	/**
	 * This method returns all the legaCustomResponses for the question
	 *
	 * @param String questionId
	 * @return Vector
	 */
	public static Vector getCustomResponseSet(String questionId) {
		LegaQuestion question = itimpactAdminManager.getLegaQuestion(questionId);

		LegaCustomResponseSet lcrs = itimpactAdminManager.getLegaCustomResponseSet(questionId);
		Vector sortedKeys = lcrs.sortObjects("Response", true);
		Vector sortedObjects = new Vector();

		for (int i = 0; i < sortedKeys.size(); i++) {
			LegaCustomResponse lcr = lcrs.getLocalHashMap().get(sortedKeys.elementAt(i));
			sortedObjects.add(lcr);
		}

		return sortedObjects;
	}

	/**
	 * This method returns the session time out
	 *
	 * @param none
	 * @return int
	 */
	public static int getSessionTimeout() {
		return itimpactAdminManager.getSessionTimeout();
	}
	/**
	 * This method returns true if automatic login is enabled
	 *
	 * @param none
	 * @return boolean
	 */
	public static boolean isAutomaticLoginEnabled() {
		return itimpactAdminManager.isAutomaticLoginEnabled();
	}
	/**
	 * This method returns  the pass port expiry
	 *
	 * @param none
	 * @return int
	 */
	public static int getPassportExpiry() {
		return itimpactAdminManager.getPassportExpiry();
	}

	/**
	 * This method returns the e-mail addresses of the given users, as a Vector
	 * for VECTOR_FORMAT and as a comma separated String otherwise
	 *
	 * @param String type
	 * @param String ids
	 * @param int returnType
	 * @return Object
	 */
	public static Object getEmailAddressesFromIds(String type, String ids, int returnType) {
		Vector emailAddressList= new Vector();

		Vector userIdList = new Vector();
		// "ALL" expands to every user id, using format 2. Otherwise ids is split on commas. Each
		// profile is read directly, and users with an empty e-mail address are left out.
		if (ids.equals("ALL")) {
			userIdList = UserBO.getAllUsers(2);
		}
		else {
			for (String id: CommonFunctions.parseList(ids, ',')) {
				userIdList.add(id);
			}
		}
		for (int i = 0; i < userIdList.size(); i++) {
			String userId = (String) userIdList.get(i);
			Profile profile = userManager.getProfile(userId);
			String emailAddress = (profile != null) ? profile.getEmailAddress() : "";
			if (emailAddress.length() > 0) {
				emailAddressList.add(emailAddress);
			}
		}

		Object result;
		if (returnType == VECTOR_FORMAT) {
			result = emailAddressList;
		}
		else {
			// Any return type other than VECTOR_FORMAT gives a comma-joined String, with no
			// delimiter before the first entry. For example, two addresses give "a,b".
			String s = "";
			for(int j = 0; j < emailAddressList.size(); j++) {
				String delimiter = s.length() > 0 ? "," : "";

				s += delimiter + (String)emailAddressList.get(j);
			}
			result = s;
		}

		return result;
	}

	/**
	 * This method returns  the view name for the viewId
	 *
	 * @param String viewId
	 * @return String
	 */
	public static String getViewName(String viewId) {
		String value = "";

		// Fixed view ids map to localized labels or stored view labels. The four portfolio
		// balancing views share one label and are told apart by the suffixes 1–4. Any unknown id
		// gets the generic custom-view label.
		if (viewId.equals("MY_TASKS_VIEW"))
			value = CommonFunctions.displayTermFromResourceBundle("MainViews", "mainviews.dashboard.mytasks");
		else if (viewId.equals("MY_PROJECTS_VIEW"))
			value = viewManager.getViewLabel("000000100045").getDisplayedName();
		else if (viewId.equals("MY_ALERTS_VIEW"))
			value = CommonFunctions.displayTermFromResourceBundle("MainViews", "mainviews.myalerts");
		else if (viewId.equals("PORTFOLIO_ANALYSIS_VIEW"))
			value = "Bubble Chart";
		else if (viewId.equals("CHANGE_TRACKER_VIEW"))
			value = CommonFunctions.displayTermFromResourceBundle("MainViews", "mainviews.mychangetracker");
		else if (viewId.equals("PORTFOLIO_BALANCING_1_VIEW"))
			value = viewManager.getViewLabel("000000100085").getDisplayedName() + " 1";
		else if (viewId.equals("PORTFOLIO_BALANCING_2_VIEW"))
			value = viewManager.getViewLabel("000000100085").getDisplayedName() + " 2";
		else if (viewId.equals("PORTFOLIO_BALANCING_3_VIEW"))
			value = viewManager.getViewLabel("000000100085").getDisplayedName() + " 3";
		else if (viewId.equals("PORTFOLIO_BALANCING_4_VIEW"))
			value = viewManager.getViewLabel("000000100085").getDisplayedName() + " 4";
		else if (viewId.equals("ALIGNMENT_MAP_VIEW"))
			value = CommonFunctions.displayTermFromResourceBundle("MainViews", "mainviews.alignmentmap");
		else if (viewId.equals("TIMELINE_VIEW")) 
			value = CommonFunctions.displayTermFromResourceBundle("MainViews", "mainviews.timeline");
		else
			value = CommonFunctions.displayTermFromResourceBundle("MainViews", "mainviews.customview");

		return value;
	}

	/**
	 * This method returns  the resource status in a Vector format
	 *
	 * @param none
	 * @return Vector
	 */
	public static Vector getAllResourceStatus() {
		return TaskBO.getAllResourceStatus();
	}

	/**
	 * This method returns  the resource status
	 *
	 * @param int format
	 * @return Vector
	 */
	public static Vector getAllResourceStatus(int format) {
		return TaskBO.getAllResourceStatus(format);
	}

	/**
	 * This method returns  the default task resource status 
	 *
	 * @param none
	 * @return String
	 */
	public static String getDefaultTaskResourceStatus() {
		// The resource is read without a null check, so "G_NEWRESOURCE_STATUS" must exist.
		LegaResource lrNR = itimpactAdminManager.getLegaResource("G_NEWRESOURCE_STATUS");
		String nrModel = lrNR.getValue();
		return nrModel;
	}

}
