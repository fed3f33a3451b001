/*
 * Holds one dashboard view's settings as a list of strings parsed from ':'-separated text, with
 * the first element identifying the view. Subclasses read the same list in their own way, and
 * getViewName maps three built-in ids to localized labels.
 */
package com.melvario.itimpact.actiondata;

import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class DashboardViewInfo {
	
	protected List<String> viewInfo = new ArrayList<String>();

	public DashboardViewInfo(String strViewInfo) {
		this.viewInfo = CommonFunctions.parseList(strViewInfo, ':');
	}
	
	/**
	 * Copies each string into this object's own list, so later adds or removals on either list
	 * leave the other unchanged.
	 */
	public DashboardViewInfo(DashboardViewInfo dbViewInfo) {
		for (int i = 0; i < dbViewInfo.viewInfo.size(); i++) {
			this.viewInfo.add(dbViewInfo.viewInfo.get(i));
		}
	}
	
    public String getViewId() {
    	return viewInfo.get(0);
    }

    /**
     * Any id other than the three built-in ones yields "".
     */
    public String getViewName() {
    	  String viewId = getViewId();
          String value = "";
          if (viewId.equals("MY_TASKS_VIEW")) {
              value = CommonFunctions.displayTermFromResourceBundle("MainViews", "mainviews.dashboard.mytasks");
          } else if (viewId.equals("MY_PROJECTS_VIEW")) {
              value = CommonFunctions.displayTermFromResourceBundle("MainViews", "mainviews.dashboard.myproject");
          } else if (viewId.equals("MY_ALERTS_VIEW")) {
              value = CommonFunctions.displayTermFromResourceBundle("MainViews", "mainviews.dashboard.myalerts");
          }
          return value;
    }
    
}
