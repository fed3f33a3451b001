/*
 * Abstract base DAO for Demand records; the constructor binds GenericDAOImpl to Demand.class, and
 * concrete subclasses implement the DemandDao methods the generic base does not provide.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.Demand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandDaoImpl extends GenericDAOImpl<Demand>  implements DemandDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandDaoImpl(){
        super(Demand.class);
    }
    
}
