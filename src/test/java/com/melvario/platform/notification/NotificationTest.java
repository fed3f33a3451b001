/*
 * Sends notification mail through a GreenMail SMTP server on a free local port, after saving mail
 * settings that point at it, and checks what arrives for a user created for these tests. The
 * settings stored before the run are copied out first and written back after the last test, when
 * the user is also removed. GreenMail keeps every message of the run, so each test records how
 * many it had seen at its start and looks only at newer ones. Other tests cover the change
 * notification queue and its recovery file, workflow alerts, the alert rights of a role and the
 * stored notification list.
 */
package com.melvario.platform.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.notification.Notification;
import com.borland.bms.ppm.notification.NotificationService;
import com.borland.bms.ppm.project.Project;
import com.borland.gemini.init.ServerTestSupport;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.melvario.itimpact.actionhandlers.ProjectActionHandler;
import com.melvario.itimpact.actionmanager.PolicyManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.Role;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.WorkflowAlert;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.database.AdminCube;

import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Notification mail over an SMTP server on this machine (GreenMail), with the mail settings saved
 * as the administrator saves them, to a user of this test.
 */
public class NotificationTest {

    private static final String ADMIN = "000000000001";
    private static GreenMail smtp;
    private static String userId;
    private static String address;
    /**
     * Rows of the notification settings group as stored before the run, as name and value pairs,
     * written back in stopAndCleanUp.
     */
    private static final List<String[]> storedSettings = new ArrayList<String[]>();

    /**
     * Opens a plain JDBC connection with the configured URL and credentials; the caller closes it.
     */
    private static Connection database() throws Exception {
        return DriverManager.getConnection(LegatoConfig.getDatabaseUrl(), LegatoConfig.getDatabaseUser(), LegatoConfig.getDatabasePassword());
    }

    @BeforeClass
    public static void startServerAndSmtp() throws Exception {
        ServerTestSupport.start();
        // The current settings are read out before setLegaNotification below replaces them.
        try (Connection c = database(); PreparedStatement ps = c.prepareStatement("SELECT C_Name, C_Value FROM T_TempoConfig WHERE C_Group = 'LegaNotification'");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                storedSettings.add(new String[] {rs.getString(1), rs.getString(2)});
            }
        }
        int port;
        // Port 0 lets the system pick a free port; the socket is closed again so GreenMail can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        smtp = new GreenMail(new ServerSetup(port, "localhost", "smtp"));
        smtp.start();
        // Points the mail settings at the local server, with the sender name and address that the
        // first test expects in From.
        SystemManager.getAdministrator().getITimpactAdminManager().setLegaNotification("<LegaNotification MailServer=\"localhost\" MailServerPort=\""
            + port + "\" MailTransport=\"smtp\" MailFrom=\"bms@localhost\" FullName=\"BMS Server\" Subject=\"BMS\"/>");
        String name = "ntf" + System.nanoTime();
        address = name + "@localhost";
        UserManager users = SystemManager.getAdministrator().getUserManager();
        // The user gets a unique name, and its profile a unique address at localhost that the
        // tests look for among the recipients.
        users.setUser("", name, "pw", "000000000002", "", "", "Mailer", "Nora");
        userId = users.getUserFromName(name).getUserId();
        Profile profile = users.getProfile(userId);
        profile.setEmailAddress(address);
        users.setProfile(profile, null);
    }

    @AfterClass
    public static void stopAndCleanUp() throws Exception {
        // userId stays null if setup failed before the user was created.
        if (userId != null) {
            SystemManager.getAdministrator().getUserManager().removeUser(userId);
        }
        // the mail settings as they were before this test
        try (Connection c = database()) {
            // All current rows of the group are dropped and the saved ones inserted again,
            // restoring the earlier settings.
            c.prepareStatement("DELETE FROM T_TempoConfig WHERE C_Group = 'LegaNotification'").executeUpdate();
            PreparedStatement insert = c.prepareStatement("INSERT INTO T_TempoConfig (C_Group, C_Name, C_Value) VALUES ('LegaNotification', ?, ?)");
            for (String[] setting : storedSettings) {
                insert.setString(1, setting[0]);
                insert.setString(2, setting[1]);
                insert.executeUpdate();
            }
        }
        if (smtp != null) {
            smtp.stop();
        }
    }

    /**
     * Number of messages received when the current test began.
     */
    private int seen;

    @Before
    public void skipEarlierMail() {
        seen = smtp.getReceivedMessages().length;
    }

    private MimeMessage[] newMail() {
        MimeMessage[] all = smtp.getReceivedMessages();
        // Only messages after that count, so mail from earlier tests stays out of the assertions.
        return Arrays.copyOfRange(all, seen, all.length);
    }

    @Test
    public void notificationMailReachesTheSmtpServerOfTheSettingsAndABadAddressStopsNoOther() throws Exception {
        EmailMessage message = new EmailMessage();
        // An invalid address comes first; mail to the valid one must still go out, and exactly one
        // message arrives.
        message.addRecipient("not an address@@");
        message.addRecipient(address);
        message.setSubject("Status changed");
        message.setMessage("<p>Project &quot;Apollo&quot; is <b>Active</b></p>");
        EmailNotificationManager.getInstance().sendEmails(Arrays.asList(message), MessageManager.CHANGE_TYPE);

        MimeMessage[] received = newMail();
        assertEquals(1, received.length);
        assertEquals("Status changed", received[0].getSubject());
        assertEquals("BMS Server <bms@localhost>", received[0].getFrom()[0].toString());
        assertEquals(address, received[0].getAllRecipients()[0].toString());
        // The body goes out as a multipart whose first part is HTML.
        assertTrue(((Multipart) received[0].getContent()).getBodyPart(0).getContentType().startsWith("text/html"));
    }

    @Test
    public void actionNotificationsTellAUserButNotTheSystemUserThatTheLicenceHasExpired() throws Exception {
        // The id equal to ADMIN gets no mail, while the test's user, next, gets one
        // licence-expired message.
        SystemManager.getNotificationManager().processThreshold("000000000001");
        assertEquals(0, newMail().length);

        SystemManager.getNotificationManager().processThreshold(userId);
        MimeMessage[] received = newMail();
        assertEquals(1, received.length);
        assertEquals("Legato License has expired", received[0].getSubject());
        assertTrue(((Multipart) received[0].getContent()).getBodyPart(0).getContent().toString().contains("license has expired"));
    }

    /** A project of the administrator, tracked by the user of this test. */
    private static String trackedProject(String name) throws Exception {
        Project request = new Project();
        request.setId("newrequest");
        request.setName(name);
        request.setQuestionIds(Collections.<String>emptyList());
        request.setResponses(Collections.<String>emptyList());
        // Saved as a new request of ADMIN; the test's user then subscribes, so the user tracks the
        // project.
        String projectId = ServiceFactory.getInstance().getProjectService().saveNewRequest(ADMIN, request);
        SystemManager.getApplicationManager().getProjectManager().subscribeToProject(userId, projectId);
        return projectId;
    }

    @Test
    public void changeNotificationsAreQueuedWhileTheServiceRunsAndMailedToTheUsersTrackingTheProject() throws Exception {
        NotificationManager manager = SystemManager.getNotificationManager();
        // The service can be started and stopped; it is left stopped, and the queue below is
        // driven by hand through processNotifications.
        manager.startNotification();
        assertTrue(manager.isRunning());
        manager.stopNotification();
        assertFalse(manager.isRunning());

        String projectId = trackedProject("Apollo");
        try {
            // The recovery file of the queue, expected only while changes are pending in a started
            // manager.
            File recovery = new File(NotificationManager.notificationRecoveryPath, "0.xml");
            ChangeNotificationManager changes = new ChangeNotificationManager();
            // a status change of the administrator, as ProjectCube.updateProjectStatus records it
            InvestmentNotificationInfo info = new InvestmentNotificationInfo(1, projectId, "Apollo", ADMIN, "Draft", "Active");
            // Added before startNotification, so no recovery file is written.
            changes.addNotification(info);
            assertFalse(recovery.exists());

            changes.startNotification();
            changes.addNotification(info);
            // the user's own change is not mailed to the user
            changes.addNotification(new InvestmentNotificationInfo(1, projectId, "Apollo", userId, "Active", "Closed"));
            assertTrue(recovery.exists());
            // Processing mails the queued changes and removes the recovery file.
            changes.processNotifications();
            assertFalse(recovery.exists());
        } finally {
            // The project is removed even if an assert above fails; the mail is checked after
            // this, since it has already been sent.
            ProjectActionHandler.removeProject(ADMIN, projectId);
        }
        MimeMessage[] received = newMail();
        assertEquals(1, received.length);
        assertEquals("BMS: Change Notification", received[0].getSubject());
        assertEquals(address, received[0].getAllRecipients()[0].toString());
        String body = ((Multipart) received[0].getContent()).getBodyPart(0).getContent().toString();
        // Only ADMIN's change from Draft to Active is in the body; the user's own change to Closed
        // is left out.
        assertTrue(body, body.contains("<td>Draft</td><td>Active</td>") && !body.contains("Closed"));
        // The stored list is newest first, and the test expects the Draft to Active entry at index
        // 1.
        Notification stored = ServiceFactory.getInstance().getNotificationService().getLatestNotifications(userId).get(1);
        assertEquals(projectId + " Draft Active", stored.getProjectId() + " " + stored.getPrevValue() + " " + stored.getNewValue());
    }

    @Test
    public void aNotificationThatCannotBeWrittenSaysSo() throws Exception {
        InvestmentAlertNotificationInfo alert = new InvestmentAlertNotificationInfo(NotificationDefs.DESIGNATED_OWNER_ALERT, "p1", "Apollo", ADMIN, userId, "", userId);
        // A folder that is never created, so both writes into it must fail.
        File missing = new File(System.getProperty("java.io.tmpdir"), "ntf-missing-" + System.nanoTime());
        try {
            // Both kinds of notification must throw NotificationSerializationException when the
            // file cannot be written; the empty catch blocks are the expected path.
            alert.serializeXML(new File(missing, "0.xml").getPath());
            fail("an alert written to a missing folder");
        } catch (NotificationSerializationException expected) {
        }
        InvestmentNotificationInfo change = new InvestmentNotificationInfo(NotificationDefs.TYPE_CHANGE, "p1", "Apollo", ADMIN, "a", "b");
        try {
            change.serializeXML(new File(missing, "1.xml").getPath());
            fail("a change written to a missing folder");
        } catch (NotificationSerializationException expected) {
        }
    }

    @Test
    public void aWorkflowAlertOfTheProjectsStatusIsMailedToTheUserItNames() throws Exception {
        AdminCube cube = SystemManager.getAdministrator().getAdminCube();
        String status = "ntf" + System.nanoTime();
        // A unique status, with a workflow alert on it of duration 0 whose target is the test's
        // user, named by id.
        StatusValue value = new StatusValue();
        value.setStatusId(status);
        cube.setStatusValue(value);
        WorkflowAlert alert = new WorkflowAlert();
        alert.setStatusId(status);
        alert.setAlertId(status);
        alert.setDuration("0");
        alert.setTargetId("NamedIds");
        alert.setNamedIds(userId);
        cube.setWorkflowAlert(alert);
        String projectId = trackedProject("Gemini");
        try {
            Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId);
            project.setStatus(status);
            // Saving the project in the new status raises the alert.
            new ProjectActionHandler().updateProjectInfoByUser(ADMIN, project, "", "", "");
            // processThreshold sends the licence mail seen in the earlier test as well as the
            // alert, hence 2 messages.
            SystemManager.getNotificationManager().processThreshold(userId);
        } finally {
            ProjectActionHandler.removeProject(ADMIN, projectId);
            // The finally block removes the project, the user's alerts, the alert, and last the
            // status it refers to.
            ServiceFactory.getInstance().getProjectService().removeUserProjectAlerts(userId);
            cube.removeWorkflowAlert(status, status);
            cube.removeStatusValue(status);
        }
        MimeMessage[] received = newMail();
        assertEquals(2, received.length);
        // The two mails can come in either order, so the alert is taken as the one whose subject
        // lacks License.
        MimeMessage action = received[0].getSubject().contains("License") ? received[1] : received[0];
        assertEquals(address, action.getAllRecipients()[0].toString());
        assertTrue(((Multipart) action.getContent()).getBodyPart(0).getContent().toString().contains("Gemini"));
    }

    @Test
    public void aRoleWithTheSponsorAlertButNotTheRequestorAlertIsNotAlertedAsRequestor() throws Exception {
        PolicyManager policies = SystemManager.getAdministrator().getPolicyManager();
        UserManager users = SystemManager.getAdministrator().getUserManager();
        String name = "ntf" + System.nanoTime();
        // A role with a unique name and the given rights string is created; its id is then found
        // by scanning the role set for that name.
        policies.setPolicy("", "000000000002", name, name, "u_t_000000000003_000000000067");
        String roleId = null;
        for (Object o : policies.getRoleSet().getLocalHashMap().values()) {
            if (name.equals(((Role) o).getRoleName())) roleId = ((Role) o).getRoleId();
        }
        // A user holding that role; in finally the user is removed before the role it refers to.
        users.setUser("", name, "pw", roleId, "", "", "Sponsor", "Sam");
        String sponsor = users.getUserFromName(name).getUserId();
        try {
            PolicyCheck check = PolicyCheckFactory.create(sponsor);
            // initialize loads the rights of the sponsor user before the two checks.
            check.initialize(sponsor);
            assertTrue(check.recieveNotificationWhenDesignatedSponsor());
            assertFalse(check.recieveNotificationWhenDesignatedRequestor());
        } finally {
            users.removeUser(sponsor);
            policies.deletePolicy(roleId);
        }
    }

    @Test
    public void notificationServiceKeepsTheNewestEntriesOfAUserFirst() {
        NotificationService service = ServiceFactory.getInstance().getNotificationService();
        // A user id no other run uses, so the list starts empty.
        String user = "ntf-user-" + System.nanoTime();
        assertTrue(service.getLatestNotifications(user).isEmpty());
        // 0 to 50 inclusive adds 51 entries, but only 50 come back, newest first: Status 50 leads,
        // Status 1 is last, and Status 0 is dropped.
        for (int i = 0; i <= 50; i++) {
            Notification notification = new Notification();
            notification.setUserId(user);
            notification.setProjectName("Apollo");
            notification.setType("Status " + i);
            service.addNotification(notification);
        }
        List<Notification> latest = service.getLatestNotifications(user);
        assertEquals(50, latest.size());
        // The subject is formed from the project name, a colon and the type.
        assertEquals("Apollo: Status 50", latest.get(0).getSubject());
        assertEquals("Apollo: Status 1", latest.get(49).getSubject());
    }
}
