package com.borland.bms.platform.user;

/**
 * The role record of a user, which also carries the user's disabled marker. It shares its id with
 * its user.
 */
public class UserRoleRelation {

    private String userId;

    private User user;

    private String disabled;

    public String getUserId() {
        // While a user is attached its id wins; the userId field is read only when no user is set.
        return user != null ? user.getUserId() : userId;
    }

    /**
     * Has no effect on getUserId while a user is attached.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }
}
