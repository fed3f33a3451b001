/*
 * Queries workflow alerts in two ways: the distinct status ids present in T_WorkflowAlert, and the
 * alerts of one status through a bound C_StatusId filter.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseWorkflowAlertDatabaseDao;
import com.melvario.itimpact.data.WorkflowAlertSet;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.util.List;

public class WorkflowAlertDatabaseDao extends BaseWorkflowAlertDatabaseDao {

	public List<String> getAllWorkflowStatusIds() {
		StringBuilder sb = new StringBuilder("SELECT DISTINCT ");
		sb.append("C_" + CommonAdminHelper.getDBColumnName("StatusId"));
		sb.append(" FROM T_WorkflowAlert ");
        // The extractor's result comes back typed as Object and is cast to a list of id strings.
        Object listOfIds = getJdbcTemplate().query(sb.toString() , new DatabaseDao.ListOfIdsResultSetExtractor());
        return (List<String>) listOfIds;
	}

	@Override
	public WorkflowAlertSet findByStatusId(String statusId) {
		return find("where C_StatusId = ?", new String[] {statusId});
	}		

	
}
