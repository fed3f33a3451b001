package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.TimesheetSummaryDao;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.timesheet.TimesheetSummary;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * Implementation for getting Task's timesheet summary
 *
 */
public class TimesheetSummaryDaoImpl extends GenericDAOImpl<TimesheetSummary> implements TimesheetSummaryDao {

    /**
     * Constructor
     *
     */
    protected TimesheetSummaryDaoImpl() {
        // Passes the DAO interface class rather than the TimesheetSummary entity class, so
        // anything the base class derives from this argument refers to the interface.
        super( TimesheetSummaryDao.class );
    }

    /**
     * {@inheritDoc}
     */
    public Map<TimesheetSummary.PrimaryKey, TimesheetSummary> getTaskTimesheetSummary(
            Task.PrimaryKey primaryKey) {
        String[] fieldNames = new String[] {"projectId", "taskId"};
        String[] values = new String[] {primaryKey.getProjectId(), primaryKey.getTaskId()};
        // The named query takes its projectId and taskId parameters in the order of the two
        // arrays.
        List<TimesheetSummary> tcvList = findByCustomQuery("sumTimesheetHours", fieldNames, values);
        Map<TimesheetSummary.PrimaryKey, TimesheetSummary> result = new HashMap<TimesheetSummary.PrimaryKey, TimesheetSummary>();
        for (TimesheetSummary tcv: tcvList) {
            // Rows with an equal primary key collapse to the last one returned.
            result.put(tcv.getPrimaryKey(), tcv);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public BigDecimal getTimesheetSummary( TaskResource.PrimaryKey taskResourcePK,  String userId, boolean onlyApproved) {
        BigDecimal spentManHours = null;
        // A user id that starts with "2" gives the total for the whole task resource; any other
        // id, including null, gives that user's own hours.
        if(userId != null  && userId.startsWith( "2")) {
            spentManHours = getTimesheetSummary( taskResourcePK, onlyApproved);
        } else {
            spentManHours = getIndividualMHTimesheetSummary( taskResourcePK, userId, onlyApproved);
        }
        return spentManHours;
    }

    /**
     * Gets the total time spent (manhour) for a particular task resource.
     *
     * @param taskResourcePK the task resource
     * @param onlyApproved true to return only approved manhours
     * @return the hours
     */
    @SuppressWarnings("unchecked")
    private BigDecimal getTimesheetSummary( TaskResource.PrimaryKey taskResourcePK, boolean onlyApproved) {
        String[] fieldNames = new String[] {"projectId", "taskId", "resourceId"};
        String[] values = new String[] {taskResourcePK.getProjectId(), taskResourcePK.getTaskId(), taskResourcePK.getResourceId()};
        // This empty list is always replaced by the query result in one branch or the other.
        List<TimesheetSummary> tsList = new ArrayList<TimesheetSummary>();
        if(onlyApproved) {
            tsList = findByCustomQuery("sumTimesheetApprovedHours", fieldNames, values);
        } else {
            tsList = findByCustomQuery("sumTimesheetManHours", fieldNames, values);
        }
        // Starting at zero makes an empty result give 0, and rows with a null total are skipped.
        BigDecimal spentManHours = BigDecimal.ZERO;
        for(TimesheetSummary ts : tsList) {
            if(ts != null && ts.getTotalSpentHours() != null) {
                spentManHours = spentManHours.add(ts.getTotalSpentHours()); 
            }
        }
        return spentManHours;
    }

    /**
     * For individual user, get the total time spent (manhour).
     *
     * @param taskResourcePK the task resource
     * @param userId the user
     * @param onlyApproved true to return only approved timesheet hours
     * @return the hours
     */
    private BigDecimal getIndividualMHTimesheetSummary( TaskResource.PrimaryKey taskResourcePK, String userId, boolean onlyApproved) {
        String[] fieldNames = new String[] {"projectId", "taskId", "resourceId", "userId"};
        String[] values = new String[] {taskResourcePK.getProjectId(), taskResourcePK.getTaskId(), taskResourcePK.getResourceId(), userId};
        TimesheetSummary timesheetSummary = null;
        if(onlyApproved) {
            // The unique-result query needs at most one row for the four key fields.
            timesheetSummary = findByUniqueCustomQuery("sumTimesheetApprovedIndividualManHours", fieldNames, values);
        } else {
            timesheetSummary = findByUniqueCustomQuery("sumTimesheetIndividualManHours", fieldNames, values);
        }
        // A missing row and a null total are both reported as zero hours.
        if(timesheetSummary != null && timesheetSummary.getTotalSpentHours() != null) {
            return timesheetSummary.getTotalSpentHours();
        }
        return BigDecimal.ZERO;
    }
}
