/*
 * Contract for turning a framework event into an XML message string.
 */
package com.borland.bms.teamfocus.message.converter;

import com.borland.bms.framework.event.BMSEvent;

public interface XMLMessageConverter<T extends BMSEvent> {
	public String convertToXML(T event);

}
