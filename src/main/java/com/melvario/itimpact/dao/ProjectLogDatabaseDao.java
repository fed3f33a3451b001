/*
 * Reads project log rows by project id and gives the highest log ids. One query covers a single
 * project and one covers every project at once. Both reads use the shared JdbcTemplate.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseProjectLogDatabaseDao;
import com.melvario.itimpact.data.ProjectLog;
import com.melvario.itimpact.data.ProjectLogSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

public class ProjectLogDatabaseDao extends BaseProjectLogDatabaseDao
{
  public ProjectLogDatabaseDao()
  {
  }
  
  @Override
  public ProjectLogSet getProjectLogSet(String projectId)
  {
    return find("where C_ProjectId = ?", new String[] { projectId });
  }
  
  /**
   * Delegates to the inherited load, which fills the caller's map with the log rows of the
   * project. That method's long result is passed back unchanged.
   */
  public long load(Map<String, ProjectLog> projectLogMap, String projectId)
  {
    return load(projectLogMap, "where C_ProjectId = ?", new String[] { projectId });
  }
  
  /**
   * Query to get the highest log id
   * @param projectId
   * @return  long - highest log id
   */
  public long getMaxLogId(String projectId)
  {
    String sql = "SELECT max(C_LogId) FROM T_ProjectLog where C_ProjectId = ?";
    // max() yields NULL when the project has no log rows, and queryForLong turns that NULL into 0.
    return getJdbcTemplate().queryForLong(sql, new String[] {projectId});
    
  }
  
  /**
   * Map of project id -> max log id
   */
  public Map<String, Long> getAllHighestIds()
  {
    // GROUP BY gives one row per project that has at least one log entry. A project with no logs
    // is absent from the returned map, so a lookup for it returns null rather than 0.
    String sql = "SELECT c_projectId, max(c_logId) FROM t_projectlog group by c_projectId";
    return (Map<String, Long>) getJdbcTemplate().query(sql, new ResultSetExtractor() {
      
      @Override
      public Object extractData(ResultSet rs) throws SQLException,
          DataAccessException
      {
        HashMap<String, Long> result = new HashMap<String, Long>();
        while(rs.next())
        {
          // Column 1 is the project id and column 2 is that project's highest log id.
          result.put(rs.getString(1), new Long(rs.getLong(2)));
        }
        return result;
      }
    });
  }
}
