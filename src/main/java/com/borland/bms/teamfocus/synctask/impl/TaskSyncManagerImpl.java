/*
 * Returns SYNC_OK from both the single-task and the sprint sync methods, without reading the task
 * or sprint id passed in.
 */
package com.borland.bms.teamfocus.synctask.impl;

import com.borland.bms.teamfocus.synctask.TaskSyncManager;
import com.borland.bms.teamfocus.task.Task;

public class TaskSyncManagerImpl implements TaskSyncManager {

	@Override
	public SYNC_STATUS syncTask(Task task) {
		return SYNC_STATUS.SYNC_OK;
	}

	@Override
	public SYNC_STATUS syncTasksBySprint(String sprintId) {
		return SYNC_STATUS.SYNC_OK;
	}

}
