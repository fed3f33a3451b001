/*
 * Recalculates the per-form summary totals for one demand. It reads the demand's summary rows,
 * sums their numeric values for each demand and form pair, and persists one DemandFormSummary per
 * group. Groups are runs of consecutive rows with the same demand and form ids. A group's total is
 * written when the next row starts a different pair, and the last group is written after the loop.
 * setDemand must be called before execute, because getDemandId reads from that field.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.demand.data.Demand;
import com.borland.gemini.demand.data.DemandFormSummary;
import com.borland.gemini.demand.model.QuestionResponse;

import java.util.List;

public class RecomputeDemandFormSummaryCommand extends BaseCommand {
    /**
     * Running total for one group. A value that does not parse as a double adds nothing instead of
     * failing the recompute.
     */
    private class Sum {
        double total = 0;

        Sum() {
        }

        void add(String s) {
            try {
                total += Double.valueOf(s).doubleValue();

            } catch (Exception e) {

            }
        }
    }

    private Demand demand = null;
    private List<QuestionResponse> responses = null;
    private String userId = null;

    public String getDemandId() {
        return demand.getDemandId();
    }

    public void setDemand(Demand demand) {
        this.demand = demand;
    }

    public List<QuestionResponse> getResponses() {
        return this.responses;
    }

    public void setResponses(List<QuestionResponse> responses) {
        this.responses = responses;
    }

    @Override
    public void execute() {
        Sum formSum = new Sum();

        List<DemandFormSummary> dfsList = GeminiServiceFactory.getInstance().
                getDemandFormService().findSummaryValueByDemandId(getDemandId());

        String value = null;
        // The empty string means no row has been seen yet. Nothing is persisted until a row has
        // been seen, so an empty result list writes no summary.
        String prevTextResponseFormId = "";
        String prevDemandId = "";
        for (DemandFormSummary dfs : dfsList) {
            // Example: rows (D1,F1,2), (D1,F1,3), (D1,F2,4) write D1/F1 = 5.0 when the third row
            // is reached, then D1/F2 = 4.0 after the loop.
            if (!"".equals(prevTextResponseFormId)
                    && (!prevDemandId.equals(dfs.getDemandId()) || !prevTextResponseFormId.equals(dfs.getFormId()))) {
                DemandFormSummary demandFormSummary = new DemandFormSummary();
                demandFormSummary.setDemandId(prevDemandId);
                demandFormSummary.setFormId(prevTextResponseFormId);
                demandFormSummary.setValue(formSum.total);

                GeminiDAOFactory.getDemandFormSummaryDAO().makePersistent(demandFormSummary);

                // A fresh Sum starts the next group, so totals never carry over between forms.
                formSum = new Sum();
            }
            if (dfs.getValue() != null) {
                value = dfs.getValue().toString();
                // Trace: x,3.5yz keeps 3.5. A comma at index 0 alone does not trigger the
                // trimming.
                if (value.lastIndexOf(",") > 0)
                    value = value.substring(value.indexOf(",") + 1, value.length() - 2);
                //comma-separated values (multiple choice): keep the text after the first comma,
                //dropping the last two characters, before adding it to the sum
                formSum.add(value);
            }
            prevTextResponseFormId = dfs.getFormId();
            prevDemandId = dfs.getDemandId();
        }
        if (!"".equals(prevDemandId) && !"".equals(prevTextResponseFormId)) {
            DemandFormSummary demandFormSummary = new DemandFormSummary();
            demandFormSummary.setDemandId(prevDemandId);
            demandFormSummary.setFormId(prevTextResponseFormId);
            demandFormSummary.setValue(formSum.total);
            GeminiDAOFactory.getDemandFormSummaryDAO().makePersistent(demandFormSummary);
        }


    }


}
