/*
 * Abstract base for the User data-access object: it ties the generic DAO to the User entity, and a
 * subclass adds the UserDao query that checks whether a user is enabled.
 */
package com.borland.gemini.common.admin.user.dao;

import com.borland.bms.platform.user.User;
import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gemini
 *
 */
public abstract class BaseUserDaoImpl
    extends GenericDAOImpl<User>
    implements UserDao
{

    /** Attribute defining the logger */
    protected static Logger logger = LoggerFactory.getLogger(BaseUserDaoImpl.class.getName());

    /** member attribute for generating unique keys */
	private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    /**
     * Passing User.class up makes the inherited generic finders and session work target the User
     * entity.
     */
    public BaseUserDaoImpl() { super(User.class); 	}


}
