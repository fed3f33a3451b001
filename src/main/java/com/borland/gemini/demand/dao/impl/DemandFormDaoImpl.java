/*
 * Reads demand form ids through plain JDBC on the current session's connection, plus one Hibernate
 * native query that loads whole DemandForm entities. One query maps each form id to its question
 * count. Another lists forms that have no request type, status or association rows and whose three
 * NotSet flags are 'N'. findApplicableFormIds builds its WHERE clause from the caller's request
 * type, status, associations and submitter ids, and collects the bind values in the same order as
 * their placeholders. Each JDBC method closes its result set, statement and connection in finally
 * and rethrows any failure as a RuntimeException.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandFormDaoImpl;
import com.borland.gemini.demand.data.DemandForm;
import com.borland.gemini.demand.model.FormQuestionsCount;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.support.JdbcUtils;

public class DemandFormDaoImpl extends BaseDemandFormDaoImpl {
	private static Logger logger = LoggerFactory.getLogger(DemandFormDaoImpl.class.getName());
	/**
	 * The correlated subquery counts question rows per form, so a form with no questions still
	 * appears with QC 0 rather than being dropped as an inner join would drop it.
	 */
	private static final String ALL_QUESTIONS_COUNT_SQL = 
			"SELECT T1.C_FormId formId, (select count(*) from T_DemandFormQuestion T2 where T2.C_FormId = T1.C_FormId) QC " +
			"FROM T_DemandForm T1 ";
	/**
	 * The fallback branch of findApplicableFormIds runs a similar test, but it checks
	 * C_AssocSubmittedTo and C_AssocSubmittedBy in place of C_AssociationNotSet.
	 */
	private static final String ALL_FORMS_WITH_NO_FILTERS_SQL = 
			"SELECT df.C_FormId formId FROM T_DemandForm df " + 
			"WHERE " +
			"  NOT EXISTS (SELECT * FROM T_DemandFormRequestType WHERE C_FormId = df.C_FormId) AND " +
			"  NOT EXISTS (SELECT * FROM T_DemandFormStatus WHERE C_FormId = df.C_FormId) AND " +
			"  NOT EXISTS (SELECT * FROM T_DemandFormAssociation WHERE C_FormId = df.C_FormId) AND " +
			"  df.C_ApplicabilityNotSet = 'N' AND df.C_StatusNotSet = 'N' AND df.C_AssociationNotSet = 'N' ";
	
	@Override
	public Map<String, FormQuestionsCount> getAllQuestionsCount() {
		Statement stmt = null;
		ResultSet rs = null;
		Map<String, FormQuestionsCount> questionCountMap = new HashMap<String, FormQuestionsCount>();
		Connection conn = null;
        try {       
            conn = getSessionConnection();
	        stmt = conn.createStatement();
	        rs = stmt.executeQuery(ALL_QUESTIONS_COUNT_SQL);
	        while (rs.next()) {
	        	String formId = rs.getString("formId");
	        	int questionCount = rs.getInt("QC");
	        	FormQuestionsCount fqCount = new FormQuestionsCount();
	        	fqCount.setFormId(formId);
	        	fqCount.setQuestionCount(questionCount);
	        	// The map is keyed by form id, so if the query returned the same id twice, the
	        	// later row would replace the earlier one.
	        	questionCountMap.put(formId, fqCount);
	        }    
        } catch(Exception e) {
        	// Checked SQL exceptions are wrapped unchecked; the finally block still closes
        	// whichever of the resources were opened, since JdbcUtils ignores nulls.
        	throw new RuntimeException(e);
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(stmt);
			JdbcUtils.closeConnection(conn);	
		}	
		return(questionCountMap);
	}

	@Override
	public List<String> getAllFormsWithNoFilters() {
		Statement stmt = null;
		ResultSet rs = null;
		List<String> formIds = new ArrayList<String>();
		Connection conn = null;
        try {       
            conn = getSessionConnection();
	        stmt = conn.createStatement();
	        rs = stmt.executeQuery(ALL_FORMS_WITH_NO_FILTERS_SQL);
	        while (rs.next()) {
	        	String formId = rs.getString("formId");
	        	formIds.add(formId);
	        }
        } catch(Exception e) {
        	throw new RuntimeException(e);
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(stmt);
			JdbcUtils.closeConnection(conn);			
		}
		return(formIds);
	}

	@Override
	public List<String> findApplicableFormIds(String userId, String requestTypeId, String statusId,
			String[] associationIds, String[] associationUserIds, String submittedToId, String submittedById) {
		// Holds bind values in exactly the order their '?' placeholders are appended below:
		// request type, then status, then each matching association id. The bind loop relies on
		// that order.
		List<String> sqlParams = new ArrayList<String>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT df.C_FormId formId ");
		sql.append("FROM T_DemandForm df ");
		sql.append("WHERE ");
		// Opens the group that ANDs the request type, status and association tests; the ')'
		// appended after the association branch closes it.
		sql.append("(");
		// With no request type given, a form qualifies only if its applicability is flagged 'Y' or
		// it lists no request types at all.
		if (requestTypeId == null) {
			sql.append(" (df.C_ApplicabilityNotSet = 'Y' OR ");
			sql.append("   NOT EXISTS (SELECT * FROM T_DemandFormRequestType WHERE C_FormId = df.C_FormId) ) ");
		} else {
			// With a request type, a form qualifies if it lists that type, or if it lists none
			// while C_ApplicabilityNotSet is 'N'.
			sql.append(" (EXISTS (SELECT * FROM T_DemandFormRequestType WHERE C_FormId = df.C_FormId AND C_RequestTypeId = ?) ");
			sql.append("   OR (NOT EXISTS (SELECT * FROM T_DemandFormRequestType WHERE C_FormId = df.C_FormId) AND df.C_ApplicabilityNotSet = 'N' )) ");
			sqlParams.add(requestTypeId);
		}
		// Applies the same two cases as the request type test to statuses and C_StatusNotSet.
		if (statusId == null) {
			sql.append(" AND (df.C_StatusNotSet = 'Y' OR ");
			sql.append("   NOT EXISTS (SELECT * FROM T_DemandFormStatus WHERE C_FormId = df.C_FormId) ) ");
		} else {
			sql.append(" AND (EXISTS (SELECT * FROM T_DemandFormStatus WHERE C_FormId = df.C_FormId AND C_StatusId = ?) ");
			sql.append("   OR (NOT EXISTS (SELECT * FROM T_DemandFormStatus WHERE C_FormId = df.C_FormId) AND df.C_StatusNotSet = 'N' )) ");
			sqlParams.add(statusId);
		}
		// With no associations, a form qualifies if it has no association rows, or if its
		// submitted-to or submitted-by flag matches whether the user is that submitter.
		if (associationIds == null || associationIds.length == 0) {
			sql.append(" AND (");
			sql.append("   NOT EXISTS (SELECT * FROM T_DemandFormAssociation WHERE C_FormId = df.C_FormId) ");
			StringBuilder sqlAssoc = new StringBuilder();
			// userId must be non-null here. Example: userId u1, submittedToId u1 and submittedById
			// u2 give "df.C_AssocSubmittedTo = 'Y' OR df.C_AssocSubmittedBy = 'N'".
			if (submittedToId != null && submittedToId.length() > 0) {
				if (userId.equals(submittedToId)) {
					sqlAssoc.append(" df.C_AssocSubmittedTo = 'Y' ");
				} else {
					sqlAssoc.append(" df.C_AssocSubmittedTo = 'N' ");
				}
			}
			if (submittedById != null && submittedById.length() > 0) {
				if (sqlAssoc.length() > 0) {
					sqlAssoc.append(" OR ");
				} 
				if (userId.equals(submittedById)) {
					sqlAssoc.append(" df.C_AssocSubmittedBy = 'Y' ");
				} else {
					sqlAssoc.append(" df.C_AssocSubmittedBy = 'N' ");
				}
			}
			// The OR is added only when at least one submitter id was given; otherwise this branch
			// reduces to the NOT EXISTS test.
			if (sqlAssoc.length() > 0) {
				sql.append(" OR ( " + sqlAssoc.toString() + ") ");
			}
			sql.append(" )"); // end this part
		} else {
			sql.append(" AND ( "); // start this part
			StringBuilder sqlAssoc = new StringBuilder();
			// associationIds and associationUserIds are parallel arrays, so associationUserIds
			// must be at least as long. Only associations whose user is userId add an EXISTS test.
			// Example: ids {A, B} with users {u1, u2} and userId u1 add one EXISTS, bound to A.
			for (int i=0; i<associationIds.length; i++) {
				if (associationUserIds[i].equals(userId)) {
					if (sqlAssoc.length() > 0) {
						sqlAssoc.append(" OR ");
					}
					sqlAssoc.append(" EXISTS (SELECT * FROM T_DemandFormAssociation WHERE C_FormId = df.C_FormId AND C_AssociationTypeId = ?) ");
					sqlParams.add(associationIds[i]);
				}
			}
			if (sqlAssoc.length() > 0) {
				sqlAssoc.append(" OR ");
			}
			StringBuilder sqlAssocSubmitted = new StringBuilder();
			// Unlike the empty-association branch, both submitter tests are always added here; a
			// null submitter id never equals userId, so it yields the 'N' form.
			if (userId.equals(submittedToId)) {
				sqlAssocSubmitted.append(" df.C_AssocSubmittedTo = 'Y' ");
			} else {
				sqlAssocSubmitted.append(" df.C_AssocSubmittedTo = 'N' ");
			}
			// sqlAssocSubmitted already holds the submitted-to test, so the OR joining the two
			// submitter tests is always added.
			if (sqlAssocSubmitted.length() > 0) {
				sqlAssocSubmitted.append(" OR ");
			} 
			if (userId.equals(submittedById)) {
				sqlAssocSubmitted.append(" df.C_AssocSubmittedBy = 'Y' ");
			} else {
				sqlAssocSubmitted.append(" df.C_AssocSubmittedBy = 'N' ");	
			}
			if (sqlAssocSubmitted.length() > 0) {
				sqlAssoc.append("(" + sqlAssocSubmitted.toString() + ")");
			}
			if (sqlAssoc.length() > 0) {
				// Resulting shape: ( association EXISTS tests OR (submittedTo test OR submittedBy
				// test) ) OR the form has no association rows.
				sql.append("( " + sqlAssoc.toString() + ") OR ");
			}
			sql.append("  NOT EXISTS (SELECT * FROM T_DemandFormAssociation WHERE C_FormId = df.C_FormId) ");
			sql.append(" ) ");  //  end this part
		}
		sql.append(")");
		// A form with no request type, status or association rows, and with the two NotSet flags
		// and both submitted flags set to 'N', is returned whatever arguments were passed.
		sql.append(" OR (");
		sql.append("  NOT EXISTS (SELECT * FROM T_DemandFormRequestType WHERE C_FormId = df.C_FormId) AND ");
		sql.append("  NOT EXISTS (SELECT * FROM T_DemandFormStatus WHERE C_FormId = df.C_FormId) AND ");
		sql.append("  NOT EXISTS (SELECT * FROM T_DemandFormAssociation WHERE C_FormId = df.C_FormId) AND ");
		sql.append("  df.C_ApplicabilityNotSet = 'N' AND df.C_StatusNotSet = 'N' AND df.C_AssocSubmittedTo = 'N' AND df.C_AssocSubmittedBy = 'N' " );
		sql.append(")");
		List<String> formIds = new ArrayList<String>();
		logger.debug("sql", sql.toString());
	    // The full SQL and the arguments are concatenated into a message only when debug logging
	    // is on.
	    if (logger.isDebugEnabled()) {
	    	logger.debug("getAllApplicableSql to = " + submittedToId + ", by = " + submittedById +
	                ", request Type = " + requestTypeId + ", status = " + statusId + " \n" + sql.toString());
	    }
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
        try {       
            conn = getSessionConnection();
	        ps = conn.prepareStatement(sql.toString());
	        // JDBC parameter indexes start at 1, and every value is bound as a string.
	        int bindIndex = 1;
	        for (String param : sqlParams) {
	        	ps.setString(bindIndex++, param);
	        }
	        rs = ps.executeQuery();
	        while (rs.next()) {
	        	String formId = rs.getString("formId");
	        	formIds.add(formId);
	        }
        } catch(Exception e) {
        	throw new RuntimeException(e);
		} finally {
			JdbcUtils.closeStatement(ps);
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeConnection(conn);	
		}
		return(formIds);
	}

	
	/**
	 * Returns all forms with the given summary type id, ordered by form id
	 * @param summaryTypeId
	 * @return List<DemandForm>
	 */
	@Override
	public List<DemandForm> getAllEnabledFormSummarys(int summaryTypeId) {
		// The only filter in this native SQL is C_SummaryTypeId, and rows come back ordered by
		// form id.
		final String FIND_SUMMARY_FORM_DEMAND_SQL =
				"SELECT * FROM T_DemandForm " +
				"WHERE " +
				"C_SummaryTypeId = :summarytypeid ORDER BY C_FormId";
        // addEntity maps each row to a DemandForm, which is why the query selects every column.
        SQLQuery query  = getSession().createSQLQuery(FIND_SUMMARY_FORM_DEMAND_SQL).addEntity(DemandForm.class);
        query.setInteger("summarytypeid", summaryTypeId);
        return query.list();
	}
}
