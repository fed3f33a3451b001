package com.melvario.itimpact.data;

/**
 * Deletes a saved report's row from the database; TempoReportRepository keeps the reports in
 * memory.
 */
public interface TempoReportDbDao
{
	/** Deletes the report with these ids: the owner's user id, then the report id. */
	int delete(String... ids);
}
