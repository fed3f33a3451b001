package com.melvario.itimpact.dao;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Base of the DAOs of the older data layer. Each DAO is a bean of the Spring context that
 * ConfigManager builds, and that context sets its DataSource; JdbcDaoSupport then gives the
 * subclasses getJdbcTemplate, getConnection and releaseConnection on that DataSource.
 */
public abstract class BaseDao extends JdbcDaoSupport
{
}
