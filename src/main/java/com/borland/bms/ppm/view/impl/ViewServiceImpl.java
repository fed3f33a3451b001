/*
 * Manages shared views, each user's saved variants of them, and which saved variant is active for
 * a given user and view, all through factory-provided data access objects. Single-record reads and
 * saves reject a null or empty id, or a null object, with IllegalArgumentException before storage
 * is touched. Removal cascades downward: deleting a view first deletes its saved variants, and
 * deleting a saved variant first deletes the active-selection records that point to it. The active
 * selection is stored under a key made of user id and view id together.
 */
package com.borland.bms.ppm.view.impl;

import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.view.MyActiveView;
import com.borland.bms.ppm.view.MyView;
import com.borland.bms.ppm.view.View;
import com.borland.bms.ppm.view.ViewColumn;
import com.borland.bms.ppm.view.ViewService;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewServiceImpl implements ViewService {

	public List<View> getAllViews() {
		return PPMDAOFactory.getViewDao().findAll();
	}
	
	public View getView(String viewId) {
		if (viewId == null || viewId.length() == 0) {
			throw new IllegalArgumentException("Invalid View Id");
		}
		return PPMDAOFactory.getViewDao().findById(viewId);
	}

	public void saveView(View view) {
		if (view == null) {
			throw new IllegalArgumentException("Invalid view object");
		}
		PPMDAOFactory.getViewDao().makePersistent(view);
	}

	public void removeView(String viewId) {
		// The view is looked up first, so an empty id throws in getView, and a null lookup result
		// is rejected by the overload.
		removeView(getView(viewId));
	}
	
	public void removeView(View view) {
		if (view == null) {
			throw new IllegalArgumentException("Invalid view object");
		}
		// Delete My Views
		PPMDAOFactory.getMyViewDao().deleteViews(view.getViewId());
		PPMDAOFactory.getViewDao().delete(view);
	}
	
	public Map<String, Set<String>> getAllViewRoles() {
		return PPMDAOFactory.getViewDao().getAllViewRoles();
	}
	
	public Map<String, ViewColumn> getColumnNames(String viewId) {
		return PPMDAOFactory.getViewDao().getColumnNames(viewId);
	}
	
	public Map<String, String> getColumnDetails(String viewId) {
		return PPMDAOFactory.getViewDao().getColumnDetails(viewId);
	}
	
	public List<View> getAllUserViews(String userId) {
		return PPMDAOFactory.getViewDao().getAllUserViews(userId);
	}
	
	public MyView getMyView(String myViewId) {
		if (myViewId == null || myViewId.length() == 0) {
			throw new IllegalArgumentException("Invalid MyView Id");
		}
		return PPMDAOFactory.getMyViewDao().findById(myViewId);
	}
	
	public List<MyView> getAllMyViews(String userId, String viewId) {
		// Arguments go to the data access method as view id, then user id, which is the reverse of
		// this method's parameter order.
		return PPMDAOFactory.getMyViewDao().getAllMyViews(viewId, userId);
	}
	
	public List<MyView> getAllMyDashboardViews(String userId) {
		return PPMDAOFactory.getMyViewDao().getAllMyDashboardViews(userId);
	}
	
	public void saveMyView(MyView view) {
		if (view == null) {
			throw new IllegalArgumentException("Invalid my view object");
		}
		PPMDAOFactory.getMyViewDao().makePersistent(view);
	}

	public void removeMyView(String myViewId) {
		removeMyView(getMyView(myViewId));
	}
	
	public void removeMyView(MyView myView) {
		if (myView == null) {
			throw new IllegalArgumentException("Invalid my view object");
		}
		// Delete Active Views
		PPMDAOFactory.getMyActiveViewDao().deleteBy("myViewId", myView.getMyViewId());
		PPMDAOFactory.getMyViewDao().delete(myView);
	}

	public String getActiveMyViewId(String userId, String viewId) {
		// The record is found by the composite key of user id and view id, and the result is null
		// when no record exists for that pair.
		MyActiveView mav = PPMDAOFactory.getMyActiveViewDao().findById(new MyActiveView.PrimaryKey(userId, viewId));
		if (mav == null) {
			return null;
		} else {
			return mav.getMyViewId();
		}
	}

	public void setActiveMyViewId(String myViewId, String userId, String viewId) {
		System.out.println("ViewService: setActiveMyViewId " + userId + " "
				+ viewId + " " + myViewId);

		MyActiveView mav = PPMDAOFactory.getMyActiveViewDao().findById(new MyActiveView.PrimaryKey(userId, viewId));
		// With no existing record, an unsaved one is built with the same composite key, so the
		// later save creates it.
		if (mav == null) {
			mav = new MyActiveView();
			mav.setPrimaryKey(new MyActiveView.PrimaryKey(userId, viewId));
		} 
		// A null myViewId clears the selection by deleting the record; any other value is stored
		// on the record, which is then persisted.
		if (myViewId == null) {
			if (mav != null)
				PPMDAOFactory.getMyActiveViewDao().delete(mav);
		} else {
			mav.setMyViewId(myViewId);
			PPMDAOFactory.getMyActiveViewDao().makePersistent(mav);
		}
	}

	
}
