/*
 * Returns every TempoData record as one TempoDataSet, delegating directly to the inherited
 * findAll.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseTempoDataDatabaseDao;
import com.melvario.itimpact.data.TempoDataSet;

public class TempoDataDatabaseDao extends BaseTempoDataDatabaseDao {
	public TempoDataSet getAllTempoData() {
		return findAll();
	}

}
