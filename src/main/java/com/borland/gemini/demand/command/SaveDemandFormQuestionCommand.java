/*
 * Persists one demand form question. Set it with setDemandFormQuestion, then execute hands the
 * field to the DAO's makePersistent. The command keeps no other state and returns nothing.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandFormQuestion;

public class SaveDemandFormQuestionCommand extends BaseCommand {
    private DemandFormQuestion demandFormQuestion;

    public void setDemandFormQuestion(DemandFormQuestion demandFormQuestion) {
        this.demandFormQuestion = demandFormQuestion;
    }

    @Override
    public void execute() {
        GeminiDAOFactory.getDemandFormQuestionDAO().makePersistent(demandFormQuestion);
    }
}
