/*
 * Data access for projects that mixes Hibernate criteria, named queries, native SQL run through
 * the session, plain JDBC on the session's connection and one Spring JdbcTemplate call. Most
 * filtered finders wrap the SQL text from getProjectCriteria in "C_Id in (...)". That text is
 * built from the user's view-policy and confidential-item actions, an optional saved view filter
 * and fragments supplied by ProjectMgmtOverviewDatabaseDao. The archived-projects fragment from
 * that DAO is either appended or substituted for the %archivedProjects% placeholder. Id lists are
 * queried in batches of 500 bound parameters, and deleteById clears or unlinks dependent rows
 * before it removes the project itself.
 */
package com.borland.bms.ppm.project.dao.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.ppm.project.dao.ProjectDao;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.dao.ProjectMgmtOverviewDatabaseDao;
import com.melvario.itimpact.dao.ViewDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.search.Expression;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.FetchMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Uses the base class's session, criteria, connection and persistence helpers throughout; the
 * constructor fixes the entity type to Project.
 */
public final class ProjectDaoImpl extends GenericDAOImpl<Project> implements
		ProjectDao {

	/**
	 * Used mainly to write generated SQL text at debug level.
	 */
	public static Logger logger = LoggerFactory
		.getLogger(ProjectDaoImpl.class.getName());

	/**
	 * Stays null until setJdbcTemplate is called; only getAllActiveProjectIds reads it, so that
	 * method needs the template injected first.
	 */
	public JdbcTemplate jdbcTemplate = null;
	
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
	    this.jdbcTemplate = jdbcTemplate;
	}

	public ProjectDaoImpl() {
		super(Project.class);
	}	

	@Override
	public void saveProject(Project project) {
		// Persisting is left entirely to the inherited makePersistent.
		makePersistent(project);
	}

	@Override
	public Project findById(String id, boolean isLazyLoad) {
		if(isLazyLoad){
			return findById(id);
		}
		return (Project) createCriteria()
				.add(Restrictions.idEq(id))
				.setFetchMode("members", FetchMode.JOIN)
				.setFetchMode("submittedTos", FetchMode.JOIN)
				.setFetchMode("managers", FetchMode.JOIN)
				.setFetchMode("sponsors", FetchMode.JOIN)
				.setFetchMode("owners", FetchMode.JOIN)
				.setFetchMode("notificationRecipients", FetchMode.JOIN)
				.uniqueResult();
	}

	/**
	 * Starts by deleting custom categories of the project's reports. This must precede the loop
	 * below, because the subquery finds those categories through T_AlmReport rows and the loop
	 * deletes them, after which nothing would match. Next come task dependencies on both sides,
	 * the rows of every child table keyed by C_ProjectId, then rows that use the project id as a
	 * foreign or release id. Demand rows are unlinked, and the project entity is deleted last.
	 */
	@Override
	public void deleteById(String projectId) {
		//Delete custom categories of the project's reports
		getSession(false)
		.createSQLQuery("DELETE FROM T_AlmReportCustomCategory WHERE C_AlmReportId in (select C_AlmReportId from T_AlmReport where C_ProjectId = :projectId)")
		.setString("projectId", projectId)
		.executeUpdate();
		
		//Delete child tables related to T_Project
		String[] tables = {"T_AlmReport","T_ComponentState","T_LegaViewFilterProject","T_FileVersion","T_FileAttachment","T_InterDependency","T_LegaDiscussion","T_LegaResponse","T_LegaSummary",
						"T_ProjectCategoryRelation","T_ProjectConfidentiality","T_ProjectLog","T_ProjectSubscription",
						"T_SubscribedProject","T_UserTimeStamp","T_ProjectMetric","T_ProjectCoreMetric",
						"T_PlannedCellValue","T_RemainingCellValue","T_TimeCellValue","T_TaskMetric",
						"T_TaskResource","T_ProjectComponent","T_UserProjectAlert","T_BacklogProject",};

		//Delete task dependencies where the project is source or target
		getSession(false).createSQLQuery("DELETE FROM T_TaskDependency WHERE C_SourceProjectId = :projectId")
		.setString("projectId", projectId)
		.executeUpdate();
		// Dependencies are cleared both where the project is the source and where it is the
		// target, so neither end keeps a dangling id.
		getSession(false).createSQLQuery("DELETE FROM T_TaskDependency WHERE C_TargetProjectId = :projectId")
		.setString("projectId", projectId)
		.executeUpdate();
		// The project-level dependency table gets the same two-sided delete as the task dependency
		// table above.
		getSession(false).createSQLQuery("DELETE FROM T_TaskProjectDependency WHERE C_SourceProjectId = :projectId")
		.setString("projectId", projectId)
		.executeUpdate();
		getSession(false).createSQLQuery("DELETE FROM T_TaskProjectDependency WHERE C_TargetProjectId = :projectId")
		.setString("projectId", projectId)
		.executeUpdate();
		
		// The table name is concatenated from the fixed array, and only the project id is a bound
		// parameter. T_InterDependency is cleared here by C_ProjectId and again afterwards by
		// C_ForeignId.
		for(String table:tables){
			getSession(false).createSQLQuery("DELETE FROM " + table + " WHERE C_ProjectId = :projectId")
				.setString("projectId", projectId)
				.executeUpdate();
		}

		//T_InterDependency rows that reference the project as foreign object
		getSession(false)
		.createSQLQuery("DELETE FROM T_InterDependency WHERE C_ForeignId = :projectId")
		.setString("projectId", projectId)
		.executeUpdate();
		
		//Delete foreign keys related to T_Project
		getSession(false)
		.createSQLQuery("DELETE FROM T_ProjectRelease WHERE C_ReleaseId = :projectId")
		.setString("projectId", projectId)
		.executeUpdate();
		// Here the project id is matched against C_ReleaseId, as it was for T_ProjectRelease just
		// above.
		getSession(false)
		.createSQLQuery("DELETE FROM T_ReleaseAttr WHERE C_ReleaseId = :projectId")
		.setString("projectId", projectId)
		.executeUpdate();
		// Demands are kept rather than deleted, with their project link set to null.
		getSession(false)
		.createSQLQuery("UPDATE T_Demand SET C_ProjectId = null WHERE C_ProjectId = :projectId")
		.setString("projectId", projectId)
		.executeUpdate();
		// Demand artifacts are unlinked the same way, leaving the artifact rows in place.
		getSession(false)
		.createSQLQuery("UPDATE T_DemandArtifact SET C_ProjectId = null WHERE C_ProjectId = :projectId")
		.setString("projectId", projectId)
		.executeUpdate();

		//delete project at the end
		delete(findById(projectId));
	}

	/**
	 * The visibility subquery is inlined as text, and userId is the only bound parameter. The
	 * EXISTS clause keeps only projects this user has a T_SubscribedProject row for.
	 */
	@Override
	public List<Project> findAllTrackedProjects(String userId, String viewId,
			Expression searchExpression) {
		String sql = "SELECT * FROM T_Project WHERE C_Id in ("
				+ getProjectCriteria(userId, viewId, searchExpression)
				.toString() + ")  " + "AND EXISTS (SELECT C_ProjectId FROM "
				+ "T_SubscribedProject WHERE C_ProjectId = C_Id and C_UserId = :userId) ";

		logger.debug("findAllTrackedProjects: " + sql);
		SQLQuery query = getSession(false).createSQLQuery(sql);		
		// addEntity maps each selected T_Project row onto a Project entity.
		return query.addEntity(Project.class).setString("userId", userId).list();
	}

	@Override
	public List<Project> getProjectsWithAssociatedUser(String userId) {
		// The SQL lives in the named query; this method only binds userId.
		return getSession(false).getNamedQuery("getProjectsWithAssociatedUser")
				.setString("userId", userId).list();
	}

	@Override
	public List<Project> getProjectsWithAssociatedSkillClass(
			String skillClassId) {
		// Same pattern as above: the named query is looked up and skillClassId is bound.
		return getSession(false)
				.getNamedQuery("getProjectsWithAssociatedSkillClass")
				.setString("skillClassId", skillClassId).list();
	}

	/**
	 * Seven SELECTs joined by UNION each test one way a user can be tied to a project: sponsor,
	 * member, owner, manager, submitted-to, component owner (through C_OwnerId) or task resource.
	 * If any branch yields a row, the answer is true.
	 */
	@Override
	public Boolean isUserAssociatedToProject(String userId, String projectId) {
		PreparedStatement stmt = null;
        Connection conn = null;
        // Stays false unless the query returns at least one row.
        Boolean result = new Boolean(false);
        ResultSet rs = null;
        String sqlString = " Select 1 From T_Project \t" +
			"RIGHT OUTER JOIN T_ProjectSponsor ON C_Id = C_ProjectId Where C_UserId = ? and C_Id = ?\t" +
			"Union \t" +
			"Select 1 From T_Project \t" +
			"RIGHT OUTER JOIN T_ProjectMember ON C_Id = C_ProjectId Where C_UserId = ? and C_Id = ?\t" +
			"Union\t" +
			"Select 1 From T_Project\t" +
			"RIGHT OUTER JOIN T_ProjectOwner ON C_Id = C_ProjectId Where C_UserId = ? and C_Id = ?\t" +
			"Union\t" +
			"Select 1 From T_Project\t" +
			"RIGHT OUTER JOIN T_ProjectManager ON C_Id = C_ProjectId Where C_UserId = ? and C_Id = ?\t" +
			"Union\t" +
			"Select 1 From T_Project\t" +
			"RIGHT OUTER JOIN T_ProjectSubmittedTo ON C_Id = C_ProjectId Where C_UserId = ? and C_Id = ?\t" +
			"Union\t" +
			"Select 1 From T_Project\t" +
			"RIGHT OUTER JOIN T_ProjectComponent ON C_Id = C_ProjectId Where T_ProjectComponent.C_OwnerId = ? and C_Id = ?\t" +
			"Union\t" +
			"Select 1 From T_Project\t" +
			"RIGHT OUTER JOIN T_TaskResource ON C_Id = C_ProjectId Where C_UserId = ? and C_Id = ?";
        
        try {
            // The connection belongs to the session, so the finally block closes only the
            // statement and result set.
            conn = getSessionConnection();
            logger.debug("isUserAssociatedToProject " + sqlString);
            stmt = conn.prepareStatement(sqlString);
            // The fourteen placeholders come in (userId, projectId) pairs, one pair per UNION
            // branch in text order. Adding or reordering a branch means shifting every index after
            // it.
            stmt.setString(1, userId);
            stmt.setString(2, projectId);
            
            stmt.setString(3, userId);
            stmt.setString(4, projectId);
            
            stmt.setString(5, userId);
            stmt.setString(6, projectId);
            
            stmt.setString(7, userId);
            stmt.setString(8, projectId);

            stmt.setString(9, userId);
            stmt.setString(10, projectId);
            
            stmt.setString(11, userId);
            stmt.setString(12, projectId);
            
            stmt.setString(13, userId);
            stmt.setString(14, projectId);
            
            rs = stmt.executeQuery();
            // One row is enough, because every branch selects the constant 1.
            if( rs.next() ) {
                result = new Boolean(true);  
            }                
        } catch (Exception e) {
            // Any SQL or JDBC failure reaches callers as an unchecked RuntimeException wrapping
            // the cause.
            throw new RuntimeException(
                    e);
        } finally {
            // Errors while closing are swallowed, so they cannot hide the result or an exception
            // already thrown.
            try {
                stmt.close();
                rs.close();
            } catch (Exception e) {                   
            }            
        }     
   
        return result;
    }

	@Override
	public Collection<String> getAllProjectIdsWithTaskResourceAssociation(String userId) {
		PreparedStatement stmt = null;
		Connection conn = null;
		ResultSet rs = null;
		// DISTINCT gives each project once, even when the user holds several task resource rows in
		// it.
		String sqlString = " SELECT distinct C_ProjectId FROM T_TaskResource Where C_UserId = ?";
		Collection<String> result = new ArrayList<String>();
		try {
			conn = getSessionConnection();
			stmt = conn.prepareStatement(sqlString);
			stmt.setString(1, userId);
			rs = stmt.executeQuery();
			// An empty collection is returned when the user has no task resources.
			while (rs.next()) {
				result.add(rs.getString(1));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				stmt.close();
				rs.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

    @Override
    public Collection<String> getAllActiveProjectIds() {
    	String sql = "Select C_Id From T_Project P1";
    	
    	// Returns every id in T_Project with no archived, type or visibility filter, and needs
    	// jdbcTemplate to be set.
    	return jdbcTemplate.queryForList("Select C_Id From T_Project P1", String.class);
    }

	/**
	 * Returns the text of a SELECT of P1.C_Id values for callers to embed as a subquery. The
	 * confidential-item action for code "000000000104" chooses the confidentiality condition and
	 * whether T_ProjectConfidentiality is joined. The view action for code "000000000096" adds a
	 * conditional policy, and the saved view filter, if any, adds the portfolio logic and possibly
	 * the tracking fragment.
	 */
	@Override
	public String getProjectCriteria(String userId, String viewId,
			Expression searchExpression) {
		ProjectMgmtOverviewDatabaseDao dao = DatabaseDaoFactory
				.getInstance().getProjectMgmtOverviewDatabaseDao();
		AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
		LegaViewFilter filter = null;
		// When viewId is null or empty the filter stays null, so neither the portfolio logic nor
		// the tracking fragment is added below.
		if(viewId != null && viewId.length() > 0)
			filter = adminCube.getLegaViewFilter(userId, viewId);
		
		//Confidential Items
		String confItemSQL = "";
		String viewConfItemAction = dao.canViewProjectsUnconditionally(userId, "000000000104");
		boolean isUnconditionalViewConfidentialItem = false;
		// Both "C" and an empty action fetch conditional SQL. "U" marks unconditional access. Any
		// other value leaves confItemSQL empty and unconditional false, which selects the
		// access-list-only branch below.
		if(viewConfItemAction.equals("C") || viewConfItemAction.equals("")){
			confItemSQL = dao.filterConditionalPolicyPortfolio(userId, "000000000104");
		}
		else if(viewConfItemAction.equals("U")){
			isUnconditionalViewConfidentialItem = true;
		}
		
		StringBuffer fromClause = new StringBuffer();
		fromClause.append(" from T_Project P1 ");
		// The P7 join is left out only for unconditional access. That is the one case where no
		// branch below refers to P7, because it falls through to "P1.C_Id IS NOT NULL".
		if(!isUnconditionalViewConfidentialItem)
			fromClause.append(" LEFT OUTER JOIN T_ProjectConfidentiality P7 ON P1.C_Id = P7.C_ProjectId ");

		String archivedProjectsSQL = dao.filterArchivedProjects();
		String myTrackingProjectsSQL = dao.filterMyTrackingProjects(userId);
		String portfolioFilterLogicSQL = null;
		// The from-clause buffer is handed to filterWithPortfolio and only turned into text
		// afterwards, so anything that call appends ends up in the FROM clause. This call must
		// therefore stay ahead of the point where the SELECT text is built.
		if(filter != null)
			portfolioFilterLogicSQL = dao.filterWithPortfolio(filter, fromClause, searchExpression);
		
		String policySQL = "";
		String viewItemAction = dao.canViewProjectsUnconditionally(userId,"000000000096");
		// Only the "C" action adds a policy fragment. Any other action leaves policySQL empty, and
		// no extra condition is applied.
		if(viewItemAction.equals("C"))
		{
			policySQL = dao.filterConditionalPolicyPortfolio(userId
					,"000000000096");
		}
		
		StringBuffer sqlStmt = new StringBuffer();
		sqlStmt.append("select C_Id " + fromClause.toString());
		sqlStmt.append("Where ");
		
		// Opens two parentheses, an outer group and the one around the IN test. The " )" appended
		// next closes the inner one, and the trailing " ) " closes the outer. For example, the
		// access-list branch yields "( P7.C_Confidentiality is null or ( ... IN ('', 'No') ) OR
		// (P7.C_Confidentiality ='Yes' AND ( P7.C_AccessList LIKE '%u1%' ) ) )". The whole
		// condition is one group, so the later "and" fragments apply to all of it.
		String projConfSQL = " ( P7.C_Confidentiality is null or ( P7.C_Confidentiality IN ('', '"
				+ "No" + "') ";

		// confItemSQL is null only if filterConditionalPolicyPortfolio returned null; that case,
		// like unconditional access, puts no confidentiality condition on the rows.
		if(confItemSQL != null)
		{
			if(StringUtil.isNotBlank(confItemSQL))
			{
				//Conditional confidential item policy or confidential list of users
				sqlStmt.append(projConfSQL + " )");
				// The user id goes into a string literal here, so escapeLiteral doubles its quotes
				// first; for example, ab'c becomes ab''c. The LIKE matches any access list that
				// contains the id anywhere in its text.
				sqlStmt.append(" OR (P7.C_Confidentiality ='Yes' AND ( (" + confItemSQL + ")" + " OR " + "P7.C_AccessList LIKE '%"
						+ escapeLiteral(userId) + "%' ) )");
				sqlStmt.append(" ) ");
			}
			else if(!isUnconditionalViewConfidentialItem)
			{
				//No Global View Permission to view confidential items.
				//Confidential list of users only
				sqlStmt.append(projConfSQL + " )");
				sqlStmt.append(" OR (P7.C_Confidentiality ='Yes' AND ( P7.C_AccessList LIKE '%"
								+ escapeLiteral(userId) + "%' ) )");
				sqlStmt.append(" ) ");
			}
			else
			{
				//Have Unconditional View Global Permission to view confidential items.
				sqlStmt.append("  P1.C_Id IS NOT NULL ");
			}	
		}
		else
		{
			sqlStmt.append("  P1.C_Id IS NOT NULL ");
		}		
		
		// The policy fragment is joined with "and" after the confidentiality group.
		if(!"".equals(policySQL))
		{
			sqlStmt.append(" and ");
			sqlStmt.append(policySQL);
		}		
		
		// The tracking fragment is added only for this one filter id, and it is appended directly
		// after the previous condition.
		if(filter != null && "Global_000000000000".equals(filter.getViewFilterId()))
			sqlStmt.append(myTrackingProjectsSQL);
		
		// Appended with no connector, so the fragment from filterArchivedProjects has to bring its
		// own leading operator or be empty.
		sqlStmt.append(archivedProjectsSQL);
		
		if(filter != null)
			sqlStmt.append(portfolioFilterLogicSQL);
		return sqlStmt.toString();
	}
	
	/**
	 * Doubles each single quote so the value can sit inside a SQL string literal; null stays null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	//%archivedProjects% is replaced with the archived projects filter
	private static String TRACKED_PROJECT_SQL = "SELECT * FROM T_Project P1 "
			+ "WHERE EXISTS (SELECT C_ProjectId FROM T_SubscribedProject "
			+ "WHERE C_ProjectId = C_Id and C_UserId = :userId) "
			+ "  AND (C_Type is NULL or C_Type NOT IN ('" + Project.ProjectType.TEAM + "')) %archivedProjects%";
	
	/**
	 * Uses the same subscription and type conditions as TRACKED_PROJECT_SQL but returns the core
	 * metric rows for one question. Callers swap %archivedProjects% for the live fragment before
	 * running it.
	 */
	private static String TRACKED_PROJECT_COREMETRIC_SQL = "SELECT * FROM T_ProjectCoreMetric "
			+ " WHERE C_LegaQuestionId = :legaQuestionId"
			+ " AND  C_ProjectId in ( SELECT C_Id FROM T_Project P1 "
			+ "WHERE EXISTS (SELECT C_ProjectId FROM T_SubscribedProject "
			+ "WHERE C_ProjectId = C_Id and C_UserId = :userId) "
			+ "  AND (C_Type is NULL or C_Type NOT IN ('" + Project.ProjectType.TEAM + "')) %archivedProjects% )";
	
	@Override
	public List<Project> getTrackedProjects(String userId) {
		ProjectMgmtOverviewDatabaseDao dao = DatabaseDaoFactory
				.getInstance().getProjectMgmtOverviewDatabaseDao();
		// The placeholder is replaced on each call, so the archived filter reflects the fragment
		// at query time, not a value fixed at class load.
		String sql = TRACKED_PROJECT_SQL.replace("%archivedProjects%",dao.filterArchivedProjects());
		
		SQLQuery query = getSession(false).createSQLQuery(sql);
		return query.addEntity(Project.class).setString("userId", userId)
				.list();
	}

	@Override
	public List<ProjectName> getTrackedProjectNames(String userId) {
		ProjectMgmtOverviewDatabaseDao dao = DatabaseDaoFactory
				.getInstance().getProjectMgmtOverviewDatabaseDao();
		String sql = TRACKED_PROJECT_SQL.replace("%archivedProjects%",dao.filterArchivedProjects());
		
		SQLQuery query = getSession(false).createSQLQuery(sql);
		// Same SQL as getTrackedProjects, mapped onto the lighter ProjectName entity.
		return query.addEntity(ProjectName.class).setString("userId", userId).list();		
	}
	
	/**
	 * Unlike getProjectCriteria, this method always joins T_ProjectConfidentiality and does not
	 * treat a "U" action specially. Visibility comes from an OR group: non-confidential, on the
	 * access list, requester, sponsor, submitted-to, owner, manager, or the conditional
	 * confidential SQL. The policy, subscription, fixed process id, type and archived conditions
	 * are then joined with AND.
	 */
	@Override
	public List<Project> findAgileProjects(String userId) {
		ProjectMgmtOverviewDatabaseDao dao = DatabaseDaoFactory
				.getInstance().getProjectMgmtOverviewDatabaseDao();

		String policySQL = "";
		String confItemSQL = "";
		//Check the project view policy
		String viewItemAction = dao.canViewProjectsUnconditionally(userId,"000000000096");
		if(viewItemAction.equals("C"))
		{
			policySQL = dao.filterConditionalPolicyPortfolio(userId
					,"000000000096");
		}
		//Confidential Items
		String viewConfItemAction = dao.canViewProjectsUnconditionally(userId,"000000000104");
		if(viewConfItemAction.equals("C") || viewConfItemAction.equals("")){
			confItemSQL = dao.filterConditionalPolicyPortfolio(userId, "000000000104");
		}
		
		StringBuffer sqlStmt = new StringBuffer();
		sqlStmt.append("select * from T_Project P1 LEFT OUTER JOIN T_ProjectConfidentiality P7 ON P1.C_Id = P7.C_ProjectId ");
		//Non-confidential projects, or ones the user has access to or is associated with.
		sqlStmt.append("Where ( P7.C_Confidentiality is null OR P7.C_Confidentiality !='" + "Yes" + "'");
		// Here the access-list pattern is a bound parameter, set below to "%" + userId + "%",
		// rather than an escaped literal.
		sqlStmt.append(" OR P7.C_AccessList LIKE :accessListPattern");
		sqlStmt.append(" OR P1.C_RequestorId = :userId");
		sqlStmt.append(" OR exists (select NULL from T_ProjectSponsor PC1 where P1.C_Id = PC1.C_ProjectId ");
		sqlStmt.append(" and  PC1.C_UserId = :userId )");		
		sqlStmt.append(" OR exists (select NULL from T_ProjectSubmittedTo PC1 where P1.C_Id = PC1.C_ProjectId ");
		sqlStmt.append(" and  PC1.C_UserId = :userId )");
		sqlStmt.append(" OR exists (select NULL from T_ProjectOwner PC1 where P1.C_Id = PC1.C_ProjectId ");
		sqlStmt.append(" and  PC1.C_UserId = :userId )");
		sqlStmt.append(" OR exists (select NULL from T_ProjectManager PC1 where P1.C_Id = PC1.C_ProjectId ");
		sqlStmt.append(" and  PC1.C_UserId = :userId )");
		// The conditional confidential SQL is inserted as the last OR alternative, and the same
		// append closes the group opened after "Where".
		if(!"".equals(confItemSQL))
			sqlStmt.append(" OR " + confItemSQL + " )");
		else
			sqlStmt.append(" )");
		if(!"".equals(policySQL))
		{
			sqlStmt.append(" and ");
			sqlStmt.append(policySQL);						
		}		
		sqlStmt.append(" AND EXISTS (SELECT C_ProjectId FROM T_SubscribedProject WHERE C_ProjectId = P1.C_Id and C_UserId = :userId");
		sqlStmt.append(") AND P1.C_ProcessId = 'ALMProcess|000000000001|000000000001'");
		// Team and release projects are both excluded here, while the tracked-project SQL excludes
		// only team projects.
		sqlStmt.append(" AND (P1.C_Type IS NULL OR P1.C_Type NOT IN ('" + Project.ProjectType.TEAM
				+ "', '" + Project.ProjectType.RELEASE + "')" + ")");
		sqlStmt.append(dao.filterArchivedProjects());
		
		SQLQuery query = getSession(false).createSQLQuery(sqlStmt.toString());
		query.setString("userId", userId);
		// The :userId placeholder appears in several subqueries, and this one binding fills all of
		// them.
		query.setString("accessListPattern", "%" + userId + "%");
		return query.addEntity(Project.class).list();
	}	
	
	@Override
	public List<ProjectName> findAllAgileProjectNames() {
		// No user visibility is applied. Only ids that sort after '000000000000' as strings pass,
		// with archived projects removed and the process id fixed.
		String sql = "SELECT * FROM T_Project P1 "
				+ "WHERE P1.C_Id > '000000000000' %archivedProjects%  AND P1.C_ProcessId = 'ALMProcess|000000000001|000000000001'";
		ProjectMgmtOverviewDatabaseDao dao = DatabaseDaoFactory
				.getInstance().getProjectMgmtOverviewDatabaseDao();		
		sql = sql.replace("%archivedProjects%", dao.filterArchivedProjects()); 
		logger.debug("findAllProjectNames: " + sql);
		SQLQuery query = getSession().createSQLQuery(sql);
		return query.addEntity(ProjectName.class).list();		
	}	
	
	/**
	 * Builds the same SQL text as findAgileProjects and maps it onto ProjectName, so a change to
	 * either query has to be made in both.
	 */
	@Override
	public List<ProjectName> findAgileProjectNames(String userId) {
		ProjectMgmtOverviewDatabaseDao dao = DatabaseDaoFactory
				.getInstance().getProjectMgmtOverviewDatabaseDao();

		String policySQL = "";
		String confItemSQL = "";
		//Check the project view policy
		String viewItemAction = dao.canViewProjectsUnconditionally(userId,"000000000096");
		if(viewItemAction.equals("C"))
		{
			policySQL = dao.filterConditionalPolicyPortfolio(userId
					,"000000000096");
		}
		//Confidential Items
		String viewConfItemAction = dao.canViewProjectsUnconditionally(userId,"000000000104");
		if(viewConfItemAction.equals("C") || viewConfItemAction.equals("")){
			confItemSQL = dao.filterConditionalPolicyPortfolio(userId, "000000000104");
		}
		
		StringBuffer sqlStmt = new StringBuffer();
		sqlStmt.append("select * from T_Project P1 LEFT OUTER JOIN T_ProjectConfidentiality P7 ON P1.C_Id = P7.C_ProjectId ");
		//Non-confidential projects, or ones the user has access to or is associated with.
		sqlStmt.append("Where ( P7.C_Confidentiality is null OR P7.C_Confidentiality !='" + "Yes" + "'");
		sqlStmt.append(" OR P7.C_AccessList LIKE :accessListPattern");
		sqlStmt.append(" OR P1.C_RequestorId = :userId");
		sqlStmt.append(" OR exists (select NULL from T_ProjectSponsor PC1 where P1.C_Id = PC1.C_ProjectId ");
		sqlStmt.append(" and  PC1.C_UserId = :userId )");		
		sqlStmt.append(" OR exists (select NULL from T_ProjectSubmittedTo PC1 where P1.C_Id = PC1.C_ProjectId ");
		sqlStmt.append(" and  PC1.C_UserId = :userId )");
		sqlStmt.append(" OR exists (select NULL from T_ProjectOwner PC1 where P1.C_Id = PC1.C_ProjectId ");
		sqlStmt.append(" and  PC1.C_UserId = :userId )");
		sqlStmt.append(" OR exists (select NULL from T_ProjectManager PC1 where P1.C_Id = PC1.C_ProjectId ");
		sqlStmt.append(" and  PC1.C_UserId = :userId )");
		if(!"".equals(confItemSQL))
			sqlStmt.append(" OR " + confItemSQL + " )");
		else
			sqlStmt.append(" )");
		if(!"".equals(policySQL))
		{
			sqlStmt.append(" and ");
			sqlStmt.append(policySQL);						
		}		
		sqlStmt.append(" AND EXISTS (SELECT C_ProjectId FROM T_SubscribedProject WHERE C_ProjectId = P1.C_Id and C_UserId = :userId");
		sqlStmt.append(") AND P1.C_ProcessId = 'ALMProcess|000000000001|000000000001'");
		sqlStmt.append(" AND (P1.C_Type IS NULL OR P1.C_Type NOT IN ('" + Project.ProjectType.TEAM
				+ "', '" + Project.ProjectType.RELEASE + "')" + ")");
		sqlStmt.append(dao.filterArchivedProjects());
		
		SQLQuery query = getSession(false).createSQLQuery(
				sqlStmt.toString());
		query.setString("userId", userId);
		query.setString("accessListPattern", "%" + userId + "%");
		return query.addEntity(ProjectName.class).list();
	}	
	
	@Override
	public List<Project> findAllProjects() {
		@SuppressWarnings("unused")
		ProjectMgmtOverviewDatabaseDao dao = DatabaseDaoFactory
				.getInstance().getProjectMgmtOverviewDatabaseDao();		
		// Returns every project whose id sorts after '000000000000', archived ones included; the
		// DAO fetched above is not used.
		String sql = "SELECT * FROM T_Project P1 "
				+ "WHERE P1.C_Id > '000000000000' ";
		SQLQuery query = getSession(false).createSQLQuery(sql);
		return query.addEntity(Project.class).list();
	}	
	
	@Override
	public List<Project> findAllProjects(String userId, String viewId,
			Expression searchExpression) {
		// Visible projects from getProjectCriteria, with no subscription condition; the SQL is
		// written to standard output rather than the logger.
		String sql = "SELECT * FROM T_Project WHERE C_Id in ("
				+ getProjectCriteria(userId, viewId, searchExpression)
				.toString() + ")";

		System.out.println("findAllProjects: " + sql);
		return getSession(false).createSQLQuery(sql)
				.addEntity(Project.class).list();
	}

	@Override
	public List<String> findAllProjectsWithoutMetrics() {
		ProjectMgmtOverviewDatabaseDao dao = DatabaseDaoFactory
				.getInstance().getProjectMgmtOverviewDatabaseDao();
		
		List<String> list = new ArrayList<String>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// Selects projects missing metric data in any of four ways: they have components but no
		// task metric row at all, no project metric row, no core metric row, or some component
		// with no task metric row for that component. For example, a project with two components
		// and task metrics only for the first is caught by the last branch.
		String sql = "SELECT C_Id FROM   T_Project P1 WHERE  ((C_Id IN (SELECT C_Id                  FROM   T_Project                         JOIN T_ProjectComponent                           ON T_ProjectComponent.C_ProjectId = C_Id                  WHERE  NOT EXISTS (SELECT DISTINCT (C_ProjectId)                                     FROM   T_TaskMetric                                     WHERE  T_Project.C_Id = T_TaskMetric.C_ProjectId))          OR NOT EXISTS (SELECT *                         FROM   T_ProjectMetric                         WHERE  P1.C_Id = T_ProjectMetric.C_ProjectId)          OR NOT EXISTS (SELECT *                         FROM   T_ProjectCoreMetric                         WHERE  P1.C_Id = T_ProjectCoreMetric.C_ProjectId))          OR C_Id in (SELECT C_ProjectId                      FROM   T_ProjectComponent                      WHERE  NOT EXISTS (SELECT C_ProjectId                                         FROM   T_TaskMetric                                         WHERE  T_ProjectComponent.C_ProjectId = T_TaskMetric.C_ProjectId                                                AND T_ProjectComponent.C_ComponentId = T_TaskMetric.C_ComponentId)))   %archivedProjects% ";
		sql = sql.replace("%archivedProjects%",dao.filterArchivedProjects());
		logger.debug(sql);
				
		try {
			conn = getSessionConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(rs.getString(1));
			}
		} catch (Exception e) {
			// Failures here are wrapped as DatabaseException, unlike the RuntimeException used by
			// the other JDBC methods.
			throw new DatabaseException(e);
		} finally {
			// The connection is the session's own, so it stays open for the rest of the session.
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
		}
		return list;
	}
	
	@Override
	public List<Project> findProjects(List<String> projectIds) {
		System.out.println("findProjects " + projectIds.size());
		List<Project> result = new ArrayList<Project>();
		// An empty list returns at once, without building an "in ()" query.
		if (projectIds.size() == 0) {
			return result;
		}
		
		// Each batch binds at most 500 ids. For 1200 ids the loop runs three times, over indexes 0
		// to 499, 500 to 999 and 1000 to 1199, and the last query has 200 placeholders named p0 to
		// p199. Results are added batch by batch in database order, and a repeated id yields its
		// row only once per batch.
		int batchSize = 500;
		int count = 0;
		while (count < projectIds.size()) {
			StringBuilder sql = new StringBuilder(
					"SELECT * FROM T_Project WHERE C_Id in (");
			for (int i = 0; count + i < projectIds.size() && i < batchSize; i++) {
				if (i > 0) {
					sql.append(",");
				}
				sql.append(":p" + i);
			}
			sql.append(")");
			
			Query q = getSession(false).createSQLQuery(sql.toString()).addEntity(
					Project.class);
			for (int i = 0; count + i < projectIds.size() && i < batchSize; i++) {
				String projectId = projectIds.get(count + i);
				q.setString("p" + i, projectId);
			}
			result.addAll(q.list());
			
			count += batchSize;
		}
		return result;
	}

	@Override
	public List<ProjectName> findAllProjectNames() {
		String sql = "SELECT * FROM T_Project P1 "
				+ "WHERE P1.C_Id > '000000000000' %archivedProjects% ORDER BY P1.C_Name ";
		ProjectMgmtOverviewDatabaseDao dao = DatabaseDaoFactory
				.getInstance().getProjectMgmtOverviewDatabaseDao();		
		sql = sql.replace("%archivedProjects%", dao.filterArchivedProjects()); 
		logger.debug("findAllProjectNames: " + sql);
		SQLQuery query = getSession().createSQLQuery(sql);
		return query.addEntity(ProjectName.class).list();
	}

	@Override
	public List<ProjectName> findAllProjectNamesWithResources(String userId,
			String viewId, String ownerId, Expression searchExpression) {
									String resourceFilter = null;
		boolean bindOwner = false;
		// "All" keeps projects that have any task resource. Another non-null id other than
		// "_NOTSET_" keeps projects where that user is a resource. Null or "_NOTSET_" keeps
		// projects that have a resource row with no user.
		if ("All".equals(ownerId)) {
			resourceFilter = " exists (select * from T_TaskResource "
					+ "where T_TaskResource.C_ProjectId = T_Project.C_Id) ";
		} else if (ownerId != null && !"_NOTSET_".equals(ownerId)) {
			resourceFilter = " exists (select * from T_TaskResource "
					+ "where T_TaskResource.C_UserId = :ownerId"
					+ " AND T_TaskResource.C_ProjectId = T_Project.C_Id) ";
			bindOwner = true;
		} else {
			resourceFilter = " exists (select * from T_TaskResource "
					+ "where T_TaskResource.C_UserId is null "
					+ "AND T_TaskResource.C_ProjectId = T_Project.C_Id) ";
		}

		String sql = "SELECT * FROM T_Project WHERE "
				+ resourceFilter
				+ " AND C_Id in ("
				+ getProjectCriteria(userId, viewId, searchExpression)
						.toString() + ")";

		logger.debug("findAllProjectsWithResources: " + sql);
		SQLQuery query = getSession().createSQLQuery(sql);
		// :ownerId is bound only when the chosen filter contains it, because Hibernate rejects
		// setting a named parameter the query text does not declare.
		if (bindOwner) {
			query.setString("ownerId", ownerId);
		}
		return query.addEntity(
				ProjectName.class).list();
	}

	@Override
	public List<ProjectName> findAllProjectNames(String userId, String viewId,
			Expression searchExpression) {
		// Same visibility as findAllProjects(userId, viewId, searchExpression), ordered by name
		// and mapped to ProjectName.
		String sql = "SELECT * FROM T_Project WHERE C_Id in ("
				+ getProjectCriteria(userId, viewId, searchExpression)
						.toString() + ") ORDER BY C_Name";

		System.out.println("findAllProjectNames: " + sql);
		return getSession().createSQLQuery(sql).addEntity(
				ProjectName.class).list();
	}

	@Override
	public List<ProjectName> findAllTrackedProjectNames(String userId, String viewId,
			Expression searchExpression) {
		// Mirrors findAllTrackedProjects, with ProjectName rows in place of Project entities.
		String sql = "SELECT * FROM T_Project WHERE C_Id in ("
				+ getProjectCriteria(userId, viewId, searchExpression)
						.toString() + ")  " + "AND EXISTS (SELECT C_ProjectId FROM "
				+ "T_SubscribedProject WHERE C_ProjectId = C_Id and C_UserId = :userId) ";

		logger.debug("findAllTrackedProjects: " + sql);
		SQLQuery query = getSession(false).createSQLQuery(sql);		
		return query.addEntity(ProjectName.class).setString("userId", userId).list();
	}

	
	@Override
	public ProjectName findProjectName(String projectId) {
		String sql = "SELECT * FROM T_Project WHERE C_Id = :projectId";
		
		List<ProjectName> result = getSession().createSQLQuery(sql).addEntity(
				ProjectName.class).setString("projectId", projectId).list();
		// Returns null when no project has that id; otherwise the first row is returned.
		if (result.size() == 0) {
			return null;
		}
		return result.get(0);
	}

	@Override
	public List<ProjectName> findProjectNames(Collection<String> projectIds) {		
		logger.info("findProjectNames " + projectIds.size());
		List<ProjectName> result = new ArrayList<ProjectName>();
		if (projectIds.size() == 0) {
			return result;
		}
		
		// Batches as in findProjects. Because the input is a Collection, it is converted to an
		// array to reach elements by index, and batches follow the collection's iteration order.
		int batchSize = 500;
		int count = 0;
		while (count < projectIds.size()) {
			StringBuilder sql = new StringBuilder(
					"SELECT * FROM T_Project WHERE C_Id in (");
			for (int i = 0; count + i < projectIds.size() && i < batchSize; i++) {
				if (i > 0) {
					sql.append(",");
				}
				sql.append(":p" + i);
			}
			sql.append(")");
			
			Query q = getSession(false).createSQLQuery(sql.toString()).addEntity(ProjectName.class);
			Object[] projectList = projectIds.toArray();
			for (int i = 0; count + i < projectIds.size() && i < batchSize; i++) {
				String projectId = (String)projectList[count + i];
				q.setString("p" + i, projectId);
			}
			result.addAll(q.list());
			
			count += batchSize;
		}
		return result;
	}

	@Override
	public List<ProjectName> findAllViewProjectNames(String userId,
			String viewId, Expression searchExpression) {
		ViewDatabaseDao dao = DatabaseDaoFactory.getInstance().getViewDatabaseDao();
		// Takes its criteria from ViewDatabaseDao.getViewCriteria instead of getProjectCriteria,
		// and excludes the fixed process id that the agile finders require.
		String sql = "SELECT * FROM T_Project WHERE C_Id in ("
				+ dao.getViewCriteria(userId, viewId, searchExpression)
						.toString() + ") AND C_ProcessId <> 'ALMProcess|000000000001|000000000001'  ORDER BY C_Name";

		System.out.println("findAllViewProjectNames: " + sql);
		return getSession().createSQLQuery(sql).addEntity(
				ProjectName.class).list();
	}

	@Override
	public void deleteUserAssociations(String userId) {
		// Runs nine named queries in turn, each given the user id, and logs the affected row count
		// after each one. The last is logged as updating Project rows rather than deleting them.
		int count =
			getSession(false).getNamedQuery("deleteProjectManagers")
				.setString("userId", userId)
				.executeUpdate();
		logger.debug(count + " records deleted from ProjectManager (due to user deletion)");
		
		count =
			getSession(false).getNamedQuery("deleteProjectMembers")
				.setString("userId", userId)
				.executeUpdate();
		logger.debug(count + " records deleted from ProjectMember (due to user deletion)");
		
		count =
			getSession(false).getNamedQuery("deleteProjectNotificationRecipients")
				.setString("userId", userId)
				.executeUpdate();
		logger.debug(count + " records deleted from ProjectNotificationRecipient (due to user deletion)");
		
		count =
			getSession(false).getNamedQuery("deleteProjectOwners")
				.setString("userId", userId)
				.executeUpdate();
		logger.debug(count + " records deleted from ProjectOwner (due to user deletion)");
		
		count =
			getSession(false).getNamedQuery("deleteProjectSponsors")
				.setString("userId", userId)
				.executeUpdate();
		logger.debug(count + " records deleted from ProjectSponsor (due to user deletion)");
		
		count =
			getSession(false).getNamedQuery("deleteProjectSubmittedTos")
				.setString("userId", userId)
				.executeUpdate();
		logger.debug(count + " records deleted from ProjectSubmittedTo (due to user deletion)");
		
		count =
			getSession(false).getNamedQuery("deleteSubscribedProjects")
				.setString("userId", userId)
				.executeUpdate();
		logger.debug(count + " records deleted from SubscribedProject (due to user deletion)");
		
		count =
			getSession(false).getNamedQuery("deleteProjectSubscriptions")
				.setString("userId", userId)
				.executeUpdate();
		logger.debug(count + " records deleted from ProjectSubscription (due to user deletion)");

		count =
			getSession(false).getNamedQuery("deleteProjectRequesters")
				.setString("userId", userId)
				.executeUpdate();
		logger.debug(count + " records updated in Project (due to removal of ProjectRequesters due to user deletion)");
	}

	@Override
	public List<ProjectCoreMetric> findTrackedProjectCoreMetrics(String userId, String legaQuestionId) {
		ProjectMgmtOverviewDatabaseDao dao = DatabaseDaoFactory
				.getInstance().getProjectMgmtOverviewDatabaseDao();
		// The archived placeholder is replaced inside the nested project subquery, and both named
		// parameters are then bound.
		String sql = TRACKED_PROJECT_COREMETRIC_SQL.replace("%archivedProjects%",dao.filterArchivedProjects());
		
		return getSession().createSQLQuery(sql).addEntity(ProjectCoreMetric.class)
				.setString("legaQuestionId", legaQuestionId).setString("userId", userId).list();
	}

	
	@Override
	public List<ProjectCoreMetric> findProjectCoreMetrics(List<String> projectIds, String legaQuestionId) {
		System.out.println("findProjectCoreMetrics " + projectIds.size());
		List<ProjectCoreMetric> result = new ArrayList<ProjectCoreMetric>();
		if (projectIds.size() == 0) {
			return result;
		}
		
		// Batches ids 500 at a time, as in findProjects. Each batch query also binds :questionId,
		// so it carries up to 501 parameters, and matching metric rows from every batch are added
		// to one list.
		int batchSize = 500;
		int count = 0;
		while (count < projectIds.size()) {
			StringBuilder sql = new StringBuilder(
					"SELECT * FROM T_ProjectCoreMetric WHERE C_LegaQuestionId = :questionId AND C_ProjectId in (");
			for (int i = 0; count + i < projectIds.size() && i < batchSize; i++) {
				if (i > 0) {
					sql.append(",");
				}
				sql.append(":p" + i);
			}
			sql.append(")");
			
			Query q = getSession().createSQLQuery(sql.toString()).addEntity(
					ProjectCoreMetric.class);
			q.setString("questionId", legaQuestionId);
			for (int i = 0; count + i < projectIds.size() && i < batchSize; i++) {
				String projectId = projectIds.get(count + i);
				q.setString("p" + i, projectId);
			}
			result.addAll(q.list());
			
			count += batchSize;
		}
		return result;
	}

}
