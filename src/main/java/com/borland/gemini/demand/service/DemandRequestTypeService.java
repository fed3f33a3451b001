/*
 * Declares list, save, delete and id lookup operations for demand request types, with each id
 * passed as a string.
 */
package com.borland.gemini.demand.service;

import com.borland.gemini.demand.data.DemandRequestType;

import java.util.List;

public interface DemandRequestTypeService {

  List<DemandRequestType> findAllRequestTypes();

  void saveRequestType(DemandRequestType demandRequestType);

  void deleteRequestType(String requestTypeId);

  DemandRequestType findRequestTypeById(String requestTypeId);
}
