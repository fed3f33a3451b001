/*
 * Reads the submission mode row of a status and association through Spring's JdbcTemplate:
 * findById builds a SELECT of the three columns from the table and column names TableDatabaseDao
 * supplies, maps each row to a WorkflowSubmissionModeValue and keeps the first.
 */
package com.melvario.itimpact.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * T_WorkflowSubmissionModeValue: the submission mode of a status and association.
 */
public class WorkflowSubmissionModeValueDatabaseDao extends TableDatabaseDao implements WorkflowSubmissionModeValueDao
{
	public WorkflowSubmissionModeValueDatabaseDao()
	{
		// StatusId and AssociationId form the key; ModeId is the value column.
		super("WorkflowSubmissionModeValue", new String[] {"StatusId", "AssociationId"}, "ModeId");
	}

	public WorkflowSubmissionModeValue findById(String statusId, String associationId)
	{
		String sql = "SELECT " + column("StatusId") + ", " + column("AssociationId") + ", " + column("ModeId") + " FROM "
			+ getTableName() + " WHERE " + column("StatusId") + " = ? AND " + column("AssociationId") + " = ?";
		List<WorkflowSubmissionModeValue> list = getJdbcTemplate().query(sql, new Object[] {statusId, associationId},
			new RowMapper<WorkflowSubmissionModeValue>()
			{
				public WorkflowSubmissionModeValue mapRow(ResultSet rs, int rowNum) throws SQLException
				{
					WorkflowSubmissionModeValue value = new WorkflowSubmissionModeValue();
					// Columns are read by position, so the SELECT list order must match.
					value.setStatusId(rs.getString(1));
					value.setAssociationId(rs.getString(2));
					value.setModeId(rs.getString(3));
					return value;
				}
			});
		return list.isEmpty() ? null : list.get(0);
	}
}
