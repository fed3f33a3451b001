/*
 * Holds a role id together with a growable list of policy cube components, which callers read,
 * replace or extend one component at a time.
 */
package com.melvario.platform.database.policy;

import java.util.Vector;

public class PolicyCube
{
    private String roleId = null;
    private Vector<PolicyCubeComponent> policyCubeComponents = new Vector<PolicyCubeComponent>();
	
    public String getRoleId()
    {
    	return roleId;
    }
    public void setRoleId(String id)
    {
    	this.roleId = id;
    }
    public Vector<PolicyCubeComponent> getPolicyCubeComponents()
    {
    	return policyCubeComponents;
    }
    public void setPolicyCubeComponents(Vector<PolicyCubeComponent> policyCubeComponents)
    {
    	// Replaces the list reference itself, so later adds go into the vector passed here.
    	this.policyCubeComponents = policyCubeComponents;
    }
    public void addPolicyCubeComponent(PolicyCubeComponent component)
    {
    	policyCubeComponents.add(component);
    }

}
