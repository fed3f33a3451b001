package com.borland.bms.teamfocus.workdist;

import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;

import java.util.Date;
import java.util.List;

public interface WorkloadDistributionService {
	
	public enum INTERVAL_TYPE {
		DAILY,
		WEEKLY,
		MONTHLY;

	    public static INTERVAL_TYPE getIntervalType(String intervalId) {
	        // Matching is exact and case-sensitive; a null id throws NullPointerException before
	        // any branch.
	        if (intervalId.equals ("Daily")) {
	            return DAILY;
	        }
	        else if (intervalId.equals ("Weekly")) {
	            return WEEKLY;
	        }
	        else if (intervalId.equals ("Monthly")) {
	            return MONTHLY;
	        }
	        else {
	            // The message says mode, but only interval names reach this point.
	            throw new UnsupportedOperationException("This mode is not supported: " + ((intervalId == null) ? "null" : intervalId));
	        }
	    }
	}
    
    List<PlannedCellValue> getPlannedCellValues(TaskResource resource);

    void savePlannedCellValues(String projectId, String taskId, String resourceId, List<PlannedCellValue> plannedCellValues);
    
    ManualTimedHours getManualTimedHours(TaskResource resource, String taskStartDate, String taskTargetDate);

    /**
     * Saves manually distributed planned hours
     * 
     * @param intervalType
     * @param intervalHours
     */
    void saveManualDistributedPlannedHours(INTERVAL_TYPE intervalType, IntervalHours intervalHours, Date startDate, Date endDate);

    /**
     * Front load (ASAP) or back-load (ALAP) task distribution
     *
     * @param type WORKLOAD_DIST_TYPE
     * @param task Task for which you perform the frontload or backload operation
     * @param useLocalIHL true uses local task IHL for the frontload, or backload operation
     */
    Date frontLoadTask(Task.WORKLOAD_DIST_TYPE type, Task task, boolean useLocalIHL);

    /**
     * Front load (ASAP) or back-load (ALAP) task distribution
     * 
     * @param event TaskChangedEvent for the task allocations to work with
     * @param taskIdList List of IDs of the tasks to perform the frontload / backload of data
     * @param useLocalIHL true for using local task dates for the distribution
     */
    void frontLoadTask(TaskChangedEvent event, List<String> taskIdList, boolean useLocalIHL);
}
