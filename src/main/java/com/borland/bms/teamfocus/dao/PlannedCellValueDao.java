package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.workdist.PlannedCellValue;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PlannedCellValueDao extends GenericDAO<PlannedCellValue>{
	    		
    /**
     * Looks up one planned cell of a task resource by its cell id, the yyyy-MM-dd date of the cell.
     */
    PlannedCellValue findPlannedCellValue(TaskResource taskResource, String gridCellId);

    List<PlannedCellValue> findPlannedCellValues(TaskResource taskResource);

    /**
     * Same lookup as the TaskResource form, but by the three key parts.
     */
    List<PlannedCellValue> findPlannedCellValues(String projectId, String taskId, String resourceId);

    /**
     * Finds PlannedCellValues for the specified user between the specified start and end dates inclusive
     *
     * @param userId for which to find PlannedCellValues
     * @param startPlanningDate bottom of the date range for which to find PlannedCellValues
     * @param endPlanningDate top of the date range for which to find PlannedCellValues
     * @return List of PlannedCellValues
     */
    public List<PlannedCellValue> findPlannedCellValuesByUserAndDate(String userId, Date startPlanningDate, Date endPlanningDate);

    /**
     * Keyed by primary key so callers can match existing cells without searching a list.
     */
    public Map<PlannedCellValue.PrimaryKey, PlannedCellValue> getPlannedCellValueMap(String projectId,
                    String taskId, String resourceId);

    /**
     * Takes the task key, so results are limited to that task.
     */
    public List<PlannedCellValue> findFrontLoadPlannedCellValues(Task.PrimaryKey taskPK);
}
