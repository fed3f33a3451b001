/*
 * Reads discussion rows from T_LegaDiscussion for one project in three ways: the project-level
 * entries that have no component, the entries of one component, or a map of the components that
 * have any entry. The map query times itself and logs the SQL, project id, row count and duration
 * at debug level.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaDiscussionDatabaseDao;
import com.melvario.itimpact.data.LegaDiscussionSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

/** 
 * LegaDiscussionDatabaseDao extends BaseLegaDiscussionDatabaseDao
 */
public class LegaDiscussionDatabaseDao extends BaseLegaDiscussionDatabaseDao {

	private static Logger logger = LoggerFactory.getLogger(
			LegaDiscussionDatabaseDao.class.getName() );
	
	@Override
	public LegaDiscussionSet getLegaDiscussionSet(String projectId) {
		// A project-level entry is one whose component id is null, empty or a run of blanks. All
		// three forms are matched, so rows stored in any of them are found.
		return find(
				"where C_ProjectId = ? and ( C_ComponentId is null or C_ComponentId = '' "
						+ "or C_ComponentId='            ')", 
				new String[] {projectId});
	}
	
	@Override
	public LegaDiscussionSet getLegaDiscussionSet(String projectId, String componentId) {
		return find(
				"where C_ProjectId = ? and C_ComponentId = ?", 
				new String[] {projectId, componentId});
	}
	
	 @Override
	 public Map getHasLegaDiscussionMap(String projectId) {
	      long before = System.currentTimeMillis();
	      // This starts as an empty map so that the finally block can still read its size if the
	      // query throws.
	      Map<String,String> result = new HashMap<String, String>();
	      String sql = "SELECT DISTINCT(C_ComponentId) FROM T_LegaDiscussion where C_ProjectId = ?";
	      try {
	      Object strMap = getJdbcTemplate().query( 
	    		  sql, 
	    		  new String[] {projectId},
	    		  new ResultSetExtractor<Map<String,String>>() {
			          // The map carries only keys, the distinct component ids of the project.
			          // Every value is an empty string.
			          public Map extractData(ResultSet rs) throws SQLException, DataAccessException {
			              Map<String,String> result = new HashMap<String,String>();
			              while ( rs.next() ) {
			            	String componentId = rs.getString(1);
			                result.put(componentId,"");
			              }
			              return result;
			          }     
	          });
	      result = (Map<String,String>) strMap;
	      }
	      finally {
	      // This runs whether or not the query succeeds. If it fails, the logged count is 0
	      // because result is still the initial empty map.
	      long after = System.currentTimeMillis();
	          StringBuilder sb = new StringBuilder();
	          sb.append(sql + " " + projectId + " # results = " + result.size());
	          sb.append(" took " + (after - before));
	          if(logger.isDebugEnabled())
	             logger.debug(sb.toString());
	      }
	       
	      return result;
	 }
}
