package com.melvario.itimpact.data;

/**
 * A label that the administrator gives in place of a built in term, by its order id.
 */
public class LegaCustomLabel extends DataObject
{
	/**
	 * Both getters return an empty string when the field is null.
	 */
	private String orderId;
	private String label;

	public String getOrderId() { return orderId == null ? "" : orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getLabel() { return label == null ? "" : label; }
	public void setLabel(String label) { this.label = label; }
}
