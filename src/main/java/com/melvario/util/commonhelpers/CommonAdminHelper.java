package com.melvario.util.commonhelpers;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.PolicyManager;
import com.melvario.itimpact.actionmanager.PreferenceManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.borland.bms.platform.settings.HealthConfig;
import com.melvario.itimpact.data.LegaComputation;
import com.melvario.itimpact.data.LegaCustomResponse;
import com.melvario.itimpact.data.LegaCustomResponseSet;
import com.melvario.itimpact.data.LegaForm;
import com.melvario.itimpact.data.LegaIcon;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.PolicyConditionElement;
import com.melvario.itimpact.data.PortfolioMetric;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.TypeIcon;
import com.melvario.itimpact.data.TypeValue;
import com.melvario.itimpact.data.TypeValueSet;
import com.melvario.itimpact.data.WorkflowInstruction;
import com.melvario.itimpact.helper.PolicyManagerHelper;
import com.melvario.platform.database.AdminCube;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.TempoContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*****************************************************************************
 *
 *  Common Admin Helper
 *
 ****************************************************************************/

public class CommonAdminHelper
{
	// static class variables
	private static Logger logger = LoggerFactory.getLogger(CommonAdminHelper.class.getName());
	/**
	 * These managers are taken from the system administrator once, when the class is first loaded.
	 * SystemManager must already be set up by then, or class initialisation fails.
	 */
	private static final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	private static final PreferenceManager preferenceManager = SystemManager.getAdministrator().getPreferenceManager();
	private static final PolicyManager policyManager = SystemManager.getAdministrator().getPolicyManager();
	private static final AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
			
	/**************************************************************************
	 * Get Legacustom Response Icon Image Name for a specified question 
	 * 
	 * @param questionId question id
	 * @param response 
	 * @return icon name 
	 **************************************************************************/
	public static String getLegaCustomResponseIcon(String questionId, String response){
		if (response == null) return null;
		LegaCustomResponseSet lcrs = null;
		LegaCustomResponse lcr = null;
		Iterator i = null;
		// A trailing bracketed suffix is cut off before matching. For example "High [3]" becomes
		// "High", so it can be compared with the stored response text.
		int j = response.lastIndexOf("[");
		if(j>-1)
			response = response.substring(0,j).trim();
		
		// Outside a cluster the response set is read through the admin manager. In a cluster it is
		// read from the DAO instead.
		if(!adminCube.isCluster())lcrs = itimpactAdminManager.getLegaCustomResponseSet(questionId);
		else lcrs = DatabaseDaoFactory.getInstance().getLegaCustomResponseDao().findByQuestionId(questionId);
		
		// Walks every response for the question and returns the first icon whose response text
		// equals the trimmed input. An empty string means nothing matched, while null means the
		// response itself was null.
		i = lcrs.getLocalHashMap().values().iterator();
		while(i.hasNext()){
			lcr = (LegaCustomResponse)i.next();
			if(response.equals(lcr.getResponse()))
				return lcr.getIcon();
		}
		return "";
	}
	
	/**************************************************************************
	 * Get status name
	 * @param id id
	 * @return status name 
	 **************************************************************************/
	public static String getStatusName(String id)
	{
		return itimpactAdminManager.getStatusValueFromId(id);
	}
	
	/**************************************************************************
	 * Get calendar name
	 * @param id id
	 * @return calendar name 
	 **************************************************************************/
	public static String getCalendarName(String id)
	{
		return itimpactAdminManager.getCalendarName(id);
	}
	
	/**************************************************************************
	 * Get status description
	 * @param id id
	 * @return description 
	 **************************************************************************/
	public static String getStatusDescription(String id)
	{
		StatusValue sv = null;  
		// Any failure to look up the status is swallowed and treated like a missing status, so the
		// description comes back as "".
		try {
			sv = itimpactAdminManager.getStatusValue(id);
		}
		catch (Exception e){}
		if (sv == null) {
			return "";
		}
		return sv.getDescription();
	}
	
	/**************************************************************************
	 * Get status color
	 * @param id id
	 * @return color
	 **************************************************************************/
	public static String getStatusColor(String id)
	{
		StatusValue sv = null;  
		// A lookup failure or a missing status both fall back to the colour "GREY".
		try {
			sv = itimpactAdminManager.getStatusValue(id);
		}
		catch (Exception e){}
		if (sv == null) {
			return "GREY";
		}
		return sv.getColor();
	}
	
	/**************************************************************************
	 * Get Workflow Instructions Text for a given workflow state and policy ID 
	 * @param statusId status id 
	 * @param roleId role id 
	 * @return instruction text 
	 **************************************************************************/
	public static String getWorkflowInstructionText(String statusId, String roleId) {
		// No null check is made here, so a missing instruction for the status and role pair throws
		// a NullPointerException.
		WorkflowInstruction wi = itimpactAdminManager.getWorkflowInstruction(statusId, roleId);									   			
		return wi.getInstructions();
	}
	
	/**************************************************************************
	 * Get Workflow status Ids for a given role id
	 * @param roleId role id 
	 * @param statusId status id 
	 * @param typeIdList type ids
	 * @return permitted values 
	 **************************************************************************/
	public static Vector getWorkflowStatusIds(String roleId, String statusId, String typeIdList) {
		// Builds an assumed current state from policy condition elements: the status, every type,
		// and fixed choices for sponsor, reviewer, percent-complete, delete, action and do-all.
		// The policy manager then fills permittedValues from that state for the given role.
		Vector currentState = new Vector();
		Vector permittedValues = new Vector();
		PolicyConditionElement pce = new PolicyConditionElement();		
		// LOAD CURRENT STATE INFORMATION
		// Contribution category always project right now
		pce.setConditionGroupId("000000000002");
		pce.setConditionElementId(statusId);
		currentState.add(pce);				
		// Type
		if (typeIdList.length() > 0) {
			List<String> typeIdListVector = CommonConvertHelper.vectorFromList(typeIdList);
			int typeIdListVectorSize = typeIdListVector.size();
			for (int i=0; i<typeIdListVectorSize; i++) {
				String typeId = typeIdListVector.get(i);
				pce = new PolicyConditionElement();
				pce.setConditionGroupId("000000000003");
				pce.setConditionElementId(typeId);
				currentState.add(pce);
			}
		}
		else {
			TypeValueSet tvs = itimpactAdminManager.getTypeValueSet();
			Iterator iter = tvs.getAllIter();
			while (iter.hasNext()){
				TypeValue tv = (TypeValue)iter.next();
				String typeId = tv.getTypeId();
				pce = new PolicyConditionElement();
				pce.setConditionGroupId("000000000003");
				pce.setConditionElementId(typeId);
				currentState.add(pce);
			}
		}		
		// Sponsor choice (ASSUME IT IS NO)
		pce = new PolicyConditionElement();
		pce.setConditionGroupId("000000000001");
		pce.setConditionElementId("000000000005");
		currentState.add(pce);		
		// Reviewer choice (ASSUME IT IS NO)
		pce = new PolicyConditionElement();
		pce.setConditionGroupId("000000000001");
		pce.setConditionElementId("000000000006");
		currentState.add(pce);	
		// UpdatePercentComplete choice (ASSUME IT IS YES)
		pce = new PolicyConditionElement();
		pce.setConditionGroupId("000000000001");
		pce.setConditionElementId("000000000002");
		currentState.add(pce);			
		// Delete choice (ASSUME IT IS YES)
		pce = new PolicyConditionElement();
		pce.setConditionGroupId("000000000001");
		pce.setConditionElementId("000000000001");
		currentState.add(pce);					
		// Action choice (ASSUME IT IS APPROVE / REJECT ONLY)
		pce = new PolicyConditionElement();
		pce.setConditionGroupId("000000000001");
		pce.setConditionElementId("000000000004");
		currentState.add(pce);
		// Action needs two elements, one for approve and one for reject, both in the same
		// condition group.
		pce = new PolicyConditionElement();
		pce.setConditionGroupId("000000000001");
		pce.setConditionElementId("000000000003");
		currentState.add(pce);
		// DoAll choice (ASSUME IT IS NO)
		pce = new PolicyConditionElement();
		pce.setConditionGroupId("000000000001");
		pce.setConditionElementId("000000000007");
		currentState.add(pce);		
		// Get the policy values
		policyManager.loadPermittedValuesByRoleId(roleId, currentState, "000000000001", "000000000076", permittedValues);		
		return permittedValues;
	}
	
	/**************************************************************************
	 * Get department name
	 * @param id id
	 * @return department name
	 **************************************************************************/
	public static String getDepartmentName(String id)
	{
		return itimpactAdminManager.getDepartmentValueFromId(id);
	}

	/**************************************************************************
	 * Get type name
	 * @param id id
	 * @return type name
	 **************************************************************************/
	public static String getTypeName(String id)
	{
		// A null or empty id returns the localized "not set" term rather than calling the lookup.
		if ((id == null) || (id.length() == 0)) {
			return CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset");
		} 
		else {
			List<String> list = CommonConvertHelper.vectorFromList(id);
			// A single id returns the plain name. Several ids return each name in brackets, joined
			// by ", ", for example "[A], [B]".
			if (list.size() == 1) {
				return itimpactAdminManager.getTypeValueFromId(id);
			} 
			else {
				String name = "";
				for(int i = 0; i < list.size(); i++) {
					String tid = list.get(i);
					String thisName = itimpactAdminManager.getTypeValueFromId(tid);
					if (name.length() == 0) {
						name = "[" + thisName + "]";
					} 
					else {
						name = name + ", ";
						name = name + "[" + thisName + "]";
					}
				}
				return name;
			}
		}
	}
	
	/**************************************************************************
	 * Get process name
	 * @param processId process id
	 * @return process name
	 **************************************************************************/
	public static String getProcessName(String processId)
	{
		if ((processId == null) || (processId.length() == 0)) {
			return CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset");
		} 
		else {
			CustomCategory cc = itimpactAdminManager.getCustomCategory(processId);
			// An unknown category returns "" rather than null.
			if (cc == null) {
				return "";
			}
			return cc.getName();
		}
	}
	
	/**************************************************************************
	 * Get group name
	 * @param id id
	 * @return group name
	 **************************************************************************/
	public static String getGroupName(String id)
	{
		return itimpactAdminManager.getGroupValueFromId(id);
	}
	
	/**************************************************************************
	 * Get not used
	 * @param key key value
	 * @return not used
	 **************************************************************************/
	public static String getNotUsed(String key)
	{
		return itimpactAdminManager.getNotUsed(key);
	}
	
	/**************************************************************************
	 * Get display label
	 * @param key key value
	 * @return display label
	 **************************************************************************/
	public static String getDisplayLabel(String key)
	{
		String userId = TempoContext.getUserId();
		// With no current user id, the placeholder "DONTCARE" is passed so the label lookup can
		// still run.
		if(userId == null || "".equals(userId)) // in non-web context
			userId = "DONTCARE";
		return itimpactAdminManager.getDisplayLabel(userId, key);
	}

	/**************************************************************************
	 * Get display label
	 * @param userId user id
	 * @param key key value
	 * @return display label
	 **************************************************************************/
	public static String getDisplayLabel(String userId, String key)
	{
		return itimpactAdminManager.getDisplayLabel(userId, key);
	}

	/**************************************************************************
	 * Get daily capacity for a user
	 * @param userId user id
	 * @return value
	 **************************************************************************/
	public static double getDailyCapacityForUser(String userId)
	{
		double dailyValue = 0.0;
		String hoursPerDay = CommonFunctions.getHoursPerDay(userId);
	
		// When the user has no hours-per-day value, the global G_HOURS_WEEK resource is used in
		// its place.
		if (hoursPerDay.length() == 0) {
			LegaResource lr = itimpactAdminManager.getLegaResource("G_HOURS_WEEK");
			hoursPerDay = lr.getValue();
		}
		try {
			// Fractional values such as "7.5" are accepted; an empty value leaves the
			// result at 0.0.
			dailyValue = Double.parseDouble(hoursPerDay);
		}
		catch (Exception e) {
			// just assume default of 0.0
		}
		return dailyValue;
	}

	/**************************************************************************
	 * Assocation Edit Mode helper method
	 * 
	 * @param associationId association id
	 * @return true if the association's response type id starts with '2'
	 **************************************************************************/
	public static boolean isMutliValuedAssociation(String associationId) {
		// The association counts as multi-valued when the first character of its response type id
		// is '2'. An empty type id throws an exception.
		return (itimpactAdminManager.getCoreData(associationId).getLegaResponseTypeId().charAt(0) == '2');
	}
	
	/**************************************************************************
	 * Helper to get the selection model when categories are involved
	 * @param properties property values
	 * @return selection model
	 **************************************************************************/
	@Deprecated
	public static String getCategorySelectionModel(String properties)
	{
		String selectionModeId = "";
		// Reads the second pipe-delimited field of the first list entry. If the entry does not
		// split into exactly two fields, the result is "".
		List<String> allProperties = CommonConvertHelper.vectorFromList(properties);
		if (allProperties.size() > 0) {
			String line1 = allProperties.get(0);
			Vector lineData = CommonConvertHelper.vectorFromPipeDelimitedString(line1);
			if (lineData.size() == 2) {
				selectionModeId = (String)lineData.elementAt(1);
			}
		}
		return selectionModeId;
	}

	/**************************************************************************
	 * Helper to get the value model when categories are involved
	 * @param properties properties
	 * @return value model
	 **************************************************************************/
	@Deprecated
	public static String getCategoryValueModel(String properties) 
	{
		String valueModeId = "";
		// Same as the selection model, but it reads the second list entry.
		List<String> allProperties = CommonConvertHelper.vectorFromList(properties);
		if (allProperties.size() > 1) {
			String line1 = allProperties.get(1);
			Vector lineData = CommonConvertHelper.vectorFromPipeDelimitedString(line1);
			if (lineData.size() == 2) {
				valueModeId = (String)lineData.elementAt(1);
			}
		}
		return valueModeId;
	}
	
	/**************************************************************************
	 * Helper to get the portfolio name when preferences are considered
	 * @param userId user id
	 * @param filterId filter id
	 * @return name
	 **************************************************************************/
	public static String getPortfolioName(String userId, String filterId)
	{
		LegaViewFilter filter = preferenceManager.getLegaViewFilter(userId, filterId);
		// When no filter matches, the method returns the localized "defunct portfolio" term.
		if (filter != null)
			return filter.getName();
		return CommonFunctions.getTermFromResourceBundle(userId, "TempoCore", "defunct.portfolio");
	}
	
	/*
	 * Helper method to determine if custom attributes
	 * are selectable within the context of the selected category type.
	 */
	public static boolean categoryApplicableForType(String categoryId, String typeId) {
		// Category ids are looked up under the "Project|" parent.
		CustomCategory cat = itimpactAdminManager.getCustomCategory("Project|" + categoryId);
		return categoryApplicableForType(cat, typeId);
	}

	
	/*
	 * Determine if the given category applies to the given type
	 */
	public static boolean categoryApplicableForType(CustomCategory cat, String typeId) {
		if (cat == null) {
			return false;
		}
		// A category with no applicable ids applies to every type, including an empty type id.
		if (StringUtil.isBlank(cat.getApplicableIds())) {
			return true;
		} 	
		if (typeId.length() == 0) {
			return false;
		}
		// This is a substring check. An id that only appears inside a longer id in the applicable
		// list also counts as a match.
		if (cat.getApplicableIds().indexOf(typeId) == -1) {
			return false;
		}
		return true;
	}	
	
	/*
	 * Helper method to determine if project id prefixing may be used
	 */
	public static boolean getIdPrefixMode() 
	{
		LegaResource ipValue = itimpactAdminManager.getLegaResource("G_PROJECT_ID_PREFIX");
		String ipModel = ipValue.getValue();
		// The match is case-sensitive, so only the exact text "On" turns prefixing on.
		if (ipModel.equals("On")) {
			return true;
		} 
		else {
			return false;
		}
	}
	
	/**************************************************************************
	 * Helper method to determine question Dependency
	 * 
	 * @param dependencyList dependency list
 	 * @return Map (question Id to value)
	 **************************************************************************/
	public static HashMap getFormQuestionDependencyMap(String dependencyList) {

    	Vector itemsList = CommonConvertHelper.vectorFromPipeDelimitedString(dependencyList);
		int itemsListSize = itemsList.size();
    	
    	HashMap map = new HashMap(17);
    	
		for (int i=0; i<itemsListSize; i++) {
			String item = (String)itemsList.elementAt(i);
			// Items shorter than 38 characters are skipped. A later item with the same question id
			// replaces an earlier one in the map.
			if(item.length() >= 38) {
				// 12 chars question id, 1 separator char, the rest is the data
				String qId = item.substring(0, 12);
				String data = item.substring(13);
				map.put(qId, data);
			}
		}
    	
    	return map;
    }	
	
	/*
	 * Helper method to return form questions's layout info
	 * 
 	 */
	public static Vector getFormLayoutInfo(String formId) 
	{
		Vector layoutQuestionList = new Vector();
		LegaForm lf = itimpactAdminManager.getLegaForm(formId);
		if(lf != null ) {
			String strLayoutQuestion = lf.getLayoutQuestionList();
			// A form that has a question list but no layout list is treated as one group with
			// layout 1 put in front of the old list.
			boolean needUpgrade = (strLayoutQuestion.length() == 0 && lf.getQuestionList().length() > 0 );
			if( needUpgrade ) 
				// patch original questionList
				strLayoutQuestion = "1," + lf.getQuestionList();
			
			if(strLayoutQuestion.length() > 0) {
				
				// Each group has the form "layout,q1,q2,...". The output for each group is
				// [layout, question count]. For example "2,a,b,c" gives [2, 3].
				List<String> questionGroups = CommonConvertHelper.parseList(strLayoutQuestion, '|', true);
	
				for (int g=0; g < questionGroups.size(); g++) {
	
					String group = questionGroups.get(g);
					List<String> strqlist = CommonConvertHelper.parseList(group, ',', true);
					Vector q1List = new Vector();
					Integer layout = new Integer(1);
					String strLayout = strqlist.get(0);
					// A layout field that is not a number keeps the default of 1.
					try {
						layout = Integer.valueOf(strLayout);
					}
					catch(Exception e) {}	// keep default value for illegal input
					q1List.add(layout);
					q1List.add(new Integer(strqlist.size() - 1));
					layoutQuestionList.add(q1List);
				}
			}
		}	
		else {
			// no form found, use the default layout
			Vector defaultVector = new Vector();
			defaultVector.add(new Integer(1));
			defaultVector.add(new Integer(1));
			layoutQuestionList.add(defaultVector);
		}
		
		return layoutQuestionList;
	}
	
	/*
	 * helper method to return escaped custom label 
	 * 
 	 */
	public static String getLegaCustomLabel(String labelId) 
	{
		String label = ""; 
		// Any failure while fetching or converting the label gives "".
		try {
			label = CommonFormatHelper.encodeHTML(CommonFormatHelper.unescape(itimpactAdminManager.getLegaCustomLabel(labelId), null));
		}
		catch(Exception e){}
			
		return label;
	}
	
	/**************************************************************************
	 * Return whether or not a question is of numeric value
	 * @param id
	 * @return boolean isNum
	 **************************************************************************/
	public static boolean isNumeric(String id) 
	{
		LegaQuestion lq = null;
		LegaComputation lc = null;
		LegaQuestion cd = null;
		boolean isNumber = false;
		// COMPUTATION_ ids count as numeric without any lookup.
		if (id.startsWith("COMPUTATION_")) {
			// all computations should be numeric
			isNumber = true;
		}
		else if (id.startsWith("COREDATA_")) {
			// strip the 9 character "COREDATA_" prefix
			cd = itimpactAdminManager.getCoreData(id.substring(9));
			// A core data question is numeric only for response type "000000000001".
			if (cd != null && cd.getLegaResponseTypeId().equals("000000000001")) {
				isNumber = true;
			}
		}
		else {
			lq = itimpactAdminManager.getLegaQuestion(id);
			if (lq != null) {
				// assume numeric, then exclude the non numeric response types
				isNumber = true;
				// These two response types are non-numeric only when combined with summary type
				// "000000000004".
				if ((lq.getLegaResponseTypeId().equals("000000000007") || 
					 lq.getLegaResponseTypeId().equals("000000000101"))) {
					 if (lq.getLegaSummaryTypeId().equals("000000000004")) {
						isNumber = false;
					}
				}				
				// This list mostly overlaps the core data response types in
				// isCoreDataResponseType. Types starting with "2000" are always non-numeric.
				if (	lq.getLegaResponseTypeId().equals("000000000010") || 
						lq.getLegaResponseTypeId().equals("000000000102")||
						lq.getLegaResponseTypeId().equals("000000000011") ||
						lq.getLegaResponseTypeId().equals("000000000012") ||
						lq.getLegaResponseTypeId().equals("000000000013") ||
						lq.getLegaResponseTypeId().equals("000000000015") ||
						lq.getLegaResponseTypeId().equals("000000000020") ||
						lq.getLegaResponseTypeId().equals("000000000021") ||
						lq.getLegaResponseTypeId().equals("000000000022") ||
						lq.getLegaResponseTypeId().equals("000000000023") ||
						lq.getLegaResponseTypeId().equals("000000000024") ||
						lq.getLegaResponseTypeId().equals("000000000025") ||
						lq.getLegaResponseTypeId().equals("000000000030") ||
						lq.getLegaResponseTypeId().equals("000000000008") ||
						lq.getLegaResponseTypeId().equals("000000000006") ||
						lq.getLegaResponseTypeId().equals("000000000002") ||
						lq.getLegaResponseTypeId().equals("000000000110") ||
						lq.getLegaResponseTypeId().equals("000000000111") ||
						lq.getLegaResponseTypeId().equals("000000000112") ||
						lq.getLegaResponseTypeId().equals("000000000113") ||						
						lq.getLegaResponseTypeId().equals("000000000114") ||						
						lq.getLegaResponseTypeId().equals("000000000115") ||						
						lq.getLegaResponseTypeId().equals("000000000120") ||						
						lq.getLegaResponseTypeId().startsWith("2000")) {
					isNumber =  false;
				}
			}
		}
		return isNumber;
	}
		
	/*
	 * helper method to get the role name
	 * 
 	 */
	public static String getRoleNameById(String roleId) 
	{
		return itimpactAdminManager.getRoleNameById(roleId);
	} 
	
	/*
	 * Get Role ID for the passed user
	 * 
	 */
	public static String getRoleIdByUserId(String userId) 
	{
		return policyManager.getUserRoles(userId);
	}

	/**************************************************************************
	 * Get task priority name by id
	 * @param id id
	 * @return task priority name
	 **************************************************************************/
	public static String getTaskPriorityName(String id)
	{
		return itimpactAdminManager.getTaskPriorityName(id);
	}

	/**************************************************************************
	 * Get custom category name by id
	 * @param id id
	 * @return custom category name
	 **************************************************************************/
	public static String getCustomCategoryName(String id)
	{
		return itimpactAdminManager.getCustomCategoryName(id);
	}
	
	/**************************************************************************
	 * Get custom category by a full description "[parent category]|[category]"
	 * @param fullId full id
	 * @return custom category
	 **************************************************************************/
	public static CustomCategory getCustomCategory(String fullId)
	{
		return itimpactAdminManager.getCustomCategory(fullId);
	}
	
	/**************************************************************************
	 * Get task resource status name by id
	 * @param id id
	 * @return task resource status name
	 **************************************************************************/
	public static String getTaskResourceStatusName(String id) 
	{
		return CommonFunctions.displayTermFromResourceBundle("TempoCore", id + ".resourcestatus.name");
	}
	
	/**************************************************************************
	 * Get task status name by id
	 * @param id id
	 * @return task status name
	 **************************************************************************/
	public static String getTaskStatusName(String id) 
	{
		String taskStatusName = CommonFunctions.displayTermFromResourceBundle("TempoCore", id + ".task.status");
		// When the bundle has no term, the "UNKNOWN" marker sends the lookup on to the admin
		// manager.
		if ("UNKNOWN".equals(taskStatusName))
			return itimpactAdminManager.getTaskStatusName(id);
		else
			return taskStatusName;
	}
	
	/**************************************************************************
	 * Get task type name by id
	 * @param id id
	 * @return task type name
	 **************************************************************************/
	public static String getTaskTypeName(String id)
	{
		return getCustomCategoryName(id);
	}
	/**************************************************************************
	 * Get health label
	 * 
	 * @param userId user id
	 * @param value value
	 * @return health label
 	 **************************************************************************/
	public static String getHealthLabel(String userId, String value)
	{
		return itimpactAdminManager.getHealthLabel(userId, value);
	} 	
	public static String getProfileLabel(String userId, String value)
	{
		return itimpactAdminManager.getProfileLabel(userId, value);
	}	 	
	public static String getProgressLabel(String userId, String value)
	{
		return itimpactAdminManager.getProgressLabel(userId, value);
	}	 	
	public static String getHealthLabel(String userId, String value, HealthConfig c)
	{
		return itimpactAdminManager.getHealthLabel(userId, value, c);
	} 	
	public static String getProfileLabel(String userId, String value, DataAgeConfig c)
	{
		return itimpactAdminManager.getProfileLabel(userId, value, c);
	}	 	
	public static String getProgressLabel(String userId, String value, DataAgeConfig c)
	{
		return itimpactAdminManager.getProgressLabel(userId, value, c);
	}	 	

	/**************************************************************************
	 *  Helper for the system's supported DB vendor. 
	 * @return isDBVendorMSSQL 
 	 **************************************************************************/
	public static boolean isDBVendorMSSQL()
	{
		return "MSSQL".equals(getDBVendor());
	}

	/**************************************************************************
	 *  Helper for the system's supported DB vendor. 
	 * @return isDBVendorOracle 
 	 **************************************************************************/
	public static boolean isDBVendorOracle()
	{
		return "Oracle".equals(getDBVendor());
	}

	/**************************************************************************
	 *  Helper for the system's supported DB vendor. 
	 * @return isDBVendorDB2
 	 **************************************************************************/
	public static boolean isDBVendorDB2()
	{
		return "DB2".equals(getDBVendor());
	}
	
	/**************************************************************************
	 *  Helper for the system's supported DB vendor. 
	 * @return DBVendor
 	 **************************************************************************/
	public static String getDBVendor()
	{
		return LegatoConfig.getDatabaseVendor(); 
	}
	
	/**************************************************************************
	 *  Helper for the system's supported DB column type. 
	 * @param colSize column size
	 * @return DBColumnType
 	 **************************************************************************/
	public static String getDBColumnType(int colSize)
	{
		return getDBColumnType("String", colSize, true);
	}

	/**************************************************************************
	 *  Helper for the system's supported DB column type. 
	 * @param type type of column
	 * @param colSize column size
	 * @return DBColumnType
 	 **************************************************************************/
	public static String getDBColumnType(String type, int colSize)
	{
		return getDBColumnType(type, colSize, true);
	}
	
	/**************************************************************************
	 *  Helper for the system's supported DB column type. 
	 * @param type type of column
	 * @param colSize column size
	 * @param clob capable of clob
	 * @return DBColumnType
 	 **************************************************************************/
	public static String getDBColumnType(String type, int colSize, boolean clob)
	{
		String colType = "";
		String dbVendor = getDBVendor();
		
		if ("String".equals(type)) {
			colType = "VARCHAR(" + colSize + ")";
			if (dbVendor.equals("Oracle")) {
				colType = "VARCHAR2(" + colSize + ")";
			}
			// String columns longer than 255 characters become a large text type for each vendor,
			// but only when clob is allowed.
			if (colSize > 255 && clob) {
				if (dbVendor.equals("MSSQL")) {
					colType = "TEXT";
				}
				else if (dbVendor.equals("DB2")) {
					colType="CLOB";
				}
				else if (dbVendor.equals("Oracle")) {
					colType = "CLOB";
				}
				else if (dbVendor.equals("HSQL")) {
					colType = "LONGVARCHAR";
				}
				else {
					colType = "LONGTEXT";
				}
			}
		}
		else if ("int".equals(type)) {
			if (dbVendor.equals("MSSQL")) {
				colType = "int";
			}
			else if (dbVendor.equals("DB2")) {
				colType="integer";
			}	
			else if (dbVendor.equals("Oracle")) {
				colType = "integer";
			}
			else if (dbVendor.equals("HSQL")) {
				colType = "integer";
			}
			else {
			
				colType = "integer";
			}
		}
		else if ("long".equals(type)) {
			if (dbVendor.equals("MSSQL")) {
				colType = "bigint";
			}
			else if (dbVendor.equals("DB2")) {
				colType="bigint";
			}
			else if (dbVendor.equals("Oracle")) {
				// On Oracle the "long" type maps to integer rather than bigint.
				colType = "integer";
			}
			else if (dbVendor.equals("HSQL")) {
				colType = "bigint";
			}
			else {
				colType = "bigint";
			}
		}
		else if ("double".equals(type)) {
			if (dbVendor.equals("MSSQL")) {
				colType = "real";
			}
			else if (dbVendor.equals("DB2")) {
				colType="double";
			}
			else if (dbVendor.equals("Oracle")) {
				colType = "binary_double";
			}
			else if (dbVendor.equals("HSQL")) {
				colType = "double";
			}
			else {
				colType = "double precision";
			}
		}
		else if ("Date".equals(type)) {
			if (dbVendor.equals("MSSQL")) {
				colType = "datetime";
			}
			else if (dbVendor.equals("Oracle")) {
				colType = "Date";
			}
			else if (dbVendor.equals("MySQL")) {
				colType = "datetime";
			}	
			else {
				colType = "Date";
			}
		}
		
		// A type that is not recognised returns "".
		return colType;
	}

	/**************************************************************************
	 *  Helper for the system's supported DB null var. 
	 * @param isNull is it null
	 * @return DBNullVar
 	 **************************************************************************/
	public static String getDBNullVar(boolean isNull)
	{
		String nullVar = " NOT NULL";
		String dbVendor = getDBVendor();
		
		if (isNull) {
			if (dbVendor.equals("MSSQL")){
				nullVar=" NULL";
			}
			else if (dbVendor.equals("DB2")) {
				// On DB2 a nullable column gets a blank clause instead of " NULL".
				nullVar = " ";
			}
			else if (dbVendor.equals("Oracle")) {
				nullVar = " NULL";
			}
			else {
				nullVar = " NULL";
			}
		}	
		
		return nullVar;
	}
	
	/**************************************************************************
	 *  Helper for the system's supported DB vendor. 
	 * @param colSize column size
	 * @return large column
 	 **************************************************************************/
	public static boolean dbVendorLargeColumn(int colSize)
	{
		if (colSize > 255) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**************************************************************************
	 *  Helper for the system's supported DB vendor. 
	 * @return whether the DB vendor uses CLOB columns
 	 **************************************************************************/
	public static boolean dbVendorUsesClob()
	{
		if (getDBVendor().equals("DB2")) {
			return true;
		}
		else if (getDBVendor().equals("Oracle")) {
			return true;
		}
		return false;
	}
	
	/**************************************************************************
	 *  Helper for the system's supported DB column name. 
	 * @param attrName name of attribute
	 * @return column name
 	 **************************************************************************/
	public static String getDBColumnName(String attrName)
	{	
		String columnName = attrName;
		// Column names are cut to at most 28 characters for every vendor.
		if (columnName.length() > 28) {
			columnName = columnName.substring(0,28);
		}
		return columnName;
	}

	/**************************************************************************
	 *  Helper for the system's supported DB constraint name. 
	 * @param attrName name of attribute
	 * @return constraint name, shortened for DB2 and Oracle
 	 **************************************************************************/
	public static String getDBConstraintName(String attrName)
	{
		String constraintName = attrName;
		String dbVendor = getDBVendor();
		// Constraint names are shortened only for DB2 (to 13) and Oracle (to 25). Other vendors
		// keep the name unchanged.
		if (dbVendor.equals("DB2")) {
			constraintName = CommonFormatHelper.chopIfNeeded(constraintName, 13);
		}
		else if (dbVendor.equals("Oracle")) {
			constraintName = CommonFormatHelper.chopIfNeeded(constraintName, 25);
		}
		return constraintName;
	}
	
	/**************************************************************************
	 *  Helper for the system's supported DB process var. 
	 * @param thisVar attribute
	 * @return trimmed value, or empty string for null
 	 **************************************************************************/
	public static String getDBProcessVar(String thisVar)
	{		
		if (thisVar == null) {
			thisVar = "";
		}
		else {
			thisVar=thisVar.trim();		
		}		
		return thisVar;
	}  
	
	/**************************************************************************
	 * Get list of LegaIcons that represents a specific stack level.
	 * @param stackLevel stack level id
	 * @return vector of all relevant LegaIcons
	 **************************************************************************/
	public static Vector getLegaIconsInStackLevel(String stackLevel)
	{
		Vector types = new Vector();
		TypeValueSet tvs = itimpactAdminManager.getTypeValueSet();
		Iterator iter = tvs.getAllIter();
		while (iter.hasNext()){
			TypeValue tv = (TypeValue)iter.next();
			TypeIcon tIcon = itimpactAdminManager.getTypeIcon(tv.getTypeId());
		
			// Each matching type adds a copy of its icon renamed to the type value, so the shared
			// icon is not renamed.
			if (tIcon.getStackLevel().equals(stackLevel)) {
				LegaIcon lIcon = itimpactAdminManager.getLegaIcon(tIcon.getIconId());
				LegaIcon copyIcon = lIcon.copyStringAttrs();
				copyIcon.setName(tv.getTypeValue());
				types.add(copyIcon);
			}
		}
		return types;
	}
  
	/**************************************************************************
	 * Get mode associated with a portfolio metric
	 * 
	 * @param columnId column id
	 * @return metric mode 
	 **************************************************************************/
	public static String getPortfolioMetricMode(String columnId) {
		String mode = "";
		PortfolioMetric metric = itimpactAdminManager.getPortfolioMetric(columnId);
		if (metric != null) {
			mode = metric.getMode();
		}
		return mode;
	}
	
	/**************************************************************************
	* Determine if the presented responsetypeid is for a coreDAta. 
	* 
	* 
	* @param currentResponseTypeID Response ID
	* @return boolean  
	**************************************************************************/
	public static boolean isCoreDataResponseType(String currentResponseTypeID){
		// Returns true when the id is one of the listed values or starts with "2000", and false
		// otherwise.
		if (! currentResponseTypeID.equals("000000000010") &&
			! currentResponseTypeID.equals("000000000011") &&
			! currentResponseTypeID.equals("000000000012") &&
			! currentResponseTypeID.equals("000000000013") &&
			! currentResponseTypeID.equals("000000000020") &&
			! currentResponseTypeID.equals("000000000021") &&
			! currentResponseTypeID.equals("000000000022") &&
			! currentResponseTypeID.equals("000000000023") &&
			! currentResponseTypeID.equals("000000000024") &&
			! currentResponseTypeID.equals("000000000025") &&
			! currentResponseTypeID.equals("000000000030") &&
			! currentResponseTypeID.equals("000000000102") &&
			! currentResponseTypeID.equals("000000000110") &&
			! currentResponseTypeID.equals("000000000111") &&
			! currentResponseTypeID.equals("000000000112") &&
			! currentResponseTypeID.equals("000000000113") &&
			! currentResponseTypeID.equals("000000000114") &&
			! currentResponseTypeID.equals("000000000115") &&
			! currentResponseTypeID.equals("000000000120") &&
			! currentResponseTypeID.startsWith("2000")) {
			return false;
		}
		return true;
	}
	
	/**************************************************************************
	 * Process a display label.
	 * 
	 * @param label label
	 * @param defaultLabel default label
	 * @param id id
	 * @return name
	 **************************************************************************/
	public static String processDisplayLabel(String label, String defaultLabel, String id)
	{
		return PolicyManagerHelper.processDisplayLabel(label, defaultLabel, id);
	}

	/**************************************************************************
	 * Helper to get a localized term for the specified user and resource bundle
	 * for a given term (Locale Capable)
	 * @param userId user Id
	 * @param topicId topic Id
	 * @param termId term Id
	 * @return String localized term or "UNKNOWN" if the term is not found.
	 **************************************************************************/
	public static String termFromResourceBundle(String userId, String topicId, String termId) {
		String localTerm = "UNKNOWN";
		// Any failure, such as a missing bundle or key, leaves the result as "UNKNOWN".
		try {
			Locale userLocale = LocaleInfo.getLocal(userId);
			ResourceBundle rb = ResourceBundle.getBundle(topicId, userLocale);
			if (rb != null) {
				String thisTerm = rb.getString(termId);
				if (thisTerm != null) {
					localTerm = CommonFunctions.processDisplayLabel(thisTerm, "", ""); // protect from tags
				}
			}
		}
		catch (Exception e) {
		}
		return localTerm;
	}


	/**************************************************************************
	 * Helper to get a localized term for the specified locale and resource bundle
	 * for a given term (Locale Capable)
	 * @param locale locale
	 * @param topicId topic Id
	 * @param termId term Id
	 * @return String localized term or "UNKNOWN" if the term is not found.
	 **************************************************************************/
	public static String termDirectFromResourceBundle(Locale locale, String topicId, String termId) {
			String localTerm = "UNKNOWN";
			try {
				
				ResourceBundle rb = ResourceBundle.getBundle(topicId, locale);
				if (rb != null) {
					localTerm = rb.getString(termId);
				}
			}
			catch (Exception e) {
				// Unlike the user-based lookup, this one logs the failure before returning
				// "UNKNOWN".
				logger.error("termDirectFromResourceBundle", e);
			}
			return localTerm;
	}

	/**************************************************************************
	 * Helper to get a localized term for the specified user and resource bundle
	 * for a given term (Locale Capable) and convert escape sequences (Locale Capable)
	 * @param userId user Id
	 * @param topicId topic Id
	 * @param termId term Id
	 * @return String localized term or "UNKNOWN" if the term is not found.
	 **************************************************************************/
	public static String getTermFromResourceBundle(String userId, String topicId, String termId) {
		String localTerm = termFromResourceBundle(userId, topicId, termId);
		return CommonFormatHelper.unescape(localTerm);
	}
	
	/**************************************************************************
	 * Get term from a resource file(property file) 
	 *        and format output message
	 * 
	 * @param userId user id
	 * @param topicId topic id
	 * @param termId term id
	 * @param params array of objects to be formated into message
	 * @return a term from the specified user and resource bundle (Locale Capable)
	 *			convert escape sequences (Locale Capable)
	 **************************************************************************/
	public static String getTermFromResourceBundle(String userId, String topicId, String termId, Object[] params) {
		String localTerm = termFromResourceBundle(userId, topicId, termId, params);
		return CommonFormatHelper.unescape(localTerm);
	}
	
	/**************************************************************************
	 * Helper to get a localized term for the specified user and resource bundle
	 * for a given term (Locale Capable) and convert escape sequences (Locale Capable)
	 * 
	 * method to be used for message sent to js
	 * @param userId user Id
	 * @param topicId topic Id
	 * @param termId term Id
	 * @return String localized term or "UNKNOWN" if the term is not found.
	 **************************************************************************/
	public static String getEncodedTermFromResourceBundle(String userId, String topicId, String termId) {
			 
		return encodeTerm(getTermFromResourceBundle(userId, topicId, termId));
	}
	
	/**************************************************************************
	 * getEncodedTermFromResourceBundle 
	 * 
	 * @param userId user id
	 * @param topicId topic id
	 * @param termId term id 
	 * @param params objects to be formated into message 
	 * @return encoded message 
	 **************************************************************************/
	public static String getEncodedTermFromResourceBundle(String userId, String topicId, String termId, Object[] params) {
		 
		return encodeTerm(getTermFromResourceBundle(userId, topicId, termId, params));
	}
			
	/**************************************************************************
	 * getEncodedTermDirectFromResourceBundle 
	 * 
	 * @param locale locale
	 * @param topicId topic id
	 * @param termId term id 
	 * @return encoded message 
	 **************************************************************************/
	public static String getEncodedTermDirectFromResourceBundle(Locale locale, String topicId, String termId) {
		return encodeTerm(termDirectFromResourceBundle(locale, topicId, termId));
	} 
	
	/**************************************************************************
	 * getTermDirectFromResourceBundle 
	 * 
	 * @param locale locale
	 * @param topicId topic id
	 * @param termId term id 
	 * @return localized term or "UNKNOWN" if the term is not found
	 **************************************************************************/
	public static String getTermDirectFromResourceBundle(Locale locale, String topicId, String termId) {
			  
		return termDirectFromResourceBundle(locale, topicId, termId);
	}
	
	/**************************************************************************
	 * encodeTerm 
	 * 
	 * @param s message string
	 * @return encoded message, escape all special characters
	 **************************************************************************/
	private static String encodeTerm(String s) { 
		if (s == null) return null;
		
        // Escapes newline, carriage return and both kinds of quote so the text can sit inside a
        // JavaScript string literal. Backslashes are not escaped.
        s = s.replace("\n", "\\n"); 
        s = s.replace("\r", "\\r");
        s = s.replace("'", "\\'");
        s = s.replace("\"", "\\\"");
        return s;
	}
	
	/**************************************************************************
	 * encodeJavaScriptString
	 * 
	 * @param s a js string
	 * @return encoded message, escape all special characters
	 **************************************************************************/
	public static String encodeJavaScriptString (String s) {		
		return encodeTerm(s);  
	}	 
	
	/**************************************************************************
	 * encodeJavaScriptString2
	 * 
	 * @param s a js string, encoded twice
	 * @return encoded message, escape all special characters
	 **************************************************************************/
	public static String encodeJavaScriptString2 (String s) {		
		// Encoding twice suits text that goes through two levels of string literal. For example '
		// becomes \\\'.
		return encodeTerm(encodeTerm(s));  
	}
	
	/**************************************************************************
	 * Helper to escape the common problem characters from the message for front-end
	 * display. 
	 * 
	 * @param userId user id
	 * @param topicId topic id
	 * @param termId term id
	 * @return String term
	 **************************************************************************/
	public static String displayTermFromResourceBundle(String userId, String topicId, String termId) {
		String localTerm = termFromResourceBundle(userId, topicId, termId);
		return CommonFormatHelper.displayReady(localTerm);
	}
	
	/**************************************************************************
	 * Helper to escape the common problem characters from the message for front-end
	 * display. 
	 * 
	 * @param userId user id
	 * @param topicId topic id
	 * @param termId term id 
	 * @param params objects to be formated into message
	 * @return String term
	 **************************************************************************/
	public static String displayTermFromResourceBundle(String userId, String topicId, String termId, Object[] params) {
		String localTerm = termFromResourceBundle(userId, topicId, termId, params);
		return CommonFormatHelper.displayReady(localTerm);
	}
		
	/**************************************************************************
	 * Helper to get a localized term for the specified user and resource bundle
	 * formatted with the given parameters.
	 * 
	 * @param userId user id
	 * @param topicId topic id
	 * @param termId term id 
	 * @param params objects to be formated into message
	 * @return String term or "UNKNOWN" if the term is not found.
	 **************************************************************************/
	public static String termFromResourceBundle(String userId, String topicId, String termId, Object[] params) {
		String localTerm = "UNKNOWN";
		try {
			Locale userLocale = LocaleInfo.getLocal(userId);
			ResourceBundle rb = ResourceBundle.getBundle(topicId, userLocale);
			if (rb != null) {
				String thisTerm = rb.getString(termId);
				if (thisTerm != null) {
					localTerm = CommonFunctions.processDisplayLabel(thisTerm, "", ""); // protect from tags
					
					// This formatter is never used, because the static MessageFormat.format below
					// ignores its locale.
					MessageFormat formatter = new MessageFormat("");
					formatter.setLocale(userLocale);					
					// Single quotes are doubled so MessageFormat keeps them as literal quotes. For
					// example "don't {0}" formats to "don't X".
					localTerm = localTerm.replaceAll("'", "''");
					localTerm = MessageFormat.format(localTerm, params);
				}
			}
		}
		catch (Exception e) {
		}
		
		return localTerm;
	}

	/**************************************************************************
	* Update coredata properties file in the repository language folder
 	**************************************************************************/
	public static void updateCoreDataPropertiesFile (String coreDataId, String summaryLabel, String locale) throws IOException {		
		FileOutputStream fo = null;
		
		// The file for the locale sits at
		// <repository>/language/LegatoPPMCoreData_<locale>.properties.
		String filePath = LegatoConfig.getInstance().getRepositoryPath() + File.separatorChar + "language" 
		+ File.separatorChar + "LegatoPPMCoreData_" + locale + ".properties";		
		File file = new File (filePath);
		if (!file.exists()) {
			try {
				new File(LegatoConfig.getInstance().getRepositoryPath() + File.separatorChar + "language").mkdir();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		Properties coreDataProperties = new Properties();
		// The existing labels are read first, so rewriting the file keeps every other key. The
		// given id is added or replaced.
		Map<String, String> coreDataMap = getCoreDataProperties(locale);
		
		coreDataMap.put(coreDataId, summaryLabel);
		 
		try {
			OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8");
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			
			// The file is written as plain key=value lines with no property escaping, in the map's
			// own unordered iteration order.
			for (Map.Entry<String, String> entry : coreDataMap.entrySet()) {
				bufferedWriter.write(entry.getKey() + "=" + entry.getValue());
				bufferedWriter.newLine();			}
			bufferedWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**************************************************************************
	 * getCoreDataProperties
	 * 
	 * @param locale locale
	 * @return map of core data keys to labels
	 **************************************************************************/
	public static Map<String, String> getCoreDataProperties (String locale) throws IOException {
	 
		final int lhs = 0;
		final int rhs = 1;
		
		Map<String, String> valueMap = new HashMap<String, String>();
		// UCF1 to UCF6 are always present, as "" unless a bundle or file gives them a value.
		valueMap.put("UCF1", "");
		valueMap.put("UCF2", "");
		valueMap.put("UCF3", "");
		valueMap.put("UCF4", "");
		valueMap.put("UCF5", "");
		valueMap.put("UCF6", "");

		
		// The values from the bundled resource come first. Entries in the external file for the
		// locale then override them.
		ResourceBundle rb= ResourceBundle.getBundle("com/legatoppm/shared/util/language/LegatoPPMCoreData");
		
		Enumeration<String> keys = rb.getKeys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			valueMap.put(key, rb.getString(key).trim());
		}
		
		BufferedReader bfr = getFileReader(locale);
		if (bfr != null) {
			String line;
			while ((line = bfr.readLine()) != null) {
				// Comment lines starting with # and blank lines are skipped.
				if (line.startsWith("#") || line.isEmpty()) {
					continue;
				}
				
				// Each line is split only at the first "=", so a value may itself contain "=". A
				// line without "=" maps its key to "".
				String[] pair = line.trim().split("=", 2);				
				if (pair.length > 1) {
					valueMap.put(pair[lhs].trim(), pair[rhs].trim());
				} else {				
					valueMap.put(pair[lhs].trim(), "");
				}
			}
			bfr.close();
			
		}
			return valueMap;
		} 
	
	/**************************************************************************
	 * getFileReader: look up the most specific core data property file
	 * for the locale, falling back to less specific ones
	 * 
	 * @param locale locale
	 * @return reader for the property file, or null if none exists
	 **************************************************************************/
	public static BufferedReader getFileReader (String locale) throws IOException {
		final String resourceName = "LegatoPPMCoreData";
		final String suffix = ".properties";
		
		
		String externalPath = LegatoConfig.getInstance().getRepositoryPath() + File.separatorChar + "language" + File.separatorChar;
		String l = locale;
		boolean found = false;
		String fileName = "";
		File propertyFile = null;
		
		// Lookup order for a locale like "de_DE_X" is de_DE_X, then de_DE, then de, then the file
		// with no locale suffix. The first file that exists is used.
		if (!found && l.indexOf('_') > 0) {
			fileName = resourceName + "_" + l + suffix;
			propertyFile = new File(externalPath + fileName);
			if (propertyFile.exists()) {
				found = true;
			}
			
			 if (!found) {
			      l = l.substring(0, l.lastIndexOf("_"));
			 }
		}
		
		if (!found && l.indexOf('_') > 0) {
			fileName = resourceName + "_" + l + suffix;
			propertyFile = new File(externalPath + fileName);
			if (propertyFile.exists()) {
				found = true;
			}
			
			 if (!found) {
			      l = l.substring(0, l.lastIndexOf("_"));
			 }
		}
		
				
		if (!found) {
			fileName = resourceName + "_" + l + suffix;
			propertyFile = new File(externalPath + fileName);
			if (propertyFile.exists()) {
				found = true;
			}
		}
		
		if (!found) {
			fileName = resourceName + suffix;
			propertyFile = new File(externalPath + fileName);
			if (propertyFile.exists()) {
				found = true;
			}
		}

		 if (found) {
			  return new BufferedReader(new InputStreamReader(new FileInputStream(propertyFile), "UTF-8"));
		 }
		 return null;
	} 
}
