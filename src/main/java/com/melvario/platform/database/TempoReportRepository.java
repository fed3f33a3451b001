/*
 * Deletes saved tempo reports from both an in-memory report set and the database, through the DAO
 * passed in. Report ids starting with the global prefix go to the shared global set and are
 * deleted under the fixed global user id; all other ids go to the caller's own set.
 */
package com.melvario.platform.database;

import com.melvario.itimpact.data.TempoReportDbDao;
import com.melvario.itimpact.data.TempoReportSet;

import java.util.Map;

public class TempoReportRepository {

	public static final String GLOBAL_REPORT_ID_PREFIX = "Global_";
	public static final String GLOBAL_USER_ID = "000000000000";
	private TempoReportDbDao dao;

	public TempoReportRepository(TempoReportDbDao dao) {
		this.dao = dao;
	}
	
	public void delete(String userId, String reportId,
			TempoReportSet globalTempoReportSet, Map<String, TempoReportSet> allTempoReportSets) {
		// Decided only by the id prefix, so for ids such as "Global_x" the userId argument is
		// ignored and the delete runs under the global user id.
		boolean isGlobal = reportId.startsWith(GLOBAL_REPORT_ID_PREFIX);
		if (isGlobal) {
			globalTempoReportSet.removeTempoReport(reportId);
			dao.delete(GLOBAL_USER_ID, reportId);
		} else {
			// load the user's report set
			TempoReportSet userTempoReportSet = getUserTempoReportSet(userId, allTempoReportSets);
			// When no set was cached for the user, an empty one is created and stored first, so
			// this removal does nothing but the database delete still runs.
			userTempoReportSet.removeTempoReport(reportId);
			dao.delete(userId, reportId);
		}
	}
	
	/** 
	 * Retrieve the user's tempo report set, caching it if we don't have it already
	 */
	private TempoReportSet getUserTempoReportSet(String userId, Map<String, TempoReportSet> allTempoReportSets) {
		TempoReportSet userTempoReportSet = allTempoReportSets.get(userId);
		if (userTempoReportSet == null) {
			userTempoReportSet = new TempoReportSet();
			allTempoReportSets.put(userId, userTempoReportSet);
		}
		return userTempoReportSet;
	}
}
