package com.borland.bms.framework.async;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Contract for processing asynchronous messages at predefined intervals.
 * </p>
 *  
 */
public abstract class AbstractPipelineProcessor {

	private static final int INITIAL_DELAY_IN_MILLIS = 1000;				// 1 second
	private static final int TIMEOUT_FOR_SHUTDOWN_IN_MILLIS = 2000;		// 2 seconds
	private static Logger logger = LoggerFactory.getLogger(AbstractPipelineProcessor.class.getName());
	private final ScheduledExecutorService scheduler;
	private final PipelineQueue queue;
	private final MessageConsumer consumer;
	private final ScheduledFuture<?> processorTask;
	
	/**
	 * <p>
	 * 	PipelineProcessor implementer's callback hook. When clients implements
	 * 	this class, they have to perform users business logic here. 
	 * </p>
	 * @param msg - messages
	 */
	protected abstract void processMessages(PipelineTextMessage[] msg);

	/**
	 * <p>
	 * 	Constructs a local PipelineTextMessage Queue to hold the message
	 * 	from the Topic. Schedules a Message Processor task to process the messages 
	 * 	from the Queue as per the configuration.
	 * Also sets the Message Listener to the MessageConsumer.
	 * </p> 
	 * 	
	 * @param config
	 * @param consumer
	 */
	public AbstractPipelineProcessor(final PipelineProcessorConfig config, final MessageConsumer consumer) {
		// The pool size must be at least one, or Executors throws IllegalArgumentException before
		// any other field is set.
		this.scheduler = Executors.newScheduledThreadPool(config.getThreadPoolSize());					
		this.queue = new PipelineQueue(config.getQueueSize());							
		// The task is scheduled before the consumer field is assigned, but it only reads the
		// queue, which is already built, so the order is safe for the first run after one second.
		this.processorTask = initializeProcessorTask(config);								
		this.consumer = consumer;															
		// The hook is added before the listener is registered, so a failing registration still
		// leaves a hook that will clear the listener and stop the scheduler at exit.
		addShutdownHook();
		registerMessageListener();
	}

	
	/**
	 * Registers the queue as the message listener to the consumer. 
	 * This is the method through which the messages from the Topic 
	 * get added to the Pipeline Queue.
	 * This method does the following:
	 * - register the Pipeline Queue with the messageConsumer
	 * </p>
	 */
	private final void registerMessageListener() {

		try {
			// From here on, JMS delivery threads call the queue's onMessage concurrently with the
			// scheduled drain.
			this.consumer.setMessageListener(this.queue);						// JMS Method
		} catch (JMSException e) {
			logger.error("Unable to register the message listener.", e);
			throw new AsyncPipelineProcessorInitializationException("Unable to register the message listener.", e);
		}
		
	}
	
	
	/**
	 * <p>
	 * Schedules a task. The frequency of execution is bound to the 
	 * properties of the subclass. The task is essentially calls the
	 * processMessages(PipelineTextMessage[])implementation of the 
	 * sub-class. 
	 * A Task ensures a periodic execution at a specified rate. If 
	 * unable to execute, the task dies!
	 * </p>
	 * @param config
	 * @return
	 */
	private final ScheduledFuture<?> initializeProcessorTask(final PipelineProcessorConfig config) {

		// With a fixed rate, a run that takes longer than the period delays the next one rather
		// than overlapping it; an exception escaping run would cancel all later runs.
		return scheduler.scheduleAtFixedRate(new Runnable() {
			public void run() {
				processMessages();
			}
		}, INITIAL_DELAY_IN_MILLIS, config.getFrequencyInMillis(), TimeUnit.MILLISECONDS);		
		
	}
	

	/**
	 * <p>
	 * Adds a shutdown hook.
	 * </p>
	 */
	private final void addShutdownHook() {

		Runtime.getRuntime().addShutdownHook(new Thread("[ThreadPool-Shutdown]") {	// Add a name to make debug easier.
			public void run() {
				shutdown();
			}
		});
		
	}

	
	/**
	 * <p>
	 * Messages are drained from the Pipeline queue at the configured 
	 * frequency and passed onto the sub-class by calling its processMessages(PipelineTextMessage[])
	 * implementation. If the sub-class implementation throws an exception, 
	 * then the exception is caught and stack-trace is logged to the logs. So, 
	 * failure to process messages due to an exception would fail silently! 
	 * Clients should take note of that.
	 * </p>
	 * @return
	 */
	private final int processMessages() {
		// If the queue is empty, there's no messages to process. Return from here. 
		if (queue.isEmpty()) {
			// The emptiness check and the drain are separate steps, so messages arriving in
			// between are taken by this drain or the next one.
			return 0;
		}
		PipelineTextMessage[] textMessages;
		textMessages = queue.getAllMessagesAndEmptyQueue();
		try {
			this.processMessages(textMessages);
		} catch (Throwable t) {
			logger.error("ProcessMessages implementation errors..", t);
		}
		return textMessages.length;
	}
	
	/**
	 * <p>
	 * To be called just before the JVM shuts down.
	 * This will unregister the Pipeline Queue and wait for the executor to do 
	 * whatever it has to do, up to the configured timeout.
	 * </p>
	 */
	final void shutdown() {
		try {
			if (consumer != null) {
				// Clearing the listener first stops new messages reaching the queue before the
				// scheduler stops.
				this.consumer.setMessageListener(null);
			}
		} catch (JMSException e) {
			logger.error("Unable to unregister the Pipeline Queue from the Topic.", e);
		}
		try {
			if (scheduler != null) {
				if (!scheduler.isShutdown()) {
					scheduler.shutdown();
					// Waits at most two seconds; anything still queued after that is not
					// processed.
					scheduler.awaitTermination(TIMEOUT_FOR_SHUTDOWN_IN_MILLIS, TimeUnit.MILLISECONDS);
				}
				
			}
		} catch (InterruptedException e) {
			// The interrupt status is not restored here.
			logger.error("Interrupted while trying to await terminiation of Scheduler for Processor threads.");
		}
	}

	/**
	 * <p>
	 * For test harnessing.
	 * </p> 
	 * @return
	 */
	final MessageListener getMessageListener() {
		// Returns the queue itself, so tests can feed messages directly through onMessage.
		return this.queue;
	}
	

}
