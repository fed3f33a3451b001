/*
 * Builds a per-task-type time-series report from the hours and cost fact tables, limited to a date
 * range and to the project and filter criteria supplied by the base command. executeReportSql
 * picks one of four SQL builders by the filter's report data type. Each builder creates a fresh
 * TaskTypeReport seeded with one entry per known task type, then attaches one HoursDetail per task
 * type and interval. executeReportTotalSql dispatches the same way to total queries that add
 * per-interval totals to that same report, so it has to run after executeReportSql.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.FilterQuery.REPORT_DATA_TYPE;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.borland.bms.teamfocus.report.ResourceReport.HoursDetail;
import com.borland.bms.teamfocus.report.ResourceReport.IntervalDetailKey;
import com.borland.bms.teamfocus.report.TaskTypeReport;
import com.borland.bms.teamfocus.report.TaskTypeReport.TaskTypeHoursDetail;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;

/**
 * Keeps the report built by the last executeReportSql call in a field; the total methods write
 * into that object instead of replacing it.
 */
class TaskTypeReportCommand extends BaseReportCommand {
	/**
	 * Null until one of the per-task-type builders runs; each such call assigns a new report,
	 * discarding any totals added to the previous one.
	 */
	private TaskTypeReport report = null;

	public TaskTypeReportCommand(final FilterQuery fq) {
		super(fq);
	}

	@Override
	public TaskTypeReport getReport() {
		return report;
	}

	@Override
	public void executeReportSql() {
		// Only the four listed data types build anything; any other value leaves report as it was,
		// so on a fresh command getReport then returns null.
		if (getFilterQuery().getReportDataType().equals(REPORT_DATA_TYPE.HOURS)) {
			executeHoursReportSql();
		} else if (getFilterQuery().getReportDataType().equals(REPORT_DATA_TYPE.LABORCOST)) {
			executeLaborCostReportSql();
		} else if (getFilterQuery().getReportDataType().equals(REPORT_DATA_TYPE.COST)) {
			executeCostReportSql();
		} else if (getFilterQuery().getReportDataType().equals(REPORT_DATA_TYPE.ALL)) {
			executeAllCostReportSql();
		}
	}

	/**
	 * Combines labor cost from T_HoursResourceFact with direct cost from T_CostResourceFact. Each
	 * half groups by task type and interval, UNION ALL stacks the halves, and the outer query sums
	 * rows sharing a task type and interval. Example: labor planned 100 and direct planned 40 for
	 * one task type in one interval give a single row with plannedCost 140.
	 */
	public void executeAllCostReportSql() {
		String TaskTypeReportSql = null;
		// The outer query names interval columns by enum name, so the inner interval select must
		// yield a column aliased YEARLY and, for any other interval X, one aliased X too; the
		// yearly case lists YEARLY once so the column is not selected twice.
		if (getIntervalQuery().getInterval().equals(ResourceReport.INTERVAL.YEARLY)) {
			TaskTypeReportSql = "SELECT taskTypeId, " + ResourceReport.INTERVAL.YEARLY.name() + ",  ";
		} else {
			TaskTypeReportSql = "SELECT taskTypeId, " + ResourceReport.INTERVAL.YEARLY.name() + ",  " + getIntervalQuery().getInterval().name() + ", ";
		}
		// The interval select fragment is spliced directly before the first SUM, so it must end
		// with its own comma. The NOLOCK table hint is SQL Server syntax, so it is appended only
		// when the vendor is "MSSQL".
		TaskTypeReportSql = TaskTypeReportSql.concat("    Sum(plannedCost) plannedCost, " +
		    "    Sum(spentCost) spentCost, " +
		    "    Sum(remainingCost) remainingCost " +
		    " FROM ( " +
		    "   SELECT h.C_TaskTypeId taskTypeId, " + getIntervalQuery().getIntervalSelect() +
		    "             SUM(h.C_PlannedLaborCost) plannedCost, " +
		    "             SUM(h.C_SpentLaborCost) spentCost,  " +
		    "             SUM(h.C_RemainingLaborCost) remainingCost " +
		    "          FROM T_HoursResourceFact h " + (("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")) +
		    "           INNER JOIN " +
		    "              T_TimeDim t ON t.C_TimeId = h.C_TimeId " +
		    "			INNER JOIN  " +
		    "               T_ProjectDim p ON p.C_ProjId = h.C_ProjId " +
		    "          WHERE    t.C_Date >= ? AND t.C_Date <= ? " +
		    "              AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() +
		    "         GROUP BY h.C_TaskTypeId, " + getIntervalQuery().getIntervalGroupBy() +
		    "         UNION ALL " +
		    "          SELECT h.C_TaskTypeId taskTypeId, " + getIntervalQuery().getIntervalSelect() +
		    "             SUM(h.C_PlannedCost) plannedCost,  " +
		    "             SUM(h.C_SpentCost) spentCost,  " +
		    "             SUM(h.C_RemainingCost) remainingCost " +
		    "          FROM T_CostResourceFact h " + (("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")) +
		    "           INNER JOIN  " +
		    "              T_TimeDim t ON t.C_TimeId = h.C_TimeId " +
		    "			INNER JOIN " +
		    "              T_ProjectDim p ON p.C_ProjId = h.C_ProjId " +
		    "         WHERE    t.C_Date >= ? AND t.C_Date <= ? " +
		    "              AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getCostFilterWhereClause() + getSingleProjectWhereClause() +
		    "         GROUP BY h.C_TaskTypeId, " + getIntervalQuery().getIntervalGroupBy() + " ) AS ");
		// The derived table opened by " ) AS " is aliased ALLCOST. GROUP BY and ORDER BY repeat
		// the outer SELECT's non-summed columns, so every selected column is either grouped or
		// aggregated.
		if (getIntervalQuery().getInterval().equals(ResourceReport.INTERVAL.YEARLY)) {
			TaskTypeReportSql = TaskTypeReportSql.concat(" ALLCOST " +
			    " GROUP BY taskTypeId, " + ResourceReport.INTERVAL.YEARLY.name() + " " +
			    "ORDER BY taskTypeId, " + ResourceReport.INTERVAL.YEARLY.name());
		} else {
			TaskTypeReportSql = TaskTypeReportSql.concat(" ALLCOST " +
			    " GROUP BY taskTypeId, " + ResourceReport.INTERVAL.YEARLY.name() + ", " + getIntervalQuery().getInterval().name() + " " +
			    "ORDER BY taskTypeId, " + ResourceReport.INTERVAL.YEARLY.name() + ", " + getIntervalQuery().getInterval().name());
		}

		PreparedStatement ps = null;
		ResultSet rs = null;

		// Seeding before the query means a task type with no fact rows still appears, with no
		// interval details, unless hide-zeros removes it below.
		report = new TaskTypeReport(getInterval());
		for (final ResourceReport.TaskTypeDetail d : getTaskTypeDetails()) {
			final TaskTypeHoursDetail uhd = new TaskTypeHoursDetail();
			uhd.setTaskTypeDetail(d);
			report.addTaskTypeHoursDetail(uhd);
		}

		try {
			ps = this.getConnection().prepareStatement(TaskTypeReportSql);
			// Four parameters are needed because each union half has its own date test. They are
			// bound in the order the ? markers appear: the labor half's first and last date, then
			// the cost half's. Both bounds are inclusive.
			ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
			ps.setDate(3, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(4, new java.sql.Date(getLastDate().getTime()));

			rs = ps.executeQuery();

			int i = 0;
			while (rs.next()) {
				final int taskTypeId = rs.getInt("taskTypeId");
				// Returns the seeded entry for this id; a row whose task type was not in
				// getTaskTypeDetails gets null and is dropped by the null check below.
				final TaskTypeHoursDetail uhd = report.getTaskTypeHoursDetail(taskTypeId);
				// The key is built from the current row's interval columns, so it must be read
				// before rs.next() advances.
				final IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);
				final HoursDetail cd = new HoursDetail();
				// Cost sums go into the hours setters: HoursDetail serves as a
				// planned/spent/remaining triple for every data type, hours or money.
				cd.setPlannedHours(rs.getDouble("plannedCost"));
				cd.setSpentHours(rs.getDouble("spentCost"));
				cd.setRemainingHours(rs.getDouble("remainingCost"));

				if (uhd != null) {
					uhd.addHoursDetail(key, cd);
				}
				i++;
			}
			// With hide-zeros on, a task type is removed when none of its interval details has a
			// nonzero planned, remaining or spent value. A task type with no details at all also
			// counts as all zero, because the inner loop never clears the flag. Removals are
			// collected first and applied after the loop, so the collection is not changed while
			// it is being iterated.
			if (this.isHideZeros()) {
				final Collection<TaskTypeHoursDetail> taskTypeDetailsRemove = new java.util.ArrayList<TaskTypeHoursDetail>();
				for (final TaskTypeHoursDetail uhd : report.getTaskTypeHoursDetails()) {
					boolean isAllZeroes = true;
					for (final HoursDetail hd : uhd.getHoursDetails()) {
						if (hd.getPlannedHours() != 0 || hd.getRemainingHours() != 0
						    || hd.getSpentHours() != 0) {
							isAllZeroes = false;
							break;
						}
					}
					if (isAllZeroes) {
						taskTypeDetailsRemove.add(uhd);
					}
				}
				report.getTaskTypeHoursDetails().removeAll(taskTypeDetailsRemove);
			}

		} catch (final Exception e) {
			// Any failure, SQL or otherwise, is printed and rethrown unchecked with the original
			// as cause; report keeps whatever was added before the failure.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// Each close has its own try, so an exception while closing the statement does not
			// skip the result set. If prepareStatement threw, the exception from the null handle
			// is swallowed here and the original error still propagates.
			try {
				ps.close();
			} catch (final Exception e) {
			}
			try {
				rs.close();
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Same flow as the all-cost builder, but only T_CostResourceFact is read, under the cost
	 * filter. One query with two date parameters is enough, and each row already holds one task
	 * type and interval, so no outer sum is needed.
	 */
	public void executeCostReportSql() {
		final String TaskTypeReportSql =
		      "SELECT       h.C_TaskTypeId taskTypeId, " +
		          getIntervalQuery().getIntervalSelect() +
		          "    Sum(h.C_PlannedCost) " +
		          "  plannedCost, " +
		          "     Sum(h.C_SpentCost) " +
		          "    spentCost, " +
		          "     Sum(h.C_RemainingCost) remainingCost " +
		          " FROM     T_CostResourceFact h " + (("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")) +
		          "   INNER JOIN T_TimeDim t " +
		          "       ON t.C_TimeId = h.C_TimeId " +
		          "     INNER JOIN T_ProjectDim p   " +
		          "     ON p.C_ProjId = h.C_ProjId " +
		          " WHERE    t.C_Date >= ? AND t.C_Date <= ? " +
		          " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getCostFilterWhereClause() + getSingleProjectWhereClause() +
		          "GROUP BY h.C_TaskTypeId, " + getIntervalQuery().getIntervalGroupBy();

		PreparedStatement ps = null;
		ResultSet rs = null;

		// Replaces any earlier report, so if two builders run in a row, only the last one's rows
		// remain.
		report = new TaskTypeReport(getInterval());
		for (final ResourceReport.TaskTypeDetail d : getTaskTypeDetails()) {
			final TaskTypeHoursDetail hd = new TaskTypeHoursDetail();
			hd.setTaskTypeDetail(d);
			report.addTaskTypeHoursDetail(hd);
		}

		try {
			ps = this.getConnection().prepareStatement(TaskTypeReportSql);
			ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(2, new java.sql.Date(getLastDate().getTime()));

			rs = ps.executeQuery();

			int i = 0;
			while (rs.next()) {
				final int taskTypeId = rs.getInt("taskTypeId");
				final TaskTypeHoursDetail shd = report.getTaskTypeHoursDetail(taskTypeId);
				final IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);
				final HoursDetail hd = new HoursDetail();
				hd.setPlannedHours(rs.getDouble("plannedCost"));
				hd.setSpentHours(rs.getDouble("spentCost"));
				hd.setRemainingHours(rs.getDouble("remainingCost"));

				// As in the all-cost builder, rows for task types that were not seeded are skipped
				// without notice.
				if (shd != null) {
					shd.addHoursDetail(key, hd);
				}
				i++;
			}
			// Same all-zero pruning as in executeAllCostReportSql, here applied to direct-cost
			// values.
			if (this.isHideZeros()) {
				final Collection<TaskTypeHoursDetail> taskTypeDetailsRemove = new java.util.ArrayList<TaskTypeHoursDetail>();
				for (final TaskTypeHoursDetail uhd : report.getTaskTypeHoursDetails()) {
					boolean isAllZeroes = true;
					for (final HoursDetail hd : uhd.getHoursDetails()) {
						if (hd.getPlannedHours() != 0 || hd.getRemainingHours() != 0
						    || hd.getSpentHours() != 0) {
							isAllZeroes = false;
							break;
						}
					}
					if (isAllZeroes) {
						taskTypeDetailsRemove.add(uhd);
					}
				}
				report.getTaskTypeHoursDetails().removeAll(taskTypeDetailsRemove);
			}

		} catch (final Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (final Exception e) {
			}
			try {
				rs.close();
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Labor-only variant: sums the labor cost columns of T_HoursResourceFact under the man-hour
	 * filter. This query is the same as the first half of the all-cost union, so its values are
	 * the labor share of what the ALL type reports.
	 */
	public void executeLaborCostReportSql() {
		final String TaskTypeReportSql =
		      "SELECT       h.C_TaskTypeId taskTypeId, " +
		          getIntervalQuery().getIntervalSelect() +
		          "    Sum(h.C_PlannedLaborCost) " +
		          "  plannedCost, " +
		          "     Sum(h.C_SpentLaborCost) " +
		          "    spentCost, " +
		          "     Sum(h.C_RemainingLaborCost) remainingCost " +
		          " FROM     T_HoursResourceFact h " + (("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")) +
		          "   INNER JOIN T_TimeDim t " +
		          "       ON t.C_TimeId = h.C_TimeId " +
		          "     INNER JOIN T_ProjectDim p   " +
		          "     ON p.C_ProjId = h.C_ProjId " +
		          " WHERE    t.C_Date >= ? AND t.C_Date <= ? " +
		          " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() +
		          "GROUP BY h.C_TaskTypeId, " + getIntervalQuery().getIntervalGroupBy();

		PreparedStatement ps = null;
		ResultSet rs = null;

		// Seeded the same way as the other builders, so the set of task types shown does not
		// depend on which ones have labor rows.
		report = new TaskTypeReport(getInterval());
		for (final ResourceReport.TaskTypeDetail d : getTaskTypeDetails()) {
			final TaskTypeHoursDetail hd = new TaskTypeHoursDetail();
			hd.setTaskTypeDetail(d);
			report.addTaskTypeHoursDetail(hd);
		}

		try {
			ps = this.getConnection().prepareStatement(TaskTypeReportSql);
			ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(2, new java.sql.Date(getLastDate().getTime()));

			rs = ps.executeQuery();

			int i = 0;
			while (rs.next()) {
				final int taskTypeId = rs.getInt("taskTypeId");
				final TaskTypeHoursDetail shd = report.getTaskTypeHoursDetail(taskTypeId);
				final IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);
				final HoursDetail hd = new HoursDetail();
				hd.setPlannedHours(rs.getDouble("plannedCost"));
				hd.setSpentHours(rs.getDouble("spentCost"));
				hd.setRemainingHours(rs.getDouble("remainingCost"));

				if (shd != null) {
					shd.addHoursDetail(key, hd);
				}
				i++;
			}
			// Pruning uses the labor cost values stored in the hours slots.
			if (this.isHideZeros()) {
				final Collection<TaskTypeHoursDetail> taskTypeDetailsRemove = new java.util.ArrayList<TaskTypeHoursDetail>();
				for (final TaskTypeHoursDetail uhd : report.getTaskTypeHoursDetails()) {
					boolean isAllZeroes = true;
					for (final HoursDetail hd : uhd.getHoursDetails()) {
						if (hd.getPlannedHours() != 0 || hd.getRemainingHours() != 0
						    || hd.getSpentHours() != 0) {
							isAllZeroes = false;
							break;
						}
					}
					if (isAllZeroes) {
						taskTypeDetailsRemove.add(uhd);
					}
				}
				report.getTaskTypeHoursDetails().removeAll(taskTypeDetailsRemove);
			}

		} catch (final Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (final Exception e) {
			}
			try {
				rs.close();
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Sums hours rather than money from T_HoursResourceFact. The result columns are aliased
	 * plannedHours, spentHours and remainingHours, and the reading loop asks for those names, so
	 * renaming one side alone makes getDouble fail with an SQL error.
	 */
	public void executeHoursReportSql() {

		final String TaskTypeReportSql =
		      "SELECT " +
		          "      h.C_TaskTypeId taskTypeId, " +
		          getIntervalQuery().getIntervalSelect() +
		          "   Sum(h.C_PlannedHours) " +
		          "  plannedHours, " +
		          "     Sum(h.C_SpentHours) " +
		          "    spentHours, " +
		          "     Sum(h.C_RemainingHours) remainingHours" +
		          " FROM     T_HoursResourceFact h " + (("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")) +
		          "   INNER JOIN T_TimeDim t " +
		          "       ON t.C_TimeId = h.C_TimeId " +
		          "     INNER JOIN T_ProjectDim p   " +
		          "     ON p.C_ProjId = h.C_ProjId " +
		          " WHERE    t.C_Date >= ? AND t.C_Date <= ? " +
		          " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() +
		          " GROUP BY h.C_TaskTypeId, " + getIntervalQuery().getIntervalGroupBy();

		PreparedStatement ps = null;
		ResultSet rs = null;

		report = new TaskTypeReport(getInterval());
		for (final ResourceReport.TaskTypeDetail d : getTaskTypeDetails()) {
			final TaskTypeHoursDetail hd = new TaskTypeHoursDetail();
			hd.setTaskTypeDetail(d);
			report.addTaskTypeHoursDetail(hd);
		}

		try {
			ps = this.getConnection().prepareStatement(TaskTypeReportSql);
			// Only two parameters here, the inclusive first and last dates, since there is no
			// union.
			ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(2, new java.sql.Date(getLastDate().getTime()));

			rs = ps.executeQuery();

			int i = 0;
			while (rs.next()) {
				final int taskTypeId = rs.getInt("taskTypeId");
				final TaskTypeHoursDetail shd = report.getTaskTypeHoursDetail(taskTypeId);
				final IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);
				final HoursDetail hd = new HoursDetail();
				// Unlike the cost builders, which read plannedCost and friends, this reads the
				// hours aliases from the SQL above.
				hd.setPlannedHours(rs.getDouble("plannedHours"));
				hd.setSpentHours(rs.getDouble("spentHours"));
				hd.setRemainingHours(rs.getDouble("remainingHours"));
				if (shd != null) {
					shd.addHoursDetail(key, hd);
				}
				i++;
			}
			// Hours are pruned the same way: a task type stays only if some interval has a nonzero
			// figure.
			if (this.isHideZeros()) {
				final Collection<TaskTypeHoursDetail> taskTypeDetailsRemove = new java.util.ArrayList<TaskTypeHoursDetail>();
				for (final TaskTypeHoursDetail uhd : report.getTaskTypeHoursDetails()) {
					boolean isAllZeroes = true;
					for (final HoursDetail hd : uhd.getHoursDetails()) {
						if (hd.getPlannedHours() != 0 || hd.getRemainingHours() != 0
						    || hd.getSpentHours() != 0) {
							isAllZeroes = false;
							break;
						}
					}
					if (isAllZeroes) {
						taskTypeDetailsRemove.add(uhd);
					}
				}
				report.getTaskTypeHoursDetails().removeAll(taskTypeDetailsRemove);
			}

		} catch (final Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (final Exception e) {
			}
			try {
				rs.close();
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Must be called after executeReportSql with the same data type, because every total builder
	 * adds to the existing report field. If report is still null, the first result row fails, and
	 * the failure surfaces as a RuntimeException.
	 */
	@Override
	public void executeReportTotalSql() {
		if (getFilterQuery().getReportDataType().equals(REPORT_DATA_TYPE.HOURS)) {
			executeHoursReportTotalSql();
		} else if (getFilterQuery().getReportDataType().equals(REPORT_DATA_TYPE.LABORCOST)) {
			executeLaborCostReportTotalSql();
		} else if (getFilterQuery().getReportDataType().equals(REPORT_DATA_TYPE.COST)) {
			executeCostReportTotalSql();
		} else if (getFilterQuery().getReportDataType().equals(REPORT_DATA_TYPE.ALL)) {
			executeAllCostTotalReportSql();
		}
	}

	/**
	 * Grand totals across all task types: the same union as the per-task-type all-cost query, but
	 * without C_TaskTypeId in the select or grouping, so the outer query yields one row per
	 * interval.
	 */
	public void executeAllCostTotalReportSql() {
		String TaskTypeReportSql = null;
		if (getIntervalQuery().getInterval().equals(ResourceReport.INTERVAL.YEARLY)) {
			TaskTypeReportSql = "SELECT " + ResourceReport.INTERVAL.YEARLY.name() + ",  ";
		} else {
			TaskTypeReportSql = "SELECT " + ResourceReport.INTERVAL.YEARLY.name() + ",  " + getIntervalQuery().getInterval().name() + ", ";
		}
		TaskTypeReportSql = TaskTypeReportSql.concat(
			    "    Sum(plannedCost) plannedCost, " +
			    "    Sum(spentCost) spentCost, " +
			    "    Sum(remainingCost) remainingCost " +
			    " FROM ( " +
			    "   SELECT " + getIntervalQuery().getIntervalSelect() +
			    "             SUM(h.C_PlannedLaborCost) plannedCost, " +
			    "             SUM(h.C_SpentLaborCost) spentCost,  " +
			    "             SUM(h.C_RemainingLaborCost) remainingCost " +
			    "          FROM T_HoursResourceFact h " + (("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")) +
			    "           INNER JOIN " +
			    "              T_TimeDim t ON t.C_TimeId = h.C_TimeId " +
			    "			INNER JOIN  " +
			    "               T_ProjectDim p ON p.C_ProjId = h.C_ProjId " +
			    "          WHERE    t.C_Date >= ? AND t.C_Date <= ? " +
			    "              AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() +
			    "         GROUP BY " + getIntervalQuery().getIntervalGroupBy() +
			    "         UNION ALL " +
			    "          SELECT " + getIntervalQuery().getIntervalSelect() +
			    "             SUM(h.C_PlannedCost) plannedCost,  " +
			    "             SUM(h.C_SpentCost) spentCost,  " +
			    "             SUM(h.C_RemainingCost) remainingCost " +
			    "          FROM T_CostResourceFact h " + (("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")) +
			    "           INNER JOIN  " +
			    "              T_TimeDim t ON t.C_TimeId = h.C_TimeId " +
			    "			INNER JOIN " +
			    "              T_ProjectDim p ON p.C_ProjId = h.C_ProjId " +
			    "         WHERE    t.C_Date >= ? AND t.C_Date <= ? " +
			    "              AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getCostFilterWhereClause() + getSingleProjectWhereClause() +
			    "         GROUP BY " + getIntervalQuery().getIntervalGroupBy() + " ) AS ");
		// Unlike the per-task-type query, no ORDER BY is added, so rows arrive in whatever order
		// the database returns them.
		if (getIntervalQuery().getInterval().equals(ResourceReport.INTERVAL.YEARLY)) {
			TaskTypeReportSql = TaskTypeReportSql.concat(" ALLCOST " +
			        " GROUP BY " + ResourceReport.INTERVAL.YEARLY.name());
		} else {
			TaskTypeReportSql = TaskTypeReportSql.concat(" ALLCOST " +
			        " GROUP BY " + ResourceReport.INTERVAL.YEARLY.name() + ", " + getIntervalQuery().getInterval().name());
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.getConnection().prepareStatement(TaskTypeReportSql);
			// Bound in the same order as in executeAllCostReportSql: labor half's dates first,
			// then the cost half's.
			ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
			ps.setDate(3, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(4, new java.sql.Date(getLastDate().getTime()));

			rs = ps.executeQuery();

			int i = 0;
			while (rs.next()) {
				// Totals have no task type column; the interval columns alone make the key.
				final IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);
				final HoursDetail cd = new HoursDetail();
				cd.setPlannedHours(rs.getDouble("plannedCost"));
				cd.setSpentHours(rs.getDouble("spentCost"));
				cd.setRemainingHours(rs.getDouble("remainingCost"));
				// Adds to the report built earlier instead of creating one. This is why the call
				// order between the two dispatchers matters.
				this.report.addTotalHoursDetail(key, cd);
				i++;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (final Exception e) {
			}
			try {
				rs.close();
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Per-interval totals for direct cost only. The SQL has no task-type restriction, so a total
	 * can include rows for task types that executeCostReportSql dropped as unseeded. Hide-zeros
	 * also does not affect these totals.
	 */
	public void executeCostReportTotalSql() {
		final String TaskTypeReportTotalSql =
		      "SELECT   " + getIntervalQuery().getIntervalSelect() + "    Sum(h.C_PlannedCost) " +
		          "  plannedCost, " +
		          "     Sum(h.C_SpentCost) " +
		          "    spentCost, " +
		          "     Sum(h.C_RemainingCost) remainingCost " +
		          " FROM     T_CostResourceFact h " + (("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")) +
		          "   INNER JOIN T_TimeDim t " +
		          "       ON t.C_TimeId = h.C_TimeId " +
		          "     INNER JOIN T_ProjectDim p  " +
		          "     ON p.C_ProjId = h.C_ProjId" +
		          " WHERE    t.C_Date >= ? AND t.C_Date <= ? " +
		          " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getCostFilterWhereClause() + getSingleProjectWhereClause() +
		          "GROUP BY " + getIntervalQuery().getIntervalGroupBy();

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			// No report is created here; the result set is read straight into the existing
			// report's totals.
			ps = this.getConnection().prepareStatement(TaskTypeReportTotalSql);
			ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
			rs = ps.executeQuery();

			while (rs.next()) {
				final IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);
				final HoursDetail hd = new HoursDetail();
				hd.setPlannedHours(rs.getDouble("plannedCost"));
				hd.setSpentHours(rs.getDouble("spentCost"));
				hd.setRemainingHours(rs.getDouble("remainingCost"));

				this.report.addTotalHoursDetail(key, hd);
			}
		} catch (final Exception e) {
			// Unlike the all-cost variants, failures here are rethrown without printing the stack
			// trace first.
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (final Exception e) {
			}
			try {
				rs.close();
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Per-interval labor cost totals over T_HoursResourceFact with the man-hour filter, matching
	 * executeLaborCostReportSql without the task type column.
	 */
	public void executeLaborCostReportTotalSql() {
		final String TaskTypeReportTotalSql =
		      "SELECT   " + getIntervalQuery().getIntervalSelect() + "    Sum(h.C_PlannedLaborCost) " +
		          "  plannedCost, " +
		          "     Sum(h.C_SpentLaborCost) " +
		          "    spentCost, " +
		          "     Sum(h.C_RemainingLaborCost) remainingCost " +
		          " FROM     T_HoursResourceFact h " + (("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")) +
		          "   INNER JOIN T_TimeDim t " +
		          "       ON t.C_TimeId = h.C_TimeId " +
		          "     INNER JOIN T_ProjectDim p  " +
		          "     ON p.C_ProjId = h.C_ProjId" +
		          " WHERE    t.C_Date >= ? AND t.C_Date <= ? " +
		          " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() +
		          "GROUP BY " + getIntervalQuery().getIntervalGroupBy();

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			ps = this.getConnection().prepareStatement(TaskTypeReportTotalSql);
			ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
			rs = ps.executeQuery();

			while (rs.next()) {
				final IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);
				final HoursDetail hd = new HoursDetail();
				hd.setPlannedHours(rs.getDouble("plannedCost"));
				hd.setSpentHours(rs.getDouble("spentCost"));
				hd.setRemainingHours(rs.getDouble("remainingCost"));

				this.report.addTotalHoursDetail(key, hd);
			}
		} catch (final Exception e) {
			// Wrapped unchecked with the original as cause, so callers need not declare
			// SQLException.
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (final Exception e) {
			}
			try {
				rs.close();
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Per-interval hour totals. The aliases match executeHoursReportSql, and the reading loop
	 * below depends on those exact names.
	 */
	public void executeHoursReportTotalSql() {
		final String TaskTypeReportTotalSql =
		      "SELECT   " + getIntervalQuery().getIntervalSelect() + "    Sum(h.C_PlannedHours) " +
		          "  plannedHours, " +
		          "     Sum(h.C_SpentHours) " +
		          "    spentHours, " +
		          "     Sum(h.C_RemainingHours) remainingHours " +
		          " FROM     T_HoursResourceFact h " + (("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")) +
		          "   INNER JOIN T_TimeDim t " +
		          "       ON t.C_TimeId = h.C_TimeId " +
		          "     INNER JOIN T_ProjectDim p  " +
		          "     ON p.C_ProjId = h.C_ProjId" +
		          " WHERE    t.C_Date >= ? AND t.C_Date <= ? " +
		          " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() +
		          "GROUP BY " + getIntervalQuery().getIntervalGroupBy();

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			ps = this.getConnection().prepareStatement(TaskTypeReportTotalSql);
			ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
			rs = ps.executeQuery();

			while (rs.next()) {
				final IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);
				final HoursDetail hd = new HoursDetail();
				// Read by the hours aliases, not the cost ones; using plannedCost here would fail
				// because no such column exists in this query.
				hd.setPlannedHours(rs.getDouble("plannedHours"));
				hd.setSpentHours(rs.getDouble("spentHours"));
				hd.setRemainingHours(rs.getDouble("remainingHours"));

				// Each interval's total goes into the shared report alongside the per-task-type
				// details added by executeHoursReportSql.
				this.report.addTotalHoursDetail(key, hd);
			}
		} catch (final Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (final Exception e) {
			}
			try {
				rs.close();
			} catch (final Exception e) {
			}
		}
	}

}
