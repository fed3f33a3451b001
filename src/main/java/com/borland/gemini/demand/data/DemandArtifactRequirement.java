/*
 * Holds a row identified only by the pair DemandArtifactId and RequirementId, kept in a nested
 * PrimaryKey that the constructor creates and that the outer getters and setters read and write
 * through. Equality, hashing and cloning all work through that key, so two rows with keys set
 * match exactly when their keys match. getMetaInfo builds one MetaInfo from this class on first
 * use and hands the same object back afterwards.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

/**
 * Row type keyed only by a composite key. It has no other columns, so copyTo copies nothing and
 * clone returns a fresh instance holding a copy of this key.
 */
public class DemandArtifactRequirement 
{
	/**
	 * Shared by all instances; stays null until getMetaInfo first runs.
	 */
	private static MetaInfo metaInfo = null;
	/**
	 * Serializable value holding both key columns; either column may be null, and equals treats
	 * two nulls as matching.
	 */
	public static class PrimaryKey
	implements Serializable
	{
		protected String DemandArtifactId = null;
		protected String RequirementId = null;

		public PrimaryKey()
		{}
		public PrimaryKey(
			String DemandArtifactId,
			String RequirementId)
		{
			this.DemandArtifactId = DemandArtifactId;
			this.RequirementId = RequirementId;
		}
		public String getDemandArtifactId() {return DemandArtifactId;}
		public void setDemandArtifactId(String DemandArtifactId) {this.DemandArtifactId = DemandArtifactId;}
		public String getRequirementId() {return RequirementId;}
		public void setRequirementId(String RequirementId) {this.RequirementId = RequirementId;}

		public boolean equals(Object obj)
		{
			if ( obj == null ) return false;
			if ( this == obj ) return true;
			PrimaryKey other = (PrimaryKey)obj;
			// Each column goes through the null-tolerant helper below, so a key with both columns
			// null equals another key with both null.
			if ( !equals(getDemandArtifactId(), other.getDemandArtifactId()) ) return false;
			if ( !equals(getRequirementId(), other.getRequirementId()) ) return false;
			return true;
		}
		public int hashCode()
		{
			// Columns are folded in order and nulls are skipped: with DemandArtifactId null and
			// RequirementId "a" (hash 97) the result is 37*17+97 = 726.
			int result = 17;
			if ( getDemandArtifactId() != null )
				result = 37*result + getDemandArtifactId().hashCode();
			if ( getRequirementId() != null )
				result = 37*result + getRequirementId().hashCode();
			return result;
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
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append("DemandArtifactRequirement ")
			.append("(DemandArtifactId=").append(getDemandArtifactId())
			.append("(RequirementId=").append(getRequirementId())
			.append(")");
			return sb.toString();
		}		
	}
	protected DemandArtifactRequirement.PrimaryKey primaryKey = null;
	public void setPrimaryKey(DemandArtifactRequirement.PrimaryKey primaryKey)
	{this.primaryKey = primaryKey;}
	public DemandArtifactRequirement.PrimaryKey getPrimaryKey()
	{return primaryKey;}

	public static MetaInfo getMetaInfo()
		{
		// Built from this class on the first call; later calls return the same object.
		if ( metaInfo == null )
			metaInfo = new MetaInfo( (new DemandArtifactRequirement()).getClass() );
		return metaInfo;
		}

	/**
	 * The key is created here so the column setters below can write into it straight away.
	 */
	public DemandArtifactRequirement() { primaryKey = new DemandArtifactRequirement.PrimaryKey(); }

	/**
	 * These delegate to the key and so need a non-null key; after setPrimaryKey(null) they throw
	 * NullPointerException.
	 */
	public String getDemandArtifactId() { return getPrimaryKey().DemandArtifactId; }
	public void setDemandArtifactId(String DemandArtifactId) { getPrimaryKey().setDemandArtifactId(DemandArtifactId); }
	public String getRequirementId() { return getPrimaryKey().RequirementId; }
	public void setRequirementId(String RequirementId) { getPrimaryKey().setRequirementId(RequirementId); }

	public boolean equals(Object obj)
	{
		if ( obj == null ) return false;
		if ( !(obj instanceof DemandArtifactRequirement) ) return false;
		if ( this == obj ) return true;
		DemandArtifactRequirement m = (DemandArtifactRequirement)obj;
		
		// check to see if the primary key is set in the current instance
		boolean hasId = false;
		// With a key set, the result is the key comparison alone.
		if ( getPrimaryKey() != null )
		{
			hasId = true;
			if ( !getPrimaryKey().equals( m.getPrimaryKey() ) ) return false;
		}

		if ( hasId ) 
			return true;
		return true;
	}
	public int hashCode()
	{
		boolean hasId = false;

		int result = 17;

		// With a key set the result is 37*17 plus the key's own hash, matching equals, which also
		// looks only at the key.
		if ( getPrimaryKey() != null )
		{
			hasId = true;
			result = 37*result + getPrimaryKey().hashCode();
		}

		if ( hasId )
			return result;

		if ( getDemandArtifactId() != null )
			result = 37*result + getDemandArtifactId().hashCode();
		if ( getRequirementId() != null )
			result = 37*result + getRequirementId().hashCode();

		return result;
	}
	public void copyTo(DemandArtifactRequirement m)
	{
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
		DemandArtifactRequirement m = new DemandArtifactRequirement();
		// A fresh PrimaryKey is built from the current column values, so the clone and this row
		// never share a key object and later setters on one do not reach the other.
		if ( getPrimaryKey() != null )
			m.setPrimaryKey(new DemandArtifactRequirement.PrimaryKey(getDemandArtifactId(), getRequirementId()));
		return m;
	}
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("DemandArtifactRequirement ")
		.append("(primaryKey=").append(getPrimaryKey())
		.append(")");
		return sb.toString();
	}
}
