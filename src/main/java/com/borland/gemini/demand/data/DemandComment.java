/*
 * Holds a comment on a demand: id, demand id, title, author user id, timestamp and body text, with
 * the title and body getters turning a stored null into an empty string. DemandCommentId alone
 * decides equality and hashing when it is non-null; otherwise the five other columns are compared
 * and hashed in declaration order. copyTo and clone fill another instance through the setters, and
 * getMetaInfo builds one shared MetaInfo on first use.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.util.Date;

public class DemandComment 
{
	private static MetaInfo metaInfo = null;

	protected String DemandCommentId = "";
	protected String DemandId = null;
	protected String CommentTitle = "";
	protected String UserId = null;
	protected Date TimeStamp = null;
	protected String Comment = "";

	public static MetaInfo getMetaInfo()
		{
		if ( metaInfo == null )
			metaInfo = new MetaInfo( (new DemandComment()).getClass() );
		return metaInfo;
		}

	public DemandComment() { }

	@ColumnWidth(12)
	public String getDemandCommentId() { return DemandCommentId; }
	public void setDemandCommentId(String DemandCommentId) { this.DemandCommentId = DemandCommentId; }
	@ColumnWidth(12)
	public String getDemandId() { return DemandId; }
	public void setDemandId(String DemandId) { this.DemandId = DemandId; }
	@ColumnWidth(128)
	public String getCommentTitle() { return CommentTitle == null ? "" : CommentTitle; }
	public void setCommentTitle(String CommentTitle) { this.CommentTitle = CommentTitle; }
	@ColumnWidth(12)
	public String getUserId() { return UserId; }
	public void setUserId(String UserId) { this.UserId = UserId; }
	public Date getTimeStamp() { return TimeStamp; }
	public void setTimeStamp(Date TimeStamp) { this.TimeStamp = TimeStamp; }
	/**
	 * Widest column of the class at 4000; like the title getter, it never returns null.
	 */
	@ColumnWidth(4000)
	public String getComment() { return Comment == null ? "" : Comment; }
	public void setComment(String Comment) { this.Comment = Comment; }

	public boolean equals(Object obj)
	{
		if ( obj == null ) return false;
		if ( !(obj instanceof DemandComment) ) return false;
		if ( this == obj ) return true;
		DemandComment m = (DemandComment)obj;
		
		// check to see if the primary key is set in the current instance
		boolean hasId = false;
		// With a non-null id the other five columns are ignored, so two comments with the same id
		// but different text are equal.
		if ( getDemandCommentId() != null )
		{
			hasId = true;
			if ( !getDemandCommentId().equals( m.getDemandCommentId() ) ) return false;
		}

		if ( hasId ) 
			return true;
		if ( !equals(getDemandId(), m.getDemandId()) ) return false;
		if ( !equals(getCommentTitle(), m.getCommentTitle()) ) return false;
		if ( !equals(getUserId(), m.getUserId()) ) return false;
		// The helper lets two null timestamps match and otherwise defers to Date.equals.
		if ( !equals(getTimeStamp(), m.getTimeStamp()) ) return false;
		if ( !equals(getComment(), m.getComment()) ) return false;
		return true;
	}
	public int hashCode()
	{
		boolean hasId = false;

		int result = 17;

		if ( getDemandCommentId() != null )
		{
			hasId = true;
			// With an id set the hash is 37*17 = 629 plus the id's hash, matching the id-only
			// branch of equals.
			result = 37*result + getDemandCommentId().hashCode();
		}

		if ( hasId )
			return result;

		if ( getDemandCommentId() != null )
			result = 37*result + getDemandCommentId().hashCode();
		// With a null id, each non-null column is folded in turn; the title and comment getters
		// never return null, so those two always contribute.
		if ( getDemandId() != null )
			result = 37*result + getDemandId().hashCode();
		if ( getCommentTitle() != null )
			result = 37*result + getCommentTitle().hashCode();
		if ( getUserId() != null )
			result = 37*result + getUserId().hashCode();
		if ( getTimeStamp() != null )
			result = 37*result + getTimeStamp().hashCode();
		if ( getComment() != null )
			result = 37*result + getComment().hashCode();

		return result;
	}
	public void copyTo(DemandComment m)
	{
		m.setDemandCommentId( getDemandCommentId() );
		m.setDemandId( getDemandId() );
		m.setCommentTitle( getCommentTitle() );
		m.setUserId( getUserId() );
		// The Date reference is passed on as is, so the target holds the same Date object and a
		// later setTime on it shows in both.
		m.setTimeStamp( getTimeStamp() );
		m.setComment( getComment() );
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
		DemandComment m = new DemandComment();
		m.setDemandCommentId( getDemandCommentId() );
		m.setDemandId( getDemandId() );
		m.setCommentTitle( getCommentTitle() );
		m.setUserId( getUserId() );
		// As in copyTo, the clone holds the same Date object as this comment.
		m.setTimeStamp( getTimeStamp() );
		m.setComment( getComment() );
		return m;
	}
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("DemandComment ")
		.append("(DemandCommentId=").append(getDemandCommentId())
		.append("(DemandId=").append(getDemandId())
		.append("(CommentTitle=").append(getCommentTitle())
		.append("(UserId=").append(getUserId())
		.append("(TimeStamp=").append(getTimeStamp())
		.append("(Comment=").append(getComment())
		.append(")");
		return sb.toString();
	}
}
