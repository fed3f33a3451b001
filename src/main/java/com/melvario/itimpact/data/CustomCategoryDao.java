package com.melvario.itimpact.data;

/**
 * The DAO of T_CustomCategory that DaoFactory hands out.
 */
public interface CustomCategoryDao extends TableDao<CCategory, CustomCategorySet>
{
}
