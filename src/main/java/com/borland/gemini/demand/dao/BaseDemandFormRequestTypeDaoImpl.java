/*
 * Abstract base DAO for DemandFormRequestType records; it binds the generic DAO base to that
 * entity and exposes getNextId, backed by a GeminiIdGenerator held per instance.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandFormRequestType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandFormRequestTypeDaoImpl extends GenericDAOImpl<DemandFormRequestType>  implements DemandFormRequestTypeDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandFormRequestTypeDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandFormRequestTypeDaoImpl(){
        super(DemandFormRequestType.class);
    }
    
    public String getNextId(){
        // Delegates to the generator with the current session and DemandFormRequestType.class to
        // get a fresh id string.
        return idGenerator.generate(getSession(), DemandFormRequestType.class);
    }
}
