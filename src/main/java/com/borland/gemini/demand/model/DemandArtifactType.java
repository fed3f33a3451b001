/*
 * Fixed twelve-digit identifiers for the demand artifact types, plus a lookup that turns an
 * identifier into its display term from the Demand resource bundle.
 */
package com.borland.gemini.demand.model;

import com.melvario.util.CommonFunctions;

public class DemandArtifactType {
	
	public static final String CHANGE_REQUEST = "000000000001";
	public static final String GENERAL = "000000000002";
	public static final String PROJECT = "000000000003";
    public static final String REQUIREMENT = "000000000004";    
    public static final String TASK = "000000000005";
    public static final String TEST_CASE = "000000000006";
    
    /**
     * The key is built by appending the identifier to "demand.artifact.", so CHANGE_REQUEST
     * resolves the key demand.artifact.000000000001.
     */
    public static String getTypeName(final String typeId) {
    	return CommonFunctions.displayTermFromResourceBundle("Demand", "demand.artifact." + typeId);
    }
}
