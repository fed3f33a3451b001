/*
 * Implements the association type operations on top of BaseService. Each method builds one fresh
 * command, sets the id or entity on it and runs it through executeCommand. For lookups, it then
 * returns what the command holds. The class has no fields, so calls share no state here.
 */
package com.borland.gemini.demand.service.impl;

import com.borland.gemini.common.service.BaseService;
import com.borland.gemini.demand.command.DeleteDemandAssociationTypeCommand;
import com.borland.gemini.demand.command.FindAllAssociationTypesCommand;
import com.borland.gemini.demand.command.FindAssociationTypeCommand;
import com.borland.gemini.demand.command.SaveDemandAssociationTypeCommand;
import com.borland.gemini.demand.data.DemandAssociationType;
import com.borland.gemini.demand.service.DemandAssociationTypeService;

import java.util.List;

public class DemandAssociationTypeServiceImpl extends BaseService implements DemandAssociationTypeService {

  public List<DemandAssociationType> findAllAssociationTypes() {
    FindAllAssociationTypesCommand c = new FindAllAssociationTypesCommand();
    // FindAll takes no input; its list is read back through getDemandAssociationType.
    executeCommand(c);
    return c.getDemandAssociationType();
  }

  public void saveAssociationType(DemandAssociationType demandAssociationType) {
    SaveDemandAssociationTypeCommand c = new SaveDemandAssociationTypeCommand();
    c.setDemandAssociationType(demandAssociationType);
    executeCommand(c);
  }

  public void deleteAssociationType(String associationTypeId) {
    DeleteDemandAssociationTypeCommand c = new DeleteDemandAssociationTypeCommand();
    // Delete and find pass the plain id string to setDemandAssociationType, the same setter name
    // the save command uses for a whole entity.
    c.setDemandAssociationType(associationTypeId);
    executeCommand(c);
  }

  public DemandAssociationType findAssociationTypeById(String associationTypeId) {
    FindAssociationTypeCommand c = new FindAssociationTypeCommand();
    c.setDemandAssociationType(associationTypeId);
    executeCommand(c);
    return c.getDemandAssociationType();
  }
}
