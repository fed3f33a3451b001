/*
 * Abstract base DAO for DocumentResponse built on GenericDAOImpl. It implements
 * DocumentResponseDao but does not itself define that interface's deleteByDemandId.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DocumentResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDocumentResponseDaoImpl extends GenericDAOImpl<DocumentResponse> implements DocumentResponseDao {

    /**
     * The logger is static and protected, so subclasses share this one logger, which carries the
     * base class's name.
     */
    protected static Logger logger = LoggerFactory.getLogger(BaseDocumentResponseDaoImpl.class.getName());

    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseDocumentResponseDaoImpl() {
        super(DocumentResponse.class);
    }

}
