/*
 * Runs two notification managers held in static fields, one for change notifications and one for
 * action notifications, and sends added notifications to the change manager. initialize must run
 * first on a non-cluster node: it creates both managers and then replays notifications saved as
 * files in a recovery directory. Each start and stop method pairs a call on ITimpactAdminManager
 * with the matching call on one manager. The running checks read only the admin manager's status
 * strings.
 */
package com.melvario.platform.notification;

import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.platform.database.AdminCube;

import java.io.File;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the notification process.
 */
public class NotificationManager
{
    private static Logger logger = LoggerFactory.getLogger( NotificationManager.class.getName() );
    
    public static final int CHANGE_NOTIFICATION_MANAGER  = 0;    
    public static final int ACTION_NOTIFICATION_MANAGER  = 1;
    /**
     * Static, so all instances share them. Both stay null until initialize creates them on a
     * non-cluster node, and the methods that use them assume this has happened.
     */
    private static ChangeNotificationManager changeNotificationManager = null;
    private static ActionNotificationManager actionNotificationManager = null;
    
	/**
	 * Empty until recoverNotifications sets it to the admin temp directory plus
	 * "/NotificationRecovery".
	 */
	public static String notificationRecoveryPath = "";
    
	// Initializes the notification managers once; nothing is started on a cluster
    public void initialize()
    {
		SystemManager.getAdministrator().getAdminCube(); 
		// On a cluster the method returns before anything is created, so neither manager exists
		// and no recovery runs.
		if ( AdminCube.isCluster() )
			return;		    

		// A second call after a successful one does nothing, because both managers are already
		// non-null.
		if ( !hasBeenInitialized() )
		{
			changeNotificationManager = new ChangeNotificationManager();
			changeNotificationManager.setDaemon( true );
			
			actionNotificationManager = new ActionNotificationManager();
			actionNotificationManager.setDaemon( true );		
				
			changeNotificationManager.initialize();
			actionNotificationManager.initialize();
		    
			//	Recover the various notifications if there are any present.
			recoverNotifications();
		}		    
    }
    
    //	Handle the stop and start notification events for change based email notifications
    public void stopNotification()
    {
    	ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
   		itimpactAdminManager.stopEmailService();   			
   		// The admin email service is stopped before the change manager; the action variant does
   		// the same with the nightly service.
   		changeNotificationManager.stopNotification();
    }
    
    //	Handle the stop and start notification events for action based email notifications
    public void stopActionNotification()
    {
    	ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
   		itimpactAdminManager.stopNightlyEmailService();   			
   		actionNotificationManager.stopNotification();
    }

    //	Handle the stop and start notification events for change based email notifications
    public void startNotification()
    {
    	ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
   		itimpactAdminManager.startEmailService();   			
   		changeNotificationManager.startNotification();
    }
    
    //	Handle the stop and start notification events for action based email notifications
    public void startActionNotification()
    {
    	ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
   		itimpactAdminManager.startNightlyEmailService();   			
   		actionNotificationManager.startNotification();
    }
    
    public void addNotification ( NotificationInfo info )
    {
    	changeNotificationManager.addNotification( info );
    }
  
    
    private boolean hasBeenInitialized()
    {
    	boolean hasBeenInitialized = changeNotificationManager != null && actionNotificationManager != null; 
    	return( hasBeenInitialized );
    }
        
    public boolean isRunning()
    {
    	ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();    
    	String running = itimpactAdminManager.getEmailServiceStatus();
    	// Any status other than exactly "Yes", including null, counts as not running.
    	return( "Yes".equals( running ) );
    }
    
	public boolean isActionNotificationServiceRunning()
    {
    	ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();    
    	String running = itimpactAdminManager.getNightlyEmailServiceStatus();
    	return( "Yes".equals( running ) );
    }

    public void recoverNotifications()
    {
	    try {
	    	logger.info("NotificationManager: Checking the state of the notification engine...");
	    	
	    	ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	        notificationRecoveryPath = itimpactAdminManager.getLegaTempDir() + "/NotificationRecovery"; 
		
			File recoveryDir = new File ( notificationRecoveryPath );
			if ( !recoveryDir.exists() ) {
			    recoveryDir.mkdir();
			    // If the directory still does not exist, only an info line is logged and recovery
			    // goes on.
			    if ( !recoveryDir.exists() )
			    	logger.info("NotificationManager: Could not create recovery directory for notifications.");
			}
	
			NotificationRecoveryManager recoveryManager = NotificationRecoveryManager.getInstance();
			recoveryManager.initialize( notificationRecoveryPath );
			recoveryManager.recoverNotifications();
	
			// The list must be taken before reset, which deletes every file in the directory,
			// parsed or not. After that, the recovered notifications exist only in memory.
			Vector recoveryList = recoveryManager.getNotificationInfoList();
			recoveryManager.reset();		
			
	        if ( recoveryList.size() > 0 )
	        {
	        	logger.info("NotificationManager: Attempting to recover notifications...");
	        	// Each recovered info goes to the change manager in the order the files were
	        	// listed.
	        	for ( int i = 0; i < recoveryList.size(); i++ )
	        	{
	        		NotificationInfo info = (NotificationInfo)recoveryList.get( i );
	        		changeNotificationManager.addNotification( info );
	        	}
	        	logger.info("NotificationManager: Notifications recovered...");
	        }
	        else
	        	logger.info("NotificationManager: The recovery of notifications is not required.");
	    } 
	    catch ( Exception e ) 
	    {
			// Failures are printed and logged but not rethrown, so initialize completes even when
			// recovery fails.
			e.printStackTrace();
		    logger.error( "recoverNotifications", e );
	    }
    }
    
    public void processThreshold( String userId )
    {
    	actionNotificationManager.processThreshold( userId );
    }
}
