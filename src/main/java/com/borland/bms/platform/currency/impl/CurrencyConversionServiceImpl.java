package com.borland.bms.platform.currency.impl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.currency.CurrencyConversion;
import com.borland.bms.platform.currency.CurrencyConversionService;
import com.borland.bms.platform.currency.exception.UnsupportedCurrencyException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

/**
 * Converts with the rates of the CurrencyConversion records. Money carries base-currency amounts
 * only, so an amount can be taken into the base currency but not handed out in another one.
 */
public class CurrencyConversionServiceImpl implements CurrencyConversionService {

    /**
     * Decimal places kept when dividing by a rate.
     */
    private static final int SCALE = 10;

    @Override
    public Money fromBaseCurrency(Money baseMoney, Currency nonBaseCurrency) {
        // A null amount passes through as null, with no currency check.
        if (baseMoney == null) {
            return null;
        }
        // Both the amount and the target must be the base currency, so this either returns its
        // argument unchanged or throws.
        checkBaseCurrency(baseMoney.getCurrency());
        if (!Money.getBaseCurrency().equals(nonBaseCurrency)) {
            throw new UnsupportedCurrencyException(nonBaseCurrency, "Only Base System Currency is supported.");
        }
        return baseMoney;
    }

    @Override
    public Money toBaseCurrency(Money nonBaseMoney) {
        // Null, base-currency, and number-less amounts come back unchanged, with no rate lookup.
        if (nonBaseMoney == null || nonBaseMoney.isBaseCurrency() || nonBaseMoney.getAmount() == null) {
            return nonBaseMoney;
        }
        BigDecimal rate = getRate(nonBaseMoney.getCurrency());
        // Ten decimals, rounded half up: 100 at rate 3 gives 33.3333333333.
        return new Money(nonBaseMoney.getAmount().divide(rate, SCALE, RoundingMode.HALF_UP));
    }

    private void checkBaseCurrency(Currency currency) {
        if (!Money.getBaseCurrency().equals(currency)) {
            throw new UnsupportedCurrencyException(currency, "Amount is not in the base currency.");
        }
    }

    /**
     * The units of the currency worth one unit of the base currency.
     */
    private BigDecimal getRate(Currency currency) {
        CurrencyConversion conversion = PlatformDAOFactory.getCurrencyConversionDao().findById(currency.getCurrencyCode());
        // A zero rate is refused here, so the division above never divides by zero.
        if (conversion == null || conversion.getRate() == null || conversion.getRate().signum() == 0) {
            throw new UnsupportedCurrencyException(currency, "No conversion rate is defined.");
        }
        return conversion.getRate();
    }
}
