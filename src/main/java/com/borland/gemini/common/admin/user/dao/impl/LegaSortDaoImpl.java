package com.borland.gemini.common.admin.user.dao.impl;

import com.borland.gemini.common.admin.user.dao.BaseLegaSortDaoImpl;
import com.borland.gemini.common.admin.user.data.LegaSort;

import java.util.List;

/**
 * Gemini
 *
 */
public class LegaSortDaoImpl
    extends BaseLegaSortDaoImpl
{

	/** Method for returning all items for a given userId */
	@Override
    public List<LegaSort> findByUserId(String userId)
    {
        return findBy("UserId", userId);
    }

	/**
	 * Global sorts are those whose Global field holds exactly "Yes"; any other value leaves the
	 * row out.
	 */
	@Override
    public List<LegaSort> getAllGlobalLegaSorts()
    {
		return findBy("Global", "Yes");
    }
	
	/** Method for deleting all items for a given userId */
	@Override
    public void deleteByUserId(String userId)
    {
        // This native SQL runs straight against the table, so entities the session already holds
        // are not removed.
        getSession()
            .createSQLQuery("DELETE FROM T_LegaSort WHERE C_UserId = :userId")
            .setString("userId", userId)
            .executeUpdate();
    }

    /** Method for deleting all items for a given Attr1 */
	@Override
    public void deleteByAttr1(String legaSortName)
    {
        // Attr1 holds the sort name, so every user's sort with this name is removed, not only one
        // user's.
        getSession()
                .createSQLQuery("DELETE FROM T_LegaSort WHERE C_Attr1 = :attr1")
                .setString("attr1", legaSortName)
                .executeUpdate();
    }
}
