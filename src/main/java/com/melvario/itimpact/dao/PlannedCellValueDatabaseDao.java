/*
 * Reads and deletes planned cell values keyed by project and component, and can load the whole
 * table grouped into one set per project-component pair. The grouping query orders rows by project
 * and then component, so a single pass over the result can close a set each time the pair changes.
 * Each set also records the highest resource id that parses as a number.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BasePlannedCellValueDatabaseDao;
import com.melvario.itimpact.data.PlannedCellValue;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

/** 
 * PlannedCellValueDatabaseDao extends BasePlannedCellValueDatabaseDao
 */
public class PlannedCellValueDatabaseDao extends BasePlannedCellValueDatabaseDao {
	
	private static Logger logger = LoggerFactory.getLogger(
			PlannedCellValueDatabaseDao.class.getName() );

	@Override
	public PlannedCellValueSet getPlannedCellValueSet(
			String projectId, String componentId) {
		return find(
				"where C_ProjectId = ? and C_ComponentId = ?", 
				new String[] {projectId, componentId});
	}
	
	@Override
	public void remove(
			String projectId, String componentId) {
		// Column names here are resolved through CommonAdminHelper, while the filter in
		// getPlannedCellValueSet writes them literally.
		String sql = "DELETE FROM T_PlannedCellValue where C_"
			+ CommonAdminHelper.getDBColumnName("ProjectId") + " = ? and C_"
			+ CommonAdminHelper.getDBColumnName("ComponentId") + " = ?";
		getJdbcTemplate().update(sql, new String[]{projectId, componentId});
	  }
	  
	  public Map<String,PlannedCellValueSet> getAllMap() {
	     // An empty where clause loads every row of the table.
	     return getAllMap("");
	  }

  public Map<String,PlannedCellValueSet> getAllMap(String whereClause) {
	  // The ORDER BY is what makes the grouping below work. Rows of one pair must be adjacent, or
	  // the pair would open a second set that replaces the first in the map. A non-empty
	  // whereClause must supply its own where keyword.
	  String sql = getSelectSql() + " " + whereClause + " order by C_ProjectId, C_ComponentId";
      Object result = getJdbcTemplate().query( 
    		  sql, 
    		  new ResultSetExtractor() {
		          // This is captured when the extractor object is built, just before the query
		          // runs, so the logged time covers query execution as well as row reading.
		          long before = System.currentTimeMillis();
		          public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
		              Map<String,PlannedCellValueSet> map = new HashMap<String,PlannedCellValueSet>();
		              int numResults = 0;
		              PlannedCellValueSet set = null;
		              long highestId = 0;
		              // This sentinel makes the first row open a new set, unless that row's
		              // concatenated key is itself -1.
		              String lastProjectComponentId = "-1";
		              try {
		                  while ( rs.next() ) {
		                      PlannedCellValue local = new PlannedCellValue();
		                      readResult(local, rs);
		                      // The group key is the plain concatenation of project id and
		                      // component id, so P1 and C2 give P1C2.
		                      String projectIdComponentId = local.getProjectId() + local.getComponentId();
		                      if ( ! projectIdComponentId.equals(lastProjectComponentId) ) {
		                        // When the key changes, the finished set is stored under the
		                        // previous key before a new set starts.
		                        if ( set != null )
		                           map.put(lastProjectComponentId,set);
		                        set = new PlannedCellValueSet();
		                      }
		                      // Within a set, each value is keyed by resource id, cell id and
		                      // owner id concatenated in that order.
		                      set.addPlannedCellValue(local.getResourceId() + local.getCellId() + local.getOwnerId(), local);
		                      try{
		                        // A resource id that does not parse throws and is ignored, so only
		                        // numeric ids affect the highest id. For example, with ids 3, abc
		                        // and 7 and a lower starting value, it becomes 3 and then 7.
		                        highestId = Integer.parseInt(local.getResourceId());
		                        if(highestId > set.getHighestID()){
		                          set.setHighestID(highestId);
		                        }
		                      }
		                      catch(Exception ignore){}
		                      
		                      lastProjectComponentId = local.getProjectId() + local.getComponentId();
		                      ++numResults;
		                  }
		                  
		                  // The loop stores a set only when the next key differs, so the last
		                  // group is stored here. An empty result leaves set null and returns an
		                  // empty map.
		                  if ( set != null )
		                    map.put(lastProjectComponentId,set);
		                  
		              }
		              finally {
			              long after = System.currentTimeMillis();
			                  StringBuilder sb = new StringBuilder();
			                  // The row count is logged only when at least one row was read.
			                  if (set != null)
			                     sb.append(" # results = " + numResults);
			                  sb.append(" took " + (after - before));
			                  if(logger.isDebugEnabled())
			                     logger.debug(sb.toString());
		              }
		               
		              return map;
		          }
      });
      return (Map<String,PlannedCellValueSet>) result;
   }
}
