package com.borland.gemini.common.admin.user.dao;

import com.borland.gemini.common.admin.user.data.LastView;
import com.borland.gemini.common.dao.GenericDAO;

import java.util.List;

/**
 * Gemini
 *
 */
public interface LastViewDao extends GenericDAO<LastView>
{
    /** Method for returning all items for a given userId */
    List<LastView> findByUserId(String userId);

    /** Method for deleting all items for a given userId */
    void deleteByUserId(String userId);

	/** Method for generating a next Id for this table */
	String getNextId();
}
