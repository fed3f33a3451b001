/*
 * Groups several TaskChangedEvent objects into one TaskEvent; the constructor and the setter keep
 * the given list reference without copying it.
 */
package com.borland.bms.teamfocus.task.event;

import java.util.List;

public class BulkTaskEvent extends TaskEvent
{

   List<TaskChangedEvent> events;

   public BulkTaskEvent(List<TaskChangedEvent> events) {
      this.events = events;
   }

   public void setChangedEvents(List<TaskChangedEvent> events) {
      this.events = events;
   }

   public List<TaskChangedEvent> getChangedEvents() {
      return events;
   }
}
