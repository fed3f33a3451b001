/*
 * Abstract base DAO for DemandArtifactRequirement records; it binds GenericDAOImpl to that entity
 * class and adds id generation through a GeminiIdGenerator instance held by each DAO.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.demand.data.DemandArtifactRequirement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDemandArtifactRequirementDaoImpl extends GenericDAOImpl<DemandArtifactRequirement>  implements DemandArtifactRequirementDao {
    protected static Logger logger = LoggerFactory.getLogger(BaseDemandArtifactRequirementDaoImpl.class.getName());
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    
    public BaseDemandArtifactRequirementDaoImpl(){
        super(DemandArtifactRequirement.class);
    }
    
    public String getNextId(){
        // The next id comes from the generator, using this DAO's current session and the entity
        // class.
        return idGenerator.generate(getSession(), DemandArtifactRequirement.class);
    }
}
