package com.melvario.platform.database;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TimeCellValue;
import com.melvario.itimpact.data.TimeCellValueSet;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.helper.LegaTaskHelper;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.StringHelper;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;
import com.melvario.util.commonhelpers.CommonUserHelper;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Application Cube supplying data objects that are in time-delay
 * It is used by Tempo to populate simple data objects with data
 * held in object data tables used by the application.
 * It provides both data objects and data object sets depending on the
 * requirements. This data may constitute a single or list of data elements.
 */
public class AppCube  {

    private AdminCube adminCube = null;

    public ProjectComponentSet getProjectComponentSet(String projectId) {
        Cache dCache = new TempoCache();
		return getProjectComponentSet(projectId,"DONTCARE",dCache);
    }

    public ProjectComponentSet getProjectComponentSet(String projectId, String userId, Cache dCache) {
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
		Iterator<ProjectComponent> iter = pcs.getAllIter();
		while (iter.hasNext()) {
			ProjectComponent pc = iter.next();
			// This changes the cached set itself, so callers that read the same project share the
			// refreshed task data.
			CommonFunctions.setLatestTaskData(pcs,userId,pc,dCache);
		}
        return pcs;
    }

    public ProjectComponentSet getProjectComponentSet(String userId, String viewId, String projectId) {
        Cache dCache = new TempoCache();
		return getProjectComponentSet(userId, viewId, projectId, dCache);
	}

    public ProjectComponentSet getProjectComponentSet(String userId, String viewId, String projectId, Cache dCache) {
        ProjectComponentSet pcs = getProjectComponentSetNoDateLoad(userId, viewId, projectId);

		Iterator<ProjectComponent> iter = pcs.getAllIter();
		while (iter.hasNext()) {
			ProjectComponent pc = iter.next();
			// Components whose project ID starts with "TYPE_" get their dates and figures from
			// LegaTaskHelper; all others come from the task metric. A missing metric or a missing
			// field becomes an empty string.
			if (pc.getProjectId().startsWith("TYPE_")) {
				pc.setStartDate(LegaTaskHelper.getTaskStartDate(pc, dCache));
				pc.setTargetDate(LegaTaskHelper.getTaskTargetDate(pc, dCache));
				pc.setPlannedCost(LegaTaskHelper.getTaskCoreData(pc, userId, "PlannedCost", false, dCache));
				pc.setSpentCost(LegaTaskHelper.getTaskCoreData(pc, userId, "SpentCost", false, dCache));
				pc.setPlannedManHours(LegaTaskHelper.getTaskCoreData(pc, "PlannedManHours", dCache));
				pc.setSpentManHours(LegaTaskHelper.getTaskCoreData(pc, "SpentManHours", dCache));
				pc.setPercentage(LegaTaskHelper.getTaskCoreData(pc, "Percentage", dCache));
			} else {
				TaskMetric tm = getTaskMetric(pc.getProjectId(), pc.getComponentId());
				pc.setStartDate(tm == null ? "" : (tm.getTaskStartDate()==null ? "" : DateFormatUtil.dateToString(tm
						.getTaskStartDate())));
				pc.setTargetDate(tm == null ? "" : (tm.getTaskTargetDate()==null ? "" : DateFormatUtil.dateToString(tm
						.getTaskTargetDate())));
				pc.setPlannedCost(tm == null ? "" : (tm.getPlannedCost() == null ? "" : tm.getPlannedCost().toString()));
				pc.setSpentCost(tm == null ? "" : (tm.getSpentCost() == null ? "" : tm.getSpentCost().toString()));
				pc.setPlannedManHours(tm == null ? "" : (tm.getPlannedManHours() == null ? "" : StringUtil.parseBigDecimal(
						tm.getPlannedManHours(), 2)));
				pc.setSpentManHours(tm == null ? "" : (tm.getSpentManHours() == null ? "" : StringUtil.parseBigDecimal(tm.getSpentManHours(), 2)));
				pc.setPercentage(tm == null ? "" : (tm.getPercentage() == null ? "" : StringUtil.parseBigDecimal(tm.getPercentage(), 2)));
			}
		}
       
        return pcs;
    }

	/**
	 * Retrieve the spent manhours from the project timesheet for a specific resource
	 * using the project component id and resource Teamfocus userId
	 * 
	 * @param pc - the project component (task)
	 * @param tr - one taskresource for component (for single user)
	 * @return String - sum of hours for user and task, formatted with two decimals
	 */
	public String getTimesheetSpentManHours(ProjectComponent pc, TaskResource tr) {
		if (pc != null && tr != null) {
			TimeCellValueSet tcvs = getTimeCellValueSet(pc.getProjectId(), pc.getComponentId());
			Project proj = ServiceFactory.getInstance().getProjectService().getProject(pc.getProjectId());
			if (proj == null) {
				// An unknown project reports zero hours rather than failing.
				return("0");
			}
			boolean approvedTimeOnly = false;
			// Under the "Approved" timesheet model, only approved time cells are added to the sum.
			if ("Approved".equals(proj.getTimesheetModel())) {
				approvedTimeOnly = true;
			}
			double sum = 0;  // number of spent hours
			double thisVal = 0;
			boolean applicable = false; // user/date value in list
			Iterator iter = tcvs.getAllIter();
			while (iter.hasNext()) {
				TimeCellValue tcv = (TimeCellValue)iter.next();
				if (approvedTimeOnly) {
					tcv.getCellId();
					if (!isApprovedTimeCellValue(tcv)) {
						continue;
					}
				}
				applicable = false;
				// Check for resource id from resource ID list if possible
				if (tr.getResourceId().length() == 26 && tr.getResourceId().startsWith("2")) {
					String res_id = tr.getResourceId().substring(2,14);
					if (tcv.getResourceId().equals(res_id)) { // test role user id - retained from old resource
						if (tr.getUserId().equals(tcv.getOwnerId())) {
							applicable = true;
						}
					} else {	// test cross for resources that have changed
						if (tr.getUserId().equals(tcv.getOwnerId()) && tcv.getResourceId().equals(res_id)) {
							applicable = true;
						}
					}
				} else {
					if (tcv.getResourceId().equals(tr.getResourceId())) {
						applicable = true;
					}
				}
				// Fallback for user IDs starting with "2": a plain match on resource ID counts
				// even if the owner differs.
				if (!applicable && tr.getUserId().startsWith("2") && tcv.getResourceId().equals(tr.getResourceId()) ) {
					// Final try to match to old format resource user
					applicable = true;
				}
				if (!applicable) {
					continue;
				}
				// Each value is parsed through StringHelper, so blank or non-numeric cells go
				// through its parse rules before the sum; the result is given to two decimals.
				thisVal = StringHelper.parseDouble(tcv.getValue());
				sum += thisVal;
			}
            return(CommonFormatHelper.formatDoublePrecision(sum,2));
		}
		return "0";
	}

    public ProjectComponentSet getProjectComponentSetFromHashMap(String projectId) {
        // The component set is cached per project under "projectComponent." plus the ID. An empty
        // set is cached too, so a project with no components is not loaded again.
        ProjectComponentSet pcs = (ProjectComponentSet) TempoContext.getContextCache().get("projectComponent." + projectId);
        if (pcs == null) {
            pcs = initProjectComponent(projectId);
            if (pcs == null) {
                pcs = new ProjectComponentSet();
            }
            TempoContext.getContextCache().put("projectComponent."+projectId, pcs);
        }
        return pcs;
    }

    public ProjectComponentSet getProjectComponentSetNoDateLoad(String userId, String viewId, String projectId) {
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
        
        // Filter "000000000001" means all tasks. It is also used when no sort is stored or the
        // stored filter ID is empty.
        String taskFilterId = "000000000001";
        LegaSort legaSort = adminCube.getLegaSort(userId,viewId);
        if (legaSort != null) {
            taskFilterId = legaSort.getTaskFilterId();
            
        }
        if (taskFilterId.length() == 0) {
            taskFilterId = "000000000001";
        }
        ProjectComponentSet pcsNew = new ProjectComponentSet();
        new TempoCache();

        Iterator<ProjectComponent> iter = pcs.getAllIter();
        while (iter.hasNext()) {
            ProjectComponent pc = iter.next();
            // Filters compare the equivalent status, where "000000000001" is active,
            // "000000000002" pending, "000000000003" complete and "000000000004" cancelled.
            String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId(pc.getStatusId());
            if (!taskFilterId.equals("000000000001")) {  // All Tasks
                if (taskFilterId.equals("000000000002")) {
                    // Not complete
                    if (!effectiveStatusId.equals("000000000001")) {
                        continue;
                    }
                } else
                if (taskFilterId.equals("000000000009")) {
                    // Active & Pending
                    if (!effectiveStatusId.equals("000000000001") &&
                        !effectiveStatusId.equals("000000000002")) {
                        continue;
                    }
                } else
                if (taskFilterId.equals("000000000003")) {
                    // Ready to start
                    boolean keepThis = false;
                    if (effectiveStatusId.equals("000000000002")) {  // Pending
                        keepThis = true;
                    } else
                    if (effectiveStatusId.equals("000000000001")) {  // Active
                        // Active tasks with no start date pass the ready-to-start filter.
                        // Otherwise dates are reloaded from the metrics, and a task passes if it
                        // starts within 30 days from today, including past start dates.
                        if (pc.getStartDate().length() == 0) {
                            keepThis = true;
                        } else {                            
                            java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(pc.getProjectId(),pc.getComponentId());
                            String startDate = null != sd ? DateFormatUtil.dateToString(sd) : "";
                            java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(pc.getProjectId(),pc.getComponentId());
                            String targetDate = null != cd ? DateFormatUtil.dateToString(cd) : "";
                            pc.setStartDate(startDate);
                            pc.setTargetDate(targetDate);

                            String today = CommonFormatHelper.getDate();
                            if (today.compareTo(pc.getStartDate()) >= 0) {
                                keepThis = true;
                            } else {
                                String futureDate = ComputationMath.dateAdd(today, "30");
                                if (futureDate.compareTo(pc.getStartDate()) >= 0) {
                                    keepThis = true;
                                }
                            }
                        }
                    }
                    if (!keepThis) {
                        continue;
                    } 
                } else
                if (taskFilterId.equals("000000000004")) {
                    // Pending
                    if (!effectiveStatusId.equals("000000000002")) {
                        continue;
                    }
                } else
                if (taskFilterId.equals("000000000005")) {
                    // Expired
                    // This boolean logic needs some cleanup - the only thing that should be
                    // required here is to determine if either or both are true and then go on.
                    // Prior conditional setting is somewhat duplicative.
                    boolean expiredStart = false;
                    boolean expiredTarget = false;                            
                    java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(pc.getProjectId(),pc.getComponentId());
                    String startDate = null != sd ? DateFormatUtil.dateToString(sd) : "";
                    java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(pc.getProjectId(),pc.getComponentId());
                    String targetDate = null != cd ? DateFormatUtil.dateToString(cd) : "";
                    pc.setStartDate(startDate);
                    pc.setTargetDate(targetDate);
                    String today = CommonFormatHelper.getDate();
                    // Expired means an active task whose start date has passed, or an active or
                    // pending task whose target date has passed. Empty dates never count as
                    // expired.
                    if ((effectiveStatusId.equals("000000000001") && pc.getStartDate().length() > 0 && pc.getStartDate().compareTo(today) < 0)) {
                        expiredStart = true;
                    }
                    if (((effectiveStatusId.equals("000000000001") || effectiveStatusId.equals("000000000002"))&& pc.getTargetDate().length() > 0 && pc.getTargetDate().compareTo(today) < 0)) {
                        expiredTarget = true;
                    }
                    if (expiredStart || expiredTarget) {
                    } else {
                        continue;
                    }
                } else
                if (taskFilterId.equals("000000000006")) {
                    // Updated in the last 14 days
                    String lastUpdated = pc.getLastUpdated();
                    if (lastUpdated.length() == 0) {
                        continue;
                    }

                    String today = CommonFormatHelper.getDate();
                    // The window is 14 days despite the variable name. Tasks with no last-updated
                    // date are dropped.
                    String thirtyDaysBack = ComputationMath.dateAdd(today,"-14");
                    if (thirtyDaysBack.compareTo(lastUpdated)>0) {
                        continue;
                    }
                } else
                if (taskFilterId.equals("000000000007")) {
                    // Complete
                    if (!effectiveStatusId.equals("000000000003")) {
                        continue;
                    }
                } else
                if (taskFilterId.equals("000000000008")) {
                    // Cancelled
                    if (!effectiveStatusId.equals("000000000004")) {
                        continue;
                    }
                } else
                if (taskFilterId.equals("0000000000010")) {
                    // Last week activity
                    String today = CommonFormatHelper.getDate();
                    String pastDate7 = ComputationMath.dateAdd(today, "-7");
                    boolean keepThis = false;
                    // Keeps tasks whose target date is from 7 days ago through today, both ends
                    // included.
                    if (pc.getTargetDate().length() > 0 &&
                            today.compareTo(pc.getTargetDate()) >= 0 &&
                            pc.getTargetDate().compareTo(pastDate7) >= 0) {
                        keepThis = true;
                    }

                    if (!keepThis) {
                        continue;
                    } 
                } else
                if (taskFilterId.equals("0000000000011")) {
                    // Next week activity
                    String today = CommonFormatHelper.getDate();
                    String futureDate7 = ComputationMath.dateAdd(today, "7");
                    boolean keepThis = false;
                    // Keeps tasks whose target date is from today through 7 days ahead, both ends
                    // included.
                    if (pc.getTargetDate().length() > 0 &&
                            today.compareTo(pc.getTargetDate()) <= 0 &&
                            futureDate7.compareTo(pc.getTargetDate()) >= 0) {
                        keepThis = true;
                    }
                    if (!keepThis) {
                        continue;
                    } 
                }
            }
            // The filtered set holds the same component objects as the cache, so later setters on
            // them also change the cached set.
            pcsNew.addProjectComponent(pc.getComponentId(),pc);
        }
        
        return pcsNew;
    }
    
    // runningIDs holds the projects already being rolled up on this path; a project
    // found there again yields an empty set, which stops circular interdependencies.
    public ProjectComponentSet getProjectComponentSetMirrorRollup(
            String projectID, String runningIDs, String statusRollupList) {
        // A plain substring test, so an ID contained in a longer ID on the path also counts as
        // already visited and yields an empty set.
        if (runningIDs.indexOf(projectID) != -1) {
            return new ProjectComponentSet();
        }
        if (runningIDs.length() == 0) {
            runningIDs = projectID;
        } else {
            runningIDs += "," + projectID;
        }
        ProjectComponentSet pcs = getProjectComponentSet(projectID);

        Vector projectIds = getMirrorInterDependencyIdVector(projectID);
        // Task numbers for mirrored tasks continue after the local task count, so a project with
        // 12 tasks numbers its first parent 13 and that parent's first task 14.
        int lastTaskNumber = pcs.getLocalHashMap().size()+0;
        int projectIdsSize = projectIds.size();
        if (projectIdsSize > 0) {
            ProjectComponentSet pcsNew = new ProjectComponentSet();
            Iterator<ProjectComponent> iter = pcs.getAllIter();
            while (iter.hasNext()) {
                ProjectComponent pc = iter.next();
                ProjectComponent pcNew = pc.copyStringAttrs();
                LegaTaskHelper.setTaskResourceSetFromLists(pcNew,false);
                pcsNew.addProjectComponent(pcNew.getComponentId(), pcNew);
            }
            // nextId starts at the highest local ID and is incremented before each use, so the
            // parent IDs from successive source projects stay distinct.
            long nextId = pcs.getHighestID();
            for (int i=0; i < projectIdsSize; i++) {
                String sourceId = (String) projectIds.elementAt(i);
                Project targetProject = null;
                try {
                    // A lookup failure only leaves the parent's name empty; the roll-up for this
                    // source project still goes on.
                    targetProject = getProject(sourceId);
                } catch (Exception me) {
                    targetProject = null;
                }
                ProjectComponentSet pcsRollup = getProjectComponentSetMirrorRollup(sourceId,runningIDs,statusRollupList);
                // Source projects that are empty or already on the running path add no parent
                // task.
                if (pcsRollup == null ||
                   pcsRollup.getLocalHashMap().size()==0) {
                    continue;
                }
                ProjectComponent pcParent = new ProjectComponent();
                String s;
                lastTaskNumber++;
                s = (++nextId) + "";
                // The parent ID is "99" plus the next number above the highest existing ID,
                // zero-padded to ten digits; nextId 57 gives "990000000058". It assumes the number
                // has at most ten digits, since a longer one makes the repeat count negative.
                pcParent.setComponentId("99" + StringHelper.repeatedString("0", 10 - s.length()) + s);
                pcParent.setProjectId(projectID);
                pcParent.setExternalId(sourceId);
                // Fills the twelve-digit component part with zeros so the parent's sync data is
                // never null.
                pcParent.setSyncData(sourceId + "000000000000"); // must not be null
                pcParent.setTypeName("External " + CommonAdminHelper.getDisplayLabel("Project"));
                pcParent.setComponentName(targetProject != null ? targetProject.getName() : "");
                pcParent.setTaskNumber(lastTaskNumber + "");

                pcsNew.addProjectComponent(pcParent.getComponentId(), pcParent);

                HashMap dependencyMap = new HashMap();
                Vector topLevelTasks = new Vector();
                // Tasks are walked in ascending numeric task-number order, so mirrored tasks keep
                // the source project's ordering when renumbered.
                Vector sortedKeys = pcsRollup.sortObjects("_NUM_TaskNumber", true);
                int sortedKeysSize = sortedKeys.size();

                double rollPMH = 0;
                double rollSMH = 0;
                double rollPC = 0;
                double rollSC = 0;
                String rollStartDate = "";
                String rollTargetDate = "";

                for (int j = 0; j < sortedKeysSize; j++) {
                    ProjectComponent pc = (ProjectComponent)
                        pcsRollup.getLocalHashMap().get(sortedKeys.elementAt(j));
                    ProjectComponent pcNew = pc.copyStringAttrs();
                    if (pcNew.getParentId().length() == 0) {
                        topLevelTasks.add(pcNew);
                    }

                    // Handle the overall roll-up
                    // The else test is to prevent null fields from blowing up the display
                    if (pcNew.getParentId().length() == 0) {
                        Cache dCacheFake = new TempoCache();
                        dCacheFake.put("ROLLUP_STATUS_LIST",statusRollupList);
						String testPMH = "";
						BigDecimal pmh = MetricFactory.getPlannedHoursMetric().getPlannedHours(pcNew.getProjectId(),pcNew.getComponentId());
						testPMH = null != pmh ? NumberFormatUtil.decimalNumber(pmh.doubleValue(),false) : "";
                        pcNew.setPlannedManHours(testPMH);
                        double thisPMH = 0;
                        try {
                            if (testPMH.length() > 0) {
                                thisPMH = StringHelper.parseDouble(testPMH);
                            } else {
                                thisPMH = StringHelper.parseDouble(pcNew.getPlannedManHours());
                            }
                        } catch (Exception se) { }
                        rollPMH += thisPMH;

						String testSMH = "";
						// Spent hours are read from the planned-hours metric here, the same as the
						// planned hours above. rollSMH therefore sums planned values.
						BigDecimal smh = MetricFactory.getPlannedHoursMetric().getPlannedHours(pcNew.getProjectId(),pcNew.getComponentId());
						testSMH = null != smh ? NumberFormatUtil.decimalNumber(smh.doubleValue(),false) : "";
                        pcNew.setSpentManHours(testSMH);
                        double thisSMH = 0;
                        try {
                            if (testSMH.length() > 0) {
                                thisSMH = StringHelper.parseDouble(testSMH);
                            } else {
                                thisSMH = StringHelper.parseDouble(pcNew.getSpentManHours());
                            }
                        } catch (Exception se) { }
                        rollSMH += thisSMH;

                        double thisPC = StringHelper.parseDouble(pcNew.getPlannedCost());
                        rollPC += thisPC;
                        double thisSC = StringHelper.parseDouble(pcNew.getSpentCost());
                        rollSC += thisSC;
                        
                        // Keeps the earliest non-empty start date. Comparing strings works only
                        // when the date format sorts lexically, such as year-month-day.
                        if (pcNew.getStartDate().length() > 0 &&
                            (rollStartDate.length() == 0 ||
                            rollStartDate.compareTo(pcNew.getStartDate()) > 0)) {
                            rollStartDate = pcNew.getStartDate();
                        }
                        // Keeps the latest non-empty target date, under the same string-ordering
                        // assumption as the start date.
                        if (pcNew.getTargetDate().length() > 0 &&
                            (rollTargetDate.length() == 0 ||
                            rollTargetDate.compareTo(pcNew.getTargetDate()) < 0)) {
                            rollTargetDate = pcNew.getTargetDate();
                        }
                    }

                    pcNew.setStartDateDependency("");
                    pcNew.setStartDateDependencyAdjustment("0");
					// A target dependency is kept only when it is exactly the "_START" marker with
					// adjustment "0"; every other external dependency is cleared because it would
					// point into the source project.
					if (!"000000000000000000000000_START".equals(pcNew.getTargetDateDependency()) ||
					    !"0".equals(pcNew.getTargetDateDependencyAdjustment().trim())) {
					    pcNew.setTargetDateDependency("");
					}
                    pcNew.setTargetDateDependencyAdjustment("0");
                    pcNew.setAdvancedIds(""); // external dependencies with advanced format - for now just clear

                    lastTaskNumber++;
                    // Mirrored tasks keep the source ID with its first character replaced by "9",
                    // so "000000000123" becomes "900000000123". Two source projects with IDs that
                    // differ only in that first character would collide in pcsNew.
                    pcNew.setComponentId("9" + pc.getComponentId().substring(1));
                    pcNew.setExternalId(sourceId);
                    pcNew.setProjectId(projectID);
                    // Maps each source component ID to its mirrored ID so fixDependencyMap can
                    // rewrite dependencies within the mirrored tasks. It must be filled before
                    // fixDependencyMap runs for this source project.
                    dependencyMap.put(pc.getComponentId(), pcNew.getComponentId());
                    if (pcNew.getSyncData().length() == 0) {
                        pcNew.setSyncData(sourceId + pc.getComponentId());
                    }
                    pcNew.setTaskNumber(lastTaskNumber + "");
                    pcNew.setOwnerName(CommonUserHelper
                        .getFullNameDepartmentForUser(pc.getOwnerId()));
                    pcNew
                        .setPriorityName(CommonFunctions.getTaskPriorityName(pc.getPriorityId()));
                    pcNew.setStatusName(CommonAdminHelper.getTaskStatusName(pc.getStatusId()));
                    if (StringUtil.isNotBlank(pc.getTypeId())) {
                        CustomCategory cc = ServiceFactory.getInstance().getCustomCategoryService()
                            .getCustomCategory(pc.getTypeId());
                        if (cc != null) {
                            pcNew.setTypeName(cc.getName());
                        }
                    }
                    pcsNew.addProjectComponent(pcNew.getComponentId(), pcNew);
                }
                
                // Set the roll up on the external project's parent task
                pcParent.setStartDate(rollStartDate);
                pcParent.setTargetDate(rollTargetDate);
                pcParent.setPlannedManHours(CommonFormatHelper.formatDoublePrecision(rollPMH, 2));
                pcParent.setSpentManHours(CommonFormatHelper.formatDoublePrecision(rollSMH, 2));
                pcParent.setPlannedCost(CommonFormatHelper.formatDoublePrecision(rollPC, 2));
                pcParent.setSpentCost(CommonFormatHelper.formatDoublePrecision(rollSC, 2));
 

                // Runs after every task of this source project has been added, so every entry in
                // dependencyMap has its target present in pcsNew.
                CommonFunctions.fixDependencyMap(pcsNew, dependencyMap, sourceId, projectID);

                int topLevelTasksSize = topLevelTasks.size();
                for (int t = 0; t < topLevelTasksSize; t++) {
                    ProjectComponent pcNew = (ProjectComponent) topLevelTasks.elementAt(t);
                    // Top-level tasks are re-parented only after the dependency fix-up, placing
                    // each one under the synthetic external-project parent.
                    CommonFunctions.makeNewParentNoSave(pcsNew, pcNew, pcParent);
                }
            }
            pcs = pcsNew;
        }
        return pcs;
    }

}
