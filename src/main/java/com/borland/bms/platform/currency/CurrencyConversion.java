package com.borland.bms.platform.currency;

import java.math.BigDecimal;

/**
 * The exchange rate of one currency against the system base currency, identified by the ISO 4217
 * code of that currency: one unit of the base currency is worth rate units of it.
 */
public class CurrencyConversion {

    private String currencyCode;
    /**
     * Units of this currency per base unit. The service divides by it, so 100 at rate 0.8 gives
     * 125 in base currency.
     */
    private BigDecimal rate;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }
}
