package com.melvario.itimpact.data;

/**
 * The DAO of T_TemplateProjectComponent that DaoFactory hands out.
 */
public interface TemplateProjectComponentDao extends TableDao<ProjectComponent, TemplateProjectComponentSet>
{
	/**
	 * Returns the components of one template, looked up by its template id.
	 */
	TemplateProjectComponentSet getTemplateProjectComponentSet(String templateId);
}
