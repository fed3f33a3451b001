/*
 * Builds a work detail report from the hours fact table, in either hours or labor cost depending
 * on the filter query's report data type. executeReportSql creates a fresh WorkDetailReport and
 * preloads it with the task, user, skill class and cost center details from the base command. It
 * then runs one grouped query and turns its rows into one WorkDetail per resource within each
 * task, holding one HoursDetail per interval. executeReportTotalSql adds per-interval totals to
 * that same report, so it must run after executeReportSql has set the report field. Both queries
 * apply the same date, project, man-hour and single-project filters.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ResourceReport.CostCenterDetail;
import com.borland.bms.teamfocus.report.ResourceReport.HoursDetail;
import com.borland.bms.teamfocus.report.ResourceReport.IntervalDetailKey;
import com.borland.bms.teamfocus.report.ResourceReport.SkillClassDetail;
import com.borland.bms.teamfocus.report.ResourceReport.UserDetail;
import com.borland.bms.teamfocus.report.WorkDetailReport;
import com.borland.bms.teamfocus.report.WorkDetailReport.TaskDetail;
import com.borland.bms.teamfocus.report.WorkDetailReport.WorkDetail;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Runs the detail query and the total query against the connection, interval query and filters
 * supplied by BaseReportCommand, and exposes the result through getReport.
 */
class WorkDetailReportCommand extends BaseReportCommand {

    /**
     * Stays null until a detail method runs; each detail run replaces it, which drops totals added
     * to the previous report.
     */
    private WorkDetailReport report = null;

    public WorkDetailReportCommand(FilterQuery fq) {
        super(fq);
    }

    @Override
    public WorkDetailReport getReport() {
        return report;
    }

    @Override
    public void executeReportSql() {
        // Only HOURS selects the hours query; every other data type gets the labor cost query. A
        // null data type throws NullPointerException here.
        if (getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.HOURS))
            executeHoursReportSql();
        else
            executeLaborCostReportSql();
    }

    @Override
    public void executeReportTotalSql() {
        // Uses the same HOURS test as executeReportSql, so the totals come out in the same unit as
        // the detail rows.
        if (getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.HOURS))
            executeHoursReportTotalSql();
        else
            executeLaborCostReportTotalSql();
    }

    /**
     * Builds the report from summed planned, spent and remaining hours, then applies the
     * hide-zeros rule and records how many work details remain.
     */
    public void executeHoursReportSql() {


        // Groups by resource, task, interval columns, user, skill class, cost center and project
        // name, so each row holds the sums for one resource on one task in one interval. The
        // resourceId column comes from a correlated subquery per row. The NOLOCK hint is added
        // only when the vendor string is MSSQL. The dates are bound parameters, but the project
        // list and the extra filter clauses are pasted in as text.
        String WorkDetailReportSql = "SELECT " +
                "      h.C_ResId resId, " +
                "     (select C_ResourceId from T_ResourceDim where C_ResId = h.C_ResId) resourceId, " +
                "    h.C_UId uuId, " +
                "    h.C_SkillClassId skillClassId, " +
                "    h.C_CostCenterId costCenterId, " +
                "    h.C_SkillClassId skillClassId, " +
                "    h.C_TaskId taskId,  " +
                getIntervalQuery().getIntervalSelect() +
                "    Sum(h.C_PlannedHours)   plannedHours, " +
                "     Sum(h.C_SpentHours)     spentHours, " +
                "     Sum(h.C_RemainingHours) remainingHours, " +
                "     p.C_Name FROM     T_HoursResourceFact h  " + ("MSSQL".equals(getDbVendor()) ?" WITH (NOLOCK)" : "") +
                "    INNER JOIN T_TimeDim t " +
                "       ON t.C_TimeId = h.C_TimeId " +
                "     INNER JOIN T_ProjectDim p " +
                "      ON p.C_ProjId = h.C_ProjId " +
                "WHERE    t.C_Date >= ? AND t.C_Date <= ?  AND p.C_ProjectId in (" + getProjectCriteria() + ") " +
                 getManHourFilterWhereClause() +
                getSingleProjectWhereClause() +
                " GROUP BY h.C_ResId, " +
                "          h.C_TaskId, " +
                getIntervalQuery().getIntervalGroupBy() +
                " , h.C_UId, h.C_SkillClassId, h.C_CostCenterId, p.C_Name ORDER BY p.C_Name " +
                getSortingOrder();

        PreparedStatement ps = null;
        ResultSet rs = null;

        // A new report on every call, built for the command's interval so that interval keys from
        // the rows fit it.
        report = new WorkDetailReport(getInterval());

        // The task details are preloaded because each result row looks up its task by id. The same
        // collection is walked again by the hide-zeros pass below.
        Collection<TaskDetail> taskDetails = getTaskDetails();
        for (TaskDetail d : taskDetails) {
            report.addTaskDetail(d);
        }

        for (UserDetail d : getUserDetails()) {
            report.addUserDetail(d);
        }

        for (SkillClassDetail d : getSkillClassDetails()) {
            report.addSkillClassDetail(d);
        }

        for (CostCenterDetail d : getCostCenterDetails()) {
            report.addCostCenterDetail(d);
        }

        try {
            // Indexes 1 and 2 bind the two date placeholders in the WHERE clause. A placeholder
            // added inside the concatenated clauses would also need binding here.
            ps = getConnection().prepareStatement(WorkDetailReportSql);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
            rs = ps.executeQuery();
            // workDetailCount counts distinct WorkDetails, one per resource per task, not result
            // rows.
            int workDetailCount = 0;
            int i = 0;
            while (rs.next()) {
                String resId = rs.getString("resId");
                int uId = rs.getInt("uuId");
                int skillClassId = rs.getInt("skillClassId");
                int costCenterId = rs.getInt("costCenterId");
                int taskId = rs.getInt("taskId");
                // Relies on the row's task being among the preloaded task details.
                TaskDetail td = report.getTaskDetail(taskId);
                // WorkDetails are keyed by resId within a task, so only the first row for a
                // resource creates one. For example, rows for resource R on task 7 in weeks 1 and
                // 2 give one WorkDetail holding two HoursDetails, and the count rises by 1.
                WorkDetail wd = td.getWorkDetail(resId);
                if (wd == null) {
                    wd = new WorkDetail();
                    wd.setResId(resId);
                    // User, skill class and cost center come from the first row seen for this
                    // resource and task. Later rows with other ids do not change them.
                    wd.setUserDetail(report.getUserDetail(uId));
                    wd.setSkillClassDetail(report.getSkillClassDetail(skillClassId));
                    wd.setCostCenterDetail(report.getCostCenterDetail(costCenterId));
                    wd.setResourceId(rs.getString("resourceId"));
                    td.addWorkDetail(wd);
                    workDetailCount++;
                }
                // The key is read from the interval columns that getIntervalSelect added to the
                // query.
                IntervalDetailKey key = getIntervalQuery().
                        createIntervalDetailKey(rs);
                HoursDetail hd = new HoursDetail();
                hd.setPlannedHours(rs.getDouble("plannedHours"));
                hd.setSpentHours(rs.getDouble("spentHours"));
                hd.setRemainingHours(rs.getDouble("remainingHours"));
                wd.addHoursDetail(key, hd);
                i++;
            }
            // A WorkDetail is removed only when every one of its HoursDetails has planned,
            // remaining and spent all equal to zero. For example, zeros in weeks 1 and 2 remove it
            // and lower the count by 1, while 0.5 spent hours in any week keeps it.
            if (this.isHideZeros()) {
                // Removals are collected and applied after the inner loop, so the collection is
                // not changed while it is being iterated. The list is cleared for each task.
                Collection<WorkDetail> workDetailsRemove = new ArrayList<WorkDetail>();
                for (TaskDetail td : taskDetails) {
                    Collection<WorkDetail> workDetails = td.getWorkDetails();
                    for (WorkDetail wd : workDetails) {
                        boolean isAllZeroes = true;
                        for (HoursDetail hd : wd.getHoursDetails()) {
                            if ((hd.getPlannedHours() != 0) || (hd.getRemainingHours() != 0) || (hd.getSpentHours() != 0)) {
                                isAllZeroes = false;
                                break;
                            }
                        }
                        if (isAllZeroes) {
                            workDetailsRemove.add(wd);
                            workDetailCount--;
                        }
                    }
                    workDetails.removeAll(workDetailsRemove);
                    workDetailsRemove.clear();
                }
            }
            // Set after zero removal, so the count matches the work details left in the report.
            report.setWorkDetailCount(workDetailCount);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Each close has its own try block, so a null statement or result set, left by a
            // failed prepare or query, or a failing close is ignored and the other close still
            // runs.
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adds one total per interval to the existing report, summed across every resource, task and
     * project that passes the same filters as the detail query. Hidden all-zero work details add
     * nothing to these sums, so the totals still match the detail that is shown.
     */
    public void executeHoursReportTotalSql() {
        // Groups only by the interval columns, so there is one row per interval.
        String WorkDetailReportTotalSql = "SELECT   " +
                getIntervalQuery().getIntervalSelect() +
                "    Sum(h.C_PlannedHours)   plannedHours, " +
                "     Sum(h.C_SpentHours)     spentHours, " +
                "     Sum(h.C_RemainingHours) remainingHours " +
                " FROM     T_HoursResourceFact h  " + ("MSSQL".equals(getDbVendor()) ?" WITH (NOLOCK)" : "") +
                "    INNER JOIN T_TimeDim t " +
                "       ON t.C_TimeId = h.C_TimeId " +
                "     INNER JOIN T_ProjectDim p " +
                "      ON p.C_ProjId = h.C_ProjId " +
                "WHERE    t.C_Date >= ? AND t.C_Date <= ?  AND p.C_ProjectId in (" + getProjectCriteria() + ") " +
                 getManHourFilterWhereClause() +
                getSingleProjectWhereClause() +
                " GROUP BY  " +
                getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;


        try {
            ps = getConnection().prepareStatement(WorkDetailReportTotalSql);
            // Binds the same two dates as the detail query so that totals and detail cover the
            // same range.
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
            rs = ps.executeQuery();
            while (rs.next()) {
                IntervalDetailKey key = getIntervalQuery().
                        createIntervalDetailKey(rs);
                HoursDetail hd = new HoursDetail();
                hd.setPlannedHours(rs.getDouble("plannedHours"));
                hd.setSpentHours(rs.getDouble("spentHours"));
                hd.setRemainingHours(rs.getDouble("remainingHours"));
                // Writes into the report created by the detail method. If the report is still
                // null, the NullPointerException is wrapped by the catch below.
                report.addTotalHoursDetail(key, hd);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same flow as executeHoursReportSql, but sums the planned, spent and remaining labor cost
     * columns instead of hours.
     */
    public void executeLaborCostReportSql() {


        // The SELECT, joins, filters and grouping match the hours query; only the summed columns
        // and their aliases differ.
        String WorkDetailReportSql = "SELECT " +
                "      h.C_ResId resId, " +
                "     (select C_ResourceId from T_ResourceDim where C_ResId = h.C_ResId) resourceId, " +
                "    h.C_UId uuId, " +
                "    h.C_SkillClassId skillClassId, " +
                "    h.C_CostCenterId costCenterId, " +
                "    h.C_SkillClassId skillClassId, " +
                "    h.C_TaskId taskId,  " +
                getIntervalQuery().getIntervalSelect() +
                "    Sum(h.C_PlannedLaborCost)   plannedLaborCost, " +
                "     Sum(h.C_SpentLaborCost)     spentLaborCost, " +
                "     Sum(h.C_RemainingLaborCost) remainingLaborCost, " +
                "     p.C_Name FROM     T_HoursResourceFact h  " + ("MSSQL".equals(getDbVendor()) ?" WITH (NOLOCK)" : "") +
                "    INNER JOIN T_TimeDim t " +
                "       ON t.C_TimeId = h.C_TimeId " +
                "     INNER JOIN T_ProjectDim p " +
                "      ON p.C_ProjId = h.C_ProjId " +
                "WHERE    t.C_Date >= ? AND t.C_Date <= ?  AND p.C_ProjectId in (" + getProjectCriteria() + ") " +
                 getManHourFilterWhereClause() +
                getSingleProjectWhereClause() +
                " GROUP BY h.C_ResId, " +
                "          h.C_TaskId, " +
                getIntervalQuery().getIntervalGroupBy() +
                " , h.C_UId, h.C_SkillClassId, h.C_CostCenterId, p.C_Name ORDER BY p.C_Name " +
                getSortingOrder();

        PreparedStatement ps = null;
        ResultSet rs = null;

        // Replaces any report built earlier, exactly as the hours path does.
        report = new WorkDetailReport(getInterval());

        Collection<TaskDetail> taskDetails = getTaskDetails();
        for (TaskDetail d : taskDetails) {
            report.addTaskDetail(d);
        }

        for (UserDetail d : getUserDetails()) {
            report.addUserDetail(d);
        }

        for (SkillClassDetail d : getSkillClassDetails()) {
            report.addSkillClassDetail(d);
        }

        for (CostCenterDetail d : getCostCenterDetails()) {
            report.addCostCenterDetail(d);
        }

        try {
            ps = getConnection().prepareStatement(WorkDetailReportSql);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
            rs = ps.executeQuery();
            // Counts distinct resource and task work details, as in the hours path.
            int workDetailCount = 0;
            int i = 0;
            while (rs.next()) {
                String resId = rs.getString("resId");
                int uId = rs.getInt("uuId");
                int skillClassId = rs.getInt("skillClassId");
                int costCenterId = rs.getInt("costCenterId");
                int taskId = rs.getInt("taskId");
                TaskDetail td = report.getTaskDetail(taskId);
                WorkDetail wd = td.getWorkDetail(resId);
                if (wd == null) {
                    wd = new WorkDetail();
                    wd.setResId(resId);
                    wd.setUserDetail(report.getUserDetail(uId));
                    wd.setSkillClassDetail(report.getSkillClassDetail(skillClassId));
                    wd.setCostCenterDetail(report.getCostCenterDetail(costCenterId));
                    wd.setResourceId(rs.getString("resourceId"));
                    td.addWorkDetail(wd);
                    workDetailCount++;
                }
                IntervalDetailKey key = getIntervalQuery().
                        createIntervalDetailKey(rs);
                HoursDetail hd = new HoursDetail();
                // Cost values are stored through the hours setters, so the report and the
                // hide-zeros test treat both modes the same way.
                hd.setPlannedHours(rs.getDouble("plannedLaborCost"));
                hd.setSpentHours(rs.getDouble("spentLaborCost"));
                hd.setRemainingHours(rs.getDouble("remainingLaborCost"));
                wd.addHoursDetail(key, hd);
                i++;
            }
            if (this.isHideZeros()) {
                Collection<WorkDetail> workDetailsRemove = new ArrayList<WorkDetail>();
                for (TaskDetail td : taskDetails) {
                    Collection<WorkDetail> workDetails = td.getWorkDetails();
                    for (WorkDetail wd : workDetails) {
                        boolean isAllZeroes = true;
                        for (HoursDetail hd : wd.getHoursDetails()) {
                            // Tests the cost values held in the hours fields, so a work detail is
                            // hidden only when all three costs are zero in every interval.
                            if ((hd.getPlannedHours() != 0) || (hd.getRemainingHours() != 0) || (hd.getSpentHours() != 0)) {
                                isAllZeroes = false;
                                break;
                            }
                        }
                        if (isAllZeroes) {
                            workDetailsRemove.add(wd);
                            workDetailCount--;
                        }
                    }
                    workDetails.removeAll(workDetailsRemove);
                    workDetailsRemove.clear();
                }
            }
            // The count reflects work details left after cost-based zero removal.
            report.setWorkDetailCount(workDetailCount);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                ps.close();
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Per-interval labor cost totals, using the same filters and the same date binding as
     * executeLaborCostReportSql.
     */
    public void executeLaborCostReportTotalSql() {
        // Groups only by interval columns, so there is one total row per interval.
        String WorkDetailReportTotalSql = "SELECT   " +
                getIntervalQuery().getIntervalSelect() +
                "    Sum(h.C_PlannedLaborCost)   plannedLaborCost, " +
                "     Sum(h.C_SpentLaborCost)     spentLaborCost, " +
                "     Sum(h.C_RemainingLaborCost) remainingLaborCost " +
                " FROM     T_HoursResourceFact h  " + ("MSSQL".equals(getDbVendor()) ?" WITH (NOLOCK)" : "") +
                "    INNER JOIN T_TimeDim t " +
                "       ON t.C_TimeId = h.C_TimeId " +
                "     INNER JOIN T_ProjectDim p " +
                "      ON p.C_ProjId = h.C_ProjId " +
                "WHERE    t.C_Date >= ? AND t.C_Date <= ?  AND p.C_ProjectId in (" + getProjectCriteria() + ") " +
                 getManHourFilterWhereClause() +
                getSingleProjectWhereClause() +
                " GROUP BY  " +
                getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;


        try {
            ps = getConnection().prepareStatement(WorkDetailReportTotalSql);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
            rs = ps.executeQuery();
            while (rs.next()) {
                IntervalDetailKey key = getIntervalQuery().
                        createIntervalDetailKey(rs);
                HoursDetail hd = new HoursDetail();
                // Cost totals also go into the hours fields, in line with the labor cost detail
                // rows.
                hd.setPlannedHours(rs.getDouble("plannedLaborCost"));
                hd.setSpentHours(rs.getDouble("spentLaborCost"));
                hd.setRemainingHours(rs.getDouble("remainingLaborCost"));
                report.addTotalHoursDetail(key, hd);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // Closes quietly, as in the other methods, including when the statement was never
                // created.
                ps.close();
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
        }
    }
}
