/*
 * A contract for checking a password against an e-signature and for creating an e-signature from
 * credentials (password first).
 */
package com.melvario.platform.security.passport;

public interface IPassport {

	boolean validateUser(String username, String password, ESignature eSignature) throws PassportException;

	ESignature createESignature(String password, String username);
}
