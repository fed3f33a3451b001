/*
 * Specializes DashboardViewInfo for four portfolio balancing views, reading the portfolio id,
 * focus axis, breakdown axis and chart type from positions 1 to 4 of the inherited viewInfo list.
 * The display name is one shared view label followed by the view's number.
 */
package com.melvario.itimpact.actiondata;

import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.ViewManager;

public class PortfolioBalancingDashboardViewInfo extends DashboardViewInfo
{
    /**
     * Looked up once when the class is initialized, so SystemManager's administrator must be
     * available by then.
     */
    private static final ViewManager viewManager = SystemManager.getAdministrator().getViewManager(); 
    
    public PortfolioBalancingDashboardViewInfo(final String strViewInfo)
    {
        super(strViewInfo);
    }

    public PortfolioBalancingDashboardViewInfo(final DashboardViewInfo dbViewInfo)
    {
        super(dbViewInfo);
    }

    /**
     * For "PORTFOLIO_BALANCING_3_VIEW" this returns the label's displayed name followed by " 3";
     * any other id returns "". A null view id throws at the first equals call.
     */
    @Override
    public String getViewName()
    {
        final String viewId = getViewId();
        String value = "";
        
        if (viewId.equals("PORTFOLIO_BALANCING_1_VIEW")) {
            value = viewManager.getViewLabel("000000100085").getDisplayedName() + " 1";
        }
        else if (viewId.equals("PORTFOLIO_BALANCING_2_VIEW")) {
            value = viewManager.getViewLabel("000000100085").getDisplayedName() + " 2";
        }
        else if (viewId.equals("PORTFOLIO_BALANCING_3_VIEW")) {
            value = viewManager.getViewLabel("000000100085").getDisplayedName() + " 3";
        }
        else if (viewId.equals("PORTFOLIO_BALANCING_4_VIEW")) {
            value = viewManager.getViewLabel("000000100085").getDisplayedName() + " 4";
        }
        return value;
    }

    /**
     * Index 0 of viewInfo is not read here; these getters need at least five entries in the list.
     */
    public String getPortfolioId()
    {
        return viewInfo.get(1);
    }

    public String getFocusAxis()
    {
        return viewInfo.get(2);
    }

    public String getBreakdownAxis()
    {
        return viewInfo.get(3);
    }

    public String getChartType()
    {
        return viewInfo.get(4);
    }
}
