/*
 * Exposes a project's stored request date as a formatted string, or null when it is unset; because
 * it extends StaticProjectMetricImpl, getValue reads it from the project on each call.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;

public class RequestDateProjectMetricImpl extends StaticProjectMetricImpl {
    @Override
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.REQUEST_DATE;
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public String getEstimateValue(Project project) {
        if (project.getRequestDate() == null) {
            return null;
        }
        return DateFormatUtil.dateToString(project.getRequestDate());
    }
}
