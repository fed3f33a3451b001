/*
 * Collects change notifications in memory and on disk and emails them in batches on a configurable
 * schedule. addNotification adds each item to the current map and writes a numbered recovery file.
 * A one-minute timer runs RemindTask, which calls processNotifications once the configured number
 * of minutes has passed since the last run. processNotifications swaps in an empty map under
 * notificationMapLock, retries the previous failed batch once, sends the new batch and then
 * deletes recovery files numbered below the counter captured at the swap. isRunning gates both
 * collecting and sending, and startNotification and stopNotification flip it.
 */
package com.melvario.platform.notification;

import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaNotification;
import com.melvario.platform.exception.MelvarioRuntimeException;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeNotificationManager extends Thread
{
    private static Logger logger = LoggerFactory.getLogger( ChangeNotificationManager.class.getName() );
    
    private static final String SUBJECT = "Change Notification";

    protected NotificationIDToInfoMap notificationMap = new NotificationIDToInfoMap();
    /**
     * Numbers the next recovery file; initialize resets it to 0, and it advances only after a
     * successful write.
     */
    private long notificationCounter = 0;
    /**
     * Counter value captured at the last swap; recovery files numbered below it belong to batches
     * already handed to sending.
     */
    private long oldNotificationCounter = 0;
    // The swapped batch whose sending threw on the last run; the next run tries it once more.
    private NotificationIDToInfoMap unsentNotificationMap = null;

    protected Object notificationMapLock = new Object();
    protected Timer timer = null;
    protected int pollingRate = 1 * 60 * 1000;

    protected boolean isRunning = false;
    
    private Calendar lastProcessed = null;
    
    class RemindTask extends TimerTask
    {

        public void run()
        {        	
            if (!ChangeNotificationManager.this.isRunning)
            {
                return;
            }
            
            // Minutes between runs when the stored schedule is missing or cannot be parsed.
            int schedule = 60;          
            try
            {
                LegaNotification legaNotification = SystemManager.getAdministrator().getITimpactAdminManager().getLegaNotification();
                schedule = Integer.parseInt(legaNotification.getSchedule());                
            }
            catch (NumberFormatException | Error e)
            {
                // Just use the defaults...
                logger.debug("RemindTask", e);
            }
            
            if (ChangeNotificationManager.this.lastProcessed == null)
            {
                // The first tick only starts the clock, so the first batch is sent a full schedule
                // after startup.
                ChangeNotificationManager.this.lastProcessed = Calendar.getInstance();
            }
            
            Calendar triggerTime = Calendar.getInstance();
            triggerTime.setTime(ChangeNotificationManager.this.lastProcessed.getTime());
            triggerTime.add(Calendar.MINUTE, schedule);

            Calendar rightNow = Calendar.getInstance();
            // With schedule 15 and lastProcessed at 9:00, sending happens on the first one-minute
            // tick after 9:15.
            if (rightNow.after(triggerTime))
            {
                try
                {
                    ChangeNotificationManager.this.processNotifications();
                }
                catch (Exception e)
                {
                    System.out.println("An unexpected error occurred while processing email notifications.");
                    logger.error("RemindTask", e);
                }
                // Stamped even when processing threw, so a failing run waits a full schedule
                // before trying again.
                ChangeNotificationManager.this.lastProcessed = Calendar.getInstance();
            }
        }
    }

    public void run()
    {
        this.timer = new Timer();
        this.timer.schedule(new RemindTask(), 0, this.pollingRate);
    }
    
    public boolean isRunning()
    {

        ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
        
           if ("Yes".equals(itimpactAdminManager.getEmailServiceStatus()))
           {
               return true;
           }
           return false;    	
    }

    public synchronized void stopNotification()
    {
   
            this.logger.info("Stopping Change Notification Manager...");
            // Only the flag changes; the timer keeps ticking, but RemindTask returns at once.
            this.isRunning = false;
    }

    public synchronized void startNotification()
    {

            this.logger.info("Starting Change Notification Manager...");
            this.isRunning = true;
    }

    public void initialize()
    {

            this.logger.info("Initializing Change Notification Manager...");
            this.notificationCounter = 0;
            this.isRunning = this.isRunning();
        
        this.run();
    }

    public void addNotification(NotificationInfo aInfo)
    {

        // While stopped, notifications are dropped without being stored or written.
        if (this.isRunning)
        {
            synchronized (notificationMapLock)
            {
                // The item is added before its file is written, so a failed write still leaves it
                // queued while the exception reaches the caller.
                this.notificationMap.add(aInfo);

                // persist it to disk
                try
                {
                    String fileName = "" + this.notificationCounter + ".xml";
                    String filePath = NotificationManager.notificationRecoveryPath + File.separatorChar + fileName;
                    aInfo.serializeXML(filePath);
                    // Incremented only after serializeXML succeeds, so a failed write reuses the
                    // same file name next time.
                    this.notificationCounter++;
                }
                catch (Exception e)
                {
                    logger.error("addNotification", e);
                    throw new MelvarioRuntimeException("addNotification:" + e);
                }
            }
        }
    }

    protected synchronized void processNotifications()
    {
        synchronized (notificationMapLock)
        {
            // Returns early only when there is neither a new batch nor a batch awaiting retry.
            if (this.notificationMap.size() == 0 && this.unsentNotificationMap == null)
            {
                logger.debug("ChangeNotificationManager: nothing to process");
                return;
            }
        }

        try
        {
            logger.info("ChangeNotificationManager: processNotifications...begin");

            EmailNotificationManager enm = EmailNotificationManager.getInstance();
            NotificationIDToInfoMap oldNotificationMap;
            synchronized (notificationMapLock)
            {
                oldNotificationMap = this.notificationMap;
                this.notificationMap = new NotificationIDToInfoMap();
                // Items added after this point get files numbered at or above this value and
                // survive the cleanup: with the counter at 7, files 0.xml to 6.xml are removed.
                this.oldNotificationCounter = this.notificationCounter;
            }
            NotificationIDToInfoMap retryNotificationMap = this.unsentNotificationMap;
            this.unsentNotificationMap = null;
            if (retryNotificationMap != null)
            {
                try
                {
                    enm.sendChangeEmailNotifications(retryNotificationMap);
                }
                catch (Exception e)
                {
                    // A batch that fails twice is dropped, so it blocks neither newer batches nor
                    // the removal of their files.
                    logger.error("processNotifications: retried batch dropped", e);
                }
            }
            if (oldNotificationMap.size() > 0)
            {
                // The batch is held in unsentNotificationMap while it is sent, so a throw leaves
                // it there for the next run's single retry.
                this.unsentNotificationMap = oldNotificationMap;
                enm.sendChangeEmailNotifications(oldNotificationMap);
                this.unsentNotificationMap = null;
            }
            
            // Skipped when sending the new batch throws, so its recovery files remain on disk until
            // its retry.
            removeNotificationInfoFiles(this.oldNotificationCounter);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error("processNotifications", e);
        }
        finally
        {
            logger.info("ChangeNotificationManager: processNotifications...done");
        }
    }

    protected void removeNotificationInfoFiles(long counter)
    {

        logger.info("ChangeNotificationManager: removeNotificationInfoFiles " + counter);

        File file = new File(NotificationManager.notificationRecoveryPath);
        if (file == null)
        {
            return;
        }
        File[] xmlNotificationFileList = file.listFiles();
        if (xmlNotificationFileList == null)
        {
            return;
        }

        for (int i = 0; i < xmlNotificationFileList.length; i++)
        {
            try
            {
                String fileName = xmlNotificationFileList[i].getName();
                int index = fileName.indexOf(".");
                // The part of the name before the first dot must be an integer; any other file
                // throws here, and the catch leaves it in place.
                int c = Integer.parseInt(fileName.substring(0, index));
                if (c < counter)
                {
                    xmlNotificationFileList[i].delete();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
