package com.melvario.itimpact.data;

/**
 * A named system setting (a row of T_LegaResource) and its value.
 */
public class LegaResource extends DataObject
{
	/**
	 * The setting's name serves as its id.
	 */
	private String legaResourceId;
	private String value;

	public String getLegaResourceId() { return legaResourceId == null ? "" : legaResourceId; }
	public void setLegaResourceId(String legaResourceId) { this.legaResourceId = legaResourceId; }
	/**
	 * An unset value reads as "", the same as an empty one.
	 */
	public String getValue() { return value == null ? "" : value; }
	public void setValue(String value) { this.value = value; }
}
