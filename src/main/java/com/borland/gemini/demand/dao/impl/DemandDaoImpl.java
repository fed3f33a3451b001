/*
 * Queries and updates Demand records for a user's tracking views, for project dependencies and for
 * duplicate handling. Most reads use native SQL mapped back to Demand through addEntity, or
 * Hibernate Criteria on the entity's properties, both over the inherited session. Two methods
 * instead take a JDBC connection from getSessionConnection and bind positional parameters. A
 * demand is tracked by a user when the user submitted it, it was submitted to the user, or a
 * DemandAssociation row links the user to it. Status filters treat a null or empty status id as
 * meaning the status column IS NULL.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandDaoImpl;
import com.borland.gemini.demand.data.Demand;
import com.borland.gemini.demand.model.DemandRelationshipType;
import com.melvario.platform.exception.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.jdbc.support.JdbcUtils;

public class DemandDaoImpl extends BaseDemandDaoImpl
{
    /**
     * Picks demands with at least one artifact in the project; EXISTS returns each demand once,
     * even when several of its artifacts match.
     */
    private static String FIND_DEPEND_DEMAND_SQL = "SELECT * FROM T_Demand WHERE " +
                " EXISTS (SELECT * FROM T_DemandArtifact WHERE (T_DemandArtifact.C_DemandId = T_Demand.C_DemandId) " +
                " AND (T_DemandArtifact.C_ProjectId = :projectId))";
	
	/**
	 * @see com.borland.gemini.demand.dao.DemandDao#findDependencyDemands(java.lang.String, java.lang.String)
	 */
	@Override
	public List<Demand> findDependencyDemands(String projectId, String userId )
	{
        // A null user returns every dependent demand; otherwise the appended clause keeps only
        // demands that user submitted, and it applies to T_Demand because it follows the closing
        // parenthesis of EXISTS.
        if (userId == null)
        {
		      return getSession().createSQLQuery(FIND_DEPEND_DEMAND_SQL).addEntity(Demand.class).setString("projectId", projectId).list();
        }
        else
        {
		      return getSession().createSQLQuery(
                       FIND_DEPEND_DEMAND_SQL + " AND C_SubmittedById = :userId"
                ).addEntity(Demand.class).setString("projectId", projectId).setString("userId", userId).list();
        }
	}
	
    /**
     * The single :userId binding is used in all three branches of the tracked-by rule.
     */
    private static String FIND_BY_DEMAND_SQL = "SELECT * FROM T_Demand WHERE" +
                " (C_SubmittedById = :userId) OR (C_SubmittedToId = :userId) " +
                " OR EXISTS (SELECT * FROM T_DemandAssociation WHERE " +
                " (C_UserId = :userId) and T_DemandAssociation.C_DemandId = T_Demand.C_DemandId)";

	// same as FIND_BY_DEMAND_SQL, but leaves out demands in the duplicate status
	private static String FIND_BY_DEMAND_NO_DUP_SQL = "SELECT * FROM T_Demand WHERE" +
		" ((C_SubmittedById = :userId) OR (C_SubmittedToId = :userId) " +
		" OR EXISTS (SELECT * FROM T_DemandAssociation WHERE " +
		" (C_UserId = :userId) and T_DemandAssociation.C_DemandId = T_Demand.C_DemandId))" +
		" AND (C_StatusId is NULL or C_StatusId <> '000000000000')";

	@Override
	public List<Demand> findAllTrackedDemands(String userId, boolean includeDuplicate)
	{
        String sql = includeDuplicate ? FIND_BY_DEMAND_SQL : FIND_BY_DEMAND_NO_DUP_SQL;
		return getSession().createSQLQuery(sql).addEntity(Demand.class)
				.setString("userId", userId).list();
	}

	private static String FIND_DEMAND_BY_STATUS_SQL = "SELECT * FROM T_Demand WHERE " +
				"(C_StatusId = :statusId) AND " +
				"( (C_SubmittedById = :userId) OR (C_SubmittedToId = :userId) " +
				" OR EXISTS (SELECT * FROM T_DemandAssociation WHERE " +
				" (C_UserId = :userId) and T_DemandAssociation.C_DemandId = T_Demand.C_DemandId) )";

	/**
	 * A separate query is needed because = :statusId never matches a null column in SQL.
	 */
	private static String FIND_DEMAND_BY_STATUS_IS_NULL_SQL = "SELECT * FROM T_Demand WHERE " +
				"(C_StatusId IS NULL) AND " +
				"( (C_SubmittedById = :userId) OR (C_SubmittedToId = :userId) " +
				" OR EXISTS (SELECT * FROM T_DemandAssociation WHERE " +
				" (C_UserId = :userId) and T_DemandAssociation.C_DemandId = T_Demand.C_DemandId) )";
	/**
	 * Finds all tracked Demands of a particular status.
	 * 
	 * @param userId
	 * @param statusId
	 * @return
	 */
	@Override
	public List<Demand> findTrackedDemandsByStatus(String userId, String statusId)
	{
		
		// A null or empty status id selects the user's tracked demands whose C_StatusId is NULL;
		// for example, "" takes this branch.
		if ((statusId == null) || "".equals(statusId))
			return getSession().createSQLQuery(FIND_DEMAND_BY_STATUS_IS_NULL_SQL).addEntity(Demand.class)
					.setString("userId", userId)
					.list();

		return getSession().createSQLQuery(FIND_DEMAND_BY_STATUS_SQL).addEntity(Demand.class)
				.setString("userId", userId).setString("statusId", statusId)
				.list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Demand> findSubmittedToTrackedDemands(String userId, boolean includeDuplicate)
	{
		// Criteria works on entity property names such as SubmittedToId, not on the column names
		// the SQL strings use.
		Criteria crit = this.createCriteria().add(Restrictions.eq("SubmittedToId", userId));
		if (!includeDuplicate )
		{
			// ne renders as SQL <>, which is not true for a null StatusId, so demands without a
			// status are left out here as well.
			crit.add( Restrictions.ne( "StatusId", "000000000000") );
		}
		return crit.list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Demand> findSubmittedByTrackedDemands(String userId, boolean includeDuplicate)
	{
		Criteria crit = this.createCriteria().add(Restrictions.eq("SubmittedById", userId));
		if (!includeDuplicate )
		{
			// Same status filter as the submitted-to variant, with the same effect on null
			// statuses.
			crit.add( Restrictions.ne( "StatusId", "000000000000") );			
		}
		return crit.list();
	}

	/**
	 * Demands submitted to the user that have no status; this serves the null or empty status
	 * case.
	 */
	private static String FIND_DEMAND_SUBMITTED_TO_SQL = "SELECT * FROM T_Demand WHERE C_StatusId IS NULL AND C_SubmittedToId = :userId";

	@Override
	public List<Demand> findSubmittedToAndStatusTrackedDemands(String userId, String statusId)
	{

		// A null or empty status switches to the IS NULL query; any other value is matched
		// exactly, together with the submitted-to id.
		if ((statusId == null) || "".equals(statusId))
		{
			return getSession().createSQLQuery(FIND_DEMAND_SUBMITTED_TO_SQL).addEntity(Demand.class)
					.setString("userId", userId)
					.list();
		}

		Criteria crit = this.createCriteria();
		crit.add(Restrictions.eq("SubmittedToId", userId));
		crit.add(Restrictions.eq("StatusId", statusId));
		return crit.list();
	}

	private static String FIND_DEMAND_SUBMITTED_BY_SQL = "SELECT * FROM T_Demand WHERE C_StatusId IS NULL AND C_SubmittedById = :userId";

	@Override
	public List<Demand> findSubmittedByAndStatusTrackedDemands(String userId, String statusId)
	{
		// Mirrors the submitted-to variant, keyed on the submitter instead.
		if ((statusId == null) || "".equals(statusId))
		{
			return getSession().createSQLQuery(FIND_DEMAND_SUBMITTED_BY_SQL).addEntity(Demand.class)
					.setString("userId", userId)
					.list();
		}

		Criteria crit = this.createCriteria();
		crit.add(Restrictions.eq("SubmittedById", userId));
		crit.add(Restrictions.eq("StatusId", statusId));
		return crit.list();
	}

	@Override
	public long getDemandRequestCountBy(String id)
	{
		// Counts demands of one request type; getCountBy takes the Demand property name and the
		// value to match.
		return getCountBy("RequestTypeId", id );
	}

	@Override
	public long getDemandStatusCountBy(String id)
	{
		return getCountBy("StatusId", id );
	}
	
	/**
	 * Gets the submitter of every source demand whose duplicate relationship targets the given
	 * demand.
	 */
	private static final String DUP_SUBMITTER_SQL = 
		"SELECT C_SubmittedById FROM T_Demand WHERE  EXISTS (" +
		"SELECT * FROM T_DemandRelationship WHERE " +
		"C_DemandRelationshipTypeId = ? and " +
		"C_TargetId = ? and C_SourceId = T_Demand.C_DemandId)";


	/**
	 * Finds a list of submitter ids for duplicate demands.
	 * 
	 */
	@Override
	public List<String>findDuplicateSubmitterIds(String demandId)
	{
		// The resources are declared outside the try so the finally block can close whichever were
		// opened; the JdbcUtils close calls ignore null.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<String> ids = new ArrayList<String>();
		Connection conn = null;
		try 
		{
			conn = getSessionConnection();
			stmt = conn.prepareStatement(DUP_SUBMITTER_SQL);
			
			// Parameters follow the placeholders: first the relationship type, then the target
			// demand. Each matching source demand adds its submitter, so one id can appear more
			// than once.
			stmt.setString(1, DemandRelationshipType.DUPLICATE);
			stmt.setString(2, demandId);
			rs = stmt.executeQuery();
	        while (rs.next()) 
	        {
	        	String submitterId = rs.getString(1);
				ids.add(submitterId);
	        }
		} 
		catch (Exception e) 
		{
			// Any failure is rethrown unchecked, with the original exception as its cause.
			throw new RuntimeException(e);
		} 
		finally 
		{
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(stmt);
			JdbcUtils.closeConnection(conn);
		}
		return ids;
	}
	
	/**
	 * Non-duplicate demands of one request type, whose status is null or any value other than the
	 * duplicate status id.
	 */
	private static final String FIND_NON_DUPLICATE_SQL_NEW_DEMAND =
		"SELECT d.* FROM t_demand d WHERE (d.c_statusId IS NULL OR d.c_statusId <> '000000000000') " +
		" AND d.c_requestTypeId = :requestTypeId";

	/**
	 * Appends a clause that excludes one demand id, so a demand is not listed against itself.
	 */
	private static final String FIND_NON_DUPLICATE_SQL =
		FIND_NON_DUPLICATE_SQL_NEW_DEMAND + " AND d.c_demandId <> :demandId";

	@Override
	@SuppressWarnings("unchecked")
	public List<Demand>findNonDuplicateDemands(String requestTypeId)
	{
		// Uses the query without the self-exclusion; the two-argument overload adds it.
		return getSession().createSQLQuery(FIND_NON_DUPLICATE_SQL_NEW_DEMAND).addEntity(Demand.class)
				.setString("requestTypeId", requestTypeId )
				.list();
	}


	@Override
	@SuppressWarnings("unchecked")
	public List<Demand>findNonDuplicateDemands(String requestTypeId, String demandId)
	{
		return getSession().createSQLQuery(FIND_NON_DUPLICATE_SQL).addEntity(Demand.class)
				.setString("requestTypeId", requestTypeId )
				.setString("demandId", demandId )				
				.list();
	}

	/**
	 * Returns the source demands of relationships of the fixed type that point at the given target
	 * demand.
	 */
	private static final String FIND_DUPLICATE_SQL =
		"SELECT d.* FROM t_demand d, t_demandRelationship dr WHERE d.c_demandId = dr.c_sourceId " +
		"AND dr.c_demandRelationshipTypeId = '000000000001' " +
		"AND dr.c_targetId = :demandId";
	
	@Override
	@SuppressWarnings("unchecked")
	public List<Demand> findDuplicateDemands(String demandId)
	{
		return getSession().createSQLQuery(FIND_DUPLICATE_SQL).addEntity(Demand.class)
				.setString("demandId", demandId)
				.list();
	}
	
	/**
	 * Positional parameters, in order: new submitted-to id, project id, association question id.
	 */
	private final static String UPDATE_FOR_PROJECT_CHANGE = 
		"UPDATE T_Demand SET C_SubmittedToId = ? WHERE " +
		" C_ProjectId = ?" +
        // check if submitted to has been overriden
        " AND C_OverrideSubmittedTo = 'N'" +
        // check tied to a request type of the given association question
        " AND C_RequestTypeId IN (SELECT C_RequestTypeId FROM T_DemandRequestType WHERE C_LegaQuestionId = ?)";

	@Override
	public void updateDemandForProjectChange(String projectId, String oldSubmittedToId, String newSubmittedToId, String associationId )
	{
        String updateQuery = UPDATE_FOR_PROJECT_CHANGE;
		Connection conn = null;
		PreparedStatement ps = null;

		try 
		{
			conn = getSessionConnection();
			ps = conn.prepareStatement( updateQuery );
			ps.setString( 1, newSubmittedToId );
			ps.setString( 2, projectId );
            ps.setString( 3, associationId );
			ps.executeUpdate();
		}
		catch(Exception de)
		{
			// Failures are logged at warn level and rethrown wrapped in DatabaseException.
			logger.warn("Unable to update Demand for project Change: " + de.getMessage() );
			throw new DatabaseException(de);
		}
		finally
		{
			JdbcUtils.closeStatement(ps);
		}			
	}

}
