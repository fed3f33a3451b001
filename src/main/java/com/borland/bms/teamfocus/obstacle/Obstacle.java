/*
 * Holds one obstacle's data: status, assignee, sprint, blocking flag, name, description and
 * resolution. Most getters pass the raw field through StringUtil.emptyToNull, and the status and
 * blocking getters replace null with "" and FALSE. Equality and hashing use only the id when this
 * object has one, and otherwise compare every other field through those getters. Cloning copies
 * the getter values into a new instance.
 */
package com.borland.bms.teamfocus.obstacle;

import com.borland.bms.common.util.StringUtil;

public class Obstacle {
    /**
     * Most text fields start as empty strings, the assignee and sprint start as null, and the
     * blocking flag starts as FALSE.
     */
    private String ObstacleId = "";
    private String StatusId = "";
    private String AssignedToId = null;
    private String SprintId = null;
    private Boolean BlocksSprint = Boolean.FALSE;
    private String Name = "";
    private String Description = "";
	private String Resolution = "";

    // Default constructor
    public Obstacle() {}

    public String getObstacleId() {
        return StringUtil.emptyToNull(this.ObstacleId);
    }

    public void setObstacleId(String ObstacleId) {
        this.ObstacleId = ObstacleId;
    }

    /**
     * A null status is reported as "" so callers never see null here.
     */
    public String getStatusId() {
    	if (this.StatusId == null) {
    		return "";
    	}
        return this.StatusId;
    }
    
    /**
     * Both status checks compare the raw field with the constant, so a null or unknown status
     * makes each of them false.
     */
    public boolean isActive() {
    	return ObstacleStatusType.ACTIVE.equals(this.StatusId);
    }
    
    public boolean isResolved() {
    	return ObstacleStatusType.RESOLVED.equals(this.StatusId);
    }

    public void setStatusId(String StatusId) {
        this.StatusId = StatusId;
    }

    public String getAssignedToId() {
        return StringUtil.emptyToNull(this.AssignedToId);
    }

    public void setAssignedToId(String AssignedToId) {
        this.AssignedToId = AssignedToId;
    }

    public String getSprintId() {
        return StringUtil.emptyToNull(this.SprintId);
    }

    public void setSprintId(String SprintId) {
        // Unlike the other setters, an empty sprint id is stored as null.
        this.SprintId = "".equals(SprintId)? null : SprintId;
    }

    /**
     * A null flag reads as FALSE.
     */
    public Boolean getBlocksSprint() {
    	if (this.BlocksSprint == null) {
    		return Boolean.FALSE;
    	}
        return this.BlocksSprint;
    }

    public void setBlocksSprint(Boolean BlocksSprint) {
        this.BlocksSprint = BlocksSprint;
    }

    public String getName() {
        return StringUtil.emptyToNull(this.Name);
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDescription() {
        return StringUtil.emptyToNull(this.Description);
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }
    
    public String getResolution() {
		return StringUtil.emptyToNull(this.Resolution);
	}

	public void setResolution(String Resolution) {
		this.Resolution = Resolution;
	}

    /**
     * When this object's id is set, only the ids decide the result. Without an id, every other
     * field is compared through its getter, so the getters' normalization applies to both sides.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Obstacle)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        Obstacle m = (Obstacle) obj;
        boolean hasId = false;

        if (this.getObstacleId()!= null) {
            hasId = true;
            if (!this.getObstacleId().equals(m.getObstacleId())) {
                return false;
            }
        }

        if (hasId) {
            return true;
        }

        // Each field goes through the null-safe helper below, in the order status, assignee,
        // sprint, blocking flag, name, description, resolution.
        if (!this.equals(this.getStatusId(), m.getStatusId())) {
            return false;
        }

        if (!this.equals(this.getAssignedToId(), m.getAssignedToId())) {
            return false;
        }

        if (!this.equals(this.getSprintId(), m.getSprintId())) {
            return false;
        }
        if (!this.equals(this.getBlocksSprint(), m.getBlocksSprint())) {
            return false;
        }
        if (!this.equals(this.getName(), m.getName())) {
            return false;
        }
        if (!this.equals(this.getDescription(), m.getDescription())) {
            return false;
        }
        if (!this.equals(this.getResolution(), m.getResolution())) {
			return false;
		}
        return true;
    }

    /**
     * With an id the hash is 37*17 plus the id's hash; for id "A" that is 629 + 65 = 694. Without
     * an id, each non-null getter value is folded in as result = 37*result + hash.
     */
    public int hashCode() {
        boolean hasId = false;
        int result = 17;

        if (this.getObstacleId() != null) {
            hasId = true;
            result = 37*result + this.getObstacleId().hashCode();
        }

        if (hasId) {
            return result;
        }

        if (this.getObstacleId() != null) {
            result = 37*result + this.getObstacleId().hashCode();
        }

        // getStatusId and getBlocksSprint never return null, so those two always contribute.
        if (this.getStatusId() != null) {
            result = 37*result + this.getStatusId().hashCode();
        }

        if (this.getAssignedToId() != null) {
            result = 37*result + this.getAssignedToId().hashCode();
        }

        if (this.getSprintId() != null) {
            result = 37*result + this.getSprintId().hashCode();
        }

        if (this.getBlocksSprint() != null) {
            result = 37*result + this.getBlocksSprint().hashCode();
        }

        if (this.getName() != null) {
            result = 37*result + this.getName().hashCode();
        }
        if (this.getDescription() != null) {
            result = 37*result + this.getDescription().hashCode();
        }
        if (this.getResolution() != null) {
            result = 37*result + this.getResolution().hashCode();
        }
        return result;
    }

    /**
     * Null-safe equality: two nulls are equal, exactly one null is unequal, and otherwise
     * o1.equals(o2) decides.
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

    /**
     * The copy is built from getter values, so it holds the normalized values rather than the raw
     * fields.
     */
    public Object clone() {
        Obstacle m = new Obstacle();
        m.setObstacleId(this.getObstacleId());
        m.setStatusId(this.getStatusId());
        m.setAssignedToId(this.getAssignedToId());
        m.setSprintId(this.getSprintId());
        m.setBlocksSprint(this.getBlocksSprint());
        m.setName(this.getName());
        m.setDescription(this.getDescription());
        m.setResolution(this.getResolution());
        return m;
    }

    /**
     * Each field is labelled as "(Name=value" in a fixed order, and a single ")" ends the text.
     */
    public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Obstacle ");
    sb.append("(ObstacleId=").append(this.getObstacleId());
    sb.append("(StatusId=").append(this.getStatusId());
    sb.append("(AssignedToId=").append(this.getAssignedToId());
    sb.append("(SprintId=").append(this.getSprintId());
    sb.append("(BlocksSprint=").append(this.getBlocksSprint());
    sb.append("(Name=").append(this.getName());
    sb.append("(Description=").append(this.getDescription());
    sb.append("(Resolution=").append(this.getResolution());
    sb.append(")");
    return sb.toString();
  }
}
