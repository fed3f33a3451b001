package com.melvario.itimpact.actionhandlers.exporter;

import com.borland.bms.common.util.HTMLCodec;
import com.melvario.itimpact.data.GeneralTableRowView;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.util.CommonFunctions;
import com.melvario.util.dataformatting.ExportPortfolioDataFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class TasksViewExporter extends Exporter {

	/**
	 * Exports the tasks view to a workbook in the export directory.
	 *
	 * @param userID
	 * @return the name of the written file, or null if it could not be written
	 */
	public static String exportToXLS(String userID) {

		String exportFile = null;
		try {
			/* Create a workbook and create the sheet */
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet = wb.createSheet();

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

			HSSFCellStyle descStyle = wb.createCellStyle();
			descStyle.setWrapText(true);

			/* Create the header row */
			int rowNum = 0;
			int colNum = 0;
			int i;

			GeneralTableView gtv = new GeneralTableView();
			Vector columns = (Vector)gtv.getSummaryColumnVector();

			if (columns == null) {
				 columns = new Vector();
			}

			int descIndex = -1;

			Vector ignoreIndices = new Vector();
			HTMLCodec codec = HTMLCodec.getInstance();

			// Header cells are written only for columns that are not skipped, so the sheet's
			// column count can be smaller than the summary column count.
			for (i=0; i < columns.size(); i++) {
				SummaryColumn sc = (SummaryColumn)columns.get(i);
				String colHeader = sc.getLegaQuestionId();

				if ((colHeader.equals("COREDATA_Participate")) ||
					(colHeader.equals("COREDATA_TypeIcon")))
				{
					// Indices are recorded here so that the data rows below skip the same
					// positions and stay aligned with the headers.
					ignoreIndices.add(new Integer(i));
					continue; 		// We don't want to show these items
				}

				// If several columns match, the last one wins; descIndex is not read further down
				// in this method.
				if (colHeader.equals("COREDATA_Project")) {
					descIndex = i;

				}


				// The header row is created for the first header column and reused for the others,
				// and each header cell goes into that row.
				HSSFRow row = sheet.getRow(rowNum) != null ? sheet.getRow(rowNum) : sheet.createRow(rowNum);
				HSSFCell cell = createCell(row, colNum++);

				// If the column is one of the core data header items
				//    Display the label for it
				// Else 
				//    Get the question label

				if (colHeader.startsWith("COREDATA")) {
					// The substring starts at position 9 to drop the "COREDATA_" prefix, which is
					// nine characters long.
					colHeader = codec.decode(CommonFunctions.getDisplayLabel(userID, 
							colHeader.substring(9)));
				} else {
					colHeader = sc.getLabel();
				}

				cell.setCellValue(CommonFunctions.unescape(colHeader));
				cell.setCellStyle(headerstyle);
			}
			
			ExportPortfolioDataFormatter epdf = new ExportPortfolioDataFormatter(wb);

			/* Create List of Projects */
			rowNum++;
			Vector rows = gtv.getRowVector();
			for(i=0; i < rows.size(); i++) {
				GeneralTableRowView gtrv = (GeneralTableRowView)rows.get(i);
				List cols = gtrv.getSummaryVector();
				
				HSSFRow row = sheet.createRow(rowNum);
				colNum = 0;

				String value = "";

				for (int j=0; j < cols.size(); j++) {
					// Row entries are matched to header columns by position j, so a row's summary
					// vector must follow the order of the summary column vector.
					if (ignoreIndices.indexOf(new Integer(j)) != -1) {
						continue;	// Don't display these items
					}
					HSSFCell cell = createCell(row, colNum++);;
					LegaSummary ls = (LegaSummary)cols.get(j);
					String questionID = ls.getLegaQuestionId();
					// Indexed by j, so a row with more entries than there are columns throws
					// ArrayIndexOutOfBoundsException, which neither catch clause handles.
					SummaryColumn sc = (SummaryColumn)columns.get(j);
					String dataType = sc.getDataType();
					int type = epdf.getTypeFromQuestionID(questionID);
					value = CommonFunctions.unescape(epdf.formatItem(userID, ls.getSummary(), type));
					
					epdf.setCellFormattedValue(cell, dataType, value);

				}
				rowNum++;
			}

			boolean canSaveFile = true;

			File dir = new File(getExportDirectoryPath()); 

			// Create the required directory if we don't already have it.
			
			if (!dir.exists()) {
			    // mkdir creates only the last directory level; if it fails, nothing is written and
			    // null is returned.
			    canSaveFile = dir.mkdir();
			}

			/* Write the workbook to a time stamped file in the export directory */

			if (canSaveFile) {
				Date date = new Date();
				// The file name is the current time in milliseconds with no extension, so two
				// exports in the same millisecond share one name.
				String fileName = String.valueOf(date.getTime());
				File xlsFile = new File(getExportDirectoryPath() + "/"+fileName);
				// If write throws, close is skipped and the stream stays open.
				FileOutputStream fileOut = new FileOutputStream(xlsFile);
				wb.write(fileOut);
				fileOut.close();

				exportFile = fileName;
			}

		} catch (FileNotFoundException fnfe){
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return exportFile;
	}
}
