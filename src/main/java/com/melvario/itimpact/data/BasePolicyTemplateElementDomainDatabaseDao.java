/*
 * Ties PolicyTemplateElementDomain rows to their table, identified by template group id plus
 * template element id.
 */
package com.melvario.itimpact.data;

/**
 * T_PolicyTemplateElementDomain: the elements each policy template group offers.
 */
public abstract class BasePolicyTemplateElementDomainDatabaseDao extends BaseTableDatabaseDao<PolicyTemplateElementDomain, PolicyTemplateElementDomainSet>
	implements PolicyTemplateElementDomainDao
{
	protected BasePolicyTemplateElementDomainDatabaseDao()
	{
		// The two id columns come first in the array; DisplayedName and CustomName follow as the
		// further columns of each row.
		super(PolicyTemplateElementDomain.class, PolicyTemplateElementDomainSet.class, "PolicyTemplateElementDomain",
			new String[] {"TemplateGroupId", "TemplateElementId"},
			"DisplayedName", "CustomName");
	}
}
