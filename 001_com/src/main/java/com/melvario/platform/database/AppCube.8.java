package com.melvario.platform.database;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.PlannedCellValue;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.helper.LegaDBHelper;
import com.melvario.platform.database.helper.LegaManagementHelper;
import com.melvario.platform.database.helper.LegaTaskHelper;
import com.melvario.util.CommonFunctions;
import com.melvario.util.StringHelper;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;
import java.util.Iterator;

/**
 * <p>Title: AppCube </p>
 *
 * <p>Description: Application database access point</p>
 */
public class AppCube {

    // Reference to admin manager
    private static final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();

    private String frontloadTask(ProjectComponent pc, String frontLoadType, Boolean persist, String tasksToIgnore, PlannedCellValueSet pcvs) {

        TempoCache dCache = new TempoCache();

        java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(pc.getProjectId(), pc.getComponentId());
        String startDateMetric = (null != sd) ? DateFormatUtil.dateToString(sd) : "";

        java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(pc.getProjectId(), pc.getComponentId());
        String targetDateMetric = (null != cd) ? DateFormatUtil.dateToString(cd) : "";

        String estimatedTargetDate = targetDateMetric;
        String estimatedStartDate = null;
        boolean gotValidStartDate = false;

        LegaResource tasdNR = itimpactAdminManager.getLegaResource("G_TASK_ADJUST_START_DATE");
        boolean isAdjustStartDate = (tasdNR.getValue()).equals("On");

        // LEVELLED, an empty type, or a component with children keeps the component's own target
        // date and skips scheduling; the start date counts as valid so persisting can still
        // happen.
        if (frontLoadType.equals("LEVELLED") ||
            ((frontLoadType.length() == 0) || (pc.getChildList().length() > 0))) {
            estimatedTargetDate = pc.getTargetDate();
            gotValidStartDate = true;
        }
        else {

            LegaTaskHelper.setTaskResourceSetFromLists(pc);
            TaskResourceSet trs = (TaskResourceSet) pc.getTaskResourceSet();
            if (pcvs == null) {
                pcvs = new PlannedCellValueSet();
            }

            boolean useCache = false;
            // An empty incoming set means no planned values were supplied, so each TPU cell is
            // read from the stored values and copied into pcvs, which then carries them on to
            // persistFrontload.
            if (pcvs.getLocalHashMap().isEmpty()) {
                useCache = true;
            }

            String tpuDate = startDateMetric;
            //Doing some basic TPU scheduling
            Iterator iter = trs.getLocalHashMap().keySet().iterator();
            while (iter.hasNext()) {
                String currentTaskResource = (String) iter.next();
                String runningDate = startDateMetric;
                String estimatedStartDateTaskResource = null;
                // Without a start-date metric no values are planned and gotValidStartDate stays
                // false, so nothing is persisted for this component.
                if (runningDate.length() > 0) {
                    gotValidStartDate = true;
                    TaskResource tr = (TaskResource) trs.getLocalHashMap().get(currentTaskResource);
                    if (tr.getTypeId().equals("ManHours") && (tr.getPlannedValue().length() > 0) && (tr.getUserId().length() > 0) && !taskResourceIsRejected(tr)) {
                        String currentUser = tr.getUserId();
                        if (tr.getPlannedModel().startsWith("TPU")) {
                            // TPU tasks are only scanned, never written: the latest date with a
                            // non-zero planned value between the start and target metrics pushes
                            // the estimated target date out.
                            for (String date = runningDate, targetDate = targetDateMetric; (date.compareTo(targetDate) <= 0); date = CommonFunctions.dateAdd(date, "1")) {
                                if (useCache) {
                                    PlannedCellValueSet valSet = this.getPlannedCellValueSet(pc.getProjectId(), pc.getComponentId());
                                    PlannedCellValue pcv = (PlannedCellValue) valSet.get(tr.getResourceId() + date + currentUser);
                                    if (null != pcv) {
                                        if (!pcv.getValue().equals("")) {
                                            pcvs.addPlannedCellValue((pcv.getResourceId() + pcv.getCellId() + pcv.getOwnerId()), pcv);
                                            if ((StringHelper.parseDouble(pcv.getValue()) != 0) && (date.compareTo(tpuDate) > 0)) {
                                                tpuDate = date;
                                            }
                                        }
                                    }
                                }
                                else {
                                    PlannedCellValue pcv = (PlannedCellValue) pcvs.get(tr.getResourceId() + date + currentUser);
                                    if (null != pcv) {
                                        if (!pcv.getValue().equals("") && (StringHelper.parseDouble(pcv.getValue()) != 0) && (date.compareTo(tpuDate) > 0)) {
                                            tpuDate = date;
                                        }
                                    }
                                }
                            }
                        }

                        double totalManHours = StringHelper.parseDouble(tr.getPlannedValue());
                        double runningManHours = 0;
                        int zeroManHourCount = 0;
                        double remainingManHours;
                        // Fills one day at a time from the start metric until the planned hours
                        // are covered; 50 consecutive zero-capacity days in a row end the loop so
                        // a user with no capacity cannot spin forever.
                        while ((runningManHours < totalManHours) && (zeroManHourCount < 50) && (!tr.getPlannedModel().startsWith("TPU"))) {
                            PlannedCellValue pcv = new PlannedCellValue();
                            pcv.setOwnerId(currentUser);
                            pcv.setComponentId(tr.getComponentId());
                            pcv.setProjectId(pc.getProjectId());
                            pcv.setCellId(runningDate);
                            pcv.setResourceId(tr.getResourceId());
                            // FRONT_TOTAL fills against the user's whole daily capacity; any other
                            // type fills against capacity left after other work, excluding
                            // tasksToIgnore and reusing dCache across days.
                            double currentDaysCapacity = (frontLoadType.contains("FRONT_TOTAL")) ?
                                    LegaManagementHelper.getUserCapacityForDate(currentUser, runningDate) :
                                    LegaManagementHelper.getUserAvailableCapacityForDate(currentUser, runningDate, pc, tasksToIgnore, dCache);
                            // The first day with positive rounded capacity becomes this resource's
                            // candidate start date when start-date adjustment is on.
                            if (isAdjustStartDate && (StringHelper.parseDouble(CommonFunctions.simpleDecimalNumber(TempoContext.getUserId(), "" + currentDaysCapacity)) > 0) && (estimatedStartDateTaskResource == null)){
                                estimatedStartDateTaskResource = runningDate;
                            }
                            if (currentDaysCapacity < 0) {
                                currentDaysCapacity = 0;
                            }
                            runningManHours += currentDaysCapacity;
                            remainingManHours = runningManHours - totalManHours;
                            // Trims the last day so the total matches exactly. Example: 20 planned
                            // hours at 8 per day gives 8, 8, then 24 - 20 = 4 over, so the third
                            // day stores 8 - 4 = 4.
                            if ((0 < remainingManHours) && (remainingManHours < currentDaysCapacity)) {
                                currentDaysCapacity -= remainingManHours;
                            }
                            pcv.setValue(Double.toString(currentDaysCapacity));
                            pcvs.addPlannedCellValue(pcv.getResourceId() + runningDate + currentUser, pcv);
                            // Any day with capacity resets the run of empty days, so only
                            // consecutive zero days count toward the 50-day cutoff.
                            zeroManHourCount = (currentDaysCapacity != 0) ? 0 : zeroManHourCount + 1;
                            // The date only advances while hours remain, so runningDate ends on
                            // the last day actually used and feeds the target date below.
                            if (runningManHours < totalManHours) {
                                runningDate = CommonFunctions.dateAdd(runningDate, "1");
                            }
                        }
                        // Keeps the earliest candidate start across resources; the first resource
                        // seeds it even when its own candidate is null.
                        if (isAdjustStartDate && (estimatedStartDate == null)) {
                            estimatedStartDate = estimatedStartDateTaskResource;
                        }
                        else if (isAdjustStartDate && (estimatedStartDateTaskResource != null) && (estimatedStartDate.compareTo(estimatedStartDateTaskResource) > 0)) {
                            estimatedStartDate = estimatedStartDateTaskResource;
                        }
                    }
                }
                // The target date only moves later: it becomes the latest end day of any resource,
                // compared as date strings.
                if (runningDate.length() > 0) {
                    if (estimatedTargetDate.compareTo(runningDate) <= 0) {
                        estimatedTargetDate = runningDate;
                    }
                }
            }
            if ((null != tpuDate) && (tpuDate.compareTo(estimatedTargetDate) > 0)) {
                estimatedTargetDate = tpuDate;
            }

        }

        // Falls back to the component's stored start when adjustment is off or no resource found
        // capacity.
        if (estimatedStartDate == null) {
            estimatedStartDate = pc.getStartDate();
        }

        //Recalculate the duration from the estimated dates
        boolean reCalculateDuration = true;
        // Duration is left alone when dates or type are missing, when nothing moved past the start
        // with a zero adjustment, or for COMPLETION and LEVELLED types.
        if ((0 == estimatedStartDate.length()) || (0 == pc.getTargetDate().length()) || (0 == frontLoadType.length()) || (((startDateMetric.equals(estimatedTargetDate)) && pc.getTargetDateDependencyAdjustment().equals("0"))) || (frontLoadType.contains("COMPLETION")) || (frontLoadType.equals("LEVELLED"))) {
            reCalculateDuration = false;
        }
        if (reCalculateDuration) {
            // The plus one counts both end days. Example: start and target on the same work day
            // gives a duration of 1.
            String calcDuration = "" + (1 + ComputationMath.numberOfWorkDaysInt(estimatedStartDate, estimatedTargetDate, pc.getDurationModel()));
            pc.setTargetDateDependency("000000000000000000000000_START");
            pc.setTargetDateDependencyAdjustment(calcDuration);
        }

        // Nothing is written unless persist is set and a valid start date was found, so a
        // component without a start metric is computed but not stored.
        if (persist && gotValidStartDate) {
            persistFrontload(pc, pcvs, frontLoadType, estimatedStartDate, estimatedTargetDate);
        }

        return estimatedTargetDate;
    }

    /**
     * Stores the front loaded planned cell values and updates the project component's
     * workload model, dependency and dates where they changed.
     */
    private void persistFrontload(ProjectComponent pc, PlannedCellValueSet newPcvs, String frontLoadType, String estimatedStartDate, String estimatedTargetDate) {
        if (newPcvs == null) {
            return;
        }

        // Splits the new values against the stored ones by resource, cell and owner key: unknown
        // keys are inserted, changed values updated, equal values left alone.
        PlannedCellValueSet insertPcvs = new PlannedCellValueSet();
        PlannedCellValueSet updatePcvs = new PlannedCellValueSet();
        PlannedCellValueSet oldPcvs = this.getPlannedCellValueSet(pc.getProjectId(), pc.getComponentId());
        Iterator citer = newPcvs.getAllIter();
        while (citer.hasNext()) {
            PlannedCellValue newPcv = (PlannedCellValue) citer.next();
            String pcvKey = newPcv.getResourceId() + newPcv.getCellId() + newPcv.getOwnerId();

            PlannedCellValue oldPcv = (PlannedCellValue) oldPcvs.get(pcvKey);
            if (oldPcv == null) {
                insertPcvs.addPlannedCellValue(pcvKey, newPcv);
            }
            else {
                if (!oldPcv.getValue().equals(newPcv.getValue())) {
                    updatePcvs.addPlannedCellValue(pcvKey, newPcv);
                }
            }
            // Every matched key is removed, so what is left in oldPcvs are stored cells no longer
            // planned, and those are deleted next.
            oldPcvs.removePlannedCellValue(pcvKey);
        }

        // Deletes come before inserts, so the stored cells end up as exactly the new set.
        DatabaseDaoFactory.getInstance().getPlannedCellValueDao().delete(oldPcvs);
        DatabaseDaoFactory.getInstance().getPlannedCellValueDao().insert(insertPcvs);

        citer = updatePcvs.getAllIter();
        while (citer.hasNext()) {
            PlannedCellValue pcv = (PlannedCellValue) citer.next();
            DatabaseDaoFactory.getInstance().getPlannedCellValueDao().update(pcv);
        }

        boolean hasProjectComponentChanged = false;

        if (frontLoadType.contains("FRONT_TOTAL")) {
            if (!"FRONT_TOTAL".equals(pc.getWorkloadDistModel())) {
                pc.setWorkloadDistModel("FRONT_TOTAL");
                hasProjectComponentChanged = true;
            }
            // Any front-load type without DURATION drops the target-date dependency so the
            // computed dates stand on their own.
            if (!frontLoadType.contains("DURATION") && !"".equals(pc.getTargetDateDependency())) {
                pc.setTargetDateDependency("");
                hasProjectComponentChanged = true;
            }
        }
        else if (frontLoadType.contains("FRONT_AVAIL")) {
            if (!"FRONT_AVAIL".equals(pc.getWorkloadDistModel())) {
                pc.setWorkloadDistModel("FRONT_AVAIL");
                hasProjectComponentChanged = true;
            }
            if (!frontLoadType.contains("DURATION") && !"".equals(pc.getTargetDateDependency())) {
                pc.setTargetDateDependency("");
                hasProjectComponentChanged = true;
            }

        }
        else {
            if (!"".equals(pc.getWorkloadDistModel())) {
                pc.setWorkloadDistModel("");
                hasProjectComponentChanged = true;
            }
            // Other types keep only the start-based dependency written by the duration
            // recalculation.
            if (!(pc.getTargetDateDependency().equals("000000000000000000000000_START")) && !"".equals(pc.getTargetDateDependency())) {
                pc.setTargetDateDependency("");
                hasProjectComponentChanged = true;
            }
        }
        if (!estimatedStartDate.equals(pc.getStartDate())) {
            pc.setStartDate(estimatedStartDate);
            hasProjectComponentChanged = true;
        }
        if (!estimatedTargetDate.equals(pc.getTargetDate())) {
            pc.setTargetDate(estimatedTargetDate);
            hasProjectComponentChanged = true;
        }
        // The component is written once, and only when a model, dependency or date actually
        // changed.
        if (hasProjectComponentChanged) {
            LegaDBHelper.persistProjectComponentODBC(pc);
        }
    }


    /**
     * Passes an empty string as the last argument.
     */
    public void removeProjectComponent(String userId, String projectId, String componentId) throws InvalidParameterPassedException {
        removeProjectComponent(userId, projectId, componentId, "");
    }


}
