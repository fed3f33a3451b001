/*
 * Declares data access for BudgetClassDim records: the generic DAO operations plus a lookup by
 * full identifier.
 */
package com.borland.bms.teamfocus.report.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.report.model.BudgetClassDim;

public interface BudgetClassDimDao extends GenericDAO<BudgetClassDim> {

	BudgetClassDim findByFullId(String fullId);
}
