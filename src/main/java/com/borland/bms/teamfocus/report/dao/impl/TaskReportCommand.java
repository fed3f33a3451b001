/*
 * Builds a task-level hours report from the hours fact table, joined to time, project and task
 * dimensions and limited to a date range and to project, user and man-hour filters.
 * executeReportSql creates a new TaskReport with one entry per task and skill class, holding hours
 * per interval. executeReportTotalSql then stores per-interval totals and afterwards sets
 * available capacity against those totals. The report field is shared state: both total passes
 * write into the report built by executeReportSql, so that method must run first. Each query adds
 * a NOLOCK table hint when the database vendor is MSSQL.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.borland.bms.teamfocus.report.TaskReport;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Each instance holds one report, which getReport returns; it stays null until executeReportSql
 * runs.
 */
class TaskReportCommand extends BaseReportCommand {
	

	private TaskReport report = null;
	
	public TaskReportCommand(FilterQuery fq) {
		super(fq);
	}
	
	@Override
	public TaskReport getReport() {
		return report;
	}

	/**
	 * Prepends the user where clause to the base class's man-hour filter, so the task and total
	 * queries apply both restrictions through this one string.
	 */
	public String getManHourFilterWhereClause() {
		StringBuffer sb = new StringBuffer();
		sb.append(getUserWhereClause());
		sb.append(super.getManHourFilterWhereClause());
		return sb.toString();
	}
	

	@Override
	public void executeReportSql() {
		
		// Rows are grouped by task, name, project, component, skill class and the interval
		// columns, so each row holds the summed hours of one task and skill class in one interval.
		// The skill class column is the dimension's full id, looked up by subquery.
		String TaskReportSql = 
			"SELECT " + 
			"      h.C_TaskId taskId, " + 
			"     tk.C_Name taskName, " + 
			"     tk.C_ProjectId projectId, " +
			"     tk.C_ComponentId componentId, " +
			"     (select C_FullId from T_SkillClassDim where C_SkillClassId = h.C_SkillClassId) skillClassId, " +
			getIntervalQuery().getIntervalSelect() + 
			"     Sum(h.C_PlannedHours)   plannedHours, " + 
			"     Sum(h.C_SpentHours)     spentHours, " + 
			"     Sum(h.C_RemainingHours) remainingHours " +
			" FROM " + 
			"     T_HoursResourceFact h " + (("MSSQL".equals(getDbVendor()))? " WITH (NOLOCK) ":"" ) +
			"     INNER JOIN T_TimeDim t ON t.C_TimeId = h.C_TimeId " +	
			"     INNER JOIN T_ProjectDim p ON p.C_ProjId = h.C_ProjId " +
			"     INNER JOIN T_TaskDim tk " + 
			"       ON tk.C_TaskId = h.C_TaskId " +
			"  WHERE " + 
	                               "    t.C_Date >= ? AND t.C_Date <= ? " +

			" AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() +
	
			" GROUP BY h.C_TaskId,  " + 
			"           tk.C_Name, " + 
			"           tk.C_ProjectId, " +
			"           tk.C_ComponentId, " + 
			"           h.C_SkillClassId, " + 
			getIntervalQuery().getIntervalGroupBy() +
			" ORDER BY taskName ";
		
		System.out.println(TaskReportSql);
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		// A fresh report is made on every call, replacing any earlier one, before the query runs.
		report = new TaskReport(getInterval());
		try {
			ps = getConnection().prepareStatement(TaskReportSql);
			// The two placeholders are the inclusive date range, with the java.util dates
			// converted to java.sql.Date.
			ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
			
			rs = ps.executeQuery();
			
			int i = 0;
			
			while (rs.next()) {
				int taskId = rs.getInt("taskId");
				String skillClassId = rs.getString("skillClassId");
				String taskName = rs.getString("taskName");
				// Entries are keyed by task id and skill class id. The first row for a pair
				// creates the entry and its task detail, and later rows for other intervals add to
				// it. Example: task 5 with skill class A in weeks 1 and 2 gives one entry with two
				// hours details.
				TaskReport.TaskHoursDetail thd = report.getTaskHoursDetail(taskId, skillClassId);
				
				if (thd == null) {
					thd = new TaskReport.TaskHoursDetail();
					ResourceReport.TaskDetail taskDetail = new ResourceReport.TaskDetail();
					taskDetail.setTaskId(taskId);
					taskDetail.setTaskName(taskName);
					taskDetail.setProjectId(rs.getString("projectId"));
					taskDetail.setComponentId(rs.getString("componentId"));
					// Resource id is left empty because the query sums hours across all resources
					// instead of grouping by them.
					taskDetail.setResourceId("");
					taskDetail.setSkillClassId(rs.getString("skillClassId"));
					thd.setTaskDetail(taskDetail);
					report.addTaskHoursDetail(thd);
				}
				
				ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);
				ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
				hd.setPlannedHours(rs.getDouble("plannedHours"));
				hd.setSpentHours(rs.getDouble("spentHours"));
				hd.setRemainingHours(rs.getDouble("remainingHours"));
				thd.addHoursDetail(key, hd);
				
				i++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// Close errors are ignored; if prepareStatement failed, ps is null and the resulting
			// exception is ignored the same way.
			try {ps.close();} catch (Exception e) {}
			try {rs.close();} catch (Exception e) {}
		}
	}

	/**
	 * Order matters: totals must be stored first, because the capacity pass subtracts their hours
	 * from each interval's capacity.
	 */
	@Override
	public void executeReportTotalSql() {
		executeTaskReportTotalSql();
		
		executeTaskAvailCapacityTotalSql();
	}

	public void executeTaskAvailCapacityTotalSql() {
			// Capacity is summed per interval from the user capacity fact table and filtered by
			// the user capacity where clause, not by the project filters.
			String AvailHoursReportSql = 
					" SELECT " + 
					getIntervalQuery().getIntervalSelect() + 
					" SUM(u.C_DailyCapacityHours) dailyHours  FROM T_UserCapacityFact u " + (("MSSQL".equals(getDbVendor()))? " WITH (NOLOCK) ":"" ) +
					" INNER JOIN T_TimeDim t ON t.C_TimeId = u.C_TimeId  WHERE t.C_Date >= ? AND t.C_Date <= ? " +
					getUserCapacityWhereClause() + 
					" GROUP BY " + getIntervalQuery().getIntervalGroupBy();

			PreparedStatement ps = null;
			ResultSet rs = null;
			
			
			try {
				ps = getConnection().prepareStatement(AvailHoursReportSql);
				ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
				ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
				
				rs = ps.executeQuery();
				int i = 0;
				// The system setting picks the model: "plan" subtracts planned hours, and any
				// other value subtracts spent plus remaining hours.
				String capacityCalcModel = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_RESOURCE_VIEW_AVAILABLE_CAPACITY);
				boolean isAvailCalcByPlanned          = ("plan".equals(capacityCalcModel));
				while (rs.next()) {
					ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);
					boolean isNew = false;
					// Reuses the total stored by executeTaskReportTotalSql for the same interval.
					// If there is none, a new detail is made and added only after its available
					// hours are set.
					ResourceReport.HoursDetail hd = report.getTotalHoursDetail(key);
					if (hd == null) {
						hd = new ResourceReport.HoursDetail();
						isNew = true; 
					}
					
					Double dailyCapacity = rs.getDouble("dailyHours");
					double availableCapacity = 0.0;
					if (dailyCapacity != null) {
						// Example: 40 capacity hours with 30 planned gives 10 available; under the
						// other model, 12 spent plus 20 remaining gives 8. The result goes
						// negative when booked hours exceed capacity.
						if (isAvailCalcByPlanned) {
							availableCapacity = dailyCapacity - hd.getPlannedHours();
						}
						else {
							availableCapacity = dailyCapacity - (hd.getSpentHours() + hd.getRemainingHours());
						}
					}
					
					hd.setAvailableHours(availableCapacity);	
					
					if (isNew) {
						report.addTotalHoursDetail(key, hd);
					}
					
					i++;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				try {ps.close();} catch (Exception e) {}
				try {rs.close();} catch (Exception e) {}
			}
		}
		
	/**
	 * Uses the same date, project and man-hour filters as the task query but has no task join and
	 * groups only by interval, so each row becomes that interval's total.
	 */
	public void executeTaskReportTotalSql() {
		
		String TaskReportTotalSql = 

	 		 "SELECT " +   getIntervalQuery().getIntervalSelect() +
	 		 "Sum(h.C_PlannedHours)   plannedHours, " +
	 		 "     Sum(h.C_SpentHours)     spentHours, " +
	 		 "     Sum(h.C_RemainingHours) remainingHours " +
	 		 " FROM " +
	 		 "     T_HoursResourceFact h " + (("MSSQL".equals(getDbVendor()))? "  WITH (NOLOCK)  ":"" ) +
	 		 "     INNER JOIN T_TimeDim t " + 
	 		 "        ON t.C_TimeId = h.C_TimeId" +
	 		 "     INNER JOIN T_ProjectDim p " + 
	 		 "       ON p.C_ProjId = h.C_ProjId" + 
	 		 " WHERE " +
	 		 		"    t.C_Date >= ? AND t.C_Date <= ? " +

	 		 " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() +
	 		 " GROUP BY " + getIntervalQuery().getIntervalGroupBy();
	 		 
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = getConnection().prepareStatement(TaskReportTotalSql);
			ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
						
			rs = ps.executeQuery();			
			
			while (rs.next()) {
				
				ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);
				ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
				hd.setPlannedHours(rs.getDouble("plannedHours"));
				hd.setSpentHours(rs.getDouble("spentHours"));
				hd.setRemainingHours(rs.getDouble("remainingHours"));
				
				report.addTotalHoursDetail(key, hd);
			}
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {ps.close();} catch (Exception e) {}
			try {rs.close();} catch (Exception e) {}
		}
	}
}
