package com.borland.bms.platform.status;

/**
 * Project Status
 */
public class ProjectStatus {

    /**
     * Project StatusId
     */
    private String statusId = "";
    /**
     * Name
     */
    private String name = "";
    /**
     * Color
     */
    private String color = "";
    /**
     * Tracking Enforced
     */
    private String trackingEnforced = "";
    /**
     * Description
     */
    private String description = "";

    /**
     * Gets statusId
     *
     * @return String
     */
    public String getStatusId() {
        return statusId;
    }

    /**
     * Sets statusId
     *
     * @param statusId
     */
    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    /**
     * Gets name
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets color
     *
     * @return String
     */
    public String getColor() {
        return color;
    }

    /**
     * Sets color
     *
     * @param color
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Gets trackingEnforced
     *
     * @return String
     */
    public String getTrackingEnforced() {
        return trackingEnforced;
    }

    /**
     * Sets trackingEnforced
     *
     * @param trackingEnforced
     */
    public void setTrackingEnforced(String trackingEnforced) {
        this.trackingEnforced = trackingEnforced;
    }

    /**
     * Gets description
     *
     * @return String
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets description
     *
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Overridden equals method.
     * Returns true if the objects are equivalent, false otherwise.
     *
     * @param obj
     * @return boolean
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (! (obj instanceof ProjectStatus)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        ProjectStatus m = (ProjectStatus) obj;
        boolean hasId = false;

        // When this object's id is non-null, only the ids decide equality and the other fields are
        // ignored. A new instance starts with an empty-string id, so the id path is taken unless
        // the id was set to null.
        if (getStatusId() != null) {
            hasId = true;
            if (!getStatusId().equals(m.getStatusId())) {
                return false;
            }
        }

        // If both objects have a non-null value for a primary key field,
        // then a comparison of the object's PK fields is sufficient
        if (hasId) {
            return true;
        }

        // Field-by-field comparison runs only when this object's id is null; the other object's id
        // is then never compared.
        if (!equals(getName(), m.getName())) {
            return false;
        }
        if (!equals(getColor(), m.getColor())) {
            return false;
        }
        if (!equals(getTrackingEnforced(), m.getTrackingEnforced())) {
            return false;
        }
        if (!equals(getDescription(), m.getDescription())) {
            return false;
        }

        return true;
    }

    /**
     * Overridden hashCode method.
     *
     * @return int
     */
    public int hashCode() {
        boolean hasId = false;

        int result = 17;
        if (getStatusId() != null) {
            hasId = true;
            // Returning after the id alone keeps the hash consistent with equals, which compares
            // only ids when this id is non-null.
            result = 37 * result + getStatusId().hashCode();
        }

        // If both objects have a non-null value for a primary key field,
        // then a comparison of the object's PK fields is sufficient
        if (hasId) {
            return result;
        }

        // This branch never contributes, since a non-null id has already returned above.
        if (getStatusId() != null) {
            result = 37 * result + getStatusId().hashCode();
        }

        if (getName() != null) {
            result = 37 * result + getName().hashCode();
        }

        if (getColor() != null) {
            result = 37 * result + getColor().hashCode();
        }

        if (getTrackingEnforced() != null) {
            result = 37 * result + getTrackingEnforced().hashCode();
        }

        if (getDescription() != null) {
            result = 37 * result + getDescription().hashCode();
        }

        return result;
    }

    /**
     * Compares two objects for equality.
     * Returns a boolean that indicates whether two objects are equal.
     * Two objects are considered equal if both objects are null,
     * or if the first object is equal to the second object.
     *
     * @param o1 object 1.
     * @param o2 object 2.
     * @return true if the specified objects are both null,
     * or both objects are equal, otherwise false.
     */
    protected boolean equals(Object o1, Object o2) {
        // Null-safe comparison: two nulls are equal, and one null is unequal to anything non-null.
        if (o1 == null) {
            if (o2 != null) {
                return false;
            }
        } else {
            if (o2 == null) {
                return false;
            }
            return o1.equals(o2);
        }

        return true;
    }

    /**
     * Returns a string representation of the object.
     *
     * @return String
     */
    public String toString() {
        // Nulls print as "null".
        return new StringBuilder("ProjectStatus ")
            .append("(statusId=").append(getStatusId()).append("(name=")
            .append(getName()).append("(color=").append(getColor())
            .append("(trackingEnforced=").append(getTrackingEnforced())
            .append("(description=").append(getDescription())
            .append(")").toString();
    }

}
