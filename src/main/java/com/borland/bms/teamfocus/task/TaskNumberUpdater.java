package com.borland.bms.teamfocus.task;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.teamfocus.dao.TaskDAO;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.task.impl.TaskImpl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskNumberUpdater
{

    private static final Logger logger = LoggerFactory.getLogger(TaskNumberUpdater.class.getName());

    /**
     * Reports whether the task's stored parent id differs from the task id held by the node it now
     * sits under, treating two nulls as unchanged.
     */
    public boolean isParentChanged(
            TaskImpl task,
            BaseNode parentNode)
    {
        // A parent that is not a TaskNode, such as another BaseNode type, is never counted as a
        // change.
        if (!(parentNode instanceof TaskNode))
            return false;

        TaskImpl parentTask = (TaskImpl) ((TaskNode) parentNode).getTask();

        //Check if parent has changed
        if (task.getParentId() == null && parentTask.getTaskId() != null)
            return true;
        if (task.getParentId() != null && parentTask.getTaskId() == null)
            return true;
        if (task.getParentId() == null && parentTask.getTaskId() == null)
            return false;
        if (task.getParentId() != null && parentTask.getTaskId() != null && !task.getParentId().equals(parentTask.getTaskId()))
            return true;

        return false;
    }

    /**
     * @param thnodes list of nodes to search over
     * @param current current position
     *
     *            returns the next task after the current or null if not exists
     */

    public Task getNextTask(
            List<TaskNode> thnodes,
            int current)
    {
        // Skips following nodes that have no number yet and returns the first numbered one.
        for (int i = current + 1; i < thnodes.size(); i++)
        {
            TaskImpl task = (TaskImpl) (thnodes.get(i).getTask());
            if (task.getTaskNumber() != null && !"".equals(task.getTaskNumber()))
                return task;
        }

        return null;
    }

    /**
     * The nextTaskNumber argument is overwritten from the next numbered task and is otherwise
     * unused.
     */
    public int getNewTaskNumber(
            List<TaskNode> thnodes,
            int i,
            int prevTaskNumber,
            int nextTaskNumber,
            int currentTaskNumber)
    {

        TaskImpl nextTask = (TaskImpl) getNextTask(thnodes, i);
        int newTaskNumber = -1;
        if (nextTask == null)
        {
            // With no numbered task after position i, the new number goes past prev by the
            // configured increment, for example prev 30 and increment 10 give 40.
            newTaskNumber = prevTaskNumber + getTaskNumberIncrement();
        }
        else
        {
            nextTaskNumber = Integer.parseInt(nextTask.getTaskNumber());
            newTaskNumber = computeTaskNumber(prevTaskNumber, nextTaskNumber, currentTaskNumber);
            if (newTaskNumber < 0)
            {
                // If the gap is too small to split, the increment is used anyway, which can reach
                // or pass the next number.
                newTaskNumber = prevTaskNumber + getTaskNumberIncrement();
            }
        }

        return newTaskNumber;
    }

    /**
     * Returns the midpoint between the previous and next task numbers if their gap exceeds the
     * configured threshold, otherwise -1.
     */

    public int computeTaskNumber(
            int prevTaskNumber,
            int nextTaskNumber,
            int currentTaskNumber)
    {
        // Both branches are the same, so currentTaskNumber does not change the result.
        int newTaskNumber = -1;
        int threshold = LegatoConfig.getTaskNumberIncrementThreshold();
        if (currentTaskNumber == -1)
        {
            int delta = nextTaskNumber - prevTaskNumber;
            if (delta > threshold)
            {
                // Example: prev 10 and next 30 with threshold 5 give a delta of 20, and the result
                // is 20. A gap at or below the threshold returns -1.
                newTaskNumber = (nextTaskNumber + prevTaskNumber) / 2;
            }
        }
        else
        {
            int delta = nextTaskNumber - prevTaskNumber;
            if (delta > threshold)
            {
                newTaskNumber = (nextTaskNumber + prevTaskNumber) / 2;
            }
        }

        return newTaskNumber;
    }

    public int getTaskNumberIncrement()
    {
        return LegatoConfig.getTaskNumberIncrement();
    }

    /**
     * Accepts a task without the number set and sets it to the next number after the maximum
     *
     * @param task The task POJO
     */

    public void setNewTaskNumber(
            Task task)
    {
        // The argument must be a TaskImpl, or this throws ClassCastException.
        TaskImpl ti = (TaskImpl) task;

        if (null == ti.getTaskNumber() || ti.getTaskNumber().equals(""))
        {
            // Takes the highest number among the siblings under the same parent in the project.
            // With none found the number is 1, otherwise it is max + 1.
            String maxTaskNumber = TeamFocusDAOFactory.getTaskDAO()
                                                      .getMaxTaskNumber(ti.getPrimaryKey().getProjectId(),
                                                                        ti.getParentId());
            String taskNumber = "1";
            if (maxTaskNumber != null)
                taskNumber = Integer.toString(Integer.parseInt(maxTaskNumber) + 1);
            ti.setTaskNumber(taskNumber);
        }
    }

    /**
     * Recomputes the task numbers after the given position and persists them.
     *
     * @param thnodes nodes at the current level.
     * @param position starting position.
     * @param taskDao The DAO used for updates.
     */

    public void recomputeTaskNumber(
            List<TaskNode> thnodes,
            int position,
            TaskDAO taskDao)
    {
        int increment = getTaskNumberIncrement();

        // Shifts every following sibling up by the increment and persists each one, to make room
        // after position. Siblings with no number yet are skipped; others must parse as an integer.
        for (int i = position + 1; i < thnodes.size(); i++)
        {
            TaskImpl ti = (TaskImpl) (thnodes.get(i)).getTask();
            if (ti.getTaskNumber() == null || "".equals(ti.getTaskNumber()))
                continue;
            int tNumber = Integer.parseInt(ti.getTaskNumber()) + increment;
            String taskNumber = Integer.toString(tNumber);
            ti.setTaskNumber(taskNumber);
            taskDao.makePersistent(ti);
        }
    }
}
