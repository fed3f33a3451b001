/*
 * Set of role names kept in a HashMap that maps each name to itself. Adding a name twice keeps one
 * entry, and lookups match the exact string.
 */
package com.melvario.platform.security;

import java.util.HashMap;
import java.util.Iterator;

public class RoleSet {

    private HashMap rolesMap = new HashMap(10);

    public RoleSet() {
    }

    public RoleSet(RoleSet roleSet)     {
	    clone(roleSet);
    }

    public RoleSet(String[] roleList)
    {
        if (roleList != null && roleList.length > 0) {
            for (int i=0; i<roleList.length; i++) {
               this.rolesMap.put(roleList[i], roleList[i]);
            }
        }
    }

    public RoleSet(String role)
    {
        this.rolesMap.put(role, role);
    }

	/**
	 * Iterates the role names in HashMap order, which is not insertion order.
	 */
	public Iterator getRoleSet()
    {
		return this.rolesMap.values().iterator();
	}

    public void addRole(String role)
    {
        this.rolesMap.put(role, role);
    }

    public void addRoles(String[] roleList)
    {
        for (int i=0; i<roleList.length; i++)
            this.rolesMap.put(roleList[i], roleList[i]);
    }

    public void removeRole(String role) {
        this.rolesMap.remove(role);
    }

    public void removeAllRoles() {
        this.rolesMap.clear();
    }

    public int getNumberOfRoles() {
        return this.rolesMap.size();
    }

    /**
     * Adds the other set's roles without removing existing ones, so calling it on a non-empty set
     * merges the two.
     */
    public void clone(RoleSet roleSet)     {	
        Iterator e = roleSet.getRoleSet();
        while (e.hasNext()) {
            String role = (String) e.next();
            this.rolesMap.put(role, role);
        }
    }

    public boolean hasRoleInSet(String role)    {
        return this.rolesMap.containsKey(role);
    }
} // RoleSet
