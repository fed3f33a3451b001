/*
 * Computes a data-age code for a project from when its status and tracked values were last
 * updated, returned as one of the string codes declared below. getEstimateValue reads the data-age
 * thresholds and the isNotUsed flags of six core data types. It then ages the status timestamp
 * and, for each enabled pair, the cost, man-hour and date timestamps from the project's sync-data
 * map, each through calculateCurrency. The first RED ends the method, and a missing or unlisted
 * status gives GREY before any timestamp is read.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.common.util.DateCalculationUtil;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class ProgressCurrencyProjectMetricImpl extends BaseProjectMetricImpl {
    private static final String GREEN = "1";
    private static final String YELLOW = "2";
    private static final String RED = "3";
    private static final String GREY = "9";

    @Override
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.PROGRESS_CURRENCY;
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public String getEstimateValue(Project project) {
        DataAgeConfig dataAgeConfig = ServiceFactory.getInstance().getSystemSettingsService().getDataAgeConfig();
        CoreData pcCoreData = ServiceFactory.getInstance().getCoreDataService().
                getCoreData(CoreData.CORE_DATA_TYPE.PLANNED_COST);
        CoreData scCoreData = ServiceFactory.getInstance().getCoreDataService().
                getCoreData(CoreData.CORE_DATA_TYPE.SPENT_COST);
        CoreData pmhCoreData = ServiceFactory.getInstance().getCoreDataService().
                getCoreData(CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS);
        CoreData smhCoreData = ServiceFactory.getInstance().getCoreDataService().
                getCoreData(CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS);
        CoreData startDateCoreData = ServiceFactory.getInstance().getCoreDataService().
                getCoreData(CoreData.CORE_DATA_TYPE.START_DATE);
        CoreData completionDateCoreData = ServiceFactory.getInstance().getCoreDataService().
                getCoreData(CoreData.CORE_DATA_TYPE.COMPLETION_DATE);

        // Each flag is true only when both types of its pair report isNotUsed; otherwise both
        // timestamps of that pair are skipped below.
        boolean canSpecifyTotalSpentManhours = pmhCoreData.isNotUsed() && smhCoreData.isNotUsed();
        boolean canSpecifyTotalSpentBudget = pcCoreData.isNotUsed() && scCoreData.isNotUsed();
        boolean canSpecifyInvestmentComponentDates = startDateCoreData.isNotUsed() && completionDateCoreData.isNotUsed();

        if ((project.getStatus() == null) || (project.getStatus().length() == 0)) {
            return GREY;
        }

        // Without a configured status list any non-empty status passes; with one, a status that
        // indexOf cannot find yields GREY.
        if ((dataAgeConfig.getStatusList() != null) &&
                (dataAgeConfig.getStatusList().indexOf(project.getStatus()) == -1)) {
            return GREY;
        }

        String currency = GREEN;

        int redLevel = 0;
        int yellowLevel = 0;
        // A parse failure leaves unset levels at 0, and if only the yellow value fails, redLevel
        // keeps its parsed value; with both at 0, age 0 is GREEN and any positive age is RED.
        try {
            redLevel = Integer.parseInt(dataAgeConfig.getPRedValue());
            yellowLevel = Integer.parseInt(dataAgeConfig.getPYellowValue());
        } catch (Exception e) {
            // keep the default levels
        }

        Map<String, String> plsRecent =  project.getSyncDataMap();

        // StatusConfirm takes precedence; Status is read only when StatusConfirm has no entry and
        // the map exists.
        String logTime = (plsRecent == null) ? null : plsRecent.get("StatusConfirm");

        if ((logTime == null) && (plsRecent != null)) {
            logTime = plsRecent.get("Status");
        }

        // Only the first ten characters of each stored timestamp are parsed, so each value must be
        // at least ten characters long or substring throws; a missing key leaves the date null,
        // which calculateCurrency turns into RED.
        Date statusChangedDate = (logTime == null) ? null : DateFormatUtil.parseDate(logTime.substring(0, 10));

        logTime = (plsRecent == null) ? null : plsRecent.get("PlannedCost");

        Date plannedCostChangedDate = (logTime == null) ? null : DateFormatUtil.parseDate(logTime.substring(0, 10));

        logTime = (plsRecent == null) ? null : plsRecent.get("SpentCost");

        Date spentCostChangedDate = (logTime == null) ? null : DateFormatUtil.parseDate(logTime.substring(0, 10));

        logTime = (plsRecent == null) ? null : plsRecent.get("PlannedManHours");

        Date plannedManHoursChangedDate = (logTime == null) ? null : DateFormatUtil.parseDate(logTime.substring(0, 10));

        logTime = (plsRecent == null) ? null : plsRecent.get("SpentManHours");

        Date spentManHoursChangedDate = (logTime == null) ? null : DateFormatUtil.parseDate(logTime.substring(0, 10));

        logTime = (plsRecent == null) ? null : plsRecent.get("StartDate");

        Date startDateChangedDate = (logTime == null) ? null : DateFormatUtil.parseDate(logTime.substring(0, 10));

        logTime = (plsRecent == null) ? null : plsRecent.get("PlannedCompletionDate");

        Date plannedCompletionDateChangedDate = (logTime == null) ? null : DateFormatUtil.parseDate(logTime.substring(0, 10));

        Date today = Calendar.getInstance().getTime();

        // Status age is always checked first; RED here returns before any enabled pair is
        // examined.
        currency = calculateCurrency(statusChangedDate, today, yellowLevel, redLevel);
        if (RED.equals(currency)) {
            return RED;
        }

        // Each guarded check below overwrites currency and returns at once on RED, so the order of
        // these blocks decides which field ends the method.
        if (canSpecifyTotalSpentBudget){
                currency = calculateCurrency(plannedCostChangedDate, today, yellowLevel, redLevel);
                if (RED.equals(currency)) {
                    return RED;
                }
        }
        if (canSpecifyTotalSpentBudget){
            currency = calculateCurrency(spentCostChangedDate, today, yellowLevel, redLevel);
            if (RED.equals(currency)) {
                return RED;
            }
        }
        if (canSpecifyTotalSpentManhours){
            currency = calculateCurrency(plannedManHoursChangedDate, today, yellowLevel, redLevel);
            if (RED.equals(currency)) {
                return RED;
            }
        }
        if (canSpecifyTotalSpentManhours){
            currency = calculateCurrency(spentManHoursChangedDate, today, yellowLevel, redLevel);
            if (RED.equals(currency)) {
                return RED;
            }
        }
        if (canSpecifyInvestmentComponentDates){
            currency = calculateCurrency(startDateChangedDate, today, yellowLevel, redLevel);
                if (RED.equals(currency)) {
                    return RED;
                }
        }
        if (canSpecifyInvestmentComponentDates){
            currency = calculateCurrency(plannedCompletionDateChangedDate, today, yellowLevel, redLevel);
                if (RED.equals(currency)) {
                    return RED;
                }
        }
        // Reached only when no check returned RED; the value is whatever GREEN or YELLOW the last
        // executed check produced.
        return currency;
    }

    /**
     * An age at or below yellowLevel is GREEN, at or below redLevel is YELLOW, and above it is
     * RED; with yellowLevel 7 and redLevel 14, ages 5, 10 and 20 give GREEN, YELLOW and RED. If
     * yellowLevel is not below redLevel, YELLOW can never be returned.
     */
    private String calculateCurrency(Date date, Date today, int yellowLevel, int redLevel) {
        // Prints the inputs, and below the computed age, to standard output on every call.
        System.out.println("calculateCurrency: " + date + ", " + today +
                " yellowLevel = " + yellowLevel + ", redLevel = " + redLevel);
        if (date == null) {
            return RED; // days are infinite
        }
        
        long age = DateCalculationUtil.getStaticDayDelta(date, today);
        System.out.println("   calculateCurrency: result " + age);
        if (age <= yellowLevel) {
            return GREEN;
        }
        if (age <= redLevel) {
            return YELLOW;
        }
        return RED;
    }
}
