package com.melvario.itimpact.helper;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the mail info XML: collects the text of the MailServer and MailAdmin elements
 * (names compared without case). An element that is missing leaves its value "".
 */
public class MelvarioInfoHandler extends DefaultHandler
{
	private String m_mailServer = "";
	private String m_mailAdmin = "";
	private StringBuilder m_text = null;

	public String getMailServer()
	{
		return m_mailServer;
	}

	public String getMailAdmin()
	{
		return m_mailAdmin;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// Each start tag starts a new buffer. Text of a parent element that comes before a child
		// element is therefore lost.
		m_text = new StringBuilder();
	}

	public void characters(char[] ch, int start, int length)
	{
		if (m_text != null)
		{
			m_text.append(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName)
	{
		// A parser that is not namespace aware may pass an empty localName, so qName is used in
		// that case.
		String name = (localName == null || localName.length() == 0) ? qName : localName;
		if (m_text != null)
		{
			if ("MailServer".equalsIgnoreCase(name))
			{
				m_mailServer = m_text.toString().trim();
			}
			else if ("MailAdmin".equalsIgnoreCase(name))
			{
				m_mailAdmin = m_text.toString().trim();
			}
		}
		// Clearing the buffer drops text between an end tag and the next start tag.
		m_text = null;
	}
}
