/*
 * Authenticates a user against an LDAP directory in two binds. getDistinguishedName binds with the
 * manager credentials and searches the whole subtree under the search base for the entry matching
 * a filter. authenticateUser then binds again as that entry with the user's password. Both binds
 * share the connection settings set by the constructor, and port 636 switches both to SSL. Details
 * of the last bind attempt are kept in m_info and returned by getErrorReport.
 */
package com.melvario.platform.security.ldap;

import com.melvario.itimpact.actiondata.LDAPTestInfo;

import java.io.File;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * This class provides authentication support against an LDAP server.
 * <br>It can be instantiated with the single parameterized constructor. <br>
 * The constructor takes the necessary LDAP connection strings and information.
 */
public class LDAPAuthentication {
	public String INITCTX = "";
	public String HOST = "";
	public String MGR_DN = "";
	public String MGR_PW = "";
	public String SEARCHBASE = "";
	public String SEC_AUTH = ""; // security authentication, e.g. "simple"
	public String USERATTR = "";
	public String SECURITY_PROTOCOL = "";
	public LDAPTestInfo m_info = new LDAPTestInfo();

	public LDAPAuthentication(String initCtx, String host, String port,
			String mgrDN, String mgrPw, String searchBase, String userAttr,
			String sec_auth) {
		INITCTX = initCtx;
		HOST = "ldap://" + host + ":" + port;
		MGR_DN = mgrDN;
		MGR_PW = mgrPw;
		SEARCHBASE = searchBase;
		SEC_AUTH = sec_auth;
		USERATTR = userAttr;

		// if LDAP Port Number is 636 then its secure LDAP over SSL. ie.. ldaps
		if (port.equals("636")) {
			// Only the exact string "636" turns on SSL, so a value such as " 636" leaves the
			// connection plain.
			SECURITY_PROTOCOL = "ssl";
		}
	}

	/**
	 * Returns the name of the first entry that matches the filter, or null when nothing matches.
	 * Any failure, including a rejected manager bind, is wrapped in an LDAPException built from
	 * the cause's toString().
	 */
	public String getDistinguishedName(String filter) throws LDAPException {
		DirContext ctx = null;
		boolean foundEntry = false;
		String dn = null;

		try {
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, INITCTX);
			env.put(Context.PROVIDER_URL, HOST);
			env.put(Context.SECURITY_AUTHENTICATION, SEC_AUTH);
			env.put(Context.SECURITY_PRINCIPAL, MGR_DN);
			env.put(Context.SECURITY_CREDENTIALS, MGR_PW);
			env.put(Context.REFERRAL, "follow");
			if (SECURITY_PROTOCOL.equals("ssl")) {
				String keystore = System.getProperty("java.home")
						+ File.separator + "lib" + File.separator + "security"
						+ File.separator + "cacerts";
				System.out
						.println("System.getProperty(\"java.home\"): "
								+ System.getProperty("java.home"));
				// The JVM-wide trust store is set to the default cacerts only when none is
				// configured, so an explicitly set trust store always wins.
				if (System.getProperty("javax.net.ssl.trustStore") == null) {
					System.setProperty("javax.net.ssl.trustStore", keystore);
				}
				env.put(Context.SECURITY_PROTOCOL, SECURITY_PROTOCOL);
			}
			ctx = new InitialDirContext(env);
			SearchControls constraints = new SearchControls();
			constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

			NamingEnumeration results = ctx.search(SEARCHBASE, filter,
					constraints);
			// foundEntry ends the loop after the first result, so any further matches are ignored.
			while (!foundEntry && (results != null) && (results.hasMoreElements())) {
				SearchResult sr = (SearchResult) results.next();
				// authenticateUser appends "," + SEARCHBASE to this name to build the DN it binds
				// as.
				dn = sr.getName();
				foundEntry = true;
			}
		} catch (NamingException ne) {
			ne.printStackTrace();
			throw new LDAPException(ne.toString());
		} catch (Exception e) {
			throw new LDAPException(e.toString());
		} finally {
			// Errors on close are swallowed so they cannot replace the returned DN or the
			// exception being thrown.
			try {
				if (ctx != null) { 
					ctx.close();
				}
			} catch (Exception e) {
			}
		}
		return dn;
	}

	/**
	 * Specifies whether or not the user authentication through LDAP was
	 * successful. <br>
	 * 
	 * @param userName This is the userName of the user you want to validate.
	 * @param password This is the plain text password of the user you want to
	 *            validate.
	 * @return A boolean[] {isAuthenticated, isExpired}
	 */
	public boolean[] authenticateUser(String userName, String password) {
		DirContext ctx = null;
		boolean[] result = new boolean[] { false, false };
		boolean bAuthenticate = false;
		boolean bExpired = false;
		try {
			// A null or empty password returns {false, false} without contacting the server. With
			// simple binds, LDAP servers may accept an empty password as an unauthenticated bind.
			if (password != null && password.length() > 0) {
				// For example, USERATTR "uid" and userName "a*b" give the filter "uid=a\2ab".
				String filter = USERATTR + "=" + escapeFilterValue(userName);
				String dn = getDistinguishedName(filter);
				if (dn != null) {
					// For example, "cn=jdoe" with SEARCHBASE "ou=people,dc=ex" becomes
					// "cn=jdoe,ou=people,dc=ex".
					dn = dn + "," + SEARCHBASE;
					Hashtable env = new Hashtable(11);
					env.put(Context.INITIAL_CONTEXT_FACTORY,
							"com.sun.jndi.ldap.LdapCtxFactory");
					env.put(Context.PROVIDER_URL, HOST);
					env.put(Context.SECURITY_AUTHENTICATION, SEC_AUTH);
					env.put(Context.SECURITY_PRINCIPAL, dn);
					env.put(Context.SECURITY_CREDENTIALS, password);
					env.put(Context.REFERRAL, "follow");

					if (SECURITY_PROTOCOL.equals("ssl")) {
						String keystore = System.getProperty("java.home")
								+ File.separator + "lib" + File.separator + "security"
								+ File.separator + "cacerts";
						System.out
								.println("System.getProperty(\"java.home\"): "
										+ System.getProperty("java.home"));
						if (System.getProperty("javax.net.ssl.trustStore") == null) {
							System.setProperty("javax.net.ssl.trustStore", keystore);
						}
						env.put(Context.SECURITY_PROTOCOL, SECURITY_PROTOCOL);
					}

					// The attempt is recorded before the bind, so the error report shows these
					// details even when the bind fails.
					m_info.setContextFactory("com.sun.jndi.ldap.LdapCtxFactory");
					m_info.setUserDN(dn);
					m_info.setHost(HOST);
					m_info.setSecurityAuthentication(SEC_AUTH);
					m_info.setPassword(password);
					m_info.setReferral("follow");

					try {
						// Creating the context performs the bind, so reaching the next line means
						// the password was accepted.
						ctx = new InitialDirContext(env);
						m_info.setValidated(true);
						bAuthenticate = true;
					} catch (AuthenticationException ae) {
						{
							m_info.setErroMsg(ae.getMessage());
							System.out.println(ae.getMessage().toString());
							// In this case the result is {false, true}.
							if (ae.getMessage().indexOf("data 532") != -1
									|| ae.getMessage().indexOf("data 773") != -1) {
								// This is for the Expired Password on certain
								// Active Directory's, which throws this
								// AuthException
								bExpired = true;
							}
						}
					} catch (NamingException e) {
						// Any other naming error leaves both flags false.
						m_info.setErroMsg(e.getMessage());
						System.out.println(e.getMessage());
					} finally {
						try {
							if (ctx != null)
								ctx.close();
						} catch (Exception e) {
						}
					}
				}
			}
		} catch (LDAPException ex) {
		}

		// A failed lookup or a missing entry also yields {false, false}, and m_info is not updated
		// in those cases.
		result[0] = bAuthenticate;
		result[1] = bExpired;
		return result;
	}

	// Escapes the characters that have a special meaning in an LDAP search filter.
	private static String escapeFilterValue(String value) {
		// For a null userName, the string concatenation in authenticateUser produces a filter such
		// as "uid=null".
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			// Each special character becomes a backslash followed by its two-digit hex code, so
			// "(" becomes "\28". All other characters pass through unchanged.
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the same instance that authenticateUser updates, so it reflects the latest attempt
	 * made on this object.
	 */
	public LDAPTestInfo getErrorReport() {
		return m_info;
	}
}
