/*
 * Policy group whose components are PolicyTemplateElementDomain objects. getTemplateElements
 * returns them as a SortVector ordered by PolicyTemplateElementDomainCompare, sorting again on
 * every call.
 */
package com.melvario.platform.policy;

import com.melvario.itimpact.data.PolicyTemplateElementDomain;
import com.melvario.itimpact.helper.PolicyTemplateElementDomainCompare;
import com.melvario.util.SortVector;

import java.util.Vector;

public class PolicyTemplateGroup extends PolicyGroup
{
    public void addTemplateElement(PolicyTemplateElementDomain element)
    {
        super.addComponent(element);
    }

    public Vector getTemplateElements()
    {
        SortVector sortedElements = new SortVector(getComponents(), new PolicyTemplateElementDomainCompare());
        sortedElements.sort();
        return sortedElements;
    }

}
