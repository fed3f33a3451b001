/*
 * A mutable bean for a skill class, holding an integer skillClassId, a string fullId, a name and a
 * rate. equals compares fullId only and counts two null fullIds as equal.
 */
package com.borland.bms.teamfocus.report.model;

public class SkillClassDim {

    private Integer skillClassId;
    private String fullId;
    
    private String name;
    /**
     * Primitive double, read as 0.0 until set.
     */
    private double rate;

    public boolean equals(Object obj) {
	if ( obj == null ) {
	    return false;
	}

	if ( !( obj instanceof SkillClassDim ) ) {
	    return false;
	}

	if ( this == obj ) {
	    return true;
	}

	SkillClassDim other = (SkillClassDim) obj;

	// skillClassId, name and rate are ignored; a non-null fullId decides the result by string
	// comparison.
	if ( this.getFullId() != null ) {
	    return this.getFullId().equals(other.getFullId()); 
	}else {
	    if ( other.getFullId()!= null) {
		return false;
	    }
	}

	return true;
    }
    @Override
    public int hashCode() {
    	// A non-null fullId gives its string hash; a null one falls back to Object.hashCode, the
    	// identity hash of this instance.
    	if ( this.getFullId() != null ) {
    	    return this.getFullId().hashCode(); 
    	}else {
    	    return super.hashCode();
    	}
	}
    public Integer getSkillClassId() {
        return skillClassId;
    }
    public void setSkillClassId(Integer skillClassId) {
        this.skillClassId = skillClassId;
    }
    public String getFullId() {
        return fullId;
    }
    public void setFullId(String fullId) {
        this.fullId = fullId;
    }
    public double getRate() {
        return rate;
    }
    public void setRate(double rate) {
        this.rate = rate;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
}
