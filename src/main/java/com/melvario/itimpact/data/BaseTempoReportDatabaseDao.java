package com.melvario.itimpact.data;

/**
 * T_TempoReport: the reports each user saved, and the global ones (user id "000000000000").
 */
public abstract class BaseTempoReportDatabaseDao extends BaseTableDatabaseDao<TempoReport, TempoReportSet>
	implements TempoReportDao, TempoReportDbDao
{
	protected BaseTempoReportDatabaseDao()
	{
		// The ids go in the order UserId, then ReportId; find keys its Set by ReportId.
		super(TempoReport.class, TempoReportSet.class, "TempoReport", new String[] {"UserId", "ReportId"},
			"Name", "MainViewId", "ViewId", "Global");
	}
}
