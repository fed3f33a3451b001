/*
 * Builds a PeopleReport of planned, spent, remaining and available figures per user and per
 * interval, in either hours or labor cost, for the date range and interval grouping supplied by
 * the base class. executeReportSql first runs a per-user usage query, which creates the report and
 * seeds one entry per user detail. It then runs an availability query that reads those stored
 * entries to subtract usage from capacity. executeReportTotalSql fills the per-interval totals of
 * the same report, so it depends on the report field having been set by executeReportSql. Every
 * query binds the first and last dates as its two parameters and keys its rows through the
 * interval query helper.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.PeopleReport;
import com.borland.bms.teamfocus.report.ResourceReport.HoursDetail;
import com.borland.bms.teamfocus.report.ResourceReport.IntervalDetailKey;
import com.borland.bms.teamfocus.report.ResourceReport.UserDetail;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class PeopleReportCommand extends BaseReportCommand {
	/**
	 * Holds the report being built. It is null until executeLaborCostReportSql or
	 * executeHoursReportSql creates it, and the availability and total methods dereference it, so
	 * one of those must run first.
	 */
	private PeopleReport report = null;

	public PeopleReportCommand( FilterQuery fq) {
		super(fq);
	}

	@Override
	public PeopleReport getReport() {
		return report;
	}

	@Override
	public void executeReportSql() {
		// Hours mode reads the hours columns, and any other data type reads the labor cost
		// columns. In both branches the usage query must run before the availability query,
		// because the availability query looks up the per-user entries the usage query stored.
		if( getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.HOURS)) {
			executeHoursReportSql();
			executeAvailHoursReportSql();
		} else {
			executeLaborCostReportSql();
			executeAvailLaborCostReportSql();
		}
	}

	/**
	 * Labor cost variant of the per-user query. It stores costs in the HoursDetail hours fields,
	 * so the same report structure and zero filtering serve both modes.
	 */
	public void executeLaborCostReportSql() {
		// Sums costs per user and interval. Users are limited to those whose account has a role
		// relation with a blank or null disabled flag, projects to getProjectCriteria, and rows to
		// the base class's man-hour and single-project clauses. On MSSQL the fact table is read
		// WITH (NOLOCK).
		String PeopleReportSql =

			"SELECT " +
			"  h.C_UId uuId, " +
			getIntervalQuery().getIntervalSelect() +
			"   Sum(h.C_PlannedLaborCost)   plannedCost, " +
			"   Sum(h.C_SpentLaborCost)     spentCost, " +
			"   Sum(h.C_RemainingLaborCost) remainingCost " +
			" FROM " +
			"  T_HoursResourceFact h " +
			("MSSQL".equals( getDbVendor()) ? " WITH (NOLOCK)" : "" ) +
			"   INNER JOIN T_TimeDim t " +
			"     ON t.C_TimeId = h.C_TimeId " +
			"   INNER JOIN T_ProjectDim p " +
			"     ON p.C_ProjId = h.C_ProjId " +
			" WHERE " +
			"   t.C_Date >= ? AND t.C_Date <= ? " +
			" AND C_UId IN (SELECT C_UId " +
			" FROM " +
			"  T_UserDim " +
			" WHERE " +
			" C_UserId IN (SELECT C_UserId " +
			" FROM " +
			"  T_User " +
			" WHERE " +
			" C_UserId IN (SELECT C_UserId " +
			" FROM " +
			" T_UserRoleRelation " +
			" WHERE " +
			" ( C_Disabled  = '' " +
			"  OR " +
			"  C_Disabled IS  NULL )))) " +
			" AND p.C_ProjectId in (" +
			getProjectCriteria() + ") " +
			getManHourFilterWhereClause() +
			getSingleProjectWhereClause() +
			" GROUP BY h.C_UId, " +
			getIntervalQuery().getIntervalGroupBy();

		PreparedStatement ps = null;
		ResultSet rs = null;

		// A new report replaces any earlier one. Every user from getUserDetails gets an empty
		// entry before any row is read, so users with no facts still appear unless they are
		// removed below.
		report = new PeopleReport( getInterval());

		for( UserDetail d : getUserDetails()) {
			PeopleReport.UserHoursDetail ucd = new PeopleReport.UserHoursDetail( );
			ucd.setUsersDetail( d );
			report.addUserHoursDetail( ucd );
		}

		try {
			ps = getConnection().prepareStatement( PeopleReportSql);

			// JDBC parameters are 1-based, and converting to java.sql.Date binds the two ?
			// placeholders as dates.
			ps.setDate( 1, new Date( getFirstDate().getTime() ) );
			ps.setDate( 2, new Date( getLastDate().getTime() ) );

			rs = ps.executeQuery();

			// Collects the entries to keep. When zeros are shown, every seeded user is kept. When
			// zeros are hidden, only users that receive at least one row are added in the loop
			// below.
			Set<PeopleReport.UserHoursDetail> uhdSet = new HashSet<PeopleReport.UserHoursDetail>();

			if( !isHideZeros()) {
				uhdSet.addAll( report.getUserHoursDetails() );
			}

			int i = 0;
			while( rs.next()) {
				int uId = rs.getInt( "uuId");

				// Returns null for a user outside the seeded list, and that row is then dropped.
				PeopleReport.UserHoursDetail uhd = report.getUserHoursDetail( uId);

				IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey( rs );

				HoursDetail hd = new HoursDetail( );
				hd.setPlannedHours(rs.getDouble( "plannedCost" ) );
				hd.setSpentHours(rs.getDouble( "spentCost" ));
				hd.setRemainingHours(rs.getDouble( "remainingCost"));

				if(uhd != null) {
					uhd.addHoursDetail( key, hd );
					if(isHideZeros()) {
						uhdSet.add( uhd );
					}
				}

				i++;
			}

			// Removal goes through a separate list so the report's collection is not modified
			// while it is being iterated. Example: with hide zeros on, users A and B seeded and
			// rows only for A, B is removed here.
			Collection<PeopleReport.UserHoursDetail> userHoursDetailsRemove = new ArrayList<PeopleReport.UserHoursDetail>();
			for( PeopleReport.UserHoursDetail uhd : report.getUserHoursDetails()) {
				if( !uhdSet.contains( uhd) ) {
					userHoursDetailsRemove.add(uhd);
				}
			}

			report.getUserHoursDetails().removeAll( userHoursDetailsRemove );

			// A user can still have rows whose sums are all zero, so such users are removed as
			// well. Example: a user whose only row is planned 0, spent 0, remaining 0 is dropped,
			// while one with remaining 0.5 in any interval stays.
			if( isHideZeros()) {
				userHoursDetailsRemove = new ArrayList<PeopleReport.UserHoursDetail>();
				for( PeopleReport.UserHoursDetail uhd : report.getUserHoursDetails()) {
					boolean isAllZeroes = true;
					for ( HoursDetail hd : uhd.getHoursDetails()) {
						if( hd.getPlannedHours() != 0.0 || hd.getRemainingHours() != 0.0 || hd.getSpentHours() != 0.0) {
							isAllZeroes = false;
							break;
						}
					}

					if( isAllZeroes) {
						userHoursDetailsRemove.add( uhd );
					}
				}

				report.getUserHoursDetails().removeAll( userHoursDetailsRemove);
			}

		} catch (Exception e) {
			// Any failure is printed and rethrown unchecked; by then the report field may already
			// hold the seeded entries.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// Each close has its own guard so that a failure closing one resource does not skip
			// closing the other.
			try {
				ps.close();
			} catch (Exception e) { }
			try {
				rs.close();
			} catch (Exception e) { }
		}
	}

	/**
	 * Reads summed daily capacity cost per user and interval and turns it into available cost on
	 * the per-user entries, accumulating into the report totals.
	 */
	private void executeAvailLaborCostReportSql() {
		// Unlike the usage query, this has no active-user subquery. It is narrowed only by the
		// base class's hide-zeros, single-project and man-hour clauses for capacity.
		String AvailHoursReportSql =
			" SELECT     " +
			getIntervalQuery().getIntervalSelect() +
			" u.C_UId uuId, " +
			" SUM(u.C_DailyCapacityLaborCost) dailyCost " +
			" FROM         T_UserCapacityFact u " +
			("MSSQL".equals( getDbVendor()) ? " WITH (NOLOCK)" : "" ) +
			"   INNER JOIN T_TimeDim t ON t.C_TimeId = u.C_TimeId " +
			" WHERE     (t.C_Date >= ?) AND (t.C_Date <= ?) " +
			getHideZerosWhereClause() +
			getAvailSingleProjectWhereClause() +
			getAvailManHourFilterWhereClause() +
			" GROUP BY u.C_UId, " +
			getIntervalQuery().getIntervalGroupBy();


		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = getConnection().prepareStatement( AvailHoursReportSql);

			ps.setDate( 1, new Date( getFirstDate().getTime() ) );
			ps.setDate( 2, new Date( getLastDate().getTime() ) );

			rs = ps.executeQuery();

			// The system setting picks the model. "plan" subtracts planned cost from capacity, and
			// any other value, including null, subtracts spent plus remaining.
			String capacityCalcModel = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings( SystemSettingsService.SystemSettingsKey.G_RESOURCE_VIEW_AVAILABLE_CAPACITY);
			boolean isAvailCalcByPlanned = "plan".equals(capacityCalcModel);

			int i = 0;
			while( rs.next()) {
				int uId = rs.getInt( "uuId");

				PeopleReport.UserHoursDetail uhd = report.getUserHoursDetail( uId);

				if( uhd != null) {
					IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey( rs );

					// Only intervals that already have a usage entry from
					// executeLaborCostReportSql get an available value; capacity rows for other
					// intervals are skipped.
					HoursDetail hd = uhd.getHoursDetail( key );

					if( hd != null) {
						Double dailyCapacity =	rs.getDouble("dailyCost");

						double availableCapacity = 0.0;

						if( dailyCapacity != null) {
							if( isAvailCalcByPlanned) {
								// Example: capacity 800, planned 500, spent 200 and remaining 250
								// give 300 under "plan" and 350 under the other model.
								availableCapacity = dailyCapacity - hd.getPlannedHours();
							} else {
								availableCapacity = dailyCapacity - (hd.getSpentHours() + hd.getRemainingHours());
							}
						}

						hd.setAvailableHours( availableCapacity );

						if( uhd != null) {
							uhd.addHoursDetail( key, hd );
						}

						// Totals accumulate across users: each user's available value for the key
						// is added to the total entry for that key, which is created if absent.
						// Example: two users with 300 and 350 give a total of 650.
						HoursDetail thd = report.getTotalHoursDetail( key );

						if( thd == null) {
							thd = new HoursDetail( );
						}

						thd.setAvailableHours( thd.getAvailableHours() + availableCapacity  );

						report.addTotalHoursDetail( key, thd );
					}
				}

				i++;
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (Exception e) { }
			try {
				rs.close();
			} catch (Exception e) { }
		}
	}

	// Doubles single quotes so the value can be embedded in a quoted SQL literal
	private static String escapeSqlLiteral( String value) {
		return value == null ? null : value.replace( "'", "''");
	}

	/**
	 * Returns an AND clause limiting u.C_UId to users holding the skill class whose full id equals
	 * the category id, or an empty string when the category is blank or "AllLabor". It refers to
	 * alias u, so it fits only queries that read T_UserCapacityFact as u.
	 */
	private String getSkillClassWhereClause() {
		boolean hasSkillClass =	StringUtil.isNotBlank( getFilterQuery().getCategoryId()) && !"AllLabor".equals( getFilterQuery().getCategoryId()); 
		if( !hasSkillClass) {
			return "";
		}

		return
		"AND u.C_UId in (select C_UId from T_UserSkillDim where C_SkillClassId = (select C_SkillClassId from T_SkillClassDim where C_FullId = '" +
		escapeSqlLiteral( getFilterQuery().getCategoryId()) +
		"'))";
	}

	private void executeAvailHoursReportSql() {
		// Uses the same test as getSkillClassWhereClause, so the extra select columns and that
		// clause are always added together.
		boolean hasSkillClass =	StringUtil.isNotBlank( getFilterQuery().getCategoryId()) && !"AllLabor".equals( getFilterQuery().getCategoryId()); 

		String skillClassId = escapeSqlLiteral( getFilterQuery().getCategoryId());
		// Two correlated subqueries return the user's skill class id and percentage for the chosen
		// class. Only scPer is read below. Both columns enter the select list only when a skill
		// class is set.
		String skillClassSql =
		"(select C_SkillClassId from T_UserSkillDim " +
		"        where C_UId = u.C_UId and " +
		"          C_SkillClassId = (select C_SkillClassId from T_SkillClassDim where C_FullId = '"+
		skillClassId +
		"')) scId, " +

		"(select C_Percentage from T_UserSkillDim " +
		"        where C_UId = u.C_UId and " +
		"          C_SkillClassId = (select C_SkillClassId from T_SkillClassDim where C_FullId = '" +
		skillClassId +
		"')) scPer, ";


		// Sums hours capacity per user and interval for active users, narrowed to the skill class
		// when one is set.
		String AvailHoursReportSql =
			" SELECT     " +
			getIntervalQuery().getIntervalSelect() +
			(hasSkillClass ? skillClassSql : "") +
			" u.C_UId uuId, " +
			" SUM(u.C_DailyCapacityHours) dailyHours " +
			" FROM         T_UserCapacityFact u " +
			("MSSQL".equals( getDbVendor()) ? " WITH (NOLOCK)" : "" ) +
			"   INNER JOIN T_TimeDim t ON t.C_TimeId = u.C_TimeId " +
			" WHERE     (t.C_Date >= ?) AND (t.C_Date <= ?) " +
			" AND C_UId IN (SELECT C_UId " +
			" FROM " +
			"  T_UserDim " +
			" WHERE " +
			" C_UserId IN (SELECT c_userid " +
			" FROM " +
			"  T_User " +
			" WHERE " +
			" C_UserId IN (SELECT C_UserId " +
			" FROM " +
			" T_UserRoleRelation " +
			" WHERE " +
			" ( C_Disabled  = '' " +
			"  OR " +
			"  C_Disabled IS  NULL )))) " +
			getSkillClassWhereClause() +
			" GROUP BY u.C_UId, " +
			getIntervalQuery().getIntervalGroupBy();


		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = getConnection().prepareStatement( AvailHoursReportSql);

			ps.setDate( 1, new Date( getFirstDate().getTime() ) );
			ps.setDate( 2, new Date( getLastDate().getTime() ) );

			rs = ps.executeQuery();

			String capacityCalcModel = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings( SystemSettingsService.SystemSettingsKey.G_RESOURCE_VIEW_AVAILABLE_CAPACITY);
			boolean isAvailCalcByPlanned = "plan".equals(capacityCalcModel);

			int i = 0;
			while( rs.next()) {
				int uId = rs.getInt( "uuId");

				PeopleReport.UserHoursDetail uhd = report.getUserHoursDetail( uId);

				if( uhd != null) {
					IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey( rs );

					// Unlike the labor cost variant, an interval with no usage entry gets a fresh
					// HoursDetail, so its capacity still appears, measured against zero planned
					// and zero remaining.
					HoursDetail hd = uhd.getHoursDetail( key );

					if( hd == null) {
						hd = new HoursDetail( );
					}

					Double dailyCapacity =	rs.getDouble("dailyHours");

					// Scales capacity by the user's percentage in the class. Example: 8 hours at
					// 25 gives 2.0. A null percentage reads as 0 from getInt, which gives zero
					// capacity.
					if( hasSkillClass) {
						int percent = rs.getInt("scPer");
						dailyCapacity = dailyCapacity * ((double)percent / 100d );
					}

					double availableCapacity = 0.0;

					if( dailyCapacity != null) {
						if( isAvailCalcByPlanned) {
							availableCapacity = dailyCapacity - hd.getPlannedHours();
						} else {
							// For hours, the non-plan model subtracts only remaining hours,
							// whereas labor cost subtracts spent plus remaining. Example: capacity
							// 8, planned 6 and remaining 3 give 2 under "plan" and 5 otherwise.
							availableCapacity = dailyCapacity - hd.getRemainingHours();
						}
					}

					hd.setAvailableHours( availableCapacity );

					if( uhd != null) {
						uhd.addHoursDetail( key, hd );
					}

					// Adds each user's available hours into the total for the same interval key,
					// so the total is the sum over all users returned.
					HoursDetail thd = report.getTotalHoursDetail( key );

					if( thd == null) {
						thd = new HoursDetail( );
					}

					thd.setAvailableHours( thd.getAvailableHours() + availableCapacity  );

					report.addTotalHoursDetail( key, thd );
				}

				i++;
			}

		} catch (Exception e) {
			// The generated SQL is printed before the stack trace so the failing statement can be
			// seen.
			System.out.println(AvailHoursReportSql);
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (Exception e) { }
			try {
				rs.close();
			} catch (Exception e) { }
		}
	}

	/**
	 * Hours variant of the per-user query. It uses the same seeding, keep-set and zero-removal
	 * steps as executeLaborCostReportSql but reads the hours columns.
	 */
	private void executeHoursReportSql() {
		String PeopleReportSql =

			"SELECT " +
			"  h.C_UId uuId, " +
			getIntervalQuery().getIntervalSelect() +
			"   Sum(h.C_PlannedHours)   plannedHours, " +
			"   Sum(h.C_SpentHours)     spentHours, " +
			"   Sum(h.C_RemainingHours) remainingHours " +
			" FROM " +
			"  T_HoursResourceFact h " +
			("MSSQL".equals( getDbVendor()) ? " WITH (NOLOCK)" : "" ) +
			"   INNER JOIN T_TimeDim t " +
			"     ON t.C_TimeId = h.C_TimeId " +
			"   INNER JOIN T_ProjectDim p " +
			"     ON p.C_ProjId = h.C_ProjId " +
			" WHERE " +
			"   t.C_Date >= ? AND t.C_Date <= ? " +
			" AND C_UId IN (SELECT C_UId " +
			" FROM " +
			"  T_UserDim " +
			" WHERE " +
			" C_UserId IN (SELECT c_userid " +
			" FROM " +
			"  T_User " +
			" WHERE " +
			" C_UserId IN (SELECT C_UserId " +
			" FROM " +
			" T_UserRoleRelation " +
			" WHERE " +
			" ( C_Disabled  = '' " +
			"  OR " +
			"  C_Disabled IS  NULL )))) " +
			" AND p.C_ProjectId in (" +
			getProjectCriteria() + ") " +
			getManHourFilterWhereClause() +
			getSingleProjectWhereClause() +
			" GROUP BY h.C_UId, " +
			getIntervalQuery().getIntervalGroupBy();

		PreparedStatement ps = null;
		ResultSet rs = null;

		// Replaces any previous report, so the availability pass that follows works on these fresh
		// entries.
		report = new PeopleReport( getInterval());

		for( UserDetail d : getUserDetails()) {
			PeopleReport.UserHoursDetail uhd = new PeopleReport.UserHoursDetail( );
			uhd.setUsersDetail( d );
			report.addUserHoursDetail( uhd );
		}

		try {
			ps = getConnection().prepareStatement( PeopleReportSql);

			ps.setDate( 1, new Date( getFirstDate().getTime() ) );
			ps.setDate( 2, new Date( getLastDate().getTime() ) );

			rs = ps.executeQuery();

			Set<PeopleReport.UserHoursDetail> uhdSet = new HashSet<PeopleReport.UserHoursDetail>();

			if( !isHideZeros()) {
				uhdSet.addAll( report.getUserHoursDetails() );
			}

			int i = 0;
			while( rs.next()) {
				int uId = rs.getInt( "uuId");

				PeopleReport.UserHoursDetail uhd = report.getUserHoursDetail( uId);

				IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey( rs );

				HoursDetail hd = new HoursDetail( );
				hd.setPlannedHours(rs.getDouble( "plannedHours" ) );
				hd.setSpentHours(rs.getDouble( "spentHours"));
				hd.setRemainingHours(rs.getDouble( "remainingHours"));

				if(uhd != null) {
					uhd.addHoursDetail( key, hd );
					if(isHideZeros()) {
						uhdSet.add( uhd );
					}
				}

				i++;
			}

			Collection<PeopleReport.UserHoursDetail> userHoursDetailsRemove = new ArrayList<PeopleReport.UserHoursDetail>();
			for( PeopleReport.UserHoursDetail uhd : report.getUserHoursDetails()) {
				if( !uhdSet.contains( uhd) ) {
					userHoursDetailsRemove.add(uhd);
				}
			}

			report.getUserHoursDetails().removeAll( userHoursDetailsRemove );

			// With hide zeros on, users whose every interval is zero in planned, spent and
			// remaining are removed, even when they received rows.
			if( isHideZeros()) {
				userHoursDetailsRemove = new ArrayList<PeopleReport.UserHoursDetail>();
				for( PeopleReport.UserHoursDetail uhd : report.getUserHoursDetails()) {
					boolean isAllZeroes = true;
					for ( HoursDetail hd : uhd.getHoursDetails()) {
						if( hd.getPlannedHours() != 0.0 || hd.getRemainingHours() != 0.0 || hd.getSpentHours() != 0.0) {
							isAllZeroes = false;
							break;
						}
					}

					if( isAllZeroes) {
						userHoursDetailsRemove.add( uhd );
					}
				}

				report.getUserHoursDetails().removeAll( userHoursDetailsRemove);
			}

		} catch (Exception e) {
			System.out.println(PeopleReportSql);
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (Exception e) { }
			try {
				rs.close();
			} catch (Exception e) { }
		}
	}

	@Override
	public void executeReportTotalSql() {
		if( getFilterQuery().getReportDataType().equals(FilterQuery.REPORT_DATA_TYPE.HOURS)) {
			executeHoursReportTotalSql();
		} else {
			executeLaborCostReportTotalSql();
		}
	}

	/**
	 * Totals are grouped only by the interval columns, so each row sums costs over every matching
	 * user for one interval.
	 */
	public void executeLaborCostReportTotalSql() {
		String PeopleReportTotalSql =

			"SELECT " +
			getIntervalQuery().getIntervalSelect() +
			"   Sum(h.C_PlannedLaborCost)   plannedCost, " +
			"   Sum(h.C_SpentLaborCost)     spentCost, " +
			"   Sum(h.C_RemainingLaborCost) remainingCost " +
			" FROM " +
			"  T_HoursResourceFact h " +
			("MSSQL".equals( getDbVendor()) ? " WITH (NOLOCK)" : "" ) +
			"   INNER JOIN T_TimeDim t " +
			"     ON t.C_TimeId = h.C_TimeId " +
			"   INNER JOIN T_ProjectDim p" +
			"     ON p.C_ProjId = h.C_ProjId" +
			" WHERE " +
			"   t.C_Date >= ? AND t.C_Date <= ? " +
			" AND p.C_ProjectId in (" +
			getProjectCriteria() + ")" +
			" AND C_UId IN (SELECT C_UId " +
			" FROM " +
			"  T_UserDim " +
			" WHERE " +
			" C_UserId IN (SELECT c_userid " +
			" FROM " +
			"  T_User " +
			" WHERE " +
			" C_UserId IN (SELECT C_UserId " +
			" FROM " +
			" T_UserRoleRelation " +
			" WHERE " +
			" ( C_Disabled  = '' " +
			"  OR " +
			"  C_Disabled IS  NULL )))) " +
			getManHourFilterWhereClause() +
			getSingleProjectWhereClause() +
			" GROUP BY " +
			getIntervalQuery().getIntervalGroupBy();


		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = getConnection().prepareStatement( PeopleReportTotalSql);

			ps.setDate( 1, new Date( getFirstDate().getTime() ) );
			ps.setDate( 2, new Date( getLastDate().getTime() ) );

			rs = ps.executeQuery();

			while( rs.next()) {
				IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey( rs );

				// Reuses any total entry already created by the availability pass, so its
				// available value survives. Planned, spent and remaining are then overwritten with
				// these sums.
				HoursDetail hd = report.getTotalHoursDetail( key );

				if( hd == null) {
					hd = new HoursDetail( );
				}

				hd.setPlannedHours(rs.getDouble( "plannedCost" ) );
				hd.setSpentHours(rs.getDouble( "spentCost" ));
				hd.setRemainingHours(rs.getDouble( "remainingCost"));

				report.addTotalHoursDetail( key, hd );
			}

		} catch (Exception e) {
			// Unlike the per-user methods, the failure is rethrown without printing the SQL or
			// stack trace.
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (Exception e) { }
			try {
				rs.close();
			} catch (Exception e) { }
		}
	}

	/**
	 * Hours version of the totals query, with the same filters and grouping as
	 * executeLaborCostReportTotalSql, reading the hours columns.
	 */
	public void executeHoursReportTotalSql() {
		String PeopleReportTotalSql =

			"SELECT " +
			getIntervalQuery().getIntervalSelect() +
			"   Sum(h.C_PlannedHours)   plannedHours, " +
			"   Sum(h.C_SpentHours)     spentHours, " +
			"   Sum(h.C_RemainingHours) remainingHours " +
			" FROM " +
			"  T_HoursResourceFact h " +
			("MSSQL".equals( getDbVendor()) ? " WITH (NOLOCK)" : "" ) +
			"   INNER JOIN T_TimeDim t " +
			"     ON t.C_TimeId = h.C_TimeId " +
			"   INNER JOIN T_ProjectDim p" +
			"     ON p.C_ProjId = h.C_ProjId" +
			" WHERE " +
			"   t.C_Date >= ? AND t.C_Date <= ? " +
			" AND C_UId IN (SELECT C_UId " +
			" FROM " +
			"  T_UserDim " +
			" WHERE " +
			" C_UserId IN (SELECT c_userid " +
			" FROM " +
			"  T_User " +
			" WHERE " +
			" C_UserId IN (SELECT C_UserId " +
			" FROM " +
			" T_UserRoleRelation " +
			" WHERE " +
			" ( C_Disabled  = '' " +
			"  OR " +
			"  C_Disabled IS  NULL )))) " +
			" AND p.C_ProjectId in (" +
			getProjectCriteria() + ") " +
			getManHourFilterWhereClause() +
			getSingleProjectWhereClause() +
			" GROUP BY " +
			getIntervalQuery().getIntervalGroupBy();

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = getConnection().prepareStatement( PeopleReportTotalSql);

			ps.setDate( 1, new Date( getFirstDate().getTime() ) );
			ps.setDate( 2, new Date( getLastDate().getTime() ) );

			rs = ps.executeQuery();

			while( rs.next()) {
				IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey( rs );

				// An existing total keeps the available hours accumulated by
				// executeAvailHoursReportSql, and only the usage sums are replaced.
				HoursDetail hd = report.getTotalHoursDetail( key );

				if( hd == null) {
					hd = new HoursDetail( );
				}

				hd.setPlannedHours(rs.getDouble( "plannedHours" ) );
				hd.setSpentHours(rs.getDouble( "spentHours"));
				hd.setRemainingHours(rs.getDouble( "remainingHours"));

				report.addTotalHoursDetail( key, hd );
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (Exception e) { }
			try {
				rs.close();
			} catch (Exception e) { }
		}
	}

	/**
	 * Computes total available hours per interval across active users. When a skill class is set,
	 * capacity is weighted by the class percentage through a join on T_UserSkillDim, and the team
	 * clause from the base class narrows the users.
	 */
	public void executeAvailHoursTotalReportSql() {

		boolean hasSkillClass =	StringUtil.isNotBlank( getFilterQuery().getCategoryId()) && !"AllLabor".equals( getFilterQuery().getCategoryId()); 

		String skillClassId = escapeSqlLiteral( getFilterQuery().getCategoryId());

		// Example: 8 hours at 50 percent contributes 4.0. Dividing by 100.0 rather than 100 keeps
		// the result fractional when both columns are integers, so 8 at 25 gives 2.0.
		String skillClassSql = " SUM(u.C_DailyCapacityHours * s.C_Percentage / 100.0) dailyHours ";
		String skillClassWhere = "and s.C_SkillClassId in (select C_SkillclassId from T_SkillClassDim where C_FullId = '"+
		skillClassId +
		"')";


		// When a skill class is set, skillClassWhere restricts joined skill rows to that class, so
		// each user contributes only that class's percentage, and getSkillClassWhereClause also
		// requires the user to hold the class.
		String AvailHoursReportSql =
			" SELECT " +
			getIntervalQuery().getIntervalSelect() +
			( hasSkillClass ? skillClassSql : " SUM(u.C_DailyCapacityHours) dailyHours " )  +
			" FROM T_UserCapacityFact u " +
			("MSSQL".equals( getDbVendor()) ? " WITH (NOLOCK)" : "" ) +
			( hasSkillClass ? " INNER JOIN T_UserSkillDim s on s.C_UId = u.C_UId " : "" ) +
			" INNER JOIN T_TimeDim t ON t.C_TimeId = u.C_TimeId " +
			" WHERE t.C_Date >= ? AND t.C_Date <= ? " +
			" AND u.C_UId IN (SELECT C_UId " +
			" FROM " +
			"  T_UserDim " +
			" WHERE " +
			" C_UserId IN (SELECT c_userid " +
			" FROM " +
			"  T_User " +
			" WHERE " +
			" C_UserId IN (SELECT C_UserId " +
			" FROM " +
			" T_UserRoleRelation " +
			" WHERE " +
			" ( C_Disabled  = '' " +
			"  OR " +
			"  C_Disabled IS  NULL )))) " +
			( hasSkillClass ? skillClassWhere : "" ) +
			getSkillClassWhereClause() +
			getTeamWhereClauseForUserDetails()+
			" GROUP BY " +
			getIntervalQuery().getIntervalGroupBy();


		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = getConnection().prepareStatement( AvailHoursReportSql);

			ps.setDate( 1, new Date( getFirstDate().getTime() ) );
			ps.setDate( 2, new Date( getLastDate().getTime() ) );

			rs = ps.executeQuery();

			String capacityCalcModel = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings( SystemSettingsService.SystemSettingsKey.G_RESOURCE_VIEW_AVAILABLE_CAPACITY);
			boolean isAvailCalcByPlanned = "plan".equals(capacityCalcModel);

			int i = 0;
			while( rs.next()) {
				IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey( rs );

				boolean isNew = false;

				// A missing total is created and added only in that case; an existing one is
				// updated in place. The available value is overwritten here rather than
				// accumulated.
				HoursDetail hd = report.getTotalHoursDetail( key );

				if( hd == null) {
					hd = new HoursDetail( );
					isNew = true;
				}

				Double dailyCapacity =	rs.getDouble("dailyHours");

				double availableCapacity = 0.0;

				if( dailyCapacity != null) {
					if( isAvailCalcByPlanned) {
						availableCapacity = dailyCapacity - hd.getPlannedHours();
					} else {
						availableCapacity = dailyCapacity - hd.getRemainingHours();
					}
				}

				hd.setAvailableHours( availableCapacity );

				if( isNew) {
					report.addTotalHoursDetail( key, hd );
				}

				i++;
			}

		} catch (Exception e) {
			System.out.println(AvailHoursReportSql);
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (Exception e) { }
			try {
				rs.close();
			} catch (Exception e) { }
		}
	}

	/**
	 * Labor cost totals of available capacity, with the same optional skill class weighting plus
	 * the hide-zeros, single-project and man-hour capacity clauses.
	 */
	public void executeAvailLaborCostTotalReportSql() {

		boolean hasSkillClass =	StringUtil.isNotBlank( getFilterQuery().getCategoryId()) && !"AllLabor".equals( getFilterQuery().getCategoryId()); 

		String skillClassId = escapeSqlLiteral( getFilterQuery().getCategoryId());

		String skillClassSql = " SUM(u.C_DailyCapacityLaborCost * s.C_Percentage / 100.0) dailyCost ";
		String skillClassWhere = "and s.C_SkillClassId in (select C_SkillclassId from T_SkillClassDim where C_FullId = '"+
		skillClassId +
		"')";

		String AvailHoursReportSql =
			" SELECT     " +
			getIntervalQuery().getIntervalSelect() +
			( hasSkillClass ? skillClassSql : " SUM(u.C_DailyCapacityLaborCost) dailyCost " ) +
			" FROM         T_UserCapacityFact u " +
			("MSSQL".equals( getDbVendor()) ? " WITH (NOLOCK)" : "" ) +
			( hasSkillClass ? " INNER JOIN T_UserSkillDim s on s.C_UId = u.C_UId " : "" ) +
			"  INNER JOIN T_TimeDim t ON t.C_TimeId = u.C_TimeId " +
			" WHERE     (t.C_Date >= ?) AND (t.C_Date <= ?) " +
			" AND u.C_UId IN (SELECT C_UId " +
			" FROM " +
			"  T_UserDim " +
			" WHERE " +
			" C_UserId IN (SELECT c_userid " +
			" FROM " +
			"  T_User " +
			" WHERE " +
			" C_UserId IN (SELECT C_UserId " +
			" FROM " +
			" T_UserRoleRelation " +
			" WHERE " +
			" ( C_Disabled  = '' " +
			"  OR " +
			"  C_Disabled IS  NULL )))) " +
			( hasSkillClass ? skillClassWhere : "" ) +
			getSkillClassWhereClause() +
			getHideZerosWhereClause() +
			getAvailSingleProjectWhereClause() +
			getAvailManHourFilterWhereClause() +
			" GROUP BY " +
			getIntervalQuery().getIntervalGroupBy();


		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = getConnection().prepareStatement( AvailHoursReportSql);

			ps.setDate( 1, new Date( getFirstDate().getTime() ) );
			ps.setDate( 2, new Date( getLastDate().getTime() ) );

			rs = ps.executeQuery();

			String capacityCalcModel = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings( SystemSettingsService.SystemSettingsKey.G_RESOURCE_VIEW_AVAILABLE_CAPACITY);
			boolean isAvailCalcByPlanned = "plan".equals(capacityCalcModel);

			int i = 0;
			while( rs.next()) {
				IntervalDetailKey key = getIntervalQuery().createIntervalDetailKey( rs );

				HoursDetail hd = report.getTotalHoursDetail( key );

				// Only intervals that already have a total entry receive an available cost; rows
				// for other intervals are ignored.
				if( hd != null) {
					Double dailyCapacity =	rs.getDouble("dailyCost");

					double availableCapacity = 0.0;

					if( dailyCapacity != null) {
						if( isAvailCalcByPlanned) {
							availableCapacity = dailyCapacity - hd.getPlannedHours();
						} else {
							// Example: capacity 1000, spent 300 and remaining 400 give 300 under
							// the non-plan model; with planned 900, "plan" gives 100.
							availableCapacity = dailyCapacity - (hd.getSpentHours() + hd.getRemainingHours());
						}
					}

					hd.setAvailableHours( availableCapacity );
				}

				i++;
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (Exception e) { }
			try {
				rs.close();
			} catch (Exception e) { }
		}
	}

}
