package com.borland.bms.platform.settings.dao;

import java.util.Collection;
import java.util.Map;

/**
 * The SystemSettingsDAO interface defines the DAO services for reading system settings
 */
public interface SystemSettingsDAO {


    /**
     * Returns the stored value for the key, or null when no row has that key.
     */
    String getSystemDefaultSettings(String settingsKey);

    /**
     * Keys with no stored row are left out of the result map and are not mapped to null.
     */
    Map<String, String> getSystemDefaultSettings(Collection<String> settingsKeys);



}
