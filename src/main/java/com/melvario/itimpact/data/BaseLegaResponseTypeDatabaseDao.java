/*
 * Maps response types onto their table as id and name pairs, keyed by LegaResponseTypeId.
 */
package com.melvario.itimpact.data;

/**
 * T_LegaResponseType: the response types.
 */
public abstract class BaseLegaResponseTypeDatabaseDao extends BaseTableDatabaseDao<LegaResponseType, LegaResponseTypeSet>
	implements LegaResponseTypeDao
{
	protected BaseLegaResponseTypeDatabaseDao()
	{
		super(LegaResponseType.class, LegaResponseTypeSet.class, "LegaResponseType", new String[] {"LegaResponseTypeId"},
			"Name");
	}
}
