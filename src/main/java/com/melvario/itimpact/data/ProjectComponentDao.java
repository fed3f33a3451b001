package com.melvario.itimpact.data;

/**
 * The DAO of T_ProjectComponent that DaoFactory hands out.
 */
public interface ProjectComponentDao extends TableDao<ProjectComponent, ProjectComponentSet>
{
}
