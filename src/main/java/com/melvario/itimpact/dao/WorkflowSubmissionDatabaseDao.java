/*
 * Queries workflow submissions: the distinct status ids in T_WorkflowSubmission, all submissions
 * for a status and association pair together with that pair's mode, and one submission found by
 * status, association and condition ids.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseWorkflowSubmissionDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.WorkflowSubmission;
import com.melvario.itimpact.data.WorkflowSubmissionModeValue;
import com.melvario.itimpact.data.WorkflowSubmissionSet;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.util.List;

public class WorkflowSubmissionDatabaseDao extends BaseWorkflowSubmissionDatabaseDao {


	/**
	 * The status column name comes from CommonAdminHelper.getDBColumnName; the extractor's Object
	 * result is cast to a list of id strings.
	 */
	public List<String> getAllWorkflowStatusIds() {
		StringBuilder sb = new StringBuilder("SELECT DISTINCT ");
		sb.append("C_" + CommonAdminHelper.getDBColumnName("StatusId"));
		sb.append(" FROM T_WorkflowSubmission ");
        Object listOfIds = getJdbcTemplate().query(sb.toString() , new DatabaseDao.ListOfIdsResultSetExtractor());
        return (List<String>) listOfIds;
	}

	@Override
	public WorkflowSubmissionSet findByStatusIdAndAssocId(String statusId, String associationId) {
		// The mode is not read from the submission rows. It is looked up in the submission mode
		// value keyed by the same status and association ids, and it is copied onto the set only
		// when such a record exists. Otherwise setMode is never called.
		WorkflowSubmissionSet set = find("where C_StatusId = ? and C_AssociationId = ?", new String[] {statusId, associationId});
		WorkflowSubmissionModeValue wfsmv = DatabaseDaoFactory.getInstance().getWorkflowSubmissionModeValueDao().findById(statusId, associationId);
		if (wfsmv != null) set.setMode(wfsmv.getModeId());
		return set;
	}		

	@Override
	public WorkflowSubmission findSubmissionById(String statusId, String associationId, String conditionId) {
		return findById(statusId, associationId, conditionId);
	}
}
