/*
 * Pairs one condition group id with the set of condition elements in that group.
 * Policy.hasPermissions adds the group id to a cube component and copies each element.
 */
package com.melvario.platform.policy;

import com.melvario.itimpact.data.PolicyConditionElementSet;

public class PolicyCondition {
	
	private String conditionGroupId = null;
	private PolicyConditionElementSet conditionElements = new PolicyConditionElementSet();
	
	
	public String getConditionGroupId() {
		return conditionGroupId;
	}
	public void setConditionGroupId(String conditionGroupId) {
		this.conditionGroupId = conditionGroupId;
	}
	public PolicyConditionElementSet getConditionElements() {
		return conditionElements;
	}
	public void setConditionElements(PolicyConditionElementSet conditionElements) {
		this.conditionElements = conditionElements;
	}
	
	
	

}
