/*
 * Persists PortletGroup records through the generic DAO base, which the constructor binds to
 * PortletGroup; a JdbcTemplate can be injected, and the database vendor is read once when the
 * class loads.
 */
package com.borland.bms.ppm.view.dao.impl;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.view.PortletGroup;
import com.borland.bms.ppm.view.dao.PortletGroupDao;

import org.springframework.jdbc.core.JdbcTemplate;

public class PortletGroupDaoImpl extends GenericDAOImpl<PortletGroup> implements PortletGroupDao {

	public JdbcTemplate jdbcTemplate = null;
	private static String dbVendor = LegatoConfig.getDatabaseVendor();

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
	
	public PortletGroupDaoImpl() {
		super(PortletGroup.class);
	}
}
