package com.melvario.itimpact.data;

/**
 * The DAO of T_PolicyTemplateGroupDomain that DaoFactory hands out.
 */
public interface PolicyTemplateGroupDomainDao extends TableDao<PolicyTemplateGroupDomain, PolicyTemplateGroupDomainSet>
{
	/**
	 * Returns every template group domain of the table as one set.
	 */
	PolicyTemplateGroupDomainSet getAllPolicyTemplateGroupDomains();
}
