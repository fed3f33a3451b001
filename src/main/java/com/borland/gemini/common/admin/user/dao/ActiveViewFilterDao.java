package com.borland.gemini.common.admin.user.dao;

import com.borland.gemini.common.admin.user.data.ActiveViewFilter;
import com.borland.gemini.common.dao.GenericDAO;

import java.util.List;

/**
 * Gemini
 *
 */
public interface ActiveViewFilterDao extends GenericDAO<ActiveViewFilter>
{
    /** Method for returning all items for a given userId */
    List<ActiveViewFilter> findByUserId(String userId);

    /** Method for deleting all items for a given userId */
    void deleteByUserId(String userId);
    
	/** Method for generating a next Id for this table */
	String getNextId();
}
