package com.borland.bms.framework.event;

import com.melvario.util.TempoContext;

import java.util.Date;

/**
 * This class describes an object representing an "event".
 */
public abstract class BMSEvent
{
	/** The user logged into the current transaction. */
	private final String userId;

	/** The time the event was constructed. */
	private final Date timestamp = new Date();

	/**
	 * Allow events to define a transferable data packet (value object) and the before-change and
	 * after-change values.
	 * 
	 * @param <I> type of the old and new values
	 * @param <C> type of the changed data
	 */
	public static class Attribute<I, C>
	{
		private C taskChangedData;
		private I oldValue;
		private I newValue;

		/**
		 * Any of the three values may be null; nothing here checks them.
		 */
		public Attribute(C data, I oldValue, I newValue)
		{
			this.taskChangedData = data;
			this.oldValue = oldValue;
			this.newValue = newValue;
		}

		/**
		 * @return the taskChangedData
		 */
		public C getTaskChangedData()
		{
			return taskChangedData;
		}

		/**
		 * @return the oldValue
		 */
		public I getOldValue()
		{
			return oldValue;
		}

		/**
		 * @return the newValue
		 */
		public I getNewValue()
		{
			return newValue;
		}
	}

	/**
	 * This class derives the user from the call context.
	 */
	public BMSEvent()
	{
		// The user is captured when the event is built, so an event made inside a request carries
		// that request's user even when it is delivered later on another thread.
		this.userId = TempoContext.getUserId();
	}

	/**
	 * Allow the user ID to be assigned explicitly.
	 * 
	 * @param userId
	 */
	public BMSEvent(String userId)
	{
		this.userId = userId;
	}

	/**
	 * The userId that logged in in the current transaction.
	 * 
	 * @return the user ID
	 */
	public final String getUserId()
	{
		return userId;
	}

	/**
	 * The timestamp when this event was constructed.
	 * 
	 * @return the construction time
	 */
	public final Date getTimestamp()
	{
		return timestamp;
	}

	/**
	 * Events of the same class are considered equal.
	 * 
	 * @param evt
	 * @return true if evt is of the same class
	 */
	public boolean equals(Object evt)
	{
		// Equality looks only at the runtime class, so two events of the same class are equal
		// whatever their user, timestamp or data, and a hash set keeps at most one event per
		// class.
		return evt != null && this.getClass().equals(evt.getClass());
	}

	@Override
	public int hashCode()
	{
		// Hashing by class keeps hashCode consistent with the class-only equals above.
		return this.getClass().hashCode();
	}
}
