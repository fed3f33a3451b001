/*
 * Counts form-request-type rows whose RequestTypeId matches the given id, using the base
 * getCountBy.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandFormRequestTypeDaoImpl;

public class DemandFormRequestTypeDaoImpl extends BaseDemandFormRequestTypeDaoImpl {
	@Override
	public long getDemandFormRequestCountBy(String id) {
	    return getCountBy("RequestTypeId", id);
	}		
}
