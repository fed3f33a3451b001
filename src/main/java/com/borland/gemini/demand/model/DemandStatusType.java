/*
 * Identifier for the system-defined duplicate status, with a display-name lookup in the Demand
 * bundle.
 */
package com.borland.gemini.demand.model;

import com.melvario.util.CommonFunctions;

/**
 * System defined Status Types.
 */
public class DemandStatusType {
    /**
     * DemandNotificationManager compares a demand's status identifier against this value before it
     * adds the original demand's name to an email.
     */
    public static final String DUPLICATE = "000000000000";
    
    public static String getTypeName(final String typeId) {
    	return CommonFunctions.displayTermFromResourceBundle("Demand", "demand.artifact." + typeId);
    }
}
