package com.borland.bms.platform.type;

/**
 * Project Type
 */
public class ProjectType {

    /**
     * Project TypeId
     */
    protected String typeId = "";
    /**
     * Project DataList
     */
    protected String dataList = "";
    /**
     * Project Name
     */
    protected String name = "";
    /**
     * Project Description
     */
    protected String description = "";
    /**
     * List of all template names associated to projects with this ProjectType
     */
    protected String templateList = "";

    /**
     * Gets typeId
     *
     * @return String
     */
    public String getTypeId() {
        return typeId;
    }

    /**
     * Sets typeId
     *
     * @param typeId
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Gets dataList
     *
     * @return String
     */
    public String getDataList() {
        // Callers never see null from this getter even if null was set.
        if (dataList == null) {
            return "";
        }
        return dataList;
    }

    /**
     * Sets dataList
     *
     * @param dataList
     */
    public void setDataList(String dataList) {
        this.dataList = dataList;
    }

    /**
     * Gets typeValue
     *
     * @return String
     */
    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    /**
     * Sets typeValue
     *
     * @param typeValue
     */
    public void setName(String typeValue) {
        this.name = typeValue;
    }

    /**
     * Gets description
     *
     * @return String
     */
    public String getDescription() {
        if (description == null) {
            return "";
        }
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
     * Gets list of templates
     *
     * @return String
     */
    public String getTemplateList() {
        if (templateList == null) {
            return "";
        }
        return templateList;
    }

    /**
     * Sets list of templaes
     *
     * @param templateList
     */
    public void setTemplateList(String templateList) {
        this.templateList = templateList;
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

        if (! (obj instanceof ProjectType)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        ProjectType m = (ProjectType) obj;
        boolean hasId = false;

        // When this object's id is non-null, only the ids decide equality. New instances start
        // with an empty-string id, not null.
        if (getTypeId() != null) {
            hasId = true;
            if (!getTypeId().equals(m.getTypeId())) {
                return false;
            }
        }

        // If both objects have a non-null value for a primary key field,
        // then a comparison of the object's PK fields is sufficient
        if (hasId) {
            return true;
        }

        // The getters turn null into an empty string, so a null field and an empty field compare
        // as equal here.
        if (!equals(getDataList(), m.getDataList())) {
            return false;
        }
        if (!equals(getName(), m.getName())) {
            return false;
        }
        if (!equals(getDescription(), m.getDescription())) {
            return false;
        }
        if (!equals(getTemplateList(), m.getTemplateList())) {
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
        if (getTypeId() != null) {
            hasId = true;
            // Hashing only the id when it is non-null matches equals, which compares only ids in
            // that case.
            result = 37 * result + getTypeId().hashCode();
        }

        // If both objects have a non-null value for a primary key field,
        // then a comparison of the object's PK fields is sufficient
        if (hasId) {
            return result;
        }

        // This branch never contributes, since a non-null id has already returned above.
        if (getTypeId() != null) {
            result = 37 * result + getTypeId().hashCode();
        }

        // These getters never return null, so each null check is always true and null fields hash
        // the same as empty strings.
        if (getDataList() != null) {
            result = 37 * result + getDataList().hashCode();
        }

        if (getName() != null) {
            result = 37 * result + getName().hashCode();
        }

        if (getDescription() != null) {
            result = 37 * result + getDescription().hashCode();
        }

        if (getTemplateList() != null) {
            result = 37 * result + getTemplateList().hashCode();
        }

        return result;
    }

    /**
     * Copies the values from the current object to the
     * passed ProjectType destination object.
     *
     * @param m
     */
    public void copyTo(ProjectType m) {
        // Going through the getters means null fields arrive in the target as empty strings. The
        // id is copied as-is and may stay null.
        m.setTypeId(getTypeId());
        m.setDataList(getDataList());
        m.setName(getName());
        m.setDescription(getDescription());
        m.setTemplateList(getTemplateList());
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
     * Returns a copy of this object.
     *
     * @return Object
     */
    public Object clone() {
        // Builds a new instance through the setters instead of Object.clone, so the copy is always
        // a plain ProjectType and null fields other than the id become empty strings.
        ProjectType m = new ProjectType();
        m.setTypeId(getTypeId());
        m.setDataList(getDataList());
        m.setName(getName());
        m.setDescription(getDescription());
        m.setTemplateList(getTemplateList());
        return m;
    }

    /**
     * Returns a string representation of the object.
     *
     * @return String
     */
    public String toString() {
        // The label "typeValue" shows the name field. Nulls print as "null".
        return new StringBuilder("ProjectType ")
            .append("(typeId=").append(getTypeId()).append("(dataList=")
            .append(getDataList()).append("(typeValue=")
            .append(getName()).append("(description=")
            .append(getDescription()).append("(templateNameList=")
            .append(getTemplateList()).append(")").toString();
    }

}
