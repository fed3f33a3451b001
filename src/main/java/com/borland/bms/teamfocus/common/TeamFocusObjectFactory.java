/*
 * Creates the module's domain objects by asking a Spring application context, held in a static
 * field, for beans by name. Some methods then fill in primary keys taken from an owning task or
 * resource. init must run before any create method, because each one calls the context directly
 * and throws NullPointerException while it is unset. Whether a call returns a fresh object depends
 * on how the context defines that bean name.
 */
package com.borland.bms.teamfocus.common;

import com.borland.bms.teamfocus.backlog.Backlog;
import com.borland.bms.teamfocus.obstacle.Obstacle;
import com.borland.bms.teamfocus.obstacle.ObstacleTask;
import com.borland.bms.teamfocus.release.Release;
import com.borland.bms.teamfocus.sprint.Sprint;
import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.impl.TaskInternal;
import com.borland.bms.teamfocus.timesheet.TimeCellValue;

import org.springframework.context.ApplicationContext;

public final class TeamFocusObjectFactory {
	
	/**
	 * Set only by init and read by every create method; being static, one context serves the whole
	 * class loader.
	 */
	private static ApplicationContext appContext;
	
	public static void init(ApplicationContext appContext) {
		TeamFocusObjectFactory.appContext = appContext;
	}

	public static Task.PrimaryKey createTaskPrimaryKey(String projectId, String taskId){
		return new Task.PrimaryKey(projectId, taskId);
	}
	
	public static Task createTask(String projectId) {

        // The cast requires the bean to implement TaskInternal, otherwise ClassCastException is
        // thrown; the key returned by getPrimaryKey must already exist, since it is changed in
        // place.
        TaskInternal task = (TaskInternal) appContext.getBean("taskObjectTarget");
        
        // assign project projectId, then clear temporary task id
        task.getPrimaryKey().setProjectId(projectId);
        task.getPrimaryKey().setTaskId(null);
       
        // give the task metric the same key as the task
        TaskMetric tm = task.getTaskMetric();
        // A bean with no metric is allowed; its key then needs no update.
        if (tm != null) {
            tm.getPrimaryKey().setProjectId(projectId);
            tm.getPrimaryKey().setTaskId(null);
        }

        return task;
    }

    public static ManHourResource createManHourTaskResource(Task task) {

    	ManHourResource tr = (ManHourResource) appContext.getBean("taskManHoursResourceObjectTarget");
        // The ids are read from the task now, with the resource id left null; a task just made by
        // createTask still has a null task id, so the resource key gets a null task id too.
        TaskResource.PrimaryKey primaryKey = new TaskResource.PrimaryKey(task.getPrimaryKey().getProjectId(), task.getPrimaryKey().getTaskId(), null);
        tr.setPrimaryKey(primaryKey);

        return tr;
    }
    
    public static CostResource createCostTaskResource(Task task) {

    	CostResource tr = (CostResource) appContext.getBean("taskCostResourceObjectTarget");
        TaskResource.PrimaryKey primaryKey = new TaskResource.PrimaryKey(task.getPrimaryKey().getProjectId(), task.getPrimaryKey().getTaskId(), null);
        tr.setPrimaryKey(primaryKey);

        return tr;
    }
    
    public static ObstacleTask createObstacleTask() {
        return (ObstacleTask) appContext.getBean("obstacleTaskObjectTarget");
    }

    public static Obstacle createObstacle() {
        return (Obstacle) appContext.getBean("obstacleObjectTarget");
    }
    
    public static TaskMetric createTaskMetric(Task task) {

    	TaskMetric taskMetric = (TaskMetric) appContext.getBean("taskMetricObjectTarget");
        // The metric's setter receives the task's own key object, not a new key built from its
        // ids.
        taskMetric.setPrimaryKey(task.getPrimaryKey());

        return taskMetric;
    }


    public static Sprint createSprint() {
        return (Sprint) appContext.getBean("sprintObjectTarget");
    }

    public static Story createStory() {

    	return (Story) appContext.getBean("storyObjectTarget");
    }
    
    public static TimeCellValue createTimeCellValue(Task task, TaskResource taskResource) {

        TimeCellValue tcv = (TimeCellValue) appContext.getBean("timeCellValueTarget");
        // These setters change the bean's existing key, so getPrimaryKey must not return null; the
        // resource id comes from the resource rather than its key.
        tcv.getPrimaryKey().setProjectId(task.getPrimaryKey().getProjectId());
        tcv.getPrimaryKey().setTaskId(task.getPrimaryKey().getTaskId());
        tcv.getPrimaryKey().setResourceId(taskResource.getResourceId());

        return tcv;
    }
    
    public static Backlog createBacklog() {
    	return  (Backlog) appContext.getBean("backlogObjectTarget");
    }
    
    public static Release createRelease() {
        return (Release) appContext.getBean("releaseObjectTarget");
    }
}
