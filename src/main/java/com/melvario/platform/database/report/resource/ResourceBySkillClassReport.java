/*
 * Builds the by-skill-class resource report. getReport fetches a SkillClassReport from the hours
 * resource fact DAO, and setData turns one page of its skill class hours details into rows. Each
 * row starts with a single label cell holding the skill class's full id and name. setHoursDetail
 * then receives the same cell list together with that hours detail.
 */
package com.melvario.platform.database.report.resource;

import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.borland.bms.teamfocus.report.SkillClassReport;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ResourceBySkillClassReport extends BaseResourceReport
{
    @Override
    public String getTitle()
    {
        return CommonFunctions.getDisplayLabel("SkillClass");
    }

    @Override
    public ResourceReport getReport(String projectCriteria, FilterQuery fq)
    {
        return TeamFocusDAOFactory.getHoursResourceFactDAO().getSkillClassReport(projectCriteria, fq);
    }

    @Override
    public void setData(ResourceReport _report, List<TimeBasedResponseCell> tbrCellSet, Vector rowVector, int startIndex, int pageSize)
    {
        int numRows = 0;

        // Paging works as in the other resource reports: rows before startIndex are counted and
        // skipped, and a pageSize of 0 removes the upper bound.
        for (SkillClassReport.SkillClassHoursDetail hoursDetail : ((SkillClassReport) _report).getSkillClassHoursDetails())
        {
            if (numRows < startIndex)
            {
                ++numRows;
                continue;
            }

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
            // A detail without a skill class still yields a row, with an empty id and an empty
            // label, rather than being skipped.
            if (hoursDetail.getSkillClassDetail() == null)
            {
                rcell.setCellId("");
                rcell.setCellValue("");
            }
            else
            {
                rcell.setCellId(hoursDetail.getSkillClassDetail().getFullId());
                rcell.setCellValue(hoursDetail.getSkillClassDetail().getName());
            }
            resourceCells.add(rcell);

            // The label cell is already in the list when setHoursDetail receives it, so it stays
            // the first cell of the row.
            setHoursDetail(_report, hoursDetail, tbrCellSet, resourceCells);
        }
    }
}
