package com.melvario.itimpact.data;

/**
 * The DAO of T_TypeIcon that DaoFactory hands out.
 */
public interface TypeIconDao extends TableDao<TypeIcon, TypeIconSet>
{
	/**
	 * Returns every type icon in one set held by id.
	 */
	TypeIconSet getAllTypeIcons();
}
