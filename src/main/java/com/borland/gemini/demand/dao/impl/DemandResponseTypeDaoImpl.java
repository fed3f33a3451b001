package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandResponseTypeDaoImpl;
import com.borland.gemini.demand.data.DemandResponseType;

import java.util.List;

/**
 * DAO Implementation for the DemandResponseType Beans
 */
public class DemandResponseTypeDaoImpl
extends BaseDemandResponseTypeDaoImpl
{
	/**
	 * Empty Constructor 
	 */
	public DemandResponseTypeDaoImpl()
	{
		// no-op
	}

    /**
     * Returns all the demand response types 
     */
	public List<DemandResponseType> getDemandResponseTypes()
	{
		// Delegates to the base DAO's findAll, so every response type is returned with no
		// filtering; the list may be empty.
		return findAll();
	}
	
}
