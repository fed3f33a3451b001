/*
 * Reads and bulk-deletes the DemandComment rows of one demand. Reads go through the inherited
 * findBy; deletes use an HQL statement that returns the number of rows removed.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandCommentDaoImpl;
import com.borland.gemini.demand.data.DemandComment;

import java.util.List;

public class DemandCommentDaoImpl extends BaseDemandCommentDaoImpl
{
	/* (non-Javadoc)
	 * @see com.borland.gemini.demand.dao.DemandCommentDao#findDemandCommentsById(java.lang.String)
	 */
	@Override
	public List<DemandComment> findDemandCommentsById( String demandId )
	{
		// The id is matched as a demand id, so all comments of that demand are returned.
		return findBy("DemandId", demandId );
	}

	/* (non-Javadoc)
	 * @see com.borland.gemini.demand.dao.DemandCommentDao#deleteByDemandId(java.lang.String)
	 */
	@Override
	public int deleteByDemandId( String demandId )
	{
		String hqlDelete = "delete DemandComment where DemandId = :DemandId";
		return getSession().createQuery(hqlDelete).setString("DemandId", demandId ).executeUpdate();
	}

}
