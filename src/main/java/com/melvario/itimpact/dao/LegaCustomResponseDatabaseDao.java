/*
 * Reads custom responses from T_LegaCustomResponse in two ways: it lists every distinct question
 * id stored there, and it loads the responses for one question. Both go through inherited helpers,
 * the JDBC template and find.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaCustomResponseDatabaseDao;
import com.melvario.itimpact.data.LegaCustomResponseSet;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.util.List;

/** 
 * LegaCustomResponseDatabaseDao extends BaseLegaCustomResponseDatabaseDao
 */
public class LegaCustomResponseDatabaseDao extends BaseLegaCustomResponseDatabaseDao {
	
	public List<String> getAllQuestionIds() {
		StringBuilder sb = new StringBuilder();
		// The column name is resolved through CommonAdminHelper and given the C_ prefix, the same
		// form that findByQuestionId writes literally as C_LegaQuestionId.
		sb.append("SELECT DISTINCT ").append("C_" + CommonAdminHelper.getDBColumnName("LegaQuestionId"));
		sb.append(" FROM T_LegaCustomResponse ");
		// The unchecked cast below depends on ListOfIdsResultSetExtractor producing a list of
		// strings.
		Object listOfIds = getJdbcTemplate().query( sb.toString(), new DatabaseDao.ListOfIdsResultSetExtractor() );
		return (List<String>) listOfIds;
	}
	
  /** 
   * Find all objects based on the field generating the association
   *
   * @param String
   * @returns LegaCustomResponseSet
   */
   @Override
   public LegaCustomResponseSet findByQuestionId(String legaQuestionId) {
      return this.find("where C_LegaQuestionId = ?", new String[]{legaQuestionId});
   }
}
