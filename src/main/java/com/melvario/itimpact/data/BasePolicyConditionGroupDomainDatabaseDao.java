/*
 * Ties PolicyConditionGroupDomain rows to their table, identified by ConditionGroupId alone.
 */
package com.melvario.itimpact.data;

/**
 * T_PolicyConditionGroupDomain: the policy condition groups.
 */
public abstract class BasePolicyConditionGroupDomainDatabaseDao extends BaseTableDatabaseDao<PolicyConditionGroupDomain, PolicyConditionGroupDomainSet>
	implements PolicyConditionGroupDomainDao
{
	protected BasePolicyConditionGroupDomainDatabaseDao()
	{
		// Besides the single id column, three text columns are named: DisplayedName, CustomName
		// and LookupName.
		super(PolicyConditionGroupDomain.class, PolicyConditionGroupDomainSet.class, "PolicyConditionGroupDomain",
			new String[] {"ConditionGroupId"},
			"DisplayedName", "CustomName", "LookupName");
	}
}
