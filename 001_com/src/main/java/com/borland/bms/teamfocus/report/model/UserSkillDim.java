package com.borland.bms.teamfocus.report.model;

import java.io.Serializable;

/**
 * A row linking a user to a skill class with a percentage. It is keyed by the nested composite
 * PrimaryKey.
 */
public class UserSkillDim {

    private PrimaryKey primaryKey;
    
    private String userId;
    private Integer percentage;
    
    /**
     * A composite key made of uuId and skillClassId. It does not override equals or hashCode, so
     * two keys holding the same values are not equal.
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
