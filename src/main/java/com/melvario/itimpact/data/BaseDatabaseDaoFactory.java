/*
 * Holds one reference for each table DAO of the older data layer and hands them out through plain
 * getters. Every field starts null and is filled from outside this class. No getter creates,
 * checks or caches anything, so a call made before the fields are filled returns null. The fields
 * are protected, so subclasses and classes of this package can read and set them directly. Issuing
 * new row ids is left to the subclass through the abstract getNextId.
 */
package com.melvario.itimpact.data;

import com.melvario.itimpact.dao.ALMMetricResponseDatabaseDao;
import com.melvario.itimpact.dao.AlmReportDatabaseDao;
import com.melvario.itimpact.dao.BusinessObjectiveDatabaseDao;
import com.melvario.itimpact.dao.ColumnSelectionDatabaseDao;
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
import com.melvario.itimpact.dao.ProjectConfidentialityDatabaseDao;
import com.melvario.itimpact.dao.ProjectLogDatabaseDao;
import com.melvario.itimpact.dao.RemainingCellValueDatabaseDao;
import com.melvario.itimpact.dao.ResourceCalendarDatabaseDao;
import com.melvario.itimpact.dao.ResourceFilterDatabaseDao;
import com.melvario.itimpact.dao.ResourceStatusDatabaseDao;
import com.melvario.itimpact.dao.StatusValueDatabaseDao;
import com.melvario.itimpact.dao.SummaryColumnDatabaseDao;
import com.melvario.itimpact.dao.TableIdDatabaseDao;
import com.melvario.itimpact.dao.TaskPriorityDatabaseDao;
import com.melvario.itimpact.dao.TaskStatusDatabaseDao;
import com.melvario.itimpact.dao.TaskTemplateDatabaseDao;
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
import com.melvario.itimpact.dao.ViewLabelDatabaseDao;
import com.melvario.itimpact.dao.ViewLayoutDatabaseDao;
import com.melvario.itimpact.dao.WorkflowActionDatabaseDao;
import com.melvario.itimpact.dao.WorkflowAlertDatabaseDao;
import com.melvario.itimpact.dao.WorkflowInstructionDatabaseDao;
import com.melvario.itimpact.dao.WorkflowProcessDatabaseDao;
import com.melvario.itimpact.dao.WorkflowSubmissionDatabaseDao;

/**
 * The DAOs of the older data layer, one field per bean of the Spring context, which
 * DatabaseDaoFactory.initialize assigns. Each field is named like the bean.
 */
public abstract class BaseDatabaseDaoFactory
{
	/**
	 * The field shares its name with this package's ALMMetricResponseDao interface; Java keeps
	 * variable and type names apart, and a bare ALMMetricResponseDao used in an expression here
	 * means this field.
	 */
	protected ALMMetricResponseDatabaseDao ALMMetricResponseDao = null;
	/**
	 * Its type has no import, so it resolves to this package's AlmReportCustomCategoryDatabaseDao,
	 * keyed on AlmReportId and CustomCategoryId. No getter below returns it, so only subclasses
	 * and classes of this package reach it.
	 */
	protected AlmReportCustomCategoryDatabaseDao AlmReportCustomCategoryDao = null;
	/**
	 * Like the field before it, this one shares its name with an interface of this package,
	 * AlmReportDao; its type is the imported com.melvario.itimpact.dao class.
	 */
	protected AlmReportDatabaseDao AlmReportDao = null;
	/**
	 * Resolves to this package's AlmReportRoleDatabaseDao, keyed on AlmReportId and RoleId.
	 */
	protected AlmReportRoleDatabaseDao AlmReportRoleDao = null;
	protected BusinessObjectiveDatabaseDao BusinessObjectiveDao = null;
	/**
	 * ColumnSelectionColumnDatabaseDao resolves in this package, while the
	 * ColumnSelectionDatabaseDao on the next line is imported from com.melvario.itimpact.dao;
	 * moving a type between the packages means changing its import here too.
	 */
	protected ColumnSelectionColumnDatabaseDao ColumnSelectionColumnDao = null;
	protected ColumnSelectionDatabaseDao ColumnSelectionDao = null;
	protected ComponentStateDatabaseDao ComponentStateDao = null;
	protected CurrencyConversionDatabaseDao CurrencyConversionDao = null;
	protected CurrencyDataDatabaseDao CurrencyDataDao = null;
	protected CustomCategoryDatabaseDao CustomCategoryDao = null;
	/**
	 * This field and the next are typed with classes of this package and have no getter, so code
	 * outside subclasses and this package cannot obtain them from this class.
	 */
	protected DailyTaskResourceCostDatabaseDao DailyTaskResourceCostDao = null;
	protected DailyTaskResourceHourDatabaseDao DailyTaskResourceHourDao = null;
	protected DepartmentValueDatabaseDao DepartmentValueDao = null;
	protected FileAttachmentDatabaseDao FileAttachmentDao = null;
	protected FileVersionDatabaseDao FileVersionDao = null;
	protected GlobalPolicySettingDatabaseDao GlobalPolicySettingDao = null;
	protected GroupValueDatabaseDao GroupValueDao = null;
	/**
	 * LegaComputationDao through LegaFilterAxesDao are all typed with imported
	 * com.melvario.itimpact.dao classes.
	 */
	protected LegaComputationDatabaseDao LegaComputationDao = null;
	protected LegaCoreDataDatabaseDao LegaCoreDataDao = null;
	protected LegaCustomLabelDatabaseDao LegaCustomLabelDao = null;
	protected LegaCustomResponseDatabaseDao LegaCustomResponseDao = null;
	/**
	 * Several fields here have the same names as the gemini DAO interfaces, LegaDiscussionDao,
	 * ProjectCategoryRelationDao, ProjectComponentDao, ProjectConfidentialityDao, TaskMetricDao
	 * and TaskResourceDao, but they are declared with the older layer's own types, not with those
	 * interfaces.
	 */
	protected LegaDiscussionDatabaseDao LegaDiscussionDao = null;
	protected LegaFilterAxesDatabaseDao LegaFilterAxesDao = null;
	/**
	 * Every LegaForm field except LegaFormDao is typed with a class of this package; LegaFormDao
	 * alone comes from the imported package.
	 */
	protected LegaFormCustomCategoryDatabaseDao LegaFormCustomCategoryDao = null;
	protected LegaFormDatabaseDao LegaFormDao = null;
	protected LegaFormDepartmentValueDatabaseDao LegaFormDepartmentValueDao = null;
	protected LegaFormGroupValueDatabaseDao LegaFormGroupValueDao = null;
	protected LegaFormQuestionDatabaseDao LegaFormQuestionDao = null;
	protected LegaFormRoleDatabaseDao LegaFormRoleDao = null;
	protected LegaFormStatusValueDatabaseDao LegaFormStatusValueDao = null;
	protected LegaFormTypeValueDatabaseDao LegaFormTypeValueDao = null;
	protected LegaIconDatabaseDao LegaIconDao = null;
	protected LegaQuestionDatabaseDao LegaQuestionDao = null;
	protected LegaResourceDatabaseDao LegaResourceDao = null;
	protected LegaResponseDatabaseDao LegaResponseDao = null;
	protected LegaResponseTypeDatabaseDao LegaResponseTypeDao = null;
	/**
	 * Typed from this package and, unlike its neighbours LegaResponseTypeDao and LegaSummaryDao,
	 * left out of the getters below.
	 */
	protected LegaResponseTypeSummaryTypeDatabaseDao LegaResponseTypeSummaryTypeDao = null;
	protected LegaSummaryDatabaseDao LegaSummaryDao = null;
	protected LegaSummaryTypeDatabaseDao LegaSummaryTypeDao = null;
	/**
	 * Every LegaViewFilter field except LegaViewFilterDao is typed with a class of this package;
	 * the imported LegaViewFilterDatabaseDao is the only one from com.melvario.itimpact.dao.
	 */
	protected LegaViewFilterCustomCategoryDatabaseDao LegaViewFilterCustomCategoryDao = null;
	protected LegaViewFilterDatabaseDao LegaViewFilterDao = null;
	protected LegaViewFilterDepartmentDatabaseDao LegaViewFilterDepartmentDao = null;
	protected LegaViewFilterGroupDatabaseDao LegaViewFilterGroupDao = null;
	protected LegaViewFilterProcessDatabaseDao LegaViewFilterProcessDao = null;
	protected LegaViewFilterProjectDatabaseDao LegaViewFilterProjectDao = null;
	protected LegaViewFilterStatusDatabaseDao LegaViewFilterStatusDao = null;
	protected LegaViewFilterTypeDatabaseDao LegaViewFilterTypeDao = null;
	protected LegaViewFilterUserDatabaseDao LegaViewFilterUserDao = null;
	/**
	 * From LocaleDataDao through ProjectCategoryRelationDao, every type is imported.
	 */
	protected LocaleDataDatabaseDao LocaleDataDao = null;
	protected PlannedCellValueDatabaseDao PlannedCellValueDao = null;
	protected PolicyComponentXMLDatabaseDao PolicyComponentXMLDao = null;
	protected PolicyConditionElementDatabaseDao PolicyConditionElementDao = null;
	protected PolicyConditionElementDomainDatabaseDao PolicyConditionElementDomainDao = null;
	protected PolicyConditionGroupDomainDatabaseDao PolicyConditionGroupDomainDao = null;
	protected PolicyCubeElementDatabaseDao PolicyCubeElementDao = null;
	protected PolicyTemplateElementDomainDatabaseDao PolicyTemplateElementDomainDao = null;
	protected PolicyTemplateGroupDomainDatabaseDao PolicyTemplateGroupDomainDao = null;
	protected PortfolioMetricDatabaseDao PortfolioMetricDao = null;
	protected ProfileDatabaseDao ProfileDao = null;
	protected ProjectCategoryRelationDatabaseDao ProjectCategoryRelationDao = null;
	/**
	 * ProjectCategoryValueDatabaseDao resolves in this package, beside the imported
	 * ProjectCategoryRelationDatabaseDao.
	 */
	protected ProjectCategoryValueDatabaseDao ProjectCategoryValueDao = null;
	/**
	 * Typed with this package's BaseProjectComponentDatabaseDao rather than a plain DatabaseDao
	 * type like most fields, and no getter here returns it.
	 */
	protected BaseProjectComponentDatabaseDao ProjectComponentDao = null;
	protected ProjectConfidentialityDatabaseDao ProjectConfidentialityDao = null;
	protected ProjectLogDatabaseDao ProjectLogDao = null;
	protected RemainingCellValueDatabaseDao RemainingCellValueDao = null;
	/**
	 * ResourceCalendarBlackoutDateDao and every ResourceFilter field other than ResourceFilterDao
	 * take their types from this package; ResourceCalendarDao and ResourceFilterDao use imported
	 * ones.
	 */
	protected ResourceCalendarBlackoutDateDatabaseDao ResourceCalendarBlackoutDateDao = null;
	protected ResourceCalendarDatabaseDao ResourceCalendarDao = null;
	protected ResourceFilterBudgetClassDatabaseDao ResourceFilterBudgetClassDao = null;
	protected ResourceFilterCostCenterDatabaseDao ResourceFilterCostCenterDao = null;
	protected ResourceFilterDatabaseDao ResourceFilterDao = null;
	protected ResourceFilterSkillClassDatabaseDao ResourceFilterSkillClassDao = null;
	protected ResourceFilterStatusDatabaseDao ResourceFilterStatusDao = null;
	protected ResourceFilterTaskTypeDatabaseDao ResourceFilterTaskTypeDao = null;
	protected ResourceFilterTeamDatabaseDao ResourceFilterTeamDao = null;
	protected ResourceStatusDatabaseDao ResourceStatusDao = null;
	/**
	 * Typed with this package's BaseRoleDatabaseDao and, like ProjectComponentDao, has no getter.
	 */
	protected BaseRoleDatabaseDao RoleDao = null;
	protected StatusValueDatabaseDao StatusValueDao = null;
	protected SummaryColumnDatabaseDao SummaryColumnDao = null;
	protected TableIdDatabaseDao TableIdDao = null;
	/**
	 * TaskMetricDatabaseDao has no import and so resolves in this package, unlike TaskPriorityDao
	 * and TaskStatusDao around it.
	 */
	protected TaskMetricDatabaseDao TaskMetricDao = null;
	protected TaskPriorityDatabaseDao TaskPriorityDao = null;
	/**
	 * Typed with this package's BaseTaskResourceDatabaseDao and left without a getter, like
	 * RoleDao and ProjectComponentDao.
	 */
	protected BaseTaskResourceDatabaseDao TaskResourceDao = null;
	/**
	 * TaskStatusDao through UserDao are all typed with imported classes.
	 */
	protected TaskStatusDatabaseDao TaskStatusDao = null;
	protected TaskTemplateDatabaseDao TaskTemplateDao = null;
	protected TemplateProjectComponentDatabaseDao TemplateProjectComponentDao = null;
	protected TempoConfigDatabaseDao TempoConfigDao = null;
	protected TempoDataDatabaseDao TempoDataDao = null;
	protected TempoReportDatabaseDao TempoReportDao = null;
	protected TimeBasedResponseDatabaseDao TimeBasedResponseDao = null;
	protected TimeCellValueDatabaseDao TimeCellValueDao = null;
	protected TimesheetStatusDatabaseDao TimesheetStatusDao = null;
	protected TypeIconDatabaseDao TypeIconDao = null;
	protected TypeValueDatabaseDao TypeValueDao = null;
	protected UserCapacityDatabaseDao UserCapacityDao = null;
	protected UserDatabaseDao UserDao = null;
	protected UserRoleRelationDatabaseDao UserRoleRelationDao = null;
	/**
	 * UserRoleRelationRoleDatabaseDao comes from this package, while the
	 * UserRoleRelationDatabaseDao before it is imported.
	 */
	protected UserRoleRelationRoleDatabaseDao UserRoleRelationRoleDao = null;
	protected ViewLabelDatabaseDao ViewLabelDao = null;
	protected ViewLayoutDatabaseDao ViewLayoutDao = null;
	protected WorkflowActionDatabaseDao WorkflowActionDao = null;
	protected WorkflowAlertDatabaseDao WorkflowAlertDao = null;
	/**
	 * WorkflowAlertNamedValueDao, the three WorkflowProcess value fields and
	 * WorkflowSubmissionModeValueDao use types from this package; the other Workflow fields use
	 * imported ones.
	 */
	protected WorkflowAlertNamedValueDatabaseDao WorkflowAlertNamedValueDao = null;
	protected WorkflowInstructionDatabaseDao WorkflowInstructionDao = null;
	protected WorkflowProcessDatabaseDao WorkflowProcessDao = null;
	protected WorkflowProcessRoleValueDatabaseDao WorkflowProcessRoleValueDao = null;
	protected WorkflowProcessStatusValueDatabaseDao WorkflowProcessStatusValueDao = null;
	protected WorkflowProcessTypeValueDatabaseDao WorkflowProcessTypeValueDao = null;
	protected WorkflowSubmissionDatabaseDao WorkflowSubmissionDao = null;
	/**
	 * This is the last field. Every field here is set to null explicitly, which matches the
	 * default for reference fields, so any field a factory never assigns stays null.
	 */
	protected WorkflowSubmissionModeValueDatabaseDao WorkflowSubmissionModeValueDao = null;

	/**
	 * Returns the next id of the named table (its TableId row), as DatabaseDaoFactory hands it out.
	 */
	public abstract String getNextId(String name);

	/**
	 * Each getter returns its field as it stands at call time. The fields are not final, so a
	 * reference read before they are assigned stays null even after the factory fills them.
	 */
	public ALMMetricResponseDatabaseDao getALMMetricResponseDao() { return ALMMetricResponseDao; }
	/**
	 * Return types repeat the field types, so callers get the concrete class with whatever methods
	 * it adds, not an interface.
	 */
	public AlmReportDatabaseDao getAlmReportDao() { return AlmReportDao; }
	/**
	 * The getters follow the field order but skip the fields that have no getter, so there is none
	 * for AlmReportCustomCategoryDao between these.
	 */
	public AlmReportRoleDatabaseDao getAlmReportRoleDao() { return AlmReportRoleDao; }
	public BusinessObjectiveDatabaseDao getBusinessObjectiveDao() { return BusinessObjectiveDao; }
	public ColumnSelectionColumnDatabaseDao getColumnSelectionColumnDao() { return ColumnSelectionColumnDao; }
	public ColumnSelectionDatabaseDao getColumnSelectionDao() { return ColumnSelectionDao; }
	public ComponentStateDatabaseDao getComponentStateDao() { return ComponentStateDao; }
	public CurrencyConversionDatabaseDao getCurrencyConversionDao() { return CurrencyConversionDao; }
	public CurrencyDataDatabaseDao getCurrencyDataDao() { return CurrencyDataDao; }
	public CustomCategoryDatabaseDao getCustomCategoryDao() { return CustomCategoryDao; }
	/**
	 * The DailyTaskResourceCost and DailyTaskResourceHour DAOs, declared between CustomCategoryDao
	 * and DepartmentValueDao, have no getters, so the list goes straight from getCustomCategoryDao
	 * to this one.
	 */
	public DepartmentValueDatabaseDao getDepartmentValueDao() { return DepartmentValueDao; }
	public FileAttachmentDatabaseDao getFileAttachmentDao() { return FileAttachmentDao; }
	public FileVersionDatabaseDao getFileVersionDao() { return FileVersionDao; }
	public GlobalPolicySettingDatabaseDao getGlobalPolicySettingDao() { return GlobalPolicySettingDao; }
	public GroupValueDatabaseDao getGroupValueDao() { return GroupValueDao; }
	public LegaComputationDatabaseDao getLegaComputationDao() { return LegaComputationDao; }
	public LegaCoreDataDatabaseDao getLegaCoreDataDao() { return LegaCoreDataDao; }
	public LegaCustomLabelDatabaseDao getLegaCustomLabelDao() { return LegaCustomLabelDao; }
	public LegaCustomResponseDatabaseDao getLegaCustomResponseDao() { return LegaCustomResponseDao; }
	public LegaDiscussionDatabaseDao getLegaDiscussionDao() { return LegaDiscussionDao; }
	public LegaFilterAxesDatabaseDao getLegaFilterAxesDao() { return LegaFilterAxesDao; }
	/**
	 * Each of the eight LegaForm fields has a getter in this run, in field order.
	 */
	public LegaFormCustomCategoryDatabaseDao getLegaFormCustomCategoryDao() { return LegaFormCustomCategoryDao; }
	public LegaFormDatabaseDao getLegaFormDao() { return LegaFormDao; }
	public LegaFormDepartmentValueDatabaseDao getLegaFormDepartmentValueDao() { return LegaFormDepartmentValueDao; }
	public LegaFormGroupValueDatabaseDao getLegaFormGroupValueDao() { return LegaFormGroupValueDao; }
	public LegaFormQuestionDatabaseDao getLegaFormQuestionDao() { return LegaFormQuestionDao; }
	public LegaFormRoleDatabaseDao getLegaFormRoleDao() { return LegaFormRoleDao; }
	public LegaFormStatusValueDatabaseDao getLegaFormStatusValueDao() { return LegaFormStatusValueDao; }
	public LegaFormTypeValueDatabaseDao getLegaFormTypeValueDao() { return LegaFormTypeValueDao; }
	public LegaIconDatabaseDao getLegaIconDao() { return LegaIconDao; }
	public LegaQuestionDatabaseDao getLegaQuestionDao() { return LegaQuestionDao; }
	public LegaResourceDatabaseDao getLegaResourceDao() { return LegaResourceDao; }
	public LegaResponseDatabaseDao getLegaResponseDao() { return LegaResponseDao; }
	public LegaResponseTypeDatabaseDao getLegaResponseTypeDao() { return LegaResponseTypeDao; }
	/**
	 * Follows getLegaResponseTypeDao directly; LegaResponseTypeSummaryTypeDao, declared between
	 * the two fields, has no getter.
	 */
	public LegaSummaryDatabaseDao getLegaSummaryDao() { return LegaSummaryDao; }
	public LegaSummaryTypeDatabaseDao getLegaSummaryTypeDao() { return LegaSummaryTypeDao; }
	/**
	 * The nine LegaViewFilter getters cover every LegaViewFilter field: the imported filter DAO
	 * and the eight from this package.
	 */
	public LegaViewFilterCustomCategoryDatabaseDao getLegaViewFilterCustomCategoryDao() { return LegaViewFilterCustomCategoryDao; }
	public LegaViewFilterDatabaseDao getLegaViewFilterDao() { return LegaViewFilterDao; }
	public LegaViewFilterDepartmentDatabaseDao getLegaViewFilterDepartmentDao() { return LegaViewFilterDepartmentDao; }
	public LegaViewFilterGroupDatabaseDao getLegaViewFilterGroupDao() { return LegaViewFilterGroupDao; }
	public LegaViewFilterProcessDatabaseDao getLegaViewFilterProcessDao() { return LegaViewFilterProcessDao; }
	public LegaViewFilterProjectDatabaseDao getLegaViewFilterProjectDao() { return LegaViewFilterProjectDao; }
	public LegaViewFilterStatusDatabaseDao getLegaViewFilterStatusDao() { return LegaViewFilterStatusDao; }
	public LegaViewFilterTypeDatabaseDao getLegaViewFilterTypeDao() { return LegaViewFilterTypeDao; }
	public LegaViewFilterUserDatabaseDao getLegaViewFilterUserDao() { return LegaViewFilterUserDao; }
	public LocaleDataDatabaseDao getLocaleDataDao() { return LocaleDataDao; }
	public PlannedCellValueDatabaseDao getPlannedCellValueDao() { return PlannedCellValueDao; }
	/**
	 * The seven Policy getters return the imported policy DAOs in field order.
	 */
	public PolicyComponentXMLDatabaseDao getPolicyComponentXMLDao() { return PolicyComponentXMLDao; }
	public PolicyConditionElementDatabaseDao getPolicyConditionElementDao() { return PolicyConditionElementDao; }
	public PolicyConditionElementDomainDatabaseDao getPolicyConditionElementDomainDao() { return PolicyConditionElementDomainDao; }
	public PolicyConditionGroupDomainDatabaseDao getPolicyConditionGroupDomainDao() { return PolicyConditionGroupDomainDao; }
	public PolicyCubeElementDatabaseDao getPolicyCubeElementDao() { return PolicyCubeElementDao; }
	public PolicyTemplateElementDomainDatabaseDao getPolicyTemplateElementDomainDao() { return PolicyTemplateElementDomainDao; }
	public PolicyTemplateGroupDomainDatabaseDao getPolicyTemplateGroupDomainDao() { return PolicyTemplateGroupDomainDao; }
	public PortfolioMetricDatabaseDao getPortfolioMetricDao() { return PortfolioMetricDao; }
	public ProfileDatabaseDao getProfileDao() { return ProfileDao; }
	public ProjectCategoryRelationDatabaseDao getProjectCategoryRelationDao() { return ProjectCategoryRelationDao; }
	public ProjectCategoryValueDatabaseDao getProjectCategoryValueDao() { return ProjectCategoryValueDao; }
	/**
	 * Follows getProjectCategoryValueDao; ProjectComponentDao, declared between the two fields, is
	 * not handed out here.
	 */
	public ProjectConfidentialityDatabaseDao getProjectConfidentialityDao() { return ProjectConfidentialityDao; }
	public ProjectLogDatabaseDao getProjectLogDao() { return ProjectLogDao; }
	public RemainingCellValueDatabaseDao getRemainingCellValueDao() { return RemainingCellValueDao; }
	public ResourceCalendarBlackoutDateDatabaseDao getResourceCalendarBlackoutDateDao() { return ResourceCalendarBlackoutDateDao; }
	public ResourceCalendarDatabaseDao getResourceCalendarDao() { return ResourceCalendarDao; }
	public ResourceFilterBudgetClassDatabaseDao getResourceFilterBudgetClassDao() { return ResourceFilterBudgetClassDao; }
	public ResourceFilterCostCenterDatabaseDao getResourceFilterCostCenterDao() { return ResourceFilterCostCenterDao; }
	public ResourceFilterDatabaseDao getResourceFilterDao() { return ResourceFilterDao; }
	public ResourceFilterSkillClassDatabaseDao getResourceFilterSkillClassDao() { return ResourceFilterSkillClassDao; }
	public ResourceFilterStatusDatabaseDao getResourceFilterStatusDao() { return ResourceFilterStatusDao; }
	public ResourceFilterTaskTypeDatabaseDao getResourceFilterTaskTypeDao() { return ResourceFilterTaskTypeDao; }
	public ResourceFilterTeamDatabaseDao getResourceFilterTeamDao() { return ResourceFilterTeamDao; }
	public ResourceStatusDatabaseDao getResourceStatusDao() { return ResourceStatusDao; }
	/**
	 * Comes right after getResourceStatusDao; RoleDao, declared between the two fields, has no
	 * getter.
	 */
	public StatusValueDatabaseDao getStatusValueDao() { return StatusValueDao; }
	public SummaryColumnDatabaseDao getSummaryColumnDao() { return SummaryColumnDao; }
	/**
	 * Returns the imported TableIdDatabaseDao; this is separate from getNextId, which each
	 * subclass implements itself.
	 */
	public TableIdDatabaseDao getTableIdDao() { return TableIdDao; }
	public TaskMetricDatabaseDao getTaskMetricDao() { return TaskMetricDao; }
	public TaskPriorityDatabaseDao getTaskPriorityDao() { return TaskPriorityDao; }
	/**
	 * Follows getTaskPriorityDao; TaskResourceDao, declared between them, has no getter.
	 */
	public TaskStatusDatabaseDao getTaskStatusDao() { return TaskStatusDao; }
	public TaskTemplateDatabaseDao getTaskTemplateDao() { return TaskTemplateDao; }
	public TemplateProjectComponentDatabaseDao getTemplateProjectComponentDao() { return TemplateProjectComponentDao; }
	public TempoConfigDatabaseDao getTempoConfigDao() { return TempoConfigDao; }
	public TempoDataDatabaseDao getTempoDataDao() { return TempoDataDao; }
	public TempoReportDatabaseDao getTempoReportDao() { return TempoReportDao; }
	public TimeBasedResponseDatabaseDao getTimeBasedResponseDao() { return TimeBasedResponseDao; }
	public TimeCellValueDatabaseDao getTimeCellValueDao() { return TimeCellValueDao; }
	public TimesheetStatusDatabaseDao getTimesheetStatusDao() { return TimesheetStatusDao; }
	public TypeIconDatabaseDao getTypeIconDao() { return TypeIconDao; }
	public TypeValueDatabaseDao getTypeValueDao() { return TypeValueDao; }
	public UserCapacityDatabaseDao getUserCapacityDao() { return UserCapacityDao; }
	public UserDatabaseDao getUserDao() { return UserDao; }
	public UserRoleRelationDatabaseDao getUserRoleRelationDao() { return UserRoleRelationDao; }
	/**
	 * Returns the type from this package, while getUserRoleRelationDao before it returns the
	 * imported one.
	 */
	public UserRoleRelationRoleDatabaseDao getUserRoleRelationRoleDao() { return UserRoleRelationRoleDao; }
	public ViewLabelDatabaseDao getViewLabelDao() { return ViewLabelDao; }
	public ViewLayoutDatabaseDao getViewLayoutDao() { return ViewLayoutDao; }
	public WorkflowActionDatabaseDao getWorkflowActionDao() { return WorkflowActionDao; }
	public WorkflowAlertDatabaseDao getWorkflowAlertDao() { return WorkflowAlertDao; }
	/**
	 * Returns this package's type, between two getters whose types are imported.
	 */
	public WorkflowAlertNamedValueDatabaseDao getWorkflowAlertNamedValueDao() { return WorkflowAlertNamedValueDao; }
	public WorkflowInstructionDatabaseDao getWorkflowInstructionDao() { return WorkflowInstructionDao; }
	public WorkflowProcessDatabaseDao getWorkflowProcessDao() { return WorkflowProcessDao; }
	public WorkflowProcessRoleValueDatabaseDao getWorkflowProcessRoleValueDao() { return WorkflowProcessRoleValueDao; }
	public WorkflowProcessStatusValueDatabaseDao getWorkflowProcessStatusValueDao() { return WorkflowProcessStatusValueDao; }
	public WorkflowProcessTypeValueDatabaseDao getWorkflowProcessTypeValueDao() { return WorkflowProcessTypeValueDao; }
	public WorkflowSubmissionDatabaseDao getWorkflowSubmissionDao() { return WorkflowSubmissionDao; }
	/**
	 * This is the last getter. Like every other, it returns null until its field is set, and
	 * nothing here throws for a missing DAO, so the null only shows up where the caller uses it.
	 */
	public WorkflowSubmissionModeValueDatabaseDao getWorkflowSubmissionModeValueDao() { return WorkflowSubmissionModeValueDao; }
}
