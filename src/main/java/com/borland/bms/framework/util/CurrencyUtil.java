package com.borland.bms.framework.util;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.NumberFormatUtil;
import com.melvario.util.LocaleInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyUtil {

    public static final String UNKNOWN_CURRENCY = "XXX";

    /**
     * Evaluated once at class load from Money's base currency.
     */
    public static final String DEFAULT_CURRENCY = Money.getBaseCurrency().getCurrencyCode();

    public static final String DEFAULT_CURRENCY_MODE = "NATIVE";

    /**
     * Twelve-digit id in the same shape as the type codes used by the export formatter.
     */
    public static final String DUMMY_USER_ID = "000000000000";

    // prevent instantiation
    private CurrencyUtil() {
    }

    /**
     * Concatenates currency code and currency amount
     * Format is currency code + currency separator + currency amount.
     * Amounts that do not start with a number are returned unchanged.
     *
     * @param currencyCode
     * @param currencyAmount
     */
    public static String setCurrency(String currencyCode, String currencyAmount) {

        assert (currencyCode != null);
        assert (currencyCode.length() > 0);

        if ((currencyAmount == null) || (currencyAmount.equals(""))) {
            return "";
        }
        // The unknown-currency code "XXX" is replaced by the default currency before tagging.
        String cc = (currencyCode.equals(UNKNOWN_CURRENCY)) ? DEFAULT_CURRENCY : currencyCode;
        // Tags only amounts that start with a digit, or a sign followed by a digit, e.g. ("EUR",
        // "-5") gives "EUR_-5"; a single-character "-" or "+" throws
        // StringIndexOutOfBoundsException.
        if (Character.isDigit(currencyAmount.charAt(0))
            || (((currencyAmount.charAt(0)) == '-') || (currencyAmount.charAt(0)) == '+')
            && Character.isDigit(currencyAmount.charAt(1))) {
            currencyAmount = cc + "_" + currencyAmount;
        }
        return currencyAmount;
    }

    public static String getNullSafeAmountString(Money money) {
        if (money != null && money.getAmount() != null) {
            return NumberFormatUtil.convertFromBigDecimal(money.getAmount());
        } else {
            return "";
        }
    }

    public static String getCurrencyCode(Locale locale) {
        NumberFormat nf = DecimalFormat.getCurrencyInstance(locale);
        Currency currency = nf.getCurrency();
        String fromCurrencyCode = currency.getCurrencyCode().toUpperCase();

        // The locale is marked with an 'unknown' value, we must handle that.
        return (fromCurrencyCode.equals(UNKNOWN_CURRENCY)) ? DEFAULT_CURRENCY : fromCurrencyCode;
    }

    public static String getCurrencyCode(String userId) {
        Currency currency = LocaleInfo.getCurrency(userId);
        String currencyCode = currency.getCurrencyCode();
        // Unlike the locale overload, the default currency is returned without upper-casing.
        return (currencyCode.equals(UNKNOWN_CURRENCY)) ? DEFAULT_CURRENCY : currencyCode.toUpperCase();
    }

    /**
     * Strips currency code and separator from the currency amount string.
     *
     * @param taggedAmount
     */
    public static String stripCurrencyCode(String taggedAmount) {

        int ccPos = taggedAmount.indexOf("_");
        // Only a separator at index 3 counts as a three-letter code prefix, e.g. "USD_12.50" gives
        // "12.50"; anything else is returned unchanged.
        if (ccPos == 3) {
            // The amount starts at position '4'.
            // The currency code itself is not validated.
            return taggedAmount.substring(4);
        }

        return taggedAmount;
    }

}
