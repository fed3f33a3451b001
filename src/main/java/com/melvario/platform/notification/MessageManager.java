/*
 * Builds and sends each user's notification email, with all the work done inside the constructor.
 * For every user it gathers the valid infos behind their notification ids, filters them by
 * applicability and adds project-recipient overrides. It then fills a Velocity context, renders
 * the email template, and hands the messages to EmailNotificationManager. When the notification
 * service is enabled, investment infos are also written to it. computeContext reads the
 * notificationType field, so the constructor assigns that field before the user loop starts.
 */
package com.melvario.platform.notification;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.notification.Notification;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.LegaNotification;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectThresholdView;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** This class is concerned with filtering
 *	notifications, building email messages
 * and sending out emails when appropriate
 *
 */
public class MessageManager {
    /* Logger reference */
	private static Logger logger = LoggerFactory.getLogger(MessageManager.class.getName());

    /* Manager references */
    private final UserManager userManager = SystemManager.getAdministrator().getUserManager();
    private final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
    /**
     * Read by computeContext for the server address, the subject text and the two subject flags.
     */
    private final LegaNotification legaNotification = itimpactAdminManager.getLegaNotification();
    private final ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();

    /**
     * ACTION_TYPE and CHANGE_TYPE pick the subject suffix in computeContext; any other value adds
     * no suffix after the prefix.
     */
    static final int ACTION_TYPE = 1;
    static final int CHANGE_TYPE = 2;

	/**
	 * Must hold the constructor argument before computeContext runs, because the subject is built
	 * from it.
	 */
	private int notificationType = 0;	// Default

    /**
     * Constructor
     *
     * @param notificationIDToInfoMap
     * @param userIDToNotificationIDMap
     * @param notificationType
     */
    public MessageManager(NotificationIDToInfoMap notificationIDToInfoMap,
                          UserIDToNotificationIDMap userIDToNotificationIDMap,
						  int notificationType) {
    	// Start time for the duration written to the debug log after every user is processed.
    	long before = System.currentTimeMillis();
        List<String> userIDList = userIDToNotificationIDMap.getUserIDList();

		// Assigned before the loop because computeContext reads this field for each user.
		this.notificationType = notificationType;

        // Cycle through user list and process actions if enabled
        Cache dCache = new TempoCache();
        // One TempoCache is shared by all users in this run and passed only to the
        // subscribe-notification applicability checks.
        for (String userID : userIDList) {
            // Emails for one user only; sendEmails is called at the end of every iteration, even
            // with an empty list.
            List<EmailMessage> userEmailList = new ArrayList<EmailMessage>();

            List<Integer> notificationIDList = userIDToNotificationIDMap.getNotificationIDList(userID);
            List<NotificationInfo> notificationInfoTable = new ArrayList<NotificationInfo>();
            for (Integer notificationID : notificationIDList) {
                List<NotificationInfo> notificationInfoList = notificationIDToInfoMap.getInfoList(notificationID);
                // One notification id can map to several infos; only infos whose isValid returns
                // true reach the per-user table.
                for (NotificationInfo info : notificationInfoList) {
                    boolean isNotificationValid = info.isValid();

                    if (isNotificationValid) {
                        notificationInfoTable.add(info);
                        // Check for LPM Notification Service
                        LegatoConfig config = LegatoConfig.getInstance();
                        // The service write happens here, before filterNotifications, so every
                        // valid investment info is recorded for this user even if it later fails
                        // the applicability filter.
                        if (config.isNotificationServiceEnabled() && info instanceof InvestmentNotificationInfo) {
                        	InvestmentNotificationInfo ini = (InvestmentNotificationInfo)info;
                        	// Write to the LPM store
                        	Notification notification = new Notification();
                        	notification.setUserId(userID);
                        	notification.setProjectId(ini.getInvestmentID());
                        	notification.setProjectName(ini.getTargetName());
                        	notification.setType(ini.getType());
                        	notification.setUpdatedBy(ini.getOriginatorFullName());
                        	notification.setPrevValue(ini.getPreviousValue());
                        	notification.setNewValue(ini.getNewValue());
                        	notification.setTimestamp(new java.util.Date());
                        	ServiceFactory.getInstance().getNotificationService().addNotification(notification);
                        }
                    }
                }
            }
            // Drops infos that are not applicable to this user and keeps only the first subscribe
            // notification per project.
            List<NotificationInfo> applicableNotificationInfoList = filterNotifications(userID, notificationInfoTable, dCache);

            // Ensure that Override notifications are also included.
            addOverrideEntries(userID, applicableNotificationInfoList, notificationIDList, notificationIDToInfoMap);

            // With nothing applicable no message is built, but sendEmails still runs with the
            // empty list.
            if (applicableNotificationInfoList.size() > 0) {
                VelocityContext context = computeContext(userID, applicableNotificationInfoList);
                Profile profile = userManager.getProfile(userID);

                if (profile != null) {
                    String emailAddress = profile.getEmailAddress();

                    // Users with no profile or an empty email address get no message, though their
                    // infos were still written to the notification service above.
                    if (emailAddress != null && emailAddress.length() > 0) {
                        String username = userManager.getUser(userID).getUserName();
                        context.put("username", username);
                        context.put("userId", userID);

                        EmailMessage emailMessage = new EmailMessage();
                        emailMessage.addRecipient(emailAddress);
                        // computeMessage returns an empty string when rendering fails, and that
                        // message is still added to the list.
                        emailMessage.setMessage(computeMessage(userID, context));
                        emailMessage.setNotificationInfoList(applicableNotificationInfoList);
                        // The subject is the value computeContext stored; it is null if
                        // computeContext failed before storing it.
                        emailMessage.setSubject((String)context.get("subject"));
                        userEmailList.add(emailMessage);
                    }
                }
            }
            EmailNotificationManager emailNotificationManager = new EmailNotificationManager();
            emailNotificationManager.sendEmails(userEmailList, notificationType);
        }
        long after = System.currentTimeMillis();
        logger.debug("MessageManager took " + (after - before));
    }	// End of constructor

    /**
	 * Ensure the Override Notification Messages are added to the original list
	 * based on the initial list of Notifications
	 * @param origList
	 * @param notificationIDList
	 * @param notificationIDToInfoMap
	 */
	@SuppressWarnings("unchecked")
	public void addOverrideEntries(String userID,
								   List<NotificationInfo> origList,
								   List<Integer> notificationIDList,
								   NotificationIDToInfoMap notificationIDToInfoMap) {

		// For each info behind the given ids, appends it to origList when the user is a
		// notification recipient of its project. Infos added this way skip the isValid and
		// isApplicable checks that the constructor applies.
		Integer currentNotificationId = null;
		List<NotificationInfo> infoList = null;	// List of NotificationInfo
		for (Iterator iter=notificationIDList.iterator();iter.hasNext();) {
			currentNotificationId = (Integer) iter.next();
			infoList = notificationIDToInfoMap.getInfoList(currentNotificationId);
			for (Iterator infoIter=infoList.iterator();infoIter.hasNext();) {
				NotificationInfo info = (NotificationInfo) infoIter.next();
				// If not added by originator then add entry based on recipients list,
				String originator = null;
				if (ChangeNotificationInfo.class.isInstance(info)) {
					ChangeNotificationInfo cInfo = (ChangeNotificationInfo) info;
					originator = cInfo.getOriginatorId();
					// Change infos raised by this same user are never added for them through this
					// path.
					if (originator.equals(userID)) continue;
				}
				// The designation alerts are never added through the override path.
				if (info.getID()>=NotificationDefs.DESIGNATED_SUBMITTED_TO_ALERT && info.getID()<=NotificationDefs.DESIGNATED_OWNER_ALERT) continue;
				String projectId = null;
				// This local holds the info's class type and hides the notificationType field for
				// the rest of the loop body.
				String notificationType = info.getClassType();
				if (notificationType.equals("INVESTMENT_ALERT_NOTIFICATION")) {
					InvestmentAlertNotificationInfo aInfo = (InvestmentAlertNotificationInfo) info;
					projectId = aInfo.getInvestmentID();
				} else if (notificationType.equals("INVESTMENT_NOTIFICATION")) {
					InvestmentNotificationInfo aInfo = (InvestmentNotificationInfo) info;
					projectId = aInfo.getInvestmentID();
				}
				// Only investment and investment-alert infos have a project id, so no other info
				// type is ever added here.
				if (projectId != null) {
					// Starts empty, so a failed project lookup means the user is not matched.
					Collection<String> recipientList = new ArrayList<String>();
					try {
						// Get Project Notification Recipients
						Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId, false);
						// The continue skips only this info and moves on to the next one.
						if (project == null) continue;	// deleted Project
						recipientList = project.getProjectNotificationRecipients();
					} catch (Exception e) { e.printStackTrace(); }
					// indexOf compares by equals, which stops a duplicate entry when the info
					// already passed the filter.
					if (recipientList.contains(userID)) {
						// Make sure is not already added
						if (origList.indexOf(info) == -1) origList.add(info);
					}
				}
			}	// inner for loop
		}	// outer for loop
	}

    /** Eliminate extra notifications
     *
     * @param userID
     * @param notificationInfoList
     * @param dCache
     * @return
     */
    @SuppressWarnings("unchecked")
	private List<NotificationInfo> filterNotifications(String userID,
													   List<NotificationInfo> notificationInfoList,
													   Cache dCache) {
        // Keys are userID plus projectID; userID is fixed for the whole call. Example: two
        // subscribe infos for project P1 keep the first and drop the second.
        HashMap filterMap = new HashMap();
        List<NotificationInfo> applicableNotification = new ArrayList<NotificationInfo>();
        for (int infoCount = 0; infoCount < notificationInfoList.size(); infoCount++) {
            NotificationInfo info = notificationInfoList.get(infoCount);
			// Subscribe notifications use the cache-aware applicability check; all other types use
			// the single-argument one.
			boolean isSubsNotification = info.getClassType().equals("SUBSCRIBE_NOTIFICATION");
            boolean isApplicableNotification = false;
			if (isSubsNotification) {
				isApplicableNotification = ((SubscribeNotificationInfo) info).isApplicable(userID, dCache);
			} else {
				isApplicableNotification = info.isApplicable(userID);
			}
            if (isApplicableNotification) {
                if (isSubsNotification) {
                    String projectID = ((SubscribeNotificationInfo) info).getProjectID();
                    if (filterMap.get(userID + projectID) != null) {    // filter out extra subscribe notifications for same projectID
                        continue;
					} else {
						filterMap.put(userID + projectID, "S");
					}
				}
				applicableNotification.add(info);
            }
        }
        return applicableNotification;
    } // End filterNotifications

    /** Generate message text for the email
     *
     * @param userId
     * @param context
     * @return
     */
    private String computeMessage(String userId, VelocityContext context) {
        // Stays empty if any step below throws, so callers get "" rather than an exception.
        String message = "";
        try {
            Properties p = new Properties();
            // Templates load from the templates folder under the application context path, and
            // Velocity is initialised again for every message rendered.
            p.setProperty("file.resource.loader.path", LegatoConfig.getContextPath() + "/templates");
            System.out.println("file.resource.loader.path=" + p.getProperty("file.resource.loader.path"));
            Velocity.init(p);
            // The user id is set on TempoContext before the merge.
            TempoContext.setUserId(userId);

            // The template receives the username, userId and the values from computeContext.
            Template t = Velocity.getTemplate("emailnotification.vm");
            java.io.StringWriter sw = new java.io.StringWriter();
            t.merge(context, sw);
            message = sw.toString();
        } catch (ResourceNotFoundException rnfe) {
            rnfe.printStackTrace();
        } catch (ParseErrorException pee) {
            pee.printStackTrace();
        } catch (MethodInvocationException mie) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A MethodInvocationException is caught without any output and also returns the empty
        // string.
        return message;
    }

    /** Compute the context to later pass to the template
     *
     * @param userId
     * @param notificationInfoList
     * @return
     */
    @SuppressWarnings("unchecked")
	private VelocityContext computeContext(String userId, List<NotificationInfo> notificationInfoList) {
        // Returned even if an exception stops the body partway, so later keys such as subject may
        // be missing.
        VelocityContext context = new VelocityContext();

        try {
            // Keyed by id, so repeated projects collapse to one entry. HashMap iteration order is
            // unspecified, which also decides which id becomes "first" for the subject.
            Map<String,String> map = new HashMap<String,String>(); // investmentID/Name pairs
            for (NotificationInfo info : notificationInfoList) {
            	// Threshold and subscription ids are cast to ActionNotificationInfo; every other id is
            	// cast to InvestmentNotificationInfo, so any other info type throws here and leaves the
            	// context partly filled.
            	if (info.getID() == NotificationDefs.THRESHOLD_ALERT || info.getID() == NotificationDefs.NEW_SUBSCRIPTION) {
            		ActionNotificationInfo actionInfo = (ActionNotificationInfo) info;
            		Vector thresholds = actionInfo.getThresholdViewList();
            		// At most two thresholds per info are used. Example: a list of five adds only
            		// entries 0 and 1.
            		for (int j=0;thresholds!=null && j<thresholds.size() && j<2;j++) {	// Include only 2 at most
            			ProjectThresholdView ptv = (ProjectThresholdView) thresholds.get(j);
            			// Threshold names are unescaped and then HTML-encoded, while investment
            			// target names below go in unchanged.
            			map.put(ptv.getId(), CommonFunctions.encodeHTML(CommonFunctions.unescape(ptv.getName())));
            		}
            	} else {
            		InvestmentNotificationInfo invInfo = (InvestmentNotificationInfo) info;
					map.put(invInfo.getInvestmentID(), invInfo.getTargetName());
            	}
			}
			List<String> investmentNameList = new ArrayList<String>();
			List<String> investmentIDList = new ArrayList<String>();

            // Both lists are filled from one pass over the keys, so index i of one list matches
            // index i of the other.
            for(String investmentID : map.keySet()) {
                investmentIDList.add(investmentID);
                investmentNameList.add(map.get(investmentID));
            }

            String contextRoot = SystemManager.getContextRoot();
            HTMLCodec codec = HTMLCodec.getInstance();
            String urlRoot = codec.decode(legaNotification.getImpactServer()) + "/" + contextRoot;
            if (!urlRoot.toLowerCase().startsWith("http://") && !urlRoot.toLowerCase().startsWith("https://")) {
                urlRoot = "http://" + urlRoot;
            }

            String subject = codec.decode(legaNotification.getSubject());
            // An empty configured subject falls back to the resource-bundle prefix.
            subject = (subject.length() == 0)
				? CommonFunctions.displayTermFromResourceBundle(userId, "TempoCore", "prefix.subject")
				: subject;
            subject = subject + ": ";
            if (notificationType == MessageManager.ACTION_TYPE) {
				subject = subject + CommonFunctions.displayTermFromResourceBundle(userId, "TempoCore", "action.subject");
			} else if(notificationType == MessageManager.CHANGE_TYPE) {
				subject = subject + CommonFunctions.displayTermFromResourceBundle(userId, "TempoCore", "change.subject");
			}
			// Each flag is on only when its value is exactly "YES".
			boolean useProjectIDsInSubject = legaNotification.getUseProjectIDsInSubject().equals("YES");
			boolean useProjectNamesInSubject = legaNotification.getUseProjectNamesInSubject().equals("YES");
			if ((useProjectNamesInSubject || useProjectIDsInSubject) && investmentIDList.size() > 0) {
				String  investmentID;
				String  firstID     = investmentIDList.get(0);
				boolean hasProjects = false;
				// Map keys are unique, so any list with two or more ids sets hasProjects to true.
				for (int iter=1; iter<investmentIDList.size() && !hasProjects; iter++) {  // If more than 1 project
					investmentID = investmentIDList.get(iter);
					hasProjects = !firstID.equals(investmentID);
				}
				String namePrefix = codec.decode(CommonFunctions.getDisplayLabel("Project"));
				try {
					// Any failure here is swallowed, leaving the subject as far as it was built.
					// With both flags on, it ends like " - [Project #<formatted id>: <name>]".
					Project project=ServiceFactory.getInstance().getProjectService().getProject(firstID);
					if (useProjectIDsInSubject) {
						 subject += " - [" + namePrefix + " #" + CommonFunctions.formatId(firstID);
						 if (!useProjectNamesInSubject) { subject += "]"; } else { subject += ": "; }
					}
					if (useProjectNamesInSubject) {
						if (useProjectIDsInSubject) {
							 subject += codec.decode(project.getName()) + "]";
						} else {
							 subject += "[" + namePrefix + ": " + codec.decode(project.getName())  + "]";
						}
					}
				} catch (Exception e) { }
				// Appends the "and other projects" bundle text whenever more than one project is
				// involved.
				if (hasProjects) {
					subject += CommonFunctions.getTermFromResourceBundle(userId, "TempoCore", "andotherprojects.subject");
				}
			}

			boolean showProjectIds = CommonFunctions.getIdPrefixMode();
	        context.put("subject", subject);
            context.put("urlRoot", urlRoot);
            // Gives the template an instance through which it can call the CommonFunctions
            // helpers.
            context.put("CommonFunctions", new CommonFunctions());
            context.put("currentUserId", userId);
            context.put("investmentNameList", investmentNameList);       // should be named differently
            context.put("investmentIDList", investmentIDList);          // should be named differently
            context.put("notificationList", notificationInfoList);
			context.put("showProjectIds", showProjectIds);
         } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    } // end computeContext

} // End MessageManager
