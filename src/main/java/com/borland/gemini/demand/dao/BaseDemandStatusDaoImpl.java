/*
 * Abstract base DAO for DemandStatus entities, built on GenericDAOImpl and implementing the
 * method-free DemandStatusDao interface.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandStatusDaoImpl extends GenericDAOImpl<DemandStatus> implements DemandStatusDao {

    /**
     * One static logger serves this class and every subclass, and it is named after this base
     * class.
     */
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandStatusDaoImpl.class.getName());

    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseDemandStatusDaoImpl() {
        super(DemandStatus.class);
    }

}
