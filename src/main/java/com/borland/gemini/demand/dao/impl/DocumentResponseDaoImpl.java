package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDocumentResponseDaoImpl;

/**
 * DAO Implementation for the DocumentResponse Beans
 */
public class DocumentResponseDaoImpl
    extends BaseDocumentResponseDaoImpl
{
    /**
     * Empty Constructor 
     */
    public DocumentResponseDaoImpl()
    {
        // no-op
    }
    
    /**
     * Deletes all document responses for a given demand
     * 
     * @return the number of responses deleted
     */
    public int deleteByDemandId( String demandId )
    {
        // The subquery reads DemandResponse, so run this before deleting that demand's
        // DemandResponse rows, or nothing will match.
        String hqlDelete = "delete DocumentResponse where ResponseId in (select ResponseId from DemandResponse where DemandId = :DemandId)";
        return getSession().createQuery( hqlDelete )
        .setString("DemandId", demandId )
        .executeUpdate();
    }
}
