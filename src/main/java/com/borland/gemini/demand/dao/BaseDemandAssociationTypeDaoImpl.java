/*
 * Abstract base DAO for DemandAssociationType records; its constructor hands
 * DemandAssociationType.class to GenericDAOImpl so inherited persistence works on that entity, and
 * subclasses complete DemandAssociationTypeDao where the generic base stops.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandAssociationType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandAssociationTypeDaoImpl extends GenericDAOImpl<DemandAssociationType>  implements DemandAssociationTypeDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandAssociationTypeDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandAssociationTypeDaoImpl(){
        super(DemandAssociationType.class);
    }
    
}
