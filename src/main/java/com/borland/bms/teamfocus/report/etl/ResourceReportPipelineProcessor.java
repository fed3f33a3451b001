/*
 * Turns batches of XML task and user-capacity messages into resource report updates.
 * processMessages(PipelineTextMessage[]) unmarshals each message with JAXB, and the private
 * overload splits the results into task messages and user-capacity messages. These fill three
 * collections: project ids to reprocess, task keys to delete and task resource keys to delete.
 * processAllEvents hands them to a fresh ResourceReportETL, unless the nightly update is running;
 * in that case they are parked in instance fields and replayed ahead of the next batch. Failures
 * in each stage are logged and not rethrown, so one failed step does not stop the others.
 */
package com.borland.bms.teamfocus.report.etl;

import com.borland.bms.framework.async.AbstractPipelineProcessor;
import com.borland.bms.framework.async.PipelineProcessorConfig;
import com.borland.bms.framework.async.PipelineTextMessage;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.dao.ProjectDao;
import com.borland.bms.teamfocus.message.ChangeTypeValue;
import com.borland.bms.teamfocus.message.Messages;
import com.borland.bms.teamfocus.message.Messages.TaskMessage;
import com.borland.bms.teamfocus.message.Messages.UserCapacityMessage;
import com.borland.bms.teamfocus.message.TaskResources;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.jms.MessageConsumer;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

public final class ResourceReportPipelineProcessor extends AbstractPipelineProcessor {

    /**
     * Log lines from this class appear under the ETLEventListener logger name, so the logging
     * configuration for that name controls them.
     */
    private static Logger logger = LoggerFactory.getLogger(ETLEventListener.class.getName());

    public ResourceReportPipelineProcessor(PipelineProcessorConfig config, MessageConsumer consumer) {
	super(config, consumer);
    }

    /**
     * Queue for processing resource report updates if nightly processing in
     * progress
     */
    private Set<String> changedProjectsQueue = new HashSet<String>();
    /**
     * Deleted task keys held back while the nightly update runs. Being a list, it keeps
     * duplicates, unlike the project set above, and it is cleared only after a successful replay.
     */
    private List<Task.PrimaryKey> deletedTasksQueue = new ArrayList<Task.PrimaryKey>();
    /**
     * Holding area for deleted task resource keys. It is replayed in the same try block as the
     * changed projects queue.
     */
    private List<TaskResource.PrimaryKey> deletedTaskResourcesQueue = new ArrayList<TaskResource.PrimaryKey>();

    /**
     * Applies one batch in a fixed order: queued task deletions, this batch's task deletions,
     * queued task resource deletions, queued projects, then this batch's task resource deletions
     * and projects. For each kind, queued work runs before the same kind from the current batch,
     * so events held during the nightly update are applied first.
     */
    void processAllEvents(Collection<String> changedTaskProjects, List<Task.PrimaryKey> deletedTasks, List<TaskResource.PrimaryKey> deletedTaskResources) {
	logger.info("ResourceReportPipelineProcessor: Processing resoruce report updates");

	ResourceReportETL etl = new ResourceReportETL();
	boolean isNightlyUpdateRunning = etl.isNightlyUpdateRunning();

	// While the nightly update runs, nothing is written. The whole batch is appended to the queues
	// and the method returns, leaving replay to the first later call that finds no nightly update
	// running. Example: a batch naming project P1 arrives during the nightly run, so P1 goes into
	// changedProjectsQueue, and the next batch processes P1 before its own projects.
	if (isNightlyUpdateRunning) {
	    logger.info("ResourceReportPipelineProcessor: nightly updates running, saves changes to queue first");
	    changedProjectsQueue.addAll(changedTaskProjects);
	    deletedTasksQueue.addAll(deletedTasks);
	    deletedTaskResourcesQueue.addAll(deletedTaskResources);
	    return;
	}

	long before = System.currentTimeMillis();

	try {

	    if (deletedTasksQueue.size() > 0) {
		logger.info("ResourceReportPipelineProcessor: process deleted tasks queue " + deletedTasksQueue.size());
		// Each step gets its own new ResourceReportETL instance.
		etl = new ResourceReportETL();
		etl.deleteTasks(deletedTasksQueue);
		// Clearing comes after the call, so if deleteTasks throws, the queue is kept and replayed
		// on the next call.
		deletedTasksQueue.clear();
	    }
	} catch (Exception ex) {
	    logger.error("process deleted tasks events", ex);
	}
	try {
	    // This batch's task deletions are not queued on failure; an exception here is only logged.
	    if (deletedTasks.size() > 0) {
		etl = new ResourceReportETL();
		etl.deleteTasks(deletedTasks);
	    }
	} catch (Exception ex) {
	    logger.error("process deleted tasks events", ex);
	}

	try {
	    // Queued task resource deletions and queued projects share one try block. An exception
	    // from deleteTaskResources therefore skips the project queue for this call, and both
	    // queues keep their contents.
	    if (deletedTaskResourcesQueue.size() > 0) {
		logger.info("ResourceReportPipelineProcessor: process deleted task resources queue " + deletedTaskResourcesQueue.size());
		etl = new ResourceReportETL();
		etl.deleteTaskResources(deletedTaskResourcesQueue);
		deletedTaskResourcesQueue.clear();
	    }

	    if (changedProjectsQueue.size() > 0) {
		logger.info("ResourceReportPipelineProcessor: process changed projects queue " + changedProjectsQueue.size());
		etl = new ResourceReportETL();
		etl.processProjects(changedProjectsQueue);
		changedProjectsQueue.clear();
	    }
	    
	} catch (Exception ex) {
	    logger.error("process changed tasks events", ex);
	}

	try {
	    // Here too resource deletions come before project reprocessing, and a failure in the first
	    // skips the second for this batch.
	    if (deletedTaskResources.size() > 0) {
		etl = new ResourceReportETL();
		etl.deleteTaskResources(deletedTaskResources);
	    }
	    if (changedTaskProjects.size() > 0) {
		etl = new ResourceReportETL();
		etl.processProjects(changedTaskProjects);
	    }
	} catch (Exception ex) {
	    logger.error("process changed tasks events", ex);
	}


	long after = System.currentTimeMillis();

	// Elapsed wall-clock milliseconds, logged only on the path that is not queued.
	logger.debug("processAllEvents took " + (after - before));
    }

    @Override
    protected void processMessages(PipelineTextMessage[] messages) {

	logger.info("ResourceReportPipelineProcessor: Received message");

	if (null == messages) {
	    return;
	}

	try {
	    Collection<Messages> messagesList = new ArrayList<Messages>();
	    // A new JAXBContext for the message package is built on every call.
	    JAXBContext context = JAXBContext.newInstance("com.borland.bms.teamfocus.message");
	    Unmarshaller unmarshaller = context.createUnmarshaller();
	    for (PipelineTextMessage msg : messages) {
		String xmlMsg = msg.getContent();
		if (null != xmlMsg) {
		    InputSource is = new InputSource(new StringReader(xmlMsg));
		    Messages msgObj = (Messages) unmarshaller.unmarshal(is);
		    messagesList.add(msgObj);
		}
	    }
	    processMessages(messagesList);
	} catch (JAXBException jbe) {
	    logger.error("Failed unmarshalling message.", jbe);
	}
    }

    /**
     * Flattens the task and user-capacity messages of all envelopes, fills the three event
     * collections and passes them to processAllEvents. The project collection is a HashSet, so a
     * project named by several messages is reprocessed once.
     */
    private void processMessages(Collection<Messages> messagesList) {
	List<TaskMessage> taskMsgs = new ArrayList<TaskMessage>();
	List<UserCapacityMessage> userCapacityMsgs = new ArrayList<UserCapacityMessage>();

	for (Messages messages : messagesList) {
	    taskMsgs.addAll(messages.getTaskMessage());
	    userCapacityMsgs.addAll(messages.getUserCapacityMessage());
	}

	Collection<String> changedTaskProjects = new HashSet<String>();
	List<Task.PrimaryKey> deletedTasks = new ArrayList<Task.PrimaryKey>();
	List<TaskResource.PrimaryKey> deletedTaskResources = new ArrayList<TaskResource.PrimaryKey>();

	processTaskMessages(changedTaskProjects, deletedTasks, deletedTaskResources, taskMsgs);
	// Runs after the task messages and adds to the same project set.
	processUserCapacityMessages(changedTaskProjects, userCapacityMsgs);

	processAllEvents(changedTaskProjects, deletedTasks, deletedTaskResources);

    }

    /**
     * Adds every project that has a task resource association with each message's user, so a
     * capacity change leads to those projects being reprocessed. The lookup runs as a
     * ServiceCommand through the Gemini service command executor, and any exception reaching this
     * method is logged and swallowed.
     */
    private void processUserCapacityMessages(final Collection<String> changedTaskProjects, final List<UserCapacityMessage> userCapacityMsgs) {
	try {
	    GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(new ServiceCommand() {
		@Override
		public void execute() throws Exception {
		    ProjectDao projectDAO = PPMDAOFactory.getProjectDao();

		    for (UserCapacityMessage ucMsg : userCapacityMsgs) {
			Collection<String> changedUCTaskProjects = projectDAO.getAllProjectIdsWithTaskResourceAssociation(ucMsg.getUserId());
			changedTaskProjects.addAll(changedUCTaskProjects);
		    }
		}
	    });
	} catch (Exception ex) {
	    logger.error("processUserCapacityMessages", ex);
	}

    }

    /**
     * Sorts task messages by change type into the three collections. Null messages and other
     * change types are ignored, and messages missing required ids are logged and dropped. Example:
     * an UPDATED message for project P and task T with resources changed, holding a DELETED
     * resource group listing R1 and R2, adds P to changedTaskProjects and adds keys (P, T, R1) and
     * (P, T, R2) to deletedTaskResources.
     */
    private void processTaskMessages(Collection<String> changedTaskProjects,
	    List<Task.PrimaryKey> deletedTasks,
	    List<TaskResource.PrimaryKey> deletedTaskResources,
	    List<TaskMessage> taskMsgs) {
	for (TaskMessage taskMsg : taskMsgs) {
	    if (null == taskMsg) {
		continue;
	    }
	    if (ChangeTypeValue.ADDED.equals(taskMsg.getChangeType())) {
		if (null != taskMsg.getProjectId()) {
		    changedTaskProjects.add(taskMsg.getProjectId());
		} else {
		    logger.warn("Task projectId is null.");
		}
	    } else if (ChangeTypeValue.UPDATED.equals(taskMsg.getChangeType())) {
		// An update counts only when it carries a project id and resourcesChanged is true; other
		// updates are skipped after a warning.
		if (taskMsg.getProjectId() == null || !taskMsg.getResourcesChanged()) {
		    logger.warn("Task projectId is null or no change in resources.");
		    continue;
		}
		// The project is marked even when the message carries no Changes.
		changedTaskProjects.add(taskMsg.getProjectId());
		TaskMessage.Changes taskChanges = taskMsg.getChanges();
		if (null == taskChanges) {
		    continue;
		}
		List<TaskResources> taskResources = taskChanges.getResources();
		for (TaskResources resources : taskResources) {
		    // Only DELETED resource groups yield keys; other groups add nothing here beyond the
		    // project already marked.
		    if (ChangeTypeValue.DELETED.equals(resources.getChangeType())) {
			List<TaskResources.Resource> deletedResources = resources.getResource();
			if (null == deletedResources) {
			    continue;
			}
			for (TaskResources.Resource r : deletedResources) {
			    if (null == taskMsg.getId() || null == r.getId()) {
				logger.warn("taskId and/or taskResourceId is null.");
			    } else {
				deletedTaskResources.add(new TaskResource.PrimaryKey(taskMsg.getProjectId(), taskMsg.getId(), r.getId()));
			    }
			}
		    }
		}
	    } else if (ChangeTypeValue.DELETED.equals(taskMsg.getChangeType())) {
		if (null == taskMsg.getProjectId() || null == taskMsg.getId()) {
		    logger.warn("Task projectId and/or taskId is null.");
		} else {
		    // A deleted task yields only a delete key; its project is not added to the changed
		    // set.
		    deletedTasks.add(new Task.PrimaryKey(taskMsg.getProjectId(), taskMsg.getId()));
		}
	    }
	}
    }
    
    
}
