/*
 * Loads requirement rows from a JDBC data source and turns them into Requirement objects, id sets,
 * or a JSON array of backlog summaries. Each public query method builds a new JdbcTemplate over
 * the current data source, binds its parameters and passes the result set to one of two inner
 * extractors. Every requirement query shares one select list, so RequirementResultSetExtractor can
 * read any of them by the same column aliases. The backlog listing places a per-user project
 * filter string inside a larger SQL statement and writes each row as a JSON object, with the sync
 * date formatted in that user's locale.
 */
package com.borland.gemini.focus.dao.impl;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.gemini.focus.model.Requirement;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.TempoContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.json.JSONException;
import org.json.JSONStringer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public class RequirementJdbcDAO {
    private static Logger logger = LoggerFactory.getLogger(RequirementJdbcDAO.class.getName());

    /**
     * Read again by each query method through getDataSource, so a later setDataSource call changes
     * where every following query runs.
     */
    DataSource dataSource;

    /**
     * Shared column list for every requirement query; the short aliases here (sz, bv, ac, md, curi
     * and the rest) are the names RequirementResultSetExtractor reads, so a renamed alias must
     * change in both places.
     */
    private static final String REQUIREMENT_SELECT_SQL_STR = "SELECT " +
            "r.C_RequirementId id, " +
            "r.C_Name name, " +
            "r.C_Description descript, " +
            "r.C_Status status, " +
            "r.C_Notes notes, " +
            "r.C_Size sz, " +
            "r.C_BusinessValue bv, " +
            "r.C_AcceptanceCriteria ac, " +
            "r.C_Category category, " +
            "r.C_Confidence confidence, " +
            "r.C_Submittedby sb, " +
            "r.C_Acceptedby ab, " +
            "r.C_ExternalRef er, " +
            "r.C_ExternalId eid, " +
            "r.C_Owner owner, " +
            "r.C_Committed committed, " +
            "r.C_ModificationDate md, " +
            "r.C_ParentId pid, " +
            "r.C_URI uri, " +
            "r.C_ContainerURI curi, " +
            "r.C_XLinkURI xluri";
    /**
     * Root stories of a project: requirements linked to the project that either have no
     * relationship row or have one of the fixed relationship type with no related requirement. The
     * single parameter is the project id.
     */
    private static final String ROOT_STORIES_SQL =
        REQUIREMENT_SELECT_SQL_STR +
        " FROM T_Requirement r" +
        " LEFT JOIN T_ProjectRequirement pr ON r.C_RequirementId = pr.C_RequirementId" +
        " LEFT OUTER JOIN T_RequirementRelationship rr ON r.C_RequirementId = rr.C_RequirementId " +
        " WHERE (rr.C_ReqRelTypeId IS NULL OR rr.C_ReqRelTypeId='000000000001')" +
        " AND rr.C_RelatedReqId IS NULL" +
        " AND pr.C_ProjectId = ? ";
    /**
     * Direct children of a requirement: relationship rows of the fixed type whose related
     * requirement is the second parameter. The first parameter limits the relationship to one
     * project, while relationships with no project match for any value.
     */
    private static final String CHILD_STORIES_SQL =
        REQUIREMENT_SELECT_SQL_STR +
        " FROM T_Requirement r, T_RequirementRelationship rr " +
        " WHERE r.C_RequirementId = rr.C_RequirementId AND rr.C_ReqRelTypeId='000000000001" +
        "' AND (rr.C_ProjectId is Null OR rr.C_ProjectId=?) AND rr.C_RelatedReqId=?";

    /**
     * Leaf stories of a project: relationship rows of the fixed type flagged C_LeafReqInd = 1,
     * joined to the project's requirement links; the one parameter is the project id.
     */
    private static final String PROJECT_LEAF_STORIES_SQL =
        REQUIREMENT_SELECT_SQL_STR +
        " FROM T_Requirement r, T_RequirementRelationship rr, T_ProjectRequirement pr" +
        " WHERE r.C_RequirementId = rr.C_RequirementId " +
        "  AND r.C_RequirementId = pr.C_RequirementId " +
        "  AND rr.C_ReqRelTypeId = '000000000001' " +
        "  AND rr.C_LeafReqInd = 1 " +
        "  AND pr.C_ProjectId = ?";

    /**
     * Leaf stories of a backlog, minus any requirement listed in T_BacklogFilterReq for the same
     * backlog; the correlated NOT IN compares both requirement and backlog id, so an entry made
     * for another backlog does not exclude a story here.
     */
    private static final String BACKLOG_LEAF_STORIES_SQL =
        REQUIREMENT_SELECT_SQL_STR +
        " FROM T_Requirement r, T_RequirementRelationship rr, T_BacklogRequirement br" +
        " WHERE r.C_RequirementId = rr.C_RequirementId " +
        "  AND r.C_RequirementId = br.C_RequirementId " +
        "  AND br.C_BacklogId = ? " +
        "  AND rr.C_LeafReqInd = 1 " +
        "  AND rr.C_ReqRelTypeId = '000000000001' " +
        "  AND r.C_RequirementId NOT IN " +
        "     (SELECT C_RequirementId FROM T_BacklogFilterReq bfr WHERE bfr.C_RequirementId = r.C_RequirementId AND bfr.C_BacklogId = br.C_BacklogId)";

    /**
     * Leaf stories assigned to a sprint; the one parameter is the sprint id.
     */
    private static final String SPRINT_LEAF_STORIES_SQL =
        REQUIREMENT_SELECT_SQL_STR +
        " FROM T_Requirement r, T_RequirementRelationship rr, T_SprintRequirement sr" +
        " WHERE r.C_RequirementId = rr.C_RequirementId " +
        "  AND r.C_RequirementId = sr.C_RequirementId " +
        "  AND rr.C_ReqRelTypeId = '000000000001' " +
        "  AND sr.C_SprintId = ? " +
        "  AND rr.C_LeafReqInd = 1";

    /**
     * URIs referenced by more than one T_XLink row: the inner query counts link ids per URI and
     * the outer keeps counts above 1, so a URI with two links is returned and one with a single
     * link is not.
     */
    private static final String SHARED_XLINKURI_SQL =
        "select C_URI sharedUri, linkCount from ( " +
        "\tselect C_URI, count(C_XLinkId) linkCount from T_XLink group by C_URI ) sl where sl.linkCount > 1 ";


    /**
     * Private, so instances come only from the public constructor, which calls it and then stores
     * the data source.
     */
    private RequirementJdbcDAO() {}

    public RequirementJdbcDAO(DataSource dataSource) {
        this();
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource( DataSource dataSource ) {
        this.dataSource = dataSource;
    }

    /**
     * Get a set of non-shadowed requirements for a project
     */
    public Set<String> getNonShadowedRequirements( String projectId ) {

        // Collects ids of the project's requirements whose C_URI is null; an id repeated by
        // several link rows appears once, and a project with no match gives an empty set.
        Set<String> reqList = new HashSet<String>();
        String queryString = "select r.C_RequirementId requirementId from T_ProjectRequirement pr " +
                " join T_Requirement r on r.C_RequirementId = pr.C_RequirementId " +
                " where pr.C_ProjectId = ? " +
                " and r.C_URI is NULL ";

        JdbcTemplate jt = new JdbcTemplate( getDataSource() );
        // The raw cast lets each row map be read by the alias requirementId given in the select.
        List<Map<String,String>> pLocalReqList = (List) jt.queryForList( queryString, new Object [] { projectId } );
        Iterator<Map<String,String>> blIterator = pLocalReqList.iterator();

        while (blIterator.hasNext()) {
            Map<String, String> blr = blIterator.next();
            String reqId = blr.get( "requirementId" );
            reqList.add( reqId );
        }

        return reqList;
    }

    /**
     * Returns a JSON array string with one object per backlog reachable through the current user's
     * project criteria, followed by a warning object when warningMsgs is not empty.
     */
    public String getBacklogListWithRequirementAndLinkCounts( ArrayList<String> warningMsgs,
            ArrayList<String> errorcodes, ArrayList<String> repositoryIds) {
        logger.debug("Inside RequirementJdbcDAO.getBacklogListWithRequirementAndLinkCounts()");

        // Inner aggregate per backlog and project: storyCount counts only requirements that joined
        // the uncommitted subquery, so a backlog holding three requirements of which one has
        // C_Committed = 1 gets 2, and a backlog with none gets 0 thanks to the left joins.
        String queryStringPart1 = "Select reqcount.backlogId backlogId, backlogName, projectName, projectId, isVisible, owner, linkCount, storyCount, syncDate, isMaster, defaultFilterId from "+
         " ( select b.C_BacklogId backlogId, b.C_Name backlogName, p.C_Name projectName, p.C_Id projectId, b.C_Activated isVisible, b.C_Owner owner, b.C_lastSyncDate syncDate, "+
         "   COUNT(r.C_RequirementId) storyCount, b.C_BacklogType isMaster, b.C_DefaultFilterId defaultFilterId "+
         "      from T_Backlog b "+
         "    join T_BacklogProject bp on b.C_backlogId = bp.C_BacklogId "+
         "    join ( ";
        // now add filter query for projects
         String filterAgileAndReleases =
         " and P1.C_ProcessId = 'ALMProcess|000000000001|000000000001'  and not exists (select C_ReleaseId from T_ReleaseAttr where C_ReleaseId = P1.C_Id) ";

         // Closes the project subquery aliased p, which must expose C_Id and C_Name, then
         // left-joins link counts per backlog taken from the backlog's filter; a backlog without
         // filter links gets a null linkCount.
         String queryStringPart2 = "         ) p on p.C_Id = bp.C_ProjectId " +
         "    left join T_BacklogRequirement br on br.C_BacklogId = b.C_BacklogId " +
         "    left join "+
         "     ( select C_RequirementId from T_Requirement where C_Committed <> 1 ) r on r.C_RequirementId = br.C_RequirementId " +
         "   group by b.C_BacklogId,b.C_Name, p.C_Name, p.C_Id, b.C_Activated, b.C_Owner, b.C_lastSyncDate, b.C_BacklogType, b.C_DefaultFilterId "+
         " ) reqcount "+
         " left join ( "+
         "   select b.C_BacklogId backlogId, COUNT(bfx.C_XLinkId) linkCount from T_Backlog b "+
         "   join T_BacklogFilterXLink bfx on bfx.C_BacklogFilterId = b.C_BacklogFilterId "+
         "   group by b.C_BacklogId, bfx.C_BacklogFilterId "+
         " ) linkcount "+
         " on linkcount.backlogId = reqcount.backlogId ";

        JdbcTemplate jt = new JdbcTemplate( getDataSource() );
        // The current user decides both the locale used for lastsynched and the project criteria
        // fetched below.
        String userId = TempoContext.getUserId();
        Locale locale = LocaleInfo.getLocal( userId );
        // The returned criteria is SQL text placed between "join (" and ") p", so it has to be a
        // complete select that can take the "and" conditions appended next.
        String filterProjectsByPolicyConfid = PPMDAOFactory.getProjectDao().getProjectCriteria( userId, "", null );
        // replaceFirst adds C_Name after the first C_Id so the subquery also returns the name read
        // as p.C_Name; the appended conditions keep projects with the one listed C_ProcessId and
        // no T_ReleaseAttr row, and they refer to alias P1, which the criteria text must define.
        String filterProjectsByPolicyConfidAgileReleases = filterProjectsByPolicyConfid.replaceFirst( "C_Id", "C_Id, C_Name " ) +
                " and P1.C_ProcessId = 'ALMProcess|000000000001|000000000001'  and not exists (select C_ReleaseId from T_ReleaseAttr where C_ReleaseId = P1.C_Id) ";
        // The order matters: the filtered project select fills the join parenthesis left open at
        // the end of part one, and part two closes it.
        String queryString = queryStringPart1 + filterProjectsByPolicyConfidAgileReleases + queryStringPart2;

        // The extractor builds the whole JSON text in one pass over the result set, so jt.query
        // returns that string directly.
        String jsonString = (String) jt.query( queryString, new RequirementJSONObjectExtractor(
                warningMsgs, errorcodes, repositoryIds, locale ) );

        return jsonString;
    }

    /**
     * Returns an unordered set of the project's root stories, empty when none match.
     */
    public Set<Requirement> getRootStories( String projectId ) {
        if ( logger.isDebugEnabled())
            logger.debug( "Inside RequirementJdbcDAO.getRootStories() for ProjectId = " + projectId );

        JdbcTemplate jt = new JdbcTemplate( getDataSource() );
        @SuppressWarnings("unchecked")
        Set<Requirement> reqs = (Set<Requirement>) jt.query(
                ROOT_STORIES_SQL, new Object[] { projectId }, new RequirementResultSetExtractor() );
        return reqs;
    }

    public Set<Requirement> getLeafStoriesForProject( String projectId ) {
        if ( logger.isDebugEnabled())
            logger.debug( "Inside RequirementJdbcDAO.getLeafStoriesForProject() for ProjectId = " + projectId );

        return getLeafStories( projectId, PROJECT_LEAF_STORIES_SQL );
    }

    public Set<Requirement> getLeafStoriesForBacklog( String backlogId ) {
        if ( logger.isDebugEnabled())
            logger.debug( "Inside RequirementJdbcDAO.getLeafStoriesForBacklog() for BacklogId = " + backlogId );

        return getLeafStories( backlogId, BACKLOG_LEAF_STORIES_SQL );
    }

    public Set<Requirement> getLeafStoriesForSprint( String sprintId ) {
        if ( logger.isDebugEnabled())
            logger.debug( "Inside RequirementJdbcDAO.getLeafStoriesForSprint() for SprintId = " + sprintId );

        return getLeafStories( sprintId, SPRINT_LEAF_STORIES_SQL );
    }

    /**
     * Returns the direct children of reqId within the given project; a null projectId is replaced
     * below so the query still runs.
     */
    public Set<Requirement> getChildRequirements(String projectId, String reqId) {
        if ( logger.isDebugEnabled())
            logger.debug( "Inside RequirementJdbcDAO.getChildRequirements() for Requirement Id = " + reqId );

        // When projectId is null the string "x" is bound in its place, so the project branch
        // compares against "x" while relationships with a null project still match through the IS
        // NULL branch.
        String pid = (projectId!=null) ? projectId : "x";
        JdbcTemplate jt = new JdbcTemplate( getDataSource() );
        @SuppressWarnings("unchecked")
        Set<Requirement> reqs = (Set<Requirement>) jt.query(
                CHILD_STORIES_SQL, new Object[] { pid, reqId }, new RequirementResultSetExtractor() );
        return reqs;
    }

    /**
     * Returns the URIs that more than one T_XLink row points to; an empty table gives an empty
     * set.
     */
    public Set<String> getSharedLinks() {
        if ( logger.isDebugEnabled())
            logger.debug( "Inside RequirementJdbcDAO.getSharedLinks()" );

        Set<String> sharedUris = new HashSet<String>();
        JdbcTemplate jt = new JdbcTemplate( getDataSource() );
        List<Map<String,String>> pLocalReqList = (List) jt.queryForList( SHARED_XLINKURI_SQL );
        Iterator<Map<String,String>> blIterator = pLocalReqList.iterator();

        while (blIterator.hasNext()) {
            Map<String, String> blr = blIterator.next();
            String uri = blr.get( "sharedUri" );
            sharedUris.add( uri );
        }

        return sharedUris;
    }

    /**
     * Gets all the leaf stories for an Id
     */
    private Set<Requirement> getLeafStories(String id, String query) {
        // Shared by the three leaf-story methods: each passes a query with exactly one
        // placeholder, bound here to id.
        JdbcTemplate jt = new JdbcTemplate( getDataSource() );
        @SuppressWarnings("unchecked")
        Set<Requirement> reqs = (Set<Requirement>) jt.query( query, new Object[] { id }, new RequirementResultSetExtractor() );
        return reqs;
    }

    /**
     * Class to handle extracting load data and populating POJOs
     */
    private class RequirementResultSetExtractor implements ResultSetExtractor {

        /**
         * Reads every row by the aliases of REQUIREMENT_SELECT_SQL_STR into a HashSet, so the
         * returned set has no defined order whatever order the query used.
         */
        public Object extractData(ResultSet queryResult)
                                  throws SQLException, DataAccessException
        {
            HashSet<Requirement> reqs = new HashSet<Requirement>();

            while (queryResult.next()) {
                Requirement req = new Requirement( queryResult.getString( "name" ) );
                req.setAcceptancecriteria( queryResult.getString( "ac" ) );
                req.setAcceptedby( queryResult.getString( "ab" ) );
                // getLong and getInt return 0 for a SQL NULL, so a missing business value or size
                // becomes 0, not null.
                req.setBusinessvalue( queryResult.getLong( "bv" ) );
                req.setCategory( queryResult.getString( "category" ) );
                // getBoolean gives false for a NULL committed flag.
                req.setOriginalCommitted( queryResult.getBoolean( "committed" ) );
                req.setConfidence( queryResult.getString( "confidence" ) );
                req.setContainerURI( queryResult.getString( "curi" ) );
                req.setDescription( queryResult.getString( "descript" ) );
                req.setExternalid( queryResult.getString( "eid" ) );
                req.setExternalref( queryResult.getString( "er" ) );
                req.setId( queryResult.getString( "id" ) );
                req.setLastModifcationDate( queryResult.getDate( "md" ) );
                req.setName( queryResult.getString( "name" ) );
                req.setNotes( queryResult.getString( "notes" ) );
                req.setOwner( queryResult.getString( "owner" ) );
                req.setSize( queryResult.getInt( "sz" ) );
                req.setStatus( queryResult.getString( "status" ) );
                req.setSubmittedby( queryResult.getString( "sb" ) );
                req.setURI( queryResult.getString( "uri" ) );
                req.setXLinkURI( queryResult.getString( "xluri" ) );
                reqs.add( req );
            }
            return reqs;
        }
    }

    /**
     * Class to build JSON Object for T_Backlog query
     */
    private class RequirementJSONObjectExtractor implements ResultSetExtractor {

        ArrayList<String> warningMsgs;
        ArrayList<String> errorcodes;
        ArrayList<String> repositoryIds;
        /**
         * Built once per extractor with SHORT date and SHORT time styles for the caller's locale;
         * used only for the lastsynched value.
         */
        DateFormat dtFormatter = null;

        public RequirementJSONObjectExtractor(ArrayList<String> warningMsgs,
                                           ArrayList<String> errorcodes,
                                           ArrayList<String> repositoryIds, 
                                           Locale locale) {
            super();
            this.warningMsgs = warningMsgs;
            this.errorcodes = errorcodes;
            this.repositoryIds = repositoryIds;
            dtFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale );
        }

        public Object extractData(ResultSet queryResult)
                                  throws SQLException, DataAccessException
        {
            // The codec decodes the project name and the owner's full name before they go into the
            // JSON; backlog names are written as read.
            HTMLCodec codec = HTMLCodec.getInstance();
            JSONStringer stringer = new JSONStringer();

            try {
                stringer.array();

                while ( queryResult.next() ) {
                    String backlogId = queryResult.getString( "backlogId" );
                    String backlogName = queryResult.getString( "backlogName" );
                    String projName = codec.decode( queryResult.getString( "projectName" ) );
                    String projId = queryResult.getString( "projectId" );
                    // A null project id becomes an empty string, so projid is always a string in
                    // the output.
                    if ( projId == null )
                        projId = "";

                    boolean activated = queryResult.getBoolean( "isVisible" );

                    // A null linkCount from the left join reads as 0, so a backlog without filter
                    // links reports lcount 0.
                    int linkCnt = queryResult.getInt( "linkCount" );
                    int storyCnt = queryResult.getInt( "storyCount" );

                    String owner = queryResult.getString( "owner" );
                    // A stored owner id is turned into a full name and decoded; a null owner gives
                    // an empty string.
                    owner = (owner != null) ? codec.decode( CommonFunctions.getFullNameForUser( owner ) ) : "";

                    Date syncDate = queryResult.getTimestamp( "syncDate" );

                    String defaultFilterId = queryResult.getString( "defaultFilterId" );
                    // A backlog without a default filter reports xlinkid "local".
                    if ( defaultFilterId == null )
                        defaultFilterId = "local";
                    // Only a backlog type of exactly 1 sets ismaster true; any other number, or
                    // NULL read as 0, gives false.
                    int master = queryResult.getInt( "isMaster" );
                    boolean isMaster = (master==1);

                    stringer.object().key("id").value(backlogId)
                                   .key("name").value(backlogName)
                                   .key("project").value(projName)
                                   .key("projid").value(projId)
                                   .key("activated").value(activated)
                                   .key("lcount").value(linkCnt)
                                   .key("scount").value(storyCnt)
                                   .key("owner").value(owner)
                                   .key("lastsynched").value( (syncDate!=null) ? dtFormatter.format( syncDate ) : "" )
                                   .key("xlinkid").value( defaultFilterId )
                                   .key("ismaster").value( isMaster )
                                   .endObject();
                }

                // Only the first warning is written, as one extra object after the backlog
                // objects, so readers of the array must expect a last element holding just a
                // warningMsg key.
                if ( warningMsgs.size() > 0 ) {
                    String warningMsg = warningMsgs.get( 0 );
                    stringer.object().key( "warningMsg" ).value( warningMsg );
                    stringer.endObject();
                }

                stringer.endArray();
            }
            catch (JSONException jsonEx) {
                // A JSON building error is logged and rethrown unchecked, so no partial JSON text
                // is returned.
                logger.warn( "Unable to process query to get requirements", jsonEx );
                throw new RuntimeException( "Unable to process query to get requirements", jsonEx );
            }
            // With no rows and no warning the result is the empty array "[]".
            return stringer.toString();
        }
    }


}
