/*
 * Names a kind of demand response as an id plus a name. getMetaInfo lazily caches a MetaInfo for
 * the class. equals and hashCode use the id alone when it is non-null and fall back to the name
 * otherwise. The name getter maps null to "", and copyTo and clone copy through it, so a copy
 * never holds a null name.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class DemandResponseType
{
    /**
     * Created on first access through getMetaInfo and reused after that.
     */
    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo()
    {
          if (metaInfo == null) {
             metaInfo = new com.melvario.platform.data.MetaInfo((new DemandResponseType()).getClass());
          }
          return metaInfo;
    }

    //--- C L A S S  M E M B E R S ----------------------------------------//
    protected String ResponseTypeId = "";
    protected String ResponseTypeName = "";

    /**
     * default constructor
     */
    public DemandResponseType()
    {}

    @ColumnWidth(12)
    public String getResponseTypeId()
    {
        return ResponseTypeId;
    }

    public void setResponseTypeId(String ResponseTypeId)
    {
        this.ResponseTypeId = ResponseTypeId;
    }

    @ColumnWidth(100)
    public String getResponseTypeName()
    {
        // Never null to callers; a null name reads as "".
        return (ResponseTypeName == null) ? "" : ResponseTypeName;
    }

    public void setResponseTypeName(String ResponseTypeName)
    {
        this.ResponseTypeName = ResponseTypeName;
    }

    //--- semantic equals ----------------------------------------------------//
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DemandResponseType)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        DemandResponseType other = (DemandResponseType)obj;
        boolean isIdEquals = false;
        // With a non-null id, types with the same id are equal even with different names, and
        // differing ids are unequal.
        if (getResponseTypeId() != null) {
            isIdEquals = true;
            if (!getResponseTypeId().equals(other.getResponseTypeId())) {
                return false;
            }
        }
        if (isIdEquals) {
            return true;
        }

        // Reached only for a null id. Null and "" names compare equal because the getter
        // normalises both.
        if (!equals(getResponseTypeName(),other.getResponseTypeName())) {
            return false;
        }

        return true;
    }

    //--- hash code ---//
    public int hashCode()
    {
        boolean isIdEquals = false;
        int result = 17;
        // Id "A" (hash 65) gives 37*17 + 65 = 694, ignoring the name, as equals does.
        if (getResponseTypeId() != null) {
            isIdEquals = true;
            result = 37*result + getResponseTypeId().hashCode();
        }
        if (isIdEquals) {
            return result;
        }
        if (getResponseTypeId() != null) {
            result = 37*result + getResponseTypeId().hashCode();
        }
        if (getResponseTypeName() != null) {
            result = 37*result + getResponseTypeName().hashCode();
        }
        return result;
    }

    public void copyTo(DemandResponseType target)
    {
        target.setResponseTypeId(getResponseTypeId());
        target.setResponseTypeName(getResponseTypeName());
    }

    /**
     * Null-safe: both null is true and a single null is false; otherwise obj1.equals decides.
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
        // Built through setters on a new instance; Object.clone is not called.
        DemandResponseType copy = new DemandResponseType();
        copy.setResponseTypeId(getResponseTypeId());
        copy.setResponseTypeName(getResponseTypeName());
        return copy;
    }

    //--- toString ---//
    public String toString()
    {
        // Gives text such as "DemandResponseType (ResponseTypeId=2(ResponseTypeName=x)".
        StringBuilder result = new StringBuilder("DemandResponseType ");
        result.append("(ResponseTypeId=").append(getResponseTypeId());
        result.append("(ResponseTypeName=").append(getResponseTypeName());
        result.append(")");
        return result.toString();
    }
}
