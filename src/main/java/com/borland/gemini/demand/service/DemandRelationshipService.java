/*
 * Declares a lookup of one demand relationship by its source id.
 */
package com.borland.gemini.demand.service;

import com.borland.gemini.demand.data.DemandRelationship;

public interface DemandRelationshipService {

  DemandRelationship findDemandRelationshipBySource(String sourceId);

}
