/*
 * Abstract base DAO for DemandAssociation records; passing DemandAssociation.class to
 * GenericDAOImpl binds the inherited operations to that entity, and any DemandAssociationDao
 * methods the generic base lacks fall to subclasses.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandAssociation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandAssociationDaoImpl extends GenericDAOImpl<DemandAssociation>  implements DemandAssociationDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandAssociationDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandAssociationDaoImpl(){
        super(DemandAssociation.class);
    }
    
}
