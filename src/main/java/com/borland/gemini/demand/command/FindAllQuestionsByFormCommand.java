/*
 * Loads one form by the id set through setFormId and exposes its question set through
 * getDemandQuestions.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandForm;
import com.borland.gemini.demand.data.DemandQuestion;

import java.util.Set;

/**
 * This class returns associated list of questions with the given
 * form.
 * 
 */
public class FindAllQuestionsByFormCommand extends BaseCommand {
    
    /**
     * Holds the form's own question set as returned by getQuestions; null until execute runs.
     */
    private Set<DemandQuestion> questionList = null;
    private String formId = null;
    
    public FindAllQuestionsByFormCommand() {
    }
    
    public void setFormId(String formId) {
        this.formId = formId;
    }

    @SuppressWarnings("unchecked")
    public Set<DemandQuestion> getDemandQuestions() {
        return questionList;
    }
    
    @SuppressWarnings("unchecked")
    public void execute() {
        // formId must name an existing form, because the result of findById is used directly.
        DemandForm demandForm = GeminiDAOFactory.getDemandFormDAO().findById(formId);
        questionList = demandForm.getQuestions();
        
        for(DemandQuestion question : demandForm.getQuestions()) {
            
        }
    }
}
