/*
 * Loads every demand association type through the association type DAO. execute fills the list and
 * getDemandAssociationType returns it, or null if execute has not run yet.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandAssociationType;

import java.util.List;

/**
 * This command queries the database for all association types.
 *
 */
public class FindAllAssociationTypesCommand extends BaseCommand {
    private List<DemandAssociationType> associationTypeList = null;
    
    public FindAllAssociationTypesCommand() {
    }

    @SuppressWarnings("unchecked")
    public List<DemandAssociationType> getDemandAssociationType() {
        return associationTypeList;
    }
    
    @SuppressWarnings("unchecked")
    public void execute() {
        // Each run replaces the previous list with a fresh findAll result.
        associationTypeList = 
                GeminiDAOFactory.getDemandAssociationTypeDAO().findAll();
    }
}
