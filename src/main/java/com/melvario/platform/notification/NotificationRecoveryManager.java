package com.melvario.platform.notification;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Handles the recovery of notifications cached as xml files in a recovery directory.
 */
public class NotificationRecoveryManager 
{
	private String recoveryDir                     = null;
	private Vector notificationInfoList = new Vector();

	/**
	 * Returns a new instance on every call; no state is shared between callers.
	 */
	public static NotificationRecoveryManager getInstance() 
	{
		return( new NotificationRecoveryManager() );
	}

	public Vector getNotificationInfoList()
	{
		return( notificationInfoList );
	}

	public void initialize( String recoveryDir )
	{
		this.recoveryDir = recoveryDir;
	}

	/**
	 * Parses each file in the recovery directory into a NotificationInfo; a failed file is skipped
	 * and the rest still load.
	 */
	public void recoverNotifications()
	{
		File file = new File( recoveryDir );

		if ( file == null )
			return;

		File[] xmlNotificationFileList = file.listFiles();
		
	    if ( xmlNotificationFileList == null )
	    	return;
	    
	    // Process each recovery xml notification file that was cached
	    int fileCount = xmlNotificationFileList.length;
		for ( int i = 0; i < fileCount;i++ ) 
		{
		    File xmlNotificationFile = xmlNotificationFileList[i];
		    String fileName = xmlNotificationFile.getName();
		    // Drops the last four characters, meant for ".xml"; a name shorter than four
		    // characters throws, which is caught below.
		    fileName = fileName.substring( 0, fileName.length() - 4 );
		    
 		    // Files over Integer.MAX_VALUE bytes overflow this cast.
 		    int size = (int)xmlNotificationFile.length();
		    try {
		        // Read the contents of the xml file
			    FileReader fileReader = new FileReader( xmlNotificationFile );
			    char[] buffer = new char[ size ];

			    // A single read may return fewer chars than size, and a multi-byte encoding gives
			    // fewer chars than bytes; reads repeat until end of file and only chars read are kept.
			    int total = 0, n;
			    while ( total < size && ( n = fileReader.read( buffer, total, size - total ) ) > 0 )
			        total += n;
			    fileReader.close();
			    
			    String xmlNotificationString = new String( buffer, 0, total );
			    
			    //	Parse the notification from the xml
			    NotificationHandler handler = new NotificationHandler();
	       		handler.initialize();			
				handler.parseXML( xmlNotificationString );
				NotificationInfo info = handler.getNotificationInfo();
				
				// Add the notification info to the list
				notificationInfoList.add( info );
		    } 
		    catch ( FileNotFoundException fnfe ) 
		    {
				fnfe.printStackTrace();
		    } 
		    catch ( IOException ioe ) 
		    {
		        ioe.printStackTrace();
		    } 		    
		    catch ( Exception e ) 
		    {
		    	System.out.println( "Error(s) encountered while recovering notifications..." );
		    }
	    }
	}

	/**
	 * Deletes every file in the directory, including files that did not parse, so failed
	 * notifications are not retried.
	 */
	public void reset()
	{
		File file = new File( recoveryDir );
		
		if ( file == null )
			return;

		File[] xmlNotificationFileList = file.listFiles();

		if ( xmlNotificationFileList == null )
			return;
	
		// Delete each recovery xml file that was detected.
		for ( int i = 0; i < xmlNotificationFileList.length;i++ ) 
			try
			{
				xmlNotificationFileList[i].delete();
			}
			catch ( SecurityException se )
			{
				se.printStackTrace();
			}
	}
}
