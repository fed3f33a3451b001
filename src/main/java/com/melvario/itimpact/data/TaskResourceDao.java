package com.melvario.itimpact.data;

/**
 * The DAO of T_TaskResource that DaoFactory hands out.
 */
public interface TaskResourceDao extends TableDao<TaskResource, TaskResourceSet>
{
}
