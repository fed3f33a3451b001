/*
 * Implements MyView access on the generic DAO base. Deletion and the per-user lookup go through
 * its property-matching helpers. The dashboard list runs a named query, then fills each row's
 * parent view name from the View DAO.
 */
package com.borland.bms.ppm.view.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.view.MyView;
import com.borland.bms.ppm.view.dao.MyViewDao;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class MyViewDaoImpl extends GenericDAOImpl<MyView> implements MyViewDao {

	public JdbcTemplate jdbcTemplate = null;

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
	
	public MyViewDaoImpl() {
		super(MyView.class);
	}

	public void deleteViews(String viewId) {
		deleteBy(new String[] { "viewId" }, new String[] { viewId });
	}

	public List<MyView> getAllMyViews(String viewId, String userId) {
		return findBy(new String[] { "viewId", "userId" }, new String[] { viewId, userId });
	}
	
	  @SuppressWarnings("unchecked")
	  public List<MyView> getAllMyDashboardViews(String userId) {
	      List<MyView> result = this.getSession(false).getNamedQuery("getAllMyDashboardViews")
	        .setString("userId", userId).list();
	      // Issues one View lookup per returned row; the parent name is taken from the View whose
	      // id equals the row's viewId.
	      for (MyView myView: result) {
	          myView.setParentViewName(PPMDAOFactory.getViewDao().findById(myView.getViewId()).getName());
	      }
	     
	      return result;
	  }
}
