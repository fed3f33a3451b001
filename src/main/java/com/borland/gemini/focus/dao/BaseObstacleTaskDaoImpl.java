/*
 * Abstract DAO base for ObstacleTask entities. It binds the generic DAO to ObstacleTask and
 * supplies id generation, leaving the query and delete methods of ObstacleTaskDao to
 * ObstacleTaskDaoImpl.
 */
package com.borland.gemini.focus.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.focus.data.ObstacleTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseObstacleTaskDaoImpl extends GenericDAOImpl<ObstacleTask> implements ObstacleTaskDao {
	protected static Logger logger = LoggerFactory.getLogger(BaseObstacleTaskDaoImpl.class.getName());
	private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    /**
     * Default Constructor
     */
    public BaseObstacleTaskDaoImpl() {
        super(ObstacleTask.class);
    }

    /**
     * Generates a new ID for an obstacle task.
     * 
     */
    @Override
    public String getNextId() {
		// Hands this DAO's current Hibernate session and the entity class to the id generator and
		// returns its result unchanged.
		return idGenerator.generate(getSession(), ObstacleTask.class);
	}
}
