package com.melvario.itimpact.data;

/**
 * The DAO of T_AlmReport that DaoFactory hands out.
 */
public interface AlmReportDao extends TableDao<AlmReport, AlmReportSet>
{
}
