/*
 * Loads all questions, and removes what refers to one question: its form links, column selections
 * and summary columns, plus the matching sort-by setting held by the user service.
 */
package com.melvario.itimpact.dao;

import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.data.BaseLegaQuestionDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaQuestionSet;

/** 
 * LegaQuestionDatabaseDao extends BaseLegaQuestionDatabaseDao.
 */
public class LegaQuestionDatabaseDao extends BaseLegaQuestionDatabaseDao {
    
	 /** 
	 * @return LegaQuestionSet
	 */
	 public LegaQuestionSet getAllQuestions() {
	    return findAll();
	 }
	 
	protected void deleteDependencies(String legaQuestionId) {
		String[] params = new String[]{legaQuestionId};
		String whereClause = " WHERE C_LegaQuestionId = ? ";
		// remove dependent objects first
		DatabaseDaoFactory.getInstance().getLegaFormQuestionDao().delete(whereClause,params);
		// Here the question id is matched against C_ColumnId, so a column selection whose column
		// is this question is removed.
		DatabaseDaoFactory.getInstance().getColumnSelectionColumnDao().delete(" WHERE C_ColumnId = ? ",params);
		DatabaseDaoFactory.getInstance().getSummaryColumnDao().delete(" WHERE C_LegaQuestionId = ? ",params);
		
		// This last step goes through the Gemini user service instead of the DAO factory and
		// passes the bare question id.
		GeminiServiceFactory.getInstance().getUserService().deleteLegaSortByAttr1(legaQuestionId);
	}
}
