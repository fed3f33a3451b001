/*
 * Walks TaskNode trees and Tasks, handing each element to the visitor through accept. For a node
 * it visits all children first, then the node itself, then its task, followed by that task's
 * man-hour resources and then its cost resources. The result is a post-order walk, and subclasses
 * supply the visit methods.
 */
package com.borland.bms.teamfocus.task;

import java.util.List;

public abstract class DepthFirstTaskVisitor implements TaskVisitor {

    public void traverseList(List<Task> tasks) {
        if (tasks == null || tasks.size() == 0) {
            return;
        } else {
            for (Task task : tasks) {
                traverse(task);
            }
        }
    }

    public void traverse(Task task) {
        // Null tasks are skipped, but traverse(TaskNode) has no such check, so a null node in a
        // list throws NullPointerException.
        if (task == null) {
            return;
        }

        task.accept(this);
        for (ManHourResource tr : task.getManHourResources()) {
            tr.accept(this);
        }
        for (CostResource tr : task.getCostResources()) {
            tr.accept(this);
        }
    }

    public void traverse(List<TaskNode> taskNodes) {
        if (taskNodes == null || taskNodes.size() == 0) {
            return;
        } else {
            for (TaskNode taskNode : taskNodes) {
                traverse(taskNode);
            }
        }
    }

    public void traverse(TaskNode taskNode) {
        // Children are visited before their parent, so a visitor can rely on child results being
        // ready when it reaches the node.
        traverse(taskNode.getChildTasks());
        taskNode.accept(this);
        traverse(taskNode.getTask());
    }

}
