/*
 * Serves scrum planning data (backlogs, ranked requirements, releases, sprints, burndown metrics
 * and per-user view settings) by fetching DAOs from GeminiDAOFactory on each call and handing the
 * work to them, to a SCRUMServiceHelper, to the Associations lookup or to JDBC DAOs for tree
 * queries. The three static comparators and the one helper instance are the only shared state; no
 * results are cached between calls. Methods that change requirements flush a DAO before returning,
 * so the writes reach the store within the same call. Metric retrieval comes from the inherited
 * accessor delegate.
 */
package com.borland.gemini.focus.service.impl;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.gemini.common.admin.user.dao.UserViewSettingsDao;
import com.borland.gemini.common.admin.user.data.UserViewSettings;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.focus.bao.impl.FocusBusinessObjectAccessorDelegate;
import com.borland.gemini.focus.dao.impl.BacklogJdbcDAO;
import com.borland.gemini.focus.dao.impl.RequirementJdbcDAO;
import com.borland.gemini.focus.export.ExportStoriesXML;
import com.borland.gemini.focus.model.Backlog;
import com.borland.gemini.focus.model.BacklogProjectAssoc;
import com.borland.gemini.focus.model.ProjectReleaseAssoc;
import com.borland.gemini.focus.model.ProjectRequirementAssoc;
import com.borland.gemini.focus.model.Release;
import com.borland.gemini.focus.model.ReleaseSprintAssoc;
import com.borland.gemini.focus.model.Requirement;
import com.borland.gemini.focus.model.RequirementRank;
import com.borland.gemini.focus.model.RequirementSprintRank;
import com.borland.gemini.focus.model.Sprint;
import com.borland.bms.teamfocus.sprint.SprintMetric;
import com.borland.gemini.focus.service.SCRUMService;
import com.borland.gemini.focus.util.Associations;
import com.borland.gemini.focus.util.DateUtil;
import com.borland.gemini.focus.util.IPair;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SCRUMServiceImpl extends FocusBusinessObjectAccessorDelegate implements SCRUMService {
	private static Logger logger = LoggerFactory.getLogger(SCRUMServiceImpl.class.getName());

	/**
	 * Orders requirement ranks ascending by their float rank, so rank 1.0 sorts before 2.5.
	 * Because both comparisons are false for NaN, a NaN rank compares equal to every other rank.
	 */
	private static Comparator<RequirementRank> rankComparator = new Comparator<RequirementRank>() {
		public int compare(RequirementRank s1, RequirementRank s2) {
			float r1 = s1.getRank();
			float r2 = s2.getRank();
			return ((r1 < r2) ? -1 : ((r1 > r2) ? 1 : 0));
		}
	};

	/**
	 * Sorts releases by name using String.compareTo, which is case-sensitive and
	 * character-by-character, so "Release 10" sorts before "Release 2" and any upper-case name
	 * sorts before a lower-case one.
	 */
	private static Comparator<Release> releaseComparator = new Comparator<Release>() {
		public int compare(Release r1, Release r2) {
			String n1 = r1.getName();
			String n2 = r2.getName();
			return n1.compareTo(n2);
		}
	};

	/**
	 * Puts the sprint with the latest start first. A missing start date counts as 0 (the epoch),
	 * so such sprints fall to the end. Equal start times fall back to ascending name, with a null
	 * name treated as the empty string and so sorting first among the ties.
	 */
	private static Comparator<Sprint> sprintComparator = new Comparator<Sprint>() {
		public int compare(Sprint r1, Sprint r2) {
			long d1 = (r1.getStartDate() != null) ? r1.getStartDate().getTime() : 0;
			long d2 = (r2.getStartDate() != null) ? r2.getStartDate().getTime() : 0;
			String n1 = (r1.getName() != null) ? r1.getName() : "";
			String n2 = (r2.getName() != null) ? r2.getName() : "";
			return ((d1 > d2) ? -1 : ((d1 < d2) ? 1 : n1.compareTo(n2)));
		}
	};

	/**
	 * One helper per service instance, reused by the backlog, sprint, removal and project lookups
	 * below.
	 */
	private final SCRUMServiceHelper scrumServiceHelper = new SCRUMServiceHelper();

	@Override
	public List<Backlog> getBacklogs() {
		GenericDAO<Backlog> backlogDao = GeminiDAOFactory.getBacklogDAO();
		return backlogDao.findAll();
	}

	@Override
	public List<RequirementRank> getRequirementsByBacklog(String backlogId) {
		if (backlogId == null || backlogId.length() == 0) {
			throw new IllegalArgumentException("Invalid backlog identifier.");
		}
		Set<RequirementRank> reqs = scrumServiceHelper.getRequirementsByBacklog(GeminiDAOFactory.getBacklogDAO(), backlogId);
		// The helper returns a set, so list order is whatever that set iterates in. Nothing here
		// sorts by rank.
		return new ArrayList<RequirementRank>(reqs);
	}

	@Override
	public List<RequirementSprintRank> getRequirementsBySprint(String sprintId) {
		if (sprintId == null || sprintId.length() == 0) {
			throw new IllegalArgumentException("Invalid Sprint identifier.");
		}
		Set<RequirementSprintRank> reqs = scrumServiceHelper.getRequirementsBySprint(GeminiDAOFactory.getSprintDAO(), sprintId);
		return new ArrayList<RequirementSprintRank>(reqs);
	}

	@Override
	public void removeRequirements(String backlogId, List<String> reqIdsToRemove) {
		GenericDAO<Backlog> backlogDao = GeminiDAOFactory.getBacklogDAO();
		GenericDAO<Requirement> reqDao = GeminiDAOFactory.getRequirementDAO();
		GenericDAO<ProjectRequirementAssoc> prDao = GeminiDAOFactory.getProjectRequirementAssocDAO();

		scrumServiceHelper.removeRequirements(backlogDao, reqDao, prDao, backlogId, reqIdsToRemove);
		// Flushing after the helper has run pushes the removals and association changes to the
		// store before the method returns.
		reqDao.flush();
	}

	@Override
	public void renumberRanks(List<String> regIds, String backlogId) {
		GenericDAO<Requirement> reqDAO = GeminiDAOFactory.getRequirementDAO();
		GenericDAO<Backlog> backlogDao = GeminiDAOFactory.getBacklogDAO();
		Backlog backlog = backlogDao.findById(backlogId);

		// Ranks are reassigned from 1 in the order of the given ids. With ids [a, b, c], a gets
		// 1.0, b gets 2.0 and c gets 3.0, and the post-increment moves the counter on after each
		// assignment.
		float newPriority = 1.0f;
		// One timestamp is shared by every requirement touched in this call.
		Date updateDate = new Date();
		for (String reqId : regIds) {
			Requirement req = reqDAO.findById(reqId);
			float rank = newPriority++;
			req.setBacklogRank(backlog, rank);
			req.setLastModifcationDate(updateDate);
		}
		// A single flush at the end writes all rank and date changes together.
		backlogDao.flush();
	}

	@Override
	public List<String> getBacklogProjectAssociation(String backlogId) {
		if (backlogId == null || backlogId.length() == 0) {
			throw new IllegalArgumentException("getBacklogProjectAssociation have invalid backlogId");
		}
		// Returns the project keys of every association row whose BacklogId matches.
		return Associations.findAssociatedKeys(BacklogProjectAssoc.class, BacklogProjectAssoc.ProjectKey, "BacklogId", backlogId);
	}

	@Override
	public List<Backlog> getBacklogsByProject(String projectId) {
		if (projectId == null || projectId.length() == 0) {
			throw new IllegalArgumentException("getBacklogProjectAssociation have invalid backlogId");
		}
		GenericDAO<Backlog> backlogDao = GeminiDAOFactory.getBacklogDAO();
		GenericDAO<BacklogProjectAssoc> bpDao = GeminiDAOFactory.getBacklogProjectAssocDAO();

		return scrumServiceHelper.getBacklogsByProject(backlogDao, bpDao, projectId);
	}

	@Override
	public Set<IPair<String, String>> getAllProjectsWithoutBacklogs() {
		BacklogJdbcDAO bjDao = GeminiDAOFactory.getBacklogJdbcDAO();
		return bjDao.getAllProjectsWithoutBacklogs();
	}

	@Override
	public List<Release> getReleasesByProject(String projectId) {
		// Only null is rejected here. An empty id still goes on to the association query.
		if (projectId == null) {
			throw new IllegalArgumentException("Invalid argument for getReleaseByProject");
		}
		List<ProjectReleaseAssoc> list = Associations.findAssociations(ProjectReleaseAssoc.class, "ProjectId", projectId);
		List<Release> releaseList = new ArrayList<Release>();
		GenericDAO<Release> relDao = GeminiDAOFactory.getReleaseDAO();
		for (ProjectReleaseAssoc pra : list) {
			Release release = relDao.findById(pra.getReleaseId());
			// Associations pointing at a release that no longer resolves are dropped rather than
			// added as null.
			if (release != null) {
				releaseList.add(release);
			}
		}
		Collections.sort(releaseList, releaseComparator);
		return releaseList;
	}

	@Override
	public List<Sprint> getSprintsByRelease(String releaseId) {
		if (releaseId == null) {
			throw new IllegalArgumentException("Invalid argument for getSprintByRelease");
		}
		List<ReleaseSprintAssoc> list = Associations.findAssociations(ReleaseSprintAssoc.class, "ReleaseId", releaseId);
		List<Sprint> sprintList = new ArrayList<Sprint>();
		GenericDAO<Sprint> sprintDao = GeminiDAOFactory.getSprintDAO();
		for (ReleaseSprintAssoc rsa : list) {
			// As with releases, associations whose sprint no longer resolves are skipped.
			Sprint sprint = sprintDao.findById(rsa.getSprintId());
			if (sprint != null) {
				sprintList.add(sprint);
			}
		}
		// Applies the newest-first start-date order, with the name as the tiebreak.
		Collections.sort(sprintList, sprintComparator);
		return sprintList;
	}

	/*
	 * For testing transactionality of the service 1. Saves a Requirement 2.
	 * Saves a Project 3. Throws to force a roll back if abort is set
	 */

	public void testProjectDAOAndRequirementDAO(String projectId, String newProjectName, String requirementId, String newReqName,
			boolean abort) {
		GenericDAO<Requirement> dao = GeminiDAOFactory.getRequirementDAO();
		Requirement requirement = dao.findById(requirementId);
		requirement.setName(newReqName);
		dao.makePersistent(requirement);

		Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId);
		project.setName(newProjectName);
		ServiceFactory.getInstance().getProjectService().saveProject(project);
		// The exception comes after both the requirement and the project have been saved, so both
		// writes sit inside the failing call.
		if (abort) {
			throw new RuntimeException("Simulated Exception");
		}
	}


	/**
	 * Retrieves all active sprints for the passed date.
	 */
	public List<Sprint> getAllActiveSprints(Date yesterdayDate) {
		List<Sprint> activeList = new ArrayList<Sprint>();
		List<Sprint> allsprints = findAllSprints();
		// Reset at the top of every iteration so one sprint's result never carries into the next.
		boolean act = false;
		for (Sprint sprint : allsprints) {
			act = false;
			Date startDate = sprint.getStartDate();
			Date endDate = sprint.getEndDate();
			// A sprint without a start date is never active. Comparison is by calendar day,
			// through DateUtil.
			if (startDate != null) {
				// A missing end date means open-ended: the sprint counts as active on its start
				// day and on every day after it.
				if (endDate == null) {
					if (DateUtil.isSameOrEarlierDay(startDate, yesterdayDate)) {
						act = true;
					}
				} else {
					// Both ends are inclusive. For a sprint from day 3 to day 10, a check on day
					// 10 gives active and a check on day 11 does not.
					if (DateUtil.isSameOrEarlierDay(startDate, yesterdayDate) && DateUtil.isSameOrLaterDay(endDate, yesterdayDate)) {
						act = true;
					}
				}
			}
			if (act) {
				activeList.add(sprint);
			}
			// Every sprint is logged with its verdict, active or not, which helps when tracing
			// burndown runs.
			logger.info("  burndown checking sprint:" + sprint.getName() + "[" + sprint.getId() + "] (" + startDate + " - " + endDate
					+ ") = " + (act ? "ACTIVE" : "NOT ACTIVE"));
		}

		return activeList;
	}


	@Override
	public List<SprintMetric> getSprintBurnDownMetrics(String sprintId, SprintMetric.MetricType metricType) {
		// getMetricData is inherited from FocusBusinessObjectAccessorDelegate.
		return getMetricData(sprintId, metricType);
	}


	@Override
	public void saveUserViewSettings(String userId, String viewId, String key, String value) {
		UserViewSettingsDao dao = GeminiDAOFactory.getUserViewSettingsDAO();
		// A setting is identified by the user, view and key triple. If none exists, a new one is
		// built carrying those three values.
		UserViewSettings settings = dao.findUserViewSetting(userId, viewId, key);
		boolean newsetting = false;
		if (settings == null) {
			settings = new UserViewSettings();
			newsetting = true;
			settings.setUserId(userId);
			settings.setViewId(viewId);
			settings.setKey(key);
		}
		// The value is set on both paths. New settings go through create and existing ones through
		// makePersistent, which keeps inserts and updates on their own calls.
		settings.setValue(value);
		if (newsetting) {
			dao.create(settings);
		} else {
			dao.makePersistent(settings);
		}
	}


	@Override
	public String loadUserViewSettings(String userId, String viewId, String key) {
		UserViewSettingsDao dao = GeminiDAOFactory.getUserViewSettingsDAO();
		UserViewSettings settings = dao.findUserViewSetting(userId, viewId, key);
		if (settings == null) {
			// A missing setting yields the empty string instead of null.
			return "";
		}
		return settings.getValue();
	}

	@Override
	public Backlog getDefaultBacklog(String projectId) {
		// An empty or null project id raises the exception thrown by getBacklogsByProject.
		List<Backlog> backlogs = getBacklogsByProject(projectId);
		Backlog defbacklog = null;
		for (Backlog backlog : backlogs) {
			// The first master backlog in the helper's list order wins. If no backlog is master,
			// the result is null.
			if (backlog.isMaster()) {
				defbacklog = backlog;
				break;
			}
		}
		return defbacklog;
	}


	@Override
	public Set<Requirement> getChildRequirements(String projectId, String reqId) {
		// Child lookup runs through the JDBC requirement DAO rather than the generic DAO, scoped
		// to the given project.
		RequirementJdbcDAO reqDAO = GeminiDAOFactory.getRequirementJdbcDAO();
		return reqDAO.getChildRequirements(projectId, reqId);
	}


	/**
	 * The leaf queries for project, backlog and sprint, and the root query below it, are direct
	 * pass-throughs to the JDBC requirement DAO with no argument checks.
	 */
	public Set<Requirement> getLeafRequirementsForProject(String projectId) {
		RequirementJdbcDAO reqDAO = GeminiDAOFactory.getRequirementJdbcDAO();
		return reqDAO.getLeafStoriesForProject(projectId);
	}

	
	public Set<Requirement> getLeafRequirementsForBacklog(String backlogId) {
		RequirementJdbcDAO reqDAO = GeminiDAOFactory.getRequirementJdbcDAO();
		return reqDAO.getLeafStoriesForBacklog(backlogId);
	}

	
	public Set<Requirement> getLeafRequirementsForSprint(String sprintId) {
		RequirementJdbcDAO reqDAO = GeminiDAOFactory.getRequirementJdbcDAO();
		return reqDAO.getLeafStoriesForSprint(sprintId);
	}

	
	public Set<Requirement> getRootRequirements(String projectId) {
		RequirementJdbcDAO reqDAO = GeminiDAOFactory.getRequirementJdbcDAO();
		return reqDAO.getRootStories(projectId);
	}



	public void exportRequirementsByBacklogXML(Writer output, String userid, String projectId, Backlog backlog) throws Exception {
		// Output goes to the caller's writer, and any exception from the export is passed straight
		// on.
		ExportStoriesXML.exportStoriesByBacklog(output, userid, projectId, backlog);
	}

}
