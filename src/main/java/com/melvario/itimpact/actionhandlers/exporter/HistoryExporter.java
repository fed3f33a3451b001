/*
 * Builds a one-sheet Excel workbook of a project's change history with POI and writes it to the
 * export directory under a timestamp name. The sheet starts with a title row that holds the
 * project name, then a styled header row, then one row per ChangeView that HistoryBO returns,
 * using the "LogTime" sort key. Every data cell goes through ExportPortfolioDataFormatter, which
 * applies the formatting for the type it is given. A missing project, or a file that cannot be
 * written, becomes a MelvarioExportException.
 */
package com.melvario.itimpact.actionhandlers.exporter;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionhandlers.history.HistoryBO;
import com.melvario.itimpact.data.ChangeView;
import com.melvario.platform.database.ProjectDoesNotExistException;
import com.melvario.util.CommonFunctions;
import com.melvario.util.dataformatting.ExportPortfolioDataFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class HistoryExporter extends Exporter {
	/**
	 * Exports the project history to an excel file.
	 * 
	 * @param userId  The user requesting the export.
	 * @param projectId  The project whose history is exported.
	 * 
	 * @return                   The name of the file when it is generated
	 *                            or null if the export directory could not be created
	 * @throws MelvarioExportException if the project does not exist or the file could not be written
	 * 
	 */
	public static String exportToXLS(String userId, String projectId) throws MelvarioExportException {
		// Stays null unless the workbook is actually written, which is how a directory that cannot
		// be created turns into a null return.
		String exportFile = null;
		HTMLCodec codec = HTMLCodec.getInstance();
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		// The sheet just created is the last one, so getNumberOfSheets()-1 is its index, which is
		// 0 here.
		wb.setSheetName(wb.getNumberOfSheets()-1, CommonFunctions.displayTermFromResourceBundle("TempoCore", "taskexporter.sheetname"));
		// rowNum is post-incremented at every createRow, so it always names the next free row
		// index.
		int rowNum = 0, colNum = 0;
		Vector history = new Vector();
		
		try {
			// The history is fetched before the project check below, and an empty Vector simply
			// produces a sheet with only the title and header rows.
			history = HistoryBO.getHistory(userId, projectId, "LogTime", true);

			ExportPortfolioDataFormatter epdf = new ExportPortfolioDataFormatter(wb);

			//Create the title
			HSSFRow row = sheet.createRow(rowNum++);
			colNum = 0;
			// A single style object is shared by the "Project:" label cell and all five header
			// cells, because each createCellStyle call adds another style to the workbook.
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

			HSSFCell cell = createCell(row,0);
			cell.setCellValue(CommonFunctions.getDisplayReadyLabel("Project") + ": ");
			cell.setCellStyle(headerStyle);

			// A null result and ProjectDoesNotExistException (caught below) both lead to the same
			// "does not exist" message.
			com.borland.bms.ppm.project.Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId);

			// Get the project name
			if (project == null) {
				throw new MelvarioExportException("Failed to export project history.  The project does not exist.");
			} else {
				cell = createCell(row,1);
				// The project name is HTML-decoded before it goes into column 1 of the title row.
				cell.setCellValue(codec.decode(project.getName()));
			}

			//Empty row 1
			row = sheet.createRow(rowNum++);
			//Empty row 2
			row = sheet.createRow(rowNum++);

			// headers
			cell = createCell(row,colNum++);
			// The headers go into the row from the second "empty" createRow: title is index 0,
			// index 1 stays blank, headers are index 2, and data begins at index 3.
			cell.setCellValue(CommonFunctions.displayTermFromResourceBundle("TempoCore", "formexporter.col.updatetime"));
			cell.setCellStyle(headerStyle);
			cell = createCell(row,colNum++);
			cell.setCellValue(CommonFunctions.displayTermFromResourceBundle("TempoCore", "formexporter.col.attribute"));
			cell.setCellStyle(headerStyle);
			cell = createCell(row,colNum++);
			cell.setCellValue(CommonFunctions.displayTermFromResourceBundle("TempoCore", "formexporter.col.valuegiven"));
			cell.setCellStyle(headerStyle);
			cell = createCell(row,colNum++);
			cell.setCellValue(CommonFunctions.displayTermFromResourceBundle("TempoCore", "formexporter.col.updatedby"));
			cell.setCellStyle(headerStyle);
			cell = createCell(row,colNum++);
			cell.setCellValue(CommonFunctions.displayTermFromResourceBundle("TempoCore", "formexporter.col.comment"));
			cell.setCellStyle(headerStyle);

			// Data columns 0 to 4 are fixed and must stay in the same order as the five header
			// cells above.
			for (int i = 0; i < history.size(); i++) {
				row = sheet.createRow(rowNum++);

				ChangeView changeView = (ChangeView) history.get(i);

				String value = changeView.getF_LogTime();
				cell = createCell(row, 0);
				epdf.setCellFormattedValue(cell, "EXTDATE", value);

				value = codec.decode(changeView.getAttrName());
				cell = createCell(row, 1);
				epdf.setCellFormattedValue(cell, "TEXT", value);

				// Attribute values are joined with no separator and decoded once as a whole; for
				// example, ["a", "b"] becomes "ab".
				value = "";
				Vector changeValues = changeView.getAttrVector();
				for (int j = 0; j < changeValues.size(); j++) {
					value = value + (String) changeValues.get(j);
				}
				value = codec.decode(value);
				cell = createCell(row, 2);
				epdf.setCellFormattedValue(cell, "TEXT", value);
				
				value = codec.decode(changeView.getUserName());
				cell = createCell(row, 3);
				epdf.setCellFormattedValue(cell, "TEXT", value);

				value = codec.decode(changeView.getCommentTag());
				cell = createCell(row, 4);
				// The comment column uses the "GENERAL" type, while the other text columns use
				// "TEXT".
				epdf.setCellFormattedValue(cell, "GENERAL", value);

			}

			// Try to create the export directory if it doesn't exist already
			boolean canSaveFile = true;
			// m_exportsDir is inherited from Exporter, and mkdir creates only the last directory
			// level, so a missing parent makes canSaveFile false and the method returns null
			// without an exception.
			File dir = new File(m_exportsDir);
			if (!dir.exists()) {
				canSaveFile = dir.mkdir();
			}

			if (canSaveFile) {
				Date date = new Date();
				// The file name is the current time in milliseconds with no extension, and the
				// caller receives it as the result.
				String fileName = String.valueOf(date.getTime());

				File xlsFile = new File(m_exportsDir + "/" + fileName);
				FileOutputStream fileOut = new FileOutputStream(xlsFile);
				wb.write(fileOut);
				fileOut.close();
				exportFile = fileName;
			}
		} catch (ProjectDoesNotExistException pdnee) {
			// Both catch blocks rethrow as MelvarioExportException, so callers see one exception
			// type.
			throw new MelvarioExportException("Failed to export project history.  The project does not exist.");
		} catch (FileNotFoundException fnfe) {
			throw new MelvarioExportException("Failed to export project history.  Could not create the export file.");
		} catch (IOException ioe) {
			throw new MelvarioExportException("Failed to export project history.  Could not create the export file.");
		}
		return exportFile;
	}

}
