/*
 * Runs plain SQL reports over the backlog, project, requirement and cross-link tables through
 * Spring's JdbcTemplate rather than Hibernate. Each query method creates a fresh JdbcTemplate over
 * the data source, so the constructor or the setter must supply one before any query runs. Rows
 * come back as column maps read by the aliases in each SQL string, so renaming an alias means
 * changing the matching get key too.
 */
package com.borland.gemini.focus.dao.impl;

import com.borland.gemini.focus.util.IPair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

public class BacklogJdbcDAO {

	DataSource dataSource;

	/**
	 * Default constructor
	 */
	public BacklogJdbcDAO() {
	}

	/**
	 * @param dataSource The required dataSource
	 */
	public BacklogJdbcDAO(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * @return The dataSource
	 */
	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Setter to set the data source.
	 * @param dataSource
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * The left joins keep backlogs that have no requirement or project rows, and count(*) counts
	 * joined rows, so such a backlog reports 1. For example, a backlog with 3 requirements linked
	 * to 2 projects joins to 6 rows and groups into two rows with count 3. Both rows share the
	 * backlog id key, so the map keeps only the one iterated last.
	 */
	public Map<String, IPair<String, Integer>> getBacklogRequirementCount() throws DataAccessException {
		Map<String, IPair<String, Integer>> backlogprojreqCount = new HashMap<String, IPair<String, Integer>>();
		String queryString = "select b.C_BacklogId bklogId, bpa.C_ProjectId projId, count(*) reqCount from T_Backlog b "
				+ " left join T_BacklogRequirement br on br.C_BacklogId = b.C_BacklogId "
				+ " left join T_BacklogProject bpa on bpa.C_BacklogId = b.C_BacklogId "
				+ " group by b.C_BacklogId, bpa.C_ProjectId";

		JdbcTemplate jt = new JdbcTemplate(getDataSource());
		List<Map> commList = (List) jt.queryForList(queryString);

		Iterator<Map> bprIterator = commList.iterator();
		while(bprIterator.hasNext()) {
			Map bpr = bprIterator.next();
			String backlogId = (String) bpr.get("bklogId");
			String projId = (String) bpr.get("projId");
			// The key is lower-case 'reqcount' while the alias is reqCount; whether it matches
			// depends on how the driver cases column labels. Drivers may return the count as
			// Long or BigDecimal, so it is read as a Number.
			Number reqCount = (Number) bpr.get("reqcount");
			// Narrowed to Integer; a missing count stays null in the pair.
			Integer count = reqCount == null ? null : Integer.valueOf(reqCount.intValue());
			backlogprojreqCount.put(backlogId,
					new IPair<String, Integer>(projId, count));
		}

		return backlogprojreqCount;
	}

	/**
	 * Returns the ids of backlogs linked to projectId whose backlog filter has a cross-link with
	 * exactly that URI. The set collapses a backlog reached through several matching links into
	 * one entry.
	 */
	public Set<String> getBacklogsWithXLink(String projectId, String xlinkURI) {
		Set<String> backlogList = new HashSet<String>();
		String queryString = "select b.C_BacklogId backlogId from T_Backlog b "
				+ " join T_BacklogFilterXLink fx on fx.C_BacklogFilterId = b.C_BacklogFilterId "
				+ " join T_XLink x on x.C_XLinkId = fx.C_XLinkId "
				+ " join T_BacklogProject bp on bp.C_BacklogId = b.C_BacklogId "
				+ " where  bp.C_ProjectId = ? and x.C_URI = ? ";

		JdbcTemplate jt = new JdbcTemplate(getDataSource());
		List<Map> bklogList = (List) jt.queryForList(queryString, projectId, xlinkURI);

		Iterator<Map> blIterator = bklogList.iterator();

		while(blIterator.hasNext()) {
			Map blr = blIterator.next();
			String backlogId = (String) blr.get("backlogId");
			backlogList.add(backlogId);
		}

		return backlogList;
	}

	/**
	 * Only requirements whose URI is null are returned; requirements that carry a URI are left
	 * out.
	 */
	public Set<String> getNonShadowedRequirements(String backlogId) {
		Set<String> reqList = new HashSet<String>();

		String queryString = "select r.C_RequirementId  requirementId from T_BacklogRequirement br "
				+ " join T_Requirement r on r.C_RequirementId = br.C_RequirementId "
				+ " where br.C_BacklogId = ? and r.C_URI is NULL";

		JdbcTemplate jt = new JdbcTemplate(getDataSource());
		List<Map<String, String>> pLocalReqList = (List) jt.queryForList(queryString, backlogId);
		Iterator<Map<String, String>> blIterator = pLocalReqList.iterator();

		while(blIterator.hasNext()) {
			Map<String, String> blr = blIterator.next();
			String reqId = blr.get("requirementId");
			reqList.add(reqId);
		}

		return reqList;
	}

	/**
	 * Only backlogs with C_Activated = 1 count. A project linked to several such backlogs produces
	 * one row per backlog before the rows are added to the set.
	 */
	public Set<IPair<String, String>> getProjectsWithPublishedBacklogs() {
		Set<IPair<String, String>> projList = new HashSet<IPair<String, String>>();

		String queryString = " Select p.C_Id projectId, p.C_Name name from T_Project p "
				+ " join T_BacklogProject bp on bp.C_ProjectId = p.C_Id "
				+ " join T_Backlog b on b.C_BacklogId = bp.C_BacklogId "
				+ " where b.C_Activated = 1";

		JdbcTemplate jt = new JdbcTemplate(getDataSource());
		List<Map> list = (List) jt.queryForList(queryString);
		Iterator<Map> iterator = list.iterator();

		while(iterator.hasNext()) {
			Map blr = iterator.next();
			String projectId = (String) blr.get("projectId");
			String name = (String) blr.get("name");
			projList.add(new IPair<String, String>(projectId, name));
		}

		return projList;
	}

	/**
	 * The left join with C_BacklogId IS NULL keeps only projects with no backlog link. The
	 * subquery then drops any project whose id appears as a release id in T_ReleaseAttr.
	 */
	public Set<IPair<String, String>> getAllProjectsWithoutBacklogs() {
		Set<IPair<String, String>> projList = new HashSet<IPair<String, String>>();

		String queryString = " Select p.C_Id projectId, p.C_Name name,bp.C_BacklogId  from T_Project p"
				+ " left join T_BacklogProject bp on bp.C_ProjectId = p.C_Id"
				+ " where C_BacklogId is NULL AND not exists (select C_ReleaseId from T_ReleaseAttr where C_ReleaseId = C_Id)";

		JdbcTemplate jt = new JdbcTemplate(getDataSource());
		List<Map> list = (List) jt.queryForList(queryString);
		Iterator<Map> iterator = list.iterator();

		while(iterator.hasNext()) {
			Map blr = iterator.next();
			String projectId = (String) blr.get("projectId");
			String name = (String) blr.get("name");
			// Null names are replaced by the empty string, so the pair never carries a null name;
			// ids are passed through unchecked.
			if (name == null) {
				name = "";
			}
			projList.add(new IPair<String, String>(projectId, name));
		}

		return projList;
	}
}
