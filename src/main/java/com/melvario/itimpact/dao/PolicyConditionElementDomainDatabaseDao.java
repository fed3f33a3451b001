/*
 * Works on T_PolicyConditionElementDomain: it lists the distinct condition group ids stored there
 * and loads the elements of one condition group. The id list comes from a hand-built SELECT
 * DISTINCT run through the JDBC template, and the group lookup from the inherited find.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BasePolicyConditionElementDomainDatabaseDao;
import com.melvario.itimpact.data.PolicyConditionElementDomainSet;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.util.List;

/** 
 * PolicyConditionElementDomainDatabaseDao extends BasePolicyConditionElementDomainDatabaseDao
 */
public class PolicyConditionElementDomainDatabaseDao extends BasePolicyConditionElementDomainDatabaseDao {

	public List<String> getAllConditionGroupIds() {
		StringBuilder sb = new StringBuilder();
		// The column name is resolved through CommonAdminHelper and prefixed with C_, the same
		// form that findByConditionGroupId writes literally.
		sb.append("SELECT DISTINCT ").append("C_" + CommonAdminHelper.getDBColumnName("ConditionGroupId"));
		sb.append(" FROM T_PolicyConditionElementDomain ");
		// The unchecked cast on the next line depends on this extractor producing a list of
		// strings.
		Object listOfIds = getJdbcTemplate().query( sb.toString(), new DatabaseDao.ListOfIdsResultSetExtractor() );
		return (List<String>) listOfIds;
	}

	/** 
	 * Find all objects based on the field generating the association
	 * @param String
	 * @return PolicyConditionElementDomainSet
	 */
	@Override
	public PolicyConditionElementDomainSet findByConditionGroupId(String conditionGroupId) {
		return this.find("where C_ConditionGroupId = ?", new String[]{conditionGroupId});
	}
}
