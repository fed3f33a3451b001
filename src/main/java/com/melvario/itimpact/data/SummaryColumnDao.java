package com.melvario.itimpact.data;

/**
 * The DAO of T_SummaryColumn that DaoFactory hands out.
 */
public interface SummaryColumnDao extends TableDao<SummaryColumn, SummaryColumnSet>
{
	/**
	 * The view id is text, the same type as SummaryColumn's viewId.
	 */
	SummaryColumnSet findByViewId(String viewId);
}
