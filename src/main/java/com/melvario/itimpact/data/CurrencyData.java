package com.melvario.itimpact.data;

/**
 * A supported currency (a row of T_CurrencyData), by its ISO code.
 */
public class CurrencyData extends DataObject
{
	private String currencyId;

	/**
	 * An unset code reads as "" rather than null.
	 */
	public String getCurrencyId() { return currencyId == null ? "" : currencyId; }
	public void setCurrencyId(String currencyId) { this.currencyId = currencyId; }
}
