/*
 * Declares listing, saving, deleting and id lookup of demand statuses. A status is saved together
 * with an array of transition ids, and its transitions are read back by status id.
 */
package com.borland.gemini.demand.service;

import com.borland.gemini.demand.data.DemandStatus;
import com.borland.gemini.demand.data.DemandStatusTransition;

import java.util.List;

public interface DemandStatusService {

  List<DemandStatus> findAllDemandStatus();

  void saveDemandStatus(DemandStatus demandStatus, String[] transitionIds);

  void deleteDemandStatus(String demandStatusId);

  DemandStatus findDemandStatusById(String statusId);

  List<DemandStatusTransition> findDemandStatusTransitionsById(String statusId);
}
