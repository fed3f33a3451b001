package com.borland.bms.platform.customcategory.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.customcategory.BudgetClass;

import java.util.List;

/**
 * DAO for the rows of the shared category table whose fullId starts with "BudgetClass|".
 */
public interface BudgetClassDao extends GenericDAO<BudgetClass> {

    /**
     * @return all budget classes
     */
    List<BudgetClass> getAllBudgetClasses();
}
