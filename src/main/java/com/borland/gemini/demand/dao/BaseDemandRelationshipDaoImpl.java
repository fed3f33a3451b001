/*
 * Abstract base DAO for DemandRelationship records; passing DemandRelationship.class to
 * GenericDAOImpl fixes the entity for the inherited operations, and subclasses supply the rest of
 * DemandRelationshipDao.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandRelationship;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandRelationshipDaoImpl extends GenericDAOImpl<DemandRelationship>  implements DemandRelationshipDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandRelationshipDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandRelationshipDaoImpl(){
        super(DemandRelationship.class);
    }
    
}
