package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseTaskStatusDatabaseDao;
import com.melvario.itimpact.data.TaskStatusSet;

/**
 *
 * TaskStatusDatabaseDao is responsible for
 * retrieving TaskStatus beans from the underlying database.
 * @see com.melvario.itimpact.data.TaskStatus
 */
public class TaskStatusDatabaseDao extends BaseTaskStatusDatabaseDao {
	/**
	 * Retrieves all TaskStatus beans
	 * @return Returns a TaskStatusSet object containing all TaskStatus DAOs from the data store
	 */
	@Override
	public TaskStatusSet getAllTaskStatuses()
	{
		// Returns every stored task status, with no filtering.
		return findAll();
	}
}
