package com.melvario.itimpact.data;

/**
 * The rate that converts an amount of one currency into another (a row of T_CurrencyConversion).
 */
public class CurrencyConversion extends DataObject
{
	private String currencyId;
	private String toCurrencyId;
	/**
	 * The rate is text. An unset rate reads as "", and Double.parseDouble("") throws
	 * NumberFormatException.
	 */
	private String toCurrencyRate;

	public String getCurrencyId() { return currencyId == null ? "" : currencyId; }
	public void setCurrencyId(String currencyId) { this.currencyId = currencyId; }
	public String getToCurrencyId() { return toCurrencyId == null ? "" : toCurrencyId; }
	public void setToCurrencyId(String toCurrencyId) { this.toCurrencyId = toCurrencyId; }
	public String getToCurrencyRate() { return toCurrencyRate == null ? "" : toCurrencyRate; }
	public void setToCurrencyRate(String toCurrencyRate) { this.toCurrencyRate = toCurrencyRate; }
}
