/*
 * Holds a role's policy components and decides whether the role has a permission on one template
 * element. hasPermissions copies each component's condition and template elements into a
 * PolicyCube, with one PolicyCubeComponent per component in list order. It then finds the first
 * cube component that defines the requested element and reads its permission string. That string
 * is parsed as a byte and tested against the requested bit mask.
 */
package com.melvario.platform.policy;

import com.melvario.itimpact.data.PolicyComponentXML;
import com.melvario.itimpact.data.PolicyComponentXMLSet;
import com.melvario.itimpact.data.PolicyConditionElement;
import com.melvario.itimpact.data.PolicyConditionElementSet;
import com.melvario.itimpact.data.PolicyCubeElement;
import com.melvario.itimpact.data.PolicyCubeElementSet;
import com.melvario.itimpact.data.PolicyTemplateElement;
import com.melvario.itimpact.data.PolicyTemplateElementSet;
import com.melvario.itimpact.data.Role;
import com.melvario.platform.database.policy.PolicyCube;
import com.melvario.platform.database.policy.PolicyCubeComponent;

import java.util.Iterator;
import java.util.Vector;

public class Policy {
	
	private Role role = null;
	private Vector<PolicyComponent> policyComponents = new Vector<PolicyComponent>();
	
	public Role getRole() {
		return role;
	}
	public void setRole(Role role) {
		this.role = role;
	}
	public Vector<PolicyComponent> getPolicyComponents() {
		return policyComponents;
	}
	public void setPolicyComponents(Vector<PolicyComponent> policyComponent) {
		this.policyComponents = policyComponent;
	}
	
	public void addPolicyComponent(PolicyComponent policyComponent) {
		
		this.policyComponents.add(policyComponent);
	}
	
	/**
	 * Returns true only when the chosen element yields a non-empty permission string whose byte
	 * value shares at least one bit with perms. conditionList holds PolicyConditionElement objects
	 * and may be null.
	 */
	public boolean hasPermissions(Vector conditionList, byte perms, String groupId, String elementId) {
		
		String permissions = "";

		PolicyComponentXMLSet pcxset = new PolicyComponentXMLSet();
		PolicyComponentXML pcx;
		PolicyComponent pc;
		Vector conditions, templates;
		PolicyCube policyCube = new PolicyCube();
		for (int i=0; i<this.policyComponents.size(); i++) {
			pc = this.policyComponents.elementAt(i);
			pcx = new PolicyComponentXML();
			pcx.setPolicyComponentId(pc.getComponentId());
			pcxset.addPolicyComponentXML(pcx.getPolicyComponentId(), pcx);
			
			// Cube components are added in the same order as policyComponents, so list order
			// decides which component wins in the resolution loop.
			PolicyCubeComponent pcc = new PolicyCubeComponent();
			policyCube.addPolicyCubeComponent(pcc);
			
			// Process conditions
			conditions = pc.getPolicyConditions();		
			PolicyConditionElementSet pcexset = new PolicyConditionElementSet();
			if (conditions != null ) {
				
			for (int ipc=0; ipc<conditions.size(); ipc++) {
				PolicyCondition pcond = (PolicyCondition) conditions.elementAt(ipc);
				String conditionGroupId = pcond.getConditionGroupId();
				pcc.addCondition(conditionGroupId);
				PolicyConditionElementSet conditionElements = pcond.getConditionElements();			
				Iterator iter = conditionElements.getAllIter();			
				PolicyConditionElement pcelem;
			
				while(iter.hasNext())			
				{
					pcelem = (PolicyConditionElement) iter.next();
					PolicyConditionElement pcex = new PolicyConditionElement();
					pcex.setConditionGroupId(conditionGroupId);
					pcex.setConditionElementId(pcelem.getConditionElementId());
					// The key is the condition group id joined directly to the element id, the
					// same form the lookup in the resolution loop builds.
					pcexset.addPolicyConditionElement(pcex.getConditionGroupId()+pcex.getConditionElementId(), pcex);
				}				
			}
			} 
			pcc.setConditionElements(pcexset);
						
			// Process Templates
			templates = pc.getPolicyTemplates();
			PolicyCubeElementSet ptemplateelementset = new PolicyCubeElementSet();
			for (int ipc=0; ipc<templates.size(); ipc++) {
				PolicyTemplate ptemp = (PolicyTemplate) templates.elementAt(ipc);
				String templateGroupId = ptemp.getTemplateGroupId();
				pcc.addGroup(templateGroupId);
				PolicyTemplateElementSet templateElements = ptemp.getTemplateElements();			
				Iterator iter = templateElements.getAllIter();			
				PolicyTemplateElement pcelem;			
				while(iter.hasNext())			
				{
					pcelem = (PolicyTemplateElement) iter.next();
					PolicyCubeElement pcex = new PolicyCubeElement();
					pcex.setTemplateGroupId(templateGroupId);
					pcex.setTemplateElementId(pcelem.getTemplateElementId());
					pcex.setConditionValue(pcelem.getConditionValue());
					pcex.setPermissions(pcelem.getPermissions());
					pcex.setPermittedValues(pcelem.getPermittedValues());
					// Keyed like the conditions, by template group id plus element id;
					// groupId+elementId must produce this same key later.
					ptemplateelementset.addPolicyCubeElement(pcex.getTemplateGroupId()+pcex.getTemplateElementId(), pcex);
				}
			}
			
			pcc.setTemplateElements(ptemplateelementset);
						
		}//for
		
		// Have PolicyCubeComponents.. need to resolve template group and element conflicts
		Vector policyCubeComponents = policyCube.getPolicyCubeComponents();
		PolicyCubeComponent pcc;
		PolicyCubeElement pce = null;
		
		for (int i=0; i<policyCubeComponents.size(); i++) {
			pcc = (PolicyCubeComponent) policyCubeComponents.elementAt(i);
			
			// A component without an entry for groupId+elementId is skipped, and the search moves
			// on to the next component.
			pce = pcc.getTemplateElements().getLocalHashMap().get(groupId+elementId);			
			if (pce == null)
				continue;
			
			// A condition value of U grants the element's permissions without checking conditions.
			// C grants them only if a caller condition matches. Any other value leaves permissions
			// empty, so the call returns false.
			if (pce.getConditionValue().compareTo("U") == 0) {				
				permissions = pce.getPermissions();
			} else if (pce.getConditionValue().compareTo("C") == 0) {
				if (conditionList != null) {
					PolicyConditionElement pcondel;
					PolicyConditionElement matchedCondition;
					
					for (int j=0; j<conditionList.size(); j++) {
						pcondel = (PolicyConditionElement) conditionList.elementAt(j);
						// A caller condition counts only if this component lists its group and
						// also holds the exact group and element pair. One match is enough.
						if (pcc.containsCondition(pcondel.getConditionGroupId())) {
							matchedCondition = pcc.getConditionElements().getLocalHashMap().get(pcondel.getConditionGroupId()+pcondel.getConditionElementId());
							if (matchedCondition != null) {
								permissions = pce.getPermissions();
							}
						}
					} //for
				} 
			} //if
			
			// only the first component that defines the element is evaluated
			break;
				
		} //for 
		
		// Also reached when no component defines the element, or when a C element found no
		// matching condition.
		if (permissions.length()==0) 
			return false;
		
		// Byte.parseByte throws NumberFormatException for a string that is not a decimal number
		// from -128 to 127.
		byte permsbyte = Byte.parseByte(permissions);
		
		// For example, permissions "5" (binary 101) with perms 4 gives 4, so true; with perms 2 it
		// gives 0, so false.
		if ((permsbyte & perms) != 0)
			return true;
		else
			return false;		
	} //hasPermissions
	
} //Policy
