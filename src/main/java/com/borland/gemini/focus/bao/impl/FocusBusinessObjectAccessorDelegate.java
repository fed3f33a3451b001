/*
 * Implements the combined accessor contract by forwarding every call, unchanged, to the matching
 * accessor obtained from BusinessObjectAccessFactory. No method holds state or adds logic of its
 * own. Arguments, return values and exceptions pass straight through, so behaviour and validation
 * belong to the bean configured for each name. Because each call asks the factory again, every
 * call triggers a fresh Spring lookup. The class is abstract even though it implements every
 * method, so it is used through subclasses.
 */
package com.borland.gemini.focus.bao.impl;

import com.borland.gemini.focus.bao.BusinessObjectAccessFactory;
import com.borland.gemini.focus.bao.FocusBusinessObjectAccessor;
import com.borland.gemini.focus.data.Obstacle;
import com.borland.gemini.focus.data.ObstacleTask;
import com.borland.gemini.focus.model.Backlog;
import com.borland.gemini.focus.model.EnumValue;
import com.borland.gemini.focus.model.Release;
import com.borland.gemini.focus.model.Requirement;
import com.borland.gemini.focus.model.Sprint;
import com.borland.bms.teamfocus.sprint.SprintMetric;

import java.util.List;

public abstract class FocusBusinessObjectAccessorDelegate implements FocusBusinessObjectAccessor {

    /**
     * The factory singleton, captured when the instance is built; this reference stays fixed, but
     * the accessor beans it returns are looked up anew on each call.
     */
    final BusinessObjectAccessFactory baofactoryInstance = BusinessObjectAccessFactory.getInstance();

    /**
     * Backlog calls, including both save overloads, are routed to the bean named backlogBAO, so
     * null or invalid arguments are judged there.
     */
    @Override
    public Backlog findBacklog(String backlogId) {
        return baofactoryInstance.getBacklogBAO().findBacklog(backlogId);
    }

    @Override
    public void removeBacklog(Backlog backlog) {
        baofactoryInstance.getBacklogBAO().removeBacklog(backlog);
    }

    @Override
    public void saveBacklog(Backlog backlog) {
        baofactoryInstance.getBacklogBAO().saveBacklog(backlog);
    }

    @Override
    public void saveBacklog(String projectId, Backlog backlog) {
        baofactoryInstance.getBacklogBAO().saveBacklog(projectId, backlog);
    }

    /**
     * Obstacle formatting and lookups go to the obstacleBAO bean, and the returned strings come
     * back unchanged.
     */
    @Override
    public String formatObstacleIds(List<Obstacle> obstacles) {
        return baofactoryInstance.getObstacleBAO().formatObstacleIds(obstacles);
    }

    @Override
    public String formatObstacleToolTip(List<Obstacle> obstacles) {
        return baofactoryInstance.getObstacleBAO().formatObstacleToolTip(obstacles);
    }

    @Override
    public Obstacle getObstacle(String ObstacleId) {
        return baofactoryInstance.getObstacleBAO().getObstacle(ObstacleId);
    }

    @Override
    public ObstacleTask getObstacleTask(String ObstacleId, String projectId, String taskId) {
        return baofactoryInstance.getObstacleBAO().getObstacleTask(ObstacleId, projectId, taskId);
    }

    @Override
    public List<String> getObstacleTaskIds(String ObstacleId) {
        return baofactoryInstance.getObstacleBAO().getObstacleTaskIds(ObstacleId);
    }

    @Override
    public List<ObstacleTask> getObstacleTasks(String ObstacleId) {
        return baofactoryInstance.getObstacleBAO().getObstacleTasks(ObstacleId);
    }

    /**
     * The argument is named sprintId here but is handed to ObstacleBAO as its project identifier.
     */
    @Override
    public List<Obstacle> getObstacles(String sprintId) {
        return baofactoryInstance.getObstacleBAO().getObstacles(sprintId);
    }

    @Override
    public List<Obstacle> getObstacles(String sprintId, boolean active) {
        return baofactoryInstance.getObstacleBAO().getObstacles(sprintId, active);
    }

    /**
     * As above, the first argument reaches ObstacleBAO as the task's project identifier.
     */
    @Override
    public List<Obstacle> getObstaclesByTask(String sprintId, String taskId, boolean active) {
        return baofactoryInstance.getObstacleBAO().getObstaclesByTask(sprintId, taskId, active);
    }

    @Override
    public void removeObstacle(String ObstacleId) {
        baofactoryInstance.getObstacleBAO().removeObstacle(ObstacleId);
    }

    /**
     * Argument order is kept: obstacle, project ID, then comma-delimited task IDs; the last two
     * may be null, as the interface allows.
     */
    @Override
    public void saveObstacle(Obstacle s, String projectId, String taskIds) {
        baofactoryInstance.getObstacleBAO().saveObstacle(s, projectId, taskIds);
    }

    @Override
    public void saveObstacle(Obstacle obs) {
        baofactoryInstance.getObstacleBAO().saveObstacle(obs);
    }

    /**
     * Release calls go to the releaseBAO bean, and userId is passed through to removal untouched.
     */
    @Override
    public Release findRelease(String releaseId) {
        return baofactoryInstance.getReleaseBAO().findRelease(releaseId);
    }

    @Override
    public void removeRelease(String userId, String projectId, String releaseId) {
        baofactoryInstance.getReleaseBAO().removeRelease(userId, projectId, releaseId);
    }

    @Override
    public void saveRelease(String projectId, Release r) {
        baofactoryInstance.getReleaseBAO().saveRelease(projectId, r);
    }

    @Override
    public List<Sprint> findAllSprints() {
        return baofactoryInstance.getSprintBAO().findAllSprints();
    }

    @Override
    public Sprint findSprint(String sprintId) {
        return baofactoryInstance.getSprintBAO().findSprint(sprintId);
    }

    /**
     * Metric reads and sample-data writes both go to the sprintBAO bean for the given sprint.
     */
    @Override
    public List<SprintMetric> getMetricData(String sprintId, SprintMetric.MetricType metricType) {
        return baofactoryInstance.getSprintBAO().getMetricData(sprintId, metricType);
    }

    @Override
    public void removeSprint(String userId, String projectId, String sprintId) {
        baofactoryInstance.getSprintBAO().removeSprint(userId, projectId, sprintId);
    }

    @Override
    public void sampleMetricData(String sprintId) {
        baofactoryInstance.getSprintBAO().sampleMetricData(sprintId);
    }

    @Override
    public void saveSprint(String releaseId, Sprint s) {
        baofactoryInstance.getSprintBAO().saveSprint(releaseId, s);
    }

    @Override
    public void saveSprint(Sprint sprint) {
        baofactoryInstance.getSprintBAO().saveSprint(sprint);
    }

    /**
     * The flag is named synced here but arrives at RequirementBAO as its valuateDeep argument; any
     * checked exception from the bean propagates to the caller.
     */
    @Override
    public Requirement findRequirement(String requirementId, boolean synced) throws Exception {
        return baofactoryInstance.getRequirementBAO().findRequirement(requirementId, synced);
    }

    /**
     * This string is passed on as the single requirement ID argument of removeRequirement.
     */
    @Override
    public void removeRequirement(String backlogId, String requirmentIds) throws Exception {
        baofactoryInstance.getRequirementBAO().removeRequirement(backlogId, requirmentIds);
    }

    @Override
    public void saveRequirement(String backlogId, Requirement requirement) throws Exception {
        baofactoryInstance.getRequirementBAO().saveRequirement(backlogId, requirement);
    }

    /**
     * Story status values come from the storyStatusEnumBAO bean, in the order that bean returns
     * them.
     */
    @Override
    public List<EnumValue> getStatusEnumeration() {
        return baofactoryInstance.getStoryStatusEnumBAO().getStatusEnumeration();
    }

    @Override
    public void saveStatusEnumeration(List<EnumValue> list) {
        baofactoryInstance.getStoryStatusEnumBAO().saveStatusEnumeration(list);
    }

    /**
     * The location is forwarded as-is to the confidenceEnumBAO bean, which returns the values in
     * sequence order.
     */
    @Override
    public List<EnumValue> getConfidenceEnumeration(String location) {
        return baofactoryInstance.getConfidenceEnumBAO().getConfidenceEnumeration(location);
    }

    @Override
    public void saveConfidenceEnumeration(List<EnumValue> list) {
        baofactoryInstance.getConfidenceEnumBAO().saveConfidenceEnumeration(list);
    }
}
