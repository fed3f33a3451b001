package com.melvario.itimpact.data;

/**
 * T_TypeIcon: the icon of each project type.
 */
public abstract class BaseTypeIconDatabaseDao extends BaseTableDatabaseDao<TypeIcon, TypeIconSet>
	implements TypeIconDao
{
	protected BaseTypeIconDatabaseDao()
	{
		// TypeId is the only id and keys the Sets that find returns.
		super(TypeIcon.class, TypeIconSet.class, "TypeIcon", new String[] {"TypeId"}, "IconId", "StackLevel");
	}
}
