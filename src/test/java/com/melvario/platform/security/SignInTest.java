/*
 * Integration tests for the sign-in paths: password login through LoginManager and UserBO,
 * web-service sessions, the security check that reports an expired licence, passport cookies, and
 * LDAP sign-in with a password change over LDAPS. ServerTestSupport is started once for the class,
 * and all tests rely on its admin account with password "admin" and the ID held in ADMIN_ID. The
 * LDAP test changes process-wide state (the default SSLContext, system properties, the stored LDAP
 * configuration and a new user). Its finally block turns LDAP off again, clears the trust-store
 * property and removes the configuration rows and the user.
 */
package com.melvario.platform.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.bms.common.util.BmsEncryption;
import com.borland.bms.common.util.BmsEncryptionFactory;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.config.ConfigManager;
import com.borland.gemini.init.ServerTestSupport;
import com.borland.gemini.init.WebStub;
import com.melvario.itimpact.actionhandlers.WSSessionActionHandler;
import com.melvario.itimpact.actionhandlers.user.UserBO;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.platform.database.UserDoesNotExistException;
import com.melvario.platform.exception.MelvarioRuntimeException;
import com.melvario.platform.security.passport.ESignature;
import com.melvario.platform.security.passport.Passport;
import com.melvario.platform.security.passport.PassportException;
import com.melvario.util.CommonFunctions;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.SelfSignedCertificateGenerator;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.util.ObjectPair;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.TrustAllTrustManager;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.servlet.http.Cookie;
import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class SignInTest {

    /**
     * User ID the started server gives the "admin" account, as returned by login data,
     * UserBO.authenticate and validateSession.
     */
    private static final String ADMIN_ID = "000000000001";

    /**
     * Runs once before any test; the JNDI property is set before the server starts, so it is
     * already in place when later LDAP connections are opened.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // the LDAPS server of the test has a certificate for no host name
        System.setProperty("com.sun.jndi.ldap.object.disableEndpointIdentification", "true");
        ServerTestSupport.start();
    }

    @Test
    public void adminSignsInAndTheLicenceIsReportedExpired() throws Exception {
        // The admin login must succeed and report the licence as expired through the string data
        // value "true"; a wrong or null password must fail without throwing.
        LoginInfo info = LoginManager.login("admin", "admin");
        assertTrue(info.isLoginSuccess());
        assertEquals(ADMIN_ID, info.getData("userid"));
        assertEquals("true", info.getData("hasExpired"));
        assertFalse(LoginManager.login("admin", "wrong").isLoginSuccess());
        assertFalse(LoginManager.login("admin", null).isLoginSuccess());

        // UserBO.authenticate takes the password encrypted by the cipher from the factory and
        // returns the user ID on a match or null on a mismatch.
        BmsEncryption cipher = BmsEncryptionFactory.create("cipher");
        assertEquals(ADMIN_ID, UserBO.authenticate("admin", cipher.encryptMessage("admin", "admin"), cipher));
        assertEquals(null, UserBO.authenticate("admin", cipher.encryptMessage("admin", "wrong"), cipher));
        // A name made unique by System.nanoTime() must throw UserDoesNotExistException rather than
        // return null, so an unknown user is told apart from a wrong password.
        try {
            UserBO.authenticate("nobody-" + System.nanoTime(), "admin", null);
            fail("an unknown user signed in");
        } catch (UserDoesNotExistException expected) {
        }
    }

    @Test
    public void webServiceSessionLivesFromConnectToDisconnect() {
        WSSessionActionHandler ws = WSSessionActionHandler.getInstance();
        String connected = ws.connect("admin", "admin", null);
        // The regex keeps the text inside the String value element of the XML reply as the session
        // handle; if the reply has no such element, replaceAll returns the whole reply, and the
        // assertion then fails on the missing WS_SUCCESS.
        String handle = connected.replaceAll(".*<value datatype='String'>(.*)</value>.*", "$1");
        assertTrue(connected, connected.contains("WS_SUCCESS") && !handle.equals("null"));
        // A live handle validates to the admin ID; after disconnect, both validating and
        // disconnecting the same handle again give error code 201.
        assertEquals(ADMIN_ID, ws.validateSession(handle));
        assertTrue(ws.disconnect(handle).contains("WS_SUCCESS"));
        assertTrue(ws.validateSession(handle).contains("<errorcode>201</errorcode>"));
        assertTrue(ws.disconnect(handle).contains("<errorcode>201</errorcode>"));
        // A wrong password for a known user gives code 200 with "Unauthorized access", while an
        // unknown user name gives code 401.
        String refused = ws.connect("admin", "wrong", null);
        assertTrue(refused, refused.contains("<errorcode>200</errorcode><message>Unauthorized access</message>"));
        assertTrue(ws.connect("nobody-" + System.nanoTime(), "admin", null).contains("<errorcode>401</errorcode>"));
    }

    @Test
    public void securityCheckReportsTheExpiredLicenceToSignedInUsers() {
        // WebStub starts with an empty session, so without a userid the call is handed back
        // unchanged.
        WebStub web = new WebStub();
        String call = "<ns1:getProjects xmlns:ns1='urn:ProjectServlet'/>";
        assertEquals(call, SecurityCheck.getInstance().errorCheck(web.request(), call));

        // Once a userid is in the session, an ordinary call is replaced by a reply containing
        // reportLicenseError, while a logout call still passes through.
        web.session.put("userid", ADMIN_ID);
        assertTrue(SecurityCheck.getInstance().errorCheck(web.request(), call).contains("reportLicenseError"));
        String logout = "<ns1:logout xmlns:ns1='urn:LoginManagerServlet'/>";
        assertEquals(logout, SecurityCheck.getInstance().errorCheck(web.request(), logout));

        // a state already in the session is kept, until the next sign-in clears it
        web.session.put("sysstate", "error");
        assertEquals(call, SecurityCheck.getInstance().errorCheck(web.request(), call));
        String login = "<ns1:login xmlns:ns1='urn:LoginManagerServlet'/>";
        // The login call is checked again despite the kept state, and the key is removed rather
        // than reset, so containsKey is false afterwards.
        assertTrue(SecurityCheck.getInstance().errorCheck(web.request(), login).contains("reportLicenseError"));
        assertFalse(web.session.containsKey("sysstate"));
    }

    @Test
    public void passportCookiesCarryTheSignatureOfThePassword() throws Exception {
        WebStub signIn = new WebStub();
        // Signing in writes exactly two cookies to the response, each living for the passport
        // expiry configured in the admin manager.
        new Passport().create("admin", "admin", signIn.response());
        assertEquals(2, signIn.addedCookies.size());
        int expiry = SystemManager.getAdministrator().getITimpactAdminManager().getPassportExpiry();
        for (Cookie cookie : signIn.addedCookies)
            assertEquals(expiry, cookie.getMaxAge());

        WebStub next = new WebStub();
        // a browser sends back name and value only
        for (Cookie cookie : signIn.addedCookies)
            next.cookies.add(new Cookie(cookie.getName(), cookie.getValue()));
        // The passport is rebuilt from the returned cookies alone; it yields the user name and
        // checks a given password against the stored signature.
        Passport passport = new Passport();
        passport.create(next.request());
        assertEquals("admin", passport.getUsernameAttr());
        assertTrue(passport.validateUser("admin"));
        assertFalse(passport.validateUser("wrong"));

        // Destroying answers with two cookies of max age 0, each with the same path and domain as
        // the first cookie set at sign-in.
        passport.destroy(next.request(), next.response());
        assertEquals(2, next.addedCookies.size());
        for (Cookie cookie : next.addedCookies) {
            assertEquals(0, cookie.getMaxAge());
            // the browser drops the cookie only when path and domain are those it was set with
            assertEquals(signIn.addedCookies.get(0).getPath(), cookie.getPath());
            assertEquals(signIn.addedCookies.get(0).getDomain(), cookie.getDomain());
        }
        // A request with no cookies cannot yield a passport and must throw PassportException.
        try {
            new Passport().create(new WebStub().request());
            fail("a passport without cookies");
        } catch (PassportException expected) {
        }
    }

    @Test
    public void passportCookieDoesNotGiveBackThePassword() throws Exception {
        WebStub signIn = new WebStub();
        new Passport().create("admin", "budget 42", signIn.response());
        // The first added cookie holds the signature; even after unescaping it must not contain
        // the password text.
        String signature = signIn.addedCookies.get(0).getValue();
        assertFalse(signature, CommonFunctions.unescape(signature).contains("budget"));
        // A signature rebuilt from the cookie value accepts the same password and rejects one that
        // differs in a single character.
        assertTrue(new Passport().validateUser("admin", "budget 42", new ESignature(signature)));
        assertFalse(new Passport().validateUser("admin", "budget 43", new ESignature(signature)));
    }

    @Test
    public void ldapUsersSignInWithTheirDirectoryPasswordAndChangeIt() throws Exception {
        // The name is unique per run; for nanoTime 123456789012345 the remainder is 789012345,
        // giving "zzldap789012345".
        String name = "zzldap" + System.nanoTime() % 1000000000L;
        String base = "ou=people,dc=example,dc=com";
        // The temporary PKCS12 file and its password serve the LDAPS listener and later the
        // trust-store property.
        ObjectPair<File, char[]> cert = SelfSignedCertificateGenerator.generateTemporarySelfSignedCertificate("SignInTest", "PKCS12");
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.addAdditionalBindCredentials("cn=Directory Manager", "secret");
        // With no schema the in-memory server checks no attributes, so the entry can carry
        // unicodePwd next to inetOrgPerson.
        config.setSchema(null);
        // Both listeners bind to loopback on port 0, so free ports are picked and read back with
        // getListenPort.
        config.setListenerConfigs(
            InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null),
            InMemoryListenerConfig.createLDAPSConfig("ldaps", InetAddress.getLoopbackAddress(), 0,
                new SSLUtil(new KeyStoreKeyManager(cert.getFirst(), cert.getSecond(), "PKCS12", null), null).createSSLServerSocketFactory(), null));
        InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
        ldap.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        ldap.add("dn: " + base, "objectClass: organizationalUnit", "ou: people");
        String dn = "uid=" + name + "," + base;
        // userPassword serves plain binds; unicodePwd holds the encoded password so the change can
        // be checked on the entry afterwards.
        ldap.add(new Entry(dn, new Attribute("objectClass", "inetOrgPerson"), new Attribute("uid", name),
            new Attribute("userPassword", "directory-pw"), new Attribute("unicodePwd", unicodePwd("directory-pw"))));
        ldap.startListening();

        ITimpactAdminManager admin = SystemManager.getAdministrator().getITimpactAdminManager();
        UserManager users = SystemManager.getAdministrator().getUserManager();
        // The element is left open so each use can append its Port (and optionally UsingMixMode)
        // and close it; admin is in the exception list and is asserted to still sign in.
        String ldapSettings = "<LDAPConfiguration UsingLDAP='Yes' Host='localhost' ManagerBaseDN='cn=Directory Manager'"
            + " ManagerPassword='secret' SearchBaseDN='" + base + "' UserNameTerm='uid' AuthenticationType='simple'"
            + " LDAPUserExceptionList='admin'";
        // A local user with the same name but a different password shows which store each mode
        // checks.
        users.setUser("", name, "local-pw", "000000000002", "", "", "Directory", "Dora");
        try {
            admin.setLDAPConfiguration(ldapSettings + " Port='" + ldap.getListenPort("ldap") + "'/>");
            assertTrue(admin.useLDAPAuthentication());
            // With LDAP on, only the directory password works; the local password and "*" are both
            // refused.
            assertTrue(LoginManager.login(name, "directory-pw").isLoginSuccess());
            assertFalse(LoginManager.login(name, "local-pw").isLoginSuccess());
            assertFalse(LoginManager.login(name, "*").isLoginSuccess());
            assertTrue(LoginManager.login("admin", "admin").isLoginSuccess());
            // In mixed mode the local password is accepted as well.
            admin.setLDAPConfiguration(ldapSettings + " UsingMixMode='Yes' Port='" + ldap.getListenPort("ldap") + "'/>");
            assertTrue(LoginManager.login(name, "local-pw").isLoginSuccess());

            // the password is changed over LDAPS, the way Active Directory takes it
            SSLContext.setDefault(new SSLUtil(new TrustAllTrustManager()).createSSLContext());
            // The trust-all default SSLContext is set before the configuration points at the LDAPS
            // port.
            admin.setLDAPConfiguration(ldapSettings + " Port='" + ldap.getListenPort("ldaps") + "'/>");
            System.setProperty("javax.net.ssl.trustStore", cert.getFirst().getPath());
            // The change call returns the string "false", and the entry's unicodePwd must then
            // equal the encoded new password.
            assertEquals("false", GeminiServiceFactory.getInstance().getLdapService().changeLdapPassword(name, "directory-pw", "new-pw"));
            // the trust store the user set stays that of the whole process
            assertEquals(cert.getFirst().getPath(), System.getProperty("javax.net.ssl.trustStore"));
            assertTrue(Arrays.equals(unicodePwd("new-pw"), ldap.getEntry(dn).getAttributeValueBytes("unicodePwd")));
            // The old password no longer binds, so a second change using it must throw
            // MelvarioRuntimeException.
            try {
                GeminiServiceFactory.getInstance().getLdapService().changeLdapPassword(name, "directory-pw", "other-pw");
                fail("a password changed with an old password that no longer holds");
            } catch (MelvarioRuntimeException expected) {
            }
        } finally {
            // Cleanup runs even when an assertion fails, so later tests start with LDAP off, no
            // LDAP rows in T_TempoConfig, no test user and no running directory.
            System.clearProperty("javax.net.ssl.trustStore");
            admin.setLDAPConfiguration("<LDAPConfiguration UsingLDAP='No'/>");
            DataSource dataSource = ConfigManager.getInstance().getApplicationContext().getBean("geminiDataSource", DataSource.class);
            new JdbcTemplate(dataSource).update("DELETE FROM T_TempoConfig WHERE C_Group = 'LDAP'");
            users.removeUser(users.getUserFromName(name).getUserId());
            ldap.shutDown(true);
        }
    }

    /**
     * Wraps the password in double quotes and encodes it as UTF-16LE; "ab" gives the bytes 22 00
     * 61 00 62 00 22 00.
     */
    private static byte[] unicodePwd(String password) {
        return ("\"" + password + "\"").getBytes(StandardCharsets.UTF_16LE);
    }
}
