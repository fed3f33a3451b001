package com.melvario.itimpact.data;

/**
 * A type of response that a question takes (a row of T_LegaResponseType).
 */
public class LegaResponseType extends DataObject
{
	/**
	 * Questions refer to this by legaResponseTypeId. Its summary types are paired in
	 * T_LegaResponseTypeSummaryType.
	 */
	private String legaResponseTypeId;
	private String name;

	public String getLegaResponseTypeId() { return legaResponseTypeId == null ? "" : legaResponseTypeId; }
	public void setLegaResponseTypeId(String legaResponseTypeId) { this.legaResponseTypeId = legaResponseTypeId; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
}
