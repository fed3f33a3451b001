/*
 * Abstract base DAO for DemandQuestionProperty records; the constructor binds GenericDAOImpl to
 * that entity class, leaving to subclasses the DemandQuestionPropertyDao methods the generic base
 * does not cover.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandQuestionProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandQuestionPropertyDaoImpl extends GenericDAOImpl<DemandQuestionProperty>  implements DemandQuestionPropertyDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandQuestionPropertyDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandQuestionPropertyDaoImpl(){
        super(DemandQuestionProperty.class);
    }
    
}
