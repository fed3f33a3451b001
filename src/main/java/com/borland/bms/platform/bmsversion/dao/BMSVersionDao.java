package com.borland.bms.platform.bmsversion.dao;

/**
 * DAO for key/value version settings.
 */
public interface BMSVersionDao {
    /**
     * Deletes the stored value for the given key.
     */
    void deleteBMSVersion(String key);

    /**
     * Gets the stored value for the given key.
     * 
     * @return the stored value (null if none exists).
     */
    String getBMSVersion(String key);

    /**
     * Stores the value for the given key, creating the entry if needed.
     */
    void saveBMSVersion(String key, String value);
}
