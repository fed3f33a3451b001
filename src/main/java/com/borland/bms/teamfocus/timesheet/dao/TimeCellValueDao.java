package com.borland.bms.teamfocus.timesheet.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.timesheet.TimeCellValue;
import com.borland.bms.teamfocus.timesheet.WeeklyTimesheetHours;
import com.melvario.itimpact.data.ResourceFilter;

import java.util.Date;
import java.util.List;

/**
 * Stores time cell values and builds the weekly timesheet rows shown per user.
 */
public interface TimeCellValueDao extends GenericDAO<TimeCellValue> {

	/**
	 * Every stored cell for the project, task, resource and owner, across all dates. userId is
	 * matched as the owner id.
	 */
	List<TimeCellValue> findTimeCellValues(String projectId, String taskId,
			String resourceId, String userId);
	
	/**
	 * Sum of the values of those same cells. Returns 0 when none match.
	 */
	Double getTimeCellValuesTotal(String projectId, String taskId,
			String resourceId, String userId);

	/**
	 * Matches project, task and resource for any owner. With onlyApproved, keeps only cells whose
	 * week start appears in the resource's timesheet status map.
	 */
	List<TimeCellValue> findTimeCellValues(String projectId, String taskId,
			String resourceId, boolean onlyApproved);

	/**
	 * Same as above, but also limited to one owner.
	 */
	List<TimeCellValue> findTimeCellValue(String projectId, String taskId,
			String resourceId, String userId, boolean onlyApproved);

    /**
     * Retrieves the time cell values for a given ResourceFilter 
     * that is owned by the Resource specifiec in ownerId for a given range.
     * @param ownerId Resource ID
     * @param rFilter ResouceFilter
     * @param startDate Start Date
     * @param endDate Termination Date
     * @return List of WeeklyTimesheetHours objects
     */
    List<WeeklyTimesheetHours> findMyTimesheetData(String userId, String ownerId, ResourceFilter rFilter, String viewId, Date startDate, Date endDate);

    /**
     * Retrieves the time cell values for a given ResourceFilter 
     * that is owned by the Resource specifiec in ownerId for a given range.
     * Queries the database view.
     * @param ownerId Resource ID
     * @param rFilter ResouceFilter
     * @param startDate Start Date
     * @param endDate Termination Date
     * @return List of WeeklyTimesheetHours objects
     */
    List<WeeklyTimesheetHours> findMyTimesheetDataView(String userId, String ownerId, ResourceFilter rFilter, String viewId, Date startDate, Date endDate);
    
    /**
     * Retrieves the Timesheet data for all Active users.
     * @param startDate Start Date
     * @param endDate End Date
	 * @param rf Resource Filter object
     * @return List of WeeklyTimesheetHours objects
     */
    public List<WeeklyTimesheetHours> findTimesheetData(String userId, String viewId, Date startDate, Date endDate, ResourceFilter rf);
    
    /**
     * Retrieves the Timesheet data from the view for all Active users.
     * @param startDate Start Date
     * @param endDate End Date
	 * @param rf Resource Filter object
     * @return List of WeeklyTimesheetHours objects
     */
    public List<WeeklyTimesheetHours> findTimesheetDataView(String userId, String viewId, Date startDate, Date endDate, ResourceFilter rf);
    
    
    /**
     * Retrieves all the users that meet the view and filter criteria.
     * @param startDate Start Date
     * @param endDate End Date
	 * @param rf Resource Filter object
     * @return List of user IDs
     */
    public List<String> findTimesheetUsers(String userId, String viewId, Date startDate, Date endDate, ResourceFilter rf);


}
