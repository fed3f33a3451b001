/*
 * Runs the task, timesheet, workday and template services in-process against one server started
 * once for the class. start() brings the server up, sets the acting user and creates one request
 * project, which each test shares. Most tests build their tasks through newTask or getDefaultTask,
 * assert on what the services, the DAO or the action handler read back, and delete the tasks
 * before they end. deleteProject removes the shared project after every test has run. The tests
 * that need an empty project or their own templates create them and delete them in finally blocks.
 */
package com.borland.bms.teamfocus.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.platform.resourcecalendar.ResourceCalendarService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.GenericProjectMetric;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.templatetask.TemplateTask;
import com.borland.bms.teamfocus.timesheet.TimesheetService;
import com.borland.bms.teamfocus.timesheet.TimesheetStatus;
import com.borland.bms.teamfocus.wbs.AddTaskCommand;
import com.borland.bms.teamfocus.wbs.SaveTaskCommandFactory;
import com.borland.gemini.common.command.ServiceCommandExecutor;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.init.ServerTestSupport;
import com.melvario.itimpact.actionhandlers.TaskActionHandler;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.TaskTemplate;
import com.melvario.itimpact.data.TemplateProjectComponent;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tasks, their resources, timesheets, workdays and template tasks, on a project of their own that
 * the project service saves and deletes.
 */
public class TaskServiceTest {

    /**
     * User id that every service call in this class acts as and that owns the timesheet cells and
     * statuses.
     */
    private static final String ADMIN = "000000000001";
    /**
     * Set once in start() and shared by all tests, so no test may run before start() has run.
     */
    private static TaskService tasks;
    /**
     * Id of the shared request project that saveNewRequest returned, deleted again in
     * deleteProject.
     */
    private static String projectId;

    @BeforeClass
    public static void start() throws Exception {
        ServerTestSupport.start();
        // The acting user is set before the first service call, so the project and the tasks are
        // created in ADMIN's name.
        TempoContext.setUserId(ADMIN);
        tasks = ServiceFactory.getInstance().getTaskService();
        // All tests except the first share this project, so each one deletes the tasks it created
        // to keep the task counts of the others predictable.
        projectId = newRequest();
    }

    private static String newRequest() throws Exception {
        Project request = new Project();
        request.setId("newrequest");
        // The request is saved with no questions and no responses, so saveNewRequest gets empty
        // lists rather than nulls.
        request.setQuestionIds(java.util.Collections.<String>emptyList());
        request.setResponses(java.util.Collections.<String>emptyList());
        // The returned string is the id that the service assigned, which the tests use in place of
        // the "newrequest" placeholder.
        return ServiceFactory.getInstance().getProjectService().saveNewRequest(ADMIN, request);
    }

    @AfterClass
    public static void deleteProject() throws Exception {
        Thread.sleep(2000); // the events of the last changes are handled in the background
        ServiceFactory.getInstance().getProjectService().deleteProject(projectId);
    }

    /**
     * Starts from the service's default task for the shared project, so the other fields keep
     * their defaults, and returns the first task of the saved list, which carries the new task id.
     */
    private static Task newTask(String name, String parentId) throws Exception {
        Task task = tasks.getDefaultTask(projectId, ADMIN);
        task.setName(name);
        task.setParentId(parentId);
        return tasks.saveTaskSynch(task).get(0);
    }

    @Test
    public void aNewProjectIsComputedWithinItsCreationSoThatItsFirstTaskSaves() throws Exception {
        // Uses a project of its own, because the shared project already holds tasks and its
        // TOTAL_TASKS value would not start at "0".
        String newId = newRequest();
        try {
            GenericProjectMetric totalTasks = MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.TOTAL_TASKS);
            assertEquals("0", totalTasks.getValue(newId));
            Task task = tasks.getDefaultTask(newId, ADMIN);
            task.setName("First");
            tasks.saveTaskSynch(task);
            // The metric is read right after the synchronous save with no wait, so the count must
            // already be updated when saveTaskSynch returns.
            assertEquals("1", totalTasks.getValue(newId));
        } finally {
            ServiceFactory.getInstance().getProjectService().deleteProject(newId);
        }
    }

    @Test
    public void tasksAreAddedBelowEachOtherShownByTheHandlerAndDeletedWithTheirSubtasks() throws Exception {
        Task parent = newTask("Parent", null);
        // Both dates are compared as formatted strings, so only the day is checked and the time of
        // day of the default start date is ignored.
        assertEquals(DateFormatUtil.dateToString(new Date()), DateFormatUtil.dateToString(parent.getStartDate()));
        // The count is taken after the parent exists but before its child is added; it is the
        // baseline for the check after the delete.
        int count = tasks.getTaskCount(projectId);

        // SUBTASK_BELOW on the parent's id makes the command create a new task under that parent.
        AddTaskCommand add = (AddTaskCommand) SaveTaskCommandFactory.createCommand(
                Task.TASK_SAVE_MODE.SUBTASK_BELOW, parent.getTaskId(), projectId, null, null);
        add.execute();
        String childId = add.getNewTaskNode().getTask().getTaskId();
        // The child must be the parent's first child in the subtree that the service reads back.
        assertEquals(childId, tasks.getTaskSubTree(projectId, parent.getTaskId()).getChildTasks().get(0).getTask().getTaskId());

        int shown = 0;
        for (Object o : TaskActionHandler.getInstance().getAllProjectTasks(projectId)) {
            ProjectComponent pc = (ProjectComponent) o;
            if (pc.getComponentId().equals(childId) || pc.getComponentId().equals(parent.getTaskId())) {
                // The handler gives the child the parent's id as its parent id and gives the
                // top-level parent an empty parent id.
                assertEquals(pc.getComponentId().equals(childId) ? parent.getTaskId() : "", pc.getParentId());
                shown++;
            }
        }
        // Both tasks must have been seen exactly once among all the project tasks.
        assertEquals(2, shown);

        tasks.deleteTasks(projectId, new ArrayList<String>(List.of(parent.getTaskId())));
        // Deleting only the parent must remove the child too. For example, with a baseline of N,
        // adding the child makes N+1, and deleting both leaves N-1.
        assertEquals(count - 1, tasks.getTaskCount(projectId));
    }

    @Test
    public void anExistingTaskKeepsTheNewDatesItIsSavedWithInEitherMode() throws Exception {
        String taskId = newTask("Moved", null).getTaskId();
        // loaded, changed and saved in one unit of work, as the program's commands run
        ServiceCommandExecutor executor = GeminiServiceFactory.getInstance().getServiceCommandExecutor();
        // GregorianCalendar months are zero-based, so the month argument 2 is the third month.
        Date monday = new GregorianCalendar(2024, 2, 4).getTime();
        Date friday = new GregorianCalendar(2024, 2, 8).getTime();
        // The load, change and save run inside the executor, and saveTask must return the task
        // with the target date that was set.
        executor.execute(() -> assertEquals(friday, tasks.saveTask(moved(taskId, monday, friday)).getTargetDate()));
        // stored() reads the row again outside the unit of work and also checks that the metric
        // agrees with it.
        assertEquals(monday + " " + friday, stored(taskId));

        Date tuesday = new GregorianCalendar(2024, 3, 2).getTime();
        Date thursday = new GregorianCalendar(2024, 3, 4).getTime();
        // The second save goes through the synchronous path, and the first task of its list must
        // keep the new start.
        executor.execute(() -> assertEquals(tuesday, tasks.saveTaskSynch(moved(taskId, tuesday, thursday)).get(0).getStartDate()));
        assertEquals(tuesday + " " + thursday, stored(taskId));
        tasks.deleteTasks(projectId, new ArrayList<String>(List.of(taskId)));
    }

    /** The stored task with new dates of its own: its target is the one set, not its start's. */
    private static Task moved(String taskId, Date start, Date target) {
        // The task is loaded from the service on each call, so every save starts from what is
        // stored at that moment.
        Task task = tasks.getTaskDetail(projectId, taskId);
        task.setStartDate(start);
        task.setTargetDate(target);
        task.setTargetDateDependency("");
        return task;
    }

    /** The dates of the task's row and those its metric computed. */
    private static String stored(String taskId) {
        Task task = TeamFocusDAOFactory.getTaskDAO().findById(projectId, taskId);
        // The task's metric must carry the same start and target as the row; if the two were out
        // of step, this assertion would fail.
        assertEquals(task.getStartDate() + " " + task.getTargetDate(),
                task.getTaskMetric().getTaskStartDate() + " " + task.getTaskMetric().getTaskTargetDate());
        return task.getStartDate() + " " + task.getTargetDate();
    }

    @Test
    public void timesheetHoursBecomeTheSpentHoursOfTheResourceAndZeroClearsTheCell() throws Exception {
        Task task = tasks.getDefaultTask(projectId, ADMIN);
        task.setName("Logged");
        // A man-hour resource for ADMIN with 8 planned hours whose spent hours come from
        // timesheets, so the booked cells below become its spent hours.
        ManHourResource resource = TeamFocusObjectFactory.createManHourTaskResource(task);
        resource.setUserId(ADMIN);
        resource.setPlannedHours(new BigDecimal("8"));
        resource.setSpentModel(TaskResource.SPENT_MODEL_TYPE.TIMESHEET);
        task.addResource(resource);
        String taskId = tasks.saveTaskSynch(task).get(0).getTaskId();
        // The resource id is read back from the stored task, because the timesheet cell key has to
        // name it.
        String resourceId = tasks.getTaskDetail(projectId, taskId).getManHourResources().iterator().next().getResourceId();
        // The key joins project, task, resource, day and user with underscores, and the hours
        // follow the trailing underscore, so cell + "3.5" books 3.5 hours on that day.
        String cell = projectId + "_" + taskId + "_" + resourceId + "_2024-01-08_" + ADMIN + "_";
        TimesheetService timesheets = ServiceFactory.getInstance().getTimesheetService();

        // Saving one valid cell returns a list holding one entry.
        assertEquals(1, timesheets.saveTimesheets(ADMIN, cell + "3.5", "").size());
        assertEquals(3.5, timesheets.getTimeCellValuesTotal(projectId, taskId, resourceId, ADMIN), 0);
        // compareTo is used because BigDecimal.equals also compares scale, so a stored 3.50 would
        // not equal 3.5.
        assertEquals(0, new BigDecimal("3.5").compareTo(tasks.getTaskDetail(projectId, taskId).getTotalSpentHours()));
        // a resource that is not the task's is passed over
        assertEquals(0, timesheets.saveTimesheets(ADMIN, cell.replace(resourceId, "999999999999") + "2", "").size());

        // Booking 0.0 on the same cell removes the cell, so the task has no time cell values left.
        timesheets.saveTimesheets(ADMIN, cell + "0.0", "");
        assertTrue(timesheets.getTimeCellValues(projectId, taskId).isEmpty());
        tasks.deleteTasks(projectId, new ArrayList<String>(List.of(taskId)));
    }

    @Test
    public void anApprovedWeekCoversItsDaysFromSundayOnly() {
        TimesheetService timesheets = ServiceFactory.getInstance().getTimesheetService();
        // a Sunday of its own for this run: 1900-01-07 plus some weeks
        GregorianCalendar sunday = new GregorianCalendar(1900, 0, 7);
        // The remainder is below 4000, so the shift is under 4000 weeks. For example, a remainder
        // of 10 moves the day by 70 days. A negative nanoTime would move it back instead, still by
        // whole weeks.
        sunday.add(GregorianCalendar.DATE, 7 * (int) (System.nanoTime() % 4000));
        // The week is identified by its Sunday, formatted as a date string, and that id is used
        // both to save and to look up the status.
        String weekId = DateFormatUtil.dateToString(sunday.getTime());
        timesheets.saveTimesheetStatus(ADMIN, weekId, TimesheetStatus.STATUS.Approved);
        try {
            // Six days after the Sunday is the Saturday, the last day that the approved week must
            // cover.
            sunday.add(GregorianCalendar.DATE, 6);
            assertTrue(timesheets.isApproved(ADMIN, sunday.getTime()));
            // One more day is the next Sunday, which starts a week with no approved status.
            sunday.add(GregorianCalendar.DATE, 1);
            assertFalse(timesheets.isApproved(ADMIN, sunday.getTime()));
        } finally {
            // The status row is deleted through the DAO in finally, so an approval does not stay
            // behind when an assertion fails.
            TeamFocusDAOFactory.getTimesheetStatusDAO().delete(timesheets.getTimesheetStatus(ADMIN, weekId));
        }
    }

    @Test
    public void aTaskEndsItsDurationInWorkdaysAfterItsStart() throws Exception {
        Task task = tasks.getDefaultTask(projectId, ADMIN);
        task.setName("Three days");
        Date friday = new GregorianCalendar(2024, 0, 12).getTime();
        task.setStartDate(friday);
        // An adjustment of 3 asks for a target three workdays from the start, counting the start
        // day.
        task.setTargetDateDependencyAdjustment(3);
        Task saved = tasks.saveTaskSynch(task).get(0);
        Date tuesday = new GregorianCalendar(2024, 0, 16).getTime();
        // Starting on a Friday, the three workdays are Friday, Monday and Tuesday, because the
        // weekend is skipped.
        assertEquals(tuesday, saved.getTargetDate());

        ResourceCalendarService calendars = ServiceFactory.getInstance().getResourceCalendarService();
        // With no calendar given, the same Friday to Tuesday range counts 3 workdays, which agrees
        // with the task's target.
        assertEquals(3, calendars.calculateNumberOfWorkDays(friday, tuesday, null, true));
        // The two days after that Friday are a weekend, and for that range the count is expected
        // to be -1.
        assertEquals(-1, calendars.calculateNumberOfWorkDays(new GregorianCalendar(2024, 0, 13).getTime(),
                new GregorianCalendar(2024, 0, 14).getTime(), null, true));
        tasks.deleteTasks(projectId, new ArrayList<String>(List.of(saved.getTaskId())));
    }

    @Test
    public void aTemplateIsImportedInTaskNumberOrderWithItsHierarchy() {
        ITimpactAdminManager admin = SystemManager.getAdministrator().getITimpactAdminManager();
        TaskTemplate template = new TaskTemplate();
        template.setName("Template " + System.nanoTime());
        admin.setTaskTemplate(template);
        String templateId = template.getTemplateId();
        try {
            // numbered 9 and 10, which a text order would put the other way round
            TemplateProjectComponent parent = new TemplateProjectComponent();
            parent.setComponentName("Parent");
            parent.setTaskNumber("9");
            // The parent's id comes back from the save and is needed before the child can be
            // attached to it.
            String parentId = admin.setTaskTemplateTask(templateId, parent);
            TemplateProjectComponent child = new TemplateProjectComponent();
            child.setComponentName("Child");
            child.setTaskNumber("10");
            child.setParentId(parentId);
            admin.setTaskTemplateTask(templateId, child);

            List<TemplateTask> templateTasks = ServiceFactory.getInstance().getTemplateTaskService().getTemplateTasks(templateId);
            assertEquals("Parent", templateTasks.get(0).getName());
            // The "TYPE_" prefix on the template id makes the handler list the template's tasks,
            // here the two just added.
            assertEquals(2, TaskActionHandler.getInstance().getAllProjectTasks("TYPE_" + templateId).size());

            tasks.importTemplate(projectId, templateId);
            List<TaskNode> topNodes = tasks.getTaskHierarchy(projectId).getChildTasks();
            // The imported tasks are expected after the project's existing top-level tasks, so the
            // last top node is the imported parent.
            TaskNode top = topNodes.get(topNodes.size() - 1);
            assertEquals("Parent", top.getTask().getName());
            assertEquals("Child", top.getChildTasks().get(0).getTask().getName());
            // Deleting the imported parent also removes its imported child from the shared
            // project.
            tasks.deleteTasks(projectId, new ArrayList<String>(List.of(top.getTask().getTaskId())));
        } finally {
            admin.removeTaskTemplate(templateId);
        }
        // Removing the template must take its template tasks with it, and the template itself must
        // be gone as well.
        assertTrue(ServiceFactory.getInstance().getTemplateTaskService().getTemplateTasks(templateId).isEmpty());
        assertNull(admin.getTaskTemplate(templateId));
    }

    @Test
    public void allTasksOfATemplateAreBatchCopiedIntoAnother() {
        ITimpactAdminManager admin = SystemManager.getAdministrator().getITimpactAdminManager();
        TaskTemplate source = new TaskTemplate();
        source.setName("Source " + System.nanoTime());
        admin.setTaskTemplate(source);
        TaskTemplate target = new TaskTemplate();
        target.setName("Target " + System.nanoTime());
        admin.setTaskTemplate(target);
        try {
            TemplateProjectComponent task = new TemplateProjectComponent();
            task.setComponentName("Copied");
            task.setTaskNumber("1");
            admin.setTaskTemplateTask(source.getTemplateId(), task);

            // BATCHCOPY_TASKS into the target names the source by its "TYPE_" id and passes an
            // empty second argument.
            admin.taskOrderChangeTemplate(target.getTemplateId(), "", "BATCHCOPY_TASKS", "TYPE_" + source.getTemplateId(), ADMIN);
            List<TemplateTask> copied = ServiceFactory.getInstance().getTemplateTaskService().getTemplateTasks(target.getTemplateId());
            // The source holds one task, so exactly one copy must reach the target.
            assertEquals(1, copied.size());
            assertEquals("Copied", copied.get(0).getName());
        } finally {
            admin.removeTaskTemplate(source.getTemplateId());
            admin.removeTaskTemplate(target.getTemplateId());
        }
    }
}
