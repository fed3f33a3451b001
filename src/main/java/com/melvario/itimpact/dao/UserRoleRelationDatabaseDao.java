/*
 * Reads all user role relations, and supplies a deleteDependencies step that removes the role rows
 * linked to a relation.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseUserRoleRelationDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.UserRoleRelationSet;

public class UserRoleRelationDatabaseDao extends BaseUserRoleRelationDatabaseDao {

	@Override
	public UserRoleRelationSet getAllUserRoleRelations() {
		return findAll();
	}
	
	/**
	 * The context id is matched against C_UserId, so every role association row of that user is
	 * deleted through the UserRoleRelationRole DAO.
	 */
	protected void deleteDependencies(String contextId)
    {
        // Delete the role associations of this user.
        String updateValues[] = new String[] {contextId};
        String updateCondition = " WHERE C_UserId = ? ";
        DatabaseDaoFactory.getInstance().getUserRoleRelationRoleDao().delete(updateCondition, updateValues);
    }	
    
	
}
