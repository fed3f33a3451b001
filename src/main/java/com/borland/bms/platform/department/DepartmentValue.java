package com.borland.bms.platform.department;

/**
 * Value simple for department info.
 *
 */
public class DepartmentValue {

    /**
     * Starts as an empty string rather than null, so a new instance has an id and equals/hashCode
     * compare by id alone.
     */
    protected String departmentId = "";

    protected String departmentHeadId = "";

    protected String departmentValue = "";

    protected String description = "";

    /**
     * Get the departmentId for the DepartmentValue
     *
     * @return the departmentId.
     */
    public String getDepartmentId() {
        return departmentId;
    }

    /**
     * Set the non-business identifier for the DepartmentValue
     *
     * @param departmentId
     */
    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * Get the id of the department head for this department.
     *
     * @return the departmentHeadId.
     */
    public String getDepartmentHeadId() {

        // Null is reported as an empty string, so callers and the field comparisons in equals
        // never see null from this getter.
        if (departmentHeadId == null) {
            return "";
        }

        return departmentHeadId;
    }

    /**
     * Set the department head.
     *
     * @param departmentHeadId
     */
    public void setDepartmentHeadId(String departmentHeadId) {
        this.departmentHeadId = departmentHeadId;
    }

    /**
     * Get the value name of this department.
     *
     * @return the value of this department.
     */
    public String getDepartmentValue() {

        if (departmentValue == null) {
            return "";
        }

        return departmentValue;
    }

    /**
     * Set the value name of this department.
     *
     * @param departmentValue
     */
    public void setDepartmentValue(String departmentValue) {
        this.departmentValue = departmentValue;
    }

    /**
     * Get the description of this department.
     *
     * @return the description of this department
     */
    public String getDescription() {

        if (description == null) {
            return "";
        }

        return description;
    }

    /**
     * Set the description of this department
     *
     * @param description the description of this department
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Component-wise comparison of two <code>DepartmentValue</code> objects.
     *
     * @param obj
     * @return a boolean value stating whether the object is equal to another instance.
     */
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof DepartmentValue)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        DepartmentValue m = (DepartmentValue) obj;

        // When this object has a non-null id, the id alone decides equality and the other fields
        // are ignored; two instances with the same id but different descriptions are equal.
        boolean hasId = false;
        if (getDepartmentId() != null) {
            hasId = true;
            if (!getDepartmentId().equals(m.getDepartmentId())) {
                return false;
            }
        }

        if (hasId) {
            return true;
        }

        // Only reached when this id is null; then head, value and description are compared, with
        // null getters already mapped to empty strings.
        if (!equals(getDepartmentHeadId(), m.getDepartmentHeadId())) {
            return false;
        }

        if (!equals(getDepartmentValue(), m.getDepartmentValue())) {
            return false;
        }

        if (!equals(getDescription(), m.getDescription())) {
            return false;
        }

        return true;
    }

    /**
     * Return a standard hash code for this object.
     *
     * @return a int value that serves a hash for the object.
     */
    public int hashCode() {

        // Mirrors equals: a non-null id is the only input, so equal objects hash alike. With the
        // default empty id the result is 37 * 17 + 0 = 629.
        boolean hasId = false;
        int result = 17;

        if (getDepartmentId() != null) {
            hasId = true;
            result = 37 * result + getDepartmentId().hashCode();
        }

        if (hasId) {
            return result;
        }

        // Never true here, because a non-null id already returned above; it is kept only so the
        // field order matches equals.
        if (getDepartmentId() != null) {
            result = 37 * result + getDepartmentId().hashCode();
        }

        if (getDepartmentHeadId() != null) {
            result = 37 * result + getDepartmentHeadId().hashCode();
        }

        if (getDepartmentValue() != null) {
            result = 37 * result + getDepartmentValue().hashCode();
        }

        if (getDescription() != null) {
            result = 37 * result + getDescription().hashCode();
        }

        return result;
    }

    /**
     * Copies every field into the passed instance, with null head, value or description written as
     * empty strings.
     */
    public void copyTo(DepartmentValue m) {
        m.setDepartmentId(getDepartmentId());
        m.setDepartmentHeadId(getDepartmentHeadId());
        m.setDepartmentValue(getDepartmentValue());
        m.setDescription(getDescription());
    }

    /**
     * Determine whether one object is equal to another.
     *
     * @param o1
     * @param o2
     * @return a boolean value stating whether one object is equal to another.
     */
    protected boolean equals(Object o1, Object o2) {

        // Two nulls count as equal; one null against a non-null value does not.
        if (o1 == null) {

            if (o2 != null) {
                return false;
            }

            return true;

        } else {

            if (o2 == null) {
                return false;
            }

            return o1.equals(o2);
        }
    }

    /**
     * Builds a new instance directly instead of calling super.clone(), so nulls in head, value and
     * description become empty strings in the copy.
     */
    public Object clone() {

        DepartmentValue m = new DepartmentValue();
        m.setDepartmentId(getDepartmentId());
        m.setDepartmentHeadId(getDepartmentHeadId());
        m.setDepartmentValue(getDepartmentValue());
        m.setDescription(getDescription());

        return m;
    }

    /**
     * Sets the properties from the attributes of a DepartmentValue element.
     */
    public void initializeFromXMLString(String xmlString) {
        com.melvario.itimpact.data.DataObject.initializeFromXMLString(this, xmlString);
    }

    /**
     * Converts the Object into a string representation.
     *
     * @return the string representation fo the object.
     */
    public String toString() {

        return new StringBuilder("DepartmentValue ").append("(departmentId=")
                .append(getDepartmentId()).append("(departmentHeadId=").append(
                        getDepartmentHeadId()).append("(departmentValue=").append(
                        getDepartmentValue()).append("(description=").append(getDescription()).append(")").toString();

    }

}
