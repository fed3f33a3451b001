package com.borland.bms.platform.customcategory.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.platform.customcategory.CustomCategoryService;
import com.borland.bms.platform.customcategory.dao.CustomCategoryDao;
import com.borland.bms.ppm.dao.PPMDAOFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Custom categories and their values in the shared category table. A row's fullId is its
 * parentId, "|" and its categoryId: the categories of a kind hang under the kind's root id (for
 * example "Project|000000000101" under "Project"), and a category's values under the category's
 * fullId.
 */
public class CustomCategoryServiceImpl implements CustomCategoryService {

    /** Access of the categories that only privileged users see. */
    private static final String SENSITIVE = "Sensitive";

    /**
     * The DAO is fetched from the factory on each call, never held in a field.
     */
    private static CustomCategoryDao dao() {
        return PlatformDAOFactory.getCustomCategoryDao();
    }

    @Override
    public List<CustomCategory> getAllProjectCustomCategories() {
        return getAllCustomCategoriesByFullId("Project");
    }

    @Override
    public List<CustomCategory> getAllALMProcessCustomCategories() {
        return getAllCustomCategoriesByFullId("ALMProcess");
    }

    @Override
    public List<CustomCategory> getAllALMReportsCustomCategories() {
        return getAllCustomCategoriesByFullId("ALMReports");
    }

    @Override
    public List<CustomCategory> getAllTaskTypeCustomCategories() {
        return getAllCustomCategoriesByFullId("TaskType");
    }

    @Override
    public List<CustomCategory> getAllTaskStatusCustomCategories() {
        return getAllCustomCategoriesByFullId("TaskStatus");
    }

    @Override
    public List<CustomCategory> getAllCostCenterCustomCategories() {
        return getAllCustomCategoriesByFullId("CostCenter");
    }

    @Override
    public List<CustomCategory> getAllSkillClassCustomCategories() {
        return getAllCustomCategoriesByFullId("SkillClass");
    }

    @Override
    public List<CustomCategory> getAllBudgetClassCustomCategories() {
        return getAllCustomCategoriesByFullId("BudgetClass");
    }

    /**
     * The categories under the fullId, by name, each with its values as children.
     */
    @Override
    public List<CustomCategory> getAllCustomCategoriesByFullId(String fullId) {
        StringUtil.checkEmptyString(fullId, "Empty fullId");
        // A category's values are the rows whose parentId is the category's fullId, so filling
        // children costs one more query for each category.
        List<CustomCategory> categories = dao().findBy("parentId", fullId);
        for (CustomCategory category : categories) {
            withChildren(category);
        }
        // Sorted after the children are filled, by CustomCategory's own natural order.
        Collections.sort(categories);
        return categories;
    }

    @Override
    public List<CustomCategory> getAllCustomCategories() {
        // Returns every row of every kind, unsorted and without filling children.
        return dao().findAll();
    }

    @Override
    public List<CustomCategory> getAllCustomCategoryValues(String fullId) {
        return getAllCustomCategorieValues(fullId, false);
    }

    /**
     * The values of the categories under the fullId; with excludeHiddenCCs the values of the
     * sensitive categories are left out.
     */
    @Override
    public List<CustomCategory> getAllCustomCategorieValues(String fullId, boolean excludeHiddenCCs) {
        List<CustomCategory> values = new ArrayList<CustomCategory>();
        for (CustomCategory category : getAllCustomCategoriesByFullId(fullId)) {
            // Only an access equal to "Sensitive", in that exact case, is left out; a null access
            // counts as visible.
            if (!excludeHiddenCCs || !SENSITIVE.equals(category.getAccess())) {
                values.addAll(category.getChildren());
            }
        }
        return values;
    }

    /**
     * @return the row of this fullId with its values as children, or null
     */
    @Override
    public CustomCategory getCustomCategory(String fullId) {
        StringUtil.checkEmptyString(fullId, "Empty fullId");
        CustomCategory category = dao().findById(fullId);
        // Children are filled only when a row is found, so a missing fullId returns null without a
        // second query.
        return category == null ? null : withChildren(category);
    }

    @Override
    public List<CustomCategory> getChildCustomCategories(String fullId) {
        StringUtil.checkEmptyString(fullId, "Empty fullId");
        // The values come back sorted, but their own children are not loaded.
        List<CustomCategory> children = dao().findBy("parentId", fullId);
        Collections.sort(children);
        return children;
    }

    /**
     * Fills the children unless the mapping already loads them.
     */
    private CustomCategory withChildren(CustomCategory category) {
        if (category.getChildren() == null) {
            category.setChildren(getChildCustomCategories(category.getFullId()));
        }
        return category;
    }

    /**
     * Deletes the category with its values, and the view columns and summaries that show it.
     */
    @Override
    public void deleteCustomCategory(String fullId) {
        StringUtil.checkEmptyString(fullId, "Empty fullId");
        CustomCategory category = dao().findById(fullId);
        // An unknown fullId deletes nothing and raises no error.
        if (category == null) {
            return;
        }
        // The values go first, then the view columns and summaries keyed "CUSTOMCAT_" plus the
        // fullId, for example "CUSTOMCAT_Project|000000000101", and the category row last.
        dao().delete(dao().findBy("parentId", fullId));
        PPMDAOFactory.getColumnSelectionColumnDao().deleteByColumnId("CUSTOMCAT_" + fullId);
        PPMDAOFactory.getSummaryColumnDao().deleteByLegaQuestionId("CUSTOMCAT_" + fullId);
        dao().delete(category);
    }

    @Override
    public void deleteCustomCategoryValue(String parentCategoryId, String categoryId) {
        StringUtil.checkEmptyString(parentCategoryId, "Empty parentCategoryId");
        StringUtil.checkEmptyString(categoryId, "Empty categoryId");
        // The value's fullId is the parent's fullId, "|" and the value id, for example
        // "Project|000000000101" with "000000000102" gives "Project|000000000101|000000000102".
        dao().delete(dao().findById(parentCategoryId + "|" + categoryId));
    }

    /**
     * A new row (no categoryId) gets the id after the highest one under its parent, 101 for the
     * first; the fullId is made from parentId and categoryId.
     */
    @Override
    public CustomCategory saveCustomCategory(CustomCategory category) {
        StringUtil.checkNull(category, "Null CustomCategory object");
        StringUtil.checkEmptyString(category.getParentId(), "Empty parentId");
        // A blank categoryId gets the next free number under this parent; an id the caller
        // supplies is kept.
        if (StringUtil.isBlank(category.getCategoryId())) {
            category.setCategoryId(nextCategoryId(category.getParentId()));
        }
        // The fullId is always rebuilt, so changing parentId or categoryId before a save changes
        // the row's key.
        category.setFullId(category.getParentId() + "|" + category.getCategoryId());
        return dao().makePersistent(category);
    }

    @Override
    public CustomCategory saveCustomCategoryValue(CustomCategory catVal, String parentFullId) {
        StringUtil.checkNull(catVal, "Null CustomCategory object");
        // Any parentId already on the value is overwritten; a null or empty parentFullId fails the
        // check in saveCustomCategory.
        catVal.setParentId(parentFullId);
        return saveCustomCategory(catVal);
    }

    /**
     * Static synchronized, so two saves in this class never read the same maximum at once and both
     * get the same id.
     */
    private static synchronized String nextCategoryId(String parentId) {
        // The floor of 100 makes the first id under a parent 101, and a stored maximum below 100
        // also gives 101.
        long highest = 100;
        List<Object> max = dao().getAggregate("MAX", "categoryId", new String[] {"parentId"}, new String[] {parentId});
        // No rows under the parent gives an empty list or a null maximum; numbering then starts
        // from 100.
        if (!max.isEmpty() && max.get(0) != null) {
            try {
                // For example, a highest stored id of 105 returns 106 through idToString.
                highest = Math.max(highest, StringUtil.stringToId((String) max.get(0)));
            } catch (NumberFormatException e) {
                // a non-numeric id: keep numbering from 100
            }
        }
        return StringUtil.idToString(highest + 1);
    }
}
