package com.melvario.itimpact.data;

import com.borland.bms.platform.department.DepartmentValue;

/**
 * The DepartmentValue objects, held by their id.
 */
public class DepartmentValueSet extends MelvarioObjectSet<DepartmentValue>
{
	/**
	 * The id is the key the set holds the value under; it is not taken from the value.
	 */
	public void addDepartmentValue(String id, DepartmentValue object)
	{
		add(id, object);
	}
}
