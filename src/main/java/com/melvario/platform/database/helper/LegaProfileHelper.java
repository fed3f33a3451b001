/*
 * Static helpers that decide which forms and questions apply to a project and a user, read and
 * write the users' answers, keep per-question summaries in step with those answers, and turn
 * everything into display structures. Matching runs through formIsApplicable, which compares a
 * MatchImpactTemplate built from the project and user against each published form;
 * getLegaMatchingFormSet and getUserFormSet return copies of the forms that pass. Writes go
 * through setLegaResponseHelper, which pushes core-data answers into the project, stores and
 * persists the answer, then calls recomputeLegaSummary, so the question's summary is rebuilt
 * before the project-wide computeQuestionSummary runs and change events go out. getSummaryQuestion
 * and getSummaryFormSet read the stored answers and summaries back for display, colouring each
 * answer by its age. All methods share the admin and application cubes captured once when the
 * class loads, plus caller-supplied Cache objects and the request context cache.
 */
package com.melvario.platform.database.helper;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.util.CurrencyUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.ppm.project.ProjectMetric;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.bms.ppm.project.util.ProjectUtil;
import com.borland.bms.ppm.question.event.QuestionResponseChangedEvent;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.itimpact.actionhandlers.form.FormBO;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.BusinessObjective;
import com.melvario.itimpact.data.BusinessValueGraphView;
import com.melvario.itimpact.data.BusinessValueGraphViewSet;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.borland.bms.platform.department.DepartmentValue;
import com.melvario.itimpact.data.GroupValue;
import com.melvario.itimpact.data.LegaCustomResponse;
import com.melvario.itimpact.data.LegaCustomResponseSet;
import com.melvario.itimpact.data.LegaFilterAxes;
import com.melvario.itimpact.data.LegaForm;
import com.melvario.itimpact.data.LegaFormSet;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaQuestionSet;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.LegaResponse;
import com.melvario.itimpact.data.LegaResponseSet;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.LegaSummarySet;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.MatchImpactTemplate;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectConfidentiality;
import com.melvario.itimpact.data.ProjectThresholdView;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.itimpact.data.SummaryForm;
import com.melvario.itimpact.data.SummaryFormSet;
import com.melvario.itimpact.data.SummaryQuestion;
import com.melvario.itimpact.data.SummaryQuestionSet;
import com.melvario.itimpact.data.SummaryUserResponse;
import com.melvario.itimpact.data.SummaryUserResponseSet;
import com.melvario.itimpact.data.TimeBasedResponse;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.itimpact.data.TimeBasedResponseCellSet;
import com.melvario.itimpact.data.TypeValue;
import com.melvario.itimpact.data.UserFormExpiry;
import com.melvario.itimpact.data.UserFormExpirySet;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.itimpact.helper.QuestionHelper;
import com.melvario.itimpact.helper.ResponseItem;
import com.melvario.itimpact.helper.ResponseTypeValues;
import com.melvario.platform.computation.DateDelta;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.AppCube;
import com.melvario.platform.database.ProjectDoesNotExistException;
import com.melvario.platform.database.SystemConfig;
import com.melvario.platform.exception.MelvarioRuntimeException;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.LocalizedCurrency;
import com.melvario.util.StringHelper;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no instance state: every member is static, and every method reads one or both of the cube
 * fields below, so results depend on what those shared cubes hold at the moment of each call.
 */
public class LegaProfileHelper {
	/**
	 * Summary type id that selects the time-sorted path; getLegaResponse and recomputeLegaSummary
	 * compare a question's summary type against it to pick the first answer in time-sorted order
	 * instead of a per-user answer or an aggregate.
	 */
	private static final String LATEST_RESPONSE = "000000000004";
	/**
	 * Response type id that recomputeLegaSummary treats as numeric, together with ALM_METRIC,
	 * summing or averaging parsed values; getSummaryVector also compares a column's data type with
	 * it before flagging computed currency columns.
	 */
	private static final String NUMERIC_TYPE = "000000000001";
	/**
	 * Second response type id that recomputeLegaSummary gives the same numeric handling as
	 * NUMERIC_TYPE.
	 */
	private static final String ALM_METRIC = "000000000201";
	/**
	 * Formatting id that isCurrencyAmount looks for. It holds the same characters as NUMERIC_TYPE
	 * but is compared against a question's or column's formatting rather than its response type,
	 * so the two constants are not interchangeable.
	 */
	private static final String CURRENCY_FORMAT = "000000000001";
	/**
	 * Resolved once while the class initializes; if the calls on SystemManager fail at that
	 * moment, class initialization fails and no method here can run. Every lookup of forms,
	 * questions, profiles, custom responses and status, type, group or department values goes
	 * through this instance.
	 */
	private static final AdminCube adminCube = SystemManager.getAdministrator()
			.getAdminCube();
	/**
	 * Also fixed at class initialization. It supplies per-project data such as response sets,
	 * summary sets, category values and confidentiality, and performs the project updates,
	 * persistence and change logging that the write paths here rely on.
	 */
	private static final AppCube appCube = SystemManager
			.getApplicationManager().getAppCube();

	/**
	 * Only logTimeBasedResponse writes through this logger; the other error paths print to
	 * standard output or print stack traces.
	 */
	private static Logger logger = LoggerFactory
			.getLogger(LegaProfileHelper.class.getName());

	///
	/// get a set of questions to match a template
	///
	public static LegaQuestionSet getMatchingQuestionSet(
			MatchImpactTemplate matchplate) {
		// Collects, from every published form that matches the template, the questions the
		// template's user may see, looking each id up in the admin question set. Unlike
		// getLegaMatchingFormSet, it takes no read lock on the form set and adds the shared
		// question objects rather than copies, so callers should not modify what they get back. A
		// null template yields an empty set rather than null.
		LegaQuestionSet matchingqs = new LegaQuestionSet();
		if (matchplate == null) {
			return matchingqs;
		}
		LegaQuestionSet lquestionset = adminCube.getLegaQuestionSet();
		LegaFormSet lfs = adminCube.getLegaFormSet();
		PolicyCheck policyCheck = PolicyCheckFactory.create(matchplate
				.getUserId());
		// The policy check is created and then initialized for the same user before any question
		// list is filtered; every method here follows that order before it calls
		// getApplicableQuestions.
		policyCheck.initialize(matchplate.getUserId());
		Iterator iter = lfs.getAllIter();
		while (iter.hasNext()) {
			LegaForm lf = (LegaForm) iter.next();
			// formIsApplicable rejects unpublished forms first and then applies every template
			// criterion, so only forms the template qualifies for contribute questions.
			if (!formIsApplicable(matchplate, lf)) {
				continue;
			}
			// The form stores its question ids as one delimited string. It is split into a list,
			// then narrowed by the policy check to the ids this user may have.
			List<String> qList = CommonFunctions.vectorFromList(lf
					.getQuestionList());
			qList = policyCheck.getApplicableQuestions(qList);
			for (int i = 0; i < qList.size(); i++) {
				LegaQuestion lq = lquestionset
						.getLocalHashMap().get(qList.get(i));
				// An id with no matching question in the admin set is skipped without error.
				if (lq != null) {
					matchingqs.addLegaQuestion(lq.getLegaQuestionId(),
							lq);
				}
			}
		}

		return matchingqs;
	}

	/**
	 * This routine sets Custom Category information into the matchplate.
	 */
	public static void setProjectCategoryInfoInMatchPlate(
			MatchImpactTemplate matchplate, String projectId) {
		// Writes two parallel comma-separated strings into the template: the full id of every
		// child custom category of "Project", and, at the same position, that category's processed
		// value string for this project. formIsApplicable relies on the positions lining up: it
		// finds a category's index in the id list and reads the value at the same index. When the
		// service returns null, both strings are set to empty.
		if (matchplate == null) {
			return;
		}
		String ccIdList = "";
		String ccValueList = "";
		List<CustomCategory> customCategoryList = ServiceFactory.getInstance()
				.getCustomCategoryService()
				.getChildCustomCategories("Project");
		List<String> ccIdListV = new Vector<String>();
		List<String> ccValueListV = new Vector<String>();
		if (customCategoryList != null) {
			// i counts the categories already written, so a comma goes only between entries. For
			// categories A and B with processed values "v1|v2" and "", the result is ids "A,B" and
			// values "v1|v2,".
			int i = 0;
			for (CustomCategory catValue : customCategoryList) {
				if (i > 0) {
					ccIdList = ccIdList + ",";
					ccValueList = ccValueList + ",";
				}
				ccIdList = ccIdList + catValue.getFullId();
				// The raw value may hold several entries; processRawCCString reduces it to one
				// pipe-separated string, so each category still contributes exactly one value
				// slot.
				String rawCCString = appCube.getProjectCategoryId("DONTCARE",
						projectId, catValue.getFullId());
				String processedCCString = processRawCCString(rawCCString);
				ccValueList = ccValueList + processedCCString;
				i++;
			}
		}
		matchplate.setCCIdList(ccIdList);
		matchplate.setCCValueList(ccValueList);
	}

	/**
	 * Splits the raw category value into its entries, keeps the last twelve characters of each,
	 * and joins the results with "|". An entry of twelve characters or fewer contributes an empty
	 * string but still takes its slot, so positions are preserved: entries of lengths 20, 5 and 15
	 * produce "<last 12 of first>||<last 12 of third>".
	 */
	public static String processRawCCString(String rawCCString) {
		String processedCCString = "";
		List<String> valueList = CommonFunctions.vectorFromList(rawCCString);
		int valueListSize = valueList.size();
		for (int i = 0; i < valueListSize; i++) {
			String thisValue = valueList.get(i);
			int thisLength = thisValue.length();
			String categoryId = "";
			// The test is strictly greater than twelve, so an entry of exactly twelve characters
			// is not kept whole but becomes empty.
			if (thisLength > 12) {
				categoryId = thisValue.substring(thisLength - 12, thisLength);
			}
			if (i == 0) {
				processedCCString = categoryId;
			} else {
				processedCCString = processedCCString + "|" + categoryId;
			}
		}
		return processedCCString;
	}

	/**
	 * Builds a template describing this project and this user for action "000000000002", then
	 * returns the matching forms as copies via getLegaMatchingFormSet. Beyond the project's type,
	 * department, group, status and category values, the template carries the user's role ids and
	 * a comma-separated relation list naming each way the user is tied to the project.
	 * formIsApplicable matches that list against each form's relation list.
	 */
	public static LegaFormSet getUserFormSet(Project proj, String userId) {
		MatchImpactTemplate matchplate = new MatchImpactTemplate();
		matchplate.setActionId("000000000002");
		matchplate.setTypeId(proj.getType());
		matchplate.setDepartmentId(proj.getDepartment());
		matchplate.setGroupId(proj.getGroup());
		matchplate.setStatusId(proj.getStatus());
		matchplate.setRoleId(adminCube.getUserRoleIds(userId));
		matchplate.setUserId(userId);
		matchplate.setProjectId(proj.getId());
		setProjectCategoryInfoInMatchPlate(matchplate, proj.getId());

		// Manager is tested first and simply sets the list. Every later relation is appended with
		// a leading comma only when something is already there, so a user who is both manager and
		// owner ends up with "IS_INVESTMENT_MANAGER,IS_INVESTMENT_OWNER".
		if (proj.isManager(userId)) {
			matchplate.setRelationList("IS_INVESTMENT_MANAGER");
		}
		if (CommonFunctions.isInSet(userId, proj.getRequestorId())) {
			if (matchplate.getRelationList().length() == 0) {
				matchplate.setRelationList("IS_BUSINESS_SPONSOR");
			} else {
				matchplate.setRelationList(matchplate.getRelationList()
						+ ",IS_BUSINESS_SPONSOR");
			}
		}
		if (proj.isSubmittedTo(userId)) {
			if (matchplate.getRelationList().length() == 0) {
				matchplate.setRelationList("IS_SUBMITTED_TO");
			} else {
				matchplate.setRelationList(matchplate.getRelationList()
						+ ",IS_SUBMITTED_TO");
			}
		}
		if (proj.isSponsor(userId)) {
			if (matchplate.getRelationList().length() == 0) {
				matchplate.setRelationList("IS_INVESTMENT_SPONSOR");
			} else {
				matchplate.setRelationList(matchplate.getRelationList()
						+ ",IS_INVESTMENT_SPONSOR");
			}
		}
		if (proj.isOwner(userId)) {
			if (matchplate.getRelationList().length() == 0) {
				matchplate.setRelationList("IS_INVESTMENT_OWNER");
			} else {
				matchplate.setRelationList(matchplate.getRelationList()
						+ ",IS_INVESTMENT_OWNER");
			}
		}
		// Same-organization is added only when the user has a profile with a non-empty department
		// and the project has that same non-empty department; with no profile, the department
		// stays empty and the relation is not added.
		Profile profile = adminCube.getProfile(userId);
		String userDepartment = "";
		if (profile != null) {
			userDepartment = profile.getDepartmentId();
		}
		if (userDepartment.length() != 0
				&& proj.getDepartment() != null
				&& proj.getDepartment().length() != 0
				&& proj.getDepartment().compareTo(userDepartment) == 0) {
			if (matchplate.getRelationList().length() == 0) {
				matchplate.setRelationList("IS_SAME_ORGANIZATION");
			} else {
				matchplate.setRelationList(matchplate.getRelationList()
						+ ",IS_SAME_ORGANIZATION");
			}
		}
		// Delegating here means the caller receives detached forms whose question vectors are
		// already filled from the policy-filtered question lists; the template itself is only
		// read.
		return getLegaMatchingFormSet(matchplate);
	}

	/**
	 * Returns the current core data value of the project for the given
	 * response type.
	 * 
	 * @param project
	 * @param currentResponseTypeID
	 * @return
	 */
	public static String getLastCoreDataResponse(Project project,
			String currentResponseTypeID) {
		// Maps a core-data response type id to the project's current value for that field. Status,
		// department, type, group, description, name and requestor come straight from the project;
		// dates, costs and hours come from the metric services; the people lists are joined as
		// CSV. Dates and hours give null when the metric has no value, while an unknown type id
		// gives an empty string, so callers must accept both. The type id must not be null.
		String lastResponse = "";
		if (project == null) {
			return "";
		}

		if (currentResponseTypeID.equals("000000000010")) {
			lastResponse = project.getStatus();
		} else if (currentResponseTypeID.equals("000000000011")) {
			lastResponse = project.getDepartment();
		} else if (currentResponseTypeID.equals("000000000012")) {
			lastResponse = project.getType();
		} else if (currentResponseTypeID.equals("000000000013")) {
			lastResponse = project.getGroup();
		} else if (currentResponseTypeID.equals("000000000020")) {
			// Start and target dates are formatted by DateFormatUtil; with no date recorded, the
			// result is null rather than an empty string.
			Date stDate = MetricFactory.getStartDateMetric().getStartDate(
					project.getId());
			lastResponse = stDate == null ? null : DateFormatUtil
					.dateToString(stDate);
		} else if (currentResponseTypeID.equals("000000000021")) {
			Date endDate = MetricFactory.getTargetDateMetric().getTargetDate(
					project.getId());
			lastResponse = endDate == null ? null : DateFormatUtil
					.dateToString(endDate);
		} else if (currentResponseTypeID.equals("000000000022")) {
			Money pc = MetricFactory.getPlannedCostMetric().getPlannedCost(
					project.getId());
			// The amount, or the null-safe placeholder when the metric returns none, is tagged
			// with the project's currency through the same setCurrency helper that getLegaResponse
			// uses for currency answers.
			lastResponse = com.melvario.util.CurrencyUtil
					.setCurrency(project.getCurrency(), CurrencyUtil.getNullSafeAmountString(pc));
		} else if (currentResponseTypeID.equals("000000000023")) {
			Money sc = MetricFactory.getSpentCostMetric().getSpentCost(
					project.getId());
			lastResponse = com.melvario.util.CurrencyUtil
					.setCurrency(project.getCurrency(), CurrencyUtil.getNullSafeAmountString(sc));
		} else if (currentResponseTypeID.equals("000000000024")) {
			BigDecimal pmh = MetricFactory.getPlannedHoursMetric()
					.getPlannedHours(project.getId());
			lastResponse = pmh == null ? null : NumberFormatUtil
					.convertFromBigDecimal(pmh);
		} else if (currentResponseTypeID.equals("000000000025")) {
			BigDecimal smh = MetricFactory.getSpentHoursMetric().getSpentHours(
					project.getId());
			lastResponse = smh == null ? null : NumberFormatUtil
					.convertFromBigDecimal(smh);
		} else if (currentResponseTypeID.equals("000000000030")) {
			lastResponse = project.getDescription();
		} else if (currentResponseTypeID.equals("000000000102")) {
			// Confidentiality is kept in a separate record; when the project has none, the result
			// stays the empty string set above.
			ProjectConfidentiality pCon = appCube
					.getProjectConfidentiality(project.getId());
			if (pCon != null) {
				lastResponse = pCon.getConfidentiality();
			}
		} else if (currentResponseTypeID.equals("000000000120")) {
			lastResponse = project.getName();
		}else if (currentResponseTypeID.equals("000000000110")) {
			lastResponse = project.getRequestorId();
		}else if (currentResponseTypeID.equals("000000000111")) {
			lastResponse = StringUtil.convertListToCsv(project.getProjectSubmittedTos());
		}else if (currentResponseTypeID.equals("000000000112")) {
			lastResponse = StringUtil.convertListToCsv(project.getProjectManagers());
		}else if (currentResponseTypeID.equals("000000000113")) {
			lastResponse = StringUtil.convertListToCsv(project.getProjectOwners());
		}else if (currentResponseTypeID.equals("000000000114")) {
			lastResponse = StringUtil.convertListToCsv(project.getProjectSponsors());
		}else if (currentResponseTypeID.equals("000000000115")) {
			lastResponse = StringUtil.convertListToCsv(project.getProjectMembers());
		} else if (currentResponseTypeID.startsWith("2000")) {
			if (currentResponseTypeID.length() == 12) {
				lastResponse = appCube.getProjectCategoryId("DONTCARE",
						project.getId(), "Project|0"
								+ currentResponseTypeID.substring(1));
			} else {
				lastResponse = "";
			}
		}
		return lastResponse;
	}

	/**
	 * Prepares every question on the given form for editing by this user. For each question it
	 * reads the user's stored answer, turns it into the response table a QuestionHelper expects,
	 * attaches the helper to the question, and then fills in choice lists for choice, checkbox and
	 * time-based types. The form's question objects are modified in place, so the form passed in
	 * is expected to be a copy such as those from getLegaMatchingFormSet. Any exception is printed
	 * and ends the loop, leaving later questions without a helper.
	 */
	public static void setQuestionVectorHelpers(String userId,
			String projectID, LegaForm lmf, Cache dCache) {
		// We have to convert the old responses to responseitems
		try {
			// ResponseTypeValues is built once per user and project within a cache, under a key
			// such as "responseTypeValuesU" + user + "P" + project, and reused for later questions
			// and forms that share the same cache.
			ResponseTypeValues responseTypeValues = (ResponseTypeValues) dCache
					.get("responseTypeValuesU" + userId + "P" + projectID);
			if (responseTypeValues == null) {
				responseTypeValues = new ResponseTypeValues(userId, projectID,
						dCache);
				dCache.put("responseTypeValuesU" + userId + "P" + projectID,
						responseTypeValues);
			}
			List<LegaQuestion> questionVector = lmf.getQuestionVector();
			for (int j = 0; j < questionVector.size(); j++) {
				LegaQuestion legaQuestion = questionVector.get(j);
				String lastResponse = "";				
				Vector responseTable = null;
				String currentResponseTypeID = legaQuestion.getLegaResponseTypeId();
				CommonFunctions.isCoreDataResponseType(currentResponseTypeID);
				// getLegaResponse returns null for blank ids or a project with no answers; that
				// null becomes an empty string so the string tests below never dereference null.
				lastResponse = getLegaResponse(projectID,
						legaQuestion.getLegaQuestionId(), userId, dCache);									
				if (lastResponse == null)
				{
				  lastResponse = ""; // Account for the fact the response may be meant to be blank
				}
				
				// For types 000000000110 through 000000000114, a comma-separated answer is
				// rewritten with pipes because the table below is split on pipes; "u1,u2" becomes
				// "u1|u2" and then the two entries u1 and u2.
				if ( currentResponseTypeID.equals("000000000110") &&
					lastResponse.indexOf(",") != -1 ||
					currentResponseTypeID.equals("000000000111") &&
					lastResponse.indexOf(",") != -1 ||
					currentResponseTypeID.equals("000000000112") &&
					lastResponse.indexOf(",") != -1||
					currentResponseTypeID.equals("000000000113") &&
					lastResponse.indexOf(",") != -1||
					currentResponseTypeID.equals("000000000114") &&
					lastResponse.indexOf(",") != -1)
				{
				  lastResponse = lastResponse.replaceAll(",", "|");
				}					
				
				// Custom-category answers are kept as a single table entry, so any pipes inside
				// them are not treated as separators.
				boolean pipesOK = currentResponseTypeID.startsWith("2000");
				if ( pipesOK ) {
					responseTable = new Vector<String>();
					responseTable.add(lastResponse);
				} else {
					responseTable = CommonFunctions
							.vectorFromPipeDelimitedString(lastResponse);
				}					
				
				QuestionHelper questionHelper = new QuestionHelper(
						legaQuestion, responseTable, responseTypeValues);
				legaQuestion.setQuestionHelper(questionHelper);
				// The helper supplies the initial list of response items, which the branches below
				// extend or rewrite in place according to the question's type.
				Vector responseValues = questionHelper.getResponseValues();
				LegaQuestion lquest = questionHelper.getQuestion();
				// For these three text types, each existing value is first unescaped and then
				// HTML-encoded before it reaches the form.
				if (lquest.getLegaResponseTypeId()
						.compareTo("000000000007") == 0
						|| lquest.getLegaResponseTypeId().compareTo(
								"000000000120") == 0
						|| lquest.getLegaResponseTypeId().compareTo(
								"000000000101") == 0) {
					for (int k = 0; k < responseValues.size(); k++) {
						ResponseItem ri = (ResponseItem) responseValues
								.get(k);
						ri.setResponseValue(CommonFunctions
								.encodeHTML(CommonFunctions.unescape(
										(String) ri.getResponseValue(),
										null)));
					}
				} else if (lquest.getLegaResponseTypeId().compareTo(
						"000000000008") == 0) {
					// For type 000000000008, every custom choice of the question is listed, sorted
					// on its Response text, and marked selected when its id equals the stored
					// answer, so at most one choice is selected.
					LegaCustomResponseSet lcrSet = adminCube
							.getLegaCustomResponseSet(lquest
									.getLegaQuestionId());
					Vector sortedKeys2 = lcrSet.sortObjects("Response",
							true);
					// empty choice selected when there is no response yet
					LegaCustomResponse lcrEmpty = new LegaCustomResponse();
					lcrEmpty.setLegaCustomResponseId("");
					// When the user has not answered yet, a choice with an empty id is added first
					// and marked selected, so the list opens on a blank entry instead of
					// preselecting the first real choice.
					if (lastResponse.length() == 0) {
						responseValues
								.add(new ResponseItem(lcrEmpty, true));
					}
					for (int k = 0; k < sortedKeys2.size(); k++) {
						LegaCustomResponse lcr = lcrSet
								.getLocalHashMap().get(sortedKeys2.get(k));
						if (lcr.getLegaCustomResponseId().equals(
								lastResponse)) {
							responseValues.add(new ResponseItem(lcr, true));
						} else {
							responseValues.add(new ResponseItem(lcr, false));
						}
					}
				} else if (lquest.getLegaResponseTypeId().compareTo(
						"000000000006") == 0) {
					// For type 000000000006, several choices can be selected: a choice is marked
					// when its id occurs anywhere inside the stored answer string, so a
					// pipe-joined answer "a|b" selects both a and b.
					LegaCustomResponseSet lcrSet = adminCube
							.getLegaCustomResponseSet(lquest
									.getLegaQuestionId());
					Vector sortedKeys2 = lcrSet.sortObjects("Response",
							true);
					for (int k = 0; k < sortedKeys2.size(); k++) {
						LegaCustomResponse lcr = lcrSet
								.getLocalHashMap().get(sortedKeys2.get(k));
						if (lastResponse.indexOf(lcr
								.getLegaCustomResponseId()) != -1) {
							responseValues.add(new ResponseItem(lcr, true));
						} else {
							responseValues.add(new ResponseItem(lcr, false));
						}
					}
				} else if (lquest.getLegaResponseTypeId().compareTo(
						"000000000009") == 0) {
					// For type 000000000009, the user's cells for this project are loaded and
					// every cell is added as a selected item, sorted on CellId.
					TimeBasedResponseCellSet tbrCellSet = appCube
							.getTimeBasedResponseCellSet(lquest
									.getLegaQuestionId(), projectID, userId, dCache);
					Vector sortedKeys2 = tbrCellSet.sortObjects("CellId",
							true);
					for (int k = 0; k < sortedKeys2.size(); k++) {
						TimeBasedResponseCell tbrCell = tbrCellSet
								.getLocalHashMap().get(sortedKeys2.get(k));
						responseValues.add(new ResponseItem(tbrCell, true));
					}
				} else {
					// For type 000000000002, the helper's first item is removed once an answer
					// exists; with no answer, the list is left as the helper built it.
					if (lquest.getLegaResponseTypeId().compareTo(
							"000000000002") == 0) {
						if (lastResponse.length() != 0) {
							responseValues.remove(0);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Returns the published forms that match the template, each with its question vector filled in
	 * the order of its policy-filtered question list. Because the result is detached from the
	 * admin form set, callers such as setQuestionVectorHelpers can attach helpers to the
	 * questions. A null template yields an empty set.
	 */
	public static LegaFormSet getLegaMatchingFormSet(
			MatchImpactTemplate matchplate) {
		LegaFormSet lmfSet = new LegaFormSet();
		if (matchplate == null) {
			return lmfSet;
		}

		LegaQuestionSet lquestionset = adminCube.getLegaQuestionSet();
		LegaFormSet lformset = adminCube.getLegaFormSet();
		PolicyCheck policyCheck = PolicyCheckFactory.create(matchplate
				.getUserId());
		policyCheck.initialize(matchplate.getUserId());
		// The admin form set's read lock is held across the whole iteration and always released in
		// the finally block, even when a copy or a policy call throws.
		try {
			lformset.acquireReadLock();
			Iterator iter = lformset.getAllIter();
			while (iter.hasNext()) {
				LegaForm lf = (LegaForm) iter.next();
				if (!formIsApplicable(matchplate, lf)) {
					continue;
				}
				// The forms put in the result are copies of the shared form objects, and each
				// copy gets its own question vector. The questions are copies too.
				lf = LegaForm.copyStrings(lf);
				lf.setQuestionVector(new ArrayList<LegaQuestion>());
				LegaQuestionSet matchingqs = new LegaQuestionSet();
				List<String> qList = CommonFunctions.vectorFromList(lf
						.getQuestionList());
				qList = policyCheck.getApplicableQuestions(qList);
				for (int i = 0; i < qList.size(); i++) {
					String qId = qList.get(i);
					LegaQuestion lq = lquestionset
							.getLocalHashMap().get(qId);

					// Question ids with no entry in the admin set are left off the copied form, so
					// its question vector can be shorter than its question list.
					if (lq != null) {
						LegaQuestion lqCopy = lq.copyStringAttrs();
						lf.getQuestionVector().add(lqCopy);
					}
				}
				lmfSet.addLegaForm(lf.getLegaFormId(), lf);
			}
		} finally {
			lformset.releaseReadLock();
		}

		return lmfSet;
	}

	/**
	 * Decides whether one form applies to the template by running its filters in order: published
	 * flag, action, status, type, group, department, custom categories, roles, then relations; the
	 * first failing filter returns false. In each filter, a form whose list is empty accepts
	 * everything, and a template value of "DONTCARE" skips the filter. Otherwise the template
	 * value must be non-empty, must occur as a substring of the form's list, and for status, type,
	 * group and department must name an existing admin value. The form must be non-null, since its
	 * published flag is read before the null check.
	 */
	public static boolean formIsApplicable(MatchImpactTemplate matchplate,
			LegaForm lf) {
		// Anything other than exactly "Y" counts as unpublished, including a null flag.
		if (!"Y".equals(lf.getPublish())) {
			return false;
		} // not published yet

		if (matchplate != null && lf != null) {
			String actionId = matchplate
					.getActionId();
			String typeId = matchplate
					.getTypeId();
			// Empty or null type, group and department are replaced by a fixed fallback id before
			// matching; that fallback skips the admin existence check below but must still appear
			// in the form's list to pass.
			if (typeId == null || typeId.length() == 0) {
				typeId = "000000000000"; // default object
			}
			String groupId = matchplate
					.getGroupId();
			if (groupId == null || groupId.length() == 0) {
				groupId = "000000000000"; // default object
			}
			String departmentId = matchplate
					.getDepartmentId();
			if (departmentId == null || departmentId.length() == 0) {
				departmentId = "000000000000"; // default object
			}
			String statusId = matchplate
					.getStatusId();
			String roleIdList = matchplate
					.getRoleId();
			String relationList = matchplate
					.getRelationList();
			String userId = matchplate.getUserId();
			String projectId = matchplate
					.getProjectId();
			// The custom-category filter is skipped when the template's category id list is
			// exactly "DONTCARE"; otherwise both lists are parsed back into the parallel id and
			// value lists that setProjectCategoryInfoInMatchPlate built.
			boolean ccIdListDontCare = matchplate
					.getCCIdList().equals("DONTCARE");
			List<String> ccIdListV = CommonFunctions
					.vectorFromList(matchplate
							.getCCIdList());
			List<String> ccValueListV = CommonFunctions
					.vectorFromList(matchplate
							.getCCValueList());
			// With one category whose value string is empty, the value list can parse to nothing;
			// adding an empty value keeps the index lookup below within range.
			if (ccIdListV.size() == 1 && ccValueListV.size() == 0) {
				ccValueListV.add("");
			}

			// The action check applies only when the form lists required actions; an empty action
			// then fails, and any other action must occur in that list.
			if (lf.getRequiredList().length() > 0
					&& !actionId.equals("DONTCARE")) {
				if (actionId.length() != 0) {
					if (lf.getRequiredList().indexOf(actionId) == -1) {
						return false;
					}
				} else {
					return false;
				}
			}

			// Status gets no fallback, so a null or empty status fails whenever the form lists
			// statuses; a present status must also exist as an admin status value.
			if (lf.getStatusList().length() > 0 && !StringHelper.equals(statusId, "DONTCARE")) {
				if (statusId != null && statusId.length() != 0) {
					StatusValue statusValue = adminCube.getStatusValue(statusId);
					if (statusValue == null) {
						return false;
					}
					
					if (lf.getStatusList().indexOf(statusId) == -1) {
						return false;
					}
				} else {
					return false;
				}
			}

			// The type, group and department filters each run only while getNotUsed for that
			// dimension returns an empty string; a non-empty result switches that dimension's
			// filter off and every form passes it.
			if (adminCube.getNotUsed("Type").length() == 0
					&& lf.getTypeList().length() > 0
					&& !typeId.equals("DONTCARE")) {
				if (typeId.length() != 0) {
					if (!typeId.equals("000000000000")) {
						TypeValue typeValue = adminCube.getTypeValue(typeId);
						if (typeValue == null) {
							return false;
						}
					}
					if (lf.getTypeList().indexOf(typeId) == -1) {
						return false;
					}
				} else {
					return false;
				}
			}

			if (adminCube.getNotUsed("Group").length() == 0
					&& lf.getGroupList().length() > 0
					&& !groupId.equals("DONTCARE")) {
				if (groupId.length() != 0) {
					if (!groupId.equals("000000000000")) {
						GroupValue groupValue = adminCube.getGroupValue(groupId);
						if (groupValue == null) {
							return false;
						}
					}
					if (lf.getGroupList().indexOf(groupId) == -1) {
						return false;
					}
				} else {
					return false;
				}
			}

			if (adminCube.getNotUsed("Department").length() == 0
					&& lf.getDepartmentList().length() > 0
					&& !departmentId.equals("DONTCARE")) {
				if (departmentId.length() != 0) {
					if (!departmentId.equals("000000000000")) {
						DepartmentValue departmentValue = adminCube
								.getDepartmentValue(departmentId);
						if (departmentValue == null) {
							return false;
						}

					}
					if (lf.getDepartmentList().indexOf(departmentId) == -1) {
						return false;
					}
				} else {
					return false;
				}
			}

			// Custom Categories

			if (lf.getCCIdList().length() > 0 && !ccIdListDontCare) {
				List<String> formCCIds = CommonFunctions
						.vectorFromList(lf.getCCIdList());
				List<String> formCCValues = CommonFunctions
						.vectorFromList(lf.getCCValueList());
				int formCCIdsSize = formCCIds.size();
				int formCCValuesSize = formCCValues.size();
				if (formCCIdsSize == formCCValuesSize) {
					for (int fc = 0; fc < formCCIdsSize; fc++) {
						String applicableId = formCCIds.get(fc);
						String applicableValues = formCCValues.get(fc);
						if (applicableValues.length() > 0) {
							int ccIndex = ccIdListV.indexOf(applicableId);
							if (ccIndex == -1) {
								return false;
							} else {
								// An unset template category is compared as "_NOTSET_", so a form
								// that lists "_NOTSET_" among its allowed values accepts projects
								// with no value for that category.
								String ccValues = ccValueListV.get(ccIndex);
								if (ccValues.length() == 0) {
									ccValues = "_NOTSET_";
								}
								Vector applicableValuesList = CommonFunctions
										.vectorFromPipeDelimitedString(applicableValues);
								int applicableValuesListSize = applicableValuesList
										.size();
								boolean foundValue = false;
								for (int av = 0; av < applicableValuesListSize; av++) {
									String thisVal = (String) applicableValuesList
											.get(av);
									if (ccValues.indexOf(thisVal) != -1) {
										foundValue = true;
										break;
									}
								}
								if (!foundValue) {
									return false;
								}
							}
						}
					}
				}
			}

			// Role ids in the template are comma-separated, and one of them occurring in the
			// form's role list is enough; an empty role list fails when the form restricts roles.
			if (lf.getRoleList().length() > 0
					&& !roleIdList.equals("DONTCARE")) {
				if (roleIdList.length() != 0) {
					boolean hasApplicableRoleId = false;
					List<String> roleList = CommonFunctions.parseList(roleIdList,
							',');
					for (int rc = 0; rc < roleList.size(); rc++) {
						String roleId = roleList.get(rc);
						if (lf.getRoleList().indexOf(roleId) != -1) {
							hasApplicableRoleId = true;
							break;
						}
					}
					if (!hasApplicableRoleId) {
						return false;
					}
				} else {
					return false;
				}
			}

			// A form with no relation list, or a "DONTCARE" template, passes; otherwise at least
			// one of the template's relations must occur in the form's list, so
			// "IS_INVESTMENT_MANAGER,IS_SAME_ORGANIZATION" passes a form that lists only
			// IS_SAME_ORGANIZATION.
			boolean isRelated = false;
			if (lf.getRelationList().length() == 0) {
				isRelated = true;
			} else if (relationList.compareTo("DONTCARE") != 0) {
				List<String> relations = CommonFunctions.vectorFromList(relationList);
				for (int i = 0; i < relations.size(); i++) {
					String relation = relations.get(i);
					if (lf.getRelationList().length() == 0
							|| lf.getRelationList().indexOf(relation) != -1) {
						isRelated = true;
						break;
					}
				}
			} else {
				isRelated = true;
			}

			if (!isRelated) {
				return false;
			}
			return true;
		}
		// Reached only when the template is null.
		return false;
	}

	/**
	 * Returns one stored answer for display or editing. When the question's summary type is
	 * latest-response, it returns the first answer to the question from any user in time-sorted
	 * order; otherwise it returns this user's own answer. Blank ids or a project with no answers
	 * give null, an unknown question gives an empty string, and a currency-formatted answer comes
	 * back tagged with its currency code.
	 */
	public static String getLegaResponse(String projectId, String questionId,
			String userId, Cache dCache) {
		if (projectId == null || projectId.length() == 0) {
			return null;
		}
		if (questionId == null || questionId.length() == 0) {
			return null;
		}
		if (userId == null || userId.length() == 0) {
			return null;
		}
		// The response set holds every user's answers for the project, keyed by question id
		// followed by user id; an empty set means nobody has answered anything yet.
		LegaResponseSet lrs = appCube.getLegaResponseSet(projectId);
		if (lrs.getLocalHashMap().size() == 0) { // no responses to the question
													// for this project
			return null;
		}

		LegaQuestion lq = adminCube.getLegaQuestionSet()
				.getLocalHashMap().get(questionId);
		LegaResponse lrp = null;

		String response = "";
		if (lq != null) { // check if it is a latest response question
			if (lq.getLegaSummaryTypeId().compareTo(LATEST_RESPONSE) == 0) { // latest
																				// response
																				// compute
																				// for
																				// users
				Vector timeSortedKeys = (Vector) dCache.get(projectId,
						"SortedLRSKeys");
				// The time-sorted key list is cached in the caller's cache under the project and
				// "SortedLRSKeys", the same slot getSummaryQuestion uses, so it is sorted once per
				// cache and reflects the answers present when it was first built.
				if (timeSortedKeys == null) {
					timeSortedKeys = lrs.sortObjects("TimeStamp", false);
					dCache.put(projectId, "SortedLRSKeys", timeSortedKeys);
				}

				// Keys are walked in that order and the first answer to this question wins;
				// answers to other questions are passed over.
				for (int kk = 0; kk < timeSortedKeys.size(); kk++) {
					lrp = lrs.getLocalHashMap().get(
							timeSortedKeys.get(kk));
					if (lrp.getLegaQuestionId().compareTo(
							lq.getLegaQuestionId()) == 0) {
						response = lrp.getResponse();
						break;
					}
				}
			} else { // last user response
				// The user's own answer is found directly under questionId + userId, the same key
				// setLegaResponseHelper uses when storing.
				lrp = lrs.getLocalHashMap().get(
						questionId + userId);
				if (lrp != null) {
					response = lrp.getResponse();
				} else {
					response = "";
				}
			}
			if (response.length() != 0) {
				// This runs only for a non-empty answer, which means lrp was found in one of the
				// branches above. An answer with no currency code is given the default code, which
				// is also written onto the stored answer object before the code is attached to the
				// amount.
				if (isCurrencyAmount(lrp)) {
					String currencyCode = lrp.getCurrencyCode();
					if ((currencyCode == null) || (currencyCode.length() == 0)) {
						currencyCode = com.melvario.util.CurrencyUtil.DEFAULT_CURRENCY;
						lrp.setCurrencyCode(currencyCode);
					}
					response = com.melvario.util.CurrencyUtil.setCurrency(currencyCode, response);
				}
			}
		}
		return response;
	}

	/**
	 * Writes several answers for one project and user, pairing questionIds and responses by index,
	 * so responses must be at least as long as questionIds. Each answer goes through
	 * setLegaResponseHelper first. The project-wide summary computation then runs once for the
	 * whole batch, and only after that is a change event published per question. An exception from
	 * any write stops the batch with the earlier answers already stored, and with no summary
	 * computation and no events.
	 */
	public static void setLegaResponses(String projectId,
			List<String> questionIds, String userId, List<String> responses)
			throws IllegalArgumentException, ProjectDoesNotExistException {
		for (int i = 0; i < questionIds.size(); i++) {
			String questionId = questionIds.get(i);
			String response = responses.get(i);
			setLegaResponseHelper(projectId, questionId, userId, response);
		}
		Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId);	
		appCube.computeQuestionSummary(projectId);
		for (int i = 0; i < questionIds.size(); i++) {
			String questionId = questionIds.get(i);
			// Events go out only for ids of at least twelve characters; shorter ids are still
			// written above but produce no event.
			if (questionId.length() >= 12) {
				QuestionResponseChangedEvent qrChangedEvent = new QuestionResponseChangedEvent(
						userId, projectId, questionId);
				ServiceFactory.getInstance().getFrameworkService().publish(
						qrChangedEvent);
			}
		}
	}

	/**
	 * Single-answer form of setLegaResponses with the same order of steps: write, compute the
	 * project's question summary, then publish, with the event published whatever the id's length.
	 */
	public static void setLegaResponse(String projectId, String questionId,
			String userId, String response)
			throws IllegalArgumentException, ProjectDoesNotExistException {
		setLegaResponseHelper(projectId, questionId, userId, response);
		appCube.computeQuestionSummary(projectId);
		QuestionResponseChangedEvent qrChangedEvent = new QuestionResponseChangedEvent(
				userId, projectId, questionId);
		ServiceFactory.getInstance().getFrameworkService().publish(
				qrChangedEvent);
	}

	/**
	 * Copies answers onto the given Project object only, without touching the response set,
	 * persistence, summaries or events; the caller decides whether to save the project. Ids longer
	 * than twelve characters are cut to their first twelve, following the same cell-suffix
	 * convention as setLegaResponseHelper, and ids of unknown questions are ignored.
	 */
	public static void setLegaResponsesToProject(Project projdata,
			List<String> questionIds, String userId, List<String> responses) {
		for (int i = 0; i < questionIds.size(); i++) {
			String questionId = questionIds.get(i);
			String response = responses.get(i);
			String qId = questionId;
			if (questionId.length() > 12) {
				qId = questionId.substring(0, 12);
			}
			LegaQuestion thisLQ = adminCube.getLegaQuestion(qId);
			if (thisLQ != null) {
				setProjectResponse(projdata, thisLQ, response);
			}
		}
	}

	/**
	 * Maps the question's response type to the matching Project setter; types with no core-data
	 * field leave the project unchanged.
	 */
	private static void setProjectResponse(Project projdata,
			LegaQuestion thisLQ, String response) {
		HTMLCodec codec = HTMLCodec.getInstance();
		if (thisLQ.getLegaResponseTypeId().equals("000000000010")) {
			projdata.setStatus(response);
			return;
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000011")) {
			projdata.setDepartment(response);
			return;
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000012")) {
			projdata.setType(response);
			return;
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000013")) {
			projdata.setGroup(response);
			return;
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000020")) {
			// An empty date answer becomes "_NOTSET_" and, like the literal "NaN-NaN-NaN", clears
			// the date to null; any other answer is parsed by DateFormatUtil.
			if (response.length() == 0) {
				response = "_NOTSET_";
			}
			projdata
					.setStartDate((!response.equals("NaN-NaN-NaN")
							&& response != null
							&& !response.equals("_NOTSET_") && !response
							.equals("")) ? DateFormatUtil.parseDate(response)
							: null);
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000021")) {
			if (response.length() == 0) {
				response = "_NOTSET_";
			}
			projdata
					.setPlannedCompletionDate((!response.equals("NaN-NaN-NaN")
							&& response != null
							&& !response.equals("_NOTSET_") && !response
							.equals("")) ? DateFormatUtil.parseDate(response)
							: null);
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000022")) {
			// Cost and hour answers are converted to BigDecimal, with costs wrapped in Money;
			// "_NOTSET_" or an empty answer clears the field to null.
			projdata
					.setPlannedCost((response != null
							&& !response.equals("_NOTSET_") && !response
							.equals("")) ? new Money(NumberFormatUtil
							.convertToBigDecimal(response)) : null);
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000023")) {
			projdata
					.setSpentCost((response != null
							&& !response.equals("_NOTSET_") && !response
							.equals("")) ? new Money(NumberFormatUtil
							.convertToBigDecimal(response)) : null);
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000024")) {
			projdata
					.setPlannedManHours((response != null
							&& !response.equals("_NOTSET_") && !response
							.equals("")) ? NumberFormatUtil
							.convertToBigDecimal(response) : null);
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000025")) {
			projdata
					.setSpentManHours((response != null
							&& !response.equals("_NOTSET_") && !response
							.equals("")) ? NumberFormatUtil
							.convertToBigDecimal(response) : null);
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000110")) {
			// People answers are HTML-decoded before being stored or split on commas into a list.
			response = codec.decode(response);
			projdata.setRequestorId(response);
		}else if (thisLQ.getLegaResponseTypeId().equals("000000000111")) {
			response = codec.decode(response);
			projdata.setProjectSubmittedTos(StringUtil.csvStringToList(response));
		}else if (thisLQ.getLegaResponseTypeId().equals("000000000112")) {
			response = codec.decode(response);
			projdata.setProjectManagers(StringUtil.csvStringToList(response));
		}else if (thisLQ.getLegaResponseTypeId().equals("000000000113")) {
			response = codec.decode(response);
			projdata.setProjectOwners(StringUtil.csvStringToList(response));
		}else if (thisLQ.getLegaResponseTypeId().equals("000000000114")) {
			response = codec.decode(response);
			projdata.setProjectSponsors(StringUtil.csvStringToList(response));
		}else if (thisLQ.getLegaResponseTypeId().equals("000000000115")) {
			response = codec.decode(response);
			projdata.setProjectMembers(StringUtil.csvStringToList(response));
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000120")) {
			projdata.setName(response);
		}
	}

	/**
	 * Stores one answer from one user and keeps the project consistent with it. The project is
	 * cloned; a core-data answer is written into the clone and saved through the application cube.
	 * The answer is then stored in the project's response set and persisted, the question's
	 * summary is recomputed when the answer changed, and the change is audited. An id longer than
	 * twelve characters addresses one cell of a time-based question, and the user's whole cell
	 * string is rebuilt around that cell.
	 */
	private static void setLegaResponseHelper(String projectId,
			String questionId, String userId, String response)
			throws ProjectDoesNotExistException {
		if (StringUtil.isBlank(projectId)) {
			throw new IllegalArgumentException(
					"Project id cannot be blank or null");
		}
		Project projdata = ServiceFactory.getInstance().getProjectService()
				.getProject(projectId);
		try {
			if (projdata != null) {
				// The setters below change the clone, which is then handed to the update calls; a
				// failed clone only prints its trace and leaves the fetched instance in use.
				projdata = (Project) projdata.clone();
			}
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
		}
		
		// A missing project is reported as ProjectDoesNotExistException, with the message looked
		// up in the calling user's resource bundle.
		if (projdata == null) {
			String clientErrorMsg = CommonFunctions.getTermFromResourceBundle(
					userId, "ProjectDialogs",
					"projectpage.exception.projectnotfound",
					projectId);
			throw new ProjectDoesNotExistException(clientErrorMsg);
		}
		
		HTMLCodec codec = HTMLCodec.getInstance();

		// A blank user or question id ends the call quietly, after the project lookup but before
		// any subscription or write.
		if (userId == null || userId.length() == 0) {
			return;
		}
		if (questionId == null || questionId.length() == 0) {
			return;
		}
		SubscribedProject sp = ServiceFactory.getInstance().getProjectService()
				.getSubscribedProject(userId, projectId);
		// Saving an answer subscribes the user to the project if they are not subscribed yet.
		if (sp == null) {
			LegaTrackerHelper.subscribeToProject(userId, projectId);
		}
		// Core-data handling looks the question up by its first twelve characters, so a
		// cell-addressed id still finds its question.
		String qId = questionId;
		if (questionId.length() > 12) {
			qId = questionId.substring(0, 12);
		}
		LegaQuestion thisLQ = adminCube.getLegaQuestion(qId);
		if (thisLQ == null) {
			return;
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000010")) {
			// Each core-data branch updates the project through the application cube and swallows
			// any exception, so a failed project update does not stop the answer itself from being
			// stored further down.
			try {
				appCube.updateProjectStatusHelper(projectId, response, userId,
						projdata, "", "", "Form Response");
			} catch (Exception e) {
			}
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000102")) { // confidentiality
			// Confidentiality is written as a copy of the existing record carrying the new value;
			// a project with no record is left without one.
			ProjectConfidentiality pCon = appCube
					.getProjectConfidentiality(projectId);
			if (pCon != null) {
				ProjectConfidentiality pConNew = pCon.copyStringAttrs();
				pConNew.setConfidentiality(response);
				appCube.setProjectConfidentiality(userId, projectId, pConNew,
						"Form Response");
			}
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000120")) {
			projdata.setId(projectId);
			projdata.setName(response);
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000011")) {
			projdata.setId(projectId);
			projdata.setDepartment(response);
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000012")) {
			projdata.setId(projectId);
			projdata.setType(response);
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000013")) {
			projdata.setId(projectId);
			projdata.setGroup(response);
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000020")) {
			projdata.setId(projectId);
			// As in setProjectResponse, an empty date means "_NOTSET_" and clears the date. After
			// the update the marker is turned back into an empty string, so the stored answer is
			// empty rather than the marker.
			if (response.length() == 0) {
				response = "_NOTSET_";
			}
			projdata
					.setStartDate((!response.equals("NaN-NaN-NaN")
							&& response != null
							&& !response.equals("_NOTSET_") && !response
							.equals("")) ? DateFormatUtil.parseDate(response)
							: null);
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
			if (response.equals("_NOTSET_")) {
				response = "";
			}

		} else if (thisLQ.getLegaResponseTypeId().equals("000000000021")) {
			projdata.setId(projectId);
			if (response.length() == 0) {
				response = "_NOTSET_";
			}
			projdata
					.setPlannedCompletionDate((!response.equals("NaN-NaN-NaN")
							&& response != null
							&& !response.equals("_NOTSET_") && !response
							.equals("")) ? DateFormatUtil.parseDate(response)
							: null);
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
			if (response.equals("_NOTSET_")) {
				response = "";
			}

		} else if (thisLQ.getLegaResponseTypeId().equals("000000000022")) {
			projdata.setId(projectId);
			projdata
					.setPlannedCost((response != null
							&& !response.equals("_NOTSET_") && !response
							.equals("")) ? new Money(NumberFormatUtil
							.convertToBigDecimal(response)) : null);
			// For cost answers, this question object's formatting is set to the currency format
			// before the project update.
			thisLQ.setFormatting(CURRENCY_FORMAT);
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000023")) {
			projdata.setId(projectId);
			projdata
					.setSpentCost((response != null
							&& !response.equals("_NOTSET_") && !response
							.equals("")) ? new Money(NumberFormatUtil
							.convertToBigDecimal(response)) : null);
			thisLQ.setFormatting(CURRENCY_FORMAT);
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000024")) {
			projdata.setId(projectId);
			projdata
					.setPlannedManHours((response != null
							&& !response.equals("_NOTSET_") && !response
							.equals("")) ? NumberFormatUtil
							.convertToBigDecimal(response) : null);
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000025")) {
			projdata.setId(projectId);
			projdata
					.setSpentManHours((response != null
							&& !response.equals("_NOTSET_") && !response
							.equals("")) ? NumberFormatUtil
							.convertToBigDecimal(response) : null);
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000030")) {
			// The description has its own setter on the application cube and is not part of the
			// cloned project update.
			try {
				appCube.setProjectDescription(projectId, response);
			} catch (Exception e) {
			}
		} else if (thisLQ.getLegaResponseTypeId().equals("000000000110")) {
			projdata.setId(projectId);
			response = codec.decode(response);
			projdata.setRequestorId(response);
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		}else if (thisLQ.getLegaResponseTypeId().equals("000000000111")) {
			projdata.setId(projectId);
			response = codec.decode(response);
			projdata.setProjectSubmittedTos(StringUtil.csvStringToList(response));
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		}else if (thisLQ.getLegaResponseTypeId().equals("000000000112")) {
			projdata.setId(projectId);
			response = codec.decode(response);
			projdata.setProjectManagers(StringUtil.csvStringToList(response));
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		}else if (thisLQ.getLegaResponseTypeId().equals("000000000113")) {
			projdata.setId(projectId);
			response = codec.decode(response);
			projdata.setProjectOwners(StringUtil.csvStringToList(response));
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		}else if (thisLQ.getLegaResponseTypeId().equals("000000000114")) {
			projdata.setId(projectId);
			response = codec.decode(response);
			projdata.setProjectSponsors(StringUtil.csvStringToList(response));
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		}else if (thisLQ.getLegaResponseTypeId().equals("000000000115")) {
			projdata.setId(projectId);
			response = codec.decode(response);
			projdata.setProjectMembers(StringUtil.csvStringToList(response));
			try {
				appCube.updateProjectInfoByUser(userId, projdata, "", "",
						"Form Response");
			} catch (Exception e) {
			}
		} else if (thisLQ.getLegaResponseTypeId().startsWith("2000")) {
			// Custom-category answers are HTML-decoded here, and the decoded text is what the
			// stored answer below holds.
			String fullId = "Project|0"
					+ thisLQ.getLegaResponseTypeId().substring(1);
			response = codec.decode(response);
		}

		// A cell-addressed id is split at index 12: the first twelve characters are the question
		// id and everything after the character at index 12 is the cell id, so "ABCDEFGHIJKL.07"
		// addresses cell "07" of question "ABCDEFGHIJKL".
		String thisCellId = "";
		if (questionId.length() > 12) {
			thisCellId = questionId.substring(13);
			questionId = questionId.substring(0, 12);
		}
		LegaQuestion lq = adminCube.getLegaQuestion(questionId);
		if (lq == null) {
			return;
		}
		// The project is fetched again here; this instance, not the clone, is the one whose time
		// stamp is set near the end.
		Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
		if (proj == null) {
			return;
		}

		LegaResponseSet lrs = appCube.getLegaResponseSet(projectId);
		// An existing answer from this user to this question is reused and overwritten. Otherwise
		// a new one is created and flagged as the first, which forces a summary recompute below.
		LegaResponse lr = lrs.getLocalHashMap().get(
				questionId + userId);
		boolean firstResponse = false;
		if (lr == null) {
			firstResponse = true;
			lr = new LegaResponse();
			lr.setUserId(userId);
			lr.setLegaQuestionId(questionId);
			lr.setProjectId(projectId);
		}
		String lastresponse = lr.getResponse();
		int cellSize = 0;
		// For a cell write, the user's previous full answer is parsed into cells, the addressed
		// cell is created or updated, and all cells are joined again as cell id immediately
		// followed by value, separated by "|": cells c1=5 and c2=7 give "c15|c27". The order
		// follows the cell set's iteration order.
		if (thisCellId.length() > 0) {
			boolean newCellValue = false;
			TimeBasedResponseCellSet oldCellSet = appCube
					.getTimeBasedResponseCellSetFromResponse(lastresponse);
			TimeBasedResponseCell tbrCell = oldCellSet
					.getLocalHashMap().get(thisCellId);
			if (tbrCell == null) {
				tbrCell = new TimeBasedResponseCell();
			}
			if (!response.equals(tbrCell.getCellValue())) {
				newCellValue = true;
			}
			tbrCell.setCellId(thisCellId);
			tbrCell.setCellValue(response);
			oldCellSet.addTimeBasedResponseCell(thisCellId, tbrCell);
			String fullResponseString = "";
			Iterator iter = oldCellSet.getAllIter();
			while (iter.hasNext()) { // if want sorted order, use vectors
				tbrCell = (TimeBasedResponseCell) iter.next();

				if (fullResponseString.length() > 0) {
					fullResponseString = fullResponseString + "|"
							+ tbrCell.getCellId() + tbrCell.getCellValue();
				} else {
					fullResponseString = tbrCell.getCellId()
							+ tbrCell.getCellValue();
				}
			}
			lr.setResponse(fullResponseString);

			// Time-based answers are audit-logged by logTimeBasedResponse, which logs only once
			// the question's cell count has been reached.
			logTimeBasedResponse(userId, projectId, questionId, fullResponseString);

		} else {
			// Types 000000000004 and 000000000005 arrive HTML-encoded and are decoded before
			// storing; other types are stored as received.
			if (thisLQ.getLegaResponseTypeId().equals("000000000004")
					|| thisLQ.getLegaResponseTypeId().equals("000000000005")) {
				response = codec.decode(response);
			}

			lr.setResponse(response);
		}
		// Every write refreshes the answer's time stamp, which is the field the time-sorted
		// lookups order on.
		lr.setTimeStamp(CommonFunctions.getDateTime());
		// A currency-formatted answer records the writing user's locale currency, which
		// getLegaResponse and the numeric summaries later attach to the amount.
		if (isCurrencyAmount(lr)) {
			String currencyCode = LocaleInfo.getCurrencyCode(userId);
			lr.setCurrencyCode(currencyCode);
		}
		// The answer replaces any earlier one under questionId + userId in the in-memory set
		// before it is persisted, so the summary recompute below sees the new value.
		lrs.addLegaResponse(questionId + userId, lr);

		LegaDBHelper.persistLegaResponseODBC(lr);

		// The summary is rebuilt only when the answer text differs from the previous one or this
		// is the user's first answer; saving the same text again skips the recompute.
		if (response.compareTo(lastresponse) != 0 || firstResponse) {
			recomputeLegaSummary(projectId, questionId, userId, false);
		}
		proj.setTimeStamp(CommonFunctions.getDateTime());

		// With form-entry auditing on, the change is logged as "QUESTION_" plus the question id,
		// with the full stored answer.
		if (SystemConfig.getInstance().isFormEntryAuditingEnabled()) {
			if (!thisLQ.getLegaResponseTypeId().equals("000000000009")) { // time
																			// based
																			// responses
																			// are
																			// logged
																			// separately
				appCube.logProjectChange(userId, projectId, "QUESTION_"
						+ lq.getLegaQuestionId(), lr.getResponse());
			}
		}

	}

	/**
	 * record time based responses which may save multiple changes
	 * 
	 * @param userId
	 * @param projectId
	 * @param questionId
	 * @param fullResponseString
	 */
	private static void logTimeBasedResponse(String userId, String projectId,
			String questionId, String fullResponseString) {
		// Writes one audit entry for a time-based question after as many calls as the question has
		// cells, counting calls per project, user and question in the request context cache. For a
		// three-cell question, the first call stores 1, the second 2, and the third sees 2, stores
		// 3 and logs the full cell string. The counter keeps rising afterwards, so only the call
		// that reaches the cell count exactly logs while the entry stays in the context cache.
		TimeBasedResponse tbr = adminCube.getTimeBasedResponse(questionId);
		int cellSize = 0;
		try {
			// A cell count that is not a number is logged and left at zero.
			String noOfCells = tbr.getSpecifiedCells();
			cellSize = Integer.parseInt(noOfCells);
		} catch (NumberFormatException ne) {
			logger.error("logTimeBasedResponse ", ne);
		}

		String cacheKey = projectId + userId + questionId;
		Integer cellInt = (Integer) TempoContext.getContextCache().get(cacheKey);

		if (cellInt == null) {
			TempoContext.getContextCache().put(cacheKey, new Integer(1));
		} else {
			TempoContext.getContextCache().put(cacheKey,
					new Integer(cellInt.intValue() + 1));
			if (cellInt.intValue() + 1 == cellSize) {

				appCube.logProjectChange(userId, projectId, "QUESTION_"
						+ questionId, fullResponseString);
			}
		}
	}

	/**
	 * Decides whether a stored answer is an amount by looking up its question; an answer whose
	 * question is missing from the admin cube is not treated as currency.
	 */
	public static boolean isCurrencyAmount(LegaResponse lr) {
		return isCurrencyAmount(adminCube.getLegaQuestion(lr.getLegaQuestionId()));
	}

	/**
	 * Same test for a stored summary, through its question id.
	 */
	public static boolean isCurrencyAmount(LegaSummary ls) {
		return isCurrencyAmount(adminCube.getLegaQuestion(ls.getLegaQuestionId()));
	}

	/**
	 * A question counts as a currency amount only when its formatting equals CURRENCY_FORMAT; a
	 * null question does not. The formatting itself must not be null.
	 */
	public static boolean isCurrencyAmount(LegaQuestion question) {
		boolean isCurrency = false;
		if (question == null) {
			return isCurrency;
		}
		if (question.getFormatting().equals(CURRENCY_FORMAT)) {
			isCurrency = true;
		}
		return isCurrency;
	}

	/**
	 * Rebuilds the stored summary of one question for one project from every user's answer to it,
	 * then persists the summary set. The old entry is removed and persisted first, so a question
	 * with no answers, or one missing from the admin cube, has its previous summary cleared. When
	 * answers exist, the new summary is added, filled according to the response type and summary
	 * type, persisted, and the project's question summary computation runs for it.
	 */
	public static void recomputeLegaSummary(String projectId,
			String questionId, String userId, boolean questionChange) {
		if (projectId == null || projectId.length() == 0) {
			return;
		}
		if (questionId == null || questionId.length() == 0) {
			return;
		}
		LegaResponseSet lrs = appCube.getLegaResponseSet(projectId);
		if (lrs == null) {
			return;
		}
		LegaSummarySet lss = appCube.getLegaSummarySet(projectId);
		// With questionChange set, a project that has no summaries yet is left alone; without it,
		// the summary set is used as it is.
		if (questionChange) { // question changed, no responses to care about
			if (lss == null || lss.getLocalHashMap().size() == 0) {
				return;
			}
		}

		Cache dCache = new TempoCache();
		lss.getLocalHashMap().remove(questionId);

		// even if no responses, persist that value removal
		appCube.persistLegaSummarySet(projectId, lss, null);
		LegaSummary ls = new LegaSummary();
		ls.setProjectId(projectId);
		ls.setLegaQuestionId(questionId);
		// The new summary object already exists here, but an unknown question returns with only
		// the removal persisted.
		LegaQuestion lq = adminCube.getLegaQuestion(questionId);
		if (lq == null) {
			return;
		}
		String responseType = lq.getLegaResponseTypeId();
		String summaryType = lq.getLegaSummaryTypeId();
		// Numeric types are summed, averaged or taken as latest below; core-data types always take
		// the first answer in time-sorted order, whatever their summary type.
		boolean isNumericType = (responseType.equals(NUMERIC_TYPE) || responseType
				.equals(ALM_METRIC));
		boolean isCoreDataResponse = (responseType.equals("000000000010")
				|| responseType.equals("000000000011")
				|| responseType.equals("000000000012")
				|| responseType.equals("000000000013")
				|| responseType.equals("000000000020")
				|| responseType.equals("000000000021")
				|| responseType.equals("000000000022")
				|| responseType.equals("000000000023")
				|| responseType.equals("000000000024")
				|| responseType.equals("000000000025")
				|| responseType.equals("000000000030")
				|| responseType.equals("000000000102")
			    || responseType.equals("000000000110")
			    || responseType.equals("000000000111")
			    || responseType.equals("000000000112")
			    || responseType.equals("000000000113")
			    || responseType.equals("000000000114")
			    || responseType.equals("000000000115")
				|| responseType.equals("000000000120")
				|| responseType.startsWith("2000"));
		// userLRS gathers this question's answers from every user under the same questionId +
		// userId keys, so each user contributes at most one answer.
		LegaResponseSet userLRS = new LegaResponseSet();
		boolean questionAnswered = false;
		Iterator iter = lrs.getAllIter();
		while (iter.hasNext()) {
			LegaResponse lresp = (LegaResponse) iter.next();
			if (questionId.compareTo(lresp.getLegaQuestionId()) != 0) {
				continue;
			}
			questionAnswered = true;
			userLRS.addLegaResponse(lresp.getLegaQuestionId()
					+ lresp.getUserId(), lresp);
		}
		if (questionAnswered) { // question was answered
			lss.addLegaSummary(questionId, ls);
			// The summary is added to the set before it is filled, and this same object is filled
			// in below.
			if (isCoreDataResponse) {
				// Core-data summaries take the first answer in time-sorted order, and the currency
				// code comes from the user making this call rather than from the writer of that
				// answer.
				Vector timeSortedKeys = userLRS.sortObjects("TimeStamp", false);
				if (timeSortedKeys.size() > 0) {
					for (int kk = 0; kk < timeSortedKeys.size(); kk++) {
						LegaResponse lrp = userLRS
								.getLocalHashMap().get(timeSortedKeys.get(kk));
						if (lrp != null) {
							ls.setSummary(lrp.getResponse());
							String currencyCode = LocaleInfo
									.getCurrencyCode(userId);
							ls.setCurrencyCode(currencyCode);
							break;
						}
					}
				} else {
					ls.setSummary("");
				}
			} else {
				if (responseType.compareTo("000000000007") == 0
						|| responseType.compareTo("000000000101") == 0) {
					// Unique count reports the number of users who answered, so answers from three
					// users give "3"; latest-response takes the first answer in time-sorted order.
					if (summaryType.compareTo("000000000003") == 0) { // Unique
																		// Count
						ls.setSummary(Integer.toString(userLRS
								.getLocalHashMap().size()));
					} else if (summaryType.compareTo(LATEST_RESPONSE) == 0) {
						Vector timeSortedKeys = userLRS.sortObjects(
								"TimeStamp", false);
						if (timeSortedKeys.size() > 0) {
							for (int kk = 0; kk < timeSortedKeys.size(); kk++) {
								LegaResponse lrp = userLRS
										.getLocalHashMap().get(
												timeSortedKeys.get(kk));
								if (lrp != null) {
									ls.setSummary(lrp.getResponse());
									break;
								}
							}
						} else {
							ls.setSummary("");
						}
					}
				} else if (responseType.compareTo("000000000015") == 0) {
					// date format
					if (summaryType.compareTo(LATEST_RESPONSE) == 0) {
						// latest response
						Vector timeSortedKeys = userLRS.sortObjects(
								"TimeStamp", false);
						if (timeSortedKeys.size() > 0) {
							for (int kk = 0; kk < timeSortedKeys.size(); kk++) {
								LegaResponse lrp = userLRS
										.getLocalHashMap().get(
												timeSortedKeys.get(kk));
								if (lrp != null) {
									ls.setSummary(lrp.getResponse());
									break;
								}
							}
						} else {
							ls.setSummary("");
						}
					}

				} else if (responseType.compareTo("000000000003") == 0
						|| responseType.compareTo("000000000004") == 0
						|| responseType.compareTo("000000000005") == 0) {
					// These choice types take their summary from the first answer in time-sorted
					// order, with the calling user's currency code.
					int noofUsersResponded = 0;
					Vector timeSortedKeys = userLRS.sortObjects("TimeStamp",
							false);
					if (timeSortedKeys.size() > 0) {
						for (int kk = 0; kk < timeSortedKeys.size(); kk++) {
							// latest users response considered only for summary
							noofUsersResponded++;
							LegaResponse lrp = userLRS
									.getLocalHashMap().get(
											timeSortedKeys.get(kk));
							if (lrp != null) {
								ls.setSummary(lrp.getResponse());
								String currencyCode = LocaleInfo
										.getCurrencyCode(userId);
								ls.setCurrencyCode(currencyCode);

								break;
							}
						}
					} else {
						ls.setSummary("");
					}
					if (summaryType.compareTo("000000000003") == 0) { // Unique
																		// Count
						ls.setSummary(Integer.toString(noofUsersResponded));
					}
				} else if (responseType.compareTo("000000000002") == 0) {
					// For type 000000000002, unique count counts answers equal to "TRUE", so TRUE,
					// FALSE, TRUE from three users gives "2". Latest-response is "1" when the
					// first answer in time-sorted order is "TRUE" and "0" otherwise, including
					// when nobody answered. Other summary types leave the summary unset.
					if (summaryType.compareTo("000000000003") == 0) { // Unique
																		// Count
						int uniqueTrues = 0;
						Iterator iter1 = userLRS.getAllIter();
						while (iter1.hasNext()) {
							LegaResponse lri = (LegaResponse) iter1.next();
							String temp = lri.getResponse();
							if (temp.compareTo("TRUE") == 0) {
								uniqueTrues++;
							}
						}
						ls.setSummary(Integer.toString(uniqueTrues));
					} else {
						if (summaryType.compareTo(LATEST_RESPONSE) == 0) {
							// latest yes/no response by user
							Vector timeSortedKeys = userLRS.sortObjects(
									"TimeStamp", false);
							if (timeSortedKeys.size() > 0) {
								for (int kk = 0; kk < timeSortedKeys.size(); kk++) {
									LegaResponse lrp = userLRS
											.getLocalHashMap().get(
													timeSortedKeys.get(kk));
									if (lrp != null
											&& lrp.getResponse().compareTo(
													"TRUE") == 0) {
										ls.setSummary("1");
									} else {
										ls.setSummary("0");
									}
									break;
								}
							} else {
								ls.setSummary("0");
							}
						}
					}
				} else if (isNumericType) {
					ServiceFactory.getInstance()
							.getProjectService().getProject(projectId);
					// Amounts are converted into the default currency before they are added, so
					// answers entered in different currencies can be combined; sum and average
					// summaries then carry that default currency code.
					Currency projCurrency = Currency.getInstance(
							LocaleInfo.getDefaultCurrencyCode());
					double runningSum = 0.0;
					int runningCount = 0;
					Iterator iter1 = userLRS.getAllIter();
					while (iter1.hasNext()) {
						LegaResponse lri = (LegaResponse) iter1.next();
						double dtemp = 0.0;
						String temp = lri.getResponse();
						try {
							// A currency answer is tagged with its own code, or the default when
							// it has none, with an empty amount read as "0", and converted through
							// the admin cube before parsing.
							if (isCurrencyAmount(lri)) {
								String currency = (lri.getCurrencyCode()
										.length() != 0) ? lri
										.getCurrencyCode()
										: com.melvario.util.CurrencyUtil.DEFAULT_CURRENCY;
								String amount = (lri.getResponse().length() != 0) ? lri
										.getResponse()
										: "0";
								String currAmount = com.melvario.util.CurrencyUtil
										.setCurrency(currency, amount);
								temp = adminCube.convertCurrency(projCurrency,
										currAmount);
							}
							// An answer that does not parse adds zero but still counts, so answers
							// "10", "" and "20" average to 10 over three answers rather than 15
							// over two; only non-empty failures are printed.
							dtemp = Double.parseDouble(temp);
						} catch (Exception e) {
							if (temp.length() > 0) {
								System.out
										.println("Error converting legaresponse amount to double "
												+ temp + ": " + e.getMessage());
							}
						}
						runningSum = runningSum + dtemp;
						runningCount++;
					}
					if (summaryType.compareTo("000000000001") == 0) {
						ls.setSummary(CommonFunctions.formatDoublePrecision(
								runningSum, 2));
						String currencyCode = projCurrency.getCurrencyCode();
						ls.setCurrencyCode(currencyCode);
					} else {
						if (summaryType.compareTo("000000000002") == 0) {
							if (runningCount > 0) {
								ls.setSummary(CommonFunctions
										.formatDoublePrecision(runningSum
												/ runningCount, 2));
							} else {
								ls.setSummary("0");
							}
							String currencyCode = projCurrency.getCurrencyCode();
							ls.setCurrencyCode(currencyCode);
						} else {
							if (summaryType.compareTo(LATEST_RESPONSE) == 0) {
								Vector timeSortedKeys = userLRS.sortObjects(
										"TimeStamp", false);
								if (timeSortedKeys.size() > 0) {
									for (int kk = 0; kk < timeSortedKeys
											.size(); kk++) {
										LegaResponse lrp = userLRS
												.getLocalHashMap().get(
														timeSortedKeys.get(kk));
										if (lrp != null) {
											ls
													.setSummary(lrp
															.getResponse());
											break;
										}
									}
								} else {
									ls.setSummary("");
								}
								String currencyCode = LocaleInfo
										.getCurrencyCode(userId);
								ls.setCurrencyCode(currencyCode);
							} else {
								if (summaryType.compareTo("000000000005") == 0
										|| summaryType
												.compareTo("000000000006") == 0
										|| summaryType
												.compareTo("000000000007") == 0
										|| summaryType
												.compareTo("000000000008") == 0) { // latest
									// Summary types 000000000005 to 000000000008 keep one answer
									// per department, or per cost center for 000000000007 and
									// 000000000008, taking the first in time-sorted order. They
									// then sum (000000000005, 000000000007) or average
									// (000000000006, 000000000008) over departments. Users A at 10
									// and B at 30 in D1, with A sorted first, and C at 20 in D2
									// give a sum of 30 and an average of 15.
									runningSum = 0.0;
									runningCount = 0;
									Map<String, LegaResponse> deptMap = new HashMap<String, LegaResponse>();
									Vector timeSortedKeys = userLRS
											.sortObjects("TimeStamp", false);
									if (timeSortedKeys.size() > 0) {
										for (int kk = 0; kk < timeSortedKeys
												.size(); kk++) {
											LegaResponse lrp = userLRS
													.getLocalHashMap()
													.get(
															timeSortedKeys
																	.get(kk));
											String lrUserId = lrp.getUserId();
											Profile p = adminCube
													.getProfile(lrUserId);
											String departmentId = "";
											if (summaryType
													.compareTo("000000000007") == 0
													|| summaryType
															.compareTo("000000000008") == 0) { // cost
																								// center
												departmentId = p
														.getCostCenterId();
											} else {
												departmentId = p
														.getDepartmentId();
											}
											if ((departmentId == null)
													|| departmentId.equals("")) {
												// Responders with no department or cost center are
												// grouped under "NotSet", so all of them count as
												// one department.
												departmentId = "NotSet";
											}
											// take latest response from the
											// user
											if (!deptMap.containsKey(
													departmentId)) {
												deptMap
														.put(departmentId, lrp);
											}
										}
									}
									Iterator iter2 = deptMap.keySet()
											.iterator();
									while (iter2.hasNext()) {
										String departmentId = (String) iter2
												.next();
										LegaResponse lrp = deptMap
												.get(departmentId);
										double dtemp = 0.0;
										String temp = lrp.getResponse();
										try {
											if (isCurrencyAmount(lrp)) {
												String currency = (lrp
														.getCurrencyCode()
														.length() != 0) ? lrp
														.getCurrencyCode()
														: com.melvario.util.CurrencyUtil.DEFAULT_CURRENCY;
												String amount = (lrp
														.getResponse()
														.length() != 0) ? lrp
														.getResponse()
														: "0";
												String currAmount = com.melvario.util.CurrencyUtil
														.setCurrency(currency,
																amount);
												temp = adminCube
														.convertCurrency(
																projCurrency,
																currAmount);
											}
											dtemp = Double.parseDouble(temp);
										} catch (Exception e) {
											if (temp.length() > 0) {
												System.out
														.println("Error converting legaresponse amount to double "
																+ temp
																+ ": "
																+ e
																		.getMessage());
											}
										}
										runningSum = runningSum + dtemp;
									}
									// The average divides by the number of departments kept, not
									// by the number of users.
									runningCount = deptMap.keySet().size();
									if (summaryType
											.compareTo("000000000005") == 0
											|| summaryType
													.compareTo("000000000007") == 0) {
										ls.setSummary(CommonFunctions
												.formatDoublePrecision(
														runningSum, 2));
									} else {
										ls.setSummary(CommonFunctions
												.formatDoublePrecision(
														runningSum
																/ runningCount,
														2));
									}
									String currencyCode = projCurrency
											.getCurrencyCode();
									ls.setCurrencyCode(currencyCode);
								}
							}
						}
					}
				} else if (responseType.compareTo("000000000008") == 0) {
					// For type 000000000008, each answer is a custom choice id whose score is
					// looked up; an empty id, an unknown choice or a blank score counts as 0.
					// Choices scored 3 and 5 sum to 8 and average to 4, both formatted to two
					// decimals.
					double runningSum = 0.0;
					int runningCount = 0;
					Iterator iter1 = userLRS.getAllIter();
					while (iter1.hasNext()) {
						LegaResponse lri = (LegaResponse) iter1.next();
						String lcrId = lri.getResponse();
						String temp = "0";
						if (lcrId.length() != 0) {
							LegaCustomResponse lcr = adminCube
									.getLegaCustomResponse(lq
											.getLegaQuestionId(), lcrId);
							if (lcr != null) {
								temp = lcr.getScore();
							}
						}
						if (temp.length() == 0) {
							temp = "0";
						}
						double dtemp = 0.0;
						try {
							dtemp = Double.parseDouble(temp);
						} catch (Exception e) {

						}
						runningSum = runningSum + dtemp;
						runningCount++;
					}
					if (summaryType.compareTo("000000000001") == 0) {
						ls.setSummary(CommonFunctions.formatDoublePrecision(
								runningSum, 2));
					} else {
						if (summaryType.compareTo("000000000002") == 0) {
							if (runningCount > 0) {
								ls.setSummary(CommonFunctions
										.formatDoublePrecision(runningSum
												/ runningCount, 2));
							} else {
								ls.setSummary("0");
							}
						} else {
							// The latest-response summary is the score of the first answer in
							// time-sorted order, or an empty string when that choice is not found.
							if (summaryType.compareTo(LATEST_RESPONSE) == 0) {
								Vector timeSortedKeys = userLRS.sortObjects(
										"TimeStamp", false);
								if (timeSortedKeys.size() > 0) {
									for (int kk = 0; kk < timeSortedKeys
											.size(); kk++) {
										LegaResponse lrp = userLRS
												.getLocalHashMap().get(
														timeSortedKeys.get(kk));
										String lcrId = "";
										if (lrp != null) {
											lcrId = lrp.getResponse();
										} else {
											lcrId = "";
										}
										String temp = "";
										if (lcrId.length() != 0) {
											LegaCustomResponse lcr = adminCube
													.getLegaCustomResponse(lq
															.getLegaQuestionId(),
															lcrId);
											if (lcr != null) {
												temp = lcr.getScore();
											}
										}
										ls.setSummary(temp);
										break;
									}
								} else {
									ls.setSummary("");
								}
							}
						}
					}
				} else if (responseType.compareTo("000000000006") == 0) {
					// sums the scores of all checked choices
					double runningSum = 0.0;
					int runningCount = 0;
					Iterator iter1 = userLRS.getAllIter();
					while (iter1.hasNext()) {
						LegaResponse lri = (LegaResponse) iter1.next();
						// For type 000000000006, each answer is a pipe-separated list of choice
						// ids whose scores are added, while runningCount counts answers rather
						// than choices. User 1 choosing a (2) and b (3) and user 2 choosing b (3)
						// sum to 8 and average to 4 per user.
						String lcrIdList = lri.getResponse();
						Vector lcrIdVector = CommonFunctions
								.vectorFromPipeDelimitedString(lcrIdList);
						int lcrIdVectorSize = lcrIdVector.size();
						for (int i = 0; i < lcrIdVectorSize; i++) {
							String lcrId = (String) lcrIdVector.get(i);
							String temp = "0";
							if (lcrId.length() != 0) {
								LegaCustomResponse lcr = adminCube
										.getLegaCustomResponse(lq
												.getLegaQuestionId(), lcrId);
								if (lcr != null) {
									temp = lcr.getScore();
								}
							}
							if (temp.length() == 0) {
								temp = "0";
							}
							double dtemp = 0.0;
							try {
								dtemp = Double.parseDouble(temp);
							} catch (Exception e) {
							}
							runningSum = runningSum + dtemp;
						}
						runningCount++;
					}
					if (summaryType.compareTo("000000000001") == 0) { // for
																			// project
																			// summary
						ls.setSummary(CommonFunctions.formatDoublePrecision(
								runningSum, 2));
					} else {
						if (summaryType.compareTo("000000000002") == 0) {
							if (runningCount > 0) {
								ls.setSummary(CommonFunctions
										.formatDoublePrecision(runningSum
												/ runningCount, 2));
							} else {
								ls.setSummary("0");
							}
						} else {
							// The latest-response summary adds up the scores of the choices in the
							// first answer in time-sorted order.
							if (summaryType.compareTo(LATEST_RESPONSE) == 0) {
								runningSum = 0;
								Vector timeSortedKeys = userLRS.sortObjects(
										"TimeStamp", false);
								if (timeSortedKeys.size() > 0) {
									for (int kk = 0; kk < timeSortedKeys
											.size(); kk++) {
										LegaResponse lrp = userLRS
												.getLocalHashMap().get(
														timeSortedKeys.get(kk));
										String lcrIdList = "";
										if (lrp != null) {
											lcrIdList = lrp.getResponse();
										} else {
											lcrIdList = "";
										}
										Vector lcrIdVector = CommonFunctions
												.vectorFromPipeDelimitedString(lcrIdList);
										int lcrIdVectorSize = lcrIdVector.size();
										for (int i = 0; i < lcrIdVectorSize; i++) {
											String lcrId = (String) lcrIdVector
													.get(i);
											String temp = "";
											if (lcrId.length() != 0) {
												LegaCustomResponse lcr = adminCube
														.getLegaCustomResponse(lq
																.getLegaQuestionId(),
																lcrId);
												if (lcr != null) {
													temp = lcr.getScore();
												}
											}
											if (temp.length() == 0) {
												temp = "0";
											}
											double dtemp = 0.0;
											try {
												dtemp = Double
														.parseDouble(temp);
											} catch (Exception e) {
											}
											runningSum = runningSum + dtemp;
										}
										ls
												.setSummary(CommonFunctions
														.formatDoublePrecision(
																runningSum, 2));
										break;
									}
								} else {
									ls.setSummary("");
								}
							}
						}
					}
				} else if (responseType.compareTo("000000000009") == 0) {
					int userCount = 0;
					// For type 000000000009, the project's cell set is the base, and users' cells
					// are merged into it by cell id; a user cell with no matching project cell is
					// dropped. For summaries other than latest-response, each user's cell values
					// are added numerically and userCount counts the users.
					TimeBasedResponseCellSet tbrCellSet = appCube
							.getTimeBasedResponseCellSet(questionId, projectId,
									dCache);
					if (!summaryType.equals(LATEST_RESPONSE)) {
						Iterator iter1 = userLRS.getAllIter();
						while (iter1.hasNext()) {
							userCount++;
							LegaResponse lri = (LegaResponse) iter1.next();
							String temp = lri.getResponse();
							TimeBasedResponseCellSet userTBRCellSet = appCube
									.getTimeBasedResponseCellSetFromResponse(temp);
							Iterator uIter = userTBRCellSet.getAllIter();
							while (uIter.hasNext()) {
								TimeBasedResponseCell userTBRCell = (TimeBasedResponseCell) uIter
										.next();
								TimeBasedResponseCell tbrCell = tbrCellSet
										.getLocalHashMap().get(
												userTBRCell.getCellId());
								if (tbrCell != null) {
									tbrCell
											.setCellValue(CommonFunctions
													.addNumStrings(tbrCell
															.getCellValue(),
															userTBRCell
																	.getCellValue()));
								}
							}
						}
					} else { // latest response
						String timestamp = "";
						Iterator iter1 = userLRS.getAllIter();
						while (iter1.hasNext()) {
							LegaResponse lri = (LegaResponse) iter1.next();
							String temp = lri.getResponse();
							// This walks the responses in map order and keeps a later one only
							// when its time stamp is strictly greater than the newest one seen so
							// far. Its cells overwrite the project cells.
							if (timestamp.length() == 0) {
								timestamp = lri.getTimeStamp();
							} else if (timestamp
									.compareTo(lri.getTimeStamp()) >= 0) {
								continue;
							}
							timestamp = lri.getTimeStamp();
							TimeBasedResponseCellSet userTBRCellSet = appCube
									.getTimeBasedResponseCellSetFromResponse(temp);
							Iterator uIter = userTBRCellSet.getAllIter();
							while (uIter.hasNext()) {
								TimeBasedResponseCell userTBRCell = (TimeBasedResponseCell) uIter
										.next();
								TimeBasedResponseCell tbrCell = tbrCellSet
										.getLocalHashMap().get(
												userTBRCell.getCellId());
								if (tbrCell != null) {
									tbrCell.setCellValue(userTBRCell
											.getCellValue());
								}
							}
						}
					}
					// The summary string joins each cell as cell id followed by value, separated
					// by "|". For an average, the cell's total is divided by the user count as a
					// float, so a cell c1 totalling 9 over three users gives "c13.0"; an empty
					// cell gives 0.0.
					String summaryString = "";
					Iterator iter1 = tbrCellSet.getAllIter();
					while (iter1.hasNext()) {
						TimeBasedResponseCell tbrCell = (TimeBasedResponseCell) iter1
								.next();
						if (summaryType.compareTo("000000000001") == 0) {
							if (summaryString.length() > 0) {
								summaryString = summaryString
										+ "|"
										+ tbrCell.getCellId()
										+ tbrCell
												.getCellValue();
							} else {
								summaryString = tbrCell.getCellId()
										+ tbrCell.getCellValue();
							}
						} else {
							if (summaryType.compareTo("000000000002") == 0) {
								float average = 0F;
								if (tbrCell.getCellValue().length() > 0
										&& userCount > 0) {
									average = Float.parseFloat(tbrCell
											.getCellValue())
											/ userCount;
								}
								if (summaryString.length() > 0) {
									summaryString = summaryString + "|"
											+ tbrCell.getCellId() + average;
								} else {
									summaryString = tbrCell.getCellId()
											+ average;
								}
							} else {
								if (summaryType.compareTo(LATEST_RESPONSE) == 0) {
									if (summaryString.length() > 0) {
										summaryString = summaryString
												+ "|"
												+ tbrCell.getCellId()
												+ tbrCell
														.getCellValue();
									} else {
										summaryString = tbrCell.getCellId()
												+ tbrCell.getCellValue();
									}
								}
							}
						}
					}
					ls.setSummary(summaryString);
					String currencyCode = LocaleInfo.getCurrencyCode(userId);
					ls.setCurrencyCode(currencyCode);
				}
			}
			// Only an answered question triggers the project's question summary computation for
			// that question, using the fresh cache created above.
			appCube.persistLegaSummarySet(projectId, lss, ls);
			appCube.computeQuestionSummary(projectId, ls.getLegaQuestionId(),
					dCache);
		} else {
			appCube.persistLegaSummarySet(projectId, lss, ls);
		}
	}

	/**
	 * Removes every user's answer to one question from the project's in-memory response set, then
	 * recomputes that question's summary. Keys are gathered in a first loop and removed in a
	 * second, so the set is not changed while it is being iterated. questionChange is passed to
	 * recomputeLegaSummary unchanged.
	 */
	public static void resetLegaResponses(String projectId, String questionId,
			String userId, boolean questionChange) {
		LegaResponseSet lrs = appCube.getLegaResponseSet(projectId);
		Vector applicableKeys = new Vector();
		Iterator iter = lrs.getAllIter();
		while (iter.hasNext()) {
			LegaResponse lr = (LegaResponse) iter.next();
			if (lr.getLegaQuestionId().compareTo(questionId) == 0) {
				applicableKeys.add(lr.getLegaQuestionId() + lr.getUserId());
			}
		}
		for (int i = 0; i < applicableKeys.size(); i++) {
			lrs.get((String) applicableKeys.get(i));
			lrs.removeLegaResponse((String) applicableKeys.get(i));
		}
		recomputeLegaSummary(projectId, questionId, userId, questionChange);
	}

	/**
	 * Returns the shared form objects that match the template, without copying, without policy
	 * filtering and without the read lock that getLegaMatchingFormSet takes; getSummaryFormSet
	 * only checks membership in the result. A null template yields an empty set.
	 */
	public static LegaFormSet getActiveFormSet(MatchImpactTemplate matchplate) {
		LegaFormSet lafSet = new LegaFormSet();
		if (matchplate == null) {
			return lafSet;
		}
		LegaQuestionSet lquestionset = adminCube.getLegaQuestionSet();
		LegaFormSet lformset = adminCube.getLegaFormSet();
		Iterator iter = lformset.getAllIter();
		while (iter.hasNext()) {
			LegaForm lf = (LegaForm) iter.next();
			if (formIsApplicable(matchplate, lf)) {
				lafSet.addLegaForm(lf.getLegaFormId(), lf);
			}
		}
		return lafSet;
	}

	/**
	 * Builds the display model of one question's summary for one viewer: labels and flags copied
	 * from the question, a localized summary type name, and a list of display values. Core-data
	 * questions show their summary formatted by type. Other types format the stored summary, and
	 * for latest-response questions they look up the first answer in time-sorted order to render
	 * choice text, yes or no, objectives, users or projects. Empty per-user response containers
	 * are attached for getSummaryFormSet to fill.
	 */
	public static SummaryQuestion getSummaryQuestion(String currentUserId,
			LegaQuestion lq, String projectId, boolean noHTML, Cache dCache) {
		SummaryQuestion summaryQuestion = new SummaryQuestion();
		LegaSummarySet lss = appCube.getLegaSummarySet(projectId);
		if (lss == null) {
			return summaryQuestion;
		}
		LegaResponseSet lrs = appCube.getLegaResponseSet(projectId);
		if (lrs == null) {
			return summaryQuestion;
		}
		LegaSummary ls = lss.getLocalHashMap().get(
				lq.getLegaQuestionId());
		String summary = "";
		if (ls != null) {
			summary = ls.getSummary();

			// A currency summary is prefixed with its code and an underscore unless an underscore
			// already sits at index 3, so "USD_12" is kept as it is and "12" with code EUR becomes
			// "EUR_12".
			if (isCurrencyAmount(ls)) {
				if (summary.indexOf("_") != 3) { // not already set
					summary = ls.getCurrencyCode() + "_" + summary;
				}
			}
		}
		summaryQuestion.setLegaQuestionId(lq.getLegaQuestionId());
		summaryQuestion.setLegaResponseTypeId(lq.getLegaResponseTypeId());
		summaryQuestion.setQuestion(lq.getQuestion());
		summaryQuestion.setReadOnly(lq.getReadOnly());
		summaryQuestion.setHasHtml(lq.getHasHtml());
		summaryQuestion.setSummaryLabel(lq.getSummaryLabel());
		summaryQuestion.setSummaryUserResponseVector(new Vector<SummaryUserResponse>());
		summaryQuestion.setSummaryUserResponseSet(new SummaryUserResponseSet());
		// Localized texts for blank answers and for defunct choices are fetched once and reused by
		// the branches below.
		String LEFTBLANK = CommonFunctions.displayTermFromResourceBundle(
				currentUserId, "Controls",
				"controls.common.leftblank");
		String DEFUNCT_CHOICE = CommonFunctions.displayTermFromResourceBundle(
				currentUserId, "TempoCore",
				"defunct.choice");
		// Summary types 000000000001 to 000000000004 get a localized name, types 000000000005 to
		// 000000000008 keep the raw id as their name, and any other type leaves the name unset.
		if (lq.getLegaSummaryTypeId().compareTo("000000000001") == 0) {
			summaryQuestion
					.setSummaryType(CommonFunctions.termFromResourceBundle(
							currentUserId, "TempoCore",
							"question.summary.sum"));
		} else {
			if (lq.getLegaSummaryTypeId().compareTo("000000000002") == 0) {
				summaryQuestion
						.setSummaryType(CommonFunctions
								.termFromResourceBundle(
										currentUserId,
										"TempoCore",
										"question.summary.average"));
			} else {
				if (lq.getLegaSummaryTypeId().compareTo("000000000003") == 0) {
					summaryQuestion
							.setSummaryType(CommonFunctions
									.termFromResourceBundle(
											currentUserId,
											"TempoCore",
											"question.summary.uniquecount"));
				} else {
					if (lq.getLegaSummaryTypeId().compareTo("000000000004") == 0) {
						summaryQuestion
								.setSummaryType(CommonFunctions
										.termFromResourceBundle(
												currentUserId,
												"TempoCore",
												"question.summary.latestanswer"));
					} else {
						if (lq.getLegaSummaryTypeId().compareTo(
								"000000000005") == 0
								|| lq.getLegaSummaryTypeId().compareTo(
										"000000000006") == 0
								|| lq.getLegaSummaryTypeId().compareTo(
										"000000000007") == 0
								|| lq.getLegaSummaryTypeId().compareTo(
										"000000000008") == 0

						) {
							summaryQuestion
									.setSummaryType(lq.getLegaSummaryTypeId());
						}
					}
				}
			}
		}
		List<String> summ = new ArrayList<String>();
		summaryQuestion.setSummaryValueVector(summ);
		String formatType = noHTML ? "PLAIN" : "HTML";
		// A question with no stored summary shows "N/A".
		if (ls == null) {
			summ.add("N/A");
		} else {
			boolean isCoreDataResponse = CommonFunctions
					.isCoreDataResponseType(lq.getLegaResponseTypeId());
			// For core-data types the summary object is overwritten with the project's current
			// value. The local summary string read above is what the branches below display, while
			// later readers of the same object see the current value.
			if (isCoreDataResponse) {
				Project project = ServiceFactory.getInstance()
						.getProjectService().getProject(projectId);
				String coreResponse = getLastCoreDataResponse(project, lq
						.getLegaResponseTypeId());
				ls.setSummary(coreResponse);
			}
			if (lq.getLegaResponseTypeId().compareTo("000000000010") == 0) {
				summ.add(CommonFunctions.getStatusName(summary));
			} else {
				if (lq.getLegaResponseTypeId().compareTo("000000000102") == 0) {
					summ.add(summary);
				} else {
					if (lq.getLegaResponseTypeId().compareTo("000000000011") == 0) {
						summ.add(CommonFunctions.getDepartmentName(summary));
					} else {
						if (lq.getLegaResponseTypeId()
								.compareTo("000000000012") == 0) {
							summ.add(CommonFunctions.getTypeName(summary));
						} else {
							if (lq.getLegaResponseTypeId().compareTo(
									"000000000013") == 0) {
								summ.add(CommonFunctions.getGroupName(summary));
							} else {
								if (lq.getLegaResponseTypeId().compareTo(
										"000000000120") == 0) {
									summ.add(summary);
								} else {
									if (lq.getLegaResponseTypeId().compareTo(
											"000000000110") == 0) {
										summ
												.add(CommonFunctions
														.getFullNameDepartmentForUser(summary));
									}else if (lq.getLegaResponseTypeId().compareTo(
											"000000000111") == 0) {
										summ
												.add(CommonFunctions
														.getFullNameDepartmentForUser(summary));
									}else if (lq.getLegaResponseTypeId().compareTo(
											"000000000112") == 0) {
										summ
												.add(CommonFunctions
														.getFullNameDepartmentForUser(summary));
									}else if (lq.getLegaResponseTypeId().compareTo(
											"000000000113") == 0) {
										summ
												.add(CommonFunctions
														.getFullNameDepartmentForUser(summary));
									}else if (lq.getLegaResponseTypeId().compareTo(
											"000000000114") == 0) {
										summ
												.add(CommonFunctions
														.getFullNameDepartmentForUser(summary));
									}else if (lq.getLegaResponseTypeId().compareTo(
											"000000000115") == 0) {
										summ.add(CommonFunctions
												.getFullNameDepartmentForUser(summary));
									}else {
										if (lq
												.getLegaResponseTypeId()
												.compareTo(
														"000000000020") == 0) {
											summ.add(CommonFunctions
													.formatDate(
															currentUserId,
															summary));
										} else {
											if (lq
													.getLegaResponseTypeId()
													.compareTo(
															"000000000021") == 0) {
												summ
														.add(CommonFunctions
																.formatDate(
																		currentUserId,
																		summary));
											} else {
												if (lq
														.getLegaResponseTypeId()
														.compareTo(
																"000000000022") == 0) {
													// Cost summaries are tagged with the summary's
													// currency code before formatMoney, which formats
													// them as plain text or HTML according to noHTML.
													summary = com.melvario.util.CurrencyUtil.setCurrency(ls.getCurrencyCode(), summary);
													summ
															.add(CommonFunctions
																	.formatMoney(
																			currentUserId,
																			summary,
																			null,
																			formatType));
												} else {
													if (lq
															.getLegaResponseTypeId()
															.compareTo(
																	"000000000023") == 0) {
														summary = com.melvario.util.CurrencyUtil.setCurrency(ls.getCurrencyCode(), summary);
														summ
																.add(CommonFunctions
																		.formatMoney(
																				currentUserId,
																				summary,
																				null,
																				formatType));
													} else {
														if (lq
																.getLegaResponseTypeId()
																.compareTo(
																		"000000000024") == 0) {
															summ
																	.add(CommonFunctions
																			.formatNumber(summary));
														} else {
															if (lq
																	.getLegaResponseTypeId()
																	.compareTo(
																			"000000000025") == 0) {
																summ
																		.add(CommonFunctions
																				.formatNumber(summary));
															} else {
																if (lq
																		.getLegaResponseTypeId()
																		.compareTo(
																				"000000000030") == 0) {
																	summ
																			.add(summary);
																} else {
																	if (lq
																			.getLegaResponseTypeId()
																			.startsWith(
																					"2000000")) {
																		summ
																				.add(CommonFunctions
																						.getCustomCategoryName(summary));
																	} else {
																		if (lq
																				.getLegaResponseTypeId()
																				.equals(
																						"000000000001")
																				|| lq
																						.getLegaResponseTypeId()
																						.equals(
																								"000000000201")) {
																			if (summary
																					.length() == 0) {
																				summ
																						.add(LEFTBLANK);
																			} else {
																				// A latest-response currency summary is formatted
																				// from its own code alone, while aggregated
																				// summaries also pass the project currency to
																				// formatMoney; recomputeLegaSummary stores sums and
																				// averages in the default currency.
																				if (lq
																						.getFormatting()
																						.equals(
																								"000000000001")) {
																					summary = com.melvario.util.CurrencyUtil
																							.setCurrency(
																									ls
																											.getCurrencyCode(),
																									summary);
																					if (lq
																							.getLegaSummaryTypeId()
																							.equals(
																									"000000000004")) {
																						summ
																								.add(CommonFunctions
																										.formatMoney(currentUserId,
																												summary,
																												null,
																												formatType));
																					} else {
																						summ
																								.add(CommonFunctions
																										.formatMoney(currentUserId,
																												summary,
																												null,
																												formatType,
																												LocalizedCurrency
																														.getProjectCurrency(projectId)));
																					}
																				} else {
																					summ
																							.add(summary);
																				}
																			}
																		} else {
																			if (lq
																					.getLegaResponseTypeId()
																					.compareTo(
																							"000000000015") == 0) { // date
																												// field
																				if (summary
																						.length() == 0) {
																					summ
																							.add(LEFTBLANK);
																				} else {
																					summ
																							.add(CommonFunctions
																									.formatDate(
																											currentUserId,
																											summary));
																				}
																			} else {
																				if (lq
																						.getLegaResponseTypeId()
																						.compareTo(
																								"000000000009") == 0) { // time
																														// based
																														// =
																														// latest
																														// response
																					if (summary
																							.length() == 0) {
																						summ
																								.add(LEFTBLANK);
																					} else {
																						// A time-based summary is prefixed with
																						// "_TBRFORMATTED_" ahead of formatTBR's output,
																						// which is computed from the summary object rather
																						// than the local string.
																						summ
																								.add("_TBRFORMATTED_"
																										+ CommonFunctions
																												.formatTBR(
																														currentUserId,
																														ls
																																.getSummary(),
																														noHTML));
																					}
																				} else {
																					if (lq
																							.getLegaResponseTypeId()
																							.compareTo(
																									"000000000008") == 0) { // drop
																															// down
																						String score = summary;
																						// For type 000000000008 the summary is a score. With
																						// a latest-response summary type, the latest
																						// answer's choice is found and shown as its text
																						// with the score in brackets, money-formatted under
																						// the currency format, so choice "High" scored 5
																						// shows "High [5]". A latest answer that matches no
																						// choice shows the defunct-choice text; other
																						// summary types show the score itself.
																						if (score
																								.length() == 0) {
																							score = "0";
																						}
																						if (summary
																								.length() == 0) {
																							summ
																									.add(LEFTBLANK);
																						} else {
																							String scoreText = "";
																							boolean foundScore = false;
																							if (lq
																									.getLegaSummaryTypeId()
																									.compareTo(
																											"000000000004") == 0) { // latest
																																	// response
																								LegaCustomResponseSet lcrSet = adminCube
																										.getLegaCustomResponseSet(lq
																												.getLegaQuestionId());
																								boolean latestRespType = false;
																								String latestAnswer = "";
																								// The time-sorted key list is shared through the
																								// caller's cache in the same slot getLegaResponse
																								// uses, so it is sorted at most once per cache and
																								// project.
																								Vector timeSortedKeys = (Vector) dCache
																										.get(
																												projectId,
																												"SortedLRSKeys");
																								if (timeSortedKeys == null) {
																									timeSortedKeys = lrs
																											.sortObjects(
																													"TimeStamp",
																													false);
																									dCache
																											.put(
																													projectId,
																													"SortedLRSKeys",
																													timeSortedKeys);
																								}

																								for (int kk = 0; kk < timeSortedKeys
																										.size(); kk++) {
																									LegaResponse lrp = lrs
																											.getLocalHashMap()
																											.get(
																													timeSortedKeys
																															.get(kk));
																									if (lrp
																											.getLegaQuestionId()
																											.compareTo(
																													lq
																															.getLegaQuestionId()) == 0) {
																										latestAnswer = lrp
																												.getResponse();
																										latestRespType = true;
																										break;
																									}
																								}

																								// The label lets the search stop at the first
																								// matching choice without scanning the rest.
																								scoreLookup: if (lcrSet != null) {
																									Iterator cIter = lcrSet
																											.getAllIter();
																									while (cIter
																											.hasNext()) {
																										LegaCustomResponse lcr = (LegaCustomResponse) cIter
																												.next();
																										String tempScore = lcr
																												.getScore();
																										if (latestAnswer
																												.compareTo(lcr
																														.getLegaCustomResponseId()) == 0) {
																											scoreText = lcr
																													.getResponse();
																											if (lq
																													.getFormatting()
																													.compareTo(
																															"000000000001") == 0) {
																												score = lcr
																														.getResponse()
																														+ " ["
																														+ CommonFunctions
																																.formatMoney(
																																		currentUserId,
																																		tempScore,
																																		null,
																																		formatType)
																														+ "]";

																											} else {
																												score = lcr
																														.getResponse()
																														+ " ["
																														+ tempScore
																														+ "]";

																											}
																											foundScore = true;
																											break scoreLookup;
																										}
																									}
																								}
																								if (!foundScore) {
																									score = DEFUNCT_CHOICE;
																								}
																							}
																							summ
																									.add(score);
																						}
																					} else {
																						// For type 000000000006, every choice whose id
																						// occurs in the latest answer adds its own display
																						// entry, its text with the score in brackets. An
																						// empty latest answer shows the blank text, and an
																						// answer matching no choice shows the defunct-choice
																						// text; the plain summary value is added only when
																						// no choice entry was added.
																						if (lq
																								.getLegaResponseTypeId()
																								.compareTo(
																										"000000000006") == 0) { // checkbox
																																// question
																							boolean addedScore = false;
																							String score = summary;
																							if (score
																									.length() == 0) {
																								score = "0";
																							}
																							if (summary
																									.length() == 0) {
																								summ
																										.add(LEFTBLANK);
																							} else {
																								String scoreText = "";
																								boolean foundScore = false;
																								if (lq
																										.getLegaSummaryTypeId()
																										.compareTo(
																												"000000000004") == 0) { // latest
																																		// response
																									LegaCustomResponseSet lcrSet = adminCube
																											.getLegaCustomResponseSet(lq
																													.getLegaQuestionId());
																									boolean latestRespType = false;
																									String latestAnswer = "";
																									Vector timeSortedKeys = (Vector) dCache
																											.get(
																													projectId,
																													"SortedLRSKeys");
																									if (timeSortedKeys == null) {
																										timeSortedKeys = lrs
																												.sortObjects(
																														"TimeStamp",
																														false);
																										dCache
																												.put(
																														projectId,
																														"SortedLRSKeys",
																														timeSortedKeys);
																									}

																									for (int kk = 0; kk < timeSortedKeys
																											.size(); kk++) {
																										LegaResponse lrp = lrs
																												.getLocalHashMap()
																												.get(
																														timeSortedKeys
																																.get(kk));
																										if (lrp
																												.getLegaQuestionId()
																												.compareTo(
																														lq
																																.getLegaQuestionId()) == 0) {
																											latestAnswer = lrp
																													.getResponse();
																											latestRespType = true;
																											break;
																										}
																									}

																									if (lcrSet != null) {
																										Iterator cIter = lcrSet
																												.getAllIter();
																										while (cIter
																												.hasNext()) {
																											LegaCustomResponse lcr = (LegaCustomResponse) cIter
																													.next();
																											String tempScore = lcr
																													.getScore();
																											if (latestAnswer
																													.indexOf(lcr
																															.getLegaCustomResponseId()) != -1) {
																												scoreText = lcr
																														.getResponse();
																												if (lq
																														.getFormatting()
																														.compareTo(
																																"000000000001") != 0) {
																													tempScore = lcr
																															.getResponse()
																															+ " ["
																															+ tempScore
																															+ "]";
																												} else {
																													tempScore = lcr
																															.getResponse()
																															+ " ["
																															+ CommonFunctions
																																	.formatMoney(
																																			currentUserId,
																																			tempScore,
																																			null,
																																			formatType)
																															+ "]";
																												}
																												foundScore = true;
																												summ
																														.add(tempScore);
																												addedScore = true;
																											}
																										}
																									}
																									if (latestAnswer
																											.length() == 0) {
																										score = LEFTBLANK;
																									} else if (!foundScore) {
																										score = DEFUNCT_CHOICE;
																									}
																								}
																								if (!addedScore) {
																									summ
																											.add(score);
																								}
																							}
																						} else {
																							// For the remaining types, a latest-response summary
																							// type swaps the stored summary for the latest raw
																							// answer and sets latestRespType, which enables the
																							// per-type rendering below; otherwise the stored
																							// summary is shown as it is.
																							String thisSummary = "";
																							boolean latestRespType = false;
																							if (lq
																									.getLegaSummaryTypeId()
																									.compareTo(
																											"000000000004") == 0) {
																								String latestAnswer = "";
																								Vector timeSortedKeys = (Vector) dCache
																										.get(
																												projectId,
																												"SortedLRSKeys");
																								if (timeSortedKeys == null) {
																									timeSortedKeys = lrs
																											.sortObjects(
																													"TimeStamp",
																													false);
																									dCache
																											.put(
																													projectId,
																													"SortedLRSKeys",
																													timeSortedKeys);
																								}

																								for (int kk = 0; kk < timeSortedKeys
																										.size(); kk++) {
																									LegaResponse lrp = lrs
																											.getLocalHashMap()
																											.get(
																													timeSortedKeys
																															.get(kk));
																									if (lrp
																											.getLegaQuestionId()
																											.compareTo(
																													lq
																															.getLegaQuestionId()) == 0) {
																										latestAnswer = lrp
																												.getResponse();
																										latestRespType = true;
																										break;
																									}
																								}
																								thisSummary = latestAnswer;
																							} else {
																								thisSummary = summary;
																							}
																							if (thisSummary
																									.length() == 0) {
																								summ
																										.add(LEFTBLANK);
																							} else {
																								if (lq
																										.getLegaResponseTypeId()
																										.compareTo(
																												"000000000002") == 0) { // yes/no
																																		// question

																									if (latestRespType) {
																										// Yes or no answers render as the localized true or
																										// false text; any other value in a latest answer
																										// shows "N/A".
																										if (thisSummary
																												.compareTo("TRUE") == 0) {
																											summ
																													.add(CommonFunctions
																															.displayTermFromResourceBundle(
																																	currentUserId,
																																	"Controls",
																																	"controls.common.true"));
																										} else {
																											if (thisSummary
																													.compareTo("FALSE") == 0) {
																												summ
																														.add(CommonFunctions
																																.displayTermFromResourceBundle(
																																		currentUserId,
																																		"Controls",
																																		"controls.common.false"));
																											} else {
																												summ
																														.add("N/A");
																											}
																										}
																									} else {
																										summ
																												.add(thisSummary);
																									}
																								} else {
																									if (lq
																											.getLegaResponseTypeId()
																											.compareTo(
																													"000000000003") == 0) { // objective
																																			// multiple
																																			// choice
																										if (latestRespType) {
																											// Objective answers are pipe-separated ids, each
																											// shown by name, or as a defunct objective label
																											// when it is missing.
																											Vector userresp = new Vector();
																											userresp = CommonFunctions
																													.vectorFromPipeDelimitedString(thisSummary);
																											for (int i = 0; i < userresp
																													.size(); i++) {
																												String objid = (String) userresp
																														.get(i);
																												BusinessObjective bo = appCube
																														.getBusinessObjective(objid);
																												if (bo != null) {
																													summ
																															.add(bo
																																	.getName());
																												} else {
																													summ
																															.add(CommonFunctions
																																	.displayTermFromResourceBundle(currentUserId,
																																			"TempoCore",
																																			"defunct.param",
																																			CommonFunctions
																																					.getDisplayLabel("BusinessObjective")));
																												}
																											}
																										} else {
																											summ
																													.add(thisSummary);
																										}
																									} else {
																										if (lq
																												.getLegaResponseTypeId()
																												.compareTo(
																														"000000000004") == 0) { // user
																																				// multiple
																																				// choice
																											if (latestRespType) {
																												// User answers are pipe-separated ids rendered as
																												// full name and department; project answers likewise
																												// become project names, or a defunct project label.
																												Vector userresp = CommonFunctions
																														.vectorFromPipeDelimitedString(thisSummary);
																												for (int i = 0; i < userresp
																														.size(); i++) {
																													String userid = (String) userresp
																															.get(i);
																													summ
																															.add(CommonFunctions
																																	.getFullNameDepartmentForUser(userid));
																												}
																											} else {
																												summ
																														.add(thisSummary);
																											}
																										} else {
																											if (lq
																													.getLegaResponseTypeId()
																													.compareTo(
																															"000000000005") == 0) { // project
																																					// multiple
																																					// choice
																												if (latestRespType) {
																													Vector userresp = CommonFunctions
																															.vectorFromPipeDelimitedString(thisSummary);
																													for (int i = 0; i < userresp
																															.size(); i++) {
																														String projid = (String) userresp
																																.get(i);
																														Project pv = ServiceFactory
																																.getInstance()
																																.getProjectService()
																																.getProject(
																																		projid);

																														if (pv != null) {
																															summ
																																	.add(pv
																																			.getName());
																														} else {
																															String legaError = CommonFunctions.displayTermFromResourceBundle(currentUserId,
																																	"TempoCore",
																																	"defunct.param",
																																	CommonFunctions
																																			.getDisplayLabel("Project"));
																															summ
																																	.add(legaError);
																														}
																													}
																												} else {
																													summ
																															.add(thisSummary);
																												}
																											} else {
																												if (lq
																														.getLegaResponseTypeId()
																														.compareTo(
																																"000000000007") == 0
																														|| lq
																																.getLegaResponseTypeId()
																																.compareTo(
																																		"000000000101") == 0) { // bounded
																																								// text
																																								// line
																																								// and
																																								// concatenated
																													if (latestRespType) {
																														summ
																																.add(thisSummary);
																													} else {
																														summ
																																.add(thisSummary);
																													}
																												} else {
																													summ
																															.add("N/A");
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}

					}
				}
			}
		}
		return summaryQuestion;
	}

	/**
	 * Same as the four-argument form with noHTML false, so values are formatted as HTML.
	 */
	public static SummaryFormSet getSummaryFormSet(String userId,
			String projectID, String questionID) {
		return getSummaryFormSet(userId, projectID, questionID, false);
	}

	/**
	 * Builds the summary view of a project for one viewer: the forms that apply, each with its
	 * visible questions, their summaries and every user's answer, coloured by age. questionID
	 * picks the scope: "FORM_" plus a form id for one form; a question id for that question alone;
	 * null, empty or "COREDATA_ProfileCurrency" for all forms. The work runs in three passes
	 * (forms and questions, then answers, then question order and display values), after which the
	 * per-form lookup sets are cleared. The viewer's policy check decides visibility throughout.
	 */
	public static SummaryFormSet getSummaryFormSet(String userId,
			String projectID, String questionID, boolean noHMTL) {
		Cache dCache = new TempoCache();
		Project project = ServiceFactory.getInstance().getProjectService()
				.getProject(projectID);
		if (project == null) {
			return new SummaryFormSet();
		}
		SummaryFormSet summaryFormSet = new SummaryFormSet();
		LegaResponseSet lrs = appCube.getLegaResponseSet(projectID);
		if (lrs == null) {
			return summaryFormSet;
		}
		LegaSummarySet lss = null;
		lss = (LegaSummarySet) TempoContext.getContextCache().get(
				"legaSummarySet." + projectID);

		// consult the database for the latest summary set
		lss = DatabaseDaoFactory.getInstance().getLegaSummaryDao()
				.getLegaSummarySet(projectID);

		if (lss == null) {
			return summaryFormSet;
		}

		// The summary set is read from the DAO on every call and then stored in the request
		// context cache under "legaSummarySet." plus the project id.
		TempoContext.getContextCache().put("legaSummarySet." + projectID, lss);

		// All Questions
		LegaQuestionSet lqs = adminCube.getLegaQuestionSet();
		if (lqs == null || lqs.getLocalHashMap().size() == 0) {
			return summaryFormSet; // nothing to process
		}
		// All Forms
		LegaFormSet lfs = adminCube.getLegaFormSet();
		if (lfs == null || lfs.getLocalHashMap().size() == 0) {
			return summaryFormSet; // nothing to process
		}
		HashMap reverseFormLookup = new HashMap();
		String rightNow = CommonFunctions.getDate();
		String LEFTBLANK = CommonFunctions.displayTermFromResourceBundle(
				userId, "Controls",
				"controls.common.leftblank");
		String DEFUNCT_CHOICE = CommonFunctions.displayTermFromResourceBundle(
				userId, "TempoCore",
				"defunct.choice");
		// Default age thresholds and labels come from the admin data age configuration, with blank
		// labels filled from the viewer's resource bundle.
		DataAgeConfig dataAgeConfig = adminCube.getDataAgeConfig();
		dataAgeConfig = getProfileWithResourceBundleTerms(userId, dataAgeConfig);

		int redLevel = 0;
		int yellowLevel = 0;

		// determine if caller wants all, one form, one question

		boolean allForms = false;
		boolean oneForm = false;
		String oneFormId = "";
		boolean oneFormDone = false;
		boolean oneComputation = false;
		boolean oneComputationDone = false;
		String compId = "";
		boolean oneQuestion = false;
		boolean oneQuestionDone = false;
		// The id is parsed once into mode flags: "FORM_F1" selects form F1; any other non-empty id
		// except "COREDATA_ProfileCurrency" selects one question, with a "COMPUTATION_" prefix
		// recorded separately; everything else means all forms.
		if (questionID != null && questionID.startsWith("FORM_")) {
			oneForm = true;
			oneFormId = questionID.substring(5);
		} else if (questionID != null
				&& questionID.length() != 0
				&& !questionID.equals(
						"COREDATA_ProfileCurrency")) {
			if (questionID.startsWith("COMPUTATION_")) {
				oneComputation = true;
				compId = questionID.substring(12);
			} else {
				oneQuestion = true;
			}

		} else {
			allForms = true;
		}

		// MATCH TEMPLATE FOR FORMS USED IN PROJECT AT ALL
		MatchImpactTemplate matchplate = new MatchImpactTemplate();
		matchplate.setActionId("000000000002");
		matchplate.setTypeId(project.getType());
		matchplate.setDepartmentId(project.getDepartment());
		matchplate.setGroupId(project.getGroup());
		matchplate.setStatusId(project.getStatus());
		setProjectCategoryInfoInMatchPlate(matchplate, projectID);
		// This template matches forms to the project alone: role, relation and user are
		// "DONTCARE", so forms limited to particular users or roles still count as active.
		matchplate.setRoleId("DONTCARE");
		matchplate.setRelationList("DONTCARE");
		matchplate.setUserId("DONTCARE");
		matchplate.setProjectId(projectID);

		// lafSet = active forms for this project
		LegaFormSet lafSet = getActiveFormSet(matchplate);
		// A requested form that is not active for the project gives an empty result.
		if (oneForm && !lafSet.getLocalHashMap().containsKey(oneFormId)) {
			// the active form set doesn't match
			return summaryFormSet;
		}
		// When the form-summary resource value is empty, a second template, which also ignores
		// status, collects the forms matching the project's categories; all-forms mode then
		// considers only forms in that set.
		LegaResource rfsR = adminCube.getLegaResource("G_RESOURCE_FORM_SUMMARY");
		boolean catMatchOnly = rfsR.getValue().length() == 0;
		LegaFormSet lcfSet = null;
		if (catMatchOnly) {
			// Need to match just the category values to catch older app's
			// forms
			// MATCH TEMPLATE FOR FORMS USED IN CATEGORY
			matchplate = new MatchImpactTemplate();
			matchplate.setActionId("000000000002");
			matchplate.setTypeId(project.getType());
			matchplate.setDepartmentId(project.getDepartment());
			matchplate.setGroupId(project.getGroup());
			matchplate.setStatusId("DONTCARE"); // category forms don't have
			// status
			setProjectCategoryInfoInMatchPlate(matchplate, projectID);
			matchplate.setRoleId("DONTCARE");
			matchplate.setRelationList("DONTCARE");
			matchplate.setUserId("DONTCARE");
			matchplate.setProjectId(projectID);

			// lcfSet = forms for this category
			lcfSet = getActiveFormSet(matchplate);
		}
		// lcfSet contains forms that might apply to responses

		boolean applicableQuestionsApply = matchplate.getUserId()
				.startsWith("0000");
		PolicyCheck userpolicyCheck = PolicyCheckFactory.create(userId);
		userpolicyCheck.initialize(userId);
		PolicyCheck policyCheck = PolicyCheckFactory.create(matchplate
				.getUserId());
		policyCheck.initialize(matchplate.getUserId());

		// For each Form
		Iterator f = lfs.getAllIter();
		while (f.hasNext()) {
			LegaForm lf = (LegaForm) f.next();
			// The category restriction applies only in all-forms mode; one-form and one-question
			// requests consider every form.
			if (!oneForm && !oneQuestion) { // only for all forms
				if (catMatchOnly) {
					if (!lcfSet.getLocalHashMap().containsKey(
							lf.getLegaFormId())) {
						continue;
					}
				}
			}

			// we only process form if this form is in match set
			boolean currentFormTrue = lafSet.getLocalHashMap().containsKey(
					lf.getLegaFormId());
			// get question list if possible
			List<String> questionList = CommonFunctions.vectorFromList(lf
					.getQuestionList());
			// Question lists are narrowed by the template user's policy only when that user id
			// begins with "0000"; the viewer's own visibility is checked separately through
			// userpolicyCheck.
			if (applicableQuestionsApply) {
				questionList = policyCheck.getApplicableQuestions(questionList);
			}
			// In one-form mode, the loop stops at the first form reached after the requested one
			// has been handled.
			if (oneForm && oneFormDone) {
				break;
			}
			Vector formQuestionList = new Vector();
			// Take the question list and convert to LegaQuestions
			int questionListSize = questionList.size();
			for (int q = 0; q < questionListSize; q++) {
				String tempQId = questionList.get(q);
				LegaQuestion lq = adminCube.getLegaQuestion(tempQId);
				if (lq == null) {
					continue;
				}
				// In one-question mode only the requested question is kept; once it has been
				// found, the questions of every later form are skipped.
				if (oneQuestion) { // one question check is on
					if (oneQuestionDone) {
						break;
					} else if (lq
							.getLegaQuestionId().compareTo(questionID) != 0) {
						continue;
					} else {
						oneQuestionDone = true;
					}
				}
				// Finally, Check Apply to See Permission
				if (userpolicyCheck.canSeeQuestion(
						lq.getLegaQuestionId())) { // only display
					// if they can see
					formQuestionList.add(lq);
				}

			}

			if (formQuestionList.size() > 0) {
				// time to add the form

				SummaryForm summaryForm = new SummaryForm();
				summaryForm.setLegaFormId(lf.getLegaFormId());
				summaryForm.setName(lf.getName());
				summaryForm.setDescription(lf.getDescription());
				summaryForm.setResponseOptions(lf.getResponseOptions());
				summaryForm.setIncludeProjectId(lf.getIncludeProjectId());
				summaryForm.setSummaryQuestionVector(new ArrayList<SummaryQuestion>());
				summaryForm.setSummaryQuestionSet(new SummaryQuestionSet());

				// determine if question set should be included - true if form
				// is active
				// or if any question has summary - in other words, show
				// inactive forms
				// for responders that were answered
				boolean someAnswers = false;
				// A form that is not active for the project is still shown when any of its
				// questions has a stored summary, so answered questions on inactive forms remain
				// visible.
				for (int qi = 0; qi < formQuestionList.size(); qi++) {
					LegaQuestion lq = (LegaQuestion) formQuestionList.get(qi);
					if (lq != null) {
						LegaSummary ls = lss.getLocalHashMap()
								.get(lq.getLegaQuestionId());
						if (ls != null) {
							someAnswers = true;
						}
					}
				}

				for (int qi = 0; qi < formQuestionList.size(); qi++) {
					LegaQuestion lq = (LegaQuestion) formQuestionList.get(qi);
					// insert questions for this form into summarySet
					if (lq != null) {
						if (userpolicyCheck.canSeeQuestion(
								lq.getLegaQuestionId())) {
							// build reverse lookup so as not to checking
							// all
							// forms for each response
							if (currentFormTrue || someAnswers) {
								// reverseFormLookup maps each question id to the comma-separated
								// ids of the included forms that carry it, so a question on F1 and
								// F2 maps to "F1,F2"; the answer pass uses it to place each answer
								// without rescanning the forms.
								String formIdFromQuestion = (String) reverseFormLookup
										.get(lq.getLegaQuestionId());
								if (formIdFromQuestion == null) {
									reverseFormLookup.put(lq
											.getLegaQuestionId(),
											lf.getLegaFormId());
								} else {
									reverseFormLookup
											.put(lq.getLegaQuestionId(),
													formIdFromQuestion + ","
															+ lf.getLegaFormId());
								}
								SummaryQuestion summaryQuestion = getSummaryQuestion(
										userId, lq, projectID, noHMTL, dCache);
								summaryForm
										.getSummaryQuestionSet()
										.addSummaryQuestion(lq
												.getLegaQuestionId(),
												summaryQuestion);
							}
						}
					}
				}
				// Forms that end up with no visible question are left out of the result.
				if (summaryForm
						.getSummaryQuestionSet().getLocalHashMap().size() > 0) {
					summaryFormSet.addSummaryForm(lf.getLegaFormId(),
							summaryForm);
				}
			}
			if (oneForm) { // if one form, then leave after processing
				// matching form
				if (lf.getLegaFormId().equals(oneFormId)) {
					oneFormDone = true;
				}
			}
		}
		// we save one question as a fake form so it is always echoed
		boolean orphanQuestion = false;
		// In one-question mode with no form found, the question is shown under a pseudo form with
		// id "DONTCARE", and the lookup points the question there so its answers still have a
		// place.
		orphanQuestion = (oneQuestion && summaryFormSet.getLocalHashMap()
				.size() == 0);
		if (orphanQuestion && !questionID
				.equals("COREDATA_ProfileCurrency")) {
			// need to build a pseudo form if the question isn't in the
			// forms

			SummaryForm summaryForm = new SummaryForm();

			summaryForm.setLegaFormId("DONTCARE");
			summaryForm.setName("Unused Question");
			summaryForm
					.setDescription("This question is currently not included in any forms.");
			summaryForm.setSummaryQuestionVector(new Vector<SummaryQuestion>());
			summaryForm.setSummaryQuestionSet(new SummaryQuestionSet());
			LegaQuestion lq = adminCube.getLegaQuestion(questionID);
			if (lq != null) {
				SummaryQuestion summaryQuestion = getSummaryQuestion(userId,
						lq, projectID, noHMTL, dCache);
				summaryForm.getSummaryQuestionSet()
						.addSummaryQuestion(questionID, summaryQuestion);
			}
			summaryFormSet.addSummaryForm("DONTCARE", summaryForm);
			String formIdFromQuestion = (String) reverseFormLookup
					.get(questionID);
			// need to do for orphans
			if (formIdFromQuestion == null) {
				reverseFormLookup.put(questionID, "DONTCARE");
			} else {
				reverseFormLookup.put(questionID, formIdFromQuestion
						+ ",DONTCARE");
			}

		}
		// Process LegaResponses for forms;
		// This may have summary questions with responses
		// These may not be real forms, they are too hard to delete so we
		// leave these alone
		// The reverse lookup checks for this
		// Also, we may only process one question
		HashMap lfMap = new HashMap(); // cache of visible questions for
		// each form
		Iterator iter = lrs.getAllIter();
		while (iter.hasNext()) {
			LegaResponse lr = (LegaResponse) iter.next();
			// Second pass: each stored answer is attached to its question on every included form
			// that carries it. Answers to questions on no included form, hidden from the viewer,
			// missing from the admin cube, or without a summary are skipped.
			if (oneQuestion
					&& lr
							.getLegaQuestionId().compareTo(questionID) != 0) {
				continue;
			}
			String allFormIds = (String) reverseFormLookup.get(lr
					.getLegaQuestionId());
			if (allFormIds == null) {
				continue; // question has no forms to be on
			}
			boolean notAnswered = false;
			// An empty answer is still listed, shown with the blank text, and aged like any other.
			if (lr.getResponse().length() == 0) { // user didn't answer
				notAnswered = true;
			}
			String questionId = lr.getLegaQuestionId();

			if (!userpolicyCheck.canSeeQuestion(questionId)) {
				continue;
			}
			LegaQuestion lq = lqs.getLocalHashMap().get(
					questionId);
			if (lq == null) {
				continue; // could not find question for this response
			}
			// Answers to type 100000000001 keep the grey default age whatever their date.
			boolean sectionHeader = false;
			if (lq.getLegaResponseTypeId().equals("100000000001")) {
				sectionHeader = true; // don't mark fade for headers
			}
			LegaSummary ls = lss.getLocalHashMap().get(
					questionId);
			if (ls == null) {
				continue;
			}
			SummaryUserResponse summaryUserResponse = new SummaryUserResponse();

			summaryUserResponse.setUserId(lr.getUserId());
			summaryUserResponse.setFullName(CommonFunctions
					.getFullNameDepartmentForUser(lr.getUserId()));

			Vector resp = new Vector();
			// For core-data types the value shown is the project's current field rather than the
			// answer's text; other types render the answer itself by type.
			if (!notAnswered) {
				if (lq.getLegaResponseTypeId().compareTo("000000000010") == 0) {
					resp.add(CommonFunctions.getStatusName(project.getStatus()));
				} else {
					if (lq
							.getLegaResponseTypeId().compareTo(
									"000000000102") == 0) {
						resp.add(lr.getResponse());
					} else {
						if (lq.getLegaResponseTypeId().compareTo(
								"000000000011") == 0) {
							resp.add(CommonFunctions
									.getDepartmentName(lr.getResponse()));
						} else {
							if (lq.getLegaResponseTypeId().compareTo(
									"000000000012") == 0) {
								resp.add(CommonFunctions.getTypeName(lr
										.getResponse()));
							} else {
								if (lq.getLegaResponseTypeId().compareTo(
										"000000000013") == 0) {
									resp.add(CommonFunctions.getGroupName(lr
											.getResponse()));
								} else {
									if (lq.getLegaResponseTypeId().compareTo(
											"000000000120") == 0) {
										resp.add(project.getName());
									} else {
										if (lq.getLegaResponseTypeId()
												.compareTo("000000000110") == 0) {
											resp.add(project.getRequestorId());
										}else {
											if (lq.getLegaResponseTypeId().compareTo(
													"000000000111") == 0) {
												resp.addAll(project.getProjectSubmittedTos());
											}
											else {
												if (lq.getLegaResponseTypeId()
														.compareTo("000000000112") == 0) {
													resp.addAll(project.getProjectManagers());
												}
												else {
													if (lq.getLegaResponseTypeId()
															.compareTo("000000000113") == 0) {
														resp.addAll(project.getProjectOwners());
													}
													else {
														if (lq.getLegaResponseTypeId()
																.compareTo("000000000114") == 0) {
															resp.addAll(project.getProjectSponsors());
														}
														else {
															if (lq.getLegaResponseTypeId()
																	.compareTo("000000000115") == 0) {
																List<String> responses = CommonFunctions.vectorFromList(lr.getResponse());
																for (int i = 0; i < responses.size(); i++) {
																resp.add(responses.get(i));
																}
															}
															else {
																if (lq.getLegaResponseTypeId()
																	.startsWith("2000")) {
																	// Custom-category answers longer than 20 characters
																	// are split on commas and shown as category names
																	// joined by ", "; shorter answers show as an empty
																	// string.
																	StringBuilder sb = new StringBuilder();
																	if ( lr.getResponse().length() > 20 ) {
																		for (String response : lr.getResponse().split(",") ){
																			if ( sb.length() > 0 )
																				sb.append(", ") ;
																			sb.append(CommonFunctions.getCustomCategoryName(response)) ;
																		}
																	}
																	resp.add(sb.toString());
																}
																else {
																	if (lq
																			.getLegaResponseTypeId()
																			.compareTo(
																					"000000000020") == 0) {
																		resp
																				.add(CommonFunctions
																						.formatDate(
																								userId,
																								(project
																										.getStartDate() == null) ? ""
																										: DateFormatUtil
																												.dateToString(project
																														.getStartDate())));
																	} else {
																		if (lq
																				.getLegaResponseTypeId()
																				.compareTo(
																						"000000000021") == 0) {
																			resp
																					.add(CommonFunctions
																							.formatDate(
																									userId,
																									(project
																											.getPlannedCompletionDate() == null) ? ""
																											: DateFormatUtil
																													.dateToString(project
																															.getPlannedCompletionDate())));
																		} else {
																			if (lq
																					.getLegaResponseTypeId()
																					.compareTo(
																							"000000000030") == 0) {
																				try {
																					resp
																							.add(appCube
																									.getProjectDescription(project
																											.getId()));
																				} catch (Exception e) {
																					throw new MelvarioRuntimeException(
																							e);
																				}
																			} else {
																				if (lq
																						.getLegaResponseTypeId()
																						.compareTo(
																								"000000000022") == 0) {
																					String currency = project
																							.getCurrency();
																					Money pCostMoney = project
																							.getPlannedCost();
																					BigDecimal pcost = (pCostMoney == null) ? null
																							: pCostMoney
																									.getAmount();
																					resp
																							.add(CommonFunctions
																									.formatMoney(
																											userId,
																											CurrencyUtil
																													.setCurrency(
																															currency,
																															(pcost == null) ? ""
																																	: NumberFormatUtil
																																			.convertFromBigDecimal(pcost))));
																				} else {
																					if (lq
																							.getLegaResponseTypeId()
																							.compareTo(
																									"000000000023") == 0) {
																						String currency = project
																								.getCurrency();

																						Money sCostMoney = project
																								.getSpentCost();
																						BigDecimal scost = (sCostMoney == null) ? null
																								: sCostMoney
																										.getAmount();

																						resp
																								.add(CommonFunctions
																										.formatMoney(
																												userId,
																												com.melvario.util.CurrencyUtil
																														.setCurrency(
																																currency,
																																(scost == null) ? ""
																																		: NumberFormatUtil
																																				.convertFromBigDecimal(scost))));
																					} else {
																						if (lq
																								.getLegaResponseTypeId()
																								.compareTo(
																										"000000000024") == 0) {
																							BigDecimal pmh = project
																									.getPlannedManHours();
																							resp
																									.add(CommonFunctions
																											.formatNumber((pmh == null) ? ""
																													: NumberFormatUtil
																															.convertFromBigDecimal(pmh)));
																						} else {
																							if (lq
																									.getLegaResponseTypeId()
																									.compareTo(
																											"000000000025") == 0) {
																								BigDecimal smh = project
																										.getSpentManHours();
																								resp
																										.add(CommonFunctions
																												.formatNumber((smh == null) ? ""
																														: NumberFormatUtil
																																.convertFromBigDecimal(smh)));
																							} else {
																								if (lq
																										.getLegaResponseTypeId()
																										.equals(
																												"000000000001")
																										|| lq
																												.getLegaResponseTypeId()
																												.equals(
																														"000000000201")) {
																									// For numeric answers the blank test is made on the
																									// question's summary, while the displayed value is
																									// this user's own answer, tagged with its currency
																									// when it is currency-formatted.
																									if (ls
																											.getSummary()
																											.length() == 0) {
																										resp
																												.add(LEFTBLANK);
																									} else {
																										if (lq
																												.getFormatting()
																												.compareTo(
																														"000000000001") == 0) {
																											resp
																													.add(CommonFunctions
																															.formatMoney(
																																	userId,
																																	com.melvario.util.CurrencyUtil
																																			.setCurrency(
																																					lr
																																							.getCurrencyCode(),
																																					lr
																																							.getResponse())));
																										} else {
																											resp
																													.add(lr
																															.getResponse());
																										}
																									}
																								} else {
																									if (lq
																											.getLegaResponseTypeId()
																											.compareTo(
																													"000000000009") == 0) { // time
																																			// based
																																			// =
																																			// latest
																																			// response
																										if (ls
																												.getSummary()
																												.length() == 0) {
																											resp
																													.add(LEFTBLANK);
																										} else {
																											resp
																													.add("_TBRFORMATTED_"
																															+ CommonFunctions
																																	.formatTBR(
																																			userId,
																																			lr
																																					.getResponse(),
																																			noHMTL));
																										}
																									} else {
																										if (lq
																												.getLegaResponseTypeId()
																												.compareTo(
																														"000000000002") == 0) {
																											if (lr
																													.getResponse()
																													.compareTo(
																															"TRUE") == 0) {
																												resp
																														.add(CommonFunctions
																																.displayTermFromResourceBundle(
																																		userId,
																																		"Controls",
																																		"controls.common.true"));
																											} else {
																												if (lr
																														.getResponse()
																														.compareTo(
																																"FALSE") == 0) {
																													resp
																															.add(CommonFunctions
																																	.displayTermFromResourceBundle(
																																			userId,
																																			"Controls",
																																			"controls.common.false"));
																												} else {
																													resp
																															.add(LEFTBLANK);
																												}
																											}
																										} else {
																											if (lq
																													.getLegaResponseTypeId()
																													.compareTo(
																															"000000000003") == 0) {
																												Vector userresp = CommonFunctions
																														.vectorFromPipeDelimitedString(lr
																																.getResponse());
																												for (int i = 0; i < userresp
																														.size(); i++) {
																													String objid = (String) userresp
																															.get(i);
																													BusinessObjective bo = appCube
																															.getBusinessObjective(objid);
																													if (bo != null) {
																														resp
																																.add(bo
																																		.getName());
																													} else {
																														resp
																																.add(CommonFunctions
																																		.displayTermFromResourceBundle(
																																				userId,
																																				"TempoCore",
																																				"defunct.param",
																																				CommonFunctions
																																						.getDisplayLabel("BusinessObjective")));
																													}
																												}
																											} else {
																												if (lq
																														.getLegaResponseTypeId()
																														.compareTo(
																																"000000000004") == 0) {
																													Vector userresp = CommonFunctions
																															.vectorFromPipeDelimitedString(lr
																																	.getResponse());
																													for (int i = 0; i < userresp
																															.size(); i++) {
																														String userid = (String) userresp
																																.get(i);
																														resp
																																.add(userid);
																													}
																												} else {
																													if (lq
																															.getLegaResponseTypeId()
																															.compareTo(
																																	"000000000005") == 0) {
																														Vector userresp = CommonFunctions
																																.vectorFromPipeDelimitedString(lr
																																		.getResponse());
																														for (int i = 0; i < userresp
																																.size(); i++) {
																															String projid = (String) userresp
																																	.get(i);
																															Project pv = ServiceFactory
																																	.getInstance()
																																	.getProjectService()
																																	.getProject(
																																			projid);
																															if (pv != null) {
																																resp
																																		.add(pv
																																				.getName());
																															} else {
																																String legaError = CommonFunctions.displayTermFromResourceBundle(
																																		userId,
																																		"TempoCore",
																																		"defunct.param",
																																		CommonFunctions
																																				.getDisplayLabel("Project"));
																																resp
																																		.add(legaError);
																															}
																														}
																													} else {
																														if (lq
																																.getLegaResponseTypeId()
																																.compareTo(
																																		"000000000007") == 0
																																|| lq
																																		.getLegaResponseTypeId()
																																		.compareTo(
																																				"000000000101") == 0) { // text
																																										// line
																																										// and
																																										// concatenated
																															resp
																																	.add(lr
																																			.getResponse());
																														} else {
																															if (lq
																																	.getLegaResponseTypeId()
																																	.compareTo(
																																			"000000000008") == 0) { // drop
																																									// down
																																String lcrId = lr
																																		.getResponse();
																																String score = "";
																																if (lcrId
																																		.length() != 0) {
																																	LegaCustomResponse lcr = adminCube
																																			.getLegaCustomResponse(
																																					lq.getLegaQuestionId(),
																																					lcrId);
																																	if (lcr != null) {
																																		score = lcr
																																				.getScore();
																																		if (lq
																																				.getFormatting()
																																				.compareTo(
																																						"000000000001") == 0) {
																																			score = lcr
																																					.getResponse()
																																					+ " ["
																																					+ CommonFunctions
																																							.formatMoney(
																																									userId,
																																									score)
																																					+ "]";
																																		} else {
																																			score = lcr
																																					.getResponse()
																																					+ " ["
																																					+ score
																																					+ "]";
																																		}
																																	} else {
																																		score = DEFUNCT_CHOICE;
																																	}
																																	resp
																																			.add(score);
																																} else {
																																	resp
																																			.add(LEFTBLANK);
																																}
																															} else {
																																if (lq
																																		.getLegaResponseTypeId()
																																		.compareTo(
																																				"000000000006") == 0) { // checkbox
																																										// question
																																	String lcrId = lr
																																			.getResponse();
																																	Vector respIdList = CommonFunctions
																																			.vectorFromPipeDelimitedString(lcrId);
																																	int respIdListSize = respIdList
																																			.size();
																																	if (respIdListSize > 0) {
																																		for (int i = 0; i < respIdListSize; i++) {
																																			String thisRespId = (String) respIdList
																																					.get(i);
																																			LegaCustomResponse lcr = adminCube
																																					.getLegaCustomResponse(
																																							lq.getLegaQuestionId(),
																																							thisRespId);
																																			if (lcr != null) {
																																				String sc = lcr
																																						.getScore();
																																				if (sc
																																						.length() != 0) {
																																					if (lq
																																							.getFormatting()
																																							.compareTo(
																																									"000000000001") != 0) {
																																						sc = lcr
																																								.getResponse()
																																								+ "["
																																								+ sc
																																								+ "]";
																																					} else {
																																						sc = lcr
																																								.getResponse()
																																								+ "["
																																								+ CommonFunctions
																																										.formatMoney(
																																												userId,
																																												sc)
																																								+ "]";
																																					}

																																				}
																																				resp
																																						.add(sc);
																																			} else {
																																				resp
																																						.add(DEFUNCT_CHOICE);
																																			}
																																		}

																																	} else {
																																		resp
																																				.add(LEFTBLANK);
																																	}
																																} else {
																																	if (lq
																																			.getLegaResponseTypeId()
																																			.compareTo(
																																					"000000000015") == 0) { // date
																																											// field
																																		if (ls
																																				.getSummary()
																																				.length() == 0) {
																																			resp
																																					.add(LEFTBLANK);
																																		} else {
																																			resp
																																					.add(CommonFunctions
																																							.formatDate(
																																									userId,
																																									ls
																																											.getSummary()));
																																		}

																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
														}
													}
												}
										}
									}
								}
							}
						}
					}
				}

				}
				}
				summaryUserResponse.setResponseValueVector(resp);
			} else {
				resp.add(LEFTBLANK);
				summaryUserResponse.setResponseValueVector(resp);

			}
			// Each answer starts grey, with age "9" and the grey label, and keeps that unless one
			// of its forms is active.
			summaryUserResponse.setTimeStamp(lr.getTimeStamp());
			summaryUserResponse.setF_TimeStamp(CommonFunctions.formatDate(
					userId, lr.getTimeStamp()));
			summaryUserResponse.setAge("9");
			summaryUserResponse.setF_Age(dataAgeConfig.getGreyLabel());

			List<String> allFormIdsVector = CommonFunctions.vectorFromList(allFormIds);

			// only consider if we can use this form, thus we can colorize
			// the age of responses
			boolean currentFormTrue = false;
			LegaForm form = null;
			// The first of the answer's forms that is active for the project supplies the
			// thresholds, labels and options.
			for (int l = 0; l < allFormIdsVector.size(); l++) {
				String eachFormId = allFormIdsVector.get(l);
				form = lafSet.getLocalHashMap().get(eachFormId);
				if (form != null) {
					currentFormTrue = true;
					break;
				}
			}
			if (currentFormTrue) {
				// set values from user profile
				try {
					// Thresholds come first from the configuration and then from the form. A value
					// that does not parse keeps the level already held, which can be one set while
					// an earlier answer was handled, since the levels live outside the loop.
					redLevel = Integer.parseInt(dataAgeConfig.getRedValue());
					yellowLevel = Integer.parseInt(dataAgeConfig
							.getYellowValue());
				} catch (Exception e) {
				}
				String redLabel = dataAgeConfig.getRedLabel();
				String yellowLabel = dataAgeConfig.getYellowLabel();
				String greenLabel = dataAgeConfig.getGreenLabel();
				// now see if the form overrides them

				try {
					redLevel = Integer.parseInt(form.getRedValue());
					yellowLevel = Integer.parseInt(form.getYellowValue());
				} catch (Exception e) {
				}

				if (form.getRedLabel().length() > 0) {
					redLabel = form.getRedLabel();
				}
				if (form.getYellowLabel().length() > 0) {
					yellowLabel = form.getYellowLabel();
				}
				if (form.getGreenLabel().length() > 0) {
					greenLabel = form.getGreenLabel();
				}
				boolean neverPrompt = form.getResponseOptions().indexOf(
						"NEVERPROMPT") != -1;

				boolean answerOnce = form.getResponseOptions().indexOf(
						"ANSWERONCE") != -1;
				// ANSWERONCE raises both thresholds to 9999 days, so the answer stays green unless
				// it is older than that; NEVERPROMPT makes it green regardless of age.
				if (answerOnce) {
					redLevel = 9999;
					yellowLevel = 9999; // never red or yellow just green
				}

				String responderUserId = lr.getUserId();
				// The answer is dropped when the form hides this question from the user who gave
				// it. The visible list is also stored per form for the ordering pass, and it holds
				// the list for the last responder processed on that form.
				Vector visibleQuestionsList = FormBO
						.getAllApplicableQuestions(responderUserId, projectID,
								form.getLegaFormId(), dCache);
				lfMap.put(form.getLegaFormId(), visibleQuestionsList);

				if (!FormBO.isQuestionVisible(visibleQuestionsList, lr
						.getLegaQuestionId())) { // response to a hidden
					// question
					continue;
				}

				boolean isRed = false;
				boolean isYellow = false;
				boolean isGreen = false;
				boolean isGrey = true;
				long age = 0;
				if (neverPrompt) { // green if never prompt
					isGreen = true;
				} else {
					String respDate = lr.getTimeStamp();
					if (respDate.length() != 0) {
						// Age is the number of days from the date part of the time stamp to today.
						// With yellow 30 and red 60, 20 days is green ("1"), 45 is yellow ("2")
						// and 70 is red ("3"); an empty time stamp leaves the answer grey.
						age = DateDelta.getStaticDayDelta(respDate
								.substring(0, 10), rightNow);
						if (age <= yellowLevel) {
							isGreen = true;
						} else if (age <= redLevel) {
							isYellow = true;
						} else {
							isRed = true;
						}
					}
				}

				if (!sectionHeader) {
					if (isRed) {
						summaryUserResponse.setAge("3");
						summaryUserResponse.setF_Age(redLabel);
					} else if (isYellow) {
						summaryUserResponse.setAge("2");
						summaryUserResponse.setF_Age(yellowLabel);
					} else if (isGreen) {
						summaryUserResponse.setAge("1");
						summaryUserResponse.setF_Age(greenLabel);
					}
				}

			}
			// The same response object is added to the question on every form listed for it, keyed
			// by responder, so each user has one entry per question.
			for (int v = 0; v < allFormIdsVector.size(); v++) {
				SummaryForm summaryForm = summaryFormSet
						.getLocalHashMap().get(
								allFormIdsVector.get(v));
				SummaryQuestionSet summaryQuestionSet = summaryForm
						.getSummaryQuestionSet();
				if (summaryQuestionSet != null) {
					SummaryQuestion summaryQuestion = summaryQuestionSet
							.getLocalHashMap().get(lr.getLegaQuestionId());
					if (summaryQuestion != null) {
						SummaryUserResponseSet surSet = summaryQuestion
								.getSummaryUserResponseSet();
						if (surSet != null) {
							surSet.addSummaryUserResponse(summaryUserResponse
									.getUserId(), summaryUserResponse);
						}
					}
				}
			}

		} // end response processing

		// Process Question Order
		// Question might not belong on this form (for one question
		// summary)
		// First Kill Off Hidden Questions

		Iterator fIter = summaryFormSet.getAllIter();
		// Third pass: each form's questions are put in the form's own question order, keeping only
		// those in the stored visible list when one exists; user responses are sorted by full
		// name, and the question's display value is then reset according to its summary type.
		while (fIter.hasNext()) {
			Vector visibleQuestionList = null;
			SummaryForm summaryForm = (SummaryForm) fIter.next();
			if (summaryForm == null) {
				continue;
			}
			LegaForm lf = adminCube.getLegaFormSet().getLocalHashMap()
					.get(summaryForm.getLegaFormId());
			// Forms missing from the admin set are skipped, except in orphan mode, where the
			// pseudo form takes its question list from the requested id.
			if (!orphanQuestion && (lf == null)) {
				continue;
				// this local form had no visible questions
			}
			List<String> formQuestionIdList = null;
			if (lf == null) {
				formQuestionIdList = CommonFunctions.vectorFromList(questionID);
			} else {
				formQuestionIdList = CommonFunctions.vectorFromList(lf
						.getQuestionList());
				if (applicableQuestionsApply) {
					formQuestionIdList = policyCheck
							.getApplicableQuestions(formQuestionIdList);
				}
				visibleQuestionList = (Vector) lfMap.get(lf.getLegaFormId());
			}
			SummaryQuestionSet summaryQuestionSet = summaryForm
					.getSummaryQuestionSet();
			List<SummaryQuestion> summaryQuestionVector = summaryForm
					.getSummaryQuestionVector();
			for (int qi = 0; qi < formQuestionIdList.size(); qi++) {
				String lqId = formQuestionIdList.get(qi);
				if (userpolicyCheck.canSeeQuestion(lqId)) {
					SummaryQuestion summaryQuestion = summaryQuestionSet
							.getLocalHashMap().get(lqId);
					if (summaryQuestion != null) {
						// Without a stored visible list, every question in the set is added in
						// form order.
						if (visibleQuestionList == null) { // not form
															// specific

							summaryQuestionVector.add(summaryQuestion);
						}
						if (visibleQuestionList != null
								&& visibleQuestionList
										.contains(summaryQuestion
												.getLegaQuestionId())) {
							// form specific and is a pass
							summaryQuestionVector.add(summaryQuestion);
						}
						// sort summary user responses

						SummaryUserResponseSet summaryUserResponseSet = summaryQuestion
								.getSummaryUserResponseSet();
						Vector summaryUserResponseVector = summaryQuestion
								.getSummaryUserResponseVector();
						if (summaryUserResponseSet != null) {
							Vector sortedUserResponses = summaryUserResponseSet
									.sortObjects("FullName", true);
							for (int u = 0; u < sortedUserResponses.size(); u++) {
								SummaryUserResponse summaryUserResponse = summaryUserResponseSet
										.getLocalHashMap().get(
												sortedUserResponses.get(u));
								summaryUserResponseVector
										.add(summaryUserResponse);
							}

							// this info is used to get latest response
							Vector sortedUserResponsesByDate = summaryUserResponseSet
									.sortObjects("TimeStamp", false); // reverse
							SummaryUserResponse summaryUserResponse = new SummaryUserResponse();
							int u = 0;
							if (u < sortedUserResponsesByDate.size()) {

								LegaQuestion lq = lqs
										.getLocalHashMap().get(lqId);
								// Aggregated summary types display the stored summary; the others
								// display the values of the first user response in time-sorted
								// order, replacing what getSummaryQuestion computed.
								if (lq.getLegaSummaryTypeId().equals(
										"000000000001") // sum
										|| lq
												.getLegaSummaryTypeId().equals(
														"000000000002") // average
										|| lq
												.getLegaSummaryTypeId().equals(
														"000000000003") // unique
										// count
										|| lq
												.getLegaSummaryTypeId().equals(
														"000000000005")
										|| lq
												.getLegaSummaryTypeId().equals(
														"000000000006")
										|| lq
												.getLegaSummaryTypeId().equals(
														"000000000007")
										|| lq
												.getLegaSummaryTypeId().equals(
														"000000000008")
								) {

									LegaSummary ls = lss
											.getLocalHashMap().get(
													lq.getLegaQuestionId());
									String s = ls.getSummary();
									List<String> v = new ArrayList<String>();
									v.add(s);
									summaryQuestion.setSummaryValueVector(v);

								} else {
									summaryUserResponse = summaryUserResponseSet
											.getLocalHashMap()
											.get(
													sortedUserResponsesByDate
															.get(u));
									summaryQuestion
											.setSummaryValueVector(summaryUserResponse
													.getResponseValueVector());
								}
							}

							// clear user responses list since it will
							// take up
							// space for all users and we have a list for
							// each user
							summaryQuestion.setSummaryUserResponseSet(null);
						}

					}
				}
			}
			// clear summary question list
			summaryForm.setSummaryQuestionSet(null);
		}

		return summaryFormSet;
	}

	/**
	 * Cuts at the last " [" when the value contains ".gif [" or ".jpg [", so "icon.gif [3]"
	 * becomes "icon.gif"; other values are returned unchanged. The value must not be null.
	 */
	private static String stripBracketsForImageFilenames(String value) {
		// drop the bracketed part that follows an image filename
		if (value.contains(".gif [") || value.contains(".jpg [")) {
			value = value.substring(0, value.lastIndexOf(" ["));
		}
		return value;
	}

	/**
	 * Builds one summary entry per column for a project row, in column order, from the application
	 * cube's single values. The Gantt column is skipped, so the result can be shorter than the
	 * column list. A missing project gives an empty vector.
	 */
	public static Vector getSummaryVector(String userId, String projectId,
			String viewName, Cache singleValueCache, Vector sortedColumns) {
		Vector sumVector = new Vector(32);
		Project proj = ServiceFactory.getInstance().getProjectService()
				.getProject(projectId);
		if (proj == null) {
			return new Vector();
		}

		for (int i = 0; i < sortedColumns.size(); i++) {
			SummaryColumn scol = (SummaryColumn) sortedColumns.get(i);
			if (!scol
					.getLegaQuestionId()
					.equals(
							"COREDATA_GanttView")) {

				String value = appCube.getSingleValue(userId, projectId, scol
						.getLegaQuestionId(), singleValueCache);

				if (value == null) {
					value = "";
				}

				// Image filename values lose their bracketed suffix before they become the
				// summary.
				value = stripBracketsForImageFilenames(value);

				LegaSummary ls = new LegaSummary();
				if (scol
						.getLegaQuestionId()
						.equals(
								"COREDATA_ProfileCurrency")) {
					// The profile currency column shows "3" when any of the user's forms reports
					// age "3"; otherwise it takes the column's own value, and with no forms at all
					// the summary is null.
					ProjectThresholdView ptv = LegaThresholdHelper
							.getProjectThresholdView(userId, proj,
									singleValueCache);
					UserFormExpirySet ufeSet = ptv.getUserFormExpirySet();
					Vector sortedKeys = ufeSet.sortObjects("Name", true);
					String formAge = null;
					for (int j = 0; j < sortedKeys.size(); j++) {
						UserFormExpiry ufe = ufeSet.getLocalHashMap()
								.get(sortedKeys.get(j));
						formAge = ufe.getAge();
						if (ufe.getAge().equals("3")) {
							formAge = "3"; // mark the project red if ANY
							// form is red
							break;
						} else {
							formAge = value;
						}
					}
					ls.setSummary(formAge);
					ls.setLatestResponse(new ArrayList<String>());
					ls.setProjectId(projectId);
					ls
							.setLegaQuestionId(scol
									.getLegaQuestionId());
				} else {
					ls.setSummary(value);
					ls.setLatestResponse(new ArrayList<String>());
					ls.setProjectId(projectId);
					ls
							.setLegaQuestionId(scol
									.getLegaQuestionId());
					// Currency numeric columns are flagged "compute" when the project's value is
					// computed, and get an empty flag otherwise.
					if (scol.getDataType().equals(NUMERIC_TYPE)
							&& scol.getFormatting().equals(
									CURRENCY_FORMAT)) {
						if (CommonFunctions.isProjectInfoComputed(projectId,
								scol.getLegaQuestionId())) {
							ls.setProjectInfoComputed("compute");
						} else {
							ls.setProjectInfoComputed("");
						}
					}
				}
				sumVector.add(ls);
			}
		}
		return sumVector;
	}

	/**
	 * Fetches every column's portfolio value for a filter in one call, passing question ids in
	 * column order and reading the results by the same index, so the returned array must be at
	 * least as long as the column list. Each entry carries the filter id in place of a project id.
	 */
	public static Vector getPortfolioSummaryVector(String userId,
			String filterId, String viewName, Vector sortedColumns) {
		Vector sumVector = new Vector(32);
		LegaViewFilter filter = adminCube.getLegaViewFilter(userId, filterId);
		if (filter == null) {
			return new Vector();
		}

		String[] questionIds = new String[sortedColumns.size()];
		for (int i = 0; i < sortedColumns.size(); i++) {
			SummaryColumn scol = (SummaryColumn) sortedColumns.get(i);
			questionIds[i] = scol.getLegaQuestionId();
		}

		String[] values = appCube.getPortfolioValues(userId, filterId,
				questionIds);

		for (int i = 0; i < sortedColumns.size(); i++) {
			SummaryColumn scol = (SummaryColumn) sortedColumns.get(i);
			LegaSummary ls = new LegaSummary();
			ls.setSummary(values[i]);
			ls.setLatestResponse(new ArrayList<String>());
			ls.setProjectId(filterId);
			ls.setLegaQuestionId(scol.getLegaQuestionId());
			sumVector.add(ls);
		}

		return sumVector;
	}

	/**
	 * Builds one graph point per project in the user's filtered list, pairing a date attribute
	 * with an impact value and noting whether the user subscribes to the project. Both values are
	 * first gathered into maps keyed by project id, then joined while walking the filtered list;
	 * projects without a date are left out, and a missing impact value becomes an empty string. A
	 * blank impact axis returns an empty set.
	 */
	public static BusinessValueGraphViewSet getBusinessValueGraphViewSet(
			String userId, String dateAttr) {
		Cache vCache = new TempoCache();
		List<SubscribedProject> sps = ServiceFactory.getInstance()
				.getProjectService().getSubscribedProjects(userId);
		Set<String> spSet = new HashSet<String>();
		for (final SubscribedProject sp : sps) {
			spSet.add(sp.getProjectId());
		}

		LegaViewFilter vf = adminCube.getLegaViewFilter(userId);

		LegaFilterAxes axes = adminCube.getLegaFilterAxes(userId);
		String impactAxis = axes.getImpactAxis();

		BusinessValueGraphViewSet bvvset = new BusinessValueGraphViewSet();
		if (StringUtil.isBlank(impactAxis)) {
			return bvvset;
		}

		List<ProjectName> filteredSet = appCube.getFilteredProjectNames(userId,
				"ImpactProfileGraphView");
		List<String> projectIds = ProjectUtil.toIdListProjectName(filteredSet);
		Map<String, String> dateProjectCoreMetricMap = new HashMap<String, String>();
		// The request date comes straight from the project names. Any other core-data attribute is
		// looked up by its name after the nine-character "COREDATA_" prefix, so
		// "COREDATA_StartDate" asks for "StartDate". Non-core attributes use each project's single
		// value.
		if (dateAttr.indexOf("COREDATA_") > -1) {
			if ("COREDATA_RequestDate"
					.equals(dateAttr)) {
				for (ProjectName projectName : filteredSet) {
					dateProjectCoreMetricMap.put(projectName.getId(),
							projectName.getRequestDate());
				}
			} else {
				List<ProjectCoreMetric> dateProjectCoreMetrics = ServiceFactory
						.getInstance()
						.getProjectService()
						.findProjectCoreMetrics(
								projectIds,
								dateAttr.startsWith("COREDATA_") ? dateAttr
										.substring(9) : dateAttr);
				for (final ProjectCoreMetric pcm : dateProjectCoreMetrics) {
					dateProjectCoreMetricMap.put(pcm.getProjectId(),
							pcm.getValue());
				}
			}
		} else {
			for (String projectId : projectIds) {
				String singleValue = appCube.getSingleValue(userId, projectId,
						dateAttr, vCache);
				dateProjectCoreMetricMap.put(projectId, singleValue);
			}
		}
		Map<String, String> impactProjectMetricMap = new HashMap<String, String>();
		// A core-data impact axis is read in bulk the same way; otherwise the first twelve
		// characters of the axis are dropped, and the rest names the project metric read for each
		// project in turn.
		if (impactAxis.startsWith("COREDATA_")) {
			List<ProjectCoreMetric> impactProjectMetrics = ServiceFactory
					.getInstance()
					.getProjectService()
					.findProjectCoreMetrics(projectIds,
							impactAxis.substring(9));
			for (final ProjectCoreMetric pm : impactProjectMetrics) {
				impactProjectMetricMap.put(pm.getProjectId(), pm.getValue());
			}
		} else {
			for (final String id : projectIds) {
				ProjectMetric pm = ServiceFactory.getInstance()
						.getProjectMetricService().getProjectMetric(
								new ProjectMetric.PrimaryKey(id, impactAxis
										.substring(12)));
				impactProjectMetricMap.put(id, NumberFormatUtil
						.convertFromBigDecimal(pm.getNumericValue()));
			}
		}
		for (final ProjectName proj : filteredSet) {
			BusinessValueGraphView bvv = new BusinessValueGraphView();
			String dateValue = "";
			dateValue = dateProjectCoreMetricMap.get(proj.getId());
			if (dateValue == null || dateValue.length() == 0
					|| StringUtil.isBlank(dateValue)) {
				continue; // skip projects with no date set
			}
			bvv.setId(proj.getId());
			bvv.setName(proj.getName());
			bvv.setGroup(proj.getGroup());
			bvv.setType(proj.getType());
			bvv.setStatus(proj.getStatus());
			// Subscription is reported as "Yes" or "No" from the set of subscribed project ids
			// built at the start.
			bvv.setSubscribed(spSet.contains(proj.getId()) ? "Yes" : "No");
			bvv.setDateAttr(dateValue);
			String value = impactProjectMetricMap.get(proj.getId());
			if (value == null) {
				value = "";
			}
			bvv.setImpactValue(value);
			bvvset.addBusinessValueGraphView(bvv.getId(), bvv);
		}
		return bvvset;
	}

	/**
	 * Fills the first three slots of detailVector with the raw single value, its formatted text,
	 * and whether the id is numeric, and always returns true. Three placeholders are appended and
	 * then slots 0 to 2 are overwritten, so the vector must be empty on entry for the values to
	 * land in the placeholders.
	 */
	public static boolean loadSingleSummaryDetails(String userId,
			String projectId, String viewName, String id, Vector detailVector,
			Cache singleValueCache) {

		detailVector.add(""); // place holder for summary
		detailVector.add("N/A"); // place holder for formatted (default)
		detailVector.add(Boolean.TRUE); // assume this is a legaquestion

		LegaQuestionSet lqs = adminCube.getLegaQuestionSet();

		String summary = appCube.getSingleValue(userId, projectId, id,
				singleValueCache);

		String F_summary = CommonFunctions.formatSingleValue(userId, summary, id);
		boolean isNumeric = CommonFunctions.isNumeric(id);

		detailVector.set(0, summary);
		detailVector.set(1, F_summary);
		detailVector.set(2, isNumeric ? Boolean.TRUE : Boolean.FALSE);

		return true;
	}

	/**
	 * Returns the configuration unchanged when all three age labels are set. Otherwise it fills
	 * the blank ones from the viewer's "CustomLabels" bundle, setting them on the object
	 * copyStringAttrs returns rather than on dc.
	 */
	public static DataAgeConfig getProfileWithResourceBundleTerms(String userId,
			DataAgeConfig dc) {
		boolean grn = ((dc.getGreenLabel() == null) || "".equals(dc
				.getGreenLabel()));
		boolean yel = ((dc.getYellowLabel() == null) || "".equals(dc
				.getYellowLabel()));
		boolean red = ((dc.getRedLabel() == null) || "".equals(dc
				.getRedLabel()));
		if (!grn && !yel && !red) {
			return dc;
		}
		DataAgeConfig newdc = dc.copyStringAttrs();
		if (grn) {
			newdc.setGreenLabel(CommonFunctions.termFromResourceBundle(userId,
					"CustomLabels",
					"threshold.customlabel.dc.greenlabel"));
		}
		if (yel) {
			newdc.setYellowLabel(CommonFunctions.termFromResourceBundle(
					userId, "CustomLabels",
					"threshold.customlabel.dc.yellowlabel"));
		}
		if (red) {
			newdc.setRedLabel(CommonFunctions.termFromResourceBundle(userId,
					"CustomLabels",
					"threshold.customlabel.dc.redlabel"));
		}
		return newdc;
	}

}
