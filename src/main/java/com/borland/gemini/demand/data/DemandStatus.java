/*
 * Holds a status record made of three strings: an id, a name and a description. It has bean-style
 * getters and setters, and equality, hashing, copying and cloning all go through those getters.
 * The id getter returns the stored value as is, but the name and description getters turn null
 * into an empty string, so through the getters only the id can be null. When the id is non-null,
 * it alone decides both equality and the hash, which keeps the two consistent. The other fields
 * count only when the id is null.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class DemandStatus {

    protected String StatusId = "";
    protected String Name = "";
    protected String Description = "";

    /**
     * Shared by all instances. It is built on the first call to getMetaInfo and returned unchanged
     * on every later call.
     */
    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new MetaInfo(new DemandStatus().getClass());
        }
        return metaInfo;
    }

    /** Default constructor.
    */
    public DemandStatus() {
        // Nothing to do
    }

    /**
     * Unlike the other getters, this one has no null guard, so a null passed to setStatusId comes
     * back as null. equals and hashCode rely on that to detect the id-less case.
     */
    @ColumnWidth(12)
    public String getStatusId() {
        return StatusId;
    }

    public void setStatusId(String StatusId) {
        this.StatusId = StatusId;
    }

    @ColumnWidth(1024)
    public String getName() {
        if (Name == null) return "";
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    @ColumnWidth(2048)
    public String getDescription() {
        if (Description == null) return "";
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    /** Check for equivalency
    @param obj the object to compare to
    */
    @Override
	public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof DemandStatus)) return false;
        if (this == obj) return true;

        DemandStatus m = (DemandStatus) obj;
            // With a non-null id, only ids are compared: two statuses with id "A" but different
            // names are equal, while id "A" never equals id "B". When this object's id is null,
            // the comparison moves on to name and description.
            boolean hasId = false;
            if (this.getStatusId() != null) {
                hasId = true;
                if (!this.getStatusId().equals(m.getStatusId())) 
                    return false;
            }

            if (hasId) return true;
            if (!equals(this.getName(), m.getName()))
                return false;
            if (!equals(this.getDescription(), m.getDescription()))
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
            // With id "A" the result is 37 * 17 + 65 = 694 for every status with that id, whatever
            // its name. That matches equals, which also ignores the other fields once an id is
            // present.
            result = 17;
            if (this.getStatusId() != null) {
                hasId = true;
                result = 37 * result + this.getStatusId().hashCode();
            }
            if (hasId) return result;
            
            if (this.getStatusId() != null)
                result = 37 * result + this.getStatusId().hashCode();
            if (this.getName() != null)
                result = 37 * result + this.getName().hashCode();
            if (this.getDescription() != null)
                result = 37 * result + this.getDescription().hashCode();
        return result;
    }
    /**
    Copy this object to the target object
    @param m the target destination
    */
    public void copyTo(DemandStatus m) {
        // Copies through the getters, so a null name or description on this object reaches the
        // target as an empty string, while a null id stays null.
        m.setStatusId(this.getStatusId());
        m.setName(this.getName());
        m.setDescription(this.getDescription());
    }
    /**
    equals in an NULL safe way
    */
    protected boolean equals(Object o1, Object o2) {
        // Two nulls count as equal and a null never equals a non-null. Otherwise the first
        // argument's own equals decides.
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
        // Builds a fresh object instead of calling super.clone. The strings are shared, but they
        // are immutable, so neither copy can change the other through them.
        DemandStatus m = new DemandStatus();
        m.setStatusId(this.getStatusId());
        m.setName(this.getName());
        m.setDescription(this.getDescription());
        return m;
    }
    /**
    Convert this object to a printable string
    */
    @Override
	public String toString() {
        // Fields are printed through their getters, so a null name or description shows as empty
        // text rather than "null".
        return "DemandStatus " +
            "(StatusId=" + getStatusId() + 
            "(Name=" + getName() + 
            "(Description=" + getDescription() + 
            ")";
    }


}
