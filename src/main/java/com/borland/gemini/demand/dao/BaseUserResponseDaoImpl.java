/*
 * Abstract base DAO for UserResponse entities built on GenericDAOImpl. UserResponseDao's three
 * delete methods are not defined in this class.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.UserResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseUserResponseDaoImpl extends GenericDAOImpl<UserResponse> implements UserResponseDao {

    protected static Logger logger = LoggerFactory.getLogger(BaseUserResponseDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseUserResponseDaoImpl() {
        // Passes the entity class up, since the type argument is erased at runtime.
        super(UserResponse.class);
    }
}
