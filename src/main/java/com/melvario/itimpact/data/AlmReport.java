package com.melvario.itimpact.data;

/**
 * An ALM report (a row of T_AlmReport); a report without a project is a global one.
 */
public class AlmReport extends DataObject
{
	private String almReportId;
	private String projectId;

	public String getAlmReportId() { return almReportId == null ? "" : almReportId; }
	public void setAlmReportId(String almReportId) { this.almReportId = almReportId; }
	/**
	 * Returns "" when no project is set, which the class comment treats as a global report.
	 */
	public String getProjectId() { return projectId == null ? "" : projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
}
