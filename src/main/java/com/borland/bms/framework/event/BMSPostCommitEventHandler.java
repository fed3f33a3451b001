package com.borland.bms.framework.event;

import com.borland.bms.framework.common.FrameworkServiceFactory;
import com.borland.bms.framework.util.BMSContextUtil;

import java.util.List;

import org.hibernate.EmptyInterceptor;
import org.hibernate.Transaction;

/**
 * This handler is invoked after every commit (rollback
 * does nothing) and if there are any events that
 * need to be delivered post commit, then we invoke
 * the event service to deliver those events thru the
 * asynchronous call handler.
 */
public final class BMSPostCommitEventHandler extends EmptyInterceptor {

	
	private static final long serialVersionUID = 1L;

	@Override
	public void afterTransactionCompletion(Transaction tx) {
		try {
			// Events are handed on only after a commit; after a rollback they are dropped by the
			// clear in the finally block.
			if (tx.wasCommitted()) {
				List<BMSEvent> events = BMSContextUtil.getEvents();
				if (events != null && events.size() > 0) {
					FrameworkServiceFactory.getInstance().getEventService().queueAsyncEvent(events);
				}
			}
		} finally  {
			// Clearing in finally keeps events from one transaction from leaking into the next one
			// on the same thread, even if queueing throws.
			BMSContextUtil.clear();
		}
	}

}
