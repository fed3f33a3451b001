package com.melvario.itimpact.data;

/**
 * The TempoConfig objects, held by their id.
 */
public class TempoConfigSet extends MelvarioObjectSet<TempoConfig>
{
	/**
	 * Keeps the entry under the caller's id, which need not match any field.
	 */
	public void addTempoConfig(String id, TempoConfig object)
	{
		add(id, object);
	}
}
