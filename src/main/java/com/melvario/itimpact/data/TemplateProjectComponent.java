package com.melvario.itimpact.data;

/**
 * A task of a project template: a project component kept under its template.
 */
public class TemplateProjectComponent extends ProjectComponent
{
	/**
	 * Returns a new template component with the text properties of this one.
	 */
	public TemplateProjectComponent copyStringAttrs()
	{
		// This compiles only as this type, so the copy is a template component rather than a plain
		// ProjectComponent.
		return DataObject.copyStrings(this);
	}
}
