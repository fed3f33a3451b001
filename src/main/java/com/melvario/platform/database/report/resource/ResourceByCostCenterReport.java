/*
 * Cost-center variant of the resource report. It labels the leading column with the cost center
 * term, fetches a CostCenterReport from the hours fact DAO, and writes one row per cost center
 * entry on the requested page.
 */
package com.melvario.platform.database.report.resource;

import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.CostCenterReport;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ResourceByCostCenterReport extends BaseResourceReport {
    public ResourceByCostCenterReport() {}
    
    public String getTitle() {
        return CommonFunctions.getDisplayLabel("CostCenter");
    }
    
    public ResourceReport getReport(String projectCriteria, FilterQuery fq) {
        return TeamFocusDAOFactory.getHoursResourceFactDAO().getCostCenterReport(projectCriteria, fq);
    }
    
    /**
     * Walks all entries but keeps only rows startIndex to startIndex + pageSize - 1, for example 0
     * to 9 for the first page of 10; a pageSize of 0 keeps every row from startIndex on. The cast
     * relies on getReport above returning a CostCenterReport.
     */
    public void setData(ResourceReport report,List<TimeBasedResponseCell> tbrCellSet,Vector rowVector, int startIndex, int pageSize) {
    	int numRows=0;

        for (CostCenterReport.CostCenterHoursDetail hoursDetail : ((CostCenterReport)report).getCostCenterHoursDetails()) {
        	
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
            // An entry with no cost center details gets a blank identity cell, so the row still
            // lines up with the headers.
            if (hoursDetail.getCostCenterDetail() == null) {
                rcell.setCellId("");
                rcell.setCellValue("");
            }
            else {
                rcell.setCellId(hoursDetail.getCostCenterDetail().getFullId());
                rcell.setCellValue(hoursDetail.getCostCenterDetail().getName());
            }
            resourceCells.add(rcell);
            
            setHoursDetail(report,hoursDetail,tbrCellSet,resourceCells);
        }
    }
}
