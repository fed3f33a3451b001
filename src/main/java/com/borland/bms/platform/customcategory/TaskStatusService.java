package com.borland.bms.platform.customcategory;

import java.util.List;

/**
 * Service for looking up, saving and deleting TaskStatus records.
 */
public interface TaskStatusService
{

	/**
	 * @return all task status records
	 */
	public List<TaskStatus> getAllTaskStatuses();

	/**
	 * @param statusId
	 *          id of the task status to be fetched
	 * @return a task status record
	 */
	public TaskStatus getTaskStatus(String statusId);

	/**
	 * Delete the task status record with given key
	 * @param statusId
	 */
	public void deleteTaskStatus(String statusId);
	
	/**
	 * Deletes by instance rather than by status id.
	 */
	public void deleteTaskStatus(TaskStatus taskStatus);

	/**
	 * Persist a task status record
	 * @param s
	 */
	public TaskStatus saveTaskStatus(TaskStatus s);

}
