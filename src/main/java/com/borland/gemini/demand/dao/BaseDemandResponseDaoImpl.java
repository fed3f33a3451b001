/*
 * Abstract base DAO binding GenericDAOImpl to DemandResponse. It is declared a DemandResponseDao
 * but defines neither deleteByDemandId nor deleteByQuestionId itself, so those must come from a
 * subclass or the superclass.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandResponseDaoImpl extends GenericDAOImpl<DemandResponse> implements DemandResponseDao {

    protected static Logger logger = LoggerFactory.getLogger(BaseDemandResponseDaoImpl.class.getName());

    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    public BaseDemandResponseDaoImpl() {
        super(DemandResponse.class);
    }

}
