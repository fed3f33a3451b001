/*
 * Deletes every form summary that belongs to one form. execute looks the summaries up by the id
 * passed to setDemandFormId and hands the whole list to the summary DAO in a single delete call.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandFormSummary;

import java.util.List;

/**
 * This class will delete the form summaries
 * of the given form
 *
 */
public class DeleteDemandFormSummaryCommand extends BaseCommand {
    /**
     * Form whose summaries are removed.
     */
    private String formId;

    public void setDemandFormId(String formId) {
        this.formId = formId;
    }

    @SuppressWarnings("unchecked")
    public void execute() {
        List<DemandFormSummary> demandFormSummaryList =
            GeminiDAOFactory.getDemandFormSummaryDAO().findByFormId(formId);
        GeminiDAOFactory.getDemandFormSummaryDAO().delete(demandFormSummaryList);
    }
}
