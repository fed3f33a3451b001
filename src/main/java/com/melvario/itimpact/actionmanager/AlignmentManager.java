/*
 * Forwards a user's business alignment and focus view requests to the shared AppCube, and stores
 * the filter axes that user has chosen in it. The cube arrives through setCube, which
 * ApplicationManager.initialize calls; until then cube is null, and every method that uses it
 * throws NullPointerException.
 */
package com.melvario.itimpact.actionmanager;

import com.melvario.itimpact.data.BusinessAlignmentViewSet;
import com.melvario.itimpact.data.BusinessFocusViewSet;
import com.melvario.itimpact.data.LegaFilterAxes;
import com.melvario.platform.database.AppCube;

import java.util.Vector;

public class AlignmentManager
{
	private AppCube cube = null;

	public void setCube(AppCube appCube)
	{
		this.cube = appCube;
	}

	public BusinessAlignmentViewSet getBusinessAlignmentViewSet(String userId, String viewId)
	{
		return cube.getBusinessAlignmentViewSet(userId, viewId);

	}
	
	public Vector getBusinessAlignmentTableViewSet(String userId, int startIndex, int pageSize)
	{
		return new Vector();
		
	}
	
	public BusinessFocusViewSet getBusinessFocusViewSet(String userId)
	{
		return cube.getBusinessFocusViewSet(userId);
		
	}

	/**
	 * Packs the axis values into a LegaFilterAxes, with cid stored as the icon colour, and saves
	 * it in the cube under userId.
	 */
	public void setLegaFilterAxes(String userId, String benefitaxis, String investmentaxis, String focusaxis, String cid, String breakdownaxis)
	{
		LegaFilterAxes lvAxes = new LegaFilterAxes();

		lvAxes.setUserId(userId);
		lvAxes.setBenefitAxis(benefitaxis);
		lvAxes.setInvestmentAxis(investmentaxis);
		lvAxes.setFocusAxis(focusaxis);
		lvAxes.setIconColor(cid);
		lvAxes.setBreakdownAxis(breakdownaxis);

		cube.setLegaFilterAxes(userId, lvAxes);
	}
}
