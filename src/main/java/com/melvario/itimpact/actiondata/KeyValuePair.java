package com.melvario.itimpact.actiondata;

/**
 * A key and its value, both text: an id with its display name, a language with its region.
 */
public class KeyValuePair
{
	private String key;
	private String value;

	/**
	 * Both parts stay mutable through the setters, so a pair held elsewhere can change after it is
	 * stored.
	 */
	public KeyValuePair(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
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
