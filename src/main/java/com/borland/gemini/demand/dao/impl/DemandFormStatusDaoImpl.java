/*
 * Counts form-status rows whose StatusId matches the given id, using the base getCountBy.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandFormStatusDaoImpl;

public class DemandFormStatusDaoImpl extends BaseDemandFormStatusDaoImpl {
	@Override
	public long getDemandFormStatusCountBy(String id) {
	    return getCountBy("StatusId", id);
	}
}
