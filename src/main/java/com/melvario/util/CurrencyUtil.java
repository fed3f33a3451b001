/*
 * Helpers for tagging amounts with a three-letter currency code and for finding a user's or a
 * locale's currency. Wherever a lookup gives the unknown code XXX, the base currency from Money is
 * used instead.
 */
package com.melvario.util;

import com.borland.bms.common.currency.Money;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyUtil
{

    public final static String UNKNOWN_CURRENCY = "XXX";
    public final static String DEFAULT_CURRENCY = Money.getBaseCurrency().getCurrencyCode();
    public final static String DEFAULT_CURRENCY_MODE = "NATIVE";
    public final static String DUMMY_USER_ID = "000000000000";
    
    private CurrencyUtil() {
    }

    /**
     * Prefixes a numeric amount with its currency code and an underscore. For example, USD with
     * 12.5 gives USD_12.5, while XXX with 12.5 gives the base code, an underscore and 12.5. A null
     * or empty amount gives an empty string.
     */
    public static String setCurrency(String currencyCode, String currencyAmount) {
        assert currencyCode != null;
        assert currencyCode.length() > 0;
        
        if (currencyAmount == null || currencyAmount.equals("")) {
        	return "";
        }
        
        String cc = null;
        if (currencyCode.equals(UNKNOWN_CURRENCY)) {
            cc = DEFAULT_CURRENCY;
        } else {
            cc = currencyCode;
        }
        // Only amounts that start with a digit, or with a sign followed by a digit, are tagged.
        // Anything else, such as an already tagged USD_12.5, is returned unchanged.
        if (Character.isDigit(currencyAmount.charAt(0)) || 
                ((currencyAmount.charAt(0) == '-' || currencyAmount.charAt(0) == '+') &&
                    Character.isDigit(currencyAmount.charAt(1)))) {
            return cc + "_" + currencyAmount;
        } else
        {
            return currencyAmount;
        }
    }
    
    /**
     * This method returns the CurrencyCode  from a Locale Object.
     */
    public static String getCurrencyCode(Locale locale)
    {
        NumberFormat nf = DecimalFormat.getCurrencyInstance(locale);
        Currency currency = nf.getCurrency();
        String fromCurrencyCode = currency.getCurrencyCode().toUpperCase();
        if(fromCurrencyCode.equals(CurrencyUtil.UNKNOWN_CURRENCY))
        {
            fromCurrencyCode = CurrencyUtil.DEFAULT_CURRENCY;
        }
        return fromCurrencyCode;
    }

    public static String getCurrencyCode(String userId) {
        Currency currency = LocaleInfo.getCurrency(userId);
        String currencyCode = currency.getCurrencyCode();
        if (currencyCode.equals(UNKNOWN_CURRENCY)) {
            return DEFAULT_CURRENCY;
        } else {
            return currencyCode.toUpperCase();
        }
    }
    
    /**
     * A tag is removed only when the underscore sits at index 3, after a three-letter code.
     * USD_12.5 gives 12.5, while 12_5 is left unchanged.
     */
    public static String stripCurrencyCode(String taggedAmount) {
    	if (taggedAmount.indexOf("_")==3) {
            return taggedAmount.substring(4);    		
    	} else {
            return taggedAmount;
    	}
    }

}
