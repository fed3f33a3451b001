/*
 * Maps department values onto their table for the shared table base class, naming DepartmentId as
 * the sole key and three further columns.
 */
package com.melvario.itimpact.data;

import com.borland.bms.platform.department.DepartmentValue;

/**
 * T_DepartmentValue: the departments.
 */
public abstract class BaseDepartmentValueDatabaseDao extends BaseTableDatabaseDao<DepartmentValue, DepartmentValueSet>
	implements DepartmentValueDao
{
	protected BaseDepartmentValueDatabaseDao()
	{
		super(DepartmentValue.class, DepartmentValueSet.class, "DepartmentValue", new String[] {"DepartmentId"},
			"DepartmentHeadId", "DepartmentValue", "Description");
	}
}
