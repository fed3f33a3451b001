/*
 * Creates tasks under the sprints and stories of a release, moves them between those parents, and
 * builds maps that tie tasks to sprints or stories. A new task is inserted as a child of the
 * sprint's or story's own task node in the release's task hierarchy and then linked through the
 * sprint service. An update compares the task's current story with the requested one. If the
 * placement changes, it removes the old link, flushes, moves the node under the new parent,
 * reattaches the link and publishes parent-changed events; otherwise it only saves the task. Both
 * map builders expand a non-release project into its associated releases before querying.
 */
package com.borland.bms.teamfocus.agiletask.impl;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.agiletask.AgileTaskService;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskAssoc;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.bms.teamfocus.task.event.BulkTaskEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.taskhierarchy.TaskHierarchyUtil;
import com.borland.gemini.agiletask.data.SprintTask;
import com.borland.gemini.agiletask.data.StoryTask;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.focus.model.ProjectReleaseAssoc;
import com.borland.gemini.focus.util.Associations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgileTaskServiceImpl implements AgileTaskService {
    private static final Logger logger = LoggerFactory.getLogger(AgileTaskServiceImpl.class.getName());

    /**
     * Column names used as the query keys when task associations are looked up by task and
     * release.
     */
    static final String DB_COLUMN_TASK = "taskId";
    static final String DB_COLUMN_RELEASE = "releaseId";

    @Override
    public void createAgileTasks(String projectId, String releaseId, String sprintId, String storyId, List<Task> tasks) {
        // Each task goes through createAgileTask on its own, so each one loads and saves the
        // hierarchy separately; a null task throws and stops the loop at that element.
        for (Task task : tasks) {
            this.createAgileTask(projectId, releaseId, sprintId, storyId, task);
        }
    }

    @Override
    public String createAgileTask(String projectId, String releaseId, String sprintId, String storyId, Task task) {
        long before = System.currentTimeMillis();
        // Only the task and the project id are checked here; releaseId, sprintId and storyId are
        // passed on without checks.
        if (task != null && projectId != null) {  // either project or release level can be given
            // A story id that is null, empty or the literal "(Unassigned)" sends the task to the
            // sprint rather than to a story.
            boolean noStoryAssigned =  null == storyId || "".equals(storyId) || "(Unassigned)".equals(storyId);
            if(noStoryAssigned){
                // no story given, so the task goes under the sprint
                Task sprintTask = ServiceFactory.getInstance().getSprintService().findSprint(sprintId).getSprintTask();
                String sprintTaskId = sprintTask.getTaskId();
                // The task is first placed in the hierarchy under the sprint's own task node and
                // then registered with the sprint by its task id.
                this.insertTask(releaseId, sprintTaskId, task);
                ServiceFactory.getInstance().getSprintService().addTaskToSprint(projectId, releaseId, sprintId, task.getTaskId());
            }  else {
                // first check the storyId to see if its legit
                Task storyTask = ServiceFactory.getInstance().getStoryService().getStory(storyId).getStoryTask();
                String storyTaskId = storyTask.getTaskId();
                // Same two steps as the sprint branch, but under the story's task node, and the
                // story id is also passed to the link.
                this.insertTask(releaseId, storyTaskId, task);
                ServiceFactory.getInstance().getSprintService().addTaskToStory(projectId, releaseId, sprintId, storyId, task.getTaskId());
            }
            long after = System.currentTimeMillis();
            logger.debug("saveAgileTask  took " + (after - before) + "(Agile Task)");
            return task.getTaskId();
        } else {
            // The task id is read only when a task exists, so the debug line can show it even when
            // the task is null.
            String taskId = null;
            if (null != task) taskId = task.getTaskId();
            logger.debug("saveAgileTask params:" + projectId + "," + releaseId + "," + sprintId + "," + storyId + "," + taskId);
            throw new IllegalArgumentException("Invalid arguments in saving the task or the task is not writable.");
        }
    }

    @Override
    public String updateAgileTask(String projectId, String releaseId, String sprintId, String storyId, Task task) throws IllegalOperationException {
        long before = System.currentTimeMillis();
        if (task != null && projectId != null) {  // either project or release level can be given
            boolean noStoryAssigned =  null == storyId || "".equals(storyId) || "(Unassigned)".equals(storyId);
            String oldParentTaskId = null;
            String newParentTaskId = null;
            boolean associationChanged = false;
            TaskAssoc ta = null;
            // The task's current story is found from its existing link in this release; the
            // branches below treat null as the task sitting directly under a sprint.
            Story story = ServiceFactory.getInstance().getSprintService().getStoryByTask(releaseId,task.getTaskId()); // can be null
            // Case one: the task had no story and a story is now requested, so the old parent is
            // the sprint's task.
            if (null == story && !noStoryAssigned) {
                // previously a sprint item, then assigned to a story
                oldParentTaskId = ServiceFactory.getInstance().getSprintService().findSprint(sprintId).getSprintTask().getTaskId();
                // The sprint link is removed and kept in ta for reuse, and the sprint data access
                // object is flushed so the removal is written before the link is reassigned.
                ta = ServiceFactory.getInstance().getSprintService().removeTaskFromSprint(projectId, releaseId, sprintId, task.getTaskId());
                // delete existing association
                TeamFocusDAOFactory.getSprintDAO().flush();
                associationChanged = true;
            } else if (null != story && noStoryAssigned || (null != story && !noStoryAssigned && !story.getStoryId().equals(storyId))) {
                // previously a story item, then assigned to a sprint, or change to boundary item
                oldParentTaskId = story.getStoryTask().getTaskId();
                // Case two lands here: the task had a story and now either no story or a different
                // story is requested, because && binds tighter than || in the condition above. For
                // example, current story S1 with S2 requested comes here, while S1 with S1
                // requested matches neither case and falls through to a plain save. The story link
                // is removed, kept for reuse and flushed.
                ta = ServiceFactory.getInstance().getSprintService().removeTaskFromStory(releaseId, task.getTaskId());
                // delete existing association
                TeamFocusDAOFactory.getStoryDAO().flush();
                associationChanged = true;
            }
            if(associationChanged) {
                // The new parent comes from the requested target: the sprint's task when no story
                // is given, otherwise the story's task.
                if(noStoryAssigned){
                    Task sprintTask = ServiceFactory.getInstance().getSprintService().findSprint(sprintId).getSprintTask();
                    String sprintTaskId = sprintTask.getTaskId();
                    newParentTaskId = sprintTaskId;
                    this.moveTask(releaseId, sprintTaskId, task);
                    // When a link was returned by the removal, that same association object is
                    // reattached to the target instead of a new one being created.
                    if(null != ta){ // move the task item association
                       ServiceFactory.getInstance().getSprintService().reassignTaskToSprint(projectId, releaseId, sprintId, ta);
                    }
                } else {
                    Task storyTask = ServiceFactory.getInstance().getStoryService().getStory(storyId).getStoryTask();
                    String storyTaskId = storyTask.getTaskId();
                    newParentTaskId = storyTaskId;
                    this.moveTask(releaseId, storyTaskId, task);
                    if(null != ta){ // re-assign the task item association
                        ServiceFactory.getInstance().getSprintService().reassignTaskToStory(projectId, releaseId, sprintId, storyId, ta);
                    }
                }
            } else {   // simple update
                // The sprint or story placement is unchanged, so only the task itself is saved and
                // the hierarchy is left alone.
                ServiceFactory.getInstance().getTaskService().saveTask(task);
            }
            // Events are published only after a move, and only when the old and new parent ids
            // differ; on a simple save both ids stay null.
            if(oldParentTaskId != null && newParentTaskId != null && !oldParentTaskId.equals(newParentTaskId)){
                List<TaskChangedEvent> evtList = new ArrayList<>();
                addParentTaskChangedEvents(task, oldParentTaskId, newParentTaskId,evtList);
                BulkTaskEvent bulkEvt = new BulkTaskEvent(evtList);
                ServiceFactory.getInstance().getFrameworkService().publish(bulkEvt);
            }
            long after = System.currentTimeMillis();
            logger.debug("saveAgileTask  took " + (after - before) + "(Agile Task)");
            return task.getTaskId();
        } else {
            String taskId = null;
            if (null != task) taskId = task.getTaskId();
            logger.debug("updateAgileTask params:" + projectId + "," + releaseId + "," + sprintId + "," + storyId + "," + taskId);
            throw new IllegalArgumentException("Invalid arguments in saving the task or the task is not writable.");
        }
    }

    /**
     * Loads the full hierarchy for the release, adds a new node for the task under the node whose
     * id is parentId, and saves every node in subtask-below mode.
     */
    private void insertTask(String releaseId, String parentId, Task task) {
        TaskNode newNode = new TaskNode(task);
        List<TaskNode> nodes = ServiceFactory.getInstance().getTaskService().getTaskHierarchyNodes(releaseId);

        TaskNode parentNode = TaskHierarchyUtil.findTaskNode(nodes, parentId);
        parentNode.addChildTask(newNode);
        ServiceFactory.getInstance().getTaskService().saveTaskHierarchy(nodes, Task.TASK_SAVE_MODE.SUBTASK_BELOW);
    }

    /**
     * Detaches the task's existing node from its current parent and attaches that same node, with
     * any children it holds, under the new parent, then saves in move-direct mode.
     */
    private void moveTask(String releaseId, String parentId, Task task) {
        List<TaskNode> nodes = ServiceFactory.getInstance().getTaskService().getTaskHierarchyNodes(releaseId);

        TaskNode moveNode = TaskHierarchyUtil.findTaskNode(nodes, task.getTaskId());
        moveNode.getParent().removeChildTask(task.getTaskId());
        TaskNode parentNode = TaskHierarchyUtil.findTaskNode(nodes, parentId);
        parentNode.addChildTask(moveNode);
        ServiceFactory.getInstance().getTaskService().saveTaskHierarchy(nodes, Task.TASK_SAVE_MODE.MOVE_DIRECT);
    }

    @Override
    public List<TaskAssoc> findTaskAssoc(String taskId, String releaseId) {
        GenericDAO<TaskAssoc> dao = makeTaskAssocDao();
        // Matches rows whose task column equals taskId and whose release column equals releaseId,
        // pairing column names with values by position.
        return dao.findBy(new String[]{DB_COLUMN_TASK, DB_COLUMN_RELEASE}, new String[]{taskId, releaseId});
    }

    /**
     * Protected so that a subclass can supply a different data access object for task
     * associations.
     */
    protected GenericDAO<TaskAssoc> makeTaskAssocDao() {
        return TeamFocusDAOFactory.getTaskAssocDAO();
    }

	@Override
	public Map<String, String> getSprintTasks(String releaseId) {
		// Keys are the project id followed by the component id, and values are sprint ids; a later
		// record with the same key overwrites an earlier one.
		Map<String,String> sptaskmap = new HashMap<String,String>();
		List<String> releaseList = new ArrayList<String>();
		
		Project proj = ServiceFactory.getInstance().getProjectService().getProject(releaseId);
		// A release id is used as it stands; any other project type is expanded into its
		// associated release ids, and if there are none the result is an empty map.
		if(Project.ProjectType.isRelease(proj.getType())) {
			releaseList.add(releaseId);
		} else {
			List<ProjectReleaseAssoc> praList = Associations.findAssociations(
					ProjectReleaseAssoc.class, "ProjectId", releaseId);
			for(ProjectReleaseAssoc pra: praList) {
				releaseList.add(pra.getReleaseId());
			}
		}
		for(String relId: releaseList) {
			List<SprintTask> list = GeminiDAOFactory.getSprintTaskDAO().findBy(
					"ProjectId", relId);
			for (SprintTask sptask : list) {
				// The two ids are joined with no separator, so project "P1" with component "23"
				// gives "P123", the same key as "P12" with "3".
				sptaskmap.put(sptask.getProjectId()+sptask.getComponentId(), sptask.getSprintId());
				logger.debug("Sprint map:" + sptask.getProjectId()+sptask.getComponentId() + "=>" + sptask.getSprintId());
			}
		}
		return sptaskmap;
	}

	/**
	 * Works the same way as getSprintTasks, but reads story-task records and maps each key to a
	 * story id.
	 */
	@Override
	public Map<String, String> getStoryTasks(String releaseId) {
		Map<String,String> storytaskmap = new HashMap<String,String>();
		List<String> releaseList = new ArrayList<String>();
		
		Project proj = ServiceFactory.getInstance().getProjectService().getProject(releaseId);
		if(Project.ProjectType.isRelease(proj.getType())) {
			releaseList.add(releaseId);
		} else { //team
			List<ProjectReleaseAssoc> praList = Associations.findAssociations(
					ProjectReleaseAssoc.class, "ProjectId", releaseId);
			for(ProjectReleaseAssoc pra: praList) {
				releaseList.add(pra.getReleaseId());
			}
		}
		for(String relId: releaseList) {
			List<StoryTask> list = GeminiDAOFactory.getStoryTaskDAO().findBy(
					"ProjectId", relId);
			for (StoryTask storytask : list) {
				// Uses the same key format as the sprint map: the project id followed by the
				// component id with nothing between them.
				storytaskmap.put(storytask.getProjectId()+storytask.getComponentId(), storytask.getStoryId());
				logger.debug("Story map:" + storytask.getProjectId()+storytask.getComponentId() + "=>" + storytask.getStoryId());
			}
		}
		return storytaskmap;
	}

    /**
     * Builds two parent-changed events for the same task, the first carrying the old parent id and
     * the second the new one, each with null as its first value, and appends them to evtList in
     * that order.
     */
    private void addParentTaskChangedEvents(Task task, String oldParentTaskId, String newParentTaskId, List<TaskChangedEvent> evtList) {
        // remove the task from the old parent
        TaskChangedEvent tce1 = new TaskChangedEvent();
        tce1.setTask(task);
        tce1.addChangedAttribute(new TaskChangedEvent.StringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.PARENT_CHANGED, null, oldParentTaskId));
        evtList.add(tce1);
        // add the task to the new parent
        TaskChangedEvent tce2 = new TaskChangedEvent();
        tce2.setTask(task);
        tce2.addChangedAttribute(new TaskChangedEvent.StringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.PARENT_CHANGED, null, newParentTaskId));
        evtList.add(tce2);
    }
}
