/*
 * Declares read access to system settings: single or bulk lookup of default settings by a fixed
 * key enum, and the health and data-age settings objects. Callers name a setting only through
 * SystemSettingsKey constants, while SystemSettingsDAO takes plain String keys.
 */
package com.borland.bms.platform.settings;

import java.util.Collection;
import java.util.Map;

/**
 * The SystemSettingsService interface defines the services for reading system settings
 */
public interface SystemSettingsService {

    /**
     * The closed set of setting keys accepted by this service; a setting not listed here can't be
     * requested through it. Adding or reordering constants changes their ordinal() values and the
     * order of values().
     */
    public enum SystemSettingsKey {

        G_TASK_DELETION_WITH_SPENT_HOURS,
        G_CLUSTER_SQL_VIEW,
        G_COMPUTEDATTR_TASKS,
        G_CURRENCY_ALIGNMENT,
        G_DATE_ALIGNMENT,

        G_DEFAULT_CURRENCY_CODE, 
        G_DEFAULT_CURRENCY_DISPLAY_MODE, 

        G_DEFAULT_LOCALE,
        G_DEFAULT_SUBMITTED_TO,
        G_ENABLE_AUTOLOGIN,
        G_HOURS_WEEK,
        G_LOCALE_OVERRIDE,
        G_MAX_PAGESIZE,
        G_MAX_RESOURCE_COLUMNS,
        G_NEWRESOURCE_STATUS,
        G_NEWTASK_RESOURCE,
        G_NUMBER_ALIGNMENT,

        G_OUTSIDE_TIMEENTRY, 

        G_PASSPORT_TIMEOUT,
        G_PASSWORD_CHANGE_ON_EXPIRY, 
        G_PROJECT_ID_PREFIX, 
        G_PROMPT_SAVE_TASK,
        G_RESOURCE_FORM_SUMMARY, 
        G_RESOURCE_PERCENT_COMPUTE, 
        G_RESOURCE_REPORTS, 

        G_RESOURCE_VIEW_AVAILABLE_CAPACITY, 

        G_SESSION_TIMEOUT, 
        G_STATUSDURATION_CALENDAR,
        G_STRING_ALIGNMENT,
        G_SYSTEM_DEFAULT_CALENDAR,
        G_TASK_ADJUST_START_DATE,
        G_TASK_ID_PREFIX,
        G_TASK_PERCENT_METHOD,
        G_TASK_START_LAG,
        G_TASKDURATION_CALENDAR,
        G_TASKDURATION_MODEL, 

        G_TIMESHEET_FUTURE,
        G_TIMESHEET_TASKS,
        G_TIMESHEET_WEEKS,
        G_TIMESHEET_WEEKSTART,
        G_UNAPPROVED_HOURS,
        G_DEFAULT_ALMPROCESS
    }

    /**
     * Looks up the stored default for one key.
     */
    String getSystemDefaultSettings(SystemSettingsKey settingsKey);

    /**
     * Bulk form of the single-key lookup, returning the results keyed by the same enum constants.
     */
    Map<SystemSettingsKey, String> getSystemDefaultSettings(Collection<SystemSettingsKey> settingsKeys);

    /**
     * Get Health configuration settings
     * @return HealthConfig object
     */
    public HealthConfig getHealthConfig();
    /**
     * Same shape as the two readers on BmsConfigDao.
     */
    public DataAgeConfig getDataAgeConfig();
   	
}
