/*
 * Exports the rows of a portfolio view as an Excel sheet built with POI. It first makes the
 * portfolio and view active for the user, then loads the view's table through
 * ProjectActionHandler. The header row comes from the summary columns: icon columns are skipped,
 * and extra columns are inserted for dual-currency values, project descriptions and attachments.
 * Each data row follows the same skip and insert pattern, so its cells line up under the headers.
 * The workbook is written to the export directory under a millisecond timestamp name, and I/O
 * failures are printed and give a null result.
 */
package com.melvario.itimpact.actionhandlers.exporter;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.fileattachment.FileAttachment;
import com.melvario.itimpact.actiondata.ViewInfo;
import com.melvario.itimpact.actionhandlers.PreferenceActionHandler;
import com.melvario.itimpact.actionhandlers.ProjectActionHandler;
import com.melvario.itimpact.data.GeneralTableRowView;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.LocalizedCurrency;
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

public class PortfolioExporter extends Exporter {

	/**
	 * Exports the portfolio to an excel file.
	 * 
	 * @param userID             The userID for the user who wants to export their current portfolio.
	 * @param portfolioID        The portfolio to be exported.
	 * @param viewID		 The view to export; ExportProjectTable also includes the project descriptions
	 * 
	 * @return                   The name of the file when it is generated
	 *                            or null if the file could not be written
	 */
	public static String exportToXLS(String userID, String portfolioID, String viewID) {
		
		// Only the view id "ExportProjectTable" adds a description column right after the project
		// column.
		boolean includeProjectDescription = viewID.equals("ExportProjectTable");
		
		String exportFile = null;
		String exportView = viewID;
		// The currency mode shapes both headers and data: "DUAL_NL" adds a second, converted
		// column; "LOCAL" replaces the value with the converted one; any other mode keeps a single
		// column.
		String currencyDisplayMode = LocaleInfo.getCurrencyDisplayMode(userID);
		
		try {
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet = wb.createSheet();
			
			// The new sheet is the last one, so its index is getNumberOfSheets()-1, which is 0
			// here.
			wb.setSheetName(wb.getNumberOfSheets()-1, CommonFunctions.displayTermFromResourceBundle("TempoCore", "taskexporter.sheetname"));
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

			// The 8-point Arial font applies only to header cells, while data cells get their
			// styles from the formatter.
			HSSFFont headerfont = wb.createFont();
			headerfont.setFontHeightInPoints((short)8);
			headerfont.setFontName("Arial");
			headerstyle.setFont(headerfont);
			headerstyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			
			HSSFCellStyle descStyle = wb.createCellStyle();

			// Wrapping text suits the long description and attachment cells, which are the only
			// cells that use this style.
			descStyle.setWrapText(true);
			
			// Create the headers
			int rowNum = 0, colNum = 0;

			// A PreferenceActionHandler is used to set the activePortfolio.
			PreferenceActionHandler pref = new PreferenceActionHandler();
			// This call comes before getAllProjects, which receives the user and view but no
			// portfolio id.
			pref.setActivePortfolio(userID, portfolioID, exportView);

			// A ProjectActionHandler is used to get all the projects.
			ProjectActionHandler pah = new ProjectActionHandler();
			ViewInfo viewInfo = pah.getAllProjects(userID, exportView, "NoSortChange", Boolean.TRUE, new Integer(0), new Integer(0));

			// Get each summary column's question (header).
			GeneralTableView gtv = viewInfo.getGeneralTable();
						
			Vector columns = (Vector) gtv.getSummaryColumnVector();
			
			// descIndex holds the source index of COREDATA_Project, and -1 means no description
			// column is added. ignoreIndices holds source indices that both the header loop and
			// the data loop skip.
			int descIndex = -1;
			Vector ignoreIndices = new Vector();
			HSSFRow row = sheet.createRow(rowNum);
			HTMLCodec codec = HTMLCodec.getInstance();
			for (int i = 0; i < columns.size(); i++) {
				SummaryColumn sc = (SummaryColumn) columns.get(i);
				String colHeader = sc.getLegaQuestionId();

				// ignore the icon column header
				if (colHeader.equals("COREDATA_Participate") || colHeader.equals("COREDATA_TypeIcon")) {
					// Skipped columns do not advance colNum, so later output columns shift left;
					// for example, source columns [TypeIcon, Project, Cost] become output columns
					// 0 and 1, plus any extras.
					ignoreIndices.add(Integer.valueOf(i));
				} else {
					if (colHeader.equals("COREDATA_Project")) {
						descIndex = i;
					}
					
					HSSFCell cell = createCell(row, colNum++);

					boolean supportDualDisplay = false;

					String colHeaderConverted = "";
					String headerTitle = sc.getLabel();
					if (colHeader.startsWith("COREDATA")) {
						// substring(9) removes the nine characters of "COREDATA_" and looks up the
						// display label for the rest of the id.
						headerTitle = codec.decode(CommonFunctions.getDisplayLabel(userID,
								colHeader.substring(9)));
					}

					// Trace for a currency column titled "Cost": DUAL_NL writes "Cost" and then
					// "Cost <converted term>"; LOCAL writes only the converted title; any other
					// mode writes only "Cost".
					if (CommonFunctions.isCurrencyFormatted(colHeader)) {
						colHeaderConverted = headerTitle + " "
								+ CommonFunctions.displayTermFromResourceBundle("TempoCore", "portfolioexporter.col.converted");
						colHeader = headerTitle;
						if (currencyDisplayMode.equals("DUAL_NL")) {
							supportDualDisplay = true;
						} else if (currencyDisplayMode.equals("LOCAL")) {
							colHeader = colHeaderConverted;
						}

					} else {
						colHeader = headerTitle;
					}

					cell.setCellValue(CommonFunctions.unescape(colHeader));
					cell.setCellStyle(headerstyle);

					if (supportDualDisplay) {
						cell = createCell(row, colNum++);
						cell.setCellValue(CommonFunctions.unescape(colHeaderConverted));
						cell.setCellStyle(headerstyle);
					}
					
				
					// The description header follows the project header, and follows its converted
					// twin too when dual display is on.
					if (includeProjectDescription && descIndex == i) {
						cell = createCell(row, colNum++);
						cell.setCellValue(CommonFunctions.displayTermFromResourceBundle("TempoCore", "portfolioexporter.col.description"));
						cell.setCellStyle(headerstyle);
					}
				}
			}
			
			// Check whether the project file attachments are to be included in the export of the portfolio.
			boolean isExportExcelFileAttachIncluded = LegatoConfig.isExportExcelFileAttachIncluded();
			if(isExportExcelFileAttachIncluded){
				// rowNum is still 0 here, so this is the header row, and the attachments header
				// lands after the last header column.
				row = sheet.getRow(rowNum);
				HSSFCell cell = createCell(row, colNum++);
				cell.setCellValue(CommonFunctions.displayTermFromResourceBundle("TempoCore", "portfolioexporter.col.attachments"));
				cell.setCellStyle(headerstyle);
			}

			ExportPortfolioDataFormatter epdf = new ExportPortfolioDataFormatter(wb);

			// Data rows start at index 1, directly below the headers.
			rowNum++;
			// Create a row for each set of data
			Vector rows = gtv.getRowVector();
						
			for (int i = 0; i < rows.size(); i++) {
				GeneralTableRowView gtrv = (GeneralTableRowView) rows.get(i);
				List<LegaSummary> cols = gtrv.getSummaryVector();

				row = sheet.createRow(rowNum);

				// colNum restarts for each row and advances exactly as it did in the header loop.
				colNum = 0;

				for (int j = 0; j < cols.size(); j++) {
					// The same j indexes both this row's summaries and the column definitions, so
					// each row's summary list must follow the column order and be no longer than
					// the column vector.
					if (ignoreIndices.indexOf(Integer.valueOf(j)) == -1) {
						
						
						HSSFCell cell = createCell(row, colNum++);

						LegaSummary ls = cols.get(j);
						String questionID = ls.getLegaQuestionId();
						// The data type comes from the column definition and is changed to
						// CURRENCY below for currency questions.
						String dataType = ((SummaryColumn) columns.get(j)).getDataType();

						boolean supportDualDisplay = false;
						int type = epdf.getTypeFromQuestionID(questionID);

						String value = null;
						String convertedValue = "";

						value = CommonFunctions.unescape(epdf.formatItem(userID, ls.getSummary(), type));
						
						SummaryColumn sc = (SummaryColumn) columns.get(j);
						// user columns show the user's full name and department
						if ("000000000004".equals(sc.getDataType())) {
								value = CommonFunctions.getFullNameDepartmentForUser(value, "|");
								value = HTMLCodec.getInstance().decode(value);
						}
						
						
						// Trace: DUAL_NL sets convertedValue to the user's currency code + "_" +
						// converted amount (for example "EUR_…") and writes two cells. LOCAL
						// replaces value with convertedValue and skips the project-currency step.
						// Other modes leave convertedValue empty and tag only computed project
						// values with the project currency.
						if (CommonFunctions.isCurrencyFormatted(questionID)) {
							supportDualDisplay = currencyDisplayMode.equals("DUAL_NL");

							if (currencyDisplayMode.equals("DUAL_NL") || currencyDisplayMode.equals("LOCAL")) {

								String taggedValue = value;
								String userCurrencyCode = LocaleInfo.getCurrencyCode(userID);
								convertedValue = userCurrencyCode + "_"
										+ LocalizedCurrency.convertCurrencyByCode(userCurrencyCode, taggedValue);
							}
							// if project local computed value dont convert.
							if (!currencyDisplayMode.equals("LOCAL")
									&& CommonFunctions.isProjectInfoComputed(ls.getProjectId(), questionID)) {
								String taggedValue = value;
								String projectCurrencyCode = LocalizedCurrency.getProjectCurrency(ls.getProjectId());
								value = projectCurrencyCode + "_"
										+ LocalizedCurrency.convertCurrencyByCode(projectCurrencyCode, taggedValue);
							}

							if (currencyDisplayMode.equals("LOCAL")) {
								value = convertedValue;
							}
							// Both cells of a dual pair are formatted with this same type.
							dataType = "CURRENCY";

						}

						epdf.setCellFormattedValue(cell, dataType, value);

						if (supportDualDisplay) {
							cell = createCell(row, colNum++);
							epdf.setCellFormattedValue(cell, dataType, convertedValue);
						}
						
						// The description is fetched for each project; any exception leaves an
						// empty cell and the export continues. Entities are decoded, tags are
						// stripped, and character entities are decoded.
						if (includeProjectDescription && descIndex == j) {
							String s = "";
							try {
								s = codec.decode(m_projectManager.getProjectDescription(gtrv.getId()));
								s = HTMLCodec.getInnerText(s);
								s = HTMLCodec.decodeCharacterEntity(s);
							} catch (Exception e) {
							}
							
							cell = createCell(row, colNum++);
							cell.setCellValue(s);
							cell.setCellStyle(descStyle);
						}
					}
				}
				
				// Get the project file attachments for the current project and export the same on request.
				if(isExportExcelFileAttachIncluded){
					// The attachment cell goes after the row's last data cell, so it lines up with
					// its header only when the row produced as many cells as the header row.
					row = sheet.getRow(rowNum);
					List<FileAttachment> faList = ServiceFactory.getInstance().getFileAttachmentService().getFileAttachments(gtrv.getId());
					
					// Each attachment adds "name|description|path|", with any "|" in the
					// description replaced by "]" so the fields stay separable. The path is the
					// repository path joined directly to the attachment's file path, with no
					// separator added.
					StringBuilder sb = new StringBuilder("");
					String legaxmlrDir = LegatoConfig.getInstance().getRepositoryPath();
					for (FileAttachment fa : faList) {
						HTMLCodec htmlCodec = HTMLCodec.getInstance();
						sb.append(htmlCodec.decode(fa.getFileName())); sb.append("|");
						String description = htmlCodec.decode(fa.getDescription()).replace("|", "]"); sb.append(description); sb.append("|");
						File faPath = new File(legaxmlrDir + fa.getFilePath());
						sb.append(faPath.toString()); sb.append("|");
					}
					
					HSSFCell cell = createCell(row, colNum++);
					cell.setCellValue(sb.toString());
					cell.setCellStyle(descStyle);
				}
				
				rowNum++;
			}
			
			// Try to create the export directory
			// if it doesn't exist already
			boolean canSaveFile = true;
			// mkdir creates only one directory level; if it fails, no file is written and null is
			// returned.
			File dir = new File(getExportDirectoryPath());
			if (!dir.exists()) {
				canSaveFile = dir.mkdir();
			}

			// Create the file
			if (canSaveFile) {
				Date date = new Date();
				String fileName = String.valueOf(date.getTime());
				File xlsFile = new File(getExportDirectoryPath() + "/" + fileName);
				FileOutputStream fileOut = new FileOutputStream(xlsFile);
				wb.write(fileOut);
				fileOut.close();

				exportFile = fileName;
			}

		} catch (FileNotFoundException fnfe) {
			// Only I/O failures are caught, and they are printed and give null; runtime exceptions
			// propagate to the caller.
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return exportFile;
	}

}
