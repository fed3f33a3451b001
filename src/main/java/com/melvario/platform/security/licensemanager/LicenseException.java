/*
 * An unchecked exception that carries an optional component identifier alongside its message. The
 * identifier is an empty string unless it is passed in or set later.
 */
package com.melvario.platform.security.licensemanager;

public class LicenseException extends RuntimeException {
	
	protected String componentID = "";

	public LicenseException() {
		super();
	}

	public LicenseException(String message) {
		super(message);
	}
	
	public LicenseException(Exception e) {
		super(e);
	}	
	
	public LicenseException(String id, String message) {
		super(message);
		this.componentID = id;
	}
	
	public void setComponentID(String id) {
		this.componentID = id;
	}
	
	public String getComponentID() {
		return this.componentID;
	}
	
	
}
