/*
 * Represents a move from one status id to another, identified entirely by the pair of ids held in
 * the nested PrimaryKey. The outer object owns one key, which the constructor creates, and its
 * from/to accessors read and write that key's fields instead of keeping copies. Equality and
 * hashing of the outer object delegate to the key, which compares both ids null-safely and folds
 * both into its hash. As a result, two transitions with the same from and to ids are equal and
 * hash alike. Cloning builds a new PrimaryKey rather than sharing the existing one.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

public class DemandStatusTransition  {

    /**
     * Starts null, but the constructor immediately replaces it with an empty key. The four id
     * accessors dereference it, so after setPrimaryKey(null) they throw NullPointerException.
     */
    protected PrimaryKey primaryKey = null;


    public void setPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Serializable pair of from and to status ids. Its getters have no null-to-empty mapping, so a
     * null set here is returned and compared as null.
     */
    @SuppressWarnings("serial")
	public static class PrimaryKey implements Serializable {

        protected String FromStatusId = "";
        protected String ToStatusId = "";


        public PrimaryKey() {
        }
        
        /**
         * Stores both ids exactly as given, nulls included. clone relies on this constructor to
         * copy a key.
         */
        public PrimaryKey(String FromStatusId, String ToStatusId) {
            this.FromStatusId = FromStatusId;
            this.ToStatusId = ToStatusId;
        }
        public String getFromStatusId() {
            return FromStatusId;
        }
        public void setFromStatusId(String FromStatusId) {
            this.FromStatusId = FromStatusId;
        }
        public String getToStatusId() {
            return ToStatusId;
        }
        public void setToStatusId(String ToStatusId) {
            this.ToStatusId = ToStatusId;
        }
        @Override
		public boolean equals(Object obj) {
            if (obj == null) return false;
            if (this == obj) return true;
            
            PrimaryKey other = (PrimaryKey) obj;
            // Both ids must match, and a null matches only a null. Order matters: ("A","B") equals
            // ("A","B") but not ("B","A"), so the reverse transition is a different key.
            if (!equals(this.getFromStatusId(), other.getFromStatusId())) return false;
            if (!equals(this.getToStatusId(), other.getToStatusId())) return false;
            return true;
        }
        @Override
		public int hashCode() {
            // Each non-null id is folded in as 37 * result + its hash. For from "A" and to "B"
            // that is 37 * 17 + 65 = 694, then 37 * 694 + 66 = 25744. A null id is skipped and
            // leaves the running value unchanged.
            int result = 17;
                if (this.getFromStatusId() != null) 
                    result = 37 * result + this.getFromStatusId().hashCode();
                if (this.getToStatusId() != null) 
                    result = 37 * result + this.getToStatusId().hashCode();
                    
            return result;
        }
        protected boolean equals(Object o1, Object o2) {
            if (o1 == null) {
                if (o2 != null) 
                    return false;
                return true;
            } 
            if (o2 == null) 
                return false;
            return o1.equals(o2);
        }
       @Override
	public String toString() {
           return "DemandStatusTransition " +
               "(FromStatusId=" + getFromStatusId() + 
               "(ToStatusId=" + getToStatusId() + 
               ")";
       }
    }

    /**
     * Built on the first getMetaInfo call and reused by every later one.
     */
    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new MetaInfo(new DemandStatusTransition().getClass());
        }
        return metaInfo;
    }

    /** Default constructor.
    */
    public DemandStatusTransition() {
        primaryKey = new PrimaryKey();
    }

    public String getFromStatusId() {
        // Reads the key's field directly instead of calling its getter. The value returned is the
        // same either way.
        return getPrimaryKey().FromStatusId;
    }

    public void setFromStatusId(String FromStatusId) {
        getPrimaryKey().setFromStatusId(FromStatusId);
    }

    public String getToStatusId() {
        return getPrimaryKey().ToStatusId;
    }

    public void setToStatusId(String ToStatusId) {
        getPrimaryKey().setToStatusId(ToStatusId);
    }

    /** Check for equivalency
    @param obj the object to compare to
    */
    @Override
	public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof DemandStatusTransition)) return false;
        if (this == obj) return true;

        DemandStatusTransition m = (DemandStatusTransition) obj;
            boolean hasId = false;
            // The key is compared with PrimaryKey.equals, so two distinct transition objects are
            // equal whenever their from and to ids match.
            if (this.getPrimaryKey() != null) {
                hasId = true;
                if (!this.getPrimaryKey().equals(m.getPrimaryKey())) 
                    return false;
            }

            if (hasId) return true;
        return true;
    }
    /**
    Get the hash code
    */
    @Override
	public int hashCode() {
        int result;
        boolean hasId = false;
            // For the key ("A","B") the hash is 37 * 17 + 25744 = 26373, which is 629 plus the
            // key's own hash.
            result = 17;
            if (this.getPrimaryKey() != null) {
                hasId = true;
                result = 37 * result + this.getPrimaryKey().hashCode();
            }
            if (hasId) return result;
            
            if (this.getFromStatusId() != null)
                result = 37 * result + this.getFromStatusId().hashCode();
            if (this.getToStatusId() != null)
                result = 37 * result + this.getToStatusId().hashCode();
        return result;
    }
    /**
    Copy this object to the target object
    @param m the target destination
    */
    public void copyTo(DemandStatusTransition m) {
    }
    /**
    equals in an NULL safe way
    */
    protected boolean equals(Object o1, Object o2) {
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
        DemandStatusTransition m = new DemandStatusTransition();
        // The fresh PrimaryKey keeps the clone independent: changing the clone's from or to id
        // through its setters leaves this object's key untouched.
        m.setPrimaryKey(primaryKey == null ? null : new PrimaryKey(primaryKey.getFromStatusId(), primaryKey.getToStatusId()));
        return m;
    }
    /**
    Convert this object to a printable string
    */
    @Override
	public String toString() {
        // The key is printed through PrimaryKey.toString, so its text appears nested inside this
        // one.
        return "DemandStatusTransition " +
            "(primaryKey=" + getPrimaryKey() + 
            ")";
    }


}
