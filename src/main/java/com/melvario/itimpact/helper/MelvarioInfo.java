package com.melvario.itimpact.helper;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.xml.sax.InputSource;

/**
 * Holds the mail server and mail admin address read from an XML file fetched over HTTP. Both
 * getters throw until initialize has completed without error.
 */
public class MelvarioInfo
{
	private boolean m_isInitialized;
	private String  m_mailServer;
	private String  m_mailAdmin;

	public MelvarioInfo()
	{
		m_isInitialized = false;
		m_mailServer = "";
		m_mailAdmin = "";
	}

	public String getEmailServer() throws MelvarioInfoException
	{
		if (!m_isInitialized)
		{
			throw new MelvarioInfoException("Not initialized.");
		}

		return m_mailServer;
	}

	public String getEmailAdmin() throws MelvarioInfoException
	{
		if (!m_isInitialized)
		{
			throw new MelvarioInfoException("Not initialized.");
		}

		return m_mailAdmin;
	}

	public void initialize() throws MelvarioInfoException
	{
		boolean success = true;
		String xmlInfo = "";

		// Use HTTP client to download the XML file
		HttpClient client = new HttpClient();
		// 5000 ms connect timeout, so a host that does not answer makes initialize fail after
		// about five seconds.
		client.setConnectionTimeout(5000);

		String url = "http://www.mailinfo.example/raw/mailinfo.xml";
		HttpMethod httpMethod = null;

		httpMethod = new GetMethod(url);
		httpMethod.setFollowRedirects(true);
		httpMethod.setStrictMode(false);

		// This can throw ConnectTimeoutException, SocketException
		try
		{
			client.executeMethod(httpMethod);
			xmlInfo = httpMethod.getResponseBodyAsString();
		}
		catch(HttpException he)
		{
			// Network failures throw here, while a failure while parsing is caught below and only
			// printed.
			throw new MelvarioInfoException("Http error connecting to '" + url + "'");
		}
		catch(IOException ioe)
		{
			throw new MelvarioInfoException("Unable to connect to '" + url + "'");
		}

		// Handler that collects the mail settings from the XML
		MelvarioInfoHandler handler = new MelvarioInfoHandler();

		// Wrap the downloaded XML text in an input source
		ByteArrayInputStream bais = new ByteArrayInputStream(xmlInfo.getBytes());
		InputSource is = new InputSource(bais);

	    SAXParserFactory factory = SAXParserFactory.newInstance();

	    // If the parser does not recognize one of the features below, setFeature throws and ends
	    // in the catch below, just like a parse error.
	    try
	    {
			// Do not resolve external entities in the downloaded XML
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// The saxParser now becomes our XML loader
			SAXParser saxParser = factory.newSAXParser();

			// Load the XML information
			saxParser.parse(is, handler);

			// Get the configuration objects from the loader
			m_mailServer = handler.getMailServer();
			m_mailAdmin  = handler.getMailAdmin();
			// Set last, so a parse that fails part way never marks the object as initialized.
			m_isInitialized = true;
	   	}
		catch(Exception e)
		{
			// No exception reaches the caller here. The getters throw afterwards, so callers must
			// expect a failure at that point too.
			m_isInitialized = false;
			System.out.println(e.getMessage());
		}
	}
}
