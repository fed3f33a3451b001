package com.melvario.itimpact.data;

/**
 * The DAO of T_ColumnSelection that DaoFactory hands out.
 */
public interface ColumnSelectionDao extends TableDao<ColumnSelection, ColumnSelectionSet>
{
}
