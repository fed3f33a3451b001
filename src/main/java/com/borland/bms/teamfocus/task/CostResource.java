/*
 * Holds the planned, spent and remaining cost of a budget class on a task. Each amount is stored
 * in the inherited string value field, with a parallel double and a currency code alongside it.
 * Setters accept only Money in the system base currency, and a null Money or null amount clears
 * all three fields for that amount. Getters rebuild Money from the string field alone.
 */
package com.borland.bms.teamfocus.task;

import com.borland.bms.common.currency.MismatchedCurrencyException;
import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Represents a Budget Class
 */
public final class CostResource extends TaskResource {

    private String budgetClassId;

    /**
     * Double copies of the amounts, written together with the string values and set to null with
     * them. Nothing in this class reads them.
     */
    private Double plannedAmountBC;
    private Double spentAmountBC;
    private Double remainingAmountBC;

    /**
     * Set to the base currency code when an amount is stored. The currency getters below ignore
     * these fields and always return the base currency.
     */
    private String currencyPC;
    private String currencySC;
    private String currencyRC;

    public Currency getPlannedCurrency() {
        return Money.getBaseCurrency();
    }

    public Currency getSpentCurrency() {
        return Money.getBaseCurrency();
    }

    public Currency getRemainingCurrency() {
        return Money.getBaseCurrency();
    }

    public String getBudgetClassId() {
        // An empty stored id is returned as null.
        return StringUtil.emptyToNull(budgetClassId);
    }

    public void setBudgetClassId(String BudgetClassId) {
        this.budgetClassId = BudgetClassId;
    }

    public Money getPlannedCost() {
        // A blank plannedValue gives null. Otherwise the string is parsed back into a BigDecimal
        // for a new Money.
        return StringUtil.isBlank(plannedValue) ? null : new Money(new BigDecimal(plannedValue));
    }

    public void setPlannedCost(Money plannedCost) {
        if (plannedCost == null || plannedCost.getAmount() == null) {
            plannedValue = null;
            plannedAmountBC = null;
            currencyPC = null;
        } else {
            // The check runs before any field is written, so a Money in another currency throws
            // and leaves the previous values in place.
            checkBaseCurrency(plannedCost);
            // The string form comes from convertFromBigDecimal with 2 as its argument, and
            // getPlannedCost later parses that string rather than returning the Money given here.
            plannedValue = NumberFormatUtil.convertFromBigDecimal(plannedCost.getAmount(), 2);
            plannedAmountBC = plannedCost.getAmount().doubleValue();
            currencyPC = Money.getBaseCurrency().getCurrencyCode();
        }
    }

    public Money getSpentCost() {
        return StringUtil.isBlank(spentValue) ? null : new Money(new BigDecimal(spentValue));
    }

    public void setSpentCost(Money spentCost) {
        if (spentCost == null || spentCost.getAmount() == null) {
            spentValue = null;
            spentAmountBC = null;
            currencySC = null;
        } else {
            checkBaseCurrency(spentCost);
            spentValue = NumberFormatUtil.convertFromBigDecimal(spentCost.getAmount(), 2);
            spentAmountBC = spentCost.getAmount().doubleValue();
            currencySC = Money.getBaseCurrency().getCurrencyCode();
        }
    }

    public Money getRemainingCost() {
        return StringUtil.isBlank(remainingValue) ? null : new Money(new BigDecimal(remainingValue));
    }

    public void setRemainingCost(Money remainingCost) {
        if (remainingCost == null || remainingCost.getAmount() == null) {
            remainingValue = null;
            remainingAmountBC = null;
            currencyRC = null;
        } else {
            checkBaseCurrency(remainingCost);

            remainingValue = NumberFormatUtil.convertFromBigDecimal(remainingCost.getAmount(), 2);
            remainingAmountBC = remainingCost.getAmount().doubleValue();
            currencyRC = Money.getBaseCurrency().getCurrencyCode();
        }
    }

    public void accept(TaskVisitor visitor) {
        // Double dispatch: the visitor's overload for CostResource handles this object.
        visitor.visit(this);
    }

    /**
     * Compares by ISO currency code.
     */
    private void checkBaseCurrency(Money cost) throws MismatchedCurrencyException {
        // Compares ISO codes, so two Currency objects with the same code pass.
        if (!Money.getBaseCurrency().getCurrencyCode().equals(cost.getCurrency().getCurrencyCode())) {
            throw new MismatchedCurrencyException("Expected Money with System base currency.");
        }
    }

}
