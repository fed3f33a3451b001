/*
 * Creates, updates, commits, decommits and removes stories. Stories are persisted through DAOs
 * from TeamFocusDAOFactory, while backlog, sprint, task and event work is handed to services from
 * ServiceFactory. A new story is saved, linked to a backlog and a project, and its parent (if any)
 * stops being a leaf in the hierarchy. Committing ranks the story in a sprint and hangs a new task
 * under the sprint's task in the release task tree; decommitting removes that rank, the task
 * associations and the task. The story and sprint objects passed in carry all the state, since the
 * class keeps none of its own.
 */
package com.borland.bms.teamfocus.story.impl;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.backlog.Backlog;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.dao.SprintDao;
import com.borland.bms.teamfocus.dao.StoryDao;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.sprint.Sprint;
import com.borland.bms.teamfocus.sprint.SprintStoryRank;
import com.borland.bms.teamfocus.story.ProjectStoryAssoc;
import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.story.StoryService;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskAssoc;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.bms.teamfocus.task.event.TaskDeletedEvent;
import com.borland.bms.teamfocus.taskhierarchy.TaskHierarchyUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Has no fields, so every call works only on its arguments and on what the DAOs and services
 * return.
 */
public class StoryServiceImpl implements StoryService {

    /**
     * {@inheritDoc}
     */
    @Override
    public Story getStory(String storyId) {
        return TeamFocusDAOFactory.getStoryDAO().findById(storyId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Story> searchStories(String projectId, String searchString) {
        return TeamFocusDAOFactory.getStoryDAO().searchStories(projectId, searchString);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeStories(List<String> storyIds) {
        for (String storyId : storyIds) {
            // An id with no stored story yields null here, and removeStory returns at once on
            // null, so unknown ids are skipped without error.
            Story story = getStory(storyId);
            removeStory(story);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeStory(Story story) {

        if (story == null) {
            return;
        }
        // The task is read before the story is deleted so that the deleted-task event can still be
        // published afterwards.
        Task storyTask = story.getStoryTask();

        // remove the entities referencing this story
        story.removeAllBacklogRanks();
        // Backlog ranks, sprint rank and project links are removed before the story is deleted,
        // because they refer to it.
        story.removeSprintRank();
        removeProjectStoryAssoc(story);

        // delete the story entity itself
        TeamFocusDAOFactory.getStoryDAO().delete((StoryImpl) story);
        sendRemoveStoryTaskEvent(storyTask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveBacklogStory(String projectId, String backlogId, boolean ranked, List<Story> stories) {

        // Each story goes through the single-story checks; an invalid story stops the loop, and
        // the stories before it have already been passed to the DAO.
        for (Story story : stories) {
            saveBacklogStory(projectId, backlogId, ranked, story);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveBacklogStory(String projectId, String backlogId, boolean ranked, Story story) {

        if (story == null) {
            throw new IllegalArgumentException("Story to save is null");
        }

        // Only rejects a new story when all three ids are null; a new story with a project id but
        // a null backlog id passes this check.
        if ((projectId == null) && (backlogId == null) && (story.getStoryId() == null)) {
            throw new IllegalArgumentException("Project and backlog ids cannot be null for a new story");
        }

        // Verify that the parent story is not itself
        if (story.getStoryId() != null && story.getStoryId().equals(story.getParentStoryId(projectId))) {
            // Applies only to existing stories whose parent id for this project equals their own
            // id; new stories have no id yet and skip this test.
            throw new RuntimeException("Invalid parent story reference.");
        }

        // new story, save along with assoc
        if (story.getStoryId() == null) {
            // Saved before the associations are created, because createProjectStoryAssoc reads the
            // story id.
            TeamFocusDAOFactory.getStoryDAO().saveStory(story);

            // create story assoc
            createBacklogAssoc(backlogId, ranked, story);
            createProjectStoryAssoc(projectId, story);

            // The parent is looked up per project, so the same story can have different parents in
            // different projects.
            setHierarchy(projectId, story.getParentStoryId(projectId));
        }
        // update story
        else {
            // An existing story is only saved; projectId, backlogId and ranked have no effect on
            // this path.
            TeamFocusDAOFactory.getStoryDAO().saveStory(story);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveSprintStory(String projectId, String releaseId, String sprintId, boolean rankHi, Story story) {
        if (story == null) {
            throw new IllegalArgumentException("Story to save is null");
        }

        if ((projectId == null) && (releaseId == null) && (sprintId == null) && (story.getStoryId() == null)) {
            throw new IllegalArgumentException("Project, release and sprint ids cannot be null for a new story");
        }

        // new story, save along with assoc
        if (story.getStoryId() == null) {
            // A story created for a sprint is committed at once and lands in the project's default
            // backlog unranked.
            story.setCommitted(true);

            //create story assoc
            createDefaultBacklogAssoc(projectId, false, story);

            Sprint sprint = ServiceFactory.getInstance().getSprintService().findSprint(sprintId);
            // With rankHi true the story goes one above the sprint's highest rank, otherwise it
            // gets half the lowest rank (see getNextSprintRank).
            assignStoryToSprint(sprint, rankHi, story);

            TeamFocusDAOFactory.getStoryDAO().saveStory(story);
            // The story task is built after the story is saved and is then attached to the story.
            createStoryTask(releaseId, sprint, story);
            createProjectStoryAssoc(projectId, story);

            setHierarchy(projectId, story.getParentStoryId(projectId));
        } else {
            if (story.hasNameChanged()) {
                // Keeps the sprint task name in step with a renamed story.
                story.getStoryTask().setName(story.getName());
            }
            TeamFocusDAOFactory.getStoryDAO().saveStory(story);
        }
        // Update the sprint capacity
        ServiceFactory.getInstance().getSprintService().updateSprintCapacity(sprintId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveStory(Story story) {
        if (story == null) {
            throw new IllegalArgumentException("Invalid story object:" + story);
        }
        // Only updates existing stories; new stories must go through saveBacklogStory or
        // saveSprintStory.
        if (story.getStoryId() == null) {
            throw new RuntimeException("Invalid use of API. The story must be an existing story.");
        }

        // check for commit change
        if (story.hasCommitChanged()) {
            // A pending commit change is refused here because only commitStory and decommitStory
            // keep the sprint rank and story task consistent with the flag.
            throw new RuntimeException("Invalid use of API. The story with commit status change must call commit/decommit API.");
        }

        // story name sync
        if (story.getStoryTask() != null && story.hasNameChanged() && story.isCommitted()) {
            // The task is renamed only for committed stories that have a task.
            story.getStoryTask().setName(story.getName());
        }

        TeamFocusDAOFactory.getStoryDAO().saveStory(story);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void commitStory(String releaseId, Sprint sprint, Float rank, Story story) {
        if (story == null) {
            throw new IllegalArgumentException("Invalid story to commit");
        }
        // persist the sprint before any further checks
        TeamFocusDAOFactory.getSprintDAO().makePersistent(sprint);
        // A story that is already committed and has no pending commit change is left as it is.
        if (story.isCommitted() && !story.hasCommitChanged()) {
            return;
        }
        SprintDao sprintDao = TeamFocusDAOFactory.getSprintDAO();
        StoryDao storyDao = TeamFocusDAOFactory.getStoryDAO();
        // Sprint and story are made persistent if the DAOs do not already hold them, so the rank
        // and task changes below are stored.
        if (!sprintDao.contains(sprint)) {
            sprintDao.makePersistent(sprint);
        }
        if (!storyDao.contains(story)) {
            storyDao.makePersistent((StoryImpl) story);
        }
        
        //set committed flag
        story.setCommitted(true);

        // use rank if provided, else rank it after the highest rank in the sprint
        if (rank != null) {
            // A given rank is used as is, even if another story in the sprint already has it.
            assignStoryToSprint(sprint, rank, story);
        } else {
            // Without a rank the story goes after the highest rank, e.g. existing ranks 2 and 5
            // give 6.
            assignStoryToSprint(sprint, true, story);
        }

        // update the story changes
        TeamFocusDAOFactory.getStoryDAO().saveStory(story);
        // The task is created only after the committed story is saved.
        createStoryTask(releaseId, sprint, story);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void decommitStory(String sprintId, String storyId) {
        SprintDao sprintDao = TeamFocusDAOFactory.getSprintDAO();
        StoryDao storyDao = TeamFocusDAOFactory.getStoryDAO();
        // Both objects come from the DAOs; if either is not found, the overload below throws
        // IllegalArgumentException.
        Sprint sprint = sprintDao.findById(sprintId);
        Story story = storyDao.findById(storyId);
        decommitStory(sprint, story);
    }

    /**
     * Decommit the given story from the sprint
     *
     * @param sprint
     * @param story
     */
    @Override
    public void decommitStory(Sprint sprint, Story story) {
        if (sprint == null || story == null) {
            throw new IllegalArgumentException("Invalid story to decommit");
        }
        // A story that is not committed and has no pending commit change needs no decommit.
        if (!story.isCommitted() && !story.hasCommitChanged()) {
            return;
        }
        SprintDao sprintDao = TeamFocusDAOFactory.getSprintDAO();
        StoryDao storyDao = TeamFocusDAOFactory.getStoryDAO();
        if (!sprintDao.contains(sprint)) {
            sprintDao.makePersistent(sprint);
        }
        if (!storyDao.contains(story)) {
            storyDao.makePersistent(story);
        }

        // The rank is removed from both the story and the sprint, so neither keeps a reference to
        // the other.
        deassignStoryFromSprint(sprint, story);

        story.setCommitted(false);
        
    
        // Deleting taskAssoc
        deleteTaskAssoc(sprint, story);
        // The task reference is cleared on the story before the task itself is deleted through the
        // task service.
        Task storyTask = story.getStoryTask();
        story.setStoryTask(null);

        removeStoryTask(storyTask);
    }

    @Override
    public List<Story> getChildStories(String projectId, String parentStoryId) {
        return TeamFocusDAOFactory.getStoryDAO().getChildStories(projectId, parentStoryId);
    }

    /**
     * {@inheritDoc}
     */    
    @Override
    public List<Story> getRootStories(String projectId) {
        return TeamFocusDAOFactory.getStoryDAO().getRootStories(projectId);
    }

    /**
     * Returns the rank that a story should be assigned in a sprint depending upon activity
     *
     * @param sprint
     * @param max
     * @return float identifying the rank that the story should be assigned too
     */
    private float getNextSprintRank(Sprint sprint, boolean max) {
        // Starts at 0 when looking for the highest rank and at Float.MAX_VALUE when looking for
        // the lowest, so any real rank replaces the start value.
        float nextRank = (max ? 0f : Float.MAX_VALUE);
        for (SprintStoryRank reqRank : sprint.getRankedStories()) {
            Story req = reqRank.getStory();
            // The rank is read from each story's own sprint rank, and stories without a rank are
            // skipped.
            Float rank = req.getSprintRank().getRank();
            if (rank == null) {
                continue;
            }
            float rankValue = rank.floatValue();
            if ((max && rankValue > nextRank) || (!max && rankValue < nextRank)) {
                nextRank = rankValue;
            }
        }
        // Highest mode returns max + 1 (ranks 2 and 5 give 6; none give 1); lowest mode returns
        // min / 2 (ranks 4 and 9 give 2), or 1 when no story has a rank.
        return (max ? nextRank + 1f : (nextRank == Float.MAX_VALUE ? 1f : nextRank / 2f));
    }

    /**
     * Create the default backlog association
     *
     * @param projectId
     * @param ranked
     * @param story
     * @return backlogId
     */
    private String createDefaultBacklogAssoc(String projectId, boolean ranked, Story story) {
        // The default backlog of the project receives the story; its id is returned to the caller.
        Backlog defaultBacklog = ServiceFactory.getInstance().getBacklogService().getProjectDefaultBacklog(projectId);
        String backlogId = defaultBacklog.getBacklogId();
        createBacklogAssoc(backlogId, ranked, story);
        return backlogId;
    }

    /**
     * Create a backlog assoc
     *
     * @param backlogId
     * @param ranked
     * @param story
     */
    private void createBacklogAssoc(String backlogId, boolean ranked, Story story) {
        ServiceFactory.getInstance().getBacklogService().addStoryToBacklog(backlogId, ranked, story);
    }

    private void createProjectStoryAssoc(String projectId, Story story) {
        // Reads the story id, so the story must already have one.
        ProjectStoryAssoc psa = new ProjectStoryAssoc(projectId, story.getStoryId());
        TeamFocusDAOFactory.getProjectStoryDAO().makePersistent(psa);
    }

    private void assignStoryToSprint(Sprint sprint, boolean rankHi, Story story) {
        // The computed float is boxed and passed to the overload that sets the rank directly.
        Float rank = getNextSprintRank(sprint, rankHi);
        assignStoryToSprint(sprint, rank, story);
    }

    private void assignStoryToSprint(Sprint sprint, Float rank, Story story) {
        // The rank is stored on both sides: on the story for this sprint and as a SprintStoryRank
        // on the sprint.
        story.setSprintRank(sprint, rank);
        sprint.setStoryRank(new SprintStoryRank(story, rank));
    }

    private void deassignStoryFromSprint(Sprint sprint, Story story) {
        story.removeSprintRank();
        sprint.removeStory(story);
    }

    private void removeProjectStoryAssoc(Story story) {
        GenericDAO<ProjectStoryAssoc> psaDao = TeamFocusDAOFactory.getProjectStoryDAO();
        // Finds every project link by the storyId property; the delete runs only when at least one
        // was found.
        List<ProjectStoryAssoc> psa = psaDao.findBy(new String[]{"storyId"}, new String[]{story.getStoryId()});
        if (psa.size() > 0) {
            psaDao.delete(psa);
        }

    }

    /**
     * Creates a story task as a child of the sprint task in the release task hierarchy.
     *
     * @param releaseId
     * @param sprint
     * @param story
     */
    private void createStoryTask(String releaseId, Sprint sprint, Story story) {
        // The story task is created in the release and takes the story's name and description.
        Task storyTask = TeamFocusObjectFactory.createTask(releaseId);
        storyTask.setName(story.getName());
        storyTask.setDescription(story.getDescription());
        storyTask.setStatusId("000000000001");

        // Sprint dates are copied only when set, so a sprint without dates leaves the task dates
        // untouched.
        if (sprint.getStartDate() != null) {
            storyTask.setStartDate(sprint.getStartDate());
        }
        if (sprint.getEndDate() != null) {
            storyTask.setTargetDate(sprint.getEndDate());
        }

        Task sprintTask = sprint.getSprintTask();
        List<TaskNode> nodes = ServiceFactory.getInstance().getTaskService().getTaskHierarchyNodes(releaseId);
        // The sprint task must be present in this release's task tree, since the story task is
        // added as its child.
        TaskNode sprintNode = TaskHierarchyUtil.findTaskNode(nodes, sprintTask.getTaskId());
        // adds story task as its child node
        sprintNode.addChildTask(new TaskNode(storyTask));
        // The whole release hierarchy is saved, with the new node placed as a subtask below its
        // parent.
        ServiceFactory.getInstance().getTaskService().saveTaskHierarchy(nodes, Task.TASK_SAVE_MODE.SUBTASK_BELOW);

        // The story is linked to its task only after the hierarchy has been saved.
        story.setStoryTask(storyTask);

    }

    /**
     * Publishes a task deleted event for the task of the removed story.
     *
     * @param storyTask
     */
    private void sendRemoveStoryTaskEvent(Task storyTask) {
        // Stories without a task publish no event.
        if (storyTask != null) {
            TaskDeletedEvent tde = new TaskDeletedEvent();
            List<Task> taskDeleted = new ArrayList<Task>();
            taskDeleted.add(storyTask);
            // The same one-element list is used both as the tasks to delete and as the original
            // task list.
            tde.setTasksToBeDeleted(taskDeleted);
            tde.setOrigTaskList(taskDeleted);
            ServiceFactory.getInstance().getFrameworkService().publish(tde);
        }
    }

    /**
     * Deletes the story task through the task service.
     *
     * @param storyTask
     */
    private void removeStoryTask(Task storyTask) {
        // The task's project id serves as the release id for the delete call.
        String releaseId = storyTask.getProjectId();
        List<String> taskIds = new ArrayList<String>();
        taskIds.add(storyTask.getTaskId());
        ServiceFactory.getInstance().getTaskService().deleteTasks(releaseId, taskIds);
    }

    /**
     * Removes the backlog ranks of the parent story and marks its hierarchy as not being a leaf node.
     *
     * @param projectId
     * @param parentStoryId
     */
    private void setHierarchy(String projectId, String parentStoryId) {
        if (parentStoryId != null) {
            Story parentStory = TeamFocusDAOFactory.getStoryDAO().findById(parentStoryId);
            // A story that gains a child loses all its backlog ranks and is marked as not a leaf
            // for this project.
            parentStory.removeAllBacklogRanks();
            parentStory.setLeafNodeFlagForParentHierarchy(projectId, false);
        }
    }

    /**
     * Deletes the task associations of the story, including those held by the sprint for this story.
     */
    private void deleteTaskAssoc(Sprint sprint, Story story) {
        // A set, so an association held by both the story and the sprint is deleted only once.
        Set<TaskAssoc> taToDelete = new HashSet<TaskAssoc>();
        Set<TaskAssoc> taToRemoveFromStory = story.getTaskAssociations();
        // The story's associations are copied into taToDelete before they are cleared, so clearing
        // them does not lose what must be deleted.
        if (!taToRemoveFromStory.isEmpty()) {
            taToDelete.addAll(taToRemoveFromStory);
            story.clearTaskAssociation();
        }
        Set<TaskAssoc> sprintTa = sprint.getTaskAssociations();
        Set<TaskAssoc> taToRemoveFromSprint = new HashSet<TaskAssoc>();
        // Matches are collected first and removed in a second loop, so the sprint's set is not
        // changed while it is being iterated.
        for (TaskAssoc ta : sprintTa) {
            // Sprint associations are matched to this story by story id.
            if (story.getStoryId().equals(ta.getStoryId())) {
                taToRemoveFromSprint.add(ta);
            }
        }
        for (TaskAssoc ta : taToRemoveFromSprint) {
            sprint.removeTaskAssociation(ta);
        }
        taToDelete.addAll(taToRemoveFromSprint);
        GenericDAO<TaskAssoc> tassocDao = TeamFocusDAOFactory.getTaskAssocDAO();
        // Each collected association is deleted through the task association DAO after it is
        // detached from the story and the sprint.
        for (TaskAssoc ta : taToDelete) {
            tassocDao.delete(ta);
        }
    }

}
