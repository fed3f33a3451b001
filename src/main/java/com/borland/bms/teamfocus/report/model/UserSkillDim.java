/*
 * A mutable bean keyed by a composite PrimaryKey of uuId and skillClassId, carrying a string
 * userId and an integer percentage. The key class is Serializable and compares both of its fields
 * null-safely. The outer class does not override equals or hashCode, so it keeps Object's
 * identity-based versions.
 */
package com.borland.bms.teamfocus.report.model;

import java.io.Serializable;

public class UserSkillDim {

    /**
     * Null until setPrimaryKey is called.
     */
    private PrimaryKey primaryKey;
    
    private String userId;
    private Integer percentage;
    
    /**
     * A composite key made of uuId and skillClassId. Two keys holding the same values are equal
     * and share the same hash code.
     */
    public static class PrimaryKey implements Serializable {
	private Integer uuId;
        private Integer skillClassId;
	public Integer getUuId() {
	    return uuId;
	}
	public void setUuId(Integer uuId) {
	    this.uuId = uuId;
	}
	public Integer getSkillClassId() {
	    return skillClassId;
	}
	public void setSkillClassId(Integer skillClassId) {
	    this.skillClassId = skillClassId;
	}
	@Override
	public boolean equals(Object obj) {
	    if (this == obj) {
		return true;
	    }
	    if (!(obj instanceof PrimaryKey)) {
		return false;
	    }
	    PrimaryKey other = (PrimaryKey) obj;
	    // Both fields must match, with null equal only to null. A null argument fails the
	    // instanceof test and returns false.
	    return (uuId == null ? other.uuId == null : uuId.equals(other.uuId))
		    && (skillClassId == null ? other.skillClassId == null : skillClassId.equals(other.skillClassId));
	}
	@Override
	public int hashCode() {
	    // Combines the two field hashes with the usual multiplier 31, counting null as 0. Example:
	    // uuId 2 and skillClassId 3 give 31 * 2 + 3 = 65. Swapping them gives 31 * 3 + 2 = 95, so
	    // field order matters.
	    int result = (uuId == null) ? 0 : uuId.hashCode();
	    return 31 * result + ((skillClassId == null) ? 0 : skillClassId.hashCode());
	}
    }
    
    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }
    public void setPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }
    public String getUserId() {
	return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public Integer getPercentage() {
        return percentage;
    }
    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }    
}
