/*
 * Prints the current call stack through a new, unthrown Exception, to standard output or a given
 * stream.
 */
package com.borland.bms.common.util;

import java.io.PrintStream;

public class DebugUtil {
    public static void printStackTrace() {
    	new Exception().printStackTrace(System.out);
    }
    
    public static void printStackTrace(PrintStream s) {
    	new Exception().printStackTrace(s);
    }
}
