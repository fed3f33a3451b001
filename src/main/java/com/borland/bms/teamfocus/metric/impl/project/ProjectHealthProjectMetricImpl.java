/*
 * Derives a project health code by comparing current planned values against the project's
 * baseline. A non-empty forced health on the project overrides everything. Otherwise each enabled
 * component (duration, planned cost, planned man hours) yields a percentage change from baseline,
 * and these are averaged over the enabled count and banded against the configured yellow and red
 * levels. A component is enabled when its core data types do not report isNotUsed, and current
 * values come from metrics supplied by MetricFactory.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateCalculationUtil;
import com.borland.bms.platform.settings.HealthConfig;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;

import java.math.BigDecimal;
import java.util.Date;

public class ProjectHealthProjectMetricImpl extends BaseProjectMetricImpl {
    private static final String GREEN = "1";
    private static final String YELLOW = "2";
    private static final String RED = "3";
    private static final String GREY = "9";

    @Override
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.PROJECT_HEALTH;
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public String getEstimateValue(Project project) {
        // Matching is exact and case-sensitive, so any other non-empty forced value, such as
        // lower-case green, yields GREY.
        if ((project.getForcedHealth() != null) && (project.getForcedHealth().length() > 0)) {
            if ("GREEN".equals(project.getForcedHealth())) {
                return GREEN;
            }
            if ("YELLOW".equals(project.getForcedHealth())) {
                return YELLOW;
            }
            if ("RED".equals(project.getForcedHealth())) {
                return RED;
            }

            return GREY;
        }

        HealthConfig healthConfig = ServiceFactory.getInstance().getSystemSettingsService().getHealthConfig();

        CoreData startDateCoreData = ServiceFactory.getInstance().getCoreDataService().
                getCoreData(CoreData.CORE_DATA_TYPE.START_DATE);
        CoreData completionDateCoreData = ServiceFactory.getInstance().getCoreDataService().
                getCoreData(CoreData.CORE_DATA_TYPE.COMPLETION_DATE);
        CoreData plannedCostCoreData = ServiceFactory.getInstance().getCoreDataService().
                getCoreData(CoreData.CORE_DATA_TYPE.PLANNED_COST);
        CoreData plannedHoursCoreData = ServiceFactory.getInstance().getCoreDataService().
                getCoreData(CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS);

        // Duration needs both date types in use; with only one of them, the duration component and
        // its share of the average are dropped.
        boolean useDates = !startDateCoreData.isNotUsed() &&
                                            !completionDateCoreData.isNotUsed();
        boolean usePlannedCost = !plannedCostCoreData.isNotUsed();
        boolean usePlannedHours = !plannedHoursCoreData.isNotUsed();

        int averageCount = 0;

        if (useDates) {
            averageCount++;
        }
        if (usePlannedCost) {
            averageCount++;
        }
        if (usePlannedHours) {
            averageCount++;
        }

        // With no component enabled there is nothing to average, and returning here also keeps
        // averageCount from being zero in the division below.
        if (averageCount == 0) {
            return GREY;
        }

        Date baselineStartDate = (useDates) ? project.getBaseLineStartDate() : null;
        Date baselinePlannedCompletionDate = (useDates) ? project.getBaseLinePlannedCompletionDate() : null;
        Money baselinePlannedCost = (usePlannedCost) ? project.getBaseLinePlannedCost() : null;
        Money currentPlannedCost = (usePlannedCost) ?
                MetricFactory.getPlannedCostMetric().getPlannedCost(project.getId()) :
                null;
        BigDecimal baselinePlannedManHours = (usePlannedHours) ? project.getBaseLinePlannedManHours() : null;
        BigDecimal currentPlannedManHours = (usePlannedHours) ?
                MetricFactory.getPlannedHoursMetric().getPlannedHours(project.getId()) : null;

        // A single enabled component missing its baseline or current value makes the whole result
        // GREY, even if the others are complete.
        if (((baselineStartDate == null) && useDates) ||
                ((baselinePlannedCompletionDate == null) && useDates) ||
                ((baselinePlannedCost == null) && usePlannedCost) ||
                ((currentPlannedCost == null) && usePlannedCost) ||
                ((baselinePlannedManHours == null) && usePlannedHours) ||
                ((currentPlannedManHours == null) && usePlannedHours)) {
            return GREY;
        }

        
        // duration
        double durationHealth = 0;
        if (useDates) {
            // Both end days are counted, so a day delta of 9 gives a duration of 10.
            long baselineDuration = DateCalculationUtil.getStaticDayDelta(baselineStartDate, 
                            baselinePlannedCompletionDate) + 1;
            Date currentStartDate = MetricFactory.getStartDateMetric().getStartDate(project.getId());
            Date currentPlannedCompletionDate = MetricFactory.getTargetDateMetric().getTargetDate(project.getId());
            long currentDuration = 0;
            if ((currentStartDate != null) && (currentPlannedCompletionDate != null)) {
                currentDuration = DateCalculationUtil.getStaticDayDelta(currentStartDate,
                                currentPlannedCompletionDate) + 1;
            }
            // If the current start or completion date is missing, durationHealth stays 0 yet still
            // counts in averageCount, pulling the average toward zero. Example: baseline 10 days
            // and current 12 days give (12 - 10) * 100 / 10 = 20.
            if ((baselineDuration != 0) && (currentDuration != 0)) {
                durationHealth = (currentDuration - baselineDuration) * 100.0 / (double)baselineDuration;
                System.out.println("durationHealth = " + durationHealth);
            }
        }

        // planned cost
        double pcHealth = (usePlannedCost) ?
                calculatePercentage(baselinePlannedCost.getAmount(), currentPlannedCost.getAmount()) : 0;
        System.out.println("pcHealth = " + pcHealth);

        // planned man hours
        double pmhHealth = (usePlannedHours) ?
                calculatePercentage(baselinePlannedManHours, currentPlannedManHours) : 0;
        System.out.println("pmhHealth = " + pmhHealth);

        // Example: duration 20, cost 25 and hours 0 with all three enabled give (20 + 25 + 0) / 3
        // = 15.
        double averageHealth = (durationHealth + pcHealth + pmhHealth)/averageCount;
        System.out.println("averageHealth = " + averageHealth);

        double redLevel = 0.0;
        double yellowLevel = 0.0;
        // If parsing fails, any level not yet set stays 0, so every positive average is RED and
        // any zero or negative average is GREEN.
        try {
            redLevel = Double.parseDouble(healthConfig.getRedValue());
            yellowLevel = Double.parseDouble(healthConfig.getYellowValue());
        } catch (Exception e) {
            // keep the default levels
        }
        System.out.println("yellowLevel = " + yellowLevel);
        System.out.println("redLevel = " + redLevel);
        // With yellowLevel 10 and redLevel 20 an average of 15 is YELLOW; a project that shrank
        // against baseline has a negative average and is GREEN whenever yellowLevel is zero or
        // more.
        if (averageHealth <= yellowLevel) {
            return GREEN;
        }
        if (averageHealth <= redLevel) {
            return YELLOW;
        }
        return RED;
    }

    /**
     * Signed percentage change from baseline to current: baseline 200 with current 250 gives 25,
     * with current 150 gives -25. A null or zero on either side returns 0, so a current value of
     * zero counts as no change.
     */
    private double calculatePercentage(BigDecimal baseline, BigDecimal current) {
        if ((baseline == null) || (current == null) || 
                        (baseline.doubleValue() == 0.0) || (current.doubleValue() == 0.0)) {
            return 0;
        }
        return (current.doubleValue() - baseline.doubleValue()) * 100.0 / baseline.doubleValue();
    }
}
