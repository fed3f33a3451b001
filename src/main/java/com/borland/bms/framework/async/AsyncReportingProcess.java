package com.borland.bms.framework.async;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.gemini.focus.config.ConfigManager;

/**
 * <p>
 * Main container code for the Async Reporting process on the server side.
 * </p>
 * 
 */
public class AsyncReportingProcess {

    /**
     * Both files are loaded from the classpath into one context, in this order.
     */
    public static final String[] GEMINI_SPRING_XML = new String[] { "gemini.cfg.xml", "reporting-framework-consumer.cfg.xml" };
    

    public static void main(String[] args) {
    	
        // The context's beans do the work; main returns once they are created and the JVM stays
        // alive only while non-daemon threads run. ConfigManager builds it (after setting the SQL
        // dialect that gemini.cfg.xml reads), hands it to the factories through which the ETL finds
        // its DAOs and services, and closes it when the JVM shuts down.
        ConfigManager.GEMINI_SPRING_XML = GEMINI_SPRING_XML;
        ConfigManager.getInstance().initialize(LegatoConfig.getDatabaseVendor());
    }

}
