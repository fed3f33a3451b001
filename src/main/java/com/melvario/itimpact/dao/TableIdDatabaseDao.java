/*
 * Seeds the per-table next-id counters that are stored as TableId rows. postInitTableIds walks a
 * fixed list of table names and reads each table's current highest id with queryForId or
 * queryForId2. It hands that id to initTableId, which inserts a new counter with a gap above the
 * id or raises an existing counter that has fallen behind. Both query helpers open, use and
 * release their own connection, and they fall back to GAP when the table gives no maximum. Any
 * failure is printed and rethrown as DatabaseException. The pre-init hook does nothing here, so
 * all seeding happens after initialisation.
 */
package com.melvario.itimpact.dao;

import com.borland.gemini.focus.model.Backlog;
import com.borland.gemini.focus.model.BacklogFilter;
import com.borland.gemini.focus.model.ConfidenceEnumValue;
import com.borland.gemini.focus.model.Requirement;
import com.borland.gemini.focus.model.Sprint;
import com.borland.gemini.focus.model.StoryStatusEnumValue;
import com.melvario.itimpact.data.BaseTableIdDatabaseDao;
import com.melvario.itimpact.data.TableId;
import com.melvario.itimpact.data.TableIdSet;
import com.melvario.platform.exception.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TableIdDatabaseDao extends BaseTableIdDatabaseDao {

    // This is the generic method used to load the initial table id list.
    // It looks up the maximum id used in the table in question, then
    // sets the nextid value for that table id to a greater value somewhere
    // in the table.

    // The amount of the gap is determine by the value GAP below.
    private static int GAP = 100;

    @Override
    public void preInitTableIds() {
        // No-op by default, override if needed
    }

    @Override
    public void postInitTableIds() {
        // Each entry runs one max query and one counter lookup, and it writes only when the
        // counter is new or behind. A failing query throws DatabaseException, and the entries
        // after it are not seeded.
        initTableId("Project", getMaxProjectId(), GAP);
        initTableId("ProjectComponent", getMaxProjectComponentId(), GAP);
        initTableId("TaskTemplate", getMaxTaskTemplateId(), GAP);
        initTableId("TemplateProjectComponent", getMaxTemplateProjectComponentId(), GAP);
        initTableId("TaskResource", getMaxTaskResourceId(), GAP);
        initTableId("LegaForm", getMaxLegaFormId(), GAP);
        initTableId("LegaQuestion", getMaxLegaQuestionId(), GAP);
        initTableId("LegaComputation", getMaxLegaComputationId(), GAP);
        initTableId("DepartmentValue", getMaxDepartmentValueId(), GAP);
        initTableId("GroupValue", getMaxGroupValueId(), GAP);
        initTableId("StatusValue", getMaxStatusValueId(), GAP);
        initTableId("TypeValue", getMaxTypeValueId(), GAP);
        // With a gap of zero, a new Role counter starts exactly at the current highest role id, or
        // at GAP when the query finds no maximum.
        initTableId("Role", getMaxRoleId(), 0); // Special case, dont increase Role id gap
        initTableId("User", getMaxUserId(), GAP);
        // Both the User and UserProfile counters are seeded from the same highest id in T_User.
        initTableId("UserProfile", getMaxUserId(), GAP); // same as user id
        initTableId("AlmReport", getMaxAlmReportId(), GAP);
        initTableId("LegaDiscussion", getMaxLegaDiscussionId(), GAP);
        initTableId("FileAttachment", getMaxFileAttachmentId(), GAP);
        initTableId(Backlog.class.getSimpleName(), getMaxBacklogId(), GAP);
        initTableId(Requirement.class.getSimpleName(), getMaxRequirementId(), GAP);
        initTableId(BacklogFilter.class.getSimpleName(), getMaxBacklogFilterId(), GAP);
        initTableId(Sprint.class.getSimpleName(), getMaxSprintId(), GAP);
        initTableId(StoryStatusEnumValue.class.getSimpleName(), getMaxStoryStatusEnumId(), GAP);
        initTableId(ConfidenceEnumValue.class.getSimpleName(), getMaxConfidenceEnumId(), GAP);
        initTableId("CustomCategory", getMaxCustomCategory(), GAP);
        initTableId("ProjectLog", getMaxProjectLogId(), GAP);
    }

    private long getMaxBacklogId() {
        return queryForId("SELECT max(C_BacklogId) FROM T_Backlog");
    }

    private long getMaxRequirementId() {
        return queryForId("SELECT max(C_RequirementId) FROM T_Requirement");
    }

    private long getMaxBacklogFilterId() {
        return queryForId("SELECT max(C_BacklogFilterId) FROM T_BacklogFilter");
    }

    private long getMaxSprintId() {
        return queryForId("SELECT max(C_SprintId) FROM T_Sprint");
    }

    private long getMaxStoryStatusEnumId() {
        return queryForId("SELECT max(C_EnumId) FROM T_StoryStatusEnum");
    }

    private long getMaxConfidenceEnumId() {
        return queryForId("SELECT max(C_EnumId) FROM T_ConfidenceEnum");
    }

    private long getMaxLegaComputationId() {
        return queryForId("SELECT max(C_LegaComputationId) FROM T_LegaComputation");
    }

    private long getMaxLegaFormId() {
        return queryForId("SELECT max(C_LegaFormId) FROM T_LegaForm");
    }

    private long getMaxLegaQuestionId() {
        return queryForId("SELECT max(C_LegaQuestionId) FROM T_LegaQuestion");
    }

    private long getMaxProjectId() {
        return queryForId("SELECT max(C_Id) FROM T_Project");
    }

    private long getMaxDepartmentValueId() {
        return queryForId("SELECT max(C_DepartmentId) FROM T_DepartmentValue");
    }

    private long getMaxStatusValueId() {
        return queryForId("SELECT max(C_StatusId) FROM T_StatusValue");
    }

    private long getMaxGroupValueId() {
        return queryForId("SELECT max(C_GroupId) FROM T_GroupValue");
    }

    private long getMaxLegaDiscussionId() {
        return queryForId("SELECT max(C_LogId) FROM T_LegaDiscussion");
    }

    private long getMaxFileAttachmentId() {
        return queryForId("SELECT max(C_FileId) FROM T_FileAttachment");
    }

    private long getMaxAlmReportId() {
        return queryForId("SELECT max(C_AlmReportId) FROM T_AlmReport");
    }

    private long getMaxTypeValueId() {
        // Type ids at or above this bound are left out of the maximum, so they never move the
        // TypeValue counter.
        return queryForId("SELECT max(C_TypeId) FROM T_TypeValue WHERE C_TypeId < '900000000000'");
    }

    private long getMaxRoleId() {
        return queryForId("SELECT max(C_RoleId) FROM T_Role");
    }

    private long getMaxUserId() {
        // The GLOBAL row and ids at or above the bound are excluded, so neither affects the User
        // or UserProfile counters.
        return queryForId("SELECT max(C_UserId) FROM T_User " +
                "WHERE C_UserId <> 'GLOBAL' and C_UserId < '200000000000'");
    }

    private long getMaxProjectComponentId() {
        // Uses queryForId2, so the counter is seeded from the row count whenever the count is
        // larger than the highest component id.
        return queryForId2("SELECT max(C_ComponentId), count(*) FROM T_ProjectComponent");
    }

    private long getMaxTaskTemplateId() {
        return queryForId("SELECT max(C_TemplateId) FROM T_TaskTemplate");
    }

    private long getMaxTemplateProjectComponentId() {
        return queryForId2("SELECT max(C_ComponentId), count(*) FROM T_TemplateProjectComponent");
    }

    private long getMaxTaskResourceId() {
        return queryForId("SELECT max(C_ResourceId) FROM T_TaskResource WHERE C_ResourceId < '200000000000'");
    }

    private long getMaxCustomCategory() {
        // Rows whose category id equals their full id are skipped, so only the other rows set the
        // maximum.
        return queryForId("SELECT max(C_CategoryId) FROM T_CustomCategory WHERE C_CategoryId <> C_FullId");
    }

    private long getMaxProjectLogId() {
        return queryForId("SELECT max(C_LogId) FROM T_ProjectLog");
    }

    /**
     * A new counter gets nextId = initialId + gap, so a max id of 450 gives 550. An empty table,
     * for which queryForId returns GAP, gives 200. An existing counter is only ever raised, and
     * then to initialId without the gap: a stored 300 with max 450 becomes 450, and a stored 500
     * stays 500.
     */
    private void initTableId(String tableName, long initialId, int gap) {
        TableId tableId = findById(tableName);
        if (tableId == null) {
            tableId = new TableId();
            tableId.setTableName(tableName);
            tableId.setNextId(initialId + gap);
            insert(tableId);
        } else if (initialId > tableId.getNextId()) {
            tableId.setNextId(initialId);
            update(tableId);
        }
    }

    private long queryForId(String sql) {

        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            // A max() aggregate over an empty table yields one row with a null value, and that
            // case maps to GAP. Any non-null value is converted by stringToId.
            if (rs.next()) {
                String result = rs.getString(1);
                if (result == null) {
                    return GAP;
                }
                return stringToId(result);
            } else {
                return GAP;
            }
        } catch (Exception e) {
            // The SQL is printed before wrapping. The finally block then closes the result set,
            // the statement and the connection, on the early GAP returns as well.
            System.out.println("queryForId: " + sql);
            throw new DatabaseException(e);
        } finally {
            closeResultSet(rs);
            closeStatement(ps);
            releaseConnection(conn);
        }
    }

    private long queryForId2(String sql) {

        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
            int maxId;
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            if (rs.next()) {
                String result = rs.getString(1);
                // The count of rows in the table, read from the second column of the same
                // single-row result.
                int count = rs.getInt(2);
                if (result == null) {
                    return GAP;
                }
                maxId = Integer.parseInt(result);
                // Returns whichever is larger, the highest id or the row count. For example, max
                // "5" with 8 rows gives stringToId("8"). When the two are equal, the count branch
                // yields the same value. Because the maximum is parsed with Integer.parseInt, a
                // non-numeric id raises an exception that is wrapped as DatabaseException below.
                if (maxId > count) {
                    return stringToId(result);
                } else {
                    return stringToId(count + "");
                }
            } else {
                return GAP;
            }
        } catch (Exception e) {
            System.out.println("queryForId: " + sql);
            throw new DatabaseException(e);
        } finally {
            closeResultSet(rs);
            closeStatement(ps);
            releaseConnection(conn);
        }
    }

    @Override
    public TableIdSet getAllTableIds() {
        return findAll();
    }
}
