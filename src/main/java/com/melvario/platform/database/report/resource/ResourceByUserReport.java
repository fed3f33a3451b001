/*
 * Builds the by-person resource report. getReport fetches a PeopleReport from the hours resource
 * fact DAO, and setData pages through its user hours details, adding one row for each. Each row
 * starts with a person label cell, built from the names or the user name plus the department name.
 * setHoursDetail then receives the row.
 */
package com.melvario.platform.database.report.resource;

import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.PeopleReport;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ResourceByUserReport extends BaseResourceReport
{
    public ResourceByUserReport()
    {
        super();
    }

    @Override
    public String getTitle()
    {
        return "Person";
    }

    @Override
    public ResourceReport getReport(String projectCriteria, FilterQuery fq)
    {
        return TeamFocusDAOFactory.getHoursResourceFactDAO().getPeopleReport(projectCriteria, fq);
    }

    @Override
    public void setData(ResourceReport _report, List<TimeBasedResponseCell> tbrCellSet, Vector rowVector, int startIndex, int pageSize)
    {
        int numRows = 0;

        // A start index past the result count falls back to the first page instead of returning no
        // rows. With a result count of 15 and startIndex 20, rows from 0 are shown.
        if (startIndex >= ((PeopleReport) _report).getResultCount())
            startIndex = 0;

        for (PeopleReport.UserHoursDetail uhd : ((PeopleReport) _report).getUserHoursDetails())
        {
            if (numRows < startIndex)
            {
                ++numRows;
                continue;
            }

            // A pageSize of 0 lifts the limit, so every row from startIndex on is added.
            if (pageSize != 0)
            {
                if (numRows >= startIndex + pageSize)
                    break;
            }

            ++numRows;

            List<ResourceCell> resourceCells = new ArrayList<ResourceCell> ();
            rowVector.add(resourceCells);

            ResourceCell rcell = null;

            rcell = new ResourceCell();
            // Without user details the id is empty, and the label comes from
            // getFullNameDepartmentForUser with an empty user id.
            if (uhd.getUserDetail() == null)
            {
                rcell.setCellId("");
                rcell.setCellValue(CommonFunctions.getFullNameDepartmentForUser(""));
            }
            else
            {
                rcell.setCellId(uhd.getUserDetail().getUserId());
                // Both names must be present to use the "Last, First (Department)" form; otherwise
                // the user name takes their place before the department.
                if (uhd.getUserDetail().getFirstName() != null &&
                    uhd.getUserDetail().getLastName() != null)
                {
                    rcell.setCellValue(uhd.getUserDetail().getLastName() + ", " + uhd.getUserDetail().getFirstName() + " (" + CommonFunctions.getDepartmentName(uhd.getUserDetail().getDepartmentId()) + ")");
                }
                else
                {
                    rcell.setCellValue(uhd.getUserDetail().getUserName() + " (" + CommonFunctions.getDepartmentName(uhd.getUserDetail().getDepartmentId()) + ")");
                }
            }
            resourceCells.add(rcell);

            setHoursDetail(_report, uhd, tbrCellSet, resourceCells);
        }
    }
}
