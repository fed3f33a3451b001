/*
 * Reads project components and groups them by project, and deletes the rows that depend on one
 * component. getProjectComponentSet gets every component of one project through the inherited
 * find. getSelectSql2 builds a SELECT with a chosen column list. getAllMap2 adds the caller's
 * where clause and an ordering by project id to that SELECT, then turns each row into a
 * ProjectComponent through the inherited readResult and gathers them into one ProjectComponentSet
 * per project. deleteDependencies clears nine dependent tables for a project and component id
 * pair, through DAOs from DatabaseDaoFactory.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseProjectComponentDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectComponentDatabaseDao extends BaseProjectComponentDatabaseDao
{
  private static Logger logger = LoggerFactory.getLogger(ProjectComponentDatabaseDao.class.getName());
  /**
   * Query time out in 70 seconds.
   */
  private static int QUERY_TIMEOUT = 70;

  public ProjectComponentDatabaseDao()
  {
  }
  
  /**
   * The project id is bound as the only parameter, so the set holds every component row of that
   * project.
   */
  public ProjectComponentSet getProjectComponentSet(String projectId)
  {
    return find("where C_ProjectId = ?", new String[] { projectId });
  }
  
  protected void deleteDependencies(String projectId, String componentId)
  {
    // The same clause and parameter array go to every dependent DAO, so each delete binds the
    // project id first and the component id second.
    String whereClause = " WHERE C_ProjectId = ? AND C_ComponentId = ? ";
    String[] params = {projectId, componentId};

    // Delete any dependencies to other objects
    DatabaseDaoFactory.getInstance().getComponentStateDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getFileVersionDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getFileAttachmentDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getLegaDiscussionDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getPlannedCellValueDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getRemainingCellValueDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getTimeCellValueDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getTaskResourceDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getTaskMetricDao().delete(whereClause, params);
  }

  /**
   * Method to generate same sql but return only some columns.
   * @return String
   */
  protected String getSelectSql2()
  {
    // Each plain column is named as T_ProjectComponent.C_ plus the result of
    // CommonAdminHelper.getDBColumnName for the logical name.
    StringBuilder sb = new StringBuilder("SELECT ");
    sb.append("T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("ProjectId"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("ComponentId"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("TaskNumber"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("TemplateId"));
    // The start date is read from the T_TaskMetric row with the same project and component id, not
    // from T_ProjectComponent. The same kind of scalar subquery supplies target date, planned and
    // spent hours, and planned and spent cost, and each gives NULL when no metric row exists.
    sb.append(", (select C_TaskStartDate from T_TaskMetric where C_ProjectId = T_ProjectComponent.C_ProjectId and C_ComponentId = T_ProjectComponent.C_ComponentId) ");
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("StartDateDependency"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("StartDateDependencyAdjustment"));
    sb.append(", (select C_TaskTargetDate from T_TaskMetric where C_ProjectId = T_ProjectComponent.C_ProjectId and C_ComponentId = T_ProjectComponent.C_ComponentId) ");
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("TargetDateDependency"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("TargetDateDependencyAdjustment"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("AdvancedRule"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("StatusId"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("OwnerId"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("PriorityId"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("TypeId"));
    sb.append(", (select C_PlannedManHours from T_TaskMetric where C_ProjectId = T_ProjectComponent.C_ProjectId and C_ComponentId = T_ProjectComponent.C_ComponentId) ");
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("SpentManHoursModel"));
    sb.append(", (select C_SpentManHours from T_TaskMetric where C_ProjectId = T_ProjectComponent.C_ProjectId and C_ComponentId = T_ProjectComponent.C_ComponentId) ");
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("SkillClassId"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("ManHourCostCenterId"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("Percentage"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("PercentageModel"));
    sb.append(", (select C_PlannedCost from T_TaskMetric where C_ProjectId = T_ProjectComponent.C_ProjectId and C_ComponentId = T_ProjectComponent.C_ComponentId) ");
    sb.append(", (select C_SpentCost from T_TaskMetric where C_ProjectId = T_ProjectComponent.C_ProjectId and C_ComponentId = T_ProjectComponent.C_ComponentId) ");
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("BudgetClassId"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("BudgetCostCenterId"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("ExpiredDate"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("LastUpdated"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("Flag"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("DynamicResources"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("DurationModel"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("WorkloadDistModel"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("ExternalId"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("SummaryMode"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("ParentId"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("Properties"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("ComponentName"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("Description"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("Notes"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("AdvancedIds"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("ManHoursResourceList"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("CostResourceList"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("SyncData"));
    sb.append(", T_ProjectComponent.C_" + CommonAdminHelper.getDBColumnName("ChildList"));
    sb.append(" FROM T_ProjectComponent ");
    // On SQL Server the NOLOCK table hint lets this read run without shared locks, so it may see
    // uncommitted rows.
    if (isMSSQL())
    {
      sb.append(" WITH (NOLOCK) ");
    }

    return sb.toString();
  }

  /**
   * Same as getAllMap() except that only some columns
   * of T_ProjectComponent are read.
   */
  public Map getAllMap2(String whereClause)
  {
    long before = System.currentTimeMillis();
    PreparedStatement ps = null;
    ResultSet rs = null;
    Connection conn = null;
    // The caller's clause is pasted in as given, so it must carry its own WHERE keyword, or be
    // empty to read all rows. The ORDER BY is required: the loop starts a new set each time the
    // project id changes. Without it, one project's rows could be split into several sets, and a
    // later set would replace an earlier one in the map.
    String sql = getSelectSql2() + " " + whereClause + " ORDER BY C_ProjectId";
    Map map = new HashMap();
    ProjectComponentSet set = null;
    int numResults=0;

    try
    {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      // The statement is cancelled once it has run for QUERY_TIMEOUT seconds.
      ps.setQueryTimeout(QUERY_TIMEOUT);
      rs = ps.executeQuery();
      long highestId = 0L;
      // The starting value "-1" makes the first row count as a change of project, so the first set
      // is opened there.
      String lastProjectId = "-1";
      // The loop stops after 1000 rows, even if the result set has more. So with a broad where
      // clause the map can hold only part of the data.
      for (int i = 0; ((rs.next()) && i < 1000); i++ ){
        ProjectComponent component = new ProjectComponent();
        readResult(component, rs);
        // Example: rows P1/C1, P1/C2, P2/C5 arrive in this order. At P2 the P1 set holding C1 and
        // C2 is stored, and a new set is started for C5.
        if (!(component.getProjectId().equals(lastProjectId))){
          if (set != null){
            map.put(lastProjectId, set);
          }
          set = new ProjectComponentSet();
        }
        set.addProjectComponent(component.getComponentId(), component);
        try
        {
          // Only component ids that parse as integers count toward the highest id. Example: for
          // ids "3", "10" and "abc", the highest id becomes 10. The parse error for "abc" is
          // swallowed, and that row is still kept in the set.
          highestId = Integer.parseInt(component.getComponentId());
          if (highestId > set.getHighestID())
          {
            set.setHighestID(highestId);
          }
        }
        catch (Exception e) {}
        lastProjectId = component.getProjectId();
        numResults++;
      }

      // The last project's set is never stored inside the loop, because no later row changes the
      // project, so it is stored here.
      if (set != null){
        map.put(lastProjectId, set);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new DatabaseException(e);
    }
    finally
    {
      // The result set, statement and connection are released whether the read succeeds or throws.
      // The row count is logged only when at least one row was read.
      closeResultSet(rs);
      closeStatement(ps);
      releaseConnection(conn);
      long after = System.currentTimeMillis();
      StringBuilder sb = new StringBuilder();
      if(set!=null)
        sb.append(" # results = " + numResults);
      sb.append(" took " + (after - before));
      logger.debug(sb.toString());
    }
    return map;

  }
}
