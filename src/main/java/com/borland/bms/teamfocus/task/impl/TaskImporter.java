/*
 * Turns uploaded files into an ImportedProjectTask: importTasks reads the first sheet of an XLS or
 * XLSX workbook with Apache POI, and importFromMPX reads an MPX file, or an MPP file if the MPX
 * reader fails, with MPXJ. Both build ImportedTask entries that carry man-hour resources, and the
 * spreadsheet path also adds cost resources. Before anything is read, checkInDirectory confirms
 * that the requested file resolves inside the expected temp directory. createImportTemplateXLS
 * writes a styled header-only workbook whose headers use the same resource terms importTasks
 * matches on. getManualTimedHours separately formats a task's per-day planned values from the
 * AppCube as a pipe-separated string.
 */
package com.borland.bms.teamfocus.task.impl;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.actiondata.ImportedProjectTask;
import com.melvario.itimpact.actiondata.ImportedTask;
import com.melvario.itimpact.actiondata.ImportedTaskCC;
import com.melvario.itimpact.actiondata.ImportedTaskMH;
import com.melvario.itimpact.actionhandlers.SystemActionHandler;
import com.melvario.itimpact.actionhandlers.TaskActionHandler;
import com.melvario.itimpact.actionhandlers.exporter.Exporter;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.PlannedCellValue;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.TaskPriority;
import com.melvario.itimpact.data.TaskStatus;
import com.melvario.itimpact.data.User;
import com.melvario.itimpact.data.UserSet;
import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.database.AppCube;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.dataformatting.ExportPortfolioDataFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpp.MPPReader;
import net.sf.mpxj.mpx.MPXReader;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Imports tasks into the system from XLS, MPX and MPP files.
 */
public class TaskImporter
{
	// Data managers
	 private static final AppCube appCube = SystemManager.getApplicationManager().getAppCube();
	 /**
	  * Like appCube above, each manager is looked up once when the class is initialized, so
	  * SystemManager must already be able to supply them the first time TaskImporter is touched.
	  */
	 private static final ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
	 private static final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	 private static final UserManager userManager = SystemManager.getAdministrator().getUserManager();
	 
	  /**
	   * The temp directory holding the files to be imported; they are deleted after import.
	   */
	  public static String m_tmpDir = SystemManager.getAdministrator().getITimpactAdminManager().getLegaTempDir();
    
    /**
     * These constants are internal field ids, not spreadsheet column positions: importTasks maps
     * header text to them, stores them as values in orderMap, and switches on them per cell.
     */
    private static final int TASK_NAME = 0;
    private static final int TASK_TYPE = 1;	
    private static final int TASK_PRIORITY = 2;
    private static final int TASK_OWNER = 3;
    private static final int TASK_STATUS = 4;
    private static final int TASK_START = 5;
    private static final int TASK_COMPLETION = 6;
    private static final int TASK_PERCENT_COMPLETE = 7;
    private static final int TASK_RESOURCE_MH_NAME = 8;
    private static final int TASK_RESOURCE_MH_SKILLCLASS  = 9;
    private static final int TASK_RESOURCE_MH_PLANNED  = 10;
    private static final int TASK_RESOURCE_MH_SPENT = 11;
    private static final int TASK_RESOURCE_MH_SPENTMODEL = 12;
    private static final int TASK_RESOURCE_MH_COSTCENTER = 13;
    private static final int TASK_RESOURCE_MH_COMMENT = 14;
    private static final int TASK_RESOURCE_COST_NAME = 15;
    private static final int TASK_RESOURCE_COST_BUDGETCLASS = 16;
    private static final int TASK_RESOURCE_COST_PLANNED = 17;
    private static final int TASK_RESOURCE_COST_SPENT = 18;
    private static final int TASK_RESOURCE_COST_COSTCENTER = 19;
    private static final int TASK_RESOURCE_COST_COMMENT = 20;
    private static final int TASK_NUMBER = 21;
    private static final int TASK_DESCRIPTION = 22;

    /**
     * Creates a task import template file in XLS format.
     *
     * @return the name of the created file in the export directory, or null if it could not be saved.
     */
    public static String createTaskImportTemplateXLS()
    {
    	// Each resource key used here is also looked up as a header in importTasks, so a template
    	// filled in and uploaded again maps every header back to a field; col1 is matched on
    	// import but is not written to the template.
    	String[] columns = new String[] {
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col2"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col3"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col4"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col5"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col6"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col7"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col8"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col9"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col10"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col11"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col12"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col13"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col14"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col15"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col16"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col17"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col18"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col19"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col20"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col22"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col24"),
    			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col25") };

      // Styling, saving and file naming happen in createImportTemplateXLS, so this returns its
      // file name, or null when the export directory could not be created or written.
      return TaskImporter.createImportTemplateXLS( columns );
    }	

    
    /**
     * Reads the workbook m_tmpDir/xlsFileName, treats row 0 as headers and every later row as one
     * task line, and returns the collected tasks; if the file does not exist an empty
     * ImportedProjectTask is returned without error, and after a successful parse the file is
     * deleted.
     */
    public static ImportedProjectTask importTasks( String userId, String xlsFileName ) throws Exception
    {
		// Each header term is trimmed and lower-cased, so matching the sheet's header row ignores
		// letter case and surrounding spaces; the sheet's cells get the same treatment below.
		String TASK_NUMBER_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col1").trim().toLowerCase();
		String TASK_DESCRIPTION_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col3").trim().toLowerCase();
		String TASK_NAME_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col2").trim().toLowerCase();
		String TASK_TYPE_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col4").trim().toLowerCase();
		String TASK_PRIORITY_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col5").trim().toLowerCase();
		String TASK_OWNER_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col6").trim().toLowerCase();
		String TASK_STATUS_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col7").trim().toLowerCase();
		String TASK_START_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col8").trim().toLowerCase();
		String TASK_COMPLETION_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col9").trim().toLowerCase();
		String TASK_PERCENT_COMPLETE_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col10").trim().toLowerCase();
		String TASK_RESOURCE_MH_NAME_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col11").trim().toLowerCase();
		String TASK_RESOURCE_MH_SKILLCLASS_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col12").trim().toLowerCase();
		String TASK_RESOURCE_MH_PLANNED_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col13").trim().toLowerCase();
		String TASK_RESOURCE_MH_SPENT_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col14").trim().toLowerCase();
		String TASK_RESOURCE_MH_SPENTMODEL_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col15").trim().toLowerCase();
		String TASK_RESOURCE_MH_COSTCENTER_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col16").trim().toLowerCase();
		String TASK_RESOURCE_MH_COMMENT_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col17").trim().toLowerCase();
		String TASK_RESOURCE_COST_NAME_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col18").trim().toLowerCase();
		String TASK_RESOURCE_COST_BUDGETCLASS_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col19").trim().toLowerCase();
		String TASK_RESOURCE_COST_PLANNED_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col20").trim().toLowerCase();
		String TASK_RESOURCE_COST_SPENT_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col22").trim().toLowerCase();
		String TASK_RESOURCE_COST_COSTCENTER_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col24").trim().toLowerCase();
		String TASK_RESOURCE_COST_COMMENT_HEADER = CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col25").trim().toLowerCase();

		// Keys are the normalized header texts; if two resource terms normalized to the same text,
		// the later put would win and only that field would be reachable.
		HashMap<String, Integer>importedTaskHeaderMap = new HashMap<String, Integer>();
		importedTaskHeaderMap.put(TASK_NUMBER_HEADER, new Integer( TaskImporter.TASK_NUMBER ));
		importedTaskHeaderMap.put(TASK_NAME_HEADER, new Integer( TaskImporter.TASK_NAME ));
		importedTaskHeaderMap.put(TASK_DESCRIPTION_HEADER, new Integer( TaskImporter.TASK_DESCRIPTION ));		
		importedTaskHeaderMap.put(TASK_TYPE_HEADER, new Integer( TaskImporter.TASK_TYPE ));
		importedTaskHeaderMap.put(TASK_PRIORITY_HEADER, new Integer( TaskImporter.TASK_PRIORITY ));
		importedTaskHeaderMap.put(TASK_OWNER_HEADER, new Integer( TaskImporter.TASK_OWNER ));
		importedTaskHeaderMap.put(TASK_STATUS_HEADER, new Integer( TaskImporter.TASK_STATUS ));
		importedTaskHeaderMap.put(TASK_START_HEADER, new Integer( TaskImporter.TASK_START ));
		importedTaskHeaderMap.put(TASK_COMPLETION_HEADER, new Integer( TaskImporter.TASK_COMPLETION ));
		importedTaskHeaderMap.put(TASK_PERCENT_COMPLETE_HEADER, new Integer( TaskImporter.TASK_PERCENT_COMPLETE ));				
		importedTaskHeaderMap.put(TASK_RESOURCE_MH_NAME_HEADER, new Integer( TaskImporter.TASK_RESOURCE_MH_NAME ));
		importedTaskHeaderMap.put(TASK_RESOURCE_MH_SKILLCLASS_HEADER, new Integer( TaskImporter.TASK_RESOURCE_MH_SKILLCLASS ));
		importedTaskHeaderMap.put(TASK_RESOURCE_MH_PLANNED_HEADER, new Integer( TaskImporter.TASK_RESOURCE_MH_PLANNED ));
		importedTaskHeaderMap.put(TASK_RESOURCE_MH_SPENT_HEADER, new Integer( TaskImporter.TASK_RESOURCE_MH_SPENT ));
		importedTaskHeaderMap.put(TASK_RESOURCE_MH_SPENTMODEL_HEADER, new Integer( TaskImporter.TASK_RESOURCE_MH_SPENTMODEL ));
		importedTaskHeaderMap.put(TASK_RESOURCE_MH_COSTCENTER_HEADER, new Integer( TaskImporter.TASK_RESOURCE_MH_COSTCENTER ));
		importedTaskHeaderMap.put(TASK_RESOURCE_MH_COMMENT_HEADER, new Integer( TaskImporter.TASK_RESOURCE_MH_COMMENT ));
		importedTaskHeaderMap.put(TASK_RESOURCE_COST_NAME_HEADER, new Integer( TaskImporter.TASK_RESOURCE_COST_NAME ));
		importedTaskHeaderMap.put(TASK_RESOURCE_COST_BUDGETCLASS_HEADER, new Integer( TaskImporter.TASK_RESOURCE_COST_BUDGETCLASS ));
		importedTaskHeaderMap.put(TASK_RESOURCE_COST_PLANNED_HEADER, new Integer( TaskImporter.TASK_RESOURCE_COST_PLANNED ));
		importedTaskHeaderMap.put(TASK_RESOURCE_COST_SPENT_HEADER, new Integer( TaskImporter.TASK_RESOURCE_COST_SPENT ));
		importedTaskHeaderMap.put(TASK_RESOURCE_COST_COSTCENTER_HEADER, new Integer( TaskImporter.TASK_RESOURCE_COST_COSTCENTER ));
		importedTaskHeaderMap.put(TASK_RESOURCE_COST_COMMENT_HEADER, new Integer( TaskImporter.TASK_RESOURCE_COST_COMMENT ));
		
		// Used as the fallback currency for cost cells whose own format gives no currency code.
		String defaultCurrencyCode = LocaleInfo.getCurrencyCode(userId);
		
		// Instantiate the policy check object
		PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
		policyCheck.initialize(userId, null);
	
		// The name comes from the caller, so checkInDirectory runs before any read and throws
		// IOException for names like "../x" that resolve outside m_tmpDir; it sits outside the
		// try, so that exception reaches the caller unwrapped.
		File xlsFile = new File( m_tmpDir + "/" + xlsFileName );
		checkInDirectory( m_tmpDir, xlsFile );
		ImportedProjectTask ipt = new ImportedProjectTask();
		if ( xlsFile.exists() ) 
		{
			try 
			{
				Workbook wb = null;
				// The suffix alone picks the format: names ending exactly in "xlsx" go to XSSF,
				// and everything else, including an upper-case ".XLSX", is opened as a binary
				// workbook through POIFS, which fails and ends in the generic error below.
				if ( xlsFileName.endsWith("xlsx") ) {				
					wb = new XSSFWorkbook( m_tmpDir + "/" + xlsFileName );
				} else {
					wb = new HSSFWorkbook(new POIFSFileSystem( new FileInputStream(m_tmpDir + "/" + xlsFileName )));				
				}
				Sheet sheet = wb.getSheetAt( 0 );
				Row row = null;
	
				// getLastRowNum is the zero-based index of the last row, so 0 means the sheet
				// holds at most a header row and nothing to import.
				int rowCount = sheet.getLastRowNum();
				HashMap<Integer, Integer>orderMap = new HashMap<Integer, Integer>();
				if (rowCount <= 0)
				{
					throw new Exception("The XLS formatted file did not contain the required headers.");
				}
				
				// If row 0 was never written, getRow returns null and the next line fails, which
				// also ends in the generic import error.
				row = sheet.getRow( 0 );
				boolean isTaskNameHeaderFound = false;
				// The loop stops at the first missing header cell, so a gap in the header row
				// hides every header to its right; the position past the last cell is always null
				// and ends the loop.
				int colCount = row.getLastCellNum() + 1;
				for (int j = 0; j < colCount; j++)
				{
					Cell thisCell = row.getCell( (short) j );
					if (thisCell == null)
					{
						break;
					}
					// A header cell holding a number makes POI's getStringCellValue throw, which
					// aborts the whole import with the generic message.
					String columnType = thisCell.getStringCellValue().trim().toLowerCase();
					Integer mappedType = importedTaskHeaderMap.get(columnType);
					if (mappedType != null)
					{
						// orderMap maps a physical column index to a field constant; for example,
						// if the owner term stands in column C (index 2), orderMap gets 2 -> 3
						// (TASK_OWNER).
						orderMap.put( new Integer(j), mappedType );
					}
					
					// Set flag if TASK_NAME_HEADER found as this header is required for import. 
					if ( columnType.equals(TASK_NAME_HEADER))
						isTaskNameHeaderFound = true;
				}
				
				// If TASK_NAME_HEADER not found (and it's required for import), throw exception
				if ( !isTaskNameHeaderFound )
				{
					throw new Exception("The "+TASK_NAME_HEADER+" column header could not be found " +
							"and is required in order to import. (NOTE: The term used for "+CommonFunctions.getDisplayReadyLabel( "ProjectTask" )+
							" may have changed since the specified import file was created.)");
				}
				
				// The codec HTML-encodes task names, descriptions and comments before they are
				// stored or compared.
				HTMLCodec codec = HTMLCodec.getInstance();
				
				// Cache to store task owners,etc., of the project
				
				Vector<UserView> taskOwnerList = TaskActionHandler.getAllTaskOwners( userId );
				// Each list and cache pair is created once per import and handed to the matching
				// TaskActionHandler by-name lookup for every row, so all rows share them.
				HashMap<String,UserView> taskOwnerCache = new HashMap<String,UserView>();
				
				List<CustomCategory> taskTypeList = TaskActionHandler.getAllTaskTypes();
				HashMap<String,CustomCategory> taskTypeCache = new HashMap<String,CustomCategory>();
				
				Vector<TaskPriority> taskPriorityList = TaskActionHandler.getAllTaskPriorityValues();
				HashMap<String,TaskPriority> taskPriorityCache = new HashMap<String,TaskPriority>();
				
				Vector<TaskStatus> taskStatusList = TaskActionHandler.getAllTaskStatusValues();
				HashMap<String,TaskStatus> taskStatusCache = new HashMap<String,TaskStatus>();
				
				// build phase
				int physicalCellCount = row.getPhysicalNumberOfCells();
				// Rows 1 through rowCount inclusive are data rows; physicalCellCount is the number
				// of non-empty header cells and bounds the columns read, so with header cells at
				// indexes 0-4 the bound is 5 and a value in column 6 is never read.
				for (short rowNum=(short)(1); rowNum <= rowCount; rowNum++)
				{
					// getRow returns null for a row that was never written, and such a row is
					// skipped.
					row = sheet.getRow( rowNum );
					if (row == null)
						continue;
					// Per-row state: at most one task, one man-hour resource and one cost resource
					// are built from a single row.
					ImportedTask iTask = null;
					ImportedTaskMH iTaskMH = null;
					ImportedTaskCC iTaskC = null;

					// Stays empty unless the man-hour resource name matched a user; when empty,
					// any skill class found by name is accepted without the user check.
					String resourceUserId = "";
					// Columns are handled left to right in sheet order, and every field except
					// TASK_NUMBER needs iTask to exist, so values in columns left of the name
					// column are dropped; likewise resource attributes left of their resource-name
					// column are dropped.
					for (int j = 0; j<physicalCellCount; j++) 
					{
						// foreach cell
						Cell cell;
						// Columns whose header matched no known term have no entry and are
						// skipped.
						Integer columnIndex = orderMap.get( new Integer(j) );
						if ( columnIndex == null )
							continue;
						int fieldIndex = columnIndex.intValue();
						cell = row.getCell( (short) j );

						// Get and check the cell value and format as string
						String value = TaskImporter.getCellValue( cell );
						// Only the cost planned and cost spent branches fill currencyCode; for all
						// other fields it stays empty and is unused.
						String currencyCode = "";
						if (cell != null) 
						{			
							// Money cells read numbers with Double.toString and take their
							// currency from the cell's format through
							// ExportPortfolioDataFormatter, falling back to defaultCurrencyCode.
							if ( (fieldIndex == TaskImporter.TASK_RESOURCE_COST_PLANNED) ||
								 (fieldIndex == TaskImporter.TASK_RESOURCE_COST_SPENT))
							{
								// Double.toString adds a fraction and can switch to exponent form:
								// 12 becomes "12.0" and ten million becomes "1.0E7"; date cells
								// are numeric in POI too, so they arrive as a serial number such
								// as "40000.0".
								if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
									value = Double.toString( cell.getNumericCellValue() );
								
								currencyCode = ExportPortfolioDataFormatter.getCurrencyCode(wb, cell, defaultCurrencyCode);								
							}
							else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
								value = Double.toString( cell.getNumericCellValue() );
							else 
								value = cell.getStringCellValue();
						}
				
						// A null value ends the column loop for this row, but whatever task and
						// resources were gathered so far are still stored below.
						if (value == null)
							break;
						
						switch (fieldIndex)
						{
							// The task number column is recognized so it is not mistaken for
							// another field, but its value is ignored.
							case TaskImporter.TASK_NUMBER:
								break;
								
							case TaskImporter.TASK_NAME:
								// The name is encoded before the lookup, so earlier rows are
								// matched on the encoded form; a task returned by getLastTask is
								// reused, so this row's resources are added to it, while null
								// makes a new task.
								value = codec.encode(value);
								iTask = ipt.getLastTask( value );
								if ( iTask == null )
								{
									iTask = new ImportedTask();
									// Every new task from a spreadsheet gets this same placeholder
									// id, whereas importFromMPX appends a running index to it.
									iTask.setId( "newcomponent" );
									iTask.setName( value );
								}
								break;

							case TaskImporter.TASK_DESCRIPTION:
								value = codec.encode(value);
								if (iTask != null)
								{
									iTask.setDescription( value );
								}
								break;
								
							case TaskImporter.TASK_TYPE:
								if ( iTask != null )
								{
									// Type, priority and owner are resolved by display name; a
									// name that matches nothing leaves the field unset instead of
									// failing the row.
									CustomCategory taskType = TaskActionHandler.getTaskTypeByName(value, taskTypeList, taskTypeCache);
									if (taskType != null)
									{
										iTask.setTypeId( taskType.getFullId() );
									}
								}
								break;

							case TaskImporter.TASK_PRIORITY:								
								if ( iTask != null )
								{
									TaskPriority priority = TaskActionHandler.getTaskPriorityByName(value, taskPriorityList, taskPriorityCache);
									if (priority != null)
									{
										iTask.setPriorityId( priority.getPriorityId() );
									}
								}
								break;

							case TaskImporter.TASK_OWNER:
								if ( iTask != null )
								{
									UserView user = TaskActionHandler.getTaskOwnerByName(value, taskOwnerList, taskOwnerCache);
									if (user != null)
									{
										iTask.setOwnerId( user.getUserId() );
									}
								}
								break;
									
							case TaskImporter.TASK_STATUS:
								if ( iTask != null )
								{
									// Unlike type, priority and owner, a status name that matches
									// nothing falls back to a fixed status id, so a task with a
									// status column always ends up with one.
									TaskStatus status = TaskActionHandler.getTaskStatusByName(value, taskStatusList, taskStatusCache);
									if (status != null)
									{
										iTask.setStatusId( status.getStatusId() );
									}
									else
									{
										iTask.setStatusId( "000000000001" );
									}
								}
								break;
								
							case TaskImporter.TASK_START:
								if (iTask != null)
								{
									try
									{
										String sStartDate = value.trim();
										if (sStartDate.length() > 0)
										{
											// Numeric date cells arrive as Double.toString text
											// such as "1.2E12" or "40000.0", which is parsed as a
											// double and truncated to a long. Text that is not a
											// number is ignored. The long is then treated as a date
											// by getDateString.
											long lDate = (long) Double.parseDouble( sStartDate );
											// The truncated number is formatted as a date string
											// for userId and stored; a blank cell leaves the start
											// unset.
											value = CommonFunctions.getDateString(userId, lDate);
											iTask.setStart( value );										
										}
									}
									catch (NumberFormatException e)
									{
									}
								}
								break;
								
							// Handled like the start date: numeric text becomes a formatted date,
							// while text such as a typed date fails Double.parseDouble and leaves
							// the completion unset.
							case TaskImporter.TASK_COMPLETION:
								if (iTask != null)
								{
									try
									{
										String sCompletionDate = value.trim();
										if (sCompletionDate.length() > 0)
										{
											long lDate = (long) Double.parseDouble( sCompletionDate );
											value = CommonFunctions.getDateString(userId, lDate);
											iTask.setCompletion( value );										
										}
									}
									catch (NumberFormatException e)
									{
									}
								}
								break;
							
							// "not set" in any letter case clears the value to "", which is still
							// stored; numbers are truncated to whole percents, so "45.7" becomes
							// "45" and "100.0" becomes "100"; other text such as "abc" leaves the
							// field untouched.
							case TaskImporter.TASK_PERCENT_COMPLETE:
								if (iTask != null)
								{
									String sPercentComplete = value.toLowerCase().trim();
									if ( sPercentComplete.length() > 0 )
									{
										sPercentComplete = ( sPercentComplete.equals("not set") ) ? "" : sPercentComplete;

										boolean isPercentageValueValid = true;
										
										 if ( sPercentComplete.length() > 0 )
										 {
												try
												{			
													Double d = Double.valueOf( sPercentComplete );
													sPercentComplete = String.valueOf( d.intValue() );
												}
												catch (Exception e)
												{
													isPercentageValueValid = false;
												}
										 }
										 
										if (isPercentageValueValid)
											iTask.setPercentComplete( sPercentComplete );
									}
								}
								break;
								
							case TaskImporter.TASK_RESOURCE_MH_NAME:
								// Only the first man-hour name column in a row creates a resource;
								// the user is looked up by name only when the cell is non-empty,
								// and no match leaves nameId unset.
								if ( (iTask != null) && (iTaskMH == null))
								{
									iTaskMH = new ImportedTaskMH();
									iTaskMH.setResourceId( "newresource" );
									
									UserView user = null;
									if ((value != null) && (value.length() > 0))
										user = SystemActionHandler.getUserByName( value );

									if (user != null)
									{
										iTaskMH.setNameId( user.getUserId() );
										
										resourceUserId = user.getUserId();
									}
								}
								break;
								
							case TaskImporter.TASK_RESOURCE_MH_SKILLCLASS:
								if ( (iTask != null) && (iTaskMH != null) )
								{
									if (StringUtil.isNotBlank(value))
									{
										CustomCategory sc = SystemActionHandler.getCustomCategoryByName( "SkillClass", value );
										if (sc != null)
										{
											// The skill class is kept only when no resource user
											// was matched or SystemActionHandler confirms that
											// user has it; otherwise the cell is ignored.
											boolean userHasSkillClass = (resourceUserId.length() == 0) ||
																		(SystemActionHandler.userHasSkillClass(resourceUserId, sc.getFullId()));
											
											if (userHasSkillClass)
											{
												iTaskMH.setSkillClassId( sc.getFullId() );
											}
										}
									}
								}
								break;
								
							// Numeric text is stored rounded to two decimals via
							// formatDoublePrecision, and the break leaves the switch so the
							// raw-text fallback is skipped; text that fails to parse, such as
							// "1,5", is stored as typed.
							case TaskImporter.TASK_RESOURCE_MH_PLANNED:
								if ( (iTask != null) && (iTaskMH != null) )
								{
									if (value.length() > 0)
									{
										double dValue = 0.0;
										try
										{					
											dValue = Double.valueOf( value );
											iTaskMH.setPlanned( CommonFunctions.formatDoublePrecision(dValue, 2) );
											break;
										}
										catch (Exception e) {}
										iTaskMH.setPlanned( value );
									}
									else
									{
										iTaskMH.setPlanned( value );
									}
								}
								break;
							
							// Same rule as planned hours: parsed numbers are stored to two
							// decimals, while unparsable or empty text is stored as it is.
							case TaskImporter.TASK_RESOURCE_MH_SPENT:
								if ( (iTask != null) && (iTaskMH != null) )
								{
									if (value.length() > 0)
									{
										double dValue = 0.0;
										try
										{					
											dValue = Double.valueOf( value );
											iTaskMH.setSpent( CommonFunctions.formatDoublePrecision(dValue, 2) );
											break;
										}
										catch (Exception e) {}
										iTaskMH.setSpent( value );
									}
									else
									{
										iTaskMH.setSpent( value );
									}
								}
								break;
								
							case TaskImporter.TASK_RESOURCE_MH_SPENTMODEL:
								if ( (iTask != null) && (iTaskMH != null) )
								{
									// The spent model is stored as raw cell text with no lookup or
									// validation.
									iTaskMH.setSpentModel( value );
								}
								break;
							
							// Cost centers are resolved by name in the "CostCenter" category;
							// blank or unknown names leave the id unset.
							case TaskImporter.TASK_RESOURCE_MH_COSTCENTER:
								if ( (iTask != null) && (iTaskMH != null) )
								{
									if (StringUtil.isNotBlank(value))
									{
										CustomCategory cc = SystemActionHandler.getCustomCategoryByName( "CostCenter", value );
										if (cc != null)
										{
											iTaskMH.setCostCenterId( cc.getFullId() );
										}
									}
								}
								break;
								
							case TaskImporter.TASK_RESOURCE_MH_COMMENT:
								if ( (iTask != null) && (iTaskMH != null) )
								{
									// Comments are HTML-encoded like task names before they are
									// stored.
									iTaskMH.setComment( codec.encode( value ) );
								}
								break;
								
							case TaskImporter.TASK_RESOURCE_COST_NAME:
								// Only the first cost-name column in a row creates a cost
								// resource; its name is HTML-encoded.
								if ( (iTask != null) && (iTaskC == null) )
								{
									iTaskC = new ImportedTaskCC();
									iTaskC.setResourceId( "newresource" );
									iTaskC.setName( codec.encode( value ) );
								}
								break;
								
							// Budget classes are resolved by name in the "BudgetClass" category,
							// and blank or unknown names leave the id unset.
							case TaskImporter.TASK_RESOURCE_COST_BUDGETCLASS:
								if ( (iTask != null) && (iTaskC != null) )
								{
									if (StringUtil.isNotBlank(value))
									{
										CustomCategory bc = SystemActionHandler.getCustomCategoryByName( "BudgetClass", value );
										if (bc != null)
										{
											iTaskC.setBudgetClassId( bc.getFullId() );
										}
									}
								}
								break;
							
							case TaskImporter.TASK_RESOURCE_COST_PLANNED:
								if ( (iTask != null) && (iTaskC != null) )
								{
									// Non-empty amounts are stored as currency code, underscore,
									// value; for example, a numeric 1500 in a cell formatted for
									// USD becomes "USD_1500.0", while an empty cell stores "".
									if (value.length() > 0)
									{
										iTaskC.setPlanned( currencyCode + "_" + value );
										break;
									}
									else
										iTaskC.setPlanned( value );
								}
								break;
							
							// Stored in the same currencyCode_value form as the planned cost.
							case TaskImporter.TASK_RESOURCE_COST_SPENT:
								if ( (iTask != null) && (iTaskC != null) )
								{
									if (value.length() > 0)
									{
										iTaskC.setSpent( currencyCode + "_" + value );
										break;
									}
									else
										iTaskC.setSpent( value );
								}
								break;
								
							case TaskImporter.TASK_RESOURCE_COST_COSTCENTER:
								if ( (iTask != null) && (iTaskC != null) )
								{
									if (StringUtil.isNotBlank(value))
									{
										CustomCategory cc = SystemActionHandler.getCustomCategoryByName( "CostCenter", value );
										if (cc != null)
										{
											iTaskC.setCostCenterId( cc.getFullId() );
										}
									}
								}
								break;
								
							case TaskImporter.TASK_RESOURCE_COST_COMMENT:
								if ( (iTask != null) && (iTaskC != null) )
								{
									iTaskC.setComment( codec.encode(value) );
								}
								break;
						}
						
					}
					
					//-- lastly check if we need to add a new resource or not
					if ( iTaskMH != null && !iTaskMH.isEmpty() )
					{
						// Resources are created only after iTask exists, so iTask is non-null
						// here; empty resources are dropped so rows without resource data add
						// nothing.
						iTask.addManHourResource( iTaskMH );
					}
					
					if ( iTaskC != null && !iTaskC.isEmpty() )
					{
						iTask.addCostCenterResource( iTaskC );
					}
					
					if (iTask != null)
					{
						// Every row that named a task hands it back to ipt, including a task
						// reused from an earlier row, so that row's additions are kept.
						ipt.replaceTask( iTask );
					}
				}
			}
			catch(Exception e)
			{
				// Every failure inside the try, including the header errors thrown above, reaches
				// the caller only as this generic message; the detail goes to standard error, and
				// the file is kept because the delete below is skipped.
				e.printStackTrace();
				String errorMsg = "Could not import "+CommonFunctions.getDisplayReadyLabel( "ProjectTask" )+"(s).";
				errorMsg += "Make sure the file is formatted correctly.";
				throw new Exception( errorMsg );
			}
	
			//since nobody should be accessing this file ever again
			//remove it to save disk space
			xlsFile.delete();
		}
		
		return ipt;
    }

    /**
     * Gives "" for a missing cell, Double.toString text for numeric cells and the string value
     * otherwise, so importTasks always starts from a non-null value for cells POI reports.
     */
    protected static String getCellValue( Cell cell )
    {
		String value = "";
		if (cell != null) 
		{			
			if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
			{
				value = Double.toString( cell.getNumericCellValue() );
			}
			else
			{
				value = cell.getStringCellValue();							
			}
		}
		
		return value;
    }
    
    
    /**
     * Maps upper-case attribute names to fixed numeric indexes; the static block below fills it
     * once when the class loads.
     */
    private static HashMap<String, Integer> importAtributeMap = new HashMap<String, Integer>();
	static
	{
		importAtributeMap.put("TASKID", new Integer( 0 ) );
		importAtributeMap.put("NAME", new Integer( 1 ) );
		importAtributeMap.put("DESCRIPTION", new Integer( 23 ) );		
		importAtributeMap.put("TYPEID", new Integer( 2 ) );
		importAtributeMap.put("PRIORITYID", new Integer( 3 ) );
		importAtributeMap.put("OWNERID", new Integer( 4 ) );
		importAtributeMap.put("STATUSID", new Integer( 5 ) );
		importAtributeMap.put("STARTDATE", new Integer( 6 ) );
		importAtributeMap.put("COMPLETIONDATE", new Integer( 7 ) );
		importAtributeMap.put("PERCENTCOMPLETE", new Integer( 22 ) );		
		importAtributeMap.put("MANHOURRESOURCE", new Integer( 8 ) );
		importAtributeMap.put("COSTRESOURCE", new Integer( 9 ) );
		importAtributeMap.put("ORDER", new Integer( 19 ) );
		importAtributeMap.put("EXTERNALID", new Integer( 20 ) );
		importAtributeMap.put("LEVEL", new Integer( 21 ) );
		importAtributeMap.put("RESOURCEID", new Integer( 10 ) );
		importAtributeMap.put("NAMEID", new Integer( 11 ) );
		importAtributeMap.put("SKILLCLASSID", new Integer( 12 ) );
		importAtributeMap.put("PLANNED", new Integer( 13 ) );
		importAtributeMap.put("SPENT", new Integer( 14 ) );
		importAtributeMap.put("SPENTMODEL", new Integer( 15 ) );
		importAtributeMap.put("COSTCENTERID", new Integer( 16 ) );
		importAtributeMap.put("COMMENT", new Integer( 17 ) );
		importAtributeMap.put("BUDGETCLASSID", new Integer( 18 ) );
		importAtributeMap.put("MILESTONE", new Integer( 24 ) );
	}

	
	/**
	 * Returns timed manual capacity information in the following format:
	 * 
	 * [start date]|[total weeks]|7|[value]|[value]|...
	 * 
	 * with one value per day from the start date to the target date;
	 * days without a planned value get 0.00.
	 * 
	 */
	public static String getManualTimedHours( String projectId, String componentId, String resourceId, String userId, String taskStartDate, String taskTargetDate )
	{
		StringBuffer pcvList = new StringBuffer();

		String runningDate = taskStartDate;
        String targetDate = taskTargetDate;
        // An empty start date yields an empty string, and a missing target date makes the range a
        // single day.
        if (runningDate.length() > 0)
		{
	        if (targetDate.length() <= 0)
	        	targetDate = runningDate;
	        
	        // Weeks are counted by rounding totalDays / 7 up, plus one more when the target's
	        // weekday number is not after the start's; for example, totalDays 10 gives 1 with
	        // remainder 3, hence 2, then 3 if the weekday test holds, and a same-day range gives 0
	        // then 1.
	        int totalDays = CommonFunctions.numberOfDaysInt( runningDate, targetDate );
	        int totalWeeks = totalDays / 7;
	        if ((totalDays % 7) > 0)
	        {
	        	totalWeeks++;
	        }
	        if (Integer.parseInt( CommonFunctions.getDayOfWeek( targetDate )) <= Integer.parseInt( CommonFunctions.getDayOfWeek( runningDate )))
	        {
	        	totalWeeks++;
	        }

	        pcvList.append( runningDate );
	        pcvList.append( "|" );
	        pcvList.append( totalWeeks );
	        pcvList.append( "|" );
	        pcvList.append( "7" );
        
			// The value set for the project and component is loaded once, and each day's entry is
			// keyed by resourceId + date + userId.
			PlannedCellValueSet valueSet = appCube.getPlannedCellValueSet(projectId, componentId);
			boolean skip = false;
			// The loop is inclusive of both ends, so totalDays 0 still emits one value; days with
			// no entry or an empty value emit "0.00".
			for (int day=0; day<=totalDays; day++)
			{
				skip = false;
				PlannedCellValue pcv = valueSet.get(resourceId + runningDate + userId);
				if (null != pcv && !pcv.getValue().equals(""))
				{
					pcvList.append( "|" );
					pcvList.append( pcv.getValue() );
					skip = true;						
				}
				if( !skip )
				{
					pcvList.append( "|" );
					pcvList.append( "0.00" );
				}
				// runningDate moves on by one day per iteration, so the keys looked up above
				// follow calendar days.
				runningDate = CommonFunctions.dateAdd(runningDate, "1");				
			}
		}
		return pcvList.toString();
    }	    
	
	
	/**
	 * Reads filename from the Exporter temp directory rather than m_tmpDir, turns each usable task
	 * into a new ImportedTask in file order, and wraps any failure, including a path outside that
	 * directory, in a generic exception; the file is not deleted.
	 */
	public static ImportedProjectTask importFromMPX( String currentUserId, String filename ) throws Exception
	{
		ImportedProjectTask ipt = new ImportedProjectTask();
		
		try
		{
			String filePath = Exporter.getTempDirectoryPath() + "/" + filename;
			checkInDirectory( Exporter.getTempDirectoryPath(), new File( filePath ) );
			HTMLCodec codec = HTMLCodec.getInstance();
			
			// Assignment resources are matched first on each user's decoded first and last name,
			// then on login name; if two users share a key, the one iterated later wins.
			UserSet userSet = userManager.getUserSet();
			Map<String, String> userHM = new HashMap<String, String>();
			Map<String, String> userNameHM = new HashMap<String, String>();
			Iterator<User> iter = userSet.getAllIter();
			while (iter.hasNext()) 
			{
				User user = iter.next();
				userHM.put( codec.decode(CommonFunctions.getFirstLastNameForUser(user.getUserId())), user.getUserId());
				userNameHM.put( user.getUserName(), user.getUserId() );
			}
			
			ProjectFile mpx = null;
			    
		    try 
		    {
		    	// The MPX reader is tried first, and any exception falls back to the MPP reader;
		    	// if both fail, mpx stays null and the import stops.
		    	MPXReader mreader = new MPXReader();
		        mpx = mreader.read( filePath );
		    } 
		    catch (Exception ex) 
		    {
		    	try 
		    	{
		    		MPPReader mreader = new MPPReader();
		            mpx = mreader.read( filePath );
		    	} 
		    	catch (Exception ex2) 
		    	{
		    		mpx = null;
		    	}
		    }
		    
		    if( mpx == null )
		    {
        		throw new Exception("Failed to read file");	
		    }
		    
		    // cache mppx task ids
		    HashMap<String, Task> mppxExternalIdHM = new HashMap<String, Task>();

		    // index counts only accepted tasks, giving ids newcomponent1, newcomponent2 and so on;
		    // skipped tasks do not advance it.
		    int index = 0;
		    List<Task> allTasks = mpx.getTasks();
		    Iterator<Task> taskIter = allTasks.iterator();
		    boolean hasRootTask = false;
		    while (taskIter.hasNext()) 
		    {
		    	Task task = taskIter.next();
		    	int taskNum = 0;
		    			
		    	Integer taskId = task.getID();
		    	
		    	if (taskId != null)
		    	{
		    		int value = taskId.intValue();
		    		taskNum = value;
		    	}
		    	
		    	// A task with ID 0 or no ID is skipped; once one is seen, every later task's
		    	// outline level is lowered by one, so a level-2 task becomes level 1, while tasks
		    	// read before it keep their level.
		    	if (taskNum == 0)
		    	{
		    		System.out.println("Skipping Task 0: "+task.getName());
		    		hasRootTask = true;
		    		continue;
		    	}
		    	
		        String name = task.getName();
		        // Tasks without a name are skipped entirely, resources included.
		        if (name == null)
		        {
		        	System.out.println("Skipping Task "+taskNum+": name is null.");
		        	continue;
		        }
		        
		        Integer outlineLevelI = task.getOutlineLevel();
		        if (outlineLevelI == null)
		        	outlineLevelI = new Integer(0);
		        	
		        int outlineLevel = outlineLevelI.intValue();
		    	if (hasRootTask)
		    		outlineLevel = outlineLevelI.intValue() - 1;
		    	
		        // The MPXJ unique id becomes the external id, and the parent link below uses the
		        // parent's unique id, so the hierarchy is expressed through external ids.
		        mppxExternalIdHM.put(""+task.getUniqueID(), task);		        
		        index++;

		        ImportedTask iTask = new ImportedTask();
				iTask.markAsNew();
				iTask.setId( "newcomponent" + index );
				iTask.setExternalId(""+task.getUniqueID());
				iTask.setName( codec.encode( name ) );
				iTask.setLevel("" + outlineLevel);
				
				Task parentTask = task.getParentTask();
				if (parentTask != null)
		        	iTask.setParentId(""+parentTask.getUniqueID());

				//If no start date, don't do anything
				Date sd = task.getStart();
				String newSD = "";
				String newCD = "";
				if (sd != null)
					newSD = CommonFunctions.getDateStringFromDate(sd);
				
				if (newSD.length() > 0)
					iTask.setStart(newSD);
									
				//Start + duration calculation
				Duration dur = task.getDuration();
				boolean zeroDuration = false;
				// The duration is converted to whole days and reduced by one because the start day
				// counts; for example, 3 days adds 2 weekdays with dateAddWeekdays. A duration of
				// 0 keeps the completion on the start day and marks zeroDuration.
				if (dur != null && newSD.length() > 0)
				{
					//Converting the duration to days
				    int duration = getDurationInDays(dur, mpx.getBaselineCalendar());
				    
				    if (duration > 0)
				    	duration--;
				    	
					newCD = CommonFunctions.dateAddWeekdays(newSD, ""+duration);
					zeroDuration = (duration == 0);
				}
				else
				{
					// Without a start date or a duration, the baseline finish is used as the
					// completion, and zeroDuration stays false, so such a task is never a
					// milestone.
					Date cd = task.getBaselineFinish();				
					if (cd != null)
						newCD = CommonFunctions.getDateStringFromDate(cd);
				}
				
				if (newCD.length() > 0)
					iTask.setCompletion(newCD);
				
				//set isMilestone, only affected if duration is zero also
				iTask.setMilestone(task.getMilestone() && zeroDuration);
				
				// Set Status info
				final String today = CommonFunctions.getDate();				
				// Status is set from the dates compared with today as strings, so the order only
				// holds if these date strings sort like the dates; the completion check runs last
				// and overrides the start check.
				iTask.setStatusId( "000000000001" );
				iTask.setStatus(codec.encode("New "+CommonFunctions.getDisplayLabel("ProjectTask")));				
				if (iTask.getStart().length() > 0 && iTask.getStart().compareTo(today) < 0 ) //if start date is in the past
				{
					iTask.setStatusId("000000000002");
					iTask.setStatus(codec.encode("In Progress"));
				}
				
				if (iTask.getCompletion().length() > 0 && iTask.getCompletion().compareTo(today) < 0) //if completion date is in the past
				{
					iTask.setStatusId("000000000003");
					iTask.setStatus(codec.encode("Completed"));
				}
				
		        // get resources
				HashMap<String, Resource> mppxTaskResourceHM = new HashMap<String, Resource>();
		        // Each assignment whose resource name matches a user becomes a man-hour resource;
		        // resources that match no user are not imported.
		        List<ResourceAssignment> assignments = task.getResourceAssignments();
		        Iterator<ResourceAssignment> assignmentIter = assignments.iterator();
		        while (assignmentIter.hasNext()) 
		        {
		        	ResourceAssignment assignment = assignmentIter.next();
		        	Resource resource = assignment.getResource();
		        	String resourceName = resource.getName();
		        	mppxTaskResourceHM.put(resourceName, resource);
					String uId = userHM.get(resourceName);
					if( uId == null )
					{
						uId = userNameHM.get(resourceName);
					}
					if ( uId != null )
					{
						ImportedTaskMH iTaskMH = new ImportedTaskMH();
						iTaskMH.markAsNew();
						iTaskMH.setResourceId( "newresource" );
						iTaskMH.setNameId( uId );
						iTaskMH.setName( CommonFunctions.getFullNameDepartmentForUser( uId ) );						

						// A missing work or actual work value counts as zero hours.
						Duration mwork = assignment.getWork();						
						Duration mawork = assignment.getActualWork();
						if (mwork == null)
							mwork = Duration.getInstance(0.0, TimeUnit.HOURS);
						if (mawork == null)
							mawork = Duration.getInstance(0.0, TimeUnit.HOURS);
						// Planned Work:
						double pmh = mwork.getDuration();
						// Hours stay as they are, days count as 8 hours and weeks as 40, so 2.5
						// days gives 20.0 hours; other units are kept as the raw amount.
						if ( mwork.getUnits() == TimeUnit.HOURS)
							pmh += 0.0;
						else if (mwork.getUnits() == TimeUnit.DAYS)
							pmh *= 8.0;
						else if (mwork.getUnits() == TimeUnit.WEEKS)
							pmh *= 40.0;
						
						// Actual Work:
						double smh = mawork.getDuration();
						if ( mawork.getUnits() == TimeUnit.HOURS)
							smh += 0.0;
						else if (mawork.getUnits() == TimeUnit.DAYS)
							smh *= 8.0;
						else if (mawork.getUnits() == TimeUnit.WEEKS)
							smh *= 40.0;
						
						// Rounding goes through formatDoublePrecision and back to double, so 3.333
						// is stored as "3.33" and 20 as "20.0".
						pmh = Double.parseDouble( CommonFunctions.formatDoublePrecision(pmh, 2) );
						smh = Double.parseDouble( CommonFunctions.formatDoublePrecision(smh, 2) );
						iTaskMH.setPlanned(pmh+"");
						iTaskMH.setSpent(smh+"");
						
						iTask.addManHourResource(iTaskMH);
					}
		        }
		            
		        // Tasks are appended with addTask in file order; unlike the spreadsheet path, no
		        // earlier task with the same name is looked up or reused.
		        ipt.addTask( iTask );
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Callers get only this message; the original exception goes to standard error.
			throw new Exception("An unexpected error was encountered.  Can not service request.");
		}
		
		return ipt;
	}
	
	
	/**
	 * Both paths are made canonical, which resolves ".." and symbolic links, and the file's
	 * ancestors are walked upward; the check passes only if one equals the base, so
	 * "/tmp/imp/../etc/x" for base "/tmp/imp" fails, as does the base directory itself.
	 */
	private static void checkInDirectory( String dir, File file ) throws IOException
	{
		File base = new File( dir + "/" ).getCanonicalFile();
		for (File f = file.getCanonicalFile().getParentFile(); f != null; f = f.getParentFile())
		{
			if (f.equals( base ))
				return;
		}
		throw new IOException( "File is outside the directory: " + file.getName() );
	}

	/**
	 * The raw amount is rounded up before conversion and the result is rounded up again; for
	 * example, 4.5 hours becomes 5 hours, which is 0.625 days if the calendar has 8-hour days, and
	 * so 1.
	 */
	private static int getDurationInDays( Duration dur, ProjectCalendar calendar )
	{
		double duration = Math.ceil( dur.getDuration() );
		TimeUnit timeunit = dur.getUnits();
		
	    return (int)Math.ceil((Duration.convertUnits(duration,timeunit,TimeUnit.DAYS,calendar)).getDuration());
	}	
		
	/**
	 * Creates an import template file in XLS format with a header row of the given columns.
	 *
	 * @return the name of the created file in the export directory, or null if it could not be saved.
	 */
	public static String createImportTemplateXLS( String[] columns )
	{
		// create an xls sheet to work on	
		HSSFWorkbook wb = new HSSFWorkbook();
	
		// Create a Sheet and name it
		HSSFSheet sheet = wb.createSheet();
		// The sheet just created is the last one, index 0, and gets the localized name from the
		// resource bundle.
		wb.setSheetName( wb.getNumberOfSheets()-1, CommonFunctions.displayTermFromResourceBundle("TempoCore", "taskexporter.sheetname") );
	
		// Create a header style
	    HSSFCellStyle headerstyle = wb.createCellStyle ();
	    // Header cells get a grey solid fill, thin black borders on all four sides, and centered
	    // 8-point Arial text.
	    headerstyle.setFillForegroundColor ( HSSFColor.GREY_25_PERCENT.index );
	    headerstyle.setFillPattern (HSSFCellStyle.SOLID_FOREGROUND);
	    headerstyle.setBorderBottom (HSSFCellStyle.BORDER_THIN);
	    headerstyle.setBottomBorderColor ( HSSFColor.BLACK.index );
	    headerstyle.setBorderTop (HSSFCellStyle.BORDER_THIN);
	    headerstyle.setTopBorderColor ( HSSFColor.BLACK.index );
	    headerstyle.setBorderRight (HSSFCellStyle.BORDER_THIN);
	    headerstyle.setRightBorderColor ( HSSFColor.BLACK.index );
	    headerstyle.setBorderLeft (HSSFCellStyle.BORDER_THIN);
	    headerstyle.setLeftBorderColor ( HSSFColor.BLACK.index );
	    
	    // Create a header font
	    HSSFFont headerfont = wb.createFont ();
	    headerfont.setFontHeightInPoints ((short) 8);
	    headerfont.setFontName ("Arial");
	    headerstyle.setFont (headerfont);
	    headerstyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
	
	    short rowNum = 0;
		short colNum = 0;
		String exportFile = null;
	    
	    // Create row for headers
		HSSFRow row = sheet.createRow( rowNum );
		
		// Create header cells
		for (int i = 0; i < columns.length; i++)
		{
			// colNum advances once per column, so header cells follow the order of the columns
			// array starting at column A.
			HSSFCell cell = TaskImporter.createCell( row, colNum++ );
			String colHeader = columns[i];
			cell.setCellValue ( CommonFunctions.unescape(colHeader) );
			cell.setCellStyle (headerstyle);
		}
		
		// Save and close the excel file	
		try
	    {		
	      // Check that the export directory exists and create if not
	      boolean canSaveFile = true;
	      // mkdir creates only the last directory level; if a parent is missing it returns false
	      // and nothing is written, so the method returns null.
	      File dir = new File ( Exporter.getExportDirectoryPath() );
	      if ( !dir.exists() ) {
	    	  canSaveFile = dir.mkdir ();
	      }
	      
		  if ( canSaveFile )
	      {
		      // Generate a filename based on timestamp
		      Date date = new Date ();
		      // The file name is the current time in milliseconds with no extension, so two calls
		      // in the same millisecond write to the same file.
		      String fileName = String.valueOf ( date.getTime() );
		      
		      // Save the workbook in the export file
		      File xlsFile = new File( Exporter.getExportDirectoryPath() + "/" + fileName );
		      // exportFile is set only after the write and close succeed; an IOException from
		      // either leaves it null.
		      FileOutputStream fileOut = new FileOutputStream( xlsFile );
		      wb.write( fileOut );
		      fileOut.close();
		      exportFile =  fileName;
	      }
	    }
	    catch ( FileNotFoundException fnfe ) {
	        fnfe.printStackTrace();
	    }
	    catch ( IOException ioe ) {
	        ioe.printStackTrace();
	    }
		
		// Null here means the directory could not be created or the workbook could not be written.
		return exportFile;
	}

	

	// ===================================================================
	// Helper methods:

	/**
	   * Create a new cell on the specified row and return a reference to it.
	   * <br>
	   * Cells are numbered from 0 so you may need to create several cells.
	   */
	  public static HSSFCell createCell ( HSSFRow row, short colNum )
	  {
	    // Create a Cell and return it
	    HSSFCell cell = row.createCell ( colNum );
	    // POI rows create cells only on request, so callers create each cell first and then set
	    // its value and style.
	    return cell;
	  }
	
	
}
