/*
 * Turns project log entries into display rows (ChangeView) for a project's change history. Each
 * entry is first copied into the legacy ProjectLog object. Its attribute name is then matched
 * against a fresh map of HistEvent handlers; question and custom-category names collapse to their
 * prefix. The matched handler supplies the label, takes part in the policy and usage checks, and
 * appends display strings to a Vector, and entries that yield no strings are dropped. Handler
 * instances are reused for every matching entry in a call, so per-entry state must be set before
 * getLabel and setAttrValue run. The sorted entry point fetches entries from ProjectLogService and
 * returns the rows in the requested order.
 */
package com.melvario.itimpact.actionhandlers.history;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.history.ProjectLog;
import com.borland.bms.ppm.history.ProjectLogService;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ObjectiveManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.actionmanager.ValueManager;
import com.melvario.itimpact.data.BusinessObjective;
import com.melvario.itimpact.data.BusinessObjectiveSet;
import com.melvario.itimpact.data.ChangeView;
import com.melvario.itimpact.data.ChangeViewSet;
import com.melvario.itimpact.data.LegaCustomResponse;
import com.melvario.itimpact.data.LegaCustomResponseSet;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.platform.database.InvalidParameterPassedException;
import com.melvario.platform.database.ProjectDoesNotExistException;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocalMoney;
import com.melvario.util.LocaleInfo;
import com.melvario.util.LocalizedCurrency;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static entry points, static manager handles and static nested handler classes; it has
 * no instance fields of its own.
 */
public class HistoryBO {
	
	private static final Logger logger = LoggerFactory.getLogger(HistoryBO.class.getName());
	
	// Response type ids of questions
	private static final String responseTypeId_STATUS = "000000000010";
	/**
	 * These ids are compared by string equality in HistEvent.setAttrValue against a question's
	 * response type id; an empty id matches none of them.
	 */
	private static final String responseTypeId_MULT_SINGLE = "000000000008";
	private static final String responseTypeId_ITEM = "000000000005";
	private static final String responseTypeId_BUS_OBJECTIVE = "000000000003";
	
	/**
	 * Manager handles are fetched once when the class loads and are shared by every call and by
	 * the nested handlers, so SystemManager must be ready before HistoryBO is first used.
	 */
	private static ObjectiveManager objectiveManager = SystemManager.getApplicationManager().getObjectiveManager();
	private static ProjectViewManager m_projectManager = SystemManager.getApplicationManager().getProjectManager();
	private static UserManager m_userManager = SystemManager.getAdministrator().getUserManager();
	private static ITimpactAdminManager m_adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	private static ValueManager m_valueManager = SystemManager.getApplicationManager().getValueManager();
		
	/**
	 * Builds a ChangeViewSet keyed by log id from the given entries, applying policy checks only
	 * when policyCheck is non-null. If an InvalidParameterPassedException escapes a handler, it is
	 * logged and an empty set is returned, because cvs is published only after the loop finishes.
	 */
	public static ChangeViewSet getHistory(String userId, String projectID,
	        PolicyCheck policyCheck, List<ProjectLog> listLogs) throws ProjectDoesNotExistException {
		ChangeViewSet m_changeViewSet = new ChangeViewSet();
		try {
			ChangeViewSet cvs = new ChangeViewSet();
			// Keeps the first comment seen for each log time plus user id, so entries sharing both
			// show the comment only once; e.g. two entries logged at the same time by user U carry
			// the comment on the first and an empty tag on the second.
			HashMap allCommentsHM = new HashMap();
			
			Map<String, HistEvent> histAttrMap = new HashMap<String, HistEvent>();
			// A new map per call, because handlers keep per-entry state (key, plv, projectId, the
			// Description rename) that must not carry over into other calls.
			populateHistAttrMap(histAttrMap);
			Set keys = histAttrMap.keySet();
			 
			for (ProjectLog logItem : listLogs) {
				// From here on logTime is the string produced by DateFormatUtil, and both the
				// comment key and the formatted display time are built from it.
				com.melvario.itimpact.data.ProjectLog plv = getProjectLog(logItem);
				ChangeView cv = new ChangeView();
				cv.setLogId(plv.getLogId());
				cv.setLogTime(plv.getLogTime());
				cv.setF_LogTime(CommonFunctions.formatDate(userId, plv.getLogTime()));
				cv.setProjectId(plv.getProjectId());
				cv.setUserId(plv.getUserId());
				
				String comm = (String)allCommentsHM.get(cv.getLogTime()+cv.getUserId());
				
				// A null comment is stored as null and reads back as null, so the next entry with
				// the same key is treated as the first again and gets its own comment.
				if (comm == null) {
					allCommentsHM.put(cv.getLogTime()+cv.getUserId(), plv.getChangeComment());
					cv.setCommentTag(plv.getChangeComment());
				} else {
					cv.setCommentTag("");
				}
				
				Vector attrs = new Vector();
				
				// Users still known to the user manager get their current name and department;
				// otherwise the name stored with the entry is used, and if that is empty the
				// localized defunct-user term is shown.
				if (m_userManager.userIdExists(plv.getUserId())) {
					cv.setUserName(CommonFunctions.getFullNameDepartmentForUser(plv.getUserId()));
				} else {
					cv.setUserName(plv.getUserNameDepartment());
				}
				
				if (cv.getUserName().length() == 0) {
					cv.setUserName(CommonFunctions.displayTermFromResourceBundle("TempoCore", "defunct.user"));
				}
				
				String key = plv.getAttrName();
				// Question and custom-category names carry an id after a fixed prefix, so they are
				// reduced to that prefix to find their shared handler; every other name must match
				// a map key exactly.
				String lookup = getLookupKey(key);
				
				if (keys.contains(lookup)) {
					boolean add = false;
					boolean canSee = true;
					HistEvent histAttr = histAttrMap.get(lookup);
					// The custom-category handler gets the full logged name as its key so getLabel
					// can cut the id back out; "CUSTOMCAT_" is 10 characters, so "CUSTOMCAT_ABC"
					// yields id "ABC".
					if (histAttr instanceof CustomCategoryHistEvent) {
						histAttr.key = key;
						if (policyCheck != null) {
							String fullId = key.substring(10);
							canSee = policyCheck.canSeeCustomCategory(fullId);
						}
					}
					else if (histAttr instanceof LegaQuestionHistEvent) {
						// Strips the 9-character "QUESTION_" prefix to get the question id passed
						// to the policy check.
						if (policyCheck != null) {
							histAttr.key = key;
							String fullId = key.substring(9);
							canSee = policyCheck.canSeeQuestion(fullId);
						}
					}

					// Renames Description on the shared handler and on this entry; the new name
					// and label stay on the handler for the rest of the call, so later Description
					// entries are checked and labelled as ProjectDescription.
					if (histAttr.name.equals("Description")) {
						histAttr.name = "ProjectDescription";
						histAttr.label = "ProjectDescription";
						plv.setAttrName("ProjectDescription");
					}

					// Passes when the handler is not core data, or no policy is given, or the
					// policy allows the name. It must also skip the usage check, or getNotUsed
					// must return an empty string for the name, or the name must count as a task
					// cost. E.g. Status is registered as core, so a policy denying
					// canSeeCoreData("Status") skips the row.
					if ((!histAttr.isCoreData || policyCheck == null || ((histAttr.isCoreData) && (policyCheck.canSeeCoreData(histAttr.name))))
							&& (!histAttr.checkIfNotUsed || CommonFunctions.getNotUsed(histAttr.name).length() == 0 || isTaskCost(histAttr.name))) {
						// Project id and entry must be set before getLabel and setAttrValue: the
						// interdependency handler reads plv in getLabel, and the question handler
						// loads its question in setProjectLog.
						histAttr.setProjectId(projectID);
						histAttr.setProjectLog(plv);
						
						// When the handler name counts as a task cost, the logged attribute name
						// is shown instead of the handler label.
						if (isTaskCost(histAttr.name)) {
							cv.setAttrName(plv.getAttrName());
						} else {
							// getLabel must run before setAttrValue here, since the
							// interdependency handler caches its direction and foreign project in
							// getLabel and reads them back in setAttrValue.
							cv.setAttrName(histAttr.getLabel());
						}

						histAttr.setAttrValue(userId, attrs, plv);
						add = true;
					}
					
					// Entries failing the visibility gate or the policy check are skipped here
					// even if setAttrValue already filled attrs.
					if (!add || !canSee) continue;
				} else {
					// Names with no handler are shown as logged. The value is formatted as money
					// when the name counts as a task cost or the value begins with a known
					// currency code and an underscore, such as "EUR_12.50".
					if (isTaskCost(plv.getAttrName()) || isCurrencyAmount(plv.getAttrValue())) {
						MoneyHistEvent m = new MoneyHistEvent();
						m.setAttrValue(userId, attrs, plv);
					}
					else {
						attrs.add(plv.getAttrValue());						
					}
					cv.setAttrName(plv.getAttrName());
				}

				// Only entries that produced at least one display string become rows; a handler
				// that adds nothing, such as a health value other than empty, GREEN, RED or
				// YELLOW, drops the entry. The first string is also stored on its own as the row's
				// first attribute.
				if (attrs.size() > 0) {
					cv.setAttrVector(attrs);
					cv.setFirstAttr((String)attrs.elementAt(0));
					
					cvs.addChangeView(cv.getLogId(), cv);
				}
			}
			m_changeViewSet = cvs;
			
		} catch (InvalidParameterPassedException e) {
			logger.error("Unable to build the history of project " + projectID, e);
		}

		return m_changeViewSet;
	}
	
	/**
	 * Same row building as getHistory, but rows go into a List in the order of listLogs instead of
	 * a set keyed by log id. Because rows are appended as they are built, an
	 * InvalidParameterPassedException ends the loop and the rows built so far are returned.
	 */
	public static List<ChangeView> getChangeViews(String userId, String projectID,
            PolicyCheck policyCheck, List<ProjectLog> listLogs) throws ProjectDoesNotExistException {
		
		List<ChangeView> m_changeViewSet = new ArrayList<ChangeView>();
		try {
			HashMap allCommentsHM = new HashMap();
			
			Map<String, HistEvent> histAttrMap = new HashMap<String, HistEvent>();
			// A new handler map per call, for the same reason as in getHistory.
			populateHistAttrMap(histAttrMap);
			Set keys = histAttrMap.keySet();
			 
			for (ProjectLog logItem : listLogs) {
				com.melvario.itimpact.data.ProjectLog plv = getProjectLog(logItem);
				ChangeView cv = new ChangeView();
				cv.setLogId(plv.getLogId());
				cv.setLogTime(plv.getLogTime());
				cv.setF_LogTime(CommonFunctions.formatDate(userId, plv.getLogTime()));
				cv.setProjectId(plv.getProjectId());
				cv.setUserId(plv.getUserId());
				
				// Same once-per-time-and-user comment rule as in getHistory, including the case of
				// a stored null comment.
				String comm = (String)allCommentsHM.get(cv.getLogTime()+cv.getUserId());
				
				if (comm == null) {
					allCommentsHM.put(cv.getLogTime()+cv.getUserId(), plv.getChangeComment());
					cv.setCommentTag(plv.getChangeComment());
				} else {
					cv.setCommentTag("");
				}
				
				Vector attrs = new Vector();
				
				if (m_userManager.userIdExists(plv.getUserId())) {
					cv.setUserName(CommonFunctions.getFullNameDepartmentForUser(plv.getUserId()));
				} else {
					cv.setUserName(plv.getUserNameDepartment());
				}
				
				if (cv.getUserName().length() == 0) {
					cv.setUserName(CommonFunctions.displayTermFromResourceBundle("TempoCore", "defunct.user"));
				}
				
				String key = plv.getAttrName();
				String lookup = getLookupKey(key);
				
				if (keys.contains(lookup)) {
					boolean add = false;
					boolean canSee = true;
					HistEvent histAttr = histAttrMap.get(lookup);
					if (histAttr instanceof CustomCategoryHistEvent) {
						histAttr.key = key;
						if (policyCheck != null) {
							String fullId = key.substring(10);
							canSee = policyCheck.canSeeCustomCategory(fullId);
						}
					}
					else if (histAttr instanceof LegaQuestionHistEvent) {
						if (policyCheck != null) {
							histAttr.key = key;
							String fullId = key.substring(9);
							canSee = policyCheck.canSeeQuestion(fullId);
						}
					}

					if (histAttr.name.equals("Description")) {
						histAttr.name = "ProjectDescription";
						histAttr.label = "ProjectDescription";
						plv.setAttrName("ProjectDescription");
					}

					// Same visibility gate as in getHistory: core data needs a permissive or
					// absent policy, and usage-checked names need an empty getNotUsed result or a
					// task-cost name.
					if ((!histAttr.isCoreData || policyCheck == null || ((histAttr.isCoreData) && (policyCheck.canSeeCoreData(histAttr.name))))
							&& (!histAttr.checkIfNotUsed || CommonFunctions.getNotUsed(histAttr.name).length() == 0 || isTaskCost(histAttr.name))) {
						histAttr.setProjectId(projectID);
						histAttr.setProjectLog(plv);
						
						if (isTaskCost(histAttr.name)) {
							cv.setAttrName(plv.getAttrName());
						} else {
							cv.setAttrName(histAttr.getLabel());
						}

						histAttr.setAttrValue(userId, attrs, plv);
						add = true;
					}
					
					if (!add || !canSee) continue;
				} else {
					if (isTaskCost(plv.getAttrName()) || isCurrencyAmount(plv.getAttrValue())) {
						MoneyHistEvent m = new MoneyHistEvent();
						m.setAttrValue(userId, attrs, plv);
					}
					else {
						attrs.add(plv.getAttrValue());						
					}
					cv.setAttrName(plv.getAttrName());
				}

				if (attrs.size() > 0) {
					cv.setAttrVector(attrs);
					cv.setFirstAttr((String)attrs.elementAt(0));
					
					m_changeViewSet.add(cv);
				}
			}
			
		} catch (InvalidParameterPassedException e) {
		}
		
		return m_changeViewSet;
	}
	
	// Convert from ProjectLog data model object to legacy data object
	private static com.melvario.itimpact.data.ProjectLog getProjectLog(ProjectLog newPL) {
		// Copies the fields across one to one, except the log time, which is turned into a string
		// with DateFormatUtil.
		com.melvario.itimpact.data.ProjectLog pl = new com.melvario.itimpact.data.ProjectLog();
		pl.setLogId(newPL.getLogId());
		pl.setProjectId(newPL.getProjectId());
		pl.setLogTime(DateFormatUtil.getDateTimeString(newPL.getLogTime()));
		pl.setUserId(newPL.getUserId());
		pl.setUserNameDepartment(newPL.getUserNameDepartment());
		pl.setAttrName(newPL.getAttrName());
		pl.setAttrValue(newPL.getAttrValue());
		pl.setChangeComment(newPL.getChangeComment());
		return pl;
	}
	
	/**
	 * Checks whether the attribute name denotes a task cost or baseline planned cost.
	 */
	private static boolean isTaskCost(String name) {
		// Builds two prefixes from the ProjectTask display label plus a cost label. The planned
		// prefix uses the PlannedCost label when getNotUsed("PlannedCost") is empty, otherwise
		// "Total " plus the Cost label; the spent prefix uses SpentCost or "Spent " plus Cost in
		// the same way. A name matches when it starts with either prefix or with
		// "BaselinePlannedCost". Labels are read again on every call.
		String projectTaskSpentKey = CommonAdminHelper.getDisplayLabel("ProjectTask");
		String projectTaskPlannedKey = CommonAdminHelper.getDisplayLabel("ProjectTask");
		String labelPC = "Total " + CommonFormatHelper.getDisplayReadyLabel("Cost");
		if (CommonAdminHelper.getNotUsed("PlannedCost").length() == 0) {
			labelPC = CommonFormatHelper.getDisplayReadyLabel("PlannedCost");
		}
		projectTaskPlannedKey = projectTaskPlannedKey + " " + labelPC;
		String labelSC = "Spent "+CommonFormatHelper.getDisplayReadyLabel("Cost");
		if (CommonAdminHelper.getNotUsed("SpentCost").length() == 0) {
			labelSC = CommonFormatHelper.getDisplayReadyLabel("SpentCost");
		}
		projectTaskSpentKey = projectTaskSpentKey + " " + labelSC;
		return name.startsWith(projectTaskSpentKey) || name.startsWith(projectTaskPlannedKey) || name.startsWith("BaseLinePlannedCost");
	}
	
	/**
	 * Checks whether the value starts with a known currency code followed by an underscore.
	 */
	private static boolean isCurrencyAmount(String attrValue) {
		boolean isMoney = false;
		// Needs a non-empty value whose first underscore sits at index 3; e.g. "USD_100" gives
		// code "USD", while "AB_5" fails because its underscore is at index 2.
		if (attrValue != null && attrValue.length() > 0 && attrValue.indexOf("_") == 3) {
			String code = attrValue.substring(0, 3);
			String currCode = null;
			Currency currency;
			try {
				// Currency.getInstance throws for unknown codes; the exception is logged and the
				// value is treated as not money. A valid code must also appear in LocaleInfo's
				// currency codes.
				currency = Currency.getInstance(code);
				currCode = currency.getCurrencyCode();
				isMoney = LocaleInfo.getCurrencyCodes().contains(currCode);
			} catch (Exception ex) {
				logger.error("Unable to convert "+code+" to a currency type", ex);
			}
		}
		return isMoney;
	}
	
	/**
	 * Maps "QUESTION_42" to "QUESTION_" and "CUSTOMCAT_7" to "CUSTOMCAT_"; any other name is
	 * returned unchanged. The key must be non-null.
	 */
	private static String getLookupKey(String key) {
		String result = key;
		if (key.startsWith("QUESTION_")) {
			result = "QUESTION_";
		}
		else if (key.startsWith("CUSTOMCAT_")) {
			result = "CUSTOMCAT_";
		}
		
		return result;
	}
	
	/**
	 * Returns the sorted history of a project. Each ChangeView is a single row.
	 */
	public static Vector getHistory(String userId, String projectID, String sortAttr, boolean isAscending) throws ProjectDoesNotExistException {
	
		Vector historyList = new Vector();
        
        ProjectLogService plService = ServiceFactory.getInstance().getProjectLogService();
		// The service returns the entries already ordered by the sort type mapped from sortAttr.
		List<ProjectLog> listLogs = plService.getProjectLogEntries(projectID,  getProjectLogSortType(sortAttr), isAscending);
					
		// Built with a null policyCheck, so no policy filtering applies to this view.
		ChangeViewSet changeViewSet = getHistory(userId, projectID, null, listLogs);
		// The set is keyed by log id, so the order is rebuilt with sortObjects and each sorted key
		// is then resolved to its row.
		Vector sortedKeys = changeViewSet.sortObjects(sortAttr, isAscending);
	
		for (int i = 0; i < sortedKeys.size(); i++) {
			String key = (String) sortedKeys.get(i);
			ChangeView changeView = changeViewSet.getLocalHashMap().get(key);
			historyList.add(changeView);
		}
	
		return historyList;
	}

	/**
	 * Maps the UI sort attribute to the service sort type; any other name, such as "UserName",
	 * falls back to USER_NAME_DEPARTMENT. A null sortAttr throws NullPointerException.
	 */
	public static ProjectLogService.PROJECT_LOG_SORT_TYPE getProjectLogSortType(String sortAttr) {

		if (sortAttr.equals("LogTime")) {
			return ProjectLogService.PROJECT_LOG_SORT_TYPE.LOG_TIME;
		}
		else if (sortAttr.equals("AttrName")){
			return ProjectLogService.PROJECT_LOG_SORT_TYPE.ATTR_NAME;
		}
		else if (sortAttr.equals("FirstAttr")) {
			return ProjectLogService.PROJECT_LOG_SORT_TYPE.ATTR_VALUE;
		}
		
		return ProjectLogService.PROJECT_LOG_SORT_TYPE.USER_NAME_DEPARTMENT;

	}
	
	/**
	 * The same mapping onto the SQL sort type enum, with the same fallback and the same null rule.
	 */
	public static ProjectLogService.PROJECT_LOG_SQL_SORT_TYPE getProjectLogSqlSortType(String sortAttr) {

		if (sortAttr.equals("LogTime")) {
			return ProjectLogService.PROJECT_LOG_SQL_SORT_TYPE.LOG_TIME;
		}
		else if (sortAttr.equals("AttrName")){
			return ProjectLogService.PROJECT_LOG_SQL_SORT_TYPE.ATTR_NAME;
		}
		else if (sortAttr.equals("FirstAttr")) {
			return ProjectLogService.PROJECT_LOG_SQL_SORT_TYPE.ATTR_VALUE;
		}
		
		return ProjectLogService.PROJECT_LOG_SQL_SORT_TYPE.USER_NAME_DEPARTMENT;

	}

	/**
	 * Registers one handler per logged attribute name. The key is the logged name, name feeds the
	 * policy and usage checks, label feeds getLabel, and addToName is joined before the label when
	 * isPrefix is set, otherwise after it. E.g. "BaselinePlannedCost" uses label "Cost" with
	 * prefix "Baseline"; if getDisplayLabel("Cost") returns "Unknown", the label becomes
	 * "BaselineCost".
	 */
	private static void populateHistAttrMap(Map histAttrMap) {
		// Project has neither the usage nor the core-data check, so it passes the visibility gate
		// under any policy.
		addHistAttrEntry(HistEvent.class, histAttrMap, "Project", "Project", false, false);
		addHistAttrEntry(DeptHistEvent.class, histAttrMap, "RequestorId");
		addHistAttrEntry(HistEvent.class, histAttrMap, "Group");
		addHistAttrEntry(HistEvent.class, histAttrMap, "Department");
		addHistAttrEntry(HistEvent.class, histAttrMap, "Type");
		addHistAttrEntry(HistEvent.class, histAttrMap, "Status");
		addHistAttrEntry(HistEvent.class, histAttrMap, "Confidentiality");
		addHistAttrEntry(HistEvent.class, histAttrMap, "Description");
		addHistAttrEntry(DeptHistEvent.class, histAttrMap, "NotificationRecipients");
		addHistAttrEntry(DeptHistEvent.class, histAttrMap, "ManagerId");
		addHistAttrEntry(DeptHistEvent.class, histAttrMap, "SubmittedToId");
		addHistAttrEntry(DeptHistEvent.class, histAttrMap, "OwnerId");
		addHistAttrEntry(DeptHistEvent.class, histAttrMap, "SponsorId");
		addHistAttrEntry(DeptHistEvent.class, histAttrMap, "MembersId");
		addHistAttrEntry(DateHistEvent.class, histAttrMap, "StartDate");
		addHistAttrEntry(HistEvent.class, histAttrMap, "PlannedManHours");
		addHistAttrEntry(HistEvent.class, histAttrMap, "SpentManHours");
		addHistAttrEntry(MoneyHistEvent.class, histAttrMap, "PlannedCost");
		addHistAttrEntry(MoneyHistEvent.class, histAttrMap, "SpentCost");
		// StatusConfirm reuses the Status name for the policy and usage checks and shows the
		// Status label with "Confirmed" appended.
		addHistAttrEntry(HistEvent.class, histAttrMap, "StatusConfirm", "Status", "Status", false, true, "Confirmed", false);
		addHistAttrEntry(DeptHistEvent.class, histAttrMap, "AccessList", "AccessList", "AccessList", false, true,
                "Confidentiality: ", true);
		addHistAttrEntry(DateHistEvent.class, histAttrMap, "PlannedCompletionDate", "CompletionDate", "CompletionDate", true, true, null, false);
		addHistAttrEntry(DateHistEvent.class, histAttrMap, "BaselinePlannedCompletionDate", "CompletionDate", "CompletionDate", true, true, "Baseline", true);
		addHistAttrEntry(DateHistEvent.class, histAttrMap, "BaselineStartDate", "StartDate", "StartDate", true, true, "Baseline", true);
		addHistAttrEntry(HistEvent.class, histAttrMap, "BaselinePlannedManHours", "PlannedManHours", "PlannedManHours", true, true, "Baseline", true);
        addHistAttrEntry(MoneyHistEvent.class, histAttrMap, "BaselinePlannedCost", "PlannedCost", "Cost", true, true, "Baseline", true);		
		addHistAttrEntry(HistEvent.class, histAttrMap, "Priority Points", "CompositePoints", "CompositePoints", false, false, null, false);
		addHistAttrEntry(InterdependencyHistEvent.class, histAttrMap, "InterDependency", "InterDependency", "Project", false, true,
                "InterDependency on ", true);
		// The two prefix entries are keyed by the bare prefix that getLookupKey returns; the
		// actual ids come from the logged name at lookup time.
		addHistAttrEntry(CustomCategoryHistEvent.class, histAttrMap, "CUSTOMCAT_", "CUSTOMCAT_", "CUSTOMCAT_", false, false, null, false);
		addHistAttrEntry(ProjectHealthHistEvent.class, histAttrMap, "ForcedHealth", "ProjectHealth", "ProjectHealth", false, true,
                " Override", false);
		addHistAttrEntry(LegaQuestionHistEvent.class, histAttrMap, "QUESTION_", "QUESTION_", "QUESTION_", false, false, null, false);
	}

	/**
	 * Short form: the key doubles as name and label, and both the usage and core-data checks are
	 * on.
	 */
	private static void addHistAttrEntry(Class haClass, Map hm, String key) {
		addHistAttrEntry(haClass, hm, key, key, true, true);
	}
	/**
	 * Six-argument form: the key doubles as name, with no text joined to the label.
	 */
	private static void addHistAttrEntry(Class haClass, Map hm, String key, String label, boolean isUsed, boolean isCore) {
		addHistAttrEntry(haClass, hm, key, key, label, isUsed, isCore, null, false);
	}
	
	/**
	 * Creates the handler by reflection, so each handler class needs an accessible no-argument
	 * constructor. Creation failures are rethrown as RuntimeException carrying only the message,
	 * and a repeated key replaces the earlier handler.
	 */
	private static void addHistAttrEntry(Class haClass, Map hm, String key, String name, String label, boolean isUsed, boolean isCore, 
			String addToName, boolean isPrefix) {
		try {
			HistEvent ha = (HistEvent) haClass.newInstance();
			ha.init(key, name, label, isUsed, isCore, addToName, isPrefix);
			hm.put(key, ha);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex.getMessage());
		} catch (InstantiationException ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * Base handler that turns a log entry into a label and display strings. One instance per
	 * attribute is reused for every matching entry in a call, so plv and projectId describe only
	 * the current entry.
	 */
	public static class HistEvent {
		public String key;
		public String name;
		public String label;
		/**
		 * When true, the row is shown only if getNotUsed returns an empty string for name or the
		 * name counts as a task cost.
		 */
		public boolean checkIfNotUsed;
		/**
		 * When true and a policy is given, canSeeCoreData(name) must allow the row.
		 */
		public boolean isCoreData;
		/**
		 * Optional text joined to the display label; isPrefix puts it in front, otherwise it is
		 * appended.
		 */
		public String addToName;
		public boolean isPrefix;
		
		com.melvario.itimpact.data.ProjectLog plv;
		String projectId;

		/**
		 * Starts with every field empty; addHistAttrEntry fills them through init right after
		 * reflective creation.
		 */
		public HistEvent() {
			init(null, null, null, false, false, null, false);
		}

		public void init(String key, String name, String label, boolean checkIfNotUsed, boolean isCore, String addToName, boolean isPrefix) {
			this.key = key;
			this.name = name;
			this.label = label;
			this.checkIfNotUsed = checkIfNotUsed;
			this.isCoreData = isCore;
			this.addToName = addToName;
			this.isPrefix = isPrefix;
		}

		public void setProjectLog(com.melvario.itimpact.data.ProjectLog plv) {
			this.plv = plv;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		/**
		 * Resolves the display label for label and falls back to the raw label when the lookup
		 * returns "Unknown". E.g. ForcedHealth has label "ProjectHealth" and suffix " Override",
		 * giving "ProjectHealth Override" in that fallback case.
		 */
		public String getLabel() throws ProjectDoesNotExistException {
			String attrName = CommonFunctions.getDisplayLabel(label);
			
			if ("Unknown".equals(attrName))
				attrName = label;
			if (addToName != null) {
				if (isPrefix) {
					attrName = addToName + attrName;
				} else {
					attrName = attrName + addToName;
				}
			}
			
			return attrName;
		}

		/**
		 * The user id is dropped here; only the date, money and question handlers format values
		 * per user.
		 */
		public void setAttrValue(String userId, Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
				throws InvalidParameterPassedException, ProjectDoesNotExistException {
			setAttrValue(attrs, plv);
		}

		/**
		 * For names with the "QUESTION_" prefix, the question's response type picks the
		 * formatting. For any other name responseTypeId stays empty, matches none of the
		 * constants, and the raw value is added.
		 */
		public void setAttrValue(Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
				throws InvalidParameterPassedException, ProjectDoesNotExistException {
			String lookup = getLookupKey(plv.getAttrName());
			String lfqid = "";
			String responseTypeId = "";
			LegaCustomResponseSet lcrs = null;
			LegaQuestion lfq = null;
			String legaQuestionId = "";
		
			if (lookup.equals("QUESTION_")) {
				lfqid = plv.getAttrName().substring(9);
				lfq = m_adminManager.getLegaQuestion(lfqid);
				legaQuestionId = lfq.getLegaQuestionId();
				responseTypeId = lfq.getLegaResponseTypeId();
				lcrs = m_adminManager.getLegaCustomResponseSet(legaQuestionId);
			}
		
			// A status response holds a status id, which is shown as its status name.
			if (responseTypeId.equals(responseTypeId_STATUS)) {
				String statusId = plv.getAttrValue();
				String statusName = CommonFunctions.getStatusName(statusId);
				attrs.add(statusName);
			} else if (responseTypeId.equals(responseTypeId_MULT_SINGLE)) {
				Iterator respSetIter = lcrs.getAllIter();
				while (respSetIter.hasNext()) {
					LegaCustomResponse lqr = (LegaCustomResponse) respSetIter.next();
					if (plv.getAttrValue().equals(lqr.getLegaCustomResponseId())) {
						attrs.add(lqr.getResponse());
					}
				}
			} else if (responseTypeId.equals(responseTypeId_ITEM)) {
				String projectId = plv.getAttrValue();
				Vector projectsResponse = new Vector();
				int numProjs = 0;
		        projectsResponse = CommonConvertHelper.vectorFromPipeDelimitedString(projectId);
				for (numProjs = 0;numProjs < projectsResponse.size();numProjs++) {
					attrs.add(CommonFunctions.getProjectName((String)projectsResponse.elementAt(numProjs)));
				}
			} else if (responseTypeId.equals(responseTypeId_BUS_OBJECTIVE)) {
				m_projectManager.getLegaResponseSet(plv.getProjectId());
				String responseStrIds = plv.getAttrValue();
				Vector userResp = CommonConvertHelper.vectorFromPipeDelimitedString(responseStrIds);
				int i = 0;
				int respVectorSz = userResp.size();
				for (i = 0;i < respVectorSz;i++) {
					String userRespId = (String) userResp.elementAt(i);
					BusinessObjective busObj = objectiveManager.getBusinessObjective(userRespId);
					if (busObj != null) {
						attrs.add(busObj.getName());
					}
				}
			} else {
				attrs.add(plv.getAttrValue());
			}
		
		}
	}

	/**
	 * Treats the logged value as a user id and shows that user's full name and department.
	 */
	public static class DeptHistEvent extends HistEvent {
		public DeptHistEvent() {
			super();
		}

		public void setAttrValue(String userId, Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
				throws InvalidParameterPassedException, ProjectDoesNotExistException {
			setAttrValue(attrs, plv);
		}

		public void setAttrValue(Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
				throws InvalidParameterPassedException, ProjectDoesNotExistException {
			attrs.add(CommonFunctions.getFullNameDepartmentForUser(plv.getAttrValue()));
		}
	}

	/**
	 * Formats the logged value as a date for the viewing user.
	 */
	public static class DateHistEvent extends HistEvent {
		public DateHistEvent() {
			super();
		}

		public void setAttrValue(String userId, Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
				throws InvalidParameterPassedException, ProjectDoesNotExistException {
			attrs.add(CommonFunctions.formatDate(userId, plv.getAttrValue()));
		}
	}

	/**
	 * Money handler, used both for the registered cost attributes and directly for unregistered
	 * task-cost or currency-prefixed values.
	 */
	public static class MoneyHistEvent extends HistEvent {
		public MoneyHistEvent() {
			super();
		}

		public void setAttrValue(String userId, Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
				throws InvalidParameterPassedException, ProjectDoesNotExistException {
			// LocalMoney parses the stored value to get its original currency, which is passed to
			// formatMoney along with the raw value.
			LocalMoney lm = LocalMoney.parse(plv.getAttrValue());
			String orgCurrency = lm.getCurrencyCode();
			
			// A missing or LOCAL display mode is replaced with DUAL_NL before formatting.
			String displayMode = LocaleInfo.getCurrencyDisplayMode(userId);
			if (displayMode == null || displayMode.equals("LOCAL")) {
				displayMode = "DUAL_NL";
			}
			
			String formatMoney = CommonFunctions.formatMoney(userId, plv.getAttrValue(), displayMode, "HTML", orgCurrency);
			attrs.add(formatMoney);
		}
	}

	/**
	 * Shows an interdependency as a direction plus the other project's name. The id is what
	 * follows the matched marker, e.g. "OUTBOUNDP1" gives direction "To: " and id "P1". Direction
	 * and project are cached per entry in startsWith and foreignProject.
	 */
	public static class InterdependencyHistEvent extends HistEvent {
		public static final String OUTBOUND = "OUTBOUND";
		public static final String INBOUND = "INBOUND";
		private String startsWith;
		private Project foreignProject;
		
		/**
		 * Sets startsWith to be either OUTBOUND or INBOUND based on the plv.getAttrValue().
		 */
		private String getStartsWith() {
			// Any value not starting with OUTBOUND counts as INBOUND, so the id is then taken
			// after the first 7 characters.
			if (startsWith == null) {
				startsWith = plv.getAttrValue().startsWith(OUTBOUND) ? OUTBOUND : INBOUND;
			}
			
			return startsWith;
		}
		
		/**
		 * Gives the foreign project.
		 * @throws ProjectDoesNotExistException
		 * @throws InvalidParameterPassedException
		 */
		private Project getForeignProject(String foreignId) throws ProjectDoesNotExistException, InvalidParameterPassedException {
			// Fetches at most once per entry; a blank id leaves the result null, which getLabel
			// and setAttrValue show as a defunct project.
			if (foreignProject == null && StringUtil.isNotBlank(foreignId)) {
		        foreignProject = ServiceFactory.getInstance().getProjectService().getProject(foreignId);
			}
			return foreignProject;
		}
		
		/**
		 * Needs startsWith to be set, which getLabel does; called earlier, this throws
		 * NullPointerException.
		 */
		private String getDirection() {
			return startsWith.equals(OUTBOUND) ? "To: " : "From: ";
		}
		
		public InterdependencyHistEvent() {
			super();
		}

		public void setProjectLog(com.melvario.itimpact.data.ProjectLog plv) {
			super.setProjectLog(plv);
			// the instance is reused for every log entry, so cached values belong to the previous entry
			startsWith = null;
			foreignProject = null;
		}

		/**
		 * Caches direction and foreign project for the following setAttrValue and returns one of
		 * three resource terms: outbound, inbound, or defunct when no project is found. An
		 * InvalidParameterPassedException from the lookup is rethrown unchecked.
		 */
		public String getLabel() throws ProjectDoesNotExistException {
			startsWith = getStartsWith();
			
			try {
				String foreignId = plv.getAttrValue().substring(startsWith.length()); 
				foreignProject = getForeignProject(foreignId);
				if (foreignProject != null) {
	                if (startsWith.equals(OUTBOUND)) {
	                    return CommonFunctions.displayTermFromResourceBundle("TempoCore", "interdependency.on.other.project");
	                } else {
	                    return CommonFunctions.displayTermFromResourceBundle("TempoCore", "interdependency.on.this.project");
	                }
				} else {
	                return CommonFunctions.displayTermFromResourceBundle("TempoCore", "interdependency.with.defunct.project");
				}
            } catch (InvalidParameterPassedException ex) {
                throw new RuntimeException(ex);
            }
		}
		
		public void setAttrValue(String userId, Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
			throws InvalidParameterPassedException, ProjectDoesNotExistException {
	        setAttrValue(attrs, plv);
	    }
		
		/**
		 * Depends on getLabel having run for this entry; e.g. an inbound entry whose project is
		 * named "Alpha" adds "From: Alpha".
		 */
		public void setAttrValue(Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
				throws InvalidParameterPassedException, ProjectDoesNotExistException {
			String projectName = foreignProject != null ? foreignProject.getName() :
				CommonFunctions.displayTermFromResourceBundle("TempoCore", "defunct.project");
			String attrValue = getDirection() + projectName;
			attrs.add(attrValue);
		}
	}

	/**
	 * Handler for custom-category entries; its key must hold the full logged name so the category
	 * id can be cut out.
	 */
	public static class CustomCategoryHistEvent extends HistEvent {
		private CustomCategory cat;
		
		public CustomCategoryHistEvent() {
			super();
		}

		public void init(String key, String name, String label, boolean checkIfNotUsed, boolean isCore, String addToName,
                boolean isPrefix) {
			super.init(key, name, label, checkIfNotUsed, isCore, addToName, isPrefix);
		}

		/**
		 * Loads the category whose id follows the 10-character prefix, or shows the
		 * defunct-category term when none is found. Synchronized on the handler, so concurrent
		 * calls do not interleave their writes to cat.
		 */
		public synchronized String getLabel() {
			cat = m_adminManager.getCustomCategory(key.substring(10));
			return cat != null ? cat.getName() : CommonFunctions.displayTermFromResourceBundle("TempoCore",
			        "defunct.custom.category");
		}

		public void setAttrValue(String userId, Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
				throws InvalidParameterPassedException, ProjectDoesNotExistException {
			setAttrValue(attrs, plv);
		}
		
		/**
		 * The logged value is passed through getCustomCategoryName for display.
		 */
		public void setAttrValue(Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
				throws InvalidParameterPassedException, ProjectDoesNotExistException {
			attrs.add(CommonFunctions.getCustomCategoryName(plv.getAttrValue()));
		}
		
	}

	/**
	 * Maps a forced health value to display text; an empty value means no override.
	 */
	public static class ProjectHealthHistEvent extends HistEvent {
		public ProjectHealthHistEvent() {
			super();
		}
		
		public void setAttrValue(String userId, Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
			throws InvalidParameterPassedException, ProjectDoesNotExistException {
		    setAttrValue(attrs, plv);
		}
		
		public void setAttrValue(Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
			throws InvalidParameterPassedException, ProjectDoesNotExistException {
			// Values other than empty, GREEN, RED or YELLOW add nothing, and getHistory then drops
			// the row.
			if (plv.getAttrValue().length() == 0) {
				attrs.add("No Override");
			} else if (plv.getAttrValue().compareTo("GREEN") == 0) {
				attrs.add("Green");
			} else if (plv.getAttrValue().compareTo("RED") == 0) {
				attrs.add("Red");
			} else if (plv.getAttrValue().compareTo("YELLOW") == 0) {
				attrs.add("Yellow");
			}
		}
	}
	
	/**
	 * Handler for question entries; the question is loaded per entry in setProjectLog and read by
	 * getLabel and setAttrValue.
	 */
	public static class LegaQuestionHistEvent extends HistEvent {
		private LegaQuestion lq;
		
		public LegaQuestionHistEvent() {
			super();
		}

		/**
		 * Stores the entry and loads the question whose id follows the 9-character "QUESTION_"
		 * prefix; a lookup with no result leaves lq null.
		 */
		public void setProjectLog(com.melvario.itimpact.data.ProjectLog plv) {
			this.plv = plv;
			lq = m_adminManager.getLegaQuestion(plv.getAttrName().substring(9));
		}
		
		/**
		 * Shows the question text, or the defunct-question term when no question or no text is
		 * found.
		 */
		public String getLabel() {
			String label = lq != null ? lq.getQuestion() : null;
			return label == null ? CommonFunctions.displayTermFromResourceBundle("TempoCore", "defunct.question"):label;
		}
		
		public void setAttrValue(String userId, Vector attrs, com.melvario.itimpact.data.ProjectLog plv)
		throws InvalidParameterPassedException, ProjectDoesNotExistException {
	
			// Without a question the raw value is shown, cut to 16 characters plus "..." when
			// longer; e.g. a 20-character value shows its first 16 characters followed by "...".
			if (lq == null) {
				if (plv.getAttrValue().length() > 16) {
					attrs.add(plv.getAttrValue().substring(0, 16) + "...");
				} 
				else {
					attrs.add(plv.getAttrValue());
				}
				return;
			}
			
			// For these two type ids the value is shown as logged, unless the question's
			// formatting id is "000000000001", in which case it is formatted as money in the
			// project's currency.
			if (lq.getLegaResponseTypeId().equals("000000000001") || lq.getLegaResponseTypeId().equals("000000000201")) {
				if (lq.getFormatting().compareTo("000000000001") != 0) {
					attrs.add(plv.getAttrValue());
				} else {
					String projCurrency = LocalizedCurrency.getProjectCurrency(plv.getProjectId());
					
					attrs.add(CommonFunctions.formatMoney(userId, plv.getAttrValue(), null, "HTML", projCurrency));
				}
			} else if (lq.getLegaResponseTypeId().compareTo("000000000002") == 0) {
				// Only an exact "TRUE" or "FALSE" is mapped; any other value shows the left-blank
				// term.
				if (plv.getAttrValue().compareTo("TRUE") == 0) {
					attrs.add("True");
				} else if (plv.getAttrValue().compareTo("FALSE") == 0) {
					attrs.add("False");
				} else {
					attrs.add(CommonFunctions.getTermFromResourceBundle(userId, "Controls", "controls.common.leftblank"));
				}
			} else if (lq.getLegaResponseTypeId().compareTo("000000000003") == 0) {
				// get the name of the business objectives
				Vector objIds = CommonFunctions.vectorFromPipeDelimitedString(plv.getAttrValue());
				// Objectives are looked up among those associated with projectId, which getHistory
				// sets before setAttrValue; ids not found show "Defunct " plus the objective
				// label.
				BusinessObjectiveSet businessObjectiveSet = m_valueManager.getAssociatedBusinessObjectives(projectId);
	
				// An empty id list shows the left-blank term, and the loop below then adds nothing
				// more.
				if (objIds.size() == 0) {
					attrs.add(CommonFunctions.getTermFromResourceBundle(userId, "Controls", "controls.common.leftblank"));
				}
				for (int v = 0; v < objIds.size(); v++) {
					BusinessObjective bo = businessObjectiveSet.getLocalHashMap().get(objIds.elementAt(v));
					if (bo == null) {
						attrs.add("Defunct " + CommonFunctions.getDisplayLabel("BusinessObjective"));
					} else {
						attrs.add(bo.getName());
					}
				}
			} else if (lq.getLegaResponseTypeId().compareTo("000000000004") == 0) {
				// Each id is shown as a user's full name and department; an empty list shows the
				// left-blank term.
				Vector userIds = CommonFunctions.vectorFromPipeDelimitedString(plv.getAttrValue());
				if (userIds.size() == 0) {
					attrs.add(CommonFunctions.getTermFromResourceBundle(userId, "Controls", "controls.common.leftblank"));
				}
	
				for (int v = 0; v < userIds.size(); v++) {
					attrs.add(CommonFunctions.getFullNameDepartmentForUser((String) userIds.elementAt(v)));
				}

			} else if (lq.getLegaResponseTypeId().compareTo("000000000005") == 0) {
				// Each id is fetched from the project service. Missing projects show "Defunct "
				// plus the project label, and projects with an empty name show the not-set term.
				Vector projectIds = CommonFunctions.vectorFromPipeDelimitedString(plv.getAttrValue());
				if (projectIds.size() == 0) {
					attrs.add(CommonFunctions.getTermFromResourceBundle(userId, "Controls", "controls.common.leftblank"));
				}
				for (int v = 0; v < projectIds.size(); v++) { 
					Project projtemp = ServiceFactory.getInstance().getProjectService().getProject((String)projectIds.elementAt(v));
					if (projtemp != null) {
						if (projtemp.getName().length() != 0) {
							attrs.add(projtemp.getName());
						} else {
							attrs.add(CommonFunctions.getTermFromResourceBundle(userId, "Controls", "controls.common.notset"));
						}
					} else {
						attrs.add("Defunct " + CommonFunctions.getDisplayLabel("Project"));
					}
				}
			} else if (lq.getLegaResponseTypeId().compareTo("000000000007") == 0 || 
					lq.getLegaResponseTypeId().compareTo("000000000101") == 0) {
				// Empty text shows the left-blank term; otherwise the value is shown as logged.
				if (plv.getAttrValue().length() == 0) {
					attrs.add(CommonFunctions.getTermFromResourceBundle(userId, "Controls", "controls.common.leftblank"));
				} else {
					attrs.add(plv.getAttrValue());
				}
			} else if (lq.getLegaResponseTypeId().compareTo("000000000008") == 0) {
				// The value is one response id. A found response adds its score string, and a
				// non-empty score becomes the response text followed by the score in brackets:
				// response "High" with score "5" gives "High[5]". The score is money-formatted
				// when the formatting id is "000000000001", and a missing response adds "Defunct
				// Choice".
				if (plv.getAttrValue().length() > 0) {
					LegaCustomResponse lcr = m_adminManager.getLegaCustomResponse(lq.getLegaQuestionId(), plv.getAttrValue());
					
					if (lcr != null) {
						String score = lcr.getScore();
						if (score.length() != 0) {
							if (lq.getFormatting().compareTo("000000000001") != 0) {
								score = lcr.getResponse() + "[" + score + "]";
							} else {
								String projCurrency = LocalizedCurrency.getProjectCurrency(plv.getProjectId());
								score = lcr.getResponse() + "[" + CommonFunctions.formatMoney(userId, score, null, "HTML", projCurrency) + "]";
							}
						}
						attrs.add(score);
					} else {
						attrs.add("Defunct Choice");
					}
				} else {
					attrs.add(CommonFunctions.getTermFromResourceBundle(userId, "Controls", "controls.common.leftblank"));
				}
			} else if (lq.getLegaResponseTypeId().compareTo("000000000006") == 0) {
				// Applies the single-choice rule to each id of the split value; an empty list
				// shows the left-blank term.
				Vector respIdList = CommonFunctions.vectorFromPipeDelimitedString(plv.getAttrValue());

				int respIdListSize = respIdList.size();
				if (respIdListSize > 0) {
					for (int i = 0; i < respIdListSize; i++) {
						String thisRespId = (String) respIdList.elementAt(i);
						LegaCustomResponse lcr = m_adminManager.getLegaCustomResponse(lq.getLegaQuestionId(), thisRespId);
						if (lcr != null) {
							String score = lcr.getScore();
							if (score.length() != 0) {
								if (lq.getFormatting().compareTo("000000000001") != 0) {
									score = lcr.getResponse() + "[" + score + "]";
								} else {
									String projCurrency = LocalizedCurrency.getProjectCurrency(plv.getProjectId());
									score = lcr.getResponse() + "[" + CommonFunctions.formatMoney(userId, score, null, "HTML", projCurrency) + "]";
								}
							}
							attrs.add(score);
						} else {
							attrs.add("Defunct Choice");
						}
					}
				} else {
					attrs.add(CommonFunctions.getTermFromResourceBundle(userId, "Controls", "controls.common.leftblank"));
				}
			} else if (lq.getLegaResponseTypeId().compareTo("000000000009") == 0) {
				// Rebuilds the value token by token on "|". A token longer than 12 characters gets
				// a space after its 12th character and a trailing "|"; one of exactly 12 keeps a
				// "|"; a shorter one is added with no separator. E.g. "ABCDEFGHIJKLmn" becomes
				// "ABCDEFGHIJKL mn|".
				if (plv.getAttrValue().length() == 0) {
					attrs.add(CommonFunctions.getTermFromResourceBundle(userId, "Controls", "controls.common.leftblank"));
				} else {
					String reponseString = "";
					StringTokenizer strTknzr = new StringTokenizer(plv.getAttrValue(), "|");
					while (strTknzr.hasMoreTokens()) {
						String pipeStr = strTknzr.nextToken();
						if (pipeStr.length() > 12) {
							reponseString = reponseString + pipeStr.substring(0, 12) + " " + pipeStr.substring(12, pipeStr.length()) + "|";
						} else if (pipeStr.length() == 12) {
							reponseString = reponseString + pipeStr.substring(0, 12) + "|";
						} else {
							reponseString = reponseString + pipeStr;
						}
					}
					// substring(0, length) returns the whole built string.
					attrs.add(reponseString.substring(0, reponseString.length()));
				}
			} else if (lq.getLegaResponseTypeId().compareTo("000000000015") == 0) {
				// Shows the value as logged, or the left-blank term when empty; a type id matched
				// by no branch adds nothing, so getHistory drops the row.
				if (plv.getAttrValue().length() == 0) {
					attrs.add(CommonFunctions.getTermFromResourceBundle(userId, "Controls", "controls.common.leftblank"));
				} else {
					attrs.add(plv.getAttrValue());
				}
			}
		}	
	}
}
