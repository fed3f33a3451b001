/*
 * Implements external task deletion with a deleteTask that accepts any task and performs no
 * action.
 */
package com.borland.bms.teamfocus.externaltask.impl;

import com.borland.bms.teamfocus.externaltask.ExternalTaskService;
import com.borland.bms.teamfocus.task.Task;

public class ExternalTaskServiceImpl implements ExternalTaskService {

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteTask(Task task) {
        // Does nothing.
    }
}
