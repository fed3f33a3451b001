/*
 * Abstract base DAO for DemandQuestion records; DemandQuestion.class goes to GenericDAOImpl so the
 * inherited operations act on questions, and subclasses implement any remaining DemandQuestionDao
 * methods.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandQuestion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandQuestionDaoImpl extends GenericDAOImpl<DemandQuestion>  implements DemandQuestionDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandQuestionDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandQuestionDaoImpl(){
        super(DemandQuestion.class);
    }
    
}
