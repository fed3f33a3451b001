package com.melvario.itimpact.data;

/**
 * The ProjectConfidentiality objects, held by their id.
 */
public class ProjectConfidentialitySet extends MelvarioObjectSet<ProjectConfidentiality>
{
	/**
	 * The key is the id given here, whatever the object holds.
	 */
	public void addProjectConfidentiality(String id, ProjectConfidentiality object)
	{
		add(id, object);
	}
}
