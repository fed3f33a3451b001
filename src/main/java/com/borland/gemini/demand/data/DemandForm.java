/*
 * Holds one demand form record as mutable properties: an id, several text settings, a summary type
 * id, and four sets of related questions, request types, statuses and association types. Most
 * string getters turn a stored null into an empty string, while FormId, SummaryTypeId and the sets
 * are returned exactly as stored. equals and hashCode treat a non-null FormId as the whole
 * identity and compare every property only when FormId is null. copyTo and clone carry over the
 * thirteen scalar properties but not the four sets. A class-wide MetaInfo describing the class is
 * built on the first getMetaInfo call and reused afterwards.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.util.Set;

public class DemandForm
{
	/**
	 * Shared by every instance; stays null until getMetaInfo first runs.
	 */
	private static MetaInfo metaInfo = null;
	
	public DemandForm(){
		
	} //constructor
	
	public static MetaInfo getMetaInfo() {
		// Builds the MetaInfo from the runtime class of a throwaway instance, which is
		// DemandForm.class, then returns the cached object on each later call.
		if (metaInfo == null) {
 			metaInfo =  new MetaInfo(new DemandForm().getClass());
 		}
 		return metaInfo;
 	}
	
	/**
	 * Starts as an empty string, not null, so a fresh form takes the id-only branch in equals and
	 * hashCode; only an explicit setFormId(null) sends them to the full property comparison.
	 */
	protected String FormId = "";
	
	@ColumnWidth(12)	
	public String getFormId() 
	{
		return this.FormId;
	}
	public void setFormId(String FormId) 
	{
		this.FormId = FormId;
	}
	
	protected String UnAnsweredQuestions = "";
	
	@ColumnWidth(12)	
	public String getUnAnsweredQuestions() 
	{
		// The setter stores whatever it receives, including null, but this getter reports null as
		// "", so equals, copyTo and clone all see a null value and an empty value as the same.
		if (this.UnAnsweredQuestions == null) return "";
		else
		{
			return this.UnAnsweredQuestions;
		}
	}
	public void setUnAnsweredQuestions(String UnAnsweredQuestions) 
	{
		this.UnAnsweredQuestions = UnAnsweredQuestions;
	}

	protected String ResponseOptions = "";
	
	@ColumnWidth(50)	
	public String getResponseOptions() 
	{
		if (this.ResponseOptions == null) return "";
		else
		{
			return this.ResponseOptions;
		}
	}
	public void setResponseOptions(String ResponseOptions) 
	{
		this.ResponseOptions = ResponseOptions;
	}
	
	protected String ApplicabilityNotSet = "";
	
	@ColumnWidth(1)	
	public String getApplicabilityNotSet() 
	{
		if (this.ApplicabilityNotSet == null) return "";
		else
		{
			return this.ApplicabilityNotSet;
		}
	}
	public void setApplicabilityNotSet(String ApplicabilityNotSet) 
	{
		this.ApplicabilityNotSet = ApplicabilityNotSet;
	}
	
	protected String AssocSubmittedTo = "";
	
	@ColumnWidth(1)	
	public String getAssocSubmittedTo() 
	{
		if (this.AssocSubmittedTo == null) return "";
		else
		{
			return this.AssocSubmittedTo;
		}
	}
	public void setAssocSubmittedTo(String AssocSubmittedTo) 
	{
		this.AssocSubmittedTo = AssocSubmittedTo;
	}

	protected String AssocSubmittedBy = "";
	
	@ColumnWidth(1)	
	public String getAssocSubmittedBy() 
	{
		if (this.AssocSubmittedBy == null) return "";
		else
		{
			return this.AssocSubmittedBy;
		}
	}
	public void setAssocSubmittedBy(String AssocSubmittedBy) 
	{
		this.AssocSubmittedBy = AssocSubmittedBy;
	}
	
	protected String StatusNotSet = "";
	
	@ColumnWidth(1)	
	public String getStatusNotSet() 
	{
		if (this.StatusNotSet == null) return "";
		else
		{
			return this.StatusNotSet;
		}
	}
	public void setStatusNotSet(String StatusNotSet) 
	{
		this.StatusNotSet = StatusNotSet;
	}
	
	/**
	 * Unlike the string properties, the summary type id starts as null and has no null-to-empty
	 * mapping in its getter.
	 */
	protected Integer SummaryTypeId = null;
	
	public Integer getSummaryTypeId() 
	{
		return this.SummaryTypeId;
	}
	public void setSummaryTypeId(Integer SummaryTypeId) 
	{
		this.SummaryTypeId = SummaryTypeId;
	}

	protected String SummaryLabel = "";
	
	@ColumnWidth(25)	
	public String getSummaryLabel() 
	{
		if (this.SummaryLabel == null) return "";
		else
		{
			return this.SummaryLabel;
		}
	}
	public void setSummaryLabel(String SummaryLabel) 
	{
		this.SummaryLabel = SummaryLabel;
	}
	
	/**
	 * The set properties start as null and are stored and returned by reference; equals and
	 * hashCode include them, but copyTo and clone do not touch them.
	 */
	protected Set<DemandQuestion> Questions = null;
	
	public Set<DemandQuestion> getQuestions() 
	{
		return this.Questions;
	}
	public void setQuestions(Set<DemandQuestion> Questions) 
	{
		this.Questions = Questions;
	}
	
	protected Set<DemandRequestType> RequestTypes = null;
	
	public Set<DemandRequestType> getRequestTypes() 
	{
		return this.RequestTypes;
	}
	public void setRequestTypes(Set<DemandRequestType> RequestTypes) 
	{
		this.RequestTypes = RequestTypes;
	}
	
	protected Set<DemandStatus> DemandStatuses = null;
	
	public Set<DemandStatus> getDemandStatuses() 
	{
		return this.DemandStatuses;
	}
	public void setDemandStatuses(Set<DemandStatus> DemandStatuses) 
	{
		this.DemandStatuses = DemandStatuses;
	}
	
	protected Set<DemandAssociationType> DemandAssociationTypes = null;
	
	public Set<DemandAssociationType> getDemandAssociationTypes() 
	{
		return this.DemandAssociationTypes;
	}
	public void setDemandAssociationTypes(Set<DemandAssociationType> DemandAssociationTypes) 
	{
		this.DemandAssociationTypes = DemandAssociationTypes;
	}
	
	protected String Name = "";
	
	@ColumnWidth(1024)	
	public String getName() 
	{
		if (this.Name == null) return "";
		else
		{
			return this.Name;
		}
	}
	public void setName(String Name) 
	{
		this.Name = Name;
	}

	protected String Description = "";
	
	@ColumnWidth(2048)	
	public String getDescription() 
	{
		if (this.Description == null) return "";
		else
		{
			return this.Description;
		}
	}
	public void setDescription(String Description) 
	{
		this.Description = Description;
	}

	protected String Instructions = "";
	
	@ColumnWidth(2048)	
	public String getInstructions() 
	{
		if (this.Instructions == null) return "";
		else
		{
			return this.Instructions;
		}
	}
	public void setInstructions(String Instructions) 
	{
		this.Instructions = Instructions;
	}

	protected String LayoutQuestionList = "";
	
	@ColumnWidth(1024)	
	public String getLayoutQuestionList() 
	{
		if (this.LayoutQuestionList == null) return "";
		else
		{
			return this.LayoutQuestionList;
		}
	}
	public void setLayoutQuestionList(String LayoutQuestionList) 
	{
		this.LayoutQuestionList = LayoutQuestionList;
	}
	
	public boolean equals(Object obj) 
    {
        if (obj == null) return false;

        if (!(obj instanceof DemandForm)) return false;

        if (this == obj) return true;

        DemandForm m = (DemandForm) obj;

        boolean hasId = false;

        // A non-null FormId decides the result alone: two forms whose FormId is "F1" are equal
        // even if every other property differs, and a different or null id on the other side
        // returns false at once.
        if (getFormId() != null) 
        { 
            hasId = true;
             
             if (!getFormId().equals(m.getFormId())) return false; 
        }
        if (hasId) return true; // first check on Id succeeded
          
        // Reached only when this form's FormId is null; each property is compared through the
        // null-aware helper, and the string getters have already mapped null to "".
        if (!equals(getUnAnsweredQuestions(), m.getUnAnsweredQuestions())) return false;
         
        if (!equals(getResponseOptions(), m.getResponseOptions())) return false;
         
        if (!equals(getApplicabilityNotSet(), m.getApplicabilityNotSet())) return false;
         
        if (!equals(getAssocSubmittedTo(), m.getAssocSubmittedTo())) return false;
         
        if (!equals(getAssocSubmittedBy(), m.getAssocSubmittedBy())) return false;
         
        if (!equals(getStatusNotSet(), m.getStatusNotSet())) return false;
         
        if (!equals(getSummaryTypeId(), m.getSummaryTypeId())) return false;
         
        if (!equals(getSummaryLabel(), m.getSummaryLabel())) return false;
         
        // Set comparison goes through Set.equals, which depends on the equals of DemandQuestion
        // and the other element types.
        if (!equals(getQuestions(), m.getQuestions())) return false;
        
        if (!equals(getRequestTypes(), m.getRequestTypes())) return false;
        
        if (!equals(getDemandStatuses(), m.getDemandStatuses())) return false;
        
        if (!equals(getDemandAssociationTypes(), m.getDemandAssociationTypes())) return false;
         
        if (!equals(getName(), m.getName())) return false;
         
        if (!equals(getDescription(), m.getDescription())) return false;
         
        if (!equals(getInstructions(), m.getInstructions())) return false;
         
        if (!equals(getLayoutQuestionList(), m.getLayoutQuestionList())) return false;
         

        return true;
    }

    public int hashCode() 
    {
        boolean hasId = false;

        int result = 17;

        // Mirrors equals: with a non-null FormId the hash is 37 * 17 + FormId.hashCode(), that is
        // 629 plus the id's hash, and nothing else contributes, so forms equal by id also hash
        // alike.
        if (getFormId() != null) 
        { 
            hasId = true; 
            result = 37 * result + getFormId().hashCode(); 
        } 
        if (hasId) return result;
          
        if (getFormId() != null) result = 37 * result + getFormId().hashCode();
         
        // With a null FormId each property is folded in as result = 37 * result + hash, wrapping
        // on int overflow as Java arithmetic does. The string getters never return null, so only
        // SummaryTypeId and the sets can be skipped here.
        if (getUnAnsweredQuestions() != null) result = 37 * result + getUnAnsweredQuestions().hashCode();
         
        if (getResponseOptions() != null) result = 37 * result + getResponseOptions().hashCode();
        
        if (getApplicabilityNotSet() != null) result = 37 * result + getApplicabilityNotSet().hashCode();
         
        if (getAssocSubmittedTo() != null) result = 37 * result + getAssocSubmittedTo().hashCode();
         
        if (getAssocSubmittedBy() != null) result = 37 * result + getAssocSubmittedBy().hashCode();
        
        if (getStatusNotSet() != null) result = 37 * result + getStatusNotSet().hashCode();
          
        if (getSummaryTypeId() != null) result = 37 * result + getSummaryTypeId().hashCode();
        
        if (getSummaryLabel() != null) result = 37 * result + getSummaryLabel().hashCode();
         
        if (getQuestions() != null) result = 37 * result + getQuestions().hashCode();
        
        if (getRequestTypes() != null) result = 37 * result + getRequestTypes().hashCode();   
        
        if (getDemandStatuses() != null) result = 37 * result + getDemandStatuses().hashCode();   
        
        if (getDemandAssociationTypes() != null) result = 37 * result + getDemandAssociationTypes().hashCode();   
        
        if (getName() != null) result = 37 * result + getName().hashCode();
        
        if (getDescription() != null) result = 37 * result + getDescription().hashCode();
        
        if (getInstructions() != null) result = 37 * result + getInstructions().hashCode();
        
        if (getLayoutQuestionList() != null) result = 37 * result + getLayoutQuestionList().hashCode();
  
        return result;
    }
    
    /**
     * Overwrites m's thirteen scalar properties with values read through this form's getters, so a
     * null string here reaches m as ""; m keeps its current four sets.
     */
    public void copyTo(DemandForm m) 
    {
    	m.setFormId( getFormId() );
    	m.setUnAnsweredQuestions( getUnAnsweredQuestions() );
    	m.setResponseOptions( getResponseOptions() );
    	m.setApplicabilityNotSet( getApplicabilityNotSet() );
    	m.setAssocSubmittedTo( getAssocSubmittedTo() );
    	m.setAssocSubmittedBy( getAssocSubmittedBy() );
    	m.setStatusNotSet( getStatusNotSet() );
    	m.setSummaryTypeId( getSummaryTypeId() );
    	m.setSummaryLabel( getSummaryLabel() );
    	m.setName( getName() );
    	m.setDescription( getDescription() );
    	m.setInstructions( getInstructions() );
    	m.setLayoutQuestionList( getLayoutQuestionList() );
    	
    }

    /**
     * Two nulls are equal and a single null is not; otherwise the first argument's equals decides.
     */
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
     * Builds a fresh form and fills it the same way copyTo does, so the copy's four sets stay
     * null; Object.clone is not involved.
     */
    public Object clone()
    {
    	DemandForm m = new DemandForm();
    	m.setFormId( getFormId() );
    	m.setUnAnsweredQuestions( getUnAnsweredQuestions() );
    	m.setResponseOptions( getResponseOptions() );
    	m.setApplicabilityNotSet( getApplicabilityNotSet() );
    	m.setAssocSubmittedTo( getAssocSubmittedTo() );
    	m.setAssocSubmittedBy( getAssocSubmittedBy() );
    	m.setStatusNotSet( getStatusNotSet() );
    	m.setSummaryTypeId( getSummaryTypeId() );
    	m.setSummaryLabel( getSummaryLabel() );
    	m.setName( getName() );
    	m.setDescription( getDescription() );
    	m.setInstructions( getInstructions() );
    	m.setLayoutQuestionList( getLayoutQuestionList() );
    	return m;
    }

    public String toString()
    {
    	// Lists the scalar properties as Name=value pairs, each preceded by "(", with one ")" at
    	// the end; the sets are not printed.
    	return "DemandForm " 
          + "(FormId=" + this.getFormId()
          + "(UnAnsweredQuestions=" + this.getUnAnsweredQuestions()
          + "(ResponseOptions=" + this.getResponseOptions()
          + "(ApplicabilityNotSet=" + this.getApplicabilityNotSet()
          + "(AssocSubmittedTo=" + this.getAssocSubmittedTo()
          + "(AssocSubmittedBy=" + this.getAssocSubmittedBy()
          + "(StatusNotSet=" + this.getStatusNotSet()
          + "(SummaryTypeId=" + this.getSummaryTypeId()
          + "(SummaryLabel=" + this.getSummaryLabel()
          + "(Name=" + this.getName()
          + "(Description=" + this.getDescription()
          + "(Instructions=" + this.getInstructions()
          + "(LayoutQuestionList=" + this.getLayoutQuestionList() + ")";
    }
}
