/*
 * Maps CCategory objects, not a class named after the table, into CustomCategorySet.
 */
package com.melvario.itimpact.data;

/**
 * T_CustomCategory: the custom categories and their values, by full id.
 */
public abstract class BaseCustomCategoryDatabaseDao extends BaseTableDatabaseDao<CCategory, CustomCategorySet>
	implements CustomCategoryDao
{
	protected BaseCustomCategoryDatabaseDao()
	{
		// FullId alone is the key; CategoryId and ParentId are stored as plain columns, ahead of
		// ten further value columns.
		super(CCategory.class, CustomCategorySet.class, "CustomCategory", new String[] {"FullId"},
			"CategoryId", "ParentId", "ParentName", "Name", "Description", "Value", "CurrencyV", "Properties",
			"ApplicableIds", "SubSetSize", "Access", "DisplayList");
	}
}
