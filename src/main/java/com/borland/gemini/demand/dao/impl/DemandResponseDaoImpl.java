package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandResponseDaoImpl;

/**
 * DAO Implementation for the DemandResponse Beans
 */
public class DemandResponseDaoImpl
extends BaseDemandResponseDaoImpl
{
	/**
	 * Empty Constructor 
	 */
	public DemandResponseDaoImpl()
	{
		// no-op
	}
	
	/**
	 * Deletes all responses for a given demand 
	 */
	public int deleteByDemandId(String demandId)
	{
		// HQL bulk delete runs straight against the database, so DemandResponse objects already
		// loaded in this session are not removed or updated.
		String hqlDelete = "delete DemandResponse where DemandId = :DemandId";
		return getSession().createQuery( hqlDelete )
		.setString("DemandId", demandId )
		.executeUpdate();
	}
	
	/**
	 * Deletes all responses for a given question 
	 */
	public int deleteByQuestionId(String questionId)
	{
		// The where clause names C_QuestionId, unlike DemandId in the delete by demand; the bulk
		// delete bypasses session state the same way.
		String hqlDelete = "delete DemandResponse where C_QuestionId = :QuestionId";
		return getSession().createQuery( hqlDelete )
		.setString("QuestionId", questionId )
		.executeUpdate();
	}
}
