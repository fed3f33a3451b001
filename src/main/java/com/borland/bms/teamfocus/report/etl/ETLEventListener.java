/*
 * Queues task change and delete events in two lists, each guarded by synchronizing on the list
 * itself. processEvent may run on any caller's thread and only appends to these lists. A daemon
 * thread started by the constructor calls processAllEvents every WAIT_TIME milliseconds. That
 * method drains deletions first and then changes. Each list is emptied while its lock is held, but
 * the ResourceReportETL work runs after the lock is released, so new events can keep arriving.
 * Events received before the application cube is initialized are dropped.
 */
package com.borland.bms.teamfocus.report.etl;

import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.event.BulkTaskEvent;
import com.borland.bms.teamfocus.task.event.BulkTaskSynchEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedSynchEvent;
import com.borland.bms.teamfocus.task.event.TaskDeletedEvent;
import com.borland.bms.teamfocus.task.event.TaskDeletedSynchEvent;
import com.melvario.itimpact.actionmanager.SystemManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Queues task change and delete events and hands them in batches to the resource report ETL.
 */
public final class ETLEventListener implements BMSEventListener {

	private static Logger logger = LoggerFactory.getLogger(ETLEventListener.class.getName());

	/**
	 * Milliseconds between flushes: 20000 ms is 20 seconds.
	 */
	private static final int WAIT_TIME = 20000;

	/**
	 * Shared between processEvent callers and the flush thread; read or change it only while
	 * synchronized on this list.
	 */
	private List<TaskChangedEvent> taskChangedEvents = new ArrayList<TaskChangedEvent>();

	private List<TaskDeletedEvent> taskDeletedEvents = new ArrayList<TaskDeletedEvent>();

	/**
	 * Starts the background loop that flushes the queued events; it does not keep the JVM alive.
	 */
	public ETLEventListener() {
		ProcessEventThread thread = new ProcessEventThread(this);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Static nested class, so it reaches the listener only through the reference passed to its
	 * constructor.
	 */
	private static class ProcessEventThread extends Thread {
		ETLEventListener listener;

		public ProcessEventThread(ETLEventListener listener) {
			this.listener = listener;
		}

		public void run() {
			try {
				// If the sleep is interrupted, or an exception escapes processAllEvents, control
				// leaves the loop and the thread ends; nothing here starts it again.
				while (true) {
					Thread.sleep(WAIT_TIME); // sleep for 20 seconds
					this.listener.processAllEvents();
				}
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	/**
	 * Drains the deletion queue. It builds a key from each task in each queued event, then clears
	 * the queue under the same lock, so an event added meanwhile waits and lands in the next
	 * batch. Duplicates are kept: the same task in two events gives two keys.
	 */
	private Collection<Task.PrimaryKey> getDeletedTasks() {
		Collection<Task.PrimaryKey> deletedTasks;
		synchronized (taskDeletedEvents) {
			deletedTasks = new ArrayList<Task.PrimaryKey>();
			for (TaskDeletedEvent e : taskDeletedEvents) {
				for (Task t : e.getTasksToBeDeleted()) {
					deletedTasks.add(new Task.PrimaryKey(t.getProjectId(), t.getTaskId()));
				}
			}
			taskDeletedEvents.clear();
		}
		return deletedTasks;
	}

	private void addDeletedTask(TaskDeletedEvent e) {
		synchronized (taskDeletedEvents) {
			taskDeletedEvents.add(e);
		}
	}

	private void addChangedTask(TaskChangedEvent e) {
		synchronized (taskChangedEvents) {
			taskChangedEvents.add(e);
		}
	}

	void processAllEvents() {
		long before = System.currentTimeMillis();
		try {
			Collection<Task.PrimaryKey> deletedTasks = getDeletedTasks();
			// The ETL is only created when at least one task was deleted.
			if (deletedTasks.size() > 0) {
				ResourceReportETL etl = new ResourceReportETL();
				etl.deleteTasks(deletedTasks);
			}
		} catch (Exception e) {
			logger.error("process deleted tasks events", e);
		}
		// A separate try block, so a failure while deleting tasks does not stop changed events
		// from being processed.
		try {
			// A set, so a project touched by many events is reprocessed once: three events in
			// project P and one in Q give {P, Q}.
			Collection<String> projectIds = new HashSet<String>();
			Collection<TaskResource.PrimaryKey> taskResources = new ArrayList<TaskResource.PrimaryKey>();
			synchronized (taskChangedEvents) {
				for (TaskChangedEvent event : taskChangedEvents) {
					// These are the cases that may have impact on the resource allocation data
					boolean manHoursChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.MAN_HOURS_CHANGED);
					boolean costChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.COST_CHANGED);
					boolean dateChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.DATE_CHANGED);
					boolean percentageChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.PERCENTAGE_CHANGED);
					boolean parentchange = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.PARENT_CHANGED);
					boolean resourceChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.RESOURCE_ADDED);
					boolean dependencyChanged = event.isChanged(TaskChangedEvent.TASK_CHANGED_DATA.ADVANCEDIDS);
					// Events that match none of these flags are dropped when the list is cleared
					// below.
					if (manHoursChanged || costChanged || dateChanged || percentageChanged || resourceChanged || dependencyChanged) {

						Task task = event.getTask();
						projectIds.add(task.getProjectId());

						// Removed resource keys are collected only from events that pass the
						// filter above.
						TaskChangedEvent.ListAttribute<TaskResource> listAttr = event.getListAttribute(TaskChangedEvent.TASK_CHANGED_DATA.RESOURCE_DELETED);
						if (listAttr != null) {
							for (TaskResource tr : listAttr.getNewValue()) {
								taskResources.add(tr.getPrimaryKey());
							}
						}
					}
				}
				// Cleared inside the lock right after iteration; processEvent callers block until
				// this point.
				taskChangedEvents.clear();
			}
			// Resource rows are deleted before the affected projects are reprocessed.
			if (taskResources.size() > 0) {
				ResourceReportETL etl = new ResourceReportETL();
				etl.deleteTaskResources(taskResources);
			}
			if (projectIds.size() > 0) {
				ResourceReportETL etl = new ResourceReportETL();
				etl.processProjects(projectIds);
			}
		} catch (Exception e) {
			logger.error("process changed tasks events", e);
		}
		long after = System.currentTimeMillis();
		logger.debug("processAllEvents took " + (after - before));
	}

	public void processEvent(BMSEvent event) {

		// Events are discarded, not queued, until the application cube reports it is initialized.
		if (!SystemManager.getApplicationManager().getAppCube().isInitialized()) {
			return; // we haven't initialized yet, so don't get involved..
		}
		if (event instanceof TaskChangedEvent) {
			addChangedTask((TaskChangedEvent) event);
		} else if (event instanceof TaskChangedSynchEvent) {
			addChangedTask(((TaskChangedSynchEvent) event).getTaskChangedEvent());
		} else if (event instanceof TaskDeletedEvent) {
			addDeletedTask((TaskDeletedEvent) event);
		} else if (event instanceof TaskDeletedSynchEvent) {
			addDeletedTask(((TaskDeletedSynchEvent) event).getTaskDeletedEvent());
		} else if (event instanceof BulkTaskEvent) {
			BulkTaskEvent bte = (BulkTaskEvent) event;
			for (TaskChangedEvent e : bte.getChangedEvents()) {
				addChangedTask(e);
			}
		} else if (event instanceof BulkTaskSynchEvent) {
			BulkTaskSynchEvent bte = (BulkTaskSynchEvent) event;
			for (TaskChangedEvent e : bte.getChangedEvents()) {
				addChangedTask(e);
			}
		} else {
			// Any other type, including null, throws to the caller of processEvent.
			throw new RuntimeException("Invalid (Unregistered) event for ETLEventListener: " + (event == null ? "null" : event.getClass().getName()));

		}

	}
	/**
	 * Deletes this event's tasks from the report data straight away, bypassing the queue.
	 */
	private void processEvent(TaskDeletedEvent event) {
		List<Task.PrimaryKey> tasks = new ArrayList<Task.PrimaryKey>();
		for (Task t : event.getTasksToBeDeleted()) {
			tasks.add(new Task.PrimaryKey(t.getProjectId(), t.getTaskId()));
		}
		ResourceReportETL etl = new ResourceReportETL();
		etl.deleteTasks(tasks);
	}


	/*
	 * Process all task events.
	 */
	private void processEvents(List<TaskChangedEvent> events) {
		logger.debug("process taskChangedEvents");
		// Every event's project is reprocessed here, with no check of which fields changed.
		Collection<String> projectIds = new HashSet<String>();
		for (TaskChangedEvent event : events) {
			Task task = event.getTask();
			projectIds.add(task.getProjectId());
		}
		ResourceReportETL etl = new ResourceReportETL();
		etl.processProjects(projectIds);
	}

	/**
	 * Reprocesses this one event's project at once by wrapping it in a single-item list.
	 */
	private void processEvent(TaskChangedEvent event) {
		List<TaskChangedEvent> tces = new ArrayList<TaskChangedEvent>();
		tces.add(event);
		processEvents(tces);
	}

}
