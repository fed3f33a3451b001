package com.melvario.itimpact.data;

/**
 * The TemplateProjectComponent objects of a template, held by their id.
 */
public class TemplateProjectComponentSet extends ProjectComponentSet
{
	/**
	 * Only template components come in here, though add belongs to ProjectComponentSet.
	 */
	public void addTemplateProjectComponent(String id, TemplateProjectComponent object)
	{
		add(id, object);
	}
}
