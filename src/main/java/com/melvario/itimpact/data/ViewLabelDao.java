package com.melvario.itimpact.data;

/**
 * The DAO of T_ViewLabel that DaoFactory hands out.
 */
public interface ViewLabelDao extends TableDao<ViewLabel, ViewLabelSet>
{
	/**
	 * Returns every view label in one set held by id.
	 */
	ViewLabelSet getAllViewLabels();
}
