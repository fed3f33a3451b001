/*
 * Retrieves a map of question counts from the form DAO's getAllQuestionsCount and returns it
 * through getQuestionsCount once execute has run.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.model.FormQuestionsCount;

import java.util.Map;

public class FindAllQuestionsCountCommand extends BaseCommand {
    /**
     * Keys and FormQuestionsCount values are exactly as the DAO returns them; the map is null
     * before execute.
     */
    private Map<String, FormQuestionsCount> questionsCountMap = null;
    
    public FindAllQuestionsCountCommand() {
    }

    @SuppressWarnings("unchecked")
    public Map<String, FormQuestionsCount> getQuestionsCount() {
        return questionsCountMap;
    }
    
    @SuppressWarnings("unchecked")
    public void execute() {
        questionsCountMap = GeminiDAOFactory.getDemandFormDAO().getAllQuestionsCount();
    }
}
