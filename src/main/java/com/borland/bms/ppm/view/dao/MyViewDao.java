/*
 * Data-access contract for MyView records: generic operations plus deletion by view and per-user
 * lookups.
 */
package com.borland.bms.ppm.view.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.view.MyView;

import java.util.List;

public interface MyViewDao extends GenericDAO<MyView> {

	public void deleteViews(String viewId);

	public List<MyView> getAllMyViews(String viewId, String userId);
	
	public List<MyView> getAllMyDashboardViews(String userId);
	
}
