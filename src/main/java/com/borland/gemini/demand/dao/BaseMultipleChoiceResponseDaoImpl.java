/*
 * Abstract base DAO binding GenericDAOImpl to MultipleChoiceResponse. It defines none of
 * MultipleChoiceResponseDao's methods itself, leaving the three deletions and findByResponseIds to
 * other code in the hierarchy.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.MultipleChoiceResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseMultipleChoiceResponseDaoImpl extends GenericDAOImpl<MultipleChoiceResponse> implements MultipleChoiceResponseDao {

    protected static Logger logger = LoggerFactory.getLogger(BaseMultipleChoiceResponseDaoImpl.class.getName());

    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseMultipleChoiceResponseDaoImpl() {
        // Gives the superclass the entity class that generics erase.
        super(MultipleChoiceResponse.class);
    }

}
