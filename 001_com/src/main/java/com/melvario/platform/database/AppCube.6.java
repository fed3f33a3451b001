package com.melvario.platform.database;
import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.PlannedCellValue;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TimeCellValue;
import com.melvario.itimpact.data.TimeCellValueSet;
import com.melvario.platform.database.helper.LegaDBHelper;
import com.melvario.platform.database.helper.LegaTaskHelper;
import com.melvario.platform.database.helper.LegaTrackerHelper;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.platform.notification.InvestmentNotificationInfo;
import com.melvario.platform.notification.NotificationManager;
import com.melvario.platform.notification.TaskNotificationInfo;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.LocalizedCurrency;
import com.melvario.util.StringHelper;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;
import com.melvario.util.commonhelpers.CommonUserHelper;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppCube {

    /**
     * adminCube - cube that holds all administrative data
     */
    private AdminCube adminCube = null;

    /**
     * notificationManager - notification manager static instance
     */
    private static final NotificationManager notificationManager = SystemManager.getNotificationManager();
    
    public String setProjectComponent(String p_userId, ProjectComponent p_projectComponent,
                                      String p_taskCreateMode, Cache p_displayCache, String p_tasksToIgnore)
    throws Exception {
        PlannedCellValueSet pcvs = null;
        if (p_projectComponent == null) {
            return "";
        }

        String projectId = p_projectComponent.getProjectId();

        // Task metric for this component
        TaskMetric tm = getTaskMetric(projectId, p_projectComponent.getComponentId());

        Project proj = getProject(projectId);
        if (proj == null) {
            return "";
        } // If no project exists for the id, just return an empty String

        ProjectComponentSet pcs = this.getProjectComponentSetFromHashMap(projectId);

        Currency currency = LocaleInfo.getCurrency(p_userId);
        String currencyCode = currency.getCurrencyCode();

        /* Set the project code in this cache object, for possible later use. */
        String projectCode = null;
        // Project ids beginning with TYPE_ use the default currency code. All other ids use the
        // project's own currency. The result is stored in the display cache under the project id.
        if (!p_projectComponent.getProjectId().startsWith("TYPE_")) {
            projectCode = LocalizedCurrency.getProjectCurrency(proj.getId());
        }
        else {
            projectCode = LocaleInfo.getDefaultCurrencyCode();
        }
        p_displayCache.put(p_projectComponent.getProjectId(), "ProjectCode", projectCode);

        //Get the default Spent Manhours Model
        String defaultSpentModel = "";
        LegaResource defResSpentModel = adminCube.getLegaResource("G_TIMESHEET_TASKS");
        if (null != defResSpentModel) {
            defaultSpentModel = defResSpentModel.getValue();
        } // if


        //Check for the Cloning of a task
        String cloneId = "";
        // A component id of "CLONE_" plus an id copies that existing task and its subtasks below
        // itself, and returns without saving the incoming component. If the source id is not in
        // the set, processing continues as a normal save using the CLONE_ id.
        if (p_projectComponent.getComponentId().startsWith("CLONE_")) {
            cloneId = p_projectComponent.getComponentId().substring(6);
            ProjectComponent clonePC = (ProjectComponent) pcs.get(cloneId);
            if (null != clonePC) {
                //Get the SubTasks
                ProjectComponentSet pcsTemplate = new ProjectComponentSet();
                this.loadChildrenComponentSet(clonePC, pcsTemplate);
                pcsTemplate.addProjectComponent(clonePC.getComponentId(), clonePC);
                this.insertTaskSetBelow(clonePC, p_userId, projectId, projectId, pcs, pcsTemplate, "COPY");
                return clonePC.getComponentId();
            } // if
        } // if

        //Check which metrics are taken from the task level
        boolean resourceModelSD = false;
        if ("TaskLevel".equals(proj.getSDOverride())) {
            resourceModelSD = true;
        }
        else {
            LegaQuestion cdata = adminCube.getCoreData("StartDate");
            if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals("TaskLevel"))
                && (StringUtil.isBlank(proj.getSDOverride()))) {
                resourceModelSD = true;
            }
        }
        boolean resourceModelCD = false;
        if ("TaskLevel".equals(proj.getCDOverride())) {
            resourceModelCD = true;
        }
        else {
            LegaQuestion cdata = adminCube.getCoreData("CompletionDate");
            if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals("TaskLevel"))
                && (StringUtil.isBlank(proj.getCDOverride()))) {
                resourceModelCD = true;
            }
        }
        boolean resourceModelPM = false;
        if ("TaskLevel".equals(proj.getPMOverride())) {
            resourceModelPM = true;
        }
        else {
            LegaQuestion cdata = adminCube.getCoreData("PlannedManHours");
            if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals("TaskLevel"))
                && (StringUtil.isBlank(proj.getPMOverride()))) {
                resourceModelPM = true;
            }
        }
        boolean resourceModelSM = false;
        if ("TaskLevel".equals(proj.getSMOverride())) {
            resourceModelSM = true;
        }
        else {
            LegaQuestion cdata = adminCube.getCoreData("SpentManHours");
            if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals("TaskLevel"))
                && (StringUtil.isBlank(proj.getSMOverride()))) {
                resourceModelSM = true;
            }
        }
        boolean resourceModelPC = false;
        if ("TaskLevel".equals(proj.getPCOverride())) {
            resourceModelPC = true;
        }
        else {
            LegaQuestion cdata = adminCube.getCoreData("PlannedCost");
            if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals("TaskLevel"))
                && (StringUtil.isBlank(proj.getPCOverride()))) {
                resourceModelPC = true;
            }
        }
        boolean resourceModelSC = false;
        if ("TaskLevel".equals(proj.getSCOverride())) {
            resourceModelSC = true;
        }
        else {
            LegaQuestion cdata = adminCube.getCoreData("SpentCost");
            if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals("TaskLevel"))
                && (StringUtil.isBlank(proj.getSCOverride()))) {
                resourceModelSC = true;
            }
        }
        // Task metric values are captured as strings before anything is saved. They are compared
        // with the values read again after frontloading to decide which metric changes get logged.
        // When there is no task metric, both sides are "" and nothing is reported.
        String taskOrigPM = "";
        if (tm != null) {
            taskOrigPM = tm.getPlannedManHours() == null ? "" : tm.getPlannedManHours().toString();
        }
        String taskOrigSM = "";
        if (tm != null) {
            taskOrigSM = tm.getSpentManHours() == null ? "" : tm.getSpentManHours().toString();
        }
        String taskOrigPC = "";
        if (tm != null) {
            taskOrigPC = tm.getPlannedCost() == null ? "" : tm.getPlannedCost().toString();
        }
        String taskOrigSC = "";
        if (tm != null) {
            taskOrigSC = tm.getSpentCost() == null ? "" : tm.getSpentCost().toString();
        }
        // Project-level values are read before the save only for metrics rolled up from tasks. The
        // matching nval* values are computed after frontloading, and a project-level change is
        // reported only when the two strings differ.
        String origSD = "";
        String nvalSD = "";
        if (resourceModelSD) {
            java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(projectId);
            origSD = sd != null ? DateFormatUtil.dateToString(sd) : "";
        }
        String origCD = "";
        String nvalCD = "";
        if (resourceModelCD) {
            java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(projectId);
            origCD = cd != null ? DateFormatUtil.dateToString(cd) : "";
        }
        String origPM = "";
        String nvalPM = "";
        if (resourceModelPM) {
            BigDecimal pmh = MetricFactory.getPlannedHoursMetric().getPlannedHours(projectId);
            origPM = pmh != null ? NumberFormatUtil.decimalNumber(pmh.doubleValue(), false) : "";
        }
        String origSM = "";
        String nvalSM = "";
        if (resourceModelSM) {
            BigDecimal smh = MetricFactory.getSpentHoursMetric().getSpentHours(projectId);
            origSM = smh != null ? NumberFormatUtil.decimalNumber(smh.doubleValue(), false) : "";
        }
        String origPC = "";
        String nvalPC = "";
        if (resourceModelPC) {
            Money pcm = MetricFactory.getPlannedCostMetric().getPlannedCost(projectId);
            origPC = pcm != null ? NumberFormatUtil.decimalNumber(pcm.getAmount().doubleValue(), false) : "";
        }
        String origSC = "";
        String nvalSC = "";
        if (resourceModelSC) {
            Money scm = MetricFactory.getSpentCostMetric().getSpentCost(projectId);
            origSC = scm != null ? NumberFormatUtil.decimalNumber(scm.getAmount().doubleValue(), false) : "";
        }

        /* Check if the component doesn't have a name. The user will edit. */
        if (p_projectComponent.getComponentName().compareTo("") == 0) {
            p_projectComponent.setComponentName("New " + CommonAdminHelper.getDisplayLabel("ProjectTask"));
        }


        ProjectComponent pcorig;
        boolean isInsert = false;
        boolean newtask = false;
        boolean newName = false;
        boolean newDescription = false;
        boolean newOwner = false;
        boolean newStatus = false;
        boolean newPriority = false;
        boolean newType = false;
        boolean newPercentageComplete = false;
        boolean newNote = false;
        boolean newSD = false;
        boolean newCD = false;
        boolean newPM = false;
        boolean newSM = false;
        boolean newPC = false;
        boolean newSC = false;

    	// The literal "newcomponent" asks for a fresh id from the DAO. newtask then suppresses
    	// clearing a previous owner's marker and enables the "Added" log entry.
    	if (p_projectComponent.getComponentId().equals("newcomponent")) {
    		p_projectComponent.setComponentId(DatabaseDaoFactory.getInstance().getProjectComponentDao().getNextId());
            newtask = true;
        }

        /* Don't allow a blank task number */
        if (StringUtil.isBlank(p_projectComponent.getTaskNumber())) {
            // A blank task number gets one more than the highest number already in the project.
            // For example, with tasks 1, 2 and 7, it becomes 8. This is done before the original
            // is looked up, so the number is part of what gets stored.
            int highestNumber = CommonTaskHelper.getHighestTaskNumber(pcs.getLocalHashMap());
            p_projectComponent.setTaskNumber("" + (highestNumber+1));
        } // if

            /* Don't allow a blank status */
        if (StringUtil.isBlank(p_projectComponent.getStatusId())) {
        	// A blank status defaults to 000000000001.
        	p_projectComponent.setStatusId("000000000001");
        } // if

        /* Get the orig component data. */
        pcorig = (ProjectComponent) pcs.getLocalHashMap().get(p_projectComponent.getComponentId());
        // No cached original means this is an insert. An empty ProjectComponent stands in as the
        // original, so every comparison below sees the fields as changed. A numeric id above the
        // set's highest id raises that counter. A non-numeric id leaves pid at 0, and the counter
        // is kept as it was.
        if (pcorig == null) {
            pcorig = new ProjectComponent();
            int pid = 0;
            try {
                pid = Integer.parseInt(p_projectComponent.getComponentId());
            }
            catch (Exception xe) {
            }
            if (pid > pcs.getHighestID()) {
                pcs.setHighestID(pid);
            }
            isInsert = true;
        }

        // The display cache is cleared here. That drops the ProjectCode entry stored earlier in
        // this method before it is refilled with the latest task data.
        p_displayCache.clear();
        CommonFunctions.setLatestTaskData(pcs, p_userId, p_projectComponent, p_displayCache);

        // The incoming component replaces the original in the cached set and is written to the
        // database before resources are processed. pcorig keeps the old object for all later
        // comparisons.
        pcs.addProjectComponent(p_projectComponent.getComponentId(), p_projectComponent);
    	if (isInsert) {
    		DatabaseDaoFactory.getInstance().getProjectComponentDao().insert(p_projectComponent);
    	} else {
    		DatabaseDaoFactory.getInstance().getProjectComponentDao().update(p_projectComponent);
    	}
        
        TaskResourceSet trsOrig = (TaskResourceSet) pcorig.getTaskResourceSet();
        if (trsOrig == null) {
            trsOrig = new TaskResourceSet();
        }

        // Remember the highest resource id of the original set
        long origHighestResourceId = 0;
        origHighestResourceId = trsOrig.getHighestID();

        boolean hasChanged = false;
        boolean taskDateTreading = false;
        // The resource work below runs only when the man-hours list, the cost list or the resource
        // set differs from the original, or when the dates tread. A save that touches only name or
        // notes skips it.
        if (!p_projectComponent.getManHoursResourceList().equals(pcorig.getManHoursResourceList()) ||
        	!p_projectComponent.getCostResourceList().equals(pcorig.getCostResourceList()) ||
        	!p_projectComponent.getTaskResourceSet().equals(pcorig.getTaskResourceSet())) {
            hasChanged = true;
        }

        java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
        String startDate = sd != null ? DateFormatUtil.dateToString(sd) : "";
        java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
        String targetDate = cd != null ? DateFormatUtil.dateToString(cd) : "";
        // If Date treading is present
        if ((startDate.compareTo(pcorig.getStartDate()) > 0)
                || (targetDate.compareTo(pcorig.getTargetDate()) < 0)) {
            taskDateTreading = true;
            hasChanged = true;
        }
        if (hasChanged) {
            TaskResourceSet trs = (TaskResourceSet) p_projectComponent.getTaskResourceSet();

            // Carry the original highest resource id over to the new set
            if (null != trs && trs.getHighestID() < origHighestResourceId) {
                trs.setHighestID(origHighestResourceId);
            }

            // With no create mode (an interactive save), resources are processed even when the set
            // is empty, so that removed resources get deleted. In batch or create modes, an empty
            // set is left untouched.
            if ((p_taskCreateMode.length() == 0) || (trs.getLocalHashMap().size() > 0)) {
                boolean taskResourceHasChanged = false;
                TaskResource tr, trOrig;
                for (Iterator<TaskResource> iter = trs.getAllIter(); iter.hasNext(); ) {

                    tr = iter.next();
                    String typeId = tr.getTypeId();
                    // The literal "newresource" marks a resource that has not been saved yet. Only
                    // such resources receive the default spent model below.
                    boolean newResource = tr.getResourceId().equals("newresource");

                    if (taskDateTreading != true) {
                        if (typeId.equals("ManHours")) {
                            if ((tr.getPlannedModel().length() > 0)
                                && (tr.getPlannedModel().substring(0, 3).equals("TPU"))) {
                                //Set values values
                                String PMD = (String) tr.getPlannedManualDistribution();
                                // The manual distribution is a '|'-separated string. Element 0 is
                                // the date the distribution originally started on, and daily hour
                                // values begin at index 3. Elements 1 and 2 are never read here. A
                                // string with no '|' yields one element, so the whole
                                // redistribution is skipped.
                                String vals[] = PMD.split("\\|");
                                if (vals.length > 1) {
                                    if (pcvs == null) pcvs = new PlannedCellValueSet();

                                    java.util.Date rd = MetricFactory.getStartDateMetric().getStartDate(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
                                    String runningDate = rd != null ? DateFormatUtil.dateToString(rd) : "";

                                    if (runningDate.length() > 0) {
                                        String origStartDate = runningDate;
                                        origStartDate = vals[0];
                                        // Index 3 is where the first daily value sits when the
                                        // task still starts on the original distribution date. For
                                        // example, with vals = [d0, x, y, 8, 8, 4], the value 8
                                        // belongs to d0.
                                        int i = 3;
                                        // handle case where new start date is later than orig start date
                                        if (runningDate.compareTo(origStartDate) > 0) {
                                            // When the task now starts later than the distribution
                                            // did, skip one value per day between the two dates.
                                            // The values that fell before the new start are
                                            // dropped, and the rest keep their calendar dates. For
                                            // example, if the original start is three days before
                                            // the new start, i begins at 6. The loop advances one
                                            // day at a time until the dates are exactly equal. It
                                            // relies on both being in the same string date format.
                                            for (String date = origStartDate; date.compareTo(runningDate) != 0; date = CommonFunctions.dateAdd(date, "1")) {
                                                i++;
                                            }
                                        }


                                        double totalHours = 0;
                                        while ((i < vals.length))
                                        {
                                            String v = (String) vals[i];

                                            /* If a date in the new range preceded the original start date, we will ignore it */
                                            if (runningDate.compareTo(origStartDate) >= 0) {
                                                // Blank entries are days with no planned hours. They
                                                // still consume a date and an index, but no cell is
                                                // created for them.
                                                if (!"".equals(v)) {
                                                    PlannedCellValue pcv = new PlannedCellValue();
                                                    //Set owner
                                                    pcv.setOwnerId(tr.getUserId());
                                                    //Set Component ID
                                                    pcv.setComponentId(tr.getComponentId());
                                                    //Set Project ID
                                                    pcv.setProjectId(p_projectComponent.getProjectId());
                                                    //Set Cell ID
                                                    pcv.setCellId(runningDate);
                                                    //Set Resource ID
                                                    pcv.setResourceId(tr.getResourceId());
                                                    //Set Value
                                                    pcv.setValue(v);
                                                    //Add to Planned Cell Set
                                                    pcvs.addPlannedCellValue(pcv.getResourceId() + runningDate + pcv.getOwnerId(), pcv);
                                                    totalHours = totalHours + StringHelper.parseDouble(pcv.getValue());
                                                }
                                                i++;
                                            }
                                            runningDate = CommonFunctions.dateAdd(runningDate, "1");
                                        }
                                        String plannedValue = tr.getPlannedValue();
                                        // If the per-day values no longer add up to the stored
                                        // planned value (for example, days were dropped because
                                        // the start moved later), the resource's total and its
                                        // TPU_ model are rewritten to the new sum. The sum is
                                        // formatted to two decimals: 8 + 8 + 4 becomes "20.00". A
                                        // blank planned value is left alone.
                                        if (!plannedValue.equals("") && totalHours != StringHelper.parseDouble(plannedValue)) {
                                            tr.setPlannedValue(CommonFunctions.formatDoublePrecision(totalHours, 2));
                                            tr.setPlannedModel("TPU_" + CommonFunctions.formatDoublePrecision(totalHours, 2));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // When the dates were squeezed (the start moved later or the end earlier
                        // than the stored task dates), any manual distribution is discarded. The
                        // resource falls back to an HPU_ model built from its planned value. A
                        // fresh, empty planned cell set is passed on to frontloading in place of
                        // the old per-day values.
                        tr.setPlannedModel("HPU_" + tr.getPlannedValue());
                        tr.setPlannedManualDistribution("");
                        // This replaces any cells gathered for earlier resources in the same loop.
                        // After this point the set passed to frontloadTask holds nothing from this
                        // save.
                        pcvs = new PlannedCellValueSet();
                    }


                    //Add the default Spent Hours Model
                    if (typeId.equals("ManHours")) {
                        //Do nothing
                    }
                    else {
                        if ((newResource) && (tr.getSpentModel().length() == 0)) {
                            tr.setSpentModel(defaultSpentModel);
                        } // if
                    }
                    
                    // For timesheet-driven resources, the spent value is recomputed from the
                    // original task's timesheet data rather than taken from the incoming request.
                    if (tr.getSpentModel().equals("Timesheet")) {
                        tr.setSpentValue(getTimesheetSpentManHours(pcorig, tr));
                    }
                    //Change the Currency code for the TaskResource
                    trOrig = (TaskResource) trsOrig.get(tr.getResourceId());
                    // A cost resource that did not exist before is stamped with the saving user's
                    // locale currency for all three currency fields. Existing cost resources keep
                    // their currencies even if the user's locale differs.
                    if (typeId.equals("Cost") && trOrig == null) {
                        tr.setCurrencyPC(currencyCode);
                        tr.setCurrencySC(currencyCode);
                        tr.setCurrencyRC(currencyCode);
                    }
                    //If the TaskResource differs
                    if ((trOrig == null) || !(tr.toString().equals(trOrig.toString()))) {
                        taskResourceHasChanged = true;
                    }
                }
                
                // A second, whole-set comparison catches removals. A resource that was only
                // deleted leaves the loop above with nothing to flag.
                if (trsOrig == null || !trsOrig.equals(trs)) {
                    taskResourceHasChanged = true;
                }
                
                /* Don't do anything if nothing has changed. */
                if (taskResourceHasChanged) {
                	/* Store the Resource Data. */
                    LegaDBHelper.persistTaskResourceSetODBC((String) projectId, p_projectComponent.getComponentId(), trs);

                    /* Delete tasks resources that are no longer in the set. */
                    TaskResource oTR;
                    // Runs only after the new set is persisted. Every original resource missing
                    // from the new set loses its team members and cost centre, its own row, and
                    // its timesheet cells. Removal goes through the values iterator, so the cells
                    // are dropped from the cached time cell set as well.
                    Iterator<TaskResource> trIter = trsOrig.getAllIter();
                    while (trIter.hasNext()) {
                        oTR = trIter.next();
                        if (trs.getLocalHashMap().containsKey(oTR.getResourceId()) == false) {
                            this.deleteAllTeamMembersAndCostCenter(oTR);
                            DatabaseDaoFactory.getInstance().getTaskResourceDao().delete(oTR);
                            //Remove Timesheet Values, if resource is removed
                            TimeCellValueSet tcvs = getTimeCellValueSet(oTR.getProjectId(), oTR.getComponentId());
                            TimeCellValue tcv;
                            for (Iterator<TimeCellValue> tcvIter = tcvs.getLocalHashMap().values().iterator(); tcvIter.hasNext(); ) {
                                tcv = tcvIter.next();
                                if (tcv.getResourceId().equals(oTR.getResourceId())) {
                                    tcvIter.remove();
                                }
                            }
                        }
                    }
                }
            }
            // Rebuilds the component's resource summary strings from the final resource set. This
            // must run after the resource edits above and before the component is saved again
            // below.
            LegaTaskHelper.setResourceStringsFromTaskResourceSet(p_projectComponent);

            // This is a change that requires a notification to be sent
            TaskResourceSet newResourceSet = (TaskResourceSet) p_projectComponent.getTaskResourceSet();
            TaskResourceSet origResourceSet = (TaskResourceSet) pcorig.getTaskResourceSet();

            // Loop thru and find out which userIds have been added
            HashMap userIdsNotifiedHM = new HashMap();
            if (newResourceSet != null) {
                for (Iterator<TaskResource> trsIter = newResourceSet.getAllIter(); trsIter.hasNext(); ) {
                    TaskResource tr = trsIter.next();

                    // Only man hours resources with status 000000000003
                    if (!tr.getTypeId().equals("ManHours") || !tr.getStatusId().equals("000000000003")) {
                        continue;
                    }

                    String thisUserId = tr.getUserId();
                    String thisStatusId = tr.getStatusId();

                    // For each user make sure they don't have an existing equivalent
                    boolean userNeedsNotification = true;
                    if (origResourceSet != null) {
                        for (Iterator<TaskResource> trsOrigIter = origResourceSet.getAllIter(); trsOrigIter.hasNext(); ) {
                            TaskResource trOrig = trsOrigIter.next();

                            // Only man hours resources
                            if (!trOrig.getTypeId().equals("ManHours")) {
                                continue;
                            }

                            // See if this is an existing user
                            if (trOrig.getUserId().equals(thisUserId)) {
                                // An original resource with an empty status is treated as having
                                // status 000000000003. This changes the original object in place,
                                // so an older record without a status does not look like a new
                                // assignment.
                                if (trOrig.getStatusId().length() == 0) {
                                    trOrig.setStatusId("000000000003");
                                }

                                // thisStatusId is always 000000000003 at this point, so the first
                                // test never holds. In effect, the user is not notified again when
                                // an original man-hours resource for the same user already had
                                // that status.
                                if (!"000000000003".equals(thisStatusId) || trOrig.getStatusId().equals(thisStatusId)) {
                                    userNeedsNotification = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (userNeedsNotification) {
                        // The change log and the "resource added" notification are only written
                        // for interactive saves. The status notification and the subscription
                        // below are sent in every mode.
                        if (p_taskCreateMode.length() == 0) {
                            logProjectChange(p_userId, proj.getId(),
                                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Resource Added: " + p_projectComponent.getComponentName(),
                                             CommonUserHelper.getFullNameDepartmentForUser(thisUserId),
                                             "", "");

                            // Send a message to the notification manager
                            InvestmentNotificationInfo taskInfo =
                                    new InvestmentNotificationInfo(31,
                                                                   proj.getId(), proj.getName(),
                                                                   p_userId,
                                                                   "Not Set", CommonUserHelper.getFullNameDepartmentForUser(thisUserId));
                            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
                            notificationManager.addNotification(taskInfo);
                        }

                        // Notify about the task resource status
                        if ("000000000003".equals(tr.getStatusId())) {
                            InvestmentNotificationInfo taskInfo =
                                    new InvestmentNotificationInfo(40,
                                                                   proj.getId(), proj.getName(),
                                                                   p_userId, "Not Set", CommonAdminHelper.getTaskResourceStatusName(tr.getStatusId()));
                            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
                            notificationManager.addNotification(taskInfo);
                        }
                        // Check to see if we haven't notified this userId before
                        if (!userIdsNotifiedHM.containsKey(thisUserId)) {
                            userIdsNotifiedHM.put(thisUserId, thisUserId);

                            // Subscribe the user and send an assignment notification
                            if (!thisUserId.startsWith("2")) {
                                subscribeToProject(thisUserId, projectId);
                                TaskNotificationInfo alertInfo =
                                        new TaskNotificationInfo(1006,
                                                                 proj.getId(), proj.getName(),
                                                                 CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent), p_userId, thisUserId,
                                                                 CommonUserHelper.getFullNameDepartmentForUser(""),
                                                                 CommonUserHelper.getFullNameDepartmentForUser(thisUserId));
                                alertInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
                                notificationManager.addNotification(alertInfo);
                            }
                        }
                    }
                }
            }

            // Loop thru and find out which userIds have been removed
            if (origResourceSet != null) {
                for (Iterator<TaskResource> trsIter = origResourceSet.getAllIter(); trsIter.hasNext(); ) {
                    TaskResource tr = trsIter.next();

                    // Only man hours resources
                    if (!tr.getTypeId().equals("ManHours")) {
                        continue;
                    }

                    String thisUserId = tr.getUserId();

                    // For each user in orig set make sure they don't have an equivalent new
                    boolean resourceIsDeleted = true;
                    // A user counts as removed only when no man-hours resource in the new set
                    // belongs to them. A change of status alone never produces a "deleted" entry.
                    if (newResourceSet != null) {
                        for (Iterator<TaskResource> trsOrigIter = newResourceSet.getAllIter(); trsOrigIter.hasNext(); ) {
                            TaskResource trNew = trsOrigIter.next();
                            // Only man hours resources
                            if (!trNew.getTypeId().equals("ManHours")) {
                                continue;
                            }

                            // See if this is an existing user - test equivalence.
                            if (trNew.getUserId().equals(thisUserId)) {
                                resourceIsDeleted = false;
                                break;
                            }
                        }
                    }

                    if (resourceIsDeleted) {
                        if (p_taskCreateMode.length() == 0) {
                            logProjectChange(p_userId, proj.getId(),
                                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Resource Deleted: " + p_projectComponent.getComponentName(),
                                             CommonUserHelper.getFullNameDepartmentForUser(thisUserId),
                                             "", "");

                            // Send a message to the notification manager
                            InvestmentNotificationInfo taskInfo =
                                    new InvestmentNotificationInfo(32,
                                                                   proj.getId(), proj.getName(),
                                                                   p_userId,
                                                                   CommonUserHelper.getFullNameDepartmentForUser(thisUserId), "");
                            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
                            notificationManager.addNotification(taskInfo);
                        }
                    }
                }
            }
        }


        /* Compare the original and new versions of the component. */
        if (pcorig.getComponentName().compareTo(p_projectComponent.getComponentName()) != 0) {
            newName = true;
        }

        if (!pcorig.getNotes().equals(p_projectComponent.getNotes())) {
            newNote = true;
        }

        if (pcorig.getDescription().compareTo(p_projectComponent.getDescription()) != 0) {
            newDescription = true;
        }

        BigDecimal percentage = MetricFactory.getPercentageCompletionMetric().getPercentageCompletion(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
        // The percentage always comes from the completion metric, not from the request. A missing
        // metric stores "0.00". This means a change made only through the request never shows up
        // as a percentage change.
        p_projectComponent.setPercentage(percentage != null ? NumberFormatUtil.decimalNumber(percentage.doubleValue(), false) : "0.00");
        if (!pcorig.getPercentage().equals(p_projectComponent.getPercentage())) {
            newPercentageComplete = true;
        }
        
        if (pcorig.getOwnerId().compareTo(p_projectComponent.getOwnerId()) != 0) {
            newOwner = true;
            // Saving a task you assign to yourself does not mark it as new for you. For an
            // existing task, the previous owner's marker is cleared. A new task has no previous
            // owner to clear.
            if (!p_userId.equals(p_projectComponent.getOwnerId())) {
                setNewTaskId(p_projectComponent.getOwnerId(), (String) projectId, p_projectComponent.getComponentId());
            }

            if (!newtask) {
                // Clear the element id from the original task owner
                if (pcorig.getOwnerId().length() > 0) {
                    clearNewTaskId(pcorig.getOwnerId(), (String) projectId, p_projectComponent.getComponentId());
                }
            }
        }

        if (pcorig.getPriorityId().compareTo(p_projectComponent.getPriorityId()) != 0) {
            newPriority = true;
        }

        if (pcorig.getStatusId().compareTo(p_projectComponent.getStatusId()) != 0) {
            newStatus = true;
        }

        if (pcorig.getTypeId().compareTo(p_projectComponent.getTypeId()) != 0) {
            newType = true;
        }

        // Dates and costs are overwritten from the metrics only when a task metric exists.
        // Otherwise the request's values are kept. Missing dates become "" and missing costs
        // become "0.00".
        if (tm != null) {
            java.util.Date sDate = MetricFactory.getStartDateMetric().getStartDate(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
            p_projectComponent.setStartDate(sDate != null ? DateFormatUtil.dateToString(sDate) : "");
            java.util.Date cDate = MetricFactory.getTargetDateMetric().getTargetDate(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
            p_projectComponent.setTargetDate(cDate != null ? DateFormatUtil.dateToString(cDate) : "");
            Money pcm = MetricFactory.getPlannedCostMetric().getPlannedCost(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
            p_projectComponent.setPlannedCost(pcm != null ? NumberFormatUtil.decimalNumber(pcm.getAmount().doubleValue(), false) : "0.00");
            Money scm = MetricFactory.getSpentCostMetric().getSpentCost(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
            p_projectComponent.setSpentCost(scm != null ? NumberFormatUtil.decimalNumber(scm.getAmount().doubleValue(), false) : "0.00");
            
        }
        if (pcorig.getStartDate().compareTo(p_projectComponent.getStartDate()) != 0) {
            newSD = true;
        }
        if (pcorig.getTargetDate().compareTo(p_projectComponent.getTargetDate()) != 0) {
            newCD = true;
        }

        // handle case where ProjectTask has Frontloading set to something
        // and both the original task start date and the new task start date
        // are blank.
        if ((pcorig.getStartDate().compareTo(p_projectComponent.getStartDate()) == 0) &&
            (p_projectComponent.getStartDate().length() == 0)) {
            if (p_projectComponent.getWorkloadDistModel().startsWith("FRONT")) {
                p_projectComponent.setWorkloadDistModel("");
            }
        }
        // If the start date was removed while both the old and new models are FRONT*, the original
        // start date is restored, so frontloading keeps its anchor.
        if (pcorig.getStartDate().compareTo(p_projectComponent.getStartDate()) != 0) {
            if ((p_projectComponent.getStartDate().length() == 0) &&
                (p_projectComponent.getWorkloadDistModel().startsWith("FRONT")) &&
                (pcorig.getWorkloadDistModel().startsWith("FRONT"))) {
                p_projectComponent.setStartDate(pcorig.getStartDate());
            }
        }

        /* Save a 'LastUpdated' date of now. */
        p_projectComponent.setLastUpdated(CommonFormatHelper.getDate());

        // Only these create modes (none, Excel import, MPP import, batch change) store the final
        // state. In other modes the row stays as written earlier in the method. On a database
        // failure, the cached set is put back as it was: an inserted component is removed, and an
        // updated one is replaced by its original. The exception is then rethrown. The earlier
        // insert or update and the resource writes are not undone here.
        p_projectComponent.setDynamicResources("Yes");
        if ((p_taskCreateMode.length() == 0) || p_taskCreateMode.equals("TASK_BATCH_IMPORT_EXCEL") ||
            p_taskCreateMode.equals("TASK_BATCH_IMPORT_MPP") || p_taskCreateMode.equals("BATCHCHANGE_TASKS")) {
            try {
            	DatabaseDaoFactory.getInstance().getProjectComponentDao().update(p_projectComponent);
            } catch (DatabaseException dbe) {
                if (isInsert) {
                    pcs.removeProjectComponent(p_projectComponent.getComponentId());
                }
                else {
                    pcs.addProjectComponent(pcorig.getComponentId(), pcorig);
                }
                throw dbe;
            }
        } // if

        // Updates the project's in-memory timestamp to the time of this save.
        proj.setTimeStamp(CommonFormatHelper.getDateTime());

        /* Update the task interdependencies from the 'Advanced' start date dependency list. */
        if ((pcorig.getStartDateDependency().equals("ADVANCED")) ||
            (p_projectComponent.getStartDateDependency().equals("ADVANCED"))) {
            /* If the dependency became ADVANCED, create the dependencies of the new list;
            * if it is no longer ADVANCED, remove those of the original list; otherwise
            * add and remove the differences. */

            if ((p_projectComponent.getStartDateDependency().equals("ADVANCED")) &&
                (!pcorig.getStartDateDependency().equals("ADVANCED"))) {

                List<String> idList = CommonConvertHelper.vectorFromList(p_projectComponent.getAdvancedIds());
                int idListSize = idList.size();
                HashMap<String, String> idMap = new HashMap<String, String>();

                for (int i=0; i<idListSize; i++) {
                    String id = (String) idList.get(i);
                    if (id.startsWith("000000000000")) continue;
                    if (id.startsWith(projectId)) continue;
                    if (id.length() < 24) continue;
                    String depId = id.substring(0,12);
                    if (!idMap.containsKey(depId)) {
                        idMap.put(depId, depId);
                        ServiceFactory.getInstance().getProjectService().saveInterDependency(p_userId, (String) projectId, "newdependency", depId, "TaskDependency", CommonFunctions.displayTermFromResourceBundle("TempoCore", "set.task.date.dependency"), true);
                    }
                }
            }
            else if ((!p_projectComponent.getStartDateDependency().equals("ADVANCED")) &&
                     (pcorig.getStartDateDependency().equals("ADVANCED"))) {

                List<String> idList = CommonConvertHelper.vectorFromList(pcorig.getAdvancedIds());
                int idListSize = idList.size();
                HashMap<String, String> idMap = new HashMap<String, String>();

                for (int i=0; i<idListSize; i++) {
                    String id = (String) idList.get(i);
                    if (id.startsWith("000000000000")) continue;
                    if (id.startsWith(projectId)) continue;
                    if (id.length() < 24) continue;
                    String depId = id.substring(0,12);
                    if (!idMap.containsKey(depId)) {
                        idMap.put(depId, depId);
                        InterDependency dependency = ServiceFactory.getInstance().getProjectService().findInterDependencyByType((String) projectId, depId, "TaskDependency");
                        if (dependency != null) {
                            ServiceFactory.getInstance().getProjectService().removeInterDependency(p_userId, (String) projectId, dependency.getDependencyId());
                        }
                    }
                }
            }
            else {
                // Loop thru the original list and compare to new list. Remove those
                // that no longer exist. Add those that did not previously exist.
                // Compare dependencies by checking the dependency id only.

                // Create a map of the orig dependencies
                List<String> origList = CommonConvertHelper.vectorFromList(pcorig.getAdvancedIds());
                List<String> newList = CommonConvertHelper.vectorFromList(p_projectComponent.getAdvancedIds());
                HashMap<String, String> origDepMap = new HashMap<String, String>();
                HashMap<String, String> newDepMap = new HashMap<String, String>();
                HashMap delMap = new HashMap();
                int idListSize = origList.size();
                for (int i=0; i<idListSize; i++) {
                    String id = (String) origList.get(i);
                    if (id.startsWith("000000000000")) continue;
                    if (id.startsWith(projectId)) continue;
                    if (id.length() < 24) continue;
                    String depId = id.substring(0,12);
                    origDepMap.put(depId, depId);
                }
                idListSize = newList.size();
                for (int i=0; i<idListSize; i++) {
                    String id = (String) newList.get(i);
                    if (id.startsWith("000000000000")) continue;
                    if (id.startsWith(projectId)) continue;
                    if (id.length() < 24) continue;
                    String depId = id.substring(0,12);
                    newDepMap.put(depId, depId);
                }

                // Identify changes. Make list of deletes and list of inserts
                for (Iterator iter = origDepMap.values().iterator(); iter.hasNext();) {
                    String thisId = (String) iter.next();
                    if (newDepMap.containsKey(thisId)) {
                        // Already exists, nothing to insert
                        newDepMap.remove(thisId);
                    }
                    else {
                        // If no longer exists, need to be deleted
                        delMap.put(thisId, thisId);
                    }
                }

                // Save the remaining new dependencies
                for (Iterator iter = newDepMap.values().iterator(); iter.hasNext();) {
                    String depId = (String) iter.next();
                    ServiceFactory.getInstance().getProjectService().saveInterDependency(p_userId, (String) projectId, "newdependency", depId, "TaskDependency", CommonFunctions.displayTermFromResourceBundle("TempoCore", "set.task.date.dependency"), true);
                }

                // Remove all obsolete dependencies
                for (Iterator iter = delMap.values().iterator(); iter.hasNext();) {
                    String depId = (String) iter.next();
                    InterDependency dependency = ServiceFactory.getInstance().getProjectService().findInterDependencyByType((String) projectId, depId, "TaskDependency");
                    if (dependency != null) {
                        ServiceFactory.getInstance().getProjectService().removeInterDependency(p_userId, (String) projectId, dependency.getDependencyId());
                    }
                }

            }
        }


        //Frontload the task
        this.frontloadTask(p_userId, (String) proj.getId(), p_projectComponent.getComponentId(), p_projectComponent.getWorkloadDistModel(), true, p_tasksToIgnore, pcvs);
        // Publish a TaskChangedEvent
        TaskChangedEvent tce = new TaskChangedEvent(TempoContext.getUserId());
        tce.setTask(ServiceFactory.getInstance().getTaskService().getTaskDetail((String) p_projectComponent.getProjectId(), p_projectComponent.getComponentId()));
        ServiceFactory.getInstance().getFrameworkService().publish(tce);

        // The task metric is read again after frontloading, so these values are compared with what
        // frontloading actually produced, not with the request.
        String nSM = "";
        if (tm != null) {
            nSM = tm.getSpentManHours() == null ? "" : tm.getSpentManHours().toString();
        }
        if (!taskOrigSM.equals(nSM)) {
            newSM = true;
        }

        String nPM = "";
        if (tm != null) {
            nPM = tm.getPlannedManHours() == null ? "" : tm.getPlannedManHours().toString();
        }
        if (!taskOrigPM.equals(nPM)) {
            newPM = true;
        }

        String nPC = "";
        if (tm != null) {
            nPC = tm.getPlannedCost() == null ? "" : tm.getPlannedCost().toString();
        }
        if (!taskOrigPC.equals(nPC)) {
            newPC = true;
        }

        String nSC = "";
        if (tm != null) {
            nSC = tm.getSpentCost() == null ? "" : tm.getSpentCost().toString();
        }
        if (!taskOrigSC.equals(nSC)) {
            newSC = true;
        }


        // Imports log one "Import/Sync" entry per task instead of an "Added" entry. "Added" is
        // logged only for interactive saves of new tasks.
        if (p_taskCreateMode.equals("TASK_BATCH_IMPORT_EXCEL")) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Import/Sync", p_projectComponent.getComponentName(), "From Excel File", "");
        }
        else if (p_taskCreateMode.equals("TASK_BATCH_IMPORT_MPP")) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Import/Sync", p_projectComponent.getComponentName(), "From MS Project File", "");
        }
        else if (newtask && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Added", p_projectComponent.getComponentName(), "", "");
        }

        // All field-level log entries and notifications below apply only to interactive saves.
        // Batch and create modes record nothing per field.
        if (newName && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Name", p_projectComponent.getComponentName(), "", "");
            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(22,
                                                   proj.getId(), proj.getName(),
                                                   p_userId, pcorig.getComponentName(), p_projectComponent.getComponentName());
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
        }

        if (newDescription && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Description: " + p_projectComponent.getComponentName(),
                             CommonFunctions.chopEscapedString(p_projectComponent.getDescription(), 30), "", "");
            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(23,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonFunctions.chopEscapedString(pcorig.getDescription(), 30),
                                                   CommonFunctions.chopEscapedString(p_projectComponent.getDescription(), 30));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
        }

        if (newNote && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Note: " + p_projectComponent.getComponentName(),
                             p_projectComponent.getNotes(), "", "");
            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(39,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonFunctions.chopEscapedString(pcorig.getNotes(), 30),
                                                   CommonFunctions.chopEscapedString(p_projectComponent.getNotes(), 30));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
        }


        if (newPercentageComplete && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Percentage Completion: " + p_projectComponent.getComponentName(),
                             p_projectComponent.getPercentage(), "", "");

            // An empty percentage is shown as "Not Set" on either side of the notification.
            String newPercValue = p_projectComponent.getPercentage().length() == 0 ? "Not Set" : p_projectComponent.getPercentage();
            String origPercValue = pcorig.getPercentage().length() == 0 ? "Not Set" : pcorig.getPercentage();

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(37,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   origPercValue, newPercValue);
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
        }

        if (newOwner && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Owner: " + p_projectComponent.getComponentName(),
                             CommonUserHelper.getFullNameDepartmentForUser(p_projectComponent.getOwnerId()), "", "");

            String taskOwner = p_projectComponent.getOwnerId();
            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(30,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonUserHelper.getFullNameDepartmentForUser(pcorig.getOwnerId()),
                                                   CommonUserHelper.getFullNameDepartmentForUser(p_projectComponent.getOwnerId()));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);

            // The new owner is marked through the tracker helper, and the previous owner's marker
            // is cleared. This repeats the marker update made earlier, this time through
            // LegaTrackerHelper.
            if (!p_userId.equals(taskOwner)) {
                LegaTrackerHelper.setNewTaskId(taskOwner, projectId, p_projectComponent.getComponentId());
            }

            LegaTrackerHelper.clearNewTaskId(pcorig.getOwnerId(), projectId, p_projectComponent.getComponentId());
        }

        if (newPriority && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Priority: " + p_projectComponent.getComponentName(),
                             CommonFunctions.getTaskPriorityName(p_projectComponent.getPriorityId()), "", "");
        }

        if (newStatus && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Status: " + p_projectComponent.getComponentName(),
                             CommonAdminHelper.getTaskStatusName(p_projectComponent.getStatusId()), "", "");

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(27,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonAdminHelper.getTaskStatusName(pcorig.getStatusId()),
                                                   CommonAdminHelper.getTaskStatusName(p_projectComponent.getStatusId()));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
        }

        if (newType && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Type: " + p_projectComponent.getComponentName(),
                             CommonFunctions.getTaskTypeName(p_projectComponent.getTypeId()), "", "");

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(26,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonFunctions.getTaskTypeName(pcorig.getTypeId()),
                                                   CommonFunctions.getTaskTypeName(p_projectComponent.getTypeId()));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
        }

        //Labels for the metric change entries
        String labelSD = "Start Date";
        String labelCD = "Completion Date";
        String labelPM = "Total " + CommonFormatHelper.getDisplayReadyLabel("ManHours");
        // A label is used when the matching NotUsed setting is empty. Otherwise it falls back to
        // "Total"/"Spent" plus the generic hours or cost label.
        if (CommonAdminHelper.getNotUsed("PlannedManHours").length() == 0) {
            labelPM = CommonFormatHelper.getDisplayReadyLabel("PlannedManHours");
        }
        String labelSM = "Spent " + CommonFormatHelper.getDisplayReadyLabel("ManHours");
        if (CommonAdminHelper.getNotUsed("SpentManHours").length() == 0) {
            labelSM = CommonFormatHelper.getDisplayReadyLabel("SpentManHours");
        }
        String labelPC = "Total " + CommonFormatHelper.getDisplayReadyLabel("Cost");
        if (CommonAdminHelper.getNotUsed("PlannedCost").length() == 0) {
            labelPC = CommonFormatHelper.getDisplayReadyLabel("PlannedCost");
        }
        String labelSC = "Spent " + CommonFormatHelper.getDisplayReadyLabel("Cost");
        if (CommonAdminHelper.getNotUsed("SpentCost").length() == 0) {
            labelSC = CommonFormatHelper.getDisplayReadyLabel("SpentCost");
        }


        if (newSD && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + labelSD + ": " + p_projectComponent.getComponentName(),
                             CommonFormatHelper.formatDate(p_userId, p_projectComponent.getStartDate()), "", "");

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(28,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonFormatHelper.formatDate(p_userId, pcorig.getStartDate()),
                                                   CommonFormatHelper.formatDate(p_userId, p_projectComponent.getStartDate()));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
            // When start dates roll up from tasks, the project start is recomputed after this
            // save. A separate project-level log entry and notification are sent, but only if the
            // project value actually moved. The notification is sent under user 000000000001.
            if (resourceModelSD) {
                java.util.Date startD = MetricFactory.getStartDateMetric().getStartDate(projectId);
                nvalSD = startD != null ? DateFormatUtil.dateToString(startD) : "";
                if (!nvalSD.equals(origSD)) {
                    logProjectChange(p_userId, proj.getId(), "StartDate", nvalSD,
                                     CommonAdminHelper.getDisplayLabel("ProjectTask") + " Change", "");

                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(10, proj.getId(), proj.getName(), "000000000001", origSD, nvalSD);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("StartDate"));
                    notificationManager.addNotification(info);
                }

            }
        }
        if (newCD && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + labelCD + ": " + p_projectComponent.getComponentName(),
                             CommonFormatHelper.formatDate(p_userId, p_projectComponent.getTargetDate()), "", "");
            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(29,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonFormatHelper.formatDate(p_userId, pcorig.getTargetDate()),
                                                   CommonFormatHelper.formatDate(p_userId, p_projectComponent.getTargetDate()));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
            if (resourceModelCD) {
                java.util.Date td = MetricFactory.getTargetDateMetric().getTargetDate(projectId);
                nvalCD = td != null ? DateFormatUtil.dateToString(td) : "";
                if (!nvalCD.equals(origCD)) {
                    logProjectChange(p_userId, proj.getId(), "PlannedCompletionDate", nvalCD,
                                     CommonAdminHelper.getDisplayLabel("ProjectTask") + " Change", "");
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(10, proj.getId(), proj.getName(), "000000000001", origCD, nvalCD);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("CompletionDate"));
                    notificationManager.addNotification(info);
                }
            }
        }

        if (newPM && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + labelPM + ": " + p_projectComponent.getComponentName(),
                             p_projectComponent.getPlannedManHours(), "", "");

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(33,
                                                   proj.getId(), proj.getName(),
                                                   p_userId, taskOrigPM, nPM);
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);

            if (resourceModelPM) {
                BigDecimal pmh = MetricFactory.getPlannedHoursMetric().getPlannedHours(projectId);
                nvalPM = pmh != null ? NumberFormatUtil.decimalNumber(pmh.doubleValue(), false) : "";
                if (!nvalPM.equals(origPM)) {
                    logProjectChange(p_userId, proj.getId(), "PlannedManHours", nvalPM,
                                     CommonAdminHelper.getDisplayLabel("ProjectTask") + " Change", "");
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(9, proj.getId(), proj.getName(), "000000000001", origPM, nvalPM);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("PlannedManHours"));
                    notificationManager.addNotification(info);
                }
            }
        }

        if (newSM && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + labelSM + ": " + p_projectComponent.getComponentName(),
                             p_projectComponent.getSpentManHours(), "", "");

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(35,
                                                   proj.getId(), proj.getName(),
                                                   p_userId, taskOrigSM, nSM);
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
            if (resourceModelSM) {
                BigDecimal smh = MetricFactory.getSpentHoursMetric().getSpentHours(projectId);
                nvalSM = smh != null ? NumberFormatUtil.decimalNumber(smh.doubleValue(), false) : "";
                if (!nvalSM.equals(origSM)) {
                    logProjectChange(p_userId, proj.getId(), "SpentManHours", nvalSM,
                                     CommonAdminHelper.getDisplayLabel("ProjectTask") + " Change", "");
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(
                            9, proj.getId(), proj.getName(),
                            "000000000001", origSM, nvalSM);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("SpentManHours"));
                    notificationManager.addNotification(info);

                }
            }
        }


        // Cost log values are converted from the user's currency to the project currency and
        // prefixed with the project currency code. The amount is passed as "<user code>_<amount>".
        String pCC = LocalizedCurrency.getProjectCurrency(proj.getId());
        if (newPC && (p_taskCreateMode.length() == 0)) {
            String taskPlannedCost = pCC + "_" + LocalizedCurrency.convertCurrencyByCode(pCC, LocaleInfo.getCurrencyCode(p_userId) + "_" + p_projectComponent.getPlannedCost());
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + labelPC + ": " + p_projectComponent.getComponentName(),
                             taskPlannedCost, "", "");

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(34,
                                                   proj.getId(), proj.getName(),
                                                   p_userId, taskOrigPC, nPC);
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);

            if (resourceModelPC) {
                Money pcMetric = MetricFactory.getPlannedCostMetric().getPlannedCost(projectId);
                nvalPC = pcMetric != null ? NumberFormatUtil.decimalNumber(pcMetric.getAmount().doubleValue(), false) : "";
                if (!nvalPC.equals(origPC)) {
                    logProjectChange(p_userId, proj.getId(), "PlannedCost", nvalPC,
                                     CommonAdminHelper.getDisplayLabel("ProjectTask") + " Change", "");
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(8, proj.getId(), proj.getName(), "000000000001", origPC, nvalPC);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("PlannedCost"));
                    notificationManager.addNotification(info);
                }
            }
        }

        if (newSC && (p_taskCreateMode.length() == 0)) {
            String taskSpentCost = pCC + "_" + LocalizedCurrency.convertCurrencyByCode(pCC, LocaleInfo.getCurrencyCode(p_userId) + "_" + p_projectComponent.getSpentCost());
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + labelSC + ": " + p_projectComponent.getComponentName(),
                             taskSpentCost, "", "");
            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(36,
                                                   proj.getId(), proj.getName(),
                                                   p_userId, taskOrigSC, nSC);
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
            if (resourceModelSC) {
                Money scMetric = MetricFactory.getSpentCostMetric().getSpentCost(projectId);
                nvalSC = scMetric != null ? NumberFormatUtil.decimalNumber(scMetric.getAmount().doubleValue(), false) : "";
                if (!nvalSC.equals(origSC)) {
                    logProjectChange(p_userId, proj.getId(), "SpentCost", nvalSC,
                                     CommonAdminHelper.getDisplayLabel("ProjectTask") + " Change", "");
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(8, proj.getId(), proj.getName(), "000000000001", origSC, nvalSC);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("SpentCost"));
                    notificationManager.addNotification(info);
                }
            }
        }

        // A new owner is subscribed and alerted in every create mode, including imports. Only the
        // log entry and investment notification above are limited to interactive saves.
        if (newOwner) {
            // Send a notification to the newly assigned userId
            subscribeToProject(p_projectComponent.getOwnerId(), projectId);
            TaskNotificationInfo alertInfo =
                    new TaskNotificationInfo(1006,
                                             proj.getId(), proj.getName(),
                                             p_projectComponent.getComponentName(), p_userId, p_projectComponent.getOwnerId(),
                                             CommonUserHelper.getFullNameDepartmentForUser(pcorig.getOwnerId()),
                                             CommonUserHelper.getFullNameDepartmentForUser(p_projectComponent.getOwnerId()));
            alertInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(alertInfo);
        }


        // The id may have been newly assigned above, so callers should use this return value
        // rather than the id they passed in.
        return p_projectComponent.getComponentId();

    }
  }
