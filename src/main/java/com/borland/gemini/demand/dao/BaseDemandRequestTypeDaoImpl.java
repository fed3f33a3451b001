/*
 * Abstract base DAO for DemandRequestType that implements DemandRequestTypeDao. That interface
 * declares nothing beyond GenericDAO, so the inherited generic operations cover the whole
 * contract.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandRequestType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandRequestTypeDaoImpl extends GenericDAOImpl<DemandRequestType> implements DemandRequestTypeDao {

    /**
     * This is a shared static logger named after this base class, so log lines from subclasses
     * appear under this name.
     */
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandRequestTypeDaoImpl.class.getName());

    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseDemandRequestTypeDaoImpl() {
        super(DemandRequestType.class);
    }

}
