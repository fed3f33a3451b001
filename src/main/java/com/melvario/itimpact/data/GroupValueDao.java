package com.melvario.itimpact.data;

/**
 * The DAO of T_GroupValue that DaoFactory hands out.
 */
public interface GroupValueDao extends TableDao<GroupValue, GroupValueSet>, GroupValueDbDao
{
}
