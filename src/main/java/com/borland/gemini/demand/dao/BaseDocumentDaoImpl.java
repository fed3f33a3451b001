/*
 * Abstract base DAO that binds GenericDAOImpl to Document and implements DocumentDao, an interface
 * with no methods of its own.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.Document;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDocumentDaoImpl extends GenericDAOImpl<Document> implements DocumentDao {

    protected static Logger logger = LoggerFactory.getLogger(BaseDocumentDaoImpl.class.getName());

    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseDocumentDaoImpl() {
        // The class literal stands in for the type argument, which is erased at runtime.
        super(Document.class);
    }

}
