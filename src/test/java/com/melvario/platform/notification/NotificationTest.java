package com.melvario.platform.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.notification.Notification;
import com.borland.bms.ppm.notification.NotificationService;
import com.borland.gemini.init.ServerTestSupport;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.Profile;

import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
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

    private static GreenMail smtp;
    private static String userId;
    private static String address;
    private static final List<String[]> storedSettings = new ArrayList<String[]>();

    private static Connection database() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/bms", "bms", "bms");
    }

    @BeforeClass
    public static void startServerAndSmtp() throws Exception {
        ServerTestSupport.start();
        try (Connection c = database(); PreparedStatement ps = c.prepareStatement("SELECT C_Name, C_Value FROM T_TempoConfig WHERE C_Group = 'LegaNotification'");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                storedSettings.add(new String[] {rs.getString(1), rs.getString(2)});
            }
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        smtp = new GreenMail(new ServerSetup(port, "localhost", "smtp"));
        smtp.start();
        SystemManager.getAdministrator().getITimpactAdminManager().setLegaNotification("<LegaNotification MailServer=\"localhost\" MailServerPort=\""
            + port + "\" MailTransport=\"smtp\" MailFrom=\"bms@localhost\" FullName=\"BMS Server\" Subject=\"BMS\"/>");
        String name = "ntf" + System.nanoTime();
        address = name + "@localhost";
        UserManager users = SystemManager.getAdministrator().getUserManager();
        users.setUser("", name, "pw", "000000000002", "", "", "Mailer", "Nora");
        userId = users.getUserFromName(name).getUserId();
        Profile profile = users.getProfile(userId);
        profile.setEmailAddress(address);
        users.setProfile(profile, null);
    }

    @AfterClass
    public static void stopAndCleanUp() throws Exception {
        if (userId != null) {
            SystemManager.getAdministrator().getUserManager().removeUser(userId);
        }
        // the mail settings as they were before this test
        try (Connection c = database()) {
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

    private int seen;

    @Before
    public void skipEarlierMail() {
        seen = smtp.getReceivedMessages().length;
    }

    private MimeMessage[] newMail() {
        MimeMessage[] all = smtp.getReceivedMessages();
        return Arrays.copyOfRange(all, seen, all.length);
    }

    @Test
    public void notificationMailReachesTheSmtpServerOfTheSettingsAndABadAddressStopsNoOther() throws Exception {
        EmailMessage message = new EmailMessage();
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
        assertTrue(((Multipart) received[0].getContent()).getBodyPart(0).getContentType().startsWith("text/html"));
    }

    @Test
    public void actionNotificationsTellAUserButNotTheSystemUserThatTheLicenceHasExpired() throws Exception {
        SystemManager.getNotificationManager().processThreshold("000000000001");
        assertEquals(0, newMail().length);

        SystemManager.getNotificationManager().processThreshold(userId);
        MimeMessage[] received = newMail();
        assertEquals(1, received.length);
        assertEquals("Legato License has expired", received[0].getSubject());
        assertTrue(((Multipart) received[0].getContent()).getBodyPart(0).getContent().toString().contains("license has expired"));
    }

    @Test
    public void changeNotificationsAreQueuedOnlyWhileTheServiceRunsAndKeptOnDiskUntilProcessed() throws Exception {
        NotificationManager manager = SystemManager.getNotificationManager();
        manager.startNotification();
        assertTrue(manager.isRunning());
        manager.stopNotification();
        assertFalse(manager.isRunning());

        File recovery = new File(NotificationManager.notificationRecoveryPath, "0.xml");
        ChangeNotificationManager changes = new ChangeNotificationManager();
        InvestmentNotificationInfo info = new InvestmentNotificationInfo(18, "000000000999", "Apollo", "000000000001", "old", "new");
        changes.addNotification(info);
        assertFalse(recovery.exists());

        changes.startNotification();
        changes.addNotification(info);
        assertTrue(recovery.exists());
        changes.processNotifications();
        assertFalse(recovery.exists());
    }

    @Test
    public void notificationServiceKeepsTheNewestEntriesOfAUserFirst() {
        NotificationService service = ServiceFactory.getInstance().getNotificationService();
        String user = "ntf-user-" + System.nanoTime();
        assertTrue(service.getLatestNotifications(user).isEmpty());
        for (int i = 0; i <= 50; i++) {
            Notification notification = new Notification();
            notification.setUserId(user);
            notification.setProjectName("Apollo");
            notification.setType("Status " + i);
            service.addNotification(notification);
        }
        List<Notification> latest = service.getLatestNotifications(user);
        assertEquals(50, latest.size());
        assertEquals("Apollo: Status 50", latest.get(0).getSubject());
        assertEquals("Apollo: Status 1", latest.get(49).getSubject());
    }
}
