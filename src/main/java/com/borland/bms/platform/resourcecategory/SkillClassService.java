package com.borland.bms.platform.resourcecategory;

import java.util.List;

/**
 * Service for skill classes. Ids may be given either bare or with the "SkillClass|" prefix,
 * because the DAO strips that prefix before looking them up.
 */
public interface SkillClassService {

    /**
     * Get all SkillClasses for use in the Resource details page.
     *
     * @return a list of SkillClasses for use in edit mode.
     */
    List<SkillClass> getAllSkillClasses();

    /**
     * Get an SkillClass by Id.
     *
     * @param skillClassId the the unique ID.
     * @return an SkillClass or null if not found
     */
    SkillClass getSkillClass(String skillClassId);

    /**
     * Saves an SkillClass.
     *
     * @param skillClass the skill class being saved.
     * @return the saved skillClass.
     */
    SkillClass saveSkillClass(SkillClass skillClass);

    /**
     * Delete an skillClass.
     *
     * @param skillClassId Skillclass Id.
     */
    void deleteSkillClass(String skillClassId);

    /**
     * Delete an skillClass.
     *
     * @param skillClass to be Deleted.
     */
    void deleteSkillClass(SkillClass skillClass);
}
