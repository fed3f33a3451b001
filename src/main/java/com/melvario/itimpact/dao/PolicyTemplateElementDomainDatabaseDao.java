/*
 * Works on T_PolicyTemplateElementDomain: it lists the distinct template group ids stored there
 * and loads the elements of one template group. The id list comes from a SELECT DISTINCT run
 * through the JDBC template, and the group lookup from the inherited find.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BasePolicyTemplateElementDomainDatabaseDao;
import com.melvario.itimpact.data.PolicyTemplateElementDomainSet;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.util.List;

/** 
 * PolicyTemplateElementDomainDatabaseDao extends BasePolicyTemplateElementDomainDatabaseDao
 */
public class PolicyTemplateElementDomainDatabaseDao extends BasePolicyTemplateElementDomainDatabaseDao {

	
	public List<String> getAllTemplateGroupIds() {
		StringBuilder sb = new StringBuilder();
		// The column name is resolved through CommonAdminHelper and prefixed with C_, the same
		// form that findByTemplateGroupId writes literally.
		sb.append("SELECT DISTINCT ").append("C_" + CommonAdminHelper.getDBColumnName("TemplateGroupId"));
		sb.append(" FROM T_PolicyTemplateElementDomain ");
		Object listOfIds = getJdbcTemplate().query( sb.toString(), new DatabaseDao.ListOfIdsResultSetExtractor() );
		return (List<String>) listOfIds;
	}
	
	@Override
	public PolicyTemplateElementDomainSet findByTemplateGroupId(String templateGroupId) {
		return this.find("where C_TemplateGroupId = ?", new String[]{templateGroupId});
	}
}
