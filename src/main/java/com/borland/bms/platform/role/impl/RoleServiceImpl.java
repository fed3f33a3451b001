/*
 * Answers role lookups by asking PlatformDAOFactory for the role DAO on each call and returning
 * that DAO's result unchanged; the class holds no state of its own.
 */
package com.borland.bms.platform.role.impl;

import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.role.Role;
import com.borland.bms.platform.role.RoleService;

import java.util.List;

public class RoleServiceImpl implements RoleService {

    @Override
    public List<Role> getAllRoles() {
        return PlatformDAOFactory.getRoleDao().findAll();
    }

    @Override
    public Role getRole(String roleId) {
        return PlatformDAOFactory.getRoleDao().findById(roleId);
    }

}
