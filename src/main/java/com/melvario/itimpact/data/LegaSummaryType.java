package com.melvario.itimpact.data;

/**
 * A way responses of a question are summed up (a row of T_LegaSummaryType).
 */
public class LegaSummaryType extends DataObject
{
	/**
	 * Questions refer to this by legaSummaryTypeId. The response types it pairs with are listed in
	 * T_LegaResponseTypeSummaryType.
	 */
	private String legaSummaryTypeId;
	private String name;

	public String getLegaSummaryTypeId() { return legaSummaryTypeId == null ? "" : legaSummaryTypeId; }
	public void setLegaSummaryTypeId(String legaSummaryTypeId) { this.legaSummaryTypeId = legaSummaryTypeId; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
}
