/*
 * DAO contract for custom categories, adding two task-status lookups to the generic DAO: all of
 * them, and one by category id.
 */
package com.borland.gemini.common.admin.category.dao;

import com.borland.gemini.common.admin.category.data.CustomCategory;
import com.borland.gemini.common.dao.GenericDAO;

import java.util.List;

public interface CustomCategoryDao extends GenericDAO<CustomCategory>
{
	List<CustomCategory> getAllTaskStatuses();
	public CustomCategory getTaskStatusById(String statusId);
}
