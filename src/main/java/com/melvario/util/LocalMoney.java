/*
 * Immutable pair of a currency code and amount text, created only through parse from a CODE_AMOUNT
 * string. Parts that cannot be read fall back to the base currency and 0.0.
 */
package com.melvario.util;

import java.util.StringTokenizer;

public class LocalMoney
{
    public static final int MAX_CURRENCY_SCALE = 20;
    public static final int DEFAULT_CURRENCY_SCALE = 2;
    public static final int DEFAULT_CURRENCY_ROUNDING = 5;      // BigDecimal.ROUND_HALF_DOWN
    
    private String currencyCode;
    private String amount;

    private LocalMoney(String currencyCode, String amount)
    {
        this.currencyCode = currencyCode;
        this.amount = amount;
    }
    
    public static LocalMoney parse(String moneyField)
    {
        StringTokenizer tokens = new StringTokenizer(moneyField, "_");
        String currency = parseCurrency(tokens);
        String amount = parseAmount(tokens);
        return new LocalMoney(currency, amount);
    }

    private static String parseCurrency(StringTokenizer tokens)
    {
        String currency;
        // A currency is read only when exactly two tokens exist. So 12.5 alone gives the default
        // currency with amount 12.5, and a literal null code also falls back to the default.
        if (tokens.hasMoreTokens() && (tokens.countTokens() == 2))
        {
            currency = tokens.nextToken();
            if (!currency.equals("null"))    
            {
                return currency;
            }
        }
        return CurrencyUtil.DEFAULT_CURRENCY;        
    }

    private static String parseAmount(StringTokenizer tokens)
    {
        String amount;
        if (tokens.hasMoreTokens())
        {
            amount = tokens.nextToken();
            // A non-numeric amount, or no amount at all, becomes 0.0. With three or more tokens,
            // the first token is read as the amount.
            if (CommonFunctions.isNumber(amount))
            {
                return amount;
            }
        }
        return "0.0";        
    }
    
    public String getCurrencyCode()
    {
        return currencyCode;
    }
    
    public String getAmount()
    {
        return amount;
    }

}
