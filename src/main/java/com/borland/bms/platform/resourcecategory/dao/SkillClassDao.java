package com.borland.bms.platform.resourcecategory.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.resourcecategory.SkillClass;

import java.util.List;

/**
 * Specifies the methods available to deal with retrieving and setting the skill classes.
 */
public interface SkillClassDao extends GenericDAO<SkillClass> {

    /**
     * Get all the skillClass.
     * @return List of skillClass.
     */
    List<SkillClass> getAllSkillClasses();

    /**
     * Get an skillClass by id.
     * @param skillClassId unique id.
     * @return skillClass or null if not found.
     */
    SkillClass getSkillClassById(String skillClassId);

    /**
     * Deletes a skillClass by id.
     * @param skillClassId unique id for the skillClass
     * @return count of deleted entries
     */
    int deleteBySkillClassId(String skillClassId);

    /**
     * Saves an skillClass.
     * @param skillClass the skillClass being saved.
     * @return the saved skillClass.
     */
    SkillClass saveSkillClass(SkillClass skillClass);

    /**
     * Deletes a skillClass.
     * @param skillClass skillClass being deleted
     */
    void deleteSkillClass(SkillClass skillClass);
}
