/*
 * Loads policy cube elements either for one role and policy component, or for the whole table
 * grouped into one set per role-component pair. The grouped load orders rows by role and then
 * component and hands them to an inner extractor. The extractor closes a set whenever the pair
 * changes, keys each element by template group and template element ids, and logs the row count
 * and elapsed time at debug level.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BasePolicyCubeElementDatabaseDao;
import com.melvario.itimpact.data.PolicyCubeElement;
import com.melvario.itimpact.data.PolicyCubeElementSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

/** 
 * PolicyCubeElementDatabaseDao extends BasePolicyCubeElementDatabaseDao
 */
public class PolicyCubeElementDatabaseDao extends BasePolicyCubeElementDatabaseDao {

	private static Logger logger = LoggerFactory.getLogger(PolicyCubeElementDatabaseDao.class.getName() );

	@Override
	public PolicyCubeElementSet findByPolicyComponentId(String roleId, String policyComponentId) {
		return this.find("where C_RoleId = ? and C_PolicyComponentId = ?", new String[]{roleId, policyComponentId});
	}

	@Override
	public Map<String,PolicyCubeElementSet> getAllMap() {
		// The ordering keeps each pair's rows adjacent. Without it, a pair met twice would get a
		// second set that overwrites the first in the map.
		String sql = getSelectSql() + " order by C_RoleId, C_PolicyComponentId";
		Object result = getJdbcTemplate().query( sql, new PolicyCubeElementRSExtractor() );
		return (Map<String,PolicyCubeElementSet>) result;
	}

	class PolicyCubeElementRSExtractor implements ResultSetExtractor {
		/**
		 * This is set when getAllMap constructs the extractor, just before the query, so the
		 * timing includes query execution.
		 */
		long before = System.currentTimeMillis();
		public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
			Map<String,PolicyCubeElementSet> map = new HashMap<String,PolicyCubeElementSet>();
			PolicyCubeElementSet set = null;
			int numResults = 0;
			long highestId = 0;
			// This sentinel makes the first row open a new set, unless that row's concatenated key
			// is itself -1.
			String lastRoleComponentId = "-1";
			try {
				while ( rs.next() ) {
					PolicyCubeElement local = new PolicyCubeElement();
					readResult(local, rs);
					// For example, role R1 with component PC5 gives R1PC5, which also becomes the
					// map key of the finished set.
					String roleIdComponentId = local.getRoleId() + local.getPolicyComponentId();
					if ( ! roleIdComponentId.equals(lastRoleComponentId) ) {
						if ( set != null ) {
							map.put(lastRoleComponentId,set);
						}
						set = new PolicyCubeElementSet();
					}
					// Each element is stored under its template group id followed by its template
					// element id.
					set.addPolicyCubeElement(local.getTemplateGroupId() + local.getTemplateElementId(), local);
					lastRoleComponentId = local.getRoleId() + local.getPolicyComponentId();
					++numResults;
				}
				// The last group is never closed by a key change, so it is stored here. With no
				// rows, set stays null and the map comes back empty.
				if ( set != null ) {
					map.put(lastRoleComponentId,set);
				}
			}
			finally {
				long after = System.currentTimeMillis();
				StringBuilder sb = new StringBuilder();
				// The row count is logged only when at least one row was read.
				if (set != null) {
					sb.append(" # results = " + numResults);
				}
				sb.append(" took " + (after - before));
				if(logger.isDebugEnabled()) {
					logger.debug(sb.toString());
				}
			}

			return map;
		}
	}
}
