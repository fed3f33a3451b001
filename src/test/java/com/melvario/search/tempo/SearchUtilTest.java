/*
 * Runs SearchUtil.searchData2Expression end to end against real projects. Setup saves three
 * projects whose names start with a per-run tag and stores an administrator view filter. found
 * passes each search string through the project service with that filter and keeps only tagged
 * names, so other projects in the database don't affect results. Cleanup deletes the projects and,
 * if it was stored, the filter.
 */
package com.melvario.search.tempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectService;
import com.borland.gemini.init.ServerTestSupport;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.platform.database.AdminCube;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Search strings over projects: the search data of the web tier turned into an expression that
 * narrows the projects of a portfolio filter of the administrator.
 */
public class SearchUtilTest {

    private static final String ADMIN = "000000000001";
    /**
     * nanoTime in base 36 makes the prefix unique per run.
     */
    private static final String TAG = "Srch" + Long.toString(System.nanoTime(), 36);
    private static final List<String> projectIds = new ArrayList<String>();
    private static String filterId;

    @BeforeClass
    public static void createProjectsAndFilter() throws Exception {
        ServerTestSupport.start();
        for (String name : new String[] {TAG + " Apollo Moon", TAG + " Gemini Orbit", TAG + " Moon Apollo"}) {
            Project project = new Project();
            project.setName(name);
            // Only "Gemini Orbit" gets a description, so description searches can single it out.
            project.setDescription(name.endsWith("Orbit") ? "Survey of the tidal estuary" : null);
            projectIds.add(ServiceFactory.getInstance().getProjectService().saveProject(project).getId());
        }
        LegaViewFilter filter = new LegaViewFilter();
        filter.setName(TAG);
        filter.setIgnoreFilter("FALSE");
        admin().setLegaViewFilter(ADMIN, filter);
        // The id is read back from the filter object after it is stored; found and cleanup both
        // use it.
        filterId = filter.getViewFilterId();
    }

    @AfterClass
    public static void deleteProjectsAndFilter() {
        for (String id : projectIds) {
            ServiceFactory.getInstance().getProjectService().deleteProject(id);
        }
        // Null when setup failed before the filter was stored.
        if (filterId != null) {
            admin().deleteLegaViewFilter(ADMIN, "", filterId);
        }
    }

    private static AdminCube admin() {
        return SystemManager.getAdministrator().getAdminCube();
    }

    private static List<String> found(String searchData) {
        ProjectService projects = ServiceFactory.getInstance().getProjectService();
        List<String> names = new ArrayList<String>();
        for (Project project : projects.findAllProjects(ADMIN, filterId, SearchUtil.searchData2Expression(searchData))) {
            // String.valueOf turns a null name into "null", which never starts with TAG.
            if (String.valueOf(project.getName()).startsWith(TAG)) {
                // Strips the tag and the space after it, so TAG + " Apollo Moon" becomes "Apollo
                // Moon".
                names.add(project.getName().substring(TAG.length() + 1));
            }
        }
        // Sorted so results compare regardless of the order the service returns them in.
        names.sort(null);
        return names;
    }

    @Test
    public void searchTextNarrowsTheProjectsOfAFilterByName() {
        // An empty search leaves the filter's projects un-narrowed.
        assertEquals(List.of("Apollo Moon", "Gemini Orbit", "Moon Apollo"), found(""));
        assertEquals(List.of("Apollo Moon", "Moon Apollo"), found("projectName:apollo"));
    }

    @Test
    public void aWordOfTheDescriptionFindsItsProject() {
        assertEquals(List.of("Gemini Orbit"), found("projectDescription:estuary"));
        assertEquals(List.of("Gemini Orbit"), found("projectNameDescription:tidal"));
    }

    @Test
    public void wordsMustAllMatchAndAQuotedPhraseMatchesWhole() {
        // Both words must appear, in any order; quoted, the phrase must appear as written, which
        // only "Moon Apollo" has.
        assertEquals(List.of("Apollo Moon", "Moon Apollo"), found("projectName:moon apollo"));
        assertEquals(List.of("Moon Apollo"), found("projectName:\"moon apollo\""));
        assertEquals(List.of(), found("projectName:apollo orbit"));
    }

    @Test
    public void quotesInTheSearchTextAreTextAndFieldsWithoutTextAreIgnored() {
        // The quote is taken as part of the word, so the search matches nothing rather than
        // failing.
        assertEquals(List.of(), found("projectName:o'brien"));
        // A field with no text before the comma gives no expression at all.
        assertNull(SearchUtil.searchData2Expression("projectName:,other"));
    }
}
