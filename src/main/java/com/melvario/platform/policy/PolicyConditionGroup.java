/*
 * Policy group whose components are PolicyConditionElementDomain objects. getConditionElements
 * returns them as a SortVector ordered by PolicyConditionElementDomainCompare, sorting again on
 * every call.
 */
package com.melvario.platform.policy;

import com.melvario.itimpact.data.PolicyConditionElementDomain;
import com.melvario.itimpact.helper.PolicyConditionElementDomainCompare;
import com.melvario.util.SortVector;

import java.util.Vector;

public class PolicyConditionGroup extends PolicyGroup
{
    public void addConditionElement(PolicyConditionElementDomain element)
    {
        super.addComponent(element);
    }

    public Vector getConditionElements()
    {
        SortVector sortedElements = new SortVector(getComponents(), new PolicyConditionElementDomainCompare());
        sortedElements.sort();
        return sortedElements;
    }
}
