/*
 * Builds a paged resource table giving, per category row and time cell, remaining, spent and
 * planned man hours or costs plus available capacity. getITManagementResourceView lays out rows
 * for projects, cost centers, task types, skill classes or budget classes, each with empty
 * timed-value vectors keyed by row id. getTaskResourceHours fills those vectors from the task
 * resources and rebuilds the static skill-class-to-user map. The view method then spreads the
 * values over the time cells, works out capacity, sums a totals row and cuts out the page.
 * getTaskResourceHours must run before the capacity step, which reads that map.
 */
package com.melvario.platform.database.report.resource;

import com.borland.bms.platform.customcategory.CCategoryUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.melvario.itimpact.data.CCategory;
import com.melvario.itimpact.data.CustomCategorySet;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.GeneralTableRowView;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.ResourceFilter;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourcePK;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.itimpact.data.TimeBasedResponseCellSet;
import com.melvario.itimpact.data.TimeCellValue;
import com.melvario.platform.database.helper.LegaManagementHelper;
import com.melvario.platform.database.helper.LegaResourceReportsHelper;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.CurrencyUtil;
import com.melvario.util.LinearTimedValue;
import com.melvario.util.LocaleInfo;
import com.melvario.util.StringHelper;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Holds no instance state: both methods are static and share userIdMap. Settings, filters,
 * categories, profiles and project data come from the adminCube and appCube members it uses.
 */
public class GeneralResourceReport extends BaseResourceReport {

	/**
	 * Maps a skill class full id to the user ids of the task resources counted for it. It is
	 * static and replaced with a fresh map on each getTaskResourceHours call. The skill class
	 * capacity step of getITManagementResourceView reads it afterwards, so it holds data for the
	 * most recent call only.
	 */
	private static Map<String, Set<String>> userIdMap = null;
	
	/**
	 * Returns the table for the user's ExecutionProfileCostTableView settings. categoryId picks
	 * the row grouping, costId the measure and intervalId the time cell width; startIndex and
	 * pageSize select the page. Each data row is a Vector of ResourceCell: leading label cells, a
	 * "Values" marker cell, then one cell per time cell. Its value, value2 and value3 hold
	 * remaining, spent and planned amounts, and its capacity holds what is left. A category id not
	 * handled here yields no data rows, only the totals row.
	 */
	public static GeneralTableView getITManagementResourceView(String userId, 
			                                                   String categoryId, 
			                                                   String costId, 
			                                                   String intervalId,
			                                                   int startIndex, 
			                                                   int pageSize, 
			                                                   Cache dCache){

		// Read once up front; it is passed along when row names are replaced by project display
		// names near the end.
		boolean ipModelActive = CommonFunctions.getIdPrefixMode();
		// All-labor reports are built entirely by ResourceByUserReport; none of the steps below
		// run for that case, and dCache is only used here.
		if(categoryId.equals("AllLabor"))
			return (new ResourceByUserReport()).getReport(userId, 
    				                                      categoryId, 
	                                                      costId, 
    				                                      intervalId, 
		                                                  startIndex, 
		                                                  pageSize, 
		                                                  dCache);


		GeneralTableView 	tableView 		= new GeneralTableView();
		// Planned and spent variants of each measure collapse to one base id (ManHours, LaborCost,
		// Cost or AllCosts) because every cell carries remaining, spent and planned together.
		// getTaskResourceHours and the capacity steps test only the base ids.
		if(costId.equals("PlannedManHours") || costId.equals("SpentManHours"))
			costId = "ManHours";
		if(costId.equals("TotalLaborCost") || costId.equals("SpentLaborCost"))
			costId = "LaborCost";
		if(costId.equals("PlannedCost") || costId.equals("SpentCost"))
			costId = "Cost";
		if(costId.equals("OverallCost") || costId.equals("OverallSpent"))
				costId = "AllCosts";
			
		// The view's sort record holds the project scope (attr3) and the resource date range,
		// column count and mode. A missing record is created and stored with attr3 "All", which
		// does not start with "0" and so means all projects. getTaskResourceHours reads the same
		// record again, so it must exist before that call.
		LegaSort 			legaSort 						= adminCube.getLegaSort(userId, "ExecutionProfileCostTableView");
		if(legaSort == null) {
			legaSort = new LegaSort();
			legaSort.setViewName("ExecutionProfileCostTableView");
			legaSort.setAttr3("All");
			adminCube.setLegaSort(userId, legaSort);
		}
		// rowVector receives the output rows, rowSet the category rows keyed by row id, and
		// summaryColumnVector the column headers in display order.
		Vector 				rowVector 						= new Vector();
		CustomCategorySet   rowSet                          = new CustomCategorySet();
		Vector 				summaryColumnVector 			= new Vector();
		ResourceFilter 		rFilter = adminCube.getActiveResourceFilter(userId);
		// Rows whose remaining, spent and planned values are all zero are left out later, but only
		// when the filter's HideZeros is exactly "Yes".
		boolean 			hideZeros 						= (rFilter.getHideZeros().equals("Yes"))	;
		java.util.HashMap 	weeklyHoursSkillClass    		= new java.util.HashMap();
		String 				activeProjectId					= legaSort.getAttr3();
		boolean 			oneProject 						= activeProjectId.startsWith("0");
		HashMap 			id2remainingLTVVectorMap 		= null;
		HashMap 			id2spentLTVVectorMap 			= null;
		HashMap 			id2plannedLTVVectorMap 			= null;
		// Index, within each row vector, of the first time cell column. Each branch below sets it
		// to the number of leading label cells plus one for the "Values" cell. It lines rows up
		// with the totals row and is returned as the magic number.
		int 				skipProjColumns 				= 1;
			
		// The table view is replaced by the one the column selection DAO builds for the view. Its
		// rows serve only as the project list of the Project branch, and its row vector is
		// replaced before returning.
		tableView = DatabaseDaoFactory.getInstance().getColumnSelectionViewDatabaseDao().executeTableSQLView(userId, "ExecutionProfileCostTableView");
		
		Vector 				tableViewRowVector 				= tableView.getRowVector();
		int 				rowSize  						= tableViewRowVector.size();
		
		// Project rows come from the DAO rows. Each row gets one label cell per sorted column,
		// filled from the row summary with the matching question id; a blank or null summary is
		// shown as the localized not-set term.
		if (categoryId.equals("Project")) { 
			int 			sortedColumnsSize 				= 0;
			Vector 			sortedColumns 					= adminCube.getSortedColumns(userId, "ExecutionProfileCostTableView");
			sortedColumnsSize = sortedColumns.size();
			skipProjColumns  = sortedColumnsSize;
			
			for (int i=0; i<sortedColumnsSize; i++){
				SummaryColumn sumCol = (SummaryColumn) sortedColumns.elementAt(i);
				summaryColumnVector.add(sumCol);
			}
				
			// The "Values" column follows the sorted columns: with three sorted columns it gets
			// position 3, and time cells start at index 4.
			SummaryColumn 	sumCol 							= new SummaryColumn();
			sumCol.setLabel(CommonFunctions.displayTermFromResourceBundle("AdminViews", "resources.metricvalues"));
			sumCol.setLegaQuestionId("Values");
			sumCol.setPosition(""+skipProjColumns);
			sumCol.setType("Text");
			summaryColumnVector.add(sumCol);
			skipProjColumns++;
				
			// The three maps, keyed by row id, receive the remaining, spent and planned timed
			// values that getTaskResourceHours appends. A row id missing from them makes that
			// method drop the resource's values.
			id2remainingLTVVectorMap 						= new HashMap(rowSize + 1);
			id2spentLTVVectorMap 							= new HashMap(rowSize + 1);
			id2plannedLTVVectorMap 							= new HashMap(rowSize + 1);
				
			for (int i=0; i<tableViewRowVector.size(); i++){ 
				Vector columns = new Vector();
					
				GeneralTableRowView 	row 				= (GeneralTableRowView) tableViewRowVector.elementAt(i);
				List<LegaSummary> 		sumVector 			= row.getSummaryVector();
				String 					value 				= "";
				for (int m=0; m<sortedColumnsSize; m++){
					sumCol 									= (SummaryColumn) sortedColumns.elementAt(m);
					int k = 0;
					// Linear search over the row's summaries for the one whose question id matches
					// the column; the break stops at the first match.
					while(k < sumVector.size()){
						LegaSummary ls = sumVector.get(k);
						if(!sumCol.getLegaQuestionId().equals(ls.getLegaQuestionId())){
							k++;
							continue;
						}
						value = ls.getSummary();
						if(value==null||value.equals(""))
							value = CommonFunctions.getEncodedTermFromResourceBundle(userId, "Controls", "controls.common.notset");
						break;
					}
					ResourceCell rcell = new ResourceCell();
					rcell.setCellId(row.getId());
					rcell.setCellValue(value);
					columns.add(rcell);
				}
				// Every row ends its label cells with a "Values" cell; the second pass looks for
				// this cell id to find where the time cells begin.
				ResourceCell rcell = new ResourceCell();
				rcell.setCellId("Values");
				rcell.setCellValue("Values");	
				columns.add(rcell);
					
				CCategory category = new CCategory();
				category.setFullId(row.getId());
				category.setCategoryId(row.getId());
				category.setName(value);
				category.setCustomCategoryVector(columns);
				// Rows are keyed by the DAO row id, which getTaskResourceHours matches against the
				// task resource's project id.
				rowSet.addCustomCategory(row.getId(), category);
	
				id2remainingLTVVectorMap.put(row.getId(), new Vector());
				id2spentLTVVectorMap.put(row.getId(), new Vector());
				id2plannedLTVVectorMap.put(row.getId(), new Vector());
			}
							
		}
				
		else
		if (categoryId.equals("CostCenter")) {
	
			SummaryColumn 	sumCol 							= new SummaryColumn();
			sumCol.setLabel(CommonFunctions.getDisplayLabel("CostCenter"));
			sumCol.setLegaQuestionId("Name");
			sumCol.setPosition("0");
			sumCol.setType("Text");
			summaryColumnVector.add(sumCol);
				
			sumCol = new SummaryColumn();
			sumCol.setLabel(CommonFunctions.displayTermFromResourceBundle("AdminViews", "resources.metricvalues"));
			sumCol.setLegaQuestionId("Values");
			sumCol.setPosition(""+skipProjColumns);
			sumCol.setType("Text");
			summaryColumnVector.add(sumCol);
			skipProjColumns++;
				
			List<CustomCategory>  catSet  					= adminCube.getCustomCategoryFullSet("CostCenter");
			id2remainingLTVVectorMap 						= new HashMap(catSet.size() + 1);
			id2spentLTVVectorMap 							= new HashMap(catSet.size() + 1);
			id2plannedLTVVectorMap 							= new HashMap(catSet.size() + 1);
				
			Iterator iter = catSet.iterator();
			while(iter.hasNext()){ 
			 	CCategory cat = CCategoryUtil.convertToCCategory((CustomCategory)iter.next());
	        	if(rFilter.getCostCenterList().length() > 0)
	        		if(rFilter.getCostCenterList().indexOf(cat.getFullId()) == -1)
	        			continue;
				Vector columns = new Vector();
					
				ResourceCell rcell = new ResourceCell();
				rcell.setCellId(cat.getFullId());
				rcell.setCellValue(cat.getName());
				columns.add(rcell);
					
				rcell = new ResourceCell();
				rcell.setCellId("Values");
				rcell.setCellValue("Values");
				columns.add(rcell);
					
				CCategory category = new CCategory();
				category.setFullId(cat.getFullId());
				category.setCategoryId(cat.getCategoryId());
				category.setName(cat.getName());
				category.setCustomCategoryVector(columns);
				rowSet.addCustomCategory(cat.getFullId(), category);
	
				id2remainingLTVVectorMap.put(cat.getFullId(), new Vector());
				id2spentLTVVectorMap.put(cat.getFullId(), new Vector());
				id2plannedLTVVectorMap.put(cat.getFullId(), new Vector());
			}
				
			// An extra not-set row with full id "" collects resources without a cost center. It is
			// added when the filter list is empty or names "_NOTSET_". Its capacity is later
			// forced to zero because its full id is empty.
			if((rFilter.getCostCenterList().length() == 0) ||
	        	(rFilter.getCostCenterList().indexOf("_NOTSET_") != -1)){
				Vector columns = new Vector();
				
				ResourceCell rcell = new ResourceCell();
				rcell.setCellValue(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"));
				columns.add(rcell);
	
				rcell = new ResourceCell();
				rcell.setCellId("Values");
				rcell.setCellValue("Values");
				columns.add(rcell);
				
				CCategory category = new CCategory();
				category.setFullId("");
				category.setCategoryId("");
				category.setName(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"));
				category.setCustomCategoryVector(columns);
				rowSet.addCustomCategory(category.getFullId(), category);
				
				id2remainingLTVVectorMap.put(category.getFullId(), new Vector());
				id2spentLTVVectorMap.put(category.getFullId(), new Vector());
				id2plannedLTVVectorMap.put(category.getFullId(), new Vector());
			}
		}
	
			
		else
		if (categoryId.equals("TaskType")) {
	
			SummaryColumn 	sumCol 							= new SummaryColumn();
			sumCol.setLabel(CommonFunctions.getDisplayLabel("TaskType"));
			sumCol.setLegaQuestionId("Name");
			sumCol.setPosition("0");
			sumCol.setType("Text");
			summaryColumnVector.add(sumCol);
				
			sumCol = new SummaryColumn();
			sumCol.setLabel(CommonFunctions.displayTermFromResourceBundle("AdminViews", "resources.metricvalues"));
			sumCol.setLegaQuestionId("Values");
			sumCol.setPosition(""+skipProjColumns);
			sumCol.setType("Text");
			summaryColumnVector.add(sumCol);
			skipProjColumns++;
				
			List<CustomCategory>  catSet  					= adminCube.getCustomCategoryFullSet("TaskType");
			id2remainingLTVVectorMap 						= new HashMap(catSet.size() + 1);
			id2spentLTVVectorMap 							= new HashMap(catSet.size() + 1);
			id2plannedLTVVectorMap 							= new HashMap(catSet.size() + 1);
				
			Iterator iter = catSet.iterator();
			while(iter.hasNext()){ 
			 	CCategory cat = CCategoryUtil.convertToCCategory((CustomCategory)iter.next());
	        	if(rFilter.getTaskTypeList().length() > 0)
	        		if(rFilter.getTaskTypeList().indexOf(cat.getFullId()) == -1)
	        			continue;
				Vector columns = new Vector();
					
				ResourceCell rcell = new ResourceCell();
				rcell.setCellId(cat.getFullId());
				rcell.setCellValue(cat.getName());
				columns.add(rcell);
				
				rcell = new ResourceCell();
				rcell.setCellId("Values");
				rcell.setCellValue("Values");
				columns.add(rcell);
	
				CCategory category = new CCategory();
				category.setFullId(cat.getFullId());
				category.setCategoryId(cat.getCategoryId());
				category.setName(cat.getName());
				category.setCustomCategoryVector(columns);
				rowSet.addCustomCategory(category.getFullId(), category);
	
				id2remainingLTVVectorMap.put(category.getFullId(), new Vector());
				id2spentLTVVectorMap.put(cat.getFullId(), new Vector());
				id2plannedLTVVectorMap.put(cat.getFullId(), new Vector());
			}
        	if((rFilter.getTaskTypeList().length() == 0) ||
        		(rFilter.getTaskTypeList().indexOf("_NOTSET_") != -1)){
				Vector columns = new Vector();
	
				ResourceCell rcell = new ResourceCell();
				rcell.setCellValue(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"));
				columns.add(rcell);
	
				rcell = new ResourceCell();
				rcell.setCellId("Values");
				rcell.setCellValue("Values");
				columns.add(rcell);
				
				CCategory category = new CCategory();
				category.setFullId("");
				category.setCategoryId("");
				category.setName(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"));
				category.setCustomCategoryVector(columns);
				rowSet.addCustomCategory(category.getFullId(), category);
				
				id2remainingLTVVectorMap.put(category.getFullId(), new Vector());
				id2spentLTVVectorMap.put(category.getFullId(), new Vector());
				id2plannedLTVVectorMap.put(category.getFullId(), new Vector());
			}
	
		}
			
		else
		if (categoryId.equals("SkillClass")) {
				
			SummaryColumn 	sumCol 							= new SummaryColumn();
			sumCol.setLabel(CommonFunctions.getDisplayLabel("SkillClass"));
			sumCol.setLegaQuestionId("Name");
			sumCol.setPosition("0");
			sumCol.setType("Text");
			summaryColumnVector.add(sumCol);
				
			sumCol 											= new SummaryColumn();
			sumCol.setLabel(CommonFunctions.displayTermFromResourceBundle("AdminViews", "resources.metricvalues"));
			sumCol.setLegaQuestionId("Values");
			sumCol.setPosition(""+skipProjColumns);
			sumCol.setType("Text");
			summaryColumnVector.add(sumCol);
			skipProjColumns++;
				
			List<CustomCategory>  catSet 					= adminCube.getCustomCategoryFullSet("SkillClass");
			id2remainingLTVVectorMap 						= new HashMap(catSet.size() + 1);
			id2spentLTVVectorMap 							= new HashMap(catSet.size() + 1);
			id2plannedLTVVectorMap 							= new HashMap(catSet.size() + 1);
				
			Iterator iter 									= catSet.iterator();
			while(iter.hasNext()){ 
			 	CCategory cat = CCategoryUtil.convertToCCategory((CustomCategory)iter.next());
	        	if(rFilter.getSkillClassList().length() > 0)
	        		if(rFilter.getSkillClassList().indexOf(cat.getFullId()) == -1)
	        			continue;
				Vector columns = new Vector();
					
				ResourceCell rcell = new ResourceCell();
				rcell.setCellId(cat.getFullId());
				rcell.setCellValue(cat.getName());
				String weeklyValue 						= (String)weeklyHoursSkillClass.get(cat.getFullId());
				if(weeklyValue == null)
					weeklyValue = "0";
				rcell.setCellCapacity(weeklyValue);
				columns.add(rcell);
					
				rcell = new ResourceCell();
				rcell.setCellId("Values");
				rcell.setCellValue("Values");
				columns.add(rcell);
							
				CCategory category = new CCategory();
				category.setFullId(cat.getFullId());
				category.setCategoryId(cat.getCategoryId());
				category.setName(cat.getName());
				category.setValue(cat.getValue());
				category.setCurrencyV(cat.getCurrencyV());
				category.setCustomCategoryVector(columns);
				rowSet.addCustomCategory(category.getFullId(), category);
	
				id2remainingLTVVectorMap.put(category.getFullId(), new Vector());
				id2spentLTVVectorMap.put(category.getFullId(), new Vector());
				id2plannedLTVVectorMap.put(category.getFullId(), new Vector());
			}
			if((rFilter.getSkillClassList().length() == 0) ||
	        	(rFilter.getSkillClassList().indexOf("_NOTSET_") != -1)){
				Vector columns = new Vector();
				
				ResourceCell rcell = new ResourceCell();
				rcell.setCellValue(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"));
				String weeklyValue = (String)weeklyHoursSkillClass.get("");
				if(weeklyValue == null)
					weeklyValue = "0";
				rcell.setCellCapacity(weeklyValue);
				columns.add(rcell);
	
				rcell = new ResourceCell();
				rcell.setCellId("Values");
				rcell.setCellValue("Values");
				columns.add(rcell);
				
				CCategory category = new CCategory();
				category.setFullId("");
				category.setCategoryId("");
				category.setName(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"));
				category.setCustomCategoryVector(columns);
				rowSet.addCustomCategory(category.getFullId(), category);
				
				id2remainingLTVVectorMap.put(category.getFullId(), new Vector());
				id2spentLTVVectorMap.put(category.getFullId(), new Vector());
				id2plannedLTVVectorMap.put(category.getFullId(), new Vector());
			}
		}
		
		else
		if (categoryId.equals("BudgetClass")) {
	
			SummaryColumn 	sumCol 							= new SummaryColumn();
			sumCol.setLabel(CommonFunctions.getDisplayLabel("BudgetClass"));
			sumCol.setLegaQuestionId("Name");
			sumCol.setPosition("0");
			sumCol.setType("Text");
			summaryColumnVector.add(sumCol);
				
			sumCol 											= new SummaryColumn();
			sumCol.setLabel(CommonFunctions.displayTermFromResourceBundle("AdminViews", "resources.metricvalues"));
			sumCol.setLegaQuestionId("Values");
			sumCol.setPosition(""+skipProjColumns);
			sumCol.setType("Text");
			summaryColumnVector.add(sumCol);
			skipProjColumns++;
				
			List<CustomCategory>  catSet 					= adminCube.getCustomCategoryFullSet("BudgetClass");
			id2remainingLTVVectorMap 						= new HashMap(catSet.size() + 1);
			id2spentLTVVectorMap 							= new HashMap(catSet.size() + 1);
			id2plannedLTVVectorMap 							= new HashMap(catSet.size() + 1);
				
			Iterator iter 									= catSet.iterator();
			while(iter.hasNext()){ 
			 	CCategory cat = CCategoryUtil.convertToCCategory((CustomCategory)iter.next());
	        	if(rFilter.getBudgetClassList().length() > 0)
	        		if(rFilter.getBudgetClassList().indexOf(cat.getFullId()) == -1)
	        			continue;
				Vector columns = new Vector();
					
				ResourceCell rcell = new ResourceCell();
				rcell.setCellId(cat.getFullId());
				rcell.setCellValue(cat.getName());
				columns.add(rcell);
					
				rcell = new ResourceCell();
				rcell.setCellId("Values");
				rcell.setCellValue("Values");
				columns.add(rcell);
					
				CCategory category = new CCategory();
				category.setFullId(cat.getFullId());
				category.setCategoryId(cat.getCategoryId());
				category.setName(cat.getName());
				category.setCustomCategoryVector(columns);
				rowSet.addCustomCategory(category.getFullId(), category);
	
				id2remainingLTVVectorMap.put(category.getFullId(), new Vector());
				id2spentLTVVectorMap.put(category.getFullId(), new Vector());
				id2plannedLTVVectorMap.put(category.getFullId(), new Vector());
			}
			if((rFilter.getBudgetClassList().length() == 0) ||
	        	(rFilter.getBudgetClassList().indexOf("_NOTSET_") != -1)){
				Vector columns = new Vector();
				
				ResourceCell rcell = new ResourceCell();
				rcell.setCellValue(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"));
				columns.add(rcell);
	
				rcell = new ResourceCell();
				rcell.setCellId("Values");
				rcell.setCellValue("Values");
				columns.add(rcell);
				
				CCategory category = new CCategory();
				category.setFullId("");
				category.setCategoryId("");
				category.setName(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"));
				category.setCustomCategoryVector(columns);
				rowSet.addCustomCategory(category.getFullId(), category);
				
				id2remainingLTVVectorMap.put(category.getFullId(), new Vector());
				id2spentLTVVectorMap.put(category.getFullId(), new Vector());
				id2plannedLTVVectorMap.put(category.getFullId(), new Vector());
			}
		}
	
			
		// getTaskResourceHours fills the three maps and returns the earliest task start and latest
		// task target it saw. Explicit start and end dates in the sort record replace them.
		String firstDate 		= "";
		String lastDate   		= "3001-01-01";
		
		String[] 	dates 		= getTaskResourceHours(categoryId, costId, id2remainingLTVVectorMap, id2spentLTVVectorMap, id2plannedLTVVectorMap);
		
		firstDate = dates[0];
		lastDate = dates[1];
	
		if(legaSort.getResourceStartDate().length() >0){
			firstDate 	= legaSort.getResourceStartDate();
		}
	
		if(legaSort.getResourceEndDate().length() >0){
			lastDate 	= legaSort.getResourceEndDate();
		}
	
	
		// An unparsable or non-positive column count falls back to the G_MAX_RESOURCE_COLUMNS
		// setting. The empty catch leaves numColumns at 0 so that this fallback applies.
		int 				numColumns 							= 0;
		try {
			numColumns 											= Integer.parseInt(legaSort.getResourceNumColumns());
		} catch (Exception e){ 
		}
		if(numColumns <= 0)
			numColumns 											= Integer.valueOf(adminCube.getLegaResource("G_MAX_RESOURCE_COLUMNS").getValue()).intValue();
		// Builds the time cells spanning the date range at the interval width, bounded by the
		// column count and the resource mode.
		TimeBasedResponseCellSet 	tbrCellSet 					= CommonFunctions.getCleanTBRCellSet(userId, 
			                                                                                                    firstDate, 
				                                                                                                lastDate, 
		                                                                                                        intervalId, 
		                                                                                                        numColumns, 
		                                                                                                        legaSort.getResourceMode(), 
		                                                                                                        true);
	
		// First pass, once per time cell in ascending cell id order. It adds a summary column and
		// appends one cell to every row, so each row's time cells end up in the same order as the
		// summary columns.
		Vector sortedKeys = tbrCellSet.sortObjects("CellId", true);
		int sortedKeysSize = sortedKeys.size();
		for(int i=0; i<sortedKeysSize; i++){
			TimeBasedResponseCell cell = tbrCellSet.getLocalHashMap().get(sortedKeys.elementAt(i));
				SummaryColumn col = new SummaryColumn();
				col.setLabel(cell.getCellName());
				col.setTooltip(cell.getTooltip());
				col.setLegaQuestionId(cell.getCellId());
				col.setType("000000000001");
				if(!costId.equals("ManHours")){
					col.setFormatting("000000000001");
				}
				summaryColumnVector.add(col);
				
				// Every row in the set gets exactly one new cell per time cell, which keeps all
				// rows the same length for the index-based reads below.
				Iterator iter = rowSet.getAllIter();
				while(iter.hasNext()){ 
					CCategory category = (CCategory) iter.next();
					Vector columns = category.getCustomCategoryVector();
	
					Vector remainingLTVVector = (Vector) id2remainingLTVVectorMap.get(category.getFullId());
					Vector spentLTVVector = (Vector) id2spentLTVVectorMap.get(category.getFullId());
					Vector plannedLTVVector = (Vector) id2plannedLTVVectorMap.get(category.getFullId());
	
					// The first cell carries the row's id and, for skill class rows, its weekly
					// capacity.
					ResourceCell categoryCell = (ResourceCell) columns.elementAt(0);
					String weeklyValue = categoryCell.getCellCapacity();
	
					ResourceCell rcell = new ResourceCell();
					rcell.setCellId(cell.getCellId());
	
					boolean isLaborCost =  (costId.equals("LaborCost")) || (costId.equals("AllCosts")) ? true: false;
					// Each value is the part of the row's timed values that falls in this time
					// cell. Remaining also receives the planned vector, and the labor cost flag is
					// set for LaborCost and AllCosts. For project, task type, cost center and
					// skill class reports, the second pass replaces these values with per-resource
					// totals.
					double remainingCellValue = LegaResourceReportsHelper.getLTVTimeCellOverlap(cell,remainingLTVVector, userId,isLaborCost,plannedLTVVector); 
					double spentCellValue = LegaResourceReportsHelper.getLTVTimeCellOverlap(cell,spentLTVVector, userId,isLaborCost); 
					double plannedCellValue = LegaResourceReportsHelper.getLTVTimeCellOverlap(cell,plannedLTVVector, userId,isLaborCost); 
	
					rcell.setCellValue(String.valueOf(remainingCellValue));					
					rcell.setCellValue2(String.valueOf(spentCellValue));					
					rcell.setCellValue3(String.valueOf(plannedCellValue));	
					
					
					try { 
						double weeklyValueD 				= 0;
						if(weeklyValue != null &&weeklyValue.length() > 0){
							weeklyValueD 					= StringHelper.parseDouble(weeklyValue);
						}
						weeklyValue = String.valueOf(weeklyValueD);		
	
					}  catch (Exception e) {
						System.out.println("Error parsing weekly value " + weeklyValue + ": " + e.getMessage());
					}
					
					String cellCapacity="INIT";
					String skillClassId="INIT";
					String userID="INIT";
					// Skill class rows, whose first cell id begins with "SkillClass|", take
					// capacity as the sum of each user's capacity over the time cell for the users
					// recorded in userIdMap under that id. For labor cost, each user's capacity is
					// multiplied by the user's labor rate over the cell. Null user ids are
					// skipped, and an id with no map entry gives 0.0.
					if(categoryCell.getCellId().startsWith("SkillClass|")){
						skillClassId = categoryCell.getCellId().substring(11,23);
						
						String startDate = legaSort.getResourceStartDate();																				
						String endDate = legaSort.getResourceEndDate();	
					
						Set<String> userIds = userIdMap.get(categoryCell.getCellId());
						double skillCapacity = 0.0;
						if(userIds != null){
						for(String user : userIds){
							if(user == null)
								continue;		
							
							// The capacity comes back as a string and Double.valueOf parses it;
							// text that is not a number throws here.
							double capacity = Double.valueOf(CommonFunctions.getUserCapacityOverInterval(
									user, intervalId, cell)); 
							if(costId.equals("LaborCost")){
								double rate = CommonFunctions.getUserLaborRateOverInterval(user, cell);
								capacity *= rate;
							}
							
							skillCapacity += capacity; 
							}
						}
						cellCapacity = skillCapacity + "";
					}			
					else{
						// Other rows derive capacity from their first cell's capacity for this
						// interval and cell id.
						cellCapacity = CommonFunctions.getIntervalValue(categoryCell.getCellCapacity(), intervalId, cell.getCellId());
					}
					
	
	
					// The not-set row gets no capacity. Neither does any time cell whose first and
					// last dates both lie before today, compared as strings, which orders
					// correctly for the year-month-day form used here.
					if(category.getFullId().length()==0)
						cellCapacity = "0";
					String currentDate = CommonFunctions.getDate();
					if(currentDate.compareTo(cell.getFirstDate()) > 0 && currentDate.compareTo(cell.getLastDate()) > 0)
						cellCapacity = "0";
					else if(costId.equals("LaborCost")){
						try {
							double rate = LegaManagementHelper.convertSkillRate(userId, category.getCurrencyV(), Double.parseDouble(category.getValue()));
							 rcell.setCellCapacity(StringHelper.parseDouble(cellCapacity) * rate + "");
						} catch (Exception e) {
							rcell.setCellCapacity("0");
						}
					}
					rcell.setCellCapacity(cellCapacity);
	
					// The new cell is appended, so its position in the row equals the first-pass
					// column index; the second pass reads it back by that index.
					columns.add(rcell);
				}
		}
	// Second pass for project, task type, cost center and skill class rows. It replaces each time
	// cell's values with totals built per task resource. For each resource it also lowers the
	// available capacity of the skill class row, or the not-set row, that the resource belongs to.
	// Budget class reports keep the first-pass values.
	if(categoryId.equals("SkillClass") || categoryId.equals("Project") || categoryId.equals("TaskType") || categoryId.equals("CostCenter")){
		boolean isResourceCell = false;
		// Until the "Values" column is found, i is reset so that the first time cell lines up with the column after it
		for(int i=1, m=1; i<=sortedKeysSize; i++,m++){
			// Worked example for a cost center report with row cells [name, Values, t0, t1]. At
			// m=1 the cell at index 1 is "Values", so i is set to 0 and the flag is set. The loop
			// step then makes i=1 and m=2, so time key 0 pairs with column 2, the cell appended
			// for it in the first pass.
			TimeBasedResponseCell cell = tbrCellSet.getLocalHashMap().get(sortedKeys.elementAt(i-1));
			Iterator iter = rowSet.getAllIter();
			while(iter.hasNext()){ 
				CCategory category = (CCategory) iter.next();
				Vector columns = category.getCustomCategoryVector();
	
				Vector remainingLTVVector = (Vector) id2remainingLTVVectorMap.get(category.getFullId());
				Vector ltvVector2 = (Vector) id2spentLTVVectorMap.get(category.getFullId());
				Vector plannedLTVVector = (Vector) id2plannedLTVVectorMap.get(category.getFullId());
	
				Vector spentLTVVector = (Vector) id2spentLTVVectorMap.get(category.getFullId());
	
				ResourceCell rcell = (ResourceCell) columns.elementAt(m);
				if(isResourceCell ){
					
				double totalRemainingForSkillClass = 0;
				double totalPlannedForSkillClass = 0;	
				double totalSpentForSkillClass = 0;		
				// A row without a remaining vector keeps zero totals for this column.
				if(remainingLTVVector != null){	

				// Index j walks the three vectors together. getTaskResourceHours appends one
				// remaining, one spent and one planned value per accepted resource, so the same
				// index names one resource in each vector.
				for(int j=0; j<remainingLTVVector.size(); j++){
					LinearTimedValue remainingLTV = (LinearTimedValue) remainingLTVVector.elementAt(j);
					LinearTimedValue plannedLTV = (LinearTimedValue) plannedLTVVector.elementAt(j);
					LinearTimedValue spentLTV = (LinearTimedValue) spentLTVVector.elementAt(j);
					// The remaining value's component id is looked up as a profile id. When it
					// names a profile with a user, the profile's skill class list replaces the
					// skill id stored on the value.
					String adiId = remainingLTV.getComponentId();
					String skillIdList = remainingLTV.getAttrId();
					Profile profile = adminCube.getProfile(adiId);
					String profileUserId = profile != null ? profile.getUserId() : "";
					
					if(profile != null	&& profile.getUserId().length() > 0){
						skillIdList = profile.getSkillClassId();
					}
					
					// The labor cost flag uses contains here, which gives the same result as the
					// first pass because costId has already been reduced to a base id.
					boolean isLaborCost =  costId.contains("LaborCost") || (costId.equals("AllCosts")) ? true: false;
					// Each resource's values are wrapped in single-element vectors, so the overlap
					// helper measures that resource alone over the time cell, for the profile's
					// user.
					Vector plannedVector = new Vector();
					plannedVector.add(plannedLTV);
					// A component id with no profile is treated as having an empty user id.
					double planned = LegaResourceReportsHelper.getLTVTimeCellOverlap(cell,plannedVector, profileUserId, isLaborCost); 
					Vector spentVector = new Vector();
					spentVector.add(spentLTV);
					double spent = LegaResourceReportsHelper.getLTVTimeCellOverlap(cell,spentVector, profileUserId, isLaborCost); 
					Vector remainingVector = new Vector();
					remainingVector.add(remainingLTV);
					double remaining = LegaResourceReportsHelper.getLTVTimeCellOverlap(cell,remainingVector, profileUserId, isLaborCost,plannedVector); 
					
					// When the overlap returns the helper's PLANNED_CELL_REMAINING marker,
					// remaining is recomputed by getFrontLoadedRemaining from the whole remaining
					// vector, the sorted time cells and index j. Planned and spent are then
					// recomputed for this cell.
					if(remaining == LegaResourceReportsHelper.PLANNED_CELL_REMAINING ){
						remaining = LegaResourceReportsHelper.getFrontLoadedRemaining(remainingLTVVector, remainingLTV, plannedLTV, spentLTV,
								sortedKeysSize, tbrCellSet, sortedKeys, profileUserId, cell, remaining, planned, spent, firstDate, isLaborCost, 0.0, j);
			
						planned = LegaResourceReportsHelper.getLTVTimeCellOverlap(cell,plannedVector, profileUserId, isLaborCost); 
						spent = LegaResourceReportsHelper.getLTVTimeCellOverlap(cell,spentVector, profileUserId, isLaborCost); 
					} 
					// Row totals add every resource's share of this time cell.
					totalRemainingForSkillClass+=remaining;
					totalPlannedForSkillClass+=planned;
					totalSpentForSkillClass+=spent;

					// Each skill id in the list that names a row of this table has that row's
					// capacity in the same column m reduced by this resource's load. Ids without a
					// row are ignored, and the lookup finds a row only when a row key equals the
					// skill id, as in the skill class report.
					java.util.List skillList = CommonFunctions.vectorFromList(skillIdList);
					for(int k=0; k<skillList.size(); k++){
						String skillId = (String)skillList.get(k);
						
						CCategory adivar = rowSet.getLocalHashMap().get(skillId);

						if(adivar != null){
							java.util.Vector adicolumns = adivar.getCustomCategoryVector();
							ResourceCell adicell = (ResourceCell) adicolumns.elementAt(m);	
							double oldCellCapacity 				= 0;
							try {
								String val 						= adicell.getCellCapacity();
								if(val != null && val.length() > 0){
									// A stored capacity containing an underscore carries a
									// code-and-underscore prefix written by this loop, so it is
									// read from index 4 past that prefix. Parse failures are
									// logged and leave the old capacity at 0.
									oldCellCapacity 			= val.indexOf("_") == -1? StringHelper.parseDouble(val): StringHelper.parseDouble(val.substring(4));
								} else {
									oldCellCapacity 			= 0; 
								}
							} catch (Exception e) {
								System.out.println("Error parsing adicell capacity " + adicell.getCellCapacity() + ": " + e.getMessage());
							}
							String currentDate = CommonFunctions.getDate();
							double newCellCapacity		 		= 0;
							String prefix 						= "";
							// Past time cells get zero capacity. Otherwise getAvailableCapacity
							// derives the new figure from the old one and this resource's planned,
							// spent and remaining amounts. A currency prefix is added only for
							// cost measures, and only on this branch.
							if(currentDate.compareTo(cell.getFirstDate()) > 0 && currentDate.compareTo(cell.getLastDate()) > 0)
								newCellCapacity 				= 0;
							else {
								newCellCapacity = LegaResourceReportsHelper.getAvailableCapacity(oldCellCapacity, planned, spent, remaining);
								if(costId.contains("Cost"))
									prefix 						= LocaleInfo.getCurrencyCode(userId) + "_";
							}
							adicell.setCellCapacity(prefix + String.valueOf(newCellCapacity));						
						}	
					}
					// A resource with no skill ids charges its load to the not-set row, keyed by
					// "". If the resource has no profile user, that row's capacity is set to 0.
					if(skillIdList.length()==0){
						CCategory adivar = rowSet.getLocalHashMap().get("");
						if(adivar != null){
							java.util.Vector adicolumns = adivar.getCustomCategoryVector();
							ResourceCell adicell = (ResourceCell) adicolumns.elementAt(m);
							double oldCellCapacity 				= 0;
							try {
								String val 						= adicell.getCellCapacity();
								if(val != null && val.length() > 0){
									oldCellCapacity 			= val.indexOf("_") == -1? StringHelper.parseDouble(val): StringHelper.parseDouble(val.substring(4));
								}
							} catch (Exception e) {
								System.out.println("Error parsing adicell capacity (2) " + adicell.getCellCapacity() + ": " + e.getMessage());
							}
							double newCellCapacity = LegaResourceReportsHelper.getAvailableCapacity(oldCellCapacity, planned, spent, remaining);
							String prefix 						= "";
							if(costId.contains("Cost"))
								prefix 							= LocaleInfo.getCurrencyCode(userId) + "_";
	
							if(profileUserId.length()==0)
								newCellCapacity 				= 0;
							adicell.setCellCapacity(prefix + String.valueOf(newCellCapacity));
						}					
					}
				}
				// The row's cell for this column now holds the per-resource totals, replacing the
				// first-pass values.
				rcell.setCellValue(""+totalRemainingForSkillClass);					
				rcell.setCellValue2(""+totalSpentForSkillClass);					
				rcell.setCellValue3(""+totalPlannedForSkillClass);
				
				
				// The cell's capacity is read back, dropping any currency prefix. On a parse
				// failure the catch retries from index 4 and logs the result.
				double cellCapacity 				= 0;
				try {
					String val 						= rcell.getCellCapacity();
					if(val != null && val.length() > 0){
						cellCapacity 				=  val.indexOf("_") == -1? StringHelper.parseDouble(val): StringHelper.parseDouble(val.substring(4));
					}
				} catch (Exception e) {
					System.out.println("Error parsing cell capacity 1" + rcell.getCellCapacity() + ": " + e.getMessage());
					cellCapacity = StringHelper.parseDouble(rcell.getCellCapacity().substring(4));
					System.out.println("After error: " + "cellCapacity is " + cellCapacity);
				}
			
				// For cost measures the capacity is rewritten in the user's currency format. The
				// color marks whether the capacity left is non-negative (GREEN) or negative (RED).
				if(costId.contains("Cost"))
					rcell.setCellCapacity(CurrencyUtil.setCurrency(CurrencyUtil.getCurrencyCode(userId), Double.toString(cellCapacity)));
				
				if(cellCapacity >= 0)
					rcell.setCellCapacityColor("GREEN");
				else
					rcell.setCellCapacityColor("RED");
				}
				}
				else {
					i = 0;
					if("Values".equals(rcell.getCellId())){
						isResourceCell = true;
						break;
					}
				}
			}
		}
	}
	// The totals row has a label cell followed by one zero cell per time cell, so totals column
	// j+1 matches row column j+skipProjColumns.
	Vector totalsVector 			= new Vector();
	ResourceCell rcell 				= new ResourceCell();
	rcell.setCellId("Totals");
	
	rcell.setCellValue(CommonFunctions.displayTermFromResourceBundle(userId,"MainViews","mainviews.resources.cost.total"));
	totalsVector.add(rcell);
	
	int tbrCellSetSize = tbrCellSet.getLocalHashMap().size();
	for(int j=0; j<tbrCellSetSize; j++){
		rcell = new ResourceCell();
		rcell.setCellId("Totals");
		rcell.setCellValue("0");
		totalsVector.add(rcell);
	}
	
	// Rows are emitted in ascending name order. The name used for sorting is the one set during
	// layout; it is replaced with the project display name only afterwards.
	sortedKeys = rowSet.sortObjects("Name",true);
	sortedKeysSize = sortedKeys.size();
	for(int i=0; i<sortedKeysSize; i++){
		CCategory category = rowSet.getLocalHashMap().get(sortedKeys.elementAt(i));
	
		category.setName(CommonFunctions.getProjectDisplayedName(category.getCategoryId(), ipModelActive));
		
		Vector thisVector = category.getCustomCategoryVector();
		boolean allZerosRow = true;
		// For each time cell, the helpers add the row's values into the totals cell. allZerosRow
		// stays true only while remaining, spent and planned are zero in every column. Totals
		// include rows later hidden by the zero filter or left off the page.
		for(int j=0; j<tbrCellSetSize; j++){
			rcell = (ResourceCell) thisVector.elementAt(j + skipProjColumns);
			ResourceCell tcell = (ResourceCell) totalsVector.elementAt(j + 1);
			
			String prefix 			= "";
			// Cost measures get the user's currency code and "_" as a prefix; ManHours has no
			// "COST" in it and stays plain.
			if(costId.toUpperCase().contains("COST"))
				prefix 				= LocaleInfo.getCurrencyCode(userId) + "_";
		
			double tcellValue = LegaResourceReportsHelper.calculateTotalRemainingHours(rcell, tcell);
			tcell.setCellValue(prefix + String.valueOf(tcellValue));
			allZerosRow = LegaResourceReportsHelper.isAllZerosRow(rcell.getCellValue(), allZerosRow);
	
			double tcellValue2 = LegaResourceReportsHelper.calculateTotalSpentHours(rcell, tcell);
			tcell.setCellValue2(prefix + String.valueOf(tcellValue2));
			allZerosRow = LegaResourceReportsHelper.isAllZerosRow(rcell.getCellValue2(), allZerosRow);
		
			double tcellValue3 = LegaResourceReportsHelper.calculateTotalPlannedHours(rcell, tcell);
			tcell.setCellValue3(prefix + String.valueOf(tcellValue3));
			allZerosRow = LegaResourceReportsHelper.isAllZerosRow(rcell.getCellValue3(), allZerosRow);
										
			double tcellValue4 = LegaResourceReportsHelper.calculateTotalAvailableCapacity(rcell, tcell);
			tcell.setCellCapacity(prefix + String.valueOf(tcellValue4));

		}
		if(!hideZeros || !allZerosRow)
			rowVector.add(thisVector);
	}
	
	// Paging input is normalised: a negative start becomes 0, a page size below 1 puts every row
	// on one page, and a start past the last row falls back to 0.
	boolean requiresPaging = false;
	
	int activePage = 0;
	if(startIndex < 0)
		startIndex = 0;
	if(pageSize < 1){ 
		startIndex = 0;
		pageSize = rowVector.size();
	}
	if(startIndex >= rowVector.size())
		startIndex = 0;
	
	Vector pageLabelVector = new Vector();
	if(rowVector.size() > 0){
		if(pageSize < rowVector.size())
			requiresPaging = true;
			
		// The page count is the ceiling of rows over page size. Example: 25 rows with page size 10
		// gives 2, raised to 3 because 20 < 25. The labels cover rows 0-9, 10-19 and 20-24, each
		// built from the first cells of the page's first and last rows.
		int numPages = rowVector.size() / pageSize;
		if(numPages * pageSize < rowVector.size()) 
			numPages++;
	
		for(int i=0; i<numPages; i++){
			int pageStart = i * pageSize; 
			int pageEnd = (i+1) * pageSize - 1;
			if(pageEnd > rowVector.size() - 1)
				pageEnd = rowVector.size() - 1;
			Vector startRow = (Vector) rowVector.elementAt(pageStart);
			Vector lastRow = (Vector) rowVector.elementAt(pageEnd);
			String startLabel = "Unknown";
			String lastLabel = "Unknown";
			if(startRow != null && startRow.size() > 0){
				ResourceCell tcell = (ResourceCell) startRow.elementAt(0);
				startLabel = tcell.getCellValue();
			}
			if(lastRow != null && lastRow.size() > 0){
				ResourceCell tcell = (ResourceCell) lastRow.elementAt(0);
				lastLabel = tcell.getCellValue();
			}
			
			String pageLabel = "[" + startLabel + "] - [" + lastLabel + "]";
			pageLabelVector.add(pageLabel);
		}
		// The active page is zero-based here: start index 15 with page size 10 gives 1, shown as
		// "2" after the increment. With no rows it stays 0 and is shown as "1".
		if(pageSize > 0)
			activePage = startIndex/pageSize;
		}
	activePage++;
	tableView.setActivePage(""+activePage);
	tableView.setPageLabelVector(pageLabelVector);		
	tableView.setRequiresPaging("TRUE");
	if(!requiresPaging)
		tableView.setRequiresPaging("FALSE");
	
	int numRows = 0;
	int rowVectorSize = rowVector.size();
	Vector pagedVector = new Vector();
	// Copies at most pageSize rows starting at startIndex. The totals row is appended after the
	// slice, so it is always last and always present, even on an empty page.
	for(int i=0; i<rowVectorSize; i++){
		if(i < startIndex)
			continue;
		if(numRows >= pageSize)
			break;
		Vector pagedRow = (Vector) rowVector.get(i);
		pagedVector.add(pagedRow);
	
		numRows++;
	}
	rowVector = pagedVector;
	rowVector.add(totalsVector);
	
	tableView.setName("Resources");
	tableView.setRowVector(rowVector);
	tableView.setSummaryColumnVector(summaryColumnVector);
	
	// The magic number tells the consumer at which column index the time cells begin.
	tableView.setMagicNumber(""+skipProjColumns);
	return tableView;
	}
	
	/**
	 * Appends a remaining, spent and planned linear timed value for every task resource that
	 * passes the active filter and matches the measure, into the vectors of the row it belongs to.
	 * It returns {earliest task start, latest task target}, each "" when no task was read. The
	 * maps must already hold an empty vector per row id; a resource whose row id has no entry
	 * contributes nothing. It reads user, filter and sort settings itself and rebuilds the static
	 * userIdMap.
	 */
	public static String[] getTaskResourceHours(String categoryId, String costId, HashMap id2remainingLTVVectorMap,HashMap id2spentLTVVectorMap,HashMap id2plannedLTVVectorMap){

		// The user comes from the request context, and the sort record is read again, so it must
		// be the one prepared by getITManagementResourceView.
		String userId 			= TempoContext.getUserId();
		Cache dCache 			= new TempoCache();
		ResourceFilter rFilter 	= adminCube.getActiveResourceFilter(userId);
		LegaSort legaSort 		= adminCube.getLegaSort(userId, "ExecutionProfileCostTableView");
		
		String startDate=legaSort.getResourceStartDate();
		String targetDate=legaSort.getResourceEndDate();
		String today = CommonFunctions.getDate();
		// The resource mode narrows the query range: SpecifiedDate keeps both ends, SpecifiedCells
		// drops the end and SpecifiedCellsLast drops the start. These dates only bound the DAO
		// queries; from the first task on they are overwritten with each task's own dates.
		if("SpecifiedDate".equals(legaSort.getResourceMode())){
			startDate 			= legaSort.getResourceStartDate();
			targetDate 			= legaSort.getResourceEndDate();
		}
		else if("SpecifiedCells".equals(legaSort.getResourceMode())){
			startDate 			= legaSort.getResourceStartDate();
			targetDate 			= "";
		}
		else if("SpecifiedCellsLast".equals(legaSort.getResourceMode())){
			startDate 			= "";
			targetDate 			= legaSort.getResourceEndDate();
		}
		String activeProjectId 	= legaSort.getAttr3();
		boolean oneProject 		= activeProjectId.startsWith("0");
	
	
		userIdMap = new java.util.HashMap();
		
		Set<String> userIds = new HashSet();
	
			
		Vector sortedColumns 	= adminCube.getSortedColumns(userId, "ExecutionProfileCostTableView");
	
		int sortedColumnsSize = sortedColumns.size();
		

		List<TaskResourcePK> taskResourcesPK = null;
		// Queries one project when attr3 starts with "0", otherwise all projects in range that
		// meet the view's project criteria.
		if(oneProject){
			taskResourcesPK = DatabaseDaoFactory.getInstance().getTaskResourceDao().findResources(activeProjectId, costId);			
		} else {
			taskResourcesPK = DatabaseDaoFactory.getInstance().getTaskResourceDao().findResources("All", costId, startDate, targetDate, appCube.getProjectCriteria("ExecutionProfileCostTableView"));

		}
		
		// Planned and time cell values are fetched once for the whole range and looked up per
		// resource below.
		HashMap<String, PlannedCellValueSet> pcvsMap = DatabaseDaoFactory.getInstance().getTaskResourceDao().findPlannedCellValues(startDate, targetDate, appCube.getProjectCriteria("ExecutionProfileCostTableView"));
		HashMap<String, List<TimeCellValue>> tcvsMap = DatabaseDaoFactory.getInstance().getTaskResourceDao().findTimeCellValues(startDate, targetDate, appCube.getProjectCriteria("ExecutionProfileCostTableView"));


		Map<String, ProjectComponentSet> projectComponentMap = appCube.getProjectComponentList("ExecutionProfileCostTableView", userId); 
		
		String lastProjectId = "-1";
		String lastComponentId = "-1";
		ProjectComponentSet pcs = null;
		ProjectComponent task = null;
		
		TaskResource tr = null;
		String firstDate = "";
		String lastDate = "";
		String[] dates = new String[2];
		
		
		for(TaskResourcePK trPK : taskResourcesPK){
	
			HashMap stcvMap = new HashMap();
			// Time cell values are keyed by project id, component id and resource id concatenated.
			// The values for this resource are regrouped by project plus component id for the
			// spent helpers.
			List<TimeCellValue> timeCellList = tcvsMap.get(trPK.getProjectId()+trPK.getComponentId()+trPK.getResourceId());
		
			if(timeCellList != null){
				for(int i=0; i<timeCellList.size(); i++){
					TimeCellValue tcv = timeCellList.get(i);
					Vector tcVector = (Vector) stcvMap.get(tcv.getProjectId() + tcv.getComponentId());
					if(tcVector == null){
						tcVector = new Vector();
						stcvMap.put(tcv.getProjectId() + tcv.getComponentId(), tcVector);
					}
					tcVector.add(tcv);
				}
			}
				
			// The project's component set is fetched again only when the project id differs from
			// the previous resource's.
			if(!(lastProjectId.equals(trPK.getProjectId())) ){
				lastProjectId = trPK.getProjectId();
				dCache.put("NoLoadTaskProperties", "Yes");
				dCache.put("NoLoadTaskPercentage", "Yes");
			
				pcs = projectComponentMap.get(trPK.getProjectId());
			}
			
			if(!(lastComponentId.equals(trPK.getComponentId())) ){
				
				// The task for the resource's component is taken from the project's set. A
				// resource with no task, or whose task lacks a start or target date, is skipped.
				// The returned date range widens to include each task read, before the empty-date
				// check.
				task = pcs.get(trPK.getComponentId());
	
				if(task == null)
					continue;
				
				startDate = task.getStartDate();
				targetDate = task.getTargetDate();
				
				if(firstDate.length()==0 || startDate.compareTo(firstDate) < 0)
					firstDate = startDate;
				if(lastDate.length()==0 || targetDate.compareTo(lastDate) > 0)
					lastDate = targetDate;
		
				
	
				if(startDate.length()==0 || targetDate.length()==0)
					continue;
	
							
			}
			
			tr = task.getTaskResourceSet().get(trPK.getResourceId());
		
			// Budget class filtering applies only to non-man-hour resources, and skill class
			// filtering only to man-hour resources.
			boolean scFilterApplies 	= true;
			boolean bcFilterApplies 	= true;
			
			boolean isManHoursType 		= "ManHours".equals(tr.getTypeId()); 
			if(isManHoursType)
				bcFilterApplies 		= false;
			else
				scFilterApplies 		= false;
			
			String ccId = "";
			String scId = "";
			String bcId = "";
			CCategory ccCat = CCategoryUtil.convertToCCategory(LegaResourceReportsHelper.getTaskResourceCostCenter(tr));
			CCategory scCat = CCategoryUtil.convertToCCategory(LegaResourceReportsHelper.getTaskResourceSkillClass(tr));
			CCategory bcCat = CCategoryUtil.convertToCCategory(LegaResourceReportsHelper.getTaskResourceBudgetClass(tr));
			if(ccCat != null)
				ccId = ccCat.getFullId();
			if(scCat != null)
				scId = scCat.getFullId();
			if(bcCat != null)
				bcId = bcCat.getFullId();
			
			// A resource passes when its status is in the filter and no applicable category filter
			// rejects it. A category filter rejects only when its list is non-empty and either the
			// resource has no id and the list lacks "_NOTSET_", or its id is not found in the list
			// text. An empty id is found at index 0 of any list, so the first clause is what
			// handles unset categories.
			if(LegaResourceReportsHelper.containsResourceStatus(rFilter, tr) &&
			 !( (rFilter.getCostCenterList().length() > 0) &&
			 	( ( (ccId.length() == 0) && (rFilter.getCostCenterList().indexOf("_NOTSET_") == -1) ) 
			 	 || (rFilter.getCostCenterList().indexOf(ccId) == -1) ))
			 &&
			 !(  bcFilterApplies &&
				 (rFilter.getBudgetClassList().length() > 0) &&
				((     (bcId.length() == 0) && (rFilter.getBudgetClassList().indexOf("_NOTSET_") == -1))
				 || (rFilter.getBudgetClassList().indexOf(bcId) == -1)))
			 &&
			  !( scFilterApplies &&
				 (rFilter.getSkillClassList().length() > 0) &&
				((     (scId.length() == 0) && (rFilter.getSkillClassList().indexOf("_NOTSET_") == -1))
			  		|| (rFilter.getSkillClassList().indexOf(scId) == -1)))
			  		){
					
					double skillRate 					= 0;
					String skillCurrency 				= CurrencyUtil.DEFAULT_CURRENCY;
					if(scCat != null){
						String val 					= scCat.getValue();
						try {
							if(val.length() > 0){
								skillRate 				= val.indexOf("_") == -1? StringHelper.parseDouble(val): StringHelper.parseDouble(val.substring(4));
							}
							skillCurrency 			= scCat.getCurrencyV();
						} catch (Exception e) {
							System.out.println("Error converting skill rate 2" + scCat.getValue() + ": " + e.getMessage());
						}
					}
		
					if(tr.getUserId().length() > 0){
						Profile prof = adminCube.getProfile(tr.getUserId());
						if(prof != null){
							String val = prof.getLaborRate();
							if(val != null && val.length() > 0){
								double laborRate 		= 0;
								try {
									laborRate 			= val.indexOf("_") == -1? StringHelper.parseDouble(val): StringHelper.parseDouble(val.substring(4));
								} catch (Exception e) {
									System.out.println("Error converting labor rate (3)" + prof.getLaborRate() + ": " + e.getMessage());
								}
								if(laborRate != 0){
									skillRate 				= laborRate;
								}
								skillCurrency 			= prof.getCurrencyLR();
							}
						}
					}
			
					// Three fresh values per resource; only the cost branches fill and add them,
					// and the helper-built branches leave them unused.
					LinearTimedValue ltv 				= new LinearTimedValue();
					LinearTimedValue spentLTV 			= new LinearTimedValue();
					LinearTimedValue plannedLTV 		= new LinearTimedValue();
					Vector remainingLTVVector 			= null;
					Vector spentLTVVector 				= null;
					Vector plannedLTVVector 			= null;
		
					// Both flags stay false and are passed to the labor helpers as such.
					boolean useHiddenValue 					= false;
					boolean convertCurrency 				= false;
					double convertedValue 					= 0;
		
					// The row receiving the values depends on the grouping: project id, the task's
					// type id, the resource's cost center id, the skill class full id, or the
					// resource's budget class id. A row filtered out during layout has no map
					// entry, so its vectors are null and nothing is added.
					if(categoryId.equals("Project")){
						remainingLTVVector 					= (Vector) id2remainingLTVVectorMap.get(trPK.getProjectId());
						spentLTVVector 						= (Vector) id2spentLTVVectorMap.get(trPK.getProjectId());
						plannedLTVVector 					= (Vector) id2plannedLTVVectorMap.get(trPK.getProjectId());
					} else if (categoryId.equals("TaskType")){
						remainingLTVVector 					= (Vector) id2remainingLTVVectorMap.get(task.getTypeId());
						spentLTVVector 						= (Vector) id2spentLTVVectorMap.get(task.getTypeId());
						plannedLTVVector 					= (Vector) id2plannedLTVVectorMap.get(task.getTypeId());
					} else if (categoryId.equals("CostCenter")){
						remainingLTVVector 					= (Vector) id2remainingLTVVectorMap.get(tr.getCostCenterId());
						spentLTVVector 						= (Vector) id2spentLTVVectorMap.get(tr.getCostCenterId());
						plannedLTVVector 					= (Vector) id2plannedLTVVectorMap.get(tr.getCostCenterId());
					} else if (categoryId.equals("SkillClass")){
						remainingLTVVector 					= (Vector) id2remainingLTVVectorMap.get(scId);
						spentLTVVector 						= (Vector) id2spentLTVVectorMap.get(scId);
						plannedLTVVector 					= (Vector) id2plannedLTVVectorMap.get(scId);
					} else if (categoryId.equals("BudgetClass")){
						remainingLTVVector 					= (Vector) id2remainingLTVVectorMap.get(tr.getBudgetClassId());
						spentLTVVector 						= (Vector) id2spentLTVVectorMap.get(tr.getBudgetClassId());
						plannedLTVVector 					= (Vector) id2plannedLTVVectorMap.get(tr.getBudgetClassId());
					}
			
					String calendarId 					= task.getDurationModel();
		
					// ManHours and LaborCost take only man-hour resources and build their values
					// through the helpers. The continue also skips the skill user map update for
					// resources of other types.
					if(costId.equals("ManHours")){
		
						if(!tr.getTypeId().equals("ManHours"))
							continue;
		
						if(remainingLTVVector != null)
							remainingLTVVector.add(LegaResourceReportsHelper.getRemainingLTV(tr, startDate, targetDate, task, pcvsMap));
		
						if(spentLTVVector != null){
							spentLTVVector.add(LegaResourceReportsHelper
									.getSpentLTV(tr, startDate, targetDate, calendarId, costId, stcvMap));
						}
						if(plannedLTVVector != null){
							plannedLTVVector.add(LegaResourceReportsHelper
									.getPlannedLTV(tr, startDate, targetDate, calendarId, pcvsMap));
						}
					} else if(costId.equals("LaborCost")){
		
						if(!tr.getTypeId().equals("ManHours"))
							continue;
		
						if(remainingLTVVector != null)
							remainingLTVVector.add(LegaResourceReportsHelper
									.getRemainingLTV(useHiddenValue, tr, startDate, targetDate, task, pcvsMap, convertCurrency));
		
						if(spentLTVVector != null){
							spentLTVVector.add(LegaResourceReportsHelper
									.getSpentLTV(useHiddenValue, tr, startDate, targetDate, calendarId, costId, stcvMap, convertCurrency));
						}
						if(plannedLTVVector != null){
							plannedLTVVector.add(LegaResourceReportsHelper
									.getPlannedLTV(useHiddenValue, tr, startDate, targetDate, calendarId, pcvsMap, convertCurrency));
						}
					
					} else if(costId.equals("Cost")){
		
						
					// Cost takes only cost resources. Remaining is planned minus spent after
					// converting both to the user's currency, floored at 0. Example: planned 100
					// and spent 130 give 0; planned 100 and spent 40 give 60.
					if(!tr.getTypeId().equals("Cost"))
						continue;
					double plannedAmount 						= 0;
					double spentAmount 							= 0;
					try {
						String val 								= tr.getPlannedValue();
						if(val != null && val.length() > 0)
							plannedAmount 						= StringHelper.parseDouble(val);
					} catch (Exception e){
						System.out.println("Error parsing planned value (5) " + tr.getPlannedValue() + ": " + e.getMessage());
					}
					try {
						String val 								= tr.getSpentValue();
						if(val != null && val.length() > 0)
							spentAmount 						= StringHelper.parseDouble(val);
					} catch (Exception e){
						System.out.println("Error parsing spent value (5) " + tr.getSpentValue() + ": " + e.getMessage());
					}
					String planned 							= adminCube.convertCurrency(LocaleInfo.getCurrency(userId), tr.getCurrencyPC() + "_" + plannedAmount);
					String spent 							= adminCube.convertCurrency(LocaleInfo.getCurrency(userId), tr.getCurrencySC() + "_" + spentAmount);
					convertedValue 							= StringHelper.parseDouble(planned)-StringHelper.parseDouble(spent);
					if(convertedValue < 0)
						convertedValue 						= 0;
					ltv.setValue(convertedValue);
					ltv.setStartDate(startDate);
					ltv.setEndDate(targetDate);
					ltv.setResourceCalendarId(calendarId);
		
					// For a task in progress, the remaining value is spread from today. Once today
					// reaches the target date, it starts at the target date.
					if(startDate.compareTo(today)<0 && today.compareTo(targetDate)<=0){
						ltv.setStartDate(today);
					}
					if(today.compareTo(targetDate)>=0){
						ltv.setStartDate(targetDate);
					}
					// The component id holds the resource's user id and the attr id holds the
					// skill class id; the second pass reads them to find the profile and the skill
					// rows.
					ltv.setComponentId(tr.getUserId());
					ltv.setAttrId(scId);

					if(remainingLTVVector != null)
						remainingLTVVector.add(ltv);

								
		
					convertedValue 							= 0;
					try {
						String val 							= tr.getSpentValue();
						if(val != null && val.length() > 0)
							convertedValue 					= StringHelper.parseDouble(val);
					} catch (Exception e){
						System.out.println("Error parsing spent value (6) " + tr.getSpentValue() + ": " + e.getMessage());
					}
		
					spent 									= adminCube.convertCurrency(LocaleInfo.getCurrency(userId), tr.getCurrencySC() + "_" + spentAmount);
					spentLTV.setValue(StringHelper.parseDouble(spent));
					spentLTV.setStartDate(startDate);
					spentLTV.setEndDate(targetDate);
					spentLTV.setResourceCalendarId(calendarId);					
					// Spent is spread from the task start up to today for a task in progress, and
					// over the whole task span otherwise.
					if(startDate.compareTo(today)<0 && today.compareTo(targetDate)<=0){
						spentLTV.setEndDate(today);
					}
					spentLTV.setComponentId(tr.getUserId());
					spentLTV.setAttrId(scId);
					if(spentLTVVector != null)
						spentLTVVector.add(spentLTV);
		
					// Planned covers the whole task span in the user's currency.
					planned 								= adminCube.convertCurrency(LocaleInfo.getCurrency(userId), tr.getCurrencyPC() + "_" + plannedAmount);
					plannedLTV.setValue(StringHelper.parseDouble(planned));
					plannedLTV.setComponentId(tr.getUserId());
					plannedLTV.setAttrId(scId);
					plannedLTV.setStartDate(startDate);
					plannedLTV.setEndDate(targetDate);
					plannedLTV.setResourceCalendarId(calendarId);
		
					if(plannedLTVVector != null)
						plannedLTVVector.add(plannedLTV);
		
				}else if(costId.equals("AllCosts")){
		
					// AllCosts mixes both kinds. Man-hour resources go through the labor helpers,
					// and cost resources follow the same planned-minus-spent rules as the Cost
					// branch. Resources of any other type add nothing.
					if(tr.getTypeId().equals("ManHours")){
						if(remainingLTVVector != null)
							remainingLTVVector.add(LegaResourceReportsHelper
									.getRemainingLTV(useHiddenValue, tr, startDate, targetDate, task, pcvsMap, convertCurrency));
			
						if(spentLTVVector != null){
							spentLTVVector.add(LegaResourceReportsHelper
									.getSpentLTV(useHiddenValue, tr, startDate, targetDate, calendarId, costId, stcvMap, convertCurrency));
						}
						if(plannedLTVVector != null){
							plannedLTVVector.add(LegaResourceReportsHelper
									.getPlannedLTV(useHiddenValue, tr, startDate, targetDate, calendarId, pcvsMap, convertCurrency));
						}
					}
	
					else if(tr.getTypeId().equals("Cost")){
						
						double plannedAmount 						= 0;
						double spentAmount 							= 0;
						try {
							String val 								= tr.getPlannedValue();
							if(val != null && val.length() > 0)
								plannedAmount 						= StringHelper.parseDouble(val);
						} catch (Exception e){
							System.out.println("Error parsing planned value (8) " + tr.getPlannedValue() + ": " + e.getMessage());
						}
						try {
							String val 								= tr.getSpentValue();
							if(val != null && val.length() > 0)
								spentAmount 						= StringHelper.parseDouble(val);
						} catch (Exception e){
							System.out.println("Error parsing spent value (8) " + tr.getSpentValue() + ": " + e.getMessage());
						}
						
						String planned 							= adminCube.convertCurrency(LocaleInfo.getCurrency(userId), tr.getCurrencyPC() + "_" + plannedAmount);
						String spent 							= adminCube.convertCurrency(LocaleInfo.getCurrency(userId), tr.getCurrencySC() + "_" + spentAmount);
						
						convertedValue 							= StringHelper.parseDouble(planned)-StringHelper.parseDouble(spent);
						if(convertedValue < 0)
							convertedValue 						= 0;
						ltv.setValue(convertedValue);
						ltv.setComponentId(tr.getUserId());
						ltv.setAttrId(scId);
						
						ltv.setStartDate(startDate);
						ltv.setEndDate(targetDate);
						ltv.setResourceCalendarId(calendarId);
		
						if(startDate.compareTo(today)<0 && today.compareTo(targetDate)<=0){
							ltv.setStartDate(today);
						}
						if(today.compareTo(targetDate)>=0){
							ltv.setStartDate(targetDate);
						}
						if(remainingLTVVector != null)
							remainingLTVVector.add(ltv);
						
						plannedLTV.setValue(StringHelper.parseDouble(planned));
						plannedLTV.setComponentId(tr.getUserId());
						plannedLTV.setAttrId(scId);
						plannedLTV.setStartDate(startDate);
						plannedLTV.setEndDate(targetDate);
						plannedLTV.setResourceCalendarId(calendarId);
						
						if(plannedLTVVector != null)
							plannedLTVVector.add(plannedLTV);
						
						convertedValue 							= 0;
						try {
							String val 							= tr.getSpentValue();
							if(val != null && val.length() > 0)
								convertedValue 					= StringHelper.parseDouble(val);
						} catch (Exception e){}
			
						spent = adminCube.convertCurrency(LocaleInfo.getCurrency(userId), tr.getCurrencySC() + "_" + convertedValue);
						spentLTV.setValue(StringHelper.parseDouble(spent));
						spentLTV.setStartDate(startDate);
						spentLTV.setEndDate(targetDate);
						spentLTV.setResourceCalendarId(calendarId);					
						if(startDate.compareTo(today)<0 && today.compareTo(targetDate)<=0){
							spentLTV.setEndDate(today);
						}
						spentLTV.setComponentId(tr.getUserId());
						spentLTV.setAttrId(scId);
						if(spentLTVVector != null)
							spentLTVVector.add(spentLTV);
					}						
				}
				
				// In the skill class report, each counted resource's user id is added to the set
				// kept under its skill class full id; the capacity step sums capacity over these
				// users. The set is put back even when it was already present.
				if(scCat != null && "SkillClass".equals(categoryId)){
					if(scCat != null && (userIdMap.get(scCat.getFullId()) != null)){
						userIds = userIdMap.get(scCat.getFullId());
						userIds.add(tr.getUserId());
					 }
					else{
						userIds = new HashSet();
						userIds.add(tr.getUserId());
					}
					userIdMap.put(scCat.getFullId(), userIds);
				}
			} 
		}
			// The caller uses dates[0] and dates[1] as the report range unless the sort record
			// supplies its own start or end date.
			dates[0] = firstDate;
			dates[1] = lastDate;
			
			return dates;
		}		

}
