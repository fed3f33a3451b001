/*
 * Data access for skill class dimension rows: GenericDAOImpl provides generic persistence, and
 * findByFullId adds a Hibernate lookup on fullId.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.report.dao.SkillClassDimDao;
import com.borland.bms.teamfocus.report.model.SkillClassDim;

import org.hibernate.Criteria;
import org.hibernate.NonUniqueResultException;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkillClassDimDaoImpl extends GenericDAOImpl<SkillClassDim> implements SkillClassDimDao {
    
	private static Logger logger = LoggerFactory.getLogger(SkillClassDimDaoImpl.class.getName());
	
    public SkillClassDimDaoImpl() {
    	super(SkillClassDim.class);
    }
    
    /**
     * Returns the one row whose fullId matches, or null when none does.
     */
    @Override
    public SkillClassDim findByFullId(String fullId) {
    	Criteria crit = createCriteria();
		crit.add(Restrictions.eq("fullId", fullId));
		try {
            return (SkillClassDim)crit.uniqueResult();
        }
        catch (NonUniqueResultException ex) {
            // More than one match is reported as a RuntimeException instead of Hibernate's
            // exception.
            throw new RuntimeException("Found multiple matches when looking for a unique record."); 
        }
    }
    
}
