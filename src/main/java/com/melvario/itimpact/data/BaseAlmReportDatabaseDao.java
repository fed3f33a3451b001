/*
 * Maps AlmReport objects to their table for AlmReportDao.
 */
package com.melvario.itimpact.data;

/**
 * T_AlmReport: the ALM reports.
 */
public abstract class BaseAlmReportDatabaseDao extends BaseTableDatabaseDao<AlmReport, AlmReportSet>
	implements AlmReportDao
{
	protected BaseAlmReportDatabaseDao()
	{
		// AlmReportId is the key; ProjectId is stored as an ordinary value column.
		super(AlmReport.class, AlmReportSet.class, "AlmReport", new String[] {"AlmReportId"}, "ProjectId");
	}
}
