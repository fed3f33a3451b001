package com.borland.bms.platform.customcategory;

import java.util.List;

/**
 * Service for looking up, saving and deleting TaskType records.
 */
public interface TaskTypeService
{

	/**
	 * @return all task type records
	 */
	public List<TaskType> getAllTaskTypes();

	/**
	 * @param typeId
	 *          id of the task type to be fetched
	 * @return a task type record
	 */
	public TaskType getTaskType(String typeId);

	/**
	 * Delete the task type record with given key
	 * @param typeId
	 */
	public void deleteTaskType(String typeId);
	
	/**
	 * Deletes by instance rather than by type id.
	 */
	public void deleteTaskType(TaskType taskType);

	/**
	 * Persist a task type record
	 * @param s
	 */
	public TaskType saveTaskType(TaskType s);

}
