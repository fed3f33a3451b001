package com.borland.bms.common.currency;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

import com.borland.bms.common.config.LegatoConfig;

/**
 * An amount of money in a currency; by default in the system base currency (the base.currency
 * setting).
 */
public class Money {

	/**
	 * Read once, when Money is first used. An unknown ISO code makes Currency.getInstance throw
	 * while the class initializes, and then every use of Money fails.
	 */
	private static final Currency baseCurrency = Currency.getInstance(LegatoConfig.getBaseCurrency());

	private final BigDecimal amount;

	private final Currency currency;

	public Money(BigDecimal amount) {
		this(baseCurrency, amount);
	}

	/**
	 * Neither argument is checked. isZero, equals and toString accept a null amount, but
	 * getRoundedAmount and add need one.
	 */
	public Money(Currency currency, BigDecimal amount) {
		this.currency = currency;
		this.amount = amount;
	}

	public static Currency getBaseCurrency() {
		return baseCurrency;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public Currency getCurrency() {
		return currency;
	}

	/**
	 * The amount rounded half up to the decimals of the currency (2 for USD).
	 */
	public BigDecimal getRoundedAmount() {
		// Half up, so 1.005 USD gives 1.01. A currency with no decimals, such as JPY, gives whole
		// units.
		return amount.setScale(currency.getDefaultFractionDigits(), RoundingMode.HALF_UP);
	}

	/**
	 * The sum of this and the other amount, which must be in the same currency.
	 */
	public Money add(Money other) {
		if (!currency.equals(other.currency)) {
			throw new MismatchedCurrencyException("Cannot add " + other.currency + " to " + currency);
		}
		return new Money(currency, amount.add(other.amount));
	}

	/**
	 * True when the amount is zero (0.00 included) or missing.
	 */
	public boolean isZero() {
		return amount == null || amount.signum() == 0;
	}

	public boolean isBaseCurrency() {
		return baseCurrency.equals(currency);
	}

	/**
	 * Equal when the currencies are the same and the amounts are numerically equal, so 1.5 and
	 * 1.50 are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Money)) {
			return false;
		}
		Money other = (Money) obj;
		if (!currency.equals(other.currency)) {
			return false;
		}
		return amount == null ? other.amount == null
				: other.amount != null && amount.compareTo(other.amount) == 0;
	}

	@Override
	public int hashCode() {
		// Trailing zeros are stripped so that 1.5 and 1.50, which equals treats as equal, also get
		// the same hash.
		return currency.hashCode() * 31 + (amount == null ? 0 : amount.stripTrailingZeros().hashCode());
	}

	/**
	 * The plain text of the amount, e.g. "1200.50".
	 */
	@Override
	public String toString() {
		return amount == null ? "" : amount.toPlainString();
	}
}
