/*
 * Abstract Hibernate DAO base for Obstacle entities. The constructor binds the generic DAO to the
 * Obstacle class, and the ObstacleDao finder methods are left to a concrete subclass such as
 * ObstacleDaoImpl.
 */
package com.borland.gemini.focus.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.focus.data.Obstacle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseObstacleDaoImpl extends GenericDAOImpl<Obstacle> implements ObstacleDao {
	protected static Logger logger = LoggerFactory.getLogger(BaseObstacleDaoImpl.class.getName());
	private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    /**
     * Default Constructor
     */
    public BaseObstacleDaoImpl() {
        super(Obstacle.class);
    }
}
