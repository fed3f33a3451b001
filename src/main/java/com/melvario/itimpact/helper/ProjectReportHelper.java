/*
 * Holds the names of the project report sections as shared string constants and exposes a single
 * eagerly created instance.
 */
package com.melvario.itimpact.helper;

public class ProjectReportHelper {
	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static ProjectReportHelper projectReportHelper = new ProjectReportHelper();
	
	public static final String GENERAL_INFO_GANTT_SECTION = "GeneralInformationSection";
	public static final String WORK_BREAKDOWN_GANTT_SECTION = "WorkBreakdownGanttSection";
	public static final String WORK_BREAKDOWN_TABLE_SECTION = "WorkBreakdownTableSection";
	public static final String EXECUTION_SECTION = "ExecutionSection";
	public static final String IMPACT_SECTION = "ImpactSection";
	public static final String BUSINESS_ALIGNMENT_SECTION = "BusinessAlignmentSection";
	public static final String FORMS_DETAIL_SECTION = "FormsDetailSection";
	public static final String BUSINESS_OBJECTIVES_SECTION = "BusinessObjectivesSection";
	public static final String CHANGE_HISTORY_SECTION = "ChangeHistorySection";
	public static final String DISCUSSION_SECTION = "DiscussionSection";
	
	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private ProjectReportHelper() {		
	}
	
	public static ProjectReportHelper getInstance() {
		return projectReportHelper;
	}


}
