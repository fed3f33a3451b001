/*
 * Holds a project's naming record as string properties: id, type, group, status, SD override,
 * request date, name and process id. Id starts as "" and the getter returns it as stored, so by
 * default it is non-null and equals and hashCode rely on Id alone. The other fields take part only
 * when Id has been set to null. ProcessId takes part in none of equals, hashCode, copyTo, clone or
 * toString and has no @ColumnWidth.
 */
package com.borland.gemini.project.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class ProjectName {

    private static MetaInfo metaInfo = null;

    /**
     * The default "" counts as an id: two fresh instances are equal and both hash to 37 * 17 + 0 =
     * 629.
     */
    protected String Id = "";

    /**
     * Type, Group and Status default to null and their getters return null as stored; the
     * null-aware helper compares them.
     */
    protected String Type = null;

    protected String Group = null;

    protected String Status = null;

    protected String SDOverride = "";

    protected String RequestDate = "";

    protected String Name = "";

    protected String ProcessId = "";

    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new MetaInfo(new ProjectName().getClass());
        }
        return metaInfo;
    }

    @ColumnWidth(12)
    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

	/**
	 * Plain accessor pair with no null handling.
	 */
	public String getProcessId() {
		return ProcessId;
	}

	public void setProcessId(String processId) {
		ProcessId = processId;
	}

	@ColumnWidth(12)
    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    @ColumnWidth(12)
    public String getGroup() {
        return Group;
    }

    public void setGroup(String Group) {
        this.Group = Group;
    }

    @ColumnWidth(12)
    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    /**
     * SDOverride, RequestDate and Name read back as "" when null, unlike Type, Group and Status.
     */
    @ColumnWidth(12)
    public String getSDOverride() {
        if (SDOverride == null) {
            return "";
        }
        return SDOverride;
    }

    public void setSDOverride(String SDOverride) {
        this.SDOverride = SDOverride;
    }

    @ColumnWidth(12)
    public String getRequestDate() {
        if (RequestDate == null) {
            return "";
        }
        return RequestDate;
    }

    public void setRequestDate(String RequestDate) {
        this.RequestDate = RequestDate;
    }

    @ColumnWidth(1024)
    public String getName() {
        if (Name == null) {
            return "";
        }
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof ProjectName))
            return false;

        if (this == obj)
            return true;

        ProjectName m = (ProjectName) obj;

        // check objectid first
        boolean hasId = false;
        // A non-null Id is the whole test: records with Id "N1" match even when their names
        // differ.
        if (getId() != null) {
            hasId = true;
            if (!getId().equals(m.getId()))
                return false;
        }
        if (hasId) {
            return true;
        }

        // Reached only when this Id is null, and the other record's Id is not consulted; the six
        // remaining fields must match pairwise.
        if (!equals(getType(), m.getType()))
            return false;

        if (!equals(getGroup(), m.getGroup()))
            return false;

        if (!equals(getStatus(), m.getStatus()))
            return false;

        if (!equals(getSDOverride(), m.getSDOverride()))
            return false;

        if (!equals(getRequestDate(), m.getRequestDate()))
            return false;

        if (!equals(getName(), m.getName()))
            return false;

        return true;
    }

    public int hashCode() {
        // check objectid first
        boolean hasId = false;
        int result = 17;
        if (getId() != null) {
            hasId = true;
            result = (37 * result) + getId().hashCode();
        }
        if (hasId) {
            return result;
        }

        // Runs only when Id is null, so it adds nothing. Type, Group and Status are skipped when
        // null rather than hashed.
        if (getId() != null) {
            result = (37 * result) + getId().hashCode();
        }

        if (getType() != null) {
            result = (37 * result) + getType().hashCode();
        }

        if (getGroup() != null) {
            result = (37 * result) + getGroup().hashCode();
        }

        if (getStatus() != null) {
            result = (37 * result) + getStatus().hashCode();
        }

        if (getSDOverride() != null) {
            result = (37 * result) + getSDOverride().hashCode();
        }

        if (getRequestDate() != null) {
            result = (37 * result) + getRequestDate().hashCode();
        }

        if (getName() != null) {
            result = (37 * result) + getName().hashCode();
        }

        return result;
    }

    /**
     * Copies every field but ProcessId, so m keeps whatever ProcessId it already had.
     */
    public void copyTo(ProjectName m) {
        m.setId(getId());
        m.setType(getType());
        m.setGroup(getGroup());
        m.setStatus(getStatus());
        m.setSDOverride(getSDOverride());
        m.setRequestDate(getRequestDate());
        m.setName(getName());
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
        // The new instance's ProcessId stays at its default "" rather than taking this one's
        // value.
        ProjectName m = new ProjectName();
        m.setId(getId());
        m.setType(getType());
        m.setGroup(getGroup());
        m.setStatus(getStatus());
        m.setSDOverride(getSDOverride());
        m.setRequestDate(getRequestDate());
        m.setName(getName());
        return m;
    }

    public String toString() {
        // Uses the same format of one close at the end, e.g. "ProjectName
        // (Id=N1(Type=null...(Name=X)".
        return new StringBuilder("ProjectName ")
                .append("(Id=").append(getId())
                .append("(Type=").append(getType())
                .append("(Group=").append(getGroup())
                .append("(Status=").append(getStatus())
                .append("(SDOverride=").append(getSDOverride())
                .append("(RequestDate=").append(getRequestDate())
                .append("(Name=").append(getName())
                .append(")").toString();
    }
}
