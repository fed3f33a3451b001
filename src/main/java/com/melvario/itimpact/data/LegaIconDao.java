package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaIcon that DaoFactory hands out.
 */
public interface LegaIconDao extends TableDao<LegaIcon, LegaIconSet>
{
}
