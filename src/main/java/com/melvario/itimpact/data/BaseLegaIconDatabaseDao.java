/*
 * Maps icons onto their table, keyed by IconId, with a name and an image file column.
 */
package com.melvario.itimpact.data;

/**
 * T_LegaIcon: the icons.
 */
public abstract class BaseLegaIconDatabaseDao extends BaseTableDatabaseDao<LegaIcon, LegaIconSet>
	implements LegaIconDao
{
	protected BaseLegaIconDatabaseDao()
	{
		super(LegaIcon.class, LegaIconSet.class, "LegaIcon", new String[] {"IconId"}, "Name", "ImageFile");
	}
}
