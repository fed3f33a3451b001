/*
 * Implements the generic entity operations over Hibernate through Spring's DAO support, with each
 * instance bound to one entity class fixed at construction. Saves, updates, evictions and object
 * deletes go through the Hibernate template, while lookups, counts, bulk deletes and raw SQL use
 * the current session directly. Queries come in three styles. Property-based criteria match mapped
 * properties. SQL fragments prefix each field name with C_ to form a column name. An HQL bulk
 * delete takes its entity name from the concrete subclass name.
 */
package com.borland.gemini.common.dao.impl;

import com.borland.gemini.common.dao.GenericDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Statement;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.NonUniqueResultException;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Hibernate backed DAO to facilitate local or remote access to persisted objects.
 *
 */
@SuppressWarnings("unchecked")
public class GenericDAOImpl<I> extends HibernateDaoSupport implements GenericDAO<I> {
    protected static Logger logger = LoggerFactory.getLogger(GenericDAOImpl.class.getName());

    /**
     * Entity class queried by createCriteria and loaded by findById; subclasses supply it through
     * the protected constructor.
     */
    private final Class<I> persistentClass;

    protected GenericDAOImpl(Class<I> clazz) {
        this.persistentClass = clazz;
    }
    
    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#create(I)
	 */
    public void create(I entity){
    	getHibernateTemplate().save(entity);
    }

    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#findAll()
	 */
    public List<I> findAll() {
        Criteria crit = createCriteria();
        return crit.list();
    }
    
    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#findById(java.io.Serializable)
	 */
    public I findById(Serializable id) {
        // Session.get returns null when no row has this id.
        return (I) getSession().get(persistentClass, id);
    }

    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#findByUniqueName(java.lang.String)
	 */
    public I findByUniqueName(String name) {
        // Matches the mapped property called name, not a column.
        return findByUnique("name", name);
    }
   
    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#makePersistent(I)
	 */
    public I makePersistent(I entity) {
        // Returns the same instance it was given, now attached to the session.
        getHibernateTemplate().saveOrUpdate(entity);
        return entity;
    }

    public I findByUnique(String fieldName, String value) {
        Criteria crit = createCriteria();
        crit.add(Restrictions.eq(fieldName, value));
        I record;

        try {
            // uniqueResult gives null when nothing matches; more than one match becomes a
            // RuntimeException with a fixed message.
            record = (I) crit.uniqueResult();
        } catch (NonUniqueResultException e) {
            throw new RuntimeException("Found multiple matches when looking for a unique record.");
        }

        return record;
    }

    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#findBy(java.lang.String, java.lang.String)
	 */
    public List<I> findBy(String fieldName, String value) {
        Criteria crit = createCriteria();
        // The field name becomes part of raw SQL: "Status" yields the fragment C_Status = ?, with
        // the value bound as a string parameter.
        crit.add(Restrictions.sqlRestriction("C_" + fieldName + " = ?", value, Hibernate.STRING));
        return (List<I>)crit.list();
    }

    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#findBy(java.lang.String[], java.lang.String[])
	 */
    public List<I> findBy(String[] fieldNames, String[] values) {
        Criteria crit = createCriteria();
        // Fields and values pair up by index and all conditions are ANDed, so values must be at
        // least as long as fieldNames.
        for(int i=0; i<fieldNames.length; i++){
            crit.add(Restrictions.sqlRestriction("C_" + fieldNames[i] + " = ?", values[i], Hibernate.STRING));
        }
        return (List<I>)crit.list();
    }
    
    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#findBy(java.lang.String[], java.lang.String[], java.lang.String[])
	 */
    public List<I> findBy(String[] fieldNames, String[] values, String[] orderBys) {
        Criteria crit = createCriteria();
        for(int i=0; i<fieldNames.length; i++){
            crit.add(Restrictions.sqlRestriction("C_" + fieldNames[i] + " = ?", values[i], Hibernate.STRING));
        }
        // Ordering uses mapped property names, unlike the filters, which use C_-prefixed column
        // names; sort keys apply in array order.
        for(String orderBy:orderBys){
            crit.addOrder(Order.asc(orderBy));
        }
        return (List<I>)crit.list();
    }
    
    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#evictFromSession(I)
	 */
    public void evictFromSession(I entity) {
        getHibernateTemplate().evict(entity);
    }

    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#deleteBy(java.lang.String, java.lang.String)
	 */
    public int deleteBy(String fieldName, String value) {
        // The HQL entity name comes from the concrete DAO class: ProjectDaoImpl loses its
        // seven-character DaoImpl suffix and becomes Project, while a name without that exact
        // suffix is used whole.
        String entityName = this.getClass().getSimpleName();
        if (entityName.endsWith("DaoImpl"))
            entityName = entityName.substring(0, entityName.length() - 7);

        // fieldName is both the property and the named parameter, e.g. delete Project where status
        // = :status; the bulk delete runs in the database, returns the affected row count and does
        // not touch entities already loaded in the session.
        String hqlDelete = "delete "+entityName+" where "+fieldName+" = :"+fieldName;
        return getSession().createQuery( hqlDelete)
                           .setString(fieldName, value)
                           .executeUpdate();
    }

    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#delete(I)
	 */
    public void delete(I entity) {
        // A null entity is ignored rather than passed to Hibernate.
        if (entity != null){
            getHibernateTemplate().delete(entity);
        }
    }

    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#delete(java.util.List)
	 */
	public void delete(List<I> entities) {
		if(entities == null)
			return;
		
		// Entities are deleted one at a time through the template; a null list returns early as a
		// no-op.
		for(I e: entities){
			getHibernateTemplate().delete(e);
		}
	}
    
    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#flush()
	 */
    public void flush() {
        getHibernateTemplate().flush();
    }

    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#getSessionConnection()
	 */
    public Connection getSessionConnection() {
        return getSession().connection();
    }

    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#getCountBy(java.lang.String, java.lang.String)
	 */
    public long getCountBy(String fieldName, String value) {
        Criteria crit = createCriteria();
        // The row-count projection makes the query return one row holding the count; parsing its
        // string form accepts whichever numeric type comes back.
        crit.setProjection(Projections.projectionList().add(Projections.rowCount()));
        crit.add(Restrictions.sqlRestriction("C_" + fieldName + "= ?", value, Hibernate.STRING));
        return Long.parseLong(crit.list().get(0).toString());
    }
    
    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#getCountBy(java.lang.String[], java.lang.String[])
	 */
    public long getCountBy(String[] fieldNames, String[] values) {
        Criteria crit = createCriteria();
        crit.setProjection(Projections.projectionList().add(Projections.rowCount()));
        for(int i=0; i<fieldNames.length; i++){
            crit.add(Restrictions.sqlRestriction("C_" + fieldNames[i] + "= ?", values[i], Hibernate.STRING));
        }
        return Long.parseLong(crit.list().get(0).toString());
    }


    protected Criteria createCriteria(){
        return getSession().createCriteria(persistentClass);
    }

    /* (non-Javadoc)
	 * @see com.borland.gemini.common.dao.GenericDAO#flushAndClearSession()
	 */
	@Override
    public void flushAndClearSession() {
    	// Flushing first writes pending changes; clearing then detaches every entity, so reversing
    	// the order would discard unsaved changes.
    	getSession().flush();
    	getSession().clear();
	}

    /**
     * Determines the database vendor from the connection's metadata.
     */
    protected String getDatabaseVendor() {
        Connection conn = null;
        try {
            conn = this.getSessionConnection();
        	DatabaseMetaData dbmd = conn.getMetaData();

        	String dbProductName = dbmd.getDatabaseProductName();

        	// default to MSSQL.
        	String dbVendor = "MSSQL";

        	// Substring checks run in this order and the first match wins; a product name matching
        	// none keeps the MSSQL label.
        	if (dbProductName.indexOf("DB2") != -1) {
        		dbVendor = "DB2";
        	} else if (dbProductName.indexOf("MySQL") != -1) {
        		dbVendor = "MySQL";
        	} else if (dbProductName.indexOf("Oracle") != -1) {
        		dbVendor = "Oracle";
        	} else if (dbProductName.indexOf("HSQL") != -1) {
        		dbVendor = "HSQL";
        	}
        	return dbVendor;
        } catch (Exception e) {
        	logger.error("getDatabaseVendor", e);
        	// Any failure, including reading metadata, is logged and yields null, so callers must
        	// handle a null vendor.
        	return null;
        }
    }

    /**
     * Call when necessary to execute an arbitrary SQL string.
     *
     * @param sqlString the SQL to execute
     */
    protected void executeSql(String sqlString){
        Statement stmt = null;
        Connection conn = null;
        try {
            // The connection belongs to the Hibernate session, so only the statement is closed in
            // the finally block.
            conn = this.getSessionConnection();
            logger.debug("executeSql " + sqlString);
            stmt = conn.createStatement();
            stmt.execute(sqlString);
        } catch (Exception e) {
            // Every exception is rethrown unchecked with the original as its cause.
            throw new RuntimeException(e);
        } finally {
            try {
                stmt.close();
            } catch (Exception ignore) {
                // don't care
            }
        }
    }
}
