package com.melvario.platform.security.passport;

/**
 * This class provides an implementation of the standard <code>Exception</code>
 * class with namespace identification and no reference to the encapsulated
 * error code or messageID.
 */

public class PassportException extends Exception {

    /**
     * Checked, unlike LicenseException, so every validateUser caller must handle it; it carries no
     * error code.
     */
    public PassportException() {
	super();
    }

    /**
     * Constructs a <code>PassportException</code> with a message.
     * 
     * @param message the error message.
     */
    public PassportException(String message) {
	super(message);
    }
}
