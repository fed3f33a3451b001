package com.melvario.itimpact.data;

/**
 * The DAO of T_ViewLayout that DaoFactory hands out.
 */
public interface ViewLayoutDao extends TableDao<ViewLayout, ViewLayoutSet>
{
	/**
	 * Returns every stored layout in one set held by id.
	 */
	ViewLayoutSet getAllViews();
}
