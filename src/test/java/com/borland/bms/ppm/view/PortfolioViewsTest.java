/*
 * Starts the server once and seeds, under a run-unique prefix R, a project, two multi-select
 * custom categories with their values, two core data items and two summary columns of the view
 * VIEW. It then drives view definitions, the project overview, column selections, view filters,
 * confidentiality, role policies, personal views, portlets, workflow instructions and business
 * objectives through their services, managers and DAOs. cells() flattens table results into
 * project id, then column id, then text, so whole rows compare as strings. Rows a test adds beyond
 * the fixture are removed in its finally block or by the class teardown, which deletes by the
 * R-based keys.
 */
package com.borland.bms.ppm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.gemini.init.ServerTestSupport;
import com.melvario.itimpact.actiondata.InstructionInfo;
import com.melvario.itimpact.actionhandlers.instruction.InstructionBO;
import com.melvario.itimpact.actionmanager.ObjectiveManager;
import com.melvario.itimpact.actionmanager.PolicyManager;
import com.melvario.itimpact.actionmanager.PreferenceManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.BusinessObjective;
import com.melvario.itimpact.data.BusinessObjectiveView;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.GeneralTableRowView;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.Role;
import com.melvario.itimpact.data.WorkflowInstruction;
import com.melvario.util.CommonFunctions;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Portfolio views, their columns (multi-valued categories through customcatMV and customcatProjMV),
 * column selections and summary columns, my views, portlets, workflow instructions and objectives.
 */
public class PortfolioViewsTest {

    /**
     * The user id and role id passed as the acting user and role; the workflow test expects this
     * role's name to read Administrator.
     */
    private static final String ADMIN = "000000000001", ADMIN_ROLE = "000000000002";
    /**
     * "PV" plus the last ten digits of System.nanoTime, zero-padded, so each run's keys differ
     * from earlier runs' keys.
     */
    private static final String R = "PV" + String.format("%010d", System.nanoTime() % 10000000000L);
    /**
     * Category ids take the form Project|<R>C and Project|<R>G, and each value's id extends
     * Region's id with |N or |S. The teardown's LIKE Project|<R>% therefore removes categories and
     * values together, and R% likewise catches both core data ids.
     */
    private static final String PROJECT = R, CAT = "Project|" + R + "C", GCAT = "Project|" + R + "G",
            NORTH = CAT + "|N", SOUTH = CAT + "|S", CORE1 = R + "D1", CORE2 = R + "D2", VIEW = R + "View";

    @BeforeClass
    public static void fixture() throws Exception {
        ServerTestSupport.start();
        sql("INSERT INTO T_Project (C_Id, C_Name) VALUES (?, ?)", PROJECT, "Harbour");
        // SelectionMode|Multiple lets the project hold several values of Region; Depends is also
        // marked Global and takes a project as its value.
        sql("INSERT INTO T_CustomCategory (C_FullId, C_Name, C_Properties) VALUES (?, 'Region', 'SelectionMode|Multiple')", CAT);
        sql("INSERT INTO T_CustomCategory (C_FullId, C_Name, C_Properties) VALUES (?, 'Depends', 'SelectionMode|Multiple,Global')", GCAT);
        sql("INSERT INTO T_CustomCategory (C_FullId, C_Name) VALUES (?, 'North'), (?, 'South')", NORTH, SOUTH);
        // Region's value is the comma-joined list South then North, the order the views print back
        // as "South, North". Depends's value is its own id plus |PROJECT, which the views show as
        // the project name Harbour.
        sql("INSERT INTO T_ProjectCategoryRelation (C_ProjectId, C_FullId, C_ValueId) VALUES (?, ?, ?), (?, ?, ?)",
                PROJECT, CAT, SOUTH + "," + NORTH, PROJECT, GCAT, GCAT + "|" + PROJECT);
        // Each multi-row VALUES statement has as many placeholders as the values passed to sql,
        // bound in order.
        sql("INSERT INTO T_LegaCoreData (C_LegaQuestionId, C_SummaryLabel) VALUES (?, 'One'), (?, 'Two')", CORE1, CORE2);
        // Summary columns at positions 1 and 2 name their categories as CUSTOMCAT_ plus the full
        // id, the form the views use as column ids.
        sql("INSERT INTO T_SummaryColumn (C_ViewId, C_LegaQuestionId, C_Position) VALUES (?, ?, '1'), (?, ?, '2')",
                VIEW, "CUSTOMCAT_" + CAT, VIEW, "CUSTOMCAT_" + GCAT);
    }

    @AfterClass
    public static void cleanUp() throws Exception {
        sql("DELETE FROM T_ProjectCategoryRelation WHERE C_ProjectId = ?", PROJECT);
        sql("DELETE FROM T_Project WHERE C_Id = ?", PROJECT);
        sql("DELETE FROM T_CustomCategory WHERE C_FullId LIKE ?", "Project|" + R + "%");
        sql("DELETE FROM T_LegaCoreData WHERE C_LegaQuestionId LIKE ?", R + "%");
        sql("DELETE FROM T_SummaryColumn WHERE C_ViewId = ?", VIEW);
        sql("DELETE FROM T_ColumnSelectionColumn WHERE C_ViewId = ?", VIEW);
        sql("DELETE FROM T_LegaSort WHERE C_ViewName = ?", VIEW);
        // Removes rows that the instruction, view filter and active-filter tests leave behind,
        // found by R or VIEW.
        sql("DELETE FROM T_WorkflowInstruction WHERE C_StatusId = ?", R);
        sql("DELETE FROM T_LegaViewFilter WHERE C_ViewFilterId = ?", R);
        sql("DELETE FROM T_LegaViewFilterProject WHERE C_LegaViewFilterId = ?", R);
        sql("DELETE FROM T_ActiveViewFilter WHERE C_ViewId = ?", VIEW);
    }

    /** A portfolio view with a multi-valued category column shows the names of the project's values. */
    @Test
    public void portfolioViewShowsTheNamesOfMultiValuedCategories() throws Exception {
        ViewService views = ServiceFactory.getInstance().getViewService();
        View view = new View();
        view.setName(R);
        // Properties map a column key to its position; getColumnIds returns them as CUSTOMCAT_ and
        // COREDATA_ ids in position order.
        property(view, "customCatColumn:" + CAT, "1");
        property(view, "coreDataColumn:" + CORE1, "2");
        views.saveView(view);
        try {
            assertEquals(Arrays.asList("CUSTOMCAT_" + CAT, "COREDATA_" + CORE1), views.getView(view.getViewId()).getColumnIds());
            // only the view's core data column, not every core data item
            assertEquals(new HashSet<String>(Arrays.asList("CUSTOMCAT_" + CAT, "COREDATA_" + CORE1)),
                    views.getColumnNames(view.getViewId()).keySet());
            // The core data column is taken off and the view saved again before the table is
            // built, so the table is read with the category column alone.
            view.getProperties().removeIf(p -> p.getKey().startsWith("coreDataColumn:"));
            views.saveView(view);
            GeneralTableView table = ServiceFactory.getInstance().getProjectService()
                    .getGeneralTableView(ADMIN, view.getViewId(), "0", 0, 1000, "", null, true);
            // The project's cell shows the value names in stored order, joined with a comma and a
            // space.
            assertEquals("South, North", cells(table).get(PROJECT).get("CUSTOMCAT_" + CAT));
        } finally {
            // The view is removed even when an assertion fails; getView must then yield null.
            views.removeView(view.getViewId());
        }
        assertNull(views.getView(view.getViewId()));
    }

    /**
     * The project overview lists the names of category values and of projects that are category
     * values; a column selection narrows the columns; deleting a column drops it from both.
     */
    @Test
    public void overviewAndColumnSelectionShowCategoryValuesAndProjects() throws Exception {
        GeneralTableView overview = DatabaseDaoFactory.getInstance().getProjectMgmtOverviewDatabaseDao()
                .executeTableSQLView(ADMIN, VIEW, 0, 1000, null);
        Map<String, String> row = cells(overview).get(PROJECT);
        // Joined with | so one assertion covers both columns: the names of Region's values, and
        // the name of the project held as Depends's value.
        assertEquals("South, North|Harbour", row.get("CUSTOMCAT_" + CAT) + "|" + row.get("CUSTOMCAT_" + GCAT));

        PreferenceManager preferences = SystemManager.getAdministrator().getPreferenceManager();
        // the tracking column shows whether the user tracks the project
        sql("INSERT INTO T_SummaryColumn (C_ViewId, C_LegaQuestionId, C_Position) VALUES (?, 'COREDATA_Tracking', '3')", VIEW);
        // Subscribing the administrator to the project is what makes its tracking cell read True.
        sql("INSERT INTO T_SubscribedProject (C_UserId, C_ProjectId) VALUES (?, ?)", ADMIN, PROJECT);
        // The selection keeps Depends and Tracking out of the view's columns and is named R.
        preferences.setColumnSelection(ADMIN, VIEW, "", "CUSTOMCAT_" + GCAT + ",COREDATA_Tracking", R);
        // The administrator's first selection for VIEW is taken as this one; its id is needed to
        // delete it afterwards.
        String selectionId = (String) preferences.getColumnSelectionSet(ADMIN, VIEW).getLocalHashMap().keySet().iterator().next();
        try {
            GeneralTableView selected = DatabaseDaoFactory.getInstance().getColumnSelectionViewDatabaseDao()
                    .executeTableSQLView(ADMIN, VIEW);
            // Only the two selected columns appear. cells() sorts the keys, and COREDATA_Tracking
            // sorts before CUSTOMCAT_ because O precedes U, so the printed map is fixed.
            assertEquals("{COREDATA_Tracking=True, CUSTOMCAT_" + GCAT + "=Harbour}", cells(selected).get(PROJECT).toString());
        } finally {
            // These are undone in finally, so the overview read at the end sees only the fixture's
            // two category columns, whatever happens above.
            preferences.deleteColumnSelection(ADMIN, VIEW, selectionId);
            sql("DELETE FROM T_SubscribedProject WHERE C_ProjectId = ?", PROJECT);
            sql("DELETE FROM T_SummaryColumn WHERE C_ViewId = ? AND C_LegaQuestionId = 'COREDATA_Tracking'", VIEW);
        }

        // A column selection row for Region, so the column deletion has exactly one row to remove.
        sql("INSERT INTO T_ColumnSelectionColumn (C_ViewId, C_UserId, C_ColumnId, C_SelectionId) VALUES (?, ?, ?, '1')",
                VIEW, ADMIN, "CUSTOMCAT_" + CAT);
        // Each delete must report one row: first the selection column just added, then the
        // fixture's summary column at position 1.
        assertEquals(1, ServiceFactory.getInstance().getPpmService().deleteByColumnId("CUSTOMCAT_" + CAT));
        assertEquals(1, ServiceFactory.getInstance().getPpmService().deleteByLegaQuestionId("CUSTOMCAT_" + CAT));
        // Afterwards the overview row holds the Depends column only.
        assertEquals("[CUSTOMCAT_" + GCAT + "]", cells(DatabaseDaoFactory.getInstance().getProjectMgmtOverviewDatabaseDao()
                .executeTableSQLView(ADMIN, VIEW, 0, 1000, null)).get(PROJECT).keySet().toString());
    }

    /** Alignment and the project list of a view take the projects of the view filter. */
    @Test
    public void alignmentAndProjectListFollowTheViewFilter() throws Exception {
        // A filter R of the administrator, with C_IgnoreFilter TRUE, that lists only the fixture
        // project.
        sql("INSERT INTO T_LegaViewFilter (C_ViewFilterId, C_UserId, C_Name, C_IgnoreFilter) VALUES (?, ?, ?, 'TRUE')", R, ADMIN, R);
        sql("INSERT INTO T_LegaViewFilterProject (C_UserId, C_LegaViewFilterId, C_ProjectId) VALUES (?, ?, ?)", ADMIN, R, PROJECT);
        Map<?, ?> aligned = SystemManager.getApplicationManager().getAlignmentManager()
                .getBusinessAlignmentViewSet(ADMIN, R).getLocalHashMap();
        // The alignment set is keyed by project id, so its keys are exactly the filter's one
        // project.
        assertEquals("[" + PROJECT + "]", aligned.keySet().toString());
        // Made the active filter of VIEW; the teardown removes the active-filter row and the
        // filter itself.
        SystemManager.getAdministrator().getAdminCube().setActiveViewFilter(ADMIN, VIEW, R);
        assertEquals("[" + PROJECT + "]", SystemManager.getApplicationManager().getProjectManager()
                .getProjectViewSet(ADMIN, VIEW, null).getLocalHashMap().keySet().toString());
    }

    /**
     * A confidential project that the user may not see stays out of the user's projects when the
     * active view filter lists it, and out of the metric totals of a portfolio that lists it.
     */
    @Test
    public void confidentialProjectsStayHiddenFromOtherUsers() throws Exception {
        String user = R + "U", secret = R + "S", metric = R + "M";
        sql("INSERT INTO T_Project (C_Id, C_Name) VALUES (?, 'Vault')", secret);
        sql("INSERT INTO T_ProjectConfidentiality (C_ProjectId, C_Confidentiality, C_AccessList) VALUES (?, 'Yes', '')", secret);
        // The metric is 3 on the fixture project and 5 on the confidential one.
        sql("INSERT INTO T_ProjectMetric (C_ProjectId, C_LegaComputationId, C_NumericValue) VALUES (?, ?, 3), (?, ?, 5)",
                PROJECT, metric, secret, metric);
        // Two filters of the user: F, not ignored, lists only the confidential project; T,
        // ignored, lists both.
        sql("INSERT INTO T_LegaViewFilter (C_ViewFilterId, C_UserId, C_Name, C_IgnoreFilter) VALUES (?, ?, ?, 'FALSE'), (?, ?, ?, 'TRUE')",
                R + "F", user, R, R + "T", user, R);
        sql("INSERT INTO T_LegaViewFilterProject (C_UserId, C_LegaViewFilterId, C_ProjectId) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                user, R + "F", secret, user, R + "T", PROJECT, user, R + "T", secret);
        try {
            SystemManager.getAdministrator().getAdminCube().setActiveViewFilter(user, VIEW, R + "F");
            Map<?, ?> projects = SystemManager.getApplicationManager().getProjectManager()
                    .getProjectViewSet(user, VIEW, null).getLocalHashMap();
            // With F active, the fixture project stays in the user's list, and the confidential
            // one is absent even though F lists it.
            assertTrue(projects.containsKey(PROJECT));
            assertFalse(projects.containsKey(secret));
            // Over filter T the total is 3, not 3 + 5 = 8, because the confidential project's
            // value is left out; the comparison allows 0.001.
            assertEquals(3.0, DatabaseDaoFactory.getInstance().getProjectReportDatabaseDao()
                    .getPortfolioComputationValue(user, R + "T", new String[] {metric}, new boolean[] {false})[0], 0.001);
        } finally {
            // Every row this test added is deleted here, whether or not the checks passed.
            sql("DELETE FROM T_ProjectMetric WHERE C_LegaComputationId = ?", metric);
            sql("DELETE FROM T_ProjectConfidentiality WHERE C_ProjectId = ?", secret);
            sql("DELETE FROM T_Project WHERE C_Id = ?", secret);
            sql("DELETE FROM T_LegaViewFilter WHERE C_UserId = ?", user);
            sql("DELETE FROM T_LegaViewFilterProject WHERE C_UserId = ?", user);
        }
    }

    /**
     * A role's policy, saved from the entries of the policy page (state_moniker_group_element_value)
     * and read back as the permissions of the role; a name that another role has is refused.
     */
    @Test
    public void policyOfARole() throws Exception {
        PolicyManager policies = SystemManager.getAdministrator().getPolicyManager();
        try {
            // Administrator is an existing role name, so saving a policy under it must throw;
            // reaching fail() means it was accepted.
            policies.setPolicy("", "000000000002", "Administrator", "", "");
            fail();
        } catch (RuntimeException expected) {
        }
        String group = "000000000001";
        String roleId = null;
        try {
            // Two entries for element 000000000056 of the group, with values A and B, in the entry
            // form the Javadoc gives; the level 000000000002 passed here is checked at the end.
            policies.setPolicy("", "000000000002", R, R, "u_t_" + group + "_000000000056_A,u_t_" + group + "_000000000056_B");
            // The new role's id is not returned, so it is found by scanning the roles for the name
            // R.
            for (Object o : policies.getRoleSet().getLocalHashMap().values())
                if (R.equals(((Role) o).getRoleName())) roleId = ((Role) o).getRoleId();
            // The element the entries name is permitted; 000000000041, which has no entry, is not.
            assertTrue(policies.roleHasPermissions(roleId, null, (byte) 1, group, "000000000056", false));
            assertFalse(policies.roleHasPermissions(roleId, null, (byte) 1, group, "000000000041", false));
            Vector<String> values = new Vector<String>();
            policies.loadPermittedValuesByRoleId(roleId, null, group, "000000000056", values);
            // Compared as sets, since the order the values come back in is not asserted.
            assertEquals(new HashSet<String>(Arrays.asList("A", "B")), new HashSet<String>(values));
            assertEquals("000000000002", policies.getPolicyLevelForRoles(roleId));
        } finally {
            // Deleted only when the role was found, so a save that threw does not lead to a delete
            // with a null id.
            if (roleId != null) policies.deletePolicy(roleId);
        }
    }

    /** A user's own views of a view, the active one among them, taken as the interface orders its arguments. */
    @Test
    public void myViewsAndTheActiveOne() throws Exception {
        ViewService views = ServiceFactory.getInstance().getViewService();
        MyView mine = new MyView();
        mine.setViewId(VIEW);
        mine.setUserId(ADMIN);
        mine.setName(R);
        // Saving assigns the id that getMyViewId returns below.
        views.saveMyView(mine);
        try {
            assertEquals(1, views.getAllMyViews(ADMIN, VIEW).size());
            // Arguments go as my-view id, user, view; the null passed at the next call clears the
            // active one.
            views.setActiveMyViewId(mine.getMyViewId(), ADMIN, VIEW);
            assertEquals(mine.getMyViewId(), views.getActiveMyViewId(ADMIN, VIEW));
            views.setActiveMyViewId(null, ADMIN, VIEW);
            assertNull(views.getActiveMyViewId(ADMIN, VIEW));
        } finally {
            // Removed in finally; the user's list for the view is then expected to be empty.
            views.removeMyView(mine.getMyViewId());
        }
        assertTrue(views.getAllMyViews(ADMIN, VIEW).isEmpty());
    }

    /** Removing a portlet group removes its portlets. */
    @Test
    public void portletsGoWithTheirGroup() throws Exception {
        PortletService portlets = ServiceFactory.getInstance().getPortletService();
        PortletGroup group = new PortletGroup();
        group.setName(R);
        // The user id is R, so the group lookups below see only groups created by this test.
        group.setUserId(R);
        portlets.savePortletGroup(group);
        PortletData portlet = new PortletData();
        portlet.setName(R);
        portlet.setUserId(R);
        portlet.setPortletGroupId(group.getPortletGroupId());
        portlets.savePortletData(portlet);
        // One group for R, holding the one portlet saved into it.
        assertEquals(1, portlets.getPortletGroups(R).get(0).getPortlets().size());
        // Removing the group must take the portlet with it: the group list becomes empty and the
        // portlet reads back null.
        portlets.removePortletGroup(group.getPortletGroupId());
        assertTrue(portlets.getPortletGroups(R).isEmpty());
        assertNull(portlets.getPortletData(portlet.getPortletId()));
    }

    /** The instruction that the administration stores for a status and role, as the workflow reads it. */
    @Test
    public void workflowInstructionsOfTheUsersRoles() throws Exception {
        WorkflowInstruction instruction = new WorkflowInstruction();
        instruction.setStatusId(R);
        instruction.setRoleId(ADMIN_ROLE);
        instruction.setInstructions("Approve the budget");
        // Stored through the administration with the administrator as acting user; the service
        // reads it back by role first, status second.
        SystemManager.getAdministrator().getITimpactAdminManager().setWorkflowInstruction(ADMIN, instruction);
        assertEquals("Approve the budget",
                ServiceFactory.getInstance().getPpmService().getWorkflowInstruction(ADMIN_ROLE, R).getInstructions());
        // The workflow side reads instructions by status and user, pairing each with its role's
        // name; the teardown deletes instruction rows with status R.
        Vector<InstructionInfo> infos = InstructionBO.getInstructions(R, ADMIN);
        assertEquals("Administrator: Approve the budget", infos.get(0).getRoleName() + ": " + infos.get(0).getInstruction());
    }

    /** Objectives are added, changed, listed with their owner and deleted. */
    @Test
    public void businessObjectives() throws Exception {
        ObjectiveManager objectives = SystemManager.getApplicationManager().getObjectiveManager();
        // Size before, so the end can check that the set returns to it.
        int before = objectives.getBusinessObjectiveSet().getLocalHashMap().size();
        // The objective is given as an XML element; its stored id is then found by scanning the
        // set for the name R.
        objectives.addBusinessObjective("<BusinessObjective ObjectiveId=\"x\" Name=\"" + R + "\" Value=\"5\" UserId=\"" + ADMIN + "\"/>");
        String id = null;
        for (Object o : objectives.getBusinessObjectiveSet().getLocalHashMap().values()) {
            if (R.equals(((BusinessObjective) o).getName())) id = ((BusinessObjective) o).getObjectiveId();
        }
        try {
            // The update carries the stored id and the new value 7.
            objectives.updateBusinessObjective("<BusinessObjective ObjectiveId=\"" + id + "\" Name=\"" + R + "\" Value=\"7\" UserId=\"" + ADMIN + "\"/>");
            assertEquals("7", objectives.getBusinessObjective(id).getValue());
            // listed with the owner's department, which the administrator has not
            assertEquals(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"),
                    ((BusinessObjectiveView) objectives.getBusinessObjectiveViewSet().getLocalHashMap().get(id)).getDepartmentName());
        } finally {
            // Deleted in finally; the set size and a direct count of rows named R then confirm it
            // is gone.
            objectives.deleteBusinessObjectiveList(id);
        }
        assertEquals(before, objectives.getBusinessObjectiveSet().getLocalHashMap().size());
        assertEquals(0, count("SELECT COUNT(*) FROM T_BusinessObjective WHERE C_Name = ?", R));
    }

    /** An objective whose owner has been removed is still listed, with no department. */
    @Test
    public void objectivesOfARemovedOwnerAreStillListed() throws Exception {
        ObjectiveManager objectives = SystemManager.getApplicationManager().getObjectiveManager();
        UserManager users = SystemManager.getAdministrator().getUserManager();
        // A user named R with the administrator role; its id is looked up by name on the next
        // line.
        users.setUser("", R, "pw", ADMIN_ROLE, "", "", "Last", "First");
        String owner = users.getUserFromName(R).getUserId();
        objectives.addBusinessObjective("<BusinessObjective ObjectiveId=\"x\" Name=\"" + R + "\" Value=\"5\" UserId=\"" + owner + "\"/>");
        String id = null;
        for (Object o : objectives.getBusinessObjectiveSet().getLocalHashMap().values()) {
            if (R.equals(((BusinessObjective) o).getName())) id = ((BusinessObjective) o).getObjectiveId();
        }
        try {
            // The owner is removed before the objective views are read; the objective is deleted
            // in finally either way.
            users.removeUser(owner);
            assertEquals(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"),
                    ((BusinessObjectiveView) objectives.getBusinessObjectiveViewSet().getLocalHashMap().get(id)).getDepartmentName());
        } finally {
            objectives.deleteBusinessObjectiveList(id);
        }
    }

    /**
     * Links the property to the view and adds it to the view's list, so saveView sees it from both
     * sides.
     */
    private static void property(View view, String key, String value) {
        ViewProperty property = new ViewProperty();
        property.setKey(key);
        property.setValue(value);
        property.setView(view);
        view.getProperties().add(property);
    }

    /** The cells of each row, by project id and column id. */
    private static Map<String, Map<String, String>> cells(GeneralTableView table) {
        // TreeMaps at both levels sort rows by project id and cells by column id, so toString and
        // keySet comparisons are stable; a repeated column id keeps the last summary.
        Map<String, Map<String, String>> rows = new TreeMap<String, Map<String, String>>();
        for (Object o : table.getRowVector()) {
            GeneralTableRowView row = (GeneralTableRowView) o;
            Map<String, String> cells = new TreeMap<String, String>();
            for (LegaSummary cell : row.getSummaryVector()) cells.put(cell.getLegaQuestionId(), cell.getSummary());
            rows.put(row.getId(), cells);
        }
        return rows;
    }

    /**
     * A fresh connection from the configured URL and credentials on every call.
     */
    private static Connection connect() throws Exception {
        return DriverManager.getConnection(LegatoConfig.getDatabaseUrl(), LegatoConfig.getDatabaseUser(), LegatoConfig.getDatabasePassword());
    }

    /**
     * Binds each value as a string to the placeholders in order and returns the update count; each
     * call commits on its own under JDBC auto-commit.
     */
    static int sql(String statement, String... values) throws Exception {
        try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) ps.setString(i + 1, values[i]);
            return ps.executeUpdate();
        }
    }

    /**
     * Returns the first column of the first row; the query must yield a row, as a COUNT(*) always
     * does.
     */
    static int count(String query, String value) throws Exception {
        try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(query)) {
            ps.setString(1, value);
            java.sql.ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }
}
