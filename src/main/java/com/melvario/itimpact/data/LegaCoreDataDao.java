package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaCoreData that DaoFactory hands out.
 */
public interface LegaCoreDataDao extends TableDao<LegaCoreData, LegaCoreDataSet>
{
}
