/*
 * Abstract base DAO for DemandFormDependentQuestion records; the constructor binds GenericDAOImpl
 * to that entity, and getNextId hands id creation to the GeminiIdGenerator this DAO holds.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandFormDependentQuestion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandFormDependentQuestionDaoImpl extends GenericDAOImpl<DemandFormDependentQuestion>  implements DemandFormDependentQuestionDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandFormDependentQuestionDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandFormDependentQuestionDaoImpl(){
        super(DemandFormDependentQuestion.class);
    }
    
    public String getNextId(){
        // Calls the generator with the current session and DemandFormDependentQuestion.class;
        // callers use the result as the id of a new record.
        return idGenerator.generate(getSession(), DemandFormDependentQuestion.class);
    }
}
