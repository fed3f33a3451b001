package com.melvario.itimpact.data;

/**
 * The DAO of T_ProjectCategoryRelation that DaoFactory hands out.
 */
public interface ProjectCategoryRelationDao extends TableDao<ProjectCategoryRelation, ProjectCategoryRelationSet>
{
	/**
	 * Selects by project id, not by the relation's full id.
	 */
	ProjectCategoryRelationSet getProjectCategoryRelationSet(String projectId);
}
