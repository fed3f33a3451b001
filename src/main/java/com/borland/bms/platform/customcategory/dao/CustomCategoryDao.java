package com.borland.bms.platform.customcategory.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.customcategory.CustomCategory;

/**
 * Persistence for custom categories and their values through the generic DAO operations.
 */
public interface CustomCategoryDao extends GenericDAO<CustomCategory> {

}
