/*
 * Changes a user's LDAP password on every server listed in the stored LDAP configuration.
 * getInfoList splits the pipe-separated configuration into one LDAPInfo per host. For each server,
 * changeLdapPassword builds a JNDI environment, uses getDistinguishedName to find the user's entry
 * with an escaped filter, and then replaces unicodePwd. Failures on one server are printed and the
 * loop moves on to the next. The result records whether any server reported a constraint
 * violation.
 */
package com.borland.gemini.ldap.service.impl;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.gemini.common.service.BaseService;
import com.borland.gemini.ldap.service.LdapService;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LDAPConfiguration;
import com.melvario.itimpact.helper.LDAPInfo;
import com.melvario.platform.exception.MelvarioRuntimeException;
import com.melvario.platform.security.ldap.LDAPException;
import com.melvario.util.CommonFunctions;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LdapServiceImpl extends BaseService implements LdapService {

	public String changeLdapPassword(String username,
						String oldPassword, 
						String newPassword) {

		LDAPConfiguration ldapConfig = DatabaseDaoFactory.getInstance()
				.getTempoConfigDao().getLDAPConfiguration();

		// Get LDAP Configuration Infomation
		Vector ldapConfigList = getInfoList(ldapConfig);
		// Kept as the string "false" or "true" because that string is the method's return value.
		String constraintViolation = "false";
		// Becomes true once any one server accepts the change.
		boolean changed = false;
		
		// Loop through the configuration list
		for (int i = 0; i < ldapConfigList.size(); i++) {
			LDAPInfo ldapInfo = (LDAPInfo) ldapConfigList.get(i);

			// Each server gets a fresh environment, so no settings carry over from the previous
			// host.
			Hashtable env = new Hashtable(11);

			String ldapUserName = "";
			DirContext ctx = null;
			
			try {

				String keystore = System.getProperty("java.home")
						+ "/lib/security/cacerts";
				System.out.println("System.getProperty(\"java.home\"): "
						+ System.getProperty("java.home"));
				// The JVM's default cacerts is set as trust store only when none is configured, so
				// an existing setting is kept.
				if (System.getProperty("javax.net.ssl.trustStore") == null) {
					System.setProperty("javax.net.ssl.trustStore", keystore);
				}
				env.put(Context.INITIAL_CONTEXT_FACTORY,
						"com.sun.jndi.ldap.LdapCtxFactory");
				env.put(Context.SECURITY_AUTHENTICATION, "EXTERNAL");
				env.put(Context.SECURITY_AUTHENTICATION,
						ldapInfo.getAuthType());
				env.put(Context.SECURITY_PRINCIPAL,
						ldapInfo.getManagerBaseDN());
				env.put(Context.SECURITY_CREDENTIALS,
						ldapInfo.getManagerPassword());
				env.put(Context.REFERRAL, "follow");
				env.put(Context.SECURITY_PROTOCOL, "ssl");
				env.put(Context.PROVIDER_URL, "ldap://" + ldapInfo.getHost()
						+ ":" + ldapInfo.getPort());

				System.out.println("keystore: " + keystore);
				System.out.println("principal: "
						+ ldapInfo.getManagerBaseDN());
				System.out.println("credentials: ********");

				// Find the user distinguished name
				String filter = ldapInfo.getUserTerm() + "=" + escapeFilterValue(username);
				// Search results name the entry relative to the search base, so the base is
				// appended to form the full name that modifyAttributes needs.
				ldapUserName = getDistinguishedName(env, ldapInfo.getSearchBaseDN(), username,
						filter) + ","+ ldapInfo.getSearchBaseDN();
				
				// Open a new context.
				ctx = new InitialDirContext(env);

				// UPDATE PASSWORD HERE
				ModificationItem[] mods = new ModificationItem[2];

				// unicodePwd takes the password wrapped in double quotes and encoded as UTF-16LE,
				// so both the old and new values are built that way.
				String oldQuotedPassword = "\"" + oldPassword + "\"";
				byte[] oldUnicodePassword = oldQuotedPassword
						.getBytes("UTF-16LE");

				String newQuotedPassword = "\"" + newPassword + "\"";
				byte[] newUnicodePassword = newQuotedPassword
						.getBytes("UTF-16LE");

				// Removing the old value and adding the new one go in a single modifyAttributes
				// call, so the server receives them as one request.
				mods[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE,
						new BasicAttribute("unicodePwd", oldUnicodePassword));
				mods[1] = new ModificationItem(DirContext.ADD_ATTRIBUTE,
						new BasicAttribute("unicodePwd", newUnicodePassword));

				// Perform the update
				ctx.modifyAttributes(ldapUserName, mods);
				changed = true;
				System.out.println("Changed Password for: "
						+ ldapUserName);

				// Close the context to release the connection. 
				ctx.close();

			} catch (NamingException e) {
				System.err.println("Problem changing password: " + e);
				// LDAP result code 19 is constraintViolation. For example, with two servers where
				// the first answers code 19 and the second succeeds, the method returns "true".
				if (e.getMessage().indexOf("error code 19") != -1) {
					constraintViolation = "true";
				}
			} catch (UnsupportedEncodingException e) {
				System.err.println("Problem encoding password: " + e);
			} catch (Exception e) {
				System.err.println(e);
			} finally {
				try {
					// ctx is also closed in the try block after a successful change. Closing it
					// again here covers the failure paths, and any error from close is ignored.
					if (ctx != null) {
						ctx.close();
					}
				} catch (Exception e) {
				}
			}
		}
		// No server took the change and none refused it on a constraint: the password is unchanged.
		if (!changed && "false".equals(constraintViolation)) {
			// Thrown only when every server failed for reasons other than a constraint violation,
			// including the case of an empty configuration list.
			throw new MelvarioRuntimeException("Password not changed for " + username);
		}
		
		return constraintViolation;

	}

	/**
	 * Opens its own context from env, searches the whole subtree under searchBaseDN and returns
	 * the name of the first match, relative to that base. It returns null when nothing matches.
	 * Any failure is rethrown as LDAPException, and the context is closed in every case.
	 */
	public String getDistinguishedName(Hashtable env, String searchBaseDN, String username,
			String filter) throws LDAPException {
		String dn = null;

		DirContext ctx = null;
		NamingEnumeration results = null;
		try {
			ctx = new InitialDirContext(env);

			System.out.println("specify search scope");
			SearchControls constraints = new SearchControls();
			constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

			results = ctx.search(searchBaseDN, filter, constraints);

			// Take the first search result only
			boolean foundEntry = false;
			// Once foundEntry is set the loop stops, so any further matches are never read.
			while (foundEntry == false && results != null
					&& results.hasMore()) {

				SearchResult sr = (SearchResult) results.next();
				dn = sr.getName();
				foundEntry = true;
			}

		} catch (NamingException ne) {
			ne.printStackTrace();
			throw new LDAPException(ne.toString());
		} catch (Exception e) {
			throw new LDAPException(e.toString());
		} finally {
			// Release the context here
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
	 * Escapes the characters that have a special meaning in an LDAP search
	 * filter value.
	 * 
	 * @param value
	 * @return the escaped value, or null if value is null
	 */
	private static String escapeFilterValue(String value) {
		if (value == null) {
			return null;
		}
		// Each special character becomes a backslash and its two-digit hex code. For example,
		// "a*b" becomes "a\2ab", so user input cannot add wildcards or change the filter's
		// structure.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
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
	 * Helper method to get the List of LDAPInformation
	 * 
	 * @param config
	 * @return one LDAPInfo per configured host
	 */
	private Vector getInfoList(LDAPConfiguration config) {
		LDAPInfo info;
		HTMLCodec codec = HTMLCodec.getInstance();
		Vector ldapInfoList = new Vector();

		// Every setting is decoded and then split on '|'. Entry i of each list belongs to host i.
		// For example, hosts "a|b" with ports "389|636" give a:389 and b:636.
		List<String> hostList = CommonFunctions.parseList(codec.decode(config
				.getHost()), '|', true);
		List<String> portList = CommonFunctions.parseList(codec.decode(config
				.getPort()), '|', true);
		List<String> managerBaseDNList = CommonFunctions.parseList(codec.decode(config
				.getManagerBaseDN()), '|', true);
		List<String> managerPasswordLsist = CommonFunctions.parseList(codec
				.decode(config.getManagerPassword()), '|', true);
		List<String> searchBaseDNList = CommonFunctions.parseList(codec.decode(config
				.getSearchBaseDN()), '|', true);
		List<String> userTermList = CommonFunctions.parseList(codec.decode(config
				.getUserNameTerm()), '|', true);
		List<String> authTypeList = CommonFunctions.parseList(codec.decode(config
				.getAuthenticationType()), '|', true);
	
		// hostList sets the count. Each other list needs at least as many entries as hosts,
		// otherwise get throws IndexOutOfBoundsException.
		for (int i = 0; i < hostList.size(); i++) {
			info = new LDAPInfo(hostList.get(i), portList.get(i),
					managerBaseDNList.get(i),
					managerPasswordLsist.get(i),
					searchBaseDNList.get(i), userTermList.get(i),
					authTypeList.get(i));
			ldapInfoList.add(info);
		}
		return ldapInfoList;
	}

}
