package com.melvario.itimpact.business;

import java.util.Currency;

public interface CurrencyConversionProvider {

    // converts the given value into the
    // currency passed to this method.
    public String getConvertedCurrency(Currency conversionCurrency, String value);
    
}
