/*
 * Reads and writes project log records through Hibernate, mixing HQL, Criteria queries and one raw
 * JDBC query run on the session's connection. New ids come from a generator keyed by a fixed entry
 * name, and deletion matches on log id alone. Counts filter by project and, optionally, by
 * attribute name. The paged read runs one SQL query over all of a project's rows and keeps only
 * the requested window in memory. The attribute read ORs together exact attribute-name matches.
 */
package com.borland.bms.ppm.history.dao;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.history.ProjectLog;
import com.borland.bms.ppm.history.ProjectLogService;
import com.borland.gemini.common.dao.GeminiIdGenerator;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * DAO class for ProjectLog entity
 */
public class ProjectLogDao extends  GenericDAOImpl<ProjectLog> 
{
	
	/**
	 * Id generator for ProjectLog record's Id
	 */
	private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
	
	/**
	 * Name handed to the id generator on each getNextId call.
	 */
	public static final String PROJECTLOGID_ENTRY = "ProjectLog";
	
	/**
	 * Default Constructor
	 */
	public ProjectLogDao()
	{
		super(ProjectLog.class);
	}

	/**
	 * Generate next Id
	 * 
	 * @return Next available logId
	 */
	public String getNextId() 
	{
		// Each call asks the generator for a fresh id under the PROJECTLOGID_ENTRY key, using the
		// current session.
		return idGenerator.generate(getSession(false), PROJECTLOGID_ENTRY);
	}
	
	public int deleteByLogId(String logId)
	{
		String hqlDelete = "delete com.borland.bms.ppm.history.ProjectLog where primaryKey.logId = :logId";

		// Returns how many rows the bulk delete removed, 0 when none match; since only logId is
		// matched, entries of any project with that id go.
		return getSession(false).createQuery(hqlDelete).setString("logId", logId).executeUpdate();
	}

	public long getProjectLogEntriesCount(String projectId) 
	{
		return getCountBy("ProjectId", projectId);
	}

	public long getProjectLogEntriesCount(String projectId, String attributeName)
	{
		// Both filters must hold; field names and values pair up by position in the two arrays.
		return getCountBy(new String[]{"ProjectId", "AttrName"}, new String[] {projectId, attributeName});
	}
	
	public List<ProjectLog> getProjectLogEntries(String projectId, 
			                                     int startIndex, 
			                                     int pageSize, 
			                                     ProjectLogService.PROJECT_LOG_SQL_SORT_TYPE sortType, 
			                                     boolean isAscending) 
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Columns 8 to 10 fetch the user's last name, first name and department by subquery; the
		// ORDER BY column and direction are appended as text because they cannot be bound as
		// parameters.
		String sql = "SELECT C_LogId, C_ProjectId, C_LogTime, C_UserId, C_AttrName, " +
					 "  C_AttrValue, C_ChangeComment, " +
					 "  (select C_LastName from T_Profile where C_UserId = pl.C_UserId) userNameDepartment, " +
					 "  (select C_FirstName from T_Profile where C_UserId = pl.C_UserId), " +
					 " (SELECT dv.C_DepartmentValue FROM " +
					 " T_Profile p, T_DepartmentValue dv " +
					 "       WHERE p.C_UserId = pl.C_UserId AND p.C_DepartmentId = dv.C_DepartmentId) " +
					 "FROM T_ProjectLog pl " +
					 "WHERE C_ProjectId = ? " +
					 "ORDER BY " + sortType.getColumnName() + " " + (isAscending ? "ASC" : "DESC");
		List<ProjectLog> result = new ArrayList<ProjectLog>();
		
		try {
			ps = getSessionConnection().prepareStatement(sql);
			ps.setString(1, projectId);
	
			rs = ps.executeQuery();
			
			// Example: startIndex 20 and pageSize 10 read rows 0 to 29 and keep 20 to 29; reading
			// stops after 30 rows or at the end of the results.
			for(int i = 0; rs.next() && i < (startIndex + pageSize); i++) {
				if(i >= startIndex) {
					ProjectLog pl = new ProjectLog();
				
					pl.setLogId(rs.getString(1));
					pl.setProjectId(rs.getString(2));
					pl.setLogTime(DateFormatUtil.parseDateTime(rs.getString(3)));
					pl.setUserId(rs.getString(4));
					pl.setAttrName(rs.getString(5));
					pl.setAttrValue(rs.getString(6));
					pl.setChangeComment(rs.getString(7));
					// Builds "Last, First (Department)"; a null subquery value appears as the text
					// "null".
					pl.setUserNameDepartment(rs.getString(8) + ", " + rs.getString(9) + " (" + rs.getString(10) + ")");
					
					result.add(pl);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from SQL or date parsing, is rethrown unchecked with the original cause
			// attached.
			throw new RuntimeException(e);
		} finally {
			// Close errors are swallowed so they cannot hide the result or the exception already
			// thrown.
			try { ps.close(); } catch (Exception e) {}
			try { rs.close(); } catch (Exception e) {}
		}
		
		return result;
	}

	public List<ProjectLog> getProjectLogEntriesByAttribute(String projectId, 
			                                                String userId, 
			                                                Collection<String> attributes, 
			                                                ProjectLogService.PROJECT_LOG_SORT_TYPE sortType, 
			                                                boolean isAscending) 
	{
		Criteria criteria = createCriteria();
		criteria.add(Restrictions.eq("primaryKey.projectId", projectId));
		
		if (userId != null) {
			criteria.add(Restrictions.eq("userId", userId));
		}
		
		// Entries with no attribute name are excluded before the name match.
		criteria.add(Restrictions.isNotNull("attrName"));
		
		Disjunction disjunction = Restrictions.disjunction();
		
		for(String attribute: attributes) {
			disjunction.add(Restrictions.eq("attrName", attribute));
		}
		
		// An entry passes if its attribute name equals any one of the given names.
		criteria.add(disjunction);
		
		if (isAscending) {
			criteria.addOrder(Order.asc(sortType.getColumnName()));
		} else {
			criteria.addOrder(Order.desc(sortType.getColumnName()));
		}
		
		return criteria.list();
	}
}
