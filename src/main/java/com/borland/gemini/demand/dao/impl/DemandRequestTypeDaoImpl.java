package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandRequestTypeDaoImpl;
import com.borland.gemini.demand.data.DemandRequestType;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

/**
 * Custom implementation extending the base implementation class.
 */
public class DemandRequestTypeDaoImpl extends BaseDemandRequestTypeDaoImpl {
	
    /**
     * Returns all DemandRequestType.
     * Overrides the parent method to sort the list by name in ascending order.
     *
     * @return list
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<DemandRequestType> findAll() {
        // Unlike the parent method, this sorts results by Name in ascending order.
        Criteria crit = createCriteria();
        crit.addOrder(Order.asc("Name"));
        return crit.list();
    }

	public long getDemandRequestCountBy(String id) {
	    // Counts rows whose RequestTypeId equals id.
	    return getCountBy("RequestTypeId", id);
	}
   
}
