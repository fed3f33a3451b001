/*
 * Builds the by-project resource report. getReport fetches a ProjectReport from the hours resource
 * fact DAO, and setData turns one page of its project hours details into rows of cells. Each row
 * holds one cell per inherited sorted column, in column order, and is then passed to
 * setHoursDetail with that project's hours detail. The project column is formatted locally, with
 * an optional id prefix. Other columns are looked up per project in the inherited cube, and a
 * missing start or completion date shows as "Not Set".
 */
package com.melvario.platform.database.report.resource;

import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.ProjectReport;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.SummaryColumn;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ResourceByProjectReport extends BaseResourceReport
{
    @Override
    public boolean supportCustomizedColumns()
    {
        return true;
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public ResourceReport getReport(String projectCriteria, FilterQuery fq)
    {
        return TeamFocusDAOFactory.getHoursResourceFactDAO().getProjectReport(projectCriteria, fq);
    }

    @Override
    public void setData(ResourceReport _report, List<TimeBasedResponseCell> tbrCellSet, Vector rowVector, int startIndex, int pageSize)
    {
        int numRows = 0;
        boolean isProjectIdPrefixMode = CommonFunctions.getIdPrefixMode();

        // setData expects _report to be a ProjectReport, as getReport returns; any other type
        // fails the cast.
        for (ProjectReport.ProjectHoursDetail phd : ((ProjectReport) _report).getProjectHoursDetails())
        {
            // Rows before startIndex are counted but not added. With startIndex 20 and pageSize
            // 10, rows 20 to 29 are added, and the loop breaks when numRows reaches 30.
            if (numRows < startIndex)
            {
                ++numRows;
                continue;
            }

            // A pageSize of 0 means no upper limit, so every row from startIndex on is added.
            if (pageSize != 0)
            {
                if (numRows >= startIndex + pageSize)
                    break;
            }

            ++numRows;

            List<ResourceCell> resourceCells = new ArrayList<ResourceCell> ();
            // The row list is added before it is filled, so rowVector keeps rows in the order of
            // the report's details.
            rowVector.add(resourceCells);
            ResourceCell rcell = null;

            for (int i = 0; i < sortedColumnsSize; i++)
            {
                SummaryColumn sumCol = (SummaryColumn)sortedColumns.elementAt(i);

                rcell = new ResourceCell();
                // Every cell in the row carries the project id, whatever column it belongs to.
                rcell.setCellId(phd.getProjectDetail().getProjectId());

                if ("COREDATA_Project".equals(sumCol.getLegaQuestionId()))
                {
                    rcell.setCellValue(getProjectName(phd.getProjectDetail(), isProjectIdPrefixMode));
                }
                else
                {
                    rcell.setCellValue(appCube.getSingleValue (callerId, phd.getProjectDetail().getProjectId (), sumCol.getLegaQuestionId (), dCache));
                    // Only these two date columns fall back to "Not Set"; other null values stay
                    // null.
                    if ((sumCol.getLegaQuestionId().equals("COREDATA_CompletionDate") ||
                          sumCol.getLegaQuestionId().equals("COREDATA_StartDate")) &&
                          rcell.getCellValue() == null)
                        rcell.setCellValue("Not Set");
                }

                resourceCells.add(rcell);
            }

            setHoursDetail(_report, phd, tbrCellSet, resourceCells);
        }
    }

    private String getProjectName(com.borland.bms.teamfocus.report.ResourceReport.ProjectDetail pd, boolean isProjectIdPrefixMode)
    {
        if (isProjectIdPrefixMode)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            // parseInt needs a decimal id and drops leading zeros, so id "0042" with name Alpha
            // gives "[42] Alpha".
            sb.append(Integer.parseInt(pd.getProjectId()));
            sb.append("] ");
            sb.append(pd.getProjectName ());
            return sb.toString();
        }
        else
        {
            return pd.getProjectName();
        }
    }
}
