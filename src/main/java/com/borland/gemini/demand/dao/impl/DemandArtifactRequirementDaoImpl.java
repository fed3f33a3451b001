/*
 * Reads and bulk-deletes DemandArtifactRequirement rows, picking them through their parent
 * DemandArtifact rather than by a column of their own. The lookup uses native SQL mapped back to
 * the entity, while the deletes use HQL with a subquery over DemandArtifact and return the number
 * of rows removed.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandArtifactRequirementDaoImpl;
import com.borland.gemini.demand.data.DemandArtifactRequirement;

import java.util.List;

public class DemandArtifactRequirementDaoImpl extends BaseDemandArtifactRequirementDaoImpl
{
    /**
     * The EXISTS subquery is tied to the outer row through the artifact id, so only requirement
     * rows of artifacts with this demand id are returned.
     */
    private static String FIND_BY_DEMAND_SQL = "SELECT * FROM T_DemandArtifactRequirement WHERE EXISTS (SELECT C_DemandId FROM T_DemandArtifact WHERE C_DemandId = :demandId AND T_DemandArtifact.C_DemandArtifactId = T_DemandArtifactRequirement.C_DemandArtifactId)";

    /*
     * @see com.borland.gemini.demand.dao.DemandArtifactRequirementDao#findByDemandId(java.lang.String)
     */
	@Override
	@SuppressWarnings("unchecked")
	public List<DemandArtifactRequirement> findByDemandId(String demandId)
	{
		// addEntity maps each T_DemandArtifactRequirement row to a DemandArtifactRequirement; a
		// demand with no artifacts yields an empty list.
		return getSession().createSQLQuery(FIND_BY_DEMAND_SQL).addEntity(DemandArtifactRequirement.class).setString("demandId", demandId).list();
	}

	/* (non-Javadoc)
	 * @see com.borland.gemini.demand.dao.DemandArtifactRequirementDao#deleteByDemandId(java.lang.String)
	 */
	@Override
	public int deleteByDemandId(String demandId)
	{
		// Run this before deleting the demand's artifacts, since once they are gone the subquery
		// matches nothing and these rows stay.
		String hqlDelete = "delete DemandArtifactRequirement where C_DemandArtifactId in (select DemandArtifactId from DemandArtifact where C_DemandId = :DemandId)";
		return getSession().createQuery(hqlDelete).setString( "DemandId", demandId  ).executeUpdate();
	}

	@Override
	public int deleteByRequirementId(String requirementId)
	{
		// Same pattern, keyed on the artifact's requirement id instead of its demand id.
		String hqlDelete = "delete DemandArtifactRequirement where C_DemandArtifactId in (select DemandArtifactId from DemandArtifact where C_RequirementId = :RequirementId)";
		return getSession().createQuery(hqlDelete).setString( "RequirementId", requirementId  ).executeUpdate();	
	}
}
