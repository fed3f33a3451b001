package com.melvario.itimpact.data;

/**
 * The ProjectCategoryRelation objects, held by their id.
 */
public class ProjectCategoryRelationSet extends MelvarioObjectSet<ProjectCategoryRelation>
{
	/**
	 * The key is the id passed here, not one read from the object.
	 */
	public void addProjectCategoryRelation(String id, ProjectCategoryRelation object)
	{
		add(id, object);
	}
}
