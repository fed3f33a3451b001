/*
 * Records one response as user, demand and question ids, a timestamp and a summary text.
 * getMetaInfo lazily caches a MetaInfo built from the class. equals and hashCode decide on
 * ResponseId whenever it is non-null, and otherwise walk the user, demand, question, timestamp and
 * summary fields. copyTo and clone assign every field through setters, so a copy shares the same
 * Date object as its source, and changing that Date through one instance is seen by the other.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.util.Date;

public class DemandResponse
{
    /**
     * Built on the first getMetaInfo call and kept for all later calls.
     */
    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo()
    {
          if (metaInfo == null) {
             metaInfo = new com.melvario.platform.data.MetaInfo((new DemandResponse()).getClass());
          }
          return metaInfo;
    }

    //--- C L A S S   M E M B E R S ----------------------------------------//
    protected String ResponseId = "";
    /**
     * These reference ids start null and are returned as stored; only Summary is mapped from null
     * to "".
     */
    protected String UserId = null;
    protected String DemandId = null;
    protected String QuestionId = null;
    /**
     * Stored and returned without copying, so callers share the Date instance they pass in.
     */
    protected Date TimeStamp = null;
    protected String Summary = "";

    /**
     * default constructor
     */
    public DemandResponse()
    {}

    @ColumnWidth(12)
    public String getResponseId()
    {
        return ResponseId;
    }

    public void setResponseId(String ResponseId)
    {
        this.ResponseId = ResponseId;
    }

    @ColumnWidth(12)
    public String getUserId()
    {
        return UserId;
    }

    public void setUserId(String UserId)
    {
        this.UserId = UserId;
    }

    @ColumnWidth(12)
    public String getDemandId()
    {
        return DemandId;
    }

    public void setDemandId(String DemandId)
    {
        this.DemandId = DemandId;
    }

    @ColumnWidth(12)
    public String getQuestionId()
    {
        return QuestionId;
    }

    public void setQuestionId(String QuestionId)
    {
        this.QuestionId = QuestionId;
    }

    public Date getTimeStamp()
    {
        return TimeStamp;
    }

    public void setTimeStamp(Date TimeStamp)
    {
        this.TimeStamp = TimeStamp;
    }

    @ColumnWidth(1024)
    public String getSummary()
    {
        return (Summary == null) ? "" : Summary;
    }

    public void setSummary(String Summary)
    {
        this.Summary = Summary;
    }

    //--- semantic equals ----------------------------------------------------//
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DemandResponse)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        DemandResponse other = (DemandResponse)obj;
        boolean isIdEquals = false;
        // A non-null ResponseId alone decides: equal ids are equal whatever the other fields hold,
        // and different ids are not.
        if (getResponseId() != null) {
            isIdEquals = true;
            if (!getResponseId().equals(other.getResponseId())) {
                return false;
            }
        }
        if (isIdEquals) {
            return true;
        }

        if (!equals(getUserId(),other.getUserId())) {
            return false;
        }
        if (!equals(getDemandId(),other.getDemandId())) {
            return false;
        }
        if (!equals(getQuestionId(),other.getQuestionId())) {
            return false;
        }
        // Goes through the helper to Date.equals, which compares millisecond times; two null
        // timestamps match.
        if (!equals(getTimeStamp(),other.getTimeStamp())) {
            return false;
        }
        if (!equals(getSummary(),other.getSummary())) {
            return false;
        }

        return true;
    }

    //--- hash code ---//
    public int hashCode()
    {
        boolean isIdEquals = false;
        int result = 17;
        // Id "A" (hash 65) yields 37*17 + 65 = 694, and no other field is mixed in.
        if (getResponseId() != null) {
            isIdEquals = true;
            result = 37*result + getResponseId().hashCode();
        }
        if (isIdEquals) {
            return result;
        }
        if (getResponseId() != null) {
            result = 37*result + getResponseId().hashCode();
        }
        // When the id is null, each non-null field updates result = 37*result + hash in
        // declaration order; null fields leave it as it is.
        if (getUserId() != null) {
            result = 37*result + getUserId().hashCode();
        }
        if (getDemandId() != null) {
            result = 37*result + getDemandId().hashCode();
        }
        if (getQuestionId() != null) {
            result = 37*result + getQuestionId().hashCode();
        }
        if (getTimeStamp() != null) {
            result = 37*result + getTimeStamp().hashCode();
        }
        if (getSummary() != null) {
            result = 37*result + getSummary().hashCode();
        }
        return result;
    }

    public void copyTo(DemandResponse target)
    {
        target.setResponseId(getResponseId());
        target.setUserId(getUserId());
        target.setDemandId(getDemandId());
        target.setQuestionId(getQuestionId());
        target.setTimeStamp(getTimeStamp());
        target.setSummary(getSummary());
    }

    /**
     * Two nulls are equal and a single null is not; otherwise obj1.equals(obj2) decides.
     */
    protected boolean equals(Object obj1 , Object obj2)
    {
        if (obj1 == null) {
            if (obj2 != null) {
                return false;
            } else {
                return true;
            }
        }
        if (obj2 == null) {
            return false;
        }
        return obj1.equals(obj2);
    }

    //--- clone ---//
    public Object clone()
    {
        // A fresh instance set through setters; the TimeStamp reference is shared with the
        // original, not duplicated.
        DemandResponse copy = new DemandResponse();
        copy.setResponseId(getResponseId());
        copy.setUserId(getUserId());
        copy.setDemandId(getDemandId());
        copy.setQuestionId(getQuestionId());
        copy.setTimeStamp(getTimeStamp());
        copy.setSummary(getSummary());
        return copy;
    }

    //--- toString ---//
    public String toString()
    {
        // Gives text such as "DemandResponse
        // (ResponseId=9(UserId=u(DemandId=d(QuestionId=q(TimeStamp=...(Summary=s)", with null
        // fields printed as "null" and the Date in its own toString form.
        StringBuilder result = new StringBuilder("DemandResponse ");
        result.append("(ResponseId=").append(getResponseId());
        result.append("(UserId=").append(getUserId());
        result.append("(DemandId=").append(getDemandId());
        result.append("(QuestionId=").append(getQuestionId());
        result.append("(TimeStamp=").append(getTimeStamp());
        result.append("(Summary=").append(getSummary());
        result.append(")");
        return result.toString();
    }
}
