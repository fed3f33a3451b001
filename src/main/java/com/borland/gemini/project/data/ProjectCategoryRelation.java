/*
 * Links a project and a category FullId to a ValueId, with the project/category pair held in a
 * nested serializable PrimaryKey. The constructor creates the key, and the ProjectId and FullId
 * accessors read and write through it, so replacing the key with setPrimaryKey changes both values
 * at once. equals and hashCode defer to the key whenever it is non-null, leaving ValueId out;
 * ValueId counts only when the key is null. clone gives the copy a fresh key holding the same
 * pair, while copyTo moves only ValueId.
 */
package com.borland.gemini.project.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

public class ProjectCategoryRelation {

    /**
     * Composite key of ProjectId and FullId. Equality and hash use both fields with null-aware
     * comparison, so two keys built from the same pair behave as the same map key.
     */
    public static class PrimaryKey implements Serializable {

        /**
         * Starts null while FullId starts as "", and neither getter replaces null.
         */
        protected String ProjectId = null;

        protected String FullId = "";

        public PrimaryKey() {
        }

        public PrimaryKey(String ProjectId, String FullId) {
            this.ProjectId = ProjectId;
            this.FullId = FullId;
        }

        public String getProjectId() {
            return ProjectId;
        }

        public void setProjectId(String ProjectId) {
            this.ProjectId = ProjectId;
        }

        public String getFullId() {
            return FullId;
        }

        public void setFullId(String FullId) {
            this.FullId = FullId;
        }

        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (this == obj) {
                return true;
            }

            PrimaryKey other = (PrimaryKey) obj;

            if (!equals(getProjectId(), other.getProjectId())) {
                return false;
            }

            if (!equals(getFullId(), other.getFullId())) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            // The default key (ProjectId null, FullId "") hashes to 37 * 17 + 0 = 629; a null
            // field is skipped, not mixed in.
            int result = 17;

            if (getProjectId() != null) {
                result = (37 * result) + getProjectId().hashCode();
            }

            if (getFullId() != null) {
                result = (37 * result) + getFullId().hashCode();
            }

            return result;
        }

        protected boolean equals(Object o1, Object o2) {
            if (o1 == null) {
                if (o2 != null) {
                    return false;
                }
                return true;
            }
            if (o2 == null) {
                return false;
            }
            return o1.equals(o2);
        }

        /**
         * Labels itself with the outer class name; the relation's toString embeds this text after
         * "(primaryKey=".
         */
        public String toString() {
            return new StringBuilder("ProjectCategoryRelation ")
                    .append("(ProjectId=").append(getProjectId())
                    .append("(FullId=").append(getFullId())
                    .append(")").toString();
        }
    }

    private static MetaInfo metaInfo = null;

    /**
     * The ProjectId and FullId accessors dereference this, so they require a non-null key.
     */
    protected PrimaryKey primaryKey = null;

    public void setPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    protected String ValueId = "";

    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new MetaInfo(new ProjectCategoryRelation().getClass());
        }
        return metaInfo;
    }

    public ProjectCategoryRelation() {
        this.primaryKey = new PrimaryKey();
    }

    /**
     * Reads the key's field directly rather than through its getter; the value is the same.
     */
    public String getProjectId() {
        return getPrimaryKey().ProjectId;
    }

    public void setProjectId(String ProjectId) {
        getPrimaryKey().setProjectId(ProjectId);
    }

    public String getFullId() {
        return getPrimaryKey().FullId;
    }

    public void setFullId(String FullId) {
        getPrimaryKey().setFullId(FullId);
    }

    @ColumnWidth(255)
    public String getValueId() {
        if (ValueId == null) {
            return "";
        }
        return ValueId;
    }

    public void setValueId(String ValueId) {
        this.ValueId = ValueId;
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof ProjectCategoryRelation))
            return false;

        if (this == obj)
            return true;

        ProjectCategoryRelation m = (ProjectCategoryRelation) obj;

        // check objectid first
        boolean hasId = false;
        // With a key present, equality is key equality only: relations sharing ProjectId "P1" and
        // FullId "F1" are equal whatever their ValueId.
        if (getPrimaryKey() != null) {
            hasId = true;
            if (!getPrimaryKey().equals(m.getPrimaryKey()))
                return false;
        }
        if (hasId) {
            return true;
        }

        // Reached only when this key is null, and the other relation's key is not consulted;
        // ValueId alone decides.
        if (!equals(getValueId(), m.getValueId()))
            return false;

        return true;
    }

    public int hashCode() {
        // check objectid first
        boolean hasId = false;
        int result = 17;
        if (getPrimaryKey() != null) {
            hasId = true;
            // Wraps the key hash once more, e.g. the default key's 629 becomes 37 * 17 + 629 =
            // 1258.
            result = (37 * result) + getPrimaryKey().hashCode();
        }
        if (hasId) {
            return result;
        }

        if (getProjectId() != null) {
            result = (37 * result) + getProjectId().hashCode();
        }

        if (getFullId() != null) {
            result = (37 * result) + getFullId().hashCode();
        }

        if (getValueId() != null) {
            result = (37 * result) + getValueId().hashCode();
        }

        return result;
    }

    public void copyTo(ProjectCategoryRelation m) {
        // Transfers ValueId only; m keeps its own ProjectId and FullId.
        m.setValueId(getValueId());
    }

    protected boolean equals(Object o1, Object o2) {
        if (o1 == null) {
            if (o2 != null) {
                return false;
            }
            return true;
        }
        if (o2 == null) {
            return false;
        }
        return o1.equals(o2);
    }

    public Object clone() {
        // The copy gets its own key holding the same ProjectId and FullId, so it is equal to this.
        ProjectCategoryRelation m = new ProjectCategoryRelation();
        m.setPrimaryKey(getPrimaryKey() == null ? null : new PrimaryKey(getProjectId(), getFullId()));
        m.setValueId(getValueId());
        return m;
    }

    /**
     * Nests the key's own text, e.g. "ProjectCategoryRelation (primaryKey=ProjectCategoryRelation
     * (ProjectId=P1(FullId=F1)(ValueId=V1)".
     */
    public String toString() {
        return new StringBuilder("ProjectCategoryRelation ")
                .append("(primaryKey=").append(getPrimaryKey())
                .append("(ValueId=").append(getValueId())
                .append(")").toString();
    }
}
