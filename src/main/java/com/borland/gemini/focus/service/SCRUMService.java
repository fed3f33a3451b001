/*
 * Declares the SCRUM operations a service must offer on top of FocusBusinessObjectAccessor:
 * backlog lookup, requirement ranks by backlog or sprint, releases and sprints, per-user view
 * settings and sprint burn-down metrics.
 */
package com.borland.gemini.focus.service;

import com.borland.gemini.focus.bao.FocusBusinessObjectAccessor;
import com.borland.gemini.focus.model.Backlog;
import com.borland.gemini.focus.model.Release;
import com.borland.gemini.focus.model.Requirement;
import com.borland.gemini.focus.model.RequirementRank;
import com.borland.gemini.focus.model.RequirementSprintRank;
import com.borland.gemini.focus.model.Sprint;
import com.borland.bms.teamfocus.sprint.SprintMetric;
import com.borland.gemini.focus.util.IPair;

import java.io.Writer;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface SCRUMService extends FocusBusinessObjectAccessor {
	
	List<Backlog> getBacklogs();
	List<Backlog> getBacklogsByProject(String projectId);
	Backlog getDefaultBacklog(String projectId);
	
	List<RequirementRank> getRequirementsByBacklog(String backlogId);
	List<RequirementSprintRank> getRequirementsBySprint(String sprintId);
	void removeRequirements(String backlogId, List<String> reqIdsToRemove);
	void renumberRanks(List<String> reqIds, String backlogId);
	

	/**
	 * The XML goes to a Writer owned by the caller, and any Exception may escape.
	 */
	void exportRequirementsByBacklogXML(Writer writer, String backlogId, String requirementId, Backlog backlog) throws Exception;
	

	List<String> getBacklogProjectAssociation(String backlogId);
	
	/** 
	 * Construct a Set of objects in the form of:
	 * Project.Id , Project.Name
	 */
	Set<IPair<String,String>> getAllProjectsWithoutBacklogs();

	
	/**
	 * Both return Sets, so root and child requirements come with no promised order.
	 */
	public Set<Requirement> getRootRequirements(String backlogId);

	public Set<Requirement> getChildRequirements(String backlogId, String parentRequirementId);
	
	List<Release> getReleasesByProject(String projectId);

	List<Sprint> getSprintsByRelease(String releaseId);

	/**
	 * Settings are addressed by user id, view name and setting name and held as strings;
	 * loadUserViewSettings reads them back by the same three keys.
	 */
	void saveUserViewSettings(String userId, String viewName, String settingName, String settingValue);
	String loadUserViewSettings(String userId, String viewName, String settingName);

	List<Sprint>getAllActiveSprints(Date beforeDate);
	
	List<SprintMetric> getSprintBurnDownMetrics(String sprintId, SprintMetric.MetricType metricType);
	
	void testProjectDAOAndRequirementDAO(String projectId, String projName, String reqId, String reqName, boolean manageTranactionManually);
}
