/*
 * Visitor over tasks, task nodes, cost resources and man-hour resources, with one visit overload
 * for each type.
 */
package com.borland.bms.teamfocus.task;

public interface TaskVisitor
{
   public void visit(Task task);

   public void visit(TaskNode taskNode);

   public void visit(CostResource costResource);

   public void visit(ManHourResource manHourResource);
}
