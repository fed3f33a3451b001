/*
 * Checked exception, since it extends Exception; both constructors defer to the superclass.
 */
package com.melvario.platform.security;

public class SecurityException extends Exception {
    public SecurityException() {
            super();
    } // Constructor

    public SecurityException(String message) {
            super(message);
    }
} // SecurityException
