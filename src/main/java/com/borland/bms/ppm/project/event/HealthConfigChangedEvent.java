/*
 * Marker event type that adds no state or behavior to BMSEvent.
 */
package com.borland.bms.ppm.project.event;

import com.borland.bms.framework.event.BMSEvent;

public class HealthConfigChangedEvent extends BMSEvent {
}
