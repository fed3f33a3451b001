/*
 * Abstract base DAO for DemandComment records; GenericDAOImpl receives DemandComment.class from
 * the constructor and serves the generic operations, while subclasses add whatever
 * DemandCommentDao needs beyond them.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandComment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandCommentDaoImpl extends GenericDAOImpl<DemandComment>  implements DemandCommentDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandCommentDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandCommentDaoImpl(){
        super(DemandComment.class);
    }
    
}
