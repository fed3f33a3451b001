/*
 * Forwards view label lookups and updates to the AdminCube supplied by setCube, offering a label,
 * a raw label, a label string and a setter.
 */
package com.melvario.itimpact.actionmanager;

import com.melvario.itimpact.data.ViewLabel;
import com.melvario.platform.database.AdminCube;

public class ViewManager {
	
	private AdminCube cube = null;
	public void setCube(AdminCube adminCube) { cube = adminCube; }

	public ViewLabel getViewLabel(String viewId) { return cube.getViewLabel(viewId); }
	public ViewLabel getViewLabelRaw(String viewId) { return cube.getViewLabelRaw(viewId); }
	public String getViewLabelString(String viewId) { return cube.getViewLabelString(viewId); }
	public void setViewLabel(ViewLabel viewLabel) { cube.setViewLabel(viewLabel); }

}
