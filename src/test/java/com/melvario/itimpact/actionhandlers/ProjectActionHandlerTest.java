package com.melvario.itimpact.actionhandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectService;
import com.borland.gemini.init.ServerTestSupport;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 9: projects through the project service, the application cube and the project handlers. */
public class ProjectActionHandlerTest {

    private static final String ADMIN = "000000000001";
    private final String tag = "Prj" + System.nanoTime();
    private static ProjectService projects;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerTestSupport.start();
        projects = ServiceFactory.getInstance().getProjectService();
    }

    private String create(String name) throws Exception {
        Project request = new Project();
        request.setId("newrequest");
        request.setName(name);
        request.setQuestionIds(Collections.<String>emptyList());
        request.setResponses(Collections.<String>emptyList());
        return projects.saveNewRequest(ADMIN, request);
    }

    /** wsUpdateProject with every field _IGNORE_ but the given ones (index, value, ...). */
    private static String wsUpdate(Object... fields) throws Exception {
        String[] args = new String[33];
        Arrays.fill(args, WSProjectActionHandler.IGNORE);
        args[0] = ADMIN;
        for (int i = 0; i < fields.length; i += 2) {
            args[(Integer) fields[i]] = (String) fields[i + 1];
        }
        Method update = WSProjectActionHandler.class.getMethod("wsUpdateProject", Collections.nCopies(33, String.class).toArray(new Class<?>[0]));
        return (String) update.invoke(WSProjectActionHandler.getInstance(), (Object[]) args);
    }

    @Test
    public void projectIsCreatedUpdatedThroughTheWebServiceAndDeleted() throws Exception {
        String id = create(tag);
        try {
            assertEquals(tag, projects.getProject(id).getName());
            String result = wsUpdate(1, id, 2, tag + "b", 30, ADMIN, 31, "described", 32, "renamed");
            assertTrue(result, result.contains("<value datatype='String'>" + id + "</value>"));
            Project updated = projects.getProject(id);
            assertEquals(tag + "b", updated.getName());
            assertEquals(Collections.singletonList(ADMIN), updated.getProjectMembers());
        } finally {
            String result = WSProjectActionHandler.getInstance().wsDeleteProject(ADMIN, id);
            assertTrue(result, result.contains("WS_SUCCESS"));
        }
        assertNull(projects.getProject(id));
    }
}
