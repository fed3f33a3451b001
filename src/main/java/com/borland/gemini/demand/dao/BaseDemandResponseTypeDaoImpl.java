/*
 * Abstract base DAO that fixes GenericDAOImpl's entity type to DemandResponseType.
 * DemandResponseTypeDao adds no methods, so the generic operations alone satisfy it.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandResponseType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandResponseTypeDaoImpl extends GenericDAOImpl<DemandResponseType> implements DemandResponseTypeDao {

    protected static Logger logger = LoggerFactory.getLogger(BaseDemandResponseTypeDaoImpl.class.getName());

    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseDemandResponseTypeDaoImpl() {
        // Supplies the runtime class that the generic superclass cannot recover from its type
        // argument.
        super(DemandResponseType.class);
    }

}
