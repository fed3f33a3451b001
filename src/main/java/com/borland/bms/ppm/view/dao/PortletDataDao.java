/*
 * Data-access contract for PortletData records using only generic DAO operations.
 */
package com.borland.bms.ppm.view.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.view.PortletData;

public interface PortletDataDao extends GenericDAO<PortletData> {

}
