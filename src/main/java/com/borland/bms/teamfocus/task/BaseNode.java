/*
 * Holds a node's parent link and its ordered list of child TaskNodes, with lookup, insertion,
 * removal and reordering over that list. Because TaskNodes are passed back in as BaseNodes, the
 * nodes form a tree that findTaskNode searches depth-first through getChildTasks. Children added
 * with addOrderedChild are kept sorted by parent id and then by numeric task number. Adding by
 * position or by append sets a flag that makes any later addOrderedChild on that node throw, so
 * each node is built in one mode or the other.
 */
package com.borland.bms.teamfocus.task;

import com.borland.bms.teamfocus.task.impl.TaskInternal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseNode {
    /**
     * Null for a root or detached node. setParent sets it, and removeChildTask(int) clears it on
     * the removed child.
     */
    protected BaseNode                 parentNode   = null;
    protected List<TaskNode>         childList    = new ArrayList<TaskNode>();
    /**
     * Set to true by addChildTask and addChildTaskAt and never reset in this class. Once true,
     * addOrderedChild throws.
     */
    protected boolean                  orderAltered = false;

    /**
     * Sorts nodes with a non-blank parent id before nodes with a blank one, ordering the ids as
     * strings. Within the same parent, nodes are ordered by numeric task number, with blank
     * numbers last. Each node's task is cast to TaskInternal, so any other Task type raises
     * ClassCastException during sorting.
     */
    protected static final Comparator<TaskNode> TaskNodeComparator = new Comparator<TaskNode>() {

                                                                         @Override
                                                                         public int compare(TaskNode o1, TaskNode o2) {
                                                                             TaskInternal t1 = (TaskInternal) o1.getTask();
                                                                             TaskInternal t2 = (TaskInternal) o2.getTask();
                                                                             String parentId1 = t1.getParentId();
                                                                             String parentId2 = t2.getParentId();
                                                                             final int same = compareParentId(parentId1, parentId2);

                                                                             // Zero also covers two blank parent ids, so
                                                                             // root-level tasks are ordered by task number among
                                                                             // themselves.
                                                                             if (same == 0) {
                                                                                 String taskNum1 = t1.getTaskNumber();
                                                                                 String taskNum2 = t2.getTaskNumber();
                                                                                 return compareTaskNumber(taskNum1, taskNum2);
                                                                             }

                                                                             return same;
                                                                         }

                                                                         // Treats null and "" alike as blank. For example,
                                                                         // "A" against null gives -1, so "A" sorts first.
                                                                         private int compareParentId(String parentId1, String parentId2) {
                                                                             if (parentId1 == null || "".equals(parentId1)) {
                                                                                 if (parentId2 == null || "".equals(parentId2)) {
                                                                                     return 0;
                                                                                 } else {
                                                                                     return 1;
                                                                                 }
                                                                             } else {
                                                                                 if (parentId2 == null || "".equals(parentId2)) {
                                                                                     return -1;
                                                                                 } else {
                                                                                     // This is a lexical comparison, so "10" sorts before
                                                                                     // "9" here, unlike task numbers.
                                                                                     return parentId1.compareTo(parentId2);
                                                                                 }
                                                                             }

                                                                         }

                                                                         // Blank numbers sort after set ones. Set numbers are
                                                                         // compared as integers, so "9" comes before "10". A
                                                                         // non-numeric number makes Integer.valueOf throw
                                                                         // NumberFormatException out of the sort.
                                                                         private int compareTaskNumber(String taskNum1, String taskNum2) {
                                                                             if (taskNum1 == null || "".equals(taskNum1)) {
                                                                                 if (taskNum2 == null || "".equals(taskNum2)) {
                                                                                     return 0;
                                                                                 } else {
                                                                                     return 1;
                                                                                 }
                                                                             } else {
                                                                                 if (taskNum2 == null || "".equals(taskNum2)) {
                                                                                     return -1;
                                                                                 } else {
                                                                                     Integer tn1 = Integer.valueOf(taskNum1);
                                                                                     Integer tn2 = Integer.valueOf(taskNum2);
                                                                                     return tn1.compareTo(tn2);
                                                                                 }
                                                                             }
                                                                         }
                                                                     };

    public void setParent(BaseNode node) {
        this.parentNode = node;
    }

    public BaseNode getParent() {
        return this.parentNode;
    }

    /**
     * Accessor for the detail item collection
     */
    public List<TaskNode> getChildTasks() {
        // Callers get a read-only view, so every change to the list must go through the methods of
        // this class.
        return Collections.unmodifiableList(this.childList);
    }

    /**
     * Find any descendant that matches this taskId
     * @param taskId
     * @return TaskNode
     */
    public TaskNode findTaskNode(String taskId) {
        // Returns the first match in depth-first pre-order, or null if there is none. The helper
        // stops only the loop that finds a match, and outer levels keep searching, so with
        // duplicate ids the list can hold more than one node; only the first is used.
        final List<TaskNode> result = new ArrayList<TaskNode>();
        findTaskNodeHelper(this, taskId, result);
        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    private void findTaskNodeHelper(BaseNode node, String taskId, List<TaskNode> result) {
        for (TaskNode tn : node.getChildTasks()) {
            // Matches on getTask().getTaskId(). A null taskId argument never matches, since
            // String.equals(null) is false.
            if (tn.getTask().getTaskId().equals(taskId)) {
                result.add(tn);
                return;
            }

            findTaskNodeHelper(tn, taskId, result);
        }
    }

    /**
     * Add child and keep collection order sorted
     */
    public void addOrderedChild(TaskNode thn) {
        if (this.orderAltered) {
            throw new RuntimeException("Cannot add ordered child since there are already children without task number.");
        }
        this.childList.add(thn);
        // Re-sorts the whole list on every add. Collections.sort is stable, so nodes that compare
        // equal keep their insertion order.
        Collections.sort(this.childList, TaskNodeComparator);
    }

    public void addChildTaskAt(int position, TaskNode thn) {
        this.orderAltered = true;
        // ArrayList accepts positions 0 through size and throws outside that range. The parent
        // link of thn is not set here.
        this.childList.add(position, thn);
    }

    public void addChildTask(TaskNode thn) {
        this.orderAltered = true;
        this.childList.add(thn);
    }

    public TaskNode removeChildTask(int position) {
        // Only the upper bound is checked. A position at or past the size returns null, while a
        // negative one makes ArrayList.get throw. The child's parent is cleared before it is
        // removed.
        if (position < this.childList.size()) {
            TaskNode thn = this.childList.get(position);
            if (thn != null) {
                thn.setParent(null);
                return this.childList.remove(position);
            }
        }
        return null;
    }

    /**
     * Searches direct children only and matches on the task's primary-key id rather than
     * getTaskId. Unlike the positional overload, it leaves the removed node's parent link set.
     */
    public TaskNode removeChildTask(String taskId) {
        TaskNode taskNode = null;
        for (TaskNode node : this.childList) {
            if (node.getTask().getPrimaryKey().getTaskId().equals(taskId)) {
                taskNode = node;
                break;
            }
        }

        if (taskNode != null) {
            // remove(Object) uses equals and drops the first element equal to taskNode.
            this.childList.remove(taskNode);
        }

        return taskNode;
    }

    public TaskNode getChildTaskAt(int position) {
        // A position at or past the size returns null, while a negative one throws from
        // ArrayList.get.
        if (position < this.childList.size()) {
            return this.childList.get(position);
        }
        return null;
    }

    /**
     * Swaps the two elements rather than shifting the ones between them. For example, moving from
     * 0 to 2 in [A,B,C] gives [C,B,A]. Equal positions leave the list unchanged.
     */
    public void moveChildTask(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= this.childList.size() || toPosition >= this.childList.size()) {
            throw new IllegalArgumentException("Invalid positions passed.");
        }

        // The lock is on the list object itself, so it only orders this swap against other code
        // that locks the same list. The bounds check above runs outside the lock.
        synchronized (this.childList) {
            TaskNode moveToElement = this.childList.get(toPosition);
            TaskNode thisElement = this.childList.get(fromPosition);

            this.childList.set(toPosition, thisElement);
            this.childList.set(fromPosition, moveToElement);
        }
    }


}
