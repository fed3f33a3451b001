/*
 * Returns every view label record by delegating to the inherited, unfiltered findAll.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseViewLabelDatabaseDao;
import com.melvario.itimpact.data.ViewLabelSet;

public class ViewLabelDatabaseDao extends BaseViewLabelDatabaseDao {

	@Override
	public ViewLabelSet getAllViewLabels() {
		return findAll();
	}
		
}
