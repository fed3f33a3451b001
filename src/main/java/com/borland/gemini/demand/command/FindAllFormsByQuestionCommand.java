/*
 * Finds the form-question link rows whose QuestionId equals the id given to setQuestionId.
 * getDemandForms returns those link rows, not DemandForm objects.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandFormQuestion;

import java.util.List;

/**
 * This class returns associated list of forms with the given
 * question-id.
 * 
 */
public class FindAllFormsByQuestionCommand extends BaseCommand {

	private List<DemandFormQuestion> formList = null;
	private String questionId = null;

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public List<DemandFormQuestion> getDemandForms() {
		return formList;
	}

	@SuppressWarnings("unchecked")
	public void execute() {
        // Rows are filtered by the property name "QuestionId"; a null id is passed straight to
        // findBy.
        formList = GeminiDAOFactory.getDemandFormQuestionDAO().findBy("QuestionId", questionId);
	}
}
