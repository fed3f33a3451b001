package com.melvario.itimpact.data;

/**
 * An id with the name shown for it.
 */
public class IdNamePair extends DataObject
{
	/**
	 * Both getters return an empty string when the field is null.
	 */
	private String id;
	private String name;

	public String getId() { return id == null ? "" : id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
}
