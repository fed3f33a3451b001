/*
 * Declares list, save, delete and id lookup operations for demand association types, with each id
 * passed as a string.
 */
package com.borland.gemini.demand.service;

import com.borland.gemini.demand.data.DemandAssociationType;

import java.util.List;

public interface DemandAssociationTypeService {

  List<DemandAssociationType> findAllAssociationTypes();

  void saveAssociationType(DemandAssociationType demandAssociationType);

  void deleteAssociationType(String associationTypeId);

  DemandAssociationType findAssociationTypeById(String associationTypeId);
}
