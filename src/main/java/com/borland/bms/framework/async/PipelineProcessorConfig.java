package com.borland.bms.framework.async;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Configuration data used by any implementer
 * of the {@link AbstractPipelineProcessor} class.
 * </p>
 * 
 */
public final class PipelineProcessorConfig {

	/**
	 * Must be positive; PipelineQueue rejects zero or negatives.
	 */
	public final static int DEFAULT_QUEUE_SIZE = 10000;
	/**
	 * Period of the drain task, applied after a fixed one-second initial delay; must be positive
	 * for scheduleAtFixedRate.
	 */
	public final static int DEFAULT_FREQUENCY_IN_MILLIS = 1000; // 1 sec
	/**
	 * Must be at least one when handed to the executor.
	 */
	public final static int DEFAULT_THREADPOOL_SIZE = 2;
	
	/**
	 * The list is stored and returned by reference, so changes by the caller show here.
	 */
	private List<String> interestedMessageTypes = new ArrayList<String>();
	private int frequencyInMillis = DEFAULT_FREQUENCY_IN_MILLIS;
	private int queueSize = DEFAULT_QUEUE_SIZE;
	/**
	 * Not read by the processor itself.
	 */
	private boolean deDupe = false;
	private int threadPoolSize = DEFAULT_THREADPOOL_SIZE;
	
	/**
	 * @return the interestedMessageTypes
	 */
	public final List<String> getInterestedMessageTypes() {
		return interestedMessageTypes;
	}
	/**
	 * @param interestedMessageTypes the interestedMessageTypes to set
	 */
	public final void setInterestedMessageTypes(List<String> interestedMessageTypes) {
		this.interestedMessageTypes = interestedMessageTypes;
	}
	/**
	 * @return the frequency
	 */
	public final int getFrequencyInMillis() {
		return frequencyInMillis;
	}
	/**
	 * @param frequency the frequency to set
	 */
	public final void setFrequencyInMillis(int frequency) {
		this.frequencyInMillis = frequency;
	}
	/**
	 * @return the queueSize
	 */
	public final int getQueueSize() {
		return queueSize;
	}
	/**
	 * @param queueSize the queueSize to set
	 */
	public final void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
	}
	/**
	 * @return the deDupe
	 */
	public final boolean isDeDupe() {
		return deDupe;
	}
	/**
	 * @param deDupe the deDupe to set
	 */
	public final void setDeDupe(boolean deDupe) {
		this.deDupe = deDupe;
	}
	/**
	 * @return the threadPoolSize
	 */
	public final int getThreadPoolSize() {
		return threadPoolSize;
	}
	/**
	 * @param threadPoolSize the threadPoolSize to set
	 */
	public final void setThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
	}
	
}
