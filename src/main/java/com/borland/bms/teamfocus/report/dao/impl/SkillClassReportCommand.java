/*
 * Builds a skill-class report by running SQL over time-bucketed fact tables and folding the rows
 * into a SkillClassReport keyed by skill class and interval. executeReportSql first runs the
 * planned/spent/remaining query, which creates the report and its per-skill-class rows. It then
 * runs a capacity query that subtracts those stored figures to get available capacity, in hours or
 * labor cost depending on the filter's data type. executeReportTotalSql fills per-interval totals
 * in the same report, so it must run after executeReportSql. Every query binds the first and last
 * dates as inclusive bounds.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.borland.bms.teamfocus.report.SkillClassReport;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;

class SkillClassReportCommand extends BaseReportCommand {

    /**
     * Created fresh by executeHoursReportSql or executeLaborCostReportSql, and read and extended
     * by every other query method, so it stays null until one of those two has run.
     */
    private SkillClassReport report = null;
    /**
     * Seconds handed to setQueryTimeout on every statement built here; static, so it is shared by
     * all instances.
     */
    private static int QUERY_TIMEOUT = 70;

    public SkillClassReportCommand(FilterQuery fq) {
        super(fq);
    }

    @Override
    public SkillClassReport getReport() {
        return report;
    }

    @Override
    public void executeReportSql() {
        // The detail query runs before the capacity query because the capacity pass creates no
        // report and subtracts the planned, spent and remaining figures that the detail pass
        // stored per skill class and interval.
        if (getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.HOURS)) {
            executeHoursReportSql();
            executeAvailHoursReportSql();
        } else {
            executeLaborCostReportSql();
            executeAvailLaborCostReportSql();
        }
    }

    private void executeAvailLaborCostReportSql() {
        // Sums each user's daily capacity cost per skill class and interval, joining users to
        // their skill classes, so a user in two skill classes contributes to both. The hide-zero,
        // single-project, filter and project-criteria clauses narrow which capacity rows are
        // summed. Grouping is by skill class and interval only, so each result row maps to a
        // distinct detail.
        String AvailHoursReportSql = " SELECT     " + getIntervalQuery().getIntervalSelect() + " userSkillDim.C_SkillClassId skillClassId," + " SUM(u.C_DailyCapacityLaborCost) dailyCost " + " FROM         T_UserCapacityFact u " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + " INNER JOIN T_TimeDim t ON t.C_TimeId = u.C_TimeId " + " INNER JOIN T_UserDim as userDim ON userDim.C_UId=u.C_UId " + " INNER JOIN T_UserSkillDim as userSkillDim ON userSkillDim.C_UId=userDim.C_UId " + " WHERE     (t.C_Date >= ?) AND (t.C_Date <= ?) " + getHideZerosWhereClause() + getAvailSingleProjectWhereClause() + getAvailManHourFilterWhereClause() + getAvailProjectCriteriaWhereClause() + " GROUP BY userSkillDim.C_SkillClassId, " + getIntervalQuery().getIntervalGroupBy();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(AvailHoursReportSql);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));

            rs = ps.executeQuery();

            // When this setting is "plan", availability is measured against planned figures; any
            // other value, including null, takes the else branch below.
            String capacityCalcModel = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_RESOURCE_VIEW_AVAILABLE_CAPACITY);
            boolean isAvailCalcByPlanned = "plan".equals(capacityCalcModel);

            int i = 0;
            while (rs.next()) {
                int skillClassId = rs.getInt("skillClassId");

                // Null when the skill class was filtered out or removed by the hide-zero pass; the
                // detail is then not stored per skill class, but its amount still reaches the
                // interval total below.
                SkillClassReport.SkillClassHoursDetail uhd = report.getSkillClassHoursDetail(skillClassId);

                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                // Reuses the detail written by the cost pass, so the subtraction sees that skill
                // class's planned, spent and remaining cost for this interval; otherwise a new
                // detail is used.
                ResourceReport.HoursDetail hd = uhd != null ? uhd.getHoursDetail(key) : null;
                if (hd == null) {
                    hd = new ResourceReport.HoursDetail();
                }
                // getDouble returns 0 for a SQL NULL sum, so a missing capacity is treated as
                // zero.
                Double dailyCapacity = rs.getDouble("dailyCost");
                double availableCapacity = 0;
                if (dailyCapacity != null) {
                    // Example: capacity cost 800 with planned 500 gives 300 under "plan";
                    // otherwise, with spent 200 and remaining 350, it gives 800 - 550 = 250.
                    if (isAvailCalcByPlanned) {
                        availableCapacity = dailyCapacity - hd.getPlannedHours();
                    } else {
                        availableCapacity = dailyCapacity - (hd.getSpentHours() + hd.getRemainingHours());
                    }


                }
                // Replaces rather than adds, which fits the grouping of at most one row per skill
                // class and interval.
                hd.setAvailableHours(availableCapacity);

                if (uhd != null) {
                    uhd.addHoursDetail(key, hd);
                }

                ResourceReport.HoursDetail thd = report.getTotalHoursDetail(key);

                if (thd == null) {
                    thd = new ResourceReport.HoursDetail();
                    report.addTotalHoursDetail(key, thd);
                }

                // Totals accumulate across skill classes, so a user with several skill classes
                // adds capacity to the interval total once per class.
                thd.setAvailableHours(thd.getAvailableHours() + availableCapacity);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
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


    @Override
    public String getAvailProjectCriteriaWhereClause() {
        // Keeps only capacity rows of users listed as task resources on a project in the project
        // criteria. T_UserDim maps the task resource's user id to the C_UId used by the fact
        // table.
        return " AND u.C_UId IN ( SELECT C_UId FROM T_UserDim  WHERE C_UserId in ( "
                + "   SELECT C_UserId from T_TaskResource " + "   WHERE C_ProjectId in ("
                + getProjectCriteria() + "))) ";

    }

    private void executeAvailHoursReportSql() {
        // Also groups by the user's skill percentage, so one skill class and interval can return
        // several rows, one per distinct percentage, each with its daily hours already summed.
        String AvailHoursReportSql = " SELECT     " + getIntervalQuery().getIntervalSelect() + " userSkillDim.C_SkillClassId skillClassId," + " SUM(u.C_DailyCapacityHours) dailyHours, userSkillDim.C_Percentage skillPercentage " + " FROM         T_UserCapacityFact u " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + "   INNER JOIN T_TimeDim t ON t.C_TimeId = u.C_TimeId "
                + "   INNER JOIN T_UserSkillDim userSkillDim ON userSkillDim.C_UId = u.C_UId " + " WHERE     (t.C_Date >= ?) AND (t.C_Date <= ?) " + getHideZerosWhereClause() + getAvailSingleProjectWhereClause() + getAvailManHourFilterWhereClause() + getAvailProjectCriteriaWhereClause()
                + " GROUP BY userSkillDim.C_SkillClassId, userSkillDim.C_Percentage, " + getIntervalQuery().getIntervalGroupBy();
        // Compares by identity, so each detail object is tracked on its own even if two would
        // compare equal. Membership marks a detail whose first capacity row in this pass has
        // already been applied.
        Set<ResourceReport.HoursDetail> seenHoursDetails = Collections.newSetFromMap(new IdentityHashMap<ResourceReport.HoursDetail, Boolean>());

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(AvailHoursReportSql);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));

            rs = ps.executeQuery();

            String capacityCalcModel = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_RESOURCE_VIEW_AVAILABLE_CAPACITY);
            boolean isAvailCalcByPlanned = "plan".equals(capacityCalcModel);

            int i = 0;
            while (rs.next()) {

                int skillClassId = rs.getInt("skillClassId");
                int skillPercentage = rs.getInt("skillPercentage");

                SkillClassReport.SkillClassHoursDetail uhd = report.getSkillClassHoursDetail(skillClassId);

                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                ResourceReport.HoursDetail hd = uhd != null ? uhd.getHoursDetail(key) : null;

                if (hd == null) {
                    hd = new ResourceReport.HoursDetail();
                }
                // Scales the summed daily hours by the percentage, e.g. 40 hours at 50 gives 20.0.
                // The cast before dividing keeps 50/100 from truncating to 0.
                Double dailyCapacity = rs.getDouble("dailyHours") * ((double) skillPercentage / 100);
                // add returns false for a detail already in the set, marking a second or later
                // percentage row for the same skill class and interval. A detail newly created
                // because uhd is null is never in the set, so such rows are always handled as
                // first rows.
                boolean isRepeatRow = !seenHoursDetails.add(hd);

                double availableCapacity = 0;
                if (dailyCapacity != null) {
                    // Planned or remaining hours are subtracted only on the first row; later rows
                    // add their full scaled capacity. Example under "plan", with 12 planned: rows
                    // of 20 and 16 give 20 - 12 = 8, then 8 + 16 = 24.
                    if (isRepeatRow) {
                        availableCapacity = dailyCapacity;
                    } else if (isAvailCalcByPlanned) {
                        availableCapacity = dailyCapacity - hd.getPlannedHours();
                    } else {
                        // Only remaining hours are subtracted here, whereas the labor cost pass
                        // subtracts spent plus remaining.
                        availableCapacity = dailyCapacity - hd.getRemainingHours();
                    }
                }
                // A first row replaces any earlier available value on the detail; repeat rows add
                // to it.
                hd.setAvailableHours((isRepeatRow ? hd.getAvailableHours() : 0) + availableCapacity);

                if (uhd != null) {
                    uhd.addHoursDetail(key, hd);
                }

                ResourceReport.HoursDetail thd = report.getTotalHoursDetail(key);

                if (thd == null) {
                    thd = new ResourceReport.HoursDetail();
                    report.addTotalHoursDetail(key, thd);
                }

                // The total gets the same increments, 8 and then 16 in the example above, so it
                // stays in step with the per-skill-class figures.
                thd.setAvailableHours(thd.getAvailableHours() + availableCapacity);

                i++;


            }
        } catch (Exception e) {
            e.printStackTrace();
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

    public void executeHoursReportSql() {
        // build the report query
        String SkillClassReportSql = "SELECT       h.C_SkillClassId skillClassId,  " + getIntervalQuery().getIntervalSelect()
                + "    Sum(h.C_PlannedHours)   plannedHours,      Sum(h.C_SpentHours)     spentHours,      Sum(h.C_RemainingHours) remainingHours  "
                + "FROM     T_HoursResourceFact h  " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + "    INNER JOIN T_TimeDim t        ON t.C_TimeId = h.C_TimeId "
                + "     INNER JOIN T_ProjectDim p        ON p.C_ProjId = h.C_ProjId  WHERE     t.C_Date >= ? AND t.C_Date <= ?  AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause()
                + getSingleProjectWhereClause() + " GROUP BY h.C_SkillClassId, " + getIntervalQuery().getIntervalGroupBy();

        // Sums planned, spent and remaining hours per skill class and interval from the resource
        // hours fact, limited to the date range and to projects in the project criteria.
        System.out.println(SkillClassReportSql);

        PreparedStatement ps = null;
        ResultSet rs = null;

        // Replaces any earlier report, so details and totals from previous calls are discarded.
        report = new SkillClassReport(getInterval());

        // init skill class hours detail objects
        for (ResourceReport.SkillClassDetail d : getSkillClassDetails()) {
            // An empty skill class list includes every skill class; otherwise only those whose
            // full id is listed get a row.
            if (getFilterQuery().getSkillClassList().size() > 0 && !getFilterQuery().getSkillClassList().contains(d.getFullId())) {
                continue;
            }
            SkillClassReport.SkillClassHoursDetail hd = new SkillClassReport.SkillClassHoursDetail();
            hd.setSkillClassDetail(d);
            report.addSkillClassHoursDetail(hd);
        }

        try { //build report
            ps = getConnection().prepareStatement(SkillClassReportSql);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));

            rs = ps.executeQuery();

            // Holds the rows to keep. Without hide-zeros every pre-created row is kept; with
            // hide-zeros, only rows that receive at least one query result are added below.
            Set<SkillClassReport.SkillClassHoursDetail> shdSet = new HashSet<SkillClassReport.SkillClassHoursDetail>();

            if (!isHideZeros()) {
                shdSet.addAll(report.getSkillClassHoursDetails());
            }

            int i = 0;
            while (rs.next()) {
                int skillClassId = rs.getInt("skillClassId");

                // Null for ids with no pre-created row, such as filtered-out skill classes;
                // figures for those ids are dropped.
                SkillClassReport.SkillClassHoursDetail shd = report.getSkillClassHoursDetail(skillClassId);

                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                // A new detail for each result row; the grouping yields one row per skill class
                // and interval, so each key is added once per skill class.
                ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
                hd.setPlannedHours(rs.getDouble("plannedHours"));
                hd.setSpentHours(rs.getDouble("spentHours"));
                hd.setRemainingHours(rs.getDouble("remainingHours"));
                if (shd != null) {
                    shd.addHoursDetail(key, hd);
                    if (isHideZeros()) {
                        shdSet.add(shd);
                    }
                }

                i++;
            }

            Collection<SkillClassReport.SkillClassHoursDetail> scHoursDetailsRemove = new ArrayList<SkillClassReport.SkillClassHoursDetail>();

            // With hide-zeros off this collects nothing. Rows are gathered first and removed
            // afterwards so the list is not changed while it is being iterated.
            for (SkillClassReport.SkillClassHoursDetail shd : report.getSkillClassHoursDetails()) {
                if (!shdSet.contains(shd)) {
                    scHoursDetailsRemove.add(shd);
                }
            }
            report.getSkillClassHoursDetails().removeAll(scHoursDetailsRemove);

            // remove all rows where all time intervals are zeroes
            if (isHideZeros()) {
                // A skill class can still have result rows whose sums are all exactly 0.0; one
                // non-zero planned, spent or remaining value in any interval keeps the row.
                scHoursDetailsRemove = new ArrayList<SkillClassReport.SkillClassHoursDetail>();
                for (SkillClassReport.SkillClassHoursDetail uhd : report.getSkillClassHoursDetails()) {
                    boolean isAllZeroes = true;
                    for (ResourceReport.HoursDetail hd : uhd.getHoursDetails()) {
                        if (hd.getPlannedHours() != 0.0 || hd.getRemainingHours() != 0.0 || hd.getSpentHours() != 0.0) {
                            isAllZeroes = false;
                            break;
                        }
                    }
                    if (isAllZeroes) {
                        scHoursDetailsRemove.add(uhd);
                    }
                }
                report.getSkillClassHoursDetails().removeAll(scHoursDetailsRemove);
            }
        } catch (Exception e) {
            // Prints the trace and rethrows unchecked, so callers get a RuntimeException wrapping
            // the SQL or setup failure.
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Exceptions from closing are discarded, including when a statement was never created,
            // so the exception from the try block is the one that propagates.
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

    public void executeLaborCostReportSql() {
        // build the report query
        String SkillClassReportSql = "SELECT       h.C_SkillClassId skillClassId,  " + getIntervalQuery().getIntervalSelect()

                + "    Sum(h.C_PlannedLaborCost)   plannedCost,      Sum(h.C_SpentLaborCost)     spentCost,      Sum(h.C_RemainingLaborCost) remainingCost  "
                + "FROM     T_HoursResourceFact h  " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + "    INNER JOIN T_TimeDim t        ON t.C_TimeId = h.C_TimeId "
                + "     INNER JOIN T_ProjectDim p        ON p.C_ProjId = h.C_ProjId  WHERE     t.C_Date >= ? AND t.C_Date <= ?  AND p.C_ProjectId in (" + getProjectCriteria()
                + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() + " GROUP BY h.C_SkillClassId, " + getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;

        report = new SkillClassReport(getInterval());

        // init skill class hours detail objects
        for (ResourceReport.SkillClassDetail d : getSkillClassDetails()) {
            if (getFilterQuery().getSkillClassList().size() > 0 && !getFilterQuery().getSkillClassList().contains(d.getFullId())) {
                continue;
            }
            SkillClassReport.SkillClassHoursDetail hd = new SkillClassReport.SkillClassHoursDetail();
            hd.setSkillClassDetail(d);
            report.addSkillClassHoursDetail(hd);
        }

        try { //build report
            ps = getConnection().prepareStatement(SkillClassReportSql);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));

            rs = ps.executeQuery();

            Set<SkillClassReport.SkillClassHoursDetail> shdSet = new HashSet<SkillClassReport.SkillClassHoursDetail>();

            if (!isHideZeros()) {
                shdSet.addAll(report.getSkillClassHoursDetails());
            }

            int i = 0;
            while (rs.next()) {
                int skillClassId = rs.getInt("skillClassId");

                SkillClassReport.SkillClassHoursDetail shd = report.getSkillClassHoursDetail(skillClassId);

                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
                // Cost amounts go into the HoursDetail planned, spent and remaining fields, so
                // readers of a cost report get cost through the hours accessors.
                hd.setPlannedHours(rs.getDouble("plannedCost"));
                hd.setSpentHours(rs.getDouble("spentCost"));
                hd.setRemainingHours(rs.getDouble("remainingCost"));
                if (shd != null) {
                    shd.addHoursDetail(key, hd);
                    if (isHideZeros()) {
                        shdSet.add(shd);
                    }
                }

                i++;
            }

            Collection<SkillClassReport.SkillClassHoursDetail> scHoursDetailsRemove = new ArrayList<SkillClassReport.SkillClassHoursDetail>();

            for (SkillClassReport.SkillClassHoursDetail shd : report.getSkillClassHoursDetails()) {
                if (!shdSet.contains(shd)) {
                    scHoursDetailsRemove.add(shd);
                }
            }

            report.getSkillClassHoursDetails().removeAll(scHoursDetailsRemove);

            // remove all rows where all time intervals are zeroes
            if (isHideZeros()) {
                scHoursDetailsRemove = new ArrayList<SkillClassReport.SkillClassHoursDetail>();
                for (SkillClassReport.SkillClassHoursDetail uhd : report.getSkillClassHoursDetails()) {
                    boolean isAllZeroes = true;
                    for (ResourceReport.HoursDetail hd : uhd.getHoursDetails()) {
                        if (hd.getPlannedHours() != 0.0 || hd.getRemainingHours() != 0.0 || hd.getSpentHours() != 0.0) {
                            isAllZeroes = false;
                            break;
                        }
                    }
                    if (isAllZeroes) {
                        scHoursDetailsRemove.add(uhd);
                    }
                }
                report.getSkillClassHoursDetails().removeAll(scHoursDetailsRemove);
            }
        } catch (Exception e) {
            e.printStackTrace();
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

    @Override
    public void executeReportTotalSql() {
        // Writes into the existing report, so executeReportSql must have run first for report to
        // be non-null.
        if (getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.HOURS)) {
            executeReportHoursTotalSql();
        } else {
            executeReportCostTotalSql();
        }
    }

    public void executeReportHoursTotalSql() {
        // Same sums as the detail query, but grouped by interval only, giving figures across all
        // skill classes rather than only those kept by the skill class filter.
        String SkillClassReportTotalSql = "SELECT   " + getIntervalQuery().getIntervalSelect() + "    Sum(h.C_PlannedHours)   plannedHours,      Sum(h.C_SpentHours)     spentHours,      Sum(h.C_RemainingHours) remainingHours  " + "FROM     T_HoursResourceFact h  "
                + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + "    INNER JOIN T_TimeDim t        ON t.C_TimeId = h.C_TimeId "
                + "     INNER JOIN T_ProjectDim p       ON p.C_ProjId = h.C_ProjId " + "WHERE    t.C_Date >= ? AND t.C_Date <= ?  AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause()
                + " GROUP BY " + getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ps = getConnection().prepareStatement(SkillClassReportTotalSql);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));

            rs = ps.executeQuery();

            while (rs.next()) {

                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                // Reuses an existing total so the available amount added by the capacity pass is
                // kept while planned, spent and remaining are overwritten.
                ResourceReport.HoursDetail hd = report.getTotalHoursDetail(key);

                if (hd == null) {
                    hd = new ResourceReport.HoursDetail();
                    report.addTotalHoursDetail(key, hd);
                }
                hd.setPlannedHours(rs.getDouble("plannedHours"));
                hd.setSpentHours(rs.getDouble("spentHours"));
                hd.setRemainingHours(rs.getDouble("remainingHours"));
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

    public void executeAvailHoursTotalReportSql() {
        // Capacity per interval across all users passing the filters, without the skill class
        // join, so each user's daily hours count once.
        String AvailHoursReportSql = " SELECT     " + getIntervalQuery().getIntervalSelect() + " SUM(u.C_DailyCapacityHours) dailyHours " + " FROM         T_UserCapacityFact u " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + "  INNER JOIN T_TimeDim t ON t.C_TimeId = u.C_TimeId  "
                + " INNER JOIN T_UserDim userDim ON userDim.C_UId=u.C_UId " + " WHERE     (t.C_Date >= ?) AND (t.C_Date <= ?) " + getHideZerosWhereClause() + getAvailSingleProjectWhereClause() + getAvailManHourFilterWhereClause()
                + getAvailProjectCriteriaWhereClause() + " GROUP BY " + getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(AvailHoursReportSql);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));

            rs = ps.executeQuery();

            String capacityCalcModel = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_RESOURCE_VIEW_AVAILABLE_CAPACITY);
            boolean isAvailCalcByPlanned = "plan".equals(capacityCalcModel);

            int i = 0;
            while (rs.next()) {
                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                // The subtraction below reads the total's stored planned or remaining hours, which
                // come from executeReportHoursTotalSql, so that method has to run first for them
                // to be included.
                ResourceReport.HoursDetail hd = report.getTotalHoursDetail(key);
                if (hd == null) {
                    hd = new ResourceReport.HoursDetail();
                    report.addTotalHoursDetail(key, hd);
                }
                Double dailyCapacity = rs.getDouble("dailyHours");
                double availableCapacity = 0;
                if (dailyCapacity != null) {
                    if (isAvailCalcByPlanned) {
                        availableCapacity = dailyCapacity - hd.getPlannedHours();
                    } else {
                        availableCapacity = dailyCapacity - hd.getRemainingHours();
                    }
                }
                // Replaces whatever available amount the per-skill-class capacity pass accumulated
                // on this total.
                hd.setAvailableHours(availableCapacity);


                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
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

    public void executeReportCostTotalSql() {
        // Interval-only cost totals, stored in the hours fields the same way as the
        // per-skill-class cost details.
        String SkillClassReportTotalSql = "SELECT   " + getIntervalQuery().getIntervalSelect() + "    Sum(h.C_PlannedLaborCost)   plannedCost,      Sum(h.C_SpentLaborCost)     spentCost,      Sum(h.C_RemainingLaborCost) remainingCost  " + "FROM     T_HoursResourceFact h  "
                + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + "    INNER JOIN T_TimeDim t        ON t.C_TimeId = h.C_TimeId "
                + "     INNER JOIN T_ProjectDim p       ON p.C_ProjId = h.C_ProjId " + "WHERE    t.C_Date >= ? AND t.C_Date <= ?  AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause()
                + " GROUP BY " + getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ps = getConnection().prepareStatement(SkillClassReportTotalSql);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));

            rs = ps.executeQuery();

            while (rs.next()) {

                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                ResourceReport.HoursDetail hd = report.getTotalHoursDetail(key);

                if (hd == null) {
                    hd = new ResourceReport.HoursDetail();
                    report.addTotalHoursDetail(key, hd);
                }
                // Overwrites cost figures while leaving the total's available amount untouched.
                hd.setPlannedHours(rs.getDouble("plannedCost"));
                hd.setSpentHours(rs.getDouble("spentCost"));
                hd.setRemainingHours(rs.getDouble("remainingCost"));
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

    private void executeAvailCostTotalReportSql() {
        // Same as executeAvailHoursTotalReportSql but sums daily capacity cost; outside "plan"
        // mode it subtracts spent plus remaining cost, matching the per-skill-class cost pass.
        String AvailHoursReportSql = " SELECT     " + getIntervalQuery().getIntervalSelect() + " SUM(u.C_DailyCapacityLaborCost) dailyCost " + " FROM         T_UserCapacityFact u " + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + "  INNER JOIN T_TimeDim t ON t.C_TimeId = u.C_TimeId  "
                + " INNER JOIN T_UserDim as userDim ON userDim.C_UId=u.C_UId " + " WHERE     (t.C_Date >= ?) AND (t.C_Date <= ?) " + getHideZerosWhereClause() + getAvailSingleProjectWhereClause() + getAvailManHourFilterWhereClause()
                + getAvailProjectCriteriaWhereClause() + " GROUP BY " + getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(AvailHoursReportSql);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));

            rs = ps.executeQuery();

            String capacityCalcModel = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_RESOURCE_VIEW_AVAILABLE_CAPACITY);
            boolean isAvailCalcByPlanned = "plan".equals(capacityCalcModel);

            int i = 0;
            while (rs.next()) {
                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                ResourceReport.HoursDetail hd = report.getTotalHoursDetail(key);
                if (hd == null) {
                    hd = new ResourceReport.HoursDetail();
                    report.addTotalHoursDetail(key, hd);
                }
                Double dailyCapacity = rs.getDouble("dailyCost");
                double availableCapacity = 0;
                if (dailyCapacity != null) {
                    if (isAvailCalcByPlanned) {
                        availableCapacity = dailyCapacity - hd.getPlannedHours();
                    } else {
                        availableCapacity = dailyCapacity - (hd.getSpentHours() + hd.getRemainingHours());
                    }


                }
                // Replaces the available amount on the total, so the interval's capacity counts
                // each user once regardless of how many skill classes they hold.
                hd.setAvailableHours(availableCapacity);


                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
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
}
