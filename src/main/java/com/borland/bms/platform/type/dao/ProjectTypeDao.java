/*
 * Declares no members of its own; every ProjectType data-access operation comes from GenericDAO.
 */
package com.borland.bms.platform.type.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.type.ProjectType;

public interface ProjectTypeDao extends GenericDAO<ProjectType> {
}
