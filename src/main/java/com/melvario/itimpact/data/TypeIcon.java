/*
 * Links a type id to an icon id at a stack level, all as strings, so comparing two stackLevel
 * values orders them as text, not numbers: "10" sorts before "9".
 */
package com.melvario.itimpact.data;

public class TypeIcon extends DataObject
{
	private String iconId = "";
	private String stackLevel = "";
	private String typeId = "";

	public String getIconId()
	{
		return iconId;
	}

	public void setIconId(String iconId)
	{
		this.iconId = iconId;
	}

	public String getStackLevel()
	{
		return stackLevel;
	}

	public void setStackLevel(String stackLevel)
	{
		this.stackLevel = stackLevel;
	}

	public String getTypeId()
	{
		return typeId;
	}

	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
	}
}
