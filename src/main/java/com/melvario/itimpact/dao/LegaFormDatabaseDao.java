/*
 * Loads every form, and clears the rows that refer to one form in seven dependent tables. Each
 * dependent DAO comes from the DatabaseDaoFactory singleton and gets the same where clause and id
 * parameter.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaFormDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaFormSet;

/** 
 * LegaFormDatabaseDao extends BaseLegaFormDatabaseDao.
 */
public class LegaFormDatabaseDao extends BaseLegaFormDatabaseDao {  
    
  /** 
   * @returns LegaFormSet consisting of LegaForm business objects
   */
   @Override
   public LegaFormSet getAllForms() {
      return findAll();
   }
   
	/**
	 * Each of the seven deletes removes the rows whose C_LegaFormId equals the given id. All calls
	 * share one params array, and a form with no dependents simply deletes nothing.
	 */
	protected void deleteDependencies(String legaFormId) {
		String[] params = new String[]{legaFormId};
		String whereClause = " WHERE C_LegaFormId = ? ";
		
		// remove dependent objects first
		DatabaseDaoFactory.getInstance().getLegaFormCustomCategoryDao().delete(whereClause,params);
		DatabaseDaoFactory.getInstance().getLegaFormDepartmentValueDao().delete(whereClause,params);
		DatabaseDaoFactory.getInstance().getLegaFormGroupValueDao().delete(whereClause,params);
		DatabaseDaoFactory.getInstance().getLegaFormQuestionDao().delete(whereClause,params);
		DatabaseDaoFactory.getInstance().getLegaFormRoleDao().delete(whereClause,params);
		DatabaseDaoFactory.getInstance().getLegaFormStatusValueDao().delete(whereClause,params);
		DatabaseDaoFactory.getInstance().getLegaFormTypeValueDao().delete(whereClause,params);
	}
}
