/*
 * Holds one layout string for a view id and a user id, all starting as "";
 * ViewLayoutDao.getAllViews returns a set of them.
 */
package com.melvario.itimpact.data;

public class ViewLayout extends DataObject
{
	private String layout = "";
	private String userId = "";
	private String viewId = "";

	public String getLayout()
	{
		return layout;
	}

	public void setLayout(String layout)
	{
		this.layout = layout;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getViewId()
	{
		return viewId;
	}

	public void setViewId(String viewId)
	{
		this.viewId = viewId;
	}
}
