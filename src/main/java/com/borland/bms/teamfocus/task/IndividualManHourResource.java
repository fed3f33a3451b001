/*
 * Holds one user's planned, spent and remaining hours, all set in the constructor and with no
 * setters. It does not override equals or hashCode, so the HashSet in ManHourResource keeps every
 * added instance, even when two have equal values.
 */
package com.borland.bms.teamfocus.task;

import java.math.BigDecimal;

public final class IndividualManHourResource {

    private String     userId;
    private BigDecimal plannedHours;
    private BigDecimal spentHours;
    private BigDecimal remainingHours;

    public IndividualManHourResource(String userId,
                                     BigDecimal plannedHrs,
                                     BigDecimal spentHrs,
                                     BigDecimal remainingHrs) {
        this.userId = userId;
        this.plannedHours = plannedHrs;
        this.spentHours = spentHrs;
        this.remainingHours = remainingHrs;
    }

    public final BigDecimal getPlannedHours() {
        return plannedHours;
    }

    public final BigDecimal getSpentHours() {
        return spentHours;
    }

    public final BigDecimal getRemainingHours() {
        return remainingHours;
    }

    public final String getUserId() {
        return userId;
    }

}
