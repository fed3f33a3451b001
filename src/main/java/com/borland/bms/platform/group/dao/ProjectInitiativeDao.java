/*
 * DAO contract for ProjectInitiative entities, adding nothing to GenericDAO's operations.
 */
package com.borland.bms.platform.group.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.group.ProjectInitiative;

public interface ProjectInitiativeDao extends GenericDAO<ProjectInitiative> {
}
