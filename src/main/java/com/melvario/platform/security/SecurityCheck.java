package com.melvario.platform.security;

import com.melvario.itimpact.actionmanager.PolicyManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.platform.security.licensemanager.LicenseManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Checks incoming requests for system errors such as an expired license.
 * 
 */

public class SecurityCheck {
		
	PolicyManager m_policyManager;
	
	public SecurityCheck() {
		this.m_policyManager = SystemManager.getAdministrator().getPolicyManager();
	}//constructor
	

	/**
	 * Creates a new instance of this class.
	 * 
	 * @return a <CODE>SecurityCheck</CODE> object.
	 */
	public static SecurityCheck getInstance(){
		return new SecurityCheck(); 
	}//getInstance()
	
	/**
	 * Checks if there is an error in the incoming request.
	 * 
	 * @param request the incoming request
	 * @param xmlMethodSignature the XML of the called method
	 * @return the license error XML if the license has expired, otherwise the given method signature
	 */
	public String errorCheck(HttpServletRequest request, String xmlMethodSignature){
		String resultXML = xmlMethodSignature;
		// getSession creates a session when none exists.
		HttpSession session = request.getSession();
		String userID = (String) session.getAttribute("userid");
		String errorMsg = "";
		
		boolean hasActivationReference = xmlMethodSignature.indexOf("sendActivationInfo") != -1 || xmlMethodSignature.indexOf("getSystemErrorPage") != -1;
		
		//check to see this is a logout request 		
		boolean logout = xmlMethodSignature.indexOf("LoginManagerServlet") != -1 && xmlMethodSignature.indexOf("logout") != -1;
		
		//reset error checking on login requests		
		boolean login = xmlMethodSignature.indexOf("LoginManagerServlet") != -1;		
		if (login && !hasActivationReference) {			
			session.removeAttribute("sysstate");
		}//if login
		
		//next check if there is already an error set
		String state = (String)session.getAttribute("sysstate");
		boolean error = state != null;
		
		//if no error exists in session, check for error
		if(!error && !logout && userID != null){			
			LicenseManager licenseManager = LicenseManager.getInstance();
			if (licenseManager.hasLicenseExpired()) {
				errorMsg = "License has expired.";				
				resultXML = "<?xml version = '1.0' encoding = 'UTF-8'?>"+
		        "<ns1:reportLicenseError xmlns:ns1='urn:LicenseManagerServlet'>"+
		        "<message datatype='String' value='" + errorMsg + "' />"+
		        "<isEncoded datatype='Boolean' value='false' />"+
				"</ns1:reportLicenseError>";
			}//if
		}		
				
		return resultXML;
	}//errorCheck()

}//class
