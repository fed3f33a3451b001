/*
 * Hands out the business-object accessors by looking each one up by bean name in the Spring
 * application context that ConfigManager supplies. A single factory instance is created eagerly.
 * The context is fetched once when the class loads, and fetched again on first use if that early
 * fetch gave null. Every getter does a fresh getBean lookup and casts the result, so whether
 * callers share one accessor object depends on the bean definitions, not on this class.
 */
package com.borland.gemini.focus.bao;

import com.borland.gemini.focus.config.ConfigManager;

import org.springframework.context.ApplicationContext;

/**
 * Just a simple way for acquiring each BAO.
 */
@SuppressWarnings("PMD.AssignmentInOperand")
public class BusinessObjectAccessFactory {

    private final static BusinessObjectAccessFactory baoFactory = new BusinessObjectAccessFactory();
    private static ApplicationContext appContext;

    static {
        appContext = ConfigManager.getInstance().getApplicationContext();
    }

    private BusinessObjectAccessFactory() {
    }

    /**
     * Static singleton accessor method.
     *
     * @return the singleton instance of this factory.
     */
    public static BusinessObjectAccessFactory getInstance() {
        return baoFactory;
    }

    public final BacklogBAO getBacklogBAO() {
        return (BacklogBAO) getAppContext().getBean("backlogBAO");
    }
    
    public final ConfidenceEnumBAO getConfidenceEnumBAO() {
        return (ConfidenceEnumBAO) getAppContext().getBean("confidenceEnumBAO");
    }
    
    public final ReleaseBAO getReleaseBAO() {
        return (ReleaseBAO) getAppContext().getBean("releaseBAO");
    }

    public final ObstacleBAO getObstacleBAO() {
        return (ObstacleBAO) getAppContext().getBean("obstacleBAO");
    }

    public final RequirementBAO getRequirementBAO() {
        return (RequirementBAO) getAppContext().getBean("requirementBAO");
    }

    public final SprintBAO getSprintBAO() {
        return (SprintBAO) getAppContext().getBean("sprintBAO");
    }

    public final StoryStatusEnumBAO getStoryStatusEnumBAO() {
        return (StoryStatusEnumBAO) getAppContext().getBean("storyStatusEnumBAO");
    }

    
    /**
     * Retries the ConfigManager lookup for as long as the cached context is null; once a non-null
     * context is stored, it is reused by all later calls.
     */
    private final ApplicationContext getAppContext() {
        if (appContext != null) {
            return appContext;
        } else {
            appContext = ConfigManager.getInstance().getApplicationContext();
            return appContext;
        }
    }
    
}
