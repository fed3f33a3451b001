/*
 * Service contract for reading custom categories as task statuses and getting the next custom
 * category id for a given class name.
 */
package com.borland.gemini.common.admin.category.service;

import com.borland.gemini.common.admin.category.data.CustomCategory;

import java.util.List;

public interface CustomCategoryService
{
    
    public List<CustomCategory> getAllTaskStatuses();

    public CustomCategory getTaskStatusById(String statusId);

	public String GetNextCustomCategoryId(String className);

}
