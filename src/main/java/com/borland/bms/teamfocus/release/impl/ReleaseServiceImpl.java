/*
 * Manages a project's releases. It saves them, links each one to its owning project through
 * association records, and can generate sprints with staffed sprint tasks. saveRelease is the
 * central path. A release with no id is treated as new: it gets default process and type values,
 * is persisted and associated, and receives a default inter-dependency and a project subscription
 * before a creation event is published. Both new and existing releases then get generated sprints
 * when needToAutoCreate is true. removeRelease deletes dependents in turn: sprints, dependencies,
 * associations and core metrics, then the release itself. addDefaultRelease calls saveRelease for
 * qualifying projects that have no association yet.
 */
package com.borland.bms.teamfocus.release.impl;

import com.borland.bms.common.util.DateUtil;
import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.common.PlatformServiceFactory;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.ppm.project.ProjectService;
import com.borland.bms.ppm.project.event.ProjectCreatedEvent;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.release.ProjectReleaseAssoc;
import com.borland.bms.teamfocus.release.Release;
import com.borland.bms.teamfocus.release.ReleaseAgileResource;
import com.borland.bms.teamfocus.release.ReleaseService;
import com.borland.bms.teamfocus.release.dao.ReleaseDao;
import com.borland.bms.teamfocus.sprint.Sprint;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.PlannedModel;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.TaskResourceCalculationHelper;
import com.borland.bms.teamfocus.task.event.BulkTaskEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReleaseServiceImpl implements ReleaseService {

    final private static Logger logger = LoggerFactory.getLogger(ReleaseServiceImpl.class.getName());
    /**
     * Orders releases by name, with a null name treated as an empty string, so unnamed releases
     * sort first instead of throwing. String.compareTo is case-sensitive, so "Zeta" sorts before
     * "alpha".
     */
    private static Comparator<Release> releaseComparator = new Comparator<Release>() {
        @Override
        public int compare(Release r1, Release r2) {
            String n1 = r1.getName();
            if (n1 == null) n1 = "";
            String n2 = r2.getName();
            if (n2 == null) n2 = "";

            return n1.compareTo(n2);
        }
    };

    @Override
    public Release getRelease(String releaseId) {
        // Both null and empty ids are rejected before any DAO lookup.
        if (releaseId == null || "".equals(releaseId)) {
            throw new IllegalArgumentException("Invalid release Id");
        }
        return TeamFocusDAOFactory.getReleaseDAO().findById(releaseId);
    }

    @Override
    public void removeRelease(Release release) {
        if (release == null) return;
        String userId = TempoContext.getUserId();
        //get all sprints
        List<Sprint> sprints = ServiceFactory.getInstance().getSprintService().getSprintsByRelease(release.getReleaseId());

        //remove sprints
        List<String> sprintsToDelete = new ArrayList<String>();
        // Sprint ids are gathered first, so the removal loop iterates over this copy rather than
        // over the list returned by the sprint service.
        for (Sprint sprint : sprints) {
            sprintsToDelete.add(sprint.getSprintId());
        }
        for (String sprintId : sprintsToDelete) {
            ServiceFactory.getInstance().getSprintService().removeSprint(userId, release.getReleaseId(), sprintId);
        }
        //delete dependency
        ProjectService projService = ServiceFactory.getInstance().getProjectService();
        // The release id is used as the project id when looking up dependencies, and each match is
        // deleted individually.
        List<InterDependency> dependencies = projService.findInterDependencies(release.getReleaseId());
        for (InterDependency depend : dependencies) {
            projService.deleteInterDependency(depend);
        }

        // delete ProjectReleaseAssoc
        removeProjectReleaseAssoc(release.getReleaseId());

        // delete ProjectCoreMetric
        List<ProjectCoreMetric> pcmList = PPMDAOFactory.getProjectCoreMetricDao().findBy("primaryKey.projectId", release.getReleaseId());
        // Core metric rows are matched on the projectId part of their key, holding the release id.
        PPMDAOFactory.getProjectCoreMetricDao().delete(pcmList);

        // delete release
        TeamFocusDAOFactory.getReleaseDAO().delete(release);
    }

    @Override
    public Release saveRelease(String projectId, Release release) {
        if (release == null) throw new IllegalArgumentException("Invalid release object");
        String userId = TempoContext.getUserId();
        // A null id marks a new release. The fixed process id and type are applied only on this
        // first save.
        if (release.getReleaseId() == null) {
            release.setProcessId("ALMProcess|000000000001|000000000001");
            release.setType("900000000003");

            // On this path the id was null just before this call. The association, dependency and
            // event below all use the id the release holds after persisting.
            TeamFocusDAOFactory.getReleaseDAO().makePersistent(release);

            // The project-to-release link is written before the dependency and subscription.
            // getReleasesByProject and getReleaseProject find the release only through this link.
            createProjectReleaseAssoc(projectId, release.getReleaseId());
            //create a default dependancy
            ServiceFactory.getInstance().getProjectService().saveInterDependency(userId, projectId, "newdependency", release.getId(),
                    "MirrorTasks", CommonFunctions.displayTermFromResourceBundle("TempoCore", "task.included.for.rollup"), true);
            //subscribe to project
            ServiceFactory.getInstance().getProjectService().subscribeToProject(userId, release.getProject());

            
            // The creation event is published after the association, dependency and subscription
            // steps have run.
            ProjectCreatedEvent pe = new ProjectCreatedEvent(release.getReleaseId());
            ServiceFactory.getInstance().getFrameworkService().publish(pe);
            
            if (release.needToAutoCreate()) {
                allocateSprintResources(release);
            }
        }
        else {
            // Existing releases are only re-persisted. No association, dependency or event is
            // created again.
            TeamFocusDAOFactory.getReleaseDAO().makePersistent(release);

            if (release.needToAutoCreate()) {
                allocateSprintResources(release);
            }
        }
        return release;
    }

    private void createProjectReleaseAssoc(String projectId, String releaseId) {
        ProjectReleaseAssoc pra = new ProjectReleaseAssoc(projectId, releaseId);
        TeamFocusDAOFactory.getProjectReleaseDAO().makePersistent(pra);
    }

    private void removeProjectReleaseAssoc(String releaseId) {
        List<ProjectReleaseAssoc> list = TeamFocusDAOFactory.getProjectReleaseDAO().findBy("releaseId", releaseId);
        TeamFocusDAOFactory.getProjectReleaseDAO().delete(list);
    }

    @Override
    public Project getReleaseProject(String releaseId) {
        // If several associations exist, only the first one returned is used. The method returns
        // null when there is none.
        List<ProjectReleaseAssoc> list = TeamFocusDAOFactory.getProjectReleaseDAO().findBy("releaseId", releaseId);

        String projectId = null;
        if (list.size() > 0) {
            projectId = list.get(0).getProjectId();
        }

        if (null != projectId) {
            return ServiceFactory.getInstance().getProjectService().getProject(projectId);
        }
        return null;
    }

    @Override
    public List<Release> getReleasesByProject(String projectId) {
        if (projectId == null) throw new IllegalArgumentException("Invalid argument for getReleaseByProject");

        // Associations whose release no longer exists are skipped. The result is sorted by name
        // through releaseComparator.
        List<ProjectReleaseAssoc> list = TeamFocusDAOFactory.getProjectReleaseDAO().findBy("projectId", projectId);
        List<Release> releaseList = new ArrayList<Release>();
        ReleaseDao relDao = TeamFocusDAOFactory.getReleaseDAO();
        for (ProjectReleaseAssoc pra : list) {
            Release release = relDao.findById(pra.getReleaseId());
            if (release != null) {
                releaseList.add(release);
            }
        }
        Collections.sort(releaseList, releaseComparator);
        return releaseList;
    }

    /**
     * Splits the release period into back-to-back sprints, saves them, then adds every release
     * agile resource to each sprint's task and announces the additions in one bulk event.
     */
    private void allocateSprintResources(Release release) {
        Integer sprintLength = release.getSprintLength();
        String sprintPrefix = release.getSprintPrefix();
        Date releaseStart = release.getStartDate();
        Date releaseEnd = release.getPlannedCompletionDate();

        // Without a positive sprint length, start date or planned completion date no sprints are generated,
        // and no resources are allocated.
        if (sprintLength == null || sprintLength <= 0 || releaseStart == null || releaseEnd == null) return;

        List<Sprint> sprints = new ArrayList<Sprint>();
        Date sprintStart = releaseStart;
        int i = 0;
        // The end date is inclusive, hence length minus one. With a length of 14 and a start on
        // day 1, the first sprint covers days 1–14 and the next starts on day 15.
        int duration = sprintLength - 1;
        // Runs while the next sprint start is on or before the planned completion date. For a
        // release spanning days 1–30 with length 14, this creates sprints for days 1–14 and 15–28.
        // The third would end on day 42, so the loop breaks and days 29–30 get no sprint.
        while (releaseEnd.after(sprintStart) || releaseEnd.equals(sprintStart)) {
            Date sprintEnd = DateUtil.addDaysToDate(sprintStart, duration);
            // A trailing partial sprint is never created: if the last sprint would run past the
            // planned completion date the loop stops, so the sprints can end before the release
            // does. A sprintLength of zero or less returns early above, so each sprint ends on or
            // after its start.
            if (sprintEnd.after(releaseEnd)) break;
            // Sprints are named prefix plus a 1-based counter, e.g. prefix "S" gives "S1", "S2".
            Sprint newSprint = new Sprint(sprintPrefix + (i + 1));
            newSprint.setStartDate(sprintStart);
            newSprint.setEndDate(sprintEnd);
            newSprint.setStatusId(Sprint.PLANNING_STATUS);

            sprintStart = DateUtil.addDaysToDate(sprintEnd, 1);
            sprints.add(newSprint);
            i++;
        }

        // All sprints are saved before any resources are assigned. The sprint tasks used below are
        // read from the sprints after saving.
        for (Sprint sp : sprints) {
            ServiceFactory.getInstance().getSprintService().saveSprint(release.getReleaseId(), sp);
        }

        //now go thru the sprints for each sprint task and all resources there.
        Map<String, String> skillClassMap = new HashMap<String, String>();
        PlannedModel pm;
        BigDecimal plannedValue;
        Set<ReleaseAgileResource> resources = release.getReleaseAgileResources();
        //get all the skills at one go
        for (ReleaseAgileResource ar : resources) {
            UserProfile up = PlatformServiceFactory.getInstance().getUserService().getUserProfile(ar.getUserId());
            skillClassMap.put(ar.getUserId(), up.getSkillClassId());
        }
        //add the release resources to the task of every sprint
        List<TaskChangedEvent> events = new ArrayList<TaskChangedEvent>();
        for (Sprint sp : sprints) {
            Task sprintTask = sp.getSprintTask();
            List<TaskResource> spres = new ArrayList<TaskResource>();
            for (ReleaseAgileResource ar : resources) {
                ManHourResource mhr = new ManHourResource();
                // The resource's planned value is kept as a percentage of user capacity. Planned
                // hours are then computed from the specific sprint task for that user, so the same
                // percentage can give different hours per sprint.
                pm = new PlannedModel(TaskResource.PLANNED_MODEL_TYPE.PERCENT_USER_CAPACITY, ar.getPlannedValue().toString());
                mhr.setPlannedModel(pm);
                plannedValue = TaskResourceCalculationHelper.computePercentUserPlannedHours(sprintTask, ar.getUserId(), ar.getPlannedValue());
                mhr.setPlannedHours(plannedValue);
                mhr.setUserId(ar.getUserId());
                String skillClassId = skillClassMap.get(ar.getUserId());
                mhr.setSkillClassId(skillClassId);
                mhr.setProjectId(release.getReleaseId());
                mhr.setStatusId(Project.RESOURCE_STATUS.ASSIGNED_STATUS);
                spres.add(mhr);
            }
            // Each sprint gets one TaskChangedEvent marked RESOURCE_ADDED, with no previous value
            // and the new resource list as the new value.
            sprintTask.addResources(spres);
            TaskChangedEvent tce = new TaskChangedEvent(TempoContext.getUserId());
            tce.setTask(sprintTask);
            tce.addChangedAttribute(new TaskChangedEvent.ListAttribute<TaskResource>(TaskChangedEvent.TASK_CHANGED_DATA.RESOURCE_ADDED,
                    null, spres));
            events.add(tce);
        }
        // Publishing is gated on resources rather than sprints. With no resources nothing is
        // published, even though per-sprint events with empty lists were built. With resources but
        // no sprints, an empty bulk event is still published.
        if (!resources.isEmpty()) {
           ServiceFactory.getInstance().getFrameworkService().publish(new BulkTaskEvent(events));
        }
    }
    
    
    /**
     * Creates a default release only for agile projects that are neither team nor release projects
     * and have no release association yet.
     */
    @Override
    public void addDefaultRelease(String userId, String projId) {
        String relName = "Default Release";
        try {
           Project proj = ServiceFactory.getInstance().getProjectService().getProject(projId);
           logger.debug(">>>>> TF onProjectCreation:"+proj.getName());
           // allows only for agile/top-level projects
           if ( proj.isAgile() && !proj.isTeam() && !proj.isRelease() ) {

              // set default rollups
              if (proj.getSDOverride() == null || proj.getSDOverride().equals("")) {
                proj.setSDOverride("TaskLevel");
              }
              if (proj.getCDOverride() == null || proj.getCDOverride().equals("")) {
                proj.setCDOverride("TaskLevel");
              }
              if (proj.getSMOverride() == null || proj.getSMOverride().equals("")) {
                proj.setSMOverride("TaskLevel");
              }
              if (proj.getPMOverride() == null || proj.getPMOverride().equals("")) {
                 proj.setPMOverride("TaskLevel");
              }
              GenericDAO<ProjectReleaseAssoc> prDao = TeamFocusDAOFactory.getProjectReleaseDAO();
              List<ProjectReleaseAssoc> pras = prDao.findBy("projectId", proj.getId());
              // Any existing association blocks creation, so calling this again after a successful
              // run does nothing.
              if (pras == null || pras.size() == 0) {
                 // Create Top-level agile default release
                 Release release = new Release();
                 // For a project named "Alpha", the release is named "Alpha - Default Release".
                 release.setName(proj.getName() + " - " + relName);
                 release.setPCOverride("ProjectLevel");
                 release.setSCOverride("ProjectLevel");
                 HashSet<Project.RESOURCE_STATUS> rollupStatuses = new HashSet<Project.RESOURCE_STATUS>();
                 // Only this single resource status is placed in the release's rollup status set.
                 rollupStatuses.add(Project.RESOURCE_STATUS.fromResourceStatusId("000000000003"));
                 release.setResourceRollupStatusList(rollupStatuses);

                 // set overrides
                 if (release.getSDOverride() == null || release.getSDOverride().equals("")) {
                   release.setSDOverride("TaskLevel");
                 }
                 if (release.getCDOverride() == null || release.getCDOverride().equals("")) {
                   release.setCDOverride("TaskLevel");
                 }
                 if (release.getSMOverride() == null || release.getSMOverride().equals("")) {
                   release.setSMOverride("TaskLevel");
                 }
                 if (release.getPMOverride() == null || release.getPMOverride().equals("")) {
                    release.setPMOverride("TaskLevel");
                 }
                 // The release has no id yet, so saveRelease takes its new-release path:
                 // association, dependency, subscription and creation event.
                 saveRelease(proj.getId(), release);
              }
           }
        }
        catch(Exception e) {
           // Every exception is caught and logged only at debug level. This includes one raised
           // when getProject returns null, since proj.getName() is read first. So a failed default
           // release never reaches the caller.
           logger.debug(">>>>> TF failed release creation for project:"+projId);
        }
    }    
}
