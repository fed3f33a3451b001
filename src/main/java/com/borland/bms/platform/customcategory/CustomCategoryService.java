package com.borland.bms.platform.customcategory;

import java.util.List;

/**
 * Service for reading, saving and deleting custom categories and their values, grouped by the kind
 * of owning category.
 */
public interface CustomCategoryService {

	// methods to get sub categories of Project and ALM
	public List<CustomCategory> getAllProjectCustomCategories();

	public List<CustomCategory> getAllALMProcessCustomCategories();

	public List<CustomCategory> getAllALMReportsCustomCategories();

	public List<CustomCategory> getAllTaskTypeCustomCategories();

	public List<CustomCategory> getAllTaskStatusCustomCategories();

	public List<CustomCategory> getAllCostCenterCustomCategories();

	public List<CustomCategory> getAllSkillClassCustomCategories();

	public List<CustomCategory> getAllBudgetClassCustomCategories();

	/**
	 * Returns the categories under the given fullId, for example all cost center categories.
	 */
	public List<CustomCategory> getAllCustomCategoriesByFullId(String fullId);

	/**
	 * @return all custom category records
	 */
	public List<CustomCategory> getAllCustomCategories();

	/**
	 * Return e.g. all cost center custom categories having value
	 * @return all custom category records
	 */
	public List<CustomCategory> getAllCustomCategoryValues(String fullId);

	/**
	 * Like getAllCustomCategoryValues, with a flag that says whether hidden custom categories are
	 * left out.
	 */
	public List<CustomCategory> getAllCustomCategorieValues(String fullId, boolean excludeHiddenCCs);

	/**
	 * @param fullId
	 *          id of the custom category record to be fetched
	 * @return a custom category record
	 */
	public CustomCategory getCustomCategory(String fullId);
	
	/**
	 * Returns the child categories of the category with the given id.
	 */
	public List<CustomCategory> getChildCustomCategories(String categoryId);


	/**
	 * Delete the custom category record with given key
	 * @param fullId
	 */
	public void deleteCustomCategory(String fullId);

	/**
	 * Deletes a single value, found by its own id together with its parent category's id.
	 */
	public void deleteCustomCategoryValue(String parentCategoryId, String categoryId);

	/**
	 * Persist a custom category record
	 * @param s
	 */
	public CustomCategory saveCustomCategory(CustomCategory s);

	/**
	 * Saves a category value under the parent category with the given fullId.
	 */
	public CustomCategory saveCustomCategoryValue(CustomCategory catVal, String parentFullId);
}
