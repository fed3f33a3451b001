/*
 * Ties PolicyComponentXML rows and their set type to the PolicyComponentXML table, identified by
 * the pair RoleId and PolicyComponentId.
 */
package com.melvario.itimpact.data;

/**
 * T_PolicyComponentXML: the policy components a role has.
 */
public abstract class BasePolicyComponentXMLDatabaseDao extends BaseTableDatabaseDao<PolicyComponentXML, PolicyComponentXMLSet>
	implements PolicyComponentXMLDao
{
	protected BasePolicyComponentXMLDatabaseDao()
	{
		// No further columns follow the id array, so only the two id columns are named.
		super(PolicyComponentXML.class, PolicyComponentXMLSet.class, "PolicyComponentXML",
			new String[] {"RoleId", "PolicyComponentId"});
	}
}
