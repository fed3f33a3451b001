package com.borland.gemini.common.dao;

import java.io.Serializable;
import java.sql.Connection;
import java.util.List;

/**
 * Commonly needed method for working with entities.
 *
 */
public interface GenericDAO<I> {

    /**
     * Saves a new entity. Use makePersistent when the entity may already be stored.
     */
    public void create(I entity);

    /**
     * Retrieve an object that was previously persisted to the database using
     * the indicated id as primary key
     */
    public I findById(Serializable id);

    /**
     * Find by unique attribute named "name" and return the object that was found.
     */
    public I findByUniqueName(String name);

    /**
     * Find all records.
     *
     * @return the objects that were found.
     */
    public List<I> findAll();

    /**
     * Find data in a table using named field and value.
     *
     * <pre>REVIEW: THIS IS DANGEROUS AS IT ASSUMES C_ AS A PREFIX</pre>
     *
     * @return the objects that were found.
     */
    public List<I> findBy(String fieldName, String value);

    /**
     * Find data in a table using named fields and values.
     *
     * <pre>REVIEW: THIS IS DANGEROUS AS IT ASSUMES C_ AS A PREFIX</pre>
     *
     * @return the objects that were found.
     */
    public List<I> findBy(String[] fieldNames, String[] values);

    /**
     * Find data in a table using named fields and values. The results
     * will be sorted ascending by the given attributes.
     *
     * <pre>REVIEW: THIS IS DANGEROUS AS IT ASSUMES C_ AS A PREFIX</pre>
     *
     * @return the objects that were found.
     */
    public List<I> findBy(String[] fieldNames, String[] values, String[] orderBy);

    /**
     * Count the number of records in a table using named field and value.
     *
     * @return the number of matching records.
     */
    public long getCountBy(String fieldName, String value);
    
    /**
     * Count the number of records in a table using named fields and values.
     *
     * @return the number of matching records.
     */
    public long getCountBy(String[] fieldNames, String[] values);
    
    /**
     * Save or update the given entity.
     */
    public I makePersistent(I model);

    /**
     * Evict means that the entity should no longer be managed by Hibernate's entity manager
     *
     * @param model
     */
    public void evictFromSession(I model);

	/**
	 * Bulk-deletes every row whose property equals value and returns the number of rows removed.
	 * Unlike findBy, name is an entity property name, not a column suffix.
	 */
	public int deleteBy(String name, String value);

	/**
	 * Delete an object graph for an object.
	 * @param entity
	 */
	public void delete(I entity);
	
	/**
	 * Delete an collection of objects.
	 * @param entity
	 */
	public void delete(List<I> entity);

    /***
     * Cause session to run it's flush routine putting any dirty objects into the database
     */
    public void flush();
    
    /**
     * Flush the session and then clear it.
     */
    public void flushAndClearSession();
    
	/**
	 * Returns the JDBC connection behind the current Hibernate session.
	 */
	public Connection getSessionConnection();
}
