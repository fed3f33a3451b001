package com.melvario.itimpact.data;

/**
 * T_TypeValue: the types of the projects.
 */
public abstract class BaseTypeValueDatabaseDao extends BaseTableDatabaseDao<TypeValue, TypeValueSet>
	implements TypeValueDao
{
	protected BaseTypeValueDatabaseDao()
	{
		super(TypeValue.class, TypeValueSet.class, "TypeValue", new String[] {"TypeId"},
			"TypeValue", "TemplateIdList");
	}

	/** C_TemplateIdList holds the template ids as TypeValue's TemplateIds text. */
	protected String getPropertyName(String column)
	{
		// Only the accessor names change; the SQL still reads and writes C_TemplateIdList.
		return "TemplateIdList".equals(column) ? "TemplateIds" : column;
	}
}
