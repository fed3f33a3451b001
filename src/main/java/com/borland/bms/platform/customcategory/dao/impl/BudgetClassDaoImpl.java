/*
 * Gives budget classes their own DAO by configuring the shared resource-category DAO with the
 * "BudgetClass" parent id and the budgetClassId property. The list, lookup and delete-by-id
 * methods forward to the inherited category operations. Deleting an object removes its dependent
 * rows by fullId before the row itself. Saving assigns a new id and fullId only when budgetClassId
 * is null.
 */
package com.borland.bms.platform.customcategory.dao.impl;

import com.borland.bms.platform.customcategory.BudgetClass;
import com.borland.bms.platform.customcategory.dao.BudgetClassDao;
import com.borland.bms.platform.resourcecategory.dao.impl.ResourceCategoryDaoImpl;

import java.util.List;

/**
 * The budgetClass rows of the shared category table: fullId "BudgetClass|" + id, parentId "BudgetClass".
 */
public class BudgetClassDaoImpl extends ResourceCategoryDaoImpl<BudgetClass> implements BudgetClassDao {

    private static final String PARENT_ID = "BudgetClass";

    public BudgetClassDaoImpl() {
        super(BudgetClass.class, PARENT_ID, "budgetClassId");
    }

    @Override
    public List<BudgetClass> getAllBudgetClasses() {
        return getAllResourceCategories();
    }

    @Override
    public BudgetClass getBudgetClassById(String id) {
        return getResourceCategoryById(id);
    }

    @Override
    public int deleteByBudgetClassId(String id) {
        return deleteResourceCategoryById(id);
    }

    @Override
    public void deleteBudgetClass(BudgetClass budgetClass) {
        deleteDependencies(budgetClass.getFullId());
        super.delete(budgetClass);
    }

    @Override
    public BudgetClass saveBudgetClass(BudgetClass budgetClass) {
        if (budgetClass.getBudgetClassId() == null) {
            budgetClass.setBudgetClassId(getNextID());
            // A class that already has an id keeps its stored fullId; only a new one gets a fullId
            // built here.
            budgetClass.setFullId(PARENT_ID + "|" + budgetClass.getBudgetClassId());
        }
        // parentId is set on every save, so an updated row stays under "BudgetClass".
        budgetClass.setParentId(PARENT_ID);
        makePersistent(budgetClass);
        return budgetClass;
    }
}
