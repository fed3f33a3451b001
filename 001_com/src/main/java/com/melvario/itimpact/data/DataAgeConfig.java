package com.melvario.itimpact.data;

/**
 * The data age settings (group "DataAge" of the configuration): the same thing as the platform's
 * DataAgeConfig, under the name that the older layer uses.
 */
public class DataAgeConfig extends com.borland.bms.platform.settings.DataAgeConfig
{
	/** A new config with the same labels, values and status list. */
	public DataAgeConfig copyStringAttrs()
	{
		return DataObject.copyStrings(this);
	}
}
