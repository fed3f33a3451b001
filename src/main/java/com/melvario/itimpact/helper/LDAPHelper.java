/*
 * Builds a list of LDAPInfo server entries from one LDAPConfiguration. Each configuration field is
 * HTML-decoded and split on '|' into its own list, and entries at the same position across these
 * lists form one LDAPInfo.
 */
package com.melvario.itimpact.helper;

import com.borland.bms.common.util.HTMLCodec;
import com.melvario.itimpact.data.LDAPConfiguration;
import com.melvario.util.CommonFunctions;

import java.util.List;
import java.util.Vector;

public class LDAPHelper {
	public Vector ldapInfoList;
	private HTMLCodec codec;
	
	
	public LDAPHelper(LDAPConfiguration _ldapConfiguration)
	{
		ldapInfoList = new Vector();
		codec = HTMLCodec.getInstance();
		// Host, port, manager DN, password, search base, user term and auth type must use the same
		// '|' order, because they are matched by position only.
		List hostList = CommonFunctions.parseList(codec.decode(_ldapConfiguration.getHost()), '|', true);
		List portList = CommonFunctions.parseList(codec.decode(_ldapConfiguration.getPort()), '|', true);
		List managerBaseDNList = CommonFunctions.parseList(codec.decode(_ldapConfiguration.getManagerBaseDN()), '|', true);
		List managerPasswordLsist = CommonFunctions.parseList(codec.decode(_ldapConfiguration.getManagerPassword()), '|', true);
		List searchBaseDNList = CommonFunctions.parseList(codec.decode(_ldapConfiguration.getSearchBaseDN()), '|', true);
		List userTermList = CommonFunctions.parseList(codec.decode(_ldapConfiguration.getUserNameTerm()), '|', true);
		List authTypeList = CommonFunctions.parseList(codec.decode(_ldapConfiguration.getAuthenticationType()), '|', true);
		// The host count sets the entry count; for example, hosts "a|b" with ports "389|636" give
		// two entries. Each other list must have at least as many items as hosts.
		for(int i = 0; i < hostList.size(); i++)
		{
			LDAPInfo info = new LDAPInfo((String)hostList.get(i), (String)portList.get(i), (String)managerBaseDNList.get(i), (String)managerPasswordLsist.get(i), (String)searchBaseDNList.get(i), (String)userTermList.get(i), (String)authTypeList.get(i));
			ldapInfoList.add(info);
		}
		
		
	}
	
	public Vector getLDAPInfoList()
	{
		return ldapInfoList;
	}

}
