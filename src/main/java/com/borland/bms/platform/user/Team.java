package com.borland.bms.platform.user;

import java.util.HashSet;
import java.util.Set;

/**
 * A named team of users; a disabled team is kept but no longer offered.
 */
public class Team {

    private String teamId;
    private String name;
    /**
     * A new team starts enabled and with an empty user set.
     */
    private boolean enabled = true;
    private Set<String> userIds = new HashSet<String>();

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The ids of the team's users; the set is the team's own, so changes to it change the team.
     */
    public Set<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(Set<String> userIds) {
        // Keeps the given set itself, so later changes by the caller reach the team. Null is
        // accepted, and getUserIds then returns null.
        this.userIds = userIds;
    }
}
