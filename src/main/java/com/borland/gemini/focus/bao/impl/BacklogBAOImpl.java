/*
 * Persists and deletes backlogs through the DAOs from GeminiDAOFactory, keeping each backlog's
 * requirements and project links in step. Both public save methods check their arguments, then
 * share one routine that creates or reattaches the backlog and every requirement it ranks. When a
 * project ID is given, that routine also adds the backlog's requirements to the project's
 * requirement set. A backlog-project association row is written only when the backlog is new.
 * Removal detaches every requirement before clearing association rows and deleting the backlog,
 * and each public operation ends with a flush.
 */
package com.borland.gemini.focus.bao.impl;

import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.focus.bao.BacklogBAO;
import com.borland.gemini.focus.model.Backlog;
import com.borland.gemini.focus.model.BacklogProjectAssoc;
import com.borland.gemini.focus.model.Requirement;
import com.borland.gemini.focus.model.RequirementRank;
import com.borland.gemini.focus.service.impl.SCRUMServiceHelper;
import com.borland.gemini.focus.util.Associations;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BacklogBAOImpl implements BacklogBAO {

    /**
     * Used to read, and then extend, the set of requirement IDs already associated with a project.
     */
    SCRUMServiceHelper scrumServiceHelper = new SCRUMServiceHelper();

    /**
     * Find a backlog for the specified identifier.
     *
     * @param backlogId the backlog identifier
     * @return the backlog for the identifier
     */
    public Backlog findBacklog(String backlogId) {
        if (backlogId == null || backlogId.length() == 0) {
            throw new IllegalArgumentException("Invalid backlog identifier.");  //NOI18N
        }
        return GeminiDAOFactory.getBacklogDAO().findById(backlogId);
    }

    /**
     * Saves the backlog without a project association.
     * Compare with <code>saveBacklog(String, Backlog)</code>
     *
     * @param backlog the backlog to be saved
     */
    public void saveBacklog(Backlog backlog) {
        if (backlog == null) {
            throw new IllegalArgumentException("Invalid backlog.");  //NOI18N
        }
        saveBacklogInt(null, backlog);
    }

    public void saveBacklog(String projectId, Backlog backlog) {
        // A null project ID is accepted here only for a backlog that already has an ID. An empty
        // string passes this check and is then treated as no project at all.
        if (backlog == null || (projectId == null && backlog.getId() == null)) {
            throw new IllegalArgumentException("Invalid arguments in saveBacklog.");  //NOI18N
        }
        saveBacklogInt(projectId, backlog);
    }

    private void saveBacklogInt(String projectId, Backlog backlog) {

        GenericDAO<Backlog> backlogDao = GeminiDAOFactory.getBacklogDAO();
        GenericDAO<Requirement> reqDao = GeminiDAOFactory.getRequirementDAO();
        GeminiDAOFactory.getBacklogProjectAssocDAO();

        boolean projDefined = projectId != null && !"".equals(projectId);

        // new entries are created
        if (backlog.getId() == null) {

            // The backlog must come back from create with an ID, because
            // setBacklogProjectAssociation below throws on a null or empty backlog ID.
            backlogDao.create(backlog);

            // make sure all requirements exist.
            Set<RequirementRank> reqs = backlog.getAllRequirementRanks();
            // Requirements without an ID are inserted; those that already have one go through
            // makePersistent instead.
            for (RequirementRank reqRank : reqs) {
                Requirement req = reqRank.getRequirement();
                if (req.getId() == null) {
                    reqDao.create(req);
                } else {
                    reqDao.makePersistent(req);
                }
            }

            // Only a new backlog gets a backlog-project association row; for an existing backlog
            // the project ID is used solely to extend the project's requirement set.
            if (projDefined) {
                Set<String> projIds = new HashSet();
                projIds.add(projectId);
                setBacklogProjectAssociation(backlog.getId(), projIds);
            }

            if (projDefined) {
                updateProjectRequirementsFromBacklog(projectId, backlog);
            }

        //replace saved values
        } else {
            backlogDao.makePersistent(backlog);

            // make sure all requirements exist.
            Set<RequirementRank> reqs = backlog.getAllRequirementRanks();
            for (RequirementRank reqRank : reqs) {
                Requirement req = reqRank.getRequirement();
                if (req.getId() == null) {
                    reqDao.create(req);
                } else {
                    reqDao.makePersistent(req);
                }
            }

            if (projDefined) {
                updateProjectRequirementsFromBacklog(projectId, backlog);
            }

        }

        // A single flush at the end writes out the backlog and requirement changes together.
        backlogDao.flush();
    }

    /**
     * Make sure that the project has been associated with the specified
     * requirements.  If not, then add them.
     *
     * @param projectId the project Id
     * @param backlog the backlog to whose requirements are stored to the project
     */
    private void updateProjectRequirementsFromBacklog(String projectId, Backlog backlog) {
        // Adds only the ranked requirements whose IDs the project lacks. For example, if the
        // project already holds requirements A and B and the backlog ranks B and C, only C is
        // passed on. The add call is made even when nothing is missing, with an empty set.
        Set<RequirementRank> backlogReqs = backlog.getRequirementRanks();

        Set<String> reqIds = new HashSet();
        // find all requirements that aren't currently associated with this project
        Set<String> assocReqIds = scrumServiceHelper.getProjectRequirementAssociation(projectId);
        for (RequirementRank reqRank : backlogReqs) {
            Requirement req = reqRank.getRequirement();
            if (!assocReqIds.contains(req.getId())) {
                reqIds.add(req.getId()); // add it
            }
        }
        scrumServiceHelper.addProjectRequirementAssociation(projectId, reqIds);
    }

    public void removeBacklog(Backlog backlog) {
        if (backlog == null) {
            throw new IllegalArgumentException("Invalid backlog.");  //NOI18N
        }

        GenericDAO<Backlog> backlogDao = GeminiDAOFactory.getBacklogDAO();
        GenericDAO<Requirement> reqDao = GeminiDAOFactory.getRequirementDAO();
        GenericDAO<BacklogProjectAssoc> bpDao = GeminiDAOFactory.getBacklogProjectAssocDAO();

        removeBacklog(backlogDao, bpDao, reqDao, backlog);
        backlogDao.flush();
    }

    /**
     * The order matters: each requirement is reattached and loses its rank for this backlog, then
     * the backlog drops all its requirements, then its association rows keyed by BacklogId are
     * cleared, and only then is the backlog deleted.
     */
    private void removeBacklog(GenericDAO<Backlog> backlogDao,
            GenericDAO<BacklogProjectAssoc> bpDao, GenericDAO<Requirement> reqDao, Backlog backlog) {
        
        backlogDao.makePersistent(backlog);

        // make sure all requirements exist, and delete their rank associations.
        Set<RequirementRank> reqs = backlog.getAllRequirementRanks();
        for (RequirementRank reqRank : reqs) {
            Requirement req = reqRank.getRequirement();
            reqDao.makePersistent(req);
            req.removeBacklogRank(backlog);
        }
        backlog.deleteAllRequirements();

        // delete all project associations.
        Associations.clearAssociation(bpDao, "BacklogId", backlog.getId());

        backlogDao.delete(backlog);
    }

    private void setBacklogProjectAssociation(String backlogId, Set<String> projectIds) {
        if (backlogId == null || backlogId.length() == 0) {
            throw new IllegalArgumentException("setBacklogProjectAssociation has invalid backlogId");
        }

        // Builds one association per project ID; because the input is a set, a project appears at
        // most once.
        List<BacklogProjectAssoc> list = new ArrayList();
        for (String pId : projectIds) {
            list.add(new BacklogProjectAssoc(backlogId, pId));
        }
        Associations.setAssociations(BacklogProjectAssoc.class, "BacklogId",
                backlogId, BacklogProjectAssoc.ProjectKey, list);
    }
}
