/*
 * Queries TempoReport records either by the C_UserId column or by C_Global. A report counts as
 * global only when C_Global equals exactly Yes.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseTempoReportDatabaseDao;
import com.melvario.itimpact.data.TempoReportSet;

public class TempoReportDatabaseDao extends BaseTempoReportDatabaseDao {
	public TempoReportSet findByUserId(String aUserId) {
		return super.find("where C_UserId = ?", new String[]{aUserId});
	}
	
	public TempoReportSet getAllGlobalReports() {
		return super.find("where C_Global = ?", new String[]{"Yes"});		
	}
}
