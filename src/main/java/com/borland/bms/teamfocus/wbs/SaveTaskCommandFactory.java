/*
 * Builds the save command for a task save mode. Each mode maps to one SaveTaskByModeCommand
 * subclass, and each subclass is built from the same task, project and id-list arguments. Every
 * command gets the current user's id from TempoContext before it is returned, and callers then run
 * execute on the ServiceCommand they receive. Any mode not listed raises
 * UnsupportedOperationException.
 */
package com.borland.bms.teamfocus.wbs;

import com.borland.bms.teamfocus.task.Task;
import com.borland.gemini.common.command.ServiceCommand;
import com.melvario.util.TempoContext;

import java.util.List;

/**
 * Factory to instantiate command objects for saving modifications to task hierarchy.
 * 
 */
public final class SaveTaskCommandFactory {

    /**
     * Package-private and the only constructor, so code outside this package cannot create the
     * factory; its one method is static.
     */
    SaveTaskCommandFactory() {
    }

    /**
     * taskNumber is read only for MOVE_DIRECT, where it becomes the id of the task to move above;
     * every other mode ignores it.
     */
    public static final ServiceCommand createCommand(Task.TASK_SAVE_MODE mode, String taskId, String projId, String taskNumber,
            List<String> taskIdList) {

        SaveTaskByModeCommand c = null;

        // A null mode throws NullPointerException at this switch, so the default branch is reached
        // only by non-null modes that are not listed.
        switch (mode) {
        case MOVE_UP:
        case MOVE_DOWN:
        case MOVE_TOP:
        case MOVE_BOTTOM:
            c = new MoveTaskCommand(mode, taskId, projId, taskIdList);
            c.setUserId(TempoContext.getUserId());
            return c;

        case CREATE_ABOVE:
        case CREATE_BELOW:
        case SUBTASK_BELOW:
        case COPY_TASK:
            c = new AddTaskCommand(mode, taskId, projId, taskIdList);
            c.setUserId(TempoContext.getUserId());
            return c;

        case SUBTASK_INDENT:
        case SUBTASK_OUTDENT:
            c = new IndentOutdentTaskCommand(mode, taskId, projId, taskIdList);
            c.setUserId(TempoContext.getUserId());
            return c;

        case SUBTASK_BATCH_INDENT:
        case SUBTASK_BATCH_OUTDENT:
            c = new IndentOutdentBatchTaskCommand(mode, taskId, projId, taskIdList);
            c.setUserId(TempoContext.getUserId());
            return c;
            
        case MOVE_DIRECT:
            c = new MoveTaskDirectCommand(mode, taskId, projId, taskNumber, taskIdList);
            c.setUserId(TempoContext.getUserId());
            return c;

        default:
            throw new UnsupportedOperationException("This mode is not supported: " + ((mode == null) ? "null" : mode.name()));

        }
    }

}
