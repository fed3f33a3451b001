/*
 * Links one user to one role by holding both ids in a nested PrimaryKey value object, and the
 * outer class's id accessors forward to that key. PrimaryKey is Serializable and defines value
 * equality over the pair of ids, with two nulls counting as equal, so keys naming the same user
 * and role compare and hash alike.
 */
package com.borland.bms.platform.user;

import java.io.Serializable;

public class UserRoleRelationRole {

    PrimaryKey primaryKey = null;

    public UserRoleRelationRole() {
        primaryKey = new PrimaryKey();
    }

    /**
     * Argument order is role id first, then user id, matching the PrimaryKey constructor.
     */
    public UserRoleRelationRole(String roleId, String userId) {
        primaryKey = new PrimaryKey(roleId, userId);
    }

    PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    void setPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * Forwards to primaryKey. After setPrimaryKey(null), these accessors throw
     * NullPointerException.
     */
    public void setUserId(String userId) {
        primaryKey.setUserId(userId);
    }

    public String getUserId() {
        return primaryKey.getUserId();
    }

    public void setRoleId(String roleId) {
        primaryKey.setRoleId(roleId);
    }

    public String getRoleId() {
        return primaryKey.getRoleId();
    }

    public static class PrimaryKey implements Serializable {

        private String userId = null;

        private String roleId = null;

        public PrimaryKey() {
        }

        public PrimaryKey(String roleId, String userId) {
            this.roleId = roleId;
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof PrimaryKey)) {
                return false;
            }

            PrimaryKey orole = (PrimaryKey) o;
            return (equals(orole.getUserId(), getUserId()) && equals(orole.getRoleId(), getRoleId()));
        }

        private boolean equals(String s1, String s2) {
            // Null-safe comparison: two nulls match, and a null never matches a non-null value.
            return s1 == null ? s2 == null : s2 == null ? false : s1.equals(s2);
        }

        @Override
        public int hashCode() {
            // Skips null parts, so a key holding only userId "u" and one holding only roleId "u"
            // both hash to 37*17+117 = 746; equals still tells them apart.
            int result = 17;
            if (getUserId() != null) {
                result = 37 * result + getUserId().hashCode();
            }
            if (getRoleId() != null) {
                result = 37 * result + getRoleId().hashCode();
            }

            return result;
        }
    }

}
