/*
 * Identifier for the duplicate relationship type, with a display-name lookup.
 */
package com.borland.gemini.demand.model;

import com.melvario.util.CommonFunctions;

public class DemandRelationshipType {
	
	public static final String DUPLICATE = "000000000001";
	
	/**
	 * This uses the "demand.artifact." key prefix, so 000000000001 resolves to the same key as
	 * DemandArtifactType.CHANGE_REQUEST.
	 */
	public static String getTypeName(final String typeId) {
    	return CommonFunctions.displayTermFromResourceBundle("Demand", "demand.artifact." + typeId);
    }
}
