/*
 * Stores skill classes as rows keyed by a fullId of 'SkillClass|' plus a 12-digit id, and
 * delegates lookup, listing and by-id deletion to the resource category base class. Saving sets
 * the parent id on every call, while the id and fullId are generated only for new records.
 */
package com.borland.bms.platform.resourcecategory.dao.impl;

import com.borland.bms.platform.resourcecategory.SkillClass;
import com.borland.bms.platform.resourcecategory.dao.SkillClassDao;

import java.util.List;

/**
 * Retrieves and stores the skill classes.
 */
public class SkillClassDaoImpl extends ResourceCategoryDaoImpl<SkillClass> implements SkillClassDao {

    private static final String PARENT_ID = "SkillClass";

    public SkillClassDaoImpl() {
        super(SkillClass.class, PARENT_ID, "skillClassId");
    }

    @Override
    public List<SkillClass> getAllSkillClasses() {
        return getAllResourceCategories();
    }

    @Override
    public SkillClass getSkillClassById(String skillClassId) {
        return getResourceCategoryById(skillClassId);
    }

    @Override
    public int deleteBySkillClassId(String skillClassId) {
        return deleteResourceCategoryById(skillClassId);
    }

    @Override
    public void deleteSkillClass(SkillClass skillClass) {
        // Dependencies are removed before the record itself, found through its fullId.
        deleteDependencies(skillClass.getFullId());
        super.delete(skillClass);
    }

    @Override
    public SkillClass saveSkillClass(SkillClass skillClass) {
        // A new record gets an id such as '000000000102' and with it the fullId
        // 'SkillClass|000000000102'.
        if (skillClass.getSkillClassId() == null) {
            skillClass.setSkillClassId(getNextID());
            skillClass.setFullId(PARENT_ID + "|" + skillClass.getSkillClassId());
        }
        skillClass.setParentId(PARENT_ID);
        makePersistent(skillClass);
        return skillClass;
    }
}
