/*
 * Abstract base for profile DAOs that binds the generic DAO to the Profile entity by passing
 * Profile.class to the GenericDAOImpl constructor, leaving the ProfileDao queries to concrete
 * subclasses.
 */
package com.borland.gemini.common.admin.profile.dao;

import com.borland.gemini.common.admin.profile.data.Profile;
import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseProfileDaoImpl extends
        GenericDAOImpl<Profile> implements ProfileDao {
    protected static Logger logger = LoggerFactory
            .getLogger(BaseProfileDaoImpl.class.getName());

    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseProfileDaoImpl() {
        super(Profile.class);
    }

}
