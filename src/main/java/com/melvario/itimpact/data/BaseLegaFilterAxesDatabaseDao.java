/*
 * Maps each user's filter axes onto their table; UserId is the sole key column, giving one row per
 * user of six axes and an icon colour.
 */
package com.melvario.itimpact.data;

/**
 * T_LegaFilterAxes: a user's filter axes.
 */
public abstract class BaseLegaFilterAxesDatabaseDao extends BaseTableDatabaseDao<LegaFilterAxes, LegaFilterAxesSet>
	implements LegaFilterAxesDao
{
	protected BaseLegaFilterAxesDatabaseDao()
	{
		super(LegaFilterAxes.class, LegaFilterAxesSet.class, "LegaFilterAxes", new String[] {"UserId"},
			"FocusAxis", "InvestmentAxis", "BenefitAxis", "BreakdownAxis", "ImpactAxis", "TimeAxis",
			"IconColor");
	}
}
