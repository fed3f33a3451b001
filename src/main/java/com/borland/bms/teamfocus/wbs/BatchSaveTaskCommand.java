package com.borland.bms.teamfocus.wbs;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.gemini.common.command.ServiceCommand;

import java.util.List;

/**
 * Command which takes in a List<Task> and a List<TaskNode> and executes relevant service methods.
 * 
 * This is not for general use; it's meant for use in conjunction with another Command (a UI-logic command, say)
 */
class BatchSaveTaskCommand implements ServiceCommand {

    private final String projectId;
    private List<Task> tasksToBeSaved;
    private List<TaskNode> nodesToBeSaved;

    public BatchSaveTaskCommand(List<Task> tasksToBeSaved, List<TaskNode> nodesToBeSaved, String projId) {
        this.tasksToBeSaved = tasksToBeSaved;
        this.projectId = projId;
        this.nodesToBeSaved = nodesToBeSaved;
    }

    /**
     * Tasks are saved before the hierarchy; saveTasks' returned list replaces the input, so
     * getTasks reflects the saved result after execute.
     */
    @Override
    public final void execute() throws Exception {
        // tasksToBeSaved must not be null, while nodesToBeSaved may be null to skip the hierarchy
        // save.
        if (tasksToBeSaved.size() > 0) {
            tasksToBeSaved = ServiceFactory.getInstance().getTaskService().saveTasks(tasksToBeSaved, true, false);
        }
        if (nodesToBeSaved != null) {
            ServiceFactory.getInstance().getTaskService().saveTaskHierarchy(nodesToBeSaved, null);
        }
    }

    /**
     * Before execute this is the list given to the constructor.
     */
    public List<Task> getTasks() {
        return tasksToBeSaved;
    }

}
