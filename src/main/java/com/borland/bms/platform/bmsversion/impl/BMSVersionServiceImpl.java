/*
 * Checks the enum keys and hands each call to the DAO fetched from PlatformDAOFactory, storing
 * under the constant's name(). Saving the dependency graph version reads the stored number and
 * writes it back plus one.
 */
package com.borland.bms.platform.bmsversion.impl;

import com.borland.bms.platform.bmsversion.BMSVersionService;
import com.borland.bms.platform.common.PlatformDAOFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BMSVersionServiceImpl implements BMSVersionService {

    private static Logger logger = LoggerFactory.getLogger(BMSVersionServiceImpl.class.getName());
    
    public BMSVersionServiceImpl() {
    }

    @Override
    public String getBMSVersion(BMSVersionAttributeKey key) {
        if (key == null) {
            throw new IllegalArgumentException("TempoData Attribute Key Empty");
        }

        return PlatformDAOFactory.getBMSVersionDao().getBMSVersion(key.name());
    }

    @Override
    public void saveBMSVersion(BMSVersionAttributeKey key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("TempoData Attribute Key Empty");
        }

        // The dependency graph version ignores the given value and is incremented instead
        if (BMSVersionAttributeKey.PROJECT_DEPENDENCY_GRAPH_VERSION.name().equals(key.name())) {
            String currentValue = PlatformDAOFactory.getBMSVersionDao().getBMSVersion(key.name());
            // parseInt throws NumberFormatException when nothing is stored yet (null) or the value
            // is not an integer, so this key needs a numeric value before its first save.
            int intValue = Integer.parseInt(currentValue);
            intValue++;
            // For example, a stored "7" is saved as "8", whatever value the caller passed.
            value = intValue + "";
        }

        // Other keys store the caller's value unchanged, and a null value is passed on as it is.
        PlatformDAOFactory.getBMSVersionDao().saveBMSVersion(key.name(), value);
    }
}
