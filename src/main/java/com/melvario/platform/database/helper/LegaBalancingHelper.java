/*
 * Builds portfolio balancing views by fetching a set of focus views through the report DAO using
 * the user's focus and breakdown axes. populateBusinessFocusView is then called once per project:
 * it adds that project's entry to the matching focus view and adds the project's breakdown value
 * to that view's running total. setFIVVectorInBusinessFocusViewSet runs afterwards to turn each
 * view's entries into an ordered vector and a count. Values containing an underscore are treated
 * as currency strings tagged with a currency code. Both cubes are resolved once, when the class
 * loads, and are shared by every call.
 */
package com.melvario.platform.database.helper;

import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.BusinessFocusView;
import com.melvario.itimpact.data.BusinessFocusViewSet;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.FocusInvestmentView;
import com.melvario.itimpact.data.FocusInvestmentViewSet;
import com.melvario.itimpact.data.LegaComputation;
import com.melvario.itimpact.data.LegaComputationSet;
import com.melvario.itimpact.data.LegaFilterAxes;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.LegaSummarySet;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.AppCube;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.CurrencyUtil;
import com.melvario.util.LocalizedCurrency;
import com.melvario.util.commonhelpers.CommonProjectHelper;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Helper class for portfolio balancing functions used within the database code.
 */
public class LegaBalancingHelper {

	/**
	 * Resolved during static initialization, so SystemManager must already have its administrator
	 * and application manager in place before this class is first touched.
	 */
	private static final AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
	private static final AppCube appCube = SystemManager.getApplicationManager().getAppCube();
	
	// ******************************************************************  //
	//  Portfolio Balancing Methods
	// ******************************************************************  //  

	public static BusinessFocusViewSet portfolioBalancingInfo(String userId, String portfolioId, String focusAxis, String breakdownAxis)
    {
		// portfolioId is not passed to the DAO, so the result depends only on the user and the two
		// axes.
		return DatabaseDaoFactory.getInstance().getProjectReportDatabaseDao().getPortfolioBalancingView(userId, focusAxis, breakdownAxis);
	}

	public static BusinessFocusViewSet getBusinessFocusViewSet(String userId)
	{
		// The axes come from the user's stored filter settings, so two users can get differently
		// shaped view sets.
		LegaFilterAxes axes = adminCube.getLegaFilterAxes(userId);
		String focusAxis = axes.getFocusAxis();
		String breakdownAxis = axes.getBreakdownAxis();
		
		return portfolioBalancingInfo(userId, "LOOKUP", focusAxis, breakdownAxis);
	}

	/**
	 * Adds one project to the focus view keyed by focusId, takes its breakdown value from one of
	 * three sources chosen by the axis prefix, and folds that value into the view's total;
	 * isCurrency ends true if any source or either parsed value carried a currency tag.
	 */
	static void populateBusinessFocusView(String userId, BusinessFocusViewSet bfvSet, String focusId, Project proj, 
			Set<String> spSet, String breakdownAxis, Cache vCache)
	{
		boolean isCurrency = false;
		// Locate the proper BusinessFocusView and update relevant values
		BusinessFocusView bfv = bfvSet.getLocalHashMap().get(focusId);
		// A project whose focus id has no view in the set is dropped without any record.
		if (bfv == null)
		{
			return;
		} else {
			FocusInvestmentViewSet fivset = bfv.getFocusInvestmentViewSet();
			if (fivset == null)
			{
				fivset = new FocusInvestmentViewSet();
				bfv.setFocusInvestmentViewSet(fivset);
			}

			// Create a new FocusInvestmentView for this project
			FocusInvestmentView fiv = new FocusInvestmentView();
			fiv.setId(proj.getId());
			if (spSet.contains(proj.getId()))
			{
				fiv.setSubscribed("Yes");
			}
			fiv.setName(CommonProjectHelper.getProjectDisplayedName(proj.getName(), proj.getId()));
			// Add the health to the new FocusInvestmentView
			appCube.setViewHealth(proj, userId, fiv, "BusinessAlignmentBalancingView", vCache);
			
			// Add the breakdown value to the new FocusInvestmentView
			if (breakdownAxis.startsWith("COREDATA_"))
			{
				// "COREDATA_" is 9 characters long, so an axis of "COREDATA_cost" looks up the
				// core data key "cost".
				String thisVal = LegaManagementHelper.getCoreData(userId, proj.getId(), breakdownAxis.substring(9), vCache);
				isCurrency = isCurrencyAmount(thisVal);
				if (isCurrency) {
					// The amount is converted for the user and re-tagged with the user's currency
					// code, giving the code_amount form that later isCurrencyAmount checks
					// recognise.
					thisVal = CurrencyUtil.getCurrencyCode(userId)+"_"+CommonFunctions.convertCurrency(userId, thisVal);
				}
				fiv.setBreakdownValue(thisVal);
			} else if (breakdownAxis.startsWith("COMPUTATION_")) {
				ComputationMath math = ComputationMath.getInstance();
				// "COMPUTATION_" is 12 characters long, so the remainder of the axis is the
				// computation id.
				String computationid = breakdownAxis.substring(12);
				LegaComputationSet lcs = adminCube.getLegaComputationSet();
				LegaComputationSet lcsApplicable = new LegaComputationSet();
				Iterator citer = lcs.getAllIter();
				while ( citer.hasNext())
				{
					LegaComputation lctemp  = (LegaComputation) citer.next();
					// Only computations whose display list mentions this view are eligible; an id
					// that names any other computation leaves the breakdown value unset.
					if (lctemp.getDisplayList().indexOf("BusinessAlignmentBalancingView") != -1)
					{
						lcsApplicable.addLegaComputation(lctemp.getLegaComputationId(), lctemp);
					}
				}
				LegaComputation lc = lcsApplicable.getLocalHashMap().get(computationid);
				if (lc != null) {
					String thisVal = math.getComputationResult(userId, lc.getLegaComputationId(), proj.getId(), vCache);
					isCurrency = isCurrencyAmount(thisVal);
					if (isCurrency) {
						thisVal = CurrencyUtil.getCurrencyCode(userId)+"_"+CommonFunctions.convertCurrency(userId, thisVal);
					}
					fiv.setBreakdownValue(thisVal);				}
			} else {
				// Any other axis is used directly as a key into the project's summary set; a
				// missing key leaves the breakdown value unset.
				LegaSummarySet lss = appCube.getLegaSummarySet(proj.getId());
				LegaSummary ls = lss.getLocalHashMap().get(breakdownAxis);
				if (ls != null)
				{
					String thisVal = ls.getSummary();
					isCurrency = LegaProfileHelper.isCurrencyAmount(ls);
					if (isCurrency) {
						String currencyCode = ls.getCurrencyCode();
						// A currency summary with no code is given the default currency, and that
						// default is also written back into the LegaSummary.
						if (currencyCode == null || currencyCode.length() == 0)
						{
							currencyCode = CurrencyUtil.DEFAULT_CURRENCY;
							ls.setCurrencyCode(currencyCode);
						}

						// The summary is first tagged with its own code so that convertCurrency
						// has a source currency to convert into the user's currency.
						thisVal = currencyCode+"_"+thisVal;
						thisVal = CurrencyUtil.getCurrencyCode(userId)+"_"+CommonFunctions.convertCurrency(userId, thisVal);
					}
					fiv.setBreakdownValue(thisVal);
				}
			}
			// An unset or empty breakdown value becomes "0" so that it parses as a number below.
			if (fiv.getBreakdownValue().length() == 0)
			{
				fiv.setBreakdownValue("0");
			}
			// Update the BusinessFocusView total value for this project
			double totalv = 0.0;
			try {
				String convertedValue = bfv.getTotalValue();
				if (isCurrencyAmount(convertedValue))
				{
					isCurrency = true;
					convertedValue = LocalizedCurrency.convertCurrency(userId, bfv.getTotalValue());
				}
				// Any failure during conversion or parsing is swallowed and leaves the existing
				// total at 0.0.
				totalv = Double.parseDouble(convertedValue);
			} catch (Exception e) {
			}
			double thisv = 0.0;
			try {
				String convertedValue = fiv.getBreakdownValue();
				if (isCurrencyAmount(convertedValue))
				{
					isCurrency = true;
					convertedValue = LocalizedCurrency.convertCurrency(userId, fiv.getBreakdownValue());
				}
				// As with the total, a value that fails to convert or parse counts as 0.0.
				thisv = Double.parseDouble(convertedValue);
			} catch (Exception e) {
			}
			// For example, an existing total of "100" and a breakdown of "50.5" give 150.5, which
			// is formatted to two decimals.
			double runningTotal = totalv + thisv;
			String taggedValue = CommonFunctions.formatDoublePrecision(runningTotal, 2);

			// The user's currency code is added only when some value on this path was tagged as
			// currency, which keeps later isCurrencyAmount checks consistent.
			if (isCurrency) {
				taggedValue = CurrencyUtil.getCurrencyCode(userId)+"_"+taggedValue;
			}
			bfv.setTotalValue(taggedValue);

			// Removes a trailing ".0", so "150.0" becomes "150"; a value already formatted as
			// "150.50" is left unchanged.
			if (bfv.getTotalValue().endsWith(".0"))
			{
				bfv.setTotalValue(bfv.getTotalValue().substring(0,(bfv.getTotalValue().length())-2));
			}
			// Put the FocusInvestmentView into the FocusInvestmentSet for the BusinessFocusView
			fivset.getLocalHashMap().put(fiv.getId(), fiv);
		}
	}

	/**
	 * Must run after every project has been populated. It rebuilds each view's ordered vector and
	 * count from its set; a view that received no projects gets an empty set, a count of "0" and a
	 * total of "0".
	 */
	static void setFIVVectorInBusinessFocusViewSet(BusinessFocusViewSet bfvSet, String breakdownAxis)
	{
        Iterator /* BusinessFocusView */ fIter = bfvSet.getAllIter();
        while (fIter.hasNext())
        {
            BusinessFocusView bfv = (BusinessFocusView)fIter.next();
            /* Get FocusInvestmentViewSet as local variable */
            FocusInvestmentViewSet fivset = bfv.getFocusInvestmentViewSet();
            if (fivset == null)
            {
                fivset = new FocusInvestmentViewSet();
                bfv.setFocusInvestmentViewSet(fivset);
            }
            /* Create Vector of FocusInvestmentView objects */
            Vector /* FocusInvestmentView */ fivVector = new Vector();
            // The keys come back ordered by the numeric breakdown value, with false selecting the
            // sort direction as sortObjects defines it.
            Vector /* String */ sortedKeys = fivset.sortObjects("_NUM_BreakdownValue",false);
            for (int s=0; s<sortedKeys.size(); s++)
            {
                fivVector.add(fivset.getLocalHashMap().get(sortedKeys.elementAt(s)));
            }
                
            bfv.setFocusInvestmentsVector(fivVector);
            // The count is stored as a string and matches the vector that was just built.
            bfv.setNumInvestments(""+bfv.getFocusInvestmentsVector().size());
            
            if (bfv.getTotalValue().length() == 0)
            {
            	bfv.setTotalValue("0");
            }
        }
	}
	
	/**
	 * Any underscore marks a value as a currency tag, as in "USD_12.5"; a null value throws
	 * NullPointerException.
	 */
	static boolean isCurrencyAmount(String value)
	{
		return (value.indexOf("_") > -1);
	}
}
