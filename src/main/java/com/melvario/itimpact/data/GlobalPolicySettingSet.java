package com.melvario.itimpact.data;

/**
 * The GlobalPolicySetting objects, held by their id.
 */
public class GlobalPolicySettingSet extends MelvarioObjectSet<GlobalPolicySetting>
{
	/**
	 * Stores the setting under the given id through the inherited add.
	 */
	public void addGlobalPolicySetting(String id, GlobalPolicySetting object)
	{
		add(id, object);
	}
}
