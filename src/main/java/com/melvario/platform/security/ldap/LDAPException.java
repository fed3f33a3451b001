package com.melvario.platform.security.ldap;

/**
 * This class provides an implementation of the standard <code>Exception</code>
 * class with namespace identification and no reference to the encapsulated
 * error code or messageID.
 */
public class LDAPException extends Exception {

	/**
	 * Checked exception, so callers must catch or declare it; it carries only a message.
	 */
	public LDAPException() {
		super();
	}

	public LDAPException(String message) {
		super(message);
	}

}
