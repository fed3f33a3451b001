package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandStatusDaoImpl;

/**
 * DAO Implementation for the DemandStatus Beans
 */
public class DemandStatusDaoImpl
    extends BaseDemandStatusDaoImpl
{
    /**
     * Empty Constructor 
     */
    public DemandStatusDaoImpl()
    {
        // no-op
    }
    
    /**
     * Returns the number of statuses with the given status ID 
     */
    public long getDemandStatusCountBy( String id ) {
        // Counts rows whose StatusId equals the given id; with unique status IDs the result is 0
        // or 1.
        return getCountBy("StatusId", id);
    }
}
