/*
 * Data-access contract for PortletGroup records using only generic DAO operations.
 */
package com.borland.bms.ppm.view.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.view.PortletGroup;

public interface PortletGroupDao extends GenericDAO<PortletGroup> {

}
