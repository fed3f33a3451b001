/*
 * Defines the display view constants, each tied to a fixed string, with a lookup from that string
 * back to its constant.
 */
package com.borland.bms.ppm.coredata;

import java.util.EnumSet;

/**
 * Contains information about Display Views.
 * 
 */
public abstract class DisplayView {
    public static enum DISPLAY_VIEW {
        BUSINESS_ALIGNMENT_BALANCING_VIEW("BusinessAlignmentBalancingView"), 
        BUSINESS_ALIGNMENT_BUBBLE_SIZE_VIEW("BusinessAlignmentBubbleSizeView"),
        BUSINESS_ALIGNMENT_BUBBLE_X_VIEW("BusinessAlignmentBubbleXView"),
        BUSINESS_ALIGNMENT_BUBBLE_Y_VIEW("BusinessAlignmentBubbleYView"),
        BUSINESS_ALIGNMENT_GRAPH_BENEFIT_VIEW("BusinessAlignmentGraphBenefitView"),
        BUSINESS_ALIGNMENT_GRAPH_COST_VIEW("BusinessAlignmentGraphCostView"),
        BUSINESS_ALIGNMENT_TABLE_VIEW("BusinessAlignmentTableView"),
        BUSINESS_ALIGNMENT_TABLE_BENEFIT_VIEW("BusinessAlignmentTableBenefitView"),
        BUSINESS_ALIGNMENT_TABLE_COST_VIEW("BusinessAlignmentTableCostView"),
        EXECUTION_PROFILE_COST_TABLE_VIEW("ExecutionProfileCostTableView"),
        EXECUTION_PROFILE_TABLE_VIEW("ExecutionProfileTableView"),
        IMPACT_PROFILE_GRAPH_VIEW("ImpactProfileGraphView"),
        IMPACT_PROFILE_TABLE_VIEW("ImpactProfileTableView"),
        MY_TRACKER_VIEW("MyTrackerView"),   
        SUMMARY_TABLE_VIEW("SummaryTableView"),
        VCOL_OVERRIDE("vcol_override");

        private final String value;

        /**
         * Each constant keeps the string given in its declaration; getValue returns it and the
         * lookup below compares against it.
         */
        DISPLAY_VIEW(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Converts a string value to the matching enum.
         * 
         * @param value
         * @return the proper enumeration from the string.
         */
        public static DISPLAY_VIEW fromDisplayViewValue(String value) {
            // The range runs from the first declared constant to the last, so it covers all
            // sixteen; a constant declared after VCOL_OVERRIDE would fall outside the range and
            // never be found. Matching is exact and case-sensitive: "MyTrackerView" gives
            // MY_TRACKER_VIEW, while "mytrackerview" matches nothing.
            for (DISPLAY_VIEW d : EnumSet.range(DISPLAY_VIEW.BUSINESS_ALIGNMENT_BALANCING_VIEW, DISPLAY_VIEW.VCOL_OVERRIDE)) {
                if (d.getValue().equals(value)) {
                    return d;
                }
            }
            // Reached when nothing matches, including for a null value, since equals(null) is
            // false for every constant.
            throw new IllegalArgumentException("Invalid value for creating an DISPLAY_VIEW enumeration");
        }
    }
};
