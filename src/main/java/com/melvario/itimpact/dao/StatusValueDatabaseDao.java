/*
 * Counts and clears the rows in other tables that point at a status value, next to the inherited
 * lookup of all statuses. Each count method runs one or more single-parameter count queries
 * through getCount, and getCount opens and releases its own connection for every query. The
 * workflow count adds six such queries together. deleteDependencies removes referring rows through
 * DAOs from DatabaseDaoFactory, and it detaches projects by nulling their status column instead of
 * deleting them.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseStatusValueDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.StatusValueSet;
import com.melvario.platform.exception.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class StatusValueDatabaseDao extends BaseStatusValueDatabaseDao {

    @Override
    public StatusValueSet getAllStatuses() {
        return findAll();

    }
    
    //  1. getXXXCount():
    //     -- getProjectCount()
    //     -- getFormCount()
    //     -- getPortfolioCount()
    //     -- getWorkflowCount()

    public int getProjectCount(String statusId) {
        // Projects refer to the status through C_Status, not the C_StatusId column that the other
        // tables use.
        return getCount("SELECT count(*) from T_Project where C_Status = ?" , statusId);
    }
    public int getFormCount(String statusId) {
        return getCount("SELECT count(*) from T_LegaFormStatusValue where C_StatusId = ?" , statusId);
    }
    public int getPortfolioCount(String statusId) {
        return getCount("SELECT count(*) from T_LegaViewFilterStatus where C_StatusId = ?" , statusId);
    }
    public int getWorkflowCount(String statusId) {
        // Each term opens and releases its own connection, so this sum makes six round trips. For
        // example, counts of 1, 0, 2, 0, 0 and 3 give 6.
        return getCount("SELECT count(*) from T_WorkflowAlert where C_StatusId = ?" , statusId) +
               getCount("SELECT count(*) from T_WorkflowAlertNamedValue where C_StatusId = ?" , statusId) +
               getCount("SELECT count(*) from T_WorkflowInstruction where C_StatusId = ?" , statusId) +
               getCount("SELECT count(*) from T_WorkflowProcessStatusValue where C_StatusId = ?" , statusId) +
               getCount("SELECT count(*) from T_WorkflowSubmission where C_StatusId = ?" , statusId) +
               getCount("SELECT count(*) from T_WorkflowSubmissionModeValue where C_StatusId = ?" , statusId);
    }

    // 2. deleteDependencies(String statusId)
    protected void deleteDependencies(String statusId) {
        // The same one-element parameter array and WHERE clause go to every delete below, so each
        // of those DAOs gets a clause that names C_StatusId.
        String[] params = new String[] { statusId };
        String whereClause = " WHERE C_StatusId = ? ";

        // 2.1 Delete the workflow association:
        DatabaseDaoFactory.getInstance().getWorkflowProcessStatusValueDao().delete(whereClause, params);
        DatabaseDaoFactory.getInstance().getWorkflowInstructionDao().delete(whereClause, params);
        DatabaseDaoFactory.getInstance().getWorkflowProcessStatusValueDao().delete(whereClause, params);

        // 2.2 Delete the Portfolio association:
        DatabaseDaoFactory.getInstance().getLegaViewFilterStatusDao().delete(whereClause, params);

        // 2.3 Delete the Data Form association:
        DatabaseDaoFactory.getInstance().getLegaFormStatusValueDao().delete(whereClause, params);

        // 2.4 Delete the Project association:
        getJdbcTemplate().update("UPDATE T_Project SET C_Status = null WHERE C_Status = ?", new Object[] { statusId });
    }

    // 3. Private Methods --getCount()
    private int getCount(String sql, String statusId) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, statusId);
            rs = ps.executeQuery();
            // A count aggregate normally returns one row, but an empty result is still read as
            // zero.
            if (!rs.next())
                return 0;
            Integer result = rs.getInt(1);
            if (result == null)
                return 0;
            return result;
        } catch (Exception e) {
            // The failing SQL is printed before the exception is wrapped. The finally block still
            // closes the result set, the statement and the connection, in reverse order of
            // opening.
            System.out.println("getCount: " + sql);
            throw new DatabaseException(e);
        } finally {
            closeResultSet(rs);
            closeStatement(ps);
            releaseConnection(conn);
        }
    }

}
