package com.melvario.itimpact.data;

/**
 * The CurrencyConversion objects, held by their id.
 */
public class CurrencyConversionSet extends MelvarioObjectSet<CurrencyConversion>
{
	/**
	 * The id is the key the set holds the conversion under; it is not taken from the conversion.
	 */
	public void addCurrencyConversion(String id, CurrencyConversion object)
	{
		add(id, object);
	}
}
