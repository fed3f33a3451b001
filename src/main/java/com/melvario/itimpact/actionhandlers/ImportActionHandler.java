/*
 * Reads uploaded .xls workbooks from the administrator's temp directory with Apache POI and turns
 * them into import data. Both public methods first pass the file name through resolveImportFile.
 * They then read only the first sheet and convert each cell to text through getCellValue.
 * syncTasksForProject walks a fixed block layout of project, task, man-hour and cost-center rows
 * into an ImportedProjectTask, and deletes the file after a read that threw nothing.
 * importUsersFromXLS turns each data row into a vector of id/text pairs, resolving names to ids
 * through SystemActionHandler.
 */
package com.melvario.itimpact.actionhandlers;

import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.actiondata.ImportedProjectTask;
import com.melvario.itimpact.actiondata.ImportedTask;
import com.melvario.itimpact.actiondata.ImportedTaskCC;
import com.melvario.itimpact.actiondata.ImportedTaskMH;
import com.melvario.itimpact.actiondata.KeyValuePair;
import com.melvario.itimpact.actionhandlers.importer.MelvarioImportException;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.borland.bms.platform.department.DepartmentValue;
import com.melvario.itimpact.data.Role;
import com.melvario.itimpact.data.TaskPriority;
import com.melvario.itimpact.data.UserView;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.dataformatting.ExportPortfolioDataFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The role of this work class is to aid in the
 * importing and reading of XLS formated files
 */
public class ImportActionHandler {

	private static final Logger logger = LoggerFactory.getLogger(ImportActionHandler.class.getName());

	/**
	 * Temp directory, read once at construction; every file name given to the import methods is
	 * resolved relative to it.
	 */
	String tmpDir;

	public ImportActionHandler() {
		//	Obtain the location of the temp directory
		this.tmpDir = SystemManager.getAdministrator().getITimpactAdminManager().getLegaTempDir();
	}

	/**
	 *	Retrieve an object containing the status and task list
	 *	for a given project based on the list and values provided
	 *	in the uploaded spreadsheet
	 */
	public ImportedProjectTask syncTasksForProject(String userId, String projectId, String xlsFileName)
        throws MelvarioImportException
	{

		//	Construct the return object
		ImportedProjectTask importedProjectTasks = new ImportedProjectTask();

		//	Attempt to parse the spreadsheet file and exception if the file is missing
		File xlsFile = resolveImportFile(xlsFileName);
		// A null here means the name resolved outside the temp directory or could not be
		// canonicalized, and both cases end in the same error as a missing file.
		if (xlsFile != null && xlsFile.exists()) {

			// Declared outside the try so the catch blocks can report the row that was being read
			// when parsing failed.
			short rowNum = 0;
			try {
				POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(xlsFile));
				HSSFWorkbook wb = new HSSFWorkbook(fs);

				HSSFSheet sheet = wb.getSheetAt(0);
				HSSFCell cell = null;
				HSSFRow  row = null;
				HSSFRow  rowNext = null;

				String defaultCurrencyCode = LocaleInfo.getDefaultCurrencyCode();

				// This is the index of the last row, not a count: the task loop below only starts
				// a new task while rowNum is strictly below it.
				int rowCount = sheet.getLastRowNum();

				// Localized header texts, of which only the first is compared, against cell A1, to
				// recognise the expected layout.
				String[] columns = new String[]{
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col1"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col2"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col3"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col4"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col5"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col6"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col7"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col8"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col9"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col10"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col11"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col12"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col13"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col14"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col15"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col16"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col17"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col18"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col19"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col20"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col21"),
					CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.sync.col22")
				};

				rowNum = 0;
				row = sheet.getRow(rowNum);

				// Loaded once so every task's priority name is matched against the same list.
				Vector taskPriorities = SystemActionHandler.getAllTaskPriorityValues(SystemActionHandler.VECTOR_FORMAT);
				String value = null;
				row.getCell((short)0);
				String cellValue = getCellValue(row.getCell((short)0));
				// When A1 does not match the header text, only an error is logged. The method then
				// returns a result with no project ID and no tasks, and the file is still deleted;
				// no exception is thrown.
				if (cellValue.equals(columns[0])) {

					//		Get the PROJECT ID
					String iProjectId = getCellValue(row.getCell((short)1));
					importedProjectTasks.setProjectId(iProjectId);		//	Store the ProjectID retrieved from the spreadsheet

					//		Move down to the first TASK row
					rowNum += 2;
					// Layout trace: the header is on row 0, the first task row on row 2, its
					// detail row on 5 and its man-hour rows from 8. With man-hour rows 8 and 9 and
					// a blank row 10, cost-center rows start at 12. One cost-center row followed
					// by a blank row 13 puts the next task row at 15.
					row = sheet.getRow(rowNum);

					//	Begin the Tasks validation....
					while (rowNum < rowCount)
            {
						// Each pass consumes one whole task block and must leave rowNum on the
						// next task row; changing any fixed offset below shifts every later task.
						ImportedTask importedTask = new ImportedTask();

						//	Line 1: task ID and name
						String iTaskId = getCellValue(row.getCell((short)1));
						importedTask.setId(iTaskId);
						String iTaskName = getCellValue(row.getCell((short)2));
						importedTask.setName(iTaskName);

						//	Line 2: type, priority, owner, status, start, completion, description
						rowNum +=3;
						row = sheet.getRow(rowNum);
						value = getCellValue(row.getCell((short)0));
						importedTask.setType(value);
						value = getCellValue(row.getCell((short)1));

						// An unknown priority name leaves the task's priority unset rather than
						// storing the raw text.
						TaskPriority priority = TaskActionHandler.getTaskPriorityByName(value, taskPriorities, null);
						if (priority != null) {
							importedTask.setPriority(priority.getPriorityName());
						}

						value = getCellValue(row.getCell((short)2));
						importedTask.setOwner(value);
						value = getCellValue(row.getCell((short)3));
						importedTask.setStatus(value);

						value = getCellValue(row.getCell((short)4));
						importedTask.setStart(value);
						value = getCellValue(row.getCell((short)5));
						importedTask.setCompletion(value);
						value = getCellValue(row.getCell((short)6));
						importedTask.setDescription(value);

						//	Get the Man Hour TaskResource blocks
						int colCount = 0;
						rowNum += 3;
						row = sheet.getRow(rowNum);
						// A missing row means the task has no man-hour rows: colCount stays 0 and
						// the loop is skipped.
						if (row != null) {
							colCount = row.getPhysicalNumberOfCells();
						}
						// Rows are read until the sheet has no row or a row with no physical
						// cells, so one such row must separate the man-hour block from the
						// cost-center header that follows.
						while (row != null && colCount > 0)
                        {
							ImportedTaskMH importedTaskMH = new ImportedTaskMH();

							//	Get the ResourceID
							value = getCellValue(row.getCell((short)0));
							importedTaskMH.setResourceId(value);

							value = getCellValue(row.getCell((short)1));
							importedTaskMH.setName(value);

							value = getCellValue(row.getCell((short)2));
							importedTaskMH.setSkillClass(value);

							value = getCellValue(row.getCell((short)3));
							importedTaskMH.setPlanned(value);

							value = getCellValue(row.getCell((short)4));
							importedTaskMH.setSpent(value);

							value = getCellValue(row.getCell((short)5));
							importedTaskMH.setSpentModel(value);

							value = getCellValue(row.getCell((short)6));
							importedTaskMH.setCostCenter(value);

							value = getCellValue(row.getCell((short)7));
							importedTaskMH.setComment(value);

							importedTask.addManHourResource(importedTaskMH);

							rowNum++;
							row = sheet.getRow(rowNum);
							if (row != null) {
								colCount = row.getPhysicalNumberOfCells();
							}
						}


						//	Get the Cost Center TaskResource blocks
						rowNum += 2;
						row = sheet.getRow(rowNum);
						// Same stop rule as the man-hour block: the first absent or cell-less row
						// ends the cost-center list.
						colCount = (row != null) ? row.getPhysicalNumberOfCells() : 0;
						while (row != null && colCount > 0)
                        {
							ImportedTaskCC importedTaskCC = new ImportedTaskCC();

							//	Get the ResourceID
							value = getCellValue(row.getCell((short)0));
							importedTaskCC.setResourceId(value);

							value = getCellValue(row.getCell((short)1));
							importedTaskCC.setName(value);

							value = getCellValue(row.getCell((short)2));
							importedTaskCC.setBudgetClass(value);

							HSSFCell pCell = row.getCell((short)3);
							value = getCellValue(pCell);
							importedTaskCC.setPlanned(value);

							// The currency code is looked up for each amount cell from the
							// workbook, with the locale default passed as the fallback argument.
							String currencyCode = ExportPortfolioDataFormatter.getCurrencyCode(wb, pCell, defaultCurrencyCode);
							importedTaskCC.setPlannedCurrencyCode(currencyCode);

							HSSFCell sCell = row.getCell((short)4);
							value = getCellValue(sCell);
							importedTaskCC.setSpent(value);

							currencyCode = ExportPortfolioDataFormatter.getCurrencyCode(wb, sCell, defaultCurrencyCode);
							importedTaskCC.setSpentCurrencyCode(currencyCode);

							value = getCellValue(row.getCell((short)5));
							importedTaskCC.setCostCenter(value);

							value = getCellValue(row.getCell((short)6));
							importedTaskCC.setComment(value);

							importedTask.addCostCenterResource(importedTaskCC);

							rowNum++;
							row = sheet.getRow(rowNum);
							if (row != null) {
								colCount = row.getPhysicalNumberOfCells();
							}
						}
						importedProjectTasks.addTask(importedTask);

						rowNum += 2;
						// Two rows past the row that ended the cost-center block is the next task
						// row; the outer loop rechecks rowNum against rowCount before reading it.
						row = sheet.getRow(rowNum);
					}
				} else {
					logger.error(CommonFunctions.getTermFromResourceBundle(userId, "ProjectDialogs", "tasksynch.spreadsheetformaterrorrow", Short.toString(rowNum)));
				}

			} catch (IOException ioe) {
				// Input that cannot be read as an .xls workbook is reported with the localized
				// invalid-file message; the file is not deleted on this path.
				logger.error("IO Excpetion", ioe);
				throw new MelvarioImportException(CommonFunctions.getTermFromResourceBundle(userId, "ProjectDialogs", "tasksynch.spreadsheetvalidxlsfile", Short.toString(rowNum)));
			}
			catch (Exception e) {
				logger.error("Exception", e);
				// Other failures, such as a missing row in the expected layout, pass on their own
				// message when they have one, otherwise a localized format error carrying the row
				// reached.
				if (e.getMessage() == null) {
					throw new MelvarioImportException(CommonFunctions.getTermFromResourceBundle(userId, "ProjectDialogs", "tasksynch.spreadsheetformaterrorrow", Short.toString(rowNum)));
				} else {
					throw new MelvarioImportException(e.getMessage());
				}
			}
			//	Delete the local file once it has been read
			xlsFile.delete();
		}
		else {
			//	No file found error processing
			throw new MelvarioImportException("The expected import file could not be located.");
		}
		// Reached only when the read threw nothing, whether or not the header matched.
		return importedProjectTasks;
	}

	/**
	 *	Retrieve list of all values associated with an XLS import
	 *	for all users based on the template defined according
	 *	to the type specified
	 */
	public Vector importUsersFromXLS(String currentUserId, String xlsFileName)
        throws MelvarioImportException
	{

		//	Construct the return object
		Vector result = new Vector();

		//	Attempt to parse the spreadsheet file if it exists
		File xlsFile = resolveImportFile(xlsFileName);

		// The default currency for rate cells comes from the importing user's locale, unlike the
		// task import, which uses LocaleInfo's default.
		String defaultCurrencyCode = LocaleInfo.getCurrencyCode(currentUserId);
		// Unlike the task import, a missing or out-of-directory file is not an error here and the
		// empty vector is returned; this method never deletes the file.
		if (xlsFile != null && xlsFile.exists()) {

			try {
				POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(xlsFile));
				HSSFWorkbook wb = new HSSFWorkbook(fs);

				HSSFSheet sheet = wb.getSheetAt(0);
				HSSFCell cell = null;
				HSSFRow  row = null;
				HSSFRow  rowNext = null;
				int rowCount = sheet.getLastRowNum();
				String value = null;
				String itemId = null;
				// Row 0 is skipped as the header. rowCount is the last row index, so the loop runs
				// through the last row inclusive, and absent rows are skipped.
				for (short rowNum = 1; rowNum <= rowCount;  rowNum++) {
					// One vector per user row holds 18 KeyValuePair entries in column order 0 to
					// 17. The key holds a resolved id where the column names an entity, otherwise
					// an empty string, and the value holds the cell text.
					Vector lineItem = new Vector();

					//	Get the users default columns
					row = sheet.getRow(rowNum);
					if (row == null) {
						continue;
					}
					value = getCellValue(row.getCell((short)0));
					lineItem.add(new KeyValuePair("", value));	//	UserName
					value = getCellValue(row.getCell((short)1));
					itemId = "";
					// An unknown role name leaves the key empty but keeps the text, so unresolved
					// names remain visible to the caller.
					Role role = SystemActionHandler.getRoleByName(value);
					if (role != null)
						itemId = role.getRoleId();
					lineItem.add(new KeyValuePair(itemId, value));

					value = getCellValue(row.getCell((short)2));
					lineItem.add(new KeyValuePair("", value));
					value = getCellValue(row.getCell((short)3));
					lineItem.add(new KeyValuePair("", value));
					value = getCellValue(row.getCell((short)4));
					lineItem.add(new KeyValuePair("", value));
					value = getCellValue(row.getCell((short)5));
					lineItem.add(new KeyValuePair("", value));
					value = getCellValue(row.getCell((short)6));
					itemId = "";
					DepartmentValue department = SystemActionHandler.getDepartmentByName(value);
					if (department != null)
						itemId = department.getDepartmentId();

					lineItem.add(new KeyValuePair(itemId, value));

					value = getCellValue(row.getCell((short)7));
					lineItem.add(new KeyValuePair("", value));							//	NOTES
					value = getCellValue(row.getCell((short)8));
					lineItem.add(new KeyValuePair("", value));							//	MAXSTORAGE
					value = getCellValue(row.getCell((short)9));
					lineItem.add(new KeyValuePair("", value));							//	TOTAL STORAGE
					value = getCellValue(row.getCell((short)10));
					lineItem.add(new KeyValuePair("", value));							//	DEFAULT USER
					value = getCellValue(row.getCell((short)11));
					lineItem.add(new KeyValuePair("", value));							//	ADMINISTRATOR
					value = getCellValue(row.getCell((short)12));
					lineItem.add(new KeyValuePair("", value));							//	WORKFLOW_ADMIN
					value = getCellValue(row.getCell((short)13));						//	Process skill class data
					// Each skill-class name found is mapped to its full id, the ids are joined
					// with commas, and unknown names are dropped. Example: with only A and B
					// known, "A, B, Z" gives the key "idA,idB" while the value stays "A, B, Z".
					List<String> skillClassVector = CommonFunctions.parseList(value, ',', true);
					itemId = "";
					for (int i=0; i<skillClassVector.size(); i++) {
						String currentSkillClass = skillClassVector.get(i);
						String currentSkillClassId = "";
						CustomCategory category = SystemActionHandler.getCustomCategoryByName("SkillClass", currentSkillClass.trim());
						if (category != null) {
							if (itemId.length() > 0) {
								itemId = itemId + ",";
							}
							itemId = itemId + category.getFullId();
						}
					}
					lineItem.add(new KeyValuePair(itemId, value));

					value = getCellValue(row.getCell((short)14));
					itemId = "";
					CustomCategory category = SystemActionHandler.getCustomCategoryByName("CostCenter", value);
					if (category != null)
						itemId = category.getFullId();
					lineItem.add(new KeyValuePair(itemId, value));						//	COST CENTER
					value = getCellValue(row.getCell((short)15));						//	RATE
					// A rate that formatNumber reports as N/A is stored as empty text.
					if ("N/A".equals(CommonFunctions.formatNumber(value))) {
						value = "";
					}
					lineItem.add(new KeyValuePair("", value));
					cell = row.getCell((short) 16);
					value = getCellValue(cell);						//	RATE CURRENCY
					String currencyCode = ExportPortfolioDataFormatter.getCurrencyCode(wb, cell, defaultCurrencyCode);
					String currencyValue = "";
					// The currency-tagged rate is built only for non-empty numeric text, as code,
					// underscore, number: a numeric 40 with code EUR gives "EUR_40.0". Anything
					// else stores an empty value.
					if (value.length() > 0 && CommonFunctions.isNumber(value)) {
						currencyValue = currencyCode + "_" + value;
					}
					lineItem.add(new KeyValuePair("", currencyValue));						//	RATE
					value = getCellValue(row.getCell((short)17));						//	MANAGER FULL NAME
					itemId = "";
					// When the manager name resolves, the key becomes that user's id, and the text
					// is replaced with the full-name-and-department string for that id.
					UserView manager = SystemActionHandler.getUserByName(value);
					if (manager != null) {
						itemId = manager.getUserId();
						value = CommonFunctions.getFullNameDepartmentForUser(itemId);
					}
					lineItem.add(new KeyValuePair(itemId, value));

					result.add(lineItem);
				}
			} catch (Exception e) {
				// Any failure aborts the whole import: rows already parsed are discarded and only
				// the exception message is passed on.
				e.printStackTrace();
				throw new MelvarioImportException(e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Returns the file only when its canonical path lies inside the canonical temp directory,
	 * otherwise null; existence is not checked here. The separator is appended before the prefix
	 * test so a sibling such as /t2 does not pass for /t. With tmpDir /t, "../x/a.xls"
	 * canonicalizes to /x/a.xls and yields null. A canonicalization failure is logged and also
	 * yields null.
	 */
	private File resolveImportFile(String xlsFileName) {
		File base = new File(this.tmpDir + "/");
		File file = new File(this.tmpDir + "/" + xlsFileName);
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			if (file.getCanonicalPath().startsWith(basePath)) {
				return file;
			}
		} catch (IOException ioe) {
			logger.error("IO Excpetion", ioe);
		}
		return null;
	}

	/**
	 * A null cell gives an empty string, and numeric cells go through Double.toString, so an id
	 * typed as 12 is read as "12.0". Every other cell type is read as a string cell.
	 */
	protected String getCellValue(HSSFCell cell) {
		String value = "";
		if (cell != null) {
			int cellType = cell.getCellType();
			if (cellType == HSSFCell.CELL_TYPE_NUMERIC) {
				value = Double.toString(cell.getNumericCellValue());
			} else {
				value = cell.getStringCellValue();
			}
		}

		return value;
	}

}
