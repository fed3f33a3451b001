/*
 * Maps custom labels onto their table as rows holding OrderId, the key, and a single Label column.
 */
package com.melvario.itimpact.data;

/**
 * T_LegaCustomLabel: the custom labels.
 */
public abstract class BaseLegaCustomLabelDatabaseDao extends BaseTableDatabaseDao<LegaCustomLabel, LegaCustomLabelSet>
	implements LegaCustomLabelDao
{
	protected BaseLegaCustomLabelDatabaseDao()
	{
		super(LegaCustomLabel.class, LegaCustomLabelSet.class, "LegaCustomLabel", new String[] {"OrderId"},
			"Label");
	}
}
