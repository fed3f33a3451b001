/*
 * Reads and deletes remaining cell values for a project and component. getAllMap walks an ordered
 * result set and groups the values into one RemainingCellValueSet per project and component pair.
 * The map key is the project id and component id joined into one string. Unlike the component
 * reader, this read has no row limit and no query timeout.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseRemainingCellValueDatabaseDao;
import com.melvario.itimpact.data.RemainingCellValue;
import com.melvario.itimpact.data.RemainingCellValueSet;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemainingCellValueDatabaseDao extends BaseRemainingCellValueDatabaseDao
{
  private static Logger logger = LoggerFactory.getLogger(RemainingCellValueDatabaseDao.class.getName());
  public RemainingCellValueDatabaseDao()
  {}
  
  public RemainingCellValueSet getRemainingCellValueSet(String projectId, String componentId)
  {
    return find("where C_ProjectId = ? and C_ComponentId = ?", new String[] { projectId, componentId });
  }

  @Override
  public void remove (String projectId, String componentId)
  {
  	// The column names go through CommonAdminHelper.getDBColumnName, and both ids are bound as
  	// parameters, project id first.
  	String sql = "DELETE FROM T_RemainingCellValue where C_" + CommonAdminHelper.getDBColumnName("ProjectId") + " = ? and C_" + CommonAdminHelper.getDBColumnName("ComponentId") + " = ?";
    getJdbcTemplate().update(sql, new String[] {projectId, componentId});
  }
  
  public Map getAllMap()
  {
  	// An empty where clause reads every row of the table.
  	return getAllMap("");	
  }

  public Map getAllMap(String where)
  {
    long before = System.currentTimeMillis();
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	// Ordering by project and then component keeps each pair's rows together. Grouping depends on
  	// this, since a new set starts whenever either id changes.
  	String sql = getSelectSql() + " " + where + " order by C_ProjectId, C_ComponentId"; 
  	Map map = new HashMap();
  	RemainingCellValueSet set = null;
  	int numResults = 0;
  	Connection conn = null;
  	try
  	{
  		conn = this.getConnection();
  		ps = conn.prepareStatement(sql);
  		rs = ps.executeQuery();
  		long id = 0;
  		// Map keys are the two ids joined as strings. Example: project "P1" and component "C7"
  		// give the key "P1C7".
  		String lastProjectComponentId = "-1";
  		String lastProjectId = null;
  		String lastComponentId = null;
  		while (rs.next())
  		{
  			RemainingCellValue value = new RemainingCellValue();
  			readResult(value, rs);
  			String projectComponentId = value.getProjectId() + value.getComponentId();
  			// Objects.equals compares the ids even when they are null. The set == null test makes
  			// the first row open a set.
  			if (set == null || !Objects.equals(value.getProjectId(), lastProjectId) || !Objects.equals(value.getComponentId(), lastComponentId))
  			{
  				if (set != null)
  				{
  					map.put(lastProjectComponentId, set);
  				}
  				set = new RemainingCellValueSet();
  			}
  			// Inside a set, each value is keyed by resource id, cell id and owner id joined as
  			// strings.
  			set.addRemainingCellValue(value.getResourceId() + value.getCellId() + value.getOwnerId(), value);
  			try
  			{
  				// Only resource ids that parse as integers can raise the set's highest id. Ids
  				// that fail to parse are skipped by the empty catch, while their values stay in
  				// the set.
  				id = Integer.parseInt(value.getResourceId());
  				if (id > set.getHighestID())
  				{
  					set.setHighestID(id);
  				}
  			}
  			catch (Exception e)
  			{}
  			lastProjectComponentId = value.getProjectId() + value.getComponentId();
  			lastProjectId = value.getProjectId();
  			lastComponentId = value.getComponentId();
  			numResults++;
  		}

  		// Stores the final group, which no later change of project or component could flush.
  		if (set != null)
  		{
  			map.put(lastProjectComponentId, set);
  		}
  	}
  	catch (Exception e)
  	{
  		e.printStackTrace();
  		throw new DatabaseException(e);
  	}
  	finally
  	{
      long after = System.currentTimeMillis();
      closeResultSet(rs);
      closeStatement(ps);
      releaseConnection(conn);
      StringBuilder sb = new StringBuilder();
      if(set!=null)
        sb.append(" # results = " + numResults);
      sb.append(" took " + (after - before));
      if(logger.isDebugEnabled())
        logger.debug(sb.toString());
    }
  	return map;
  }
}
