package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

/**
 * Links a response id to a question property id. Both fields start as null and are returned
 * unchanged by their getters, so nulls survive copying, cloning and printing. A non-null response
 * id alone decides equality and the hash. The question property id matters only when the response
 * id is null, and then it is compared null-safely.
 */
public class MultipleChoiceResponse  {

    /**
     * Null by default, so a new instance is compared by its question property id until a response
     * id is set.
     */
    protected String ResponseId = null;
    protected String QuestionPropertyId = null;

    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new MetaInfo(new MultipleChoiceResponse().getClass());
        }
        return metaInfo;
    }

    /** Default constructor.
    */
    public MultipleChoiceResponse() {
        // Nothing to do
    }

    @ColumnWidth(12)
    public String getResponseId() {
        // Returned as is, null included. equals and hashCode branch on whether this is null.
        return ResponseId;
    }

    public void setResponseId(String ResponseId) {
        this.ResponseId = ResponseId;
    }

    @ColumnWidth(12)
    public String getQuestionPropertyId() {
        return QuestionPropertyId;
    }

    public void setQuestionPropertyId(String QuestionPropertyId) {
        this.QuestionPropertyId = QuestionPropertyId;
    }

    /** Check for equivalency
    @param obj the object to compare to
    */
    @Override
	public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof MultipleChoiceResponse)) return false;
        if (this == obj) return true;

        MultipleChoiceResponse m = (MultipleChoiceResponse) obj;
            boolean hasId = false;
            // Responses with id "3" are equal even when one points at question property "10" and
            // the other at "11". Without a response id, the property ids decide, and a null
            // matches only a null.
            if (this.getResponseId() != null) {
                hasId = true;
                if (!this.getResponseId().equals(m.getResponseId())) 
                    return false;
            }

            if (hasId) return true;
            if (!equals(this.getQuestionPropertyId(), m.getQuestionPropertyId()))
                return false;
        return true;
    }
    /**
    Get the hash code
    */
    @Override
	public int hashCode() {
        int result;
        boolean hasId = false;
            // With response id "3" the hash is 37 * 17 + 51 = 680. With it null, a non-null
            // property id is folded in as 37 * 17 + its hash; if both are null, the result stays
            // 17.
            result = 17;
            if (this.getResponseId() != null) {
                hasId = true;
                result = 37 * result + this.getResponseId().hashCode();
            }
            if (hasId) return result;
            
            if (this.getResponseId() != null)
                result = 37 * result + this.getResponseId().hashCode();
            if (this.getQuestionPropertyId() != null)
                result = 37 * result + this.getQuestionPropertyId().hashCode();
        return result;
    }
    /**
    Copy this object to the target object
    @param m the target destination
    */
    public void copyTo(MultipleChoiceResponse m) {
        // Overwrites both target fields, copying nulls as nulls.
        m.setResponseId(this.getResponseId());
        m.setQuestionPropertyId(this.getQuestionPropertyId());
    }
    /**
    equals in an NULL safe way
    */
    protected boolean equals(Object o1, Object o2) {
        // Two nulls count as equal and a null never equals a non-null. Otherwise the first
        // argument's equals decides.
        if (o1 == null) {
            if (o2 != null) 
                return false;
            return true;
        } 
        if (o2 == null) 
            return false;
        return o1.equals(o2);
    }
    /**
    Clone this object and return the clone
    */
    @Override
	public Object clone() {
        // Fresh object holding the same two string references. The strings are immutable, so the
        // copies stay independent.
        MultipleChoiceResponse m = new MultipleChoiceResponse();
        m.setResponseId(this.getResponseId());
        m.setQuestionPropertyId(this.getQuestionPropertyId());
        return m;
    }
    /**
    Convert this object to a printable string
    */
    @Override
	public String toString() {
        return "MultipleChoiceResponse " +
            "(ResponseId=" + getResponseId() + 
            "(QuestionPropertyId=" + getQuestionPropertyId() + 
            ")";
    }

}
