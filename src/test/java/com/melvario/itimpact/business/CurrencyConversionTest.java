/*
 * Stores three rates once before the tests and removes them all after. The tests read the
 * provider's results, which come back as strings, through Double.parseDouble.
 */
package com.melvario.itimpact.business;

import static org.junit.Assert.assertEquals;

import com.borland.gemini.init.ServerTestSupport;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.CurrencyConversion;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Conversion of tagged amounts ("XAG_10") with the rates the administrator stores, through the
 * provider of the started system. The precious metal codes keep clear of other tests' rates.
 */
public class CurrencyConversionTest {

    private static final List<CurrencyConversion> rates = new ArrayList<CurrencyConversion>();

    @BeforeClass
    public static void storeRates() throws Exception {
        ServerTestSupport.start();
        rate("XAG", "XPT", "0.5");
        rate("XPD", "USD", "2");
        rate("USD", "XAU", "0.25");
    }

    private static void rate(String from, String to, String value) {
        CurrencyConversion conversion = new CurrencyConversion();
        conversion.setCurrencyId(from);
        conversion.setToCurrencyId(to);
        conversion.setToCurrencyRate(value);
        admin().setCurrencyConversion(conversion);
        rates.add(conversion);
    }

    @AfterClass
    public static void removeRates() {
        for (CurrencyConversion conversion : rates) {
            admin().removeCurrencyConversion(conversion);
        }
    }

    private static ITimpactAdminManager admin() {
        return SystemManager.getAdministrator().getITimpactAdminManager();
    }

    private static double convert(String taggedAmount, String to) {
        // Currency.getInstance throws for codes it does not know, so the target must be a valid
        // ISO code.
        return Double.parseDouble(SystemManager.getCurrencyConversionProvider().getConvertedCurrency(Currency.getInstance(to), taggedAmount));
    }

    @Test
    public void storedRatesConvertBothWaysAndThroughTheBaseCurrency() {
        // XAG to XPT gives 10 × 0.5 = 5, and the reverse gives 5 / 0.5 = 10. XPD goes through USD:
        // 2 × 2 = 4 USD, then 4 × 0.25 = 1 XAU. The same currency is returned unchanged.
        assertEquals(5.0, convert("XAG_10", "XPT"), 1e-9);
        assertEquals(10.0, convert("XPT_5", "XAG"), 1e-9);
        assertEquals(1.0, convert("XPD_2", "XAU"), 1e-9);
        assertEquals(7.5, convert("XAU_7.5", "XAU"), 1e-9);
    }

    @Test
    public void amountsWithoutTagOrRateStayAsTheyAre() {
        CurrencyConversionProvider provider = SystemManager.getCurrencyConversionProvider();
        // An untagged amount is returned as it is. No stored rate leads from XAU to XPT, so
        // "XAU_3" comes back as 3.
        assertEquals("12.5", provider.getConvertedCurrency(Currency.getInstance("XPT"), "12.5"));
        assertEquals("3", provider.getConvertedCurrency(Currency.getInstance("XPT"), "XAU_3"));
    }
}
