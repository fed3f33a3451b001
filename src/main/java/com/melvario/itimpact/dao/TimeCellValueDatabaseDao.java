/*
 * Reads and deletes time cell values stored in T_TimeCellValue, keyed by project id and component
 * id. getAllMap runs the inherited select SQL sorted by project and component, so all rows of one
 * pair arrive together and are gathered into one TimeCellValueSet per pair. Each set also records
 * the highest numeric resource id seen among its rows. The returned map is keyed by the project id
 * joined directly to the component id.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseTimeCellValueDatabaseDao;
import com.melvario.itimpact.data.TimeCellValue;
import com.melvario.itimpact.data.TimeCellValueSet;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeCellValueDatabaseDao extends BaseTimeCellValueDatabaseDao {

	private static Logger logger = LoggerFactory.getLogger(TimeCellValueDatabaseDao.class.getName());
	
	@Override
	public TimeCellValueSet getTimeCellValueSet(String projectId, String componentId) {
		return find("where C_ProjectId = ? and C_ComponentId = ?", new String[] {projectId, componentId});
	}	
	
    @Override
    public void remove(String projectId, String componentId){
    	// Column names are resolved through CommonAdminHelper.getDBColumnName and given a C_
    	// prefix, while both ids are bound as parameters.
    	String cmd = "DELETE FROM T_TimeCellValue where C_" + CommonAdminHelper.getDBColumnName("ProjectId") + " = ? and C_" + 
    			CommonAdminHelper.getDBColumnName("ComponentId") + " = ?";
    	getJdbcTemplate().update(cmd, new String[] {projectId, componentId});
    }
    
    public Map getAllMap(){
    	return getAllMap("");
    }
	/**
	 * An empty whereClause, as passed by getAllMap(), reads every row; any other clause is
	 * inserted verbatim between the select SQL and the ordering.
	 */
	public Map getAllMap(String whereClause){
		long before = System.currentTimeMillis();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The ordering by project and component is what makes the grouping below work; without it,
		// one pair could start several sets and later ones would replace earlier ones in the map.
		String sql = getSelectSql() + " " + whereClause + " order by C_ProjectId, C_ComponentId";
		HashMap map = new HashMap();
		TimeCellValueSet set = null;
		int numResults = 0;
		Connection connection = null;
		try 
		{
			connection = getConnection();
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();
			long highestId = 0;
			// "-1" stands for "no row read yet"; the first row's key is expected to differ from
			// it, so a new set starts.
			String lastProjectComponentId = "-1";
			while (rs.next())
			{
				TimeCellValue local = new TimeCellValue();
				readResult(local, rs);
				String projectIdComponentId = local.getProjectId() + local.getComponentId();
				if (!projectIdComponentId.equals(lastProjectComponentId))
				{
					// A change of key closes the previous group: its set is stored under the
					// previous key before a fresh set is started.
					if ( set != null) map.put(lastProjectComponentId, set);
					set = new TimeCellValueSet();
				}
            
				set.addTimeCellValue(local.getResourceId() + local.getCellId() + local.getOwnerId(), local);
				
                // Since the highest ID is not stored in the database, this 
                // finds the highest ID from the set of values from the repository
                // We then store it with the set.
				try 
				{
					// Resource ids that are not integers throw here and are skipped by the catch,
					// so they never raise the highest id; for resource ids "3", "12" and "abc" the
					// set ends with 12.
					highestId = Integer.parseInt(local.getResourceId());
					if (highestId > set.getHighestID()) 
					{
						set.setHighestID(highestId);
					}
				} catch (Exception ex) 
				{
					// Ignore the exception on the convert
				}
				lastProjectComponentId = local.getProjectId() + local.getComponentId();
				++numResults;
			}
          
			// add the final set to the map
			if ( set != null) map.put(lastProjectComponentId, set);
				return map;
			} catch (Exception ex) 
			{
				ex.printStackTrace(); 
				throw new DatabaseException(ex);
			} finally 
			{
				closeResultSet(rs);
				closeStatement(stmt);
				releaseConnection(connection);
				long after = System.currentTimeMillis();
				StringBuilder sb = new StringBuilder();
				// The row count is logged only when at least one row was read, while the elapsed
				// time is logged even when the query fails.
				if (set != null) sb.append(" # results = " + numResults);
				sb.append(" took " + (after-before));
				logger.debug(sb.toString());
			}
	}
}
