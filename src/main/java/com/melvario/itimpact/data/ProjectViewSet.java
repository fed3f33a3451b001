package com.melvario.itimpact.data;

/**
 * The ProjectView objects, held by their id.
 */
public class ProjectViewSet extends MelvarioObjectSet<ProjectView>
{
	/**
	 * The key is the id passed here, not one read from the view.
	 */
	public void addProjectView(String id, ProjectView object)
	{
		add(id, object);
	}
}
