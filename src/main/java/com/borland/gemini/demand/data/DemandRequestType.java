/*
 * Describes a type of demand request: an id, ViewFilterId and LegaQuestionId references, plus a
 * name and a description. getMetaInfo lazily builds and caches a MetaInfo for the class. equals
 * and hashCode use only RequestTypeId when it is non-null, and otherwise compare or hash the other
 * four fields in turn. The Name and Description getters map null to "", and copyTo and clone go
 * through the getters, so those two fields never arrive as null in a copy, while the reference ids
 * stay null if unset.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class DemandRequestType
{
    /**
     * Cached after the first getMetaInfo call and shared by every DemandRequestType.
     */
    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo()
    {
          if (metaInfo == null) {
             metaInfo = new com.melvario.platform.data.MetaInfo((new DemandRequestType()).getClass());
          }
          return metaInfo;
    }

    //--- C L A S S   M E M B E R S ---------------------------------------//

    protected String RequestTypeId = "";
    /**
     * Both references start as null and are returned as stored, unlike Name and Description.
     */
    protected String ViewFilterId = null;
    protected String LegaQuestionId = null;
    protected String Name = "";
    protected String Description = "";

    /**
     * default constructor
     */
    public DemandRequestType()
    {}

    @ColumnWidth(12)
    public String getRequestTypeId()
    {
        return RequestTypeId;
    }

    public void setRequestTypeId(String RequestTypeId)
    {
        this.RequestTypeId = RequestTypeId;
    }

    @ColumnWidth(12)
    public String getViewFilterId()
    {
        return ViewFilterId;
    }

    public void setViewFilterId(String ViewFilterId)
    {
        this.ViewFilterId = ViewFilterId;
    }

    @ColumnWidth(12)
    public String getLegaQuestionId()
    {
        return LegaQuestionId;
    }

    public void setLegaQuestionId(String LegaQuestionId)
    {
        this.LegaQuestionId = LegaQuestionId;
    }

    @ColumnWidth(1024)
    public String getName()
    {
        // Null is reported as "", so equals treats a null name and an empty name alike.
        return (Name == null) ? "" : Name;
    }

    public void setName(String Name)
    {
        this.Name = Name;
    }

    @ColumnWidth(2048)
    public String getDescription()
    {
        return (Description == null) ? "" : Description;
    }

    public void setDescription(String Description)
    {
        this.Description = Description;
    }

    //--- semantic equals ----------------------------------------------------//
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DemandRequestType)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        DemandRequestType other = (DemandRequestType)obj;
        boolean isIdEquals = false;
        // With a non-null RequestTypeId the comparison ends after this block: the same id means
        // equal regardless of name or description, and a different id means not equal.
        if (getRequestTypeId() != null) {
            isIdEquals = true;
            if (!getRequestTypeId().equals(other.getRequestTypeId())) {
                return false;
            }
        }
        if (isIdEquals) {
            return true;
        }

        // Compares field by field and stops at the first mismatch; reached only when this id is
        // null.
        if (!equals(getViewFilterId(),other.getViewFilterId())) {
            return false;
        }
        if (!equals(getLegaQuestionId(),other.getLegaQuestionId())) {
            return false;
        }
        if (!equals(getName(),other.getName())) {
            return false;
        }
        if (!equals(getDescription(),other.getDescription())) {
            return false;
        }

        return true;
    }

    //--- hash code ---//
    public int hashCode()
    {
        boolean isIdEquals = false;
        int result = 17;
        // A non-null id fixes the hash at 37*17 + id hash. For example, id "A" (hash 65) gives
        // 694, consistent with equals ignoring the other fields.
        if (getRequestTypeId() != null) {
            isIdEquals = true;
            result = 37*result + getRequestTypeId().hashCode();
        }
        if (isIdEquals) {
            return result;
        }
        if (getRequestTypeId() != null) {
            result = 37*result + getRequestTypeId().hashCode();
        }
        // In the null-id case each non-null field in turn updates result = 37*result + hash, so
        // the field order affects the value.
        if (getViewFilterId() != null) {
            result = 37*result + getViewFilterId().hashCode();
        }
        if (getLegaQuestionId() != null) {
            result = 37*result + getLegaQuestionId().hashCode();
        }
        if (getName() != null) {
            result = 37*result + getName().hashCode();
        }
        if (getDescription() != null) {
            result = 37*result + getDescription().hashCode();
        }
        return result;
    }

    public void copyTo(DemandRequestType target)
    {
        target.setRequestTypeId(getRequestTypeId());
        target.setViewFilterId(getViewFilterId());
        target.setLegaQuestionId(getLegaQuestionId());
        target.setName(getName());
        target.setDescription(getDescription());
    }

    /**
     * Null-safe: two nulls are equal and a single null is unequal; otherwise obj1.equals decides.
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
        // A new object filled through setters, with no Object.clone call.
        DemandRequestType copy = new DemandRequestType();
        copy.setRequestTypeId(getRequestTypeId());
        copy.setViewFilterId(getViewFilterId());
        copy.setLegaQuestionId(getLegaQuestionId());
        copy.setName(getName());
        copy.setDescription(getDescription());
        return copy;
    }

    //--- toString ---//
    public String toString()
    {
        // Gives text such as "DemandRequestType
        // (RequestTypeId=5(ViewFilterId=null(LegaQuestionId=null(Name=n(Description=d)".
        StringBuilder result = new StringBuilder("DemandRequestType ");
        result.append("(RequestTypeId=").append(getRequestTypeId());
        result.append("(ViewFilterId=").append(getViewFilterId());
        result.append("(LegaQuestionId=").append(getLegaQuestionId());
        result.append("(Name=").append(getName());
        result.append("(Description=").append(getDescription());
        result.append(")");
        return result.toString();
    }
}
