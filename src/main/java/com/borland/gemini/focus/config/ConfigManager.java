/*
 * Keeps one process-wide Spring application context and hands it to the DAO and object factories
 * that need it. Callers get the singleton and call initialize or initializeApi with a database
 * vendor name. That name is mapped to a Hibernate dialect class name, which is published as a
 * system property before the context is built from the XML list in GEMINI_SPRING_XML. A static
 * flag turns repeated initialize calls into no-ops until shutdown closes the context and clears
 * the flag. The session-factory accessors read beans from the built context, so they need a
 * completed initialization first.
 */
package com.borland.gemini.focus.config;

import com.borland.bms.framework.exception.InitializationException;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.ppm.common.PPMObjectFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.melvario.itimpact.data.DatabaseDaoFactory;

import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * Singleton instance that maintains the Gemini Application Context.
 *
 */
public final class ConfigManager {
    private static Logger logger = LoggerFactory.getLogger(ConfigManager.class.getName());

    // load all of the Gemini DI modules here; gemini first, rest after
    public static String[] GEMINI_SPRING_XML = {
    	    "gemini.cfg.xml"
    	  , "reporting-framework.cfg.xml" 
    };
    
    private final static ConfigManager instance = new ConfigManager();
    /**
     * Static flag shared through the single instance. It is set only after the context and every
     * factory have been initialized, and shutdown clears it so initialize can run again.
     */
    private static boolean init = false;

    private ClassPathXmlApplicationContext appContext;

    public static ConfigManager getInstance() {
        return instance;
    }

    private ConfigManager() {
    }

    /**
     * Needs a context that was already built; resetting the flag afterwards lets a later
     * initialize call build a fresh context.
     */
    public final void shutdown(){
    	this.appContext.close();
    	init = false;
    	
    }
    
    /**
     * Swaps the file list before delegating. If initialization already happened, initialize
     * returns at once and the new list is never read.
     */
    public final void initializeApi(String dbVendor) {
    	// for API use the null reporting framework setup file
    	this.GEMINI_SPRING_XML = new String[] {
            "gemini.cfg.xml"
    	  , "null-reporting-framework.cfg.xml"};
    	initialize(dbVendor);
    }
    
    public final void initialize(String dbVendor) {
    	System.out.println("ConfigManager.init");
        if (init) {
            return;
        }

        try {
            // For example "Oracle" gives the Oracle dialect class name; the property is set before
            // baseInitialize, so it is already in place while the Spring XML files load.
            String sqlDialect = getSQLDialectString(dbVendor);
            System.setProperty("GEMINI_SQLDIALECT", sqlDialect);

            // initializes Spring XMLs
            baseInitialize();

            init = true;
        } catch (Exception e) {
        	e.printStackTrace();
            String msg = "Unable to initialize BMS: " + e.getMessage();
            logger.error(msg);
            
            throw new InitializationException(msg, e);
        }
    }

    /**
     * Builds the context first and only then passes it to each factory, since each init call
     * receives it. This method checks no flag, so calling it directly builds a new context and
     * hands that one to the factories.
     */
    public final void baseInitialize() {
        ConfigManager.instance.appContext = ConfigManager.instance.initializeApplicationContext();

        // Inject the Spring app context into the core framework's DAOFactory object and others
        GeminiDAOFactory.init(ConfigManager.instance.appContext);
        DatabaseDaoFactory.init(ConfigManager.instance.appContext);
        PlatformDAOFactory.init(ConfigManager.instance.appContext);
        PPMDAOFactory.init(ConfigManager.instance.appContext);
        PPMObjectFactory.init(ConfigManager.instance.appContext);
        TeamFocusDAOFactory.init(ConfigManager.instance.appContext);
        TeamFocusObjectFactory.init(ConfigManager.instance.appContext);
        MetricFactory.init(ConfigManager.instance.appContext);
    }

    public final ClassPathXmlApplicationContext getApplicationContext() {
        return ConfigManager.instance.appContext;
    }

    public final LocalSessionFactoryBean getLocalSessionFactoryBean() {
        // The leading ampersand asks Spring for the factory bean itself rather than the
        // SessionFactory it produces; getSessionFactory uses the plain name to get the product.
        LocalSessionFactoryBean sessionFactory = (LocalSessionFactoryBean)this.appContext.getBean("&GeminiSessionFactory");

        return sessionFactory;
    }

    public final SessionFactory getSessionFactory() {
    	return (SessionFactory)this.appContext.getBean("GeminiSessionFactory");
    }
    
    /**
     * Matching is exact and case-sensitive: "mssql" or null matches no branch and the method
     * returns the empty string.
     */
    public static String getSQLDialectString(String dbVendor) {
		String sqlDialect = "";

    	if ("MSSQL".equals(dbVendor)) {
            sqlDialect = "com.borland.gemini.common.dao.GeminiSQLServerDialect";
    	} else if ("DB2".equals(dbVendor)) {
            sqlDialect = "org.hibernate.dialect.DB2Dialect";
    	} else if ("Oracle".equals(dbVendor)) {
            sqlDialect = "com.borland.gemini.common.dao.GeminiOracleDialect";
    	} else if ("MySQL".equals(dbVendor)) {
            sqlDialect = "com.borland.gemini.common.dao.GeminiMySQLDialect";
    	} else if ("HSQL".equals(dbVendor)) {
            sqlDialect = "org.hibernate.dialect.HSQLDialect";
    	}
		
    	return sqlDialect;
    }
    
	public static Boolean getBooleanSystemProperty (String systemProp, Boolean defaultVal) {
		// new Boolean(String) yields true only for "true" in any letter case and false for
		// anything else, so the default applies only when the property is absent; for example,
		// property "yes" with default true gives false. defaultVal must be non-null because
		// toString is called on it.
		String booleanPropStr = System.getProperty(systemProp, defaultVal.toString());
		// default condition is to assume the default
		Boolean returnBool = defaultVal;

		try {
			returnBool = new Boolean(booleanPropStr);
		} catch (Exception e) {
			// do nothing, just leave the default
		}
		
		return returnBool;
	}
    
    /**
     * This initialization populates the appContext instance field.
     * 
     * @return ClassPathXmlApplicationContext - the application context
     * 
     * @throws InitializationException if the Spring XML can't be loaded
     */
    private final ClassPathXmlApplicationContext initializeApplicationContext() {
        ClassPathXmlApplicationContext appContext;
        try {
            // The shutdown hook closes the context when the JVM exits; any Throwable from loading,
            // including bean creation errors, becomes an InitializationException.
            appContext = new ClassPathXmlApplicationContext(ConfigManager.GEMINI_SPRING_XML);
            appContext.registerShutdownHook();
        }
        catch (Throwable e) {
        	e.printStackTrace();
            String msg = "Unable to initialize Spring XML for BMS.";
            logger.error(msg);
            throw new InitializationException(msg, e);
        }

      return appContext;
    }
}
