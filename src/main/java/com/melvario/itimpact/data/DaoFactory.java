/*
 * Serves as the one place callers go to for data access objects. Each getter asks
 * DatabaseDaoFactory for its singleton and returns whatever that factory gives for the matching
 * DAO type. No state is kept here apart from the instance of this class, so there is no call order
 * to respect. The lifetime, sharing and thread behaviour of each DAO come from DatabaseDaoFactory,
 * not from this class. Callers depend only on the DAO types, so moving them to another backing
 * factory would mean changing just these one-line bodies.
 */
package com.melvario.itimpact.data;

public class DaoFactory
{
	/**
	 * Built during class initialization, which the JVM runs once under its own lock. Every caller
	 * of getInstance therefore sees the same fully constructed object without any synchronization
	 * here.
	 */
	private static DaoFactory instance = new DaoFactory();

	/**
	 * Private, so the eager instance above stays the only one and outside code has to go through
	 * getInstance.
	 */
	private DaoFactory() {
	}

	/**
	 * Never returns null, because the field is assigned at class load and nothing reassigns it.
	 */
	public static DaoFactory getInstance()
	{
		return instance;
	}
	
	/**
	 * Like every getter in this class, it calls DatabaseDaoFactory.getInstance() again on each
	 * call instead of keeping a reference. So this class always forwards to whatever instance that
	 * factory currently returns. No null check is made, so a null from the backing factory reaches
	 * the caller unchanged.
	 */
	public ALMMetricResponseDao getALMMetricResponseDao()
	{
		return DatabaseDaoFactory.getInstance().getALMMetricResponseDao();
	}
	
	public AlmReportDao getAlmReportDao()
	{
		return DatabaseDaoFactory.getInstance().getAlmReportDao();
	}
	
	public BusinessObjectiveDao getBusinessObjectiveDao()
	{
		return DatabaseDaoFactory.getInstance().getBusinessObjectiveDao();
	}

	public ColumnSelectionDao getColumnSelectionDao() 
	{
		return DatabaseDaoFactory.getInstance().getColumnSelectionDao();
	}

	/**
	 * The brace style differs between getters, but the behaviour does not: each method is a single
	 * forwarding call with no extra logic.
	 */
	public ComponentStateDao getComponentStateDao() {
		return DatabaseDaoFactory.getInstance().getComponentStateDao();
	}

	public CurrencyConversionDao getCurrencyConversionDao()
	{
		return DatabaseDaoFactory.getInstance().getCurrencyConversionDao();
	}

	public CurrencyDataDao getCurrencyDataDao()
	{
		return DatabaseDaoFactory.getInstance().getCurrencyDataDao();
	}

	public CustomCategoryDao getCustomCategoryDao()
	{
		return DatabaseDaoFactory.getInstance().getCustomCategoryDao();
	}

	public DepartmentValueDao getDepartmentValueDao()
	{
		return DatabaseDaoFactory.getInstance().getDepartmentValueDao();
	}

	public FileAttachmentDao getFileAttachmentDao()
	{
		return DatabaseDaoFactory.getInstance().getFileAttachmentDao();
	}

	public FileVersionDao getFileVersionDao()
	{
		return DatabaseDaoFactory.getInstance().getFileVersionDao();
	}

	public GlobalPolicySettingDao getGlobalPolicySettingDao() {
		return DatabaseDaoFactory.getInstance().getGlobalPolicySettingDao();
	}

	public GroupValueDao getGroupValueDao()
	{
		return DatabaseDaoFactory.getInstance().getGroupValueDao();
	}

	public LegaComputationDao getLegaComputationDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaComputationDao();
	}

	public LegaCoreDataDao getLegaCoreDataDao() {
		return DatabaseDaoFactory.getInstance().getLegaCoreDataDao();
	}

	public LegaCustomLabelDao getLegaCustomLabelDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaCustomLabelDao();
	}

	public LegaCustomResponseDao getLegaCustomResponseDao() {
		return DatabaseDaoFactory.getInstance().getLegaCustomResponseDao();
	}

	public LegaDiscussionDao getLegaDiscussionDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaDiscussionDao();
	}

	public LegaFilterAxesDao getLegaFilterAxesDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaFilterAxesDao();
	}

	public LegaFormDao getLegaFormDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaFormDao();
	}

	public LegaIconDao getLegaIconDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaIconDao();
	}

	public LegaQuestionDao getLegaQuestionDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaQuestionDao();
	}

	public LegaResourceDao getLegaResourceDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaResourceDao();
	}

	public LegaResponseDao getLegaResponseDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaResponseDao();
	}

	public LegaResponseTypeDao getLegaResponseTypeDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaResponseTypeDao();
	}

	public LegaSummaryDao getLegaSummaryDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaSummaryDao();
	}

	public LegaSummaryTypeDao getLegaSummaryTypeDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaSummaryTypeDao();
	}

	public LegaViewFilterDao getLegaViewFilterDao()
	{
		return DatabaseDaoFactory.getInstance().getLegaViewFilterDao();
	}

	public LocaleDataDao getLocaleDataDao()
	{
		return DatabaseDaoFactory.getInstance().getLocaleDataDao();
	}

	public PlannedCellValueDao getPlannedCellValueDao()
	{
		return DatabaseDaoFactory.getInstance().getPlannedCellValueDao();
	}

	public PolicyComponentXMLDao getPolicyComponentXMLDao()
	{
		return DatabaseDaoFactory.getInstance().getPolicyComponentXMLDao();
	}

	public PolicyConditionElementDao getPolicyConditionElementDao()
	{
		return DatabaseDaoFactory.getInstance().getPolicyConditionElementDao();
	}

	public PolicyConditionElementDomainDao getPolicyConditionElementDomainDao()
	{
		return DatabaseDaoFactory.getInstance().getPolicyConditionElementDomainDao();
	}

	public PolicyConditionGroupDomainDao getPolicyConditionGroupDomainDao()
	{
		return DatabaseDaoFactory.getInstance().getPolicyConditionGroupDomainDao();
	}

	public PolicyCubeElementDao getPolicyCubeElementDao()
	{
		return DatabaseDaoFactory.getInstance().getPolicyCubeElementDao();
	}

	public PolicyTemplateElementDomainDao getPolicyTemplateElementDomainDao()
	{
		return DatabaseDaoFactory.getInstance().getPolicyTemplateElementDomainDao();
	}

	public PolicyTemplateGroupDomainDao getPolicyTemplateGroupDomainDao()
	{
		return DatabaseDaoFactory.getInstance().getPolicyTemplateGroupDomainDao();
	}

	public PortfolioMetricDao getPortfolioMetricDao() {
		return DatabaseDaoFactory.getInstance().getPortfolioMetricDao();
	}

	public ProfileDao getProfileDao() {
		return DatabaseDaoFactory.getInstance().getProfileDao();
	}

	public ProjectCategoryRelationDao getProjectCategoryRelationDao()
	{
		return DatabaseDaoFactory.getInstance().getProjectCategoryRelationDao();
	}

	public ProjectComponentDao getProjectComponentDao() {
		return DatabaseDaoFactory.getInstance().getProjectComponentDao();
	}

	public ProjectConfidentialityDao getProjectConfidentialityDao()
	{
		return DatabaseDaoFactory.getInstance().getProjectConfidentialityDao();
	}

	public ProjectLogDao getProjectLogDao()
	{
		return DatabaseDaoFactory.getInstance().getProjectLogDao();
	}
	
	public RemainingCellValueDao getRemainingCellValueDao()
	{
		return DatabaseDaoFactory.getInstance().getRemainingCellValueDao();
	}
	
	public ResourceCalendarDao getResourceCalendarDao()
	{
		return DatabaseDaoFactory.getInstance().getResourceCalendarDao();
	}

	public ResourceFilterDao getResourceFilterDao()
	{
		return DatabaseDaoFactory.getInstance().getResourceFilterDao();
	}

	public ResourceStatusDao getResourceStatusDao()
	{
		return DatabaseDaoFactory.getInstance().getResourceStatusDao();
	}

	public RoleDao getRoleDao() {
		return DatabaseDaoFactory.getInstance().getRoleDao();
	}

	public StatusValueDao getStatusValueDao() 
	{
		return DatabaseDaoFactory.getInstance().getStatusValueDao();
	}

	public SummaryColumnDao getSummaryColumnDao()
	{
		return DatabaseDaoFactory.getInstance().getSummaryColumnDao();
	}

	/**
	 * Forwards like the rest; any rule about how table ids are produced or kept unique lies in the
	 * returned object, not in this class.
	 */
	public TableIdDao getTableIdDao()
	{
		return DatabaseDaoFactory.getInstance().getTableIdDao();
	}

	public TaskMetricDao getTaskMetricDao()
	{
		return DatabaseDaoFactory.getInstance().getTaskMetricDao();
	}

	public TaskPriorityDao getTaskPriorityDao()
	{
		return DatabaseDaoFactory.getInstance().getTaskPriorityDao();
	}

	public TaskResourceDao getTaskResourceDao()
	{
		return DatabaseDaoFactory.getInstance().getTaskResourceDao();
	}

	public TaskStatusDao getTaskStatusDao() {
		return DatabaseDaoFactory.getInstance().getTaskStatusDao();
	}

	public TaskTemplateDao getTaskTemplateDao()
	{
		return DatabaseDaoFactory.getInstance().getTaskTemplateDao();
	}

	public TemplateProjectComponentDao getTemplateProjectComponentDao()
	{
		return DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao();
	}

	public TempoConfigDao getTempoConfigDao()
	{
		return DatabaseDaoFactory.getInstance().getTempoConfigDao();
	}

	public TempoDataDao getTempoDataDao()
	{
		return DatabaseDaoFactory.getInstance().getTempoDataDao();
	}

	public TempoReportDao getTempoReportDao()
	{
		return DatabaseDaoFactory.getInstance().getTempoReportDao();
	}

	public TimeBasedResponseDao getTimeBasedResponseDao()
	{
		return DatabaseDaoFactory.getInstance().getTimeBasedResponseDao();
	}

	public TimeCellValueDao getTimeCellValueDao()
	{
		return DatabaseDaoFactory.getInstance().getTimeCellValueDao();
	}

	public TimesheetStatusDao getTimesheetStatusDao()
	{
		return DatabaseDaoFactory.getInstance().getTimesheetStatusDao();
	}

	public TypeIconDao getTypeIconDao()
	{
		return DatabaseDaoFactory.getInstance().getTypeIconDao();
	}

	public TypeValueDao getTypeValueDao()
	{
		return DatabaseDaoFactory.getInstance().getTypeValueDao();
	}

	public UserCapacityDao getUserCapacityDao() {
		return DatabaseDaoFactory.getInstance().getUserCapacityDao();
	}

	public UserDao getUserDao() 
	{
		return DatabaseDaoFactory.getInstance().getUserDao();
	}

	public UserRoleRelationDao getUserRoleRelationDao() {
		return DatabaseDaoFactory.getInstance().getUserRoleRelationDao();
	}

	public ViewLabelDao getViewLabelDao()
	{
		return DatabaseDaoFactory.getInstance().getViewLabelDao();
	}

	public ViewLayoutDao getViewLayoutDao() {
		return DatabaseDaoFactory.getInstance().getViewLayoutDao();
	}

	public WorkflowActionDao getWorkflowActionDao()
	{
		return DatabaseDaoFactory.getInstance().getWorkflowActionDao();
	}

	public WorkflowAlertDao getWorkflowAlertDao()
	{
		return DatabaseDaoFactory.getInstance().getWorkflowAlertDao();
	}

	public WorkflowInstructionDao getWorkflowInstructionDao() {
		return DatabaseDaoFactory.getInstance().getWorkflowInstructionDao();
	}

	public WorkflowProcessDao getWorkflowProcessDao() {
		return DatabaseDaoFactory.getInstance().getWorkflowProcessDao();
	}

	public WorkflowSubmissionDao getWorkflowSubmissionDao()
	{
		return DatabaseDaoFactory.getInstance().getWorkflowSubmissionDao();
	}

	public WorkflowSubmissionModeValueDao getWorkflowSubmissionModeValueDao()
	{
		// Adding a new DAO type takes two steps: first give DatabaseDaoFactory a getter for it,
		// then add a forwarding method here that follows the same pattern.
		return DatabaseDaoFactory.getInstance().getWorkflowSubmissionModeValueDao();
	}
	
}
