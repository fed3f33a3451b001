/*
 * Holds one static reference per DAO bean and fills them all in a single pass of init, which looks
 * each one up by bean name in a Spring ApplicationContext and casts it to the field's type. Every
 * getter simply returns its field, so every DAO comes back null until init has run. Callers
 * therefore depend on init being called once, before any getter is used. The static fields are the
 * only state, and they are shared by all methods. A second init call replaces every reference with
 * what the new context supplies.
 */
package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.backlog.ProjectBacklogAssoc;
import com.borland.bms.teamfocus.backlog.dao.BacklogDao;
import com.borland.bms.teamfocus.backlog.dao.BacklogRequirementDao;
import com.borland.bms.teamfocus.release.ProjectReleaseAssoc;
import com.borland.bms.teamfocus.release.ReleaseAttr;
import com.borland.bms.teamfocus.release.dao.ReleaseDao;
import com.borland.bms.teamfocus.report.dao.BudgetClassDimDao;
import com.borland.bms.teamfocus.report.dao.CostCenterDimDao;
import com.borland.bms.teamfocus.report.dao.CostResourceFactDao;
import com.borland.bms.teamfocus.report.dao.HoursResourceFactDao;
import com.borland.bms.teamfocus.report.dao.SkillClassDimDao;
import com.borland.bms.teamfocus.report.dao.UserCapacityFactDao;
import com.borland.bms.teamfocus.report.model.ProjectDim;
import com.borland.bms.teamfocus.report.model.ResourceDim;
import com.borland.bms.teamfocus.report.model.ResourceStatusDim;
import com.borland.bms.teamfocus.report.model.TaskDim;
import com.borland.bms.teamfocus.report.model.TaskTypeDim;
import com.borland.bms.teamfocus.report.model.TimeDim;
import com.borland.bms.teamfocus.report.model.UserDim;
import com.borland.bms.teamfocus.report.model.UserSkillDim;
import com.borland.bms.teamfocus.sprint.ReleaseSprintAssoc;
import com.borland.bms.teamfocus.sprint.SprintMetric;
import com.borland.bms.teamfocus.sprint.SprintRequirement;
import com.borland.bms.teamfocus.story.ProjectStoryAssoc;
import com.borland.bms.teamfocus.task.TaskAssoc;
import com.borland.bms.teamfocus.timesheet.dao.TimeCellValueDao;

import org.springframework.context.ApplicationContext;

/**
 * Static access to the DAO beans looked up from the Spring application context.
 */
public final class TeamFocusDAOFactory {

    /**
     * Each field starts null and is assigned only inside init; nothing else in the class writes to
     * them, so each holds whatever the last successful lookup for its name stored.
     */
    private static TaskDAO taskDao = null;
    private static TaskResourceDao taskResourceDao = null;
    private static ObstacleTaskDao obstacleTaskDao = null;
    private static ObstacleDao obstacleDao = null;
    private static SprintDao sprintDao = null;
    /**
     * There is no explicit initializer, but as a static reference it still defaults to null, the
     * same as the fields that spell it out.
     */
    private static GenericDAO<SprintMetric> sprintMetricDAO;
    private static TaskMetricDao taskMetricDao = null;
    private static GenericDAO<TaskAssoc> taskAssocDAO;
    private static PlannedCellValueDao plannedCellValueDAO = null;
    private static StoryDao storyDao = null;
    private static TimeCellValueDao timeCellValueDAO = null;
    private static TimesheetStatusDao timesheetStatusDAO = null;
    private static TimesheetSummaryDao timesheetSummaryDAO = null;
    private static TaskDependencyDao taskDependencyDAO = null; 
    private static TaskProjectDependencyDao taskProjectDependencyDAO = null;
    private static TaskPriorityDao taskPriorityDao = null;
    private static ResourceStatusDao resourceStatusDao = null;
    private static BacklogDao backlogDao = null;
    private static ReleaseDao releaseDao = null;
    /**
     * The GenericDAO fields are typed by entity, yet init fills them through raw casts, so the
     * type argument is not checked when the bean is stored; a mismatch would show up only where a
     * caller uses a returned entity as the declared type.
     */
    private static GenericDAO<ReleaseAttr> releaseAttrDao = null;
    private static GenericDAO<ProjectBacklogAssoc> projectBacklogDao = null;
    private static GenericDAO<ProjectReleaseAssoc> projectReleaseDao = null;
    private static GenericDAO<ReleaseSprintAssoc> releaseSprintDao = null;
    private static GenericDAO<ProjectStoryAssoc> projectStoryDao = null;
	/**
	 * These are fact DAOs for the report model; unlike most dimension DAOs below, each has its own
	 * interface type rather than a GenericDAO over a model class.
	 */
	private static HoursResourceFactDao hoursResourceFactDao = null;
	private static CostResourceFactDao costResourceFactDao = null;
    private static UserCapacityFactDao userCapacityFactDAO = null;
	/**
	 * These are dimension DAOs over report model classes, held as plain GenericDAO instances;
	 * skill class, budget class and cost center are the exceptions and use dedicated interfaces.
	 */
	private static GenericDAO<TimeDim> timeDimDao = null;
	private static GenericDAO<ResourceDim> resourceDimDao = null;
	private static GenericDAO<TaskDim> taskDimDao = null;
	private static GenericDAO<TaskTypeDim> taskTypeDimDao = null;
	private static GenericDAO<ResourceStatusDim> resourceStatusDimDao = null;
	private static GenericDAO<ProjectDim> projectDimDao = null;
	private static GenericDAO<UserDim> userDimDao = null;
	private static GenericDAO<UserSkillDim> userSkillDimDao = null;
	private static BacklogRequirementDao backlogRequirementDao = null;
	private static GenericDAO<SprintRequirement> sprintRequirementDao = null;
	private static SkillClassDimDao skillClassDimDao = null;
	private static BudgetClassDimDao budgetClassDimDao = null;
	private static CostCenterDimDao costCenterDimDao = null;
    private static TeamBoardDao teamBoardDao = null;
    private static ComponentStateDao componentStateDao = null;

    /**
     * Does one getBean lookup per field, by exact case-sensitive name, and casts the result. If a
     * name is missing the Spring lookup throws, and a bean of the wrong type makes the cast throw
     * ClassCastException. In both cases, assignments made before that point keep their new values
     * and later fields keep their old ones, which are null if init never ran before. The lookup
     * order differs from the field order, but each assignment is independent of the others.
     */
    public static void init(ApplicationContext appContext) {
        taskDao = (TaskDAO) appContext.getBean("bmsTaskDAO");
        taskResourceDao = (TaskResourceDao) appContext.getBean("bmsTaskResourceDAO");
        obstacleTaskDao = (ObstacleTaskDao) appContext.getBean("bmsObstacleTaskDAO");
        obstacleDao = (ObstacleDao) appContext.getBean("bmsObstacleDAO");
        sprintDao = (SprintDao) appContext.getBean("bmsSprintDAO");
        // Because this is a raw GenericDAO cast, the compiler accepts it into
        // GenericDAO<SprintMetric> with only an unchecked warning, so the entity type rests on the
        // bean defined under this name.
        sprintMetricDAO = (GenericDAO) appContext.getBean("bmsSprintMetricDAO");
        taskMetricDao = (TaskMetricDao) appContext.getBean("bmsTaskMetricDAO");
        taskAssocDAO = (GenericDAO) appContext.getBean("bmsTaskAssocDAO");
        plannedCellValueDAO = (PlannedCellValueDao) appContext.getBean("bmsPlannedCellValueDAO");
        storyDao = (StoryDao) appContext.getBean("bmsStoryDAO");
        timeCellValueDAO = (TimeCellValueDao) appContext.getBean("bmsTimeCellValueDAO");
        timesheetStatusDAO = (TimesheetStatusDao)appContext.getBean("bmsTimesheetStatusDAO");
        timesheetSummaryDAO = (TimesheetSummaryDao)appContext.getBean("bmsTimesheetSummaryDAO");
        taskDependencyDAO = (TaskDependencyDao)appContext.getBean("bmsTaskDependencyDAO");
        taskProjectDependencyDAO = (TaskProjectDependencyDao)appContext.getBean("bmsTaskProjectDependencyDAO");
        taskPriorityDao = (TaskPriorityDao) appContext.getBean("bmsTaskPriorityDAO");
        resourceStatusDao = (ResourceStatusDao) appContext.getBean("bmsResourceStatusDAO");
        backlogDao = (BacklogDao) appContext.getBean("bmsBacklogDAO");
        backlogRequirementDao = (BacklogRequirementDao) appContext.getBean("bmsBacklogRequirementDAO");
        sprintRequirementDao = (GenericDAO) appContext.getBean("bmsSprintRequirementDAO");
        releaseDao = (ReleaseDao) appContext.getBean("bmsReleaseDAO");
        releaseAttrDao = (GenericDAO) appContext.getBean("bmsReleaseAttrDAO");
        componentStateDao = (ComponentStateDao) appContext.getBean("bmsComponentStateDAO");
        projectBacklogDao = (GenericDAO) appContext.getBean("bmsProjectBacklogAssocDAO");
        projectReleaseDao = (GenericDAO) appContext.getBean("bmsProjectReleaseAssocDAO");
        releaseSprintDao = (GenericDAO) appContext.getBean("bmsReleaseSprintAssocDAO");
        projectStoryDao = (GenericDAO) appContext.getBean("bmsProjectStoryAssocDAO");
    	// From here on, the report fact and dimension DAOs are filled, using the same bms prefix
    	// and DAO suffix naming as the beans above.
    	hoursResourceFactDao = (HoursResourceFactDao) appContext.getBean("bmsHoursResourceFactDAO");
        costResourceFactDao = (CostResourceFactDao) appContext.getBean("bmsCostResourceFactDAO");
    	userCapacityFactDAO = (UserCapacityFactDao) appContext.getBean("bmsUserCapacityFactDAO");
    	timeDimDao = (GenericDAO) appContext.getBean("bmsTimeDimDAO");
    	resourceDimDao = (GenericDAO) appContext.getBean("bmsResourceDimDAO");
    	taskDimDao = (GenericDAO) appContext.getBean("bmsTaskDimDAO");
    	taskTypeDimDao = (GenericDAO) appContext.getBean("bmsTaskTypeDimDAO");
    	resourceStatusDimDao = (GenericDAO) appContext.getBean("bmsResourceStatusDimDAO");
    	projectDimDao = (GenericDAO) appContext.getBean("bmsProjectDimDAO");
    	userDimDao = (GenericDAO) appContext.getBean("bmsUserDimDAO");
    	userSkillDimDao = (GenericDAO) appContext.getBean("bmsUserSkillDimDAO");
    	skillClassDimDao = (SkillClassDimDao) appContext.getBean("bmsSkillClassDimDAO");  
    	budgetClassDimDao = (BudgetClassDimDao) appContext.getBean("bmsBudgetClassDimDAO");
    	costCenterDimDao = (CostCenterDimDao) appContext.getBean("bmsCostCenterDimDAO");
        // The bean name is spelled bmsTeamboardDAO with a lower-case b, and getBean matches names
        // exactly, so the Spring configuration must use that same spelling.
        teamBoardDao = (TeamBoardDao) appContext.getBean("bmsTeamboardDAO");
    }

    /**
     * Returns the field as it is: null before init, otherwise the bean stored by the latest init
     * call. Every getter below follows the same rule.
     */
    public static final TaskDAO getTaskDAO() {
        return taskDao;
    }

    public static final TaskResourceDao getTaskResourceDAO() {
        return taskResourceDao;
    }

    public static final ObstacleDao getObstacleDAO() {
        return obstacleDao;
    }

    public static final ObstacleTaskDao getObstacleTaskDAO() {
        return obstacleTaskDao;
    }

    public static final TaskMetricDao getTaskMetricDAO() {
        return taskMetricDao;
    }

    /**
     * Gives typed access to a bean stored through a raw cast; the element type is what the
     * declaration promises, not something checked when init ran.
     */
    public static final GenericDAO<TaskAssoc> getTaskAssocDAO() {
        return taskAssocDAO;
    }

    public static final GenericDAO<SprintMetric> getSprintMetricDAO() {
        return sprintMetricDAO;
    }

    public static final SprintDao getSprintDAO() {
        return sprintDao;
    }

    public static final StoryDao getStoryDAO() {
        return storyDao;
    }
    
    public static final PlannedCellValueDao getPlannedCellValueDAO(){
    	return plannedCellValueDAO;
    }
    
    public static final TimeCellValueDao getTimeCellValueDAO(){
    	return timeCellValueDAO;
    }
    
    public static final TimesheetStatusDao getTimesheetStatusDAO(){
    	return timesheetStatusDAO;
    }

    public static final TimesheetSummaryDao getTimesheetSummaryDAO() {
        return timesheetSummaryDAO;
    }
    
    public static final TaskDependencyDao getTaskDependencyDAO(){
    	return taskDependencyDAO;
    }
    
    public static final TaskProjectDependencyDao getTaskProjectDependencyDAO(){
    	return taskProjectDependencyDAO;
    }
    
    public static final TaskPriorityDao getTaskPriorityDAO() {
    	return taskPriorityDao;
    }

    public static final ResourceStatusDao getResourceStatusDAO() {
        return resourceStatusDao;
    }

    public static final BacklogDao getBacklogDAO() {
        return backlogDao;
    }

    public static final ReleaseDao getReleaseDAO(){
        return releaseDao;
    }

    public static final ComponentStateDao getComponentStateDAO() {
        return componentStateDao;
    }

    /**
     * The four association getters each return a GenericDAO over an assoc entity linking projects,
     * backlogs, releases, sprints or stories. Their bean names end in AssocDAO, while the getter
     * names do not.
     */
    public static final GenericDAO<ProjectBacklogAssoc> getProjectBacklogDAO() {
        return projectBacklogDao;
    }
    
    public static final GenericDAO<ProjectReleaseAssoc> getProjectReleaseDAO(){
        return projectReleaseDao;
    }

    public static final GenericDAO<ReleaseSprintAssoc> getReleaseSprintDAO(){
        return releaseSprintDao;
    }

    public static final GenericDAO<ProjectStoryAssoc> getProjectStoryDAO() {
        return projectStoryDao;
    }

    public static final GenericDAO<ReleaseAttr> getReleaseAttrDAO(){
        return releaseAttrDao;
    }

	public static final HoursResourceFactDao getHoursResourceFactDAO() {
		return hoursResourceFactDao;
	}

    public static final CostResourceFactDao getCostResourceFactDAO() {
        return costResourceFactDao;
    }

	public static final UserCapacityFactDao getUserCapacityFactDAO() {
		return userCapacityFactDAO;
	}

	/**
	 * The dimension getters from here return the raw-cast GenericDAO instances; the skill class,
	 * budget class and cost center getters further down return dedicated interface types instead.
	 */
	public static final GenericDAO<TimeDim> getTimeDimDAO() {
		return timeDimDao;
	}

	public static final GenericDAO<ResourceDim> getResourceDimDAO() {
		return resourceDimDao;
	}

	public static final GenericDAO<TaskDim> getTaskDimDAO() {
		return taskDimDao;
	}

	public static final GenericDAO<TaskTypeDim> getTaskTypeDimDAO() {
		return taskTypeDimDao;
	}

	public static final GenericDAO<ResourceStatusDim> getResourceStatusDimDAO() {
		return resourceStatusDimDao;
	}

	public static final GenericDAO<ProjectDim> getProjectDimDAO() {
		return projectDimDao;
	}

	public static final GenericDAO<UserDim> getUserDimDAO() {
		return userDimDao;
	}

	public static final GenericDAO<UserSkillDim> getUserSkillDimDAO() {
		return userSkillDimDao;
	}

    public static final SkillClassDimDao getSkillClassDimDAO(){
    	return skillClassDimDao;
    }

    public static final BudgetClassDimDao getBudgetClassDimDAO(){
    	return budgetClassDimDao;
    }

    public static final CostCenterDimDao getCostCenterDimDAO(){
    	return costCenterDimDao;
    }

    /**
     * This getter ends in Dao rather than DAO like the other getters, so callers must use this
     * exact method name.
     */
    public static final TeamBoardDao getTeamBoardDao() {
        return teamBoardDao;
    }

    /**
     * Backlog requirements have a dedicated interface, while sprint requirements below use a plain
     * GenericDAO; both are null until init runs.
     */
    public static final BacklogRequirementDao getBacklogRequirementDAO() {
        return backlogRequirementDao;
    }
    /**
     * Returns a GenericDAO<SprintRequirement> stored from a raw cast in init, like every other
     * GenericDAO-typed getter here.
     */
    public static final GenericDAO<SprintRequirement> getSprintRequirementDAO() {
        return sprintRequirementDao;
    }

}
