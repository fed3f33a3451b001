/*
 * Thin facade over AppCube for impact values, question responses and summaries, form expiry,
 * threshold views and graph views; setCube must be called first because every method dereferences
 * cube. Most methods forward their arguments unchanged to the same-named cube method. Cache
 * arguments are passed through untouched, so the caller controls what is reused between calls.
 * Only setLegaFilterImpactAxis assembles an object itself before calling the cube.
 */
package com.melvario.itimpact.actionmanager;

import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.data.BusinessObjectiveSet;
import com.melvario.itimpact.data.BusinessValueGraphViewSet;
import com.melvario.itimpact.data.LegaFilterAxes;
import com.melvario.itimpact.data.LegaForm;
import com.melvario.itimpact.data.LegaFormSet;
import com.melvario.itimpact.data.LegaQuestionSet;
import com.melvario.itimpact.data.LegaResponseSet;
import com.melvario.itimpact.data.LegaSummarySet;
import com.melvario.itimpact.data.MatchImpactTemplate;
import com.melvario.itimpact.data.ProjectThresholdView;
import com.melvario.itimpact.data.SummaryFormSet;
import com.melvario.itimpact.data.UserFormExpirySet;
import com.melvario.platform.database.AppCube;
import com.melvario.platform.database.ProjectDoesNotExistException;
import com.melvario.util.Cache;

import java.util.Vector;

public class ValueManager {

	private AppCube cube = null;
	public void setCube(AppCube appCube) { cube = appCube; }
	/**
	 * Goes to the cube's compute method rather than getSingleValue; both take the same user,
	 * project, id and cache.
	 */
	public String computeSingleValue(String userId, String projectId, String id, Cache cache) {
		return cube.computeSingleValue(userId, projectId, id, cache);
	}
	public String getSingleValue(String userId, String projectID, String id, Cache cache) {
		return cube.getSingleValue(userId, projectID,  id, cache);
	}
	/**
	 * noFormat is forwarded as a String, and its meaning is decided entirely by the cube.
	 */
	public String getSingleValue(String userId, String projectID, String id, Cache cache, String noFormat) {
		return cube.getSingleValue(userId, projectID, id, cache, noFormat);
	}
	public String getFormattedQuestionSummary(String userId, String projectID, String questionID) {
		return cube.getFormattedQuestionSummary(userId, projectID, questionID);
	}
	/**
	 * sortedColumns is handed on as given, so the caller's column order reaches the cube.
	 */
	public Vector getSummaryVector(String userId, String projectID, String viewName, Cache cache, Vector sortedColumns) {
		return cube.getSummaryVector(userId, projectID, viewName, cache, sortedColumns);
	}
	public Vector<ProjectThresholdView> getExpiredProjectThresholdViewVector(String userId, Cache dCache) {
		return cube.getExpiredProjectThresholdViewVector(userId, dCache);
	}
	public UserFormExpirySet getUserFormExpirySet(String userId, Project project, Cache dCache) { 
		return cube.getUserFormExpirySet(userId, project, dCache); 
	}
	/**
	 * Same as the overload above, plus a single question id forwarded to the cube.
	 */
	public UserFormExpirySet getUserFormExpirySet(String userId, Project project, String oneQuestionId, Cache dCache) { 
		return cube.getUserFormExpirySet(userId, project, oneQuestionId, dCache); 
	}
	
	public ProjectThresholdView getProjectThresholdView(String userId, Project project, Cache dCache){
		return cube.getProjectThresholdView(userId, project, dCache); 
	}
	
	/**
	 * Fixes noHTML to false, so this matches calling the four-argument form with false.
	 */
	public SummaryFormSet getSummaryFormSet(String userId, String projectID, String questionID) { 
		return cube.getSummaryFormSet(userId, projectID, questionID, false); 
	}
	public SummaryFormSet getSummaryFormSet(String userId, String projectID, String questionID, boolean noHTML) { 
		return cube.getSummaryFormSet(userId, projectID, questionID, noHTML); 
	}
	public LegaQuestionSet getMatchingQuestionSet(MatchImpactTemplate template) { 
		return cube.getMatchingQuestionSet(template); 
	}
	public LegaFormSet getLegaMatchingFormSet(MatchImpactTemplate template) { 
		return cube.getLegaMatchingFormSet(template); 
	}
	public void setQuestionVectorHelpers(String userId, String projectId, LegaForm lmf, Cache dCache) {
		cube.setQuestionVectorHelpers(userId, projectId, lmf, dCache);
	}
	public LegaQuestionSet getLegaQuestionSet() {
		return cube.getLegaQuestionSet();
	}

	public LegaResponseSet getLegaResponseSet(String projectId) {
		return cube.getLegaResponseSet(projectId);
	}
  
	public String getLegaResponse(String projectId, String questionId, String userId, Cache dCache ) {
		return cube.getLegaResponse(projectId, questionId, userId, dCache);
	}

	public LegaSummarySet getLegaSummarySet(String projectId) {
		return cube.getLegaSummarySet(projectId);
	}
  
	public String getLegaSummaryValue(String projectId, String questionId) {
		return cube.getLegaSummaryValue(projectId, questionId);
	}
  
	public String getLegaSummaryCurrencyCode(String projectId, String questionId) {
		return cube.getLegaSummaryCurrencyCode(projectId, questionId);
	}

	/**
	 * IllegalArgumentException and ProjectDoesNotExistException come from the cube and are
	 * rethrown unchanged.
	 */
	public void setLegaResponse(String projectId, String questionId, String userId, String response) 
		throws IllegalArgumentException, ProjectDoesNotExistException {
		cube.setLegaResponse(projectId, questionId, userId, response);
	}

	public BusinessObjectiveSet getAssociatedBusinessObjectives(String projectId) { 
		return cube.getAssociatedBusinessObjectives(projectId); 
	}

	/**
	 * The user id is stored inside the axes object and also passed separately, and the call goes
	 * to setLegaFilterAxes, not a same-named cube method.
	 */
	public void setLegaFilterImpactAxis(String userId, String impactaxis, String timeaxis) {
		LegaFilterAxes lvAxes = new LegaFilterAxes();
		lvAxes.setUserId(userId);
		lvAxes.setImpactAxis(impactaxis);
		lvAxes.setTimeAxis(timeaxis);
		cube.setLegaFilterAxes(userId, lvAxes);
	}

	/**
	 * dateAttr is forwarded as given, so its accepted values depend on the cube.
	 */
	public BusinessValueGraphViewSet getBusinessValueGraphViewSet(String userId, String dateAttr) {
		return cube.getBusinessValueGraphViewSet(userId, dateAttr);
	}

}
