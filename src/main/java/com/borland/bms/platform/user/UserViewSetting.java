package com.borland.bms.platform.user;

import java.io.Serializable;

/**
 * One setting a user keeps for a view, identified by user id, view id and setting key together.
 */
public class UserViewSetting implements Serializable {

    private String userId;
    private String viewId;
    private String key;
    private String value;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Settings are equal when user, view and key are; the value is not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserViewSetting)) {
            return false;
        }
        UserViewSetting other = (UserViewSetting) obj;
        return equals(userId, other.userId) && equals(viewId, other.viewId) && equals(key, other.key);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals and leaves out value, so equal settings hash alike.
        // Changing the value of a setting held in a hash set keeps it findable; changing user,
        // view or key does not.
        int hashCode = 17;
        hashCode = 37 * hashCode + (userId == null ? 0 : userId.hashCode());
        hashCode = 37 * hashCode + (viewId == null ? 0 : viewId.hashCode());
        return 37 * hashCode + (key == null ? 0 : key.hashCode());
    }

    /**
     * Null-tolerant: two nulls are equal, and null never equals a non-null string.
     */
    private static boolean equals(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }
}
