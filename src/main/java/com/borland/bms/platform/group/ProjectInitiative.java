package com.borland.bms.platform.group;

/**
 * A project initiative (the project "group" core data); projects and forms refer to it by id.
 */
public class ProjectInitiative {

    private String initiativeId;
    private String name;
    private String description;

    public String getInitiativeId() {
        return initiativeId;
    }

    public void setInitiativeId(String initiativeId) {
        this.initiativeId = initiativeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Initiatives with the same non-null id are equal; without an id, only the same instance is.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only the id is compared; name and description play no part, and subclass instances can
        // be equal too.
        return obj instanceof ProjectInitiative && initiativeId != null
                && initiativeId.equals(((ProjectInitiative) obj).initiativeId);
    }

    @Override
    public int hashCode() {
        // Without an id the identity hash is used, so the hash changes once an id is set; an
        // initiative put in a hash set before that will not be found afterwards.
        return initiativeId == null ? super.hashCode() : initiativeId.hashCode();
    }
}
