/*
 * Declares the removal of skill classes, cost centers and budget classes by id.
 */
package com.borland.bms.platform.common;

public interface ResourceFilterService {

    public void removeSkillClasses(String id);

    public void removeCostCenters(String id);

    public void removeBudgetClasses(String id);
}
