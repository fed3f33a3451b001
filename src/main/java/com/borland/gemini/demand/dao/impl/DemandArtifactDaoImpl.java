/*
 * Runs two bulk HQL statements on DemandArtifact through the inherited session. One deletes all
 * artifacts of a demand, the other detaches artifacts from a project; both return the affected row
 * count.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandArtifactDaoImpl;

public class DemandArtifactDaoImpl extends BaseDemandArtifactDaoImpl
{
	/* (non-Javadoc)
	 * @see com.borland.gemini.demand.dao.DemandArtifactDao#deleteByDemandId(java.lang.String)
	 */
	@Override
	public int deleteByDemandId(String demandId)
	{
		String hqlDelete = "delete DemandArtifact where DemandId = :DemandId";
		return getSession().createQuery(hqlDelete).setString("DemandId", demandId ).executeUpdate();
	}

	@Override
	public int removeProjectAssociations(String projectId)
	{
		// Only the project reference is cleared, so the artifacts and their demand link survive.
		String hqlUpdate = "UPDATE DemandArtifact SET ProjectId = null WHERE ProjectId = :ProjectId";
		return getSession().createQuery(hqlUpdate).setString("ProjectId", projectId).executeUpdate();
	}
	
}
