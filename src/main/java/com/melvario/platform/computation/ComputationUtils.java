/*
 * Turns a stored computation type id into a display name. The id is matched by exact string
 * equality against the fixed twelve-digit constants, and the matching branch returns the term that
 * CommonFunctions looks up under a "computationutils." key in the "TempoCore" bundle. The class
 * keeps no state, so the constants and the one static method are all it offers.
 */
package com.melvario.platform.computation;

import com.melvario.util.CommonFunctions;

/**
 * This utility class does not have any attributes.  It contains functions that return computation types
 * to be more readable.
 */
public class ComputationUtils
{
    // computation types in the system
    public static final String _ADD                    = "000000000001";
    /**
     * Ids must match in full, zero padding included: "000000000002" maps to the average term,
     * while "2" matches no constant and gets the unknown term.
     */
    public static final String _AVERAGE                = "000000000002";
    public static final String _SUBTRACT               = "000000000003";
    public static final String _MULTIPLY               = "000000000004";
    public static final String _RATIO                  = "000000000005";
    public static final String _PRESENT_VALUE          = "000000000006";
    public static final String _NUMERIC_CONSTANT       = "000000000007";
    public static final String _ADD_INCLUDES_PARENTS   = "000000000008";

    /**
     * Converts stored computation id to displayable terms.
     * @param  computationTypeId stored id form of computation type
     * @return computation type
     */
    public static String getComputationTypeName(String computationTypeId)
    {
        // Set value based on parameter
        if (computationTypeId.equals(_ADD))
        {
            // Calling equals on the argument means a null id throws NullPointerException before
            // any lookup is made.
            return CommonFunctions.displayTermFromResourceBundle( "TempoCore", "computationutils.sum" );
        }
        // The ids are all distinct, so checking this one before average changes no result; every
        // branch returns, so the plain if and the else if chains behave alike.
        if (computationTypeId.equals(_ADD_INCLUDES_PARENTS))
        {
            return CommonFunctions.displayTermFromResourceBundle( "TempoCore", "computationutils.sumincludesparents" );
        }
        if (computationTypeId.equals(_AVERAGE))
        {
            return CommonFunctions.displayTermFromResourceBundle( "TempoCore", "computationutils.average" );
        }
        else if (computationTypeId.equals(_SUBTRACT))
        {
            return CommonFunctions.displayTermFromResourceBundle( "TempoCore", "computationutils.subtract" );
        }
        else if (computationTypeId.equals(_MULTIPLY))
        {
            return CommonFunctions.displayTermFromResourceBundle( "TempoCore", "computationutils.multiply" );
        }
        else if (computationTypeId.equals(_RATIO))
        {
            return CommonFunctions.displayTermFromResourceBundle( "TempoCore", "computationutils.ratio" );
        }
        else if (computationTypeId.equals(_PRESENT_VALUE))
        {
            return CommonFunctions.displayTermFromResourceBundle( "TempoCore", "computationutils.presentvalue" );
        }
        else if (computationTypeId.equals(_NUMERIC_CONSTANT))
        {
            return CommonFunctions.displayTermFromResourceBundle( "TempoCore", "computationutils.numericconstant" );
        }
        else
        {
            // Any id that matches none of the eight constants lands here.
            return CommonFunctions.displayTermFromResourceBundle( "TempoCore", "computationutils.unknown" );
        }
    }
}
