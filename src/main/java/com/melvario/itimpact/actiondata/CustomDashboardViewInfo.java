/*
 * Describes a user-defined dashboard view: the first element of its stored string is read as a
 * URL, while its id is fixed and its label comes from the resource bundle.
 */
package com.melvario.itimpact.actiondata;

import com.melvario.util.CommonFunctions;

public class CustomDashboardViewInfo extends DashboardViewInfo {

	public CustomDashboardViewInfo(String strViewInfo) {
		super(strViewInfo);
	}
	
	public CustomDashboardViewInfo(DashboardViewInfo dbViewInfo) {
		super(dbViewInfo);
	}
	
    @Override
    public String getViewName() {
    	return CommonFunctions.displayTermFromResourceBundle("Controls", "controls.dashboardlayout.customview");
    }
    
    @Override
    public String getViewId() {
    	return "CUSTOM_VIEW";
    }
    
    public String getURL() {
    	return viewInfo.get(0);
    }
    
}
