/*
 * Pairs one template group id with the set of template elements in that group.
 * Policy.hasPermissions copies each element's condition value, permissions and permitted values
 * into its cube.
 */
package com.melvario.platform.policy;

import com.melvario.itimpact.data.PolicyTemplateElementSet;

public class PolicyTemplate {
	
	private String templateGroupId = null;
	private PolicyTemplateElementSet templateElements = new PolicyTemplateElementSet();
	
	
	public String getTemplateGroupId() {
		return templateGroupId;
	}
	public void setTemplateGroupId(String templateGroupId) {
		this.templateGroupId = templateGroupId;
	}
	public PolicyTemplateElementSet getTemplateElements() {
		return templateElements;
	}
	public void setTemplateElements(PolicyTemplateElementSet templateElements) {
		this.templateElements = templateElements;
	}
	
	

}
