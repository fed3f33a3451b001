/*
 * Reads summary column rows by view: a distinct list of the view ids used across the table, and
 * the column set for one view through the inherited parameterised find.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseSummaryColumnDatabaseDao;
import com.melvario.itimpact.data.SummaryColumnSet;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.util.List;

public class SummaryColumnDatabaseDao extends BaseSummaryColumnDatabaseDao {

    public List<String> getAllViewIds() {
        StringBuilder sb = new StringBuilder("SELECT DISTINCT ");
        // The column name comes from CommonAdminHelper with a C_ prefix, while findByViewId writes
        // C_ViewId directly.
        sb.append("C_" + CommonAdminHelper.getDBColumnName("ViewId"));
        sb.append(" FROM T_SummaryColumn ");
        Object listOfIds = getJdbcTemplate().query(sb.toString(),
                new DatabaseDao.ListOfIdsResultSetExtractor());
        return (List<String>) listOfIds;
    }

    @Override
    public SummaryColumnSet findByViewId(String viewId) {
        String whereClause = "where C_ViewId = ?";

        return find(whereClause, new String[] { viewId });
    }
}
