/*
 * Represents a typed link from a source id to a target id, each held as a plain string, with the
 * relationship's own id deciding equality when it is set. getMetaInfo lazily caches a class-wide
 * MetaInfo. equals and hashCode look at DemandRelationshipId first and compare type, source and
 * target only when that id is null. copyTo and clone copy all four ids field by field, and
 * toString lists them. The type, source and target fields start as null, and their getters return
 * them unchanged.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class DemandRelationship
{
    /**
     * Created from the class object on the first getMetaInfo call and reused afterwards.
     */
    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo()
    {
          if (metaInfo == null) {
             metaInfo = new com.melvario.platform.data.MetaInfo((new DemandRelationship()).getClass());
          }
          return metaInfo;
    }

    //--- C L A S S  M E M B E R S ----------------------------------------

    protected String DemandRelationshipId = "";
    /**
     * Null until set; equals compares these through the null-safe helper, so two nulls match.
     */
    protected String DemandRelationshipTypeId = null;
    protected String SourceId = null;
    protected String TargetId = null;


    /**
     * default constructor
     */
    public DemandRelationship()
    {}

    @ColumnWidth(12)
    public String getDemandRelationshipId()
    {
        return DemandRelationshipId;
    }

    public void setDemandRelationshipId(String DemandRelationshipId)
    {
        this.DemandRelationshipId = DemandRelationshipId;
    }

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
    public String getSourceId()
    {
        return SourceId;
    }

    public void setSourceId(String SourceId)
    {
        this.SourceId = SourceId;
    }

    @ColumnWidth(12)
    public String getTargetId()
    {
        return TargetId;
    }

    public void setTargetId(String TargetId)
    {
        this.TargetId = TargetId;
    }


    //--- semantic equals ----------------------------------------------------//
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DemandRelationship)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        DemandRelationship other = (DemandRelationship)obj;
        boolean isIdEquals = false;
        // A non-null id settles the result: equal ids mean equal objects whatever the source,
        // target or type, and unequal ids mean not equal.
        if (getDemandRelationshipId() != null) {
            isIdEquals = true;
            if (!getDemandRelationshipId().equals(other.getDemandRelationshipId())) {
                return false;
            }
        }
        if (isIdEquals) {
            return true;
        }

        // Reached only when this id is null. For example, two relationships with null ids, the
        // same type and source, but targets "1" and "2" are not equal.
        if (!equals(getDemandRelationshipTypeId(),other.getDemandRelationshipTypeId())) {
            return false;
        }
        if (!equals(getSourceId(),other.getSourceId())) {
            return false;
        }
        if (!equals(getTargetId(),other.getTargetId())) {
            return false;
        }

        return true;
    }

    //--- hash code ---//
    public int hashCode()
    {
        boolean isIdEquals = false;
        int result = 17;
        // Mirrors equals: with id "A" (hash 65) the hash is 37*17 + 65 = 694, and the other fields
        // are ignored.
        if (getDemandRelationshipId() != null) {
            isIdEquals = true;
            result = 37*result + getDemandRelationshipId().hashCode();
        }
        if (isIdEquals) {
            return result;
        }
        if (getDemandRelationshipId() != null) {
            result = 37*result + getDemandRelationshipId().hashCode();
        }
        // With a null id, each non-null field folds in as result = 37*result + hash; null fields
        // are skipped and leave result unchanged.
        if (getDemandRelationshipTypeId() != null) {
            result = 37*result + getDemandRelationshipTypeId().hashCode();
        }
        if (getSourceId() != null) {
            result = 37*result + getSourceId().hashCode();
        }
        if (getTargetId() != null) {
            result = 37*result + getTargetId().hashCode();
        }
        return result;
    }

    public void copyTo(DemandRelationship target)
    {
        target.setDemandRelationshipId(getDemandRelationshipId());
        target.setDemandRelationshipTypeId(getDemandRelationshipTypeId());
        target.setSourceId(getSourceId());
        target.setTargetId(getTargetId());
    }

    /**
     * Both null counts as equal and a single null does not; otherwise obj1.equals decides.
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
        // Returns a new instance filled through setters rather than Object.clone, so the ids are
        // shared String references.
        DemandRelationship copy = new DemandRelationship();
        copy.setDemandRelationshipId(getDemandRelationshipId());
        copy.setDemandRelationshipTypeId(getDemandRelationshipTypeId());
        copy.setSourceId(getSourceId());
        copy.setTargetId(getTargetId());
        return copy;
    }

    //--- toString ---//
    public String toString()
    {
        // Output looks like "DemandRelationship
        // (DemandRelationshipId=1(DemandRelationshipTypeId=null(SourceId=...", with null fields
        // printed as "null".
        StringBuilder result = new StringBuilder("DemandRelationship ");
        result.append("(DemandRelationshipId=").append(getDemandRelationshipId());
        result.append("(DemandRelationshipTypeId=").append(getDemandRelationshipTypeId());
        result.append("(SourceId=").append(getSourceId());
        result.append("(TargetId=").append(getTargetId());
        result.append(")");
        return result.toString();
    }

}
