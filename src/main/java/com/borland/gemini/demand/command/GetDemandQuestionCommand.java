/*
 * Looks up one demand question by id. Callers set the id with setDemandQuestionId, call execute,
 * then read the question from getDemandQuestion, which returns null until execute has run.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandQuestion;

public class GetDemandQuestionCommand extends BaseCommand {
    private DemandQuestion question;
    private String questionId;

    public void setDemandQuestionId(String id) {
        questionId = id;
    }

    public DemandQuestion getDemandQuestion() {
        return question;
    }

    @Override
    public void execute() {
        question = GeminiDAOFactory
                .getDemandQuestionDAO().findById(questionId);
    }
}
