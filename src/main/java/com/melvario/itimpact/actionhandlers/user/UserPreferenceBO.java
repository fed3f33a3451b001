/*
 * Manages Tempo reports through the shared PreferenceManager: deleting one, renaming one and
 * saving it with a global flag, and listing the user's own or the global reports sorted on Name.
 * The list methods initialize a PolicyCheck for the user and keep only reports whose main view and
 * view pass its view check, unless ignorePolicy is true.
 */
package com.melvario.itimpact.actionhandlers.user;

import com.melvario.MelvarioException;
import com.melvario.itimpact.actionmanager.PreferenceManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.TempoReport;
import com.melvario.itimpact.data.TempoReportSet;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;

import java.util.Vector;

/**
 * Handles a user's saved and global Tempo reports.
 */
public class UserPreferenceBO
{
	private static final PreferenceManager preferenceManager 
		= SystemManager.getAdministrator().getPreferenceManager();
	

	public static void deteletReport(String currentUserId, String reportId)
	{
		preferenceManager.deleteTempoReport(currentUserId, reportId);
	}

	public static void updateReport(final String currentUserId, final String reportId,
			final String reportName, final String isGlobal) 
			throws MelvarioException 
	{
		// Only the name changes, and isGlobal is passed on as the string it came in as. If no
		// report is found, MelvarioException is thrown and nothing is saved.
		TempoReport report = preferenceManager.getTempoReport(currentUserId, reportId);
		if (report != null) {
			report.setName(reportName);
			preferenceManager.setTempoReport(currentUserId, report, isGlobal);
		} else {
			throw new MelvarioException("Report could not be found.");
		}
	}


	public static Vector getMyReports(final String currentUserId, final boolean ignorePolicy)
	{
		PolicyCheck policyCheck = PolicyCheckFactory.create(currentUserId);
		// The check is initialized with the user alone, with no project, and it is built even when
		// ignorePolicy is true.
		policyCheck.initialize(currentUserId);
		
		Vector reports = new Vector();
		TempoReportSet trs = preferenceManager.getTempoReportSet(currentUserId); 
		Vector sortedKeys = trs.sortObjects("Name", true);
		int sortedKeysSize = sortedKeys.size();
		for (int i = 0; i < sortedKeysSize; i++) 
		{
			TempoReport report = trs.getLocalHashMap().get(sortedKeys.elementAt(i));
			// ignorePolicy short-circuits, so when it is true every report is kept and
			// canAccessView is never called.
			if (ignorePolicy ||
					policyCheck.getPolicyViewCheck().canAccessView(report.getMainViewId(), report.getViewId()))
			{
				reports.add(report);
			}
		}
		
		return reports;
	}	

	public static Vector getMyReports(final String currentUserId) {
		// The one-argument forms here and in getGlobalReports always apply the view filter.
		return getMyReports(currentUserId, false);
	}

	public static Vector getGlobalReports(final String currentUserId, final boolean ignorePolicy) {
		PolicyCheck policyCheck = PolicyCheckFactory.create(currentUserId);
		policyCheck.initialize(currentUserId);
		
		Vector reports = new Vector();
		// Same sorting and filter as getMyReports, but over the global report set looked up for
		// this user.
		TempoReportSet trs = preferenceManager.getGlobalTempoReportSet(currentUserId); 
		Vector sortedKeys = trs.sortObjects("Name", true);
		int sortedKeysSize = sortedKeys.size();
		
		for (int i = 0; i < sortedKeysSize; i++) 
		{
			TempoReport report = trs.getLocalHashMap().get(sortedKeys.elementAt(i));
			if (ignorePolicy ||
					policyCheck.getPolicyViewCheck().canAccessView(report.getMainViewId(), report.getViewId()))
			{
				reports.add(report);
			}
		}
		
		return reports;
	}
	
	public static Vector getGlobalReports(final String currentUserId) {
		return getGlobalReports(currentUserId, false);
	}
}
