/*
 * Builds a role-to-permission table from the classpath resource /policy/role_mapping.txt and
 * answers permission checks from it. The single instance parses the file once, when it is created,
 * and fills two maps: a nested map of user type to category to permission names, and a flat set
 * per user type whose entries join category and permission.
 */
package com.borland.bms.framework.policy;

import com.google.common.collect.Maps;
import com.melvario.platform.security.licensemanager.LicenseManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RolePolicy {

    /**
     * Every user type from LicenseManager.getAllUserTypes gets an entry, even if the file grants
     * it nothing.
     */
    private Map<String, Map<String, Set<String>>> roleMap;
    /**
     * Entries join category and permission with no separator, e.g. category "Project" and
     * permission "Edit" give "ProjectEdit".
     */
    private Map<String, Set<String>> flatRoleMap;

    /**
     * Created during class initialization, so an unreadable mapping file makes the class fail to
     * initialize.
     */
    private static RolePolicy instance = new RolePolicy();

    public static RolePolicy getInstance() {
        return instance;
    }

    private RolePolicy() {
        // build the mapping
        try {
            parseMapping(RolePolicy.class.getResourceAsStream("/policy/role_mapping.txt"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Set<String> getAllowedPermissions(String userType) {
         // Returns the stored set itself, so changes made by a caller alter the policy; an unknown
         // user type gives null.
         return flatRoleMap.get(userType);
    }
    public boolean isAllowed(String userType, String category, String permission) {

        try {
            // An unknown user type or category makes a lookup return null, and the resulting
            // exception is caught and answered with false.
            return roleMap.get(userType).get(category).contains(permission);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void parseMapping(InputStream is) throws IOException {
        roleMap = Maps.newHashMap();
        flatRoleMap = Maps.newHashMap();

        // init role map for user types in license module (user type and permission)
        for (String userType : LicenseManager.getAllUserTypes()) {
            Map<String, Set<String>> catMap = Maps.newHashMap();
            roleMap.put(userType, catMap);
            flatRoleMap.put(userType, new HashSet<String>());
        }

        String line;
        String category = null;

        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        while ((line = reader.readLine()) != null) {
            if ("".equals(line.trim())) continue;
            if (line.startsWith("--")) continue;
            if (line.startsWith("*")) {
                // For a header such as "*|Project", dropping the star leaves "|Project", whose
                // split gives an empty first field, so index 1 holds "Project". A repeated header
                // replaces that category's earlier sets.
                category = line.substring(1).split("\\|")[1].trim();
                // init permission set for the category
                for (String userType : LicenseManager.getAllUserTypes()) {
                    Set<String> permissions = new HashSet<String>();
                    roleMap.get(userType).put(category, permissions);
                }

            } else {
                // Rows look like "|perm|non|std|ent|extra" and need all six fields. A row granting
                // an X before any header fails, because its category is null.
                String[] values = line.split("\\|");
                if (values == null) continue;
                String perm = values[1].trim();
                String nonUser = values[2].trim();
                String stdUser = values[3].trim();
                String entUser = values[4].trim();
                // the sixth column is read but not applied to any user type
                values[5].trim();

                // Only an exact "X" after trimming grants the permission, so "x" or "Y" grants
                // nothing.
                if ("X".equals(nonUser)) {
                    roleMap.get(LicenseManager.NON_USER).get(category).add(perm);
                    flatRoleMap.get(LicenseManager.NON_USER).add(category + perm);
                }
                if ("X".equals(stdUser)) {
                    roleMap.get(LicenseManager.STANDARD_USER).get(category).add(perm);
                    flatRoleMap.get(LicenseManager.STANDARD_USER).add(category + perm);
                }
                if ("X".equals(entUser)) {
                    roleMap.get(LicenseManager.ENTERPRISE_USER).get(category).add(perm);
                    flatRoleMap.get(LicenseManager.ENTERPRISE_USER).add(category + perm);
                }
            }
        }
    }
}
