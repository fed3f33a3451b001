/*
 * Runs the task, user and project importers against a running test server. Most tests build a
 * source file in the folder the importers read from: an Excel sheet made with POI, a task export,
 * or an MPX file written by mpxj. The test then imports it into a fresh project and checks the
 * saved tasks, resources or projects, or checks that a bad file is refused. setUp starts the
 * server and creates the project before any service call. tearDown deletes that project, the file
 * held in the file field, and the project's log rows, so a test that writes a file must assign it
 * to that field.
 */
package com.melvario.itimpact.actionhandlers.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.bms.common.currency.Money;
import com.borland.bms.platform.customcategory.BudgetClass;
import com.borland.bms.platform.resourcecategory.CostCenter;
import com.borland.bms.platform.resourcecategory.SkillClass;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskService;
import com.borland.gemini.focus.config.ConfigManager;
import com.borland.gemini.init.ServerTestSupport;
import com.melvario.itimpact.actiondata.ImportedProjectTask;
import com.melvario.itimpact.actiondata.ImportedTask;
import com.melvario.itimpact.actiondata.ImportedTaskMH;
import com.melvario.itimpact.actiondata.KeyValuePair;
import com.melvario.itimpact.actionhandlers.ImportActionHandler;
import com.melvario.itimpact.actionhandlers.exporter.Exporter;
import com.melvario.itimpact.actionhandlers.exporter.TaskExporter;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.util.CommonFunctions;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Resource;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.MPXWriter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The importers as the task and project services call them: Excel sheets (as the task export
 * writes them) and MS Project files (MPX, written here by mpxj) read from the temp folder into a
 * project.
 */
public class ImporterTest {

	/**
	 * User id under which every import and save here runs; the MPX resource and the
	 * last-comma-first sheet name are both expected to resolve to this same user.
	 */
	private static final String ADMIN = "000000000001";
	private TaskService tasks;
	private String projectId;
	/**
	 * The one source file a test writes; tests set it before writing, so tearDown deletes it even
	 * when the test fails midway.
	 */
	private File file;

	@Before
	public void setUp() throws Exception {
		// Started first, since the services fetched below and the project creation both need the
		// server.
		ServerTestSupport.start();
		tasks = ServiceFactory.getInstance().getTaskService();
		// A new project per test keeps tasks from earlier tests out of the counts asserted below.
		projectId = SystemManager.getApplicationManager().getAppCube().addNewProject(ADMIN);
	}

	@After
	public void tearDown() throws Exception {
		// The project goes first; its log rows are removed only after the pause below.
		SystemManager.getApplicationManager().getProjectManager().deleteProject(projectId);
		if (file != null) {
			file.delete();
		}
		// the task listeners log their changes after the saves have returned
		Thread.sleep(1000);
		// Runs last, so log rows that the listeners write late are removed as well.
		ConfigManager.getInstance().getApplicationContext().getBean(JdbcTemplate.class)
				.update("DELETE FROM T_ProjectLog WHERE C_ProjectId = ?", projectId);
	}

	@Test
	public void exportedTasksImportBackWithTheirDatesAndResourceCategories() throws Exception {
		// Cost center and budget class get unique names from nanoTime, since the older importer
		// resolves them by name and a clash with an existing entry could yield another id.
		CostCenter center = new CostCenter();
		center.setName("Center" + System.nanoTime());
		ServiceFactory.getInstance().getCostCenterService().saveCostCenter(center);
		BudgetClass budget = new BudgetClass();
		budget.setName("Budget" + System.nanoTime());
		ServiceFactory.getInstance().getBudgetClassService().saveBudgetClass(budget);
		// The finally block removes both categories even when an assertion fails.
		try {
			// The project's default task is filled in, so the export below holds one task with one
			// man-hour and one cost resource.
			Task task = tasks.getDefaultTask(projectId, ADMIN);
			task.setName("Design");
			task.setStartDate(new GregorianCalendar(2030, 0, 7).getTime());
			ManHourResource hours = TeamFocusObjectFactory.createManHourTaskResource(task);
			hours.setUserId(ADMIN);
			hours.setCostCenterId(center.getFullId());
			task.addResource(hours);
			CostResource cost = TeamFocusObjectFactory.createCostTaskResource(task);
			cost.setName("Licences");
			cost.setPlannedCost(new Money(new BigDecimal("500")));
			cost.setSpentCost(new Money(BigDecimal.ZERO));
			cost.setBudgetClassId(budget.getFullId());
			task.addResource(cost);
			// Saved before exporting, since the export reads the project's stored tasks.
			tasks.saveTaskSynch(task);
			String exported = TaskExporter.exportToXLSForAnalysis(ADMIN, projectId, "ALL");
			// Recorded for tearDown; this is the sheet the service import reads further down.
			file = new File(Exporter.getExportDirectoryPath(), exported);

			// the older importer of the task editor reads the sheet's categories by their names,
			// and (as the service's) deletes the sheet it has read
			String again = TaskExporter.exportToXLSForAnalysis(ADMIN, projectId, "ALL");
			// The name is relative to the folder the importers read from and reaches the export
			// folder through exports/; the first task of the result holds the resources read from
			// the sheet.
			ImportedTask read = (ImportedTask) TaskImporter.importTasks(ADMIN, "exports/" + again).getTaskList().get(0);
			assertEquals(center.getFullId(), read.getManHoursResourceList().get(0).getCostCenterId());
			assertEquals(budget.getFullId(), read.getCostCenterResourceList().get(0).getBudgetClassId());

			// Imports the first export as new tasks while the original stays, so the project then
			// holds 2 tasks named Design.
			tasks.importTasks(projectId, ADMIN, "exports/" + exported, "xls");

			List<Task> all = tasks.getAllTaskDetails(projectId);
			assertEquals(2, all.size());
			// The original and the imported copy must both carry the same name, start date and
			// category ids.
			for (Task t : all) {
				assertEquals("Design", t.getName());
				assertEquals(task.getStartDate(), t.getStartDate());
				assertEquals(center.getFullId(), t.getManHourResources().iterator().next().getCostCenterId());
				assertEquals(budget.getFullId(), t.getCostResources().iterator().next().getBudgetClassId());
			}
		} finally {
			ServiceFactory.getInstance().getCostCenterService().deleteCostCenter(center.getCostCenterId());
			ServiceFactory.getInstance().getBudgetClassService().deleteBudgetClass(budget.getBudgetClassId());
		}
	}

	@Test
	public void sheetResourceWrittenLastCommaFirstIsAssignedToThatUser() throws Exception {
		// Written to the temp folder itself, so the bare name is what the import is given.
		String name = "tasks" + System.nanoTime() + ".xls";
		file = new File(Exporter.getTempDirectoryPath(), name);
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			// Row 0 labels the columns by header text; the single data row follows in row 1.
			Row header = wb.createSheet().createRow(0);
			header.createCell(0).setCellValue("Task Name");
			header.createCell(1).setCellValue("Resource");
			header.createCell(2).setCellValue("Planned Hours");
			Row row = wb.getSheetAt(0).createRow(1);
			row.createCell(0).setCellValue("Design");
			// Written last name, comma, first name; the test expects it to resolve to the ADMIN
			// user.
			row.createCell(1).setCellValue("Administrator, System");
			row.createCell(2).setCellValue(8);
			wb.write(out);
		}

		tasks.importTasks(projectId, ADMIN, name, "xls");

		Task imported = tasks.getAllTaskDetails(projectId).get(0);
		// The only imported task's first man-hour resource must belong to ADMIN.
		assertEquals(ADMIN, imported.getManHourResources().iterator().next().getUserId());
	}

	@Test
	public void msProjectTasksComeInUnderTheirSummaryTaskWithTheirHours() throws Exception {
		// writeMpx also sets file, so tearDown removes the MPX.
		String name = writeMpx();

		// the project editor's reading: every task new, the assignment of a known user in hours
		ImportedProjectTask read = TaskImporter.importFromMPX(ADMIN, projectId, name);
		// Phase and Design are both read, Design second. Three days from Monday 7 January 2030 end
		// on 9 January, and the test expects 2 as Design's external id.
		assertEquals(2, read.getTaskList().size());
		ImportedTask design = (ImportedTask) read.getTaskList().get(1);
		assertEquals("Design|2030-01-07|2030-01-09|2", design.getName() + "|" + design.getStart() + "|"
				+ design.getCompletion() + "|" + design.getExternalId());
		ImportedTaskMH hours = (ImportedTaskMH) design.getManHoursResourceList().get(0);
		// Work of 2 days arrives as 16.0 planned hours, 8 per day, and actual work of 4 hours as
		// 4.0 spent; the resource named System Administrator maps to ADMIN's id.
		assertEquals(ADMIN + " 16.0 4.0", hours.getNameId() + " " + hours.getPlanned() + " " + hours.getSpent());

		// The same file through the service, which saves the tasks.
		tasks.importTasks(projectId, ADMIN, name, "mpx");

		// Tasks are keyed by name, so a duplicate name would shrink the map and fail the size
		// check, whose message lists the names found.
		Map<String, Task> byName = new HashMap<>();
		for (Task t : tasks.getAllTaskDetails(projectId)) {
			byName.put(t.getName(), t);
		}
		assertEquals(byName.keySet().toString(), 2, byName.size());
		// Design must be saved as a child of Phase, keeping the outline of the MPX.
		assertEquals(byName.get("Phase").getTaskId(), byName.get("Design").getParentId());
		assertEquals(16.0, byName.get("Design").getManHourResources().iterator().next().getPlannedHours().doubleValue(), 0.001);
	}

	@Test
	public void msProjectFileOffersTheProjectsTasksItLacksForDeletion() throws Exception {
		// One task, Old, set with no id, is saved through the same string form that
		// saveImportedTasks parses.
		ImportedTask old = new ImportedTask();
		old.setName("Old");
		ImportedProjectTask saved = new ImportedProjectTask();
		saved.addTask(old);
		TaskImporter.saveImportedTasks(ADMIN, projectId, saved.getImportString(), "");

		// The MPX holds only Phase and Design, so Old, the project's only task, is the one it
		// lacks and must be listed for deletion with its stored task id.
		ImportedProjectTask read = TaskImporter.importFromMPX(ADMIN, projectId, writeMpx());
		assertEquals(1, read.getDeleteTaskList().size());
		ImportedTask missing = read.getDeleteTaskList().get(0);
		assertEquals("Old|" + tasks.getAllTaskDetails(projectId).get(0).getTaskId(), missing.getName() + "|" + missing.getId());
	}

	@Test
	public void milestoneTaskStringIsSavedAsAMilestone() throws Exception {
		// Start and completion fall on the same day, and the task is flagged as a milestone.
		ImportedTask gate = new ImportedTask();
		gate.setName("Gate");
		gate.setStart("2030-01-07");
		gate.setCompletion("2030-01-07");
		gate.setMilestone(true);
		ImportedProjectTask read = new ImportedProjectTask();
		read.addTask(gate);

		// getImportString serialises the list and saveImportedTasks parses it back before saving.
		TaskImporter.saveImportedTasks(ADMIN, projectId, read.getImportString(), "");

		// a milestone's target is tied to its own start
		Task saved = tasks.getAllTaskDetails(projectId).get(0);
		assertEquals("Gate", saved.getName());
		assertEquals("000000000000000000000000_START", saved.getTargetDateDependency());
	}

	@Test(expected = MelvarioImportException.class)
	public void savingATaskNoLongerInTheProjectFailsInsteadOfPassingForSaved() throws Exception {
		ImportedTask gone = new ImportedTask();
		// An id no task of the fresh project has; the save must throw rather than report success.
		gone.setId("999999999999");
		gone.setName("Gone");
		ImportedProjectTask read = new ImportedProjectTask();
		read.addTask(gone);

		TaskImporter.saveImportedTasks(ADMIN, projectId, read.getImportString(), "");
	}

	/** Phase, and under it Design: 3 days from 7 January 2030, 2 days of the administrator's work. */
	private String writeMpx() throws Exception {
		ProjectFile mpx = new ProjectFile();
		mpx.addDefaultBaseCalendar();
		Resource admin = mpx.addResource();
		admin.setName("System Administrator");
		Date start = new GregorianCalendar(2030, 0, 7).getTime();
		net.sf.mpxj.Task phase = mpx.addTask();
		phase.setName("Phase");
		phase.setStart(start);
		phase.setDuration(Duration.getInstance(3, TimeUnit.DAYS));
		net.sf.mpxj.Task design = phase.addTask();
		design.setName("Design");
		design.setStart(start);
		design.setDuration(Duration.getInstance(3, TimeUnit.DAYS));
		// Work is given in days and actual work in hours, so the import's conversion of both units
		// to hours is exercised.
		net.sf.mpxj.ResourceAssignment work = design.addResourceAssignment(admin);
		work.setWork(Duration.getInstance(2, TimeUnit.DAYS));
		work.setActualWork(Duration.getInstance(4, TimeUnit.HOURS));
		// A unique name in the temp folder; file is set so tearDown deletes it, and the bare name
		// is returned for the import calls.
		String name = "import" + System.nanoTime() + ".mpx";
		file = new File(Exporter.getTempDirectoryPath(), name);
		new MPXWriter().write(mpx, file.getPath());
		return name;
	}

	@Test
	public void unreadableFilesAndNamesOutsideTheTempFolderAreRefused() throws Exception {
		// an Excel file is neither MPX nor MPP: the MPP reader opens it (POI) and refuses it
		String sheet = TaskImporter.createTaskImportTemplateXLS();
		// Recorded so tearDown deletes the template from the export folder.
		file = new File(Exporter.getExportDirectoryPath(), sheet);
		// Given as type mpx, the sheet fails inside the reader and surfaces as an unexpected
		// error, not as a path refusal.
		assertRefused("exports/" + sheet, "mpx", "An unexpected error was encountered");
		assertRefused("../" + sheet, "mpx", "An unexpected error was encountered");
		// the template holds no task row
		assertRefused("exports/" + sheet, "xls", "Could not import");
		// A name that climbs out of the import folder is refused by its path, with a message
		// naming it outside.
		assertRefused("../legato.properties", "xls", "outside");
		// None of the refused imports may leave a task behind.
		assertEquals(0, tasks.getAllTaskDetails(projectId).size());
	}

	/**
	 * Runs an import that must throw, then checks that the exception or one of its causes has a
	 * message containing the given text.
	 */
	private void assertRefused(String name, String type, String message) {
		try {
			tasks.importTasks(projectId, ADMIN, name, type);
			// fail throws an AssertionError, which the catch of Exception below does not take, so
			// an import that succeeds fails the test.
			fail(name);
		} catch (Exception e) {
			Throwable cause = e;
			// Walks down the cause chain until a message holds the text or no cause remains;
			// String.valueOf turns a null message into "null", so contains never meets null.
			while (cause.getCause() != null && !String.valueOf(cause.getMessage()).contains(message)) {
				cause = cause.getCause();
			}
			assertTrue(name + ": " + e, String.valueOf(cause.getMessage()).contains(message));
		}
	}

	@Test
	public void userSheetRowsFindTheirRoleSkillClassAndCostCenterByName() throws Exception {
		SkillClass skill = new SkillClass();
		skill.setName("Skill" + System.nanoTime());
		ServiceFactory.getInstance().getSkillClassService().saveSkillClass(skill);
		CostCenter center = new CostCenter();
		center.setName("Center" + System.nanoTime());
		ServiceFactory.getInstance().getCostCenterService().saveCostCenter(center);
		String name = "users" + System.nanoTime() + ".xls";
		file = new File(Exporter.getTempDirectoryPath(), name);
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			// Only the first header cell is written, and the fields are checked by column
			// position: field 1, 13 and 14 stand for those columns.
			wb.createSheet().createRow(0).createCell(0).setCellValue("Login Name");
			Row row = wb.getSheetAt(0).createRow(1);
			row.createCell(0).setCellValue("jdoe");
			// A role given by its name; the test expects the matching id as the key of field 1.
			row.createCell(1).setCellValue("Administrator");
			// The first name matches no skill class; the test still expects the key of field 13 to
			// be the id of the second, named one.
			row.createCell(13).setCellValue("Unknown, " + skill.getName());
			row.createCell(14).setCellValue(center.getName());
			wb.write(out);
		}
		// Skill class and cost center are removed even if an assert fails.
		try {
			Vector<?> rows = new ImportActionHandler().importUsersFromXLS(ADMIN, name);

			assertEquals(1, rows.size());
			Vector<?> fields = (Vector<?>) rows.get(0);
			assertEquals("000000000002", ((KeyValuePair) fields.get(1)).getKey());
			assertEquals(skill.getFullId(), ((KeyValuePair) fields.get(13)).getKey());
			assertEquals(center.getFullId(), ((KeyValuePair) fields.get(14)).getKey());
		} finally {
			ServiceFactory.getInstance().getSkillClassService().deleteSkillClass(skill);
			ServiceFactory.getInstance().getCostCenterService().deleteCostCenter(center.getCostCenterId());
		}
	}

	@Test(expected = MelvarioImportException.class)
	public void userSheetWithAYesNoCellIsRefusedNotCutShort() throws Exception {
		String name = "users" + System.nanoTime() + ".xls";
		file = new File(Exporter.getTempDirectoryPath(), name);
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			wb.createSheet().createRow(0).createCell(0).setCellValue("Login Name");
			Row row = wb.getSheetAt(0).createRow(1);
			row.createCell(0).setCellValue("jdoe");
			// A yes/no cell in column 11; the import must throw MelvarioImportException rather
			// than stop quietly at this row.
			row.createCell(11).setCellValue(true);
			wb.write(out);
		}
		new ImportActionHandler().importUsersFromXLS(ADMIN, name);
	}

	@Test
	public void projectSheetRowsBecomeProjectsByTheirColumnHeaders() throws Exception {
		String name = "projects" + System.nanoTime() + ".xls";
		String project = "Billing" + System.nanoTime();
		file = new File(Exporter.getTempDirectoryPath(), name);
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Row header = wb.createSheet().createRow(0);
			// Description comes before Project, so the importer has to find the columns by their
			// header text, not their position.
			header.createCell(0).setCellValue("Description");
			header.createCell(1).setCellValue("Project");
			Row row = wb.getSheetAt(0).createRow(1);
			row.createCell(0).setCellValue("Imported from a sheet");
			row.createCell(1).setCellValue(project);
			wb.write(out);
		}

		// no licence check guards the import (ProjectServiceImpl.importProjects calls none)
		ServiceFactory.getInstance().getProjectService().importProjects(ADMIN, name, "xls");

		JdbcTemplate db = ConfigManager.getInstance().getApplicationContext().getBean(JdbcTemplate.class);
		// The description lives in a separate table joined on the project id; the project name is
		// unique through nanoTime.
		Map<String, Object> created = db.queryForMap("SELECT C_Id, C_Body FROM T_Project LEFT JOIN T_ProjectDescription ON C_ProjectId = C_Id WHERE C_Name = ?", project);
		// The project and its log rows are removed before the asserts, so a failed assert leaves
		// nothing behind.
		SystemManager.getApplicationManager().getProjectManager().deleteProject((String) created.get("C_Id"));
		db.update("DELETE FROM T_ProjectLog WHERE C_ProjectId = ?", created.get("C_Id"));
		assertEquals("Imported from a sheet", created.get("C_Body"));
		// A name that climbs out of the import folder gives null.
		assertEquals(null, ProjectImporter.importFromXLS(ADMIN, "../" + name));
	}

	@Test
	public void projectSheetRowsAfterABlankRowAreImportedWithTheirStartDate() throws Exception {
		String name = "projects" + System.nanoTime() + ".xls";
		String project = "Billing" + System.nanoTime();
		file = new File(Exporter.getTempDirectoryPath(), name);
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Row header = wb.createSheet().createRow(0);
			header.createCell(0).setCellValue("Project");
			// The header uses the label shown to ADMIN for StartDate, the text the importer
			// matches for that column.
			header.createCell(1).setCellValue(CommonFunctions.getDisplayLabel(ADMIN, "StartDate"));
			wb.getSheetAt(0).createRow(1).createCell(0).setCellValue(project + "a");
			// the sheet's row 2 is left blank
			Row row = wb.getSheetAt(0).createRow(3);
			row.createCell(0).setCellValue(project + "b");
			row.createCell(1).setCellValue(new GregorianCalendar(2030, 0, 7).getTime());
			// A new style is created for this cell alone; setting the format on the cell's default
			// style would change it for every cell sharing that style.
			row.getCell(1).setCellStyle(wb.createCellStyle());
			row.getCell(1).getCellStyle().setDataFormat((short) 14);
			wb.write(out);
		}

		ServiceFactory.getInstance().getProjectService().importProjects(ADMIN, name, "xls");

		JdbcTemplate db = ConfigManager.getInstance().getApplicationContext().getBean(JdbcTemplate.class);
		// LIKE on the shared prefix finds both a and b; ordered by name, b comes second and
		// carries the start date.
		List<String> created = db.queryForList("SELECT C_Id FROM T_Project WHERE C_Name LIKE ? ORDER BY C_Name", String.class, project + "%");
		// The start date is read before the projects are deleted, and only if both exist, so the
		// cleanup below always runs before any assert.
		Date start = created.size() == 2 ? ServiceFactory.getInstance().getProjectService().getProject(created.get(1)).getStartDate() : null;
		for (String id : created) {
			SystemManager.getApplicationManager().getProjectManager().deleteProject(id);
			db.update("DELETE FROM T_ProjectLog WHERE C_ProjectId = ?", id);
		}
		assertEquals(2, created.size());
		assertEquals(new GregorianCalendar(2030, 0, 7).getTime(), start);
	}
}
