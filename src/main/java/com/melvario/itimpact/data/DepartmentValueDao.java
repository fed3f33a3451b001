package com.melvario.itimpact.data;

import com.borland.bms.platform.department.DepartmentValue;

/**
 * The DAO of T_DepartmentValue that DaoFactory hands out.
 */
public interface DepartmentValueDao extends TableDao<DepartmentValue, DepartmentValueSet>
{
}
