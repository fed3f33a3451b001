/*
 * Budget-class variant of the resource report. It labels the leading column with the budget class
 * term, fetches a BudgetClassReport from the hours fact DAO, and writes one row per budget class
 * entry on the requested page.
 */
package com.melvario.platform.database.report.resource;

import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.BudgetClassReport;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ResourceByBudgetClassReport extends BaseResourceReport {
    public ResourceByBudgetClassReport() {}
    
    public String getTitle() {
        return CommonFunctions.getDisplayLabel("BudgetClass");
    }
    
    public ResourceReport getReport(String projectCriteria, FilterQuery fq) {
        return TeamFocusDAOFactory.getHoursResourceFactDAO().getBudgetClassReport(projectCriteria,fq);
    }
    
    /**
     * Walks all entries but keeps only rows startIndex to startIndex + pageSize - 1, for example
     * 20 to 29 for a page of 10; a pageSize of 0 keeps every row from startIndex on. The cast
     * relies on getReport above returning a BudgetClassReport.
     */
    public void setData(ResourceReport report,List<TimeBasedResponseCell> tbrCellSet,Vector rowVector, int startIndex, int pageSize) {
        int numRows=0;

        for (BudgetClassReport.BudgetClassHoursDetail hoursDetail : ((BudgetClassReport)report).getBudgetClassHoursDetails()) {
        	
    		if (numRows < startIndex) {
    			
    			numRows++;
    			continue;
    		}
    		else if ((pageSize != 0) && (numRows >=  startIndex + pageSize)) {
    			break; // Stop processing rows
    		}
    		else {
    			numRows++;
    		}
    		List<ResourceCell> resourceCells = new ArrayList<ResourceCell>();
    		rowVector.add(resourceCells);

            ResourceCell rcell = null;
            
            rcell = new ResourceCell(); 
            // An entry with no budget class details gets a blank identity cell, so the row still
            // lines up with the headers.
            if (hoursDetail.getBudgetClassDetail() == null) {
                rcell.setCellId("");
                rcell.setCellValue("");
            }
            else {
                rcell.setCellId(hoursDetail.getBudgetClassDetail().getFullId());
                rcell.setCellValue(hoursDetail.getBudgetClassDetail().getName());
            }
            resourceCells.add(rcell);
            
            setHoursDetail(report,hoursDetail,tbrCellSet,resourceCells);
        }
    }
}
