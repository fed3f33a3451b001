/*
 * Tests the project service and the project action handlers against a server started once for the
 * whole class. Most tests create a request project named by the per-test tag, act on it through
 * the service, the web service handler, the batch handler or the project view manager, and remove
 * it in a finally block. The web service methods take long lists of strings, so wsArgs builds the
 * array by position and the calls go through reflection. The dependency tests also delete the
 * project-user timestamp rows the projects leave behind.
 */
package com.melvario.itimpact.actionhandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.DeepCopyProjectSetting;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectService;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.init.ServerTestSupport;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectConfidentiality;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.TypeValue;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.security.licensemanager.LicenseException;
import com.melvario.util.TempoContext;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 9: projects through the project service, the application cube and the project handlers. */
public class ProjectActionHandlerTest {

    private static final String ADMIN = "000000000001";
    /**
     * JUnit builds a new instance for each test, so every test names its projects and values with
     * its own tag.
     */
    private final String tag = "Prj" + System.nanoTime();
    /**
     * Shared by all tests and set once in startServer.
     */
    private static ProjectService projects;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerTestSupport.start();
        projects = ServiceFactory.getInstance().getProjectService();
    }

    /**
     * Saves a new request with the literal id "newrequest", the given name and empty question and
     * response lists, and returns the id the service gives the project.
     */
    private String create(String name) throws Exception {
        Project request = new Project();
        request.setId("newrequest");
        request.setName(name);
        request.setQuestionIds(Collections.<String>emptyList());
        request.setResponses(Collections.<String>emptyList());
        return projects.saveNewRequest(ADMIN, request);
    }

    /** The count arguments of a web service call: the administrator, then _IGNORE_ but the given ones (index, value, ...). */
    private static String[] wsArgs(int count, Object... fields) {
        // Fields come in index and value pairs: wsArgs(33, 1, id, 2, "x") gives ADMIN at 0, id at
        // 1, "x" at 2 and IGNORE at 3 through 32. An odd number of fields or an index that is not
        // an Integer throws.
        String[] args = new String[count];
        Arrays.fill(args, WSProjectActionHandler.IGNORE);
        args[0] = ADMIN;
        for (int i = 0; i < fields.length; i += 2) {
            args[(Integer) fields[i]] = (String) fields[i + 1];
        }
        return args;
    }

    private static String wsUpdate(Object... fields) throws Exception {
        // Looks up wsUpdateProject by its 33 String parameters and invokes it by reflection, so
        // callers pass only the fields they set.
        Method update = WSProjectActionHandler.class.getMethod("wsUpdateProject", Collections.nCopies(33, String.class).toArray(new Class<?>[0]));
        return (String) update.invoke(WSProjectActionHandler.getInstance(), (Object[]) wsArgs(33, fields));
    }

    @Test
    public void projectIsCreatedUpdatedThroughTheWebServiceAndDeleted() throws Exception {
        String id = create(tag);
        // Adds status and type values named by the tag to the admin cube so the update can assign
        // them; finally removes them again.
        AdminCube cube = SystemManager.getAdministrator().getAdminCube();
        StatusValue status = new StatusValue();
        status.setStatusId(tag);
        cube.setStatusValue(status);
        TypeValue type = new TypeValue();
        type.setTypeId(tag);
        cube.setTypeValue(type);
        try {
            assertEquals(tag, projects.getProject(id).getName());
            // status and type: the administrator's role policy permits every value
            String result = wsUpdate(1, id, 2, tag + "b", 5, tag, 6, tag, 30, ADMIN, 31, "described", 32, "renamed");
            // The reply counts as success when it carries the project id as a String value.
            assertTrue(result, result.contains("<value datatype='String'>" + id + "</value>"));
            Project updated = projects.getProject(id);
            assertEquals(tag + "b|" + tag + "|" + tag, updated.getName() + "|" + updated.getStatus() + "|" + updated.getType());
            assertEquals(Collections.singletonList(ADMIN), updated.getProjectMembers());
        } finally {
            // Deletes through the web service and requires WS_SUCCESS; the null check after the
            // block confirms the project is gone.
            String result = WSProjectActionHandler.getInstance().wsDeleteProject(ADMIN, id);
            assertTrue(result, result.contains("WS_SUCCESS"));
            cube.removeStatusValue(tag);
            cube.removeTypeValue(tag);
        }
        assertNull(projects.getProject(id));
    }

    @Test
    public void newProjectsAreRefusedByTheLicenceProjectLimit() throws Exception {
        // Calls wsAddProject with 32 arguments and only the name, at index 2, set; the reply must
        // carry error code 502.
        String result = (String) WSProjectActionHandler.class.getMethod("wsAddProject", Collections.nCopies(32, String.class).toArray(new Class<?>[0]))
            .invoke(WSProjectActionHandler.getInstance(), (Object[]) wsArgs(32, 2, tag));
        assertTrue(result, result.contains("<errorcode>502</errorcode>"));
        try {
            new ProjectActionHandler().updateProjectInfoByUser(ADMIN, "<Project Id=\"fastadd\" Name=\"" + tag + "\"/>", "", "", "");
            fail("a new project passed the licence");
        } catch (LicenseException refused) {
            // the project limit of no licence
        }
        // Batch creation is not expected to throw; the loop instead confirms that no project with
        // the tag's name was made by any of the three routes.
        ProjectBatchActionHandler.getInstance().batchProjectCreation(ADMIN, "<Project Id=\"newrequest\" Name=\"" + tag + "\"/>", "d", "", null);
        for (Project project : projects.findAllProjects()) {
            assertFalse(tag.equals(project.getName()));
        }
    }

    @Test
    public void batchSettingsTrackAndStaffAnExistingProject() throws Exception {
        String id = create(tag);
        ProjectViewManager pm = SystemManager.getApplicationManager().getProjectManager();
        try {
            // The id list holds this project's id and a second id, yet only one row comes back,
            // and its first element is this project's name. TRACK with ADMIN in the person fields
            // subscribes ADMIN and makes it the sole owner and member.
            Vector actions = ProjectBatchActionHandler.getInstance().batchProjectSettings(ADMIN, id + ",000000000000", "TRACK",
                "", "", "", "", ADMIN, "", ADMIN, "", "", "", "", "", "");
            assertEquals(1, actions.size());
            assertEquals(tag, ((Vector) actions.get(0)).get(0));
            Project project = projects.getProject(id);
            assertEquals(Collections.singletonList(ADMIN), project.getProjectOwners());
            assertEquals(Collections.singletonList(ADMIN), project.getProjectMembers());
            assertTrue(pm.isSubscribedToProject(ADMIN, id));
            assertNotNull(projects.getSubscribedProject(ADMIN, id));

            // DONT_TRACK with "_NOTSET_" in the position ADMIN held above ends the subscription
            // and leaves the project with no owners.
            ProjectBatchActionHandler.getInstance().batchProjectSettings(ADMIN, id, "DONT_TRACK", "", "", "", "", "_NOTSET_", "", "", "", "", "", "", "", "");
            assertNull(projects.getSubscribedProject(ADMIN, id));
            assertTrue(projects.getProject(id).getProjectOwners().isEmpty());
        } finally {
            ProjectActionHandler.removeProject(ADMIN, id);
        }
    }

    @Test
    public void interdependencyIsRecordedOnBothProjectsAndRemovedFromBoth() throws Exception {
        String source = create(tag);
        String target = create(tag + "t");
        try {
            // One save records the dependency on both projects: the source's outbound entry
            // targets the target, the target's inbound entry names the source, and the inbound
            // sourceId equals the outbound dependencyId.
            projects.saveInterDependency(ADMIN, source, "newdependency", target, "MasterProject", tag, false);
            List<InterDependency> outbound = projects.findInterDependencies(source);
            List<InterDependency> inbound = projects.findInterDependencies(target);
            assertEquals(1, outbound.size());
            assertEquals(1, inbound.size());
            assertEquals(target, outbound.get(0).getTargetId());
            assertEquals(source, inbound.get(0).getForeignId());
            assertEquals(outbound.get(0).getDependencyId(), inbound.get(0).getSourceId());

            // Saving the same dependency again still leaves the source with one entry.
            projects.saveInterDependency(ADMIN, source, "newdependency", target, "MasterProject", tag, false);
            assertEquals(1, projects.findInterDependencies(source).size());

            // Removing by the outbound dependency id clears both sides.
            projects.removeInterDependency(ADMIN, source, outbound.get(0).getDependencyId());
            assertTrue(projects.findInterDependencies(source).isEmpty());
            assertTrue(projects.findInterDependencies(target).isEmpty());
        } finally {
            ProjectActionHandler.removeProject(ADMIN, source);
            ProjectActionHandler.removeProject(ADMIN, target);
            // the view marks of the dependency stay after a project's deletion
            PPMDAOFactory.getProjectUserTimeStampDao().deleteBy("primaryKey.projectId", source);
            PPMDAOFactory.getProjectUserTimeStampDao().deleteBy("primaryKey.projectId", target);
        }
    }

    @Test
    public void aRelatedDependencyKeepsTheMasterAndANewMasterReplacesIt() throws Exception {
        // A Related link to another project leaves the MasterProject link in place, but a second
        // MasterProject link changes the first link's type.
        String source = create(tag), master = create(tag + "m"), other = create(tag + "o");
        try {
            projects.saveInterDependency(ADMIN, source, "newdependency", master, "MasterProject", tag, false);
            projects.saveInterDependency(ADMIN, source, "newdependency", other, "Related", tag, false);
            assertEquals("MasterProject", outboundType(source, master));
            projects.saveInterDependency(ADMIN, source, "newdependency", other, "MasterProject", tag, false);
            assertFalse("MasterProject".equals(outboundType(source, master)));
        } finally {
            for (String id : new String[] {source, master, other}) {
                ProjectActionHandler.removeProject(ADMIN, id);
                PPMDAOFactory.getProjectUserTimeStampDao().deleteBy("primaryKey.projectId", id);
            }
        }
    }

    /**
     * Returns the type id of the source's first dependency on the target; the AssertionError fails
     * the test when there is none.
     */
    private String outboundType(String source, String target) {
        for (InterDependency dep : projects.findInterDependencies(source)) {
            if (target.equals(dep.getTargetId())) {
                return dep.getTypeId();
            }
        }
        throw new AssertionError("no dependency on " + target);
    }

    @Test
    public void componentIsAddedAndRemovedAndConfidentialityIsKeptByTheCopy() throws Exception {
        String id = create(tag);
        // Stays null unless deepCopy returns, so finally removes a copy only if one was made.
        String copyId = null;
        ProjectViewManager pm = SystemManager.getApplicationManager().getProjectManager();
        try {
            ProjectConfidentiality confidentiality = new ProjectConfidentiality();
            confidentiality.setConfidentiality("Confidential");
            confidentiality.setAccessList(ADMIN);
            pm.setProjectConfidentiality(ADMIN, id, confidentiality, tag);
            // Confidentiality is set with ADMIN on the access list and is read back directly from
            // the DAO.
            assertEquals("Confidential", GeminiDAOFactory.getProjectConfidentialityDAO().findById(id).getConfidentiality());

            ProjectComponent component = new ProjectComponent();
            component.setProjectId(id);
            component.setComponentId("newcomponent");
            component.setComponentName(tag + "c");
            // The "newcomponent" id is replaced: the call returns the assigned id, which then keys
            // the project's component set.
            String componentId = pm.setProjectComponent(ADMIN, component);
            assertEquals(tag + "c", pm.getProjectComponentSet(id).get(componentId).getComponentName());

            // the copy logs its confidentiality as the session's user, whom the web tier sets
            TempoContext.setUserId(ADMIN);
            DeepCopyProjectSetting setting = new DeepCopyProjectSetting();
            setting.setProjectId(id);
            setting.setProjectName(tag + "copy");
            setting.setIncludeAssociations(true);
            setting.setIncludeConfidentiality(true);
            // The copy includes associations and confidentiality; it gets the new name, ADMIN as
            // requestor and subscriber, and the same "Confidential" value.
            copyId = projects.deepCopy(ADMIN, setting).getId();
            Project copy = projects.getProject(copyId);
            assertEquals(tag + "copy", copy.getName());
            assertEquals(ADMIN, copy.getRequestorId());
            assertNotNull(projects.getSubscribedProject(ADMIN, copyId));
            assertEquals("Confidential", GeminiDAOFactory.getProjectConfidentialityDAO().findById(copyId).getConfidentiality());

            // Removing the component leaves its key absent from the set.
            pm.removeProjectComponent(ADMIN, id, componentId);
            assertNull(pm.getProjectComponentSet(id).get(componentId));
        } finally {
            ProjectActionHandler.removeProject(ADMIN, id);
            if (copyId != null) {
                ProjectActionHandler.removeProject(ADMIN, copyId);
            }
        }
    }

    @Test
    public void aMemberMayAccessAConfidentialProjectAndAnotherUserMayNot() throws Exception {
        String id = create(tag);
        UserManager users = SystemManager.getAdministrator().getUserManager();
        // Two users are created and their ids found by name; both are removed in finally.
        users.setUser("", tag + "m", "pw", "", "", "", "Member", "M");
        users.setUser("", tag + "o", "pw", "", "", "", "Other", "O");
        String member = users.getUserFromName(tag + "m").getUserId();
        String other = users.getUserFromName(tag + "o").getUserId();
        try {
            Project project = projects.getProject(id);
            // The member is saved on the project before confidentiality "Yes" with an empty access
            // list is set, so membership alone decides access: the member passes and the other
            // user does not.
            project.addProjectMember(member);
            projects.saveProject(project);
            ProjectConfidentiality confidentiality = new ProjectConfidentiality();
            confidentiality.setConfidentiality("Yes");
            confidentiality.setAccessList("");
            SystemManager.getApplicationManager().getProjectManager().setProjectConfidentiality(ADMIN, id, confidentiality, tag);
            assertTrue(new PolicyCheck(member, id).canAccessConfidentialProject());
            assertFalse(new PolicyCheck(other, id).canAccessConfidentialProject());
        } finally {
            ProjectActionHandler.removeProject(ADMIN, id);
            users.removeUser(member);
            users.removeUser(other);
        }
    }

    @Test
    public void listingProjectsWithoutMetricsLeavesTheSessionConnectionUsable() throws Exception {
        String id = create(tag);
        try {
            // Runs inside the service command executor; the session connection is taken before the
            // listing and must still be open after it, within the same command.
            GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(() -> {
                Connection connection = PPMDAOFactory.getProjectDao().getSessionConnection();
                assertTrue(projects.findAllProjectsWithoutMetrics().contains(id));
                assertFalse(connection.isClosed());
            });
        } finally {
            ProjectActionHandler.removeProject(ADMIN, id);
        }
    }

    @Test
    public void systemValuesOfEachPersonFieldAreKeptUnderItsOwnKey() {
        // Four fields with the same argument 2; each field's values must equal its own getter's
        // result under its own key.
        Map<?, ?> values = SystemActionHandler.getSystemValues("RequestorId,ManagerId,SponsorId,OwnerId", 2);
        assertEquals(SystemActionHandler.getAllRequestorValues(2), values.get(SystemActionHandler.SYSTEM_REQUESTOR));
        assertEquals(SystemActionHandler.getAllProjectManagerValues(2), values.get(SystemActionHandler.SYSTEM_MANAGER));
        assertEquals(SystemActionHandler.getAllSponsorValues(2), values.get(SystemActionHandler.SYSTEM_SPONSOR));
        assertEquals(SystemActionHandler.getAllOwnerValues(2), values.get(SystemActionHandler.SYSTEM_OWNER));
    }

    @Test
    public void deletingABadIdIsRefused() throws Exception {
        // The web service refuses the id "12345" with error code 1001.
        assertTrue(WSProjectActionHandler.getInstance().wsDeleteProject(ADMIN, "12345").contains("<errorcode>1001</errorcode>"));
    }
}
