/*
 * Persists MyActiveView records through the generic DAO base, which the constructor binds to the
 * MyActiveView class; a JdbcTemplate can be injected through the public setter.
 */
package com.borland.bms.ppm.view.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.view.MyActiveView;
import com.borland.bms.ppm.view.dao.MyActiveViewDao;

import org.springframework.jdbc.core.JdbcTemplate;

public class MyActiveViewDaoImpl extends GenericDAOImpl<MyActiveView> implements MyActiveViewDao {

	public JdbcTemplate jdbcTemplate = null;

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
	
	public MyActiveViewDaoImpl() {
		super(MyActiveView.class);
	}

}
