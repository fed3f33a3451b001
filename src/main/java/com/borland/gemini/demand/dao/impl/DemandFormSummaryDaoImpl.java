/*
 * Reads and deletes per-demand form summary values. One path runs raw JDBC over the current
 * session's connection. It gathers the text and multiple-choice responses that a demand has for
 * questions placed on forms, and turns each into a DemandFormSummary holding a parsed numeric
 * value. The other methods use Hibernate native SQL, the base findBy and an HQL delete on stored
 * DemandFormSummary rows. The JDBC path flushes the session first and closes its own result set,
 * statement and connection.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandFormSummaryDaoImpl;
import com.borland.gemini.demand.data.DemandFormSummary;
import com.melvario.platform.exception.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.support.JdbcUtils;

public class DemandFormSummaryDaoImpl extends BaseDemandFormSummaryDaoImpl {
	/**
	 * UNION ALL joins two branches: text responses for questions of one response type, and the
	 * property values behind multiple-choice responses for two other types. Both branches keep
	 * only questions placed on a form and only one demand, so the demand id is bound twice. UNION
	 * ALL keeps duplicate rows, and the final ORDER BY sorts the combined result by form id.
	 */
	private static final String selectResponseSql =
			"SELECT T_DemandFormQuestion.C_FormId as formId, T_TextResponse.C_Text as valueId FROM T_TextResponse inner join T_DemandResponse on (T_DemandResponse.C_ResponseId=T_TextResponse.C_ResponseId) " +
			"inner join T_Demand on (T_Demand.C_DemandId = T_DemandResponse.C_DemandId and T_Demand.C_DemandId = ?) " +
			"inner join T_DemandQuestion on (T_DemandResponse.C_QuestionId=T_DemandQuestion.C_QuestionId and T_DemandQuestion.C_ResponseTypeId='000000000001') " +
			"inner join T_DemandFormQuestion on (T_DemandFormQuestion.C_QuestionId=T_DemandQuestion.C_QuestionId) " +
			"UNION ALL " +
			"SELECT T_DemandFormQuestion.C_FormId as formId, C_Value as valueId FROM T_DemandQuestionProperty " +
			"inner join T_MultipleChoiceResponse on (T_MultipleChoiceResponse.C_QuestionPropertyId = T_DemandQuestionProperty.C_PropertyId) " +
			"inner join T_DemandResponse on (T_DemandResponse.C_ResponseId=T_MultipleChoiceResponse.C_ResponseId) inner join T_DemandQuestion on (T_DemandQuestion.C_QuestionId=T_DemandResponse.C_QuestionId and (T_DemandQuestion.C_ResponseTypeId='000000000007' or T_DemandQuestion.C_ResponseTypeId='000000000008')) " +
			"inner join T_DemandFormQuestion on (T_DemandFormQuestion.C_QuestionId=T_DemandQuestion.C_QuestionId) " +
			"inner join T_Demand on (T_Demand.C_DemandId=T_DemandResponse.C_DemandId and T_Demand.C_DemandId = ?) ORDER BY formId ASC";
	
	/**
	 * Returns a list of DemandFormSummary objects based on Demand ID.
	 * @param demandId
	 * @return List<DemandFormSummary>
	 */
	@Override
	public List<DemandFormSummary> findSummaryValueByDemandId(String demandId) {
		List<DemandFormSummary> dfsList = new ArrayList<DemandFormSummary>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			// Flushes pending Hibernate changes so that the JDBC query, which bypasses the
			// session, sees responses saved earlier in this session.
			getSession().flush();

			 conn = getSessionConnection();
			 ps = conn.prepareStatement(selectResponseSql);
			 // Both placeholders take the same demand id, one for each UNION branch.
			 ps.setString(1, demandId);
			 ps.setString(2, demandId);
			 rs = ps.executeQuery(); 
			 while (rs.next()) {
				 DemandFormSummary dfs = new DemandFormSummary();
				 dfs.setDemandId(demandId);
				 // Columns are read by position: column 1 is the form id and column 2 is the raw
				 // response text or property value.
				 dfs.setFormId(rs.getString(1));
				 String value = rs.getString(2); 
				 // A null value becomes empty, which leaves the summary's value unset; the row is
				 // still added.
				 if (value == null) {
					 value = "";
				 }				 
				 // When there is a comma, keeps the text after the first comma minus the last two
				 // characters; for example, 'k,3.5xy' becomes '3.5'.
				 if (value.contains(",")) {
					 value = value.substring(value.indexOf(",")+1, value.length()-2);
				 }
				 if (!"".equals(value)) {
					 // Non-numeric text makes parseDouble throw, and the catch below rewraps that
					 // as a DatabaseException, so one such response fails the whole call.
					 dfs.setValue(Double.parseDouble(value));
				 }
				 dfsList.add(dfs);
			 } 
			 // Returning inside try still runs finally, so the JDBC resources are closed before
			 // the list reaches the caller.
			 return dfsList;
		} catch(Exception e) {
			throw new DatabaseException (e);
		} finally {
		    JdbcUtils.closeResultSet(rs);
		    JdbcUtils.closeStatement(ps);
		    JdbcUtils.closeConnection(conn);
		} 
	}

	/**
	 * Returns DemandFormSummary objects based on Demand ID, keyed by Form ID. 
	 */
	@Override
	public Map<String, DemandFormSummary> findByDemandId(String demandId) {
		// Reads only the stored summaries of forms whose C_SummaryTypeId is 1, ordered by demand
		// and then by form.
		final String SELECT_VALUE_SQL =
			"SELECT T_DemandFormSummary.C_DemandId, T_DemandFormSummary.C_FormId, T_DemandFormSummary.C_Value " +
            "FROM T_DemandFormSummary " +
            "WHERE T_DemandFormSummary.C_DemandId = :demandId and EXISTS ( " +
            "SELECT * FROM T_DemandForm WHERE C_SummaryTypeId = 1 AND T_DemandFormSummary.C_FormId = T_DemandForm.C_FormId " +
            ") ORDER BY T_DemandFormSummary.C_DemandId, T_DemandFormSummary.C_FormId";
		
		List<DemandFormSummary> dfsList =  getSession().createSQLQuery(SELECT_VALUE_SQL).addEntity(DemandFormSummary.class)
                .setString("demandId", demandId)
                .list();
		
		// Keyed by form id; if two rows share a form id, the later one replaces the earlier.
		Map<String, DemandFormSummary> dfsMap = new HashMap<String, DemandFormSummary>();
		for (DemandFormSummary dfs : dfsList) {
			dfsMap.put(dfs.getFormId(), dfs);
		}
		return dfsMap;
	}

	/**
	 * Returns list of DemandFormSummary objects based on Form ID. 
	 */
	@Override
	public List<DemandFormSummary> findByFormId(String formId) {
		// Looks rows up by the FormId property through the base class's findBy.
		return (findBy("FormId", formId));
	}

	/**
	 * Deletes DemandFormSummary object by Demand ID. Returns the number of deleted objects.
	 * @param demandId
	 * @return int
	 */
	@Override
	public int deleteByDemandId(String demandId) {
		 // The HQL bulk delete runs directly in the database and returns the row count;
		 // DemandFormSummary objects already loaded in the session are not updated by it.
		 String hqlDelete = "delete DemandFormSummary where C_DemandId = :DemandId";
		 return getSession().createQuery(hqlDelete).setString("DemandId", demandId).executeUpdate();
	}
}
