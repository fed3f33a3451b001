/*
 * Immutable value holder for one LDAP server's connection and search settings, filled once through
 * the constructor and read through getters.
 */
package com.melvario.itimpact.helper;

public class LDAPInfo {
	private String m_host;
	private String m_port;
	private String m_managerBaseDN;
	private String m_managerPassword;
	private String m_searchBaseDN;
	private String m_userTerm;
	private String m_authType;
	
	public LDAPInfo (String _host, String _port,  String _managerBaseDN, String _managerPassword, String _searchBaseDN, String _userTerm, String _authType)
	{
		// These empty defaults are overwritten immediately below, so a null argument is stored and
		// returned as null.
		m_host = "";
		m_port = "";
		m_managerBaseDN = "";
		m_managerPassword = "";
		m_searchBaseDN = "";
		m_userTerm = "";
		m_authType = "";
		
		m_host = _host;
		m_port = _port;
		m_managerBaseDN = _managerBaseDN;
		m_managerPassword = _managerPassword;
		m_searchBaseDN = _searchBaseDN;
		m_userTerm = _userTerm;
		m_authType = _authType;
	}
	
	public String getHost()
	{
			return m_host;
	}
	
	public String getPort()
	{
			return m_port;
	}
	
	public String getManagerBaseDN()
	{
			return m_managerBaseDN;
	}
	
	public String getManagerPassword()
	{
			return m_managerPassword;
	}
	
	public String getSearchBaseDN()
	{
			return m_searchBaseDN;
	}
	
	public String getUserTerm()
	{
			return m_userTerm;
	}

	public String getAuthType()
	{
			return m_authType;
	}
}
