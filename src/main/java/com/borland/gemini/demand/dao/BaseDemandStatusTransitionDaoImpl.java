/*
 * Abstract base DAO for DemandStatusTransition in which GenericDAOImpl supplies the generic
 * operations. getNextId, the one extra method its interface declares, delegates to a per-instance
 * GeminiIdGenerator together with the current session.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandStatusTransition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandStatusTransitionDaoImpl extends GenericDAOImpl<DemandStatusTransition> implements DemandStatusTransitionDao {

    protected static Logger logger = LoggerFactory.getLogger(BaseDemandStatusTransitionDaoImpl.class.getName());

    /**
     * The generator is created with the DAO instance and is used only by getNextId.
     */
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseDemandStatusTransitionDaoImpl() {
        super(DemandStatusTransition.class);
    }

    @Override
    public String getNextId() {
        // Passes the superclass's current session and the entity class to the generator, and
        // returns the resulting String unchanged.
        return idGenerator.generate(getSession(), DemandStatusTransition.class);
    }

}
