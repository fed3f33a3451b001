/*
 * Turns a task-changed event into email notifications and project history entries. processEvent
 * hands the work to the service command executor and logs a warning if the execute call throws.
 * sendEmailNotifications checks each tracked attribute, sends a notification per change through
 * EmailNotificationHelper, and records a history value under a label that includes the task name.
 * The same map goes to the percentage and resource helpers before logHistory saves the collected
 * entries to the project log in one call.
 */
package com.borland.bms.teamfocus.task.event;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.platform.customcategory.TaskStatus;
import com.borland.bms.platform.customcategory.TaskType;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.platform.user.UserService;
import com.borland.bms.platform.util.UserProfileFormatUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.platform.notification.NotificationDefs;
import com.melvario.util.commonhelpers.CommonFormatHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncNotificationsTaskChangedEventListener implements BMSEventListener
{

   private static Logger logger = LoggerFactory.getLogger(AsyncNotificationsTaskChangedEventListener.class.getName());

   /**
    * One helper instance per listener, used for every event it processes.
    */
   private EmailNotificationHelper notificationHelper = new EmailNotificationHelper();

   @Override
   public void processEvent(final BMSEvent event)
   {
      try {
         // The event is captured by the anonymous command and cast to TaskChangedEvent only when
         // the command runs, so the cast happens inside the executor.
         GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand()
         {

            @Override
            public void execute() throws Exception
            {
               sendEmailNotifications((TaskChangedEvent)event);
            }
         });
      } catch (Exception e) {
         logger.warn("Exception while processing the TaskChangedEvent", e);
      }
   }

   public void sendEmailNotifications(TaskChangedEvent event)
   {
      Map<String, String> attrNameValueMap = new HashMap<String, String>();
      Project project = ServiceFactory.getInstance().getProjectService().getProject(event.getTask().getProjectId());
      ServiceFactory.getInstance().getPlatformService();
      UserService userService = ServiceFactory.getInstance().getUserService();

      String taskName = event.getTask().getName();
      // When the task id prefix setting is "On", notifications use "(formatted id) name";
      // comparing against the literal means a null setting leaves the plain name.
      String ipValue =
            ServiceFactory.getInstance().getSystemSettingsService()
                  .getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_TASK_ID_PREFIX);
      if ("On".equals(ipValue)) {
         taskName = "(" + CommonFormatHelper.formatId(event.getTask().getTaskId()) + ") " + taskName;
      }
      Task task = event.getTask();
      String userId = event.getUserId();
      // Name changes
      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.NAME)) {
         //for email
         notificationHelper.createTaskNotification(
               NotificationDefs.TASK_NAME_CHANGE, project,
               event.getStringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.NAME).getOldValue(),
               event.getStringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.NAME).getNewValue(), taskName, userId);
         //For History
         attrNameValueMap.put("Task Name", task.getName());
      }

      // Task Start Date
      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.START_DATE)) {
         //for email
         notificationHelper.createTaskNotification(
               NotificationDefs.TASK_START_DATE_CHANGE, project,
               event.getDateAttribute(TaskChangedEvent.TASK_CHANGED_DATA.START_DATE).getOldValue(),
               event.getDateAttribute(TaskChangedEvent.TASK_CHANGED_DATA.START_DATE).getNewValue(), taskName, userId);
         //For History
         if (task.getStartDate() != null) {
            // History keys combine a label with the task name, so each attribute writes one key
            // per event.
            attrNameValueMap.put("Task Start Date: " + task.getName(),
                  DateFormatUtil.dateToString(task.getStartDate()));
         }
      }

      //Task End Date
      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.TARGET_DATE)) {
         // Both the notification and the history entry are skipped when the task's current target
         // date is null, so clearing a target date produces neither.
         if (task.getTargetDate() != null) {
            //for email
            notificationHelper.createTaskNotification(
                  NotificationDefs.TASK_COMPLETION_DATE_CHANGE, project,
                  event.getDateAttribute(TaskChangedEvent.TASK_CHANGED_DATA.TARGET_DATE).getOldValue(),
                  event.getDateAttribute(TaskChangedEvent.TASK_CHANGED_DATA.TARGET_DATE).getNewValue(), taskName, userId);
            //For History
            if (task.getTargetDate() != null) {
               attrNameValueMap.put("Task Target Date: " + task.getName(),
                     DateFormatUtil.dateToString(task.getTargetDate()));
            }
         }
      }

      //Task type
      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.TYPE) && task.getTypeId() != null) {
         //for email
         notificationHelper.createTaskNotification(NotificationDefs.TASK_TYPE_CHANGE,
               project, event.getStringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.TYPE).getOldValue(), event
                     .getStringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.TYPE).getNewValue(), taskName, userId);
         //For History
         TaskType taskType = ServiceFactory.getInstance().getTaskTypeService().getTaskType(task.getTypeId());
         // The type lookup uses the task's current type id; an unknown type is logged with an
         // empty name.
         attrNameValueMap.put("Task Type: " + task.getName(), taskType == null ? "" : taskType.getName());

      }

      //Task Description
      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.DESCRIPTION) && task.getDescription() != null) {
         //for email
         notificationHelper.createTaskNotification(
               NotificationDefs.TASK_DESCRIPTION_CHANGE, project,
               event.getStringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.DESCRIPTION).getOldValue(),
               event.getStringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.DESCRIPTION).getNewValue(), taskName, userId);
         //For History
         attrNameValueMap.put("Task Description: " + task.getName(), task.getDescription());
      }

      //Task Status
      TaskChangedEvent.StringAttribute sa = event.getStringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.STATUS);

      // A missing status attribute skips the whole block; a blank old status, or a blank or unknown
      // new status, shows as empty.
      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.STATUS) && sa != null) {
         String oldTaskStatus = "";
         if (StringUtil.isBlank(sa.getOldValue())) {
            oldTaskStatus = "";
         } else {
            oldTaskStatus =
                  ServiceFactory.getInstance().getTaskStatusService().getTaskStatus(sa.getOldValue())
                        .getName();
         }
         final TaskStatus newStatus = StringUtil.isBlank(sa.getNewValue()) ? null
               : ServiceFactory.getInstance().getTaskStatusService().getTaskStatus(sa.getNewValue());
         final String newTaskStatus = newStatus == null ? "" : newStatus.getName();
         notificationHelper.createTaskNotification(NotificationDefs.TASK_STATUS_CHANGE,
               project, oldTaskStatus, newTaskStatus, taskName, userId);
         // The history entry uses the task's current status id, not the new value carried by the
         // event.
         TaskStatus taskStatus = ServiceFactory.getInstance().getTaskStatusService().getTaskStatus(task.getStatusId());
         attrNameValueMap.put("Task Status: " + task.getName(), taskStatus == null ? "" : taskStatus.getName());
      }

      // Owner
      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.OWNER)) {
         // Owner values are user ids, resolved for display through getUserDepartment and
         // usernameDepartment; a blank old owner stays an empty string.
         String oldUserDeptValue = event.getStringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.OWNER).getOldValue();
         String oldUserDepartment = "";

         if (StringUtil.isNotBlank(oldUserDeptValue)) {
            oldUserDepartment =
                  StringUtil.isBlank(oldUserDeptValue) ? oldUserDeptValue : UserProfileFormatUtil
                        .usernameDepartment(userService.getUserDepartment(oldUserDeptValue));

         }

         // The new owner is resolved without a blank check.
         final String newUserDepartment =
               UserProfileFormatUtil.usernameDepartment(userService.getUserDepartment(event.getStringAttribute(
                     TaskChangedEvent.TASK_CHANGED_DATA.OWNER).getNewValue()));
         // The same old and new owner text is sent twice, once as an owner change and once as a
         // designated owner alert.
         notificationHelper.createTaskNotification(NotificationDefs.TASK_OWNER_CHANGE,
               project, oldUserDepartment, newUserDepartment, taskName, userId);
         notificationHelper.createTaskNotification(NotificationDefs.DESIGNATED_OWNER_ALERT,
               project, oldUserDepartment, newUserDepartment, taskName, userId);
         attrNameValueMap.put("Task Owner: " + task.getName(),
               UserProfileFormatUtil.usernameDepartment(userService.getUserDepartment(task.getOwnerId())));
      }

      // Task Note
      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.NOTES) && task.getNotes() != null) {
         //for email
         notificationHelper.createTaskNotification(NotificationDefs.TASK_NOTE_CHANGE,
               project, event.getStringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.NOTES).getOldValue(), event
                     .getStringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.NOTES).getNewValue(), taskName, userId);
         //For History
         attrNameValueMap.put("Task Note: " + task.getName(), task.getNotes());
      }

      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.PERCENTAGE)) {
         // The manual model sends the event's old and new values directly. Any other model calls
         // notifyPercentageCompleteChanged, passing the task's current percentage and the history
         // map.
         if (task.getPercentageModel().equals(Task.PERCENTAGE_MODEL.Manual)) {
            notificationHelper.createTaskNotification(
                  NotificationDefs.TASK_PERCENTAGE_COMPLETE_CHANGE, project,
                  event.getBigDecimalAttribute(TaskChangedEvent.TASK_CHANGED_DATA.PERCENTAGE).getOldValue(), event
                        .getBigDecimalAttribute(TaskChangedEvent.TASK_CHANGED_DATA.PERCENTAGE).getNewValue(), taskName,
                  userId);
            //For History
            String value =
                  task.getPercentage() == null ? null : NumberFormatUtil.decimalNumber((task
                        .getPercentage().doubleValue()));
            // A null percentage is stored as a null history value.
            attrNameValueMap.put("Task Percentage: " + task.getName(), value);
         } else {
            String oldValue =
                  task.getPercentage() == null ? null : NumberFormatUtil.decimalNumber(task.getPercentage()
                        .doubleValue());
            notificationHelper.notifyPercentageCompleteChanged(task, project, oldValue, taskName, userId,
                  attrNameValueMap);
         }
      }

      //Task Planned Hours
      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.PLANNED_HOURS)) {
         // Notification and history both need a non-null planned hours metric; history stores it
         // through StringUtil.parseBigDecimal with scale argument 2.
         if (task.getTaskMetric().getPlannedManHours() != null) {
            //for email
            notificationHelper.createTaskNotification(
                  NotificationDefs.TASK_PLANNED_HOURS_CHANGE, project,
                  event.getBigDecimalAttribute(TaskChangedEvent.TASK_CHANGED_DATA.PLANNED_HOURS).getOldValue(), event
                        .getBigDecimalAttribute(TaskChangedEvent.TASK_CHANGED_DATA.PLANNED_HOURS).getNewValue(), taskName,
                  userId);
            // For History
            attrNameValueMap.put("Task Planned Hours: " + task.getName(),
                  StringUtil.parseBigDecimal(task.getTaskMetric().getPlannedManHours(), 2));
         }
      }

      //Task Spent Hours
      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.SPENT_HOURS)) {
         // Same rule as planned hours: nothing happens for this change when the spent hours metric
         // is null.
         if (task.getTaskMetric().getSpentManHours() != null) {
            //for email
            notificationHelper.createTaskNotification(NotificationDefs.TASK_SPENT_HOURS_CHANGE,
                  project,
                  event.getBigDecimalAttribute(TaskChangedEvent.TASK_CHANGED_DATA.SPENT_HOURS).getOldValue(), event
                        .getBigDecimalAttribute(TaskChangedEvent.TASK_CHANGED_DATA.SPENT_HOURS).getNewValue(), taskName,
                  userId);
            // For History
            attrNameValueMap.put("Task Spent Hours: " + task.getName(),
                  StringUtil.parseBigDecimal(task.getTaskMetric().getSpentManHours(), 2));
         }
      }

      //Task Planned Cost
      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.PLANNED_COST)) {
         // Cost values from the event pass through moneyAmountToStringWithoutNulls, so a null
         // amount appears as an empty string.
         notificationHelper.createTaskNotification(NotificationDefs.TASK_PLANNED_COST_CHANGE,
               project,
               moneyAmountToStringWithoutNulls(event
                     .getBigDecimalAttribute(TaskChangedEvent.TASK_CHANGED_DATA.PLANNED_COST).getOldValue()),
               moneyAmountToStringWithoutNulls(event.getBigDecimalAttribute(
                     TaskChangedEvent.TASK_CHANGED_DATA.PLANNED_COST).getNewValue()), taskName, userId);
         // For History
         attrNameValueMap.put(
               "Task Planned Cost: " + task.getName(),
               moneyAmountToStringWithoutNulls(event
                     .getBigDecimalAttribute(TaskChangedEvent.TASK_CHANGED_DATA.PLANNED_COST).getOldValue()));
      }

      //Task Spent Cost
      if (event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.SPENT_COST)) {
         // The formatted old and new values are computed once and reused for the notification and
         // the history entry.
         String oldSpentCost =
               moneyAmountToStringWithoutNulls(event.getBigDecimalAttribute(TaskChangedEvent.TASK_CHANGED_DATA.SPENT_COST)
                     .getOldValue());
         String newSpentCost =
               moneyAmountToStringWithoutNulls(event.getBigDecimalAttribute(TaskChangedEvent.TASK_CHANGED_DATA.SPENT_COST)
                     .getNewValue());
         notificationHelper.createTaskNotification(NotificationDefs.TASK_SPENT_COST_CHANGE,
               project, oldSpentCost, newSpentCost, taskName, userId);
         // For History
         attrNameValueMap.put("Task Spent Cost: " + task.getName(), oldSpentCost);
      }

      // Runs for every event, whatever else changed, and receives the map before it is logged.
      notificationHelper.notifyResourceChanged(project, userId, taskName, event, attrNameValueMap);

      // Runs last, so any entries put into the map by the helper calls are saved together with
      // those added above.
      logHistory(event, attrNameValueMap);

   }

   /**
    * Formats an amount with StringUtil.parseBigDecimal at scale 2, or returns an empty string for
    * null.
    */
   private static String moneyAmountToStringWithoutNulls(BigDecimal amt)
   {
      String amtStr = amt == null ? "" : StringUtil.parseBigDecimal(amt, 2);
      return amtStr;
   }

   /**
    * Looks up the task's project again and saves all collected attributes as project log entries
    * under the event's user, with empty strings for the last two arguments.
    */
   public void logHistory(TaskChangedEvent event, Map<String, String> attrNameValueMap)
   {
      Task task = event.getTask();
      Project project = ServiceFactory.getInstance().getProjectService().getProject(task.getProjectId());
      ServiceFactory.getInstance().getProjectLogService()
            .saveProjectLogEntriesByAttributes(project.getId(), event.getUserId(), attrNameValueMap, "", "");
   }

}
