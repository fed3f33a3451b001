/*
 * Holds one reference to each application service, so that any caller can reach a service through
 * a single shared object instead of wiring the service itself. The object is filled through its
 * setters, as Spring does for a bean that implements InitializingBean, and Spring then calls
 * afterPropertiesSet, which fails unless the team focus service was set. The shared object sits in
 * a static field that stays null until setInstance or setTestingInstance stores one, so
 * getInstance works only after that step. Getters return whatever was stored, except that the
 * platform getter has a fallback and the notification service is created with the object.
 */
package com.borland.bms.ppm.common;

import com.borland.bms.framework.FrameworkService;
import com.borland.bms.platform.PlatformService;
import com.borland.bms.platform.common.PlatformServiceFactory;
import com.borland.bms.platform.common.ResourceFilterService;
import com.borland.bms.platform.customcategory.BudgetClassService;
import com.borland.bms.platform.customcategory.CustomCategoryService;
import com.borland.bms.platform.customcategory.TaskStatusService;
import com.borland.bms.platform.customcategory.TaskTypeService;
import com.borland.bms.platform.department.DepartmentService;
import com.borland.bms.platform.filter.FilterService;
import com.borland.bms.platform.group.ProjectInitiativeService;
import com.borland.bms.platform.resourcecalendar.ResourceCalendarService;
import com.borland.bms.platform.resourcecategory.CostCenterService;
import com.borland.bms.platform.resourcecategory.SkillClassService;
import com.borland.bms.platform.role.RoleService;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.platform.status.ProjectStatusService;
import com.borland.bms.platform.type.ProjectTypeService;
import com.borland.bms.platform.user.TeamService;
import com.borland.bms.platform.user.UserService;
import com.borland.bms.ppm.PPMService;
import com.borland.bms.ppm.computation.CustomComputationService;
import com.borland.bms.ppm.computation.ProjectMetricService;
import com.borland.bms.ppm.coredata.CoreDataService;
import com.borland.bms.ppm.discussion.DiscussionService;
import com.borland.bms.ppm.fileattachment.FileAttachmentService;
import com.borland.bms.ppm.form.FormService;
import com.borland.bms.ppm.history.ProjectLogService;
import com.borland.bms.ppm.notification.NotificationService;
import com.borland.bms.ppm.notification.impl.NotificationServiceImpl;
import com.borland.bms.ppm.project.ProjectService;
import com.borland.bms.ppm.question.QuestionService;
import com.borland.bms.ppm.report.ResourceReportService;
import com.borland.bms.ppm.view.PortletService;
import com.borland.bms.ppm.view.ViewService;
import com.borland.bms.teamdemand.TeamDemandService;
import com.borland.bms.teamfocus.TeamFocusService;
import com.borland.bms.teamfocus.agiletask.AgileTaskService;
import com.borland.bms.teamfocus.backlog.BacklogService;
import com.borland.bms.teamfocus.obstacle.ObstacleService;
import com.borland.bms.teamfocus.sprint.SprintMgmtService;
import com.borland.bms.teamfocus.story.StoryService;
import com.borland.bms.teamfocus.task.TaskService;
import com.borland.bms.teamfocus.teamboard.TeamBoardService;
import com.borland.bms.teamfocus.templatetask.TemplateTaskService;
import com.borland.bms.teamfocus.timesheet.TimesheetService;
import com.borland.bms.teamfocus.workdist.WorkloadDistributionService;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * 
 * Service factory. Returns services.
 * 
 * 
 */
public class ServiceFactory implements InitializingBean {
	/**
	 * Returned by getInstance and written only by setInstance and setTestingInstance, so it is
	 * null until one of them runs. Replacing it later does not change the factory that earlier
	 * callers already obtained and kept.
	 */
	private static ServiceFactory instance;

	/**
	 * Each service field from here on starts as null and gets a value only through its setter,
	 * since the factory never creates or looks up these services itself. This one is the only
	 * field that afterPropertiesSet requires to be set.
	 */
	private TeamFocusService teamFocusService;
	private TeamDemandService teamDemandService;
	private FrameworkService frameworkService;
	private PPMService ppmService;
	/**
	 * Null means there is no override, so getPlatformService asks PlatformServiceFactory on each
	 * call and does not store the answer here.
	 */
	private PlatformService platformService = null;
	private SystemSettingsService systemSettingsService;
	private WorkloadDistributionService workloadDistributionService;
	private UserService userService;
	private TeamService teamService;
	private ResourceCalendarService resourceCalendarService;
	private ProjectService projectService;
	private ProjectLogService projectLogService;
	private ProjectMetricService projectMetricService;
	private TaskService taskService;
	private RoleService roleService;
	private CustomCategoryService customCategoryService;
	private SkillClassService skillClassService;
	private CostCenterService costCenterService;
	private BudgetClassService budgetClassService;
	private TaskTypeService taskTypeService;
	private TaskStatusService taskStatusService;
	private QuestionService questionService;
	private FormService formService;
	private ResourceReportService resourceReportService;
	private ProjectTypeService projectTypeService;
	private ProjectStatusService projectStatusService;
	private TemplateTaskService templateTaskService;
	private FileAttachmentService fileAttachmentService;
	private DiscussionService discussionService;
	private ResourceFilterService resourceFilterService;
	private TeamBoardService teamBoardService;
	private StoryService storyService;
	private BacklogService backlogService;
	private SprintMgmtService sprintService;
	private ObstacleService obstacleService;
	private TimesheetService timesheetService;
	private AgileTaskService agileTaskService;
	private DepartmentService departmentService;
	private ProjectInitiativeService projectInitiativeService;
	private FilterService filterService;
	private ViewService viewService;
	private CustomComputationService customComputationService;
	private CoreDataService coreDataService;
	private PortletService portletService;

	/**
	 * Built when the factory object is constructed and has no setter, so each factory, including
	 * one made by setTestingInstance, starts with its own NotificationServiceImpl that cannot be
	 * swapped from outside.
	 */
	private NotificationService notificationService = new NotificationServiceImpl();

	/**
	 *	private constructor for singleton ServiceFactory
	 */
	private ServiceFactory() {
	}

	/**
	 * Unlike the other plain getters, this one returns a value that is set at construction and
	 * that nothing in this class reassigns.
	 */
	public NotificationService getNotificationService() {
		return notificationService;
	}

	/**
	 * Like each getter that just returns its field, this gives null until the matching setter has
	 * been called, so callers of an unset service get null back rather than an error here.
	 */
	public PortletService getPortletService() {
		return portletService;
	}

	/**
	 * Setters store the reference exactly as given, with no null check. Passing null clears the
	 * service, so the matching getter returns null again.
	 */
	public void setPortletService(PortletService portletService) {
		this.portletService = portletService;
	}

	public CustomComputationService getCustomComputationService() {
		return customComputationService;
	}

	public void setCustomComputationService(CustomComputationService customComputationService) {
		this.customComputationService = customComputationService;
	}

	public CoreDataService getCoreDataService() {
		return coreDataService;
	}

	public void setCoreDataService(CoreDataService coreDataService) {
		this.coreDataService = coreDataService;
	}

	public ViewService getViewService() {
		return viewService;
	}

	public void setViewService(ViewService viewService) {
		this.viewService = viewService;
	}

	public FilterService getFilterService() {
		return filterService;
	}

	public void setFilterService(FilterService filterService) {
		this.filterService = filterService;
	}

	public AgileTaskService getAgileTaskService() {
		return agileTaskService;
	}

	public void setAgileTaskService(AgileTaskService agileTaskService) {
		this.agileTaskService = agileTaskService;
	}

	public TimesheetService getTimesheetService() {
		return timesheetService;
	}

	public void setTimesheetService(TimesheetService timesheetService) {
		this.timesheetService = timesheetService;
	}

	public ObstacleService getObstacleService() {
		return obstacleService;
	}

	public void setObstacleService(ObstacleService obstacleService) {
		this.obstacleService = obstacleService;
	}

	public SprintMgmtService getSprintService() {
		return sprintService;
	}

	/**
	 * Spring names the property from this setter as sprintService, while the stored type is
	 * SprintMgmtService, so bean configuration has to use the sprintService name.
	 */
	public void setSprintService(SprintMgmtService sprintService) {
		this.sprintService = sprintService;
	}

	public BacklogService getBacklogService() {
		return backlogService;
	}

	public void setBacklogService(BacklogService backlogService) {
		this.backlogService = backlogService;
	}

	public StoryService getStoryService() {
		return storyService;
	}

	public void setStoryService(StoryService storyService) {
		this.storyService = storyService;
	}

	public DepartmentService getDepartmentService() {
		return departmentService;
	}

	public void setDepartmentService(DepartmentService departmentService) {
		this.departmentService = departmentService;
	}

	public WorkloadDistributionService getWorkloadDistributionService() {
		return workloadDistributionService;
	}

	public void setWorkloadDistributionService(WorkloadDistributionService workloadDistributionService) {
		this.workloadDistributionService = workloadDistributionService;
	}

	public ResourceReportService getResourceReportService() {
		return resourceReportService;
	}

	public void setResourceReportService(ResourceReportService resourceReportService) {
		this.resourceReportService = resourceReportService;
	}

	public ResourceFilterService getResourceFilterService() {
		return resourceFilterService;
	}

	public void setResourceFilterService(ResourceFilterService resourceFilterService) {
		this.resourceFilterService = resourceFilterService;
	}

	public SystemSettingsService getSystemSettingsService() {
		return systemSettingsService;
	}

	public void setSystemSettingsService(SystemSettingsService systemSettingsService) {
		this.systemSettingsService = systemSettingsService;
	}

	public FormService getFormService() {
		return formService;
	}

	public void setFormService(FormService formService) {
		this.formService = formService;
	}

	public DiscussionService getDiscussionService() {
		return discussionService;
	}

	public void setDiscussionService(DiscussionService discussionService) {
		this.discussionService = discussionService;
	}

	public ProjectMetricService getProjectMetricService() {
		return projectMetricService;
	}

	public void setProjectMetricService(ProjectMetricService projectMetricService) {
		this.projectMetricService = projectMetricService;
	}

	public QuestionService getQuestionService() {
		return questionService;
	}

	public void setQuestionService(QuestionService questionService) {
		this.questionService = questionService;
	}

	public TaskStatusService getTaskStatusService() {
		return taskStatusService;
	}

	public void setTaskStatusService(TaskStatusService taskStatusService) {
		this.taskStatusService = taskStatusService;
	}

	public TaskTypeService getTaskTypeService() {
		return taskTypeService;
	}

	public void setTaskTypeService(TaskTypeService taskTypeService) {
		this.taskTypeService = taskTypeService;
	}

	public CostCenterService getCostCenterService() {
		return costCenterService;
	}

	public void setCostCenterService(CostCenterService costCenterService) {
		this.costCenterService = costCenterService;
	}

	public BudgetClassService getBudgetClassService() {
		return budgetClassService;
	}

	public void setBudgetClassService(BudgetClassService budgetClassService) {
		this.budgetClassService = budgetClassService;
	}

	public SkillClassService getSkillClassService() {
		return skillClassService;
	}

	public void setSkillClassService(SkillClassService skillClassService) {
		this.skillClassService = skillClassService;
	}

	public CustomCategoryService getCustomCategoryService() {
		return customCategoryService;
	}

	public void setCustomCategoryService(CustomCategoryService customCategoryService) {
		this.customCategoryService = customCategoryService;
	}

	public RoleService getRoleService() {
		return roleService;
	}

	public void setRoleService(RoleService roleService) {
		this.roleService = roleService;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public ProjectService getProjectService() {
		return projectService;
	}

	/**
	 * Gets the project log service.
	 * 
	 * @return a project log service instance
	 */
	public ProjectLogService getProjectLogService() {
		return projectLogService;
	}

	public void setProjectLogService(ProjectLogService projectLogService) {
		this.projectLogService = projectLogService;
	}

	/**
	 * Sets the project service.
	 * 
	 * @param newService
	 *            the new project service instance
	 */
	public void setProjectService(ProjectService newService) {
		// The parameter name differs from the field, but the bean property derived from this
		// setter is still projectService, which matches the getter above.
		projectService = newService;
	}

	public ProjectInitiativeService getProjectInitiativeService() {
		return projectInitiativeService;
	}

	public void setProjectInitiativeService(ProjectInitiativeService projectInitiativeService) {
		this.projectInitiativeService = projectInitiativeService;
	}

	public ProjectTypeService getProjectTypeService() {
		return projectTypeService;
	}

	public void setProjectTypeService(ProjectTypeService projectTypeService) {
		this.projectTypeService = projectTypeService;
	}

	public ProjectStatusService getProjectStatusService() {
		return projectStatusService;
	}

	public void setProjectStatusService(ProjectStatusService projectStatusService) {
		this.projectStatusService = projectStatusService;
	}

	public ResourceCalendarService getResourceCalendarService() {
		return resourceCalendarService;
	}

	public void setResourceCalendarService(ResourceCalendarService resourceCalendarService) {
		this.resourceCalendarService = resourceCalendarService;
	}

	public TemplateTaskService getTemplateTaskService() {
		return templateTaskService;
	}

	public void setTemplateTaskService(TemplateTaskService templateTaskService) {
		this.templateTaskService = templateTaskService;
	}

	public UserService getUserService() {
		return userService;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	public TeamService getTeamService() {
		return teamService;
	}

	public void setTeamService(TeamService teamService) {
		this.teamService = teamService;
	}

	public FileAttachmentService getFileAttachmentService() {
		return fileAttachmentService;
	}

	public void setFileAttachmentService(FileAttachmentService fileAttachmentService) {
		this.fileAttachmentService = fileAttachmentService;
	}

	public TeamBoardService getTeamBoardService() {
		return teamBoardService;
	}

	public void setTeamBoardService(TeamBoardService teamBoardService) {
		this.teamBoardService = teamBoardService;
	}

	/**
	 * Factory method for ServiceFactory
	 * 
	 * @return the singleton instance
	 */
	public static ServiceFactory getInstance() {
		// Returns null if neither setInstance nor setTestingInstance has run yet. A caller that
		// chains a service getter directly onto this call would then throw a NullPointerException.
		return instance;
	}

	/**
	 * Replaces the shared object seen by every later caller of getInstance. A null argument makes
	 * getInstance return null again.
	 */
	public static void setInstance(ServiceFactory inst) {
		instance = inst;
	}

	public static void setTestingInstance() {
		// Stores a fresh factory whose service fields are all unset apart from the notification
		// service. Every plain getter on it returns null until its setter is called, and
		// getPlatformService falls back to PlatformServiceFactory. The object is not passed
		// through afterPropertiesSet, so the team focus check never runs for it.
		instance = new ServiceFactory();
	}

	/**
	 * Non-null once Spring has finished initialising this bean, because afterPropertiesSet asserts
	 * it. A factory from setTestingInstance or one passed to setInstance without that step gives
	 * no such guarantee.
	 */
	public TeamFocusService getTeamFocusService() {
		return teamFocusService;
	}

	public void setTeamFocusService(TeamFocusService teamFocusService) {
		this.teamFocusService = teamFocusService;
	}

	public TeamDemandService getTeamDemandService() {
		return teamDemandService;
	}

	public void setTeamDemandService(TeamDemandService teamDemandService) {
		this.teamDemandService = teamDemandService;
	}

	/**
	 * @see ServiceFactory#platformService
	 */
	public PlatformService getPlatformService() {
		// An explicitly set platform service takes priority. Without one, the call goes on to
		// PlatformServiceFactory's shared object.
		if (platformService != null) {
			return platformService;
		}

		// The fallback result is not stored in platformService, so it is looked up again on every
		// call, and a later setPlatformService still overrides it.
		return PlatformServiceFactory.getInstance().getPlatformService();
	}

	public FrameworkService getFrameworkService() {
		return frameworkService;
	}

	public void setFrameworkService(FrameworkService frameworkService) {
		this.frameworkService = frameworkService;
	}

	public PPMService getPpmService() {
		return ppmService;
	}

	/**
	 * Spring derives the property name ppmService from this setter pair, so configuration must use
	 * that spelling rather than the type name.
	 */
	public void setPpmService(PPMService ppmService) {
		this.ppmService = ppmService;
	}

	/**
	 * @see ServiceFactory#platformService
	 */
	public void setPlatformService(PlatformService newService) {
		// Passing null removes the override, which restores the PlatformServiceFactory fallback in
		// getPlatformService.
		platformService = newService;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Only the team focus service is checked. Assert.notNull throws IllegalArgumentException
		// when it is missing, so Spring fails to create the bean, while every other service may be
		// left null without any error at startup.
		Assert.notNull(teamFocusService);
	}
}
