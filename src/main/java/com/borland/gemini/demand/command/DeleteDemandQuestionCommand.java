/*
 * Deletes a demand question only when no form still uses it. execute counts the form-question
 * links for the id set by setDemandQuestionId and throws a localized
 * DeleteDemandQuestionTypeException if any exist. Otherwise it removes the question's responses
 * and then the question itself.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandQuestion;
import com.melvario.platform.exception.DeleteDemandQuestionTypeException;
import com.melvario.util.CommonFunctions;

/**
 * This command object will delete a question
 *
 */
public class DeleteDemandQuestionCommand extends BaseCommand {
    private String questionId;

    /**
     * Assigns the questionId
     */
    public void setDemandQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void execute() {
        DemandQuestion question =
            GeminiDAOFactory.getDemandQuestionDAO().findById(questionId);

        long numberOfDemandForms =
            GeminiDAOFactory.getDemandFormQuestionDAO().
                getDemandFormQuestionCountBy(questionId);

        // A single form link is enough to refuse the delete; the message text comes from the
        // Demand resource bundle.
        if (numberOfDemandForms > 0) {
                throw new DeleteDemandQuestionTypeException(CommonFunctions.displayTermFromResourceBundle("Demand", "demandquestions.delete_errormsg"));
        }else{
            // Text, multiple-choice and user responses and the demand response rows for this
            // question are cleared before the question row is deleted.
            GeminiDAOFactory.getTextResponseDAO().deleteByQuestionId(questionId);
            GeminiDAOFactory.getMultipleChoiceResponseDAO().deleteByQuestionId(questionId);
            GeminiDAOFactory.getUserResponseDAO().deleteByQuestionId(questionId);
            GeminiDAOFactory.getDemandResponseDAO().deleteByQuestionId(questionId);
            GeminiDAOFactory.getDemandQuestionDAO().delete(question);
        }
    }
}
