/*
 * Persists and queries Sprint entities. Saves and containment checks go through the ORM session,
 * and findByRelease runs a named query. findByReleaseShallow bypasses the ORM, running plain SQL
 * through an injected JdbcTemplate and building unattached Sprint objects from ten selected
 * columns. The JdbcTemplate must be set through setJdbcTemplate before the shallow query is used.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.SprintDao;
import com.borland.bms.teamfocus.sprint.Sprint;
import com.melvario.platform.exception.DatabaseException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class SprintDaoImpl extends GenericDAOImpl<Sprint> implements SprintDao {

	public JdbcTemplate jdbcTemplate = null;
	
	/**
	 * @param jdbcTemplate The jdbcTemplate to set.
	 */
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public SprintDaoImpl() {
		super(Sprint.class);
	}

	public void saveSprint(Sprint s) {
		this.makePersistent(s);
	}

	public boolean contains(Sprint s) {
		return this.getSession().contains(s);
	}
	
	public List<Sprint> findByRelease(String releaseId) {
		List<Sprint> sprints = this.getSession(false)
							  .getNamedQuery("getSprintsByRelease")
							  .setString("releaseid", releaseId)
							  .list();												

		return sprints;
	}
	
	/**
	 * Selects the sprints whose ids appear in the release-sprint link table for this release. The
	 * column order of the SELECT must match the reading order below.
	 */
	public List<Sprint> findByReleaseShallow(String releaseId)
	{
		String sql = "SELECT C_SprintId, C_Name, C_Description, C_Status, C_PlannedCapacity, C_ActualCapacity, C_RemainingCapacity, " +
				     "C_StartDate, C_EndDate, C_TeamId " +
					 "FROM   T_Sprint " +
					 "WHERE  C_SprintId in (select C_SprintId from T_ReleaseSprint where C_ReleaseId = ? ) ";
		
		List<Sprint> result = new ArrayList<Sprint>();
		
		try
		{
			SqlRowSet rs = jdbcTemplate.queryForRowSet(sql, new String[] {releaseId});
			
			while (rs.next())
			{
				// The counter i runs from 1 to 10 in step with the SELECT list, so reordering
				// either side breaks the mapping. The capacity columns are read with getInt, which
				// turns SQL NULL into 0.
				int i = 1;
				Sprint s = new Sprint();
				s.setSprintId( rs.getString(i++) );
				s.setName( rs.getString(i++) );
				s.setDescription( rs.getString(i++) );
				s.setStatusId( rs.getString(i++) );
				s.setPlannedCapacity( rs.getInt(i++) );
				s.setActualCapacity( rs.getInt(i++) );
				s.setRemainingCapacity( rs.getInt(i++) );
				s.setStartDate( rs.getDate(i++) );
				s.setEndDate( rs.getDate(i++) );
				s.setTeamId( rs.getString(i++) );
				result.add(s);	
			}
		}
		catch (Exception e)
		{
			// Any failure, including a jdbcTemplate that was never set, is logged together with
			// the SQL text and rethrown wrapped in a DatabaseException.
			logger.error(sql, e);
			throw new DatabaseException(e);
		}
		return result;
	}

}
