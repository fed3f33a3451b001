package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaComputation that DaoFactory hands out.
 */
public interface LegaComputationDao extends TableDao<LegaComputation, LegaComputationSet>
{
}
