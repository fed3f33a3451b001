package com.melvario.itimpact.data;

import com.borland.bms.teamfocus.task.ComponentState;

/**
 * The DAO of T_ComponentState that DaoFactory hands out.
 */
public interface ComponentStateDao extends TableDao<ComponentState, ComponentStateSet>
{
}
