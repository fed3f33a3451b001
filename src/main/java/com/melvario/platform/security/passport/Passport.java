package com.melvario.platform.security.passport;

import com.melvario.itimpact.actionhandlers.SystemActionHandler;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps the passport of a logged in user in the username and esignature
 * cookies. <BR>
 * <code>Passport</code> creates, reads, validates and destroys these
 * cookies for the current request.
 */
public class Passport extends HttpServlet implements IPassport {
    // Static variables
    public static final int PASS_PORT_ON = 1;
    /**
     * These names are shared by create, destroy and getCookie; a cookie under any other name is
     * not treated as part of the passport.
     */
    private static final String USERNAME = "username";
    private static final String ESIGNATURE = "esignature";
    // Instance variables
    HttpServletRequest m_request = null;
    ESignature m_eSignature = null;
    private String m_username = null;

    /**
     * Creates the passport cookies in the user's response.
     * 
     * @throws PassportException
     **/
    public void create(String username, String password, HttpServletResponse response)
	    throws PassportException {
	// Argument order is password then username, the same order validateUser uses to rebuild the
	// signature it compares against.
	m_eSignature = new ESignature(password, username);
	Cookie eSignatureCookie = new Cookie(ESIGNATURE, m_eSignature.serialize());
	Cookie usernameCookie = new Cookie(USERNAME, username);
	// Both cookies get the same lifetime, so neither outlives the other.
	int maxAge = SystemActionHandler.getPassportExpiry();

	// destroy must repeat this path and domain, because a browser replaces or deletes a cookie
	// only when name, path and domain all match.
	eSignatureCookie.setMaxAge(maxAge);
	eSignatureCookie.setPath("/");
	eSignatureCookie.setDomain("LegatoPPM");

	usernameCookie.setMaxAge(maxAge);
	usernameCookie.setPath("/");
	usernameCookie.setDomain("LegatoPPM");

	response.addCookie(eSignatureCookie);
	response.addCookie(usernameCookie);
	// Cached so that getUsernameAttr on this instance returns it without reading a request.
	m_username = username;
    }

    /**
     * Invalidates the cookies by making their max age 0.
     * 
     * @param request
     * @param response
     */
    public void destroy(HttpServletRequest request, HttpServletResponse response) {
	response.setContentType("text/html");
	Cookie[] cookies = request.getCookies();
	if (cookies == null) {
	    return;
	}
	for (Cookie cookie : cookies) {
	    // look for and delete the passport data
	    if (USERNAME.equals(cookie.getName()) || ESIGNATURE.equals(cookie.getName())) {
		// Max age 0 asks the browser to delete the cookie. Cookies read from a request carry no
		// path or domain, so both are set again to match create.
		cookie.setMaxAge(0);
		cookie.setPath("/");
		cookie.setDomain("LegatoPPM");
		response.addCookie(cookie);
	    }
	}
    }

    /**
     * Initializes a passport from a logged in user.
     * 
     * @param request
     * @throws PassportException
     */
    public void create(HttpServletRequest request) throws PassportException {
	// A null username makes the username come from m_username or else the username cookie.
	create(request, null);
    }

    /**
     * Create the passport using either the input username or the one in request.
     * 
     * @param request
     * @param username
     * @throws PassportException
     */
    public void create(HttpServletRequest request, String username) throws PassportException {
	// Must be stored first, because getUsernameAttr and getESignatureAttr read cookies through
	// m_request.
	m_request = request;
	// A passed username wins. Otherwise an m_username that is already set is kept ahead of the
	// cookie.
	m_username = (username != null) ? username : getUsernameAttr();
	String serializedESignature = getESignatureAttr();

	if (m_username == null || serializedESignature == null) {
	    throw new PassportException("Required information for passport missing.");
	} else {
	    m_eSignature = new ESignature(serializedESignature);
	}
    }

    /**
     * Validate the passport with the current username and password.
     * 
     * @param password
     * @return true if it is a valid user and password.
     * @throws PassportException
     */
    public boolean validateUser(String password) throws PassportException {
	// Needs m_request from an earlier create(request...) call, since getCookie reads it directly.
	String username = getUsernameAttr();

	ESignature eSignature = new ESignature(getESignatureAttr());
	boolean success = validateUser(username, password, eSignature);
	return success;
    }

    @Override
    public boolean validateUser(String username, String password, ESignature eSignature) throws PassportException {
	boolean success = false;
	// A signature rebuilt from the given credentials must equal the stored one; the match rests on
	// ESignature.equals.
	ESignature eSignatureKnown = new ESignature(password, username);

	success = eSignatureKnown.equals(eSignature);
	return success;
    }

    @Override
    public ESignature createESignature(String password, String username) {
	return new ESignature(password, username);
    }

    /**
     * Retrieve the user's username.
     * 
     * @return
     * @throws PassportException
     */
    public String getUsernameAttr() throws PassportException {
	String username = "";
	// Once set, m_username is returned even if a later request holds a different username cookie.
	if (m_username == null) {
	    username = getAttribute(USERNAME);
	} else {
	    username = m_username;
	}
	return username;
    }

    public String getESignatureAttr() throws PassportException {
	return getAttribute(ESIGNATURE);
    }

    private String getAttribute(String name) throws PassportException {
	String value = null;
	Cookie cookie = getCookie(name);
	if (cookie != null) {
	    value = cookie.getValue();
	}
	if (cookie == null) {
	    throw new PassportException("No passport was found.");
	} else if (value == null) {
	    throw new PassportException("Could not find a username in the current session.");
	} else {
	    return value;
	}
    }

    /**
     * Returns the first cookie with the name, or null when none matches or the request has no
     * cookies.
     */
    private Cookie getCookie(String name) {
	Cookie cookie = null;

	Cookie[] cookies = m_request.getCookies();

	for (int i = 0; (cookies != null) && (i < cookies.length); i++) {
	    Cookie currentCookie = cookies[i];
	    if (name.equals(currentCookie.getName())) {
		cookie = currentCookie;
		break;
	    }
	}
	return cookie;
    }

    public void setUsername(String username) {
	m_username = username;
    }

}
