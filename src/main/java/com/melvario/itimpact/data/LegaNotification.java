/*
 * Holds the settings of outgoing mail as a bean of eighteen nullable String fields. Each field is
 * read through a getter that gives "" for null and written through a plain setter. Server, port,
 * sender, account, schedule and subject options are all text, including the port and the time
 * parts, so callers parse or compare them. This class checks none of the fields against each
 * other.
 */
package com.melvario.itimpact.data;

/**
 * The e-mail notification settings: the mail server and sender, and when notices are sent.
 */
public class LegaNotification extends DataObject
{
	/**
	 * All fields start null; because each getter maps null to "", a setting never saved reads the
	 * same as one saved empty.
	 */
	private String schedule;
	private String impactServer;
	private String fullName;
	private String userName;
	/**
	 * Like every other field, the password is stored as given and read back as "" when never set.
	 */
	private String passWord;
	private String mailServer;
	private String mailServerKey;
	/**
	 * The port is text. With no port set, getMailServerPort returns "", which Integer.parseInt
	 * rejects, so readers must handle that case before converting.
	 */
	private String mailServerPort;
	private String mailFrom;
	private String mailTransport;
	/**
	 * The two started fields are separate strings, set and read on their own; nothing here keeps
	 * them in step.
	 */
	private String emailServiceStarted;
	private String nightlyEmailServiceStarted;
	/**
	 * The scheduled time is split into hour, minute and AMPM text. For example, a caller that sets
	 * "9", "30" and "PM" gets those three strings back unchanged and must combine them itself.
	 */
	private String processingScheduledTimeHour;
	private String processingScheduledTimeMinute;
	private String processingScheduledTimeAMPM;
	private String subject;
	/**
	 * Both subject flags are independent strings, so both, one or neither can be set; this class
	 * does not choose between them.
	 */
	private String useProjectNamesInSubject;
	private String useProjectIDsInSubject;

	public String getSchedule() { return schedule == null ? "" : schedule; }
	public void setSchedule(String schedule) { this.schedule = schedule; }
	public String getImpactServer() { return impactServer == null ? "" : impactServer; }
	public void setImpactServer(String impactServer) { this.impactServer = impactServer; }
	public String getFullName() { return fullName == null ? "" : fullName; }
	public void setFullName(String fullName) { this.fullName = fullName; }
	public String getUserName() { return userName == null ? "" : userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getPassWord() { return passWord == null ? "" : passWord; }
	public void setPassWord(String passWord) { this.passWord = passWord; }
	public String getMailServer() { return mailServer == null ? "" : mailServer; }
	public void setMailServer(String mailServer) { this.mailServer = mailServer; }
	public String getMailServerKey() { return mailServerKey == null ? "" : mailServerKey; }
	public void setMailServerKey(String mailServerKey) { this.mailServerKey = mailServerKey; }
	public String getMailServerPort() { return mailServerPort == null ? "" : mailServerPort; }
	public void setMailServerPort(String mailServerPort) { this.mailServerPort = mailServerPort; }
	public String getMailFrom() { return mailFrom == null ? "" : mailFrom; }
	public void setMailFrom(String mailFrom) { this.mailFrom = mailFrom; }
	public String getMailTransport() { return mailTransport == null ? "" : mailTransport; }
	public void setMailTransport(String mailTransport) { this.mailTransport = mailTransport; }
	public String getEmailServiceStarted() { return emailServiceStarted == null ? "" : emailServiceStarted; }
	public void setEmailServiceStarted(String emailServiceStarted) { this.emailServiceStarted = emailServiceStarted; }
	public String getNightlyEmailServiceStarted() { return nightlyEmailServiceStarted == null ? "" : nightlyEmailServiceStarted; }
	public void setNightlyEmailServiceStarted(String nightlyEmailServiceStarted) { this.nightlyEmailServiceStarted = nightlyEmailServiceStarted; }
	public String getProcessingScheduledTimeHour() { return processingScheduledTimeHour == null ? "" : processingScheduledTimeHour; }
	public void setProcessingScheduledTimeHour(String processingScheduledTimeHour) { this.processingScheduledTimeHour = processingScheduledTimeHour; }
	public String getProcessingScheduledTimeMinute() { return processingScheduledTimeMinute == null ? "" : processingScheduledTimeMinute; }
	public void setProcessingScheduledTimeMinute(String processingScheduledTimeMinute) { this.processingScheduledTimeMinute = processingScheduledTimeMinute; }
	public String getProcessingScheduledTimeAMPM() { return processingScheduledTimeAMPM == null ? "" : processingScheduledTimeAMPM; }
	public void setProcessingScheduledTimeAMPM(String processingScheduledTimeAMPM) { this.processingScheduledTimeAMPM = processingScheduledTimeAMPM; }
	public String getSubject() { return subject == null ? "" : subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getUseProjectNamesInSubject() { return useProjectNamesInSubject == null ? "" : useProjectNamesInSubject; }
	public void setUseProjectNamesInSubject(String useProjectNamesInSubject) { this.useProjectNamesInSubject = useProjectNamesInSubject; }
	public String getUseProjectIDsInSubject() { return useProjectIDsInSubject == null ? "" : useProjectIDsInSubject; }
	public void setUseProjectIDsInSubject(String useProjectIDsInSubject) { this.useProjectIDsInSubject = useProjectIDsInSubject; }
}
