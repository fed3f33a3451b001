/*
 * Converts an amount by passing the currency and value straight to the admin manager, which is
 * looked up once when the class loads and shared by every instance.
 */
package com.melvario.itimpact.business;

import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;

import java.util.Currency;

public class TempoCurrencyConversionProviderImpl implements CurrencyConversionProvider {

    private static final ITimpactAdminManager adminManager = 
        SystemManager.getAdministrator().getITimpactAdminManager();
    
    public String getConvertedCurrency(Currency currency, String value) {
        
        String convertedAmount = adminManager.convertCurrency(currency, value);
        return convertedAmount;
        
    }
    
}
