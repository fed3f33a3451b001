/*
 * Builds Excel workbooks with Apache POI's HSSF API from the tasks of a project or task template,
 * writes each one into the directory given by Exporter.getExportDirectoryPath() and returns the
 * bare file name. Each export has two entry points: the String overload turns "ALL" or a
 * comma-separated id list into a List and hands it to the List overload, which does the work. The
 * analysis export writes one flat sheet in which every row repeats the task's columns, followed by
 * either man-hour or cost resource columns; the user's currency display mode decides which cost
 * columns appear. The synchronization export writes a block for each task (a title, field labels
 * and values, a man-hour section and a cost section, each section ending in an empty entry row)
 * and then adds a Help sheet. A projectId starting with "TYPE_" selects a task template through
 * m_adminManager; any other value is looked up as a project, and its tasks come from
 * m_projectManager.
 */
package com.melvario.itimpact.actionhandlers.exporter;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionhandlers.TaskActionHandler;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TaskTemplate;
import com.melvario.itimpact.helper.TaskSyncHelp;
import com.melvario.util.CommonFunctions;
import com.melvario.util.CurrencyUtil;
import com.melvario.util.LocaleInfo;
import com.melvario.util.LocalizedCurrency;
import com.melvario.util.dataformatting.ExportPortfolioDataFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * This class exports Task related data and Task Resource data from a list of tasks
 * to XLS workbooks.
 */

public class TaskExporter extends Exporter {
    
    /**
     * Create an export file in XLS format with the task and task resource information
     * of the given tasks, for analysis.
     * @param userId              - Id of the user executing the export.
     * @param projectId           - Id of the project or task template.
     * @param taskIdList          - List of Task Ids comma seperated, or "ALL"
     * @return exportFile       - Name of the exported file.
     * @exception MelvarioExportException
     */
     public static String exportToXLSForAnalysis(String userId, String projectId, String taskIdList) throws MelvarioExportException {
        // Only the exact, case-sensitive value "ALL" exports every task; any other value is passed
        // to parseList with a comma separator. taskIdList must be non-null because equals is
        // called on it.
        List<String> taskList = new ArrayList<String>();
        if(taskIdList.equals("ALL")){
            TaskActionHandler.getInstance();
            // The task service supplies the ids for projectId in its own order, and that order
            // becomes both the row order and the task numbering of the export.
            taskList = ServiceFactory.getInstance().
			getTaskService().getOrderedTaskIds(projectId);
        } else {
            // The list returned by parseList is used as it is, so its order becomes the row order
            // and the task numbering.
            taskList = CommonFunctions.parseList(taskIdList, ',');
        }
        return exportToXLSForAnalysis(userId, projectId, taskList);
    }
    /**
     * Create an export file in XLS format with the task and task resource information
     * of the given tasks, for analysis.
     * @param userId              - Id of the user executing the export.
     * @param projectId           - Id of the project or task template.
     * @param taskList            - List of Task Ids
     * @return exportFile       - Name of the exported file.
     * @exception MelvarioExportException
     */
     public static String exportToXLSForAnalysis(String userId, String projectId, List<String> taskList) throws MelvarioExportException {
        // isValidContainer becomes true once a template or project lookup succeeds and is never
        // reset inside the task loop. After one success, later tasks are filtered only on whether
        // the task itself was found.
        boolean isValidContainer = false;
        String projectName = "";
        
        // get a HSSFWorkbook and HSSFSheet
        HSSFWorkbook wb = new HSSFWorkbook();
        // The sheet is created without a name and renamed on the next statement; at that point
        // getNumberOfSheets()-1 is 0, the index of this single sheet.
        HSSFSheet sheet = wb.createSheet();
        
        // get the i18n'd name of the sheet & set it in the workbook
        wb.setSheetName(wb.getNumberOfSheets()-1, CommonFunctions.displayTermFromResourceBundle(
        		"TempoCore", "taskexporter.sheetname"));

        // initialize style
        HSSFCellStyle headerstyle = wb.createCellStyle();
        // headerstyle is the only cell style this method creates and is used only on the header
        // row; data cells get their formatting through ExportPortfolioDataFormatter instead.
        headerstyle.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
        headerstyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        headerstyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        headerstyle.setBottomBorderColor(HSSFColor.BLACK.index);
        headerstyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
        headerstyle.setTopBorderColor(HSSFColor.BLACK.index);
        headerstyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
        headerstyle.setRightBorderColor(HSSFColor.BLACK.index);
        headerstyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        headerstyle.setLeftBorderColor(HSSFColor.BLACK.index);
        HSSFFont headerfont = wb.createFont();
        headerfont.setFontHeightInPoints((short)8);
        headerfont.setFontName("Arial");
        headerstyle.setFont(headerfont);
        headerstyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

        //initialize the formatter
        ExportPortfolioDataFormatter epdf = new ExportPortfolioDataFormatter(wb);

        // rowNum and colNum are shorts, so rows can be addressed up to 32767 before the increments
        // wrap. The header goes in row 0, and every data row is reached by incrementing rowNum
        // before the row is created.
        short rowNum = 0;
        short colNum = 0;
        
        // get i18n'd field Headers in a String array
		String[] columns = {
			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col1"),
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
			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col21"),
			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col22"),
			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col23"),
			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col24"),
			CommonFunctions.getTermFromResourceBundle("TempoCore", "taskexporter.exportxls.col25")
        };
        
		// These indexes are positions in taskBaseInfo, not sheet columns. The ten task values are
		// added in the order number 0, name 1, description 2, type 3, priority 4, owner 5, status
		// 6, start 7, completion 8, percent complete 9, and these three positions select the date
		// and percentage format codes when the values are written.
		int startDateIndex = 7;
		int completionDateIndex = 8;
		int percentCompletionIndex = 9;
		// These are header and sheet column positions. Columns 19 and 21 hold the resource's own
		// planned and spent amounts, and 20 and 22 hold the amounts converted to the user's
		// currency. In a cost row, the 10 task columns, 7 blank man-hour columns, name and budget
		// class put the planned amount at column 19.
		short plannedCostIndex = 19;
		short spentCostIndex = 21;
		
			// currency display mode: dual, local only, or the resource's own currency only
			String currencyDisplayMode = LocaleInfo.getCurrencyDisplayMode(userId);
			// "DUAL_NL" shows both amounts and "LOCAL" shows only the converted amount. Any other
			// mode leaves both flags false, so only the resource's own currency is shown. The mode
			// string must be non-null because equals is called on it.
			boolean supportDualDisplay = false;
			boolean supportLocalDisplay = false;
			if(currencyDisplayMode.equals("DUAL_NL")){
				supportDualDisplay = true;
			}
			else if(currencyDisplayMode.equals("LOCAL")){
				supportLocalDisplay = true;
			}

        
        // add header rows 
        HSSFRow row  = sheet.createRow(rowNum);
        
        // Header columns 19 to 22 are filtered by display mode so the headers line up with the
        // cost cells written below. Own-currency mode keeps headers 19 and 21, and local mode
        // keeps 20 and 22. A skipped header uses no column, so in local mode header 20 lands in
        // column 19, header 22 in column 20, and headers 23 and 24 move to columns 21 and 22. Dual
        // mode writes all 25 headers.
        for(short i= 0; i < columns.length; i++) {
        	HSSFCell cell = null;
        	if(supportDualDisplay == false){
        		// spentCostIndex + 1 is 22, so this range covers exactly the four amount headers
        		// 19, 20, 21 and 22.
        		if(i >= plannedCostIndex && i <= spentCostIndex + 1){
        			if(supportLocalDisplay == false){
        				if(i == plannedCostIndex || i == spentCostIndex){
        					cell = createCell(row, colNum++);
        				}
        			}
        			else{
        				if(i != plannedCostIndex && i != spentCostIndex){
        					cell = createCell(row, colNum++);
        				}
        			}
        		}
        		else{
        			cell = createCell(row, colNum++);
        		}
        	}
        	else{
        		cell = createCell(row, colNum++);
        	}
        	String colHeader = columns[i];
            // A null cell means the header was filtered out above, so its text is dropped instead
            // of written.
            if (cell != null) {
                cell.setCellValue(CommonFunctions.unescape(colHeader));
                cell.setCellStyle(headerstyle);
            }
        }
        
        // taskCount counts every id in taskList, including ids whose task cannot be found, and the
        // task number below depends on that.
        for(int taskCount = 0; taskCount < taskList.size(); taskCount++){
            String taskId = taskList.get(taskCount); 
            // retrieve the task 
            ProjectComponent task = null;
            // substring(5) removes the five-character "TYPE_" prefix, so "TYPE_42" gives the
            // template id "42". The template is looked up again on every pass of the loop.
            if(projectId.startsWith("TYPE_")){
                String templateId = projectId.substring(5);
                
                // When the template is not found, isValidContainer keeps its previous value, and
                // getTaskTemplateTask is still called with the same template id.
                TaskTemplate temp = m_adminManager.getTaskTemplate(templateId);
                if(temp != null) {
                    projectName = temp.getName();
                    isValidContainer = true;
                }
                
                task = m_adminManager.getTaskTemplateTask(templateId, taskId, userId);
            } else {
                // Any exception thrown while the project or the task is loaded is printed and
                // swallowed. The task then stays null and gets no rows, and the export continues
                // with the next id.
                try{
                    // get the project as an attempt to validate the project Id string
                    Project project = ServiceFactory.getInstance().
				    getProjectService().getProject(projectId);
                    // A missing project is reported on standard error. The getName call that
                    // follows then throws inside this try, so the catch below handles this case as
                    // well and the task gets no rows.
                    if (project == null) {
                        System.err.println("Project with Id "+projectId+" does not exist");
                    }
                    projectName = project.getName(); 
                    
                    // isValidContainer is set only after getProjectComponentFromHashMap returns
                    // without throwing for this user, project and task id.
                    task = m_projectManager.getProjectComponentFromHashMap(userId, projectId, taskId);
                    isValidContainer = true;
                } catch(Exception e){
                	e.printStackTrace();
                }
            }
            
            // Both conditions must hold. A task id that cannot be resolved produces no rows but
            // still uses up a task number.
            if(task != null && isValidContainer){
                Vector taskBaseInfo = new Vector();
                
                // The number is the 1-based position in taskList, not a stored task number. The
                // third id gets "3" even when the second was skipped, which leaves a gap in the
                // numbering.
                String taskNumber = taskCount + 1 + "";
                taskBaseInfo.add(taskNumber);
                
                String taskName = CommonFunctions.unescape(task.getComponentName());
                taskBaseInfo.add(taskName);
                
                String taskDescription = CommonFunctions.unescape(task.getDescription());
                taskBaseInfo.add(taskDescription);

                // add task type
                if(StringUtil.isNotBlank(task.getTypeId())){
                    // A type id that resolves to no custom category becomes an empty cell, and so
                    // does a category literally named "Not Set". Together with the blank-id
                    // branch, the column holds either a real type name or nothing.
                    CustomCategory cc = ServiceFactory.getInstance().
				    getCustomCategoryService().getCustomCategory(task.getTypeId()); 
                    if(cc == null){
                        taskBaseInfo.add("");
                    } else { // its a valid cc, so get the name, check with "Not Set"
                        String taskType = CommonFunctions.unescape(cc.getName());
                        // The "Not Set" check runs after unescaping and is exact and
                        // case-sensitive.
                        taskType = (taskType.equals("Not Set") ? "" : taskType);
                        taskBaseInfo.add(taskType);
                    }
                } else {
                    taskBaseInfo.add("");
                }
                
                // add task priority
                String taskPriority = CommonFunctions.getTaskPriorityName(task.getPriorityId());
                // The priority name is not passed through unescape, unlike the owner and status
                // names; it goes through the same "Not Set" check.
                taskPriority = (taskPriority.equals("Not Set") ? "" : taskPriority);
                taskBaseInfo.add(taskPriority);
                
                // The owner is shown as returned by getFullNameDepartmentForUser for the owner id,
                // and is blanked when that result is "Not Set".
                String taskOwner = CommonFunctions.unescape(
                CommonFunctions.getFullNameDepartmentForUser(task.getOwnerId()));
                taskOwner = (taskOwner.equals("Not Set") ? "" : taskOwner);
                taskBaseInfo.add(taskOwner);
                
                // add task status
                String taskStatus = CommonFunctions.unescape(
                CommonFunctions.getTaskStatusName(task.getStatusId()));
                taskStatus = (taskStatus.equals("Not Set") ? "" : taskStatus);
                taskBaseInfo.add(taskStatus);
                
                //add task start
                String taskStart = CommonFunctions.unescape(task.getStartDate());
                // Start and completion dates are kept as strings here. They become date cells when
                // the row is written, through startDateIndex and completionDateIndex.
                taskBaseInfo.add(taskStart);
                
                // add task completion
                String taskCompletion = CommonFunctions.unescape(task.getTargetDate());
                taskBaseInfo.add(taskCompletion);
                
                // add task percentage complete
                String percentComplete = CommonFunctions.unescape(task.getPercentage());
                taskBaseInfo.add(percentComplete);

                // sort the resources by ResourceId and split them into manhours and cost lists
                Vector manhoursResourceList = new Vector();
                // Resources are split into two lists by type, and each list keeps the ResourceId
                // sort order. Under every task, all man-hour rows therefore come before all cost
                // rows.
                Vector costResourceList = new Vector();
                TaskResourceSet taskResourceSet = task.getTaskResourceSet();
                // Without a resource set both lists stay empty, and the task gets only its base
                // row.
                if(taskResourceSet != null) {
                    // sortObjects returns the keys ordered on the ResourceId field, and each key
                    // is then resolved to its TaskResource through getLocalHashMap.
                    Vector sortedKeys = taskResourceSet.sortObjects("ResourceId", true);
                    int sortedKeysSize = sortedKeys.size();
                    for(int i=0; i<sortedKeysSize; i++){
                        // Add resource according to their type to a Vector
                        TaskResource tr = taskResourceSet
                        .getLocalHashMap().get(sortedKeys.elementAt(i));
                        
                        // Only the exact type id "ManHours" counts as man-hours; every other type
                        // id is handled as a cost resource. getTypeId must not return null here.
                        if (tr.getTypeId().equals("ManHours")){
                            manhoursResourceList.add(tr);
                        } else {
                            costResourceList.add(tr);
                        }
                    }
                }
                
                // row manipulation stuff
                rowNum++;
                // colNum restarts at 0 for every row, and each row is created at the incremented
                // rowNum, so rows are written strictly from top to bottom.
                colNum = 0;
                row  = sheet.createRow(rowNum);
                // The ten task values fill columns 0 to 9. Indexes 7 and 8 get the date format
                // code, index 9 gets the code also used for man-hour amounts, and every other
                // value is passed with an empty format code.
                for(int i = 0; i < taskBaseInfo.size(); i++) {
                    HSSFCell cell = createCell(row, colNum++);
                    String value = (String)taskBaseInfo.get(i);
                    // return a date cell format
                    if(i == startDateIndex || i == completionDateIndex) {
                        epdf.setCellFormattedValue(cell,"000000000015", value);
                    }

                    else if(i == percentCompletionIndex) {
                        epdf.setCellFormattedValue(cell,"000000000005",value);
                    }
                    else{
                        epdf.setCellFormattedValue(cell,"",value);
                    }
                }
                
                // Each man-hour resource gets its own row, which first repeats the task's ten
                // values. Any single row can therefore be read without looking at the task's base
                // row.
                for (int mhIndex = 0; mhIndex < manhoursResourceList.size(); mhIndex++){
                    rowNum++;
                    colNum = 0;
                    row= sheet.createRow(rowNum);
                    for(int i = 0; i < taskBaseInfo.size(); i++) {
                        HSSFCell cell = createCell(row, colNum++);
                        String value = (String)taskBaseInfo.get(i);
                        // return a date cell format
                        if(i == startDateIndex || i == completionDateIndex) {
                            epdf.setCellFormattedValue(cell, "000000000015", value);
                        }
                        else if(i == percentCompletionIndex) {
                            epdf.setCellFormattedValue(cell,"000000000005",value);
                        }
                        else{
                            epdf.setCellFormattedValue(cell,"",value);
                        }
                    }
                    // write resource data for Manhours
                    TaskResource tr = (TaskResource)manhoursResourceList.get(mhIndex);
                    
                    // Man-hour cells fill columns 10 to 16 in header order: name, skill class,
                    // planned, spent, spent model, cost center, comment.
                    String mhName = CommonFunctions.unescape(
                    CommonFunctions.getFullNameDepartmentForUser(tr.getUserId()));
                    HSSFCell cell = createCell(row, colNum++);
                    // Name and skill class use format code "5", while planned and spent use the
                    // same code as percent complete.
                    epdf.setCellFormattedValue(cell,"5",mhName);
                    
                    String mhSkillClass = CommonFunctions.unescape(
                    CommonFunctions.getCustomCategoryName(tr.getSkillClassId()));
                    cell = createCell(row, colNum++);
                    epdf.setCellFormattedValue(cell,"5",mhSkillClass);
                    
                    String mhPlanned = CommonFunctions.unescape(tr.getPlannedValue());
                    cell = createCell(row,colNum++);
                    epdf.setCellFormattedValue(cell,"000000000005",mhPlanned);
                    
                    String mhSpent = CommonFunctions.unescape(tr.getSpentValue());
                    cell = createCell(row, colNum++);
                    epdf.setCellFormattedValue(cell,"000000000005",mhSpent);
                    
                    // The stored spent-model id is turned into its localized label; an empty or
                    // unknown id shows the manual label.
                    String mhSpentModel = CommonFunctions.unescape(
                    getSpentModelNameById(tr.getSpentModel()));
                    
                    cell = createCell(row, colNum++);
                    epdf.setCellFormattedValue(cell,"",mhSpentModel);
                    
                    // Unlike in the cost rows, a cost center named "Not Set" is not blanked here.
                    String mhCostCenter = CommonFunctions.unescape(
                    CommonFunctions.getCustomCategoryName(tr.getCostCenterId()));
                    cell = createCell(row, colNum++);
                    epdf.setCellFormattedValue(cell,"",mhCostCenter);
                    
                    String mhComment = CommonFunctions.unescape(tr.getComments());
                    cell = createCell(row, colNum++);
                    epdf.setCellFormattedValue(cell,"",mhComment);
                }
                
                // Cost rows also start with the ten task values, then skip past the man-hour
                // columns so the cost data lines up under its own headers.
                for (int ccIndex = 0; ccIndex < costResourceList.size(); ccIndex++) {
                    rowNum++;
                    colNum = 0;
                    row = sheet.createRow(rowNum);
                    
                    for(int i = 0; i < taskBaseInfo.size(); i++) {
                        HSSFCell cell = createCell(row, colNum++);
                        String value = (String)taskBaseInfo.get(i);

                    // return a date cell format
                    if(i == startDateIndex || i == completionDateIndex) {
                        epdf.setCellFormattedValue(cell, "000000000015", value);
                    }
                    else if(i == percentCompletionIndex) {
                        epdf.setCellFormattedValue(cell,"000000000005",value);
                    }
                    else{
                        epdf.setCellFormattedValue(cell,"",value);
                    }
                    }
                    // do some blanking here for the manhours field names that does not need to have any value set
                    for(int i = 0; i < 7; i++){
                        HSSFCell cell = createCell(row, colNum++);
                        cell.setCellValue("");
                    }
                    // write resource data
                    TaskResource tr = (TaskResource)costResourceList.get(ccIndex);
                    
                    // The name goes to column 17 and the budget class to 18, which leaves colNum
                    // at 19, equal to plannedCostIndex.
                    String ccName = CommonFunctions.unescape(tr.getName());
                    HSSFCell cell = createCell(row, colNum++);
                    epdf.setCellFormattedValue(cell,"",ccName);
                    
                    String ccBudgetClass = CommonFunctions.unescape(CommonFunctions.getCustomCategoryName(tr.getBudgetClassId()));
                    ccBudgetClass = (ccBudgetClass.equals("Not Set") ? "" : ccBudgetClass);
                    cell = createCell(row,colNum++);
                    epdf.setCellFormattedValue(cell,"",ccBudgetClass);
                    
                    String ccPlanned = null;
                    // write the planned value in its own currency and/or converted to the user's currency
					LocalizedCurrency.getProjectCurrency(projectId);
					// Converted amounts are written as the user's currency code, an underscore and
					// the converted value, and are passed with the "CURRENCY" format code.
					String userCurrencyCode = LocaleInfo.getCurrencyCode(userId);
			        
					// From here on, cells are placed at colIdx, which starts at 19 and advances
					// once for each cell written. colNum is counted alongside but no longer places
					// any cell in this row. In dual mode this gives planned 19, converted planned
					// 20, spent 21, converted spent 22, cost center 23, comment 24. The other two
					// modes write one amount each, which gives 19, 20, 21, 22 and matches their 23
					// headers.
					short colIdx = colNum;
        			colNum = plannedCostIndex;
			        // The planned amount is tagged with the resource's planned currency code. The
			        // tagged value is written as it is and is also the input to the conversion.
			        String taggedAmount = CurrencyUtil.setCurrency(tr.getCurrencyPC(), tr.getPlannedValue());
			        // Outside local mode, the amount in the resource's own currency is written
			        // first, and dual mode then adds the converted amount in the next column.
			        if(supportLocalDisplay == false){
			        	ccPlanned = taggedAmount;
			        	cell = createCell(row,colIdx++);
	        			colNum++;
			            epdf.setCellFormattedValue(cell,"CURRENCY",ccPlanned);
			            
			            // for dual display
                		if(supportDualDisplay){
			            	ccPlanned = userCurrencyCode + "_" + 
			            	LocalizedCurrency.convertCurrencyByCode(userCurrencyCode, taggedAmount);
				            cell = createCell(row, colIdx++);
				            epdf.setCellFormattedValue(cell,"CURRENCY",ccPlanned);
			            }
                		colNum++;
			        }
			        // for local display only
			        else{
			            // Local mode writes only the amount converted to the user's currency, in a
			            // single column.
			            ccPlanned = userCurrencyCode + "_" + 
			            LocalizedCurrency.convertCurrencyByCode(userCurrencyCode, taggedAmount);
			            colNum++;
			            cell = createCell(row, colIdx++);
			            colNum++;
			            epdf.setCellFormattedValue(cell,"CURRENCY",ccPlanned);
			        }
                    
			        // spent currency values
			        String ccSpent = null;
        			// Spent amounts follow the same pattern using the spent currency, and continue
        			// at colIdx right after the planned amount cells.
        			colNum = spentCostIndex;
			    	taggedAmount = CurrencyUtil.setCurrency(tr.getCurrencySC(), tr.getSpentValue());
			        // own currency, plus the user's currency for dual display
			        if(supportLocalDisplay == false){
			        	ccSpent = taggedAmount;
			        	cell = createCell(row,colIdx++);
	        			colNum++;
			            epdf.setCellFormattedValue(cell,"CURRENCY",ccSpent);
			            
			            // for dual display
                		if(supportDualDisplay){
                			ccSpent = userCurrencyCode +
			            "_" + LocalizedCurrency.convertCurrencyByCode(userCurrencyCode,taggedAmount);
                			
				            cell = createCell(row, colIdx++);
				            epdf.setCellFormattedValue(cell,"CURRENCY",ccSpent);
			            }
                		colNum++;
			        }
			        // for local display only
			        else{
			        	 ccSpent = userCurrencyCode +
			            "_" + LocalizedCurrency.convertCurrencyByCode(userCurrencyCode,taggedAmount);
			        	 
			             colNum++;
			             cell = createCell(row, colIdx++);
			             colNum++;
			             epdf.setCellFormattedValue(cell,"CURRENCY",ccSpent);
			        }
			        
                    // The cost center and comment follow the amounts at colIdx, and a cost center
                    // named "Not Set" is blanked.
                    String ccCostCenter = CommonFunctions.unescape(CommonFunctions.getCustomCategoryName(tr.getCostCenterId()));
                    ccCostCenter = (ccCostCenter.equals("Not Set") ? "" : ccCostCenter);
                    cell = createCell(row,colIdx++);
                    epdf.setCellFormattedValue(cell,"",ccCostCenter);
                    
                    String ccComment = CommonFunctions.unescape(tr.getComments());
                    cell = createCell(row,colIdx++);
                    epdf.setCellFormattedValue(cell,"",ccComment);
                }
            }
        }
        
		// write workbook to the export directory
		String exportFile = null;
		// The workbook is written only after every row is built, so a failure here loses the whole
		// export.
		try {
			// mkdir creates a single directory level. If it returns false, canSaveFile becomes
			// false, nothing is written and exportFile stays null.
			boolean canSaveFile = true;
			File dir = new File(Exporter.getExportDirectoryPath());
			if (!dir.exists()) {
				canSaveFile = dir.mkdir();
			}
			if (canSaveFile) {
				Date date = new Date();
				// The file name is the current time in milliseconds followed by "export.xls". Only
				// this bare name is returned, not the full path.
				exportFile = String.valueOf(date.getTime()) + "export.xls";
				File xlsFile = new File(Exporter.getExportDirectoryPath()+"/"+exportFile);
				FileOutputStream fileOut = new FileOutputStream(xlsFile);
	            wb.write(fileOut);			
	            fileOut.close();
	            // The size is read after the stream is closed and is logged to standard output
	            // together with the name.
	            int fileSize = (int) xlsFile.length();
	            System.out.println("  export file + "+exportFile+" size: "+fileSize);
			}
		} catch (FileNotFoundException fnfe) {
			// I/O errors are only printed here, and these handlers raise no exception of their
			// own.
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// exportFile is null here only when the export directory could not be created, because the
		// name is set before any write is attempted.
		if(exportFile == null){
			throw new MelvarioExportException(
			"Export to XLS formatted file for analysis failed.  An unexpected error was encountered.");
		}
		
		return exportFile;
    }
    
    /**
     * Create an export file in XLS format for synchronizing the tasks represented by taskIdList.
     * @param userId              - Id of the user executing the export.
     * @param projectId           - Id of the project or task template.
     * @param taskIdList          - List of Task Ids comma seperated, or "ALL"
     * @return exportFile       - Name of the exported file.
     * @exception MelvarioExportException
     */
    public static String exportToXLSForSynch(String userId, String projectId, String taskIdList) throws MelvarioExportException {
        // "ALL" and comma-list handling is the same as in the analysis export; only the method
        // delegated to differs.
        List<String> taskList = new ArrayList<String>();
        if(taskIdList.equals("ALL")){
            TaskActionHandler.getInstance();
            taskList = ServiceFactory.getInstance().
		    getTaskService().getOrderedTaskIds(projectId);
        } else {
            taskList = CommonFunctions.parseList(taskIdList, ',');
        }
        return exportToXLSForSynch(userId, projectId, taskList);
    }
    /**
     * Create an export file in XLS format for synchronizing the tasks represented by taskList.
     * The workbook also contains a Help sheet.
     * @param userId              - Id of the user executing the export.
     * @param projectId           - Id of the project or task template.
     * @param taskList            - List of Task Ids
     * @return exportFile       - Name of the exported file.
     * @exception MelvarioExportException
     */
    public static String exportToXLSForSynch(String userId, String projectId, List<String> taskList) 
    throws MelvarioExportException {
        // project stays null for templates and when the project lookup fails, and the per-task
        // check further down relies on that.
        Project project = null;
        String projectName = "";
        
        // get a HSSFWorkbook and HSSFSheet
        HSSFWorkbook wb = new HSSFWorkbook();
        // Unlike the analysis sheet, this sheet name is a fixed literal and is not read from the
        // resource bundle.
        HSSFSheet sheet = wb.createSheet("Synchronization");
        // With an empty task list no styles, rows or Help sheet are created, yet the workbook with
        // its empty "Synchronization" sheet is still saved and its name returned.
        if(taskList.size() > 0){ // task list has elements
	        wb.createDataFormat();
	        int rowNum = 0;
	        int colNum = 0;
	        HSSFCellStyle style = wb.createCellStyle();
	        style.setFillBackgroundColor(HSSFColor.LIGHT_BLUE.index);
	        HSSFFont font1 = wb.createFont();
	        font1.setFontHeightInPoints((short)8);
	        font1.setFontName("Arial");
	        style.setFont(font1);
	        style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
	        
	        /* set the style for the overall header row */
	        HSSFCellStyle styleProjectTitle = wb.createCellStyle();
	        // The project title row uses three styles so that its three cells read as one box. The
	        // left cell has the left border, the middle cell only top and bottom borders, and the
	        // right cell the right border.
	        styleProjectTitle.setFillForegroundColor(HSSFColor.PALE_BLUE.index);
	        styleProjectTitle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleProjectTitle.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleProjectTitle.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleProjectTitle.setBorderLeft(HSSFCellStyle.BORDER_THICK);
	        styleProjectTitle.setLeftBorderColor(HSSFColor.BLACK.index);
	        styleProjectTitle.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleProjectTitle.setTopBorderColor(HSSFColor.BLACK.index);
	        
	        /* HSSFCells in this style will be formatted as text */
	        HSSFCellStyle styleProjectId = wb.createCellStyle();
	        styleProjectId.setFillForegroundColor(HSSFColor.PALE_BLUE.index);
	        styleProjectId.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleProjectId.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleProjectId.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleProjectId.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleProjectId.setTopBorderColor(HSSFColor.BLACK.index);
	        // With the text format, an id that looks like a number is kept as written instead of
	        // being stored as a number.
	        styleProjectId.setDataFormat(HSSFDataFormat.getBuiltinFormat("text"));
	        
	        HSSFCellStyle styleProjectName = wb.createCellStyle();
	        styleProjectName.setFillForegroundColor(HSSFColor.PALE_BLUE.index);
	        styleProjectName.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleProjectName.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleProjectName.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleProjectName.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleProjectName.setTopBorderColor(HSSFColor.BLACK.index);
	        styleProjectName.setBorderRight(HSSFCellStyle.BORDER_THICK);
	        styleProjectName.setRightBorderColor(HSSFColor.BLACK.index);
	
	        /* set the style for the overall header row of each task */
	        HSSFCellStyle styleTaskTitle = wb.createCellStyle();
	        // Task title rows use the same three-cell box as the project title, in light yellow,
	        // with a white name cell.
	        styleTaskTitle.setFillForegroundColor(HSSFColor.LIGHT_YELLOW.index);
	        styleTaskTitle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleTaskTitle.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleTaskTitle.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleTaskTitle.setBorderLeft(HSSFCellStyle.BORDER_THICK);
	        styleTaskTitle.setLeftBorderColor(HSSFColor.BLACK.index);
	        styleTaskTitle.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleTaskTitle.setTopBorderColor(HSSFColor.BLACK.index);
	
	        /* HSSFCells in this style will be formatted as text */
	        HSSFCellStyle styleTaskId = wb.createCellStyle();
	        styleTaskId.setFillForegroundColor(HSSFColor.LIGHT_YELLOW.index);
	        styleTaskId.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleTaskId.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleTaskId.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleTaskId.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleTaskId.setTopBorderColor(HSSFColor.BLACK.index);
	        styleTaskId.setDataFormat(HSSFDataFormat.getBuiltinFormat("text"));
	        
	        HSSFCellStyle styleTaskName = wb.createCellStyle();
	        styleTaskName.setFillForegroundColor(HSSFColor.WHITE.index);
	        styleTaskName.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleTaskName.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleTaskName.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleTaskName.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleTaskName.setTopBorderColor(HSSFColor.BLACK.index);
	        styleTaskName.setBorderRight(HSSFCellStyle.BORDER_THICK);
	        styleTaskName.setRightBorderColor(HSSFColor.BLACK.index);
	
	        
	        /*
	         *  set the style for the labels for specific fields in Task like --- 
	         *  Task Type, Task Priority, Task Owner, Task Status etc
	         */
	        HSSFCellStyle styleTaskType = wb.createCellStyle();
	        // The metadata labels form one box over columns 0 to 5. The type style has the left
	        // edge, the priority style serves the middle labels (priority, owner, status, start),
	        // and the completion style closes the right edge. The description label in column 6
	        // has its own left-edged style.
	        styleTaskType.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleTaskType.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleTaskType.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleTaskType.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleTaskType.setBorderLeft(HSSFCellStyle.BORDER_THICK);
	        styleTaskType.setLeftBorderColor(HSSFColor.BLACK.index);
	        styleTaskType.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleTaskType.setTopBorderColor(HSSFColor.BLACK.index);
	        
	        HSSFCellStyle styleTaskPriority = wb.createCellStyle();
	        styleTaskPriority.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleTaskPriority.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleTaskPriority.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleTaskPriority.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleTaskPriority.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleTaskPriority.setTopBorderColor(HSSFColor.BLACK.index);
	        
	        HSSFCellStyle styleTaskCompletion = wb.createCellStyle();
	        styleTaskCompletion.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleTaskCompletion.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleTaskCompletion.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleTaskCompletion.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleTaskCompletion.setBorderRight(HSSFCellStyle.BORDER_THICK);
	        styleTaskCompletion.setRightBorderColor(HSSFColor.BLACK.index);
	        styleTaskCompletion.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleTaskCompletion.setTopBorderColor(HSSFColor.BLACK.index);
	        
	        HSSFCellStyle styleTaskDescription = wb.createCellStyle();
	        styleTaskDescription.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleTaskDescription.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleTaskDescription.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleTaskDescription.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleTaskDescription.setBorderLeft(HSSFCellStyle.BORDER_THICK);
	        styleTaskDescription.setLeftBorderColor(HSSFColor.BLACK.index);
	        styleTaskDescription.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleTaskDescription.setTopBorderColor(HSSFColor.BLACK.index);
	        
	        /* the style for the resource columns */
	        HSSFCellStyle styleMHId = wb.createCellStyle();
	        // The man-hour header cells form one box over columns 0 to 7. styleMHId opens it,
	        // styleMHName is used for the six middle headers and styleMHComment closes it.
	        styleMHId.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleMHId.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleMHId.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleMHId.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleMHId.setBorderLeft(HSSFCellStyle.BORDER_THICK);
	        styleMHId.setLeftBorderColor(HSSFColor.BLACK.index);
	        styleMHId.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleMHId.setTopBorderColor(HSSFColor.BLACK.index);
	        
	        /* the style for the resource columns */
	        HSSFCellStyle styleMHName = wb.createCellStyle();
	        styleMHName.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleMHName.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleMHName.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleMHName.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleMHName.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleMHName.setTopBorderColor(HSSFColor.BLACK.index);
	        
	        /* the style for the resource columns */
	        HSSFCellStyle styleMHComment = wb.createCellStyle();
	        styleMHComment.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleMHComment.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleMHComment.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleMHComment.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleMHComment.setBorderRight(HSSFCellStyle.BORDER_THICK);
	        styleMHComment.setRightBorderColor(HSSFColor.BLACK.index);
	        styleMHComment.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleMHComment.setTopBorderColor(HSSFColor.BLACK.index);
	
	        /* the style for the resource columns */
	        HSSFCellStyle styleMHResourceId = wb.createCellStyle();
	        // styleMHResourceId applies the text format, with no borders, to column 0 of man-hour
	        // data rows. styleMHExtra marks the first cell of the empty entry row after the
	        // man-hour rows.
	        styleMHResourceId.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleMHResourceId.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleMHResourceId.setDataFormat(HSSFDataFormat.getBuiltinFormat("text"));
	
	        /* the style for the resource columns */
	        HSSFCellStyle styleMHExtra = wb.createCellStyle();
	        styleMHExtra.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleMHExtra.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	    
	        /* the style for the resource columns */
	        HSSFCellStyle styleCostId = wb.createCellStyle();
	        // The cost header uses the same box pattern over columns 0 to 6, closed by
	        // styleCostComment.
	        styleCostId.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleCostId.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleCostId.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleCostId.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleCostId.setBorderLeft(HSSFCellStyle.BORDER_THICK);
	        styleCostId.setLeftBorderColor(HSSFColor.BLACK.index);
	        styleCostId.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleCostId.setTopBorderColor(HSSFColor.BLACK.index);
	    
	        /* the style for the resource columns */
	        HSSFCellStyle styleCostName = wb.createCellStyle();
	        styleCostName.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleCostName.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleCostName.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleCostName.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleCostName.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleCostName.setTopBorderColor(HSSFColor.BLACK.index);
	    
	        /* the style for the resource columns */
	        HSSFCellStyle styleCostComment = wb.createCellStyle();
	        styleCostComment.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleCostComment.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleCostComment.setBorderBottom(HSSFCellStyle.BORDER_THICK);
	        styleCostComment.setBottomBorderColor(HSSFColor.BLACK.index);
	        styleCostComment.setBorderRight(HSSFCellStyle.BORDER_THICK);
	        styleCostComment.setRightBorderColor(HSSFColor.BLACK.index);
	        styleCostComment.setBorderTop(HSSFCellStyle.BORDER_THICK);
	        styleCostComment.setTopBorderColor(HSSFColor.BLACK.index);
	
	        /* the style for the resource columns */
	        HSSFCellStyle styleCostResourceId = wb.createCellStyle();
	        styleCostResourceId.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleCostResourceId.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        styleCostResourceId.setDataFormat(HSSFDataFormat.getBuiltinFormat("text"));
	
	        /* the style for the resource columns */
	        HSSFCellStyle styleCostExtra = wb.createCellStyle();
	        styleCostExtra.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
	        styleCostExtra.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	        
	        //initialize the formatter
	        ExportPortfolioDataFormatter epdf = new ExportPortfolioDataFormatter(wb);
	
			// Indexes into this array are used directly below. Entries 0 and 1 are the project and
			// task row labels, 2 to 7 and 21 the task field labels, 8 to 14 the man-hour headers,
			// and 15 to 20 the cost headers.
			String[] columns = {
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col1"),			//PROJECT_STRING
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col2"),			//TASK_STRING
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col3"),			//TASK_TYPE,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col4"),			//TASK_PRIO,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col5"),			//TASK_OWN,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col6"),			//TASK_STATUS,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col7"),			//TASK_START,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col8"),			//TASK_COMP_DATE
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col9"),			//MANHOUR_NAME,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col10"),		//MANHOUR_SKILL_CAT,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col11"),		//MANHOUR_PLANED,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col12"),		//MANHOUR_SPENT,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col13"),		//MANHOUR_SPENT_MODEL,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col14"),		//MANHOUR_COSTCENTER,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col15"),		//MANHOUR_COMMENT,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col16"),		//COST_NAME,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col17"),		//COST_BUDGET,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col18"),		//COST_PLANNED,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col19"),		//COST_SPENT,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col20"),		//COST_COST_CENTER,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col21"),		//COST_COMMENT,
					CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.sync.col22")		//TASK_DESC
			};
			
			/* initialize the first task... the HSSF row and HSSF cell */
	        String taskId = taskList.get(0); 
	        /* we are going to create the first title (only once) ---  */
	        if(projectId.startsWith("TYPE_")) {
	        	/* scenario 1 --- task template */
	            TaskTemplate temp = m_adminManager.getTaskTemplate(projectId.substring(5));
	            // A missing template leaves projectName empty, but tasks are still exported
	            // because the later check accepts any projectId starting with "TYPE_".
	            if(temp != null) {
	                projectName = temp.getName();
	            }
	        } else { // we are not dealing with a template
	            // If the lookup returns null or throws, project stays null. The per-task check
	            // below then skips every task, and the sheet holds only the project title row.
	            try{
	            	/* scenario 2 --- project */
	            	project = ServiceFactory.getInstance().getProjectService().getProject(projectId); 
	                if (project == null) {
	                    System.err.println("Project with Id "+projectId+" does not exist");
	                }
	                projectName = project.getName();
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
	        }
	        
	        /* set the project title information and anything that goes with it */
	        HSSFRow row = sheet.createRow(rowNum);
	        // The title row is row 0. It holds the label, projectId exactly as passed (including
	        // any "TYPE_" prefix) and the project or template name.
	        HSSFCell cell = createCell(row,0);
	        cell.setCellValue(columns[0]);
	        cell.setCellStyle(styleProjectTitle);
	        
	        cell = createCell(row,1);
	        cell.setCellValue(projectId);
	        cell.setCellStyle(styleProjectId);
	        
	        projectName = CommonFunctions.unescape(projectName);
	        cell = createCell(row,2);
	        cell.setCellValue(projectName);
	        cell.setCellStyle(styleProjectName);
	        
			/* increment the row, and start to paint the appropriate fields to their
			 * respective cells!! */
	        rowNum++;
	        // Row 1 is created and left empty. The first task's title row goes to row 2, because
	        // rowNum is incremented before that row is created.
	        row = sheet.createRow(rowNum);
	        
	        int mhIndex, ccIndex, taskCount;
	        
	        // for a given project create rows for each task in that project
	        for(taskCount = 0; taskCount < taskList.size(); taskCount++){   //for each task
	            // taskId is reassigned here, so the value read from index 0 above is replaced on
	            // the first pass.
	            taskId = taskList.get(taskCount); 
	            // retrieve the task 
	            ProjectComponent task = null;
	            if(projectId.startsWith("TYPE_")){
	                String templateId = projectId.substring(5);
	                task = m_adminManager.getTaskTemplateTask(templateId, taskId, userId);
	            } else {
	                task = m_projectManager.getProjectComponentFromHashMap(userId, projectId, taskId);
	            }
	
	            /* rows to be created... 
	             *      one for every task in that project
	             *      one for every manhour in that task
	             */
	            if(task != null && (project != null || projectId.startsWith("TYPE_"))){  // if the task and its project or template are NOT null
	                Vector taskBaseInfo = new Vector();
	                
	                String taskName = CommonFunctions.unescape(task.getComponentName());
	                
	                // add task type
	                String taskType = CommonFunctions.unescape(CommonFunctions.getCustomCategoryName(task.getTypeId()));
	                // An empty type id gives an empty cell, whatever getCustomCategoryName
	                // returns. getTypeId must not be null because length() is called on it.
	                // Priority and owner below follow the same rule.
	                taskType = (task.getTypeId().length() == 0 ? "" : taskType);
	
	                // add task priority
	                String taskPriorityId = task.getPriorityId();
	                String taskPriority = CommonFunctions.getTaskPriorityName(taskPriorityId);
	                taskPriority = (taskPriorityId.length() == 0 ? "" : taskPriority);
	                
	                String taskOwnerId = task.getOwnerId();
	                String taskOwner = CommonFunctions.unescape(
	                CommonFunctions.getFullNameDepartmentForUser(taskOwnerId));
	                taskOwner = (taskOwnerId.length() == 0 ? "" : taskOwner);
	                
	                // add task status
	                String taskStatus = CommonFunctions.unescape(CommonFunctions.getTaskStatusName(task.getStatusId()));
	                
	                //add task start
	                String taskStart = CommonFunctions.unescape(task.getStartDate());
	                // The date strings are parsed into Calendars here. A null Calendar later
	                // becomes an empty cell instead of a date.
	                Calendar taskStartDate = CommonFunctions.getCalendarFromString(taskStart);
	                // add task completion
	                String taskCompletion = CommonFunctions.unescape(task.getTargetDate());
	                Calendar taskCompletionDate = CommonFunctions.getCalendarFromString(taskCompletion);
	                
	                // add the task description
	                String taskDescription = CommonFunctions.unescape(task.getDescription());
	
	                //
	                // sort the resources by ResourceId and split them into manhours and cost lists.
	                // These lists contain TaskResource objects
	                //
	                Vector manhoursResourceList = new Vector();
	                Vector costResourceList = new Vector();
	                // Resources are split by type and ordered by ResourceId, as in the analysis
	                // export.
	                TaskResourceSet taskResourceSet = task.getTaskResourceSet();
	                if(taskResourceSet != null){
	                    Vector sortedKeys = taskResourceSet.sortObjects("ResourceId", true);
	                    int sortedKeysSize = sortedKeys.size();
	                    for(int i=0; i<sortedKeysSize; i++){
	                        // Add resource according to their type to a Vector
	                        TaskResource tr = taskResourceSet.getLocalHashMap().get(sortedKeys.elementAt(i));
	                        if (tr.getTypeId().equals("ManHours")){
	                            manhoursResourceList.add(tr);
	                        } else {
	                            costResourceList.add(tr);
	                        }
	                    }
	                }
	                
	            	/* one row for every task */
	            	rowNum ++;
	            	// Each task starts with a title row: the label in column 0, the task id as
	            	// text in column 1 and the task name in column 2.
	            	row = sheet.createRow(rowNum);
	            	cell = createCell(row,0);
	            	cell.setCellValue(columns[1]);
	            	cell.setCellStyle(styleTaskTitle);
	
	            	cell = createCell(row,1);
	            	cell.setCellValue(taskId);
	            	cell.setCellStyle(styleTaskId);
	
	            	cell = createCell(row,2);
	            	cell.setCellValue(taskName);
	            	cell.setCellStyle(styleTaskName);
	
	            	/* leave a blank row before the field headers */
	            	rowNum++;
	            	// For the first task the rows come out as title 2, blank 3, labels 4 and
	            	// values 5.
	            	row = sheet.createRow(rowNum);
	            	rowNum++;
	            	row = sheet.createRow(rowNum);
	            	
	            	/* prepare the meta data titles and their info field */
	            	cell = createCell(row,0);
	            	// The labels sit in columns 0 to 6 in the order type, priority, owner, status,
	            	// start, completion, description, and the value row below uses the same
	            	// columns.
	            	cell.setCellValue(columns[2]);
	            	cell.setCellStyle(styleTaskType);
	
	            	cell = createCell(row,1);
	            	cell.setCellValue(columns[3]);
	            	cell.setCellStyle(styleTaskPriority);
	
	            	cell = createCell(row,2);
	            	cell.setCellValue(columns[4]);
	            	cell.setCellStyle(styleTaskPriority);
	            	
	            	cell = createCell(row,3);
	            	cell.setCellValue(columns[5]);
	            	cell.setCellStyle(styleTaskPriority);
	 
	            	cell = createCell(row,4);
	            	cell.setCellValue(columns[6]);
	            	cell.setCellStyle(styleTaskPriority);
	            	
	            	cell = createCell(row,5);
	            	cell.setCellValue(columns[7]);
	            	cell.setCellStyle(styleTaskCompletion);
	            	
	            	cell = createCell(row,6);
	            	cell.setCellValue(columns[21]);
	            	cell.setCellStyle(styleTaskDescription);
	            	
	            	/* print all the values */
	            	rowNum++;
	            	row = sheet.createRow(rowNum);
	            	
	            	cell = createCell(row,0);
	            	cell.setCellValue(taskType);
	
	            	cell = createCell(row,1);
	            	cell.setCellValue(taskPriority);
	
	            	cell = createCell(row,2);
	            	cell.setCellValue(taskOwner);
	
	            	cell = createCell(row,3);
	            	cell.setCellValue(taskStatus);
	
	            	// A new style is created for every task and shared by both date cells of that
	            	// task, so each exported task adds one style to the workbook.
	            	HSSFCellStyle cs2 = wb.createCellStyle();
	            	cell = createCell(row,4);
	            	/* this is the start date */
	            	if(taskStartDate != null){
	            		// The Calendar's Date is written as a numeric date cell and shown with the
	            		// built-in "m/d/yy" format. A missing date becomes an empty string cell
	            		// that still carries the date style.
	            		cell.setCellValue(taskStartDate.getTime());
	            	} else {
	            		cell.setCellValue("");
	            	}
	            	cs2.setDataFormat(HSSFDataFormat.getBuiltinFormat("m/d/yy"));
	            	cell.setCellStyle(cs2);
	            	
	            	cell = createCell(row,5);
	            	/* this is the completion date */
	            	if(taskCompletionDate != null){
	            		cell.setCellValue(taskCompletionDate.getTime());
	            	}else{
	            		cell.setCellValue("");
	            	}
	            	cs2.setDataFormat(HSSFDataFormat.getBuiltinFormat("m/d/yy"));
	            	cell.setCellStyle(cs2);
	            	
	            	cell = createCell(row,6);
	            	cell.setCellValue(taskDescription);
	            	// A blank row follows the values, and the row after it holds the man-hour
	            	// header, for example rows 6 and 7 for the first task.
	            	rowNum++;
	            	row = sheet.createRow(rowNum);
	            	rowNum++;
	            	row = sheet.createRow(rowNum);
	            	
	
	            	/* header row of the manhour section */
	            	cell = createCell(row,0);
	            	// Column 0 of the header holds a separate resource id term, so the seven
	            	// man-hour headers columns[8] to columns[14] take columns 1 to 7.
	            	cell.setCellValue(CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.resourceid"));
	            	cell.setCellStyle(styleMHId);
	
	            	cell = createCell(row,1);
	            	cell.setCellValue(columns[8]);
	            	cell.setCellStyle(styleMHName);
	
	            	cell = createCell(row,2);         	
	            	cell.setCellValue(columns[9]);
	            	cell.setCellStyle(styleMHName);
	
	            	cell = createCell(row,3);
	            	cell.setCellValue(columns[10]);
	            	cell.setCellStyle(styleMHName);
	
	            	cell = createCell(row,4);
	            	cell.setCellValue(columns[11]);
	            	cell.setCellStyle(styleMHName);
	
	            	cell = createCell(row,5);
	            	cell.setCellValue(columns[12]);
	            	cell.setCellStyle(styleMHName);
	
	            	cell = createCell(row,6);
	            	cell.setCellValue(columns[13]);
	            	cell.setCellStyle(styleMHName);
	
	            	cell = createCell(row,7);
	            	cell.setCellValue(columns[14]);
	            	cell.setCellStyle(styleMHComment);
	            	
	            	/* one row for every manhour resource of the task */
	            int colNum2 = 0;
	            for (mhIndex = 0; mhIndex < manhoursResourceList.size(); mhIndex++) {
	                colNum = colNum2;
	                rowNum++;
	                row = sheet.createRow(rowNum);
	    
	                TaskResource tr = (TaskResource)manhoursResourceList.get(mhIndex);
	                
	                cell = createCell(row,colNum++);
	                // Column 0 holds the resource's id as text, so each written row carries the id
	                // of the resource it came from.
	                cell.setCellValue(tr.getResourceId());
	                cell.setCellStyle(styleMHResourceId);
	                     
	                String mhName = CommonFunctions.unescape(
	                CommonFunctions.getFullNameDepartmentForUser(tr.getUserId()));
	                cell = createCell(row,colNum++);
	                cell.setCellValue(mhName);
	                
	                String skillClassId = tr.getSkillClassId();
	                String mhSkillClass = CommonFunctions.unescape(
	                CommonFunctions.getCustomCategoryName(skillClassId));
	                // An empty skill class id gives a blank cell, whatever name lookup returned.
	                mhSkillClass = (skillClassId.length() == 0 ? "" : mhSkillClass);
	                
	                cell = createCell(row,colNum++);
	                cell.setCellValue(mhSkillClass);
	                
	                String mhPlanned = CommonFunctions.unescape(tr.getPlannedValue());
	                cell = createCell(row,colNum++);
	                // Planned hours are parsed as a float so the cell holds a number, and null or
	                // unparseable text is written as 0.0. For example, "7.5" becomes 7.5 and "abc"
	                // becomes 0.0. The float is widened to double when set, so the cell has float
	                // precision.
	                try{
	                	float fPlanned = Float.parseFloat(mhPlanned);
	                	cell.setCellValue(fPlanned);
	                }catch (Exception e){
	                	cell.setCellValue(0.0);
	                }
	                
	                // Spent hours follow the same parse rule and also fall back to 0.0.
	                String mhSpent = CommonFunctions.unescape(tr.getSpentValue());
	                cell = createCell(row,colNum++);
	                try{
	                	float fSpent = Float.parseFloat(mhSpent);	                	
	                	cell.setCellValue(fSpent);
	                }catch (Exception e){
	                	cell.setCellValue(0.0);
	                }
	                
	                String mhSpentModel = CommonFunctions.unescape(getSpentModelNameById(tr.getSpentModel()));
	                cell = createCell(row,colNum++);
	                cell.setCellValue(mhSpentModel);
	                
	                String costCenterId = tr.getCostCenterId();
	                String mhCostCenter = CommonFunctions.unescape(
	                CommonFunctions.getCustomCategoryName(costCenterId));
	            	// An empty cost center id shows the localized default term instead of a blank,
	            	// unlike the skill class above.
	            	mhCostCenter = (costCenterId.length() == 0 ? 
	            	CommonFunctions.getTermFromResourceBundle("TempoCore",
	            	"taskexporter.default") : mhCostCenter );
	                cell = createCell(row,colNum++);
	                cell.setCellValue(mhCostCenter);
	                
	                String mhComment = CommonFunctions.unescape(tr.getComments());
	                cell = createCell(row,colNum++);
	                cell.setCellValue(mhComment);
	            }
	
	            /* resources have been set (if any). Now, we need to provide
	             * blank rows for resources so that the user has space to add
	             * their own resource information */
	            colNum = colNum2;
	            rowNum++;
	            row = sheet.createRow(rowNum);
	            
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	            cell.setCellStyle(styleMHExtra);
	            
	            cell =createCell(row,colNum++);
	            cell.setCellValue("");
	
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	            
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	            
	            /* now creating the cost cat info */
	            rowNum++;
	            // A blank row follows the empty man-hour row, and the row after it holds the cost
	            // header.
	            row = sheet.createRow(rowNum);
	            rowNum++;
	            row = sheet.createRow(rowNum);
	
	            // creating cost section titles
	            cell = createCell(row,0);
	            // The cost header has the resource id term in column 0, then columns[15] to
	            // columns[20] in columns 1 to 6.
	            cell.setCellValue(CommonFunctions.getTermFromResourceBundle("TempoCore",
	            "taskexporter.resourceid"));
	            cell.setCellStyle(styleCostId);
	            
	            cell = createCell(row,1);
	            cell.setCellValue(columns[15]);
	            cell.setCellStyle(styleCostName);
	            
	            cell = createCell(row,2);
	            cell.setCellValue(columns[16]);
	            cell.setCellStyle(styleCostName);
	            
	            cell = createCell(row,3);
	            cell.setCellValue(columns[17]);
	            cell.setCellStyle(styleCostName);
	            
	            cell = createCell(row,4);
	            cell.setCellValue(columns[18]);
	            cell.setCellStyle(styleCostName);
	            
	            cell = createCell(row,5);
	            cell.setCellValue(columns[19]);
	            cell.setCellStyle(styleCostName);
	            
	            cell = createCell(row,6);
	            cell.setCellValue(columns[20]);
	            cell.setCellStyle(styleCostComment);
	            
	            /* now we are putting the cost category information in to */
	            int colNum3 = 0;
	            String ccName;
	            // Each cost resource gets one row over columns 0 to 6, in ResourceId order, with
	            // colNum reset to colNum3 for each row.
	            for (ccIndex = 0; ccIndex < costResourceList.size(); ccIndex++) {
	                colNum = colNum3;
	            	rowNum++;
	            	row = sheet.createRow(rowNum);
	
	            	TaskResource tr = (TaskResource)costResourceList.get(ccIndex);
	                
	                cell = createCell(row,colNum++);
	                cell.setCellValue(tr.getResourceId());
	                cell.setCellStyle(styleCostResourceId);
	                     
	                ccName = CommonFunctions.unescape(tr.getName());
	                cell = createCell(row,colNum++);
	                cell.setCellValue(ccName);
	                
	                String budgetClassId = tr.getBudgetClassId();
	                String ccBudgetClass = CommonFunctions.unescape(
	                CommonFunctions.getCustomCategoryName(budgetClassId));
	                
	                // An empty budget class id shows the default term, as an empty cost center id
	                // does below.
	                ccBudgetClass = (budgetClassId.length() == 0 ? 
	                CommonFunctions.getTermFromResourceBundle("TempoCore","taskexporter.default") : 
	                ccBudgetClass); 
	                
	                cell = createCell(row,colNum++);
	                cell.setCellValue(ccBudgetClass);
	                
	                // Amounts are written as a currency code, an underscore and the raw value,
	                // formatted with the "CURRENCY" code and not converted into any other
	                // currency.
	                String ccPlanned = CommonFunctions.unescape(tr.getPlannedValue());
	                cell = createCell(row,colNum++);
	                // default to the base currency when the resource has none
	                String plannedCurrencyCode = tr.getCurrencyPC();                 
	                // An empty planned currency code falls back to the base currency from Money.
	                // With base code "EUR" and value "100", the cell gets "EUR_100". getCurrencyPC
	                // must not return null because length() is called on it.
	                plannedCurrencyCode =  (plannedCurrencyCode.length() == 0 ? 
	                Money.getBaseCurrency().getCurrencyCode() : plannedCurrencyCode);
	                ccPlanned = plannedCurrencyCode+"_"+ccPlanned;
	                epdf.setCellFormattedValue(cell, "CURRENCY", ccPlanned);

	                String ccSpent = CommonFunctions.unescape(tr.getSpentValue());
	                cell = createCell(row,colNum++);
	                // An empty spent currency code falls back to the base currency in the same
	                // way.
	                String spentCurrencyCode = tr.getCurrencySC();
	                spentCurrencyCode = (spentCurrencyCode.length() == 0 ? 
	                Money.getBaseCurrency().getCurrencyCode() : spentCurrencyCode);
	                ccSpent = spentCurrencyCode+"_"+ccSpent;
	                epdf.setCellFormattedValue(cell, "CURRENCY", ccSpent);
	
	                String costCenterId = tr.getCostCenterId();
	                String ccCostCenter = CommonFunctions.unescape(
	                CommonFunctions.getCustomCategoryName(costCenterId));
	                ccCostCenter = (costCenterId.length() == 0 ? 
	                CommonFunctions.getTermFromResourceBundle("TempoCore",
	                "taskexporter.default") : ccCostCenter);
	                cell = createCell(row,colNum++);
	                cell.setCellValue(ccCostCenter);
	
	                String ccComment = CommonFunctions.unescape(tr.getComments());
	                cell = createCell(row,colNum++);
	                cell.setCellValue(ccComment);
	            }
	
	            // The cost section ends with one empty row of seven cells, one for each cost
	            // header, and its first cell carries styleCostExtra.
	            colNum = colNum3;
	            rowNum++;
	            row = sheet.createRow(rowNum);
	            
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	            cell.setCellStyle(styleCostExtra);
	            
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	 
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	            
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	
	            cell = createCell(row,colNum++);
	            cell.setCellValue("");
	            
	            // Two spacer rows separate this task from the next one, whose title row is created
	            // after rowNum is incremented once more.
	            rowNum++;
	            row = sheet.createRow(rowNum);
	            rowNum++;
	            row = sheet.createRow(rowNum);
	            }
	        }
	    
		    // Add the Help sheet
		    HSSFSheet helpSheet = wb.createSheet("Help");
		    
		    // Each entry of the help vector is written as text in column 0 of its own row, in
		    // vector order, and the row index is cast to short.
		    Vector taskSyncHelpInfo = TaskSyncHelp.getTaskSyncHelp();
		    for(int helpIndex=0; helpIndex<taskSyncHelpInfo.size(); helpIndex++){
		        String helpLine = (String)taskSyncHelpInfo.get(helpIndex);
		        row = helpSheet.createRow((short)helpIndex);
		        cell = createCell(row, 0);
		        cell.setCellValue(helpLine);
		    }
		}
        
		// write workbook to the export directory
		String exportFile = null;
		// Unlike in the analysis export, I/O failures here are turned into
		// MelvarioExportException, so callers get an exception instead of a file name.
		try {
			boolean canSaveFile = true;
			File dir = new File(Exporter.getExportDirectoryPath());
			if (!dir.exists()) {
				canSaveFile = dir.mkdir();
			}
			if (canSaveFile) {
				Date date = new Date();
				// The "sync.xls" suffix separates these files from analysis exports, which end in
				// "export.xls", in the same directory.
				exportFile = String.valueOf(date.getTime()) + "sync.xls";
				File xlsFile = new File(Exporter.getExportDirectoryPath()+"/"+exportFile);
				FileOutputStream fileOut = new FileOutputStream(xlsFile);
	            wb.write(fileOut);			
	            fileOut.close();
			}
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
			throw new MelvarioExportException("Could not create the export file.");
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new MelvarioExportException(
			"Error encountered while attempting write the export file."); 
		}
		// exportFile is null here only when the directory could not be created, because I/O errors
		// have already thrown above.
		if(exportFile == null){
			throw new MelvarioExportException(
			"Export to XLS formatted file for synchronization failed.  An unexpected "+
			"error was encountered.");
		}
		
		return exportFile;
    }

	/**
	 * Maps a localized spent-model label back to its stored id. Null or empty gives "Manual", and
	 * the exact taskprogress.manual or taskprogress.timesheet term from the ProjectDialogs bundle
	 * gives "Manual" or "Timesheet". Any other text gives "". Labels are compared case-sensitively
	 * against the terms of the current bundle.
	 */
	public static String getSpentModelIdByName(String name){
        if(name==null || name.length()==0){
            return "Manual";
        }
        if(name.equals(
		CommonFunctions.getTermFromResourceBundle("ProjectDialogs","taskprogress.manual"))){
            return "Manual";
        }
        if(name.equals(
		CommonFunctions.getTermFromResourceBundle("ProjectDialogs","taskprogress.timesheet"))){
            return "Timesheet";
        }
        return "";
    }
    
    /**
     * Maps the stored id held in name to its localized label. "Timesheet" gives the timesheet
     * term, while null, empty, "Manual" and any unknown id give the manual term. A round trip
     * through getSpentModelIdByName returns "Manual" and "Timesheet" unchanged, but an unknown id
     * such as "X" comes back as "Manual".
     */
    public static String getSpentModelNameById(String name){
        if(name==null || name.length()==0){
            return CommonFunctions.getTermFromResourceBundle("ProjectDialogs","taskprogress.manual");
        }
        if(name.equals("Manual")){
            return CommonFunctions.getTermFromResourceBundle("ProjectDialogs","taskprogress.manual");
        }
        if(name.equals("Timesheet")){
            return CommonFunctions.getTermFromResourceBundle("ProjectDialogs","taskprogress.timesheet");
        }
        return CommonFunctions.getTermFromResourceBundle("ProjectDialogs","taskprogress.manual");
    }

}
