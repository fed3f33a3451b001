/*
 * Backs the SCRUM service with backlog, requirement, project-association and task operations, most
 * of them taking the DAOs to use as arguments. Requirements are tied to backlogs through
 * RequirementRank objects and to projects through ProjectRequirementAssoc rows, while backlogs are
 * tied to projects through BacklogProjectAssoc rows. saveRequirement is the busiest path: it
 * persists the requirement, ranks it in its backlog, updates the parent hierarchy and keeps agile
 * story tasks in step with commit and name changes, using findTask for the latter. The backlog id
 * "all" is handled like a null backlog id.
 */
package com.borland.gemini.focus.service.impl;

import com.borland.gemini.agiletask.data.StoryTask;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.dao.impl.BacklogJdbcDAO;
import com.borland.gemini.focus.model.Backlog;
import com.borland.gemini.focus.model.BacklogProjectAssoc;
import com.borland.gemini.focus.model.ConfidenceEnumValue;
import com.borland.gemini.focus.model.EnumValue;
import com.borland.gemini.focus.model.ProjectRequirementAssoc;
import com.borland.gemini.focus.model.ReleaseSprintAssoc;
import com.borland.gemini.focus.model.Requirement;
import com.borland.gemini.focus.model.RequirementRank;
import com.borland.gemini.focus.model.RequirementSprintRank;
import com.borland.gemini.focus.model.Sprint;
import com.borland.gemini.focus.model.SprintRank;
import com.borland.bms.teamfocus.task.TaskAssoc;
import com.borland.gemini.focus.model.TaskProxy;
import com.borland.gemini.focus.util.Associations;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.util.TempoContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SCRUMServiceHelper {

	private static Logger logger = LoggerFactory.getLogger(SCRUMServiceHelper.class.getName());
	
	/**
	 * Returns a new HashSet of the backlog's ranks minus those whose requirement id is in the
	 * filter's excluded set; e.g. ranks for R1, R2 and R3 with R2 excluded give R1 and R3.
	 */
	Set<RequirementRank> getRequirementsByBacklog(GenericDAO<Backlog> backlogDAO, String backlogId) {
		Backlog backlog = backlogDAO.findById(backlogId);
		Set<RequirementRank> reqRanks = backlog.getRequirementRanks();

		Set<String> excludedReq = backlog.getFilter().getXRequirementIds();
		Set<RequirementRank> filteredReqRanks = new HashSet<RequirementRank>();
		for (RequirementRank rr : reqRanks) {
			String reqId = rr.getRequirement().getId();
			if (!excludedReq.contains(reqId))
				filteredReqRanks.add(rr);
		}
		return filteredReqRanks;
	}

	/**
	 * @return List of Backlog associated with a project
	 */
	List<Backlog> getBacklogsByProject(GenericDAO<Backlog> backlogDao, GenericDAO<BacklogProjectAssoc> bpDao, String projectId) {
		List<Backlog> backlogList = new ArrayList<Backlog>();
		// Makes one findById per association, in the order the associations come back.
		List<BacklogProjectAssoc> bpList = Associations.findAssociations(bpDao, "ProjectId", projectId);
		for (BacklogProjectAssoc bpa : bpList) {
			Backlog backlog = backlogDao.findById(bpa.getBacklogId());
			backlogList.add(backlog);
		}
		return backlogList;
	}

	Set<RequirementSprintRank> getRequirementsBySprint(GenericDAO<Sprint> sprintDao, String sprintId) {
		Sprint sprint = sprintDao.findById(sprintId);
		return sprint.getRankedRequirements();
	}

	public void saveRequirement(GenericDAO<Backlog> backlogDao, GenericDAO<Requirement> reqDao, 
			                    String backlogId, Requirement requirement) throws Exception {
		// Trimming and the modification stamp happen before either branch, so new and existing
		// requirements are both saved trimmed.
		requirement.truncateAttributes();
		requirement.setLastModifcationDate(new Date());
		if (requirement.getId() == null) {
			// NOTE: if this requirement is not to be added to a backlog (ie, a new DEFECT)
			// then no actions are needed here
			if (backlogId != null && !"all".equals(backlogId))
			{
				// A new requirement is ranked in its backlog at the value getBacklogRank gives; an
				// unknown backlog id skips the ranking but still creates the requirement.
				Backlog backlog = backlogDao.findById(backlogId);
				if (backlog != null)
				{
					logger.debug("  SaveRequirement: backlog found" + backlogId);
					backlog.addRequirement(new RequirementRank(requirement, requirement.getBacklogRank(backlog)));
				}
			}
			reqDao.create(requirement);

			if (backlogId != null && !"all".equals(backlogId)) {
			// exactly one project is expected to be associated with the backlog
			List<String> pIds = getBacklogProjectAssociation(backlogId);
			// This check runs after reqDao.create, so a backlog tied to zero or several projects
			// throws with the requirement already created.
			if (pIds.size() != 1) {
				throw new RuntimeException("Database inconsistency - Expected only one project associated with the backlog id = " + backlogId);
			}
			String projectId = pIds.get(0);

			// update the hierarchy and leaf node information
			String parReqId = requirement.getParentRequirementId(projectId);
			// A child turns its parent into a non-leaf: the parent loses every backlog rank, and
			// it and its ancestors get the leaf flag set to false for this project.
			if (parReqId != null)
			{
				// set the leaf node flag to false for the parent requirement and all its ancestors.
				Requirement parentRequirement = reqDao.findById(parReqId);
				parentRequirement.removeAllBacklogRanks();
				parentRequirement.setLeafNodeFlagForParentHierarchy(projectId, false);
			}
			}

		} else {
			reqDao.makePersistent(requirement);
		}

		// A commit change is mirrored into agile story tasks, found through the release linked to
		// the requirement's sprint: committing adds a story task and uncommitting removes it.
		if (requirement.hasCommitChanged()) {
			SprintRank sprank = requirement.getSprint();
			Sprint sprint = sprank.getSprint();
			ReleaseSprintAssoc rsa = Associations.findAssociation(ReleaseSprintAssoc.class, "SprintId", sprint.getId());

			if (requirement.isCommitted()) {
				GeminiServiceFactory.getInstance().getAgileTaskService().addStoryTask(rsa.getReleaseId(), sprint.getId(), requirement.getId());
			} else {
				GeminiServiceFactory.getInstance().getAgileTaskService().removeStoryTask(rsa.getReleaseId(), sprint.getId(), requirement.getId());
			}

		} else {
			if (requirement.isCommitted() && requirement.hasNameChanged()) {
				// Only a committed requirement with a new name renames its task, which is located
				// through the StoryTask association and looked up for the current user.
				StoryTask sta = Associations.findAssociation(StoryTask.class, "StoryId", requirement.getId());
				String userId = TempoContext.getUserId();
				TaskProxy task = findTask(userId, sta.getProjectId(), sta.getComponentId());
				// findTask returns a read-only proxy, so setName would throw without makeWritable.
				task.makeWritable();
				task.setName(requirement.getName()); // Update name of task from requirement
			}
		}

	}

	public void removeRequirements(GenericDAO<Backlog> backlogDao, GenericDAO<Requirement> reqDao, GenericDAO<ProjectRequirementAssoc> prDao, String backlogId,
			List<String> reqIdsToRemove) {
		// With no specific backlog nothing happens; requirements are only detached from the
		// backlog, and reqDao is used just to load them.
		if (backlogId != null  && ! backlogId.equals("all")) {
			Backlog backlog = backlogDao.findById(backlogId);
			for (String reqId : reqIdsToRemove) {
				Requirement req = reqDao.findById(reqId);
				backlog.deleteRequirement(req);
			}
		}

	}

	public void removeBacklog(GenericDAO<Backlog> backlogDao, GenericDAO<BacklogProjectAssoc> bpDao, GenericDAO<Requirement> reqDao, Backlog backlog) {
		// The backlog and each requirement go through makePersistent before being changed; ranks
		// are removed from both sides, then the backlog-project rows, and the backlog is deleted
		// last.
		backlogDao.makePersistent(backlog);
		Set<RequirementRank> reqs = backlog.getAllRequirementRanks();
		for (RequirementRank reqRank : reqs) {
			Requirement req = reqRank.getRequirement();
			reqDao.makePersistent(req);
			req.removeBacklogRank(backlog);
		}
		backlog.deleteAllRequirements();
		Associations.clearAssociation(bpDao, "BacklogId", backlog.getId());
		backlogDao.delete(backlog);
	}

	List<String> getBacklogProjectAssociation(String backlogId) {
		// Uses the factory's association DAO rather than one passed in; saveRequirement expects
		// exactly one id back.
		return Associations.findAssociatedKeys(GeminiDAOFactory.getBacklogProjectAssocDAO(), BacklogProjectAssoc.ProjectKey, "backlogId", backlogId);
	}

	void setBacklogProjectAssociation(GenericDAO<Backlog> backlogDao, GenericDAO<BacklogProjectAssoc> bpDao, String backlogId, Set<String> projectIds) {
		// Syncs the rows with projectIds: e.g. existing P1 and P2 with target P2 and P3 delete P1,
		// keep P2 and create P3.
		List<BacklogProjectAssoc> list = bpDao.findBy("BacklogId", backlogId);
		List<String> existList = new ArrayList<String>();
		List<String> deleteList = new ArrayList<String>();
		for (BacklogProjectAssoc bpa : list) {
			if (!projectIds.contains(bpa.getProjectId())) {
				deleteList.add(bpa.getProjectId());
				bpDao.delete(bpa);
			} else {
				existList.add(bpa.getProjectId());
			}
		}
		for (String projId : projectIds) {
			if (!existList.contains(projId))
				bpDao.create(new BacklogProjectAssoc(backlogId, projId));
		}
	}

	public Set<String> getProjectRequirementAssociation(String projectId) {
		Set<String> rset = new HashSet<String>();
		// Collecting into a HashSet drops duplicate ids.
		rset.addAll(Associations.findAssociatedKeys(ProjectRequirementAssoc.class, ProjectRequirementAssoc.ReqKey, "ProjectId", projectId));
		return rset;
	}

	public void addProjectRequirementAssociation(String projectId, Set<String> reqIds) {
		List<ProjectRequirementAssoc> list = new ArrayList<ProjectRequirementAssoc>();
		// Creates a row for each id without checking for existing pairs, unlike
		// updateProjectRequirementAssoc.
		for (String reqId : reqIds)
			list.add(new ProjectRequirementAssoc(projectId, reqId));
		Associations.addAssociations(ProjectRequirementAssoc.class, list);
	}

	public void updateBacklogsOnAddRequirement(GenericDAO<Backlog> backlogDao, GenericDAO<BacklogProjectAssoc> bpDao, BacklogJdbcDAO backlogJdbcDao, Requirement req, String backlogId) {
		// Delegates wholly to updateBacklogsOnAddLocalRequirement.
		updateBacklogsOnAddLocalRequirement(backlogDao, bpDao, req, backlogId);
	}

	public void updateBacklogsOnAddLocalRequirement(GenericDAO<Backlog> backlogDao, GenericDAO<BacklogProjectAssoc> bpDao, Requirement req, String backlogId) {
		// need to add this requirement to all the backlog not just the active one
		String projectId = getBacklogProjectId(bpDao, backlogId);
		List<BacklogProjectAssoc> bpList = bpDao.findBy("ProjectId", projectId);
		Backlog activeBacklog = backlogDao.findById(backlogId);
		Float rank = req.getBacklogRank(activeBacklog);
		for (BacklogProjectAssoc bp : bpList) {
			if (bp.getBacklogId().equals(backlogId))
				continue;
			Backlog backlog = backlogDao.findById(bp.getBacklogId());
			backlog.addRequirement(new RequirementRank(req, rank));
		}
	}

	void updateProjectRequirementAssoc(GenericDAO<ProjectRequirementAssoc> prDao, String projId, String reqId) {
		List<ProjectRequirementAssoc> assocs = getProjectRequirementAssoc(prDao, projId, reqId);
		// Creates the pair only when no row for it exists yet, so repeated calls add at most one
		// row.
		if (assocs.size() > 0)
			return;
		ProjectRequirementAssoc pr = new ProjectRequirementAssoc(projId, reqId);
		prDao.create(pr);
	}

	List<ProjectRequirementAssoc> getProjectRequirementAssoc(GenericDAO<ProjectRequirementAssoc> prDao, String projId, String reqId) {
		String[] fields = { "ProjectId", "RequirementId" };
		String[] values = { projId, reqId };
		// Fields and values match by position: ProjectId to projId, RequirementId to reqId.
		return prDao.findBy(fields, values);
	}

	public void setProjectRequirementAssociations(GenericDAO<ProjectRequirementAssoc> prDao, String projectId, Set<String> reqIds) {

		Set<String> existingReqIds = new HashSet<String>();
		// Makes the project's requirement set equal reqIds: e.g. existing R1 and R2 with requested
		// R2 and R3 create R3 and delete R1, whose row is found by its genKey id.
		existingReqIds.addAll(Associations.findAssociatedKeys(prDao, ProjectRequirementAssoc.ReqKey, "ProjectId", projectId));
		Set<String> newReqIds = new HashSet<String>();
		newReqIds.addAll(reqIds);
		newReqIds.removeAll(existingReqIds); // Get new requirements added to the project.
		for (String reqId : newReqIds) {
			ProjectRequirementAssoc pra = new ProjectRequirementAssoc(projectId, reqId);
			prDao.create(pra);
		}
		Set<String> deletedReqIds = new HashSet<String>(); // Get requirements removed from the project
		deletedReqIds.addAll(existingReqIds);
		deletedReqIds.removeAll(reqIds);
		for (String reqId : deletedReqIds) {
			String key = ProjectRequirementAssoc.genKey(projectId, reqId);
			ProjectRequirementAssoc pra = prDao.findById(key);
			prDao.delete(pra);
		}
	}

	public List<EnumValue> getConfidenceEnumeration(GenericDAO<ConfidenceEnumValue> confdEnumValDao, String location) {
		List<EnumValue> enumList = null;
		if (enumList == null)
		{
			enumList = new ArrayList<EnumValue>();
			// Reads all confidence values from the DAO into a new list on every call.
			List<ConfidenceEnumValue> list = confdEnumValDao.findAll();
			enumList.addAll(list);
		}
		return enumList;
	}

	// ================ Project Component Methods ============
	public TaskProxy findTask(String userId, String projectId, String taskId) throws Exception {

		System.currentTimeMillis();

		// Looks the component up in the application cube's map by user, project and task; a miss
		// gives null and a hit gives a read-only proxy.
		ProjectComponent projComp = SystemManager.getApplicationManager().getAppCube().getProjectComponentFromHashMap(userId, projectId, taskId);
		if (projComp == null)
			return null;
		TaskProxy task = new TaskProxy(projComp);
		return task;
	}

	public void removeTask(String userId, String releaseId, String sprintId, String storyId, String taskId) throws Exception {
		// sprintId and storyId do not apply
		TaskProxy task = findTask(userId, releaseId, taskId);
		if (task != null)
			removeTask(userId, task);
	}

	public void removeTask(String userId, TaskProxy task) throws Exception {
		removeLocalTask(userId, task);

	}

	public void removeLocalTask(String userId, TaskProxy task) throws Exception {
		GenericDAO<TaskAssoc> taskAssocDao = GeminiDAOFactory.getTaskAssocDAO();
		// The TaskAssoc row matched on ReleaseId equal to the task's project id and on TaskId is
		// removed, if present, before the component itself is removed.
		TaskAssoc ta = Associations.findAssociation(TaskAssoc.class, new String[] { "ReleaseId", "TaskId" }, new String[] { task.getProjectId(), task.getId() });
		if (ta != null) {
			Associations.removeAssociation(taskAssocDao, ta);
		}
		GeminiDAOFactory.getProjectComponentDAO().removeTask(userId, task.getProjectId(), task.getId());
	}

	String getBacklogProjectId(GenericDAO<BacklogProjectAssoc> bpDao, String backlogId) {
		List<BacklogProjectAssoc> list = bpDao.findBy("BacklogId", backlogId);
		// An empty result makes get(0) throw IndexOutOfBoundsException; with several rows only the
		// first counts.
		return list.get(0).getProjectId();
	}

	Set<String> getRequirementIdsForProject(GenericDAO<ProjectRequirementAssoc> prDao, String projId) {
		Set<String> reqIds = new HashSet<String>();
		// Duplicate requirement ids collapse in the set.
		List<ProjectRequirementAssoc> list = prDao.findBy("ProjectId", projId);
		for (ProjectRequirementAssoc pr : list) {
			reqIds.add(pr.getRequirementId());
		}
		return reqIds;
	}

}
