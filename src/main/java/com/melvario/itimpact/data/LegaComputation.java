/*
 * Holds the definition of one computed column as text: its id, names and labels, formatting,
 * computation and rollup type ids, discount rate, access and display settings, and four id lists.
 * It performs no computation; getters return "" for null and setters store values unchanged.
 */
package com.melvario.itimpact.data;

/**
 * A computed column (a row of T_LegaComputation): what it combines, how, and how it is shown.
 */
public class LegaComputation extends DataObject
{
	private String legaComputationId;
	private String name;
	private String description;
	private String summaryLabel;
	private String formatting;
	/**
	 * Type ids are strings and are not checked here against any known set of computation or rollup
	 * types.
	 */
	private String computationTypeId;
	private String rollupTypeId;
	/**
	 * The discount rate is text and never parsed, so "0.05", "5" or "" are all stored exactly as
	 * given and left for the reading code to interpret.
	 */
	private String discountRate;
	private String access;
	private String displayList;
	/**
	 * Each of the four id lists is one string, not a collection; nothing here splits them or
	 * checks that the ids exist.
	 */
	private String leftIdList;
	private String rightIdList;
	private String compIdList;
	private String attrIdList;

	public String getLegaComputationId() { return legaComputationId == null ? "" : legaComputationId; }
	public void setLegaComputationId(String legaComputationId) { this.legaComputationId = legaComputationId; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description == null ? "" : description; }
	public void setDescription(String description) { this.description = description; }
	public String getSummaryLabel() { return summaryLabel == null ? "" : summaryLabel; }
	public void setSummaryLabel(String summaryLabel) { this.summaryLabel = summaryLabel; }
	public String getFormatting() { return formatting == null ? "" : formatting; }
	public void setFormatting(String formatting) { this.formatting = formatting; }
	public String getComputationTypeId() { return computationTypeId == null ? "" : computationTypeId; }
	public void setComputationTypeId(String computationTypeId) { this.computationTypeId = computationTypeId; }
	public String getRollupTypeId() { return rollupTypeId == null ? "" : rollupTypeId; }
	public void setRollupTypeId(String rollupTypeId) { this.rollupTypeId = rollupTypeId; }
	public String getDiscountRate() { return discountRate == null ? "" : discountRate; }
	public void setDiscountRate(String discountRate) { this.discountRate = discountRate; }
	public String getAccess() { return access == null ? "" : access; }
	public void setAccess(String access) { this.access = access; }
	public String getDisplayList() { return displayList == null ? "" : displayList; }
	public void setDisplayList(String displayList) { this.displayList = displayList; }
	public String getLeftIdList() { return leftIdList == null ? "" : leftIdList; }
	public void setLeftIdList(String leftIdList) { this.leftIdList = leftIdList; }
	public String getRightIdList() { return rightIdList == null ? "" : rightIdList; }
	public void setRightIdList(String rightIdList) { this.rightIdList = rightIdList; }
	public String getCompIdList() { return compIdList == null ? "" : compIdList; }
	public void setCompIdList(String compIdList) { this.compIdList = compIdList; }
	public String getAttrIdList() { return attrIdList == null ? "" : attrIdList; }
	public void setAttrIdList(String attrIdList) { this.attrIdList = attrIdList; }
}
