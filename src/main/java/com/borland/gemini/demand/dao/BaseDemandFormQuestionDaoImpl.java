/*
 * Abstract base DAO for DemandFormQuestion records; GenericDAOImpl is bound to that class through
 * the constructor, and getNextId produces ids through this DAO's own GeminiIdGenerator.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandFormQuestion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandFormQuestionDaoImpl extends GenericDAOImpl<DemandFormQuestion>  implements DemandFormQuestionDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandFormQuestionDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandFormQuestionDaoImpl(){
        super(DemandFormQuestion.class);
    }

    public String getNextId(){
        // The id is generated within this DAO's current session for the DemandFormQuestion entity
        // class.
        return idGenerator.generate(getSession(), DemandFormQuestion.class);
    }

}
