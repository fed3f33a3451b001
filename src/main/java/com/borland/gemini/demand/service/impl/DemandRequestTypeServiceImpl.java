/*
 * Implements request type list, save, delete and lookup by building one fresh command per call,
 * setting its input and running it with the inherited executeCommand. For queries it then returns
 * the command's result. The class has no fields, so nothing carries over between calls.
 */
package com.borland.gemini.demand.service.impl;

import com.borland.gemini.common.service.BaseService;
import com.borland.gemini.demand.command.DeleteDemandRequestTypeCommand;
import com.borland.gemini.demand.command.FindAllRequestTypesCommand;
import com.borland.gemini.demand.command.FindRequestTypeCommand;
import com.borland.gemini.demand.command.SaveDemandRequestTypeCommand;
import com.borland.gemini.demand.data.DemandRequestType;
import com.borland.gemini.demand.service.DemandRequestTypeService;

import java.util.List;

public class DemandRequestTypeServiceImpl extends BaseService implements DemandRequestTypeService {

  public List<DemandRequestType> findAllRequestTypes() {
    FindAllRequestTypesCommand c = new FindAllRequestTypesCommand();
    executeCommand(c);
    return c.getDemandRequestType();
  }

  public void saveRequestType(DemandRequestType demandRequestType) {
    SaveDemandRequestTypeCommand c = new SaveDemandRequestTypeCommand();
    c.setDemandRequestType(demandRequestType);
    executeCommand(c);
  }

  public void deleteRequestType(String requestTypeId) {
    DeleteDemandRequestTypeCommand c = new DeleteDemandRequestTypeCommand();
    // Delete and find hand the id string to setDemandRequestType, the same setter name the save
    // command uses for a whole entity.
    c.setDemandRequestType(requestTypeId);
    executeCommand(c);
  }

  public DemandRequestType findRequestTypeById(String requestTypeId) {
    FindRequestTypeCommand c = new FindRequestTypeCommand();
    c.setDemandRequestType(requestTypeId);
    executeCommand(c);
    return c.getDemandRequestType();
  }
}
