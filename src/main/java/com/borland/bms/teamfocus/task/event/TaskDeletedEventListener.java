/*
 * A listener whose processEvent accepts any event and does nothing with it.
 */
package com.borland.bms.teamfocus.task.event;

import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;

public final class TaskDeletedEventListener implements BMSEventListener {

	@Override
	public void processEvent(BMSEvent event) {
	}
}
