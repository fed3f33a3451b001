package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaForm that DaoFactory hands out.
 */
public interface LegaFormDao extends TableDao<LegaForm, LegaFormSet>
{
	/**
	 * Every form. Readers that walk a shared result hold its read lock.
	 */
	LegaFormSet getAllForms();
}
