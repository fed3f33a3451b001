package com.borland.bms.platform.role;

import java.util.List;

/**
 * Read-only access to roles.
 */
public interface RoleService {

    /**
     * Get all roles
     * 
     * @return list of Role instances
     */
    List<Role> getAllRoles();

    /**
     * Find the role by role id.
     * 
     */
    Role getRole(String roleId);

}
