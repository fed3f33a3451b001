/*
 * Queries workflow instructions in two ways: the distinct status ids present in
 * T_WorkflowInstruction, and the instructions of one status through a bound C_StatusId filter.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseWorkflowInstructionDatabaseDao;
import com.melvario.itimpact.data.WorkflowInstructionSet;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.util.List;

public class WorkflowInstructionDatabaseDao extends BaseWorkflowInstructionDatabaseDao {

	public List<String> getAllWorkflowStatusIds() {
		StringBuilder sb = new StringBuilder("SELECT DISTINCT ");
		sb.append("C_" + CommonAdminHelper.getDBColumnName("StatusId"));
		sb.append(" FROM T_WorkflowInstruction ");
        // The status column name comes from CommonAdminHelper.getDBColumnName; the extractor's
        // Object result is cast to a list of id strings.
        Object listOfIds = getJdbcTemplate().query(sb.toString() , new DatabaseDao.ListOfIdsResultSetExtractor());
        return (List<String>) listOfIds;
	}

	@Override
	public WorkflowInstructionSet findByStatusId(String statusId) {
		return find("where C_StatusId = ?", new String[] {statusId});
	}		
	
}
