package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.TaskPriorityDao;
import com.borland.bms.teamfocus.task.TaskPriority;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * TaskPriorityDaoImpl DAO class, specific queries concerning task priority classes.
 *
 */
public class TaskPriorityDaoImpl extends GenericDAOImpl<TaskPriority> implements TaskPriorityDao {


    /**
     * Constructor
     */
    public TaskPriorityDaoImpl() {
        super( TaskPriority.class );
    }

    /**
     * Shared by all instances; orders by priority name alone, so a priority with a null name makes
     * sorting throw.
     */
    static Comparator<TaskPriority> taskPriorityComparator = new Comparator<TaskPriority>() {

        public int compare(TaskPriority t1, TaskPriority t2) {
            return t1.getPriorityName().compareTo(t2.getPriorityName());
        }
    };


    /**
     * Returns all task priorities, sorted by priority name.
     * @return all task priorities
     */
    @SuppressWarnings("unchecked")
    public List<TaskPriority> getAllTaskPriorities(){
        List<TaskPriority> tlist = findAll();
        // Sorts the list returned by findAll in place, so that list must be modifiable.
        Collections.sort(tlist, taskPriorityComparator);
        return tlist;
    }
}
