/*
 * Adds category operations scoped by a parent id to the generic DAO: list a parent's categories,
 * and fetch, delete or save one category within that parent.
 */
package com.borland.bms.platform.almcategory.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.almcategory.ALMCategory;

import java.util.List;

public interface ALMCategoryDao extends GenericDAO<ALMCategory> {
    public List<ALMCategory> getAllALMCategoryValues(String parentid);
	public ALMCategory getALMCategoryValue(String almcategoryId,String typeCategoryId);
	public int deleteALMCategoryValue(String categoryId, String parentid);
	public ALMCategory saveALMCategoryValue(ALMCategory category, String parentId);
}
