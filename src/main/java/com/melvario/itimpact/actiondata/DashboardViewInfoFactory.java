/*
 * Builds the matching dashboard view type from a stored view string by parsing it once and
 * choosing on its first element.
 */
package com.melvario.itimpact.actiondata;

public class DashboardViewInfoFactory {
    public static DashboardViewInfo getViewInfo(String viewInfo) {
    	DashboardViewInfo info = null;
    	DashboardViewInfo dbViewInfo = new DashboardViewInfo(viewInfo);
    	String viewId = dbViewInfo.getViewId();
    	// indexOf(...) == 0 is a prefix test: "PORTFOLIO_BALANCING_X" matches,
    	// "MY_PORTFOLIO_BALANCING_X" does not.
    	if (viewId.indexOf("PORTFOLIO_BALANCING_") == 0) {
    		info = new PortfolioBalancingDashboardViewInfo(dbViewInfo);
    	} else if (viewId.equals("MY_TASKS_VIEW") || viewId.equals("MY_PROJECTS_VIEW") || viewId.equals("MY_ALERTS_VIEW")) {
    		info = dbViewInfo;
    	} else {
    		info = new CustomDashboardViewInfo(dbViewInfo);
    	}
    	return info;
    }
}
