/*
 * Rewrites the custom display names of every policy condition group, condition element, template
 * group and template element that the PolicyManager returns. updateDisplayLabels walks each set
 * and passes names through processDisplayLabel. That method splits a label on spaces and replaces
 * tokens: "$" tokens become locale-specific core-data labels for the current user, "#" tokens
 * become view names from the ViewManager, and known key prefixes are looked up in the MainViews or
 * Demand resource bundles. The viewManager and adminCube fields are static and are taken from the
 * administrator when the class loads.
 */
package com.melvario.itimpact.helper;

import com.melvario.itimpact.actionmanager.PolicyManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.ViewManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.PolicyConditionElementDomain;
import com.melvario.itimpact.data.PolicyConditionElementDomainSet;
import com.melvario.itimpact.data.PolicyConditionGroupDomain;
import com.melvario.itimpact.data.PolicyConditionGroupDomainSet;
import com.melvario.itimpact.data.PolicyTemplateElementDomain;
import com.melvario.itimpact.data.PolicyTemplateElementDomainSet;
import com.melvario.itimpact.data.PolicyTemplateGroupDomain;
import com.melvario.itimpact.data.PolicyTemplateGroupDomainSet;
import com.melvario.itimpact.data.ViewLabel;
import com.melvario.platform.database.AdminCube;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.TempoContext;

import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

public class PolicyManagerHelper {

	private static ViewManager viewManager = SystemManager.getAdministrator().getViewManager();
	private final static AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();

	public PolicyManagerHelper() {
	}

	/**
	 * Returns a new helper on every call; all shared state sits in the static fields.
	 */
	public static PolicyManagerHelper getInstance() {
		return new PolicyManagerHelper();
	}

	/**
	 * coreDataID narrows the work: when it is non-empty, only labels that contain it are
	 * re-expanded, and every other label keeps its current custom name.
	 */
	public void updateDisplayLabels(String coreDataID) {
		PolicyManager policyManager = SystemManager.getAdministrator().getPolicyManager();
		PolicyConditionGroupDomainSet pcgds = policyManager.getAllPolicyConditionGroups();
		Iterator iter = pcgds.getAllIter();
		while(iter.hasNext()) {
			PolicyConditionGroupDomain pcgd = (PolicyConditionGroupDomain)iter.next();

			// translate the group header
			pcgd.setCustomName(processDisplayLabel(pcgd.getDisplayedName(), pcgd.getCustomName(), coreDataID));

			// update the group elements
			PolicyConditionElementDomainSet pceds = policyManager.getAllPolicyConditionElements(pcgd.getConditionGroupId());
			// Evaluated once per group. Elements of non-association groups get their displayed
			// name copied as is, with no token expansion.
			boolean isAssociationGroup = pcgd.getLookupName().equals(PolicyInfo.ASSOCIATION);
			Iterator iterConditionElement = pceds.getAllIter();
			while (iterConditionElement.hasNext()) {
				PolicyConditionElementDomain pced = (PolicyConditionElementDomain) iterConditionElement.next();
				
				// translate this group's elements only if they belong to the association group
				if (isAssociationGroup) {
					pced.setCustomName(processDisplayLabel(pced.getDisplayedName(), pced.getCustomName(), coreDataID));
				}
				else {
					pced.setCustomName(pced.getDisplayedName());
				}
			}
		}

		// Unlike condition elements, every template element is expanded, whatever its group.
		PolicyTemplateGroupDomainSet ptgds = policyManager.getAllPolicyTemplateGroups();
		Iterator iter1 = ptgds.getAllIter();
		while(iter1.hasNext()) {
			PolicyTemplateGroupDomain ptgd = (PolicyTemplateGroupDomain)iter1.next();

			// translate the template group header
			ptgd.setCustomName(processDisplayLabel(ptgd.getDisplayedName(), ptgd.getCustomName(), coreDataID));

			// update the template group elements
			PolicyTemplateElementDomainSet pteds = policyManager.getAllPolicyTemplateElements(ptgd.getTemplateGroupId());
			Iterator iterTemplateElement = pteds.getAllIter();
			while (iterTemplateElement.hasNext()) {
				PolicyTemplateElementDomain pted = (PolicyTemplateElementDomain) iterTemplateElement.next();
				pted.setCustomName(processDisplayLabel(pted.getDisplayedName(), pted.getCustomName(), coreDataID));
			}
		}
	}
	/**
	 * Token expansion runs when id is null or empty, or when label contains id. For example, id
	 * "Q12" with label "Status" returns defaultLabel unchanged, while label "$Q12 Owner" is
	 * expanded token by token.
	 */
	public static String processDisplayLabel(String label, String defaultLabel, String id) {
		boolean process = id == null || id.length() == 0 || 
							(
							   id != null && id.length() > 0 &&
                                label.indexOf(id) != -1
                            );

		if (!process) {
			return defaultLabel;
		}
		StringBuilder processedString = new StringBuilder();
		// Splitting on spaces collapses runs of spaces, so the result holds at most one space
		// between tokens.
		StringTokenizer st = new StringTokenizer(label, " ");
		while (st.hasMoreElements()) {
			// Keeps the rebuilt label from starting with a space.
			String spacer = processedString.length() > 0 ? " " : "";
			String token = st.nextToken();
			// A "$" anywhere in the token wins over every later branch. The locale is resolved
			// again for each such token from the user in TempoContext.
			if (token.indexOf("$") > -1) {
				String userId = TempoContext.getUserId();
				Locale locale = LocaleInfo.getLocal(userId);
				processedString.append(spacer + ProcessCoreData.getLabel(token, locale));
			}
			else if (token.indexOf("#") == 0) {
				processedString.append(spacer + processViewLabel(token));
			}
			else if (token.indexOf("mainviews.") == 0) {
				processedString.append(CommonFunctions.displayTermFromResourceBundle("MainViews", token));
			}
			else if (token.indexOf("demand.") == 0) {
				processedString.append(CommonFunctions.getTermFromResourceBundle("Demand", token));
			}
			else if (token.indexOf("copy.project") == 0) {
				processedString.append(CommonFunctions.displayTermFromResourceBundle("MainViews", token));
			}
			else {
				processedString.append(spacer + token);
			}
		}
		return processedString.toString();
	}
	/**
	 * Looks up the view by the text after the first character. When the ViewManager returns null,
	 * the TempoCore bundle's no-name term is returned instead.
	 */
	private static String processViewLabel(String s) {
		ViewLabel view = viewManager.getViewLabel(s.substring(1));
		return view != null ? 
				view.getDisplayedName() :
				CommonFunctions.displayTermFromResourceBundle("TempoCore", "policymanagerhelper.nonamefound");
	}
	private static String processCoreDataLabel(String s) {
		// IF THE STRING IS THE SINGLE CORE DATA ID, RETURN THE NAME
		LegaQuestion q = null;

		// If the string starts with a dollar sign it could be a core data question Id.
	    if (s.startsWith("$")) {
			if (!adminCube.isCluster()) {
				q = SystemManager.getAdministrator().getAdminCube().getCoreData(s.substring(1));
			}
			else {
				q = DatabaseDaoFactory.getInstance().getLegaCoreDataDao().findById(s.substring(1));
			}
			if (q != null) {
				return CommonFunctions.getDisplayLabel(s.substring(1));
			}
		}

		// OTHERWISE, REPLACE EACH ID WITH ITS CORE DATA NAME
		// LOOP THROUGH EACH PIECE OF THE STRING
		StringBuilder buf = new StringBuilder();
	    int dollarIndex = s.indexOf("$");
		if (dollarIndex > 0) 
		{
			buf.append(s.substring(0, dollarIndex));
			s = s.substring(dollarIndex);
		}
 	   StringTokenizer st = new StringTokenizer(s , "$");
	    while (st.hasMoreElements()) {
			String token = st.nextToken();
            boolean coreDataFound = false;
			// ASSUME THAT THE QUESTION ID IS THE ENTIRE STRING
			// THEN WORK YOUR WAY DOWN THE STRING UNTIL A VALID
			// ID IS FOUND
			
			for (int i = token.length(); i > 0; i--) {
				String subtoken = token.substring(0, i);
				LegaQuestion lq = null;
				if (!adminCube.isCluster()) {
					lq = SystemManager.getAdministrator().getAdminCube().getCoreData(subtoken);
				}
				else {
                    lq = DatabaseDaoFactory.getInstance().getLegaCoreDataDao().findById(subtoken);
				}
				if (lq != null) {
					buf.append(CommonFunctions.getDisplayLabel(subtoken));
					buf.append(token.substring(i));
                    coreDataFound = true;
					break;
				}
			}
            if (!coreDataFound) {
				// NO COREDATA FOUND SO JUST ADD IT BACK IN
				
				buf.append("$" + token);
			}
		}
		return buf.toString();
	}
	
}
