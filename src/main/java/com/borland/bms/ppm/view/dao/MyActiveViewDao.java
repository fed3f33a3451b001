/*
 * Data-access contract for MyActiveView records using only generic DAO operations.
 */
package com.borland.bms.ppm.view.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.view.MyActiveView;

public interface MyActiveViewDao extends GenericDAO<MyActiveView> {

	
}
