/*
 * Pairs a custom category with its position in a form's ordered list. Two wrappers are equal only
 * with the same category and the same sequence, and the hash adds 13 times the sequence, so
 * sequence 2 adds 26.
 */
package com.borland.bms.ppm.form;

import com.borland.bms.platform.customcategory.CustomCategory;

public class SequencedCustomCategory {

	int sequence = 0;
	CustomCategory customCategory;
    
    public SequencedCustomCategory() {
    }
    
    public SequencedCustomCategory(int seq, CustomCategory customCategory) {
        this.sequence = seq;
        this.customCategory = customCategory;
    }
	
	public int getSequence() {
		return sequence;
	}
	
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public CustomCategory getCustomCategory() {
		return customCategory;
	}
	
	public void setCustomCategory(CustomCategory customCategory) {
		this.customCategory = customCategory;
	}

    /**
     * Calls equals on the other wrapper's category, so that category must be non-null; hashCode
     * likewise needs this wrapper's category non-null.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof SequencedCustomCategory) {
            SequencedCustomCategory sq = (SequencedCustomCategory) o;
            return sq.getCustomCategory().equals(this.getCustomCategory()) &&
                   sq.getSequence() == this.sequence;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return customCategory.hashCode() + (13 * sequence);
    }
	 
}
