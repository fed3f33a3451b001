/*
 * Deletes one demand together with the rows that refer to it. execute loads the demand by the id
 * given to setDemandDemand, deletes that id's rows from each dependent table, and deletes the
 * demand itself last.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.Demand;

/**
 * This command object will delete a demand
 *
 */
public class DeleteDemandCommand extends BaseCommand {
    /**
     * Id of the demand to delete; it must be set through setDemandDemand before execute runs.
     */
    private String demandId;

    /**
     * Assigns the demand id
     */
    public void setDemandDemand(String demandId) {
        this.demandId = demandId;
    }

    public void execute() {
        // The entity is fetched before any dependent rows are removed, so the final delete still
        // has the object to work on.
        Demand demand =
            GeminiDAOFactory.getDemandDAO().findById(demandId);
        GeminiDAOFactory.getTextResponseDAO().deleteByDemandId(demandId);
        GeminiDAOFactory.getUserResponseDAO().deleteByDemandId(demandId);
        GeminiDAOFactory.getDocumentResponseDAO().deleteByDemandId(demandId);
        GeminiDAOFactory.getMultipleChoiceResponseDAO().deleteByDemandId(demandId);
        GeminiDAOFactory.getDemandResponseDAO().deleteByDemandId(demandId);
        GeminiDAOFactory.getDemandArtifactRequirementDAO().deleteByDemandId(demandId);
        GeminiDAOFactory.getDemandArtifactDAO().deleteByDemandId(demandId);
        GeminiDAOFactory.getDemandCommentDAO().deleteByDemandId(demandId);
        GeminiDAOFactory.getDemandFormSummaryDAO().deleteByDemandId(demandId);
        GeminiDAOFactory.getDemandAssociationDAO().deleteByDemandId(demandId);
        // Relationships are removed whether this demand is their source or their target.
        GeminiDAOFactory.getDemandRelationshipDAO().deleteBySourceId(demandId);
        // Here the id is matched against the TargetId property rather than the source id.
        GeminiDAOFactory.getDemandRelationshipDAO().deleteBy("TargetId", demandId);
        // Runs only after every dependent delete above has finished for this id.
        GeminiDAOFactory.getDemandDAO().delete(demand);
    }
}
