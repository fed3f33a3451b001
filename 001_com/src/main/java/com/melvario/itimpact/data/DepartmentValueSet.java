package com.melvario.itimpact.data;

/**
 * The DepartmentValue objects, held by their id.
 */
public class DepartmentValueSet extends MelvarioObjectSet<DepartmentValue>
{
	public void addDepartmentValue(String id, DepartmentValue object)
	{
		add(id, object);
	}
}
