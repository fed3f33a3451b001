/*
 * Ties PolicyTemplateGroupDomain rows to their table, identified by TemplateGroupId alone.
 */
package com.melvario.itimpact.data;

/**
 * T_PolicyTemplateGroupDomain: the policy template groups.
 */
public abstract class BasePolicyTemplateGroupDomainDatabaseDao extends BaseTableDatabaseDao<PolicyTemplateGroupDomain, PolicyTemplateGroupDomainSet>
	implements PolicyTemplateGroupDomainDao
{
	protected BasePolicyTemplateGroupDomainDatabaseDao()
	{
		// Unlike the condition group table, no LookupName column is named here; only DisplayedName
		// and CustomName follow.
		super(PolicyTemplateGroupDomain.class, PolicyTemplateGroupDomainSet.class, "PolicyTemplateGroupDomain",
			new String[] {"TemplateGroupId"},
			"DisplayedName", "CustomName");
	}
}
