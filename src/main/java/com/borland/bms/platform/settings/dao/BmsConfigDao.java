/*
 * Data access for BmsConfig rows, adding to the generic DAO operations two readers that build
 * HealthConfig and DataAgeConfig from stored name/value rows.
 */
package com.borland.bms.platform.settings.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.settings.BmsConfig;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.borland.bms.platform.settings.HealthConfig;

public interface BmsConfigDao extends GenericDAO<BmsConfig> {

   	public HealthConfig getHealthConfig();
    public DataAgeConfig getDataAgeConfig();
    
}
