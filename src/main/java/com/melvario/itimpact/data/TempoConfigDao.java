package com.melvario.itimpact.data;

/**
 * The DAO of T_TempoConfig that DaoFactory hands out.
 */
public interface TempoConfigDao extends TableDao<TempoConfig, TempoConfigSet>
{
}
