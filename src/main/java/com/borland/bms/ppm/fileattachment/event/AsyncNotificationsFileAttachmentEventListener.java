package com.borland.bms.ppm.fileattachment.event;

import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.task.Task;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.platform.notification.InvestmentNotificationInfo;
import com.melvario.platform.notification.NotificationDefs;
import com.melvario.platform.notification.NotificationManager;
import com.melvario.util.commonhelpers.CommonFormatHelper;

public class AsyncNotificationsFileAttachmentEventListener implements BMSEventListener
{
    private static final NotificationManager notificationManager = SystemManager.getNotificationManager();
    private static final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
    @Override
    public void processEvent( final BMSEvent event )
    {
        // Assumes every event delivered here is a FileAttachmentEvent; any other type throws
        // ClassCastException.
        FileAttachmentEvent fae = (FileAttachmentEvent)event;
        // Task-level documents use the task notification; other documents switch to the project one
        // below. A task-level document is one whose taskId starts with "0".
        int notifyId = NotificationDefs.TASK_ATTACHMENT_ADDED_CHANGE;
        // Build the notification message from the label and the file name.
        String message = fae.getMessageLabel() + 
                         fae.getFileName();

        // Not a task-level document: use the project-level notification
        // and mark form documents.
        if (fae.getTaskId() == null || !fae.getTaskId().startsWith("0"))
        {
            // Only project-level documents get the "Form Document" prefix.
            notifyId = NotificationDefs.INVESTMENT_ATTACHMENT_ADDED;
            if (fae.getIsForm())
            {
                message = "Form Document " + message;
            }
        }
                                
        InvestmentNotificationInfo taskInfo = new InvestmentNotificationInfo( 
                                            notifyId, 
                                            fae.getProjectId(), 
                                            fae.getProjectName(), 
                                            fae.getUserId(), 
                                            "", 
                                            message );
                        
        //If this is a task-level event, then grab the name and append prefix to it
        if (fae.getTaskId() != null && fae.getTaskId().startsWith("0")) {
            // getTaskDetail must return a task here, or t.getName() throws NullPointerException.
            Task t = ServiceFactory.getInstance().getTaskService().getTaskDetail(fae.getProjectId(), fae.getTaskId() );
            String taskName = t.getName();
            LegaResource ipValue = itimpactAdminManager.getLegaResource("G_TASK_ID_PREFIX");
            if(ipValue != null){
                String ipModel = ipValue.getValue();
                // The task id prefix is added only when the resource value is exactly "On"; a null
                // value throws NullPointerException.
                if(ipModel.equals("On")){
                    taskName = "("+CommonFormatHelper.formatId( t.getTaskId() ) +") "+taskName;
                }
            }
            // For task events the notification type field carries the task name, not a type code.
            taskInfo.setNotificationType(taskName);
        }
        // The notification is queued for every event, task-level or not.
        notificationManager.addNotification(taskInfo);
    }

}
