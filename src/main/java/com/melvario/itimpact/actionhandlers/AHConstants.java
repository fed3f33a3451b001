package com.melvario.itimpact.actionhandlers;

/**
 * This class contains constants used by the handlers that make up the action manager.
 */
public class AHConstants {
    
    // Constants defining the various formats that data is returned in from an action
    // manager call
    public static final int OBJECT_FORMAT = 0;
    /**
     * The three format codes must stay distinct, since callers tell them apart only by value.
     */
    public static final int VALUE_FORMAT = 1;
    public static final int ID_FORMAT = 2;
}
