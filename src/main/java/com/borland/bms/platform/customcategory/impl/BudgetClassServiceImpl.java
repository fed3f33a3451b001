/*
 * Fronts the BudgetClass DAO with argument checks, sorting and event publication. Reads return DAO
 * results, and the full list comes back sorted by name. Each save or delete goes to the DAO first
 * and then publishes an added, changed or deleted event through the framework service, so
 * listeners hear of a change only after the store call returns. Events carry the fullId, not the
 * bare id.
 */
package com.borland.bms.platform.customcategory.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.customcategory.BudgetClass;
import com.borland.bms.platform.customcategory.BudgetClassService;
import com.borland.bms.platform.customcategory.event.BudgetClassAddedEvent;
import com.borland.bms.platform.customcategory.event.BudgetClassChangedEvent;
import com.borland.bms.platform.customcategory.event.BudgetClassDeletedEvent;
import com.borland.bms.ppm.common.ServiceFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Checks the arguments and hands each call to the BudgetClass DAO of PlatformDAOFactory.
 */
public class BudgetClassServiceImpl implements BudgetClassService {

    /**
     * Orders by name with null names first. Collections.sort is stable, so classes with equal
     * names keep the order the DAO gave them.
     */
    private static final Comparator<BudgetClass> BY_NAME = new Comparator<BudgetClass>() {
        @Override
        public int compare(BudgetClass c1, BudgetClass c2) {
            return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(c1.getName(), c2.getName());
        }
    };

    @Override
    public List<BudgetClass> getAllBudgetClasses() {
        List<BudgetClass> list = PlatformDAOFactory.getBudgetClassDao().getAllBudgetClasses();
        // Sorts the DAO's list in place, so that list must be modifiable.
        Collections.sort(list, BY_NAME);
        return list;
    }

    @Override
    public BudgetClass getBudgetClass(String id) {
        StringUtil.checkEmptyString(id, "Empty budgetClass id");
        return PlatformDAOFactory.getBudgetClassDao().getBudgetClassById(id);
    }

    @Override
    public BudgetClass saveBudgetClass(BudgetClass budgetClass) {
        StringUtil.checkNull(budgetClass, "Null BudgetClass object");
        // This is read before saving, because the DAO fills in the id of a new class, and a check
        // made afterwards would always see an existing one.
        boolean isNew = budgetClass.getBudgetClassId() == null;
        PlatformDAOFactory.getBudgetClassDao().saveBudgetClass(budgetClass);
        ServiceFactory.getInstance().getFrameworkService().publish(isNew
                ? new BudgetClassAddedEvent(budgetClass.getFullId(), budgetClass.getName())
                : new BudgetClassChangedEvent(budgetClass.getFullId(), budgetClass.getName()));
        return budgetClass;
    }

    @Override
    public void deleteBudgetClass(String id) {
        StringUtil.checkEmptyString(id, "Empty budgetClass id");
        PlatformDAOFactory.getBudgetClassDao().deleteByBudgetClassId(id);
        // Strips any "BudgetClass|" prefix and then adds one, so both "7" and "BudgetClass|7" give
        // the event id "BudgetClass|7".
        ServiceFactory.getInstance().getFrameworkService().publish(
                new BudgetClassDeletedEvent("BudgetClass|" + id.replace("BudgetClass|", "")));
    }

    @Override
    public void deleteBudgetClass(BudgetClass budgetClass) {
        StringUtil.checkNull(budgetClass, "Null BudgetClass object");
        PlatformDAOFactory.getBudgetClassDao().deleteBudgetClass(budgetClass);
        ServiceFactory.getInstance().getFrameworkService().publish(new BudgetClassDeletedEvent(budgetClass.getFullId()));
    }
}
