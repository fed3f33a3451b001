/*
 * Supplies the "today" core metric: a non-numeric value that ignores the project and returns the
 * current time from a default-zone Calendar, formatted by DateFormatUtil.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;

import java.util.Calendar;

public class TodayProjectMetricImpl extends StaticProjectMetricImpl
{
    public CoreData.CORE_DATA_TYPE getCoreDataType()
    {
        return CoreData.CORE_DATA_TYPE.TODAY;
    }

    public boolean isNumeric()
    {
        return false;
    }

    public String getEstimateValue(Project project)
    {
        return DateFormatUtil.dateToString(Calendar.getInstance().getTime());
    }
}
