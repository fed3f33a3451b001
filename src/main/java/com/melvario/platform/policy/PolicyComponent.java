/*
 * Holds policy templates and policy conditions in two vectors inherited from PolicyComponentAuto,
 * and finds a single template or condition element by group id and element id. Both lookups scan
 * their vector in order, stop at the first group whose id matches, and read the element from that
 * group's map by element id alone.
 */
package com.melvario.platform.policy;

import com.melvario.itimpact.data.PolicyComponentAuto;
import com.melvario.itimpact.data.PolicyConditionElement;
import com.melvario.itimpact.data.PolicyTemplateElement;

import java.util.Vector;

public class PolicyComponent extends PolicyComponentAuto {
		
	/**
	 * Starts both vectors empty, so the getters and lookups see null only if a setter was given
	 * null.
	 */
	public PolicyComponent() {
		this.PTemplates = new Vector();
		this.PConditions = new Vector();
	}
	

	public Vector getPolicyTemplates()
	{	
		return PTemplates;
	}

	
	public void setPolicyTemplates(Vector templates)
	{
		PTemplates = templates;
	}

    public void addPolicyTemplate(PolicyTemplate template) {    	
    	// Recreates the vector if setPolicyTemplates was given null.
    	if (PTemplates == null)
    		PTemplates = new Vector();
    	PTemplates.add(template);
    }
	
	public Vector getPolicyConditions()
	{	
		return PConditions;
	}

	
	public void setPolicyConditions(Vector conditions)
	{
		PConditions = conditions;
	}

    public void addPolicyCondition(PolicyCondition condition) {
    	
     	if (PConditions == null)
    		PConditions = new Vector();
     	PConditions.add(condition);
    }

    
    /**
     * Returns null when no group matches, or when the first matching group has no element with
     * that id; later groups with the same id are never searched.
     */
    public PolicyTemplateElement getPolicyTemplateElement(String templateGroupId, String templateElementId) {
    	
    	PolicyTemplateElement pte = null;
   	
    	PolicyTemplate pt;
    	
    	for(int i=0; i<getPolicyTemplates().size(); i++) {
    		
    		pt = (PolicyTemplate) getPolicyTemplates().elementAt(i);
    		
    		if (pt.getTemplateGroupId().compareTo(templateGroupId) == 0) {    			
    			pte = pt.getTemplateElements().getLocalHashMap().get(templateElementId);
    			break;    			
    		}    		
    	}
    	
    	return pte;
   	
    }
  
    
    public PolicyConditionElement getPolicyConditionElement(String conditionGroupId, String conditionElementId) {
    	
    	PolicyConditionElement pce = null;
    	   	
    	PolicyCondition pc;
    	  	   	
    	for(int i=0; i<getPolicyConditions().size(); i++) {
    		
    		pc = (PolicyCondition) getPolicyConditions().elementAt(i);
    		
    		if (pc.getConditionGroupId().compareTo(conditionGroupId) == 0) {    			
    			pce = pc.getConditionElements().getLocalHashMap().get(conditionElementId);
    			break;    			
    		}    		
    	}
    	
    	return pce;   	   	
    }  
    
}
