/*
 * Reads View records and their settings, combining named-query session access from the generic
 * base with direct SQL over an injected JdbcTemplate. Settings are key/value rows in
 * T_ViewProperty, keyed by view id; column selections, colours, widths and roles are told apart by
 * key prefix. The database vendor, read once at class load, picks the string-concatenation syntax
 * for the column queries. Each SQL method logs the statement that failed and rethrows as a
 * DatabaseException, so callers never receive a partial map.
 */
package com.borland.bms.ppm.view.dao.impl;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.view.View;
import com.borland.bms.ppm.view.ViewColumn;
import com.borland.bms.ppm.view.dao.ViewDao;
import com.melvario.platform.exception.DatabaseException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class ViewDaoImpl extends GenericDAOImpl<View> implements ViewDao {

	public JdbcTemplate jdbcTemplate = null;
	/**
	 * Compared case-sensitively against "Oracle" and "MySQL"; any other value selects the +
	 * operator form of the column queries.
	 */
	private static String dbVendor = LegatoConfig.getDatabaseVendor();

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
	
	public ViewDaoImpl() {
		super(View.class);
	}

	/**
	 * Builds the view's chosen columns from four tables in turn: core data, custom categories,
	 * computations, questions. A property key such as 'questionColumn:42' selects the question row
	 * with id 42, which becomes a ViewColumn whose first argument is 'QUESTION_42'. All four share
	 * one map keyed by column id, so a later entry replaces an earlier one with the same id; a
	 * view with no matching keys yields an empty map.
	 */
	public Map<String, ViewColumn> getColumnNames(String viewId) {
		Map<String, ViewColumn> result = new HashMap<String, ViewColumn>();
		String sql = "";

		// Oracle concatenates with ||, MySQL with concat, other vendors here with +.
		if (dbVendor.equals("Oracle")) {
			sql = "select C_LegaQuestionId, C_SummaryLabel, C_Formatting from T_LegaCoreData where 'coreDataColumn:'||C_LegaquestionId in (select C_Key  from T_ViewProperty where C_Key like 'coreDataColumn%' and C_ViewId = ? )";
		} else if (dbVendor.equals("MySQL")) {
			sql = "select C_LegaQuestionId, C_SummaryLabel, C_Formatting from T_LegaCoreData where concat('coreDataColumn:',C_LegaquestionId) in (select C_Key  from T_ViewProperty where C_Key like 'coreDataColumn%' and C_ViewId = ? )";
		} else {
			sql = "select C_LegaQuestionId, C_SummaryLabel, C_Formatting from T_LegaCoreData where 'coreDataColumn:'+C_LegaquestionId in (select C_Key  from T_ViewProperty where C_Key like 'coreDataColumn%' and C_ViewId = ? )";
		}
		
		try {

			SqlRowSet rs = jdbcTemplate.queryForRowSet(sql, new String[] { viewId });
			while (rs.next()) {

				// Core-data columns carry a summary label and formatting but no name, hence the
				// null third argument.
				ViewColumn viewColumn = new ViewColumn("COREDATA_" + rs.getString(1), rs.getString(2), null, rs.getString(3));

				result.put(viewColumn.getColumnId(), viewColumn);
			}

			if (dbVendor.equals("Oracle")) {
				sql = "select C_FullId, C_Name from T_CustomCategory where 'customCatColumn:'||C_FullId in (select C_Key  from T_ViewProperty where C_Key like 'customCatColumn%' and C_ViewId = ? )";

			} else if (dbVendor.equals("MySQL")) {
				sql = "select C_FullId, C_Name from T_CustomCategory where concat('customCatColumn:',C_FullId) in (select C_Key  from T_ViewProperty where C_Key like 'customCatColumn%' and C_ViewId = ? )";
				
			} else {
				sql = "select C_FullId, C_Name from T_CustomCategory where 'customCatColumn:'+C_FullId in (select C_Key  from T_ViewProperty where C_Key like 'customCatColumn%' and C_ViewId = ? )";
			}

			rs = jdbcTemplate.queryForRowSet(sql, new String[] { viewId });
			while (rs.next()) {

				// Custom categories supply only a name; label and formatting stay null.
				ViewColumn viewColumn = new ViewColumn("CUSTOMCAT_" + rs.getString(1), null, rs.getString(2), null);

				result.put(viewColumn.getColumnId(), viewColumn);
			}

			if (dbVendor.equals("Oracle")) {
				sql = "select C_LegaComputationId, C_SummaryLabel, C_Name, C_Formatting from T_LegaComputation where 'computationColumn:'||C_LegaComputationId in (select C_Key  from T_ViewProperty where C_Key like 'computationColumn%' and C_ViewId = ? )";

			} else if (dbVendor.equals("MySQL")) {
				sql = "select C_LegaComputationId, C_SummaryLabel, C_Name, C_Formatting from T_LegaComputation where concat('computationColumn:',C_LegaComputationId) in (select C_Key  from T_ViewProperty where C_Key like 'computationColumn%' and C_ViewId = ? )";
				
			} else {
				sql = "select C_LegaComputationId, C_SummaryLabel, C_Name, C_Formatting from T_LegaComputation where 'computationColumn:'+C_LegaComputationId in (select C_Key  from T_ViewProperty where C_Key like 'computationColumn%' and C_ViewId = ? )";

			}

			rs = jdbcTemplate.queryForRowSet(sql, new String[] { viewId });
			while (rs.next()) {

				// Computations fill label, name and formatting from the selected columns.
				ViewColumn viewColumn = new ViewColumn("COMPUTATION_" + rs.getString(1), rs.getString(2), rs.getString(3),
						rs.getString(4));

				result.put(viewColumn.getColumnId(), viewColumn);
			}

			if (dbVendor.equals("Oracle")) {
				sql = "select C_LegaQuestionId, C_SummaryLabel, C_Question, C_Formatting from T_LegaQuestion where 'questionColumn:'||C_LegaQuestionId in (select C_Key  from T_ViewProperty where C_Key like 'questionColumn%' and C_ViewId = ? )";

			} else if (dbVendor.equals("MySQL")) {
				sql = "select C_LegaQuestionId, C_SummaryLabel, C_Question, C_Formatting from T_LegaQuestion where concat('questionColumn:',C_LegaQuestionId) in (select C_Key  from T_ViewProperty where C_Key like 'questionColumn%' and C_ViewId = ? )";
				
			} else {
				sql = "select C_LegaQuestionId, C_SummaryLabel, C_Question, C_Formatting from T_LegaQuestion where 'questionColumn:'+C_LegaQuestionId in (select C_Key  from T_ViewProperty where C_Key like 'questionColumn%' and C_ViewId = ? )";

			}

			rs = jdbcTemplate.queryForRowSet(sql, new String[] { viewId });
			while (rs.next()) {

				ViewColumn viewColumn = new ViewColumn("QUESTION_" + rs.getString(1), rs.getString(2), rs.getString(3),
						rs.getString(4));

				result.put(viewColumn.getColumnId(), viewColumn);
			}
			
		} catch (Exception e) {
			// sql holds whichever statement was running when the failure happened, so the log
			// shows which of the four steps failed.
			logger.error(sql, e);
			throw new DatabaseException(e);
		}

		return result;
	}

	/**
	 * Collects the view's colour and width settings into one map keyed by the full property key,
	 * prefix included, so 'width:x' maps to its stored value. The two prefixes cannot collide, so
	 * the second query never overwrites the first; an unknown view gives an empty map.
	 */
	public Map<String, String> getColumnDetails(String viewId) {
		Map<String, String> result = new HashMap<String, String>();
		String sql = "";

		try {

			sql = "select C_Key, C_Value from T_ViewProperty where C_Key like 'color:%' and C_ViewId = ?";

			SqlRowSet rs = jdbcTemplate.queryForRowSet(sql, new String[] { viewId });
			while (rs.next()) {
				result.put(rs.getString(1), rs.getString(2));
			}

			sql = "select C_Key, C_Value from T_ViewProperty where C_Key like 'width:%' and C_ViewId = ?";

			rs = jdbcTemplate.queryForRowSet(sql, new String[] { viewId });
			while (rs.next()) {
				result.put(rs.getString(1), rs.getString(2));
			}

		} catch (Exception e) {
			logger.error(sql, e);
			throw new DatabaseException(e);
		}

		return result;
	}

	/**
	 * Runs the named query getAllUserViews with the user id bound; which views come back is
	 * decided by that query.
	 */
	@SuppressWarnings("unchecked")
	public List<View> getAllUserViews(String userId) {
		return this.getSession(false).getNamedQuery("getAllUserViews").setString("userId", userId).list();
	}

	/**
	 * Maps every view id that has 'role:' keys to its set of role ids, all read in one query.
	 * Views without such keys are absent from the map rather than mapped to an empty set.
	 */
	public Map<String, Set<String>> getAllViewRoles() {
		Map<String, Set<String>> result = new HashMap<String, Set<String>>();
		String sql = "select C_ViewId, C_Key from T_ViewProperty where C_Key like 'role:%' order by C_ViewId";

		try {

			SqlRowSet rs = jdbcTemplate.queryForRowSet(sql);
			while (rs.next()) {
				String viewId = rs.getString(1);
				// Drops the five-character 'role:' prefix, so 'role:admin' becomes 'admin'.
				String roleId = rs.getString(2).substring(5);

				Set<String> roleIds = result.get(viewId);
				// The first row for a view creates its set; later rows reuse it, and duplicate
				// role keys collapse into one entry.
				if (roleIds == null) {
					roleIds = new HashSet<String>();
					result.put(viewId, roleIds);
				}

				roleIds.add(roleId);

			}

		} catch (Exception e) {
			logger.error(sql, e);
			throw new DatabaseException(e);
		}

		return result;
	}

}
