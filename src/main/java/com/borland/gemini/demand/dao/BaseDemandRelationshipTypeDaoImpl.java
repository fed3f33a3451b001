/*
 * Abstract base DAO that ties GenericDAOImpl to DemandRelationshipType and implements
 * DemandRelationshipTypeDao, an interface that adds no methods beyond GenericDAO.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandRelationshipType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandRelationshipTypeDaoImpl extends GenericDAOImpl<DemandRelationshipType> implements DemandRelationshipTypeDao {

    protected static Logger logger = LoggerFactory.getLogger(BaseDemandRelationshipTypeDaoImpl.class.getName());

    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseDemandRelationshipTypeDaoImpl() {
        // The class literal is passed up because erased generics keep no runtime record of the
        // entity type.
        super(DemandRelationshipType.class);
    }

}
