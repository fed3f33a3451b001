package com.melvario.itimpact.data;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The LegaForm objects, held by their id. Readers that walk a shared set hold its read lock.
 */
public class LegaFormSet extends MelvarioObjectSet<LegaForm>
{
	/**
	 * Only the read side is exposed here.
	 */
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	public void addLegaForm(String id, LegaForm object)
	{
		add(id, object);
	}

	public void acquireReadLock()
	{
		lock.readLock().lock();
	}

	/**
	 * Call this once for each acquireReadLock, on the same thread. Unlocking without holding the
	 * lock throws IllegalMonitorStateException.
	 */
	public void releaseReadLock()
	{
		lock.readLock().unlock();
	}
}
