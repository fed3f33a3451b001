package com.melvario.util;

import java.util.LinkedList;

/**
 *	Queue class, general utility that will serve as wrapper
 *	to a LinkedList structure
 *
 */

public class Queue {
	/**
	 * All access goes through the synchronized methods, so this unsynchronized list is shared
	 * safely.
	 */
	private LinkedList items = new LinkedList();

	/**
	 *		Add an object to the end of the queue; null is ignored
	 *
	 */
	public synchronized Object enqueue( Object element ) {
		// Null is dropped and not stored, so a null from dequeue() always means the queue was
		// empty.
		if( element != null ) items.add( element );
		return element;
	} // end-enqueue()

	/**
	 *		Remove an object from the front of the queue,
	 *		or return null if the queue is empty
	 *
	 */
	public synchronized Object dequeue( ) {
		Object item = null;
		if( items.size() > 0 ) {
			item = items.removeFirst();
		} // end-if
		return item;
	} // end-dequeue()


} // end-class: queue
