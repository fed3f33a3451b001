package com.borland.bms.ppm.report;

public interface ResourceReportService {

	/**
	 * Removes every hours resource fact record, not only those for one resource or period.
	 */
	public void deleteAllHoursResourceFact();

	/**
	 * @return true if no time dimension records exist yet
	 */
	public boolean needsInitialization();

}
