package com.borland.gemini.common.admin.user.dao;

import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.dao.GenericDAO;

import java.util.List;

/**
 * Gemini
 *
 */
public interface LegaSortDao extends GenericDAO<LegaSort>
{
    /** Method for returning all items for a given userId */
    List<LegaSort> findByUserId(String userId);

    /** Method for returning all items that are global Lega Sorts */
    List<LegaSort> getAllGlobalLegaSorts();

    /** Method for deleting all items for a given userId */
    void deleteByUserId(String userId);

    /** Method for deleting all items for a given Attr1 */
    void deleteByAttr1(String legaSortName);

	/** Method for generating a next Id for this table */
    String getNextId();
}
