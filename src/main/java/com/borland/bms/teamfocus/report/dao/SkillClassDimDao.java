/*
 * Declares data access for SkillClassDim records: the generic DAO operations plus a lookup by full
 * identifier.
 */
package com.borland.bms.teamfocus.report.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.report.model.SkillClassDim;

public interface SkillClassDimDao extends GenericDAO<SkillClassDim> {

	SkillClassDim findByFullId(String fullId);
}
