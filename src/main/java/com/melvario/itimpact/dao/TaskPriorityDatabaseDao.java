/*
 * Returns every task priority through the inherited findAll, adding no filtering or ordering here.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseTaskPriorityDatabaseDao;
import com.melvario.itimpact.data.TaskPrioritySet;

public class TaskPriorityDatabaseDao extends BaseTaskPriorityDatabaseDao {

    @Override
    public TaskPrioritySet getAllTaskPriorities() {
        return findAll();
    }

}
