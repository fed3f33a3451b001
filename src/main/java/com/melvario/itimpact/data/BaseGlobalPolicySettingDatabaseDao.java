/*
 * Maps global policy settings onto their table as plain key and value rows: ResourceId is the key
 * and Value the only other column.
 */
package com.melvario.itimpact.data;

/**
 * T_GlobalPolicySetting: the global policy settings.
 */
public abstract class BaseGlobalPolicySettingDatabaseDao extends BaseTableDatabaseDao<GlobalPolicySetting, GlobalPolicySettingSet>
	implements GlobalPolicySettingDao
{
	protected BaseGlobalPolicySettingDatabaseDao()
	{
		super(GlobalPolicySetting.class, GlobalPolicySettingSet.class, "GlobalPolicySetting", new String[] {"ResourceId"},
			"Value");
	}
}
