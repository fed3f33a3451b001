package com.borland.bms.framework.async;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * A thread-safe Pipeline Queue that can be used 
 * as a JMS Message Listener. 
 * </p>
 * 
 */
final class PipelineQueue implements MessageListener {


	/**
	 * <p>Logger instance</p> 
	 */
	private static Logger logger = LoggerFactory.getLogger(PipelineQueue.class.getName());
	
	/**
	 *<p>Underlying BlockingQueue of PipelineTextMessages</p> 
	 */
	private final BlockingQueue<PipelineTextMessage> queue;
	
	/**
	 * Pipeline Queue constructor. 
	 * @param int size - size of the queue.
	 */
	public PipelineQueue(int size) {
		// The capacity is fixed here; once full, onMessage blocks the JMS delivery thread until
		// the next drain.
		if (size > 0) {
			this.queue = new ArrayBlockingQueue<PipelineTextMessage>(size);
		} else {
			throw new IllegalArgumentException("Invalid Queue size - Expected size > 0");
		}
	}
	
	/**
	 * <p>
	 * Converts the JMS message from the Topic to a PipelineMessage
	 * passes the object onto the Pipeline.
	 * Callback Method
	 * </p>
	 * @param message
	 */
	public final void onMessage(Message message) {
		// Non-text messages are logged and dropped. A null message is not a TextMessage, so it
		// reaches the getClass call.
		if (!(message instanceof TextMessage)) {
			logger.error("Unsupported type of message received in the Pipeline processor Queue from the Topic: " 
			              + message.getClass().getName());
			return;
		} else {
			try {
				// put blocks while the queue is full rather than dropping the message.
				queue.put(new PipelineTextMessage((TextMessage) message));
			} catch (InterruptedException ie) {
				// TODO: Add logic for retaining the DLQ message for future re-feeds and re-process.
				logger.error("Unable to add the Text Message to the Queue. Adding to the Dead Queue.", ie);
			}
		}
	}

	
	/**
	 * <p> 
	 * Gets all the messages and empty the Queue. If any runtime
	 * exception happen (described in the Java docs
	 * for the JDK) then let's blow it all up coz the whole 
	 * JVM will now have to be killed. :(
	 * </p>
	 * @return
	 */
	public final PipelineTextMessage[] getAllMessagesAndEmptyQueue() {
		List<PipelineTextMessage> drained = new ArrayList<PipelineTextMessage>();
		synchronized(queue) {
			// drainTo removes exactly the elements it returns, so concurrent puts are not lost
			queue.drainTo(drained);
		}
		// An empty queue yields a zero-length array, never null.
		return drained.toArray(new PipelineTextMessage[0]);
	}

	
	/**
	 * <p>Is the queue empty?</p>
	 * @return boolean - true if empty else false
	 */
	public final boolean isEmpty() {
		boolean empty;
		synchronized(queue) {
			// The result can be stale as soon as the lock is released.
			empty = queue.isEmpty();
		}
		return empty;
	}
	
	/**
	 * Returns the current size of the queue
	 * @return
	 */
	public final int size() {
		int size;
		synchronized(queue) {
			size = queue.size();
		}
		return size;
	}
	
	
}
