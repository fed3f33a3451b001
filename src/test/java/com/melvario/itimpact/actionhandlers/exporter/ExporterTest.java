/*
 * Each test gets a fresh project from the application cube in setUp; tearDown deletes the project
 * and the file the test last pointed the file field at. The tests cover four exports. Project
 * history goes to an Excel sheet read back with POI. Discussions go to PDF and RTF and are checked
 * by their file headers. A summary form with grouped layout goes to RTF. Tasks go to a
 * synchronization sheet that the import reads back.
 */
package com.melvario.itimpact.actionhandlers.exporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.task.Task;
import com.borland.gemini.init.ServerTestSupport;
import com.borland.gemini.project.data.LegaDiscussion;
import com.melvario.itimpact.actiondata.ImportedProjectTask;
import com.melvario.itimpact.actiondata.ImportedTask;
import com.melvario.itimpact.actionhandlers.ImportActionHandler;
import com.melvario.itimpact.actionhandlers.history.HistoryBO;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.ChangeView;
import com.melvario.itimpact.data.LegaForm;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.util.CommonFunctions;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The exporters as the project pages call them: the project history to Excel, the discussions to
 * PDF and RTF, the tasks to the synchronization sheet that the import reads back. Files go to the
 * exports folder of the temp folder.
 */
public class ExporterTest {

	private static final String ADMIN = "000000000001";
	private String projectId;
	/**
	 * Only the last file assigned here is deleted by tearDown, so a test that writes more than one
	 * file deletes the earlier ones itself.
	 */
	private File file;

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.start();
		projectId = SystemManager.getApplicationManager().getAppCube().addNewProject(ADMIN);
	}

	@After
	public void tearDown() throws Exception {
		SystemManager.getApplicationManager().getProjectManager().deleteProject(projectId);
		if (file != null) {
			file.delete();
		}
	}

	@Test
	public void projectHistoryIsListedByUserAndExportedToExcel() throws Exception {
		String user = CommonFunctions.getFullNameDepartmentForUser(ADMIN);
		// Logs one change to attribute Name with the values "Billing" and "renamed", under the
		// user's full name and department.
		ServiceFactory.getInstance().getProjectLogService().saveProjectLogEntry(projectId, ADMIN, "Name", "Billing", "renamed", user);

		// the history page sorts by the user's name and department
		Vector<?> history = HistoryBO.getHistory(ADMIN, projectId, "UserName", true);
		assertEquals(1, history.size());
		assertEquals("Name", ((ChangeView) history.get(0)).getAttrName());

		// The exporter returns a file name resolved against the export folder; row 3 of the first
		// sheet holds the entry, with the attribute and the two values in cells 1, 2 and 4.
		file = new File(Exporter.getExportDirectoryPath(), HistoryExporter.exportToXLS(ADMIN, projectId));
		try (FileInputStream in = new FileInputStream(file); HSSFWorkbook wb = new HSSFWorkbook(in)) {
			Row row = wb.getSheetAt(0).getRow(3);
			assertEquals("Name|Billing|renamed", row.getCell(1).getStringCellValue() + "|"
					+ row.getCell(2).getStringCellValue() + "|" + row.getCell(4).getStringCellValue());
		}
	}

	@Test
	public void discussionsAreExportedToPdfAndRtf() throws Exception {
		LegaDiscussion discussion = new LegaDiscussion();
		discussion.setUserId(ADMIN);
		discussion.setLogTime(CommonFunctions.getDateTime());
		discussion.setComment("Kick-off agreed");
		discussion.setTag("");
		SystemManager.getApplicationManager().getProjectManager().addLegaDiscussion(projectId, discussion);

		file = new File(Exporter.getExportDirectoryPath(), ProjectDiscussionExporter.export(ADMIN, projectId, false, Exporter.EXPORT_TYPE_PDF));
		// Decoding as ISO-8859-1 maps each byte to one character, so the prefix check works on the
		// binary PDF.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
		// Deleted here because the field is reused for the RTF file, which tearDown removes.
		file.delete();

		file = new File(Exporter.getExportDirectoryPath(), ProjectDiscussionExporter.export(ADMIN, projectId, false, Exporter.EXPORT_TYPE_RTF));
		String rtf = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
		assertTrue(rtf, rtf.startsWith("{\\rtf") && rtf.contains("Kick-off agreed"));
	}

	@Test
	public void summaryFormIsExportedWithEachGroupInItsOwnLayout() throws Exception {
		ITimpactAdminManager admin = SystemManager.getAdministrator().getITimpactAdminManager();
		// Three summary questions are saved, each with the answer "answer" on the project; finally
		// removes them together with the form.
		String[] ids = new String[3];
		for (int i = 0; i < ids.length; i++) {
			LegaQuestion question = new LegaQuestion();
			question.setQuestion("Layout" + i);
			question.setTag("Layout" + i + System.nanoTime());
			question.setLegaSummaryTypeId("000000000004");
			ids[i] = admin.setLegaQuestion(question, ADMIN);
			SystemManager.getApplicationManager().getValueManager().setLegaResponse(projectId, ids[i], ADMIN, "answer");
		}
		LegaForm form = new LegaForm();
		form.setName("Layout " + System.nanoTime());
		form.setQuestionList(ids[0] + "," + ids[1] + "," + ids[2]);
		// one question in one column, a group of a question since deleted, then two questions in
		// two columns
		form.setLayoutQuestionList("1," + ids[0] + "|3,999999999999|2," + ids[1] + "," + ids[2]);
		form.setPublish("Y");
		admin.setLegaForm(form);
		try {
			// Any RTF output must contain the question from the first group.
			file = new File(Exporter.getExportDirectoryPath(), FormExporter.exportSummaryForm(ADMIN, projectId, "FORM_" + form.getLegaFormId(), Exporter.EXPORT_TYPE_RTF));
			String rtf = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
			assertTrue(rtf, rtf.contains("Layout0"));
			boolean sideBySide = false;
			// The regex matches a backslash followed by "row", splitting the RTF at each table row
			// end; the two-column group passes when one row holds both Layout1 and Layout2.
			for (String row : rtf.split("\\\\row")) {
				sideBySide |= row.contains("Layout1") && row.contains("Layout2");
			}
			assertTrue(rtf, sideBySide);
		} finally {
			admin.removeLegaForm(form.getLegaFormId());
			for (String id : ids) {
				admin.removeLegaQuestion(id);
			}
		}
	}

	@Test
	public void synchronizationSheetReadsBackAsTheProjectsTasks() throws Exception {
		// The project's default task is renamed "Design" and saved, so the sheet holds exactly one
		// task.
		Task task = ServiceFactory.getInstance().getTaskService().getDefaultTask(projectId, ADMIN);
		task.setName("Design");
		ServiceFactory.getInstance().getTaskService().saveTaskSynch(task);
		String name = TaskExporter.exportToXLSForSynch(ADMIN, projectId, "ALL");
		file = new File(Exporter.getExportDirectoryPath(), name);

		// The import reads the sheet by the path "exports/" plus the returned name and gives back
		// the project id and one task with the same id and name.
		ImportedProjectTask read = new ImportActionHandler().syncTasksForProject(ADMIN, projectId, "exports/" + name);

		assertEquals(projectId, read.getProjectId());
		assertEquals(1, read.getTaskList().size());
		ImportedTask design = (ImportedTask) read.getTaskList().get(0);
		assertEquals(task.getTaskId() + " Design", design.getId() + " " + design.getName());
		// the sheet is removed once read
		assertFalse(file.exists());
	}
}
