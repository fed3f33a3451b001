package com.melvario.itimpact.data;

/**
 * T_TempoData: values the application keeps for itself, by attribute.
 */
public abstract class BaseTempoDataDatabaseDao extends BaseTableDatabaseDao<TempoData, TempoDataSet>
	implements TempoDataDao
{
	protected BaseTempoDataDatabaseDao()
	{
		// AttributeId is the only id and keys the Sets that find returns.
		super(TempoData.class, TempoDataSet.class, "TempoData", new String[] {"AttributeId"}, "Value");
	}
}
