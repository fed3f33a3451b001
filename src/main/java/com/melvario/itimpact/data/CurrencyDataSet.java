package com.melvario.itimpact.data;

/**
 * The CurrencyData objects, held by their id.
 */
public class CurrencyDataSet extends MelvarioObjectSet<CurrencyData>
{
	/**
	 * The id is the key the set holds the currency under; it is not taken from the currency.
	 */
	public void addCurrencyData(String id, CurrencyData object)
	{
		add(id, object);
	}
}
