package com.borland.gemini.focus.bao;

import com.borland.gemini.focus.model.Sprint;
import com.borland.bms.teamfocus.sprint.SprintMetric;

import java.util.List;

/**
 * Sprint lookup, persistence and per-sprint metric series. A sprint may be saved with a null id,
 * which marks it as new, but it needs a release either passed in or already set on it.
 */
public interface SprintBAO {

    /**
     * Get all Sprints.
     *
     * @return the list of sprints
     */
    public List<Sprint> findAllSprints();

    /**
     * Return the Sprint for the specified id.
     *
     * @param id the id of the sprint to return
     * @return the Sprint corresponding to the input id, else null.
     */
    public Sprint findSprint(String id);

    /**
     * Removes the specified Sprint from the repository. The sprintId must be a
     * valid identifier for a persisted sprint.
     *
     * @param userId the current user context
     * @param projectId the project context in which to remove this sprint.
     * @param sprintId the id of the sprint to remove
     */
    public void removeSprint(String userId, String projectId, String sprintId);

    /**
     * Saves the sprint instance in the repository for this release. It is valid for
     * the sprint to have a null ID, reflecting that this is a new sprint.
     * Assumes that the data is consistent and the id (if null) doesn't already exist.
     */
    public void saveSprint(String releaseId, Sprint sprint);

    /**
     * Saves the sprint instance in the repository for its associated release. Note that
     * the instance must already be associated with a release (setRelease) or an exception
     * will be thrown.  It is acceptable for the sprint to have a null ID, reflecting that
     * this is a new sprint.  Assumes that the data is consistent and the sprint id (if null)
     * doesn't already exist.
     */
    public void saveSprint(Sprint sprint);

    /**
     * Write sample data to the persistent store for the given sprint. Useful
     * for testing.
     *
     * @param sprintId the sprint to write sample data for
     */
    public void sampleMetricData(String sprintId);

    /**
     * Return the list of metric data points for the given sprint.
     *
     * @param sprintId the sprint of interest
     * @param metricType the metric in question
     * @return a list of metric data points
     */
    public List<SprintMetric> getMetricData(String sprintId, SprintMetric.MetricType metricType);

}
