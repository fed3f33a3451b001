/*
 * Saves one demand association type through its DAO. The type must be set with
 * setDemandAssociationType before execute, which hands the field to makePersistent unchanged.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandAssociationType;

public class SaveDemandAssociationTypeCommand extends BaseCommand {

    private DemandAssociationType demandAssociationType;

    public void setDemandAssociationType(DemandAssociationType associationRequestType) {
        this.demandAssociationType = associationRequestType;
    }

    @Override
    public void execute() {
        GeminiDAOFactory.getDemandAssociationTypeDAO().makePersistent(demandAssociationType);
    }

}
