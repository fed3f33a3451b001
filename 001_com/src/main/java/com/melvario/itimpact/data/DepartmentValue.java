package com.melvario.itimpact.data;

/**
 * A department (a row of T_DepartmentValue): the same thing as the platform's DepartmentValue,
 * under the name that the older layer uses.
 */
public class DepartmentValue extends com.borland.bms.platform.department.DepartmentValue
{
	/** Sets the properties from the attributes of a DepartmentValue element. */
	public void initializeFromXMLString(String xmlString)
	{
		DataObject.initializeFromXMLString(this, xmlString);
	}
}
