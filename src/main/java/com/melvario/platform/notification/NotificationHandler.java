package com.melvario.platform.notification;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Restores a notification written by serializeXML: the root element names its class (for
 * example InvestmentNotificationInfo), which then reads the rest of the XML.
 */
public class NotificationHandler extends DefaultHandler 
{
	private String rootElement = null;
	private String xmlMessage = null;

	public void initialize()
	{
		rootElement = null;
		xmlMessage = null;
	}

	public void parseXML(String xmlMessage) throws Exception
	{
		this.xmlMessage = xmlMessage;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// External entities and DTDs are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser saxParser = factory.newSAXParser();
		// Trimming removes whitespace that may come before an XML declaration, which the parser
		// would reject.
		saxParser.parse(new InputSource(new StringReader(xmlMessage.trim())), this);
	}

	@Override
	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs)
		throws SAXException 
	{
		// Only the first element is recorded, so nested elements cannot change which class is
		// loaded.
		if (rootElement == null)
		{
			// This factory is not set namespace-aware, so sName may be empty; qName is then used.
			rootElement = (sName == null || sName.length() == 0) ? qName : sName;
		}
	}

	/**
	 * The notification of the parsed XML, or an exception when its root element names no
	 * notification class of this package.
	 */
	public NotificationInfo getNotificationInfo() throws Exception
	{
		// If no element was parsed, rootElement is null and the lookup of a class named "null"
		// throws.
		Class<?> infoClass = Class.forName(NotificationHandler.class.getPackage().getName() + "." + rootElement);
		if (!NotificationInfo.class.isAssignableFrom(infoClass))
		{
			throw new NotificationException("Not a notification: " + rootElement);
		}
		// The class needs an accessible no-argument constructor, or this throws.
		NotificationInfo info = (NotificationInfo) infoClass.getDeclaredConstructor().newInstance();
		// The whole XML is passed on, not only the root element, so the class reads its own
		// fields.
		info.initializeFromXML(xmlMessage);
		return info;
	}
}
