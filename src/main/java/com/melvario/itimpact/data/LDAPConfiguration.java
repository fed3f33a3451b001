/*
 * Holds the LDAP sign-in settings as text: whether LDAP and mixed mode are on, the server host and
 * port, the manager and search base names, the user name term, the authentication type and an
 * exception list. Getters return "" in place of null and setters store values as given; nothing
 * here connects to a server or checks a value.
 */
package com.melvario.itimpact.data;

/**
 * How users sign in through LDAP: the server, the search base and who may bypass it.
 */
public class LDAPConfiguration extends DataObject
{
	/**
	 * The on/off settings are strings, not booleans, so what text counts as on is for the reading
	 * code to decide.
	 */
	private String usingLDAP;
	private String usingMixMode;
	private String host;
	/**
	 * The port is text and not parsed, so a non-number or a value outside 1 to 65535 is stored
	 * unchanged.
	 */
	private String port;
	private String managerBaseDN;
	private String managerPassword;
	private String searchBaseDN;
	private String userNameTerm;
	private String authenticationType;
	/**
	 * The exception list is a single string; any splitting into users happens outside this class.
	 */
	private String lDAPUserExceptionList;

	public String getUsingLDAP() { return usingLDAP == null ? "" : usingLDAP; }
	public void setUsingLDAP(String usingLDAP) { this.usingLDAP = usingLDAP; }
	public String getUsingMixMode() { return usingMixMode == null ? "" : usingMixMode; }
	public void setUsingMixMode(String usingMixMode) { this.usingMixMode = usingMixMode; }
	public String getHost() { return host == null ? "" : host; }
	public void setHost(String host) { this.host = host; }
	public String getPort() { return port == null ? "" : port; }
	public void setPort(String port) { this.port = port; }
	public String getManagerBaseDN() { return managerBaseDN == null ? "" : managerBaseDN; }
	public void setManagerBaseDN(String managerBaseDN) { this.managerBaseDN = managerBaseDN; }
	public String getManagerPassword() { return managerPassword == null ? "" : managerPassword; }
	public void setManagerPassword(String managerPassword) { this.managerPassword = managerPassword; }
	public String getSearchBaseDN() { return searchBaseDN == null ? "" : searchBaseDN; }
	public void setSearchBaseDN(String searchBaseDN) { this.searchBaseDN = searchBaseDN; }
	public String getUserNameTerm() { return userNameTerm == null ? "" : userNameTerm; }
	public void setUserNameTerm(String userNameTerm) { this.userNameTerm = userNameTerm; }
	public String getAuthenticationType() { return authenticationType == null ? "" : authenticationType; }
	public void setAuthenticationType(String authenticationType) { this.authenticationType = authenticationType; }
	public String getLDAPUserExceptionList() { return lDAPUserExceptionList == null ? "" : lDAPUserExceptionList; }
	public void setLDAPUserExceptionList(String lDAPUserExceptionList) { this.lDAPUserExceptionList = lDAPUserExceptionList; }
}
