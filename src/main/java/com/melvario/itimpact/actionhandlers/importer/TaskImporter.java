/*
 * Reads task data from uploaded spreadsheets and from MPX/MPP project files into staged
 * ImportedProjectTask objects, and writes staged tasks, sent back as encoded strings, into a
 * project or task template. importTasks maps the header row of the first sheet to field codes and
 * builds one ImportedTask per distinct name, with its man-hour and cost resources. importFromMPX
 * compares the file's tasks with existing components by external id and lists changed, original
 * and deleted tasks. saveImportedTasks parses KEY=value strings through importAtributeMap, saves
 * each component and, for MPP batches, fixes indentation afterwards. All state is static: the
 * managers, the temp directory and the key map.
 */
package com.melvario.itimpact.actionhandlers.importer;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.actiondata.ImportedProjectTask;
import com.melvario.itimpact.actiondata.ImportedTask;
import com.melvario.itimpact.actiondata.ImportedTaskCC;
import com.melvario.itimpact.actiondata.ImportedTaskMH;
import com.melvario.itimpact.actionhandlers.SystemActionHandler;
import com.melvario.itimpact.actionhandlers.TaskActionHandler;
import com.melvario.itimpact.actionhandlers.exporter.Exporter;
import com.melvario.itimpact.actionhandlers.exporter.TaskExporter;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.PlannedCellValue;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.TaskPriority;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TaskStatus;
import com.melvario.itimpact.data.TemplateProjectComponent;
import com.melvario.itimpact.data.User;
import com.melvario.itimpact.data.UserSet;
import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.AppCube;
import com.melvario.platform.database.helper.LegaTaskHelper;
import com.melvario.platform.database.helper.ProjectHelper;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocalMoney;
import com.melvario.util.LocaleInfo;
import com.melvario.util.TempoCache;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonResourceHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;
import com.melvario.util.dataformatting.ExportPortfolioDataFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * Every member is static and the class holds no per-instance state; it adds task-specific logic on
 * top of inherited Importer helpers such as createImportTemplateXLS.
 */
public class TaskImporter extends Importer
{

    /**
     * Resolved once when the class loads, so SystemManager must already be set up by then;
     * importTasks only opens uploads that fileInDirectory resolves inside this directory.
     */
    public static String m_tmpDir = 
        SystemManager.getAdministrator().getITimpactAdminManager().getLegaTempDir();

    /**
     * These are field codes, not sheet positions: importTasks maps each header label to one of
     * these codes and records the real column position in orderMap, so users may reorder columns.
     * The codes only need to be distinct and are unrelated to the numbers in importAtributeMap
     * used by saveImportedTasks.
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
    private static final int TASK_RESOURCE_MH_SKILLCLASS = 9;
    private static final int TASK_RESOURCE_MH_PLANNED = 10;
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
    /**
     * TASK_NUMBER and TASK_DESCRIPTION come last numerically although their header keys are col1
     * and col3; only the header map ties a code to its label.
     */
    private static final int TASK_NUMBER = 21;
    private static final int TASK_DESCRIPTION = 22;
    
    /**
       Creates an empty Excel template for importing tasks.
       @return the result of createImportTemplateXLS for the task columns.
    */
    public static String createTaskImportTemplateXLS() {
        // Labels come from the TempoCore bundle in the order they appear in the generated
        // template, 22 in all. importTasks looks up headers with the same keys, so a filled-in
        // template matches after trimming and lowercasing; keys col1, col21 and col23 are not part
        // of the template.
        String [] columns = {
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
                        CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col25")
                    };
        
        // The inherited createImportTemplateXLS builds the workbook from these labels, and its
        // return value is passed through unchanged.
        return (createImportTemplateXLS (columns));
    }

    /**
     * This handler imports data from the specified file into the
     * specified application.
     * 
     * @param userId
     *            full id for the user initiating this action.
     * @param xlsFileName
     *            name of the file used to import data.
     * @return an ImportedProjectTask instance that holds the importedTasks
     *         created in the XLS file.
     */
    public static ImportedProjectTask importTasks(String userId, String xlsFileName)
            throws MelvarioImportException
    {
    	// Every label is trimmed and lowercased because header cells get the same treatment before
    	// the lookup, which makes matching case-insensitive and tolerant of stray spaces. If two
    	// keys resolve to the same text, the later put wins in importedTaskHeaderMap.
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
        
        // Maps normalized header text to a field code. It is filled on every call because the
        // labels depend on the current resource bundle.
        HashMap<String, Integer> importedTaskHeaderMap = new HashMap<String, Integer>();
        importedTaskHeaderMap.put(TASK_NUMBER_HEADER, new Integer(TASK_NUMBER));
        importedTaskHeaderMap.put(TASK_NAME_HEADER, new Integer(TASK_NAME));
        importedTaskHeaderMap.put(TASK_DESCRIPTION_HEADER, new Integer(TASK_DESCRIPTION));
        importedTaskHeaderMap.put(TASK_TYPE_HEADER, new Integer(TASK_TYPE));
        importedTaskHeaderMap.put(TASK_PRIORITY_HEADER,
                new Integer(TASK_PRIORITY));
        importedTaskHeaderMap.put(TASK_OWNER_HEADER, new Integer(TASK_OWNER));
        importedTaskHeaderMap.put(TASK_STATUS_HEADER, new Integer(TASK_STATUS));
        importedTaskHeaderMap.put(TASK_START_HEADER, new Integer(TASK_START));
        importedTaskHeaderMap.put(TASK_COMPLETION_HEADER,
                new Integer(TASK_COMPLETION));
        importedTaskHeaderMap.put(TASK_PERCENT_COMPLETE_HEADER,
                new Integer(TASK_PERCENT_COMPLETE));
        importedTaskHeaderMap.put(TASK_RESOURCE_MH_NAME_HEADER,
                new Integer(TASK_RESOURCE_MH_NAME));
        importedTaskHeaderMap.put(TASK_RESOURCE_MH_SKILLCLASS_HEADER,
                new Integer(TASK_RESOURCE_MH_SKILLCLASS));
        importedTaskHeaderMap.put(TASK_RESOURCE_MH_PLANNED_HEADER,
                new Integer(TASK_RESOURCE_MH_PLANNED));
        importedTaskHeaderMap.put(TASK_RESOURCE_MH_SPENT_HEADER,
                new Integer(TASK_RESOURCE_MH_SPENT));
        importedTaskHeaderMap.put(TASK_RESOURCE_MH_SPENTMODEL_HEADER,
                new Integer(TASK_RESOURCE_MH_SPENTMODEL));
        importedTaskHeaderMap.put(TASK_RESOURCE_MH_COSTCENTER_HEADER,
                new Integer(TASK_RESOURCE_MH_COSTCENTER));
        importedTaskHeaderMap.put(TASK_RESOURCE_MH_COMMENT_HEADER,
                new Integer(TASK_RESOURCE_MH_COMMENT));
        importedTaskHeaderMap.put(TASK_RESOURCE_COST_NAME_HEADER,
                new Integer(TASK_RESOURCE_COST_NAME));
        importedTaskHeaderMap.put(TASK_RESOURCE_COST_BUDGETCLASS_HEADER,
                new Integer(TASK_RESOURCE_COST_BUDGETCLASS));
        importedTaskHeaderMap.put(TASK_RESOURCE_COST_PLANNED_HEADER,
                new Integer(TASK_RESOURCE_COST_PLANNED));
        importedTaskHeaderMap.put(TASK_RESOURCE_COST_SPENT_HEADER,
                new Integer(TASK_RESOURCE_COST_SPENT));
        importedTaskHeaderMap.put(TASK_RESOURCE_COST_COSTCENTER_HEADER,
                new Integer(TASK_RESOURCE_COST_COSTCENTER));
        importedTaskHeaderMap.put(TASK_RESOURCE_COST_COMMENT_HEADER,
                new Integer(TASK_RESOURCE_COST_COMMENT));

        // get currency code
        String defaultCurrencyCode = LocaleInfo.getCurrencyCode(userId);

        // The policy check is created and initialized for the importing user before any file is
        // read.
        PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
        // initialize policy check
        policyCheck.initialize(userId, null);
        
        
        // Returns null when the name resolves outside m_tmpDir or cannot be canonicalized. The
        // method then skips parsing and returns an empty ImportedProjectTask without an error.
        File xlsFile = fileInDirectory(m_tmpDir, xlsFileName);
        
        ImportedProjectTask ipt = new ImportedProjectTask();

        // A missing file is not an error here. The file is deleted only after a successful parse
        // at the end of this block, so a failing import leaves it in the temp directory.
        if (xlsFile != null && xlsFile.exists())
        {
            try
            {
                Workbook wb = null;
                Sheet sheet = null;
                // if the uploaded file is of type xlsx, use a XSSFWorkbook
                if(xlsFileName.toLowerCase().endsWith("xlsx"))
                {
                	// Names ending in xlsx open as XSSF workbooks from the path. Every other name,
                	// whatever its extension, goes through the HSSF reader below, which reads only
                	// the older binary format; any other content throws and ends in the generic
                	// error.
                	wb = new XSSFWorkbook(xlsFile.getPath());
                } else {
                    wb = new HSSFWorkbook(new POIFSFileSystem(new FileInputStream(
                                              xlsFile.getPath())));
                }
                // Only the first sheet is read; any further sheets are ignored.
                sheet = wb.getSheetAt(0);
                Row row = null;
                // getLastRowNum is the zero-based index of the last row. A sheet holding only a
                // header row therefore gives 0 and, like an empty sheet, ends in the
                // missing-headers exception below.
                int rowCount = sheet.getLastRowNum();
                Cell thisCell = null;

                String columnType = null;
                Integer mappedType = null;
                // Maps a physical column index to a field code. A column whose header has no match
                // is absent from this map and is skipped for every data row.
                HashMap<Integer, Integer> orderMap = new HashMap<Integer, Integer>();

                if (rowCount > 0)
                {
                    row = sheet.getRow(0);
                    // determine the order of the columns
                    boolean isTaskNameHeaderFound = false;
                    // getLastCellNum already counts one past the last cell, so this bound reaches
                    // a position with no cell; getCell returns null there and the loop ends
                    // through the break below. A blank header cell in the middle ends the scan the
                    // same way, so columns after such a gap are never mapped.
                    int colCount = row.getLastCellNum() + 1;
                    for (int j = 0; j < colCount; j++)
                    {
                        thisCell = row.getCell((short) j);
                        if (thisCell == null)
                        {
                            // If no column is present, just end processing.
                            break;
                        }
                        // convert to lower-case, trims off extra spaces
                        columnType = (thisCell.getStringCellValue().trim()
                                      .toLowerCase());

                        // A header cell holding a number has already made POI's getStringCellValue
                        // throw at this point, which surfaces as the generic could-not-import
                        // error.
                        mappedType = importedTaskHeaderMap
                                      .get(columnType);

                        if (mappedType != null)
                        {
                            orderMap.put(new Integer(j), mappedType);
                        }
                        // Only the task name header is mandatory; any other column may be missing,
                        // and its fields simply stay unset.
                        if (columnType.equals(TASK_NAME_HEADER)) {
                        	isTaskNameHeaderFound = true; 
                        }
                    }
                    if(!isTaskNameHeaderFound) {
                    	// Thrown inside the try, this exception passes through the first catch
                    	// unchanged, so the user sees this text rather than the generic message.
                    	throw new MelvarioImportException("The " + TASK_NAME_HEADER + " column header could not be found and is required in order to import. " +
                    			"(NOTE: The term used for " + CommonFunctions.getDisplayReadyLabel("ProjectTask") + " may have changed since the specified import file was created.)"); 
                    }
                }
                else
                {
                    throw new MelvarioImportException(
                        "The XLS formatted file did not contain the required headers.");
                }
                // Name, description, comments and cost resource names are HTML-encoded with this
                // shared codec before they are stored on the staged objects.
                HTMLCodec codec = HTMLCodec.getInstance();
                ImportedTask iTask = null;
                ImportedTaskMH iTaskMH = null;
                ImportedTaskCC iTaskC = null;
                String resourceUserId = "";

                int cellType = 0;
                
                // Lookup lists are loaded once per import. Each lookup receives its list together
                // with a map that is local to this call, so cached matches never carry over to
                // another file.
                Vector<UserView> taskOwnerList = TaskActionHandler.getAllTaskOwners(userId);
                HashMap<String, UserView> taskOwnerCache = new HashMap<String, UserView>();
                List<CustomCategory> taskTypeList = TaskActionHandler.getAllTaskTypes();
                HashMap<String, CustomCategory> taskTypeCache = new HashMap<String, CustomCategory>();
                Vector<TaskPriority> taskPriorityList = TaskActionHandler.getAllTaskPriorityValues();
                HashMap<String, TaskPriority> taskPriorityCache = new HashMap<String, TaskPriority>();
                Vector<TaskStatus> taskStatusList = TaskActionHandler.getAllTaskStatusValues();
                HashMap<String, TaskStatus> taskStatusCache = new HashMap<String, TaskStatus>();
                
                // the header row decides how many columns are read in each row
                int physicalColCount = row.getPhysicalNumberOfCells(); 
                // Starts at 1 to skip the header and runs up to and including rowCount, because
                // rowCount is the index of the last row rather than a count.
                for (short rowNum = 1; rowNum <= rowCount; rowNum++)
                {
                    row = sheet.getRow(rowNum);
                    // Rows never written in the sheet come back as null and produce nothing.
                    if (row == null)
                    {
                        continue;
                    }
                    // Per-row state starts empty, and columns are visited left to right. Fields in
                    // columns left of the name column therefore find iTask null and are dropped,
                    // so the name column must come before every other mapped column; the template
                    // puts it first.
                    iTask = null;
                    iTaskMH = null;
                    iTaskC = null;
                    resourceUserId = "";
                    // physicalColCount was taken from the header row, so data cells to the right
                    // of the last header cell are never read.
                    for (int j = 0; j < physicalColCount; j++)
                    {
                        Integer columnIndex = orderMap.get(new Integer(j));
                        if(columnIndex == null) continue; 
                        
                    	cellType = columnIndex.intValue();
                    	 Cell cell = row.getCell((short) j);
                    	 
	                     // getCellValue turns a missing cell into an empty string, so value is
	                     // null only when POI returns null for a string cell. The block below
	                     // re-reads non-null cells and adds the currency lookup for the two cost
	                     // amount fields.
	                     String value = getCellValue(cell);  
	                     String currencyCode = "";
	                     if(cell != null) {
	                        // For planned and spent cost, the currency code comes from the cell
	                        // through ExportPortfolioDataFormatter, with the user's code from
	                        // LocaleInfo passed as the default. currencyCode is only used by those
	                        // two cost cases.
	                        if ( cellType == TASK_RESOURCE_COST_PLANNED || cellType == TASK_RESOURCE_COST_SPENT) {  //need care about string or numeric
	                        	if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
	                            {
	                                // Numeric cells become Double.toString text, so 8 becomes
	                                // "8.0". The date cases rely on this ".0" tail to cut off the
	                                // integer part.
	                                value = Double.toString(cell
	                                                        .getNumericCellValue());
	
	                            } else {
	                                    	value = cell.getStringCellValue();
	                            		}
	                        	//retrieve user default currency code from spreadsheet
	                        	currencyCode = ExportPortfolioDataFormatter.getCurrencyCode(wb, cell, defaultCurrencyCode);
	                        } else {	
	                        		if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
	                        		{
	                        			value = Double.toString(cell
	                        						.getNumericCellValue());
	                         		} else {
	                         			value = cell.getStringCellValue();
	                         		}
	                        	}
	                     }
                        // A null value ends the scan of this row, but the task and resources
                        // collected so far are still stored below.
                        if (value == null)
                        {
                        		break; //exit if no value
                        }

                        switch (cellType)
                        {
			                // Applied only when the name column of the same row has already set
			                // iTask.
			                case TASK_DESCRIPTION: {
			                     value = codec.encode(value);
			                     if(iTask != null) {
			                        iTask.setDescription(value);
			                     }
			                     break;
			                }

                            // Several rows with the same name build up one task. Each row creates
                            // at most one man-hour and one cost resource, so a task with three
                            // man-hour resources takes three rows.
                            case TASK_NAME:
                            {
                                // encode the value of task name
                                value = codec.encode(value);

                                // continue the last task with this name, if any
                                iTask = ipt.getLastTask(value);
                                if (iTask == null)
                                {
                                    // otherwise create a new task
                                    iTask = new ImportedTask();
                                    // The "newcomponent" id marks the task for creation;
                                    // saveImportedTasks creates a new component for any TASKID
                                    // value containing that text.
                                    iTask.setId("newcomponent");
                                    iTask.setName(value);
                                }

                                break;
                            }

                            case TASK_TYPE:
                            {
                                // An unknown type name leaves the type unset, and priority and
                                // owner below behave the same way.
                                if (iTask != null)
                                {
                                    CustomCategory taskType = TaskActionHandler.getTaskTypeByName(value, taskTypeList, taskTypeCache);
                                    if(taskType != null) {
                                    	iTask.setTypeId(taskType.getFullId());
                                    }
                                }

                                break;
                            }

                            case TASK_PRIORITY:
                            {
                                if (iTask != null)
                                {
                                    TaskPriority priority = TaskActionHandler.getTaskPriorityByName(value, taskPriorityList, taskPriorityCache);
                                    if(priority != null) {
                                    	iTask.setPriorityId(priority.getPriorityId());
                                    }
                                }

                                break;
                            }

                            case TASK_OWNER:
                            {
                                if (iTask != null)
                                {
                                    UserView user = TaskActionHandler.getTaskOwnerByName(value, taskOwnerList, taskOwnerCache);
                                    if(user != null){
                                    	iTask.setOwnerId(user.getUserId());
                                    }
                                    }
                                break;
                            }

                            case TASK_STATUS:
                            {
                                if (iTask != null)
                                {
                                    TaskStatus status = TaskActionHandler.getTaskStatusByName(value, taskStatusList, taskStatusCache);
                                    if(status != null) {
                                    	iTask.setStatusId(status.getStatusId());
                                    }
                                    else {
                                        // Unlike type, priority and owner, an unmatched status
                                        // does not stay empty: it falls back to this fixed status
                                        // id.
                                        iTask.setStatusId("000000000001");
                                    }
                                }

                                break;
                            }

                            // Dates are read as numeric values and converted to date strings
                            case TASK_START:
                            {
                                if (iTask != null)
                                {
                                    try
                                    {
                                        // The integer part before the first dot is handed to
                                        // getDateString, so a numeric cell of 41000 arrives as
                                        // "41000.0" and gives 41000. Text without a dot makes
                                        // substring(0, -1) throw StringIndexOutOfBoundsException,
                                        // and non-digit text before the dot throws
                                        // NumberFormatException; both leave the start unset.
                                        String sStartDate = value.trim();
                                        if (sStartDate.length() > 0)
                                        {
                                            sStartDate = sStartDate.substring(0,
                                                        sStartDate.indexOf("."));
                                            long lDate = Long.parseLong(sStartDate);
                                            value = CommonFunctions.
                                                        getDateString(userId,
                                                                    lDate);

                                            iTask.setStart(value);
                                        }
                                    }
                                    catch (java.lang.NumberFormatException e)
                                    {
                                    	// ignore values that are not numeric dates
                                    }
                                    catch (StringIndexOutOfBoundsException e)
                                    {
                                    	// ignore values that are not numeric dates
                                    }
                                }

                                break;
                            }

                            case TASK_COMPLETION:
                            {
                                if (iTask != null)
                                {
                                    try
                                    {
                                        String sCompletionDate = value.trim();
                                        if (sCompletionDate.length() > 0)
                                        {
                                            // Uses the same parsing as the start date: the integer
                                            // before the first dot goes to getDateString, and text
                                            // that does not parse leaves the completion unset.
                                            sCompletionDate =
                                                sCompletionDate
                                                        .substring(0,
                                                                sCompletionDate
                                                                        .indexOf("."));

                                            long lDate
                                                    = Long.parseLong(sCompletionDate);
                                            value
                                                    = CommonFunctions
                                                    .getDateString(userId,
                                                    lDate);
                                            iTask.setCompletion(value);
                                        }
                                    }
                                    catch (java.lang.NumberFormatException e)
                                    {
                                    { }
                                    }
                                    catch (StringIndexOutOfBoundsException e)
                                    {
                                    { }
                                    }
                                }

                                break;
                            }

                            case TASK_PERCENT_COMPLETE:
                            {
                                if (iTask != null)
                                {
                                	 // The value is lowercased so "Not Set" in any case counts as
                                	 // no value, which is then stored as an empty percentage. A
                                	 // number keeps only its integer part, so "45.7" becomes 45.7
                                	 // and then "45". Text that does not parse is dropped without
                                	 // changing the task, and an empty cell changes nothing.
                                	 String sPercentComplete = value.toLowerCase().trim();
                                	 if (sPercentComplete.length() > 0 ) {
	                                    sPercentComplete = (sPercentComplete.equals("not set") ? "" : sPercentComplete);
	                                    
	                                    boolean isPercentageValueValid = true;
	                                    if(sPercentComplete.length() > 0) {
		                                    try {
		                                        Double d = Double.valueOf(sPercentComplete);
		                                        sPercentComplete = String.valueOf(d.intValue());
		                                    } catch (Exception e) {
		                                        isPercentageValueValid = false;
		                                    }
	                                    }
	
	                                    if(isPercentageValueValid) {
	                                        iTask.setPercentComplete(sPercentComplete);
	                                    }
                                 
                                      }
                                }

                                break;
                            }

                            case TASK_RESOURCE_MH_NAME:
                            {
                                // Only the first man-hour name column in a row starts a resource,
                                // with the placeholder id "newresource". A name that matches no
                                // user still creates the resource without a name id, and
                                // resourceUserId then stays empty.
                                if ((iTask != null) && (iTaskMH == null))
                                {
                                    iTaskMH = new ImportedTaskMH();
                                    iTaskMH.setResourceId("newresource");

                                    UserView user = null;
                                    if ((value != null)
                                            && (value.length() > 0))
                                    {
                                        user = SystemActionHandler.getUserByName(value);
                                    }
                                     if (user != null)
                                    {
                                         iTaskMH.setNameId(
                                             user.getUserId());
                                        resourceUserId = user.getUserId();
                                    }                                               
                                }

                                break;
                            }

                            case TASK_RESOURCE_MH_SKILLCLASS:
                            {
                                if ((iTask != null) && (iTaskMH != null))
                                {
                                    CustomCategory sc = SystemActionHandler
                                                .getCustomCategoryByName(
                                                    "SkillClass",
                                                    value);

                                    if(sc != null) {
                                    	// The skill class is accepted when no user was resolved
                                    	// for this row, or when that user holds it; otherwise it
                                    	// is left off without an error.
                                    	boolean userHasSkillClass = resourceUserId.length() == 0 || SystemActionHandler.userHasSkillClass(resourceUserId, sc.getFullId());
                                    	if(userHasSkillClass) {
                                            iTaskMH.setSkillClassId(sc.getFullId());
                                    	}
                                    }
                                }

                                break;
                            }

                            case TASK_RESOURCE_MH_PLANNED:
                            {
                                if ((iTask != null) && (iTaskMH != null))
                                {
                                    // A number is stored through formatDoublePrecision with two
                                    // decimals; text that is not a number, and an empty value, are
                                    // stored as they are.
                                    if (value.length() > 0) {
                                        double dValue = 0;
                                        try {
                                            dValue = Double.valueOf(value).doubleValue();
                                            iTaskMH.setPlanned(CommonFunctions.formatDoublePrecision(dValue, 2));
                                        } catch (Exception e) {
                                            iTaskMH.setPlanned(value);
                                        }
        
                                    } else {
                                        iTaskMH.setPlanned(value);
                                    }
                                }

                                break;
                            }

                            case TASK_RESOURCE_MH_SPENT:
                            {
                                // Follows the same rules as planned hours: numbers get two
                                // decimals, and other text is kept verbatim.
                                if ((iTask != null) && (iTaskMH != null))
                                    if (value.length() > 0) {
                                        double dValue = 0;
                                        try {
                                            dValue = Double.valueOf(value).doubleValue();
                                            iTaskMH.setSpent(CommonFunctions.formatDoublePrecision(dValue, 2));
                                        } catch (Exception e) {
                                            iTaskMH.setSpent(value);
                                        }
        
                                    } else {
                                        iTaskMH.setSpent(value);
                                    }

                                break;
                            }

                            case TASK_RESOURCE_MH_SPENTMODEL:
                            {
                                if ((iTask != null) && (iTaskMH != null))
                                {
                                    // Kept as the displayed name; saveImportedTasks turns the name
                                    // into an id with TaskExporter.getSpentModelIdByName.
                                    iTaskMH.setSpentModel(value);
                                }

                                break;
                            }

                            case TASK_RESOURCE_MH_COMMENT:
                            {
                                if ((iTask != null) && (iTaskMH != null))
                                {
                                    // Comment text is encoded before storing, like the task name
                                    // and description.
                                    value = codec.encode(value);
                                    iTaskMH.setComment(value);
                                }

                                break;
                            }

                            case TASK_RESOURCE_MH_COSTCENTER:
                            {
                                if ((iTask != null) && (iTaskMH != null))
                                {
                                    // Cost centers, skill classes and budget classes are looked up
                                    // by name among custom categories; an unknown name leaves the
                                    // field unset.
                                    CustomCategory cc = SystemActionHandler
                                                .getCustomCategoryByName("CostCenter",
                                                    value);
                                    if(cc != null) {
                                        iTaskMH.setCostCenterId(cc.getFullId());                                    	
                                    }
                                }

                                break;
                            }

                            case TASK_RESOURCE_COST_NAME:
                            {
                                // As with man-hour resources, only the first cost name column in a
                                // row opens a cost resource, and the later cost fields of the row
                                // fill it.
                                if ((iTask != null) && (iTaskC == null))
                                {
                                    iTaskC = new ImportedTaskCC();

                                    iTaskC.setResourceId("newresource");
                                    value = codec.encode(value);
                                    iTaskC.setName(value);
                                }

                                break;
                            }

                            case TASK_RESOURCE_COST_COMMENT:
                            {
                                if ((iTask != null) && (iTaskC != null))
                                {
                                    value = codec.encode(value);
                                    iTaskC.setComment(value);
                                }

                                break;
                            }

                            case TASK_RESOURCE_COST_BUDGETCLASS:
                            {
                                if ((iTask != null) && (iTaskC != null))
                                {
                                    CustomCategory bc = SystemActionHandler
                                                .getCustomCategoryByName("BudgetClass",
                                                    value);
                                    if(bc != null) {
                                        iTaskC.setBudgetClassId(bc.getFullId());
                                    }
                                }

                                break;
                            }

                            case TASK_RESOURCE_COST_PLANNED:
                            {
                                if ((iTask != null) && (iTaskC != null))
                                {
                                    // The amount is stored as the currency code, an underscore and
                                    // the amount text, so code "EUR" and a numeric cell of 1500
                                    // give "EUR_1500.0". saveImportedTasks reads cost amounts back
                                    // with LocalMoney.parse. An empty cell stays empty, without a
                                    // code.
                                    if (value.length() > 0) {
                                    	// amount is prefixed with the currency code read from the cell
                                    	iTaskC.setPlanned(currencyCode + "_" + value);
                                    } else {
                                    	iTaskC.setPlanned(value);
                                    }
                                }

                                break;
                            }

                            case TASK_RESOURCE_COST_SPENT:
                            {
                                if ((iTask != null) && (iTaskC != null))
                                {
                                	// Spent cost uses the same currency-prefixed form as planned
                                	// cost.
                                	if (value.length() > 0) {
                                		// amount is prefixed with the currency code read from the cell
                                		iTaskC.setSpent(currencyCode + "_" + value);
                                	} else {
                                		iTaskC.setSpent(value);
                                	}
                                }

                                break;
                            }

                            case TASK_RESOURCE_COST_COSTCENTER:
                            {
                                if ((iTask != null) && (iTaskC != null))
                                {
                                    CustomCategory cc = SystemActionHandler
                                                .getCustomCategoryByName("CostCenter",
                                                    value);
                                    if(cc != null) {
                                    	iTaskC.setCostCenterId(cc.getFullId());
                                    }
                                }

                                break;
                            }

                            default:
                            {
                            }
                        }
                    }
                    // iTask cannot be null here, because a resource is only created once iTask
                    // exists. Resources whose isEmpty reports no data are dropped.
                    if ((iTaskMH != null) && !iTaskMH.isEmpty())
                    {
                        iTask.addManHourResource(iTaskMH);
                    }

                    if ((iTaskC != null) && !iTaskC.isEmpty())
                    {
                        iTask.addCostCenterResource(iTaskC);
                    }
                    
                    if (iTask != null)
                    {
                        // Called for every row that produced a task, including rows that continued
                        // a task found by getLastTask.
                        ipt.replaceTask(iTask);
                    }                    

                }

            }
            
            catch (MelvarioImportException lie) {
            	// Rethrown as is, so messages such as the missing-header text reach the caller.
            	throw lie;
            
            }
            catch (Exception e)
            {
            	// Any other failure, including POI parse errors and runtime exceptions from the
            	// cell readers, is reported with one generic message, and the stack trace goes to
            	// standard error.
            	e.printStackTrace();
                String errorMsg = "Could not import " + CommonFunctions.getDisplayReadyLabel("ProjectTask") + "(s).";
                errorMsg += "Make sure the file is formatted correctly.";
                throw new MelvarioImportException (errorMsg);
            }
            // Reached only after a successful parse.
            xlsFile.delete();
            
        }

        // Empty when the file was missing or resolved outside the temp directory.
        return (ipt);

    }

    
    
    /**
     * Shared text conversion for one cell. null yields an empty string, and numeric cells go
     * through Double.toString, so 3 becomes "3.0". Every other type goes through
     * getStringCellValue, which POI rejects with an exception for boolean cells.
     */
    protected static String getCellValue(Cell cell)
    {
        String value = "";

        if (cell != null)
        {
            if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
            {
                value = Double.toString(cell
                                        .getNumericCellValue());

            }
            else
            {
                value = cell.getStringCellValue();
            }
        }
        return value;
    }

    /**
     * Canonicalizes both paths so "..", "." and symbolic links are resolved before the prefix
     * test. A separator is appended to the directory so a sibling such as tmp2 does not pass as
     * inside tmp. With base "/base/tmp", the name "../x" resolves to "/base/x" and yields null. An
     * empty name, which resolves to the directory itself, and any IOException also yield null.
     */
    private static File fileInDirectory(String directory, String fileName)
    {
        try
        {
            File dir = new File(directory + "/").getCanonicalFile();
            File file = new File(directory + "/" + fileName).getCanonicalFile();
            String dirPath = dir.getPath();
            if (!dirPath.endsWith(File.separator))
            {
                dirPath += File.separator;
            }
            return file.getPath().startsWith(dirPath) ? file : null;
        }
        catch (IOException e)
        {
            return null;
        }
    }

    
    //
    // Save Imported Tasks
    //
    public static void saveImportedTasks(String userId, String projectId,
		                             String importedTasks, String deletedTasks)
        throws MelvarioImportException {      
        
        // One cache per call, passed to every appCube.setProjectComponent in this batch.
        Cache dCache = new TempoCache();
        
         String defaultSpentModel = "";
        // The default spent model for new man-hour resources comes from the G_TIMESHEET_TASKS
        // admin setting and stays empty if that setting is missing.
        LegaResource defResSpentModel = m_itimpactAdminManager.getLegaResource("G_TIMESHEET_TASKS");
        if(defResSpentModel != null) {
        	defaultSpentModel = defResSpentModel.getValue();
        }

        try{    

            boolean isMPP = false;
            // The "_MPP_" prefix, five characters long, marks a batch that came from
            // importFromMPX. After stripping it, the id may still carry a "TYPE_" prefix, so
            // "_MPP_TYPE_42" becomes template 42.
            if (projectId.startsWith("_MPP_")) {
                projectId = projectId.substring(5);
                isMPP = true;
            }

            // A "TYPE_" id addresses a task template, and the part after the prefix is the
            // template id. taskContainer only serves to check that the target exists.
            boolean isTemplate = projectId.startsWith("TYPE_");
            String templateId = "";
            Object taskContainer = null;
            
            if (isTemplate) {
                templateId = projectId.substring(5);
                 taskContainer = m_itimpactAdminManager.getTaskTemplate(templateId);
            } else {
                  taskContainer = ServiceFactory.getInstance().getProjectService().getProject(projectId);
            }

            int numOfTasksAdded = 0;

            // When neither the template nor the project is found, nothing is deleted or saved, and
            // the method returns without an error.
            if(taskContainer != null) {
            	// Deletions run before any imported task is saved, with one removeProjectComponent
            	// call per comma-separated id.
            	List<String> deletedTaskIdList = CommonConvertHelper.parseList(deletedTasks, ',');
            	for (int i = 0; i < deletedTaskIdList.size(); i++) {
            		String deletedTaskId = deletedTaskIdList.get(i);
            		m_projectManager.removeProjectComponent(userId, projectId, deletedTaskId); 
            	}
            
		    ProjectComponent pc  = null;
		    Vector<TaskResource> manHourList = null;
		    Vector<TaskResource> costList = null;
            
            HTMLCodec codec = HTMLCodec.getInstance();
            
            // Each entry is an encoded task string. Decoding it gives comma-separated KEY=value
            // pairs whose values are encoded once more, so commas, equals signs and the '|' and
            // '^' separators inside values do not break the split.
            List<String> tasks = CommonConvertHelper.parseList(importedTasks, ',');
            
            // Maps each saved component id to the LEVEL text of that task, for the indentation
            // pass after all tasks are saved.
            HashMap<String, String> levelMap = new HashMap<String, String>(37);
            
            System.out.println(CommonFormatHelper.getDateTime() + "saveImportedTask() processing " + tasks.size() + " tasks - isMPP = " + isMPP);

            for(int i=0; i<tasks.size(); i++) {
            	
            	String attributeString = codec.decode(tasks.get(i));
            	
            	List<String> attributes = CommonConvertHelper.parseList(attributeString, ',');
            	
            	String mhResourceStringList = "";
            	String costResourceStringList = "";
            	String level = "";
            	// Keys are applied in the order they appear. TASKID must come first because it
            	// sets pc, which every other case writes to, and pc is not cleared between task
            	// strings. STARTDATE must precede COMPLETIONDATE and MILESTONE, whose cases read
            	// the start date.
            	for(int j=0; j<attributes.size(); j++) {
            		
            		String attr = attributes.get(j);
            		List<String> pair = CommonConvertHelper.parseList(attr, '=');
            		Integer index = importAtributeMap.get(pair.get(0));
            		String value = codec.decode(pair.get(1));
            		
            		// Keys missing from importAtributeMap are skipped.
            		if(index == null) {
            			continue;
            		}

            		switch(index.intValue()) {
            			case 0: {
	            			   				
            				// A new task is created and saved at once, and value is replaced by
            				// the id that save returns, so the lookup below can load the stored
            				// copy. For an existing task, value is already the component id.
            				if (value.indexOf("newcomponent") != -1) {
            					
                                pc = CommonTaskHelper.createNewDefaultTask(userId, projectId, "newcomponent", "");            				

                                // new tasks start without a target date dependency
                                pc.setTargetDateDependency("");
                                                                 
                                // Templates store tasks as TemplateProjectComponent with a
                                // "TYPE_"-prefixed project id, through the admin manager instead
                                // of the cube.
                                if(isTemplate) {
                                	TemplateProjectComponent tpc = new TemplateProjectComponent();
                                	ProjectHelper.copyProjectComponent(pc, tpc);
                                	tpc.setProjectId("TYPE_" + templateId);
                                    value = m_itimpactAdminManager.setTaskTemplateTask(templateId, tpc);

                                } else {
                                    String createMode = "TASK_BATCH_IMPORT_EXCEL";
                                    if (isMPP) {
                                        createMode = "TASK_BATCH_IMPORT_MPP";
                                    }
            	
                                    // The manual hour distribution is built before the save. The
                                    // create mode tells the cube whether the batch came from a
                                    // spreadsheet or from an MPP import.
                                    pc = setManualDistributionHours(pc);
                                    
                                     value = appCube.setProjectComponent(userId, pc, createMode, dCache, ""); 

                                }

                                // Counts only tasks created in this call; the MPP indentation pass
                                // uses it to find the newest components.
                                numOfTasksAdded++;
            				}
                                                    

                            ProjectComponent pcOrig = null;

                            // The stored component is reloaded so the attributes that follow edit
                            // the persisted state, and copyStringAttrs gives the working copy.
                            // When nothing is found, pc keeps its current object.
                            if(isTemplate) {
                            	pcOrig = m_itimpactAdminManager.getTaskTemplateTaskFromHashMap(templateId, value);

                            } else {
                                pcOrig = m_projectManager.getProjectComponentFromHashMap(userId, projectId, value); //Get the possible updated tasks

                            }
                            
                            if(pcOrig != null) {
                            	pc = pcOrig.copyStringAttrs();
                            }
                                       							                            
            				break;
            			}
            			
            			case 1: {
            				if(pc != null) {
            					pc.setComponentName(value);
            				}
            				
            				break;
            			}
            			
            			case 2: {
            				if(pc != null) {
            					pc.setTypeId(value);
            				}
            				
            				break;
            			}
            			
            			case 3: {
                             if(pc != null) {
                                 pc.setPriorityId(value);
                             }
                            				
            				break;
            			}
            			
            			case 4: {
                            if(pc != null) {
                                pc.setOwnerId(value);
                            }
                            				
            				break;
            			}
            			
            			case 5: {
                            if(pc != null) {
                                pc.setStatusId(value);
                            }
                            				
            				break;
            			}
            			
            			case 6: {
                            // A start date is set only when the task's start does not depend on
                            // another task.
                            if(pc != null && pc.getStartDateDependency().length() == 0) {
                                pc.setStartDate(value);
                            }
                            				
            				break;
            			}           			
            			
            			case 7: {
                            // Without a target dependency, the date is set directly. Otherwise the
                            // completion becomes a dependency adjustment: the inclusive work-day
                            // count from start to the given date, so a result of 2 from
                            // numberOfWorkDaysInt gives "3". The target date is then recomputed
                            // from the start with dateAddWorkdays under the task's duration model.
                            if(pc != null && pc.getTargetDateDependency().length() == 0) {
                                pc.setTargetDate(value);
                            } else {
                                int duration = 
                                    ComputationMath.numberOfWorkDaysInt(pc.getStartDate(), value, pc.getDurationModel()) + 1;
                                String taskDuration = Integer.toString(duration);
                                pc.setTargetDateDependencyAdjustment(taskDuration);
                                value = CommonFunctions.dateAddWorkdays(pc.getStartDate(), taskDuration, pc.getDurationModel());
                                pc.setTargetDate(value);
                            }
                            				
            				break;
            			}           			
            			
            			// The value lists man-hour resources separated by '|', each a comma list
            			// of KEY=value pairs. Existing resources come from the stored component,
            			// not from pc. The joined result replaces the whole man-hour list, so a
            			// stored resource not named in the value is no longer in the list.
            			case 8: {
                            if(pc != null) {
                               ProjectComponent pcOrig = null;
                                if(isTemplate) {
                                    pcOrig = m_itimpactAdminManager.getTaskTemplateTaskFromHashMap(templateId, pc.getComponentId());

                                } else {
                                        pcOrig = m_projectManager.getProjectComponentFromHashMap(userId, projectId, pc.getComponentId()); //Get the possible updated tasks

                                }
                                              	
                                
                                manHourList = CommonResourceHelper.getManHourResourceVector(pcOrig);
                            	
                            	List<String> mhList = CommonConvertHelper.parseList(value, '|');
                            	
                            	
                            	for(int k=0; k<mhList.size(); k++) {
                            		
                                    ImportedTaskMH changedTaskMH = null;
                                    TaskResource tr = null;

                            		String mhAttrsString = mhList.get(k);
                                    // RESOURCEID must lead each resource's pairs, since it decides
                                    // between a new TaskResource and an existing one; every later
                                    // key is ignored while changedTaskMH is null.
                                    List<String> mhAttrs = CommonConvertHelper.parseList(mhAttrsString, ',');
                            		for(int h=0; h<mhAttrs.size(); h++) {
                            			
                                		String mhAttr = mhAttrs.get(h);
                                		List<String> mhPair = CommonConvertHelper.parseList(mhAttr, '=');
                                		Integer mhIndex = importAtributeMap.get(mhPair.get(0));
                                		String mhValue = codec.decode(mhPair.get(1));
                                		
                                		if(mhIndex == null) {
                                			continue;
                                		}
                                		                                		
                                		switch(mhIndex.intValue()) {
                                			case 10: {
                                				
                                				// New resources take the task's component id, the
                                				// project id and the default spent model loaded at
                                				// the start of the method.
                                				if (mhValue.equals("newresource")) {

                                                    tr = new TaskResource();
                                                    tr.setComponentId(pc.getComponentId());
                                                    tr.setResourceId("newresource");
                                                    tr.setProjectId(projectId);
                                                    tr.setSpentModel(defaultSpentModel);

                                                    changedTaskMH = new ImportedTaskMH();
                                                    changedTaskMH.initFromResource(tr);
                                                    
                                				} else {

                                            	    // An existing resource is matched by resource id
                                            	    // against the stored man-hour resources, and the
                                            	    // first match is used.
                                            	    for (int d=0; d<manHourList.size(); d++) {
                                            	    	tr = manHourList.get(d);
                                            	    	String resourceId = tr.getResourceId();
                                            	    	if (resourceId.equals(mhValue)) {
                                            	            changedTaskMH = new ImportedTaskMH();
                                            	            changedTaskMH.initFromResource(tr);                            	    		
                                            	    		break;
                                            	    	}
                                            	    }                      
                                                    
                                				}
                                				
                                				break;
                                			}
                                			
                                			case 11: {
                                				if(changedTaskMH != null) {
                                					changedTaskMH.setNameId(mhValue);
                                				}
                                			
                                				break;
                                			}
                                			
                                			case 12: {
                                				if(changedTaskMH != null) {
                                					changedTaskMH.setSkillClassId(mhValue);
                                				}
                                			
                                				break;
                                			}

                                			case 13: {
                                				if(changedTaskMH != null) {
                                					changedTaskMH.setPlanned(mhValue);
                                				}
                                			
                                				break;
                                			}
                                			
                                			case 14: {
                                				if(changedTaskMH != null) {
                                					changedTaskMH.setSpent(mhValue);
                                				}
                                			
                                				break;
                                			}
                                			
                                			case 15: {
                                				if(changedTaskMH != null) {
                                					// The value is a display name, which is trimmed and
                                					// converted to a spent model id.
                                					changedTaskMH.setSpentModel(TaskExporter.getSpentModelIdByName(mhValue.trim()));
                                				}
                                				
                                				break;
                                			}
                                			
                                			case 16: {
                                				if(changedTaskMH != null) {
                                					changedTaskMH.setCostCenterId(mhValue);
                                				}
                                			
                                				break;
                                			}     
                                			
                                			case 17: {
                                				if(changedTaskMH != null) {
                                					changedTaskMH.setComment(mhValue);
                                				}
                                			
                                				break;
                                			}    
                                			
                                			default: {
                                				
                                				break;		
                                			}
                                		}
                                		
                            		}
                                    // Resources are joined with '^', so the first resource gets no
                                    // leading separator.
                                    String delimiter = (mhResourceStringList.length() > 0) ? "^" : "";
                            		mhResourceStringList += (delimiter + changedTaskMH.toString());                                    
                            	}
                            	                            	                                 
                                
                            }
                                
                            if(pc != null) {
                            	pc.setManHoursResourceList(mhResourceStringList);
                            }

                            				
            				break;
            			}     
            			
            			// Has the same structure as the man-hour branch, but over the stored cost
            			// resources. NAME (code 1) names the cost resource here, and BUDGETCLASSID
            			// applies only to cost resources.
            			case 9: {
                            if(pc != null) {

                                ProjectComponent pcOrig = null;
                                if(isTemplate) {
                                    pcOrig = m_itimpactAdminManager.getTaskTemplateTaskFromHashMap(templateId, pc.getComponentId());

                                } else {
                                        pcOrig = m_projectManager.getProjectComponentFromHashMap(userId, projectId, pc.getComponentId()); //Get the possible updated tasks

                                }
                                
                                costList = CommonResourceHelper.getCostResourceVector(pcOrig);

                            	List<String> cList = CommonConvertHelper.parseList(value, '|');
                            	
                            	for(int k=0; k<cList.size(); k++) {
                            		ImportedTaskCC changedTaskCC = null;
                                    TaskResource tr = null;

                            		String cAttrsString = cList.get(k);
                                    List<String> cAttrs = CommonConvertHelper.parseList(cAttrsString, ',');

                            		for(int h=0; h<cAttrs.size(); h++) {
                            			
                                		String cAttr = cAttrs.get(h);
                                		List<String> cPair = CommonConvertHelper.parseList(cAttr, '=');
                                		Integer cIndex = importAtributeMap.get(cPair.get(0));
                                		String cValue = codec.decode(cPair.get(1));
                                		
                                		if(cIndex == null) {
                                			continue;
                                		}
                                		                                		
                                		switch(cIndex.intValue()) {
                                			case 10: {

                                				// New cost resources get no spent model, unlike new
                                				// man-hour resources.
                                				if (cValue.equals("newresource")) {
          
                                                   tr = new TaskResource();
                                                   tr.setComponentId(pc.getComponentId());
                                                   tr.setResourceId("newresource");
                                                   tr.setProjectId(projectId);

                                                   changedTaskCC = new ImportedTaskCC();
                                                   changedTaskCC.initFromResource(tr);

                                				} else {
                                            	    for (int d=0; d<costList.size(); d++) {
                                            	    	tr = costList.get(d);
                                            	    	String resourceId = tr.getResourceId();
                                            	    	if (resourceId.equals(cValue)) {
                                                            changedTaskCC = new ImportedTaskCC();
                                                            changedTaskCC.initFromResource(tr);  
                                            	    		break;
                                            	    	}
                                            	    }                      
                                                    
                                				}                                				

                                				break;
                                			}
                                			
                                			case 17: {
                                				if(changedTaskCC != null) {
                                					changedTaskCC.setComment(cValue);
                                				}
                                			
                                				break;
                                			}
                                			
                                			case 18: {
                                				if(changedTaskCC != null) {
                                					changedTaskCC.setBudgetClassId(cValue);
                                				}
                                			
                                				break;
                                			}
                                			
                                			case 1: {
                                				if(changedTaskCC != null) {
                                					changedTaskCC.setName(cValue);
                                				}
                                			
                                				break;
                                			}
                                			
                                			case 13: {
                                				if(changedTaskCC != null) {
                                					// LocalMoney.parse splits the currency-tagged amount
                                					// into the amount and its currency code, which are
                                					// stored separately.
                                					LocalMoney lm = LocalMoney.parse(cValue);
                                					changedTaskCC.setPlanned(lm.getAmount());
                                					changedTaskCC.setPlannedCurrencyCode(lm.getCurrencyCode());
                                                 } 
                                			
                                				break;
                                			}
                                			
                                			case 14: {
                                				if(changedTaskCC != null) {
                                					LocalMoney lm = LocalMoney.parse(cValue);
                                					changedTaskCC.setSpent(lm.getAmount());
                                					changedTaskCC.setSpentCurrencyCode(lm.getCurrencyCode());   
                                                }
                                			
                                				break;
                                			}                                			
                                			
                                			case 16: {
                                				if(changedTaskCC != null) {
                                					changedTaskCC.setCostCenterId(cValue);
                                				}
                                			
                                				break;
                                			}
                                			
                                			default: {
                                				
                                				break;		
                                			}
                                		}
                                		
                            		}
                                    // Joined with '^' and written as the task's whole cost
                                    // resource list.
                                    String delimiter = (costResourceStringList.length() > 0) ? "^" : "";
                                    costResourceStringList += (delimiter + changedTaskCC.toString());
                            	}
                            	
                            }
                                                                                      
                            if(pc != null) {
                            	pc.setCostResourceList(costResourceStringList);
                            }

            				break;
            			}          			           			
            			
            			// ORDER fills the task number, which the MPP indentation pass sorts on.
            			case 19: {
                            if(pc != null) {
                                pc.setTaskNumber(value);
                            }
                            				
            				break;
            			}           			
            			
            			// EXTERNALID holds the file's unique id, which importFromMPX uses to
            			// recognize this task on a later import.
            			case 20: {
                            if(pc != null) {
                                pc.setExternalId(value);
                            }
                            				
            				break;
            			}      
            			
            			// Only remembered here; the level is applied after the task is saved and
            			// has an id.
            			case 21: {
                            level = value;
                            				
            				break;
            			}
            			
            			case 22: {
                           if(pc != null) {
                               pc.setPercentage(value);
                           }
            								
            				break;
            			} 
            			
            			case 23: {
                            if(pc != null) {
                                pc.setDescription(value);
                            }
                            				
            				break;
            			}
            			
            			// The value is ignored, since the key's presence is enough. The check uses
            			// the start and target dates already set on pc, so MILESTONE must come
            			// after the date keys.
            			case 24: {
                            if(pc != null) {
                                
                                // a task whose start and completion dates are the same
                                // is made a milestone
                                String sdate = pc.getStartDate();
                                String cdate = pc.getTargetDate();
                                
                                if(sdate != null && cdate != null && sdate.equals(cdate)) {
                                    pc.setTargetDateDependency("000000000000000000000000_START");
                                    pc.setTargetDateDependencyAdjustment("0");
                                } 
                            }
                            				
            				break;
            			}      
            		}

            	}
            	

                // Every task is saved again after its attributes, so a new task is written twice:
                // once when created at TASKID and once here with all changes.
                if(isTemplate) {
                	TemplateProjectComponent tpc = new TemplateProjectComponent();
                	ProjectHelper.copyProjectComponent(pc, tpc);
                    String compId = m_itimpactAdminManager.setTaskTemplateTask(templateId, tpc);
                    levelMap.put(compId, level);

                } else {
                    String createMode = "TASK_BATCH_IMPORT_EXCEL";
                    if (isMPP) {
                        createMode = "TASK_BATCH_IMPORT_MPP";
                    }

                    pc = setManualDistributionHours(pc);
                    
                     String compId = appCube.setProjectComponent(userId, pc, createMode, dCache, ""); 
                     levelMap.put(compId, level);

                }
            }
            	
            	// handle indent/outdent for mpp import users
                if(isMPP) {
                	// Runs for MPP batches only. Hierarchy is not set through the attribute
                	// strings, so each newly added task is indented or outdented one step at a
                	// time until its depth equals its LEVEL.
                	ProjectComponentSet pcs = null;
                	
                	if(isTemplate) {
                		pcs = m_itimpactAdminManager.getTaskTemplatePCSFromHashMap(templateId);
                	} else {
                	    pcs = m_projectManager.getProjectComponentSetFromHashMap(projectId);                	
                	}    
                	
                	 // now sort the pcs by taskNumber so we can iterate through all imported tasks in order
                    Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
                    
                    int sortedKeysSize = sortedKeys.size();
                             
                    // Relies on the newest components carrying the highest task numbers, which
                    // importFromMPX arranges by adding the existing count. With 10 sorted
                    // components and 4 added, startIndex is 7 and i runs from 7 to 9.
                    int startIndex = sortedKeysSize - numOfTasksAdded + 1;
                    
                    for (int i=startIndex; i<sortedKeysSize; i++) {
                    	pc = pcs.get(sortedKeys.elementAt(i));

                    	// Tasks without a LEVEL keep their place, and a LEVEL that does not parse
                    	// leaves thisLevel at 0.
                    	String level = levelMap.get(pc.getComponentId());
                    	
                    	if(level != null && level.length() != 0) {
                    		
                    		int thisLevel = 0;
                    		
                        	try {
                        		thisLevel = Integer.parseInt(level);
                    	    } catch (Exception e) {}

                        	// Depth is measured once before the moves, and each taskOrderChange
                        	// call shifts the task one level, so delta calls close the gap.
                        	// Project moves pass DEFERXMLSAVE.
                        	int taskLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pc);
                        	
                    		if(taskLevel < thisLevel) {
                    			
                    			int delta = thisLevel - taskLevel;
                    			
                    			for(int s=0; s<delta; s++) {
                    				
                    				if(isTemplate) {
                                        m_itimpactAdminManager.taskOrderChangeTemplate(userId, templateId, pc.getComponentId(), "SUBTASK_INDENT", "");
                                        
                                    } else {
                                        m_projectManager.taskOrderChange(userId, projectId, pc.getComponentId(), "SUBTASK_INDENT", "", "DEFERXMLSAVE"); 
                                        
                                    }
                    			 }
                    		} else if(taskLevel > thisLevel) {
                    			
                    			int delta = taskLevel - thisLevel;

                    			for(int s=0; s<delta; s++) {

                    				if(isTemplate) {
                                        m_itimpactAdminManager.taskOrderChangeTemplate(userId, templateId, pc.getComponentId(), "SUBTASK_OUTDENT", "");
                                        
                                    } else {
                                        m_projectManager.taskOrderChange(userId, projectId, pc.getComponentId(), "SUBTASK_OUTDENT", "", "DEFERXMLSAVE"); 
                                        
                                    }

                    			}
                    		}                    		
                    	}             	
                    } 
                    
                }
                
                // After a project import, the user is recorded as having viewed the project;
                // templates skip this step.
                if(!isTemplate) {
                	GeminiServiceFactory.getInstance().getUserService().
                        markProjectViewed(userId, projectId);
                }
                
                System.out.println(CommonFormatHelper.getDateTime() + "saveImportedTask() done processing tasks");

            }
                
            }  catch (ParseErrorException pee) {
            	// Velocity errors keep their own message, while any other failure is reported with
            	// a generic text.
            	pee.printStackTrace();
            	throw new MelvarioImportException(pee.getMessage());
            } catch (ResourceNotFoundException rnfe) {
            	rnfe.printStackTrace();
            	throw new MelvarioImportException(rnfe.getMessage());
            } catch (Exception e) {
            	e.printStackTrace();
            	throw new MelvarioImportException("An unexpected error was encountered.  Can not service request.");
            }
    }

    


    /**
     * Order matters here. The resource set is rebuilt from pc's string lists, each resource whose
     * planned model starts with "TPU" gets its daily distribution, and the strings are rewritten
     * from the set; without that last step, the distribution would exist only in the set. Returns
     * the same pc.
     */
    private static ProjectComponent setManualDistributionHours(ProjectComponent pc) {
        
        // build the task resource set from the resource lists
        LegaTaskHelper.setTaskResourceSetFromLists(pc);

        // only if there are tasks resources do we need to check for dist
        TaskResourceSet trs = pc.getTaskResourceSet();
        if ( null != trs ) {
            for (TaskResource tr : trs.getLocalHashMap().values()) {
                if (tr.getPlannedModel().startsWith("TPU")) { // manual
                    tr.setPlannedManualDistribution(getManualTimedHours(pc.getProjectId(), pc.getComponentId(), tr.getResourceId(), tr.getUserId(), pc.getStartDate(), pc.getTargetDate()));
                }
            }
        }
        // re-set strings from updated task resource set
        LegaTaskHelper.setResourceStringsFromTaskResourceSet(pc);
        return pc;
    }

    /**
     * Builds the manual distribution string of planned daily hours for a task resource,
     * from the task start date to its target date.
     */
    public static String getManualTimedHours(String projectId, String componentId, String resourceId, String userId, String taskStartDate, String taskTargetDate) {
        // The result holds the start date, the week count, the number 7, then one value per day
        // from start to target inclusive, all separated by '|'. An empty start returns an empty
        // string, and an empty target is treated as equal to the start.
        StringBuffer pcvList = new StringBuffer();
        String runningDate = taskStartDate;
        String targetDate = taskTargetDate;
        if (runningDate.length() > 0) {
            if (targetDate.length() <= 0) {
                targetDate = runningDate;
            }
            int totalDays = CommonFunctions.numberOfDaysInt(runningDate, targetDate);
            // Weeks round up: a span of 9 days is 1 full week plus a remainder, so 2 weeks. One
            // more week is added when the target's weekday number is less than or equal to the
            // start's.
            int totalWeeks = totalDays / 7;
            if (totalDays % 7 > 0) {
                totalWeeks = totalWeeks + 1;
            }
            if (Integer.parseInt(CommonFunctions.getDayOfWeek(targetDate)) <= Integer
                    .parseInt(CommonFunctions.getDayOfWeek(runningDate))) {
                        totalWeeks = totalWeeks + 1;
            }
            pcvList.append(runningDate);
            pcvList.append("|");
            pcvList.append(totalWeeks);
            pcvList.append("|");
            pcvList.append("7");

            PlannedCellValueSet valueSet = appCube.getPlannedCellValueSet(projectId, componentId);

            boolean skip = false;

            for (int day = 0; day <= totalDays; day++) {
                skip = false;
                // Existing planned cell values are looked up by resource id, date and user id
                // concatenated. A missing or empty value is written as "0.00", so every day in the
                // range gets exactly one entry.
                PlannedCellValue pcv = valueSet.get(resourceId + runningDate + userId);
                if (null != pcv && !pcv.getValue().equals("")) {
                    pcvList.append("|");
                    pcvList.append(pcv.getValue());
                    skip = true;
                }

                if (!skip) {
                    pcvList.append("|");
                    pcvList.append("0.00");
                }
                runningDate = CommonFunctions.dateAdd(runningDate, "1");
            }
        }
        return pcvList.toString();
    }
	
	/**
	 * These managers are used by saveImportedTasks and are resolved at class load in declaration
	 * order.
	 */
	private static final ProjectViewManager m_projectManager = SystemManager.getApplicationManager().getProjectManager();
	private static final ITimpactAdminManager m_itimpactAdminManager = SystemManager
			.getAdministrator().getITimpactAdminManager();
    	private static final AppCube appCube = SystemManager
			.getApplicationManager().getAppCube();

        /**
         * Maps attribute keys of the encoded task strings to the case numbers in
         * saveImportedTasks. Task keys and resource keys share this map, so NAME (1) also names a
         * cost resource, and COMMENT (17), PLANNED (13) and SPENT (14) serve both resource kinds.
         */
        private static HashMap<String, Integer> importAtributeMap = new HashMap<String, Integer>();
        
        static {
			importAtributeMap.put("TASKID", new Integer(0));
			importAtributeMap.put("NAME", new Integer(1));
                        importAtributeMap.put("DESCRIPTION", new Integer(23));
			importAtributeMap.put("TYPEID", new Integer(2));
			importAtributeMap.put("PRIORITYID", new Integer(3));
			importAtributeMap.put("OWNERID", new Integer(4));
			importAtributeMap.put("STATUSID", new Integer(5));
			importAtributeMap.put("STARTDATE", new Integer(6));
			importAtributeMap.put("COMPLETIONDATE", new Integer(7));
			importAtributeMap.put("PERCENTCOMPLETE", new Integer(22));
			importAtributeMap.put("MANHOURRESOURCE", new Integer(8));
			importAtributeMap.put("COSTRESOURCE", new Integer(9));
			
			importAtributeMap.put("ORDER", new Integer(19));
			importAtributeMap.put("EXTERNALID", new Integer(20));
			importAtributeMap.put("LEVEL", new Integer(21));
			
			//--MANHOURRESOURCE & COSTRESOURCE--
			importAtributeMap.put("RESOURCEID", new Integer(10));
			importAtributeMap.put("NAMEID", new Integer(11));
			importAtributeMap.put("SKILLCLASSID", new Integer(12));
			importAtributeMap.put("PLANNED", new Integer(13));
			importAtributeMap.put("SPENT", new Integer(14));
			importAtributeMap.put("SPENTMODEL", new Integer(15));
			importAtributeMap.put("COSTCENTERID", new Integer(16));
			importAtributeMap.put("COMMENT", new Integer(17));
			importAtributeMap.put("BUDGETCLASSID", new Integer(18));
			importAtributeMap.put("MILESTONE", new Integer(24));	
			
        }
	
	 /**
	  * These managers are used by importFromMPX and are resolved from the same SystemManager
	  * getters as the ones above.
	  */
	 private static final ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
	 private static final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	 private static final UserManager userManager = SystemManager.getAdministrator().getUserManager();
	
	/**
	 * Import tasks from MS Project (MPX or MPP) files.
	 */

    public static ImportedProjectTask importFromMPX(String currentUserId, 
                                                    String projectID,
                                                    String filename) 
        throws MelvarioImportException
    
    {
        // create initial project structure
        ImportedProjectTask ipt = new ImportedProjectTask();
        
        // Any failure in this method, including the explicit "Failed to read file" below, reaches
        // the caller as the same generic message.
        try {
            
            // The file is looked up in the Exporter temp directory, with the same containment
            // check as spreadsheet uploads.
            File mpxFile = fileInDirectory(Exporter.getTempDirectoryPath(), filename);
            if (mpxFile == null) {
                throw new Exception("Failed to read file");
            }
            String filePath = mpxFile.getPath();
            
            String templateId = "";
            boolean isTemplate = false;
            // The test is for "TYPE" but five characters are stripped, so the id is expected in
            // the "TYPE_" form used elsewhere.
            if(projectID.startsWith("TYPE")) {
                templateId = projectID.substring(5);
                isTemplate = true;
            }
            
            // Templates never get a delete list, because the removal pass at the end runs only
            // when this is false.
            boolean isImportingMPP = isTemplate;

            HTMLCodec codec = HTMLCodec.getInstance();
            
            // Users are keyed by their decoded first-and-last name, the form that resource names
            // are compared in. When two users share a name, the one iterated last wins.
            UserSet userSet = userManager.getUserSet();
            HashMap<String, String> userHM = new HashMap<String, String>();
            Iterator<User> iter = userSet.getAllIter();
            while(iter.hasNext()) {
                User user = iter.next();
                userHM.put(codec.decode(CommonFunctions.getFirstLastNameForUser(user.getUserId())), user.getUserId());
            }

            Vector<ImportedTask> taskSynchList = new Vector<ImportedTask>();
            Vector<ImportedTask> taskOrigList = new Vector<ImportedTask>();
            Vector<ImportedTask> taskDeleteList = new Vector<ImportedTask>();

            ProjectFile mpx = null;

            // The file is parsed as MPX first, and as MPP when that fails; if both fail, mpx stays
            // null.
            try {
            	MPXReader mreader = new MPXReader();
            	mpx = mreader.read(filePath);
            } catch (Exception ex) {
            	try {
	                MPPReader mreader = new MPPReader();
	                mpx = mreader.read(filePath);
            	} catch (Exception ex2) {
            		mpx = null;
            	}
            }
            if (mpx == null) {
                throw new Exception("Failed to read file");
            }
            // The baseline calendar converts durations to days in getDurationInDays.
            ProjectCalendar baselineCalendar =  mpx.getBaselineCalendar();

            ProjectComponentSet pcs = null;
            if(isTemplate) {
                pcs = itimpactAdminManager.getTaskTemplatePCS(templateId);
            } else {
                pcs = projectManager.getProjectComponentSet(projectID);
            }
            
            HashMap<String, ProjectComponent> legaExternalIdHM = new HashMap<String, ProjectComponent>(); //external id to tasks
            HashMap<String, Task> mppxExternalIdHM = new HashMap<String, Task>(); //external id to tasks
 
            // build a map of existing tasks in melvario by their mppx external id
            // this will be necessary when we determine what new tasks to import
            int numExistingTasks = pcs.getLocalHashMap().size();
            int index = 0;
            Iterator<ProjectComponent> componentIter = pcs.getAllIter();
            while(componentIter.hasNext()) {
                ++index;
                ProjectComponent pc = componentIter.next();
                // Existing components are keyed by external id. A component without one gets the
                // placeholder "external" plus a running number, which no file task matches, so
                // such components always end up in the delete list of a project import.
                String externalId = "external" + index;
                if(pc.getExternalId().length() > 0) {
                    externalId = pc.getExternalId();
                }
                legaExternalIdHM.put(externalId, pc);
            }

            // continue looping tasks to pick off their various pieces of data
            List<Task> allTasks = mpx.getTasks();
            Iterator<Task> taskIter = allTasks.iterator();
            index = 0;
            boolean hasRootTask = false;
            while (taskIter.hasNext()) {
                Task task = taskIter.next();
                int taskNum = 0;

                // A null ID leaves taskNum at 0, so such a task is skipped like the root task and
                // also sets hasRootTask.
                Integer taskId = task.getID();
                task.getParentTask();

                boolean useTaskNum = false;
                
                if(taskId != null) {
                    taskNum = taskId.intValue();
                    useTaskNum = true;
                }
                // skip the root task
                if(taskNum == 0) {
                	// Seeing the task with ID 0 shifts the outline levels of the tasks that follow
                	// it.
                	System.out.println("Skipping Task 0: " + task.getName());
                	hasRootTask = true;
                	continue;
                }
                
                String name = task.getName();
                
                // skip tasks without a name
                if(name == null) {
                	// Unnamed tasks are not recorded in mppxExternalIdHM, so a stored component
                	// matched to such a task is listed for deletion.
                	System.out.println("Skipping Task " + taskNum + ": name is null.");
                	continue;
                }
                
                Integer outlineLevelI = task.getOutlineLevel();
                
                if(outlineLevelI == null) {
                    outlineLevelI = new Integer(0);
                }
                
                // Once a root task has been seen, outline levels are shifted down by one so
                // top-level file tasks get level 0; for example, outline 2 becomes 1.
                int outlineLevel =  hasRootTask? (outlineLevelI.intValue() -1 ) : outlineLevelI.intValue();

                // mark this as a task found from the mppx import for later
                mppxExternalIdHM.put((task.getUniqueID()) + "", task);
                           
                // Every named non-root task was just recorded by unique id for the delete pass.
                // index counts only these tasks, which keeps the placeholder ids "newcomponent1",
                // "newcomponent2" and so on unique.
                ++index;
                
                // Tasks are matched by unique id against stored external ids. iTask carries the
                // new values and oTask the stored ones for the same task, and a task is staged
                // only if oChanged becomes true.
                ImportedTask iTask = new ImportedTask();
                ImportedTask oTask = new ImportedTask();
                ProjectComponent pcOrig = null;
                boolean oChanged = false;
                                
                // try and determine if this is a new task or an existing tasks by matching uniqueID's
                // in the mpp with uniqueID's in the melvario external ID's to reconcile with existing tasks
                if(!legaExternalIdHM.containsKey(task.getUniqueID() + "")) {
                	oChanged = true;
                	
                    iTask.markAsNew();
                	iTask.setId("newcomponent" + index);
                    iTask.setExternalId(task.getUniqueID() + "");
                	iTask.setName(codec.encode(name));
                	
                	// new tasks take their order after the existing tasks
                	if(useTaskNum) {
                        // The int sum is formed before the string concatenation, so ID 3 with 12
                        // existing components gives order "15", placing new tasks after the
                        // existing ones.
                        iTask.setOrder(taskNum + numExistingTasks + "");
                    }
                    iTask.setLevel(outlineLevel + "");

                } else {
                    pcOrig = legaExternalIdHM.get(task.getUniqueID() + "");
                    iTask.setId(pcOrig.getComponentId());
                    oTask.setId(pcOrig.getComponentId());
                    oTask.setName(pcOrig.getComponentName());

                    // a task without children whose target date depends on its start with 0 lag
                    // is treated as a milestone 
                    if("000000000000000000000000_START".equals(pcOrig.getTargetDateDependency()) 
                    		&& "0".equals(pcOrig.getTargetDateDependencyAdjustment().trim())
                    		&& (pcOrig.getChildList() == null || pcOrig.getChildList().length() == 0)) {
                    	
                    	// A stored task counts as a milestone when its target has a zero-lag start
                    	// dependency and it has no children. These are the same marks
                    	// saveImportedTasks writes for MILESTONE.
                    	oTask.setMilestone(true);
                    }
                    
                    // Names are compared after decoding, since the stored name is encoded, and the
                    // new name is staged only when it differs.
                    if(!name.equals(codec.decode(pcOrig.getComponentName()))) {
                		oChanged = true;
                		iTask.setName(codec.encode(name));
                    }
                }

                if(useTaskNum) {
                    // For a new task, pcOrig is null and the right side of the || is never
                    // evaluated. An existing task is staged when its stored number differs from
                    // the file ID.
                    if(iTask.isMarkedAsNew() || !pcOrig.getTaskNumber().equals(taskNum + "")) {
                        oChanged = true;
                        iTask.setOrder(taskNum + numExistingTasks + "");
                        if(pcOrig != null) {
                            oTask.setOrder(pcOrig.getTaskNumber());
                        }
                    }
                }
           	 
                Date sd = task.getStart();
                String newSD = "";
                String newCD = "";
                if(sd != null) {
                	newSD = CommonFunctions.getDateStringFromDate(sd);
                }
                // Start dates are compared as strings from getDateStringFromDate against the
                // stored start.
                if(newSD.length() > 0 && (iTask.isMarkedAsNew() || !newSD.equals(pcOrig.getStartDate()))) {
        			oChanged = true;
                    iTask.setStart(newSD);
                    
                    if(pcOrig != null) {
                        oTask.setStart(pcOrig.getStartDate());
                    }
                }
            	
                Duration dur = task.getDuration();
                boolean zeroDuration = false;
                
                if(dur != null && newSD.length() > 0) {
                	// The day count is reduced by one because the completion date counts the start
                	// day, so a 3-day task ends 2 weekdays after its start. Durations of 0 and 1
                	// both give 0 and count as zero duration.
                	int duration = getDurationInDays(dur, baselineCalendar); 
                    if(duration > 0) {
                        duration--;
                    }
                    newCD = CommonFunctions.dateAddWeekdays(newSD, duration +"");
                    zeroDuration = (duration == 0);
                } else {
	                // Without a duration or a start date, the baseline finish is used as the
	                // completion.
	                Date cd = task.getBaselineFinish();
	                if(cd != null) {
	                    newCD = CommonFunctions.getDateStringFromDate(cd);
	                }
                }
                
                if(newCD.length() > 0 && (iTask.isMarkedAsNew() || !newCD.equals(pcOrig.getTargetDate()))) {
                    oChanged = true;
                    iTask.setCompletion(newCD);
                    
                    if(pcOrig != null) {
                        oTask.setCompletion(pcOrig.getTargetDate());
                    }
                }
                
                // A file milestone counts only with zero duration. The flag is staged only when it
                // differs from the stored state, which is false for new tasks, and when the stored
                // task has no children.
                if( (task.getMilestone() && zeroDuration) != oTask.getMilestone()
                		&& (pcOrig == null || pcOrig.getChildList() == null || pcOrig.getChildList().length() == 0)) {
                	oChanged = true;
                	iTask.setMilestone(task.getMilestone() && zeroDuration);
                }
                
                // A new task starts with the status labeled New. A start before today switches it
                // to In Progress, and a completion before today to Completed, with the later check
                // winning. Dates are compared as strings with compareTo against getDate.
                if(iTask.isMarkedAsNew()) {
                	
                	String today = CommonFunctions.getDate();
                	iTask.setStatusId("000000000001");
                	iTask.setStatus(codec.encode("New " + CommonFunctions.getDisplayLabel("ProjectTask")));
                	if(iTask.getStart().length() > 0 && iTask.getStart().compareTo(today) < 0) {
                    	iTask.setStatusId("000000000002");
                    	iTask.setStatus(codec.encode("In Progress"));                		
                	}
                	if(iTask.getCompletion().length() > 0 && iTask.getCompletion().compareTo(today) < 0) {
                    	iTask.setStatusId("000000000003");
                    	iTask.setStatus(codec.encode("Completed"));                		
                	}

                }
                
                // now loop through each task resource and determine if they should be added/deleted/or adjusted in melvario
                HashMap<String, TaskResource> legaTaskResourceHM = new HashMap<String, TaskResource>();
                HashMap<String, Resource> mppxTaskResourceHM = new HashMap<String, Resource>();
                
                // build map of existing task resources by resource names
                if(!iTask.isMarkedAsNew()) {
                    // Only man-hour resources of users present in userSet are tracked, keyed by
                    // decoded name; other resources are neither matched nor removed.
                    TaskResourceSet trs = pcOrig.getTaskResourceSet(); 
                    Iterator<TaskResource> riter = trs.getAllIter();
                    while(riter.hasNext()) {
                        TaskResource tr = riter.next();
                        if(tr.getTypeId().equals("ManHours")) {
                            
                            // skip any resources not part of active users
                            if(userSet.getLocalHashMap().containsKey(tr.getUserId())) {

                                legaTaskResourceHM.put(codec.decode(CommonFunctions.getFirstLastNameForUser(tr.getUserId())), tr);
                            }
                        }
                    }
                    
                }
                
                // now cycle through the mppx resource assignments and apply any necessary changes to melvario
                List<ResourceAssignment> assignments = task.getResourceAssignments();
                Iterator<ResourceAssignment> assignmentIter = assignments.iterator();
                while(assignmentIter.hasNext()) {
                    boolean newTR = false;
                    boolean changedTR = false;
                    ResourceAssignment assignment = assignmentIter.next();
                    Resource resource = assignment.getResource();
                    
                    // resources are matched to users by their first and last name
                    String resourceName = resource.getName();
                    mppxTaskResourceHM.put(resourceName, resource);
                    // Assignments whose resource name matches no user are skipped, so they neither
                    // add nor change anything.
                    String uId = userHM.get(resourceName);
                    
                    TaskResource oTR = legaTaskResourceHM.get(resourceName);
                    
                    // see if this is a new resource
                    if(oTR == null) {
                        newTR = true;
                    } else {
                        // A matched resource is removed from the map, so the entries left after
                        // the loop are exactly those the file no longer assigns.
                        legaTaskResourceHM.remove(resourceName);
                    }
                    
                    if(uId != null) {
                        ImportedTaskMH iTaskMH = new ImportedTaskMH();
                        ImportedTaskMH oTaskMH = new ImportedTaskMH();
                        if(oTR != null) {
                            // oTaskMH holds the stored values for comparison in every case.
                            oTaskMH.initFromResourceFull(oTR);
                        } 
                    	
                        if(iTask.isMarkedAsNew() || oTR == null) {
	                        iTaskMH.markAsNew();
                            iTaskMH.setResourceId("newresource");
                            iTaskMH.setNameId(uId);
                            iTaskMH.setName(CommonFunctions.getFullNameDepartmentForUser(uId));
                            
                        } else {
                            if(oTR != null) {
                                iTaskMH.setResourceId(oTR.getResourceId());
    		    			} else {
    		    				iTaskMH.setResourceId("newresource");
    		    			}

                        }
                    	
                    	oTaskMH.setNameId(uId);
                    	oTaskMH.setName(CommonFunctions.getFullNameDepartmentForUser(uId));
                    	

                        // planned and actual work converted to hours
                        Duration mwork = assignment.getWork();
                        Duration mawork = assignment.getActualWork();
                        
                        // Work is converted to hours at 8 per day and 40 per week, and other units
                        // are taken as they are; 2 days become 16.0.
                        double pmh = mwork.getDuration();
                        
                        if(mwork.getUnits() == TimeUnit.HOURS) {
                        	pmh += 0.0;
                        } else if(mwork.getUnits() == TimeUnit.DAYS) {
                        	pmh *= 8.0;
                        } else if(mwork.getUnits() == TimeUnit.WEEKS) {
                        	pmh *= 40.0;
                        } 

                        double smh = mawork.getDuration();
                        
                        if(mawork.getUnits() == TimeUnit.HOURS) {
                        	smh += 0.0;
                        } else if(mawork.getUnits() == TimeUnit.DAYS) {
                        	smh *= 8.0;
                        } else if(mawork.getUnits() == TimeUnit.WEEKS) {
                        	smh *= 40.0;
                        } 
                        
                        // Both values are rounded to two decimals before the comparison below, so
                        // tiny differences from the unit conversion do not count as a change.
                        pmh = Double.parseDouble(CommonFunctions.formatDoublePrecision(pmh, 2));
                        smh = Double.parseDouble(CommonFunctions.formatDoublePrecision(smh, 2));

                    	
                        // see if any man hours have changed and apply if they have to melvario
                        double oPMH = 0.0;
                        double oSMH = 0.0;
                        if(oTR != null) {
                            try {
                                // Stored values that do not parse count as 0.0, so any non-zero
                                // file value then registers as a change.
                                oPMH = Double.parseDouble(oTR.getPlannedValue());
                            } catch (Exception e) {};
                            
                            try {
                                oSMH = Double.parseDouble(oTR.getSpentValue());
                            } catch (Exception e) {};
                            
                            // Only the fields that differ are staged on iTaskMH.
                            if(oPMH != pmh) {
                                iTaskMH.setPlanned(pmh + "");
                                oChanged = true;
                                changedTR = true;
                            }
                            
                            if(oSMH != smh) {
                                iTaskMH.setSpent(smh + "");
                                oChanged = true;
                                changedTR = true;
                            }

                        } else {
                        	
                            // A resource new to this task stages both values and marks the task as
                            // changed.
                            iTaskMH.setPlanned(pmh + "");
                            iTaskMH.setSpent(smh + "");
                        	newTR = true;
                    		oChanged = true;
                            
                        }
                        
                        // An unchanged resource is flagged and filled from the stored resource
                        // instead of carrying new values.
                        if(!newTR && !changedTR) {
                        	// unchanged resource keeps its existing values
                        	iTaskMH.setNoChanges();
                        	iTaskMH.initFromResource(oTR);
                        }
                        
                        iTask.addManHourResource(iTaskMH);
                        oTask.addManHourResource(oTaskMH);
                        
                    }
                    
                }


                // cycle through remaining resources and add them all to deletion list
                Iterator<TaskResource> mIter = legaTaskResourceHM.values().iterator();
                // Leftover stored resources are staged as removed on iTask, with their stored
                // values on oTask.
                while(mIter.hasNext()) {
                    TaskResource oTR = mIter.next();                                

                    ImportedTaskMH iTaskMH = new ImportedTaskMH();
                    iTaskMH.initFromResourceFull(oTR);
                    ImportedTaskMH oTaskMH = new ImportedTaskMH();
                    oTaskMH.initFromResourceFull(oTR);

                    iTaskMH.setAsRemovedItem();
                    iTask.addManHourResource(iTaskMH);
                    oTask.addManHourResource(oTaskMH);
                    oChanged = true;
                }
                
             // see if anything for this task changed, if so add it to the itask list for persistence     
                if(oChanged) {
                    
                	// Only changed tasks are staged, and taskOrigList gets the matching oTask in
                	// the same order.
                	ipt.replaceTask(iTask);
                    taskSynchList.add(iTask);
                    taskOrigList.add(oTask);
                }                       
            }

            
            // if we are importing to an existing project cycle through all melvario 
            // tasks to find any whose mppx ID's were not contained in the mppx and 
            // add them to the delete list
            if(!isImportingMPP) {

	            // Every stored component whose key, whether an external id or a placeholder, was
	            // not among the file's unique ids is listed for deletion, carrying only its name
	            // and id.
	            Iterator<String> titer = legaExternalIdHM.keySet().iterator();
	            while(titer.hasNext()) {
	            	String externalId = titer.next();
	            	if(mppxExternalIdHM.containsKey(externalId)) {
	            	    continue;
	                }
	            	
	            	ProjectComponent pc = legaExternalIdHM.get(externalId);
	            	ImportedTask iTask = new ImportedTask();
	            	iTask.setName(pc.getComponentName());
	            	iTask.setId(pc.getComponentId());
	            	iTask.markAsDeleted();
	            	
	            	taskDeleteList.add(iTask);
	            }

            }
            // The original values and the deletions travel on ipt alongside the staged tasks.
            ipt.setOrigTaskList(taskOrigList);
            ipt.setDeleteTaskList(taskDeleteList);
            
        } catch (Exception e) {
        	e.printStackTrace();
        	throw new MelvarioImportException("An unexpected error was encountered.  Can not service request.");
        	
        }
        
        return ipt;
    }
        
	//figure out the duration in days
    private static int getDurationInDays(Duration dur, ProjectCalendar calendar) {
    	// The raw amount is rounded up before conversion, and the converted days are rounded up
    	// again. So 1.2 days give 2, and 10 hours give 2 days when the calendar's working day is 8
    	// hours.
    	double duration = Math.ceil(dur.getDuration());
        TimeUnit timeunit = dur.getUnits();
        return (int) Math.ceil(Duration.convertUnits(duration, timeunit, TimeUnit.DAYS, calendar).getDuration());
    }

    
}
