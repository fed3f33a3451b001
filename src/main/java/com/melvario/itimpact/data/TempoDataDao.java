package com.melvario.itimpact.data;

/**
 * The DAO of T_TempoData that DaoFactory hands out.
 */
public interface TempoDataDao extends TableDao<TempoData, TempoDataSet>
{
}
