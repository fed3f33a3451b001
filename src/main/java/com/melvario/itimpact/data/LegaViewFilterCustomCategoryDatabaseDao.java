package com.melvario.itimpact.data;

/**
 * T_LegaViewFilterCustomCategory: the custom categories a user's view filter selects.
 */
public class LegaViewFilterCustomCategoryDatabaseDao extends TableDatabaseDao
{
	public LegaViewFilterCustomCategoryDatabaseDao()
	{
		// These columns tie a user's filter, by UserId and LegaViewFilterId, to one
		// CustomCategoryId.
		super("LegaViewFilterCustomCategory", new String[] {"UserId", "LegaViewFilterId", "CustomCategoryId"});
	}
}
