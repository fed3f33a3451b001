/*
 * Abstract base for the UserTimeStamp data-access object: it ties the generic DAO to UserTimeStamp
 * and adds key generation, while a subclass implements the lookups, deletes and the tracking
 * update.
 */
package com.borland.gemini.common.admin.user.dao;

import com.borland.gemini.common.admin.user.data.UserTimeStamp;
import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gemini
 *
 */
public abstract class BaseUserTimeStampDaoImpl
    extends GenericDAOImpl<UserTimeStamp>
    implements UserTimeStampDao
{

    protected static Logger logger = LoggerFactory.getLogger(BaseUserTimeStampDaoImpl.class.getName());
	private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseUserTimeStampDaoImpl() { super(UserTimeStamp.class); 	}

	/**
	 * Get the next id from the Id Generator
	 * @return
	 */
	public String getNextId()
	{
		// The next key comes from the DAO's current session together with the entity class.
		return idGenerator.generate(getSession(), UserTimeStamp.class);
	}
    
}
