/*
 * Abstract base DAO for DemandFormSummary records; the constructor hands that class to
 * GenericDAOImpl, and getNextId creates ids through a GeminiIdGenerator owned by this DAO.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandFormSummary;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandFormSummaryDaoImpl extends GenericDAOImpl<DemandFormSummary>  implements DemandFormSummaryDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandFormSummaryDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandFormSummaryDaoImpl(){
        super(DemandFormSummary.class);
    }
    
    public String getNextId(){
        // Asks the generator for an id, passing this DAO's session and DemandFormSummary.class.
        return idGenerator.generate(getSession(), DemandFormSummary.class);
    }

}
