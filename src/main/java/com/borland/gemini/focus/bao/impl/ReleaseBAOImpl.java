/*
 * Manages releases: lookup by id, create-or-update, and cascading removal. Saving treats a release
 * without an id as new. The create path links the release to its project, registers a project
 * interdependency, makes the WBS and subscription calls for the current user, and then both paths
 * publish a ProjectChangedEvent for the release. Removal deletes the release's sprints through
 * SprintBAO, then its sprint association records, its project association records and its
 * attribute row, in that order.
 */
package com.borland.gemini.focus.bao.impl;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.event.ProjectChangedEvent;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.bao.BusinessObjectAccessFactory;
import com.borland.gemini.focus.bao.ReleaseBAO;
import com.borland.gemini.focus.bao.SprintBAO;
import com.borland.gemini.focus.data.ReleaseAttr;
import com.borland.gemini.focus.model.ProjectReleaseAssoc;
import com.borland.gemini.focus.model.Release;
import com.borland.gemini.focus.model.ReleaseSprintAssoc;
import com.borland.gemini.focus.util.Associations;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.util.TempoContext;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @class com.borland.gemini.focus.bao.impl.ReleaseBAOImpl
 * 
 *        The implementation of ReleaseBAO;
 */
public class ReleaseBAOImpl implements ReleaseBAO
{
    private static Logger logger = LoggerFactory.getLogger(ReleaseBAOImpl.class.getName());

    /**
     * Find the specified release.
     */
    @Override
    public Release findRelease(String releaseId)
    {
        if ((releaseId == null) || "".equals(releaseId))
        {
            throw new IllegalArgumentException("Invalid argument for findRelease");
        }

        GenericDAO<Release> rDao = GeminiDAOFactory.getReleaseDAO();
        // Returns findById's result directly; no existence check is made here.
        return rDao.findById(releaseId);
    }


    /**
     * Save the given release.
     */
    @Override
    public void saveRelease(String projectId, Release release)
    {
        if (release == null)
        {
            throw new IllegalArgumentException("Invalid argument for saveRelease");
        }

        if (logger.isDebugEnabled())
            logger.debug("Release::" + release.toString());

        GenericDAO<Release> rDao = GeminiDAOFactory.getReleaseDAO();

        // A null or empty id marks a new release; any other id is treated as an update through
        // makePersistent.
        if ((release.getId() == null) || "".equals(release.getId()))
        {
            // create runs before anything reads release.getId(), so the association and service
            // calls below rely on it having assigned the id.
            rDao.create(release);

            // projectId is required only on the create path and is checked after create has run;
            // the update path never reads it.
            if ((projectId == null) || "".equals(projectId))
                throw new IllegalArgumentException("Invalid argument for saveRelease.");

            // Only make a release assoc if this is a new release
            ProjectReleaseAssoc rsa = new ProjectReleaseAssoc(projectId, release.getId());
            Associations.addAssociation(ProjectReleaseAssoc.class, rsa);

            // Connect the new release as a dependency to the project
            ServiceFactory.getInstance().getProjectService()
                    .saveInterDependency(TempoContext.getUserId(), release.getId(),
                                         "newdependency", projectId, "MasterProject",
                                         "Master Project", true);

            // Connect the new release to the master project
            String userId = TempoContext.getUserId();

            // The user id from TempoContext, also used inline in the interdependency call above,
            // is passed to the WBS and subscription calls.
            GeminiServiceFactory.getInstance().getAgileTaskService()
                    .includeReleaseInProjectWBS(userId, projectId, release.getId());

            // Make the user subscribe to the project
            SystemManager.getApplicationManager().getProjectManager()
                    .subscribeToProject(userId, release.getId());
        }
        else
        {
            // update the release
            rDao.makePersistent(release);
        }
        // One flush covers both the create and update paths before the event is published.
        rDao.flush();

        // Published on every save, new or updated, and keyed by the release id. It marks 17 cost,
        // hours, task-count, date, health and currency data types as changed.
        ProjectChangedEvent pce = new ProjectChangedEvent(release.getId());
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PLANNED_COST);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.SPENT_COST);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.REMAINING_COST);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.REMAINING_MAN_HOURS);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PLANNED_LABOR_COST);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.SPENT_LABOR_COST);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.REMAINING_LABOR_COST);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.TOTAL_TASKS);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.OPEN_TASKS);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.CLOSED_TASKS);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.START_DATE);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.COMPLETION_DATE);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PROJECT_HEALTH);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PROFILE_CURRENCY);
        pce.addProjectChangedData(CoreData.CORE_DATA_TYPE.PROGRESS_CURRENCY);
        ServiceFactory.getInstance().getFrameworkService().publish(pce);
    }


    /**
     * Remove the specified release from the system. Includes removing all sprints within the
     * release.
     */
    @Override
    public void removeRelease(String userId, String projectId, String releaseId)
    {
        // Only releaseId is validated; userId and projectId are passed unchecked to removeSprint.
        if ((releaseId == null) || "".equals(releaseId))
        {
            throw new IllegalArgumentException("Invalid argument for removeRelease");
        }

        // Remove the sprints contained in the release
        GenericDAO<ReleaseSprintAssoc> relSprintDao = GeminiDAOFactory
                .getReleaseSprintAssocDAO();
        // Collects every sprint association whose releaseId field matches this release.
        List<ReleaseSprintAssoc> relSprintAssocs = Associations.findAssociations(relSprintDao,
                                                                                 "releaseId",
                                                                                 releaseId);
        // The sprint links are removed after the sprints, since removeSprint reads the link of
        // each sprint to find the release of its committed stories.
        SprintBAO sprintBao = BusinessObjectAccessFactory.getInstance().getSprintBAO();
        for (ReleaseSprintAssoc rsa : relSprintAssocs)
        {
            String sprintId = rsa.getSprintId();
            // Each sprint is removed through SprintBAO with the same user and project.
            sprintBao.removeSprint(userId, projectId, sprintId);
        }
        Associations.removeAssociations(relSprintDao, relSprintAssocs);

        // Remove assocs to the projects
        GenericDAO<ProjectReleaseAssoc> relProjectDao = GeminiDAOFactory
                .getProjectReleaseAssocDAO();
        // Project associations are cleared only after the sprints and their links are gone.
        List<ProjectReleaseAssoc> projectassocs = Associations.findAssociations(relProjectDao,
                                                                                "releaseId",
                                                                                releaseId);
        Associations.removeAssociations(relProjectDao, projectassocs);

        // Remove the release attributes
        GenericDAO<ReleaseAttr> rAttrDao = GeminiDAOFactory.getReleaseAttrDAO();
        // The attribute row is keyed by the release id itself; a missing row is skipped.
        ReleaseAttr releaseAttr = rAttrDao.findById(releaseId);
        if (releaseAttr != null)
        {
            rAttrDao.delete(releaseAttr);
        }
        // Only the attribute DAO is flushed here at the end.
        rAttrDao.flush();
    }

}
