/*
 * Describes one association type by id, name and description, with the Name and Description
 * getters turning a stored null into an empty string. Equality and hashing use AssociationTypeId
 * alone when it is non-null and otherwise use Name and Description. copyTo and clone move all
 * three columns through the getters and setters.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class DemandAssociationType 
{
	private static MetaInfo metaInfo = null;

	/**
	 * All three start non-null, so a new instance is compared by id alone unless its id is later
	 * set to null.
	 */
	protected String AssociationTypeId = "";
	protected String Name = "";
	protected String Description = "";

	public static MetaInfo getMetaInfo()
		{
		if ( metaInfo == null )
			metaInfo = new MetaInfo( (new DemandAssociationType()).getClass() );
		return metaInfo;
		}

	public DemandAssociationType() { }

	@ColumnWidth(12)
	public String getAssociationTypeId() { return AssociationTypeId; }
	public void setAssociationTypeId(String AssociationTypeId) { this.AssociationTypeId = AssociationTypeId; }
	@ColumnWidth(1024)
	public String getName() { return Name == null ? "" : Name; }
	public void setName(String Name) { this.Name = Name; }
	@ColumnWidth(2048)
	public String getDescription() { return Description == null ? "" : Description; }
	public void setDescription(String Description) { this.Description = Description; }

	public boolean equals(Object obj)
	{
		if ( obj == null ) return false;
		if ( !(obj instanceof DemandAssociationType) ) return false;
		if ( this == obj ) return true;
		DemandAssociationType m = (DemandAssociationType)obj;
		
		// check to see if the primary key is set in the current instance
		boolean hasId = false;
		if ( getAssociationTypeId() != null )
		{
			hasId = true;
			if ( !getAssociationTypeId().equals( m.getAssociationTypeId() ) ) return false;
		}

		if ( hasId ) 
			return true;
		// Only reached with a null id; both getters return non-null, so these comparisons never
		// take the helper's null branches.
		if ( !equals(getName(), m.getName()) ) return false;
		if ( !equals(getDescription(), m.getDescription()) ) return false;
		return true;
	}
	public int hashCode()
	{
		boolean hasId = false;

		int result = 17;

		if ( getAssociationTypeId() != null )
		{
			hasId = true;
			result = 37*result + getAssociationTypeId().hashCode();
		}

		if ( hasId )
			return result;

		if ( getAssociationTypeId() != null )
			result = 37*result + getAssociationTypeId().hashCode();
		if ( getName() != null )
			result = 37*result + getName().hashCode();
		if ( getDescription() != null )
			result = 37*result + getDescription().hashCode();

		return result;
	}
	public void copyTo(DemandAssociationType m)
	{
		m.setAssociationTypeId( getAssociationTypeId() );
		// Going through getName turns a null Name into an empty string in the target, so the
		// target's field can differ from the source's stored one.
		m.setName( getName() );
		m.setDescription( getDescription() );
	}
	protected boolean equals(Object o1, Object o2)
	{
		if ( o1 == null )
		{
			if ( o2 != null ) return false;
		}
		else
		{
			if ( o2 == null ) return false;
			if ( !o1.equals(o2) ) return false;
		}
		return true;
	}
	public Object clone()
	{
		DemandAssociationType m = new DemandAssociationType();
		m.setAssociationTypeId( getAssociationTypeId() );
		m.setName( getName() );
		m.setDescription( getDescription() );
		return m;
	}
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("DemandAssociationType ")
		.append("(AssociationTypeId=").append(getAssociationTypeId())
		.append("(Name=").append(getName())
		.append("(Description=").append(getDescription())
		.append(")");
		return sb.toString();
	}
}
