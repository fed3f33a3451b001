/*
 * Builds a budget class cost report from T_CostResourceFact joined to time and project rows,
 * summing planned, spent and remaining cost per budget class and per interval inside the date
 * range. executeReportSql creates the report, seeds one detail per budget class from
 * getBudgetClassDetails, fills the details from the query and then prunes them.
 * executeReportTotalSql adds per-interval totals to that same report object, so it must run after
 * executeReportSql or report is still null. Both SQL strings are assembled from base-class pieces
 * (interval select and group-by, project criteria, single-project and cost filters), and only the
 * two dates are bound as parameters.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.teamfocus.report.BudgetClassReport;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ResourceReport;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class BudgetClassReportCommand extends BaseReportCommand {
	private BudgetClassReport report = null;

	public BudgetClassReportCommand(FilterQuery fq) {
		super(fq);
	}

	@Override
	public BudgetClassReport getReport() {
		return report;
	}

	@Override
	public void executeReportSql() {
		// Project criteria and the filter clauses are concatenated into the SQL text rather than
		// bound. For the MSSQL vendor a NOLOCK table hint is placed right after the fact table, so
		// SQL Server reads it without taking shared locks.
		String BudgetClassReportSql =

		"SELECT " 
		+ "      h.C_BudgetClassId budgetClassId, " + " "
				+ getIntervalQuery().getIntervalSelect() + "   "
				+ " Sum(h.C_PlannedCost)   plannedCost, " 
				+ " Sum(h.C_SpentCost)     spentCost, "
				+ " Sum(h.C_RemainingCost) remainingCost " 
				+ " FROM    T_CostResourceFact h "
				+ ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")
				+ "   INNER JOIN T_TimeDim t "
				+ "       ON t.C_TimeId = h.C_TimeId " 
				+ "     INNER JOIN T_ProjectDim p " 
				+ "       ON p.C_ProjId = h.C_ProjId " 
				+ " WHERE   t.C_Date >= ? AND t.C_Date <= ? "
				+ " AND p.C_ProjectId in (" + getProjectCriteria() + ") " + getSingleProjectWhereClause()
				+ getCostFilterWhereClause() + " GROUP BY h.C_BudgetClassId, "
				+ getIntervalQuery().getIntervalGroupBy();

		PreparedStatement ps = null;
		ResultSet rs = null;
		report = new BudgetClassReport(getInterval());

		// Every budget class gets an empty detail up front, so query rows can be matched to it by
		// id below and classes with no rows can still appear when zeros are shown.
		for (ResourceReport.BudgetClassDetail d : getBudgetClassDetails()) {
			BudgetClassReport.BudgetClassHoursDetail uhd = new BudgetClassReport.BudgetClassHoursDetail();
			uhd.setBudgetClassDetail(d);
			report.addBudgetClassHoursDetail(uhd);
		}
		try {
			ps = getConnection().prepareStatement(BudgetClassReportSql);
			// The range is inclusive at both ends; the java.util dates are converted through their
			// millisecond values.
			ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
			rs = ps.executeQuery();
			// bhdSet collects the details to keep. With hide-zeros off it starts with all of them;
			// with hide-zeros on, only details that receive at least one query row are added.
			Set<BudgetClassReport.BudgetClassHoursDetail> bhdSet = new HashSet<BudgetClassReport.BudgetClassHoursDetail>();

			if (!isHideZeros()) {
				// keep every budget class of the report, including those without rows
				bhdSet.addAll(report.getBudgetClassHoursDetails());
			}
			int i = 0;
			while (rs.next()) {
				int budgetClassId = rs.getInt("budgetClassId");
				// getInt reads a NULL id as 0, and any row whose id finds no seeded detail is
				// skipped.
				BudgetClassReport.BudgetClassHoursDetail uhd = report.getBudgetClassHoursDetail(budgetClassId);

				ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

				ResourceReport.HoursDetail hd = new ResourceReport.HoursDetail();
				// The cost sums are stored in the HoursDetail planned, spent and remaining fields,
				// so the per-class rows reuse the hours structure for cost values.
				hd.setPlannedHours(rs.getDouble("plannedCost"));
				hd.setSpentHours(rs.getDouble("spentCost"));
				hd.setRemainingHours(rs.getDouble("remainingCost"));
				if (uhd != null) {
					uhd.addHoursDetail(key, hd);
					if (isHideZeros()){
						bhdSet.add(uhd);
					}
				}
				i++;
			}
			// remove budget classes that are not in the set
			Collection<BudgetClassReport.BudgetClassHoursDetail> userCostDetailsRemove = new ArrayList<BudgetClassReport.BudgetClassHoursDetail>();
			for (BudgetClassReport.BudgetClassHoursDetail shd : report.getBudgetClassHoursDetails()) {
				if (!bhdSet.contains(shd)) {
					userCostDetailsRemove.add(shd);
				}
			}
				
			// Matches are gathered in a separate list first, so the collection is not changed
			// while it is being iterated.
			report.getBudgetClassHoursDetails().removeAll(userCostDetailsRemove);
			
			
			// A second pass drops details in which every interval has planned, spent and remaining
			// all exactly 0. For example, a class whose rows summed to 0, 0 and 0 in each interval
			// passed the first pass but is removed here, and a detail with no hours details at all
			// also counts as all zeros.
			if (isHideZeros()) {
				userCostDetailsRemove = new ArrayList<BudgetClassReport.BudgetClassHoursDetail>();
				for (BudgetClassReport.BudgetClassHoursDetail uhd : report.getBudgetClassHoursDetails()) {
					boolean isAllZeroes = true;
					for (ResourceReport.HoursDetail hd : uhd.getHoursDetails()) {
						if (hd.getPlannedHours() != 0d || hd.getRemainingHours() != 0d || hd.getSpentHours() != 0d) {
							isAllZeroes = false;
							break;
						}
					}
					if (isAllZeroes) {
						userCostDetailsRemove.add(uhd);
					}
				}
				
				report.getBudgetClassHoursDetails().removeAll(userCostDetailsRemove);
			}
		} catch (Exception e) {
			// Any failure is rethrown unchecked. The finally block closes each resource in its own
			// try, so a null reference or a failing close of one still lets the other close.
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
		// This is the same query without the budget class column and grouping, so it yields one
		// total per interval across every budget class that passes the filters.
		String BudgetClassReportTotalSql = "" + "SELECT " + "  " + getIntervalQuery().getIntervalSelect() + "   "
				+ " Sum(h.C_PlannedCost)   plannedCost, " 
				+ " Sum(h.C_SpentCost)     spentCost, "
				+ " Sum(h.C_RemainingCost) remainingCost " 
				+ " FROM    T_CostResourceFact h "
				+ ("MSSQL".equals(getDbVendor()) ? " WITH (NOLOCK)" : "")
				+ "   INNER JOIN T_TimeDim t " 
				+ "       ON t.C_TimeId = h.C_TimeId " 
				+ "     INNER JOIN T_ProjectDim p "
				+ "      ON p.C_ProjId = h.C_ProjId"
				+ " WHERE   t.C_Date >= ? AND t.C_Date <= ? " 
				+ " AND p.C_ProjectId in (" + getProjectCriteria() + ") "
				+ getSingleProjectWhereClause() + getCostFilterWhereClause() + " GROUP BY "
				+ getIntervalQuery().getIntervalGroupBy();

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = getConnection().prepareStatement(BudgetClassReportTotalSql);
			ps.setDate(1, new java.sql.Date(getFirstDate().getTime()));
			ps.setDate(2, new java.sql.Date(getLastDate().getTime()));
			rs = ps.executeQuery();

			while (rs.next()) {
				ResourceReport.IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey(rs);

				// Totals use CostDetail, unlike the per-class rows, which use HoursDetail.
				ResourceReport.CostDetail cd = new ResourceReport.CostDetail();
				cd.setPlannedCost(rs.getDouble("plannedCost"));
				cd.setSpentCost(rs.getDouble("spentCost"));
				cd.setRemainingCost(rs.getDouble("remainingCost"));

				// This writes into the report built by executeReportSql.
				report.addTotalCostDetail(key, cd);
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

}
