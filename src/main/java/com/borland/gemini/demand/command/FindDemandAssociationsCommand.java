package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandAssociation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class <{FindDemandAssociationsCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindDemandAssociationsCommand extends BaseCommand {

		private String demandId;
    /**
     * Keyed by association type id, so each type keeps only one association for this demand.
     */
    private Map<String, DemandAssociation> associations;

    public FindDemandAssociationsCommand(){}

    public void setDemandId(String demandId){
        this.demandId = demandId;
    }

    @Override
    public void execute(){
        // The loop below reads this list without a null check, so the DAO must return a list.
        List<DemandAssociation> associationList = GeminiDAOFactory.getDemandAssociationDAO().findByDemandId(demandId);

        // Rebuilt on every execute so that stale entries from an earlier demand are not kept.
        associations = new HashMap<String, DemandAssociation>();
        for(DemandAssociation da: associationList) {
            // When two associations share a type id, the last one in the list wins.
            associations.put(da.getAssociationTypeId(), da);
        }
    }

    public Map<String, DemandAssociation> getDemandAssociations(){
        return associations;
    }

}
