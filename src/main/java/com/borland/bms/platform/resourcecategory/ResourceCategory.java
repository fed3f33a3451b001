package com.borland.bms.platform.resourcecategory;

/**
 * Base of the category values kept in the shared CUSTOMCAT table. The parentId names the kind of
 * category, and fullId is parentId + "|" + the value's own id; fullId alone identifies a value.
 */
public abstract class ResourceCategory {

    private String name;
    private String description;
    private String fullId;
    /**
     * parentId and fullId are set independently; nothing here keeps fullId's prefix equal to
     * parentId.
     */
    private String parentId;

    /**
     * An empty name comes back as null.
     */
    public String getName() {
        return name == null || name.length() == 0 ? null : name;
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

    public String getFullId() {
        return fullId;
    }

    public void setFullId(String fullId) {
        this.fullId = fullId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Values of the same kind with the same non-null fullId are equal; without a fullId, only the
     * same instance is equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass() || fullId == null) {
            return false;
        }
        // Compared as exact, case-sensitive strings.
        return fullId.equals(((ResourceCategory) obj).fullId);
    }

    @Override
    public int hashCode() {
        // Matches equals: identity hash until fullId is set. Changing fullId while the object sits
        // in a hash set or map moves its hash.
        return fullId == null ? super.hashCode() : fullId.hashCode();
    }
}
