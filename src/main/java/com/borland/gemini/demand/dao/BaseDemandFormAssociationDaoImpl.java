/*
 * Abstract base DAO for DemandFormAssociation records; it ties GenericDAOImpl to that entity class
 * and offers getNextId, which draws new ids from a per-DAO GeminiIdGenerator.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandFormAssociation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandFormAssociationDaoImpl extends GenericDAOImpl<DemandFormAssociation>  implements DemandFormAssociationDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandFormAssociationDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandFormAssociationDaoImpl(){
        super(DemandFormAssociation.class);
    }
    
    public String getNextId(){
        // Generates the id with this DAO's current session and DemandFormAssociation.class, so
        // each entity class gets its own ids.
        return idGenerator.generate(getSession(), DemandFormAssociation.class);
    }
}
