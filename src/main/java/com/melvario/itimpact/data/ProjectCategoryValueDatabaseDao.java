package com.melvario.itimpact.data;

/**
 * T_ProjectCategoryValue: the values of a project's custom category, by the category's full id.
 */
public class ProjectCategoryValueDatabaseDao extends TableDatabaseDao
{
	public ProjectCategoryValueDatabaseDao()
	{
		// The table name without its T_ prefix, and its three columns.
		super("ProjectCategoryValue", new String[] {"ProjectId", "FullId", "ValueId"});
	}
}
