/*
 * Saves a demand question and first deletes its stored answers when its response type changes in a
 * way those answers cannot survive. Callers set the question and, for an existing question, its
 * previous response type id. execute removes each answer's detail row, then the response rows,
 * then persists the question.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandQuestion;
import com.borland.gemini.demand.data.DemandResponse;
import com.borland.gemini.demand.data.MultipleChoiceResponse;
import com.borland.gemini.demand.data.TextResponse;
import com.borland.gemini.demand.data.UserResponse;
import com.borland.gemini.demand.model.DemandQuestionResponseType;

import java.util.List;

public class SaveDemandQuestionCommand extends BaseCommand {
    private DemandQuestion question;
    /**
     * Response type id the question had before editing; when left null, execute deletes nothing.
     */
    private String origRespTypeId;

    public void setOrigResponseTypeId(String origRespTypeId) {
        this.origRespTypeId = origRespTypeId;
    }
    
    public void setDemandQuestion(DemandQuestion question){
        this.question = question;
    }

    public void execute(){
        // Deletion runs only when the type really changed and is not a kept conversion: boolean,
        // date, numeric or single-line text to text, or single-answer to any multiple choice. For
        // example, boolean to text keeps the answers, while single-line text to multiple choice
        // deletes them.
        if( origRespTypeId != null &&
            !origRespTypeId.equals(question.getResponseTypeId()) &&
                ( !DemandQuestionResponseType.isBoolean(origRespTypeId) || !DemandQuestionResponseType.isText(question) ) &&
                ( !DemandQuestionResponseType.isDate(origRespTypeId)    || !DemandQuestionResponseType.isText(question) ) &&
                ( !DemandQuestionResponseType.isNumeric(origRespTypeId)    || !DemandQuestionResponseType.isText(question) ) &&
                ( !DemandQuestionResponseType.isTextSingleLine(origRespTypeId) || !DemandQuestionResponseType.isText(question) ) &&
                ( !DemandQuestionResponseType.isMultipleChoiceSingleAnswer(origRespTypeId) || !DemandQuestionResponseType.isMultipleChoice(question) ) ) {
            //remove demand responses that are no longer valid
            List<DemandResponse> demandResponses = GeminiDAOFactory.getDemandResponseDAO().findBy("QuestionId", question.getQuestionId());
            // The detail row is found by ResponseId in the text, multiple-choice or user response
            // DAO, picked by the old type; a null lookup, or an old type matching no branch,
            // leaves only the response row.
            for( DemandResponse demandResponse : demandResponses ){
                //delete responses if no longer applicable

                if ( DemandQuestionResponseType.isTextType(origRespTypeId) ) {
                    TextResponse textResponse = GeminiDAOFactory.getTextResponseDAO().findById(demandResponse.getResponseId());
                    if (textResponse != null) GeminiDAOFactory.getTextResponseDAO().delete(textResponse);
                }
                else if (DemandQuestionResponseType.isMultipleChoice(origRespTypeId)){
                    MultipleChoiceResponse multiChoiceResponse = GeminiDAOFactory.getMultipleChoiceResponseDAO().findById(demandResponse.getResponseId());
                    if (multiChoiceResponse != null) GeminiDAOFactory.getMultipleChoiceResponseDAO().delete(multiChoiceResponse);
                }
            	else if (DemandQuestionResponseType.isPeople(origRespTypeId)){
            		UserResponse userResponse;
            		userResponse = GeminiDAOFactory.getUserResponseDAO().findById(demandResponse.getResponseId());
                    if (userResponse != null) GeminiDAOFactory.getUserResponseDAO().delete(userResponse);
            	}
            }
            
            // All response rows for the question go in one call, after their details.
            GeminiDAOFactory.getDemandResponseDAO().delete(demandResponses);
        }

        // Runs on every path, so a save with an unchanged type is only a persist.
        GeminiDAOFactory.getDemandQuestionDAO().makePersistent(question);

    }
}
