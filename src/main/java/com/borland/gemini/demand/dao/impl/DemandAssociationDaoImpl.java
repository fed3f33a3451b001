/*
 * Looks up, bulk-deletes and counts DemandAssociation rows. Lookup and count go through the
 * inherited findBy and getCountBy, which take a property name. Deletion runs an HQL statement that
 * returns the number of rows removed.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandAssociationDaoImpl;
import com.borland.gemini.demand.data.DemandAssociation;

import java.util.List;

public class DemandAssociationDaoImpl extends BaseDemandAssociationDaoImpl
{
	/* (non-Javadoc)
	 * @see com.borland.gemini.demand.dao.DemandAssociationDao#findByDemandId(java.lang.String)
	 */
	@Override
	public List<DemandAssociation> findByDemandId( String demandId )
	{
		return findBy( "DemandId", demandId );
	}

	/* (non-Javadoc)
	 * @see com.borland.gemini.demand.dao.DemandAssociationDao#deleteByDemandId(java.lang.String)
	 */
	@Override
	public int deleteByDemandId( String demandId )
	{
		String hqlDelete = "delete DemandAssociation where DemandId = :DemandId";
		return getSession().createQuery(hqlDelete).setString("DemandId", demandId ).executeUpdate();
	}

	@Override
	public long getDemandAssociationCountBy(String id)
	{
        // The id is matched against AssociationTypeId, not DemandId, so this counts the
        // associations of one type.
        return getCountBy("AssociationTypeId", id );
	}

}
