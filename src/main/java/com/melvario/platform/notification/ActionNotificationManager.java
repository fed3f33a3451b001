/*
 * Runs a timer that checks each minute whether the daily action-notification window has arrived.
 * When it has, every local user is emailed their license-expiry notice and their expired project
 * threshold alerts. initialize reads the ValueManager and schedules the timer;
 * processNotifications then gates on canStartProcessing, walks the users in processThresholds and
 * handles each one inside a service command. The ready flag, with wait and notify, serializes
 * processing with start and stop, and isRunning plus lastProcessed decide whether another pass may
 * begin.
 */
package com.melvario.platform.notification;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.actionmanager.ValueManager;
import com.melvario.itimpact.data.LegaNotification;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectThresholdView;
import com.melvario.itimpact.data.UserSet;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.security.licensemanager.LicenseManager;
import com.melvario.util.Cache;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionNotificationManager extends Thread {
	static private Logger m_logger = LoggerFactory
			.getLogger("com.melvario.platform.notification.ActionNotificationManager");

	private static final UserManager userManager = SystemManager.getAdministrator().getUserManager();

	private static final String SUBJECT = "Action Required";

	private Timer timer = null;

	private boolean ready = true;

	/**
	 * Timer period in milliseconds; initialize recomputes it from POLLING_RATE, giving 60000 for
	 * one minute.
	 */
	protected int pollingRate = 1 * 60 * 1000;

	// polling interval in minutes
	private static final int POLLING_RATE = 1;

	// minutes
	private static final int ROLLOVER_TIME = 5;

	private boolean isRunning = false;

	private ValueManager valueManager = null;

	/**
	 * Set when a pass finishes; canStartProcessing refuses a new pass until ROLLOVER_TIME minutes
	 * after it.
	 */
	private Calendar lastProcessed = null;

	class RemindTask extends TimerTask {
		public void run() {
			processNotifications();
		}

	}

	public void run() {
		timer = new Timer();

		// A zero delay runs the first check at once, then every pollingRate milliseconds on the
		// Timer's own background thread.
		timer.schedule(new ActionNotificationManager.RemindTask(), 0, pollingRate);
	}

	public synchronized void stopNotification() {
		while (!ready) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		ready = false;

		m_logger.info("Stopping Nightly Notification Manager...");
		isRunning = false;

		// ready for other threads
		ready = true;
		notify();
	}

	public synchronized void startNotification() {
		while (!ready) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		ready = false;

		m_logger.info("Starting Nightly Notification Manager...");
		isRunning = true;

		// ready for other threads
		ready = true;
		notify();
	}

	public void initialize() {
		m_logger.info("Initializing Action Notification Service...");
		valueManager = SystemManager.getApplicationManager().getValueManager();
		pollingRate = POLLING_RATE * 60 * 1000;
		// run is called directly, and it only schedules the Timer; the polling itself happens on
		// the Timer's thread.
		this.run();
		isRunning = isRunning();
		Calendar.getInstance();
	}

	protected synchronized void processNotifications() {
		while (!ready) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		ready = false;

		if (canStartProcessing()) {
			try {
				processThresholds();
			} catch (Exception e) {
				m_logger.warn("An unexpected error occurred while processing email action notifications.  Releasing lock.");
				// Releases the flag early after a failure. lastProcessed is still stamped below,
				// so a failed pass is not retried within the same window.
				ready = true;
				e.printStackTrace();
			}
			lastProcessed = Calendar.getInstance();
			TempoContext.clear();
		}

		// ready for other threads
		ready = true;
		notify();
	}

	private void processThresholds() {
		final UserSet userSet = userManager.getUserSet();
		
		Iterator iter = userSet.getLocalHashMap().keySet().iterator();

		while (iter.hasNext()) {
			String userId = (String) iter.next();
			// Each user is handled separately; processThreshold catches its own exceptions, so one
			// user's failure does not stop the loop.
			processThreshold(userId);
		}
	}
	
	public void processThreshold(String userId) {
		// The remaining license days are read on the polling thread and captured by the command
		// along with the user ID.
		final long daysLeft = LicenseManager.getInstance().getDaysLeft();
		TempoContext.clear();
		try {
			GeminiServiceFactory factory = GeminiServiceFactory.getInstance();
			factory.getServiceCommandExecutor().execute(
				new ServiceCommand() {
					public void execute() throws Exception {			
						final Vector emailList = new Vector();
						processThresholds(daysLeft, userId, emailList);
						EmailNotificationManager emailNotificationManager = new EmailNotificationManager();
						// The license emails gathered in emailList go out through a new
						// EmailNotificationManager, after the shared instance has sent the
						// threshold alerts.
						emailNotificationManager.sendEmails(emailList);
					}
				} 
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void processThresholds(long daysLeft, String currentUser, Vector emailList) {
		// Existing project alerts are removed before any other check, so they are cleared even for
		// the user who returns early below.
		ServiceFactory.getInstance().getProjectService().removeUserProjectAlerts(currentUser);

		NotificationIDToInfoMap notificationMap = new NotificationIDToInfoMap();
		Cache dCache = new TempoCache();
		//if the user is system, nothing to do
		if (currentUser.equals("000000000001"))
		{
			return;
		}
		// Within 30 days of expiry, users whose policy allows the license alert get an email;
		// daysLeft 12 gives the "expire in 12 days" text, while 0 or less gives the expired text.
		if (daysLeft <= 30) {
			SystemManager.getAdministrator().getAdminCube().getUser(currentUser);
			PolicyCheck policyCheck = PolicyCheckFactory.create(currentUser);
			policyCheck.initialize(currentUser);

			if (policyCheck.canAccessLicenseExpireAlert()) {
				Profile profile = SystemManager.getAdministrator()
						.getAdminCube().getProfile(currentUser);

				EmailMessage emailMessage = new EmailMessage();
				emailMessage.addRecipient(profile.getEmailAddress());

				if (daysLeft > 0) {
					emailMessage.setSubject("Legato License will expire soon");
					emailMessage
							.setMessage("NOTICE: The Legato license is set to expire in "
									+ daysLeft
									+ " days.  Please, contact Legato Support for renewal.");
				} else {
					emailMessage.setSubject("Legato License has expired");
					emailMessage
							.setMessage("NOTICE: The Legato license has expired.  Please, contact Legato Support for renewal.");
				}
				emailList.add(emailMessage);
			}
		}

		m_logger.info("processThresholds for " + currentUser);
		Vector<ProjectThresholdView> set = valueManager.getExpiredProjectThresholdViewVector(currentUser, dCache);
		if (set.size() > 0) {
			// Only users with at least one expired threshold view get the threshold alert.
			ActionNotificationInfo info = new ActionNotificationInfo(NotificationDefs.THRESHOLD_ALERT,
					currentUser, set);
			notificationMap.add(info);
		}

		// Send actual email notifications
		EmailNotificationManager enm = EmailNotificationManager.getInstance();
		// Called even when the map is empty, leaving that case to EmailNotificationManager.
		enm.sendActionEmailNotifications(notificationMap);
	}

	private boolean canStartProcessing() {
		LegaNotification legaNotification = SystemManager.getAdministrator()
				.getITimpactAdminManager().getLegaNotification();

		// A stopped service never processes, whatever the time.
		boolean canStartProcessing = isRunning;
		if (!canStartProcessing) {
			return canStartProcessing;
		}
		{
			Calendar rightNow = Calendar.getInstance();
			Calendar rolloverTime = Calendar.getInstance();
			// With a last pass at 14:31, rolloverTime is 14:36 and every tick up to then is
			// refused; because a pass ends inside the five-minute window, this keeps the same
			// window from starting a second pass.
			if (lastProcessed != null) {
				rolloverTime.setTime(lastProcessed.getTime());
				rolloverTime.add(Calendar.MINUTE, ROLLOVER_TIME);
				// If we have processed recently, return false

				canStartProcessing = rightNow.after(rolloverTime);
			}
			if (canStartProcessing) {
				int hour = 0;
				int minute = 0;
				int am_pm = 0;
				try {
					hour = Integer.parseInt(legaNotification
							.getProcessingScheduledTimeHour());
					minute = Integer.parseInt(legaNotification
							.getProcessingScheduledTimeMinute());
					am_pm = Integer.parseInt(legaNotification
							.getProcessingScheduledTimeAMPM());

					// scheduled activation time for today
					Calendar activationTime = Calendar.getInstance();

					// Configured hours are reduced modulo 12 for the 12-hour HOUR field, and AM_PM
					// is set separately: hour "14" or "2" with am_pm 1 both give 2 PM.
					activationTime.set(Calendar.HOUR, hour % 12);
					activationTime.set(Calendar.MINUTE, minute);
					if (am_pm == 1) {
						activationTime.set(Calendar.AM_PM, Calendar.PM);
					} else {
						activationTime.set(Calendar.AM_PM, Calendar.AM);
					}

					Calendar upperLimit = Calendar.getInstance();
					upperLimit.setTime(activationTime.getTime());
					upperLimit.add(Calendar.MINUTE, ROLLOVER_TIME);
					// A pass may start from the activation time until ROLLOVER_TIME minutes later,
					// so a 2:30 PM schedule accepts ticks up to just before 2:35 PM.
					canStartProcessing = (rightNow.equals(activationTime) || rightNow
							.after(activationTime))
							&& rightNow.before(upperLimit);
				} catch (NumberFormatException nfe) {
					// A non-numeric hour, minute or AM/PM setting disables processing rather than
					// guessing a time.
					canStartProcessing = false;
				}
			}
		}
		return canStartProcessing;
	}

	public boolean isRunning() {
		ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
		String running = itimpactAdminManager.getNightlyEmailServiceStatus();
		// Only the exact string "Yes" counts as running.
		if (running.equals("Yes")) {
			return true;
		} else {
			return false;
		}
	}
}
