/*
 * Converts task events and user capacity change events to XML and sends the XML as a message
 * through the framework service's sendMessage. processEvent first gets the XML from getXMLMessage.
 * If the result is blank it logs a warning and sends nothing; otherwise it passes the XML to
 * publishMessage. Send failures are caught and logged inside publishMessage and never reach the
 * caller. An unsupported event type still throws out of processEvent.
 */
package com.borland.bms.teamfocus.report.etl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.platform.user.event.UserCapacityChangedEvent;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.message.converter.XMLMessageConverterFactory;
import com.borland.bms.teamfocus.task.event.TaskEvent;

import javax.jms.JMSException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AsyncXMLEventPublisher implements BMSEventListener {

	private static Logger logger = LoggerFactory.getLogger(AsyncXMLEventPublisher.class.getName());

	public void processEvent(BMSEvent event) {
		logger.debug("Processing event, " + event.getClass().getName() + " for JMS messages");
		String xmlMessage = getXMLMessage(event);
		// A blank conversion result means no message is sent; the event is only logged as skipped.
		if (StringUtil.isBlank(xmlMessage)) {
			logger.warn("No XML content found - Did not publish the JMS Message for event, " + event.getClass().getName());
		} else {
			publishMessage(event, xmlMessage);
			logger.debug("Successfully published the JMS Message for event, " + event.getClass().getName());
		}
	}

	/**
	 * Both supported branches look up a converter by the event's concrete class. Any other event
	 * type raises IllegalArgumentException, which processEvent does not catch.
	 */
	private String getXMLMessage(BMSEvent event) {
		if (event instanceof TaskEvent) {
			return XMLMessageConverterFactory.getXMLConverter(event.getClass()).convertToXML(event);
		}

		if (event instanceof UserCapacityChangedEvent) {
			return XMLMessageConverterFactory.getXMLConverter(event.getClass()).convertToXML(event);
		}

		throw new IllegalArgumentException("Unsupported Event");
	}

	private void publishMessage(BMSEvent event, String xml) {
		// Right now we are sending the xml message out for processing to the jms server.
		try {
			// The caller has already rejected blank XML, so this null check only matters for other
			// callers.
			if (xml != null) {
				logger.debug("Sending xml message to the JMS XML event Publisher: " + xml);
				ServiceFactory.getInstance().getFrameworkService().sendMessage(xml);
			}
		} catch (JMSException jmsException) {
			logger.error("Unable to successfully send the event of type, " + event.getClass().getName() + " to JMS server. Sending this to the dead message queue.", jmsException);
		} catch (Throwable generalException) {
			logger.error("Unable to successfully process the event of type, " + event.getClass().getName() + " in the JMS Pipeline. Sending this to the dead message queue.", generalException);
		}
	}

}
