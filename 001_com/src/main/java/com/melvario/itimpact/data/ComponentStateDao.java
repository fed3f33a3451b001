package com.melvario.itimpact.data;

/**
 * The DAO of T_ComponentState that DaoFactory hands out.
 */
public interface ComponentStateDao extends TableDao<ComponentState, ComponentStateSet>
{
}
