/*
 * Runs the SQL behind a cost-center report for one filter query. executeReportSql picks one of
 * four detail queries by report data type: hours, labor cost, cost, or both cost kinds combined.
 * executeReportTotalSql picks the matching totals query. Each detail method rebuilds the report
 * field, seeds one entry per cost center, and sums fact rows joined to the time and project
 * dimension tables over an inclusive date range. It then files each row under its cost center and
 * period key. The totals methods run the same sums without the cost-center grouping and add them
 * to the report already held, so executeReportSql must run first.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.teamfocus.report.CostCenterReport;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ResourceReport;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Package-private command bound to one FilterQuery through the base constructor; it keeps the
 * report it builds in a field, so detail and total calls on the same instance share that state.
 */
class CostCenterReportCommand extends BaseReportCommand {

	/**
	 * Null until a detail query method runs; each detail run replaces it with a fresh report, and
	 * the totals methods write into whatever it holds at that moment.
	 */
	private CostCenterReport report = null; 

	/**
	 * Hands the filter query to the base class; getFilterQuery is later read here for the report
	 * data type and the cost-center list.
	 */
	public CostCenterReportCommand(FilterQuery fq) {
		super(fq);
    }

    /**
     * Returns the field as it stands, which is null before any detail method has run; the return
     * type is narrowed to CostCenterReport by the covariant override.
     */
    @Override
	public CostCenterReport getReport() {
		return report;
	}

    /**
     * Chooses the detail query by report data type; a type matching none of the four constants
     * runs nothing and leaves the report field unchanged, and a null type fails on the first
     * equals call.
     */
    @Override
    public void executeReportSql() {

        if(getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.HOURS)) {
            executeHoursReportSql();
        } else if(getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.LABORCOST)) {
            executeLaborCostReportSql();
        } else if(getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.COST)) {
            executeCostReportSql();
        } else if(getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.ALL)) {
            executeAllCostReportSql();
        }
    }
    
    /**
     * Combines labor cost from the hours fact table with cost from the cost fact table. A UNION
     * ALL of two grouped subqueries is wrapped in an outer query that sums again per cost center
     * and period, so a period present in both tables yields one row holding both amounts added.
     * Example: labor planned 100 and cost planned 40 for the same cost center and period come back
     * as plannedCost 140.
     */
    public void executeAllCostReportSql() {
        

        // The outer SELECT names its period columns by the interval enum names, so the inner
        // interval select fragment must expose columns with exactly those names: YEARLY alone for
        // a yearly interval, YEARLY plus the interval's own name otherwise.
        String CostCenterReportSql = null;
        if (getIntervalQuery().getInterval().equals(ResourceReport.INTERVAL.YEARLY)) {
            CostCenterReportSql = "SELECT costCenterId, " + ResourceReport.INTERVAL.YEARLY.name() + ",  ";
        } else {
            CostCenterReportSql = "SELECT costCenterId, " + ResourceReport.INTERVAL.YEARLY.name() + ",  "
                    + getIntervalQuery().getInterval().name() + ", ";
        }
        // getIntervalSelect is spliced between costCenterId and the SUM list, so it has to end
        // with a comma, and getIntervalGroupBy follows the cost-center column in each GROUP BY.
        // The hours branch applies the man-hour filter and the cost branch the cost filter. WITH
        // (NOLOCK) is added only for the MSSQL vendor string and sits right after the fact-table
        // alias.
        CostCenterReportSql = CostCenterReportSql.concat("    Sum(plannedCost) plannedCost, "
                + "    Sum(spentCost) spentCost, " + "    Sum(remainingCost) remainingCost " + " FROM ( "
                + "   SELECT h.C_CostCenterId costCenterId, " + getIntervalQuery().getIntervalSelect()
                + "             SUM(h.C_PlannedLaborCost) plannedCost, "
                + "             SUM(h.C_SpentLaborCost) spentCost,  "
                + "             SUM(h.C_RemainingLaborCost) remainingCost " + "          FROM T_HoursResourceFact h "
                + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + "           INNER JOIN  "
                + "              T_TimeDim AS t ON t.C_TimeId = h.C_TimeId INNER JOIN "
                + "               T_ProjectDim p ON p.C_ProjId = h.C_ProjId" + "          WHERE  " + "   t.C_Date >= ? AND t.C_Date <= ?  "
                + "              AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() + "         GROUP BY h.C_CostCenterId, "
                + getIntervalQuery().getIntervalGroupBy() + "         UNION ALL "
                + "          SELECT h.C_CostCenterId costCenterId, " + getIntervalQuery().getIntervalSelect()
                + "             SUM(h.C_PlannedCost) plannedCost, "
                + "              SUM(h.C_SpentCost) spentCost, "
                + "              SUM(h.C_RemainingCost) remainingCost "
                + "          FROM T_CostResourceFact h "
                + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")
                + "           INNER JOIN "
                + "              T_TimeDim t ON t.C_TimeId = h.C_TimeId INNER JOIN "
                + "              T_ProjectDim p ON p.C_ProjId = h.C_ProjId" + "          WHERE  " + "   t.C_Date >= ? AND t.C_Date <= ?  "
                + "              AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getCostFilterWhereClause() + getSingleProjectWhereClause() + " "
                + "         GROUP BY h.C_CostCenterId, " + getIntervalQuery().getIntervalGroupBy() + " ) AS ");
        // Closes the derived table under the alias ALLCOST and regroups by the period columns
        // chosen above; unlike the single-type queries, this one also sorts by cost center, then
        // period.
        if (getIntervalQuery().getInterval().equals(ResourceReport.INTERVAL.YEARLY)) {
            CostCenterReportSql = CostCenterReportSql.concat(" ALLCOST "
                    + " GROUP BY costCenterId, " + ResourceReport.INTERVAL.YEARLY.name() + " ORDER BY costCenterId, "
                    + ResourceReport.INTERVAL.YEARLY.name());
        } else {
            CostCenterReportSql = CostCenterReportSql.concat(" ALLCOST "
                    + " GROUP BY costCenterId, " + ResourceReport.INTERVAL.YEARLY.name() + ", "
                    + getIntervalQuery().getInterval().name() + " ORDER BY costCenterId, "
                    + ResourceReport.INTERVAL.YEARLY.name() + ", " + getIntervalQuery().getInterval().name());
        }

        // Declared outside the try so the finally block can reach them; either may still be null
        // there if preparing or executing fails.
        PreparedStatement ps = null;
        ResultSet rs = null;
        // A fresh report per run discards anything a previous run built, including totals added to
        // the old report.
        report = new CostCenterReport(getInterval());
        // Seeds one empty entry per known cost center before querying; rows are matched to these
        // entries by id, so a cost center not seeded here cannot appear in the detail.
        for (ResourceReport.CostCenterDetail d : getCostCenterDetails()) {
            CostCenterReport.CostCenterHoursDetail uhd = new CostCenterReport.CostCenterHoursDetail();
            uhd.setCostCenterDetail(d);
            report.addCostCenterHoursDetail(uhd);
        }

        try {
            // Placeholder order follows the SQL text: 1 and 2 bound the labor-cost branch, 3 and 4
            // the cost branch, both with the same inclusive range. The filter clauses and project
            // criteria are joined in as text, so these four dates are the only values bound.
            ps = getConnection().prepareStatement(CostCenterReportSql);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime())); // start date
            ps.setDate(2, new java.sql.Date(getLastDate().getTime())); // end date
            ps.setDate(3, new java.sql.Date(getFirstDate().getTime())); // start date
            ps.setDate(4, new java.sql.Date(getLastDate().getTime())); // end date
            
            // Rows come back one per cost center and period, already summed across both fact
            // tables.
            rs = ps.executeQuery();

            // Tracks which seeded entries stay in the report. With hide-zeros off, every seeded
            // entry is added up front, so entries that receive no rows are still kept. With
            // hide-zeros on, the set starts empty and gains only entries that receive a row.
            Set<CostCenterReport.CostCenterHoursDetail> ccdSet = new HashSet<CostCenterReport.CostCenterHoursDetail>();
            if (!isHideZeros()) {
                ccdSet.addAll(report.getCostCenterHoursDetails());
            }
            int i = 0;
            while (rs.next()) {
                int costCenterId = rs.getInt("costCenterId");
                // Finds the seeded entry for this row's cost center; rows for which this lookup
                // yields null are skipped below, so their amounts appear nowhere in the detail.
                CostCenterReport.CostCenterHoursDetail uhd = report.getCostCenterHoursDetail(costCenterId);

                // Builds the period key from the interval columns of the current row, the same
                // columns the outer SELECT exposes.
                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                // Cost sums are stored in the hours fields of HoursDetail (plannedCost into
                // planned hours, and so on), which is the shape the zero check further down reads.
                ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
                hd.setPlannedHours(rs.getDouble("plannedCost"));
                hd.setSpentHours(rs.getDouble("spentCost"));
                hd.setRemainingHours(rs.getDouble("remainingCost"));
                if(uhd != null){
                	uhd.addHoursDetail(key, hd);

                	// Marking happens per row, so a cost center with rows passes the first filter
                	// even if every amount is zero; the all-zero pass below handles that case.
                	if (isHideZeros()) {
                		ccdSet.add(uhd);
                	}
                }
                i++;
            }

            /** ******************************* Implement HideZeros for report ************************* */
            /* Filter only aggregates which were modified to give a correct list to client */
            Collection<CostCenterReport.CostCenterHoursDetail> costCenterDetailsRemove = new ArrayList<CostCenterReport.CostCenterHoursDetail>();
            // Example with hide-zeros on and seeded entries A, B and C where only A and B got
            // rows: C is collected here and removed.
            for(CostCenterReport.CostCenterHoursDetail cchd: report.getCostCenterHoursDetails()){
            	if(!ccdSet.contains(cchd)){
            		costCenterDetailsRemove.add(cchd);
            	}
            }
            // Removal runs after the loop rather than inside it, which would change the collection
            // while it is being iterated.
            report.getCostCenterHoursDetails().removeAll(costCenterDetailsRemove);

            /* Remove cost centers whose details are all zeroes */
            if (isHideZeros()) {
            	// Second pass, only under hide-zeros. Continuing the example: if A's rows were all
            	// zero and B had planned 8, A is removed and only B remains.
            	costCenterDetailsRemove = new ArrayList<CostCenterReport.CostCenterHoursDetail>();
                for (CostCenterReport.CostCenterHoursDetail uhd : report.getCostCenterHoursDetails()) {
                    // If all details for the cost center are 'zeroes' then the cost center is removed from
                    // the report
                    boolean isAllZeroes = true;
                    for (ResourceReport.HoursDetail hd : uhd.getHoursDetails()) {
                        // Exact comparison with 0.0: any nonzero field in any period keeps the
                        // cost center, while one with no hours details at all stays flagged as all
                        // zeroes and is removed.
                        if (hd.getPlannedHours() != 0.0 || hd.getRemainingHours() != 0.0 || hd.getSpentHours() != 0.0) {
                            isAllZeroes = false;
                            break;
                        }
                    }
                    if (isAllZeroes) {
                       costCenterDetailsRemove.add(uhd);
                    }
                }
                report.getCostCenterHoursDetails().removeAll(costCenterDetailsRemove);
            }

            /** ************************* End implement hidezeros functionality ******************************** */
        } catch (Exception e) {
            // Prints the trace and rethrows unchecked with the cause attached; the report field
            // may then hold a partly filled report.
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Each close sits in its own try, so a failing close or a null left by an early
            // failure neither hides the exception above nor stops the other close. Under JDBC,
            // closing the statement also closes its current result set.
            try {
                ps.close();
            } catch (Exception ex) {
                // nop
            }
            try {
                rs.close();
            } catch (Exception ex) {
                // nop
            }
        }
    }

    /**
     * Same flow as the all-cost method, but over the cost fact table alone: it uses the cost
     * filter, binds one date pair and has no outer regrouping or ORDER BY.
     */
    public void executeCostReportSql() {
        // The interval select fragment again sits between costCenterId and the sums and must end
        // with a comma; its columns must be the ones createIntervalDetailKey reads from each row.
        String CostCenterReportSql = "SELECT       h.C_CostCenterId costCenterId,  "
                + getIntervalQuery().getIntervalSelect()
                + "    Sum(h.C_PlannedCost)   plannedCost,  "
                + "    Sum(h.C_SpentCost)     spentCost,  "
                + "    Sum(h.C_RemainingCost) remainingCost "
                + "  FROM     T_CostResourceFact h "
                + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")
                + "    INNER JOIN T_TimeDim t "
                + "        ON t.C_TimeId = h.C_TimeId "
                + "      INNER JOIN T_ProjectDim p "
                + "        ON p.C_ProjId = h.C_ProjId "
                + " WHERE    t.C_Date >= ? AND t.C_Date <= ? "
                + " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getCostFilterWhereClause() + getSingleProjectWhereClause() + " "
                + "GROUP BY h.C_CostCenterId, " + getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;
        // Replaces the report field and seeds every cost center from getCostCenterDetails, without
        // consulting the filter's cost-center list.
        report = new CostCenterReport(getInterval());
        for (ResourceReport.CostCenterDetail d : getCostCenterDetails()) {
            CostCenterReport.CostCenterHoursDetail uhd = new CostCenterReport.CostCenterHoursDetail();
            uhd.setCostCenterDetail(d);
            report.addCostCenterHoursDetail(uhd);
        }

        try {
            ps = getConnection().prepareStatement(CostCenterReportSql);
            // Only two placeholders here, both in the WHERE clause, bound to the first and last
            // dates.
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime())); //start date
            ps.setDate(2, new java.sql.Date(getLastDate().getTime())); //end date
            rs = ps.executeQuery();

            // Same keep-set rule as the all-cost method: prefilled with all seeded entries when
            // hide-zeros is off, filled only by matched rows when it is on.
            Set<CostCenterReport.CostCenterHoursDetail> ccdSet = new HashSet<CostCenterReport.CostCenterHoursDetail>();
            if (!isHideZeros()) {
                ccdSet.addAll(report.getCostCenterHoursDetails());
            }
            int i = 0;
            while (rs.next()) {
                int costCenterId = rs.getInt("costCenterId"); // costCenter id
                CostCenterReport.CostCenterHoursDetail uhd = report.getCostCenterHoursDetail(costCenterId);

                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                // Cost values go into HoursDetail's hours setters, the fields the zero check below
                // reads.
                ResourceReport.HoursDetail cd = new ResourceReport.HoursDetail();
                cd.setPlannedHours(rs.getDouble("plannedCost"));
                cd.setSpentHours(rs.getDouble("spentCost"));
                cd.setRemainingHours(rs.getDouble("remainingCost"));
                // Rows whose cost-center id has no seeded entry are dropped without error.
                if (uhd != null) {
                    uhd.addHoursDetail(key, cd);

                    if (isHideZeros()) {
                        ccdSet.add(uhd);
                    }
                } 
                i++;
            }

            /** ******************************* Implement HideZeros for report ************************* */
             /* Filter only aggregates which were modified to give a correct list to client */
            Collection<CostCenterReport.CostCenterHoursDetail> costCenterDetailsRemove = new ArrayList<CostCenterReport.CostCenterHoursDetail>();
            // Drops seeded entries absent from the keep set; under hide-zeros these are the cost
            // centers that received no row.
            for (CostCenterReport.CostCenterHoursDetail cchd : report.getCostCenterHoursDetails()) {
                if (!ccdSet.contains(cchd)) {
                    costCenterDetailsRemove.add(cchd);
                }
            }
            report.getCostCenterHoursDetails().removeAll(costCenterDetailsRemove);

            /* Remove cost centers whose details are all zeroes */
            if (isHideZeros()) {
                costCenterDetailsRemove = new ArrayList<CostCenterReport.CostCenterHoursDetail>();
                for (CostCenterReport.CostCenterHoursDetail uhd : report.getCostCenterHoursDetails()) {
                    // If all details for the cost center are 'zeroes' then the cost center is removed from
                    // the report
                    boolean isAllZeroes = true;
                    // A cost center is removed only when every period's planned, remaining and
                    // spent values are exactly 0.0.
                    for (ResourceReport.HoursDetail hd : uhd.getHoursDetails()) {
                        if (hd.getPlannedHours() != 0.0 || hd.getRemainingHours() != 0.0 || hd.getSpentHours() != 0.0) {
                            isAllZeroes = false;
                            break;
                        }
                    }
                    if (isAllZeroes) {
                        costCenterDetailsRemove.add(uhd);
                    }
                }
                report.getCostCenterHoursDetails().removeAll(costCenterDetailsRemove);
            }

            /** ************************* End implement hidezeros functionality ******************************** */
        } catch (Exception e) {
            // Failures are printed and rethrown as RuntimeException; the finally block still
            // closes whatever was opened.
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                ps.close();
            } catch (Exception ex) {
                // nop
            }
            try {
                rs.close();
            } catch (Exception ex) {
                // nop
            }
        }
    }

    /**
     * Sums the labor-cost columns of the hours fact table per cost center and period, applying the
     * man-hour filter rather than the cost filter.
     */
    public void executeLaborCostReportSql() {
        // The aliases plannedCost, spentCost and remainingCost are the names read from each row
        // below, so renaming one side breaks the column lookups.
        String CostCenterReportSql = "SELECT       h.C_CostCenterId costCenterId,  "
                + getIntervalQuery().getIntervalSelect()
                + "    Sum(h.C_PlannedLaborCost)   plannedCost,  "
                + "    Sum(h.C_SpentLaborCost)     spentCost,  "
                + "    Sum(h.C_RemainingLaborCost) remainingCost "
                + "  FROM     T_HoursResourceFact h "
                + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")
                + "    INNER JOIN T_TimeDim t "
                + "        ON t.C_TimeId = h.C_TimeId "
                + "      INNER JOIN T_ProjectDim p "
                + "        ON p.C_ProjId = h.C_ProjId "
                + " WHERE    t.C_Date >= ? AND t.C_Date <= ? "
                + " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() + " "
                + "GROUP BY h.C_CostCenterId, " + getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;
        // Seeds every cost center, again without consulting the filter's cost-center list.
        report = new CostCenterReport(getInterval());
        for (ResourceReport.CostCenterDetail d : getCostCenterDetails()) {
            CostCenterReport.CostCenterHoursDetail uhd = new CostCenterReport.CostCenterHoursDetail();
            uhd.setCostCenterDetail(d);
            report.addCostCenterHoursDetail(uhd);
        }

        try {
            // Binds the inclusive date range to the two WHERE placeholders.
            ps = getConnection().prepareStatement(CostCenterReportSql);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime())); //start date
            ps.setDate(2, new java.sql.Date(getLastDate().getTime())); //end date
            rs = ps.executeQuery();

            // Keep set as in the other detail methods: all seeded entries when zeros are shown,
            // only entries with rows when they are hidden.
            Set<CostCenterReport.CostCenterHoursDetail> ccdSet = new HashSet<CostCenterReport.CostCenterHoursDetail>();
            if (!isHideZeros()) {
                ccdSet.addAll(report.getCostCenterHoursDetails());
            }
            int i = 0;
            while (rs.next()) {
                int costCenterId = rs.getInt("costCenterId"); // costCenter id
                CostCenterReport.CostCenterHoursDetail uhd = report.getCostCenterHoursDetail(costCenterId);

                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                // Labor costs fill the hours fields of HoursDetail, as in the other cost variants.
                ResourceReport.HoursDetail cd = new ResourceReport.HoursDetail();
                cd.setPlannedHours(rs.getDouble("plannedCost"));
                cd.setSpentHours(rs.getDouble("spentCost"));
                cd.setRemainingHours(rs.getDouble("remainingCost"));
                if (uhd != null) {
                    uhd.addHoursDetail(key, cd);

                    if (isHideZeros()) {
                        ccdSet.add(uhd);
                    }
                } 
                i++;
            }

            /** ******************************* Implement HideZeros for report ************************* */
             /* Filter only aggregates which were modified to give a correct list to client */
            Collection<CostCenterReport.CostCenterHoursDetail> costCenterDetailsRemove = new ArrayList<CostCenterReport.CostCenterHoursDetail>();
            for (CostCenterReport.CostCenterHoursDetail cchd : report.getCostCenterHoursDetails()) {
                if (!ccdSet.contains(cchd)) {
                    costCenterDetailsRemove.add(cchd);
                }
            }
            report.getCostCenterHoursDetails().removeAll(costCenterDetailsRemove);

            /* Remove cost centers whose details are all zeroes */
            if (isHideZeros()) {
                // Same all-zero pruning, run only when hide-zeros is on.
                costCenterDetailsRemove = new ArrayList<CostCenterReport.CostCenterHoursDetail>();
                for (CostCenterReport.CostCenterHoursDetail uhd : report.getCostCenterHoursDetails()) {
                    // If all details for the cost center are 'zeroes' then the cost center is removed from
                    // the report
                    boolean isAllZeroes = true;
                    for (ResourceReport.HoursDetail hd : uhd.getHoursDetails()) {
                        if (hd.getPlannedHours() != 0.0 || hd.getRemainingHours() != 0.0 || hd.getSpentHours() != 0.0) {
                            isAllZeroes = false;
                            break;
                        }
                    }
                    if (isAllZeroes) {
                        costCenterDetailsRemove.add(uhd);
                    }
                }
                report.getCostCenterHoursDetails().removeAll(costCenterDetailsRemove);
            }

            /** ************************* End implement hidezeros functionality ******************************** */
        } catch (Exception e) {
            // Only this method echoes the built SQL to standard output before the trace, showing
            // the fully spliced text including project criteria and filter clauses.
            System.out.println(CostCenterReportSql);
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                ps.close();
            } catch (Exception ex) {
                // nop
            }
            try {
                rs.close();
            } catch (Exception ex) {
                // nop
            }
        }
    }

    /**
     * Sums planned, spent and remaining hours per cost center and period from the hours fact table
     * with the man-hour filter; the aliases here are plannedHours, spentHours and remainingHours.
     */
    public void executeHoursReportSql() {
        String CostCenterReportSql = "SELECT       h.C_CostCenterId costCenterId,  "
                + getIntervalQuery().getIntervalSelect()
                + "    Sum(h.C_PlannedHours)   plannedHours,  "
                + "    Sum(h.C_SpentHours)     spentHours,  "
                + "    Sum(h.C_RemainingHours) remainingHours "
                + "  FROM     T_HoursResourceFact h "
                + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")
                + "    INNER JOIN T_TimeDim t "
                + "        ON t.C_TimeId = h.C_TimeId "
                + "      INNER JOIN T_ProjectDim p "
                + "        ON p.C_ProjId = h.C_ProjId "
                + " WHERE    t.C_Date >= ? AND t.C_Date <= ? "
                + " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() + " "
                + "GROUP BY h.C_CostCenterId, " + getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;
        report = new CostCenterReport(getInterval());
        for (ResourceReport.CostCenterDetail d : getCostCenterDetails()) {
            // A non-empty cost-center list in the filter restricts which entries are seeded,
            // matched by the detail's full id, while an empty list seeds them all. Rows for cost
            // centers left out then have no seeded entry to go into.
            if ((getFilterQuery().getCostCenterList().size() > 0) && !getFilterQuery().getCostCenterList().contains(d.getFullId())) {
                continue;
            }
            CostCenterReport.CostCenterHoursDetail uhd = new CostCenterReport.CostCenterHoursDetail();
            uhd.setCostCenterDetail(d);
            report.addCostCenterHoursDetail(uhd);
        }

        try {
            ps = getConnection().prepareStatement(CostCenterReportSql);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime())); //start date
            ps.setDate(2, new java.sql.Date(getLastDate().getTime())); //end date
            rs = ps.executeQuery();

            // Keep set built the same way as in the cost methods.
            Set<CostCenterReport.CostCenterHoursDetail> ccdSet = new HashSet<CostCenterReport.CostCenterHoursDetail>();
            if (!isHideZeros()) {
                ccdSet.addAll(report.getCostCenterHoursDetails());
            }
            int i = 0;
            while (rs.next()) {
                int costCenterId = rs.getInt("costCenterId"); // costCenter id
                CostCenterReport.CostCenterHoursDetail uhd = report.getCostCenterHoursDetail(costCenterId);

                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                // Hour sums map straight onto the hours fields, read by the hour aliases above.
                ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
                hd.setPlannedHours(rs.getDouble("plannedHours"));
                hd.setSpentHours(rs.getDouble("spentHours"));
                hd.setRemainingHours(rs.getDouble("remainingHours"));
                if (uhd != null) {
                    uhd.addHoursDetail(key, hd);

                    if (isHideZeros()) {
                        ccdSet.add(uhd);
                    }
                } 
                i++;
            }

            /** ******************************* Implement HideZeros for report ************************* */
             /* Filter only aggregates which were modified to give a correct list to client */
            Collection<CostCenterReport.CostCenterHoursDetail> costCenterDetailsRemove = new ArrayList<CostCenterReport.CostCenterHoursDetail>();
            for (CostCenterReport.CostCenterHoursDetail cchd : report.getCostCenterHoursDetails()) {
                if (!ccdSet.contains(cchd)) {
                    costCenterDetailsRemove.add(cchd);
                }
            }
            report.getCostCenterHoursDetails().removeAll(costCenterDetailsRemove);

            /* Remove cost centers whose details are all zeroes */
            if (isHideZeros()) {
                costCenterDetailsRemove = new ArrayList<CostCenterReport.CostCenterHoursDetail>();
                for (CostCenterReport.CostCenterHoursDetail uhd : report.getCostCenterHoursDetails()) {
                    // If all details for the cost center are 'zeroes' then the cost center is removed from
                    // the report
                    boolean isAllZeroes = true;
                    // Zero test identical to the other variants: any nonzero value in any period
                    // keeps the cost center.
                    for (ResourceReport.HoursDetail hd : uhd.getHoursDetails()) {
                        if (hd.getPlannedHours() != 0.0 || hd.getRemainingHours() != 0.0 || hd.getSpentHours() != 0.0) {
                            isAllZeroes = false;
                            break;
                        }
                    }
                    if (isAllZeroes) {
                        costCenterDetailsRemove.add(uhd);
                    }
                }
                report.getCostCenterHoursDetails().removeAll(costCenterDetailsRemove);
            }

            /** ************************* End implement hidezeros functionality ******************************** */
        } catch (Exception e) {
            // Rethrown unchecked after printing, like the other detail methods.
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                ps.close();
            } catch (Exception ex) {
                // nop
            }
            try {
                rs.close();
            } catch (Exception ex) {
                // nop
            }
        }
    }
    
    /**
     * Chooses the totals query by the same data type test as executeReportSql. All four branches
     * write into the report field, so run this after the matching detail method; otherwise the
     * write fails on null and surfaces as a RuntimeException.
     */
    @Override
    public void executeReportTotalSql() {
       if(getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.HOURS)) {
            executeHoursReportTotalSql();
        } else if(getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.LABORCOST)) {
            executeLaborCostReportTotalSql();
        } else if(getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.COST)) {
            executeCostReportTotalSql();
        } else if(getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.ALL)) {
            executeAllCostTotalReportSql();
        }
    }

    /**
     * Totals across all cost centers for both cost kinds: the same UNION ALL as the all-cost
     * detail query, but without the cost-center column and regrouped by period only. Example:
     * labor spent 30 and cost spent 12 in one period give a total spentCost of 42.
     */
    public void executeAllCostTotalReportSql() {
        // The outer columns again come from the interval enum names, so the inner fragment must
        // supply YEARLY and, for a non-yearly interval, a column named after that interval.
        String CostCenterReportTotalSql = null;
        if (getIntervalQuery().getInterval().equals(ResourceReport.INTERVAL.YEARLY)) {
            CostCenterReportTotalSql = "SELECT " + ResourceReport.INTERVAL.YEARLY.name() + ",  ";
        } else {
            CostCenterReportTotalSql = "SELECT " + ResourceReport.INTERVAL.YEARLY.name() + ",  "
                    + getIntervalQuery().getInterval().name() + ", ";
        }
        // Each branch groups by the interval group-by alone, which must cover every column the
        // interval select fragment outputs; there is no ORDER BY, so totals arrive in whatever
        // order the database returns.
        CostCenterReportTotalSql = CostCenterReportTotalSql.concat("    Sum(plannedCost) plannedCost, "
                + "    Sum(spentCost) spentCost, " + "    Sum(remainingCost) remainingCost " + " FROM ( "
                + "   SELECT " + getIntervalQuery().getIntervalSelect()
                + "             SUM(h.C_PlannedLaborCost) plannedCost, "
                + "             SUM(h.C_SpentLaborCost) spentCost,  "
                + "             SUM(h.C_RemainingLaborCost) remainingCost " + "          FROM T_HoursResourceFact h "
                + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "") + "           INNER JOIN  "
                + "              T_TimeDim AS t ON t.C_TimeId = h.C_TimeId INNER JOIN "
                + "               T_ProjectDim p ON p.C_ProjId = h.C_ProjId" + "          WHERE  " + "   t.C_Date >= ? AND t.C_Date <= ?  "
                + "              AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() + " "
                + "         GROUP BY " + getIntervalQuery().getIntervalGroupBy() + "         UNION ALL "
                + "          SELECT " + getIntervalQuery().getIntervalSelect()
                + "             SUM(h.C_PlannedCost) plannedCost, "
                + "              SUM(h.C_SpentCost) spentCost, "
                + "              SUM(h.C_RemainingCost) remainingCost "
                + "          FROM T_CostResourceFact h "
                + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")
                + "           INNER JOIN "
                + "              T_TimeDim AS t ON t.C_TimeId = h.C_TimeId INNER JOIN "
                + "              T_ProjectDim p ON p.C_ProjId = h.C_ProjId" + "          WHERE  " + "   t.C_Date >= ? AND t.C_Date <= ?  "
                + "              AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getCostFilterWhereClause() + getSingleProjectWhereClause() + " "
                + "         GROUP BY " + getIntervalQuery().getIntervalGroupBy());
        // Closes the derived table as ALLCOST and regroups by the period columns chosen above.
        if (getIntervalQuery().getInterval().equals(ResourceReport.INTERVAL.YEARLY)) {
            CostCenterReportTotalSql = CostCenterReportTotalSql.concat(" ) AS ALLCOST "
                    + " GROUP BY " + ResourceReport.INTERVAL.YEARLY.name());
        } else {
            CostCenterReportTotalSql = CostCenterReportTotalSql.concat(" ) AS ALLCOST "
                    + " GROUP BY " + ResourceReport.INTERVAL.YEARLY.name() + ", "
                    + getIntervalQuery().getInterval().name());
        }

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ps = getConnection().prepareStatement(CostCenterReportTotalSql);
            // Two date pairs, one per union branch, in the order they appear in the text.
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime())); // start date
            ps.setDate(2, new java.sql.Date(getLastDate().getTime())); // end date
            ps.setDate(3, new java.sql.Date(getFirstDate().getTime())); // start date
            ps.setDate(4, new java.sql.Date(getLastDate().getTime())); // end date
            
            rs = ps.executeQuery();

            // One row per period; each becomes a total keyed the same way as the detail entries.
            while (rs.next()) {
                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
                // Combined cost totals go through addTotalHoursDetail in hours fields, matching
                // the combined detail rows.
                hd.setPlannedHours(rs.getDouble("plannedCost"));
                hd.setSpentHours(rs.getDouble("spentCost"));
                hd.setRemainingHours(rs.getDouble("remainingCost"));
                report.addTotalHoursDetail(key, hd);
            }
        } catch (Exception e) {
            // Rethrown unchecked without printing, unlike the detail methods.
            throw new RuntimeException(e);
        } finally {
            try {
                ps.close();
            } catch (Exception ex) {
                // nop
            }
            try {
                rs.close();
            } catch (Exception ex) {
                // nop
            }
        }
    }
    
    /**
     * Labor-cost totals over all cost centers with the man-hour filter, keyed by period and added
     * as hours-shaped totals.
     */
    public void executeLaborCostReportTotalSql() {
        String CostCenterReportTotalSql = "SELECT   " + getIntervalQuery().getIntervalSelect()
                + "    Sum(h.C_PlannedLaborCost)   plannedCost,  "
                + "    Sum(h.C_SpentLaborCost)     spentCost,  "
                + "    Sum(h.C_RemainingLaborCost) remainingCost "
                + "  FROM     T_HoursResourceFact h "
                + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")
                + "    INNER JOIN T_TimeDim t "
                + "        ON t.C_TimeId = h.C_TimeId "
                + "      INNER JOIN T_ProjectDim p "
                + "       ON p.C_ProjId = h.C_ProjId "
                + "WHERE    t.C_Date >= ? AND t.C_Date <= ? "
                + " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() + " "
                + "GROUP BY " + getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            // Binds the same inclusive range as the detail query, so totals cover exactly the
            // detail's period span.
            ps = getConnection().prepareStatement(CostCenterReportTotalSql);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
            rs = ps.executeQuery();
            while (rs.next()) {
                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
                hd.setPlannedHours(rs.getDouble("plannedCost"));
                hd.setSpentHours(rs.getDouble("spentCost"));
                hd.setRemainingHours(rs.getDouble("remainingCost"));
                // Each period's labor totals become an HoursDetail total under the period key.
                report.addTotalHoursDetail(key, hd);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                ps.close();
            } catch (Exception ex) {
                // nop
            }
            try {
                rs.close();
            } catch (Exception ex) {
                // nop
            }
        }
    }
    
    /**
     * Cost totals from the cost fact table with the cost filter; unlike the other totals, each row
     * becomes a CostDetail passed to addTotalCostDetail.
     */
    public void executeCostReportTotalSql() {

        String CostCenterReportTotalSql = "SELECT   " + getIntervalQuery().getIntervalSelect()
                + "    Sum(h.C_PlannedCost)   plannedCost,  "
                + "    Sum(h.C_SpentCost)     spentCost,  "
                + "    Sum(h.C_RemainingCost) remainingCost "
                + "  FROM     T_CostResourceFact h "
                + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")
                + "    INNER JOIN T_TimeDim t "
                + "        ON t.C_TimeId = h.C_TimeId "
                + "      INNER JOIN T_ProjectDim p "
                + "       ON p.C_ProjId = h.C_ProjId "
                + "WHERE    t.C_Date >= ? AND t.C_Date <= ? "
                + " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getCostFilterWhereClause() + getSingleProjectWhereClause() + " "
                + "GROUP BY " + getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ps = getConnection().prepareStatement(CostCenterReportTotalSql);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
            rs = ps.executeQuery();
            while (rs.next()) {
                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                // Uses the cost setters, so these totals arrive through addTotalCostDetail rather
                // than addTotalHoursDetail.
                ResourceReport.CostDetail cd = new ResourceReport.CostDetail();
                cd.setPlannedCost(rs.getDouble("plannedCost"));
                cd.setSpentCost(rs.getDouble("spentCost"));
                cd.setRemainingCost(rs.getDouble("remainingCost"));
                report.addTotalCostDetail(key, cd);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                ps.close();
            } catch (Exception ex) {
                // nop
            }
            try {
                rs.close();
            } catch (Exception ex) {
                // nop
            }
        }
    }

    /**
     * Hour totals over all cost centers with the man-hour filter and the hour aliases.
     */
    public void executeHoursReportTotalSql() {

        String CostCenterReportTotalSql = "SELECT   " + getIntervalQuery().getIntervalSelect()
                + "    Sum(h.C_PlannedHours)   plannedHours,  "
                + "    Sum(h.C_SpentHours)     spentHours,  "
                + "    Sum(h.C_RemainingHours) remainingHours "
                + "  FROM     T_HoursResourceFact h "
                + ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")
                + "    INNER JOIN T_TimeDim t "
                + "        ON t.C_TimeId = h.C_TimeId "
                + "      INNER JOIN T_ProjectDim p "
                + "       ON p.C_ProjId = h.C_ProjId "
                + "WHERE    t.C_Date >= ? AND t.C_Date <= ? "
                + " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getManHourFilterWhereClause() + getSingleProjectWhereClause() + " "
                + "GROUP BY " + getIntervalQuery().getIntervalGroupBy();

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ps = getConnection().prepareStatement(CostCenterReportTotalSql);
            ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
            ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
            rs = ps.executeQuery();
            while (rs.next()) {
                ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

                ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
                // Reads by the hour aliases; each total is keyed per period like the detail rows.
                hd.setPlannedHours(rs.getDouble("plannedHours"));
                hd.setSpentHours(rs.getDouble("spentHours"));
                hd.setRemainingHours(rs.getDouble("remainingHours"));
                report.addTotalHoursDetail(key, hd);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Same independent closes as the other methods; a null left by an early failure is
            // swallowed here.
            try {
                ps.close();
            } catch (Exception ex) {
                // nop
            }
            try {
                rs.close();
            } catch (Exception ex) {
                // nop
            }
        }
    }
}
