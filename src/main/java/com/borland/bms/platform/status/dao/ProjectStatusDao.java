/*
 * DAO type for ProjectStatus that declares nothing beyond GenericDAO.
 */
package com.borland.bms.platform.status.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.status.ProjectStatus;

public interface ProjectStatusDao extends GenericDAO<ProjectStatus> {

}
