/*
 * Holds a group, a name and a value as strings, each "" until set, so an unset field reads empty,
 * not null; TempoConfigDao and TempoConfigSet are typed on it.
 */
package com.melvario.itimpact.data;

public class TempoConfig extends DataObject
{
	private String group = "";
	private String name = "";
	private String value = "";

	public String getGroup()
	{
		return group;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
