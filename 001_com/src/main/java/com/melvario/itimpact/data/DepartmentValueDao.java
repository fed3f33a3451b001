package com.melvario.itimpact.data;

/**
 * The DAO of T_DepartmentValue that DaoFactory hands out.
 */
public interface DepartmentValueDao extends TableDao<DepartmentValue, DepartmentValueSet>
{
}
