/*
 * Builds Excel workbooks with Apache POI from resource table views that the management manager
 * returns, and writes each one to the export directory under a millisecond-timestamp file name,
 * which is returned. exportToXLS writes a header row from the view's summary columns. It then
 * turns each view row into up to four sheet lines (planned, remaining, spent, available capacity),
 * depending on the user's policy checks and settings. The first cell of a view row creates those
 * lines, and later cells append to them through the shared row1..row4 variables and their column
 * counters. exportTaskBreakdownByUserToXLS does the same for a per-user task breakdown with four
 * fixed leading columns. exportSkillClassBreakdownToXLS returns null.
 */
package com.melvario.itimpact.actionhandlers.exporter;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.melvario.itimpact.actionmanager.ManagementManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;
import com.melvario.util.dataformatting.ExportPortfolioDataFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Static export entry points that use the inherited m_exportsDir and the createCell/createTextCell
 * helpers to write cells through an ExportPortfolioDataFormatter.
 */
public class ResourceExporter extends Exporter {

	/**
	 * Returns the bare file name, not the path, of the written workbook; any failure while writing
	 * the file is rethrown as a RuntimeException, so a normal return always carries a name.
	 * categoryId and costId are compared with equals, so they must be non-null.
	 */
	public static String exportToXLS(String userID, String categoryId,
			String costId, String intervalId) {

		String exportFile = null;
		HTMLCodec.getInstance();

		HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet();
        // The sheet just created is the last one, so getNumberOfSheets()-1 is its index.
        wb.setSheetName(wb.getNumberOfSheets()-1,
        		CommonFunctions.displayTermFromResourceBundle("TempoCore",
        				"taskexporter.sheetname"));

        HSSFRow row = null;
        HSSFRow row1 = null;
        HSSFRow row2 = null;
        HSSFRow row3 = null;
        HSSFRow row4 = null;
        HSSFCell cell = null;
        short rowNum = 0;
        short colNum = 0;

        // set legasort value for this user
		UserManager um = SystemManager.getAdministrator()
				.getUserManager();
		// Loads the user's saved sort for this view name, or makes a new one when none exists,
		// then records the requested category, cost type and interval on it.
		LegaSort legaSort = um.getLegaSort(userID,
				"ExecutionProfileCostTableView");
		if (legaSort == null) {
			legaSort = new LegaSort();
			legaSort.setViewName("ExecutionProfileCostTableView");
		}
		legaSort.setResourceCategory(categoryId);
		legaSort.setResourceType(costId);
		legaSort.setResourceInterval(intervalId);

        // Get the resource data from the management manager and start creating the excel file
		ManagementManager mm = SystemManager
                .getApplicationManager().getManagementManager();
        // The zeros and the fresh TempoCache are passed straight to the manager; the returned view
        // supplies the summary columns, the row vector and the magic number used below.
        GeneralTableView gtv = mm.getITManagementResourceView(userID, categoryId,
                    costId, intervalId, 0, 0, new TempoCache());

        // To determine how many cells need their content printed before the cost rows appear (i.e. 3 => first 2 cells are only printed once)
        int skipCells = 0;
        String magicNumberString = gtv.getMagicNumber();
        // An empty string leaves skipCells at 0; a non-numeric string makes parseInt throw
        // NumberFormatException.
        if (magicNumberString.length() > 0) {
        	skipCells = Integer.parseInt(magicNumberString);
        }
        --skipCells;
        // Clamping keeps at least one core-data column: an empty magic number gives 0-1 = -1,
        // which becomes 1, and "1" gives 0, which also becomes 1.
        if (skipCells< 1) skipCells = 1;
        
        // The same summary column vector is read again as sumColumns to look up each data cell's
        // column by position.
        Vector columns = (Vector) gtv.getSummaryColumnVector();

		// These defaults hold for any costId other than the four handled below, and in that case
		// labelRemaining stays empty, so remaining lines show only " - ".
		String dataType = "TEXT";
		String labelPlanned = CommonFunctions.displayTermFromResourceBundle(
				userID, "MainViews", "mainviews.resources.cost.remaining");
		String labelSpent = CommonFunctions.displayTermFromResourceBundle(
				userID, "MainViews", "mainviews.resources.cost.spent");
		String labelRemaining = "";
		String labelAvailableCapacity = CommonFunctions
				.displayTermFromResourceBundle(userID, "MainViews",
						"mainviews.resources.cost.availablecapacity");
		// handle case for Man Hours report
		if (costId.equals("ManHours")) {
			dataType = "DECIMAL_PREC_2";
			labelPlanned = CommonFunctions.getDisplayReadyLabel("PlannedManHours");
			labelRemaining = CommonFunctions
					.getDisplayReadyLabel("RemainingManHours");
			labelSpent = CommonFunctions.getDisplayReadyLabel("SpentManHours");
		}
		// cost report
		else if (costId.equals("Cost")) {
			dataType = "CURRENCY";
			labelPlanned = CommonFunctions.getDisplayReadyLabel("PlannedCost");
			labelRemaining = CommonFunctions
					.getDisplayReadyLabel("RemainingCost");
			labelSpent = CommonFunctions.getDisplayReadyLabel("SpentCost");
		}
		// labor cost report
		else if (costId.equals("LaborCost")) {
			dataType = "CURRENCY";
			labelPlanned = CommonFunctions.displayTermFromResourceBundle(
					userID, "MainViews",
					"mainviews.resources.cost.laborcostplanned");
			labelRemaining = CommonFunctions.displayTermFromResourceBundle(
					userID, "MainViews",
					"mainviews.resources.cost.laborcostremaining");
			labelSpent = CommonFunctions.displayTermFromResourceBundle(userID,
					"MainViews", "mainviews.resources.cost.laborcostspent");
		}
		// all cost report
		else if (costId.equals("AllCosts")) {
			dataType = "CURRENCY";
			labelPlanned = CommonFunctions.displayTermFromResourceBundle(
					userID, "MainViews",
					"mainviews.resources.cost.allcostsplanned");
			labelRemaining = CommonFunctions.displayTermFromResourceBundle(
					userID, "MainViews",
					"mainviews.resources.cost.allcostsremaining");
			labelSpent = CommonFunctions.displayTermFromResourceBundle(userID,
					"MainViews", "mainviews.resources.cost.allcostsspent");
		}
		// dataType and the "TEXT" key chosen here tell the formatter how to render each value;
		// numeric measure cells later use dataType.
		ExportPortfolioDataFormatter epdf = new ExportPortfolioDataFormatter(wb);
        row = sheet.createRow(rowNum++);
		// create header row
        for (int i=0; i<columns.size(); i++) {
        	SummaryColumn sc = (SummaryColumn)columns.get(i);
        	String colHeader = sc.getLabel();
   			cell = createCell(row, colNum++);
        	String cellValue = CommonFunctions.unescape(colHeader);
   			epdf.setCellFormattedValue(cell, "TEXT",cellValue);
        	if (i==0 && (categoryId.equals("Project") || categoryId.equals("WorkReport"))) {
        		cell = createCell(row, colNum);
        	}
        }

		// set up variables for which columns are shown
		PolicyCheck policyCheck = PolicyCheckFactory.create(TempoContext.getUserId());
		policyCheck.initialize(TempoContext.getUserId(), null);
		// Each of these flags is true only when the current user may see that core data field and
		// the field is not configured as "NotUsed"; they decide which of the measure lines are
		// produced.
		boolean remainingManHoursNotUsed = policyCheck.canSeeCoreData("RemainingManHours")
				&& !"NotUsed".equals(CommonFunctions.getNotUsed("RemainingManHours"));
		boolean spentManHoursNotUsed = policyCheck.canSeeCoreData("SpentManHours")
				&& !"NotUsed".equals(CommonFunctions.getNotUsed("SpentManHours"));
		boolean plannedManHoursNotUsed = policyCheck.canSeeCoreData("PlannedManHours") 
				&& !"NotUsed".equals(CommonFunctions.getNotUsed("PlannedManHours"));
		// Used only when a core-data column's formatting calls for money.
		String globalCurrencyCode = LocaleInfo.getDefaultCurrencyCode();
		// only display if switched on and the planned man hours are used
		boolean displayResourcePlannedValue = CommonFunctions
				.displayResourcePlannedValue().equals("On")
				&& plannedManHoursNotUsed;

		// don't display additional lines if not required
		boolean supportCoreData = categoryId.equals("Project") || categoryId.equals("WorkReport");
		// display available capacity lines if necessary
		boolean hasAvailableCapacityRow = (categoryId.equals("AllLabor") || categoryId
				.equals("SkillClass"));

        Map cell2ResourceCellMap = new HashMap();

        Vector sumColumns = (Vector) gtv.getSummaryColumnVector();
        Vector rows = gtv.getRowVector();
		// Each view row expands into several sheet lines; the first cell creates them and every
		// later cell appends one value to each, so the flag checks must stay the same in both
		// places.
		for (int i = 0; i < rows.size(); i++) {
			ArrayList rowItem = (ArrayList) rows.get(i);

			// Column counters restart at 0 for each view row, one for each of the up to four
			// lines.
			short row1ColNum = 0, row2ColNum = 0, row3ColNum = 0, row4ColNum = 0;

			// A sheet row is taken before this view row's measure lines; nothing in this loop
			// writes to it, so it appears blank.
			row = sheet.createRow(rowNum++);
			// colIndex is increased only at the bottom of the loop, so a "Values" cell that hits
			// continue does not advance it and the next cell is matched against the same summary
			// column.
			int colIndex = 0;	// index for sum columns
			for (int j=0; j<rowItem.size(); j++) {
                ResourceCell rcell = (ResourceCell)rowItem.get(j);
               	// elementAt throws if a view row has more counted cells than there are summary
               	// columns.
               	SummaryColumn scol = (SummaryColumn)sumColumns.elementAt(colIndex);
                scol.getType();

				String cellId = rcell.getCellId();
				String content1 = rcell.getCellValue();
				String content2 = rcell.getCellValue2();
				String content3 = rcell.getCellValue3();
				String contentCapacity = rcell.getCellCapacity();

				// first column
				if (colIndex == 0) {
					// totals of columns to the right
					if (cellId.equals("Totals")) {
						// For Project or WorkReport with skipCells 2, the blank takes column 0,
						// the counter moves to 1 and then to 1+2-1 = 2, so the total label lands
						// in column 2, the same column where data rows put their label when
						// colIndex equals skipCells.
						if (displayResourcePlannedValue) {
							row1 = sheet.createRow(rowNum++);
							createTextCell(row1, epdf, row1ColNum++, "");
							if (categoryId.equals("Project") || categoryId.equals("WorkReport"))	// add an empty cell if project or workreport because otherwise cell starts under sub types
								row1ColNum = (short) (row1ColNum + skipCells - 1);
							createTextCell(
									row1,	epdf,
									row1ColNum++,
									CommonFunctions.displayTermFromResourceBundle(
											userID, "MainViews",
											"mainviews.resources.cost.total")
											+ labelPlanned + " - ");
						}
						if (remainingManHoursNotUsed) {
							row2 = sheet.createRow(rowNum++);
							createTextCell(row2, epdf, row2ColNum++, "");
							if (categoryId.equals("Project") || categoryId.equals("WorkReport"))	// add an empty cell if project or workreport because otherwise cell starts under sub types
								row2ColNum = (short) (row2ColNum + skipCells - 1);
							createTextCell(
									row2, epdf, row2ColNum++, CommonFunctions
											.displayTermFromResourceBundle(
													userID, "MainViews",
													"mainviews.resources.cost.total")
											+ labelRemaining + " - ");
						}
						if (spentManHoursNotUsed) {
							row3 = sheet.createRow(rowNum++);
							createTextCell(row3,epdf,row3ColNum++,"");
							if (categoryId.equals("Project") || categoryId.equals("WorkReport"))	// add an empty cell if project or workreport because otherwise cell starts under sub types
								row3ColNum = (short) (row3ColNum + skipCells - 1);
							createTextCell(
											row3,
											epdf,
											row3ColNum++,
											CommonFunctions
													.displayTermFromResourceBundle(
															userID,
															"MainViews",
															"mainviews.resources.cost.total")
													+ labelSpent + " - ");
						}

						// The capacity total line exists only for AllLabor and SkillClass, which
						// never support core data.
						if (!supportCoreData && hasAvailableCapacityRow) {
							row4 = sheet.createRow(rowNum++);
							createTextCell(row4, epdf, row4ColNum++, "");
							if (categoryId.equals("Project") || categoryId.equals("WorkReport"))	// add an empty cell if project or workreport because otherwise cell starts under sub types
								row4ColNum = (short) (row4ColNum + skipCells - 1);
							createTextCell(
								row4,	epdf,
								row4ColNum++,
								CommonFunctions
										.displayTermFromResourceBundle(
												userID, "MainViews",
												"mainviews.resources.cost.total")
										+ labelAvailableCapacity + " - ");
						}
					} // End Totals Row
					else {
						// Without core data, the first cell writes the row's name followed by the
						// measure label on each line, so values start in column 2.
						if (!supportCoreData) {
							if("Values".equals(rcell.getCellId()))
							{
								continue;
							}
							if (displayResourcePlannedValue) {
								row1 = sheet.createRow(rowNum++);
								createTextCell(row1, epdf, row1ColNum++, content1);
								createTextCell(row1, epdf, row1ColNum++, labelPlanned + " - ");
							}
	
							if (remainingManHoursNotUsed) {
								row2 = sheet.createRow(rowNum++);
								createTextCell(row2, epdf, row2ColNum++, content1);
								createTextCell(row2, epdf, row2ColNum++, labelRemaining + " - ");
							}
	
							if (spentManHoursNotUsed) {
								row3 = sheet.createRow(rowNum++);
								createTextCell(row3, epdf, row3ColNum++, content1);
								createTextCell(row3, epdf, row3ColNum++, labelSpent + " - ");
							}
							if (hasAvailableCapacityRow && hasAvailableCapacityRow) {
								row4 = sheet.createRow(rowNum++);
								createTextCell(row4, epdf, row4ColNum++, content1);
								createTextCell(
									row4,	epdf, row4ColNum++,
									CommonFunctions.displayTermFromResourceBundle(
											userID, "MainViews",
											"mainviews.resources.cost.availablecapacity")
											+ " - ");
							}
						} // Some Capacity sheets do not have old style core data so need to account for this.
						else {
							// With core data, the first cell writes only its content; the measure
							// labels follow later, at colIndex == skipCells.
							if (displayResourcePlannedValue) {
								row1 = sheet.createRow(rowNum++);
								createTextCell(row1, epdf, row1ColNum++, content1);
							}
	
							if (remainingManHoursNotUsed) {
								row2 = sheet.createRow(rowNum++);
								createTextCell(row2, epdf, row2ColNum++, content1);
							}
	
							if (spentManHoursNotUsed) {
								row3 = sheet.createRow(rowNum++);
								createTextCell(row3, epdf, row3ColNum++, content1);
							}
						}
					}
				} else {
					// CellId for columns other than the 1st column is used
					// to indicate the row
					// e.g. Totals = totals row. Regular rows have the
					// workitem id
					if (cellId != null && cellId.equals("Totals")) {
						// The value-to-line mapping is fixed: planned takes cellValue3, remaining
						// takes cellValue, spent takes cellValue2 and capacity takes the capacity
						// value. The writes go to the rows that the first cell of this view row
						// created.
						if (displayResourcePlannedValue)
							createCell(row1, epdf, dataType, row1ColNum++,
								content3);
						if (remainingManHoursNotUsed)
							createCell(row2, epdf, dataType, row2ColNum++,
								content1);
						if (spentManHoursNotUsed)
							createCell(row3, epdf, dataType, row3ColNum++,
								content2);
						if (!supportCoreData && hasAvailableCapacityRow)
							createCell(row4, epdf, dataType, row4ColNum++, contentCapacity);
					} // end Totals Row processing
					else {
						// Same mapping as the totals branch, for ordinary rows of categories
						// without core data.
						if (!supportCoreData) {
							if("Values".equals(rcell.getCellId()))
							{
								continue;
							}
							if (displayResourcePlannedValue) {
								createCell(row1, epdf, dataType, row1ColNum++,
										content3);
							}
							if (remainingManHoursNotUsed)
								createCell(row2, epdf, dataType, row2ColNum++,
										content1);
							if (spentManHoursNotUsed) 
								createCell(row3, epdf, dataType, row3ColNum++,
										content2);
							if (hasAvailableCapacityRow) 
								createCell(row4, epdf, dataType, row4ColNum++, contentCapacity);
						}
						else {
							// Columns before skipCells hold core data: the value is formatted as
							// an id, a date or money according to the column's data type and
							// formatting codes, then written as text on every shown line.
							if (colIndex < skipCells) {
								// handle data type switches
								if (scol.getDataType().equals("000000000014")) {
									content1 = CommonFunctions.formatId(content1);								}
				                else
				                    if(scol.getDataType().equals("000000000015"))
				                        content1 = CommonFunctions.formatDate(userID, content1);
				                else
				                    if(scol.getFormatting().equals("000000000001")) {
				                    	content1 = CommonFunctions.formatMoney(userID, content1,
				                    				null, "HTML", globalCurrencyCode);
				                	}
								// write the same data to every displayed line
								if (displayResourcePlannedValue) {
									createTextCell(
											row1,
											epdf,
											row1ColNum++,
											CommonFunctions.displayReady(content1));
								}
								if (remainingManHoursNotUsed) {
									createTextCell(row2, epdf, row2ColNum++, CommonFunctions.displayReady(content1));
								}
								if (spentManHoursNotUsed) {
									createTextCell(row3, epdf, row3ColNum++, CommonFunctions.displayReady(content1));
								}
							}
							else {
								// label column after the core data
								if (colIndex == skipCells) {
									if (displayResourcePlannedValue) {
										createTextCell(row1, epdf, row1ColNum++, labelPlanned + " - ");
									}
									if (remainingManHoursNotUsed) {
										createTextCell(row2, epdf, row2ColNum++, labelRemaining + " - ");
									}
									if (spentManHoursNotUsed) {
										createTextCell(row3, epdf, row3ColNum++, labelSpent + " - ");
									}
								}
								else {
									// Measure values after the label column use the same
									// planned/remaining/spent mapping as the branches above.
									if (displayResourcePlannedValue) {
										createCell(row1, epdf, dataType, row1ColNum++, content3);
									}
									if (remainingManHoursNotUsed) {
										createCell(row2, epdf, dataType, row2ColNum++, content1);
									}
									if (spentManHoursNotUsed) {
										createCell(row3, epdf, dataType, row3ColNum++, content2);
									}
								}
							}
						}
					}
				}
                colIndex++;
			}
		}

		// Attempt to create the directory here
		try {

            // The result of mkdir is not checked here; if the directory still does not exist, the
            // FileOutputStream constructor throws and the catch rethrows it.
            File dir = new File(m_exportsDir);

            if(!dir.exists())
                dir.mkdir();

            Date date = new Date();

            // The file name is the current time in milliseconds and has no extension; the caller
            // receives only this name and must resolve it against m_exportsDir.
            String fileName = String.valueOf(date.getTime());

            File xlsFile = new File(m_exportsDir + "/" + fileName);
			FileOutputStream fileOut = new FileOutputStream(xlsFile);
            wb.write(fileOut);
            fileOut.close();
            exportFile = fileName;

		} catch (Exception e) {
			// Any failure, including I/O errors while writing, reaches the caller as an unchecked
			// exception.
			throw new RuntimeException(e);
		}

		return exportFile;
	}
	
	/**
	 * Returns null without building a workbook or reading its arguments.
	 */
	public static String exportSkillClassBreakdownToXLS(String userId,
			String categoryId, String costId, String intervalId) {

		return null;
	}

	/**
	 * Returns the written file name, or null when the export directory cannot be created or a
	 * FileNotFoundException or IOException is caught. Other runtime exceptions propagate to the
	 * caller.
	 */
	public static String exportTaskBreakdownByUserToXLS(String userId,
			String skillClassId, String costId, String intervalId, String ownerId) {
		String exportFile = null;
		// for decoding the html values
		HTMLCodec codec = HTMLCodec.getInstance();


		try {
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet = wb.createSheet();
	        wb.setSheetName(wb.getNumberOfSheets()-1,
	        		CommonFunctions.displayTermFromResourceBundle("TempoCore",
	        				"taskexporter.sheetname"));
			int rowNum = 0;
			int colNum = 0;
			ExportPortfolioDataFormatter epdf = new ExportPortfolioDataFormatter(
					wb);
			// ///////////////////////
			// COLUMN HEADERS //
			// ///////////////////////
			HSSFRow row = sheet.createRow(rowNum++);
			colNum = 0;
			ManagementManager mm = SystemManager
					.getApplicationManager().getManagementManager();
			GeneralTableView gtv = mm.getTaskBreakdownByUser(userId,
					skillClassId, costId, intervalId, ownerId, new TempoCache());
			Vector columns = (Vector) gtv.getSummaryColumnVector();
			// first column
			HSSFCell cell = createCell(row, colNum++);
			String cellValue = CommonFunctions
					.unescape(CommonFunctions.getDisplayLabel(userId, "ProjectTask"));
			epdf.setCellFormattedValue(cell, "TEXT",cellValue);
			cell = createCell(row, colNum++);
			cellValue = CommonFunctions.unescape(CommonFunctions.getDisplayLabel(userId,
					"Project"));
			epdf.setCellFormattedValue(cell, "TEXT",cellValue);
			cell = createCell(row, colNum++);
			cellValue = CommonFunctions.unescape(CommonFunctions.getDisplayLabel(userId,
					"SkillClass"));
			epdf.setCellFormattedValue(cell, "TEXT",cellValue);
			cell = createCell(row, colNum++);
			cellValue = "";
			epdf.setCellFormattedValue(cell, "TEXT",cellValue);
			// Starts at 1 because view column 0 is represented by the four fixed columns written
			// above.
			for (int i = 1; i < columns.size(); i++) {
				SummaryColumn sc = (SummaryColumn) columns.get(i);
				String colHeader = sc.getLabel();
				cell = createCell(row, colNum++);
				cellValue = CommonFunctions
						.unescape(colHeader);
				epdf.setCellFormattedValue(cell, "TEXT",cellValue);
			}

			// ///////////////////
			// TASK LEVEL
			// ///////////////////
			row = sheet.createRow(rowNum++);
			// first get label strings
			String plannedLabel = codec.decode(CommonFunctions
					.getDisplayLabel(userId, "PlannedManHours"));
			String remainingLabel = codec.decode(CommonFunctions
					.getDisplayLabel(userId, "RemainingManHours"));
			String spentLabel = codec.decode(CommonFunctions.getDisplayLabel(
					userId, "SpentManHours"));
			String capacityLabel = CommonFunctions.getTermFromResourceBundle(
					"TempoCore", "resourceexporter.availcapacity");

			// set up variables for which columns are shown
			PolicyCheck policyCheck = PolicyCheckFactory.create(TempoContext.getUserId());
			policyCheck.initialize(TempoContext.getUserId(), null);
			boolean remainingManHoursNotUsed = policyCheck.canSeeCoreData("RemainingManHours")
					&& !"NotUsed".equals(CommonFunctions.getNotUsed("RemainingManHours"));
			boolean spentManHoursNotUsed = policyCheck.canSeeCoreData("SpentManHours")
					&& !"NotUsed".equals(CommonFunctions.getNotUsed("SpentManHours"));
			boolean plannedManHoursNotUsed = policyCheck.canSeeCoreData("PlannedManHours") 
					&& !"NotUsed".equals(CommonFunctions.getNotUsed("PlannedManHours"));
			// only display if switched on and the planned man hours are used
			boolean displayResourcePlannedValue = CommonFunctions
					.displayResourcePlannedValue().equals("On")
					&& plannedManHoursNotUsed;

			Vector rows = gtv.getRowVector();
			int rowSize = rows.size();
			for (int i = 0; i < rowSize; i++) {
				// the last row also gets a capacity line
				int loopCount = (i == rowSize - 1) ? 4 : 3;

				for (int j = 0; j < loopCount; j++) {
					// skip necessary lines
					if ((j == 0 && !displayResourcePlannedValue)
							|| (j == 1 && !remainingManHoursNotUsed)       
							|| (j == 2 && !spentManHoursNotUsed)) {
						continue;
					}

					// create row for actual values
					row = sheet.createRow(rowNum++);
					colNum = 0;	// reset column index
					// The same view row is re-read for every line, so each line repeats the
					// leading text columns and differs only in its label and values.
					ArrayList rowItem = (ArrayList) rows.get(i);
					for (int dataColNum = 0; dataColNum < rowItem.size(); dataColNum++) {
						ResourceCell resourceCell = (ResourceCell) rowItem
								.get(dataColNum);
						String cellValue1 = resourceCell.getCellValue();
						String cellValue2 = resourceCell.getCellValue2();
						String cellValue3 = resourceCell.getCellValue3();
						String capacity = resourceCell.getCellCapacity();
						// first column: task, project, skill class and the line label
						if (dataColNum == 0) {
							cell = createCell(row, colNum++);
							epdf.setCellFormattedValue(cell,"TEXT",codec.decode(resourceCell.getCellValue()));
							cell = createCell(row, colNum++);
							epdf.setCellFormattedValue(cell,"TEXT",codec.decode(resourceCell.getCellTag1()));
							cell = createCell(row, colNum++);
							epdf.setCellFormattedValue(cell,"TEXT",codec.decode(resourceCell.getCellTag2()));
							String label =plannedLabel;
							if (j == 1)
								label = remainingLabel;
							else
							if (j == 2)
								label = spentLabel;
							else if (j == 3)
								label = capacityLabel;
							cell = createCell(row, colNum++);
							// When the first cell's id is exactly 12 characters long, the label
							// gets the localized total term as a prefix, so "Planned" becomes that
							// term followed by "Planned".
							if (resourceCell.getCellId().length() == 12) {
        						label = CommonFunctions.displayTermFromResourceBundle(userId, "MainViews", "mainviews.resources.cost.total") + label;
        					}
							epdf.setCellFormattedValue(cell,"TEXT",codec.decode(label));
						} else {
							// print regular or subtotal values
							String value = cellValue3;
							if (j == 1)
								value = cellValue1;
							else
								if (j == 2)
									value = cellValue2;
								else
									if (j == 3)
										value = capacity;
							cell = createCell(row, colNum++);
							// Every value column is formatted with two decimals, whatever costId
							// is.
							epdf.setCellFormattedValue(cell,"DECIMAL_PREC_2",codec.decode(value));
						}
					}
					colNum = 0;	// reset col index in case another row is written
				}
				// empty row after each entry
				row = sheet.createRow(rowNum++);

			}

			// ///////////////////
			// WRITE FILE //
			// ///////////////////
			boolean canSaveFile = true;

			File dir = new File(m_exportsDir);

			// If the directory is missing and mkdir fails, no file is written and the method
			// returns null.
			if (!dir.exists())
				canSaveFile = dir.mkdir();

			if (canSaveFile) {
				Date date = new Date();

				String fileName = String.valueOf(date.getTime());

				// The name is again the millisecond timestamp with no extension, relative to
				// m_exportsDir.
				File xlsFile = new File(m_exportsDir + "/" + fileName);
				FileOutputStream fileOut = new FileOutputStream(xlsFile);
				wb.write(fileOut);
				fileOut.close();
				exportFile = fileName;

			}
		} catch (FileNotFoundException fnfe) {
			// Caught I/O errors are only printed; exportFile stays null in that case.
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return exportFile;
	}

}
