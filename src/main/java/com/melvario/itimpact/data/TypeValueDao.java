package com.melvario.itimpact.data;

/**
 * The DAO of T_TypeValue that DaoFactory hands out.
 */
public interface TypeValueDao extends TableDao<TypeValue, TypeValueSet>
{
	/** Every type but the reserved one with the all-zero id. */
	TypeValueSet getAllTypes();
}
