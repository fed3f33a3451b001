/*
 * Represents a dependency between two questions on a form, keyed by FormId, QuestionId and
 * DependentQuestionId in a nested PrimaryKey, plus one non-key PropertyId. The constructor
 * supplies an empty key, and the outer id accessors read and write through it, so a key must be
 * present for them to work. When a key is present, equals and hashCode use it alone, so two
 * objects with the same three ids match even if their PropertyId differs. copyTo and clone move
 * only PropertyId. A class-wide MetaInfo is built on first request and cached.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

public class DemandFormDependentQuestion 
{
	private static MetaInfo metaInfo = null;
	
	public DemandFormDependentQuestion(){
		// Each instance gets its own empty key, so all three ids start null until they are set.
		primaryKey = new PrimaryKey();
	} //constructor
	
	protected PrimaryKey primaryKey = null;
	
	public void setPrimaryKey(PrimaryKey primaryKey) {
		this.primaryKey = primaryKey;
	}
	
	public PrimaryKey getPrimaryKey() {
		return this.primaryKey;
	}
	
    /**
     * Composite key of three ids, any of which may be null.
     */
    public static class PrimaryKey implements Serializable
    {
    	public PrimaryKey() {
			
		}
    	public PrimaryKey(String FormId, String QuestionId, String DependentQuestionId) {
			
    		this.FormId = FormId;
			this.QuestionId = QuestionId;
			this.DependentQuestionId = DependentQuestionId;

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
		
		protected String QuestionId = null;
		
		public String getQuestionId() 
		{
			return this.QuestionId;
		}
		public void setQuestionId(String QuestionId) 
		{
			this.QuestionId = QuestionId;
		}
		
		protected String DependentQuestionId = null;
		
		public String getDependentQuestionId() 
		{
			return this.DependentQuestionId;
		}
		public void setDependentQuestionId(String DependentQuestionId) 
		{
			this.DependentQuestionId = DependentQuestionId;
		}

		public boolean equals(Object obj) 
		{
	        if (obj == null) return false;

	        if (!(obj instanceof PrimaryKey)) return false;

	        if (this == obj) return true;

	        PrimaryKey other = (PrimaryKey)obj;

	        // All three ids must match, and a null id matches only a null id: ("F1","Q1",null)
	        // equals another ("F1","Q1",null) but not ("F1","Q1","Q2").
	        if (!equals(getFormId(), other.getFormId())) return false;
	         
	        if (!equals(getQuestionId(), other.getQuestionId())) return false;
	         
	        if (!equals(getDependentQuestionId(), other.getDependentQuestionId())) return false;
	         
	        return true;
		}

		public int hashCode() 
		{
            // Each non-null id is folded in: for ("F1","Q1",null) the result is 37 * (37 * 17 +
            // hash of "F1") + hash of "Q1", and the null DependentQuestionId adds nothing.
            int result = 17;
	          
	        if (getFormId() != null) result = 37 * result + getFormId().hashCode();
	        if (getQuestionId() != null) result = 37 * result + getQuestionId().hashCode();
	        if (getDependentQuestionId() != null) result = 37 * result + getDependentQuestionId().hashCode();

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
	    	return "DemandFormDependentQuestion " 
	          + "(FormId=" + this.getFormId()
	          + "(QuestionId=" + this.getQuestionId()
	          + "(DependentQuestionId=" + this.getDependentQuestionId()+ ")";
	    }
	}
    
    public static MetaInfo getMetaInfo() {
		if (metaInfo == null) {
			metaInfo =  new MetaInfo(new DemandFormDependentQuestion().getClass());
		}
		return metaInfo;
	}
	
    public String getFormId() 
	{
		// Reads the key's field directly; this throws NullPointerException once
		// setPrimaryKey(null) has been called.
		return getPrimaryKey().FormId;
	}
	public void setFormId(String FormId) 
	{
		getPrimaryKey().setFormId(FormId);
	}
	
	public String getQuestionId() 
	{
		return getPrimaryKey().QuestionId;
	}
	public void setQuestionId(String QuestionId) 
	{
		getPrimaryKey().setQuestionId(QuestionId);
	}
	
	public String getDependentQuestionId() 
	{
		return getPrimaryKey().DependentQuestionId;
	}
	public void setDependentQuestionId(String DependentQuestionId) 
	{
		getPrimaryKey().setDependentQuestionId(DependentQuestionId);
	}
	
     
 	/**
 	 * The only property outside the key; it starts null and its getter returns it as stored, with
 	 * no mapping to "".
 	 */
 	protected String PropertyId = null;
	
	@ColumnWidth(12)	
	public String getPropertyId() 
	{
		return this.PropertyId;
	}
	public void setPropertyId(String PropertyId) 
	{
		this.PropertyId = PropertyId;
	}

    public boolean equals(Object obj) 
    {
        if (obj == null) return false;

        if (!(obj instanceof DemandFormDependentQuestion)) return false;

        if (this == obj) return true;

        DemandFormDependentQuestion m = (DemandFormDependentQuestion) obj;

        boolean hasId = false;

        if (getPrimaryKey() != null) 
        { 
            hasId = true;
            // A present key decides the result alone; PropertyId is not consulted on this path.
            if (!getPrimaryKey().equals(m.getPrimaryKey())) return false; 
        }
        if (hasId) return true; // first check on Id succeeded
          
        if (!equals(getPropertyId(), m.getPropertyId())) return false;
         

        return true;
    }

    public int hashCode() 
    {
        boolean hasId = false;

        int result = 17;

        if (getPrimaryKey() != null) 
        { 
            hasId = true; 
            // Matches equals: with a key present the hash is 37 * 17 + key.hashCode(), and
            // PropertyId does not contribute.
            result = 37 * result + getPrimaryKey().hashCode(); 
        } 
        if (hasId) return result;
          
        if (getFormId() != null) result = 37 * result + getFormId().hashCode();
         
        if (getQuestionId() != null) result = 37 * result + getQuestionId().hashCode();
         
        if (getDependentQuestionId() != null) result = 37 * result + getDependentQuestionId().hashCode();
         
        if (getPropertyId() != null) result = 37 * result + getPropertyId().hashCode();

        return result;
    }
    
    public void copyTo(DemandFormDependentQuestion m) 
    {
    	 // Copies PropertyId only; m keeps its own key, so the target's three ids stay as they
    	 // were.
    	 m.setPropertyId( getPropertyId() );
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
    
    public Object clone()
    {
    	// The copy starts with the constructor's empty key and receives only PropertyId, so its
    	// three ids are null and it equals the source only when the source's ids are all null as
    	// well.
    	DemandFormDependentQuestion m = new DemandFormDependentQuestion();
    	m.setPropertyId( getPropertyId() );
    	return m;
    }

    public String toString()
    {
    	// Nests the key's own toString, which begins with the class name, before the PropertyId.
    	return "DemandFormDependentQuestion " 
          + "(primaryKey=" + this.getPrimaryKey()
          + "(PropertyId=" + this.getPropertyId()+ ")";
    }
}
