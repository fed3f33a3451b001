package com.melvario.itimpact.data;

/**
 * T_TempoConfig: the configuration values, by group and name.
 */
public abstract class BaseTempoConfigDatabaseDao extends BaseTableDatabaseDao<TempoConfig, TempoConfigSet>
	implements TempoConfigDao
{
	protected BaseTempoConfigDatabaseDao()
	{
		// The ids go in the order Group, then Name; find keys its Set by Name alone.
		super(TempoConfig.class, TempoConfigSet.class, "TempoConfig", new String[] {"Group", "Name"},
			"Value");
	}
}
