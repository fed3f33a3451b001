package com.melvario.platform.database.policy;

import com.melvario.itimpact.data.PolicyConditionElementSet;
import com.melvario.itimpact.data.PolicyCubeElementSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Pairs the condition and template groups a rule applies to with the elements it checks and
 * adjusts.
 */
public class PolicyCubeComponent
{
    // Map of the conditions that this policy/rule is relevant for
	// Conditions define relevant column combinations (x,y,z)
	// If there are none in the list then the policy applies to all
    private Map<String,String> applicableConditionGroups = new HashMap<String,String>();

    // Map of the templates that this policy/rule is relevant for
	// Templates define relevant row groups (r)
	// If there are none in the list then the policy applies to all
    private Map<String,String> applicableTemplateGroups = new HashMap<String,String>();

    // The policy basement-test or logical basis for which speaks to
    // the policy-compliance of the associated elements.
    // May be simple delegates to some complex logic.
    private PolicyConditionElementSet conditionElements = new PolicyConditionElementSet();

    // Policy-adjusted elements with their dynamic values
    private PolicyCubeElementSet templateElements = new PolicyCubeElementSet();

    /**
     * Starts empty rather than null, so callers can compare it without a null check.
     */
    private String componentId = "";
    
    /**
     * Returns if this component contains a specific condition
     * @param condition
     * @return boolean true or false depending on if the condition is present in the component
     */
    public boolean containsCondition(String condition)
    {
    	return applicableConditionGroups.containsKey(condition);
    }
    
    /**
     * Returns a collection of all the conditions pertaining to this component
     * @return Collection<String> containing all the conditions 
     */
    public Collection<String> getAllConditions()
    {
    	// Returns a live view of the map's values; each value equals its key, so this is the set
    	// of added conditions.
    	return applicableConditionGroups.values();
    }
    
    /**
     * Add a condition to this component
     * @param condition
     */
    public void addCondition(String condition)
    {
    	// Key and value are the same string, so adding a duplicate leaves one entry.
    	applicableConditionGroups.put(condition, condition);
    }
    
    /**
     * Returns if this component contains a specific group
     * @param group
     * @return boolean true or false depending on if the group is present in the component
     */
    public boolean containsGroup(String group)
    {
    	return applicableTemplateGroups.containsKey(group);
    }
    
    /**
     * Returns a collection of all the groups pertaining to this component
     * @return Collection<String> containing all the groups 
     */
    public Collection<String> getAllGroups()
    {
    	// Live view of the map's values, which equal the keys.
    	return applicableTemplateGroups.values();
    }
    
    /**
     * Add a group to this component
     * @param group
     */
    public void addGroup(String group)
    {
    	// Adding the same group twice keeps a single entry.
    	applicableTemplateGroups.put(group, group);
    }
    
    public PolicyCubeElementSet getTemplateElements()
    {
    	return templateElements;
    }

    public void setComponentId(String id)
    {
    	componentId = id;
    }

    public String getComponentId()
    {
    	return componentId;
    }

    public void setTemplateElements(PolicyCubeElementSet templateElements)
    {
    	this.templateElements = templateElements;
    }
    public PolicyConditionElementSet getConditionElements()
    {
    	return conditionElements;
    }
    public void setConditionElements(PolicyConditionElementSet conditionElements)
    {
    	this.conditionElements = conditionElements;
    }


}
