/*
 * Declares data access for CostResourceFact rows: loading them from a file or a collection,
 * writing one row to a Writer, finding them by resource and time, and deleting them by budget
 * class or cost center.
 */
package com.borland.bms.teamfocus.report.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.report.model.CostResourceFact;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

public interface CostResourceFactDao extends GenericDAO<CostResourceFact> {

    void bulkInsert(String fileName);

    void saveCrf(Writer writer, CostResourceFact crf) throws IOException;

    void saveCrf(Collection<CostResourceFact> crfList);

    CostResourceFact findById(int resId, int timeId);

    Collection<CostResourceFact> findByResourceId(int resId);

    void deleteBudgetClass(int budgetClassId);

    void deleteCostCenter(int costCenterId);

}
