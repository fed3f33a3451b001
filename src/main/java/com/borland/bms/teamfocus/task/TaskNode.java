package com.borland.bms.teamfocus.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hierarchy node class that contains metadata information about the task
 */

public class TaskNode extends BaseNode
{

    // the Task
    private Task task = null;

    /**
     * Constructor
     */

    public TaskNode()
    {
        // nothing
    }

    /**
     * Constructor
     *
     * @param task
     *            the task
     */

    public TaskNode(
            Task task)
    {
        this.task = task;
    }

    /**
     * Set the task
     *
     * @param task
     *            the task
     */

    public void setTask(
            Task task)
    {
        this.task = task;
    }

    /**
     * Get the task
     *
     * @return the task
     */

    public Task getTask()
    {
        return task;
    }

    /**
     * Double dispatch: the visitor decides what to do with this node.
     */
    public void accept(TaskVisitor v)
    {
        v.visit(this);
    }

    /**
     * Adds a task node to the list of children (in order).
     * Also sets the parent node of the newly added element.
     *
     * @param thn the task node to add
     */

    @Override
    public void addOrderedChild(TaskNode thn)
    {
        // The parent link is set after the base class adds the child, so the child's parent always
        // points to the node it was added to.
        super.addOrderedChild(thn);
        thn.setParent(this);
    }

    /**
     * Adds a Task using an index
     *
     * @param position - zero based position where to add the child
     * @param thn the task node to add
     */

    @Override
    public void addChildTaskAt(
            int position,
            TaskNode thn)
    {
        super.addChildTaskAt(position, thn);
        thn.setParent(this);
    }

    @Override
    public void addChildTask(
            TaskNode thn)
    {
        super.addChildTask(thn);
        thn.setParent(this);
    }

    /**
     * Given the taskId return the TaskNode in the hierarchy
     *
     * @param taskId
     *            the taskId of the task we are looking for
     * @return null if not found or the task in sibling structure
     */

    public TaskNode find(
            String taskId)
    {
        return find(this, taskId);
    }

    /**
     * Depth-first search: a child is checked before its own subtree, and that subtree is searched
     * before the next sibling, so the first match in pre-order is returned.
     */
    public TaskNode find(
            BaseNode parent,
            String taskId)
    {
        for (Iterator iterator = parent.getChildTasks().iterator(); iterator.hasNext();)
        {
            TaskNode childTaskNode = (TaskNode) iterator.next();
            // Every child must carry a task with a non-null id, or this throws
            // NullPointerException.
            if (childTaskNode.getTask().getTaskId().equals(taskId))
                return childTaskNode;
            TaskNode found = find(childTaskNode, taskId);
            if (found != null)
                return found;
        }

        return null;
    }

    /**
     * Get all children recursively in order
     *
     * @return the list of all children
     */

    public List<TaskNode> getAllChildren()
    {
        List<TaskNode> result = new ArrayList<TaskNode>();
        addAllChildren(result, this);
        return result;
    }

    /**
     * Appends in pre-order, so each node comes just before all of its descendants.
     */
    private void addAllChildren(
            List<TaskNode> children,
            TaskNode parent)
    {
        for (TaskNode childTaskNode : parent.getChildTasks())
        {
            children.add(childTaskNode);
            addAllChildren(children, childTaskNode);
        }
    }

    /**
     * @return position in the ordered list of children of it's parent or -1 if task node is the root node
     */

    public int getPosition()
    {
        if (parentNode == null)
            return -1;

        List<TaskNode> sibilings = parentNode.getChildTasks();
        for (int i = 0; i < sibilings.size(); i++)
        {
            // Siblings are matched by task id, not by identity, so a sibling with the same id
            // would be reported at its own index.
            if (sibilings.get(i).getTask().getTaskId().equals(getTask().getTaskId()))
                return i;
        }

        // Also reached when the parent does not list this node among its children.
        return -1;
    }
}
