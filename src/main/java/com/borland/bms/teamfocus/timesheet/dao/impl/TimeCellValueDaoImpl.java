/*
 * Reads timesheet data through JDBC and key lookups. It builds vendor-specific SQL that joins task
 * components, task resources and task metrics to list man-hour assignments overlapping a date
 * range, then fills each row's seven day slots from stored time cells. The public finders get a
 * project or view restriction string from another DAO and pass it to one of two helpers, which
 * share the filter builders getSqlCriteria, getTaskStatusFilterSql and getEffectiveStatus. Rows
 * whose user id starts with "2" are group assignments: they are resolved to concrete users, and
 * calculateHours recomputes their hours. The remaining methods read time cells by key, total them
 * in SQL, or keep only cells whose week has a timesheet status entry.
 */
package com.borland.bms.teamfocus.timesheet.dao.impl;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.DateCalculationUtil;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.DateUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.dao.ProjectDao;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.timesheet.TimeCellValue;
import com.borland.bms.teamfocus.timesheet.TimesheetStatus;
import com.borland.bms.teamfocus.timesheet.WeeklyTimesheetHours;
import com.borland.bms.teamfocus.timesheet.dao.TimeCellValueDao;
import com.melvario.itimpact.actionhandlers.task.TaskBO;
import com.melvario.itimpact.dao.ViewDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.ResourceFilter;
import com.melvario.platform.database.SystemConfig;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.util.CommonFunctions;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.ResultSetWrappingSqlRowSet;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * Typed to TimeCellValue for the generic base. The key lookups further down go through
 * TeamFocusDAOFactory.getTimeCellValueDAO() rather than this instance, and the SQL methods use
 * jdbcTemplate directly.
 */
public class TimeCellValueDaoImpl extends GenericDAOImpl<TimeCellValue> implements TimeCellValueDao {

	/**
	 * Sentinel user ids stored in tr.C_UserId for group assignments. Both start with "2", which is
	 * the prefix the row loops test to detect a group row. In the owner query, ALL_TEAM_MEMBERS is
	 * paired with a T_ProjectMember check and ALL_IN_COST_CENTER with a T_Profile cost-center
	 * check.
	 */
	private static String ALL_TEAM_MEMBERS = "200000000000";
	private static String ALL_IN_COST_CENTER = "200000000001";
	/**
	 * Matches the literal 'ManHours' written into the tr.C_TypeId test of all three row and user
	 * queries. Changing one without the others changes which resource rows are read.
	 */
	public static String TASK_RESOURCE_MAN_HOURS = "ManHours";
	/**
	 * Read once when the class loads. It selects Clob handling and DBMS_LOB.substr for "Oracle"
	 * and the NOLOCK hint for "MSSQL". Any other value takes the plain-column path.
	 */
	private static String dbVendor = LegatoConfig.getDatabaseVendor();

	/**
	 * Must be set through setJdbcTemplate before any query method runs. Each use sits inside a try
	 * block that catches Exception, so a missing template surfaces as a DatabaseException.
	 */
	public JdbcTemplate jdbcTemplate = null;

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * Protected, so instances are created from a subclass or from within the package. It passes
	 * the entity class to the generic base.
	 */
	protected TimeCellValueDaoImpl() {
		super(TimeCellValue.class);
	}


	/**
	 * Restricts rows to the projects returned by ProjectDao.getProjectCriteria for this user and
	 * view. That string is spliced inside an IN list, and null drops the project restriction
	 * entirely.
	 */
	@Override
	public List<WeeklyTimesheetHours> findMyTimesheetData(
			String userId,
			String ownerId,
			ResourceFilter rFilter,
			String viewId,
			Date startDate,
			Date targetDate) {

		ProjectDao projectDao = PPMDAOFactory.getProjectDao();
		String projectCriteria = projectDao.getProjectCriteria(userId, viewId,	null);

		return findMyTimesheetDataHelper(userId, ownerId, rFilter, projectCriteria, startDate, targetDate);

    }

	/**
	 * Same as findMyTimesheetData, except that the restriction comes from the view criteria
	 * supplied by ViewDatabaseDao.
	 */
	@Override
	public List<WeeklyTimesheetHours> findMyTimesheetDataView(
			String userId,
			String ownerId,
			ResourceFilter rFilter,
			String viewId,
			Date startDate,
			Date targetDate) {

		ViewDatabaseDao dao = DatabaseDaoFactory.getInstance().getViewDatabaseDao();
		String viewCriteria = dao.getViewCriteria(userId, viewId,	null);
		
		return findMyTimesheetDataHelper(userId, ownerId, rFilter, viewCriteria, startDate, targetDate);

    }


	/**
	 * Builds the owner's weekly rows from man-hour assignments that overlap the window and are
	 * assigned to the owner, either directly or through a group sentinel. Each group row is
	 * relabelled with ownerId and gets its hours recomputed. A second pass copies the owner's time
	 * cells for the requested week into Day1 to Day7. The result is an empty list when nothing
	 * matches.
	 */
	private List<WeeklyTimesheetHours> findMyTimesheetDataHelper(
			String userId,
			String ownerId,
			ResourceFilter rFilter,
			String projectCriteria,
			Date startDate,
			Date targetDate) {

		List<WeeklyTimesheetHours> result = new ArrayList<WeeklyTimesheetHours>();

		// A setting value of "On" widens the SQL date window. Any other value, including a
		// different case, keeps the window to the given dates.
		boolean canEditOutsideTimeEntry = "On".equals(SystemConfig.getInstance().getLegaResource("G_OUTSIDE_TIMEENTRY").getValue()); 

		// These strings are captured before widening, so the day-slot mapping below uses the
		// requested week. Widening admits more tasks but not more day columns.
		String currentWeekStartDateString = DateFormatUtil.dateToString(startDate);
		String currentWeekTargetDateString = DateFormatUtil.dateToString(targetDate);

		if (canEditOutsideTimeEntry) {
			LegatoConfig.getInstance();
			int daysOffset = LegatoConfig.getTimesheetDaysOutsideDateRange();
			// Example: with an offset of 3, the window starts 3 days before startDate and ends 3
			// days after targetDate, so a 7-day week becomes a 13-day window for the task overlap
			// test.
			startDate = DateUtil.addDaysToDate(startDate, -1 * daysOffset);
			targetDate = DateUtil.addDaysToDate(targetDate, daysOffset);
		}
		String startDateString = DateFormatUtil.dateToString(startDate);
		String targetDateString = DateFormatUtil.dateToString(targetDate);

		// pcCriteria gets its AND prefix when it is spliced into the SQL, while each trCriteria
		// piece carries its own leading AND. That is why a piece is added only when getSqlCriteria
		// returned text. The task-status fragment already starts with AND, so it is appended
		// unchanged.
		String pcCriteria = "";
		String trCriteria = "";
		if (rFilter != null) {
			pcCriteria = getSqlCriteria(rFilter.getTaskTypeList(), "pc.C_TypeId");
			String criteria = getSqlCriteria(rFilter.getBudgetClassList(), "tr.C_BudgetClassId");
			if (criteria.length() > 0) {
				trCriteria += " AND " + criteria;
			}
			criteria = getSqlCriteria(rFilter.getCostCenterList(), "tr.C_CostCenterId");
			if (criteria.length() > 0) {
				trCriteria += " AND " + criteria;
			}
			criteria = getSqlCriteria(rFilter.getSkillClassList(), "tr.C_SkillClassId");
			if (criteria.length() > 0) {
				trCriteria += " AND " + criteria;
			}
			criteria = getSqlCriteria(rFilter.getResourceStatusList(), "tr.C_StatusId");
			if (criteria.length() > 0) {
				trCriteria += " AND " + criteria;
			}			
			// A blank task filter id adds nothing, and "000000000001" also yields an empty
			// fragment.
			if (StringUtil.isNotBlank(rFilter.getTaskFilterId())) {
				criteria = getTaskStatusFilterSql(rFilter.getTaskFilterId());
				if (criteria.length() > 0) {
					trCriteria += criteria;
				}
			}
		}
		
		
		// Bind values are positional and must follow the order of the question marks in the SQL
		// below. The owner id fills four of the eight slots.
		String params[] = {
				ownerId,
				ALL_TEAM_MEMBERS,
				ownerId,
				ownerId,
				ALL_IN_COST_CENTER,
				ownerId,
				startDateString,
				targetDateString		};

		// The order of this select list fixes the read order in the loop below; here the status id
		// comes before the status name. On Oracle, DBMS_LOB.substr returns at most the first 4000
		// characters of each component name as a plain string. The overlap test keeps tasks whose
		// target date is on or after the window start and whose start date is on or before the
		// window end.
		String sql = "select  pc.C_ProjectId, "
				+"        pc.C_ComponentId, "
				+"        tr.C_ResourceId, "
				+"        (select C_Name from T_Project where C_Id = pc.C_ProjectId), "
				+(dbVendor.equals("Oracle") ? "DBMS_LOB.substr(pc.C_ComponentName, 4000), " : "pc.C_ComponentName, ")
				+"        (select " 
				+(dbVendor.equals("Oracle") ? "DBMS_LOB.substr(ppc.C_ComponentName, 4000) " : "ppc.C_ComponentName ")
				+ "				from T_ProjectComponent ppc where ppc.C_ComponentId = pc.C_ParentId and ppc.C_ProjectId = pc.C_ProjectId), "
				+"        pc.C_ParentId, "
				+"        tm.C_TaskStartDate, "
				+"        tm.C_TaskTargetDate, "
				+"        tr.C_PlannedValue, "
				+"        tr.C_SpentValue, "
				+"        tr.C_RemainingValue, "
				+"        pc.C_StatusId, "
				+"        (select C_StatusName from T_TaskStatus where C_StatusId = pc.C_StatusId), "
				+"        tr.C_SkillClassId, "
				+"        tr.C_UserId, "
				+"        tr.C_Comments "
				+" from  T_ProjectComponent pc "
				+" , T_TaskResource tr "
				+" , T_TaskMetric tm "
				+ (dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : "")

				+" WHERE  "
				+ (projectCriteria == null ? "" : " pc.C_ProjectId in (" + projectCriteria + ") AND ")
				+"     tm.C_ProjectId   = tr.C_ProjectId "
				+" AND tm.C_ComponentId = tr.C_ComponentId "
				+" AND pc.C_ProjectId   = tr.C_ProjectId "
				+" AND pc.C_ComponentId = tr.C_ComponentId "
				+(pcCriteria.length() == 0 ? "" : " AND " + pcCriteria)
				+(trCriteria.length() == 0 ? "" : trCriteria)
				+" AND (  ( "
				
				// Rows assigned to the owner, to all project members, or to everyone in a cost center
				
				+"(tr.C_UserId =  ?   "
				+" OR (tr.C_UserId = ?  "
				+"		AND exists (Select * from T_ProjectMember WHERE "
				+"                  C_UserId = ?  "
				+"                  AND C_ProjectId = tm.C_ProjectId)) "
				+" OR (tr.C_UserId = ? "
				+"		OR (tr.C_UserId = ?  "
				+"		AND exists (Select * from T_Profile WHERE "
				+"					  C_UserId = ? "
				+"					  AND C_CostCenterId = tr.C_CostCenterId ))))"
				+"		AND tm.C_TaskTargetDate >= ? "
				+"		AND tm.C_TaskStartDate <= ? "
				+" AND tr.C_TypeId = 'ManHours' "
				+" ) "
				+" ) "
				+" ORDER BY tr.C_ProjectId, tr.C_ComponentId, tr.C_ResourceId ";


			// Any failure in this block, including the service lookups made by calculateHours, is
			// logged with the full SQL and rethrown as DatabaseException. Callers therefore never
			// get a partial list.
			try {
				SqlRowSet sqlRowSet = jdbcTemplate.queryForRowSet(sql,params);
				// SqlRowSet has no Clob accessor, so the underlying ResultSet is taken from the
				// wrapper to read the comments column on Oracle. The cast assumes queryForRowSet
				// returned this wrapper type.
				ResultSetWrappingSqlRowSet rsWrapper = (ResultSetWrappingSqlRowSet)sqlRowSet;
				ResultSet rs = rsWrapper.getResultSet();
				
				while (rs.next()) {
					// Columns are read by an advancing index. Any column added to or moved in the
					// select list must be mirrored here in the same position.
					int index = 1;
					
					String projectId = rs.getString(index++);
					String taskId = rs.getString(index++);
					String resourceId = rs.getString(index++);
					String projectName = rs.getString(index++);
					String taskName = rs.getString(index++);
					String parentTaskName = rs.getString(index++);
					String parentTaskId = rs.getString(index++);
					
					String taskStartDate = rs.getString(index++);
					String taskTargetDate = rs.getString(index++);
					BigDecimal plannedHours = NumberFormatUtil.convertToBigDecimal(rs.getString(index++));
					BigDecimal spentHours = NumberFormatUtil.convertToBigDecimal(rs.getString(index++));
					BigDecimal remainingHours = NumberFormatUtil.convertToBigDecimal(rs.getString(index++));
					String statusId = rs.getString(index++);
					String statusName = rs.getString(index++);
					String skillClassId = rs.getString(index++);
					String resourceUserId = rs.getString(index++);
					String comments = null;
					// On Oracle the comments column is read as a Clob and converted to text, and a
					// null Clob leaves comments null. Other vendors read the column as a string.
					if (dbVendor.equals("Oracle")) {
						Clob clob = rs.getClob(index++);
						if (clob != null) {
							comments = CommonFunctions.convertClobToString(clob);
						}
					}
					else {
						comments = rs.getString(index++);
					}
					WeeklyTimesheetHours wth = new WeeklyTimesheetHours();
					wth.setProjectId(projectId);
					wth.setTaskId(taskId);
					wth.setResourceId(resourceId);
					wth.setProjectName(projectName);
					wth.setTaskName(taskName);
					wth.setParentTaskName(parentTaskName);
					wth.setParentTaskId(parentTaskId);
					wth.setTaskStatusId(statusId);
					wth.setTaskStatusName(statusName);
					wth.setTaskSkillClassId(skillClassId);
					
					wth.setPlannedHours(plannedHours);
					wth.setSpentHours(spentHours);
					wth.setRemainingHours(remainingHours);
					wth.setComments(comments);
					
					// A blank or null date string leaves the task date unset instead of being
					// parsed.
					if (StringUtil.isNotBlank(taskStartDate)) {
						wth.setTaskStartDate(DateFormatUtil.parseDate(taskStartDate));
					}
					if (StringUtil.isNotBlank(taskTargetDate)) {
						wth.setTaskTargetDate(DateFormatUtil.parseDate(taskTargetDate));
					}
					
					// A user id starting with "2" marks a group assignment, such as either
					// sentinel above. The row is shown as the owner's own, and calculateHours
					// replaces the stored group-level hours with the owner's planned, spent and
					// remaining values.
					if (resourceUserId.startsWith("2")) {						
						wth.setUserId(ownerId);
						calculateHours(wth);
					}
					else {						
						wth.setUserId(resourceUserId);
					}
					
					result.add(wth);
				}
				
				// Get hours from the TimeCellValue table
				for (WeeklyTimesheetHours wth : result) {
					// Cells are fetched with one lookup per row, keyed by ownerId. A group row
					// therefore shows only the hours the owner booked against that resource.
					List<TimeCellValue> tcvList = findTimeCellValues(wth.getProjectId(), wth.getTaskId(), wth.getResourceId(), ownerId);
					if (tcvList != null) {
						for (TimeCellValue tcv : tcvList) {
							// The bounds are compared as strings, so cell ids must share the
							// format produced by DateFormatUtil.dateToString for this test to
							// follow date order. Cells that fall on the widened days outside the
							// requested week are skipped.
							if (tcv.getCellId().compareTo(currentWeekStartDateString) >= 0 && tcv.getCellId().compareTo(currentWeekTargetDateString) <= 0) {
								// delta is the day offset from the week start. A cell on the start
								// date fills Day1, a cell six days later fills Day7, and offsets
								// above 6 fill nothing.
								long delta = DateUtil.diffDates(tcv.getCellId(), currentWeekStartDateString);
								if (delta == 0) {
									wth.setDay1Hours(tcv.getValue());
								}
								else if (delta == 1) {
									wth.setDay2Hours(tcv.getValue());
								}
								else if (delta == 2) {
									wth.setDay3Hours(tcv.getValue());
								}
								else if (delta == 3) {
									wth.setDay4Hours(tcv.getValue());
								}
								else if (delta == 4) {
									wth.setDay5Hours(tcv.getValue());
								}
								else if (delta == 5) {
									wth.setDay6Hours(tcv.getValue());
								}
								else if (delta == 6) {
									wth.setDay7Hours(tcv.getValue());
								}
							}
						}

					}
				}

			} catch (Exception e) {
				logger.error(" getTeamBoardData SQL " + sql, e);
				throw new DatabaseException(e);
			}

			return result;
	}
	
	/**
	 * Turns a comma-separated list into an IN test on dbColumn, where the token _NOTSET_ adds a
	 * null-or-empty test; null or empty input returns "". Example: "a,_NOTSET_,b" gives " (col in
	 * ( 'a', 'b' ) OR (col is null OR col = '')  )". With only _NOTSET_ the IN part is discarded
	 * and the result is " ( col is null OR col = ''  )". Each value is quoted, with embedded
	 * single quotes doubled.
	 */
	private String getSqlCriteria(String csv, String dbColumn) {
		String criteria = "";
		
		if (csv == null || csv.length() == 0) return criteria;
		
		criteria += " (" + dbColumn + " in (";
		
		boolean includeNotSet = false;
		
		// String.split drops trailing empty tokens, but an empty token between two commas becomes
		// the value ''.
		String[] values = csv.split(",");
		int i = 0;
		for (String value : values) {
			if ("_NOTSET_".equals(value)) {
				includeNotSet = true;
			}
			else {
				if (i > 0) {
					criteria += ",";
				}
				criteria += " '" + value.replace("'", "''") + "'";
				i++;
			}
		}
		criteria += " )";
		
		// i counts the real values, so it decides whether the null test is ORed onto the IN list
		// or replaces it.
		if (includeNotSet && i > 0) {
			criteria += " OR (" + dbColumn + " is null OR " + dbColumn + " = '') ";
		}
		else if (includeNotSet) {
			criteria = " ( " + dbColumn + " is null OR " + dbColumn + " = '' ";
		}
		criteria += " )";
		
		return criteria;
	}
	
	/**
	 * Maps a task filter id to a fragment of the form " AND ( ... ) " over pc and tm columns,
	 * which the callers append directly to trCriteria. Status-based filters widen the base status
	 * with the custom category ids from getEffectiveStatus. Date-based filters compare stored date
	 * strings with the current date, using MySQL, SQL Server or Oracle syntax as chosen by
	 * getDatabaseVendor().
	 */
	private String getTaskStatusFilterSql(String taskFilterId) {
		
		if (taskFilterId.equals("000000000001")) {
			// All Tasks, not filter condition
			return "";
		}

		StringBuffer sb = new StringBuffer();
		sb.append(" AND ( ");

		if (taskFilterId.equals("000000000002")) {
			// New Tasks 
			String statusIds = getEffectiveStatus("000000000001"); 
			// Example: with custom categories X and Y mapped to this status, the fragment reads "
			// pc.C_StatusId in ('000000000001' ,'X','Y' )".
			sb.append(" pc.C_StatusId in ('000000000001' ");
			if(!statusIds.equals("")){
				sb.append(statusIds);
			}
			sb.append(" )");
			
		} else if (taskFilterId.equals("000000000009")) {
			
			// Hide Completed Tasks
			sb.append(" ( pc.C_StatusId = '000000000001' OR pc.C_StatusId = '000000000002')");
			
		}else if (taskFilterId.equals("000000000003")) {

			// Starting in 30 Days
			String inProgrssstatusIds = getEffectiveStatus("000000000002"); 
			sb.append(" pc.C_StatusId in ('000000000002' ");

			if(!inProgrssstatusIds.equals("")){
				sb.append(inProgrssstatusIds);
			}
			sb.append(" )");
						
			String newStatusIds = getEffectiveStatus("000000000001"); 

			sb.append(" OR( pc.C_StatusId in ('000000000001' ");

			if(!newStatusIds.equals("")){
				sb.append(newStatusIds);
			}
	
		
			sb.append(" )");

			
			// In-progress tasks match whatever their dates. New-status tasks match only if the
			// start date is blank, already reached, or at most 30 days ahead: a start 20 days out
			// qualifies and one 40 days out does not.
			if (getDatabaseVendor().equals("MySQL")) {
				sb.append("  AND ( length(tm.C_TaskStartDate) < 1 OR ");
				sb.append(" ( current_date >=  str_to_date(tm.C_TaskStartDate,\"%Y-%m-%d\") OR ");
				sb.append("  ADDDATE(current_date,30) >=  str_to_date(tm.C_TaskStartDate,\"%Y-%m-%d\"))))	 ");
			}
			else if (getDatabaseVendor().equals("MSSQL")) {
				sb.append("  AND ( len(tm.C_TaskStartDate) < 1 OR ");
				sb.append(" ( getdate() >=  cast(tm.C_TaskStartDate as datetime) OR ");
				sb.append("  dateadd(day,30,getdate()) >=   cast(tm.C_TaskStartDate as datetime))))	 ");
			}
			else if (getDatabaseVendor().equals("Oracle")) {
				sb.append("  AND ( length(tm.C_TaskStartDate) < 1 OR ");
				sb.append(" ( current_date >=   TO_DATE(tm.C_TaskStartDate , 'YYYY-MM-DD') OR ");
				sb.append("  (current_date+30) >=   TO_DATE(tm.C_TaskStartDate , 'YYYY-MM-DD'))))	 ");
			}

		} else if (taskFilterId.equals("000000000004")) {

			// In Progress Tasks
			String statusIds = getEffectiveStatus("000000000002"); 
			sb.append(" pc.C_StatusId in ('000000000002' ");
			if(!statusIds.equals("")){
				sb.append(statusIds);
			}
			sb.append(" )");

		} else if (taskFilterId.equals("000000000005")) {
			
			//Delayed tasks
								
			String newStatusIds = getEffectiveStatus("000000000001"); 
			sb.append(" ( pc.C_StatusId in ('000000000001' ");
			if(!newStatusIds.equals("")){
				sb.append(newStatusIds);
			}
			sb.append(" )");
			
			String inProgrssstatusIds = getEffectiveStatus("000000000002"); 
			StringBuffer sbInProgress = new StringBuffer();
			sbInProgress.append(" OR (pc.C_StatusId in ('000000000002' ");
			if(!inProgrssstatusIds.equals("")){
				sbInProgress.append(inProgrssstatusIds);
			}
			sbInProgress.append(" )");
			
			// New-status tasks qualify when a non-blank start or target date is before today.
			// In-progress tasks qualify only when a non-blank target date is before today. The
			// in-progress branch is built separately in sbInProgress so it can be inserted between
			// the vendor-specific date tests.
			if (getDatabaseVendor().equals("MySQL")) {
				sb.append("  AND ( length(tm.C_TaskStartDate) > 0 AND ");
				sb.append(" str_to_date(tm.C_TaskStartDate,\"%Y-%m-%d\") <  current_date ");
				sb.append(" OR (length(tm.C_TaskTargetDate) > 0 AND ");
				sb.append(" str_to_date(tm.C_TaskTargetDate,\"%Y-%m-%d\") <  current_date ))) ");
				sb.append(sbInProgress.toString());
				sb.append(" AND length(tm.C_TaskTargetDate) > 0 AND ");
				sb.append(" str_to_date(tm.C_TaskTargetDate,\"%Y-%m-%d\") <  current_date ) ");				
			}
			else if (getDatabaseVendor().equals("MSSQL")) {
				sb.append("  AND ( len(tm.C_TaskStartDate) > 0 AND ");
				sb.append(" cast(tm.C_TaskStartDate as datetime) <  getdate() ");
				sb.append(" OR (len(tm.C_TaskTargetDate) > 0 AND ");
				sb.append(" cast(tm.C_TaskTargetDate as datetime) <  getdate()))) ");
				sb.append(sbInProgress.toString());
				sb.append("  AND len(tm.C_TaskTargetDate) > 0 AND ");
				sb.append(" cast(tm.C_TaskTargetDate as datetime) <  getdate() ) ");				
			}

			if (getDatabaseVendor().equals("Oracle")) {
				sb.append("  AND ( length(tm.C_TaskStartDate) > 0 AND ");
				sb.append("  TO_DATE(tm.C_TaskStartDate , 'YYYY-MM-DD') <  current_date");
				sb.append(" OR (length(tm.C_TaskTargetDate) > 0 AND ");
				sb.append(" TO_DATE(tm.C_TaskTargetDate , 'YYYY-MM-DD') <  current_date ))) ");
				sb.append(sbInProgress.toString());
				sb.append(" AND length(tm.C_TaskTargetDate) > 0 AND ");
				sb.append(" TO_DATE(tm.C_TaskTargetDate , 'YYYY-MM-DD') <  current_date ) ");		
			}
			
		} else if (taskFilterId.equals("000000000006")) {

			// Recently Updated Tasks
			if (getDatabaseVendor().equals("MySQL")) {
				// Keeps tasks whose last-updated string is longer than one character and falls
				// after the date 14 days before today.
				sb.append(" length(pc.C_LastUpdated) > 1 AND ADDDATE(current_date,-14) <  str_to_date(pc.C_LastUpdated,\"%Y-%m-%d\") ");
			}
			else if (getDatabaseVendor().equals("MSSQL")) {
				sb.append(" len(pc.C_LastUpdated) > 1 AND dateadd(day,-14,getdate()) <  cast(pc.C_LastUpdated as datetime) ");
			}		
			else if (getDatabaseVendor().equals("Oracle")) {
				sb.append(" length(pc.C_LastUpdated) > 1 AND (current_date-14) <  TO_DATE(pc.C_LastUpdated , 'YYYY-MM-DD') ");
			}

		} else if (taskFilterId.equals("000000000007")) {

			// Blocked Tasks
			String statusIds = getEffectiveStatus("000000000003"); 
			sb.append(" pc.C_StatusId in ('000000000003' ");

			if(!statusIds.equals("")){
				sb.append(statusIds);
			}

			sb.append(" )");

		} else if (taskFilterId.equals("000000000008")) {

			// Tasks with status 000000000004
			String statusIds = getEffectiveStatus("000000000004");
			sb.append(" pc.C_StatusId in ('000000000004'");
			if(!statusIds.equals("")){
				sb.append(statusIds);
			}
			sb.append(" )");

		} else if (taskFilterId.equals("000000000010")) {

			// Tasks whose target date was within the last 7 days
			if (getDatabaseVendor().equals("MySQL")) {
				// Target date from 7 days ago through today, both ends inclusive; blank target
				// dates are excluded.
				sb.append(" length(tm.C_TaskTargetDate) > 0 AND  current_date >=  str_to_date(tm.C_TaskTargetDate,\"%Y-%m-%d\") ");
				sb.append(" AND  str_to_date(tm.C_TaskTargetDate,\"%Y-%m-%d\") >= ADDDATE(current_date,-7) ");
			}
			else if (getDatabaseVendor().equals("MSSQL")) {
				sb.append(" len(tm.C_TaskTargetDate) > 0 AND  getdate() >=  cast(tm.C_TaskTargetDate as datetime) ");
				sb.append(" AND   cast(tm.C_TaskTargetDate as datetime) >= dateadd(day,-7,getdate()) ");
			}	
			else if (getDatabaseVendor().equals("Oracle")) {
				sb.append(" length(tm.C_TaskTargetDate) > 0 AND  current_date >=  TO_DATE(tm.C_TaskTargetDate , 'YYYY-MM-DD') ");
				sb.append(" AND   TO_DATE(tm.C_TaskTargetDate , 'YYYY-MM-DD') >= (current_date-7) ");
			}

		} else if (taskFilterId.equals("000000000011")) {

			// Tasks ending within the next 7 days
			if (getDatabaseVendor().equals("MySQL")) {
				// Target date from today through 7 days ahead, both ends inclusive; blank target
				// dates are excluded.
				sb.append(" length(tm.C_TaskTargetDate) > 0 AND  current_date <=  str_to_date(tm.C_TaskTargetDate,\"%Y-%m-%d\") ");
				sb.append(" AND  str_to_date(tm.C_TaskTargetDate,\"%Y-%m-%d\") <= ADDDATE(current_date,7) ");

			}
			else if (getDatabaseVendor().equals("MSSQL")) {
				sb.append(" len(tm.C_TaskTargetDate) > 0 AND  getdate() <=  cast(tm.C_TaskTargetDate as datetime) ");
				sb.append(" AND   cast(tm.C_TaskTargetDate as datetime) <= dateadd(day,7,getdate()) ");
			}		
			else if (getDatabaseVendor().equals("Oracle")) {
				sb.append(" length(tm.C_TaskTargetDate) > 0 AND  current_date <=  TO_DATE(tm.C_TaskTargetDate , 'YYYY-MM-DD') ");
				sb.append(" AND   TO_DATE(tm.C_TaskTargetDate , 'YYYY-MM-DD') <= (current_date+7) ");
			}

		}
		
		sb.append(" ) ");

		return sb.toString();
	}
	
	/**
	 * Returns the ids of custom categories whose C_Value equals statusId, each quoted and prefixed
	 * with a comma, ready to append inside an IN list after the base status. Example: rows X and Y
	 * give ",'X','Y'", and no matching rows give "".
	 */
	private String getEffectiveStatus(String statusId){
		
		String sql = "select  C_CategoryId from T_CustomCategory where C_Value = ?";		
		StringBuilder sb = new StringBuilder();
		
		try {
			String params[] = {statusId};
			SqlRowSet rs = jdbcTemplate.queryForRowSet(sql,params);	
			while (rs.next()) {
				String categoryId =  rs.getString(1);
				sb.append(",'");
				sb.append(categoryId);
				sb.append("'");	
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error("executeSql", e);
			throw new DatabaseException(e);
		}
		return sb.toString();
		
	}
	
	/**
	 * Team-wide counterpart of findMyTimesheetData. It restricts rows by the project criteria for
	 * this user and view and returns rows for every assigned user, not just one owner.
	 */
	@Override
	public List<WeeklyTimesheetHours> findTimesheetData(
			String userId,
			String viewId,
			Date startDate,
			Date targetDate,
			ResourceFilter rFilter) {

		ProjectDao projectDao = PPMDAOFactory.getProjectDao();
		String projectCriteria = projectDao.getProjectCriteria(userId, viewId,	null);

		return findTimesheetDataHelper(userId, projectCriteria, startDate, targetDate, rFilter);

    }
	
	/**
	 * Same as findTimesheetData, with the restriction taken from the view criteria instead.
	 */
	@Override
	public List<WeeklyTimesheetHours> findTimesheetDataView(
			String userId,
			String viewId,
			Date startDate,
			Date targetDate,
			ResourceFilter rFilter) {

		ViewDatabaseDao dao = DatabaseDaoFactory.getInstance().getViewDatabaseDao();
		String viewCriteria = dao.getViewCriteria(userId, viewId,	null);

		return findTimesheetDataHelper(userId, viewCriteria, startDate, targetDate, rFilter);

    }
	
	
	/**
	 * Builds rows for all users whose man-hour assignments overlap the window, leaving out rows
	 * with a null user id. Each group row is expanded into one copy per member of its project,
	 * each with its own user id and recomputed hours; the group row itself is not returned. Day
	 * slots are then filled from each row's own user's time cells for the requested week.
	 */
	public List<WeeklyTimesheetHours> findTimesheetDataHelper(
			String userId,
			String projectCriteria,
			Date startDate,
			Date targetDate,
			ResourceFilter rFilter) {

		List<WeeklyTimesheetHours> result = new ArrayList<WeeklyTimesheetHours>();

		boolean canEditOutsideTimeEntry = "On".equals(SystemConfig.getInstance().getLegaResource("G_OUTSIDE_TIMEENTRY").getValue()); 

		String currentWeekStartDateString = DateFormatUtil.dateToString(startDate);
		String currentWeekTargetDateString = DateFormatUtil.dateToString(targetDate);
		
		if (canEditOutsideTimeEntry) {
			LegatoConfig.getInstance();
			int daysOffset = LegatoConfig.getTimesheetDaysOutsideDateRange();
			startDate = DateUtil.addDaysToDate(startDate, -1 * daysOffset);
			targetDate = DateUtil.addDaysToDate(targetDate, daysOffset);
		}
		
		String startDateString = DateFormatUtil.dateToString(startDate);
		String targetDateString = DateFormatUtil.dateToString(targetDate);

		String pcCriteria = "";
		String trCriteria = "";
		if (rFilter != null) {
			pcCriteria = getSqlCriteria(rFilter.getTaskTypeList(), "pc.C_TypeId");
			String criteria = getSqlCriteria(rFilter.getBudgetClassList(), "tr.C_BudgetClassId");
			if (criteria.length() > 0) {
				trCriteria += " AND " + criteria;
			}
			criteria = getSqlCriteria(rFilter.getCostCenterList(), "tr.C_CostCenterId");
			if (criteria.length() > 0) {
				trCriteria += " AND " + criteria;
			}
			criteria = getSqlCriteria(rFilter.getSkillClassList(), "tr.C_SkillClassId");
			if (criteria.length() > 0) {
				trCriteria += " AND " + criteria;
			}
			criteria = getSqlCriteria(rFilter.getResourceStatusList(), "tr.C_StatusId");
			if (criteria.length() > 0) {
				trCriteria += " AND " + criteria;
			}			
			if (StringUtil.isNotBlank(rFilter.getTaskFilterId())) {
				criteria = getTaskStatusFilterSql(rFilter.getTaskFilterId());
				if (criteria.length() > 0) {
					trCriteria += criteria;
				}
			}			
		}
		
		// Only the two window bounds are bound here, because this query applies no owner filter.
		String params[] = {
				startDateString,
				targetDateString		};

		// Unlike the owner query, this select list puts the status name before the status id, and
		// the reads below follow that order.
		String sql = "select  pc.C_ProjectId, "
				+"        pc.C_ComponentId, "
				+"        tr.C_ResourceId, "
				+"        (select C_Name from T_Project where C_Id = pc.C_ProjectId), "
				+(dbVendor.equals("Oracle") ? "DBMS_LOB.substr(pc.C_ComponentName, 4000), " : "pc.C_ComponentName, ")
				+"        (select " 
				+(dbVendor.equals("Oracle") ? "DBMS_LOB.substr(ppc.C_ComponentName, 4000) " : "ppc.C_ComponentName ")
				+ "				from T_ProjectComponent ppc where ppc.C_ComponentId = pc.C_ParentId and ppc.C_ProjectId = pc.C_ProjectId), "
				+"        pc.C_ParentId, "
				+"        tm.C_TaskStartDate, "
				+"        tm.C_TaskTargetDate, "
				+"        tr.C_PlannedValue, "
				+"        tr.C_SpentValue, "
				+"        tr.C_RemainingValue, "
				+"        (select C_StatusName from T_TaskStatus where C_StatusId = pc.C_StatusId), "
				+"        pc.C_StatusId, "
				+"        tr.C_SkillClassId, "
				+"        tr.C_UserId, "
				+"        tr.C_Comments "
				+" from  T_ProjectComponent pc "
				+" , T_TaskResource tr "
				+" , T_TaskMetric tm "
				+ (dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : "")
				+" WHERE  "
				+ (projectCriteria == null ? "" : " pc.C_ProjectId in (" + projectCriteria + ") AND ")
				+"     tm.C_ProjectId   = tr.C_ProjectId "
				+" AND tm.C_ComponentId = tr.C_ComponentId "
				+" AND pc.C_ProjectId   = tr.C_ProjectId "
				+" AND pc.C_ComponentId = tr.C_ComponentId "
				+"	AND tm.C_TaskTargetDate >= ? "
				+" AND tm.C_TaskStartDate <= ? "
				+" AND tr.C_TypeId = 'ManHours' "
				+ " AND tr.C_UserId IS NOT NULL "
				+ (pcCriteria.length() == 0 ? "" : " AND " + pcCriteria)
				+ (trCriteria.length() == 0 ? "" : trCriteria)
				+" ORDER BY tr.C_ProjectId, tr.C_ComponentId, tr.C_ResourceId ";


			System.out.println(sql);

			try {
				SqlRowSet sqlRowSet = jdbcTemplate.queryForRowSet(sql,params);
				ResultSetWrappingSqlRowSet rsWrapper = (ResultSetWrappingSqlRowSet)sqlRowSet;
				ResultSet rs = rsWrapper.getResultSet();
				
				while (rs.next()) {
					int index = 1;
					
					String projectId = rs.getString(index++);
					String taskId = rs.getString(index++);
					String resourceId = rs.getString(index++);
					String projectName = rs.getString(index++);
					String taskName = rs.getString(index++);
					String parentTaskName = rs.getString(index++);
					String parentTaskId = rs.getString(index++);
					
					String taskStartDate = rs.getString(index++);
					String taskTargetDate = rs.getString(index++);
					BigDecimal plannedHours = NumberFormatUtil.convertToBigDecimal(rs.getString(index++));
					BigDecimal spentHours = NumberFormatUtil.convertToBigDecimal(rs.getString(index++));
					BigDecimal remainingHours = NumberFormatUtil.convertToBigDecimal(rs.getString(index++));
					String statusName = rs.getString(index++);
					String statusId = rs.getString(index++);
					String skillClassId = rs.getString(index++);
					String resourceUserId = rs.getString(index++);
					String comments = null;
					if (dbVendor.equals("Oracle")) {
						Clob clob = rs.getClob(index++);
						if (clob != null) {
							comments = CommonFunctions.convertClobToString(clob);
						}
					}
					else {
						comments = rs.getString(index++);
					}
					WeeklyTimesheetHours wth = new WeeklyTimesheetHours();
					wth.setProjectId(projectId);
					wth.setTaskId(taskId);
					wth.setResourceId(resourceId);
					wth.setProjectName(projectName);
					wth.setTaskName(taskName);
					wth.setParentTaskName(parentTaskName);
					wth.setParentTaskId(parentTaskId);
					
					wth.setTaskStatusName(statusName);
					wth.setTaskStatusId(statusId);
					wth.setTaskSkillClassId(skillClassId);
					
					wth.setPlannedHours(plannedHours);
					wth.setSpentHours(spentHours);
					wth.setRemainingHours(remainingHours);
					wth.setComments(comments);
					
					if (StringUtil.isNotBlank(taskStartDate)) {
						wth.setTaskStartDate(DateFormatUtil.parseDate(taskStartDate));
					}
					if (StringUtil.isNotBlank(taskTargetDate)) {
						wth.setTaskTargetDate(DateFormatUtil.parseDate(taskTargetDate));
					}
					// For a group row, the project is loaded through the project service and each
					// member gets a separate copy. A copy is needed because each entry carries its
					// own user id and hours, and reusing wth would make every entry the same
					// object. A project with no members yields no rows for that assignment.
					if (resourceUserId.startsWith("2")) {
												
						Project project = ServiceFactory.getInstance()
                        .getProjectService().getProject(wth.getProjectId());
            
						Collection<String> members = project.getProjectMembers();
						
						for (String memberUserId : members) {
							WeeklyTimesheetHours memberWTH = copyWeeklyTimesheetHours(wth);
							memberWTH.setUserId(memberUserId);
							calculateHours(memberWTH);
							result.add(memberWTH);
						}
						
					}
					else {
						wth.setUserId(resourceUserId);
						result.add(wth);
					}
					
					
				}
				
				// Get hours from the TimeCellValue table
				for (WeeklyTimesheetHours wth : result) {
					// Cells are keyed by the row's own user id here, so each expanded member shows
					// the hours that member booked.
					List<TimeCellValue> tcvList = findTimeCellValues(wth.getProjectId(), wth.getTaskId(), wth.getResourceId(), wth.getUserId());
					if (tcvList != null) {
						for (TimeCellValue tcv : tcvList) {
							if (tcv.getCellId().compareTo(currentWeekStartDateString) >= 0 && tcv.getCellId().compareTo(currentWeekTargetDateString) <= 0) {
								long delta = DateUtil.diffDates(tcv.getCellId(), currentWeekStartDateString);
								if (delta == 0) {
									wth.setDay1Hours(tcv.getValue());
								}
								else if (delta == 1) {
									wth.setDay2Hours(tcv.getValue());
								}
								else if (delta == 2) {
									wth.setDay3Hours(tcv.getValue());
								}
								else if (delta == 3) {
									wth.setDay4Hours(tcv.getValue());
								}
								else if (delta == 4) {
									wth.setDay5Hours(tcv.getValue());
								}
								else if (delta == 5) {
									wth.setDay6Hours(tcv.getValue());
								}
								else if (delta == 6) {
									wth.setDay7Hours(tcv.getValue());
								}
							}
						}

					}
				}

			} catch (Exception e) {
				logger.error(" getTeamBoardData SQL " + sql, e);
				throw new DatabaseException(e);
			}

			return result;
	}
	
	
	/**
	 * Overwrites a row's planned, spent and remaining hours with values for wth's user, read from
	 * the task's man-hour resource for wth.getResourceId(). The planned model string splits into a
	 * three-character code, one skipped character, and the value: HPU_8 gives 8 planned hours. Any
	 * other code passes its value to TaskBO.computeHoursForUser for this user. A model string of
	 * four characters or fewer leaves planned hours at 0. The method returns the same object it
	 * modified.
	 */
	private WeeklyTimesheetHours calculateHours(WeeklyTimesheetHours wth) {
		
		String plannedModel = "";
		String plannedValue = "";
		double plannedHours = 0;
		boolean plannedModelSet = false;
		Task task = ServiceFactory.getInstance().getTaskService().getTaskDetail(wth.getProjectId(), wth.getTaskId());
		ManHourResource mhr = task.getManHourResource(wth.getResourceId());		
		if (mhr.getPlannedModel().toString().length() > 4) {
			plannedModelSet = true;
		}
		if (plannedModelSet) {
			plannedModel = mhr.getPlannedModel().toString().substring(0,3);
			plannedValue = mhr.getPlannedModel().toString().substring(4);
		}
		if (!plannedModel.equals("HPU") && plannedModelSet) {
			double value = StringUtil.parseDouble(plannedValue);
	        plannedHours = TaskBO.computeHoursForUser(wth.getUserId(), value, wth.getProjectId(), wth.getTaskId());
		} else if (plannedModelSet) {
			plannedHours = StringUtil.parseDouble(plannedValue);
		}
		
		// Spent hours are the total of all the user's stored cells for this task resource, across
		// every week and not just the current one.
		double spentHours = ServiceFactory.getInstance().getTimesheetService().getTimeCellValuesTotal(
                wth.getProjectId(), wth.getTaskId(), wth.getResourceId(), wth.getUserId());
        
        double remainingHours = 0;
		// With the Computed model, remaining hours are planned minus spent, floored at 0. For
		// example, planned 8 with spent 3 gives 5, and planned 8 with spent 10 gives 0. Any other
		// model uses the resource's stored remaining hours unchanged.
		if (mhr.getRemainingModel().getRemainingModelTypeId().equals("Computed")) {
			remainingHours = plannedHours - spentHours;
			if (remainingHours < 0)
				remainingHours = 0;
		}
		else {
			remainingHours = mhr.getRemainingHours().doubleValue();
		}
		
		wth.setPlannedHours(new BigDecimal(plannedHours));
		wth.setSpentHours(new BigDecimal(spentHours));
		wth.setRemainingHours(new BigDecimal(remainingHours));
		
        return wth;
        
	}
	
	/**
	 * Copies the descriptive and hour fields into a new object. Day slots are not copied; the
	 * caller uses this copy before the time-cell pass fills them.
	 */
	private WeeklyTimesheetHours copyWeeklyTimesheetHours(WeeklyTimesheetHours wth) {
		
	    WeeklyTimesheetHours wthCopy = new WeeklyTimesheetHours();

	    wthCopy.setProjectId(wth.getProjectId());
	    wthCopy.setTaskId(wth.getTaskId());
	    wthCopy.setResourceId(wth.getResourceId());
	    wthCopy.setProjectName(wth.getProjectName());
	    wthCopy.setTaskName(wth.getTaskName());
	    wthCopy.setParentTaskName(wth.getParentTaskName());
	    wthCopy.setParentTaskId(wth.getParentTaskId());
	    wthCopy.setTaskStatusName(wth.getTaskStatusName());
	    wthCopy.setTaskStatusId(wth.getTaskStatusId());
	    wthCopy.setTaskSkillClassId(wth.getTaskSkillClassId());
	    wthCopy.setPlannedHours(wth.getPlannedHours());
	    wthCopy.setSpentHours(wth.getSpentHours());
	    wthCopy.setRemainingHours(wth.getRemainingHours());
	    wthCopy.setComments(wth.getComments());
	    wthCopy.setUserId(wth.getUserId());	
	    wthCopy.setTaskStartDate(wth.getTaskStartDate());
	    wthCopy.setTaskTargetDate(wth.getTaskTargetDate());

	    return wthCopy;
	}
	
	
	/**
	 * Returns the distinct tr.C_UserId values of man-hour assignments in the project criteria that
	 * overlap the window and pass the same filters as the row queries. Group sentinel ids are
	 * returned as stored rather than expanded to members. This method always uses the ProjectDao
	 * criteria, never view criteria.
	 */
	@Override
	public List<String> findTimesheetUsers(
			String userId,
			String viewId,
			Date startDate,
			Date targetDate,
			ResourceFilter rFilter) {

		List<String> result = new ArrayList<String>();
		
		ProjectDao projectDao = PPMDAOFactory.getProjectDao();
		String projectCriteria = projectDao.getProjectCriteria(userId, viewId,	null);

		boolean canEditOutsideTimeEntry = "On".equals(SystemConfig.getInstance().getLegaResource("G_OUTSIDE_TIMEENTRY").getValue()); 

		if (canEditOutsideTimeEntry) {
			LegatoConfig.getInstance();
			int daysOffset = LegatoConfig.getTimesheetDaysOutsideDateRange();
			startDate = DateUtil.addDaysToDate(startDate, -1 * daysOffset);
			targetDate = DateUtil.addDaysToDate(targetDate, daysOffset);

		}
		
		String startDateString = DateFormatUtil.dateToString(startDate);
		String targetDateString = DateFormatUtil.dateToString(targetDate);


		String pcCriteria = "";
		String trCriteria = "";
		if (rFilter != null) {
			pcCriteria = getSqlCriteria(rFilter.getTaskTypeList(), "pc.C_TypeId");
			String criteria = getSqlCriteria(rFilter.getBudgetClassList(), "tr.C_BudgetClassId");
			if (criteria.length() > 0) {
				trCriteria += " AND " + criteria;
			}
			criteria = getSqlCriteria(rFilter.getCostCenterList(), "tr.C_CostCenterId");
			if (criteria.length() > 0) {
				trCriteria += " AND " + criteria;
			}
			criteria = getSqlCriteria(rFilter.getSkillClassList(), "tr.C_SkillClassId");
			if (criteria.length() > 0) {
				trCriteria += " AND " + criteria;
			}
			criteria = getSqlCriteria(rFilter.getResourceStatusList(), "tr.C_StatusId");
			if (criteria.length() > 0) {
				trCriteria += " AND " + criteria;
			}			
			if (StringUtil.isNotBlank(rFilter.getTaskFilterId())) {
				criteria = getTaskStatusFilterSql(rFilter.getTaskFilterId());
				if (criteria.length() > 0) {
					trCriteria += criteria;
				}
			}			
		}
		
		
		
		String params[] = {
				startDateString,
				targetDateString		};

		
			// There is no ORDER BY, so the returned ids come in whatever order the database
			// produces.
			String sql = "select distinct tr.C_UserId "
					+" from  T_ProjectComponent pc "
					+" , T_TaskResource tr "
					+" , T_TaskMetric tm "
					+ (dbVendor.equals("MSSQL") ? " WITH (NOLOCK) " : "")
					+" WHERE  "
					+ (projectCriteria == null ? "" : " pc.C_ProjectId in (" + projectCriteria + ") AND ")
					+"     tm.C_ProjectId   = tr.C_ProjectId "
					+" AND tm.C_ComponentId = tr.C_ComponentId "
					+" AND pc.C_ProjectId   = tr.C_ProjectId "
					+" AND pc.C_ComponentId = tr.C_ComponentId "
					+"	AND tm.C_TaskTargetDate >= ? "
					+" AND tm.C_TaskStartDate <= ? "
					+" AND tr.C_TypeId = 'ManHours' "
					+ (pcCriteria.length() == 0 ? "" : " AND " + pcCriteria)
					+ (trCriteria.length() == 0 ? "" : trCriteria);

			System.out.println(sql);

			try {
				SqlRowSet rs = jdbcTemplate.queryForRowSet(sql,params);

				while (rs.next()) {
					result.add(rs.getString(1));
				}

			} catch (Exception e) {
				logger.error(" findTimesheetUsers SQL " + sql, e);
				throw new DatabaseException(e);
			}

			return result;
	}

	/**
	 * Looks up cells by the full four-part key through the factory's TimeCellValue DAO, matching
	 * the ownerId part of the key against userId.
	 */
	@Override
	public List<TimeCellValue> findTimeCellValues(String projectId,
			String taskId, String resourceId, String userId) {
		String[] fieldNames = { "primaryKey.projectId", "primaryKey.taskId",
				"primaryKey.resourceId", "primaryKey.ownerId" };
		String[] values = { projectId, taskId, resourceId, userId };

		return TeamFocusDAOFactory.getTimeCellValueDAO()
				.findBy(fieldNames, values);
	}
	
	/**
	 * Sums C_Value in SQL for one key. SUM over no rows yields SQL NULL, which getDouble reads as
	 * 0, so a resource with no booked cells totals 0. The query returns one row, so sum ends as
	 * that row's value.
	 */
	@Override
	public Double getTimeCellValuesTotal(String projectId,
			String taskId, String resourceId, String userId) {
		
		String sql = "SELECT SUM(C_Value) FROM T_TimeCellValue WHERE C_ProjectId = ? AND C_ComponentId = ? AND C_ResourceId = ? AND C_OwnerId = ?";
		
		double sum = 0;

		try {

			String params[] = {projectId, taskId, resourceId, userId};
			SqlRowSet rs = jdbcTemplate.queryForRowSet(sql,params);
			while (rs.next()) {
				int index = 1;
				sum = rs.getDouble(index);
			}

		} catch (Exception e) {
			logger.error(" getTimeCellValuesTotal SQL " + sql, e);
			throw new DatabaseException(e);
		}
		
		
		return sum;
	}
	
	
	/* (non-Javadoc)
	 * @see com.borland.bms.teamfocus.timesheet.dao.TimeCellValueDao#findTimeCellValues(java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public List<TimeCellValue> findTimeCellValues(String projectId,
			String taskId, String resourceId, boolean onlyApproved) {
		// Reads the cells for a task resource across every owner. With onlyApproved set, it keeps
		// only cells whose week start is a key in the resource's timesheet-status map. That map is
		// cast to HashMap for isApprovedTimeCell, so the status DAO must return that type.
		String[] fieldNames = { "primaryKey.projectId", "primaryKey.taskId",
				"primaryKey.resourceId" };
		String[] values = { projectId, taskId, resourceId };

		List<TimeCellValue> tcvList =  TeamFocusDAOFactory.getTimeCellValueDAO()
				.findBy(fieldNames, values);
				
		if (!onlyApproved) {
			return tcvList;
		}
		else {
			List<TimeCellValue> result = new ArrayList<TimeCellValue>();
			Map<String, TimesheetStatus> approvedWeeks = TeamFocusDAOFactory.getTimesheetStatusDAO().findTimesheetStatus(resourceId);
			for (TimeCellValue timeCellValue : tcvList) {
				if (isApprovedTimeCell( (HashMap) approvedWeeks, timeCellValue)) {
					result.add(timeCellValue);
				}
			}
			return result;
		}
		
	}
	
	/**
	 * Applies the same approval filter as above, but to a single owner's cells. Without
	 * onlyApproved, the DAO's list is returned directly and the new empty list is dropped.
	 */
	@Override
	public List<TimeCellValue> findTimeCellValue(String projectId,
			String taskId, String resourceId, String ownerId, boolean onlyApproved) {
		String[] fieldNames = { "primaryKey.projectId", "primaryKey.taskId",
				"primaryKey.resourceId", "primaryKey.ownerId" };
		String[] values = { projectId, taskId, resourceId, ownerId };

		List<TimeCellValue> listTcvs = TeamFocusDAOFactory.getTimeCellValueDAO().findBy(fieldNames, values);

		List<TimeCellValue> result = new ArrayList<TimeCellValue>();
		
		if (onlyApproved) {
			Map<String, TimesheetStatus> approvedWeeks = TeamFocusDAOFactory.getTimesheetStatusDAO().findTimesheetStatus(resourceId);
			for (TimeCellValue timeCellValue : listTcvs) {
				if (isApprovedTimeCell((HashMap) approvedWeeks, timeCellValue)) {
					result.add(timeCellValue);
				}
			}
		}
		else {
			result = listTcvs;
		}
				
		return result;		
	}
	
	/**
	 * A cell counts as approved when the formatted start date of its week is a key in the map; the
	 * TimesheetStatus value itself is never inspected.
	 */
	private boolean isApprovedTimeCell(HashMap<String, TimesheetStatus> approvedWeeks, TimeCellValue tcv) {
		boolean approved = false;
		String weekId = getWeekId(tcv.getCellId());
		
		approved = approvedWeeks.containsKey(weekId);
		
		return approved;
		
	}

	/**
	 * Parses the cell id as a date and formats the start of its week. Which weekday begins a week
	 * is decided by DateCalculationUtil.getStartOfWeek.
	 */
	private String getWeekId(String cellId) {
		Date cellDate = DateFormatUtil.parseDate(cellId);
		Date weekDate = DateCalculationUtil.getStartOfWeek(cellDate);
		return DateFormatUtil.dateToString(weekDate);
	}

}
