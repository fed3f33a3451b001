package com.melvario.itimpact.data;

/**
 * The DAO of T_BusinessObjective that DaoFactory hands out.
 */
public interface BusinessObjectiveDao extends TableDao<BusinessObjective, BusinessObjectiveSet>
{
}
