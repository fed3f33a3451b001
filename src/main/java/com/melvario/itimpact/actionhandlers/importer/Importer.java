/*
 * Builds a one-sheet spreadsheet template whose only content is a styled header row, then saves it
 * to the export directory. A caller passes the column titles and gets back the saved file's name,
 * or null if it was not saved. The sheet is built in memory first. The disk work comes after it:
 * make sure the export directory exists, then write the file under a name taken from the current
 * time in milliseconds.
 */
package com.melvario.itimpact.actionhandlers.importer;

import com.melvario.itimpact.actionhandlers.exporter.Exporter;
import com.melvario.util.CommonFunctions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class Importer {

	public static String createImportTemplateXLS(String[] columns) {

		/* Create a workbook and create the sheet */
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();

		// The index getNumberOfSheets() - 1 points at the sheet just created, which is index 0 in
		// a new workbook.
		wb.setSheetName(wb.getNumberOfSheets() - 1, CommonFunctions.displayTermFromResourceBundle("TempoCore",
		        "taskexporter.sheetname"));

		/* Create the header row custom style/font */
		HSSFCellStyle headerstyle = wb.createCellStyle();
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
		headerfont.setFontHeightInPoints((short) 8);
		headerfont.setFontName("Arial");
		headerstyle.setFont(headerfont);
		headerstyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		/* Create the header row */
        short rowNum = 0;
        short colNum = 0;
		String exportFile = null;

		// Every title goes into row 0. An empty columns array still yields a sheet with one empty
		// header row.
		HSSFRow row = sheet.createRow(rowNum);
		for (int i=0; i < columns.length; i++) {
			// The short column index selects the createCell(HSSFRow, short) helper defined below.
			HSSFCell cell = createCell(row, colNum++);
			String colHeader = columns[i];
			cell.setCellValue(CommonFunctions.unescape(colHeader));
			cell.setCellStyle(headerstyle);
		}

		try {
			boolean canSaveFile = true;

			File dir = new File(Exporter.getExportDirectoryPath()); 

			// Create the required directory if we don't already have it.
			
			if (!dir.exists()) {
			    // mkdir makes only the last directory of the path. If it fails, canSaveFile is
			    // false, nothing is written and null is returned.
			    canSaveFile = dir.mkdir();
			}

			/* Write the workbook as a time stamped xls file in the export directory */

			if (canSaveFile) {
				Date date = new Date();
				String fileName = String.valueOf(date.getTime());
				
				// The extension is added here because the timestamp alone has none.
				fileName += ".xls";
				
				File xlsFile = new File(Exporter.getExportDirectoryPath() + "/"+fileName);
				FileOutputStream fileOut = new FileOutputStream(xlsFile);
				wb.write(fileOut);
				fileOut.close();

				exportFile = fileName;
			}

		} catch (FileNotFoundException fnfe){
			// Exceptions are only printed, so exportFile stays null and the caller sees a failed
			// save as a null return.
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		// This is the bare file name without the directory path.
		return exportFile;

	}	
	
	/** Simple routine to make the code more readable and concise */
	public static HSSFCell createCell(HSSFRow row, short col) {
		// Passes the short column straight to the row's createCell.
		return row.createCell(col);
	}
	
}
