/*
 * Ties PolicyConditionElementDomain rows to their table, identified by condition group id plus
 * condition element id.
 */
package com.melvario.itimpact.data;

/**
 * T_PolicyConditionElementDomain: the elements each policy condition group offers.
 */
public abstract class BasePolicyConditionElementDomainDatabaseDao extends BaseTableDatabaseDao<PolicyConditionElementDomain, PolicyConditionElementDomainSet>
	implements PolicyConditionElementDomainDao
{
	protected BasePolicyConditionElementDomainDatabaseDao()
	{
		// The two id columns come first in the array; DisplayedName and CustomName follow as the
		// further columns of each row.
		super(PolicyConditionElementDomain.class, PolicyConditionElementDomainSet.class, "PolicyConditionElementDomain",
			new String[] {"ConditionGroupId", "ConditionElementId"},
			"DisplayedName", "CustomName");
	}
}
