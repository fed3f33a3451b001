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

    /**
     * @return the budgetClass of this id or fullId, or null
     */
    BudgetClass getBudgetClassById(String budgetClassId);

    /**
     * Deletes the budgetClass and the columns that refer to it.
     */
    int deleteByBudgetClassId(String budgetClassId);

    /**
     * Removes the dependencies of the budgetClass, found by its fullId, before deleting the row
     * itself.
     */
    void deleteBudgetClass(BudgetClass budgetClass);

    /**
     * Gives a new budgetClass the next id before storing it.
     */
    BudgetClass saveBudgetClass(BudgetClass budgetClass);
}
