/*
 * Queries and deletes DemandRelationship rows through the Hibernate session. The lookups consider
 * only relationships whose type id is '000000000001'. One tests whether any such relationship
 * targets a demand, and the other two fetch the single such relationship whose source is a demand.
 * Those two throw DatabaseException when more than one match exists.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandRelationshipDaoImpl;
import com.borland.gemini.demand.dao.DemandRelationshipDao;
import com.borland.gemini.demand.data.DemandRelationship;
import com.melvario.platform.exception.DatabaseException;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class DemandRelationshipDaoImpl extends BaseDemandRelationshipDaoImpl {
	@Override
	public int deleteBySourceId(String sourceId) {
		 // Removes every relationship with this source, whatever its type, and returns the number
		 // of rows deleted.
		 String hqlDelete = "delete DemandRelationship where SourceId = :SourceId";
		 return getSession().createQuery(hqlDelete).setString("SourceId", sourceId).executeUpdate();
	}

	@Override
	public boolean findDuplicateExist(String demandId) {
		// Field names and values are paired by position, so both arrays must keep the same order
		// and length.
		String[] fieldNames = {
			"TargetId", 
			"DemandRelationshipTypeId"
		};
		String[] values = {
				demandId, 
				"000000000001"
		};
		
		long count = getCountBy(fieldNames, values);
		// True when at least one relationship of this type targets the demand.
		return (count > 0);
	}

	@Override
	public String findOriginalDemandId(String demandId) {
		// Stays empty when no matching relationship exists; exactly one match yields its TargetId.
		String originalDemandId = "";
		Criteria crit = createCriteria();
		crit.add(Restrictions.eq("SourceId", demandId));
		crit.add(Restrictions.eq("DemandRelationshipTypeId", "000000000001"));
		List<DemandRelationship> list = crit.list();
		
		if ((list != null) && (list.size() == 1)) {
			DemandRelationship demandRelationship = list.get(0);
			originalDemandId = demandRelationship.getTargetId();
		} else if ((list != null) && (list.size() > 1)) {
			// More than one match is reported as an error instead of picking one of them.
			throw new DatabaseException("[" + DemandRelationshipDao.class + "] The demand(" + demandId
					+ ") contains more than one target Ids for relationship Duplicate.");
		}
		return originalDemandId;
	}

	@Override
	public DemandRelationship findDemandRelationshipBySrc(String sourceId) {
		// Stays null when nothing matches; unlike findOriginalDemandId, this returns the whole
		// relationship rather than only its target id.
		DemandRelationship demandRelationship = null;
		Criteria crit = createCriteria();
		crit.add(Restrictions.eq("SourceId", sourceId));
		crit.add(Restrictions.eq("DemandRelationshipTypeId", "000000000001"));
		List<DemandRelationship> list = crit.list();
		
		if ((list != null) && (list.size() == 1)) {
			demandRelationship = list.get(0);
		} else if ((list != null) && (list.size() > 1)) {
			throw new DatabaseException("[" + DemandRelationshipDao.class + "] The demand(" + sourceId
					+ ") contains multiple targets for relationship Duplicate.");
		}
		return demandRelationship;
	}
}
