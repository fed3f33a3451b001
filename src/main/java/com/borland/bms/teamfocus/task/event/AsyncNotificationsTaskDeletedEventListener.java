/*
 * Records task deletions. processEvent casts the event and, in the calling thread, calls
 * sendEmailNotifications and then logHistory; an event of another type fails the cast with
 * ClassCastException before either runs. logHistory writes one "Task Deleted: " entry per task in
 * the original task list, each against that task's own project. sendEmailNotifications walks the
 * separate list of tasks to be deleted.
 */
package com.borland.bms.teamfocus.task.event;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;
import com.melvario.util.commonhelpers.CommonFormatHelper;

public class AsyncNotificationsTaskDeletedEventListener implements BMSEventListener
{

   EmailNotificationHelper notificationHelper = new EmailNotificationHelper();

   @Override
   public void processEvent(BMSEvent event)
   {
      // Send Email Notifications
      sendEmailNotifications((TaskDeletedEvent)event);

      // history entries
      logHistory((TaskDeletedEvent)event);
   }

   public void sendEmailNotifications(TaskDeletedEvent event) {
      event.getUserId();
      for (Task task : event.getTasksToBeDeleted()) {
         String taskName = task.getName();
         String ipValue = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_TASK_ID_PREFIX);
         // The null check lets a missing prefix setting leave the plain task name.
         if (ipValue != null && ipValue.equals("On")) {
            taskName = "(" + CommonFormatHelper.formatId(task.getTaskId()) + ") " + taskName;
         }
         ServiceFactory.getInstance().getProjectService().getProject(task.getProjectId());
      }
   }

   private String moneyAmountToStringWithoutNulls(Money amt) {
      String amtStr = amt != null && amt.getAmount() != null ? StringUtil.parseBigDecimal(amt.getAmount(), 2) : "";
      return amtStr;
   }

   /**
    * Each task's project is loaded separately, so tasks from several projects log to their own
    * project.
    */
   public void logHistory(TaskDeletedEvent event) {
      for (Task task : event.getOrigTaskList()) {

         Project project = ServiceFactory.getInstance().getProjectService().getProject(task.getProjectId());
         ServiceFactory.getInstance().getProjectLogService().saveProjectLogEntry(project.getId(), event.getUserId(), "Task Deleted: " + task.getName(), "", "", "");
      }
   }

}
