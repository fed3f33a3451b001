/*
 * Declares data access for CostCenterDim records: the generic DAO operations plus a lookup by full
 * identifier.
 */
package com.borland.bms.teamfocus.report.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.report.model.CostCenterDim;

public interface CostCenterDimDao extends GenericDAO<CostCenterDim> {

	CostCenterDim findByFullId(String fullId);
}
