/*
 * Deletes release rows from T_Project and three tables keyed by project id, and resets the id
 * counter stored for a class name.
 */
package com.borland.gemini.focus.persistence;

import com.melvario.itimpact.dao.DatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.TableId;

public class DBChecker extends DatabaseDao {
	/**
	 * Clear the Release out from T_Project table and its related tables.
	 * 
	 * @return the number of rows deleted from T_Project, or 0 on failure
	 */
	public int cleanEntries() {
		try {
			// Each delete removes rows whose project id appears as a release id in T_ReleaseAttr;
			// the dependent tables go first and T_Project last, so cnt ends up holding T_Project's
			// count.
			int cnt = getJdbcTemplate().update("delete from T_ProjectMetric where exists (select C_ReleaseId from T_ReleaseAttr where C_ReleaseId = C_ProjectId) ");
			cnt = getJdbcTemplate().update("delete from T_ProjectCoreMetric where exists (select C_ReleaseId from T_ReleaseAttr where C_ReleaseId = C_ProjectId) ");
			cnt = getJdbcTemplate().update("delete from T_ProjectDescription where exists (select C_ReleaseId from T_ReleaseAttr where C_ReleaseId = C_ProjectId)");
			cnt = getJdbcTemplate().update("delete from T_Project where exists (select C_ReleaseId from T_ReleaseAttr where C_ReleaseId = C_Id)");
			return cnt;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	
	public void resetTableId(String classname, long initialValue) {
		try {
			// A missing row or a failed update is rethrown wrapped in a RuntimeException; after a
			// reset, the next getNextId for that name returns initialValue + 1.
			TableId tableId = DatabaseDaoFactory.getInstance().getTableIdDao().findById(classname);
			tableId.setNextId(initialValue);
			DatabaseDaoFactory.getInstance().getTableIdDao().update(tableId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
