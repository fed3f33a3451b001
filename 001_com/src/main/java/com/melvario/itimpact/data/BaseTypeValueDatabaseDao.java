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
}
