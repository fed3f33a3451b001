/*
 * Represents a link between a form and an association type, identified only by a composite key of
 * FormId and AssociationTypeId held in a nested PrimaryKey. The constructor supplies an empty key,
 * and the outer id accessors read and write through it, so they need that key to be non-null. When
 * a key is present, equals and hashCode defer entirely to it, and the key compares its two ids
 * field by field with nulls allowed. A class-wide MetaInfo is built on first request and cached.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

public class DemandFormAssociation 
{
	private static MetaInfo metaInfo = null;
	
	public DemandFormAssociation(){
		// Giving each instance its own empty key lets the delegating setters work at once; both
		// ids start null.
		primaryKey = new PrimaryKey();
	} //constructor
	
	protected PrimaryKey primaryKey = null;
	
	/**
	 * Replaces the key object itself; after setPrimaryKey(null), getFormId and the other
	 * delegating accessors throw NullPointerException.
	 */
	public void setPrimaryKey(PrimaryKey primaryKey) {
		this.primaryKey = primaryKey;
	}
	
	public PrimaryKey getPrimaryKey() {
		return this.primaryKey;
	}
	
    /**
     * Composite key; both ids start null and may stay null, which its equals and hashCode accept.
     */
    public static class PrimaryKey implements Serializable
    {
    	public PrimaryKey() {
			
		}
    	public PrimaryKey(String FormId, String AssociationTypeId) {
			
    		this.FormId = FormId;
			this.AssociationTypeId = AssociationTypeId;

		}
    	protected String FormId = null;
		
		public String getFormId() 
		{
			return this.FormId;
		}
		public void setFormId(String FormId) 
		{
			this.FormId = FormId;
		}
		
		protected String AssociationTypeId = null;
		
		public String getAssociationTypeId() 
		{
			return this.AssociationTypeId;
		}
		public void setAssociationTypeId(String AssociationTypeId) 
		{
			this.AssociationTypeId = AssociationTypeId;
		}

		public boolean equals(Object obj) 
		{
	        if (obj == null) return false;

	        if (!(obj instanceof PrimaryKey)) return false;

	        if (this == obj) return true;

	        PrimaryKey other = (PrimaryKey)obj;

	        // Both ids must match under the null-aware helper, so two empty keys are equal.
	        if (!equals(getFormId(), other.getFormId())) return false;
	         
	        if (!equals(getAssociationTypeId(), other.getAssociationTypeId())) return false;
	         
	        return true;
		}

		public int hashCode() 
		{
            // Null ids are skipped: a key with FormId "F1" and no type id hashes to 37 * 17 +
            // "F1".hashCode(), that is 629 plus that hash, and an empty key hashes to 17.
            int result = 17;
	          
	        if (getFormId() != null) result = 37 * result + getFormId().hashCode();
	        if (getAssociationTypeId() != null) result = 37 * result + getAssociationTypeId().hashCode();

	        return result;
		}
	    	
		protected boolean equals(Object o1, Object o2)
 		{
	        if (o1 == null)
	        {
	            if (o2 != null) 
	            {
	                return false;
	            }
	            else
	            {
	            	return true;
	            }
	        }

	        if (o2 == null) return false;

	        return o1.equals(o2);
	    }
			
	    public String toString()
	    {
	    	return "DemandFormAssociation " 
	          + "(FormId=" + this.getFormId()
	          + "(AssociationTypeId=" + this.getAssociationTypeId()+ ")";
	    }
	}
    
    public static MetaInfo getMetaInfo() {
		if (metaInfo == null) {
			metaInfo =  new MetaInfo(new DemandFormAssociation().getClass());
		}
		return metaInfo;
	}
	
    public String getFormId() 
	{
		// Reads the key's field directly, which the outer class may do because the key class is
		// nested in it.
		return getPrimaryKey().FormId;
	}
	public void setFormId(String FormId) 
	{
		getPrimaryKey().setFormId(FormId);
	}
	
	public String getAssociationTypeId() 
	{
		return getPrimaryKey().AssociationTypeId;
	}
	public void setAssociationTypeId(String AssociationTypeId) 
	{
		getPrimaryKey().setAssociationTypeId(AssociationTypeId);
	}
	
     
 

    public boolean equals(Object obj) 
    {
        if (obj == null) return false;

        if (!(obj instanceof DemandFormAssociation)) return false;

        if (this == obj) return true;

        DemandFormAssociation m = (DemandFormAssociation) obj;

        boolean hasId = false;

        if (getPrimaryKey() != null) 
        { 
            hasId = true;
            // With keys on both sides, two links are equal exactly when their keys are equal.
            if (!getPrimaryKey().equals(m.getPrimaryKey())) return false; 
        }
        if (hasId) return true; // first check on Id succeeded
          
       

        return true;
    }

    public int hashCode() 
    {
        boolean hasId = false;

        int result = 17;

        if (getPrimaryKey() != null) 
        { 
            hasId = true; 
            // The hash is 37 * 17 + key.hashCode(), so links with equal keys get equal hashes, as
            // equals requires.
            result = 37 * result + getPrimaryKey().hashCode(); 
        } 
        if (hasId) return result;
          
        if (getFormId() != null) result = 37 * result + getFormId().hashCode();
         
        if (getAssociationTypeId() != null) result = 37 * result + getAssociationTypeId().hashCode();

        return result;
    }
    
    public void copyTo(DemandFormAssociation m) 
    {
    	
    }

    protected boolean equals(Object o1, Object o2)
 {
        if (o1 == null)
        {
            if (o2 != null) 
            {
                return false;
            }
            else
            {
            	return true;
            }
        }

        if (o2 == null) return false;

        return o1.equals(o2);
    }
    
    /**
     * The copy gets its own key holding the same FormId and AssociationTypeId as this object's key.
     */
    public Object clone()
    {
    	DemandFormAssociation m = new DemandFormAssociation();
    	// A null key stays null instead of being replaced by the empty key the constructor
    	// created.
    	m.setPrimaryKey(getPrimaryKey() == null ? null
    			: new PrimaryKey(getPrimaryKey().getFormId(), getPrimaryKey().getAssociationTypeId()));

    	return m;
    }

    public String toString()
    {
    	// The key is printed through PrimaryKey.toString, which adds its own class-name prefix.
    	return "DemandFormAssociation " 
          + "(primaryKey=" + this.getPrimaryKey()+ ")";
    }
}
