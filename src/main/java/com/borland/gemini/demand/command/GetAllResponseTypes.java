/*
 * Loads every demand response type through the DAO when execute runs and exposes that list through
 * getDemandQuestions, which returns null until execute has been called.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandResponseType;

import java.util.List;

public class GetAllResponseTypes extends BaseCommand {
    private List<DemandResponseType> responseTypes;

    public List<DemandResponseType> getDemandQuestions() {
        return responseTypes;
    }

    @Override
    public void execute() {
        responseTypes = GeminiDAOFactory.getDemandResponseTypeDAO().findAll();
    }

}
