package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaCustomLabel that DaoFactory hands out.
 */
public interface LegaCustomLabelDao extends TableDao<LegaCustomLabel, LegaCustomLabelSet>
{
}
