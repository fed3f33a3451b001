/*
 * Abstract base DAO for DemandArtifact records; the constructor passes DemandArtifact.class to
 * GenericDAOImpl, so the generic persistence operations target that entity, and subclasses supply
 * any DemandArtifactDao methods the generic base does not cover.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandArtifact;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandArtifactDaoImpl extends GenericDAOImpl<DemandArtifact>  implements DemandArtifactDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandArtifactDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandArtifactDaoImpl(){
        super(DemandArtifact.class);
    }
    
}
