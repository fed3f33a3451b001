package com.borland.bms.platform.currency;

import com.borland.bms.common.currency.Money;

import java.util.Currency;

/**
 * Converts amounts between the system base currency and other currencies, at the rates held as
 * CurrencyConversion records.
 */
public interface CurrencyConversionService {

    /**
     * @throws com.borland.bms.platform.currency.exception.UnsupportedCurrencyException when the
     *         amount cannot be given in that currency
     */
    Money fromBaseCurrency(Money baseMoney, Currency nonBaseCurrency);

    /**
     * @throws com.borland.bms.platform.currency.exception.UnsupportedCurrencyException when no
     *         rate is held for the currency of the amount
     */
    Money toBaseCurrency(Money nonBaseMoney);
}
