/*
 * Fetches every demand question through the question DAO's findAll and keeps the list for
 * getDemandQuestions, which returns null until execute has run.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandQuestion;

import java.util.List;

/**
 * This command object will query the database for all demand questions.
 *
 */
public class FindAllDemandQuestionsCommand extends BaseCommand {
    /**
     * Set only by execute, each run overwriting the previous result.
     */
    private List<DemandQuestion> questions;

    public FindAllDemandQuestionsCommand() {
    }

    @SuppressWarnings("unchecked")
    public List<DemandQuestion> getDemandQuestions() {
        return questions;
    }

    public void execute() {
        questions = GeminiDAOFactory.getDemandQuestionDAO().findAll();        
    }
}
