/*
 * Builds the health and data-age settings objects from BmsConfig rows. Each reader fetches the
 * rows of one group, creates a fresh settings object, and copies each row's value into the field
 * whose name matches the row's name.
 */
package com.borland.bms.platform.settings.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.settings.BmsConfig;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.borland.bms.platform.settings.HealthConfig;
import com.borland.bms.platform.settings.dao.BmsConfigDao;

import java.util.List;

public class BmsConfigDaoImpl extends GenericDAOImpl<BmsConfig> implements BmsConfigDao {

   	/**
   	 * Passes BmsConfig.class to the generic DAO, which ties findBy to that entity. The constructor
   	 * is protected, so instances can't be built with new from outside this package.
   	 */
   	protected BmsConfigDaoImpl() {
		super(BmsConfig.class);
	}

	@Override
	public HealthConfig getHealthConfig() {
		// Filters on the "group" property of the composite primary key.
		List<BmsConfig>	healthParams = findBy("primaryKey.group", "Health");
		HealthConfig		healthConfig = new HealthConfig();
		
		// Name matching is exact and case-sensitive, and rows with other names are skipped. If two
		// rows share a name, the later one in list order wins. A name with no row leaves the field
		// at "".
		for (BmsConfig bmsConfig : healthParams) {
			// Putting the constant first means a row with a null name matches no branch and no
			// exception is thrown.
			if ("TriggerStatus".equals(bmsConfig.getName()))	healthConfig.setTriggerStatus(bmsConfig.getValue());
			else if ("RedLabel".equals(bmsConfig.getName()))	healthConfig.setRedLabel(bmsConfig.getValue());
			else if ("RedValue".equals(bmsConfig.getName()))	healthConfig.setRedValue(bmsConfig.getValue());
			else if ("YellowLabel".equals(bmsConfig.getName()))	healthConfig.setYellowLabel(bmsConfig.getValue());
			else if ("YellowValue".equals(bmsConfig.getName()))	healthConfig.setYellowValue(bmsConfig.getValue());
			else if ("GreenLabel".equals(bmsConfig.getName()))	healthConfig.setGreenLabel(bmsConfig.getValue());
			else if ("GreyLabel".equals(bmsConfig.getName()))	healthConfig.setGreyLabel(bmsConfig.getValue());
			}
		// Returns a settings object even when the group has no rows, with every field left at "".
		return healthConfig;
		}

	@Override
	public DataAgeConfig getDataAgeConfig() {
		// Uses the same pattern as getHealthConfig, but for the "DataAge" group, with no
		// TriggerStatus and with the extra P-prefixed names and StatusList.
		List<BmsConfig>	dataAgeParams = findBy("primaryKey.group", "DataAge");
		DataAgeConfig		dataAgeConfig = new DataAgeConfig();
		
		for (BmsConfig bmsConfig : dataAgeParams) {
			// Names without the "P" prefix fill the first colour set; "PRedLabel" and the rest
			// fill the second.
			if ("RedLabel".equals(bmsConfig.getName()))				dataAgeConfig.setRedLabel(bmsConfig.getValue());
			else if ("RedValue".equals(bmsConfig.getName()))		dataAgeConfig.setRedValue(bmsConfig.getValue());
			else if ("YellowLabel".equals(bmsConfig.getName()))		dataAgeConfig.setYellowLabel(bmsConfig.getValue());
			else if ("YellowValue".equals(bmsConfig.getName()))		dataAgeConfig.setYellowValue(bmsConfig.getValue());
			else if ("GreenLabel".equals(bmsConfig.getName()))		dataAgeConfig.setGreenLabel(bmsConfig.getValue());
			else if ("GreyLabel".equals(bmsConfig.getName()))		dataAgeConfig.setGreyLabel(bmsConfig.getValue());
			else if ("PRedLabel".equals(bmsConfig.getName()))		dataAgeConfig.setPRedLabel(bmsConfig.getValue());
			else if ("PRedValue".equals(bmsConfig.getName()))		dataAgeConfig.setPRedValue(bmsConfig.getValue());
			else if ("PYellowLabel".equals(bmsConfig.getName()))	dataAgeConfig.setPYellowLabel(bmsConfig.getValue());
			else if ("PYellowValue".equals(bmsConfig.getName()))	dataAgeConfig.setPYellowValue(bmsConfig.getValue());
			else if ("PGreenLabel".equals(bmsConfig.getName()))		dataAgeConfig.setPGreenLabel(bmsConfig.getValue());
			else if ("PGreyLabel".equals(bmsConfig.getName()))		dataAgeConfig.setPGreyLabel(bmsConfig.getValue());
			else if ("StatusList".equals(bmsConfig.getName()))		dataAgeConfig.setStatusList(bmsConfig.getValue());
			}
		return dataAgeConfig;
		}

	}
