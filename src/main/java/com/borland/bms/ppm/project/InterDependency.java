package com.borland.bms.ppm.project;

import com.borland.bms.common.util.StringUtil;

/**
 * Class InterDependency
 * <P>
 * Holds the data of an interdependency record.
 * 
 */
public class InterDependency {

    /** Primary Key for the record: */
    private String projectId;

    /**
     * dependencyId is the surrogate key that equals and hashCode rely on.
     */
    private String dependencyId;

    /** Non-Key Columns for the record: */
    private String sourceId;

    private String targetId;

    private String foreignId;

    private String typeId;

    private String name;

    private String customCategoryId;

    /**
     * Retrieves the Project ID.
     * 
     * @return The Project ID.
     */
    public String getProjectId() {
        // Getters turn an empty string into null, so "" and null read the same;
        // getCustomCategoryId does not do this.
        return StringUtil.emptyToNull(projectId);
    }

    /**
     * Sets the Project ID.
     * 
     * @param ProjectId
     *            The Project ID.
     */
    public void setProjectId(final String ProjectId) {
        this.projectId = ProjectId;
    }

    /**
     * Retrieves the interdependency ID.
     * 
     * @return The interdependency ID.
     */
    public String getDependencyId() {
        return StringUtil.emptyToNull(dependencyId);
    }

    /**
     * Sets the interdependency ID.
     * 
     * @param dependencyId
     *            The interdependency ID.
     */
    public void setDependencyId(final String dependencyId) {
        this.dependencyId = dependencyId;
    }

    /**
     * Retrieves the source ID.
     * 
     * @return The source ID.
     */
    public String getSourceId() {
        return StringUtil.emptyToNull(sourceId);
    }

    /**
     * Sets the source ID.
     * 
     * @param SourceId
     *            The source ID.
     */
    public void setSourceId(final String SourceId) {
        this.sourceId = SourceId;
    }

    /**
     * Retrieves the target ID.
     * 
     * @return The target ID.
     */
    public String getTargetId() {
        return StringUtil.emptyToNull(targetId);
    }

    /**
     * Sets the target ID.
     * 
     * @param targetId
     *            The target ID.
     */
    public void setTargetId(final String targetId) {
        this.targetId = targetId;
    }

    /**
     * Retrieves the foreign ID.
     * 
     * @return The foreign ID.
     */
    public String getForeignId() {
        return StringUtil.emptyToNull(foreignId);
    }

    /**
     * Sets the foreign ID.
     * 
     * @param foreignId
     *            The foreign ID.
     */
    public void setForeignId(final String foreignId) {
        this.foreignId = foreignId;
    }

    /**
     * Retrieves the type ID.
     * 
     * @return The type ID.
     */
    public String getTypeId() {
        return StringUtil.emptyToNull(typeId);
    }

    /**
     * Sets the type ID.
     * 
     * @param typeId
     *            The type ID.
     */
    public void setTypeId(final String typeId) {
        this.typeId = typeId;
    }

    /**
     * Retrieves the name.
     * 
     * @return The name.
     */
    public String getName() {
        return StringUtil.emptyToNull(name);
    }

    /**
     * Sets the name.
     * 
     * @param name
     *            The name.
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Retrieves the custom category ID.
     * 
     * @return The custom category ID.
     */
    public String getCustomCategoryId() {
        return customCategoryId;
    }

    /**
     * Sets the custom category ID.
     * 
     * @param customCategoryId
     *            The custom category ID.
     */
    public void setCustomCategoryId(final String customCategoryId) {
        this.customCategoryId = customCategoryId;
    }

    /**
     * With a dependency ID on this instance, a matching ID is enough; without one it falls through
     * to Object.equals, so only the same instance counts as equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof InterDependency)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // cast to native object is now safe
        final InterDependency m = (InterDependency) obj;
        // if the left instance's surrogate key is not null
        if (getDependencyId() != null) {
            // and the surrogate key's don't match
            if (!getDependencyId().equals(m.getDependencyId()))
                return false; // no match
            return true;
        }
        // if we get this far, just perform the default compare
        return super.equals(obj);
    }

    /**
     * hashCode
     * <p>
     * A rule-of-thumb algorithm to create a good hash code. Start with a non-zero constant, in this case "17".
     * <p>
     * For every field tested in the equals() method, include it in the hash code algorithm. If it is boolean, calculate (0/1). If it is a number,
     * cast to an integer. If it is another object, recurse.
     * 
     */
    @Override
    public int hashCode() {
        // With a dependency ID the hash is 37 * 17 + id.hashCode(); without one it is the identity
        // hash.
        int result = 17;
        // if the surrogate key is not null
        if (getDependencyId() != null) {
            // use this logic
            result = 37 * result + getDependencyId().hashCode();
        } else {
            // default to superclass Object.hashCode()
            result = super.hashCode();
        }
        return result;
    }

    /**
     * toString
     * <p>
     * Assembly all the object's data into a single string.
     * 
     */
    @Override
    public String toString() {
        // Each field opens with "(" and only one ")" closes the string at the end.
        final StringBuilder result = new StringBuilder("InterDependency ");
        result.append("(ProjectId=").append(this.getProjectId());
        result.append("(DependencyId=").append(this.getDependencyId());
        result.append("(SourceId=").append(this.getSourceId());
        result.append("(TargetId=").append(this.getTargetId());
        result.append("(ForeignId=").append(this.getForeignId());
        result.append("(TypeId=").append(this.getTypeId());
        result.append("(Name=").append(this.getName());
        result.append("(CustomCategoryId=").append(this.getCustomCategoryId());
        result.append(")");
        return result.toString();
    }
}
