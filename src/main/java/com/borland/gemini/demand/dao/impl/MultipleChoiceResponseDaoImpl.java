package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseMultipleChoiceResponseDaoImpl;
import com.borland.gemini.demand.data.MultipleChoiceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;

/**
 * DAO Implementation for the MultipleChoiceResponse Beans
 */
public class MultipleChoiceResponseDaoImpl
    extends BaseMultipleChoiceResponseDaoImpl
{
    /**
     * Empty Constructor 
     */
    public MultipleChoiceResponseDaoImpl()
    {
        // no-op
    }

    /**
     * Deletes the choices of every DemandResponse of this demand; it must run before those
     * DemandResponse rows are deleted.
     */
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
    	// The field name is concatenated into the HQL and reused as the parameter name, so it must
    	// be a DemandResponse property name, such as DemandId.
    	String hqlDelete = 
    			"delete MultipleChoiceResponse "+
    			"where ResponseId in ("+
    			"select ResponseId "+
    			"from DemandResponse "+
    			"where "+fieldName+" = :"+fieldName+")";
        return getSession().createQuery( hqlDelete )
        .setString(fieldName, value )
        .executeUpdate();
    	
    }
    
    /**
     * Returns the responses for a given set of response IDs, keyed by question property ID 
     * @param responseIds the response IDs to look up
     */
	public Map<String, MultipleChoiceResponse> findByResponseIds(List<String> responseIds) {
		// Throws NullPointerException when responseIds is null.
		System.out.println("findProjects "+responseIds.size());
		Map<String, MultipleChoiceResponse> result = new HashMap<String, MultipleChoiceResponse>();
		
		// An empty list returns an empty map without querying, since an empty IN list is not valid
		// SQL.
		if ( responseIds.size() == 0 ) {
			return result;
		}
		
		// We issue a different query for each group of 500 responses
		int batchSize = 500;
		// Each pass binds up to 500 IDs; for 1200 IDs the passes cover 0-499, 500-999 and
		// 1000-1199.
		for ( int count = 0; count < responseIds.size(); count += batchSize ) {
			StringBuilder sql = new StringBuilder("SELECT * FROM T_MultipleChoiceResponse WHERE C_ResponseId in (");
																		

			// Add the parameter list
			for ( int i=0; ((count + i) < responseIds.size()) && (i<batchSize); i++ ) {
				if ( i > 0 ) {
					sql.append(",");
				}
				// Parameter names restart at m0 in every batch because each batch builds its own
				// query.
				sql.append(":m"+i);
			}
			sql.append(")");
			
			Query q = getSession().createSQLQuery(sql.toString())
									.addEntity(MultipleChoiceResponse.class);
			// Uses the same bounds as the placeholder loop, so every placeholder gets exactly one
			// value.
			for ( int i=0; ((count + i) < responseIds.size()) && (i<batchSize); i++ ) {
				String projectId = responseIds.get(count + i);
				q.setString("m"+i, projectId);
			}
		
			List<MultipleChoiceResponse> mcrList = new ArrayList<MultipleChoiceResponse>();

			mcrList.addAll((List<MultipleChoiceResponse>)q.list());
			
            for ( MultipleChoiceResponse mcr : mcrList ) {
            	// Keyed by question property ID; a later row with the same key, even from another
            	// batch, replaces the earlier one.
            	result.put(mcr.getQuestionPropertyId(), mcr);
            }
		}
		
		return result;
	}
}
