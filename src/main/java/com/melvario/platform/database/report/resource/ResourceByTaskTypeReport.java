/*
 * Builds the by-task-type resource report. getReport fetches a TaskTypeReport from the hours
 * resource fact DAO, and setData pages through its task type hours details, adding one row per
 * detail. Each row starts with a label cell of the task type id and name, and setHoursDetail then
 * receives the row. Paging is decided by skipRecord and then stopCollecting, and both run before
 * numRows is incremented for the current detail.
 */
package com.melvario.platform.database.report.resource;

import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.borland.bms.teamfocus.report.TaskTypeReport;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ResourceByTaskTypeReport extends BaseResourceReport
{
    @Override
    public String getTitle()
    {
        return CommonFunctions.getDisplayLabel("TaskType");
    }

    @Override
    public ResourceReport getReport(String projectCriteria, FilterQuery fq)
    {
        return TeamFocusDAOFactory.getHoursResourceFactDAO().getTaskTypeReport(projectCriteria, fq);
    }

    @Override
    public void setData(ResourceReport _report, List<TimeBasedResponseCell> tbrCellSet, Vector rowVector, int startIndex, int pageSize)
    {
        int numRows = 0;

        for (TaskTypeReport.TaskTypeHoursDetail hoursDetail : ((TaskTypeReport) _report).getTaskTypeHoursDetails())
        {
            // numRows also counts skipped rows, so it is the zero-based position of the current
            // detail.
            if (skipRecord(numRows, startIndex))
            {
                ++numRows;
                continue;
            }

            if (stopCollecting(numRows, startIndex, pageSize))
            {
                break;
            }

            ++numRows;

            List<ResourceCell> resourceCells = new ArrayList<ResourceCell> ();
            rowVector.add(resourceCells);

            ResourceCell rcell = null;

            rcell = new ResourceCell();
            // A missing task type gives an empty label cell, but the row is still added.
            if (hoursDetail.getTaskTypeDetail() == null)
            {
                rcell.setCellId("");
                rcell.setCellValue("");
            }
            else
            {
                rcell.setCellId(hoursDetail.getTaskTypeDetail().getTypeId());
                rcell.setCellValue(hoursDetail.getTaskTypeDetail().getName());
            }
            resourceCells.add(rcell);

            setHoursDetail(_report, hoursDetail, tbrCellSet, resourceCells);
        }
    }

    /**
     * True while the current position is before the first row of the page.
     */
    private boolean skipRecord(int numRows, int startIndex)
    {
        if (numRows < startIndex)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns true once the page is full. With startIndex 5 and pageSize 5, that happens when
     * numRows reaches 10. A pageSize of 0 never stops, so all remaining rows are collected.
     */
    private boolean stopCollecting(int numRows, int startIndex, int pageSize)
    {
        if (pageSize != 0)
        {
            if (numRows >= startIndex + pageSize)
                return true;
            else
                return false;
        }
        else
        {
            return false;
        }
    }
}
