/*
 * Implements the generic DAO on Hibernate through Spring's HibernateDaoSupport, and every query is
 * scoped to the entity class passed to the constructor. Most finders, counters and aggregates
 * build a Criteria from createCriteria, add one restriction per field/value pair, and list the
 * result. The deleteBy methods instead compose an HQL delete string with named parameters. Saves,
 * evictions and single-entity deletes go through the HibernateTemplate, while Criteria and HQL
 * work uses getSession(false), so those calls need a session already bound to the thread.
 * Subclasses reach vendor-specific named queries by appending the database vendor to a query name.
 */
package com.borland.bms.framework.dao.impl;

import com.borland.bms.common.util.DatabaseUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.dao.GenericDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.NonUniqueResultException;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Implementation of GenericDAO interface
 */

public class GenericDAOImpl<I> extends HibernateDaoSupport implements
		GenericDAO<I> {

	/**
	 * Static and named after this class, so timings logged from any subclass appear under this one
	 * logger name.
	 */
	protected static Logger logger = LoggerFactory
			.getLogger(GenericDAOImpl.class.getName());

	/**
	 * Entity class that every Criteria query, session get and HQL delete targets; its name is
	 * inserted into the delete statements.
	 */
	private final Class<?> persistentClass;

	/**
	 * Nothing here ties clazz to I, so a mismatch only shows up when contains casts an entity.
	 */
	protected GenericDAOImpl(Class<?> clazz) {
		this.persistentClass = clazz;
	}

	/**
	 * Guards makePersistent: it rejects null, casts to the entity class (throwing
	 * ClassCastException for another type), and asks the session whether it already manages this
	 * instance.
	 */
	private boolean contains(I entity) {
		if(entity == null) {
			throw new IllegalArgumentException("Invalid (null) entity.");
		}
		return getSession(false).contains(persistentClass.cast(entity));
	}
	

	public void create(I o) {
		getHibernateTemplate().save(o);
	

	}

	@SuppressWarnings("unchecked")
	public List<I> findAll() {
		Criteria crit = this.createCriteria();
		return (List<I>) crit.list();
	}

	/**
	 * A null orderBys array throws NullPointerException in the for-each loop; for example,
	 * {"name","id"} sorts by name and then by id.
	 */
	@SuppressWarnings("unchecked")
	public List<I> findAll(final String[] orderBys, final boolean isAscending) {
		Criteria crit = this.createCriteria();

		for (String orderBy : orderBys) {
			if (isAscending) {
				crit.addOrder(Order.asc(orderBy));
			} else {
				crit.addOrder(Order.desc(orderBy));
			}
		}

		return (List<I>) crit.list();
	}

	/**
	 * Returns null when no row has this id, because Session.get does not throw for a missing row.
	 */
	public I findById(Serializable id) {
		return (I) getSession(false).get(persistentClass, id);
	}

	/**
	 * Requires the entity to have a property called name; blank names are rejected by
	 * findByUnique.
	 */
	public I findByUniqueName(String name) {
		return findByUnique("name", name);
	}

	/**
	 * Instances the session already tracks skip saveOrUpdate, since dirty checking writes their
	 * changes at flush. New or detached instances are inserted or reattached, and the same
	 * instance is returned.
	 */
	@SuppressWarnings("unchecked")
	public I makePersistent(I entity) {

		
		
		if (!contains(entity)) {
			getHibernateTemplate().saveOrUpdate(entity);
		}
		return entity;
	}

	/**
	 * utility method to return unique results for specific field name
	 * 
	 * @param fieldName
	 * @param value
	 * @return
	 */
	public I findByUnique(final String fieldName, final String value) {
		// Blank values are refused outright here, whereas findBy turns them into a null-or-empty
		// match.
		if (StringUtil.isBlank(value)) {
			throw new IllegalArgumentException(
					"Invalid (null) value for findByUnique()");
		}

		Criteria crit = this.createCriteria();
		crit.add(Restrictions.eq(fieldName, value));
		// uniqueResult returns null when nothing matches and throws when several rows do; that
		// exception is rethrown as a plain RuntimeException without the original cause.
		try {
			return (I) crit.uniqueResult();
		} catch (NonUniqueResultException e) {
			throw new RuntimeException(
					"Found multiple matches when looking for a unique record.");
		}
	}

	@SuppressWarnings("unchecked")
	public List<I> findBy(final String fieldName, final Date value) {
		Criteria crit = this.createCriteria();
		// A null date matches rows where the field is null.
		if (value == null) {
			crit.add(Restrictions.isNull(fieldName));
		} else {
			crit.add(Restrictions.eq(fieldName, value));
		}
		return (List<I>) crit.list();
	}

	@SuppressWarnings("unchecked")
	public List<I> findBy(final String fieldName, final String value) {
		Criteria crit = this.createCriteria();
		// A value that StringUtil.isBlank accepts matches rows where the field is null or equals
		// the empty string.
		if (StringUtil.isBlank(value)) {
			crit.add(Restrictions.or(Restrictions.isNull(fieldName),
					Restrictions.eq(fieldName, "")));
		} else {
			crit.add(Restrictions.eq(fieldName, value));
		}
		return (List<I>) crit.list();
	}

	@SuppressWarnings("unchecked")
	public List<I> findBy(final String[] fieldNames, final String[] values) {
		return findBy(fieldNames, values, true);
	}

	@SuppressWarnings("unchecked")
	public List<I> findBy(final String[] fieldNames, final String[] values,
			final boolean isAnd) {
		Criteria crit = this.createCriteria();

		// With isAnd, each pair is added straight to the Criteria, which joins restrictions with
		// AND. Otherwise all pairs go into one disjunction; for example, fields {a,b} with values
		// {"x",""} become a = 'x' OR (b is null OR b = ''). values must be at least as long as
		// fieldNames.
		if (isAnd) {
			for (int i = 0; i < fieldNames.length; i++) {
				if (StringUtil.isBlank(values[i])) {
					crit.add(Restrictions.or(Restrictions
							.isNull(fieldNames[i]), Restrictions.eq(
							fieldNames[i], "")));
				} else {
					crit.add(Restrictions.eq(fieldNames[i], values[i]));
				}
			}
		} else {
			Disjunction disj = Restrictions.disjunction();
			for (int i = 0; i < fieldNames.length; i++) {
				if (StringUtil.isBlank(values[i])) {
					disj.add(Restrictions.or(Restrictions
							.isNull(fieldNames[i]), Restrictions.eq(
							fieldNames[i], "")));
				} else {
					disj.add(Restrictions.eq(fieldNames[i], values[i]));
				}
			}
			crit.add(disj);
		}

		return (List<I>) crit.list();
	}

	@SuppressWarnings("unchecked")
	public List<I> findBy(final String[] fieldNames, final String[] values,
			final String[] orderBys, final boolean isAscending) {
		// The finally block logs the elapsed milliseconds at debug level even when the query
		// throws.
		long before = System.currentTimeMillis();
		try {

			Criteria crit = this.createCriteria();
			for (int i = 0; i < fieldNames.length; i++) {
				if (StringUtil.isBlank(values[i])) {
					crit.add(Restrictions.or(Restrictions
							.isNull(fieldNames[i]), Restrictions.eq(
							fieldNames[i], "")));
				} else {
					crit.add(Restrictions.eq(fieldNames[i], values[i]));
				}
			}

			// Sorting is applied on top of the AND-combined filters, and all sort keys share one
			// direction.
			for (String orderBy : orderBys) {
				if (isAscending) {
					crit.addOrder(Order.asc(orderBy));
				} else {
					crit.addOrder(Order.desc(orderBy));
				}
			}
			return (List<I>) crit.list();
		} finally {
			long after = System.currentTimeMillis();
			logger.debug(this.getClass().getName() + " findBy took "
					+ (after-before));
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<I> findByLike(final String fieldName, final String value) {
		// value is used as the LIKE pattern unchanged, so callers supply their own wildcards, such
		// as "abc%".
		if (value == null) {
			throw new IllegalArgumentException(
					"Invalid (null) value for findByLike()");
		}

		Criteria crit = this.createCriteria();
		crit.add(Expression.like(fieldName, value));
		return (List<I>) crit.list();
	}
	
	@SuppressWarnings("unchecked")
	public List<I> findByLike(final String[] fieldNames, final String[] values) {
		
		Criteria crit = this.createCriteria();

		for (int i = 0; i < fieldNames.length; i++) {
			// The null check runs per pair inside the loop, so the exception comes partway through
			// building the Criteria, before any query is executed.
			if (values[i] == null) {
				throw new IllegalArgumentException(
						"Invalid (null) value for findByLike()");
			}
			crit.add(Expression.like(fieldNames[i], values[i]));
		}
		
		return (List<I>) crit.list();
	}
	
	@SuppressWarnings("unchecked")
	public List<Object> getAggregate(final String aggregateType, final String aggregateField,
			final String[] critFieldNames, final String[] values) {

		Criteria crit = createCriteria();
		
		// The comparison is case-sensitive. An unrecognised type such as "max" sets no projection,
		// so the list then holds whole entities rather than one aggregate value.
		if (aggregateType.equals("MAX")) {
			crit.setProjection(Projections.projectionList().add(Projections.max(aggregateField)));
		} else if (aggregateType.equals("MIN")) {
			crit.setProjection(Projections.projectionList().add(Projections.min(aggregateField)));
		} else if (aggregateType.equals("AVG")) {
			crit.setProjection(Projections.projectionList().add(Projections.avg(aggregateField)));
		} else if (aggregateType.equals("ROWCOUNT")) {
			crit.setProjection(Projections.projectionList().add(Projections.rowCount()));
		} else if (aggregateType.equals("COUNT")) {
			crit.setProjection(Projections.projectionList().add(Projections.count(aggregateField)));
		} else if (aggregateType.equals("SUM")) {
			crit.setProjection(Projections.projectionList().add(Projections.sum(aggregateField)));
		}

		// critFieldNames may be null to aggregate over every row; blank values match null or
		// empty-string columns, as in findBy.
		if (critFieldNames != null) {
			for (int i = 0; i < critFieldNames.length; i++) {
				if (StringUtil.isBlank(values[i])) {
					crit.add(Restrictions.or(Restrictions
							.eq(critFieldNames[i], ""), Restrictions
							.isNull(critFieldNames[i])));
				} else {
					crit.add(Restrictions.eq(critFieldNames[i], values[i]));
					
				}
			}
		}

		return (List<Object>) crit.list();
	}
	
	@SuppressWarnings("unchecked")
	public List<Object> getAggregateByLike(final String aggregateType, final String aggregateField,
			final String critFieldName, final String value) {

		Criteria crit = this.createCriteria();
		
		if (aggregateType.equals("MAX")) {
			crit.setProjection(Projections.projectionList().add(Projections.max(aggregateField)));
		} else if (aggregateType.equals("MIN")) {
			crit.setProjection(Projections.projectionList().add(Projections.min(aggregateField)));
		} else if (aggregateType.equals("AVG")) {
			crit.setProjection(Projections.projectionList().add(Projections.avg(aggregateField)));
		} else if (aggregateType.equals("ROWCOUNT")) {
			crit.setProjection(Projections.projectionList().add(Projections.rowCount()));
		} else if (aggregateType.equals("COUNT")) {
			crit.setProjection(Projections.projectionList().add(Projections.count(aggregateField)));
		} else if (aggregateType.equals("SUM")) {
			crit.setProjection(Projections.projectionList().add(Projections.sum(aggregateField)));
		}
		
		// value is used as the LIKE pattern exactly as given.
		crit.add(Expression.like(critFieldName, value));
		return (List<Object>) crit.list();
	}

	public void evictFromSession(I entity) {
		getHibernateTemplate().evict(entity);
	}

	/**
	 * Delete objects of specified fields
	 * 
	 * @param fieldName
	 * @param value
	 * @return
	 */
	public int deleteBy(String fieldName, String value) {

		// Wraps the single pair in arrays so both variants share the HQL-building path.
		return deleteBy(new String[] { fieldName }, new String[] { value });
	}

	public int deleteBy(final String[] fieldNames, final String[] values) {

		// For fields {"status","owner.id"}, this builds "delete <class> where status = :status and
		// owner.id = :owner_id", with dots swapped for underscores to form each parameter name.
		String entityName = persistentClass.getName();
		// for instance, DELETE from <entityName:Order>
		String hqlDelete = "delete " + entityName + " where ";
		for (int i = 0; i < fieldNames.length; i++) {// instance
			// WHERE name=:name ,
			// dynamically
			// composed from names
			if (i > 0) { // adding "and" conditions
				hqlDelete = hqlDelete + " and ";
			}
			hqlDelete = hqlDelete + fieldNames[i] + " = :"
					+ fieldNames[i].replaceAll("\\.", "_");
		}

		Query query = getSession(false).createQuery(hqlDelete);
		// Parameter names must be derived with the same replacement as above, or the binding will
		// not match a placeholder in the statement.
		for (int i = 0; i < fieldNames.length; i++) {
			// setting params in a for-loop, names and values from arrays
			query.setString(fieldNames[i].replaceAll("\\.", "_"), values[i]);
		}

		// This runs as a bulk statement that returns the deleted row count; instances already
		// loaded in the session are not updated by it.
		return query.executeUpdate();
	}

	public int deleteBy(String fieldName, int value) {
		return deleteBy(new String[] { fieldName }, new int[] { value });

	}

	/**
	 * Builds the same statement as the String variant, but binds the values as integers.
	 */
	public int deleteBy(final String[] fieldNames, final int[] values) {
		String entityName = persistentClass.getName();
		// for instance, DELETE from <entityName:Order>
		String hqlDelete = "delete " + entityName + " where ";
		for (int i = 0; i < fieldNames.length; i++) {

			if (i > 0) { // adding "and" conditions
				hqlDelete = hqlDelete + " and ";
			}
			hqlDelete = hqlDelete + fieldNames[i] + " = :"
					+ fieldNames[i].replaceAll("\\.", "_");
		}

		Query query = getSession(false).createQuery(hqlDelete);
		for (int i = 0; i < fieldNames.length; i++) {

			query.setInteger(fieldNames[i].replaceAll("\\.", "_"), values[i]);
		}

		return query.executeUpdate();
	}

	public void delete(I entity) {

		// A null entity is ignored without error.
		if (entity != null) {

			getHibernateTemplate().delete(entity);

		}
	}

	public void delete(List<I> elements) {

		// A null list is a no-op. Each element is deleted separately through the template, unlike
		// the single bulk statement issued by deleteBy.
		if (elements == null) {
			return;
		}

		for (I element : elements) {
			getHibernateTemplate().delete(element);
		}
	}

	public void flush() {
		getHibernateTemplate().flush();
	}
	
	public Connection getSessionConnection() {
		// Exposes the JDBC connection of the current session; getDatabaseVendor reads it.
		return getSession(false).connection();
	}

	/**
	 * rowCount yields one row; its value is parsed through toString, so either an Integer or a
	 * Long result is handled.
	 */
	public long getCountBy() {
		Criteria crit = this.createCriteria();
 		crit.setProjection(Projections.projectionList().add(
				Projections.rowCount()));
		return Long.parseLong(crit.list().get(0).toString());
	}

	public long getCountBy(String fieldName, String value) {
		Criteria crit = this.createCriteria();
		crit.setProjection(Projections.projectionList().add(
				Projections.rowCount()));
		// This writes raw SQL instead of property criteria: the column name is the field name
		// prefixed with "C_", so "status" targets C_status. A null value counts NULL columns, and
		// an empty string is compared literally.
		if (value == null) {
			crit.add(Restrictions.sqlRestriction("C_" + fieldName
					+ " is null "));
		} else {
			crit.add(Restrictions.sqlRestriction("C_" + fieldName
					+ "= ?", value, Hibernate.STRING));
		}
		return Long.parseLong(crit.list().get(0).toString());
	}

	public long getCountBy(final String[] fieldNames, final String[] values) {
		Criteria crit = this.createCriteria();

		crit.setProjection(Projections.projectionList().add(
				Projections.rowCount()));

		// Null values count rows whose column is NULL. Empty strings are compared as-is, so ""
		// does not match NULL here, unlike in findBy.
		for (int i = 0; i < fieldNames.length; i++) {
			if (values[i] == null) {
				crit.add(Restrictions.sqlRestriction("C_" + fieldNames[i]
						+ " is null"));
			} else {
				crit.add(Restrictions.sqlRestriction("C_" + fieldNames[i]
						+ "= ?", values[i], Hibernate.STRING));
			}
		}
		return Long.parseLong(crit.list().get(0).toString());
	}
	
	/**
	 * Every Criteria-based method starts here, so all of them target persistentClass in the
	 * current session.
	 */
	protected Criteria createCriteria() {
        return getSession(false).createCriteria(persistentClass);
	}
	
	/**
	 * Pending writes are flushed before clearing; in the reverse order, unsaved changes held in
	 * the session would be discarded.
	 */
	public void flushAndClearSession() {
		this.getSession(false).flush();
		this.getSession(false).clear();
	}

	
	/**
	 * Returns the database vendor/platform of the session connection.
	 *
	 * @return database vendor/platform
	 */
	protected String getDatabaseVendor() {
	
		// The vendor string is appended to named-query names in the methods below.
		return DatabaseUtil.getDatabaseVendor(getSessionConnection());
		
	}

	/**
	 * Use query that doesnt have placeholder/named params
	 * 
	 * @param queryName
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected List<I> findByCustomQuery(String queryName) {

		// The query name is suffixed with the vendor, so "findOpen" with vendor "V" looks up
		// "findOpenV". This uses getSession(), which, unlike getSession(false), may open a
		// session.
		Query customQuery = getSession().
				getNamedQuery(queryName + getDatabaseVendor());

		return customQuery.list();
	}

	/**
	 * If values are to be set for each named param use String[] fieldNames,
	 * String[] fieldValues
	 * 
	 * @param queryName
	 * @param fieldNames
	 * @param fieldValues
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected List<I> findByCustomQuery(String queryName, String[] fieldNames,
			String[] fieldValues) {

		Query customQuery = getSession().
				getNamedQuery(queryName + getDatabaseVendor());
		

		// fieldNames and fieldValues are parallel arrays, and every value is bound as a string.
		for (int i = 0; i < fieldNames.length; i++) {
			customQuery.setString(fieldNames[i], fieldValues[i]);
		}
		return customQuery.list();
	}

	/**
	 * One valued result object
	 * 
	 * @param queryName
	 * @param fieldNames
	 * @param fieldValues
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected I findByUniqueCustomQuery(String queryName, String[] fieldNames,
			String[] fieldValues) {

		Query customQuery = getSession().
				getNamedQuery(queryName + getDatabaseVendor());
		
		for (int i = 0; i < fieldNames.length; i++) {
			customQuery.setString(fieldNames[i], fieldValues[i]);
		}

		// Returns null when nothing matches. Several rows make uniqueResult throw
		// NonUniqueResultException, which is not rewrapped as it is in findByUnique.
		return (I) customQuery.uniqueResult();
	}

}
