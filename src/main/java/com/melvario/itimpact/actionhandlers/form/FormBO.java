package com.melvario.itimpact.actionhandlers.form;

import com.melvario.itimpact.actiondata.KeyValuePair;
import com.melvario.itimpact.actiondata.QuestionDependencyInfo;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.ValueManager;
import com.melvario.itimpact.data.LegaForm;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaResponse;
import com.melvario.itimpact.data.LegaResponseSet;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Business logic for evaluating which form questions are visible, based on
 * the applicable questions and the question dependency rules of a form.
 */
public class FormBO {

	/**
	 * Loggers and managers are fetched once, when the class loads, and shared by every call.
	 */
	private static Logger logger = LoggerFactory.getLogger("com.melvario.itimpact.actionhandlers.form.FormBO");
	private final static ITimpactAdminManager adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	private final static ValueManager valueManager = SystemManager.getApplicationManager().getValueManager();
	private final static ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
	private static final int QUESTION_ID_SIZE = 12;
	/**
	 * Returns the question ids of the given form that are visible for the user
	 * and project, after evaluating the applicable questions and the dependency
	 * rules of these questions. The result is kept in the given cache.
	 * 
	 * @param currentUserId	The logged in manager user name.
	 * @return A list of Question ids that are already filtered given the dependency rules and applicable questionss.
	 */
	public static Vector getAllApplicableQuestions(String currentUserId, String projectId, String formId, Cache dCache) {
		
		// Results are cached per user, project and form, so responses changed after the first call
		// are not reflected until the cache entry goes away.
		String cacheKey = "allApplicableQuestions." + currentUserId + "." + projectId + "." +formId;
		
		if (dCache.get(cacheKey) != null) {
			return (Vector)dCache.get(cacheKey);
		}
	
		LegaForm lmf = adminManager.getLegaForm(formId);

		PolicyCheck policyCheck = PolicyCheckFactory.create(currentUserId);
		policyCheck.initialize(currentUserId);
		
		String strQuestionDependencyList = lmf.getQuestionDependencyList();
		List<String> questionDepGroups = CommonFunctions.parseList(strQuestionDependencyList, '|', true);
		Vector qDependsOnList = new Vector();
		HashMap qDependOnMap = new HashMap();
		for (int i=0; i < questionDepGroups.size(); i++) {
			String strQuestDepList = questionDepGroups.get(i);
			// Only entries longer than two question ids are treated as dependency rules; shorter
			// entries are ignored.
			if (questionHasDependecies(strQuestDepList)){
				QuestionDependencyInfo info = new QuestionDependencyInfo(strQuestDepList);
				String qId = info.getQuestionId();
				String qDepId = info.getDependentQuestionId();
				String respList = info.getDependentQuestionValues();
				qDependsOnList.add(qId);
				// If a question has more than one rule, the later one replaces the earlier one in
				// the map.
				qDependOnMap.put(qId, new KeyValuePair(qDepId, respList));
			}
		}
	
		Vector visibleQuestionIdList = new Vector();
		List qList = CommonFunctions.vectorFromList(lmf.getQuestionList());
		qList = policyCheck.getApplicableQuestions(qList);
		for (int i=0; i < qList.size(); i++) {
			String qId = (String)qList.get(i);
			
			// A question with no dependency rule is always visible once it passes the policy
			// check.
			if (qDependsOnList.indexOf(qId) != -1){
				KeyValuePair kvp = (KeyValuePair)qDependOnMap.get(qId);
				String qDepId = kvp.getKey();
				String qDepValues = kvp.getValue();
				
				List<String> actualResponseValues = getSelectedResponseValues(currentUserId, projectId, qDepId);
				
				// If the controlling question has no selected values, the dependent question stays
				// hidden.
				for (int n = 0; n < actualResponseValues.size(); n++) {
					String value = actualResponseValues.get(n);
					// An empty response matches only an empty value list. A non-empty response
					// matches by substring search, so a value contained inside another listed
					// value also counts as a match.
					if ((value.length() == 0) && (qDepValues.length() == 0)) {
						visibleQuestionIdList.add(qId);
						break;
					} else if ((value.length() > 0) && qDepValues.indexOf(value) != -1) { 
						visibleQuestionIdList.add(qId);
						break;
					}
				}
			} else {
				visibleQuestionIdList.add(qId);
			}
		}
		
		dCache.put(cacheKey, visibleQuestionIdList);
		
		return visibleQuestionIdList;
	}
	
	/**
	 * Returns the selected response values of a question, used to decide
	 * whether the questions depending on it are visible.
	 * 
	 * @param userId
	 * @param projectId
	 * @param qId
	 * @return the selected values, empty if the question or its response is missing
	 */
	public static List<String> getSelectedResponseValues(String userId, String projectId, String qId) {
	    String value = "";
	    Vector selectedResponseValues = new Vector();
	    LegaResponseSet lrs = projectManager.getLegaResponseSet(projectId);
	    LegaQuestion lq = adminManager.getLegaQuestion(qId);
	    
	    if (lq == null) { // catch error case here
	        return selectedResponseValues;
	    }
	    // If the question is a time statement response 
	    if (lq.getLegaSummaryTypeId().equals("000000000004")) {
	    	// Take the first response for this question in time sorted order
	        Vector timeSortedKeys = lrs.sortObjects("TimeStamp",false);		        
	        for (int kk=0; kk<timeSortedKeys.size(); kk++){
	            LegaResponse lrp = lrs.getLocalHashMap().get(timeSortedKeys.elementAt(kk));
	            if (lrp.getLegaQuestionId().compareTo(qId)==0){
	                value = lrp.getResponse();
	                break;
	            }
	        }
	    } else {
	        // Other responses are looked up under the question id joined directly to the user id.
	        LegaResponse lr = lrs.get(qId + userId);     
	        if (lr == null) {
	            return selectedResponseValues;
	        }
	        value = lr.getResponse();
	    }
	    
	    return CommonFunctions.vectorFromList(value);
		
	}
	
	public static boolean questionHasDependecies(String qDepInfo) {
		// QUESTION_ID_SIZE is 12, so an entry needs more than 25 characters, two ids and both
		// separators, to count as having a dependency.
		return  (qDepInfo.length() > (2 * QUESTION_ID_SIZE + 1));
	}

	/**
	 * Centralized routine to check for presence of the QuestionId in
	 * the list of visible question ids.
	 * 
	 * @param visibleQuestions
	 * @param questionId
	 * @return true if the question id is in the list
	 */
	public static boolean isQuestionVisible(Vector visibleQuestions, String questionId) {
		return (visibleQuestions.indexOf(questionId) != -1);
	}
}
