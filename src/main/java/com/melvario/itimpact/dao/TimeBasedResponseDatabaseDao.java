/*
 * Looks up time-based responses in two ways: a single response through the inherited findById
 * using the question id, or the list of distinct question ids stored in T_TimeBasedResponse.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseTimeBasedResponseDatabaseDao;
import com.melvario.itimpact.data.TimeBasedResponse;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.util.List;

public class TimeBasedResponseDatabaseDao extends BaseTimeBasedResponseDatabaseDao {
	public TimeBasedResponse findByQuestionId(String aQuestionId) {
		return findById(aQuestionId);
	}

	public List<String> getAllQuestionIds() {
		StringBuilder sb = new StringBuilder("SELECT DISTINCT ");
			// The column name is the C_ prefix plus CommonAdminHelper's mapping of LegaQuestionId.
			// The leading and trailing spaces keep the SQL tokens apart once the pieces are
			// joined.
			sb.append("C_" + CommonAdminHelper.getDBColumnName("LegaQuestionId"));
			sb.append(" FROM T_TimeBasedResponse ");
			// DISTINCT makes each question id appear once. ListOfIdsResultSetExtractor decides how
			// each row becomes a list element.
			List listOfIds = (List) getJdbcTemplate().query(sb.toString(), new DatabaseDao.ListOfIdsResultSetExtractor());
		return listOfIds;
	}

}
