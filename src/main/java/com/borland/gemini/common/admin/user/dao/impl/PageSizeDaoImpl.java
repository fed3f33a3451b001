package com.borland.gemini.common.admin.user.dao.impl;

import com.borland.gemini.common.admin.user.dao.BasePageSizeDaoImpl;
import com.borland.gemini.common.admin.user.data.PageSize;

import java.util.List;

/**
 * Gemini
 *
 */
public class PageSizeDaoImpl
    extends BasePageSizeDaoImpl
{

	/** Method for returning all items for a given userId */
	@Override
    public List<PageSize> findByUserId(String userId)
    {
        return findBy("UserId", userId);
    }

	/** Method for deleting all items for a given userId */
	@Override
    public void deleteByUserId(String userId)
    {
        // This native SQL runs straight against the table, so the session's entities are not
        // updated and may still hold the deleted rows.
        getSession()
            .createSQLQuery("DELETE FROM T_PageSize WHERE C_UserId = :userId")
            .setString("userId", userId)
            .executeUpdate();
    }

}
