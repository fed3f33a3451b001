package com.borland.bms.teamfocus.synctask;

import com.borland.bms.teamfocus.task.Task;

/**
 * Contract for pushing tasks to an external sync target; each call reports success or failure as a
 * single status rather than throwing.
 */
public interface TaskSyncManager {

    /**
     * Status after syncing a single or list of tasks with tool sync sprint
     */
    public enum SYNC_STATUS {
        /**
         * Indicates that the tasks were sucessfully synced
         */
        SYNC_OK,
        /**
         * Indicates that the tasks were unable to be synced for some reason
         */
        SYNC_ERROR
    }

    /**
     * Sync a single task
     * 
     * @param task
     * @return status of sync
     */
    public SYNC_STATUS syncTask(Task task);

    /**
     * Syncs all tasks within a sprint
     * 
     * @param sprintId
     * @return status of sync
     */
    public SYNC_STATUS syncTasksBySprint(String sprintId);
}
