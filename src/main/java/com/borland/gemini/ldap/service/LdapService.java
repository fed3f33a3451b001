/*
 * Declares LDAP password changes and looking up a user's entry name under a search base.
 */
package com.borland.gemini.ldap.service;

import com.melvario.platform.security.ldap.LDAPException;

import java.util.Hashtable;

public interface LdapService {

	public String changeLdapPassword(String username,
			String oldPassword, String newPassword);

	public String getDistinguishedName(Hashtable env, String searchBase, String username,
			String filter) throws LDAPException;
	
}
