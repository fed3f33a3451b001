/*
 * Counts the demand form associations of one association type through the inherited getCountBy,
 * matching the id against the AssociationTypeId property.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandFormAssociationDaoImpl;

public class DemandFormAssociationDaoImpl extends BaseDemandFormAssociationDaoImpl
{

	/**
	 * @see com.borland.gemini.demand.dao.DemandFormAssociationDao#getDemandFormAssociationCountBy(java.lang.String)
	 */
	@Override
	public long getDemandFormAssociationCountBy(String id)
	{
        return getCountBy("AssociationTypeId", id );
	}

}
