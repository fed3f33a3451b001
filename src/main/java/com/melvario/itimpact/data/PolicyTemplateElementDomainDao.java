package com.melvario.itimpact.data;

/**
 * The DAO of T_PolicyTemplateElementDomain that DaoFactory hands out.
 */
public interface PolicyTemplateElementDomainDao extends TableDao<PolicyTemplateElementDomain, PolicyTemplateElementDomainSet>
{
	/**
	 * Returns the element domains of one template group as a set.
	 */
	PolicyTemplateElementDomainSet findByTemplateGroupId(String templateGroupId);
}
