package com.borland.gemini.focus.bao;

import com.borland.gemini.focus.model.Requirement;

/**
 * Requirements are saved and removed within a backlog. Removal also drops the requirement from any
 * sprint that references it.
 */
public interface RequirementBAO {

    /**
     * Return the Requirement for the specified id.
     *
     * @param id the id of the requirement to return
     * @param valuateDeep if the valuation referenced by this box should be included in the returned value
     * @return the Requirement corresponding to the input id, else null.
     */
    public Requirement findRequirement(String id, boolean valuateDeep) throws Exception;

    /**
     * Removes the specified requirement from the repository for the specified backlog.  And it's
     * refrence from any sprint associations.
     * 
     * @param backlogId the backlog Id
     * @param id the id of the requirement to remove
     */
    public void removeRequirement(String backlogId, String id) throws Exception;

    /**
     * The backlog id gives the owning backlog the requirement is saved under.
     */
    public void saveRequirement(String backlogId, Requirement r) throws Exception;

}
