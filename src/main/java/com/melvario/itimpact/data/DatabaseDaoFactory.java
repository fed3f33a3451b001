/*
 * Keeps one shared registry of database DAOs, which it fetches by bean name from a Spring
 * ApplicationContext and exposes through getters, and hands out sequential, zero-padded ids for
 * named tables. The singleton is built when the class loads, but the DAO references that
 * initialize assigns are filled only once init is called with the context. initialize fetches each
 * bean, casts it to its concrete DAO type and, for most of them, passes this factory back to the
 * DAO so that it can reach the others. getNextId wraps id allocation in an IdServiceCommand run by
 * the Gemini service command executor, and that command reads, increments and writes a TableId row
 * under a lock shared by every command. Callers must run init before asking for DAOs or ids.
 */
package com.melvario.itimpact.data;

import com.borland.bms.common.util.StringHelper;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.dao.ALMMetricResponseDatabaseDao;
import com.melvario.itimpact.dao.AlmReportDatabaseDao;
import com.melvario.itimpact.dao.BusinessObjectiveDatabaseDao;
import com.melvario.itimpact.dao.ColumnSelectionDatabaseDao;
import com.melvario.itimpact.dao.ColumnSelectionViewDatabaseDao;
import com.melvario.itimpact.dao.ComponentStateDatabaseDao;
import com.melvario.itimpact.dao.CurrencyConversionDatabaseDao;
import com.melvario.itimpact.dao.CurrencyDataDatabaseDao;
import com.melvario.itimpact.dao.CustomCategoryDatabaseDao;
import com.melvario.itimpact.dao.DepartmentValueDatabaseDao;
import com.melvario.itimpact.dao.FileAttachmentDatabaseDao;
import com.melvario.itimpact.dao.FileVersionDatabaseDao;
import com.melvario.itimpact.dao.GlobalPolicySettingDatabaseDao;
import com.melvario.itimpact.dao.GroupValueDatabaseDao;
import com.melvario.itimpact.dao.LegaComputationDatabaseDao;
import com.melvario.itimpact.dao.LegaCoreDataDatabaseDao;
import com.melvario.itimpact.dao.LegaCustomLabelDatabaseDao;
import com.melvario.itimpact.dao.LegaCustomResponseDatabaseDao;
import com.melvario.itimpact.dao.LegaDiscussionDatabaseDao;
import com.melvario.itimpact.dao.LegaFilterAxesDatabaseDao;
import com.melvario.itimpact.dao.LegaFormDatabaseDao;
import com.melvario.itimpact.dao.LegaIconDatabaseDao;
import com.melvario.itimpact.dao.LegaQuestionDatabaseDao;
import com.melvario.itimpact.dao.LegaResourceDatabaseDao;
import com.melvario.itimpact.dao.LegaResponseDatabaseDao;
import com.melvario.itimpact.dao.LegaResponseTypeDatabaseDao;
import com.melvario.itimpact.dao.LegaSummaryDatabaseDao;
import com.melvario.itimpact.dao.LegaSummaryTypeDatabaseDao;
import com.melvario.itimpact.dao.LegaViewFilterDatabaseDao;
import com.melvario.itimpact.dao.LocaleDataDatabaseDao;
import com.melvario.itimpact.dao.PlannedCellValueDatabaseDao;
import com.melvario.itimpact.dao.PolicyComponentXMLDatabaseDao;
import com.melvario.itimpact.dao.PolicyConditionElementDatabaseDao;
import com.melvario.itimpact.dao.PolicyConditionElementDomainDatabaseDao;
import com.melvario.itimpact.dao.PolicyConditionGroupDomainDatabaseDao;
import com.melvario.itimpact.dao.PolicyCubeElementDatabaseDao;
import com.melvario.itimpact.dao.PolicyTemplateElementDomainDatabaseDao;
import com.melvario.itimpact.dao.PolicyTemplateGroupDomainDatabaseDao;
import com.melvario.itimpact.dao.PortfolioMetricDatabaseDao;
import com.melvario.itimpact.dao.ProfileDatabaseDao;
import com.melvario.itimpact.dao.ProjectCategoryRelationDatabaseDao;
import com.melvario.itimpact.dao.ProjectComponentDatabaseDao;
import com.melvario.itimpact.dao.ProjectConfidentialityDatabaseDao;
import com.melvario.itimpact.dao.ProjectLogDatabaseDao;
import com.melvario.itimpact.dao.ProjectMgmtOverviewDatabaseDao;
import com.melvario.itimpact.dao.ProjectReportDatabaseDao;
import com.melvario.itimpact.dao.RemainingCellValueDatabaseDao;
import com.melvario.itimpact.dao.ResourceCalendarDatabaseDao;
import com.melvario.itimpact.dao.ResourceFilterDatabaseDao;
import com.melvario.itimpact.dao.ResourceStatusDatabaseDao;
import com.melvario.itimpact.dao.RoleDatabaseDao;
import com.melvario.itimpact.dao.StatusValueDatabaseDao;
import com.melvario.itimpact.dao.SummaryColumnDatabaseDao;
import com.melvario.itimpact.dao.TableIdDatabaseDao;
import com.melvario.itimpact.dao.TaskPriorityDatabaseDao;
import com.melvario.itimpact.dao.TaskResourceDatabaseDao;
import com.melvario.itimpact.dao.TaskResourcesViewDatabaseDao;
import com.melvario.itimpact.dao.TaskStatusDatabaseDao;
import com.melvario.itimpact.dao.TaskTemplateDatabaseDao;
import com.melvario.itimpact.dao.TasksViewDatabaseDao;
import com.melvario.itimpact.dao.TemplateProjectComponentDatabaseDao;
import com.melvario.itimpact.dao.TempoConfigDatabaseDao;
import com.melvario.itimpact.dao.TempoDataDatabaseDao;
import com.melvario.itimpact.dao.TempoReportDatabaseDao;
import com.melvario.itimpact.dao.TimeBasedResponseDatabaseDao;
import com.melvario.itimpact.dao.TimeCellValueDatabaseDao;
import com.melvario.itimpact.dao.TimesheetStatusDatabaseDao;
import com.melvario.itimpact.dao.TypeIconDatabaseDao;
import com.melvario.itimpact.dao.TypeValueDatabaseDao;
import com.melvario.itimpact.dao.UserCapacityDatabaseDao;
import com.melvario.itimpact.dao.UserDatabaseDao;
import com.melvario.itimpact.dao.UserRoleRelationDatabaseDao;
import com.melvario.itimpact.dao.ViewDatabaseDao;
import com.melvario.itimpact.dao.ViewLabelDatabaseDao;
import com.melvario.itimpact.dao.ViewLayoutDatabaseDao;
import com.melvario.itimpact.dao.WorkflowActionDatabaseDao;
import com.melvario.itimpact.dao.WorkflowAlertDatabaseDao;
import com.melvario.itimpact.dao.WorkflowInstructionDatabaseDao;
import com.melvario.itimpact.dao.WorkflowProcessDatabaseDao;
import com.melvario.itimpact.dao.WorkflowSubmissionDatabaseDao;
import com.melvario.search.tempo.ProjectDao;

import org.springframework.context.ApplicationContext;

/**
 * Most DAO references assigned in initialize, from ALMMetricResponseDao onward, are not declared
 * in this class and so come from BaseDatabaseDaoFactory; only the six report and view DAOs and
 * projectDao are declared here.
 */
public class DatabaseDaoFactory extends BaseDatabaseDaoFactory
{
    /**
     * Each field here has the same name as its type. Inside this class a bare name such as
     * ViewDatabaseDao used as an expression means the field, while the same word inside a cast
     * means the type. All of them stay null until init runs.
     */
    private ProjectReportDatabaseDao ProjectReportDatabaseDao = null;
    private ProjectMgmtOverviewDatabaseDao ProjectMgmtOverviewDatabaseDao = null;
    private ViewDatabaseDao ViewDatabaseDao = null;
    private ColumnSelectionViewDatabaseDao ColumnSelectionViewDatabaseDao = null;
    private TasksViewDatabaseDao TasksViewDatabaseDao = null;
    private TaskResourcesViewDatabaseDao TaskResourcesViewDatabaseDao = null;
    /**
     * Comes from a different package than the other DAOs and is fetched under the lower-case bean
     * name projectDao. Unlike most DAOs it is never given a factory reference.
     */
    private ProjectDao projectDao = null;

    /**
     * Built eagerly during class initialization, so getInstance never returns null, even though
     * its DAO fields are still unset at that point.
     */
    private static DatabaseDaoFactory instance = new DatabaseDaoFactory();

    /**
     * Returns the one eagerly created instance; it does not trigger or check initialization.
     */
    public static DatabaseDaoFactory getInstance()
    {
	return instance;
    }

    /**
     * Must run before any DAO getter or getNextId is used. A second call repeats every bean lookup
     * and replaces each reference with whatever the context returns then.
     */
    public static void init(ApplicationContext appContext)
    {
	instance.initialize(appContext);
    }

    /**
     * Steps follow one pattern: fetch a bean by name, cast it to its concrete type, then, for most
     * DAOs, hand it this factory. If Spring has no bean of a given name, getBean throws, and a
     * bean of the wrong type gives a ClassCastException. Either way the method stops there, so
     * fields later in the sequence keep their earlier values.
     */
    private void initialize(ApplicationContext appContext)
    {
	// Wire in Project DAO
	projectDao = (ProjectDao)appContext.getBean("projectDao");
	
	// Wire in Report
	ProjectReportDatabaseDao = (ProjectReportDatabaseDao)appContext.getBean("ProjectReportDatabaseDao");
	ProjectMgmtOverviewDatabaseDao = (ProjectMgmtOverviewDatabaseDao)appContext.getBean("ProjectMgmtOverviewDatabaseDao");
	ViewDatabaseDao = (ViewDatabaseDao)appContext.getBean("ViewDatabaseDao");
	ColumnSelectionViewDatabaseDao = (ColumnSelectionViewDatabaseDao)appContext.getBean("ColumnSelectionViewDatabaseDao");
	TasksViewDatabaseDao = (TasksViewDatabaseDao)appContext.getBean("TasksViewDatabaseDao");
	TaskResourcesViewDatabaseDao = (TaskResourcesViewDatabaseDao)appContext.getBean("TaskResourcesViewDatabaseDao");

	// From here on, each DAO is given this factory right after it is fetched. The bean name passed
	// to getBean must match the Spring definition exactly, and the cast type must match the bean's
	// class.
	ALMMetricResponseDao = (ALMMetricResponseDatabaseDao)appContext.getBean("ALMMetricResponseDao");
	// The factory passed in is the same object whose fields are still being filled. If a DAO used
	// the factory to reach another DAO while this method is still running, a DAO assigned further
	// down would not be set yet.
	ALMMetricResponseDao.setDatabaseDaoFactory(this);
	// The statement is split across two lines only for length; it follows the same fetch, cast and
	// register pattern as the single-line ones.
	AlmReportCustomCategoryDao = (AlmReportCustomCategoryDatabaseDao)appContext
		.getBean("AlmReportCustomCategoryDao");
	AlmReportCustomCategoryDao.setDatabaseDaoFactory(this);
	AlmReportDao = (AlmReportDatabaseDao)appContext.getBean("AlmReportDao");
	AlmReportDao.setDatabaseDaoFactory(this);
	AlmReportRoleDao = (AlmReportRoleDatabaseDao)appContext.getBean("AlmReportRoleDao");
	AlmReportRoleDao.setDatabaseDaoFactory(this);
	BusinessObjectiveDao = (BusinessObjectiveDatabaseDao)appContext.getBean("BusinessObjectiveDao");
	BusinessObjectiveDao.setDatabaseDaoFactory(this);
	ColumnSelectionColumnDao = (ColumnSelectionColumnDatabaseDao)appContext.getBean("ColumnSelectionColumnDao");
	ColumnSelectionColumnDao.setDatabaseDaoFactory(this);
	ColumnSelectionDao = (ColumnSelectionDatabaseDao)appContext.getBean("ColumnSelectionDao");
	ColumnSelectionDao.setDatabaseDaoFactory(this);
	ComponentStateDao = (ComponentStateDatabaseDao)appContext.getBean("ComponentStateDao");
	ComponentStateDao.setDatabaseDaoFactory(this);
	CurrencyConversionDao = (CurrencyConversionDatabaseDao)appContext.getBean("CurrencyConversionDao");
	CurrencyConversionDao.setDatabaseDaoFactory(this);
	CurrencyDataDao = (CurrencyDataDatabaseDao)appContext.getBean("CurrencyDataDao");
	CurrencyDataDao.setDatabaseDaoFactory(this);
	CustomCategoryDao = (CustomCategoryDatabaseDao)appContext.getBean("CustomCategoryDao");
	CustomCategoryDao.setDatabaseDaoFactory(this);
	DailyTaskResourceCostDao = (DailyTaskResourceCostDatabaseDao)appContext.getBean("DailyTaskResourceCostDao");
	DailyTaskResourceCostDao.setDatabaseDaoFactory(this);
	DailyTaskResourceHourDao = (DailyTaskResourceHourDatabaseDao)appContext.getBean("DailyTaskResourceHourDao");
	DailyTaskResourceHourDao.setDatabaseDaoFactory(this);
	DepartmentValueDao = (DepartmentValueDatabaseDao)appContext.getBean("DepartmentValueDao");
	DepartmentValueDao.setDatabaseDaoFactory(this);
	FileAttachmentDao = (FileAttachmentDatabaseDao)appContext.getBean("FileAttachmentDao");
	FileAttachmentDao.setDatabaseDaoFactory(this);

	// Fetched and registered exactly like its neighbours; the blank lines around it do not change
	// the order or behaviour.
	FileVersionDao = (FileVersionDatabaseDao)appContext.getBean("FileVersionDao");
	FileVersionDao.setDatabaseDaoFactory(this);
	
	GlobalPolicySettingDao = (GlobalPolicySettingDatabaseDao)appContext.getBean("GlobalPolicySettingDao");
	GlobalPolicySettingDao.setDatabaseDaoFactory(this);
	GroupValueDao = (GroupValueDatabaseDao)appContext.getBean("GroupValueDao");
	GroupValueDao.setDatabaseDaoFactory(this);
	LegaComputationDao = (LegaComputationDatabaseDao)appContext.getBean("LegaComputationDao");
	LegaComputationDao.setDatabaseDaoFactory(this);
	LegaCoreDataDao = (LegaCoreDataDatabaseDao)appContext.getBean("LegaCoreDataDao");
	LegaCoreDataDao.setDatabaseDaoFactory(this);
	LegaCustomLabelDao = (LegaCustomLabelDatabaseDao)appContext.getBean("LegaCustomLabelDao");
	LegaCustomLabelDao.setDatabaseDaoFactory(this);
	LegaCustomResponseDao = (LegaCustomResponseDatabaseDao)appContext.getBean("LegaCustomResponseDao");
	LegaCustomResponseDao.setDatabaseDaoFactory(this);
	LegaDiscussionDao = (LegaDiscussionDatabaseDao)appContext.getBean("LegaDiscussionDao");
	LegaDiscussionDao.setDatabaseDaoFactory(this);
	LegaFilterAxesDao = (LegaFilterAxesDatabaseDao)appContext.getBean("LegaFilterAxesDao");
	LegaFilterAxesDao.setDatabaseDaoFactory(this);
	LegaFormCustomCategoryDao = (LegaFormCustomCategoryDatabaseDao)appContext
		.getBean("LegaFormCustomCategoryDao");
	LegaFormCustomCategoryDao.setDatabaseDaoFactory(this);
	LegaFormDao = (LegaFormDatabaseDao)appContext.getBean("LegaFormDao");
	LegaFormDao.setDatabaseDaoFactory(this);
	LegaFormDepartmentValueDao = (LegaFormDepartmentValueDatabaseDao)appContext
		.getBean("LegaFormDepartmentValueDao");
	LegaFormDepartmentValueDao.setDatabaseDaoFactory(this);
	LegaFormGroupValueDao = (LegaFormGroupValueDatabaseDao)appContext.getBean("LegaFormGroupValueDao");
	LegaFormGroupValueDao.setDatabaseDaoFactory(this);
	LegaFormQuestionDao = (LegaFormQuestionDatabaseDao)appContext.getBean("LegaFormQuestionDao");
	LegaFormQuestionDao.setDatabaseDaoFactory(this);
	LegaFormRoleDao = (LegaFormRoleDatabaseDao)appContext.getBean("LegaFormRoleDao");
	LegaFormRoleDao.setDatabaseDaoFactory(this);
	LegaFormStatusValueDao = (LegaFormStatusValueDatabaseDao)appContext.getBean("LegaFormStatusValueDao");
	LegaFormStatusValueDao.setDatabaseDaoFactory(this);
	LegaFormTypeValueDao = (LegaFormTypeValueDatabaseDao)appContext.getBean("LegaFormTypeValueDao");
	LegaFormTypeValueDao.setDatabaseDaoFactory(this);
	LegaIconDao = (LegaIconDatabaseDao)appContext.getBean("LegaIconDao");
	LegaIconDao.setDatabaseDaoFactory(this);
	LegaQuestionDao = (LegaQuestionDatabaseDao)appContext.getBean("LegaQuestionDao");
	LegaQuestionDao.setDatabaseDaoFactory(this);
	LegaResourceDao = (LegaResourceDatabaseDao)appContext.getBean("LegaResourceDao");
	LegaResourceDao.setDatabaseDaoFactory(this);
	LegaResponseDao = (LegaResponseDatabaseDao)appContext.getBean("LegaResponseDao");
	LegaResponseDao.setDatabaseDaoFactory(this);
	LegaResponseTypeDao = (LegaResponseTypeDatabaseDao)appContext.getBean("LegaResponseTypeDao");
	LegaResponseTypeDao.setDatabaseDaoFactory(this);
	LegaResponseTypeSummaryTypeDao = (LegaResponseTypeSummaryTypeDatabaseDao)appContext
		.getBean("LegaResponseTypeSummaryTypeDao");
	LegaResponseTypeSummaryTypeDao.setDatabaseDaoFactory(this);
	LegaSummaryDao = (LegaSummaryDatabaseDao)appContext.getBean("LegaSummaryDao");
	LegaSummaryDao.setDatabaseDaoFactory(this);
	LegaSummaryTypeDao = (LegaSummaryTypeDatabaseDao)appContext.getBean("LegaSummaryTypeDao");
	LegaSummaryTypeDao.setDatabaseDaoFactory(this);
	LegaViewFilterCustomCategoryDao = (LegaViewFilterCustomCategoryDatabaseDao)appContext
		.getBean("LegaViewFilterCustomCategoryDao");
	LegaViewFilterCustomCategoryDao.setDatabaseDaoFactory(this);
	LegaViewFilterDao = (LegaViewFilterDatabaseDao)appContext.getBean("LegaViewFilterDao");
	LegaViewFilterDao.setDatabaseDaoFactory(this);
	LegaViewFilterDepartmentDao = (LegaViewFilterDepartmentDatabaseDao)appContext
		.getBean("LegaViewFilterDepartmentDao");
	LegaViewFilterDepartmentDao.setDatabaseDaoFactory(this);
	LegaViewFilterGroupDao = (LegaViewFilterGroupDatabaseDao)appContext.getBean("LegaViewFilterGroupDao");
	LegaViewFilterGroupDao.setDatabaseDaoFactory(this);
	LegaViewFilterProcessDao = (LegaViewFilterProcessDatabaseDao)appContext.getBean("LegaViewFilterProcessDao");
	LegaViewFilterProcessDao.setDatabaseDaoFactory(this);
	LegaViewFilterProjectDao = (LegaViewFilterProjectDatabaseDao)appContext.getBean("LegaViewFilterProjectDao");
	LegaViewFilterProjectDao.setDatabaseDaoFactory(this);
	LegaViewFilterStatusDao = (LegaViewFilterStatusDatabaseDao)appContext.getBean("LegaViewFilterStatusDao");
	LegaViewFilterStatusDao.setDatabaseDaoFactory(this);
	LegaViewFilterTypeDao = (LegaViewFilterTypeDatabaseDao)appContext.getBean("LegaViewFilterTypeDao");
	LegaViewFilterTypeDao.setDatabaseDaoFactory(this);
	LegaViewFilterUserDao = (LegaViewFilterUserDatabaseDao)appContext.getBean("LegaViewFilterUserDao");
	LegaViewFilterUserDao.setDatabaseDaoFactory(this);
	LocaleDataDao = (LocaleDataDatabaseDao)appContext.getBean("LocaleDataDao");
	LocaleDataDao.setDatabaseDaoFactory(this);
	PlannedCellValueDao = (PlannedCellValueDatabaseDao)appContext.getBean("PlannedCellValueDao");
	PlannedCellValueDao.setDatabaseDaoFactory(this);
	PolicyComponentXMLDao = (PolicyComponentXMLDatabaseDao)appContext.getBean("PolicyComponentXMLDao");
	PolicyComponentXMLDao.setDatabaseDaoFactory(this);
	PolicyConditionElementDao = (PolicyConditionElementDatabaseDao)appContext
		.getBean("PolicyConditionElementDao");
	PolicyConditionElementDao.setDatabaseDaoFactory(this);
	PolicyConditionElementDomainDao = (PolicyConditionElementDomainDatabaseDao)appContext
		.getBean("PolicyConditionElementDomainDao");
	PolicyConditionElementDomainDao.setDatabaseDaoFactory(this);
	PolicyConditionGroupDomainDao = (PolicyConditionGroupDomainDatabaseDao)appContext
		.getBean("PolicyConditionGroupDomainDao");
	PolicyConditionGroupDomainDao.setDatabaseDaoFactory(this);
	PolicyCubeElementDao = (PolicyCubeElementDatabaseDao)appContext.getBean("PolicyCubeElementDao");
	PolicyCubeElementDao.setDatabaseDaoFactory(this);
	PolicyTemplateElementDomainDao = (PolicyTemplateElementDomainDatabaseDao)appContext
		.getBean("PolicyTemplateElementDomainDao");
	PolicyTemplateElementDomainDao.setDatabaseDaoFactory(this);
	PolicyTemplateGroupDomainDao = (PolicyTemplateGroupDomainDatabaseDao)appContext
		.getBean("PolicyTemplateGroupDomainDao");
	PolicyTemplateGroupDomainDao.setDatabaseDaoFactory(this);
	PortfolioMetricDao = (PortfolioMetricDatabaseDao)appContext.getBean("PortfolioMetricDao");
	PortfolioMetricDao.setDatabaseDaoFactory(this);
	ProfileDao = (ProfileDatabaseDao)appContext.getBean("ProfileDao");
	ProfileDao.setDatabaseDaoFactory(this);
	ProjectCategoryRelationDao = (ProjectCategoryRelationDatabaseDao)appContext
		.getBean("ProjectCategoryRelationDao");
	ProjectCategoryRelationDao.setDatabaseDaoFactory(this);

	// Fetched under ProjectCategoryValueDao right after the relation DAO. Like the others, it gets
	// this factory immediately after the cast.
	ProjectCategoryValueDao = (ProjectCategoryValueDatabaseDao)appContext
		.getBean("ProjectCategoryValueDao");
	ProjectCategoryValueDao.setDatabaseDaoFactory(this);
	
	ProjectComponentDao = (ProjectComponentDatabaseDao)appContext.getBean("ProjectComponentDao");
	ProjectComponentDao.setDatabaseDaoFactory(this);
	ProjectConfidentialityDao = (ProjectConfidentialityDatabaseDao)appContext
		.getBean("ProjectConfidentialityDao");
	ProjectConfidentialityDao.setDatabaseDaoFactory(this);
	ProjectLogDao = (ProjectLogDatabaseDao)appContext.getBean("ProjectLogDao");
	ProjectLogDao.setDatabaseDaoFactory(this);
	RemainingCellValueDao = (RemainingCellValueDatabaseDao)appContext.getBean("RemainingCellValueDao");
	RemainingCellValueDao.setDatabaseDaoFactory(this);
	ResourceCalendarBlackoutDateDao = (ResourceCalendarBlackoutDateDatabaseDao)appContext
		.getBean("ResourceCalendarBlackoutDateDao");
	ResourceCalendarBlackoutDateDao.setDatabaseDaoFactory(this);
	ResourceCalendarDao = (ResourceCalendarDatabaseDao)appContext.getBean("ResourceCalendarDao");
	ResourceCalendarDao.setDatabaseDaoFactory(this);
	ResourceFilterBudgetClassDao = (ResourceFilterBudgetClassDatabaseDao)appContext
		.getBean("ResourceFilterBudgetClassDao");
	ResourceFilterBudgetClassDao.setDatabaseDaoFactory(this);
	ResourceFilterCostCenterDao = (ResourceFilterCostCenterDatabaseDao)appContext
		.getBean("ResourceFilterCostCenterDao");
	ResourceFilterCostCenterDao.setDatabaseDaoFactory(this);
	ResourceFilterDao = (ResourceFilterDatabaseDao)appContext.getBean("ResourceFilterDao");
	ResourceFilterDao.setDatabaseDaoFactory(this);
	ResourceFilterSkillClassDao = (ResourceFilterSkillClassDatabaseDao)appContext
		.getBean("ResourceFilterSkillClassDao");
	ResourceFilterSkillClassDao.setDatabaseDaoFactory(this);
	ResourceFilterStatusDao = (ResourceFilterStatusDatabaseDao)appContext.getBean("ResourceFilterStatusDao");
	ResourceFilterStatusDao.setDatabaseDaoFactory(this);
	ResourceFilterTaskTypeDao = (ResourceFilterTaskTypeDatabaseDao)appContext
		.getBean("ResourceFilterTaskTypeDao");
	ResourceFilterTaskTypeDao.setDatabaseDaoFactory(this);
	ResourceFilterTeamDao = (ResourceFilterTeamDatabaseDao)appContext.getBean("ResourceFilterTeamDao");
	ResourceFilterTeamDao.setDatabaseDaoFactory(this);
	ResourceStatusDao = (ResourceStatusDatabaseDao)appContext.getBean("ResourceStatusDao");
	ResourceStatusDao.setDatabaseDaoFactory(this);
	RoleDao = (RoleDatabaseDao)appContext.getBean("RoleDao");
	RoleDao.setDatabaseDaoFactory(this);
	StatusValueDao = (StatusValueDatabaseDao)appContext.getBean("StatusValueDao");
	StatusValueDao.setDatabaseDaoFactory(this);
	SummaryColumnDao = (SummaryColumnDatabaseDao)appContext.getBean("SummaryColumnDao");
	SummaryColumnDao.setDatabaseDaoFactory(this);
	// getNextId depends on this DAO through IdServiceCommand, so ids can be allocated only after
	// this line has run during init.
	TableIdDao = (TableIdDatabaseDao)appContext.getBean("TableIdDao");
	TableIdDao.setDatabaseDaoFactory(this);
	TaskMetricDao = (TaskMetricDatabaseDao)appContext.getBean("TaskMetricDao");
	TaskMetricDao.setDatabaseDaoFactory(this);
	TaskPriorityDao = (TaskPriorityDatabaseDao)appContext.getBean("TaskPriorityDao");
	TaskPriorityDao.setDatabaseDaoFactory(this);
	TaskResourceDao = (TaskResourceDatabaseDao)appContext.getBean("TaskResourceDao");
	TaskResourceDao.setDatabaseDaoFactory(this);
	TaskStatusDao = (TaskStatusDatabaseDao)appContext.getBean("TaskStatusDao");
	TaskStatusDao.setDatabaseDaoFactory(this);
	TaskTemplateDao = (TaskTemplateDatabaseDao)appContext.getBean("TaskTemplateDao");
	TaskTemplateDao.setDatabaseDaoFactory(this);
	TemplateProjectComponentDao = (TemplateProjectComponentDatabaseDao)appContext
		.getBean("TemplateProjectComponentDao");
	TemplateProjectComponentDao.setDatabaseDaoFactory(this);
	TempoConfigDao = (TempoConfigDatabaseDao)appContext.getBean("TempoConfigDao");
	TempoConfigDao.setDatabaseDaoFactory(this);
	TempoDataDao = (TempoDataDatabaseDao)appContext.getBean("TempoDataDao");
	TempoDataDao.setDatabaseDaoFactory(this);
	TempoReportDao = (TempoReportDatabaseDao)appContext.getBean("TempoReportDao");
	TempoReportDao.setDatabaseDaoFactory(this);
	TimeBasedResponseDao = (TimeBasedResponseDatabaseDao)appContext.getBean("TimeBasedResponseDao");
	TimeBasedResponseDao.setDatabaseDaoFactory(this);
	TimeCellValueDao = (TimeCellValueDatabaseDao)appContext.getBean("TimeCellValueDao");
	TimeCellValueDao.setDatabaseDaoFactory(this);
	TimesheetStatusDao = (TimesheetStatusDatabaseDao)appContext.getBean("TimesheetStatusDao");
	TimesheetStatusDao.setDatabaseDaoFactory(this);
	TypeIconDao = (TypeIconDatabaseDao)appContext.getBean("TypeIconDao");
	TypeIconDao.setDatabaseDaoFactory(this);
	TypeValueDao = (TypeValueDatabaseDao)appContext.getBean("TypeValueDao");
	TypeValueDao.setDatabaseDaoFactory(this);
	UserCapacityDao = (UserCapacityDatabaseDao)appContext.getBean("UserCapacityDao");
	UserCapacityDao.setDatabaseDaoFactory(this);
	UserDao = (UserDatabaseDao)appContext.getBean("UserDao");
	UserDao.setDatabaseDaoFactory(this);
	UserRoleRelationDao = (UserRoleRelationDatabaseDao)appContext.getBean("UserRoleRelationDao");
	UserRoleRelationDao.setDatabaseDaoFactory(this);
	UserRoleRelationRoleDao = (UserRoleRelationRoleDatabaseDao)appContext.getBean("UserRoleRelationRoleDao");
	UserRoleRelationRoleDao.setDatabaseDaoFactory(this);
	ViewLabelDao = (ViewLabelDatabaseDao)appContext.getBean("ViewLabelDao");
	ViewLabelDao.setDatabaseDaoFactory(this);
	ViewLayoutDao = (ViewLayoutDatabaseDao)appContext.getBean("ViewLayoutDao");
	ViewLayoutDao.setDatabaseDaoFactory(this);
	WorkflowActionDao = (WorkflowActionDatabaseDao)appContext.getBean("WorkflowActionDao");
	WorkflowActionDao.setDatabaseDaoFactory(this);
	WorkflowAlertDao = (WorkflowAlertDatabaseDao)appContext.getBean("WorkflowAlertDao");
	WorkflowAlertDao.setDatabaseDaoFactory(this);
	WorkflowAlertNamedValueDao = (WorkflowAlertNamedValueDatabaseDao)appContext
		.getBean("WorkflowAlertNamedValueDao");
	WorkflowAlertNamedValueDao.setDatabaseDaoFactory(this);
	WorkflowInstructionDao = (WorkflowInstructionDatabaseDao)appContext.getBean("WorkflowInstructionDao");
	WorkflowInstructionDao.setDatabaseDaoFactory(this);
	WorkflowProcessDao = (WorkflowProcessDatabaseDao)appContext.getBean("WorkflowProcessDao");
	WorkflowProcessDao.setDatabaseDaoFactory(this);
	WorkflowProcessRoleValueDao = (WorkflowProcessRoleValueDatabaseDao)appContext
		.getBean("WorkflowProcessRoleValueDao");
	WorkflowProcessRoleValueDao.setDatabaseDaoFactory(this);
	WorkflowProcessStatusValueDao = (WorkflowProcessStatusValueDatabaseDao)appContext
		.getBean("WorkflowProcessStatusValueDao");
	WorkflowProcessStatusValueDao.setDatabaseDaoFactory(this);
	WorkflowProcessTypeValueDao = (WorkflowProcessTypeValueDatabaseDao)appContext
		.getBean("WorkflowProcessTypeValueDao");
	WorkflowProcessTypeValueDao.setDatabaseDaoFactory(this);
	WorkflowSubmissionDao = (WorkflowSubmissionDatabaseDao)appContext.getBean("WorkflowSubmissionDao");
	WorkflowSubmissionDao.setDatabaseDaoFactory(this);
	WorkflowSubmissionModeValueDao = (WorkflowSubmissionModeValueDatabaseDao)appContext
		.getBean("WorkflowSubmissionModeValueDao");
	// The last assignment. Once it completes, every reference fetched by initialize is in place
	// and getNextId can reach the TableId DAO.
	WorkflowSubmissionModeValueDao.setDatabaseDaoFactory(this);
    }

    /**
     * The cast narrows the inherited TaskResourceDao reference to its concrete type. It holds the
     * bean cast to that same type in initialize, so the result is null before init and the fetched
     * bean afterwards.
     */
    public TaskResourceDatabaseDao getTaskResourceDao()
    {
	return (TaskResourceDatabaseDao)TaskResourceDao;
    }

    /**
     * Same narrowing cast as getTaskResourceDao, applied to the ProjectComponentDao reference set
     * in initialize.
     */
    public ProjectComponentDatabaseDao getProjectComponentDao()
    {
	return (ProjectComponentDatabaseDao)ProjectComponentDao;
    }

    /**
     * Same narrowing cast, applied to the RoleDao reference set in initialize.
     */
    public RoleDatabaseDao getRoleDao()
    {
	return (RoleDatabaseDao)RoleDao;
    }

    /**
     * Returns a 12-character, zero-padded id for the named table by running an IdServiceCommand
     * through the Gemini service command executor. Every checked or unchecked exception along the
     * way, including a rejected name, leaves as a RuntimeException, so callers need no throws
     * clause.
     */
    public String getNextId(String name)
    {
	try
	    {
		// The constructor validates the name. Because it runs inside the try, a null or blank name
		// does not escape as a bare IllegalArgumentException; it is caught below and wrapped.
		IdServiceCommand idCommand = new IdServiceCommand(name);
		// The executor is handed the whole command and, through execute_InNewTransaction, runs its
		// execute method. The counter row is read and written there, not in this method.
		GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute_InNewTransaction(idCommand);
		// resultId is set only inside execute. If the executor returned without running the
		// command, this would return null rather than an id.
		return idCommand.getResultId();
	    }
	catch (Exception e)
	    {
		// Wraps the original exception as the cause, so its type and message stay available to
		// whoever catches the RuntimeException.
		throw new RuntimeException(e);
	    }
    }

    // convenience class to lock up TableId in a transaction and return
    // 12-digit left padded id
    private static Object idLock = new Object();

    /**
     * The command carries its table name in and its result out. It is a protected inner class, but
     * execute reaches the TableId DAO through getInstance, not through its enclosing instance. The
     * existing comment describes the padding width; the lock it relies on is one static object
     * shared by every command.
     */
    protected class IdServiceCommand implements ServiceCommand
    {
	/**
	 * Set once in the constructor, and always non-blank once construction succeeds.
	 */
	String tableName = null;
	/**
	 * Stays null until execute completes, and is the only channel through which getNextId receives
	 * the id.
	 */
	String resultId = null;

	public IdServiceCommand(String tableName)
	{
	    // Rejects null, empty, and whitespace-only names. For example, "   " trims to length 0 and
	    // is refused before any database access. A valid name is stored untrimmed, so surrounding
	    // spaces become part of the lookup key.
	    if (tableName == null || tableName.trim().length() == 0)
		{
		    throw new IllegalArgumentException("Invalid table name for nextId()");
		}

	    this.tableName = tableName;
	}

	public String getResultId()
	{
	    return resultId;
	}

	/**
	 * Performs the read, increment, write and pad while holding idLock. Within one JVM, two
	 * commands therefore cannot both read the same counter value before either writes it back.
	 */
	public void execute() throws Exception
	{
	    // this all needs to be done transactionally, providing some
	    // concurrency.
	    synchronized (idLock)
	    {
		// If no TableId row exists for the name, the next line dereferences the result and fails
		// with a NullPointerException. getNextId then reports that as a RuntimeException.
		TableId tableId = DatabaseDaoFactory.getInstance().getTableIdDao().findById(tableName);
		// The counter is incremented before it is written and before the id is built. The id
		// handed out therefore equals the value now stored: a stored 41 becomes 42, and 42 is
		// returned.
		tableId.setNextId(tableId.getNextId() + 1);
		// The same TableId object is written back, so the value used for the id below is exactly
		// the value just persisted.
		DatabaseDaoFactory.getInstance().getTableIdDao().update(tableId);

		// left pad with zeros
		String idText = tableId.getNextId() + "";
		// Pads to 12 characters by repeating "0" as many times as 12 minus the digit count. For
		// example, 42 has 2 digits and gets 10 zeros, giving "000000000042", while a 12-digit
		// value gets no padding.
		resultId = StringHelper.repeatedString("0", 12 - idText.length()) + idText;
	    }
	}
    }

    /**
     * This getter and the five that follow return the report and view DAO fields declared in this
     * class as they are, with no cast. They return null until init has run.
     */
    public ProjectReportDatabaseDao getProjectReportDatabaseDao()
    {
	return ProjectReportDatabaseDao;
    }

    public ProjectMgmtOverviewDatabaseDao getProjectMgmtOverviewDatabaseDao()
    {
	return ProjectMgmtOverviewDatabaseDao;
    }

    public ViewDatabaseDao getViewDatabaseDao()
    {
	return ViewDatabaseDao;
    }

    public ColumnSelectionViewDatabaseDao getColumnSelectionViewDatabaseDao()
    {
        return ColumnSelectionViewDatabaseDao;
    }
    
    public TasksViewDatabaseDao getTasksViewDatabaseDao()
    {
        return TasksViewDatabaseDao;
    }
    
    public TaskResourcesViewDatabaseDao getTaskResourcesViewDatabaseDao()
    {
        return TaskResourcesViewDatabaseDao;
    }

    /**
     * Returns the DAO fetched under the lower-case bean name projectDao. It was never given this
     * factory, unlike the DAOs set up from ALMMetricResponseDao onward.
     */
    public ProjectDao getProjectDao()
    {
	return projectDao;
    }
}
