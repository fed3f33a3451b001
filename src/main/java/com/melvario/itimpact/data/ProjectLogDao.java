package com.melvario.itimpact.data;

/**
 * The DAO of T_ProjectLog that DaoFactory hands out.
 */
public interface ProjectLogDao extends TableDao<ProjectLog, ProjectLogSet>
{
	/**
	 * The log of one project, selected by its id.
	 */
	ProjectLogSet getProjectLogSet(String projectId);
}
