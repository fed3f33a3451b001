package com.borland.gemini.init;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.gemini.focus.config.ConfigManager;
import com.melvario.itimpact.actionmanager.SystemManager;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.sql.DataSource;

/**
 * Starts the server inside its servlet container: the application context (Spring, Hibernate and
 * the database of the configured vendor), then the system (administrator cube, application and
 * notification managers), then the data source statistics log.
 */
public class BMSStartupListener implements ServletContextListener {

    public void contextInitialized(ServletContextEvent event) {
        SystemManager.setContextRoot(event.getServletContext().getContextPath());
        // Must run before the lookup below, which takes the DataSource bean from the application
        // context this call builds.
        ConfigManager.getInstance().initialize(LegatoConfig.getDatabaseVendor());
        SystemManager.getInstance().initialize();
        new BMSDataSourceStatisticsThread(ConfigManager.getInstance().getApplicationContext().getBean(DataSource.class));
    }

    public void contextDestroyed(ServletContextEvent event) {
        // Only what ConfigManager holds is shut down here.
        ConfigManager.getInstance().shutdown();
    }
}
