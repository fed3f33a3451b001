/*
 * Abstract base DAO for DemandForm records; the constructor passes DemandForm.class to
 * GenericDAOImpl, and subclasses provide any DemandFormDao methods beyond the generic ones.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandForm;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandFormDaoImpl extends GenericDAOImpl<DemandForm>  implements DemandFormDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandFormDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandFormDaoImpl(){
        super(DemandForm.class);
    }
    
}
