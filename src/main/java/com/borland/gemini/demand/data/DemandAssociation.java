/*
 * Holds one association row: its own id plus the demand, association type and user it links, each
 * a String column whose width @ColumnWidth declares. Equality and hashing rely on
 * DemandAssociationId whenever it is non-null and fall back to the other three columns only when
 * it is null. copyTo and clone both move all four columns through the setters, and getMetaInfo
 * builds one MetaInfo for the class on first use and reuses it.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class DemandAssociation 
{
	private static MetaInfo metaInfo = null;

	/**
	 * Starts non-null while the other columns start null, so a freshly made row is compared by id
	 * alone.
	 */
	protected String DemandAssociationId = "";
	protected String DemandId = null;
	protected String AssociationTypeId = null;
	protected String UserId = null;

	public static MetaInfo getMetaInfo()
		{
		if ( metaInfo == null )
			metaInfo = new MetaInfo( (new DemandAssociation()).getClass() );
		return metaInfo;
		}

	public DemandAssociation() { }

	@ColumnWidth(12)
	public String getDemandAssociationId() { return DemandAssociationId; }
	public void setDemandAssociationId(String DemandAssociationId) { this.DemandAssociationId = DemandAssociationId; }
	@ColumnWidth(12)
	public String getDemandId() { return DemandId; }
	public void setDemandId(String DemandId) { this.DemandId = DemandId; }
	@ColumnWidth(12)
	public String getAssociationTypeId() { return AssociationTypeId; }
	public void setAssociationTypeId(String AssociationTypeId) { this.AssociationTypeId = AssociationTypeId; }
	@ColumnWidth(12)
	public String getUserId() { return UserId; }
	public void setUserId(String UserId) { this.UserId = UserId; }

	public boolean equals(Object obj)
	{
		if ( obj == null ) return false;
		if ( !(obj instanceof DemandAssociation) ) return false;
		if ( this == obj ) return true;
		DemandAssociation m = (DemandAssociation)obj;
		
		// check to see if the primary key is set in the current instance
		boolean hasId = false;
		// A non-null id decides the result by itself: rows with the same id are equal even when
		// DemandId, AssociationTypeId or UserId differ.
		if ( getDemandAssociationId() != null )
		{
			hasId = true;
			if ( !getDemandAssociationId().equals( m.getDemandAssociationId() ) ) return false;
		}

		if ( hasId ) 
			return true;
		// Reached only when this row's id is null; the helper counts two nulls as a match, so two
		// rows with every column null are equal.
		if ( !equals(getDemandId(), m.getDemandId()) ) return false;
		if ( !equals(getAssociationTypeId(), m.getAssociationTypeId()) ) return false;
		if ( !equals(getUserId(), m.getUserId()) ) return false;
		return true;
	}
	public int hashCode()
	{
		boolean hasId = false;

		int result = 17;

		if ( getDemandAssociationId() != null )
		{
			hasId = true;
			// Keeps hashCode in step with equals: with an id set only the id is hashed, giving
			// 37*17 = 629 plus the id's hash.
			result = 37*result + getDemandAssociationId().hashCode();
		}

		if ( hasId )
			return result;

		if ( getDemandAssociationId() != null )
			result = 37*result + getDemandAssociationId().hashCode();
		if ( getDemandId() != null )
			result = 37*result + getDemandId().hashCode();
		if ( getAssociationTypeId() != null )
			result = 37*result + getAssociationTypeId().hashCode();
		if ( getUserId() != null )
			result = 37*result + getUserId().hashCode();

		return result;
	}
	public void copyTo(DemandAssociation m)
	{
		// Writes into an existing row, overwriting all four of its columns including its id.
		m.setDemandAssociationId( getDemandAssociationId() );
		m.setDemandId( getDemandId() );
		m.setAssociationTypeId( getAssociationTypeId() );
		m.setUserId( getUserId() );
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
		DemandAssociation m = new DemandAssociation();
		m.setDemandAssociationId( getDemandAssociationId() );
		m.setDemandId( getDemandId() );
		m.setAssociationTypeId( getAssociationTypeId() );
		m.setUserId( getUserId() );
		return m;
	}
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("DemandAssociation ")
		.append("(DemandAssociationId=").append(getDemandAssociationId())
		.append("(DemandId=").append(getDemandId())
		.append("(AssociationTypeId=").append(getAssociationTypeId())
		.append("(UserId=").append(getUserId())
		.append(")");
		return sb.toString();
	}
}
