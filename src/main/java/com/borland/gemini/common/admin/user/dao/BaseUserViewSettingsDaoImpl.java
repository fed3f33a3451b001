/*
 * Abstract base for the UserViewSettings data-access object: it ties the generic DAO to
 * UserViewSettings and adds key generation, while a subclass implements the user and view lookups
 * and the delete by user.
 */
package com.borland.gemini.common.admin.user.dao;

import com.borland.gemini.common.admin.user.data.UserViewSettings;
import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gemini
 *
 */
public abstract class BaseUserViewSettingsDaoImpl
    extends GenericDAOImpl<UserViewSettings>
    implements UserViewSettingsDao
{

    protected static Logger logger = LoggerFactory.getLogger(BaseUserViewSettingsDaoImpl.class.getName());
	private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseUserViewSettingsDaoImpl() { super(UserViewSettings.class); 	}

	/**
	 * Get the next id from the Id Generator
	 * @return
	 */
	public String getNextId()
	{
		// The key is generated for the UserViewSettings entity class through the DAO's current
		// session.
		return idGenerator.generate(getSession(), UserViewSettings.class);
	}
    
}
