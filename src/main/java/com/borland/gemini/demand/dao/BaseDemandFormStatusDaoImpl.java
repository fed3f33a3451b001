/*
 * Abstract base DAO for DemandFormStatus records; the constructor binds GenericDAOImpl to that
 * class, and getNextId gets new ids from the DAO's GeminiIdGenerator.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandFormStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandFormStatusDaoImpl extends GenericDAOImpl<DemandFormStatus>  implements DemandFormStatusDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandFormStatusDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandFormStatusDaoImpl(){
        super(DemandFormStatus.class);
    }

    public String getNextId(){
        // Produces the next id with the current session and the DemandFormStatus entity class.
        return idGenerator.generate(getSession(), DemandFormStatus.class);
    }

}
