package com.melvario.itimpact.data;

/**
 * The DAO of T_TempoReport that DaoFactory hands out.
 */
public interface TempoReportDao extends TableDao<TempoReport, TempoReportSet>
{
}
