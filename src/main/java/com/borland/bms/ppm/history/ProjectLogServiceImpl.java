package com.borland.bms.ppm.history;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.util.ExportPortfolioDataFormatter;
import com.borland.bms.ppm.common.PPMObjectFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.history.dao.ProjectLogDao;
import com.melvario.util.CommonFunctions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * Service for reading, writing and exporting project log entries.
 */
public class ProjectLogServiceImpl implements ProjectLogService
{
	private static HSSFCell createCell(HSSFRow row, short colNum)
    {
        // Create default Cell
        HSSFCell cell = row.createCell(colNum);
        
        // Return newly created cell
        return cell;
    }
	
	/**
	 * Exports a given Project's log to tabular XLS format
	 * @param projectId the id of the project whose log shall be exported
	 * @param projectName the name of the project
	 * @param userId the current user's userId
	 * @return the name/id of the file created, null on failure
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	@Override
	public String exportProjectLogToXLS(String projectId, String projectName, String userId)
		throws FileNotFoundException, IOException
    {
        // Export directory: the working directory
        String m_exportsDir = System.getProperty("user.dir");
    
        // Name of the exported file returned to the caller
        String exportFile = null;
    
        HTMLCodec codec = HTMLCodec.getInstance();
    
        // Create new workbook
        HSSFWorkbook wb = new HSSFWorkbook();
    
        // Create new sheet
        HSSFSheet sheet = wb.createSheet();
    
        // Set sheet display name
        wb.setSheetName(wb.getNumberOfSheets()-1, CommonFunctions.displayTermFromResourceBundle("TempoCore", "taskexporter.sheetname"));
    
        // Row position for sheet paste activities
        short rowNum = 0;
        short colNum = 0;
        
        // The empty list is replaced on the next line; the query never returns null to this
        // method, because cloneLogs would fail on null first.
        List<ProjectLog> history = new ArrayList<ProjectLog>();
        history = getProjectLogEntries(projectId, ProjectLogService.PROJECT_LOG_SORT_TYPE.LOG_TIME, true);

        // Formatter is bound to this workbook, so the cell formats it creates belong to wb and
        // must not be reused with another workbook.
        ExportPortfolioDataFormatter epdf = new ExportPortfolioDataFormatter(wb);
    
        // Row layout: row 0 holds the project name, row 1 is an empty spacer, row 2 holds column
        // headers, and data starts at row 3.
        short projectRowNum = rowNum;
        rowNum++;
        HSSFRow row = sheet.createRow(projectRowNum);
        colNum = 0;
    
        // Create header style
        HSSFCellStyle headerStyle = wb.createCellStyle();
        headerStyle.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
        headerStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        headerStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        headerStyle.setBottomBorderColor(HSSFColor.BLACK.index);
        headerStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
        headerStyle.setTopBorderColor(HSSFColor.BLACK.index);
        headerStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
        headerStyle.setRightBorderColor(HSSFColor.BLACK.index);
        headerStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        headerStyle.setLeftBorderColor(HSSFColor.BLACK.index);
        headerStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
    
        HSSFCell cell = createCell(row, (short)0);
        cell.setCellValue(CommonFunctions.getDisplayReadyLabel("Project")+": ");
        cell.setCellStyle(headerStyle);
        cell = createCell(row, (short)1);
        cell.setCellValue(codec.decode(projectName));
    
        // grab next row
        short spacerRowNum = rowNum; 
        rowNum++;
        row = sheet.createRow(spacerRowNum);
        
        // grab next row
        short headerRowNum = rowNum; 
        rowNum++;
        row = sheet.createRow(headerRowNum);
    
        // colNum is still 0 here, so the header columns are 0 to 4, matching the fixed indexes
        // used for the data cells below.
        short updateTimeColNum = colNum; 
        colNum++;
        cell = createCell(row, updateTimeColNum);
        cell.setCellValue(CommonFunctions.displayTermFromResourceBundle("TempoCore", "formexporter.col.updatetime"));
        cell.setCellStyle(headerStyle);
    
        short attributeColNum = colNum;
        colNum++;
        cell = createCell(row, attributeColNum);
        cell.setCellValue(CommonFunctions.displayTermFromResourceBundle("TempoCore", "formexporter.col.attribute"));
        cell.setCellStyle(headerStyle);
        
        short valueGivenColNum = colNum; 
        colNum++;
        cell = createCell(row, valueGivenColNum);
        cell.setCellValue(CommonFunctions.displayTermFromResourceBundle("TempoCore", "formexporter.col.valuegiven"));
        cell.setCellStyle(headerStyle);
        
        short updatedByColNum = colNum; 
        colNum++;
        cell = createCell(row, updatedByColNum);
        cell.setCellValue(CommonFunctions.displayTermFromResourceBundle("TempoCore", "formexporter.col.updatedby"));
        cell.setCellStyle(headerStyle);
        
        short commentColNum = colNum;
        colNum++;
        cell = createCell(row, commentColNum);
        cell.setCellValue(CommonFunctions.displayTermFromResourceBundle("TempoCore", "formexporter.col.comment"));
        cell.setCellStyle(headerStyle);
        
        // rowNum is a short, so more than 32764 log entries would overflow it and wrap to a
        // negative row number.
        for(int i = 0; i < history.size(); i++)
        {
            // grab next row
            short dataRowNum = rowNum;
            rowNum++;
            row = sheet.createRow(dataRowNum);
    
            // Get the pertinent XLS Document Log object
        	ProjectLog changeView = history.get(i);
        	
            // 0. Date
            String value = changeView.getLogTime().toString();
            cell = createCell(row, (short)0);
            // The date goes in as Date.toString() text, so the "EXTDATE" format must be able to
            // parse that form.
            epdf.setCellFormattedValue(cell, "EXTDATE", value);
            
            // 1. Attribute Name
            value = codec.decode(changeView.getAttrName());
            cell = createCell(row, (short)1);
            epdf.setCellFormattedValue(cell, "TEXT", value);
            
            // 2. Attribute Value
            value = "";
        	// The empty string assigned above is always overwritten; a null attribute value
        	// reaches decode unchanged.
        	value = codec.decode(changeView.getAttrValue());
            cell = createCell(row, (short)2);
            epdf.setCellFormattedValue(cell, "TEXT", value);
            
            // 3. User
            value = codec.decode(changeView.getUserNameDepartment());
            cell = createCell(row, (short)3);
            epdf.setCellFormattedValue(cell, "TEXT", value);
        	
        	  // 4. Comment
            value = codec.decode(changeView.getChangeComment());
            cell = createCell(row, (short)4);
            epdf.setCellFormattedValue(cell, "GENERAL", value);
        }
        
        // Check file saving directory, create one if not exist
        boolean canSaveFile = true;
        File dir = new File(m_exportsDir);
        // Only the last directory level is created; if a parent is missing, mkdir returns false
        // and no file is written.
        if (!dir.exists())
        {
            canSaveFile = dir.mkdir();
        }
        // When the directory cannot be created, the method returns null without writing anything.
        if (canSaveFile)
        {
        	// Create file name
            Date date = new Date();
        	// The file name is the current time in milliseconds, with no extension, so two exports
        	// in the same millisecond overwrite the same file.
        	String fileName = String.valueOf(date.getTime());
        	
        	// Save file
			File xlsFile = new File(m_exportsDir +"/"+ fileName);
			// The stream is not closed if write throws, and the IOException reaches the caller.
			FileOutputStream fileOut = new FileOutputStream(xlsFile);
			wb.write(fileOut);
			fileOut.close();
	        exportFile = fileName;
        }
        
        // Return resultant exported file
        return exportFile;
    }	
	
	/**
	 * Get Project Log entries
	 * @param projectId
	 * @param sortType
	 * @param isAscending
	 * @return List of ProjectLog entries
	 */
	@Override
	public List<ProjectLog> getProjectLogEntries(String projectId, 
												 PROJECT_LOG_SORT_TYPE sortType, 
												 boolean isAscending) 
	{
    	// Only this overload and the paged one reject a blank project id; the count and attribute
    	// methods pass it straight to the DAO.
    	if (StringUtil.isBlank(projectId))
    	{
    		throw new IllegalArgumentException("Invalid parameter(s) passed to getProjectLogEntries(projectId, userId, sortType, isAscending)");
    	}
    	
		ProjectLogDao logDao = PPMDAOFactory.getProjectLogDao();
		
		String[] fieldNames = new String[] {"primaryKey.projectId"};
		String[] values = new String[] {projectId};
		String[] orderBys = new String[] { sortType.getColumnName() };
		
		// Entries are copied so callers get detached objects; changing them does not touch the
		// DAO-managed instances.
		return cloneLogs(logDao.findBy(fieldNames, values, orderBys, isAscending));
	}

	/**
	 * Get Project Log entries
	 * @param projectId
	 * @param startIndex
	 * @param pageSize
	 * @param sortType
	 * @param isAscending
	 * @return List of ProjectLog entries
	 */
	@Override
	public List<ProjectLog> getProjectLogEntries(String projectId,
												 int startIndex,
												 int pageSize,
												 PROJECT_LOG_SQL_SORT_TYPE sortType, 
												 boolean isAscending) 
	{
    	if (StringUtil.isBlank(projectId))
    	{
    		throw new IllegalArgumentException("Invalid parameter(s) passed to getProjectLogEntries(projectId, userId, sortType, isAscending)");
    	}

		
		ProjectLogDao logDao = PPMDAOFactory.getProjectLogDao();

		return cloneLogs(logDao.getProjectLogEntries(projectId, startIndex, pageSize, sortType, isAscending));
	}
	
	/**
	 * Get Project Log entries count
	 * @param projectId
	 * @return number of ProjectLog entries
	 */
	@Override
	public long getProjectLogEntriesCount(String projectId)
	{
		ProjectLogDao logDao = PPMDAOFactory.getProjectLogDao();
		
		return logDao.getProjectLogEntriesCount(projectId);
	}

	/**
	 * Get Project Log entries count by project id and attribute name
	 * @param projectId
	 * @param attributeName
	 * @return number of ProjectLog entries
	 */
	@Override
	public long getProjectLogEntriesCount(String projectId, String attributeName)
	{
		ProjectLogDao logDao = PPMDAOFactory.getProjectLogDao();
		
		return logDao.getProjectLogEntriesCount(projectId, attributeName);
	}
	
	/**
	 * Get Project Log entries
	 * @param projectId
	 * @param userId
	 * @param attributes List of attribute names
	 * @param sortType
	 * @param isAscending
	 * @return List of ProjectLog entries
	 */
	@Override
	public List<ProjectLog> getProjectLogEntriesByAttribute(String projectId, 
															String userId, 
															Collection<String> attributes, 
															PROJECT_LOG_SORT_TYPE sortType, 
															boolean isAscending) {
		ProjectLogDao logDao = PPMDAOFactory.getProjectLogDao();
		return cloneLogs(logDao.getProjectLogEntriesByAttribute(projectId, userId, attributes, sortType, isAscending));
	}
	
	/**
	 * Returns copies of the original project logs
	 * @param origProjectLogs
	 */
	private List<ProjectLog> cloneLogs(List<ProjectLog> origProjectLogs) {
		List<ProjectLog> projectLogs = new ArrayList<ProjectLog>();
		for (ProjectLog pl : origProjectLogs) {
			ProjectLog newpl = new ProjectLog();
			pl.copyTo(newpl);
			projectLogs.add(newpl);
		}
		
		return projectLogs;
	}

	/**
	 * Get a specific log entry's details
	 * @param projectId
	 * @param logId
	 * @return ProjectLog entity
	 */
	@Override
	public ProjectLog getProjectLogEntry(String projectId, String logId) 
	{
		ProjectLogDao logDao = PPMDAOFactory.getProjectLogDao();

		ProjectLog.PrimaryKey primaryKey = new ProjectLog.PrimaryKey(logId, projectId);
		
		return logDao.findById(primaryKey);
	}

	/**
	 * Update comment of a given Project Log entry
	 * @param projectId
	 * @param logId
	 * @param comment
	 * @return The updated ProjectLog entity
	 */
	@Override
	public ProjectLog updateProjectLogEntryComment(String projectId, String logId, String comment)
	{
		ProjectLogDao logDao = PPMDAOFactory.getProjectLogDao();

		ProjectLog.PrimaryKey primaryKey = new ProjectLog.PrimaryKey(logId, projectId);
		
		ProjectLog projectLog = logDao.findById(primaryKey);
		// findById may return null for an unknown key, and this line then throws
		// NullPointerException.
		projectLog.setChangeComment(comment);
		
		return logDao.makePersistent(projectLog);
	}
	
	/**
	 * Save a Project Log entry
	 * @param projectId
	 * @param userId
	 * @param attrName
	 * @param attrValue
	 * @param changeComment
	 * @param userDepartmentName
	 * @return Persisted ProjectLog object
	 */
	@Override
	public ProjectLog saveProjectLogEntry(String projectId,
										  String userId,
										  String attrName,
										  String attrValue,
										  String changeComment,
										  String userDepartmentName) 
	{
		ProjectLogDao logDao = PPMDAOFactory.getProjectLogDao();

		ProjectLog projectLog = PPMObjectFactory.createProjectLog(projectId);
		projectLog.setUserId(userId);
		
		if (attrName != null) {
			// Name and value are cut to 255 characters, so a 300-character value is stored as its
			// first 255. The comment is stored uncut.
			projectLog.setAttrName(attrName.length() > 255 ? attrName.substring(0, 255) : attrName);
		}
		
		// A null value is left unset instead of being stored as an empty string.
		if (attrValue != null) {
			projectLog.setAttrValue(attrValue.length() > 255 ? attrValue.substring(0, 255) : attrValue);
		}
		
		projectLog.setChangeComment(changeComment);
		
		projectLog.setUserNameDepartment(userDepartmentName);
		
		// The log time is set on the server when the entry is saved, not taken from the caller.
		projectLog.setLogTime(new Date(System.currentTimeMillis()));
		
		projectLog = logDao.makePersistent(projectLog);
		
		return projectLog;
	}

	/**
	 * Save Project Log Entry attributes
	 * @param projectId
	 * @param userId
	 * @param attrNameValuePair
	 * @param changeComment
	 * @param userDepartmentName
	 */
	@Override
	public void saveProjectLogEntriesByAttributes(String projectId,
												  String userId,
												  Map<String, String> attrNameValuePair,
												  String changeComment, 
												  String userDepartmentName) 
	{
		// One entry is saved per map key, each with its own timestamp and the same comment; an
		// empty map saves nothing.
		for(String attrName: attrNameValuePair.keySet()) {
			saveProjectLogEntry(projectId, userId, attrName, attrNameValuePair.get(attrName), changeComment,userDepartmentName);
		}
	}
}
