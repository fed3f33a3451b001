package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandStatusTransitionDaoImpl;

/**
 * DAO Implementation for the DemandStatusTransition Beans
 */
public class DemandStatusTransitionDaoImpl
    extends BaseDemandStatusTransitionDaoImpl
{
    /**
     * Empty Constructor 
     */
    public DemandStatusTransitionDaoImpl()
    {
        // no-op
    }
}
