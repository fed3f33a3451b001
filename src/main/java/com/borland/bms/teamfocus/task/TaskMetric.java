package com.borland.bms.teamfocus.task;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.platform.currency.exception.UnsupportedCurrencyException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Date;

/**
 * Cost, effort, progress and date metrics of a task
 */
public class TaskMetric implements Serializable
{

    //
    // MEMBERS
    //

    private Task.PrimaryKey primaryKey = new Task.PrimaryKey();

    //planned cost of the task
    private String plannedCost;

    //spent cost of the task
    private String spentCost;

    //remaining cost of the task
    private String remainingCost;

    //planned man hours to be spent on the task
    private String plannedManHours;

    //spent man hours on the task
    private String spentManHours;

    //remaining man hours to be spent on the task
    private String remainingManHours;

    //planned labor cost of the task
    private String plannedLaborCost;

    //spent labor cost of the task
    private String spentLaborCost;

    //remaining labor cost of the task
    private String remainingLaborCost;

    //completed percentage of the task
    private String percentage;

    //task properties
    private String properties;

    //task start date
    private String taskStartDate;

    //task target date
    private String taskTargetDate;

    public TaskMetric()
    {
        super();
    }

    /**
     * Set the primary key of the TaskMetric
     *
     * @param primaryKey the primary key
     */

    public final void setPrimaryKey(
            Task.PrimaryKey primaryKey)
    {
        if (primaryKey == null)
            throw new IllegalArgumentException("TaskMetric Primary key cannot be null");
        this.primaryKey = primaryKey;
    }

    /**
     * Get the primary key of the TaskMetric
     *
     * @return the primary key
     */

    public final Task.PrimaryKey getPrimaryKey()
    {
        return primaryKey;
    }

    /**
     * Costs are kept as plain number strings; a null or empty string reads back as null rather
     * than as a zero amount.
     */
    public Money getPlannedCost()
    {
        final BigDecimal amt = convertToBigDecimal(plannedCost);
        return amt == null ? null : new Money(amt);
    }

    public void setPlannedCost(Money plannedCost)
    {
        if (plannedCost == null)
            this.plannedCost = null;
        else
        {
            // Only base-currency amounts are stored, because the string keeps no currency code;
            // any other currency throws UnsupportedCurrencyException and leaves the old value in
            // place.
            checkBaseCurrency(plannedCost);
            this.plannedCost = convertFromBigDecimal(plannedCost.getAmount());
        }
    }

    public Money getSpentCost()
    {
        final BigDecimal amt = convertToBigDecimal(spentCost);
        return amt == null ? null : new Money(amt);
    }

    public void setSpentCost(Money spentCost)
    {
        if (spentCost == null)
            this.spentCost = null;
        else
        {
            checkBaseCurrency(spentCost);
            this.spentCost = convertFromBigDecimal(spentCost.getAmount());
        }
    }

    /**
     * Unlike the other costs, the remaining cost is read and written as a bare BigDecimal, so no
     * base-currency check is applied to it.
     */
    public BigDecimal getRemainingCost()
    {
        return convertToBigDecimal(remainingCost);
    }

    public void setRemainingCost(BigDecimal remainingCost)
    {
        this.remainingCost = convertFromBigDecimal(remainingCost);
    }

    public BigDecimal getPlannedManHours()
    {
        return convertToBigDecimal(plannedManHours);
    }

    /**
     * Returns an empty string, not null, when no planned hours are set, so it can be shown
     * directly.
     */
    public String formattedPlannedManHours()
    {
        return formatHours(getPlannedManHours());
    }

    /**
     * Rounds the hours to DECIMAL32 precision
     *
     * @param hr the hours, may be null
     * @return the rounded hours, or an empty string if hr is null
     */
    private String formatHours(BigDecimal hr)
    {
        // DECIMAL32 keeps 7 significant digits, so 1234.56789 is shown as 1234.568.
        return hr == null ? "" : hr.round(MathContext.DECIMAL32).toString();
    }

    public void setPlannedManHours(BigDecimal plannedManHours)
    {
        this.plannedManHours = convertFromBigDecimal(plannedManHours);
    }

    public BigDecimal getSpentManHours()
    {
        return convertToBigDecimal(spentManHours);
    }

    public String formattedSpentManHours()
    {
        return formatHours(getSpentManHours());
    }

    public void setSpentManHours(BigDecimal spentManHours)
    {
        this.spentManHours = convertFromBigDecimal(spentManHours);
    }

    public BigDecimal getRemainingManHours()
    {
        return convertToBigDecimal(remainingManHours);
    }

    public String formattedRemainingManHours()
    {
        return formatHours(getRemainingManHours());
    }

    public void setRemainingManHours(BigDecimal remainingManHours)
    {
        this.remainingManHours = convertFromBigDecimal(remainingManHours);
    }

    public Money getPlannedLaborCost()
    {
        final BigDecimal amt = convertToBigDecimal(plannedLaborCost);
        return amt == null ? null : new Money(amt);
    }

    public void setPlannedLaborCost(Money plannedLaborCost)
    {
        if (plannedLaborCost == null)
            this.plannedLaborCost = null;
        else
        {
            checkBaseCurrency(plannedLaborCost);
            this.plannedLaborCost = convertFromBigDecimal(plannedLaborCost.getAmount());
        }
    }

    public Money getSpentLaborCost()
    {
        final BigDecimal amt =  convertToBigDecimal(spentLaborCost);
        return amt == null ? null : new Money(amt);
    }

    public void setSpentLaborCost(Money spentLaborCost)
    {
        if (spentLaborCost == null)
            this.spentLaborCost = null;
        else
        {
            checkBaseCurrency(spentLaborCost);
            this.spentLaborCost = convertFromBigDecimal(spentLaborCost.getAmount());
        }
    }

    public Money getRemainingLaborCost()
    {
        final BigDecimal amt = convertToBigDecimal(remainingLaborCost);
        return amt == null ? null : new Money(amt);
    }

    public void setRemainingLaborCost(Money remainingLaborCost)
    {
        if (remainingLaborCost == null)
            this.remainingLaborCost = null;
        else
        {
            checkBaseCurrency(remainingLaborCost);
            this.remainingLaborCost = convertFromBigDecimal(remainingLaborCost.getAmount());
        }
    }

    public BigDecimal getPercentage()
    {
        return convertToBigDecimal(percentage);
    }

    public void setPercentage(BigDecimal percentage)
    {
        this.percentage = convertFromBigDecimal(percentage);
    }

    /**
     *
     * @return the properties, or null if they are empty
     */
    public String getProperties()
    {
        // An empty string and null both read as null, so callers see only one form of "no
        // properties".
        if (properties == null || properties.length() == 0)
            return null;
        else
            return properties;
    }

    /**
     *
     * @param properties the properties to set
     */
    public void setProperties(String properties)
    {
        this.properties = properties;
    }

    /**
     * Equality rests only on the primary key, so two metrics for the same task are equal whatever
     * their numbers say.
     */
    @Override
    public boolean equals(
            Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof TaskMetric))
            return false;
        if (this == obj)
            return true;

        TaskMetric m = (TaskMetric) obj;

        // compare by primary key only
        if ((getPrimaryKey() != null) && !getPrimaryKey().equals(m.getPrimaryKey()))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Stays consistent with equals by hashing only the primary key.
        int result = 17;

        if (getPrimaryKey() != null)
        {
            result = 37 * result + getPrimaryKey().hashCode();
        }
        else
        {
            // The identity hash here is discarded, so a null key always hashes to 17.
            super.hashCode();
        }

        return result;
    }

    /**
     * Compares 2 objects for equality
     *
     * @param o1 first one
     * @param o2 second one
     * @return true if o1 equals o2
     */

    protected boolean equals(
            Object o1,
            Object o2)
    {
        if (o1 == null)
        {
            if (o2 != null)
                return false;
            return true;
        }
        else if (o2 == null)
            return false;
        else
            return o1.equals(o2);
    }

    /**
     * Converts a string representation of number to BigDecimal.
     * If the value is null or zero-length string it returns null.
     *
     * @param numberStr the string representation of number
     * @return the BigDecimal instance given by the representation
     */

    private final BigDecimal convertToBigDecimal(
            String numberStr)
    {
        // A non-numeric stored string makes this throw NumberFormatException, not return null.
        if (numberStr == null || numberStr.length() == 0)
            return null;
        return new BigDecimal(numberStr);
    }

    /**
     * Converts a BigDecimal number to the string representation.
     * If the number is null it returns a null.
     *
     * @param number the big decimal number
     * @return the string representation
     */

    private final String convertFromBigDecimal(
            BigDecimal number)
    {
        if (number == null)
            return null;
        // The value goes through double before formatting, so digits beyond double precision can
        // be lost between set and get.
        return NumberFormatUtil.decimalNumber(number.doubleValue(), false);
    }

    /**
     * Converts a string representation of date to Date.
     * If the value is null or zero-length string it returns null.
     *
     * @param dateStr the string representation of date
     * @return the Date instance given by the representation
     */

    private final Date convertToDate(
            String dateStr)
    {
        if (dateStr == null || dateStr.length() == 0)
            return null;
        return DateFormatUtil.parseDate(dateStr);
    }

    /**
     * Converts a Date to the string representation.
     * If the date is null it returns a null.
     *
     * @param date the date
     * @return the string representation
     */

    private final String convertFromDate(
            Date date)
    {
        return date == null ? null : DateFormatUtil.dateToString(date);
    }

    /**
     * Check if money instance is normalized to the base currency
     *
     * @param money instance to be checked
     */

    private final void checkBaseCurrency(Money money)
    {
        // A null Money passes this check; the setters handle null before they get here.
        if ((money != null) && !money.isBaseCurrency())
            throw new UnsupportedCurrencyException(money.getCurrency(), "Only Base System Currency is supported");
    }

    public Date getTaskStartDate()
    {
        // The date is stored as text and parsed again on each read, so every get returns a new
        // Date object.
        return convertToDate(taskStartDate);
    }

    public void setTaskStartDate(Date taskStartDate)
    {
        this.taskStartDate = convertFromDate(taskStartDate);
    }

    public Date getTaskTargetDate()
    {
        return convertToDate(taskTargetDate);
    }

    public void setTaskTargetDate(Date taskTargetDate)
    {
        this.taskTargetDate = convertFromDate(taskTargetDate);
    }

}
