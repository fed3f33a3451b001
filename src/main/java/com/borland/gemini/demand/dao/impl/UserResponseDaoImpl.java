package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseUserResponseDaoImpl;

/**
 * DAO Implementation for the UserResponse Beans
 */
public class UserResponseDaoImpl
    extends BaseUserResponseDaoImpl
{
    /**
     * Empty Constructor 
     */
    public UserResponseDaoImpl()
    {
        // no-op
    }

    public int deleteByDemandId( String demandId )
    {
        return deleteByField("DemandId", demandId);
    }
    
    public int deleteByQuestionId( String questionId )
    {
        return deleteByField("QuestionId", questionId);
    }
    
    public int deleteByUserId( String userId )
    {
        return deleteByField("UserId", userId);
    }
    
    /**
     * Deletes the entries whose ResponseId belongs to a DemandResponse
     * matching the given field (DemandId, UserId, QuestionId).
     * 
     * @return the number of entries deleted
     */
    protected int deleteByField( String fieldName, String value)
    {
    	// The field name is spliced into the HQL and also names the parameter, so it must be a
    	// DemandResponse property.
    	String hqlDelete = 
    			"delete UserResponse "+
    			"where ResponseId in ("+
    			"select ResponseId "+
    			"from DemandResponse "+
    			"where "+fieldName+" = :"+fieldName+")";
        // Bulk delete skips the session cache; run it before the matching DemandResponse rows are
        // deleted, or the subquery finds nothing.
        return getSession().createQuery( hqlDelete )
        .setString(fieldName, value )
        .executeUpdate();
    	
    }
}
