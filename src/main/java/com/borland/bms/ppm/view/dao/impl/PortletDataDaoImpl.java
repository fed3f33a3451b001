/*
 * Persists PortletData records through the generic DAO base, which the constructor binds to
 * PortletData; a JdbcTemplate can be injected, and the database vendor is read once when the class
 * loads.
 */
package com.borland.bms.ppm.view.dao.impl;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.view.PortletData;
import com.borland.bms.ppm.view.dao.PortletDataDao;

import org.springframework.jdbc.core.JdbcTemplate;

public class PortletDataDaoImpl extends GenericDAOImpl<PortletData> implements PortletDataDao {

	public JdbcTemplate jdbcTemplate = null;
	private static String dbVendor = LegatoConfig.getDatabaseVendor();

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
	
	public PortletDataDaoImpl() {
		super(PortletData.class);
	}
}
