package com.melvario.itimpact.data;

/**
 * The LocaleData objects, held by their id.
 */
public class LocaleDataSet extends MelvarioObjectSet<LocaleData>
{
	/**
	 * Puts the locale under id; a later add with the same id replaces it.
	 */
	public void addLocaleData(String id, LocaleData object)
	{
		add(id, object);
	}
}
