/*
 * Data-access contract for View records, adding per-user view lists, a view's column definitions
 * and display properties, and the role sets attached to views.
 */
package com.borland.bms.ppm.view.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.view.View;
import com.borland.bms.ppm.view.ViewColumn;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ViewDao extends GenericDAO<View> {

	public List<View> getAllUserViews(String userId);

	public Map<String, ViewColumn> getColumnNames(String viewId);

	public Map<String, String> getColumnDetails(String viewId);

	public Map<String, Set<String>> getAllViewRoles();

}
