/*
 * Holds the process-wide SystemManager singleton plus static administrator, application manager,
 * notification manager and currency conversion provider instances, all created when the class
 * loads, and starts them up. initialize starts the administrator, application manager and
 * notification manager in that order, then refreshes policy display labels and logs JVM memory.
 * JUnitInitialize runs only the three startups. Static getters hand out the shared instances, and
 * setContextRoot trims the given path down to its last segment.
 */
package com.melvario.itimpact.actionmanager;

import com.melvario.itimpact.business.CurrencyConversionProvider;
import com.melvario.itimpact.business.TempoCurrencyConversionProviderImpl;
import com.melvario.itimpact.helper.PolicyManagerHelper;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.notification.NotificationManager;
import com.melvario.platform.system.SystemManagerLoadingException;

import java.io.File;
import java.text.NumberFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SystemManager - startup new system
 * with Notification and Administrator
 * 
 */
	public class SystemManager {
		//singleton instance
		private static final Logger logger = LoggerFactory.getLogger(SystemManager.class.getName());
		/**
		 * Created eagerly at class load, so getInstance needs no locking and never returns null.
		 */
		private static final SystemManager sm = new SystemManager();
		private static NotificationManager nm = new NotificationManager();
		private static Administrator admin = new Administrator();
		private static ApplicationManager appm = new ApplicationManager();
		private static TempoCurrencyConversionProviderImpl tccpi = new TempoCurrencyConversionProviderImpl();
		private static String contextRoot = "itimpact";
	/**
	 * 
	 * @return singleton instance of the running system
	 */
	public static SystemManager getInstance(){
		return sm;
	}
	/**
	 * The cluster flag on AdminCube is set before the administrator's cluster startup runs, so
	 * that startup already sees clustered mode.
	 */
	public void clusterInitialize(String repository) throws SystemManagerLoadingException{
		AdminCube.setCluster(true);
		admin.clusterInitialize(repository);
	}
	
	public void initialize(){
	
		admin.initialize();
		appm.initialize();
		nm.initialize();
		
        PolicyManagerHelper pmh = PolicyManagerHelper.getInstance();
        // A failure here is logged without its exception and swallowed, so startup still reaches
        // the memory report.
        try {pmh.updateDisplayLabels("");} catch (Exception e)
        {logger.error("Error updating Policy display labels...");}
        reportMemoryUsage();
	}
	
	public void JUnitInitialize(){
		admin.initialize();
		appm.initialize();
		nm.initialize();
	}
	public static void setContextRoot(String cr) {
		System.out.println("contextRoot='"+cr+"'");
		// Example: "/opt/app/itimpact/" loses its trailing "/" to become "/opt/app/itimpact", then
		// splitting on "/" keeps "itimpact"; the backslash prefix escapes the separator for the
		// regex in split.
		contextRoot = cr;
		// Remove any trailing slash
		if( contextRoot.substring(contextRoot.length()-1).equals(File.separator))
			contextRoot = contextRoot.substring(0, contextRoot.length()-1);
		// Keep only the last path segment
		String[] s = contextRoot.split("\\"+File.separator);
		contextRoot = s[s.length-1];
	}
	public static String getContextRoot() {
		return contextRoot;
	}
	public static Administrator getAdministrator(){
		return admin;
	}

	public static ApplicationManager getApplicationManager(){
		return appm;
	}
	
	public static CurrencyConversionProvider getCurrencyConversionProvider(){
		return tccpi;
	}

	public static NotificationManager getNotificationManager(){
		return nm;
	}
	/**
	 * Checks the status of the JVM memory
	 * 
	 */
	private void reportMemoryUsage(){
		Runtime rt = Runtime.getRuntime();
		NumberFormat nf = NumberFormat.getIntegerInstance();
		
		long totalMem = rt.totalMemory()/1024;
		long maxMem = rt.maxMemory()/1024;
		long freeMem = rt.freeMemory()/1024;
		// Used is total minus free, both already divided by 1024, so it is in the same units as
		// the other figures.
		long usedMem = totalMem - freeMem;
		
		StringBuffer sb = new StringBuffer();
		sb.append("\nTotal JVM Memory: "+nf.format(totalMem)+"M\n");
		sb.append("Max JVM Memory:   "+nf.format(maxMem)+"M\n");
		sb.append("Free JVM Memory:  "+nf.format(freeMem)+"M\n");
		sb.append("Used JVM Memory:  "+nf.format(usedMem)+"M\n");
		// The report is logged as a warning when free memory after the 1024 division is below
		// 100000, otherwise as info.
		if (freeMem < 100000) {
			logger.warn(sb.toString());
		} else {
			logger.info(sb.toString());
		}
	}
}
