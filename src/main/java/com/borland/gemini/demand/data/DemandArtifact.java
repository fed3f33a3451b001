/*
 * Holds one demand artifact as a mutable bean with eight instance fields behind getter/setter
 * pairs, each string property carrying a ColumnWidth annotation. Its ID starts as an empty string
 * instead of null, which decides how equals and hashCode treat a new bean. The getters for TypeId,
 * Flag, Name and Description turn null into "", and copyTo and clone copy through those getters.
 * getMetaInfo builds the class descriptor lazily and shares it across instances.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.util.Date;

/**
 * Value object (VO) for DemandArtifact. 
 */
public class DemandArtifact {

    // Holds the meta-info for this bean, created on first use
    private static MetaInfo metaInfo = null;
    /**
     * Non-null from construction, so equals and hashCode take the ID branch even for a fresh bean:
     * two new artifacts whose ID was never set compare equal, and only an explicit
     * setDemandArtifactId(null) enables field-by-field comparison.
     */
    protected String DemandArtifactId = "";
    protected String DemandId = null;
    protected String ProjectId = null;
    protected String TypeId = "";
    protected Date PromoteTime = null;
    protected String Flag = "";
    protected String Name = "";
    protected String Description = "";

    /**
     * Builds the descriptor from the DemandArtifact class on the first call only and returns the
     * cached object on every later call.
     */
    public static MetaInfo getMetaInfo()
    {
        if (metaInfo == null)
        {
            metaInfo = new MetaInfo(new DemandArtifact().getClass());
        }
        return metaInfo;
    }
    
    @ColumnWidth(12)
    public String getDemandArtifactId()
    {
        return DemandArtifactId;
    }

    public void setDemandArtifactId( String DemandArtifactId )
    {
        this.DemandArtifactId = DemandArtifactId;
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
    public String getProjectId()
    {
        return ProjectId;
    }

    public void setProjectId( String ProjectId )
    {
        this.ProjectId = ProjectId;
    }


    @ColumnWidth(12)
    public String getTypeId()
    {
        // A null stored through the setter is reported as "", which also makes copies and equality
        // checks treat null and "" alike for this field.
        if (this.TypeId == null) 
        {
            return "";
        }
        return TypeId;
    }

    public void setTypeId( String TypeId )
    {
        this.TypeId = TypeId;
    }


    /**
     * Returns the stored Date reference, so copyTo and clone make source and copy share one Date
     * object.
     */
    public Date getPromoteTime()
    {
        return PromoteTime;
    }

    public void setPromoteTime( Date PromoteTime )
    {
        this.PromoteTime = PromoteTime;
    }


    @ColumnWidth(20)
    public String getFlag()
    {
        if (this.Flag == null) 
        {
            return "";
        }
        return Flag;
    }

    public void setFlag( String Flag )
    {
        this.Flag = Flag;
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
        // The null and type checks precede the cast below, so any argument that is not a
        // DemandArtifact yields false rather than an exception.
        if ( obj == null ) { return false; }
        if ( obj instanceof DemandArtifact == false ) { return false; }
        if ( this == obj ) { return true; }
        DemandArtifact m = (DemandArtifact)obj;
        boolean hasId = false;
        // A non-null ID settles the result alone: the other bean is equal exactly when its ID is
        // equal, and the field checks after this block are skipped.
        if ( getDemandArtifactId() != null )
        {
            hasId = true;
            if ( getDemandArtifactId().equals( m.getDemandArtifactId() ) == false ) { return false; }
        }
        if ( hasId ) return true;
        // Reached only when the ID is null; each remaining field must match under the
        // null-tolerant helper, and the first mismatch returns false.
        if ( equals(getDemandId(), m.getDemandId()) == false ) { return false; }
        if ( equals(getProjectId(), m.getProjectId()) == false ) { return false; }
        if ( equals(getTypeId(), m.getTypeId()) == false ) { return false; }
        if ( equals(getPromoteTime(), m.getPromoteTime()) == false ) { return false; }
        if ( equals(getFlag(), m.getFlag()) == false ) { return false; }
        if ( equals(getName(), m.getName()) == false ) { return false; }
        if ( equals(getDescription(), m.getDescription()) == false ) { return false; }
        return true;
    }

    
    /**
     * Returns the hash value of the bean 
     */
    public int hashCode()
    {
        boolean hasId = false;
        int result = 17;
        // Follows equals: with an ID the hash is 37 * 17 + id.hashCode(), i.e. 629 plus the ID's
        // hash, so beans equal by ID share a hash; without an ID, the non-null fields are folded
        // in declaration order.
        if ( getDemandArtifactId() != null )
        {
            hasId = true;
            result = 37 * result + getDemandArtifactId().hashCode();
        }
        if ( hasId ) return result;
        if ( getDemandArtifactId() != null ) { result = 37 * result + getDemandArtifactId().hashCode(); }
        if ( getDemandId() != null ) { result = 37 * result + getDemandId().hashCode(); }
        if ( getProjectId() != null ) { result = 37 * result + getProjectId().hashCode(); }
        if ( getTypeId() != null ) { result = 37 * result + getTypeId().hashCode(); }
        if ( getPromoteTime() != null ) { result = 37 * result + getPromoteTime().hashCode(); }
        if ( getFlag() != null ) { result = 37 * result + getFlag().hashCode(); }
        if ( getName() != null ) { result = 37 * result + getName().hashCode(); }
        if ( getDescription() != null ) { result = 37 * result + getDescription().hashCode(); }
        return result;
    }

    /**
     * Copies the content of the current bean into the given bean 
     */
    public void copyTo( DemandArtifact m )
    {
        // Overwrites all eight fields of the target, including its ID, so the target then matches
        // this bean under the ID rule.
        m.setDemandArtifactId( getDemandArtifactId() );
        m.setDemandId( getDemandId() );
        m.setProjectId( getProjectId() );
        m.setTypeId( getTypeId() );
        m.setPromoteTime( getPromoteTime() );
        m.setFlag( getFlag() );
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
        // Both null counts as equal and exactly one null as unequal; otherwise o1.equals(o2)
        // decides, so PromoteTime compares by Date.equals.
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
        // Returns a new bean filled through the setters in the same way as copyTo, not via
        // Object.clone.
        DemandArtifact m = new DemandArtifact();
        m.setDemandArtifactId( getDemandArtifactId() );
        m.setDemandId( getDemandId() );
        m.setProjectId( getProjectId() );
        m.setTypeId( getTypeId() );
        m.setPromoteTime( getPromoteTime() );
        m.setFlag( getFlag() );
        m.setName( getName() );
        m.setDescription( getDescription() );
        return m;
    }


    /**
     * Returns a string representation of the bean's values 
     */
    public String toString()
    {
        // Appends each field as "(Label=value" with one closing ")" at the end, printing null
        // fields as "null".
        return new StringBuilder("DemandArtifact ")
            .append("(DemandArtifactId=").append ( getDemandArtifactId() )
            .append("(DemandId=").append ( getDemandId() )
            .append("(ProjectId=").append ( getProjectId() )
            .append("(TypeId=").append ( getTypeId() )
            .append("(PromoteTime=").append ( getPromoteTime() )
            .append("(Flag=").append ( getFlag() )
            .append("(Name=").append ( getName() )
            .append("(Description=").append ( getDescription() )
            .append(")").toString();
    }
}
