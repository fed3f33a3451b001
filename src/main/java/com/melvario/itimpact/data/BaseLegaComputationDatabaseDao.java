/*
 * Maps computations onto their table, keyed by LegaComputationId; the thirteen other columns
 * include the display, left, right, comp and attr id lists, each held in one column.
 */
package com.melvario.itimpact.data;

/**
 * T_LegaComputation: the computations.
 */
public abstract class BaseLegaComputationDatabaseDao extends BaseTableDatabaseDao<LegaComputation, LegaComputationSet>
	implements LegaComputationDao
{
	protected BaseLegaComputationDatabaseDao()
	{
		super(LegaComputation.class, LegaComputationSet.class, "LegaComputation", new String[] {"LegaComputationId"},
			"Name", "Description", "SummaryLabel", "Formatting", "ComputationTypeId", "RollupTypeId",
			"DiscountRate", "Access", "DisplayList", "LeftIdList", "RightIdList", "CompIdList", "AttrIdList");
	}
}
