/*
 * Abstract base DAO for TextResponse entities on GenericDAOImpl. It is declared a TextResponseDao
 * without itself defining that interface's deletions by demand, question or user id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.TextResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseTextResponseDaoImpl extends GenericDAOImpl<TextResponse> implements TextResponseDao {

    /**
     * This logger is shared by all subclasses and is named after this base class.
     */
    protected static Logger logger = LoggerFactory.getLogger(BaseTextResponseDaoImpl.class.getName());

    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseTextResponseDaoImpl() {
        super(TextResponse.class);
    }

}
