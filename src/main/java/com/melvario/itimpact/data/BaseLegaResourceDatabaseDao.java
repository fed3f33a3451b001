/*
 * Maps system resources onto their table as key and value rows, keyed by LegaResourceId with one
 * Value column.
 */
package com.melvario.itimpact.data;

/**
 * T_LegaResource: the system resources (settings).
 */
public abstract class BaseLegaResourceDatabaseDao extends BaseTableDatabaseDao<LegaResource, LegaResourceSet>
	implements LegaResourceDao
{
	protected BaseLegaResourceDatabaseDao()
	{
		super(LegaResource.class, LegaResourceSet.class, "LegaResource", new String[] {"LegaResourceId"},
			"Value");
	}
}
