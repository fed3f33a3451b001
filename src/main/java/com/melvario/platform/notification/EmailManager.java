/*
 * Sends HTML email through JavaMail using settings held in instance fields. The no-argument
 * constructor loads those settings from the stored notification configuration and unescapes each
 * one; the other constructor copies them from an EmailInfo. sendMail with address, subject and
 * body builds a session, formats a multipart message with formatMessage, and passes it to the
 * session-based sendMail. That overload opens a transport for the configured protocol, connects
 * with the server, port and credentials, sends to every recipient and closes. An empty port
 * becomes 25 in both constructors.
 */
package com.melvario.platform.notification;

import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaNotification;
import com.melvario.util.CommonFunctions;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailManager
{
	/**
	 * The same charset is applied to the subject, the body text and the body part's Content-Type
	 * header.
	 */
	public static final String CHARSET = "UTF-8" ;
	private String MAIL_SERVER = null;
	private String MAIL_USERNAME = null;
	private String MAIL_PASSWORD = null;
	private String MAIL_SERVER_KEY = null;
	private String MAIL_SERVER_PORT = null;
	private String MAIL_FROM = null;
	private String MAIL_FROM_PERSONAL_NAME = null;
	private String MAIL_TRANSPORT = null;
	private String MAIL_CONTENT_TYPE = "text/html";



	public EmailManager()
	{
		try
		{
			ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager() ;
			LegaNotification legaNotification = itimpactAdminManager.getLegaNotification();

			MAIL_SERVER = CommonFunctions.unescape(legaNotification.getMailServer(), null) ;
			MAIL_USERNAME = CommonFunctions.unescape(legaNotification.getUserName(), null) ;
			MAIL_PASSWORD = CommonFunctions.unescape(legaNotification.getPassWord(), null) ;
			MAIL_SERVER_KEY = CommonFunctions.unescape(legaNotification.getMailServerKey(), null) ;
			MAIL_SERVER_PORT = CommonFunctions.unescape(legaNotification.getMailServerPort(), null) ;
			MAIL_FROM = CommonFunctions.unescape(legaNotification.getMailFrom(), null) ;
			MAIL_TRANSPORT = CommonFunctions.unescape(legaNotification.getMailTransport(), null) ;
			// Only the empty string is replaced. A null port stays null until sendMail parses it.
			if ("".equals(MAIL_SERVER_PORT)) { MAIL_SERVER_PORT = "25" ; }
			MAIL_FROM_PERSONAL_NAME = CommonFunctions.unescape(legaNotification.getFullName(), null) ;
		}
		catch (ParseException pe)
		{
			// If an unescape call throws, the fields assigned before it keep their values and the
			// rest keep their declared defaults; the object is still constructed.
			pe.printStackTrace() ;
		}
	}

	/**
	 * emailInfo must be non-null. Its fields are copied as they are, without unescaping, and the
	 * content type is taken from it as well.
	 */
	public EmailManager(EmailInfo emailInfo)
	{
		MAIL_SERVER = emailInfo.mailServerName ;
		MAIL_USERNAME = emailInfo.mailUsername ;
		MAIL_PASSWORD = emailInfo.mailPassword ;
		MAIL_SERVER_KEY = emailInfo.mailServerKey ;
		MAIL_SERVER_PORT = emailInfo.mailServerPort ;

		if ("".equals(MAIL_SERVER_PORT)) { MAIL_SERVER_PORT = "25" ; }

		MAIL_FROM = emailInfo.mailFrom ;
		MAIL_TRANSPORT = emailInfo.mailTransport ;
		MAIL_FROM_PERSONAL_NAME = emailInfo.mailFromPersonalName ;
		MAIL_CONTENT_TYPE = emailInfo.mailContentType ;
	}



	/**
	 * The sender's personal name is used only when it is non-empty. Each entry that parseList
	 * returns for the comma separator becomes a separate TO recipient. An
	 * UnsupportedEncodingException from the named-address constructor is rethrown as a
	 * MessagingException with no message.
	 */
	private MimeMessage formatMessage(String from, String fromPersonalName, String to,String subject, String message, Session session)
		throws MessagingException
	{
		MimeMessage mimeMessage = null;

		try
		{
			mimeMessage = new MimeMessage(session);

			if ((fromPersonalName != null) && (fromPersonalName.length() > 0))
			{
				mimeMessage.setFrom(new InternetAddress(from,fromPersonalName));
			}
			else
			{
				mimeMessage.setFrom(new InternetAddress(from));
			}

			List<String> recipientList = CommonFunctions.parseList(to,',') ;
			for(int i = 0; i < recipientList.size(); i++)
			{
				String emailAddress = recipientList.get(i);

				mimeMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(emailAddress));
			}

			mimeMessage.setSubject(subject, CHARSET);

			MimeBodyPart messageBodyPart = new MimeBodyPart();

			messageBodyPart.setText(message, CHARSET);
			messageBodyPart.addHeader("Content-Type", "text/html; charset=" + CHARSET);

			// The body travels as the single part of a MimeMultipart rather than as the message's
			// direct content.
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);
			mimeMessage.setContent(multipart);
		}
		catch (UnsupportedEncodingException uee)
		{
			uee.printStackTrace();
			throw new MessagingException();
		}
		catch (MessagingException me)
		{
			System.err.println("Error formatting mail message.");
			throw me;
		}

		return mimeMessage;
	}

	public void sendMail(String to,String subject,String message)
		throws MessagingException
	{
		// These are the JVM-wide system properties, so the put below changes them for the whole
		// process. Session.getDefaultInstance returns the session created by the first call in the
		// JVM, so properties set on later calls do not reach it.
		Properties props = System.getProperties();

		// The server name is stored under a property whose key comes from the configuration; when
		// no key is configured, no property is set.
		if ((MAIL_SERVER_KEY != null) && (!"".equals(MAIL_SERVER_KEY)))
		{
			props.put(MAIL_SERVER_KEY,MAIL_SERVER);
		}

		Session session = Session.getDefaultInstance(props, null);
		MimeMessage mimeMessage = formatMessage(MAIL_FROM, MAIL_FROM_PERSONAL_NAME,to,subject,message,session);

		sendMail(mimeMessage,session) ;
	}

	/**
	 * The protocol name comes from MAIL_TRANSPORT. A MessagingException is logged to stderr and
	 * rethrown, while a port that is not numeric or is null fails in Integer.parseInt with an
	 * unchecked NumberFormatException.
	 */
	public void sendMail(MimeMessage message, Session session)
		throws MessagingException
	{
		try
		{
			Transport transport = session.getTransport(MAIL_TRANSPORT);

			transport.connect(MAIL_SERVER,Integer.parseInt(MAIL_SERVER_PORT),MAIL_USERNAME,MAIL_PASSWORD);
			transport.sendMessage(message,message.getAllRecipients());
			transport.close();
		}
		catch (MessagingException me)
		{
			System.err.println("Could not send message.");
			throw me;
		}
	}
}
