package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.common.util.DateCalculationUtil;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.form.Form;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.question.Question;
import com.borland.bms.ppm.question.QuestionResponse;
import com.melvario.util.TempoContext;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Rates how current a project's profile answers are: grey with nothing answered and nothing
 * outstanding, green, yellow, or red as soon as one answer is too old or a visible question is
 * unanswered.
 */
public class ProfileCurrencyProjectMetricImpl extends BaseProjectMetricImpl {

	private static final String GREEN = "1";
	private static final String YELLOW = "2";
	private static final String RED = "3";
	private static final String GREY = "0";
	
	public CoreData.CORE_DATA_TYPE getCoreDataType() {
		return CoreData.CORE_DATA_TYPE.PROFILE_CURRENCY;
	}

	public boolean isNumeric() {
		return false;
	}
	
	public String getEstimateValue(Project project) {
		
		DataAgeConfig dataAgeConfig = ServiceFactory.getInstance().getSystemSettingsService().getDataAgeConfig();
		// If the system thresholds fail to parse, they stay at 0, so any answer older than today
		// is red.
		int redLevel = 0;
		int yellowLevel = 0;
		try {
			redLevel = Integer.parseInt(dataAgeConfig.getRedValue());
			yellowLevel = Integer.parseInt(dataAgeConfig.getYellowValue());
		}
		catch (Exception e) {
			//catch the case of an inlavid redValue/yellowValue set
		}
		
		String currency = GREY;
		long age = 0;
		
		// Get all of the current forms.
		Collection<com.borland.bms.ppm.form.Form> forms = ServiceFactory.getInstance().getFormService().getApplicableForms(project.getId(), TempoContext.getUserId());

		// Map the forms so that they can be easily referenced.
		Map<String, Form> formsMap = new HashMap<String, Form>();
		for (Form form : forms) {
			formsMap.put(form.getFormId(), form);
		}
		
		// Get all of the current question ids.
		Set<String> activeQuestionIds = new HashSet<String>();

		// Map the question ids to their parent so that they can be easily referenced.
		Map<String, String> parentFormIds = new HashMap<String, String>();
		for (Form form : forms) {
			for (Question question : form.getQuestions()) {
				activeQuestionIds.add(question.getQuestionId());
				parentFormIds.put(question.getQuestionId(), form.getFormId());
			}
		}
		
		// Get the current date.
		Date today = Calendar.getInstance().getTime();	
		
		// Get all of the question responses.
		Collection<QuestionResponse> questionResponses = ServiceFactory.getInstance().getQuestionService().getProjectResponses(project.getId());
		for (QuestionResponse questionResponse : questionResponses) {

			try {
				// Thresholds are reset from the system settings for each response so that values
				// from one form's override do not carry into the next response.
				redLevel = Integer.parseInt(dataAgeConfig.getRedValue());
				yellowLevel = Integer.parseInt(dataAgeConfig.getYellowValue());
			}
			catch (Exception e) {
				//catch the case of an inlavid redValue/yellowValue set
			}
			
			// Skip the question response if the question it no longer available.
			if (!activeQuestionIds.contains(questionResponse.getQuestionId())) {
				// Responses to questions not on any applicable form, or already counted, are
				// ignored; removing the id below stops a duplicate response being rated twice.
				continue;
			}

			// Remove the question id from the list of active questions.
			activeQuestionIds.remove(questionResponse.getQuestionId());

			// Get the question's parent form.
			String parentFormId = parentFormIds.get(questionResponse.getQuestionId());
			Form form = formsMap.get(parentFormId);
			
			// Get all of the active questions.
			Collection<Question> visibleQuestions = ServiceFactory.getInstance().getFormService().getApplicableQuestions(project.getId(), form.getFormId());

			// Map the visible question ids.
			Set<String> visibleQuestionIds = new HashSet<String>();
			for (Question visibleQuestion : visibleQuestions) {
				visibleQuestionIds.add(visibleQuestion.getQuestionId());
			}
			
			// Build a list of the question ids that are no longer visible.
			Set<String> removedIds = new HashSet<String>();
			// Active ids still left in the set after this are questions that are visible but have
			// no answer so far.
			for (String questionId : activeQuestionIds) {
				if (parentFormId.equals(parentFormIds.get(questionId)) && !visibleQuestionIds.contains(questionId)) {
					removedIds.add(questionId);
				}
			}
			
			// Remove the hidden active question ids.
			activeQuestionIds.removeAll(removedIds);
			
			// Determine if the question is supposed to be re-prompted.
			boolean neverPrompt = false;
			if (form != null) 
			{
				neverPrompt = form.getResponseOptions().indexOf("NEVERPROMPT") != -1;

				try {
					redLevel = Integer.parseInt(form.getRedValue());
					yellowLevel = Integer.parseInt(form.getYellowValue());
				}
				catch (Exception e) {
					//catch the case of an inlavid redValue/yellowValue set
				}
				
				if (form.getResponseOptions().indexOf("ANSWERONCE") != -1)
				{
					// Answer-once forms never turn yellow or red unless the answer is more than
					// 9999 days old.
					redLevel = 9999;
					yellowLevel = 9999;
				}
			}

			age = -1;
			// A response with an empty timestamp is skipped and leaves the rating unchanged.
			if (questionResponse.getTimeStamp().length() == 0) {
				continue;
			}
			
			// Only the first ten characters are parsed as the date, so time of day is ignored. For
			// example, with yellow 30 and red 60, an age of 45 days gives yellow.
			age = DateCalculationUtil.getStaticDayDelta(DateFormatUtil.parseDate(questionResponse.getTimeStamp().substring(0,10)), today);
			if (neverPrompt || age <= yellowLevel) {
				currency = GREEN;
			}
			else if (age > redLevel) {
				// The first red response ends the evaluation; for green and yellow the last
				// response processed decides the value.
				return RED;
			} else {
				currency = YELLOW;
			}
		}
		
		int activeQuestionIdsCount = activeQuestionIds.size();
		for (Form form : forms) {
			for (Question question : form.getQuestions()) {
				boolean sectionHeader = false;
				if (question.getResponseTypeId().equals("100000000001")) {
					sectionHeader = true;
				}
				
				String parentFormId = parentFormIds.get(question.getQuestionId());
				Form parentForm = formsMap.get(parentFormId);
				if (parentForm == null)
				{
					continue;
				}
				boolean neverPrompt = parentForm.getResponseOptions().indexOf("NEVERPROMPT") != -1;
				// Section headers and questions on never-prompt forms cannot be answered, so they
				// are not counted as outstanding.
				if (neverPrompt || sectionHeader) {
					// Remove the active question id since the question has not been answered yet.
					if (activeQuestionIds.contains(question.getQuestionId())) {
						activeQuestionIdsCount--;
					}
				}
			}
		}
		
		// Any remaining unanswered visible question makes the whole profile red, whatever the
		// answer ages are.
		if (activeQuestionIdsCount > 0) {
			return RED;
		}

		return currency;
	}
}
