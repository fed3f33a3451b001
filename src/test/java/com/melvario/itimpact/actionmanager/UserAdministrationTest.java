/*
 * Checks user administration on a started server. Before each test a fresh user is created with a
 * time-derived name and the ADMINISTRATOR_ROLE role, and its id goes to userId. After each test
 * that user is removed if it still exists. The tests cover sign-in, and the rules for disabling
 * and removing a user. They also check how rates, profile changes and user removal reach the
 * reporting tables once server events settle or the ETL runs. Further tests cover capacity
 * periods, user lists, teams, roles and settings, view preferences and the ajax actions. Tests
 * that change a stored setting put back its earlier value, or delete the row they created, in a
 * finally block.
 */
package com.melvario.itimpact.actionmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.borland.gemini.init.ServerTestSupport.awaitEvents;

import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.platform.settings.SystemSettingsService.SystemSettingsKey;
import com.borland.bms.platform.user.Team;
import com.borland.bms.platform.user.TeamService;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.platform.user.UserService;
import com.borland.bms.platform.user.UserView;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.report.etl.ResourceReportETL;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskService;
import com.borland.gemini.common.admin.user.service.UserViewSettingsService;
import com.borland.gemini.common.admin.user.web.ajax.SaveUserSettingsAction;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.config.ConfigManager;
import com.borland.gemini.init.ServerTestSupport;
import com.borland.gemini.init.WebStub;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.UserCapacity;
import com.melvario.platform.database.DisableUserException;
import com.melvario.platform.database.UserAlreadyExistsException;
import com.melvario.platform.database.UserDoesNotExistException;
import com.melvario.platform.database.UserManagementException;
import com.melvario.platform.security.LoginManager;
import com.melvario.util.LocaleInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class UserAdministrationTest {

    /**
     * The acting administrator in the disable and remove calls, and the owner of the projects the
     * tests create.
     */
    private static final String ADMIN_ID = "000000000001";
    private static final String ADMINISTRATOR_ROLE = "000000000002";

    private UserManager users;
    /**
     * JUnit builds a new instance for each test, so each test gets its own name. Taking nanoTime
     * modulo 1000000000 keeps at most nine digits: 12345678901234 gives "zzuser678901234".
     */
    private final String name = "zzuser" + System.nanoTime() % 1000000000L;
    private String userId;

    /**
     * Runs once for the class; every test below needs the running server and its services.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerTestSupport.start();
    }

    @Before
    public void addUser() throws Exception {
        users = SystemManager.getAdministrator().getUserManager();
        // The user is made with password "pw" and last name "Lasty", which the login and
        // display-name checks below rely on.
        users.setUser("", name, "pw", ADMINISTRATOR_ROLE, "", "", "Lasty", "Firsty");
        // The id is read back through the name just created.
        userId = users.getUserFromName(name).getUserId();
    }

    @After
    public void removeUser() throws Exception {
        // Some tests remove the user themselves, and the first test shows that a second removal is
        // refused, so the guard skips it.
        if (users.userIdExists(userId))
            users.removeUser(userId);
    }

    @Test
    public void addedUserSignsInUntilDisabledAndIsRemoved() throws Exception {
        // Ids have the same twelve characters as ADMIN_ID.
        assertEquals(12, userId.length());
        assertEquals(Arrays.asList(ADMINISTRATOR_ROLE), ServiceFactory.getInstance().getUserService().getUserRoleIds(userId));
        assertEquals(userId, LoginManager.login(name, "pw").getData("userid"));
        // A second user with an existing name is refused, whatever its other fields are.
        assertRefused(() -> users.setUser("", name, "other", "", "", "", "", ""), UserAlreadyExistsException.class);
        // Saving the profile back with a new password changes the one the next login must use.
        users.setProfile(users.getProfile(userId), "pw2");
        assertTrue(LoginManager.login(name, "pw2").isLoginSuccess());

        // The second argument is the user to disable, as the failed login after the third call
        // shows. A user may not disable itself or the administrator, but the administrator may
        // disable the user.
        assertRefused(() -> users.disableUser(userId, userId), DisableUserException.class);
        assertRefused(() -> users.disableUser(userId, ADMIN_ID), DisableUserException.class);
        users.disableUser(ADMIN_ID, userId);
        assertFalse(LoginManager.login(name, "pw2").isLoginSuccess());
        // Enabling restores sign-in with the same password.
        users.enableUser(userId);
        assertTrue(LoginManager.login(name, "pw2").isLoginSuccess());

        // Removal follows the same rule as disabling. Once the user is removed, its name is free
        // and a further removal fails with UserDoesNotExistException.
        assertRefused(() -> users.removeUser(userId, userId), UserManagementException.class);
        assertRefused(() -> users.removeUser(userId, ADMIN_ID), UserManagementException.class);
        users.removeUser(ADMIN_ID, userId);
        assertFalse(users.userNameExists(name));
        assertRefused(() -> users.removeUser(ADMIN_ID, userId), UserDoesNotExistException.class);
    }

    @Test
    public void aNewUserAndTheUsersRatesReachTheResourceReportUntilTheUserIsRemoved() throws Exception {
        // Saves a rate for the user and plans 8 hours for the user on a new project. It then
        // checks the hours fact, the capacity fact after a rate change, and the user dimension
        // after the user is removed.
        ITimpactAdminManager admin = SystemManager.getAdministrator().getITimpactAdminManager();
        UserCapacity capacity = new UserCapacity();
        capacity.setUserId(userId);
        capacity.setUserCapacityName("Rate");
        capacity.setDailyCapacity("8");
        capacity.setLaborRate("40");
        admin.setUserCapacityRateSchedule(capacity);
        String projectId = SystemManager.getApplicationManager().getAppCube().addNewProject(ADMIN_ID);
        try {
            TaskService tasks = ServiceFactory.getInstance().getTaskService();
            Task task = tasks.getDefaultTask(projectId, ADMIN_ID);
            task.setName("Build");
            ManHourResource hours = TeamFocusObjectFactory.createManHourTaskResource(task);
            hours.setUserId(userId);
            hours.setPlannedHours(new BigDecimal("8"));
            task.addResource(hours);
            tasks.saveTaskSynch(task);
            // Lets the server's listeners finish with the saved task before the ETL reads it.
            awaitEvents();
            new ResourceReportETL().processProjects(Collections.singletonList(projectId));
            // A delta of 0 asks for exactly the 8 planned hours across the user's fact rows.
            assertEquals(8.0, jdbc().queryForObject("SELECT SUM(f.C_PlannedHours) FROM T_HoursResourceFact f"
                    + " JOIN T_UserDim u ON u.C_UId = f.C_UId WHERE u.C_UserId = ?", Double.class, userId), 0);

            // The same capacity object is saved again with only the rate changed.
            capacity.setLaborRate("50");
            admin.setUserCapacityRateSchedule(capacity);
            awaitEvents();
            // No ETL run comes here, so events alone update the capacity facts. MIN is 50 only if
            // no row kept the old rate of 40.
            assertEquals(50.0, jdbc().queryForObject("SELECT MIN(c.C_LaborRate) FROM T_UserCapacityFact c"
                    + " JOIN T_UserDim u ON u.C_UId = c.C_UId WHERE u.C_UserId = ?", Double.class, userId), 0);
        } finally {
            // Both the report's facts and the project are deleted even when an assertion fails.
            new ResourceReportETL().deleteProject(projectId);
            SystemManager.getApplicationManager().getProjectManager().deleteProject(projectId);
        }
        // This removal is done here, before the checks, so @After finds no id left.
        users.removeUser(userId);
        awaitEvents();
        // Removing the user also drops its dimension row once events settle.
        assertEquals(0, (int) jdbc().queryForObject("SELECT COUNT(*) FROM T_UserDim WHERE C_UserId = ?", Integer.class, userId));
    }

    @Test
    public void aProfilesNewLastNameReachesTheResourceReport() throws Exception {
        // Lets the events from adding the user in setUp finish before the profile changes.
        awaitEvents();
        Profile profile = users.getProfile(userId);
        profile.setLastName("Lind-Aas");
        users.setProfile(profile, null);
        awaitEvents();
        // The new last name reaches the dimension row through events alone.
        assertEquals("Lind-Aas", jdbc().queryForObject("SELECT C_LastName FROM T_UserDim WHERE C_UserId = ?", String.class, userId));
    }

    /**
     * The application context's JdbcTemplate. The settings test builds its own over the
     * geminiDataSource bean.
     */
    private static JdbcTemplate jdbc() {
        return ConfigManager.getInstance().getApplicationContext().getBean(JdbcTemplate.class);
    }

    @Test
    public void newCapacityPeriodsGetTheirOwnNumbersAndFollowTheSavedList() {
        UserService userService = ServiceFactory.getInstance().getUserService();
        // Two periods saved without ids are numbered "1" and "2". The TreeMap orders them by id,
        // so the expected text does not depend on the order the service returns them in.
        userService.saveUserCapacities(userId, Arrays.asList(period("7", "55", "2028-03-01"), period("5.5", "61", "2028-06-01")));
        Map<String, String> rates = new java.util.TreeMap<String, String>();
        for (com.borland.bms.platform.user.UserCapacity each : userService.getUserCapacity(userId))
            rates.put(each.getUserCapacityId(), each.getLaborRate());
        assertEquals("{1=55, 2=61}", rates.toString());

        // Saving a list with only period 2 replaces the stored list. Period 1 goes, and period 2
        // takes the new rate and capacity.
        com.borland.bms.platform.user.UserCapacity second = period("6", "64", "2028-06-01");
        second.setUserCapacityId("2");
        userService.saveUserCapacities(userId, Collections.singletonList(second));
        com.borland.bms.platform.user.UserCapacity stored = userService.getUserCapacity(userId).iterator().next();
        assertEquals(1, userService.getUserCapacity(userId).size());
        // stripTrailingZeros lets a capacity stored as 6.00 compare as "6".
        assertEquals("2/64/6", stored.getUserCapacityId() + "/" + stored.getLaborRate() + "/" + stored.getDailyCapacity().stripTrailingZeros());
    }

    /**
     * Builds the platform's capacity period, not the itimpact one the other tests use, with a
     * BigDecimal capacity and a SQL start date.
     */
    private static com.borland.bms.platform.user.UserCapacity period(String daily, String rate, String start) {
        com.borland.bms.platform.user.UserCapacity period = new com.borland.bms.platform.user.UserCapacity();
        period.setUserCapacityName("Rate");
        period.setDailyCapacity(new BigDecimal(daily));
        period.setLaborRate(rate);
        period.setStartDate(java.sql.Date.valueOf(start));
        return period;
    }

    @Test
    public void userListsTakeProfilesSavedWithoutMiddleInitial() {
        UserService userService = ServiceFactory.getInstance().getUserService();
        UserProfile profile = userService.getUserProfile(userId);
        // The middle initial is cleared, and the full name must still begin with the last name.
        profile.setMiddleInitial(null);
        userService.saveUserProfile(profile);
        UserView view = null;
        // If the user is missing from the views, view stays null and the next line throws, so the
        // test fails.
        for (UserView each : userService.getUserViews())
            if (each.getUserId().equals(userId))
                view = each;
        assertTrue(view.getFullNameDepartment(), view.getFullNameDepartment().startsWith("Lasty"));
        assertTrue(users.getUserViewSetOrderByFullName().contains(userId));
    }

    @Test
    public void teamsRolesAndSettings() throws Exception {
        TeamService teams = ServiceFactory.getInstance().getTeamService();
        Team team = new Team();
        team.setName(name);
        // A disabled team keeps its members but is left out of the enabled teams until it is saved
        // again enabled.
        team.setEnabled(false);
        team.setUserIds(Collections.singleton(userId));
        teams.saveTeam(team);
        try {
            assertEquals(Collections.singleton(userId), teams.getTeam(team.getTeamId()).getUserIds());
            assertFalse(names(teams.getAllEnabledTeams()).contains(name));
            team.setEnabled(true);
            teams.saveTeam(team);
            assertTrue(names(teams.getAllEnabledTeams()).contains(name));
        } finally {
            // The team is removed even if a check fails. Afterwards getTeam returns null, and an
            // empty id is refused.
            teams.removeTeam(team.getTeamId());
        }
        assertNull(teams.getTeam(team.getTeamId()));
        assertRefused(() -> teams.getTeam(""), IllegalArgumentException.class);

        // The role's name is read once through the role service and once through the admin
        // manager.
        assertEquals("Administrator", ServiceFactory.getInstance().getRoleService().getRole(ADMINISTRATOR_ROLE).getRoleName());
        ITimpactAdminManager admin = SystemManager.getAdministrator().getITimpactAdminManager();
        assertEquals("Administrator", admin.getRoleNameById(ADMINISTRATOR_ROLE));

        // a setting of its own for the test, unless the database holds it already
        JdbcTemplate jdbc = new JdbcTemplate(ConfigManager.getInstance().getApplicationContext().getBean("geminiDataSource", DataSource.class));
        SystemSettingsKey key = SystemSettingsKey.G_SESSION_TIMEOUT;
        // Records whether the setting's row existed before the test. The finally block then either
        // restores the old value or deletes the row this test added.
        boolean stored = jdbc.queryForObject("SELECT COUNT(*) FROM T_LegaResource WHERE C_LegaResourceId = ?", Integer.class, key.name()) > 0;
        // The value is read before any change so it can be put back.
        String old = admin.getLegaResource(key.name()).getValue();
        try {
            admin.setLegaResource(key.name(), "30");
            SystemSettingsService settings = ServiceFactory.getInstance().getSystemSettingsService();
            // The value is read back through the settings service, first for one key and then for
            // a set of keys.
            assertEquals("30", settings.getSystemDefaultSettings(key));
            Map<SystemSettingsKey, String> some = settings.getSystemDefaultSettings(EnumSet.of(key, SystemSettingsKey.G_DEFAULT_ALMPROCESS));
            assertEquals("30", some.get(key));
            // The cast chooses the List overload; a null list is refused.
            assertRefused(() -> settings.getSystemDefaultSettings((List<SystemSettingsKey>) null), IllegalArgumentException.class);
            // A setting of "30" gives 1800, thirty times sixty.
            assertEquals(30 * 60, admin.getSessionTimeout());
            admin.setLegaResource(key.name(), "thirty");
            // A value that is not a number falls back to 86400.
            assertEquals(86400, admin.getSessionTimeout());
        } finally {
            if (stored)
                admin.setLegaResource(key.name(), old);
            else
                jdbc.update("DELETE FROM T_LegaResource WHERE C_LegaResourceId = ?", key.name());
        }
    }

    @Test
    public void anIdWithoutProfileGetsTheDefaultCurrencyWhileTheLocaleIsUnlocked() {
        ITimpactAdminManager admin = SystemManager.getAdministrator().getITimpactAdminManager();
        String key = "G_LOCALE_OVERRIDE";
        // Same restore pattern as the session timeout: the old value is written back, and the row
        // is deleted if it did not exist before.
        boolean stored = jdbc().queryForObject("SELECT COUNT(*) FROM T_LegaResource WHERE C_LegaResourceId = ?", Integer.class, key) > 0;
        String old = admin.getLegaResource(key).getValue();
        try {
            admin.setLegaResource(key, "Yes");
            // "zz" plus the user name is an id with no profile, so it gets the default currency
            // code.
            assertEquals(LocaleInfo.getDefaultCurrencyCode(), LocaleInfo.getCurrencyCode("zz" + name));
        } finally {
            admin.setLegaResource(key, old);
            if (!stored)
                jdbc().update("DELETE FROM T_LegaResource WHERE C_LegaResourceId = ?", key);
        }
    }

    @Test
    public void preferencesAreKeptOncePerUserAndView() {
        // This is the web layer's user service, separate from the platform UserService used above.
        com.borland.gemini.common.admin.user.service.UserService preferences = GeminiServiceFactory.getInstance().getUserService();
        preferences.savePageSize(userId, "ProjectView", "10");
        preferences.saveLastSubView(userId, "ProjectView", "Tasks");
        preferences.saveActiveViewFilter(userId, "ProjectView", "f1");
        // A second filter for the same user and view replaces the first, so "f2" is found.
        preferences.saveActiveViewFilter(userId, "ProjectView", "f2");
        assertEquals("f2", preferences.findActiveViewFilterById(userId, "ProjectView").getViewFilterId());
        assertEquals("Tasks", preferences.findLastViewById(userId, "ProjectView").getLastSubViewId());

        PreferenceManager preferenceManager = SystemManager.getAdministrator().getPreferenceManager();
        preferenceManager.setPageSizeForView(userId, "ProjectView", "20");
        assertEquals("20", preferenceManager.getPageSizeForView(userId, "ProjectView"));
        // A view with no stored page size gives an empty string, not null.
        assertEquals("", preferenceManager.getPageSizeForView(userId, "OtherView"));
        preferenceManager.setReportOptions(userId, "landscape");
        assertEquals("landscape", preferenceManager.getReportOptions(userId));

        preferences.markProjectViewed(userId, "zzproject");
        // Marking one project viewed leaves one timestamp for the user.
        assertEquals(1, preferences.findUserTimeStampsByUserId(userId).size());
        preferences.deletePageSize(userId);
        preferences.deleteLastView(userId);
        preferences.deleteUserTimeStampByUserId(userId);
        // After the deletes, lookups return null and the timestamp list is empty.
        assertNull(preferences.findPageSizeById(userId, "ProjectView"));
        assertNull(preferences.findLastViewById(userId, "ProjectView"));
        assertTrue(preferences.findUserTimeStampsByUserId(userId).isEmpty());
    }

    @Test
    public void webActionsListProfilesAndSaveTheSessionUsersSettings() throws Exception {
        // The JSON entry must hold the user's id and the name "Lasty, Firsty (". What follows the
        // bracket is not checked.
        assertTrue(ServerTestSupport.get("/ajax/getAllProfiles").contains("{\"userId\":\"" + userId + "\",\"name\":\"Lasty, Firsty ("));
        assertTrue(GeminiServiceFactory.getInstance().getProfileService().getDisplayName(userId).startsWith("Lasty, Firsty ("));

        // A request through the server with no session user is answered with success:false.
        assertTrue(ServerTestSupport.get("/ajax/saveUserSettings?viewId=ProjectView&key=k&value=v").startsWith("{success:false"));
        // The stub supplies the session user and parameters, and collects the response body.
        WebStub web = new WebStub();
        web.session.put("userid", userId);
        web.parameters.put("viewId", "ProjectView");
        web.parameters.put("key", "columns");
        web.parameters.put("value", "a,b");
        new SaveUserSettingsAction().service(web.request(), web.response());
        web.parameters.put("value", "b,c");
        // The second call keeps the key and changes only the value.
        new SaveUserSettingsAction().service(web.request(), web.response());
        // The body holds both responses one after the other. Only one setting is stored, and it
        // has the second value.
        assertEquals("{success:true, data:[{'msg':'Successful'}]}{success:true, data:[{'msg':'Successful'}]}", web.body.toString());
        UserViewSettingsService settings = GeminiServiceFactory.getInstance().getUserViewSettingsService();
        assertEquals(1, settings.getUserViewSettings(userId, "ProjectView").size());
        assertEquals("b,c", settings.getUserViewSettings(userId, "ProjectView", "columns").getValue());
    }

    /**
     * Collects team names in list order, so contains checks can work by name.
     */
    private static List<String> names(List<Team> teams) {
        List<String> names = new ArrayList<String>();
        for (Team team : teams)
            names.add(team.getName());
        return names;
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, so the lambdas above can call methods
     * that declare them.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * fail throws an AssertionError, which is not an Exception, so the catch does not swallow it.
     * isInstance also accepts subclasses, and e.toString() names the exception actually thrown
     * when the check fails.
     */
    private static void assertRefused(Call call, Class<? extends Exception> refusal) {
        try {
            call.run();
            fail("no " + refusal.getSimpleName());
        } catch (Exception e) {
            assertTrue(e.toString(), refusal.isInstance(e));
        }
    }
}
