/*
 * Looks up a BudgetClassDim by its fullId property through a Hibernate Criteria query built by
 * GenericDAOImpl. Zero matches return null, and more than one match is turned into a
 * RuntimeException.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.report.dao.BudgetClassDimDao;
import com.borland.bms.teamfocus.report.model.BudgetClassDim;

import org.hibernate.Criteria;
import org.hibernate.NonUniqueResultException;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BudgetClassDimDaoImpl extends GenericDAOImpl<BudgetClassDim> implements BudgetClassDimDao {
	private static Logger logger = LoggerFactory.getLogger(BudgetClassDimDaoImpl.class.getName());

	public BudgetClassDimDaoImpl() {
		// Passing the entity class lets the generic base class build criteria and queries for
		// BudgetClassDim.
		super(BudgetClassDim.class);
	}

	@Override
	public BudgetClassDim findByFullId(String fullId) {
		Criteria crit = createCriteria();
		crit.add(Restrictions.eq("fullId", fullId));
		try {
			// uniqueResult returns null when no row matches, so callers must check for null.
			return (BudgetClassDim) crit.uniqueResult();
		} catch (NonUniqueResultException e) {
			throw new RuntimeException("Found multiple matches when looking for a unique record.");
		}
	}
	
	
	
}
