/*
 * Each test starts with a new project holding a "Design" task of 16 planned hours for the
 * administrator. The facts for that task are loaded by running the ETL, and the administrator's
 * sort for VIEW is pointed at the project. Tests then read the management reports, the fact tables
 * through SQL or the ALM report DAO after saves and deletes. Some changes reach the facts through
 * a direct ETL run and others only through the server's listeners, which the tests wait for.
 * tearDown restores the sort and deletes the project's facts and then the project; one test
 * replaces projectId so that tearDown still has a project to delete.
 */
package com.melvario.platform.database.report.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.borland.bms.common.currency.Money;
import com.borland.bms.platform.resourcecategory.CostCenter;
import com.borland.bms.platform.resourcecategory.SkillClass;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.report.etl.ResourceReportETL;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskService;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.config.ConfigManager;
import com.borland.gemini.init.ServerTestSupport;
import com.melvario.itimpact.actionhandlers.exporter.Exporter;
import com.melvario.itimpact.actionhandlers.exporter.ResourceExporter;
import com.melvario.itimpact.actionmanager.ManagementManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.dao.AlmReportDatabaseDao;
import com.melvario.itimpact.data.AlmReport;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.UserCapacity;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The resource reports as the management views ask for them, over the facts that the reporting ETL
 * loads from a project's tasks, their Excel export, and the ALM reports of a project.
 */
public class ResourceReportTest {

	/**
	 * The administrator's id, and the view whose sort picks the project the reports cover.
	 */
	private static final String ADMIN = "000000000001";
	private static final String VIEW = "ExecutionProfileCostTableView";
	private UserManager users;
	private String projectId;
	private String designId;
	/**
	 * The sort's project before the test, written back in tearDown.
	 */
	private String activeProject;

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.start();
		users = SystemManager.getAdministrator().getUserManager();
		projectId = SystemManager.getApplicationManager().getAppCube().addNewProject(ADMIN);
		// Every test starts from this task, dated today, with 16 planned hours for the
		// administrator.
		designId = saveTask("Design", "16");
		new ResourceReportETL().processProjects(Collections.singletonList(projectId));
		// the views report on the project that the user's sort of the view makes active
		LegaSort sort = sort();
		// attr3 holds the project that the view reports on.
		activeProject = sort.getAttr3();
		sort.setAttr3(projectId);
		users.setLegaSort(ADMIN, sort);
	}

	/** A task of the project from today with the planned hours of the administrator. */
	private String saveTask(String name, String planned) throws Exception {
		return saveTask(name, planned, ADMIN);
	}

	private String saveTask(String name, String planned, String userId) throws Exception {
		return saveTask(name, planned, userId, new Date());
	}

	/**
	 * Adds one man-hour resource with no spent hours to the project's default task, and returns
	 * the id of the first task the save hands back.
	 */
	private String saveTask(String name, String planned, String userId, Date start) throws Exception {
		Task task = ServiceFactory.getInstance().getTaskService().getDefaultTask(projectId, ADMIN);
		task.setName(name);
		task.setStartDate(start);
		ManHourResource hours = TeamFocusObjectFactory.createManHourTaskResource(task);
		hours.setUserId(userId);
		hours.setPlannedHours(new BigDecimal(planned));
		hours.setSpentHours(BigDecimal.ZERO);
		task.addResource(hours);
		return ServiceFactory.getInstance().getTaskService().saveTaskSynch(task).get(0).getTaskId();
	}

	/**
	 * Returns the administrator's stored sort for VIEW, or a new one named for VIEW when there is
	 * none. Changes take effect only through setLegaSort.
	 */
	private LegaSort sort() {
		LegaSort sort = users.getLegaSort(ADMIN, VIEW);
		if (sort == null) {
			sort = new LegaSort();
			sort.setViewName(VIEW);
		}
		return sort;
	}

	@After
	public void tearDown() throws Exception {
		LegaSort sort = sort();
		// With no earlier project, "All" is written back instead of null.
		sort.setAttr3(activeProject == null ? "All" : activeProject);
		users.setLegaSort(ADMIN, sort);
		new ResourceReportETL().deleteProject(projectId);
		SystemManager.getApplicationManager().getProjectManager().deleteProject(projectId);
	}

	@Test
	public void plannedHoursOfTheTasksShowInTheReportsAndTheirExport() throws Exception {
		ManagementManager reports = (ManagementManager) SystemManager.getApplicationManager().getManagementManager();
		for (String category : new String[] { "Project", "SkillClass", "CostCenter" }) {
			GeneralTableView view = reports.getITManagementResourceView(ADMIN, category, "ManHours", "Monthly", 0, 0, new TempoCache());
			// the row, its months after the magic number of leading cells, then the totals with
			// one leading cell; the first month is this one
			assertEquals(category, 2, view.getRowVector().size());
			// The month's index in each user row is the number of leading cells.
			int month = Integer.parseInt(view.getMagicNumber());
			ResourceCell cell = (ResourceCell) row(view, 0).get(month);
			// Both values are 16, since no hours are spent.
			assertEquals(category, "16.0/16.0", cell.getCellValue3() + "/" + cell.getCellValue());
			assertEquals(category, "16.0", ((ResourceCell) row(view, 1).get(1)).getCellValue3());
		}

		// the sheet has the remaining and spent hours of each row
		File sheet = new File(Exporter.getExportDirectoryPath(), ResourceExporter.exportToXLS(ADMIN, "Project", "ManHours", "Monthly"));
		try (FileInputStream in = new FileInputStream(sheet); HSSFWorkbook wb = new HSSFWorkbook(in)) {
			boolean found = false;
			for (Row row : wb.getSheetAt(0)) {
				for (Cell cell : row) {
					// The |= makes any numeric cell of 16 anywhere on the first sheet enough.
					found |= cell.getCellType() == Cell.CELL_TYPE_NUMERIC && cell.getNumericCellValue() == 16.0;
				}
			}
			assertEquals(true, found);
		} finally {
			sheet.delete();
		}
	}

	@Test
	public void tasksThatTheTaskServiceSavesAtOnceOrDeletesFollowInTheFacts() throws Exception {
		String reviewId = saveTask("Review", "4");
		// The review task reaches the facts through a direct ETL run.
		new ResourceReportETL().processProjects(Collections.singletonList(projectId));
		assertEquals(4.0, plannedHours(reviewId), 0);

		TaskService tasks = ServiceFactory.getInstance().getTaskService();
		// The change to the design task goes through the command executor and gets no ETL run of
		// its own.
		GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(() -> {
			Task design = tasks.getTaskDetail(projectId, designId);
			design.getManHourResources().iterator().next().setPlannedHours(new BigDecimal("8"));
			tasks.saveTaskSynch(design);
		});
		// The one id is passed in a modifiable list.
		tasks.deleteTasks(projectId, new ArrayList<String>(List.of(reviewId)));
		// the server's listener hands them to the ETL in its next batch
		ServerTestSupport.awaitUntil(() -> plannedHours(designId) == 8.0 && plannedHours(reviewId) == 0.0);
		assertEquals(8.0, plannedHours(designId), 0);
		// The deleted task's facts are gone, so the SUM is null and plannedHours gives 0.
		assertEquals(0.0, plannedHours(reviewId), 0);
	}

	@Test
	public void removingOneCostResourceOfATaskKeepsTheCostFactsOfTheOther() throws Exception {
		TaskService tasks = ServiceFactory.getInstance().getTaskService();
		Task task = tasks.getDefaultTask(projectId, ADMIN);
		task.setName("Buy");
		task.setStartDate(new Date());
		// Two cost resources of 100 and 40 on one task sum to 140.
		for (String planned : new String[] { "100", "40" }) {
			CostResource cost = TeamFocusObjectFactory.createCostTaskResource(task);
			cost.setPlannedCost(new Money(new BigDecimal(planned)));
			task.addResource(cost);
		}
		String taskId = tasks.saveTaskSynch(task).get(0).getTaskId();
		// the server's listener hands the task to the ETL in its next batch
		ServerTestSupport.awaitUntil(() -> plannedCost(taskId) == 140.0);
		// Lets the remaining events settle before a resource is removed, so no late batch reloads
		// it.
		ServerTestSupport.awaitEvents();
		assertEquals(140.0, plannedCost(taskId), 0);

		for (CostResource cost : tasks.getTaskDetail(projectId, taskId).getCostResources()) {
			// Only the resource of 100 is removed from the facts, which leaves 40.
			if (cost.getPlannedCost().getAmount().intValue() == 100) {
				new ResourceReportETL().deleteTaskResources(Collections.singletonList(cost.getPrimaryKey()));
			}
		}
		assertEquals(40.0, plannedCost(taskId), 0);
	}

	private double plannedCost(String taskId) {
		Double cost = ConfigManager.getInstance().getApplicationContext().getBean(JdbcTemplate.class).queryForObject(
				"SELECT SUM(f.C_PlannedCost) FROM T_CostResourceFact f JOIN T_TaskDim t ON t.C_TaskId = f.C_TaskId"
						+ " WHERE t.C_ProjectId = ? AND t.C_ComponentId = ?", Double.class, projectId, taskId);
		// SUM over no rows is null, which counts as 0.
		return cost == null ? 0 : cost;
	}

	@Test
	public void skillClassRatesAndCostCentersThatTheServicesSaveReachTheProjectsAndTheReport() throws Exception {
		ServiceFactory sf = ServiceFactory.getInstance();
		SkillClass skill = new SkillClass();
		// nanoTime keeps the names apart from other runs.
		skill.setName("Skill" + System.nanoTime());
		skill.setRate("20");
		sf.getSkillClassService().saveSkillClass(skill);
		CostCenter center = new CostCenter();
		center.setName("Center" + System.nanoTime());
		sf.getCostCenterService().saveCostCenter(center);
		try {
			// the administrator has no rate of his own, so the skill class rate prices his hours
			Task task = sf.getTaskService().getDefaultTask(projectId, ADMIN);
			task.setName("Build");
			ManHourResource hours = TeamFocusObjectFactory.createManHourTaskResource(task);
			hours.setUserId(ADMIN);
			hours.setSkillClassId(skill.getFullId());
			hours.setStatusId(Project.RESOURCE_STATUS.ASSIGNED_STATUS);
			hours.setPlannedHours(new BigDecimal("10"));
			task.addResource(hours);
			sf.getTaskService().saveTaskSynch(task);
			// 10 hours at the skill rate of 20 give 200. The rate of 30 gives 300 once the
			// listener has handled the change.
			assertEquals(200.0, plannedLaborCost(), 0);

			skill.setRate("30");
			sf.getSkillClassService().saveSkillClass(skill);
			ServerTestSupport.awaitUntil(() -> plannedLaborCost() == 300.0);
			assertEquals(300.0, plannedLaborCost(), 0);
			// One dimension row exists for the center's full id while the center exists; after it
			// is deleted and events settle, there are none.
			assertEquals(1, costCenterDims(center));
		} finally {
			sf.getSkillClassService().deleteSkillClass(skill);
			sf.getCostCenterService().deleteCostCenter(center.getCostCenterId());
		}
		ServerTestSupport.awaitEvents();
		assertEquals(0, costCenterDims(center));
	}

	private double plannedLaborCost() {
		return MetricFactory.getPlannedLaborCostMetric().getPlannedLaborCost(projectId).getAmount().doubleValue();
	}

	private static int costCenterDims(CostCenter center) {
		return ConfigManager.getInstance().getApplicationContext().getBean(JdbcTemplate.class).queryForObject(
				"SELECT COUNT(*) FROM T_CostCenterDim WHERE C_FullId = ?", Integer.class, center.getFullId());
	}

	private double plannedHours(String taskId) {
		Double hours = ConfigManager.getInstance().getApplicationContext().getBean(JdbcTemplate.class).queryForObject(
				"SELECT SUM(f.C_PlannedHours) FROM T_HoursResourceFact f JOIN T_TaskDim t ON t.C_TaskId = f.C_TaskId"
						+ " WHERE t.C_ProjectId = ? AND t.C_ComponentId = ?", Double.class, projectId, taskId);
		return hours == null ? 0 : hours;
	}

	@Test
	public void yearlyCellsCountedBackFromTheEndDateEndInItsYear() throws Exception {
		// the last two years up to the end of next year: this year, which holds the task, and next
		LegaSort sort = sort();
		// The three sort fields are kept and written back in the finally block.
		String[] saved = { sort.getResourceMode(), sort.getResourceEndDate(), sort.getResourceNumColumns() };
		sort.setResourceMode("SpecifiedCellsLast");
		sort.setResourceEndDate((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-12-31");
		sort.setResourceNumColumns("2");
		users.setLegaSort(ADMIN, sort);
		try {
			ManagementManager reports = (ManagementManager) SystemManager.getApplicationManager().getManagementManager();
			GeneralTableView view = reports.getITManagementResourceView(ADMIN, "Project", "ManHours", "Yearly", 0, 0, new TempoCache());
			int year = Integer.parseInt(view.getMagicNumber());
			ResourceCell cell = (ResourceCell) row(view, 0).get(year);
			// The cell id is the current year followed by "YEAR0000". The next year's cell is 0
			// because the task is today.
			assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "YEAR0000", cell.getCellId());
			assertEquals("16.0/0.0", cell.getCellValue3() + "/" + ((ResourceCell) row(view, 0).get(year + 1)).getCellValue3());
		} finally {
			sort = sort();
			sort.setResourceMode(saved[0]);
			sort.setResourceEndDate(saved[1]);
			sort.setResourceNumColumns(saved[2]);
			users.setLegaSort(ADMIN, sort);
		}
	}

	@Test
	public void categoriesWithoutAReportOfTheirOwnGetTheGeneralReportsTotalsRow() {
		// the web actions make the caller the context's user, whose view sort the report reads
		TempoContext.setUserId(ADMIN);
		ManagementManager reports = (ManagementManager) SystemManager.getApplicationManager().getManagementManager();
		GeneralTableView view = reports.getITManagementResourceView(ADMIN, "Department", "ManHours", "Monthly", 0, 0, new TempoCache());
		// The only row is the totals row, and it has one leading cell.
		assertEquals(1, view.getRowVector().size());
		assertEquals("1", view.getMagicNumber());
	}

	@Test
	public void usersWhosePeriodsAreBothNumberedOneShowTheirOwnCapacityAndRateByUser() throws Exception {
		// Two users: 6 hours a day at 45 and 4 hours a day at 25, each with 16 planned hours
		// today.
		String first = user("6", "45");
		String second = user("4", "25");
		try {
			String build = saveTask("Build", "16", first);
			String test = saveTask("Test", "16", second);
			// the server's listener hands the tasks and capacities to the ETL
			ServerTestSupport.awaitEvents();
			ServerTestSupport.awaitUntil(() -> plannedHours(build) == 16.0 && plannedHours(test) == 16.0);
			ManagementManager reports = (ManagementManager) SystemManager.getApplicationManager().getManagementManager();
			GeneralTableView hours = reports.getResourceBreakdownByUser(ADMIN, "AllLabor", "ManHours", "Monthly", 0, 0, new TempoCache());
			GeneralTableView cost = reports.getResourceBreakdownByUser(ADMIN, "AllLabor", "LaborCost", "Monthly", 0, 0, new TempoCache());
			// a day of each user's capacity less the 16 planned hours
			assertEquals("-10.0", cell(hours, first).getCellCapacity());
			assertEquals("-12.0", cell(hours, second).getCellCapacity());
			assertEquals("720.0", cell(cost, first).getCellValue3());
			assertEquals("400.0", cell(cost, second).getCellValue3());
			// the Totals row, the last, has no Values cell and shows the sum of the users' available cost
			int month = Integer.parseInt(cost.getMagicNumber());
			double available = 0;
			// The loop adds every row but the last. The totals row has no Values cell, so its
			// month sits one index earlier, at month - 1.
			for (int i = 0; i < cost.getRowVector().size() - 1; i++) {
				available += Double.parseDouble(((ResourceCell) row(cost, i).get(month)).getCellCapacity());
			}
			ResourceCell total = (ResourceCell) row(cost, cost.getRowVector().size() - 1).get(month - 1);
			assertEquals(available, Double.parseDouble(total.getCellCapacity()), 0.001);
		} finally {
			// The users are removed even when a check fails.
			users.removeUser(first);
			users.removeUser(second);
		}
	}

	@Test
	public void aRateAndCapacityChangeRepricesTheUsersCapacityOnDaysNoTaskCovers() throws Exception {
		// One user at 7.5 hours a day and a rate of 62.
		String userId = user("7.5", "62");
		try {
			// a task today that is deleted, and one on another day of this month that stays
			Calendar day = Calendar.getInstance();
			// Yesterday, or tomorrow on the first of the month, so the day stays in this month: on
			// the 1st it becomes the 2nd.
			day.add(Calendar.DATE, day.get(Calendar.DATE) == 1 ? 1 : -1);
			String build = saveTask("Build", "16", userId);
			String test = saveTask("Test", "4", userId, day.getTime());
			ServerTestSupport.awaitUntil(() -> plannedHours(build) == 16.0 && plannedHours(test) == 4.0);
			ServiceFactory.getInstance().getTaskService().deleteTasks(projectId, new ArrayList<String>(List.of(build)));
			ServerTestSupport.awaitUntil(() -> plannedHours(build) == 0.0);
			ServerTestSupport.awaitEvents();
			// A summary of every other user's capacity facts, taken to show that the rate change
			// leaves them alone.
			String others = capacityFacts("<>", userId);
			// The user's capacity fact rows in the current month, counted with MySQL's DATE_FORMAT
			// and CURDATE.
			double days = ConfigManager.getInstance().getApplicationContext().getBean(JdbcTemplate.class).queryForObject(
					"SELECT COUNT(*) FROM T_UserCapacityFact c JOIN T_UserDim u ON u.C_UId = c.C_UId JOIN T_TimeDim t ON t.C_TimeId = c.C_TimeId"
							+ " WHERE u.C_UserId = ? AND DATE_FORMAT(t.C_Date, '%Y%m') = DATE_FORMAT(CURDATE(), '%Y%m')", Double.class, userId);

			// Period "1", the one user() created, is saved again with 6.5 hours at 66.
			schedule(userId, "1", "6.5", "66");
			ServerTestSupport.awaitUntil(() -> capacityFacts("=", userId).endsWith("/66/0"));
			// rows, the lowest rate, and the rows whose cost is not their capacity at their rate
			assertEquals(true, capacityFacts("=", userId).matches("[1-9]\\d*/66/0"));
			assertEquals(others, capacityFacts("<>", userId));
			// the reporting process reprices the task that stays; the month's capacity at the new
			// rate less its planned cost is available
			new ResourceReportETL().processProjects(Collections.singletonList(projectId));
			GeneralTableView cost = ((ManagementManager) SystemManager.getApplicationManager().getManagementManager())
					.getResourceBreakdownByUser(ADMIN, "AllLabor", "LaborCost", "Monthly", 0, 0, new TempoCache());
			// 6.5 × 66 = 429 a day over the counted days, less the remaining task's 4 × 66 = 264.
			// The deleted task costs nothing.
			assertEquals(429.0 * days - 4 * 66.0, Double.parseDouble(cell(cost, userId).getCellCapacity()), 0);
		} finally {
			users.removeUser(userId);
		}
	}

	/**
	 * The first argument is the SQL operator, "=" or "<>", put into the query. The result reads
	 * count/lowest rate/mismatched rows, and the MySQL SUM of a comparison counts the rows whose
	 * cost differs from hours × rate by more than 0.001.
	 */
	private static String capacityFacts(String users, String userId) {
		return ConfigManager.getInstance().getApplicationContext().getBean(JdbcTemplate.class).queryForObject(
				"SELECT CONCAT(COUNT(*), '/', MIN(c.C_LaborRate), '/', SUM(ABS(c.C_DailyCapacityLaborCost - c.C_DailyCapacityHours * c.C_LaborRate) > 0.001))"
						+ " FROM T_UserCapacityFact c JOIN T_UserDim u ON u.C_UId = c.C_UId WHERE u.C_UserId " + users + " ?", String.class, userId);
	}

	/** The user's cell of this month in the by-user report. */
	private static ResourceCell cell(GeneralTableView view, String userId) {
		// The first cell of each row carries the user's id as its cell id; null when no row
		// matches.
		for (Object row : view.getRowVector()) {
			if (userId.equals(((ResourceCell) ((List<?>) row).get(0)).getCellId())) {
				return (ResourceCell) ((List<?>) row).get(Integer.parseInt(view.getMagicNumber()));
			}
		}
		return null;
	}

	/** A new user with one capacity and rate period. */
	private String user(String daily, String rate) throws Exception {
		// A nanoTime-derived name, cut to nine digits, keeps the users apart.
		String name = "zzcap" + System.nanoTime() % 1000000000L;
		users.setUser("", name, "pw", "000000000002", "", "", "Last", "First");
		return schedule(users.getUserFromName(name).getUserId(), null, daily, rate);
	}

	/** Saves the user's capacity and rate period of the given number, or a new one. */
	private static String schedule(String userId, String periodId, String daily, String rate) throws Exception {
		UserCapacity capacity = new UserCapacity();
		capacity.setUserId(userId);
		capacity.setUserCapacityId(periodId);
		capacity.setUserCapacityName("Rate");
		capacity.setDailyCapacity(daily);
		capacity.setLaborRate(rate);
		SystemManager.getAdministrator().getITimpactAdminManager().setUserCapacityRateSchedule(capacity);
		return userId;
	}

	private static List<?> row(GeneralTableView view, int index) {
		return (List<?>) view.getRowVector().get(index);
	}

	@Test
	public void almReportsOfAProjectAreKeptApartFromTheGlobalOnesAndGoWithTheProject() throws Exception {
		AlmReportDatabaseDao dao = DatabaseDaoFactory.getInstance().getAlmReportDao();
		AlmReport global = almReport("g" + System.nanoTime(), "");
		AlmReport own = almReport("p" + System.nanoTime(), projectId);
		try {
			// A project's reports are left out of the global map and found only through the
			// project.
			assertNotNull(dao.getAllAlmReports().get(global.getAlmReportId()));
			assertNull(dao.getAllAlmReports().get(own.getAlmReportId()));
			assertEquals(1, dao.getAlmReports(projectId).size());
			assertNotNull(dao.getAlmReports(projectId).get(own.getAlmReportId()));

			// Deleting the project also deletes its ALM reports.
			SystemManager.getApplicationManager().getProjectManager().deleteProject(projectId);
			assertNull(dao.findById(own.getAlmReportId()));
			// A new project, so that tearDown has one to delete.
			projectId = SystemManager.getApplicationManager().getAppCube().addNewProject(ADMIN);
		} finally {
			dao.delete(global.getAlmReportId());
		}
	}

	private static AlmReport almReport(String id, String projectId) {
		AlmReport report = new AlmReport();
		report.setAlmReportId(id);
		report.setProjectId(projectId);
		DatabaseDaoFactory.getInstance().getAlmReportDao().insert(report);
		return report;
	}
}
