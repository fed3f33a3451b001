/*
 * Wraps the administrator's PreferenceManager for choosing portfolios (view filters): it lists the
 * filters a user can pick from and reads or sets the active one for a view.
 */
package com.melvario.itimpact.actionhandlers;

import com.melvario.itimpact.actionmanager.PreferenceManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.LegaViewFilterSet;

import java.util.Vector;

public class PreferenceActionHandler {

	/**
	 * Return a list of porfolios for a user
	 * @param userId
	 * @return
	 */
	public Vector getPorfolioList(String userId) {
		PreferenceManager preferenceManager = SystemManager.getAdministrator().getPreferenceManager();
		LegaViewFilterSet legaviewfilterset = preferenceManager.getGlobalViewFilterSet();
		// Global filters are added first and the user's own after them, each set sorted by Name
		// separately, so the two sets are never merged into one order.
		Vector sortedFilterKeys = legaviewfilterset.sortObjects("Name", true);
		Vector sortedFilterObjects = new Vector();
		for (int i=0; i<sortedFilterKeys.size(); i++) {
			LegaViewFilter lvf = legaviewfilterset.getLocalHashMap().get(sortedFilterKeys.elementAt(i));
			sortedFilterObjects.add(lvf);
		}

		legaviewfilterset = preferenceManager.getLegaViewFilterSet(userId);
		sortedFilterKeys = legaviewfilterset.sortObjects("Name", true);
		for (int i=0; i<sortedFilterKeys.size(); i++) {
			LegaViewFilter lvf = legaviewfilterset.getLocalHashMap().get(sortedFilterKeys.elementAt(i));
			sortedFilterObjects.add(lvf);
		}
		return sortedFilterObjects;
	}

	/**
	 * Set the active Portfolio for the user.
	 * @param userID
	 * @param portfolioID
	 * @param viewID
	 */
	public void setActivePortfolio(String userID, String portfolioID, String viewID) {
		PreferenceManager preferenceManager = SystemManager.getAdministrator().getPreferenceManager();
		// The view ID goes before the portfolio ID in this call, the reverse of this method's own
		// parameter order.
		preferenceManager.setActiveViewFilter(userID, viewID, portfolioID);
	}

	/**
	 * Retrieve the active Portfolio for the user
	 * @param userId
	 * @param view
	 * @return
	 */
	public String getActivePortfolio(String userId, String view) {
		PreferenceManager preferenceManager = SystemManager.getAdministrator().getPreferenceManager();
		return preferenceManager.getActiveViewFilterId(userId, view);
	}
}
