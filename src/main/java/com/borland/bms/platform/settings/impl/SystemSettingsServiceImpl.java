/*
 * Reads system settings and configuration objects by passing each request to a DAO fetched from
 * PlatformDAOFactory at call time. It converts enum keys to their names before the lookup and back
 * to enum keys afterwards, and keeps no state of its own.
 */
package com.borland.bms.platform.settings.impl;

import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.borland.bms.platform.settings.HealthConfig;
import com.borland.bms.platform.settings.SystemSettingsService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SystemSettingsServiceImpl implements SystemSettingsService {

    @Override
    public String getSystemDefaultSettings(SystemSettingsKey settingsKey) {
        // A null key fails with a NullPointerException at name() before any DAO is reached.
        return PlatformDAOFactory.getSystemSettingsDao().getSystemDefaultSettings(settingsKey.name());
    }

    @Override
    public Map<SystemSettingsService.SystemSettingsKey, String> getSystemDefaultSettings(
            Collection<SystemSettingsService.SystemSettingsKey> settingsKeys) {
        if (settingsKeys == null) {
            throw new IllegalArgumentException("Invalid (null) keys for retrieving settings.");
        }
        Collection<String> keys = new ArrayList<>();
        // A null element in the collection raises a NullPointerException here, so every key must
        // be non-null.
        for (SystemSettingsService.SystemSettingsKey key : settingsKeys) {
            keys.add(key.name());
        }
        Map<String,String> settings = PlatformDAOFactory.getSystemSettingsDao().getSystemDefaultSettings(keys);
        Map<SystemSettingsKey,String> sysSettings = new HashMap<>();
        for (String strKey : settings.keySet()) {
            // If the DAO returns a key string that matches no constant, valueOf throws
            // IllegalArgumentException.
            sysSettings.put(SystemSettingsKey.valueOf(strKey), settings.get(strKey));
        }
        // Callers get a read-only view, so any put or remove throws UnsupportedOperationException.
        return Collections.unmodifiableMap(sysSettings);
    }

    @Override
    public HealthConfig getHealthConfig() {
        return PlatformDAOFactory.getBmsConfigDao().getHealthConfig();
    }

    @Override
    public DataAgeConfig getDataAgeConfig() {
        return PlatformDAOFactory.getBmsConfigDao().getDataAgeConfig();
    }

}
