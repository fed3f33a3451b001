package com.borland.bms.platform.currency.exception;

import java.util.Currency;

/**
 * Thrown when an amount is given in, or asked for in, a currency that the operation cannot handle.
 */
public class UnsupportedCurrencyException extends RuntimeException {

    private final Currency currency;

    public UnsupportedCurrencyException(Currency currency, String message) {
        // The refused currency is appended to the message, e.g. "No conversion rate is defined.
        // (EUR)". A null currency prints as "null".
        super(message + " (" + currency + ")");
        this.currency = currency;
    }

    /**
     * The currency that was refused.
     */
    public Currency getCurrency() {
        return currency;
    }
}
