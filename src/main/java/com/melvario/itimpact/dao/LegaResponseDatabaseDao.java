/*
 * Reads the responses of one project, and deletes responses by question id or by user id. Each
 * method passes a where clause and a one-element parameter array to the inherited find or delete.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaResponseDatabaseDao;
import com.melvario.itimpact.data.LegaResponseSet;

/** 
 * LegaResponseDatabaseDao extends BaseLegaResponseDatabaseDao
 */
public class LegaResponseDatabaseDao extends BaseLegaResponseDatabaseDao {  
	
	@Override
	public LegaResponseSet getLegaResponseSet(String projectId) {
      return find("where C_ProjectId = ?", new String[] {projectId});
	}
	
	@Override
	public void deleteLegaResponsesByQuestionId(String id) {
	   // No project filter is applied, so responses to this question are removed across all
	   // projects.
	   String whereClause = "where C_LegaQuestionId = ?";
	   String[] params = new String[] {id};
	   delete(whereClause, params);
	}
	
	@Override
	public void deleteLegaResponsesByUserId(String id) {
	   String whereClause = "where C_UserId = ?";
	   String[] params = new String[] {id};
	   delete(whereClause, params);
	}
}
