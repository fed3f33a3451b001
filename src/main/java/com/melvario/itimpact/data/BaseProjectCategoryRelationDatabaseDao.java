package com.melvario.itimpact.data;

/**
 * T_ProjectCategoryRelation: the value of each custom category of a project.
 */
public abstract class BaseProjectCategoryRelationDatabaseDao extends BaseTableDatabaseDao<ProjectCategoryRelation, ProjectCategoryRelationSet>
	implements ProjectCategoryRelationDao
{
	protected BaseProjectCategoryRelationDatabaseDao()
	{
		// The ids go in the order ProjectId, then FullId, which is what findById expects. find
		// keys its Set by FullId.
		super(ProjectCategoryRelation.class, ProjectCategoryRelationSet.class, "ProjectCategoryRelation",
			new String[] {"ProjectId", "FullId"},
			"ValueId");
	}
}
