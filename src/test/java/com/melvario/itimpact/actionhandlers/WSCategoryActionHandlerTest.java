/*
 * Covers custom categories through the web service handler, whose answers are XML strings, and the
 * platform lists through their services in-process. The helper value() asserts success and cuts
 * out the answered value, and fails() asserts an error code. Every test names what it creates
 * after a tag that is unique to the test instance and removes those records again, most often in
 * finally blocks. All handler calls act as the ADMIN user.
 */
package com.melvario.itimpact.actionhandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.borland.bms.platform.common.ResourceCalendar.DAY_OF_WEEK;
import com.borland.bms.platform.customcategory.BudgetClass;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.platform.customcategory.TaskStatus;
import com.borland.bms.platform.customcategory.TaskStatusService;
import com.borland.bms.platform.customcategory.TaskType;
import com.borland.bms.platform.department.DepartmentValue;
import com.borland.bms.platform.group.ProjectInitiative;
import com.borland.bms.platform.resourcecategory.CostCenter;
import com.borland.bms.platform.resourcecategory.SkillClass;
import com.borland.bms.platform.status.ProjectStatus;
import com.borland.bms.platform.type.ProjectType;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.gemini.init.ServerTestSupport;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.ResourceCalendar;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8: custom categories through the web service handler, the lists through the platform services. */
public class WSCategoryActionHandlerTest {

    /**
     * Acting user for every handler call, and the length model for the unknown user id in the
     * refused calls test.
     */
    private static final String ADMIN = "000000000001";
    /**
     * Passed to wsUpdateCategory for fields that must keep their stored value.
     */
    private static final String IGNORE = "_IGNORE_";
    /**
     * Built from nanoTime for each test instance, so names from different tests and runs do not
     * collide.
     */
    private final String tag = "Cat" + System.nanoTime();

    @BeforeClass
    public static void startServer() throws Exception {
        ServerTestSupport.start();
    }

    private static String value(String xml) {
        // The whole answer is the message of the assertion, so a failure shows what the handler
        // returned.
        assertTrue(xml, xml.contains("WS_SUCCESS"));
        // Takes the text between the first "'>" and the first "</value>", so it relies on the
        // answer holding a single value element.
        return xml.substring(xml.indexOf("'>") + 2, xml.indexOf("</value>"));
    }

    private static void fails(int code, String xml) {
        assertTrue(xml, xml.contains("<errorcode>" + code + "</errorcode>"));
    }

    @Test
    public void categoryAndValueAreAddedFoundListedUpdatedAndDeleted() {
        WSCategoryActionHandler ws = WSCategoryActionHandler.getInstance();
        // The mode " MULTIPLE " and the display list "Bogus,MyTrackerView" are given loosely on
        // purpose, to check how the handler stores them.
        String categoryId = value(ws.wsAddCategory(ADMIN, "Project", tag, "first", " MULTIPLE ", "Bogus,MyTrackerView", "A,B"));
        try {
            assertTrue(categoryId, categoryId.startsWith("Project|"));
            CustomCategory stored = ServiceFactory.getInstance().getCustomCategoryService().getCustomCategory(categoryId);
            // The mode is trimmed and stored as "Multiple", and of the display list only
            // "MyTrackerView" is kept.
            assertEquals("Multiple", stored.getSelectionMode());
            assertEquals("MyTrackerView", stored.getDisplayList());

            String valueId = value(ws.wsAddCategoryValue(ADMIN, categoryId, tag + "v", ""));
            // A value id starts with its category's full id followed by "|".
            assertEquals(categoryId + "|", valueId.substring(0, categoryId.length() + 1));
            // The category is found by name although that name is upper-cased and padded with
            // spaces.
            assertEquals(categoryId, value(ws.wsGetCategoryIdByName(ADMIN, "Project", " " + tag.toUpperCase() + " ")));
            assertEquals(valueId, value(ws.wsGetCategoryValueIdByName(ADMIN, categoryId, tag + "v")));
            // substring(8) drops the 8 characters of "Project|", leaving the short CategoryId that
            // the listing shows next to the full id.
            assertTrue(value(ws.wsGetAllCategories(ADMIN, "Project", true)).contains("<CCategory CategoryId=\"" + categoryId.substring(8) + "\" FullId=\"" + categoryId + "\""));
            assertTrue(value(ws.wsGetAllCategories(ADMIN, categoryId, true)).contains("Name=\"" + tag + "v\""));

            // IGNORE keeps the stored description "first" and the applicable ids "A,B", while the
            // name and the mode change.
            assertEquals(categoryId, value(ws.wsUpdateCategory(ADMIN, categoryId, tag + "b", IGNORE, "single", IGNORE, IGNORE)));
            stored = ServiceFactory.getInstance().getCustomCategoryService().getCustomCategory(categoryId);
            assertEquals(tag + "b", stored.getName());
            assertEquals("first", stored.getDescription());
            assertEquals("Single", stored.getSelectionMode());
            assertEquals("A,B", stored.getApplicableIds());

            value(ws.wsDeleteCategoryValue(ADMIN, valueId));
            // After the value is deleted, a lookup by its name answers error 205.
            fails(205, ws.wsGetCategoryValueIdByName(ADMIN, categoryId, tag + "v"));
        } finally {
            // Deleting in finally removes the category even when an assertion above fails, and
            // value() checks that the delete succeeded.
            value(ws.wsDeleteCategory(ADMIN, categoryId));
        }
        assertNull(ServiceFactory.getInstance().getCustomCategoryService().getCustomCategory(categoryId));
        // Deleting the same category a second time answers 205.
        fails(205, ws.wsDeleteCategory(ADMIN, categoryId));
    }

    @Test
    public void aCategorysDependencyIsKeptWhenItIsReadBack() {
        WSCategoryActionHandler ws = WSCategoryActionHandler.getInstance();
        String categoryId = value(ws.wsAddCategory(ADMIN, "Project", tag, "", "Multiple", "", ""));
        try {
            CustomCategory category = ServiceFactory.getInstance().getCustomCategoryService().getCustomCategory(categoryId);
            category.setDependency(true);
            ServiceFactory.getInstance().getCustomCategoryService().saveCustomCategory(category);

            CustomCategory stored = ServiceFactory.getInstance().getCustomCategoryService().getCustomCategory(categoryId);
            // The properties string is the assertion message, so a failure shows what was stored.
            assertTrue(stored.getProperties(), stored.isDependency());
            assertEquals("Multiple", stored.getSelectionMode());
        } finally {
            value(ws.wsDeleteCategory(ADMIN, categoryId));
        }
    }

    @Test
    public void refusedCategoryCallsAnswerWithTheirErrorCodes() {
        WSCategoryActionHandler ws = WSCategoryActionHandler.getInstance();
        // A type given as a full category id is refused with 205.
        fails(205, ws.wsAddCategory(ADMIN, "Project|" + tag, tag, "", "", "", ""));
        // A name of only blanks is refused with 1.
        fails(1, ws.wsAddCategory(ADMIN, "Project", "   ", "", "", "", ""));
        // Adding a value under "SkillClass" is refused with 2.
        fails(2, ws.wsAddCategoryValue(ADMIN, "SkillClass", tag, ""));
        fails(205, ws.wsUpdateCategory(ADMIN, "Project|" + tag, tag, "", "", "", ""));
        fails(205, ws.wsGetCategoryIdByName(ADMIN, "Project", tag));
        fails(205, ws.wsGetAllCategories(ADMIN, "Nothing" + tag, true));
        // The user id is "9" followed by at most 11 digits, so at most 12 characters like ADMIN,
        // and the test expects code 304 for it.
        fails(304, ws.wsAddCategory("9" + System.nanoTime() % 100000000000L, "Project", tag, "", "", "", ""));
    }

    @Test
    public void platformListsAreSavedFoundAndDeleted() {
        ServiceFactory sf = ServiceFactory.getInstance();

        DepartmentValue department = new DepartmentValue();
        department.setDepartmentValue(tag);
        // The service returns the saved department, which carries the new id used for the reads
        // and the delete.
        String departmentId = sf.getDepartmentService().saveDepartment(department).getDepartmentId();
        assertEquals(tag, sf.getDepartmentService().getDepartment(departmentId).getDepartmentValue());
        sf.getDepartmentService().deleteDepartment(departmentId);
        assertNull(sf.getDepartmentService().getDepartment(departmentId));

        ProjectInitiative group = new ProjectInitiative();
        group.setName(tag);
        String groupId = sf.getProjectInitiativeService().saveProjectInitiative(group).getInitiativeId();
        // The object fetched by id must be found in the full list, so the check relies on the
        // initiative's equals.
        assertTrue(sf.getProjectInitiativeService().getAllProjectInitiatives().contains(sf.getProjectInitiativeService().getProjectInitiative(groupId)));
        sf.getProjectInitiativeService().deleteProjectInitiative(groupId);
        assertNull(sf.getProjectInitiativeService().getProjectInitiative(groupId));

        ProjectStatus status = new ProjectStatus();
        status.setName(tag);
        String statusId = sf.getProjectStatusService().saveProjectStatus(status).getStatusId();
        assertEquals(tag, sf.getProjectStatusService().getProjectStatus(statusId).getName());
        sf.getProjectStatusService().deleteProjectStatus(statusId);
        assertNull(sf.getProjectStatusService().getProjectStatus(statusId));

        ProjectType type = new ProjectType();
        type.setName(tag);
        String typeId = sf.getProjectTypeService().saveProjectType(type).getTypeId();
        assertEquals(tag, sf.getProjectTypeService().getProjectType(typeId).getName());
        sf.getProjectTypeService().deleteProjectType(typeId);
        assertNull(sf.getProjectTypeService().getProjectType(typeId));
    }

    @Test
    public void taskStatusSavedByNameIsNumberedListedAloneAndReadByTheStart() {
        TaskStatusService service = ServiceFactory.getInstance().getTaskStatusService();
        TaskStatus taskStatus = new TaskStatus();
        taskStatus.setName(tag);
        String statusId = service.saveTaskStatus(taskStatus).getStatusId();
        try {
            // Task status ids are numbers only.
            assertTrue(statusId, statusId.matches("[0-9]+"));
            // Saving sets the full id on the object that was passed in, as "TaskStatus|" followed
            // by the new id.
            assertEquals("TaskStatus|" + statusId, taskStatus.getFullId());
            assertEquals(tag, service.getTaskStatus(statusId).getName());
            List<TaskStatus> statuses = service.getAllTaskStatuses();
            assertTrue(statuses.contains(taskStatus));
            for (TaskStatus status : statuses) {
                // Each listed status must carry the TaskStatus prefix, so no other kind of
                // category appears in this list.
                assertTrue(status.getFullId(), status.getFullId().startsWith("TaskStatus|"));
            }
            // the server's start numbers the tables after their highest ids
            DatabaseDaoFactory.getInstance().getTableIdDao().postInitTableIds();
        } finally {
            // Deleting in finally keeps the status from staying behind when an assertion fails.
            service.deleteTaskStatus(statusId);
        }
        assertNull(service.getTaskStatus(statusId));
    }

    @Test
    public void resourceCategoriesAreNumberedAfterTheHighestOfTheirKind() {
        ServiceFactory sf = ServiceFactory.getInstance();
        SkillClass first = new SkillClass();
        first.setName(tag);
        // The rate is given as the string "12.5" and must read back unchanged.
        first.setRate("12.5");
        SkillClass second = new SkillClass();
        second.setName(tag + "b");
        sf.getSkillClassService().saveSkillClass(first);
        sf.getSkillClassService().saveSkillClass(second);
        try {
            assertEquals("SkillClass|" + first.getSkillClassId(), first.getFullId());
            // The ids are compared as numbers, so the second save must get a higher id than the
            // first.
            assertTrue(Long.parseLong(second.getSkillClassId()) > Long.parseLong(first.getSkillClassId()));
            // The skill class is also found by its full id, not only by its short id.
            assertEquals("12.5", sf.getSkillClassService().getSkillClass(first.getFullId()).getRate());
        } finally {
            sf.getSkillClassService().deleteSkillClass(first.getSkillClassId());
            // Deleting by the object, as well as by the first one's id, must remove the second
            // skill class.
            sf.getSkillClassService().deleteSkillClass(second);
        }
        assertNull(sf.getSkillClassService().getSkillClass(first.getSkillClassId()));

        CostCenter costCenter = new CostCenter();
        costCenter.setName(tag);
        String costCenterId = sf.getCostCenterService().saveCostCenter(costCenter).getCostCenterId();
        // The saved object must equal its entry in the full list.
        assertTrue(sf.getCostCenterService().getAllCostCenters().contains(costCenter));
        sf.getCostCenterService().deleteCostCenter(costCenterId);
        assertNull(sf.getCostCenterService().getCostCenter(costCenterId));

        BudgetClass budgetClass = new BudgetClass();
        budgetClass.setName(tag);
        String budgetClassId = sf.getBudgetClassService().saveBudgetClass(budgetClass).getBudgetClassId();
        assertEquals(tag, sf.getBudgetClassService().getBudgetClass(budgetClassId).getName());
        sf.getBudgetClassService().deleteBudgetClass(budgetClassId);
        assertNull(sf.getBudgetClassService().getBudgetClass(budgetClassId));

        TaskType taskType = new TaskType();
        taskType.setName(tag);
        String taskTypeId = sf.getTaskTypeService().saveTaskType(taskType).getTypeId();
        assertTrue(sf.getTaskTypeService().getAllTaskTypes().contains(taskType));
        sf.getTaskTypeService().deleteTaskType(taskTypeId);
        assertNull(sf.getTaskTypeService().getTaskType(taskTypeId));
    }

    @Test
    public void resourceCategoriesWithoutANameAreListedFirst() {
        ServiceFactory sf = ServiceFactory.getInstance();
        CostCenter named = new CostCenter();
        named.setName(tag);
        CostCenter unnamed = new CostCenter();
        unnamed.setName("");
        sf.getCostCenterService().saveCostCenter(named);
        sf.getCostCenterService().saveCostCenter(unnamed);
        SkillClass namedSkill = new SkillClass();
        namedSkill.setName(tag);
        SkillClass unnamedSkill = new SkillClass();
        unnamedSkill.setName("");
        sf.getSkillClassService().saveSkillClass(namedSkill);
        sf.getSkillClassService().saveSkillClass(unnamedSkill);
        try {
            List<CostCenter> costCenters = sf.getCostCenterService().getAllCostCenters();
            // A category saved with an empty name reads back with a null name and is listed first.
            assertNull(costCenters.get(0).getName());
            assertTrue(costCenters.contains(named));
            List<SkillClass> skillClasses = sf.getSkillClassService().getAllSkillClasses();
            assertNull(skillClasses.get(0).getName());
            assertTrue(skillClasses.contains(namedSkill));
        } finally {
            sf.getCostCenterService().deleteCostCenter(named.getCostCenterId());
            sf.getCostCenterService().deleteCostCenter(unnamed.getCostCenterId());
            sf.getSkillClassService().deleteSkillClass(namedSkill.getSkillClassId());
            sf.getSkillClassService().deleteSkillClass(unnamedSkill.getSkillClassId());
        }
    }

    @Test
    public void resourceCalendarSavedByTheAdministratorIsReadByThePlatformService() {
        ITimpactAdminManager admin = SystemManager.getAdministrator().getITimpactAdminManager();
        ResourceCalendar calendar = new ResourceCalendar();
        calendar.setName(tag);
        // "1,7" names the weekend days, and the platform service reads 1 as Sunday while Monday
        // stays a workday.
        calendar.setWeekendDays("1,7");
        calendar.setAvailableHours("6");
        admin.setResourceCalendar(calendar);
        String calendarId = calendar.getCalendarId();
        try {
            com.borland.bms.platform.common.ResourceCalendar read =
                ServiceFactory.getInstance().getResourceCalendarService().getResourceCalendar(calendarId);
            assertEquals(tag, read.getName());
            assertTrue(read.getWeekendDays().contains(DAY_OF_WEEK.SUNDAY));
            assertFalse(read.getWeekendDays().contains(DAY_OF_WEEK.MONDAY));
            // compareTo is used so that a stored 6.00 also matches 6, since BigDecimal.equals
            // compares scale too.
            assertEquals(0, read.getAvailableHours().compareTo(new java.math.BigDecimal(6)));
        } finally {
            admin.removeResourceCalendar(calendarId);
        }
        // After removal, the platform service finds no calendar with that id.
        assertNull(ServiceFactory.getInstance().getResourceCalendarService().getResourceCalendar(calendarId));
    }
}
