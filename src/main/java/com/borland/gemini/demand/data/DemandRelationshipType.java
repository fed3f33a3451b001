/*
 * Names a kind of demand relationship as an id plus a name. getMetaInfo lazily caches a MetaInfo
 * for the class. equals and hashCode rely on the id alone whenever it is non-null and compare the
 * name only otherwise. The name getter turns null into "", and copyTo and clone copy through the
 * getters, so a null name arrives in the copy as "".
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class DemandRelationshipType
{
    /**
     * Shared by all instances and built once, on the first getMetaInfo call.
     */
    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo()
    {
          if (metaInfo == null) {
             metaInfo = new com.melvario.platform.data.MetaInfo((new DemandRelationshipType()).getClass());
          }
          return metaInfo;
    }

    //--- C L A S S  M E M B E R S ---------------------------------------//
    protected String DemandRelationshipTypeId = "";
    protected String DemandRelationshipName = "";

    /**
     * default constructor
     */
    public DemandRelationshipType()
    {}

    @ColumnWidth(12)
    public String getDemandRelationshipTypeId()
    {
        return DemandRelationshipTypeId;
    }

    public void setDemandRelationshipTypeId(String DemandRelationshipTypeId)
    {
        this.DemandRelationshipTypeId = DemandRelationshipTypeId;
    }

    @ColumnWidth(12)
    public String getDemandRelationshipName()
    {
        // Never returns null, so callers and equals see a missing name as "".
        return (DemandRelationshipName == null) ? "" : DemandRelationshipName;
    }

    public void setDemandRelationshipName(String DemandRelationshipName)
    {
        this.DemandRelationshipName = DemandRelationshipName;
    }

    //--- semantic equals ----------------------------------------------------//
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DemandRelationshipType)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        DemandRelationshipType other = (DemandRelationshipType)obj;
        boolean isIdEquals = false;
        // With a non-null id the answer is id equality alone, so two types with the same id and
        // different names are equal.
        if (getDemandRelationshipTypeId() != null) {
            isIdEquals = true;
            if (!getDemandRelationshipTypeId().equals(other.getDemandRelationshipTypeId())) {
                return false;
            }
        }
        if (isIdEquals) {
            return true;
        }

        // Reached only for a null id. getDemandRelationshipName never yields null, so a null name
        // and "" compare equal here.
        if (!equals(getDemandRelationshipName(),other.getDemandRelationshipName())) {
            return false;
        }

        return true;
    }

    //--- hash code ---//
    public int hashCode()
    {
        boolean isIdEquals = false;
        int result = 17;
        // For id "A" (hash 65) the hash is 37*17 + 65 = 694, and the name is not used.
        if (getDemandRelationshipTypeId() != null) {
            isIdEquals = true;
            result = 37*result + getDemandRelationshipTypeId().hashCode();
        }
        if (isIdEquals) {
            return result;
        }
        if (getDemandRelationshipTypeId() != null) {
            result = 37*result + getDemandRelationshipTypeId().hashCode();
        }
        // With a null id this adds the name's hash to 17; for example, name "A" also gives 694.
        if (getDemandRelationshipName() != null) {
            result = 37*result + getDemandRelationshipName().hashCode();
        }
        return result;
    }

    public void copyTo(DemandRelationshipType target)
    {
        target.setDemandRelationshipTypeId(getDemandRelationshipTypeId());
        target.setDemandRelationshipName(getDemandRelationshipName());
    }

    /**
     * Returns true for two nulls and false for a single null; otherwise it returns
     * obj1.equals(obj2).
     */
    protected boolean equals(Object obj1 , Object obj2) {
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
        // A new instance built through setters; Object.clone is not called.
        DemandRelationshipType copy = new DemandRelationshipType();
        copy.setDemandRelationshipTypeId(getDemandRelationshipTypeId());
        copy.setDemandRelationshipName(getDemandRelationshipName());
        return copy;
    }

    //--- toString ---//
    public String toString()
    {
        // Gives text such as "DemandRelationshipType
        // (DemandRelationshipTypeId=3(DemandRelationshipName=x)".
        StringBuilder result = new StringBuilder("DemandRelationshipType ");
        result.append("(DemandRelationshipTypeId=").append(getDemandRelationshipTypeId());
        result.append("(DemandRelationshipName=").append(getDemandRelationshipName());
        result.append(")");
        return result.toString();
    }
}
