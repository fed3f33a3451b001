/*
 * Implements relationship lookup by setting the source id on a FindDemandRelationshipBySrcCommand
 * and running it through the inherited executeCommand. It returns the single relationship the
 * command holds afterwards.
 */
package com.borland.gemini.demand.service.impl;

import com.borland.gemini.common.service.BaseService;
import com.borland.gemini.demand.command.FindDemandRelationshipBySrcCommand;
import com.borland.gemini.demand.data.DemandRelationship;
import com.borland.gemini.demand.service.DemandRelationshipService;

public class DemandRelationshipServiceImpl extends BaseService implements DemandRelationshipService {

  public DemandRelationship findDemandRelationshipBySource(String sourceId) {
    FindDemandRelationshipBySrcCommand c = new FindDemandRelationshipBySrcCommand();
    c.setSourceId(sourceId);
    executeCommand(c);
    return c.getDemandRelationship();
  }
}
