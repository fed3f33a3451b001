/*
 * Holds one demand record as a mutable bean with ten instance fields behind getter/setter pairs,
 * and every string property carries a ColumnWidth annotation. equals and hashCode both branch on
 * DemandId: a non-null ID alone decides identity, otherwise every field takes part. copyTo and
 * clone move values through the getters, so the null-to-empty rule of OverrideSubmittedTo, Name
 * and Description carries into the copies. getMetaInfo builds the class descriptor once and keeps
 * it in a static field shared by all instances.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.util.Date;

/**
 * Value object (VO) for Demand. 
 */
public class Demand {

    // Holds the meta-info for this bean, created on first use
    private static MetaInfo metaInfo = null;
    /**
     * Starts as null, so a new bean has no ID and is compared by its other fields in equals and hashCode.
     */
    protected String DemandId = null;
    protected String RequestTypeId = null;
    protected String StatusId = null;
    protected String SubmittedToId = null;
    protected String SubmittedById = null;
    protected Date RequestTime = null;
    protected String ProjectId = null;
    /**
     * These three strings start as empty rather than null, and their getters also map a later null
     * back to "", so callers of those getters never receive null.
     */
    protected String OverrideSubmittedTo = "";
    protected String Name = "";
    protected String Description = "";

    /**
     * Builds the descriptor from the Demand class on the first call only; every later call returns
     * the same cached object.
     */
    public static MetaInfo getMetaInfo()
    {
        if (metaInfo == null)
        {
            metaInfo = new MetaInfo(new Demand().getClass());
        }
        return metaInfo;
    }
    
    @ColumnWidth(12)
    public String getDemandId()
    {
        return DemandId;
    }

    public void setDemandId( String DemandId )
    {
        this.DemandId = DemandId;
    }


    @ColumnWidth(12)
    public String getRequestTypeId()
    {
        return RequestTypeId;
    }

    public void setRequestTypeId( String RequestTypeId )
    {
        this.RequestTypeId = RequestTypeId;
    }


    @ColumnWidth(12)
    public String getStatusId()
    {
        return StatusId;
    }

    public void setStatusId( String StatusId )
    {
        this.StatusId = StatusId;
    }


    @ColumnWidth(12)
    public String getSubmittedToId()
    {
        return SubmittedToId;
    }

    public void setSubmittedToId( String SubmittedToId )
    {
        this.SubmittedToId = SubmittedToId;
    }


    @ColumnWidth(12)
    public String getSubmittedById()
    {
        return SubmittedById;
    }

    public void setSubmittedById( String SubmittedById )
    {
        this.SubmittedById = SubmittedById;
    }


    /**
     * Returns the stored Date reference itself, so copyTo and clone leave source and copy sharing
     * one Date object, and changing it through one bean changes the other.
     */
    public Date getRequestTime()
    {
        return RequestTime;
    }

    public void setRequestTime( Date RequestTime )
    {
        this.RequestTime = RequestTime;
    }


    @ColumnWidth(12)
    public String getProjectId()
    {
        return ProjectId;
    }

    public void setProjectId( String ProjectId )
    {
        this.ProjectId = ProjectId;
    }


    @ColumnWidth(1)
    public String getOverrideSubmittedTo()
    {
        // A setter may store null, so the getter substitutes the empty string; equals therefore
        // treats null and "" as the same value for this field.
        if (this.OverrideSubmittedTo == null) 
        {
            return "";
        }
        return OverrideSubmittedTo;
    }

    public void setOverrideSubmittedTo( String OverrideSubmittedTo )
    {
        this.OverrideSubmittedTo = OverrideSubmittedTo;
    }


    @ColumnWidth(1024)
    public String getName()
    {
        if (this.Name == null) 
        {
            return "";
        }
        return Name;
    }

    public void setName( String Name )
    {
        this.Name = Name;
    }


    @ColumnWidth(2048)
    public String getDescription()
    {
        if (this.Description == null) 
        {
            return "";
        }
        return Description;
    }

    public void setDescription( String Description )
    {
        this.Description = Description;
    }


    /**
     * Returns true if the given object is of the same type and has the same values as the current bean 
     */
    public boolean equals( Object obj )
    {
        // The null and type checks run before the cast below, so an object of another type returns
        // false instead of throwing ClassCastException.
        if ( obj == null ) { return false; }
        if ( obj instanceof Demand == false ) { return false; }
        if ( this == obj ) { return true; }
        Demand m = (Demand)obj;
        boolean hasId = false;
        // When this bean has an ID, the result depends only on whether the other bean's ID is
        // equal; for example two beans with DemandId "D1" are equal even if their names differ,
        // and the field checks after this block are skipped.
        if ( getDemandId() != null )
        {
            hasId = true;
            if ( getDemandId().equals( m.getDemandId() ) == false ) { return false; }
        }
        if ( hasId ) return true;
        // Reached only when this bean's DemandId is null: every remaining field must match under
        // the null-tolerant helper below, and the first mismatch returns false.
        if ( equals(getRequestTypeId(), m.getRequestTypeId()) == false ) { return false; }
        if ( equals(getStatusId(), m.getStatusId()) == false ) { return false; }
        if ( equals(getSubmittedToId(), m.getSubmittedToId()) == false ) { return false; }
        if ( equals(getSubmittedById(), m.getSubmittedById()) == false ) { return false; }
        if ( equals(getRequestTime(), m.getRequestTime()) == false ) { return false; }
        if ( equals(getProjectId(), m.getProjectId()) == false ) { return false; }
        if ( equals(getOverrideSubmittedTo(), m.getOverrideSubmittedTo()) == false ) { return false; }
        if ( equals(getName(), m.getName()) == false ) { return false; }
        if ( equals(getDescription(), m.getDescription()) == false ) { return false; }
        return true;
    }

    
    /**
     * Returns the hash value of the bean 
     */
    public int hashCode()
    {
        // Mirrors equals: with an ID the hash is 37 * 17 + id.hashCode(), e.g. 629 + 65 = 694 for
        // the ID "A", so beans equal by ID hash alike regardless of their other fields.
        boolean hasId = false;
        int result = 17;
        if ( getDemandId() != null )
        {
            hasId = true;
            result = 37 * result + getDemandId().hashCode();
        }
        if ( hasId ) return result;
        if ( getDemandId() != null ) { result = 37 * result + getDemandId().hashCode(); }
        // Without an ID, each non-null field is folded in as result = 37 * result + field hash in
        // declaration order; the three normalizing string getters never return null, so they
        // always contribute.
        if ( getRequestTypeId() != null ) { result = 37 * result + getRequestTypeId().hashCode(); }
        if ( getStatusId() != null ) { result = 37 * result + getStatusId().hashCode(); }
        if ( getSubmittedToId() != null ) { result = 37 * result + getSubmittedToId().hashCode(); }
        if ( getSubmittedById() != null ) { result = 37 * result + getSubmittedById().hashCode(); }
        if ( getRequestTime() != null ) { result = 37 * result + getRequestTime().hashCode(); }
        if ( getProjectId() != null ) { result = 37 * result + getProjectId().hashCode(); }
        if ( getOverrideSubmittedTo() != null ) { result = 37 * result + getOverrideSubmittedTo().hashCode(); }
        if ( getName() != null ) { result = 37 * result + getName().hashCode(); }
        if ( getDescription() != null ) { result = 37 * result + getDescription().hashCode(); }
        return result;
    }

    /**
     * Copies the content of the current bean into the given bean 
     */
    public void copyTo( Demand m )
    {
        // Overwrites every field of the target, its DemandId included, so afterwards the target
        // equals this bean under the ID rule whenever the ID is non-null.
        m.setDemandId( getDemandId() );
        m.setRequestTypeId( getRequestTypeId() );
        m.setStatusId( getStatusId() );
        m.setSubmittedToId( getSubmittedToId() );
        m.setSubmittedById( getSubmittedById() );
        m.setRequestTime( getRequestTime() );
        m.setProjectId( getProjectId() );
        m.setOverrideSubmittedTo( getOverrideSubmittedTo() );
        m.setName( getName() );
        m.setDescription( getDescription() );
    }


    /**
     * Compares two objects but avoids NullPointerExceptions
     * @param o1 first object to compare
     * @param o2 second object to compare
     */
    protected boolean equals( Object o1, Object o2 )
    {
        // Two nulls count as equal and one null as unequal; only when both are present is
        // o1.equals(o2) called, so RequestTime compares by Date.equals.
        if ( o1 == null )
        {
            if ( o2 != null ) return false;
            return true;
        }
        else
        {
            if ( o2 == null ) return false;
            return o1.equals( o2 );
        }
    }


    /**
     * Returns a copy of the current bean 
     */
    public Object clone()
    {
        // Builds a fresh bean through the constructor and setters rather than Object.clone,
        // copying the same fields in the same way as copyTo.
        Demand m = new Demand();
        m.setDemandId( getDemandId() );
        m.setRequestTypeId( getRequestTypeId() );
        m.setStatusId( getStatusId() );
        m.setSubmittedToId( getSubmittedToId() );
        m.setSubmittedById( getSubmittedById() );
        m.setRequestTime( getRequestTime() );
        m.setProjectId( getProjectId() );
        m.setOverrideSubmittedTo( getOverrideSubmittedTo() );
        m.setName( getName() );
        m.setDescription( getDescription() );
        return m;
    }


    /**
     * Returns a string representation of the bean's values 
     */
    public String toString()
    {
        // Each field is appended as an opening "(" label and its value, with a single ")" at the
        // end, and null values print as "null", e.g. "Demand (DemandId=D1(RequestTypeId=null...)".
        return new StringBuilder("Demand ")
            .append("(DemandId=").append ( getDemandId() )
            .append("(RequestTypeId=").append ( getRequestTypeId() )
            .append("(StatusId=").append ( getStatusId() )
            .append("(SubmittedToId=").append ( getSubmittedToId() )
            .append("(SubmittedById=").append ( getSubmittedById() )
            .append("(RequestTime=").append ( getRequestTime() )
            .append("(ProjectId=").append ( getProjectId() )
            .append("(OverrideSubmittedTo=").append ( getOverrideSubmittedTo() )
            .append("(Name=").append ( getName() )
            .append("(Description=").append ( getDescription() )
            .append(")").toString();
    }
}
