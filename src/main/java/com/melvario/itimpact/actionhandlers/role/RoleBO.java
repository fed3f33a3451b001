package com.melvario.itimpact.actionhandlers.role;

import com.borland.bms.common.util.HTMLCodec;
import com.melvario.itimpact.actionmanager.PolicyManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.Role;
import com.melvario.itimpact.data.RoleSet;
import com.melvario.util.CommonFunctions;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The Role Business Object class. Gets a role, sorts list of roles, returns list of roles etc.
 */
public class RoleBO
{
    ///Instance of the main administrator object to access the PolicyManager and UserManager components
    private static final PolicyManager m_policyManager = SystemManager.getAdministrator().getPolicyManager();
    private static final UserManager   m_userManager = SystemManager.getAdministrator().getUserManager();

    //Role name key
    private static final String ROLE_NAME = "RoleName";

    /**
     * Get the list of the roles sorted by the given attribute
     * @param format return list ofID(2), Name(1), Objects(0)
     * @param sortAttr the sort attribute
     * @return List of role IDs, roles names, or role objects
     */
    public static Vector getAllRoles(int format, String sortAttr)
    {
        Vector roleList = new Vector();

        // Roles are returned in the order the role set sorts them by the given attribute,
        // ascending.
        RoleSet roleset = m_policyManager.getRoleSet();

        // code to sort roles by the given attribute
        Vector sortedKeys = roleset.sortObjects(sortAttr, true);
        // The loop runs over the map size, so sortedKeys must hold at least that many keys; a
        // shorter key list would throw.
        for(int i = 0; i < roleset.getLocalHashMap().size(); i++)
        {
            Role role = roleset.getLocalHashMap().get(sortedKeys.elementAt(i));

            // An unknown format value adds nothing, so the result is then empty.
            switch(format)
            {
                case 0: roleList.add(role);
                    break;
                case 1: roleList.add(role.getRoleName());
                    break;
                case 2: roleList.add(role.getRoleId());
                    break;
            }
        }

        return roleList;
    }

    /**
     * retrieves all of the roles and sorts the roles by role name
     * @param format return list ofID(2), Name(1), Objects(0)
     * @return List of role IDs, roles names, or role objects
     */
    public static Vector getAllRoles(int format)
    {
        // Sorts by the "RoleName" attribute.
        return getAllRoles(format, ROLE_NAME);
    }

    /**
     * Retrieves all of the roles
     * @return List of role objects
     */
    public static Vector getAllRoles()
    {
        // Format 0 returns the Role objects themselves.
        return getAllRoles(0);
    }

    /**
     *  retrieve a single role by name
     * @param roleName The roles name
     * @return The role with the given name, null if Role was not found
     */
    public static Role getRoleByName(String roleName)
    {
        Role       role       = null;
        // Comparison ignores case and surrounding spaces, so " Admin " matches "admin"; a null
        // name throws here.
        roleName  = roleName.trim().toLowerCase();
        HTMLCodec  codec      = HTMLCodec.getInstance();
        RoleSet    roleSet    = m_policyManager.getRoleSet();
        Map        map        = roleSet.getLocalHashMap();

        // Holds the map lock while iterating so the role set is not changed during the scan.
        synchronized(map)
        {
            Iterator iter = roleSet.getAllIter();
            while (iter.hasNext())
            {
                Role currentRole = (Role)iter.next();
                // Stored names are decoded before comparing, so "R&amp;D" matches a lookup for
                // "r&d".
                String currentRoleName = codec.decode(currentRole.getRoleName());
                currentRoleName = currentRoleName.trim().toLowerCase();
                // The first matching role wins if several names decode to the same text.
                if (roleName.equals(currentRoleName))
                {
                    role = currentRole;
                    break;
                }
            }
            return role;
        }
    }

    /**
     * Retrieves a role by its id
     * @param roleId
     * @return the requested role, null if role is not found
     */
    public static Role getRoleById(String roleId)
    {
        return m_policyManager.findRoleById(roleId);
    }

    /**
     * Checks whether the user with the given id is disabled
     * @return true if user is disabled, false otherwise
     */
    public static boolean isUserDisabled(String userId)
    {
        return !m_userManager.isUserEnabled(userId);
    }

    /**
     * Parses a comma delimited string list of role ids and returns role objects
     * @param strRoleList the comma-delimited format of role ids ex. id1,id2,id3
     * @return a Vector of Role objects
     */
    public static Vector getRoleList(String strRoleList)
    {
        Vector roleList = new Vector();
        // Ids with no matching role are skipped, so the result can be shorter than the list, or
        // empty.
        List<String> roleIdList = CommonFunctions.parseList(strRoleList, ',');
        for(String roleId : roleIdList)
        {
            Role role = getRoleById(roleId);
            if(role != null) roleList.add(role);
        }
        return roleList;
    }
}
