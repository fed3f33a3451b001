package com.borland.bms.ppm.view;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contains methods for retrieving and saving View definitions.
 */

public interface ViewService {

	/**
	 * Returns all views, regardless of user
	 */
	public List<View> getAllViews();

	/**
	 * Returns the singular instance of this View
	 * 
	 * @param viewId
	 *            viewId
	 * @return the View object associated with the viewId
	 */
	public View getView(String viewId);

	/**
	 * Persists the given View object
	 * 
	 * @param view
	 */
	public void saveView(final View view);

	/**
	 * Removes the given View definition
	 * 
	 * @param viewId
	 */
	public void removeView(String viewId);

	/**
	 * Removes the given View object
	 * 
	 * @param view
	 */
	public void removeView(final View view);

	/**
	 * Returns a map of viewIds -&gt; roles for this view.
	 */
	public Map<String, Set<String>> getAllViewRoles();

	/**
	 * Column metadata for a view, keyed by a string id.
	 */
	public Map<String, ViewColumn> getColumnNames(String viewId);

	public Map<String, String> getColumnDetails(String viewId);

	/**
	 * Returns a list of views for the given user.
	 * 
	 * @param userId
	 *            user seeking views
	 * @return a List of View definitions
	 */
	public List<View> getAllUserViews(String userId);

	/**
	 * Returns the singular instance of this MyView
	 * 
	 * @param myViewId
	 *            myViewId
	 * @return the MyView object associated with the myViewId
	 */
	public MyView getMyView(String myViewId);

	/** Returns the given user's views for the given view. */
	public List<MyView> getAllMyViews(String userId, String viewId);

	/**
	 * Returns all My Views of the given user, by name, with their parent view names filled in.
	 */
	public List<MyView> getAllMyDashboardViews(String userId);

	public void saveMyView(MyView myView);

	public void removeMyView(String myViewId);

	public void removeMyView(MyView myView);

	/**
	 * Pairs with setActiveMyViewId, which takes the same userId and viewId.
	 */
	public String getActiveMyViewId(final String userId, final String viewId);

	public void setActiveMyViewId(String myViewId, String userId, String viewId);

}
