package com.melvario.itimpact.data;

/**
 * The DAO of T_TaskTemplate that DaoFactory hands out.
 */
public interface TaskTemplateDao extends TableDao<TaskTemplate, TaskTemplateSet>
{
}
