/*
 * Holds a project's confidentiality setting and access list, keyed by ProjectId. equals and
 * hashCode use ProjectId alone whenever it is non-null and compare Confidentiality and AccessList
 * only when it is null. The two non-key getters turn null into "", and copyTo and clone copy all
 * three fields through the getters.
 */
package com.borland.gemini.project.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class ProjectConfidentiality {

    private static MetaInfo metaInfo = null;

    /**
     * Starts null, unlike the other fields, so a fresh instance falls through to the
     * field-by-field comparison until an id is set.
     */
    protected String ProjectId = null;

    protected String Confidentiality = "";

    protected String AccessList = "";

    /**
     * Builds the MetaInfo from the class on the first call and reuses it afterwards.
     */
    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new MetaInfo(new ProjectConfidentiality().getClass());
        }
        return metaInfo;
    }

    @ColumnWidth(12)
    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    @ColumnWidth(12)
    public String getConfidentiality() {
        if (Confidentiality == null) {
            return "";
        }
        return Confidentiality;
    }

    public void setConfidentiality(String Confidentiality) {
        this.Confidentiality = Confidentiality;
    }

    @ColumnWidth(2048)
    public String getAccessList() {
        if (AccessList == null) {
            return "";
        }
        return AccessList;
    }

    public void setAccessList(String AccessList) {
        this.AccessList = AccessList;
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof ProjectConfidentiality))
            return false;

        if (this == obj)
            return true;

        ProjectConfidentiality m = (ProjectConfidentiality) obj;

        // check objectid first
        boolean hasId = false;
        // A non-null ProjectId decides alone: two records with "P1" are equal regardless of access
        // list. When this id is null, the other record's ProjectId is not checked.
        if (getProjectId() != null) {
            hasId = true;
            if (!getProjectId().equals(m.getProjectId()))
                return false;
        }
        if (hasId) {
            return true;
        }

        if (!equals(getConfidentiality(), m.getConfidentiality()))
            return false;

        if (!equals(getAccessList(), m.getAccessList()))
            return false;

        return true;
    }

    public int hashCode() {
        // check objectid first
        boolean hasId = false;
        int result = 17;
        // Same rule as equals, e.g. ProjectId "" hashes to 37 * 17 + 0 = 629 whatever the other
        // fields hold.
        if (getProjectId() != null) {
            hasId = true;
            result = (37 * result) + getProjectId().hashCode();
        }
        if (hasId) {
            return result;
        }

        // Reached only with a null ProjectId, so this adds nothing and the hash comes from the two
        // normalized strings.
        if (getProjectId() != null) {
            result = (37 * result) + getProjectId().hashCode();
        }

        if (getConfidentiality() != null) {
            result = (37 * result) + getConfidentiality().hashCode();
        }

        if (getAccessList() != null) {
            result = (37 * result) + getAccessList().hashCode();
        }

        return result;
    }

    public void copyTo(ProjectConfidentiality m) {
        m.setProjectId(getProjectId());
        m.setConfidentiality(getConfidentiality());
        m.setAccessList(getAccessList());
    }

    /**
     * Null-aware comparison: two nulls match, exactly one null does not, otherwise o1.equals
     * decides.
     */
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
        ProjectConfidentiality m = new ProjectConfidentiality();
        m.setProjectId(getProjectId());
        m.setConfidentiality(getConfidentiality());
        m.setAccessList(getAccessList());
        return m;
    }

    public String toString() {
        // Each field opens a parenthesis and one closes at the end, e.g. "ProjectConfidentiality
        // (ProjectId=P1(Confidentiality=C(AccessList=A)".
        return new StringBuilder("ProjectConfidentiality ")
                .append("(ProjectId=").append(getProjectId())
                .append("(Confidentiality=").append(getConfidentiality())
                .append("(AccessList=").append(getAccessList())
                .append(")").toString();
    }
}
