/*
 * Declares the sprint operations offered to callers: finding, saving and removing sprints,
 * decommitting stories, sampling and reading SprintMetric data, and attaching tasks to a sprint or
 * to a story within it. It also reads a sprint's tasks, ranked stories and release, and
 * recalculates capacity and story ranks. Most task operations take project, release and sprint ids
 * together, and the two remove operations return a TaskAssoc.
 */
package com.borland.bms.teamfocus.sprint;

import com.borland.bms.teamfocus.release.Release;
import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskAssoc;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface SprintMgmtService {

    public List<Sprint> findAllSprints();

    public Sprint findSprint(String sprintId);

    public void saveSprint(String releaseId, Sprint sprint);

    public void removeSprint(String userId, String projectId, String sprintId);

    public void decommitStories(String sprintId, List<String> storyIds);

    public void sampleMetricData(String sprintId);

    /**
     * Takes one sprint id and one MetricType, the same kinds that SprintMetric records.
     */
    public List<SprintMetric> getMetricData(String sprintId,
            SprintMetric.MetricType type);

    public void addTaskToSprint(String projectId, String releaseId,
            String sprintId, String taskId);

    public void reassignTaskToSprint(String projectId, String releaseId,
            String sprintId, TaskAssoc taskAssoc);

    public TaskAssoc removeTaskFromSprint(String projectId, String releaseId,
            String sprintId, String taskId);

    public void addTaskToStory(String projectId, String releaseId,
            String sprintId, String storyId, String taskId);

    public void reassignTaskToStory(String projectId, String releaseId,
            String sprintId, String storyId, TaskAssoc taskAssoc);

    /**
     * Unlike the other task operations, removal from a story is keyed by release and task id only.
     */
    public TaskAssoc removeTaskFromStory(String releaseId, String taskId);

    public Set<Task> getTasksBySprint(String projectId, String sprintId);

    public Set<SprintStoryRank> getStoriesBySprint(String sprintId);

    public Release getSprintRelease(String sprintId);

    public Story getStoryByTask(String releaseId, String taskId);

    public void updateSprintCapacity(String sprintId);

    public void updateSprintStoryRanks(String releaseId, Sprint sprint,
            Collection<SprintStoryRank> storyRanks);

    public List<Sprint> getSprintsByRelease(String releaseId);

    public List<Sprint> getSprintsByReleaseShallow(String releaseId);
}
