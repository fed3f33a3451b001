/*
 * Looks up an ALM metric response by question id through the inherited id lookup, and lists the
 * distinct question ids with a plain SQL select read by the shared id extractor.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.ALMMetricResponse;
import com.melvario.itimpact.data.BaseALMMetricResponseDatabaseDao;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.util.List;

public class ALMMetricResponseDatabaseDao extends BaseALMMetricResponseDatabaseDao {

    public ALMMetricResponse findByQuestionId(String almQuestionId) {
        return findById( almQuestionId );        
    }
    
    @SuppressWarnings("unchecked")
	public List<String> getAllQuestionIds() {

        StringBuilder sb = new StringBuilder( "SELECT DISTINCT " );
        // The column name comes from the helper's mapping of the field name, and the C_ prefix
        // matches the table's column naming.
        sb.append( "C_"+CommonAdminHelper.getDBColumnName("LegaQuestionId") );
        sb.append( " FROM T_ALMMetricResponse " );

        return (List<String>) getJdbcTemplate().query( sb.toString(), new ListOfIdsResultSetExtractor() );

    }    
    
}
