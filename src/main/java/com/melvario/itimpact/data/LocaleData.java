package com.melvario.itimpact.data;

/**
 * A supported locale (a row of T_LocaleData).
 */
public class LocaleData extends DataObject
{
	private String localeId;

	/**
	 * Returns "" rather than null when no locale id was set.
	 */
	public String getLocaleId() { return localeId == null ? "" : localeId; }
	public void setLocaleId(String localeId) { this.localeId = localeId; }
}
