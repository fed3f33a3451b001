package com.borland.bms.platform.customcategory.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.platform.customcategory.dao.CustomCategoryDao;

/**
 * The generic DAO operations on the custom categories and their values.
 */
public class CustomCategoryDaoImpl extends GenericDAOImpl<CustomCategory> implements CustomCategoryDao {

    public CustomCategoryDaoImpl() {
        super(CustomCategory.class);
    }
}
