/*
 * Holds a login account: id, name, password, logon flag, an encrypted value, and a
 * UserRoleRelation that carries the disabled marker. Enabled state is not a field here. setEnabled
 * and setDisabled write a marker string into the relation, and isUserEnabled compares against it.
 * The string getters pass their values through StringUtil.emptyToNull. Equality and hashing use
 * the user id when it is set and fall back to object identity otherwise.
 */
package com.borland.bms.platform.user;

import com.borland.bms.common.util.StringUtil;

public class User {

    /**
     * A special string used to mark a user as disabled.
     */
    private static final String DISABLED_USER = "_DISABLED_";

    /**
     * IDs used for special users
     */
    final static String ALL_TEAM_MEMBERS_ID = "200000000000";

    final static String ALL_IN_COST_CENTER_ID = "200000000001";

    private String userId;

    private String userName;

    private String passWord;

    private String loggedOn;

    private String encrypted;

    private UserRoleRelation userRoleRelation = new UserRoleRelation();

    /**
     * Links the default relation back to this user. A relation installed later through
     * setUserRoleRelation is not linked back here.
     */
    public User() {
        userRoleRelation.setUser(this);
    }

    public static final boolean isAllTeamMembersId(String id) {
        return id != null && ALL_TEAM_MEMBERS_ID.equals(id);
    }

    public static final boolean isAllInCostCenterId(String id) {
        return id != null && ALL_IN_COST_CENTER_ID.equals(id);
    }

    public String getUserId() {
        return StringUtil.emptyToNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return StringUtil.emptyToNull(userName);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return StringUtil.emptyToNull(passWord);
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public UserRoleRelation getUserRoleRelation() {
        return userRoleRelation;
    }

    public void setUserRoleRelation(UserRoleRelation userRoleRelation) {
        this.userRoleRelation = userRoleRelation;
    }

    public boolean isUserEnabled() {
        // Only the exact DISABLED_USER marker counts as disabled. The empty string written by
        // setEnabled, or a null, reads as enabled.
        return !DISABLED_USER.equals(userRoleRelation.getDisabled());
    }

    public void setEnabled() {
        userRoleRelation.setDisabled("");
    }

    public void setDisabled() {
        userRoleRelation.setDisabled(DISABLED_USER);
    }

    /**
     * Three states: null when never set, TRUE only for the stored text "Yes", and FALSE for any
     * other stored text.
     */
    public Boolean isLoggedOn() {
        if (loggedOn == null) {
            return null;
        }
        return loggedOn.equals("Yes") ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Null is rejected, so once a value is set, this setter cannot return the field to the unknown
     * (null) state that isLoggedOn reports.
     */
    public void setLoggedOn(Boolean isLoggedOn) {
        if (isLoggedOn == null) {
            throw new IllegalArgumentException("Expected a non-null Boolean value");
        }

        if (isLoggedOn.booleanValue()) {
            loggedOn = "Yes";
        }
        else {
            loggedOn = "No";
        }
    }

    public String getEncrypted() {
        return StringUtil.emptyToNull(encrypted);
    }

    public void setEncrypted(String encrypted) {
        this.encrypted = encrypted;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof User)) {
            return false;
        }
        else if (this == obj) {
            return true;
        }
        else {
            User m = (User) obj;
            // Compares getUserId rather than the raw field. When this user has no id, only the
            // same instance is equal, even if the other user has an id.
            if (getUserId() != null) {
                return (getUserId().equals(m.getUserId()));
            }
            else {
                return super.equals(obj);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Follows equals: with id "u", whose hash code is 117, the result is 37*17+117 = 746;
        // without an id, the identity hash is used.
        if (getUserId() != null) {
            result = 37 * result + getUserId().hashCode();
        }
        else {
            result = super.hashCode();
        }
        return result;
    }
}
