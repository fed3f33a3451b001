package com.borland.bms.framework.util;

/**
 * Holds a currency code and an amount parsed from a money string.
 */
public class LocalMoney {

	public static final int MAX_CURRENCY_SCALE = 20;
	public static final int DEFAULT_CURRENCY_SCALE = 2;
	public static final int DEFAULT_CURRENCY_ROUNDING = 5;
	private String currencyCode;
	private String amount;
	/**
	 * Instances of LocalMoney are not to be constructed using 'new'.
	 *
	 * They are returned via a call to the static parse method.
	 */
	private LocalMoney() {}


	/**
	 * Parses a string in the format <currency code><currency separator><amount>.
	 * If no <currency code><currency separator> then the BMS base currency will be assumed.
	 *
	 * @param moneyField
	 */
	public static LocalMoney parse(String moneyField) {
		LocalMoney lm = new LocalMoney();

		// A null moneyField throws NullPointerException; an empty one means zero in the default
		// currency.
		if (moneyField.length() == 0) {
			//The money field is empty.
			lm.currencyCode = CurrencyUtil.DEFAULT_CURRENCY;
			lm.amount = "0.0";
		} else if (Character.isDigit(moneyField.charAt(0)) || moneyField.startsWith("-")) {
			// This is just the amount, use the default currency
			lm.currencyCode = CurrencyUtil.DEFAULT_CURRENCY;
			lm.amount = moneyField;
		} else if (moneyField.startsWith("_")) {
			//Default-Prefixed money
			lm.currencyCode = CurrencyUtil.DEFAULT_CURRENCY;
			lm.amount = moneyField.substring(1);
		} else {
			//Explicitly-Prefixed money
			//In this case the currency code is taken from the first three characters.

			lm.currencyCode = moneyField.substring(0,3).toUpperCase();
			lm.amount = moneyField.substring(4);
		}

		//Handles the edge case where the string
		//is of the form "USD_".
		if(lm.amount.length() == 0){
			lm.amount = "0.0";
		}

		return lm;
	}
	/**
	 *
	 * @return the String value of the CurrencyCode field.
	 */
	public String getCurrencyCode(){
		return currencyCode;
	}
	/**
	 *
	 * @return the String value of the Amount field.
	 */
	public String getAmount(){
		return amount;
	}
}
