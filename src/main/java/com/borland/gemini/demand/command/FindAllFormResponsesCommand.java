package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DocumentResponse;
import com.borland.gemini.demand.data.MultipleChoiceResponse;
import com.borland.gemini.demand.data.TextResponse;
import com.borland.gemini.demand.data.UserResponse;

import java.util.List;

/**
 * This class will load the question response information
 * for a particular type. The return will be a String value.
 * The multiple choice question type will have a , delimited field
 * representing the property ids selected by the user.
 *
 */
public class FindAllFormResponsesCommand extends BaseCommand {
    
    /**
     * The same id is used as the key in each response table in turn.
     */
    private String responseId;
    /**
     * The value starts empty so that the first multiple choice entry is written without a leading
     * comma.
     */
    private String response = "";

    public FindAllFormResponsesCommand() {
    }

    public void setResponseTypeId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponses() {
        return response;
    }

    @SuppressWarnings("unchecked")
    public void execute() {
        // The lookup order is text, then user, then multiple choice, then document; the first
        // match decides the result.
        TextResponse textResponse = GeminiDAOFactory.getTextResponseDAO().findById(responseId);
        if(textResponse != null) {
            response = textResponse.getText();
        }
        else {
            UserResponse userResponse = GeminiDAOFactory.getUserResponseDAO().findById(responseId);
            if (userResponse != null) {
                response = userResponse.getUserId();
            }
            else {
                List<MultipleChoiceResponse> multiChoiceResponse = GeminiDAOFactory.getMultipleChoiceResponseDAO().findBy("ResponseId", responseId);
                // The document branch runs when findBy returns null or an empty list.
                if (multiChoiceResponse != null && !multiChoiceResponse.isEmpty()) {
                    for(MultipleChoiceResponse multiResponse : multiChoiceResponse) {
                        // For selected property ids p1 and p2, the result becomes "p1,p2".
                        if (response.length() > 0) {
                            response += ",";
                        }
                        response += multiResponse.getQuestionPropertyId();
                    }
                }
                else {
                    DocumentResponse documentResponse = GeminiDAOFactory.getDocumentResponseDAO().findById(responseId);
                    // With no document response either, the response stays empty.
                    if (documentResponse != null) {
                        response = documentResponse.getDocumentId();
                    }
                }
            }
        }
    }
}
