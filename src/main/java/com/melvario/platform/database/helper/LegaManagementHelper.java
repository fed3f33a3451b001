/*
 * Computes per-project report values for management views: core data items such as task counts,
 * costs, man hours, dates, people and health, plus user capacity, a portfolio metrics table and
 * Gantt cell rows. getCoreData is the hub: it dispatches on the core data id, calls itself for
 * derived items and mirror projects, and writes some results back into the Project object and into
 * the shared Cache, so later calls with the same cache reuse them. The health methods call
 * getCoreData for current values and compare them with the project's baseline. populateGanttView
 * reads values already placed in each row's summary vector. Methods read from the two static cubes
 * taken from SystemManager.
 */
package com.melvario.platform.database.helper;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.util.UserProfileFormatUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.BusinessAlignmentView;
import com.melvario.itimpact.data.BusinessValueView;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.melvario.itimpact.data.FocusInvestmentView;
import com.melvario.itimpact.data.GanttCell;
import com.melvario.itimpact.data.GanttView;
import com.melvario.itimpact.data.GeneralTableRowView;
import com.melvario.itimpact.data.GeneralTableRowViewSet;
import com.melvario.itimpact.data.GeneralTableView;
import com.borland.bms.platform.settings.HealthConfig;
import com.melvario.itimpact.data.ITManagementView;
import com.borland.gemini.project.data.LegaDiscussion;
import com.melvario.itimpact.data.LegaDiscussionSet;
import com.melvario.itimpact.data.LegaIcon;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.LegaViewFilterSet;
import com.melvario.itimpact.data.MyProjectView;
import com.melvario.itimpact.data.PlannedCellValue;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ProjectConfidentiality;
import com.melvario.itimpact.data.ProjectThresholdView;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.itimpact.data.TypeIcon;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.AppCube;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.CurrencyUtil;
import com.melvario.util.LinearTimedValue;
import com.melvario.util.LocaleInfo;
import com.melvario.util.LocalizedCurrency;
import com.melvario.util.commonhelpers.CommonTaskHelper;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Helper methods for retrieving data from the database for management reports.
 */
public class LegaManagementHelper {
    
    /**
     * Administrative configuration lookups: core data definitions, health and data-age settings,
     * sorts, view filters, icons and status values. Both cubes are fetched once during class
     * initialization, so SystemManager must already have its administrator and application manager
     * available when this class is first used. An exception there fails class initialization and
     * leaves every method unusable.
     */
    static final AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
    /**
     * Application data lookups (projects, component sets, planned cell values, discussions,
     * confidentiality, currency codes), shared by the methods below.
     */
    static final AppCube appCube = SystemManager.getApplicationManager().getAppCube();

    /**
     * Return the specified core data item.
     * @param userId             user for whom the data is being fetched
     * @param projectId          project identifier
     * @param coreDataId         core data item to fetch (e.g. PlannedCost)
     * @param dCache             a simple cache mechanism to allow the reuse of already computed values
     * @return                   the core data value, or an empty string if the project is unknown
     */
    public static String getCoreData(String userId, String projectId, String coreDataId, Cache dCache) {
        // Looks the project up in the application cube and delegates. An id the cube does not know
        // yields a null Project, which the overload turns into an empty string. The mirror-project
        // and derived-value branches of the overload call back through this method.
        return getCoreData(userId, appCube.getProject(projectId), coreDataId, dCache);
    }

    /**
     * Return the specified core data item.
     * @param userId             user for whom the data is being fetched
     * @param proj               project object
     * @param coreDataId         core data item to fetch (e.g. PlannedCost)
     * @param dCache             a simple cache mechanism to allow the reuse of already computed values
     * @return                   the core data value, or an empty string if the project is null
     */
    public static String getCoreData(String userId, Project proj, String coreDataId, Cache dCache) {
        // The empty string is the result for a null project, for an id with no core data
        // definition, and for any id that no branch below matches.
        String coreData = "";
        if (proj == null) {
            return coreData;
        }
        // The core data definition's summary type decides whether cost, hour and date values come
        // from the project itself or are rolled up from tasks. When the definition is missing,
        // only "Today" can still produce a value and every other id falls through to the empty
        // result.
        LegaQuestion lq = adminCube.getCoreDataSet().getLocalHashMap().get(coreDataId);
        String projectId = proj.getId();
        // The null project case has already returned above, so in effect this tests for a known
        // definition or the "Today" id.
        if ((proj!=null && lq!=null) || coreDataId.equals("Today")) {
            if (coreDataId.equals("TotalTasks")) {
                // get the task count from the project's own component set plus its mirror projects
                ProjectComponentSet pcs = appCube.getProjectComponentSetFromHashMap(projectId);
                int taskCount = pcs.getLocalHashMap().size();
                // Each mirror inter-dependency id is resolved as a separate project and its own
                // TotalTasks result is added, so a mirror's count includes its own mirrors in
                // turn. An unknown mirror project returns an empty string and is skipped, and a
                // non-numeric result adds 0. Example: 12 own components plus mirrors reporting "5"
                // and "3" gives "20".
                Vector projectIds = appCube.getMirrorInterDependencyIdVector(projectId);
                int projectIdsSize = projectIds.size();
                for (int i = 0; i < projectIdsSize; i++) {
                    String externalId = (String) projectIds.elementAt(i);
                    String externalData = getCoreData(userId, externalId, coreDataId, dCache);
                    if (externalData.length() > 0) {
                        int thisValue = 0;
                        try {
                            thisValue = Integer.parseInt(externalData);
                        }
                        catch (Exception e) {
                            // do nothing.
                        }
                        taskCount += thisValue;
                    }
                }
                // Returned as a decimal string, which the mirror loop of a calling project parses
                // back with Integer.parseInt.
                coreData = "" + taskCount;
            }
            else if (coreDataId.equals("OpenTasks")) {
                int taskCount = 0;
                ProjectComponentSet pcs = appCube.getProjectComponentSetFromHashMap(projectId);
                Iterator<ProjectComponent> iter = pcs.getAllIter();
                while (iter.hasNext()) {
                    ProjectComponent pcVar = iter.next();
                    // Each component's status is first mapped through
                    // CommonTaskHelper.equivalentTaskStatusId. Only the two equivalent ids listed
                    // here count as open, and any other id is ignored in this branch.
                    String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId(pcVar.getStatusId());
                    if (effectiveStatusId.equals("000000000001")
                     || effectiveStatusId.equals("000000000002")) {
                        ++taskCount;
                    }
                }
                // Mirror projects are added exactly as for TotalTasks, each computing its own
                // OpenTasks value.
                Vector projectIds = appCube.getMirrorInterDependencyIdVector(projectId);
                int projectIdsSize = projectIds.size();
                for (int i = 0; i < projectIdsSize; i++) {
                    String externalId = (String) projectIds.elementAt(i);
                    String externalData = getCoreData(userId, externalId, coreDataId, dCache);
                    if (externalData.length() > 0) {
                        int thisValue = 0;
                        try {
                            thisValue = Integer.parseInt(externalData);
                        }
                        catch (Exception e) {
                            // do nothing.
                        }
                        taskCount += thisValue;
                    }
                }
                coreData = "" + taskCount;
            }
            else if (coreDataId.equals("ClosedTasks")) {
                int taskCount = 0;
                ProjectComponentSet pcs = appCube.getProjectComponentSetFromHashMap(projectId);
                Iterator<ProjectComponent> iter = pcs.getAllIter();
                while (iter.hasNext()) {
                    ProjectComponent pcVar = iter.next();
                    // Same mapping as OpenTasks, counting the other two equivalent ids as closed.
                    // A component whose id matches neither pair is counted in neither branch, so
                    // open plus closed can be less than TotalTasks.
                    String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId(pcVar.getStatusId());
                    if (effectiveStatusId.equals("000000000003")
                     || effectiveStatusId.equals("000000000004")) {
                        ++taskCount;
                    }
                }
                Vector projectIds = appCube.getMirrorInterDependencyIdVector(projectId);
                int projectIdsSize = projectIds.size();
                for (int i = 0; i < projectIdsSize; i++) {
                    String externalId = (String) projectIds.elementAt(i);
                    String externalData = getCoreData(userId, externalId, coreDataId, dCache);
                    if (externalData.length() > 0) {
                        int thisValue = 0;
                        try {
                            thisValue = Integer.parseInt(externalData);
                        }
                        catch (Exception e) {
                            // do nothing.
                        }
                        taskCount += thisValue;
                    }
                }
                coreData = "" + taskCount;
            }
            // get the cost
            else if (coreDataId.equals("PlannedCost")) {
                // Cost results have the form "<currency code>_<amount>". With no override on the
                // project, the definition's summary type chooses the source; with an override, the
                // override value chooses it. "ProjectLevel" uses the stored cost, and any other
                // value totals task values through LegaTaskHelper.
                String currencyCode = proj.getCurrency();
                if (proj.getPCOverride() == null || proj.getPCOverride().length() == 0) {
                    if (lq.getLegaSummaryTypeId().equals("ProjectLevel")) {
                        // A null stored cost leaves the amount part empty, so the result is just
                        // the currency code followed by an underscore.
                        coreData = (proj.getPlannedCost() == null) ? "": NumberFormatUtil.decimalNumber(proj.getPlannedCost().getAmount().doubleValue(), false);
                        coreData = proj.getCurrency() + "_" + coreData;
                    }
                    else {
                        coreData = LegaTaskHelper.totalCoreDataFromTasks(proj.getId(), userId, lq, dCache);
                        // For the "DONTCARE" user id the code comes from
                        // appCube.getProjectCurrencyCode; for any other user it is the project's
                        // own currency field.
                        if (userId.equals("DONTCARE")) {
                            coreData = appCube.getProjectCurrencyCode(proj) + "_" + coreData;
                        } else {
                            coreData = currencyCode + "_" + coreData;
                        }
                    }
                }
                else {
                    // An override replaces the definition's summary type in the choice, but the
                    // two sources are the same as above.
                    if (proj.getPCOverride().equals("ProjectLevel")) {
                        coreData = (proj.getPlannedCost() == null) ? "": NumberFormatUtil.decimalNumber(proj.getPlannedCost().getAmount().doubleValue(), false);
                        coreData = proj.getCurrency() + "_" + coreData;
                    }
                    else {
                        coreData = LegaTaskHelper.totalCoreDataFromTasks(proj.getId(), userId, lq, dCache);
                        if (userId.equals("DONTCARE")) {
                            coreData = appCube.getProjectCurrencyCode(proj) + "_" + coreData;
                        } else {
                            coreData = currencyCode + "_" + coreData;
                        }
                    }
                }
            }
            else if (coreDataId.equals("SpentCost")) {
                // SpentCost follows the PlannedCost rules, using the spent cost override and the
                // stored spent cost.
                String currencyCode = proj.getCurrency();
                if (proj.getSCOverride() == null || proj.getSCOverride().length() == 0) {
                    if (lq.getLegaSummaryTypeId().equals("ProjectLevel")) {
                        coreData = (proj.getSpentCost() == null) ? "": NumberFormatUtil.decimalNumber(proj.getSpentCost().getAmount().doubleValue(), false);
                        coreData = proj.getCurrency() + "_" + coreData;
                    }
                    else {
                        coreData = LegaTaskHelper.totalCoreDataFromTasks(proj.getId(), userId, lq, dCache);
                        if (userId.equals("DONTCARE")) {
                            coreData = appCube.getProjectCurrencyCode(proj) + "_" + coreData;
                        } else {
                            coreData = currencyCode + "_" + coreData;
                        }
                    }
                }
                else {
                    if (proj.getSCOverride().equals("ProjectLevel")) {
                        coreData = (proj.getSpentCost() == null) ? "": NumberFormatUtil.decimalNumber(proj.getSpentCost().getAmount().doubleValue(), false);
                        coreData = proj.getCurrency() + "_" + coreData;
                    }
                    else {
                        coreData = LegaTaskHelper.totalCoreDataFromTasks(proj.getId(), userId, lq, dCache);
                        if (userId.equals("DONTCARE")) {
                            coreData = appCube.getProjectCurrencyCode(proj) + "_" + coreData;
                        } else {
                            coreData = currencyCode + "_" + coreData;
                        }
                    }
                }
            }
            else if (coreDataId.equals("RemainingCost")) {
                // Derived from the PlannedCost and SpentCost results, each computed through a
                // recursive call with the same cache. Both strings have their currency code
                // stripped before BigDecimal parsing. If either fails to parse, remaining stays 0
                // rather than using the other value. The difference is not clamped, so
                // overspending yields a negative amount. Example: planned 1000 and spent 250.5
                // give 749.5.
                double remaining = 0;
                String planned = getCoreData(userId, projectId, "PlannedCost", dCache);
                if (planned.length()==0) planned = "0";
                String spent = getCoreData(userId, projectId, "SpentCost", dCache);
                if (spent.length()==0) spent = "0";
                BigDecimal plannedF = null;
                BigDecimal spentF = null;
                remaining = 0;
                try {
                    plannedF = new BigDecimal(CurrencyUtil.stripCurrencyCode(planned));
                } catch(NumberFormatException e) {}
                try {
                    spentF = new BigDecimal(CurrencyUtil.stripCurrencyCode(spent));
                } catch(NumberFormatException e) {}
                if (plannedF != null && spentF != null) {
                    // The subtraction is done in BigDecimal, and only the difference is converted
                    // to double for output.
                    remaining = plannedF.subtract(spentF).doubleValue(); 
                }   
                // The code comes from appCube.getProjectCurrencyCode for every user. The double is
                // appended with Java's default formatting, so a zero remainder reads "0.0" after
                // the code and underscore.
                coreData = appCube.getProjectCurrencyCode(proj) + "_" + remaining;
            }
            // get the man hours
            else if (coreDataId.equals("PlannedManHours")) {
                // Same override-then-definition rule as the costs, but the values are plain
                // numbers with no currency prefix. The task rollup is given a Project freshly
                // loaded from the project service, not proj.
                if (proj.getPMOverride() == null || proj.getPMOverride().length() == 0) {
                    if (lq.getLegaSummaryTypeId().equals("ProjectLevel")) {
                        coreData = (proj.getPlannedManHours() == null)? "" : NumberFormatUtil.convertFromBigDecimal(proj.getPlannedManHours());
                    }
                    else {
                        coreData = LegaTaskHelper.totalCoreDataFromTasks(ServiceFactory.getInstance().getProjectService().getProject(proj.getId()), lq, dCache);
                    }
                }
                else {
                    if (proj.getPMOverride().equals("ProjectLevel")) {
                        coreData = (proj.getPlannedManHours() == null)? "" : NumberFormatUtil.convertFromBigDecimal(proj.getPlannedManHours());
                    }
                    else {
                        coreData = LegaTaskHelper.totalCoreDataFromTasks(ServiceFactory.getInstance().getProjectService().getProject(proj.getId()), lq, dCache);
                    }
                }
                // Any non-numeric result, including the empty string produced by a null stored
                // value, is replaced by "0", so the value returned and written back always parses
                // as a double.
                try {
                    Double.parseDouble(coreData);
                }
                catch (NumberFormatException nfe) {
                    coreData = "0";
                }
                        // Side effect: the computed value is stored into the passed Project, so
                        // anyone holding that object sees these hours afterwards.
                        proj.setPlannedManHours(NumberFormatUtil.convertToBigDecimal(coreData));
            }
            else if (coreDataId.equals("SpentManHours")) {
                // SpentManHours follows the PlannedManHours rules, including the fallback to "0"
                // and the write-back into the project.
                if (proj.getSMOverride() == null || proj.getSMOverride().length() == 0) {
                    if (lq.getLegaSummaryTypeId().equals("ProjectLevel")) {
                        coreData = (proj.getSpentManHours() == null)? "" : NumberFormatUtil.convertFromBigDecimal(proj.getSpentManHours());
                    }
                    else {
                        coreData = LegaTaskHelper.totalCoreDataFromTasks(ServiceFactory.getInstance().getProjectService().getProject(proj.getId()), lq, dCache);
                    }
                }
                else {
                    if ("ProjectLevel".equals(proj.getSMOverride())) {
                        coreData = (proj.getSpentManHours() == null)? "" : NumberFormatUtil.convertFromBigDecimal(proj.getSpentManHours());
                    }
                    else {
                        coreData = LegaTaskHelper.totalCoreDataFromTasks(ServiceFactory.getInstance().getProjectService().getProject(proj.getId()), lq, dCache);
                    }
                }
                try {
                    Double.parseDouble(coreData);
                }
                catch (NumberFormatException nfe) {
                    coreData = "0";
                }
                proj.setSpentManHours(NumberFormatUtil.convertToBigDecimal(coreData));
            }
            else if (coreDataId.equals("RemainingManHours")) {
                // Works out whether planned and spent hours are each rolled up from tasks, using
                // the same override-then-definition rule as their own branches. Only when both are
                // rolled up is RemainingManHours itself totalled from tasks; otherwise it is
                // planned minus spent.
                LegaQuestion lqpm = adminCube.getCoreDataSet().getLocalHashMap().get("PlannedManHours");
                boolean pmRollup = false;
                if (proj.getPMOverride() == null || proj.getPMOverride().length() == 0) {
                    if (!lqpm.getLegaSummaryTypeId().equals("ProjectLevel")) {
                        pmRollup = true;
                    }
                }
                else {
                    if (!proj.getPMOverride().equals("ProjectLevel")) {
                        pmRollup = true;
                    }
                }
                LegaQuestion lqsm = adminCube.getCoreDataSet().getLocalHashMap().get("SpentManHours");
                boolean smRollup = false;
                if (proj.getSMOverride() == null || proj.getSMOverride().length() == 0) {
                    if (!lqsm.getLegaSummaryTypeId().equals("ProjectLevel")) {
                        smRollup = true;
                    }
                }
                else {
                    if (!proj.getSMOverride().equals("ProjectLevel")) {
                        smRollup = true;
                    }
                }
                if (pmRollup && smRollup) {
                    coreData = LegaTaskHelper.totalCoreDataFromTasks(ServiceFactory.getInstance().getProjectService().getProject(proj.getId()), lq, dCache);
                }
                else {
                    // Mixed or project-level sources: planned and spent come from recursive calls,
                    // unparseable values count as 0, and the difference is clamped at 0. Example:
                    // planned 40 and spent 55 give "0.0"; planned 40 and spent 12.5 give "27.5".
                    double remaining = 0;
                    String planned = getCoreData(userId, projectId, "PlannedManHours", dCache);
                    if (planned.length()==0) planned = "0";
                    String spent = getCoreData(userId, projectId, "SpentManHours", dCache);
                    if (spent.length()==0) spent = "0";
                    double plannedF = 0;
                    double spentF = 0;
                    try {
                        plannedF = Double.parseDouble(planned);
                    } catch(NumberFormatException e) {}
                    try {
                        spentF = Double.parseDouble(spent);
                    } catch(NumberFormatException e) {}
                    remaining = plannedF - spentF;
                    if (remaining < 0) remaining = 0;
                    coreData = "" + remaining; 
                }
            }
            // get the man costs
            else if (coreDataId.equals("PlannedLaborCost") || coreDataId.equals("SpentLaborCost")
                  || coreDataId.equals("RemainingLaborCost")) {
                // Only the planned man hours override is checked here, not the definition's
                // summary type. A definition set to project level with no override on the project
                // still rolls the labor cost up from tasks.
                if ("ProjectLevel".equals(proj.getPMOverride())) {  // project-level man hours give no labor cost
                    coreData = "0";
                } else {
                    coreData = LegaTaskHelper.totalCoreDataFromTasks(ServiceFactory.getInstance().getProjectService().getProject(proj.getId()), lq, dCache);
                }
            }
            // get the dates
            else if (coreDataId.equals("StartDate")) {
                // The date cache is consulted only when a start date override is set; without one
                // the value is always recomputed from the definition's summary type. In both cases
                // the result is then written to the cache and parsed back into the project's start
                // date.
                if (proj.getSDOverride() != null && proj.getSDOverride().length() != 0) {
                    // Entries are keyed by the project id together with the start key string;
                    // completion dates use a separate target key, so the two dates never share an
                    // entry.
                    coreData = (String) dCache.get(proj.getId(), "XXXXXXXXXXXX_START");
                    if (coreData == null) {  // only execute the follow if the data wasn't in the cache
                        if (proj.getSDOverride().equals("ProjectLevel")) {
                            coreData = (proj.getStartDate()==null)?"": DateFormatUtil.dateToString(proj.getStartDate());
                        }
                        else if (proj.getSDOverride().equals("TaskLevel")) {
                            coreData = LegaTaskHelper.totalCoreDataFromTasks(ServiceFactory.getInstance().getProjectService().getProject(proj.getId()), lq, dCache);
                        }
                        else if (proj.getSDOverride().startsWith("0") && !CommonFunctions.targetHasDateSelfDependency(projectId, proj.getSDOverride())) {
                            coreData = getCoreData(userId, proj.getSDOverride(), "CompletionDate", dCache);
                        }
                    }
                }
                else {
                    if (lq.getLegaSummaryTypeId().equals("ProjectLevel")){
                        coreData = (proj.getStartDate()==null)?"": DateFormatUtil.dateToString(proj.getStartDate());
                    }
                    else if (lq.getLegaSummaryTypeId().equals("TaskLevel")) {
                        coreData = LegaTaskHelper.totalCoreDataFromTasks(ServiceFactory.getInstance().getProjectService().getProject(proj.getId()), lq, dCache);
                    }
                }
                dCache.put(proj.getId(), "XXXXXXXXXXXX_START", coreData);
                // A blank result sets the project's start date to null rather than keeping the
                // previous date.
                Date startDate = StringUtil.isBlank(coreData) ? null : DateFormatUtil.parseDate(coreData);
                proj.setStartDate(startDate);
            }
            else if (coreDataId.equals("CompletionDate")) {
                // Unlike StartDate, the cache is checked whatever the override, so the first
                // completion date computed for a project id is reused by later calls that share
                // the same cache.
                coreData = (String) dCache.get(proj.getId(), "XXXXXXXXXXXX_TARGET");
                if (coreData == null) {  // only execute the follow if the data wasn't in the cache
                    if (StringUtil.isBlank(proj.getCDOverride())) {
                        // Without an override, the definition's summary type picks the stored
                        // planned completion date or the task rollup. With an override, only
                        // "ProjectLevel" selects the stored date, and any other value rolls up
                        // from tasks.
                        if (lq.getLegaSummaryTypeId().equals("ProjectLevel")) {
                            coreData = (proj.getPlannedCompletionDate() == null)? "":DateFormatUtil.dateToString(proj.getPlannedCompletionDate());
                        }
                        else {
                            coreData = LegaTaskHelper.totalCoreDataFromTasks(ServiceFactory.getInstance().getProjectService().getProject(proj.getId()), lq, dCache);
                        }
                    }
                    else {
                        if (proj.getCDOverride().equals("ProjectLevel")) {
                            coreData = (proj.getPlannedCompletionDate() == null)? "": DateFormatUtil.dateToString(proj.getPlannedCompletionDate());
                        }
                        else {
                            coreData = LegaTaskHelper.totalCoreDataFromTasks(ServiceFactory.getInstance().getProjectService().getProject(proj.getId()), lq, dCache);
                        }
                    }
                }
                // Stored back both in the cache and, parsed, in the project; a blank value sets
                // the planned completion date to null.
                dCache.put(proj.getId(), "XXXXXXXXXXXX_TARGET", coreData);
                Date endDate = StringUtil.isBlank(coreData) ? null : DateFormatUtil.parseDate(coreData);
                proj.setPlannedCompletionDate(endDate);
            }
            else if (coreDataId.equals("RequestDate")) {
                coreData = (proj.getRequestDate()==null)?"":DateFormatUtil.dateToString(proj.getRequestDate());
            }
            else if (coreDataId.equals("Today")) {
                // Reachable even when no core data definition exists for "Today"; returns the
                // current date string from CommonFunctions.
                coreData = CommonFunctions.getDate();
            }
            else if (coreDataId.equals("MyPoints")) {
                // Requesting this id throws rather than returning a value, so callers must not
                // include it among the items they fetch.
                throw new UnsupportedOperationException("MyPoints core data is no longer supported.");
            }
            else if (coreDataId.equals("ManagerId")) {
                // The people items share one pattern. An empty list shows the localized "not set"
                // term. Otherwise the ids are joined as CSV and passed to the user service for
                // department information, which UserProfileFormatUtil then formats.
                coreData = (proj.getProjectManagers().size()==0)? CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"):UserProfileFormatUtil.usernameDepartment(ServiceFactory.getInstance().getUserService().getUserDepartment(StringUtil.convertListToCsv(proj.getProjectManagers())));
            }
            else if (coreDataId.equals("RequestorId")) {
                coreData = CommonFunctions.getFullNameDepartmentForUser(proj.getRequestorId());
            }
            else if (coreDataId.equals("SubmittedToId")) {
                coreData = (proj.getProjectSubmittedTos().size()==0)? CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"):UserProfileFormatUtil.usernameDepartment(ServiceFactory.getInstance().getUserService().getUserDepartment(StringUtil.convertListToCsv(proj.getProjectSubmittedTos())));
            }
            else if (coreDataId.equals("SponsorId")) {
                coreData = (proj.getProjectSponsors().size()==0)? CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"):UserProfileFormatUtil.usernameDepartment(ServiceFactory.getInstance().getUserService().getUserDepartment(StringUtil.convertListToCsv(proj.getProjectSponsors())));
            }
            else if (coreDataId.equals("OwnerId")) {
                coreData = (proj.getProjectOwners().size()==0)? CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"):UserProfileFormatUtil.usernameDepartment(ServiceFactory.getInstance().getUserService().getUserDepartment(StringUtil.convertListToCsv(proj.getProjectOwners())));
            }
            else if (coreDataId.equals("MembersId")) {
                // Members and notification recipients yield only a count, e.g. three members give
                // "3".
                Collection<String> members = proj.getProjectMembers();
                coreData = ""+members.size();
            }
            else if (coreDataId.equals("InterDependency")) {
                // Counts the inter-dependencies the project service finds for this project and
                // returns the count as a decimal string.
                List<InterDependency> idSet = ServiceFactory.getInstance().getProjectService().findInterDependencies(proj.getId());
                coreData = ""+idSet.size();
            }
            else if (coreDataId.equals("Confidentiality")) {
                ProjectConfidentiality pc = appCube.getProjectConfidentiality(proj.getId());
                // Anything other than an explicit confidentiality of "Yes", including having no
                // record at all, reports "No".
                if (pc != null && pc.getConfidentiality().equals("Yes")) {
                    coreData = "Yes";
                }
                else {
                    coreData = "No";
                }
            }
            else if (coreDataId.equals("NotificationRecipients")) {
                Collection<String> members = proj.getProjectNotificationRecipients();
                coreData = ""+members.size();
            }
            else if (coreDataId.equals("Tracking")) {
                // Tracking and Participation both report whether the user is subscribed to the
                // project, as "True" or "False".
                if (LegaTrackerHelper.isSubscribedToProject(userId, proj.getId())) {
                    coreData = "True";
                }
                else {
                    coreData = "False";
                }
            }
            else if (coreDataId.equals("Participation")) {
                if (LegaTrackerHelper.isSubscribedToProject(userId, proj.getId())) {
                    coreData = "True";
                }
                else {
                    coreData = "False";
                }
            }
            else if (coreDataId.equals("Id")) {
                coreData = proj.getId();
            }
            else if (coreDataId.equals("Project")) {
                coreData = CommonFunctions.getProjectDisplayedName(proj.getId());
            }
            else if (coreDataId.equals("ProjectDiscussion")) {
                // Returns the comment of the first discussion after sorting the set by LogTime
                // with the ascending flag false; getPortfolioMetricsTable passes its isAscending
                // value through this same flag. An absent or empty set leaves the empty string.
                LegaDiscussionSet discSet = appCube.getLegaDiscussionSet(projectId, false);
                if (discSet != null && discSet.getLocalHashMap().size() > 0) {
                    Vector sortedKeys = discSet.sortObjects("LogTime", false);
                    LegaDiscussion disc = discSet.get(sortedKeys.elementAt(0));
                    coreData = disc.getComment();
                } 
            }
            else if (coreDataId.equals("Status")) {
                coreData = CommonFunctions.getStatusName(proj.getStatus());
            }
            else if (coreDataId.equals("Type")) {
                coreData = CommonFunctions.getTypeName(proj.getType());
            }
            else if (coreDataId.equals("Process")) {
                coreData = CommonFunctions.getProcessName(proj.getProcessId());
            }
            else if (coreDataId.equals("TypeIcon")) {
                // Resolves the project type to an icon id and then to an image file. The blank
                // image is kept when the type has no icon mapping or the icon id is unknown.
                TypeIcon typeIcon = adminCube.getTypeIcon(proj.getType());
                LegaIcon legaIcon = null;
                if (typeIcon != null) {
                    legaIcon = adminCube.getLegaIcon(typeIcon.getIconId());
                }
                coreData = "blank16x16.gif";
                if (legaIcon != null) {
                    coreData = legaIcon.getImageFile();
                }
            }
            else if (coreDataId.equals("Group")) {
                coreData = CommonFunctions.getGroupName(proj.getGroup());
            }
            else if (coreDataId.equals("Department")) {
                coreData = CommonFunctions.getDepartmentName(proj.getDepartment());
            }
            else if (coreDataId.equals("ProjectHealth")) {
                // Health code from getHealth: "1" to "3" or "9", or "N/A" when the project service
                // cannot find the project.
                coreData = LegaManagementHelper.getHealth(proj.getId(), userId, dCache);
            }
            else if (coreDataId.equals("F_ProjectHealth")) {
                String projectHealth = LegaManagementHelper.getHealth(proj.getId(), userId, dCache);
                // Maps the health code to fixed English labels; "N/A" or any other value leaves
                // the empty string. getF_Health instead uses the configured labels.
                if ("1".equals(projectHealth)) {
                    coreData = "Healthy";
                }
                else if ("2".equals(projectHealth)) {
                    coreData = "Marginal";
                }
                else if ("3".equals(projectHealth)) {
                    coreData = "Bad";
                }
                else if ("9".equals(projectHealth)) {
                    coreData = "Not Available";
                }
            }
            else if (coreDataId.equals("ProfileCurrency")) {
                // A throwaway BusinessValueView carries the project id into LegaThresholdHelper,
                // which fills in the age. Only that age is returned, and the view is then
                // discarded.
                BusinessValueView bvv = new BusinessValueView();
                bvv.setId(proj.getId());
                LegaThresholdHelper.setImpactProfileCurrency(userId, bvv, "BusinessValueView", dCache);
                // numeric age code; the label form is F_ProfileCurrency
                coreData = bvv.getAge();
            }
            else if (coreDataId.equals("F_ProfileCurrency")) {
                // Same computation as ProfileCurrency, returning the label form instead of the
                // code.
                BusinessValueView bvv = new BusinessValueView();
                bvv.setId(proj.getId());
                LegaThresholdHelper.setImpactProfileCurrency(userId, bvv, "BusinessValueView", dCache);
                coreData = bvv.getF_Age();
            }
            else if (coreDataId.equals("ProgressCurrency")) {
                ProjectThresholdView ptv = new ProjectThresholdView();
                ptv.setId(proj.getId());
                // The progress age is computed with the "DONTCARE" user id, whatever userId was
                // passed.
                LegaThresholdHelper.setProgressCurrency("DONTCARE", ptv, "ProjectThresholdView");
                // numeric age code; the label form is F_ProgressCurrency
                coreData = ptv.getProgressAge();
            }
            else if (coreDataId.equals("F_ProgressCurrency")) {
                // The code is fetched through the application cube's own getCoreData rather than
                // this class. It is then mapped onto the data-age configuration's labels after
                // those labels are localized for the user. Codes other than "1", "2", "3" and "9"
                // leave the empty string.
                String progressCurrency = appCube.getCoreData(userId, projectId, "ProgressCurrency", dCache);
                DataAgeConfig dataAgeConfig = adminCube.getDataAgeConfig();
                dataAgeConfig = LegaThresholdHelper.getProgressWithResourceBundleTerms(userId, dataAgeConfig);
                if (progressCurrency.equals("9")) {
                    coreData = dataAgeConfig.getPGreyLabel();
                }
                else if (progressCurrency.equals("3")) {
                    coreData = dataAgeConfig.getPRedLabel();
                }
                else if (progressCurrency.equals("2")) {
                    coreData = dataAgeConfig.getPYellowLabel();
                }
                else if (progressCurrency.equals("1")) {
                    coreData = dataAgeConfig.getPGreenLabel();
                }
            }
            else if (coreDataId.equals("TimeStamp")) {
                coreData = proj.getTimeStamp();
            }
        }
        return coreData;
    }



    /**
     * Return the total capacity of a user on a particular day
     * @param userId             user we're fetching the capacity for
     * @param date               date we're fetching the capacity for
     * @return                   the user's capacity on that date
     */
    public static double getUserCapacityForDate(String userId, String date) {
        // Parses the capacity string from CommonFunctions; a non-numeric value throws
        // NumberFormatException to the caller.
        return Double.parseDouble(CommonFunctions.getUserCapacityOverDate(userId, date));
    }


        /**
         * Return the front-loaded capacity a task resource takes from a user on a particular day
         * @param projectId          identifier for the project
         * @param componentId        identifier for the task
         * @param resourceId         identifier for the task resource
         * @param currentDate        date we're fetching the capacity for
         * @param userId             user we're fetching the capacity for
         * @return                   the planned cell value for that day, or 0 if there is none
         */
        private static double getFrontLoadedTRCapacityForDate(String projectId, String componentId, String resourceId, String currentDate, String userId) {
            // Reads an explicit per-day planned value. The set is keyed by the resource id, the
            // day and the user id joined with no separator. A missing entry means no hours on that
            // day.
            double capacity = 0;
            PlannedCellValueSet pcvs = appCube.getPlannedCellValueSet(projectId, componentId);
            PlannedCellValue pcv = pcvs.getLocalHashMap().get(resourceId + currentDate + userId);
            if (pcv != null) {
                String capacityString = pcv.getValue();
                // A stored value that is not numeric throws NumberFormatException out of this
                // method and out of its caller.
                capacity = Double.parseDouble(capacityString);
            }
            return capacity;
        }

        /**
         * Return the levelled capacity a task resource takes from a user on a particular day
         * @param plannedValue       planned number of hours for duration of task
         * @param spentValue         spent hours to subtract off
         * @param currentDate        date we're fetching the capacity for
         * @param startDate          start date of the task
         * @param targetDate         end date of the task
         * @param calendarId         identifier for the task capacity calendar
         * @return                   the remaining hours falling on that day
         */
        private static double getLevelledTRCapacityForDate(String plannedValue, String spentValue, String currentDate, String startDate, String targetDate, String calendarId) {
            // Spreads the hours still remaining on the resource across the task window through a
            // LinearTimedValue on the task's calendar. It then measures how much of that falls in
            // a one-day cell.
            double capacity = 0;
            Vector ltvVec = new Vector();
            LinearTimedValue ltv = new LinearTimedValue();
            double remainingValue = 0;
            double plannedNum = 0;
            double spentNum = 0;
            // Both values share one try block. If planned fails to parse, both stay 0; if only
            // spent fails, planned is kept and spent counts as 0.
            try {
                plannedNum = Double.parseDouble(plannedValue);
                spentNum = Double.parseDouble(spentValue);
            }
            catch (Exception e) {
                //do nothing
            }
            // Example: planned "40" and spent "10" leave 30 hours to spread; spent "50" would
            // clamp to 0, so the task takes no capacity.
            remainingValue = plannedNum - spentNum;
            if (remainingValue < 0) remainingValue = 0;
            ltv.setValue(remainingValue);
            ltv.setStartDate(startDate);
            ltv.setEndDate(targetDate);
            ltv.setResourceCalendarId(calendarId);
            String today = CommonFunctions.getDate();
            // The dates are compared as strings, which relies on their text order matching
            // calendar order. A task that ends before today, or has not yet started, keeps its
            // original window.
            if (startDate.compareTo(today) < 0 && today.compareTo(targetDate) <= 0) ltv.setStartDate(today);  // in-progress tasks are not scheduled before today
            ltvVec.add(ltv);
            // The first and last date are both the requested day, so the overlap is that single
            // day's share of the spread hours.
            TimeBasedResponseCell cell = new TimeBasedResponseCell();
            cell.setFirstDate(currentDate);
            cell.setLastDate(currentDate);
            // Returns the part of the spread remaining hours that LegaResourceReportsHelper
            // attributes to the one-day cell.
            capacity = LegaResourceReportsHelper.getLTVTimeCellOverlap(cell, ltvVec);
            return capacity;
        }


    /**
     * Return the available capacity of a user on a particular day
     * @param userId             user we're fetching the capacity for
     * @param date               date we're fetching the capacity for
     * @param pcToIgnore         task we're looking to get the capacity for, to exclude it from returned capacity
     * @param otherTasksToIgnore component ids of other tasks in the same project to exclude
     * @return                   the user's capacity minus the hours of the other tasks on that day
     */
    public static double getUserAvailableCapacityForDate(String userId, String date, ProjectComponent pcToIgnore,
                                                         String otherTasksToIgnore, Cache dCache) {
        // Starts from the user's total capacity for the day and subtracts the hours each other
        // assignment of this user takes that day, across every project the user is subscribed to.
        // The result is not clamped and goes negative when the user is over-allocated. Example:
        // capacity 8, with two other tasks taking 3 and 2.5 hours that day, returns 2.5.
        double remainingCapacity = 0;
        // A null ignore list is treated as empty, so the indexOf test below always has a string to
        // search.
        if (otherTasksToIgnore == null) otherTasksToIgnore = "";
        // The loop starts and ends at the same date, so its body runs for that single day.
        // remainingCapacity is reset from that day's total on entry.
        for (String currentDate = date; currentDate.compareTo(date) <= 0; currentDate = CommonFunctions.dateAdd(currentDate, "1")) {
            // get the total capacity for that user and day
            double totalCapacityForDate = Double.parseDouble(CommonFunctions.getUserCapacityOverDate(userId, currentDate));
            remainingCapacity = totalCapacityForDate;
            // get all the tasks the user is subscribed to
            String currentProjectId = pcToIgnore.getProjectId();
            List<SubscribedProject> sps = ServiceFactory.getInstance().getProjectService().getSubscribedProjects(userId);
            for (SubscribedProject sp : sps) {
                String projId = sp.getProjectId();
                // Component sets are read through the application cube with the user id and the
                // shared dCache.
                ProjectComponentSet pcs = appCube.getProjectComponentSet(projId, userId, dCache);
                Iterator<ProjectComponent> tIter = pcs.getAllIter();
                while (tIter.hasNext()) {
                    ProjectComponent task = tIter.next();
                    // The task being scheduled is skipped when its project id, component id and
                    // task number all match. Other tasks in the same project are skipped when
                    // their component id appears anywhere in otherTasksToIgnore; this is a plain
                    // substring test on that string.
                    if ((pcToIgnore.getProjectId().equals(task.getProjectId()) && pcToIgnore.getComponentId().equals(task.getComponentId()) && pcToIgnore.getTaskNumber().equals(task.getTaskNumber()))
                     || (currentProjectId.equals(task.getProjectId()) && otherTasksToIgnore.indexOf(task.getComponentId()) != -1)) {
                        continue;   // don't deduct our own task hours from our availability, and not any tasks we're looking to ignore
                    }
                    // assemble the task start and end dates and the project to use the correct resources calendar
                    String startDate = task.getStartDate();
                    String targetDate = task.getTargetDate();
                    String calendarId = task.getDurationModel();
                    // Only tasks that have a start date and whose window, compared as strings,
                    // includes the day contribute. An empty target date compares lower than any
                    // day, so such a task is excluded.
                    if (startDate.length() > 0 && startDate.compareTo(currentDate) <= 0
                     && targetDate.compareTo(currentDate) >= 0) {
                        // Resources are fetched dynamically for each task; a task with no resource
                        // set, or an empty one, contributes nothing.
                        TaskResourceSet trs = CommonFunctions.getTaskResourceSetDynamic(task);
                        if (trs != null && trs.getLocalHashMap().size() > 0) {
                            Iterator<TaskResource> rIter = trs.getAllIter();
                            while (rIter.hasNext()) {
                                TaskResource tr = rIter.next();
                                double capacity = 0;
                                // Only accepted man-hour resources that belong to this same,
                                // enabled user count. Every other resource leaves capacity at 0,
                                // so the subtraction below has no effect for it.
                                if (!AppCube.taskResourceIsRejected(tr)
                                 && tr.getTypeId().equals("ManHours")
                                 && tr.getUserId().equals(userId)
                                 && CommonFunctions.isUserEnabled(tr.getUserId())) {
                                    // A workload distribution model that contains either
                                    // front-loaded marker reads stored per-day values. Every other
                                    // model spreads the remaining hours with a LinearTimedValue.
                                    if (task.getWorkloadDistModel().contains("FRONT_TOTAL")
                                     || task.getWorkloadDistModel().contains("FRONT_AVAIL")) {
                                        capacity = getFrontLoadedTRCapacityForDate(task.getProjectId(), task.getComponentId(), tr.getResourceId(), currentDate, userId);
                                    }
                                    else {
                                        capacity = getLevelledTRCapacityForDate(tr.getPlannedValue(), tr.getSpentValue(), currentDate, startDate, targetDate, calendarId);
                                    }
                                }
                                remainingCapacity = remainingCapacity - capacity;
                            }
                        }
                    }
                }
            }
        }
        return remainingCapacity;
    }


    /**
     * Pre-populate the table with data
     * @param viewName    name of the view filter
     * @param userId      username of the user
     * @param startIndex  index of starting object (not currently used)
     * @param pageSize    size of page (not currently used)
     * @return            populated table of data
     */
    public static GeneralTableView getPortfolioMetricsTable(String viewName, String userId, int startIndex, int pageSize) {
        //  first retrieve the sort parameters
        LegaSort legaSort = adminCube.getLegaSort(userId, viewName);
        // With no saved sort for this user and view, the table sorts by the COREDATA_Portfolio
        // attribute, ascending.
        if (legaSort == null) {
            legaSort = new LegaSort();
            legaSort.setAttr1("COREDATA_Portfolio");
            legaSort.setFlag1("TRUE");
        }
        String sortAttr = legaSort.getAttr1();
        // Any flag other than exactly "FALSE" sorts ascending, including a lowercase "false".
        Boolean isAscending = !(legaSort.getFlag1().equals("FALSE"));
        // now retrieve all the data requested in these sorting parameters
        GeneralTableView table = new GeneralTableView();
        table.setTableId(viewName);
        // Columns come in the user's saved order and are later passed to LegaProfileHelper to
        // build each row's summaries.
        table.setSummaryColumnVector(adminCube.getSortedColumns(userId, viewName));
        GeneralTableRowViewSet rowSet = new GeneralTableRowViewSet();
        // One row per view filter: the global filters first, then the user's own, each taken in
        // name order. Each row is keyed by its view filter id.
        LegaViewFilterSet legaviewfiltersetGlobal = adminCube.getGlobalViewFilterSet();
        Vector sortedFilterKeys = legaviewfiltersetGlobal.sortObjects("Name", true);
        for (int i=0; i<sortedFilterKeys.size(); i++) {
            LegaViewFilter lvf = legaviewfiltersetGlobal.getLocalHashMap().get(sortedFilterKeys.elementAt(i));
            GeneralTableRowView row = new GeneralTableRowView();
            row.setId(lvf.getViewFilterId());
            // Only the sort attribute's value is requested here, taken from the first element of
            // the returned array. The full column summaries are built later, once the rows are
            // sorted.
            String values[] = appCube.getPortfolioValues(userId, lvf.getViewFilterId(), new String[]{sortAttr});
            row.setSortAttr(values[0]);
            rowSet.addGeneralTableRowView(row.getId(), row);
        }
        LegaViewFilterSet legaviewfiltersetMine = adminCube.getLegaViewFilterSet(userId);
        sortedFilterKeys = legaviewfiltersetMine.sortObjects("Name", true);
        for (int i=0; i<sortedFilterKeys.size(); i++) {
            LegaViewFilter lvf = legaviewfiltersetMine.getLocalHashMap().get(sortedFilterKeys.elementAt(i));
            GeneralTableRowView row = new GeneralTableRowView();
            row.setId(lvf.getViewFilterId());
            String values[] = appCube.getPortfolioValues(userId, lvf.getViewFilterId(), new String[]{sortAttr});
            row.setSortAttr(values[0]);
            rowSet.addGeneralTableRowView(row.getId(), row);
        }
        Vector sortedRows = new Vector();
        String thisSortAttr = "SortAttr";
        // Only the COREDATA_Portfolio attribute sorts by the plain SortAttr property. Every other
        // sort attribute uses the "_NUM_"-prefixed property name.
        if (! sortAttr.equals("COREDATA_Portfolio")) thisSortAttr = "_NUM_" + thisSortAttr;
        Vector sortedKeys = rowSet.sortObjects(thisSortAttr, isAscending);
        for (int i=0; i<sortedKeys.size(); i++) {
            GeneralTableRowView row = rowSet.getLocalHashMap().get(sortedKeys.elementAt(i));
            sortedRows.add(row);
            Vector sortedObjects = new Vector(rowSet.getLocalHashMap().size());
            table.setRowVector(sortedObjects);
            // Summaries are computed after sorting, with one LegaProfileHelper call per row over
            // the table's summary columns.
            Vector sumVector = LegaProfileHelper.getPortfolioSummaryVector(userId, row.getId(), viewName, (Vector) table.getSummaryColumnVector());
            row.setSummaryVector(sumVector);
            sortedObjects.add(row);
        }
        // The table ends with its rows in sorted order, each carrying its summary vector.
        table.setRowVector(sortedRows);
        return table;
    }


    /**
     * Returns the summary text of the first summary whose question id matches, or an empty string,
     * so a missing value reads as blank rather than null.
     */
    private static String getRowCoreData(GeneralTableRowView rv, String coreData) {
        for (LegaSummary ls : rv.getSummaryVector()) {
            if (ls.getLegaQuestionId().equals(coreData)) return ls.getSummary();
        }
        return "";
    }


    /**
     * Get the Gantt view.
     * @param  userId             username of the currently logged in user
     * @param  table              table to populate with GanttView rows
     */
    public static void populateGanttView(String userId, GeneralTableView table) {
        // Renders each row's Gantt bar as 50 cells spanning the table's earliest-to-latest date
        // range. The resulting GanttView is appended to the row's own summary vector under
        // COREDATA_GanttView, so the rows are changed in place. A row without COREDATA_StartDate
        // and COREDATA_CompletionDate summaries gets no start or end marker.
        String earliestDate = table.getEarliestDate();
        String latestDate = table.getLatestDate();
        boolean ipModelActive = false;
        Vector sortedObjects = table.getRowVector();
        String ipModel = adminCube.getLegaResource("G_PROJECT_ID_PREFIX").getValue();
        if (ipModel.equals("On")) ipModelActive = true;
        int sortedObjectsSize = sortedObjects.size();
        // The fixed number of cells per row. The 2 percent given to each cell below depends on
        // this value (50 × 2 = 100), so the two must change together.
        int resolution = 50;
        for (int i=0; i<sortedObjectsSize; i++) {
            GeneralTableRowView row = (GeneralTableRowView) sortedObjects.elementAt(i);
            List<LegaSummary> sumVector = row.getSummaryVector();
            String projectId = row.getId();
            String projectStatusId = row.getStatus();
            Vector cellVector = new Vector(resolution);
            GanttView gv = new GanttView();
            gv.setCellVector(cellVector);
            gv.setId(projectId);
            gv.setProjectId(projectId);
            // Start and target dates are the row's summary strings, while the dependency fields
            // copy the row's start and completion overrides as they are.
            gv.setStartDate(getRowCoreData(row, "COREDATA_StartDate"));
            gv.setStartDateDependency(row.getSDOverride());
            gv.setTargetDate(getRowCoreData(row, "COREDATA_CompletionDate"));
            gv.setTargetDateDependency(row.getCDOverride());
            gv.setStatusId(projectStatusId);
            LegaSummary gvsum = new LegaSummary();
            gvsum.setLegaQuestionId("COREDATA_GanttView");
            gvsum.setGanttView(gv);
            sumVector.add(gvsum);
            // An earliest date with no latest date gives a 30-day window. latestDate is declared
            // for the whole method, so once it is set here it is used for all later rows too.
            if (earliestDate.length() > 0 && latestDate.length() == 0) { // if no end date came in
                latestDate = CommonFunctions.dateAdd(earliestDate, "30"); // set to 30 days after start
            }
            if (earliestDate.length() > 0 && latestDate.length() > 0) {
                // Example: a 100-day window gives cellSize 2.0, so a date 37 days after the
                // earliest falls in cell 18 (37 / 2.0 = 18.5, truncated). When today lies past the
                // end of the window, its cell index is 50 or more and no cell is marked "T".
                int duration = CommonFunctions.numberOfDaysInt(earliestDate, latestDate);
                double cellSize = (double)duration / resolution;
                String today = CommonFunctions.getDate();
                int todayCellDays = CommonFunctions.numberOfDaysInt(earliestDate, today);
                int todayCell = (int)(todayCellDays / cellSize);
                int startCell = 0;
                int lastCell = 0;
                boolean startCellSet = false;
                boolean lastCellSet = false;
                boolean hasDates = false;
                // A date is placed only when that core data field is in use and the row has a
                // value for it. An empty getNotUsed result is read as "in use" here, as it is in
                // setViewHealth.
                if (adminCube.getNotUsed("StartDate").length() == 0) {
                    if (gv.getStartDate().length() > 0) {
                        int startCellDays = CommonFunctions.numberOfDaysInt(earliestDate, gv.getStartDate());
                        startCell = (int)(startCellDays / cellSize);
                        startCellSet = true;
                    }
                }
                if (adminCube.getNotUsed("CompletionDate").length() == 0) {
                    if (getRowCoreData(row, "COREDATA_CompletionDate").length() > 0) {
                        int lastCellDays = CommonFunctions.numberOfDaysInt(earliestDate, gv.getTargetDate());
                        lastCell = (int)(lastCellDays / cellSize);
                        lastCellSet = true;
                    }
                }
                // A bar with only one known end collapses to a single cell at that end.
                if (startCellSet && !lastCellSet) {
                    lastCell = startCell;
                }
                else if (!startCellSet && lastCellSet) {
                    startCell = lastCell;
                }
                hasDates = startCellSet || lastCellSet;
                GanttCell lastGanttCell = null;
                // Milestones are looked up only when the row has dates and neither override is
                // "ProjectLevel". Otherwise an empty map means no cell gets a milestone.
                boolean manuallyEditedDate = "ProjectLevel".equals(row.getSDOverride()) || "ProjectLevel".equals(row.getCDOverride());
                HashMap milestoneCells = (hasDates && (! manuallyEditedDate)) ?
                        getCellsWithMilestones(gv.getProjectId(), cellSize, earliestDate) : new HashMap();
                // Cell codes are assigned in sequence: "T" for today, then a milestone "SE", then
                // start and end markers, then a status colour for interior cells. A later
                // assignment overwrites an earlier one, so a start or end marker replaces today's
                // "T" in the same cell.
                for (int c=0; c<resolution; c++) {
                    String cell = "";
                    String cellType = "";
                    String toolTip = "";
                    if (c==todayCell) {
                        cell = "T";
                    }
                    if (hasDates) {
                        Integer key = new Integer(c);
                        List tasks = (List)milestoneCells.get(key);
                        if (tasks != null) {
                            cell = "SE";
                            cellType = "MS";
                            // Several milestones in one cell share its tooltip, one localized line
                            // each, separated by newlines, in the target date order the map
                            // provides.
                            for(int j=0; j<tasks.size(); j++) {
                                ProjectComponent task = (ProjectComponent)tasks.get(j);
                                String milestoneLabel =
                                        CommonFunctions.getTermFromResourceBundle(userId,
                                                                                  "ProjectDialogs", "componentslist.milestone");
                                String milestoneDate =  CommonFunctions.formatDate(userId, task.getStartDate());
                                if (j > 0) {
                                    toolTip += "\n";
                                }
                                toolTip +=
                                       CommonFunctions.getTermFromResourceBundle(userId,
                                                                                  "ProjectDialogs", "componentslist.ganttmilestonetasktooltip",
                                                                                  milestoneLabel, task.getComponentName(), milestoneDate);
                            }
                        }
                        // The extra test on the final cell catches an end date that maps one past
                        // the last index. Example: a 100-day window with the completion on its
                        // last day gives lastCell 50, so cell 49 shows the end.
                        if (c==startCell && startCellSet && (c==lastCell || (c==lastCell-1 && c==resolution-1))) {
                            cell = "SE";  // both start and end
                        }
                        else if (c==startCell && startCellSet) {
                            cell = "S";  // start
                        }
                        else if (c==lastCell || (c==lastCell-1 && c==resolution-1)) {
                            cell = "E";  // end
                        }
                        else if (c>startCell && c<lastCell && c!=todayCell && !cellType.equals("MS")) {
                            String cellColorGroup = "GREY";
                            StatusValue sv = adminCube.getStatusValue(projectStatusId);
                            if (sv != null) {
                                cellColorGroup = sv.getColor();
                            }
                            if (cellColorGroup.equals("RED")) {
                                cell = "RED";
                            }
                            else if (cellColorGroup.equals("YELLOW")) {
                                cell = "YELLOW";
                            }
                            else if (cellColorGroup.equals("GREEN")) {
                                cell = "GREEN";
                            }
                            else {
                                cell = "GREY";  // no status value or another color
                            }
                        }
                    }
                    // Adjacent cells with the same code merge into one GanttCell whose percentage
                    // grows by 2 for each cell, so a row's percentages add up to 100. Example:
                    // cells 5 to 9 all "GREEN" become one cell of 10 percent.
                    if (cellVector.size() > 0) {
                        lastGanttCell = (GanttCell) cellVector.lastElement();
                    }
                    if (lastGanttCell != null && lastGanttCell.getValue().equals(cell)
                            && !cellType.equals("MS")) {  // a milestone always gets its own cell
                        int percentage = 0;
                        try {
                            percentage = Integer.parseInt(lastGanttCell.getPercentage());
                        } catch (Exception e) {}
                        percentage = percentage + 2;
                        lastGanttCell.setPercentage("" + percentage);
                    } else {
                        GanttCell newGanttCell = new GanttCell();
                        newGanttCell.setValue(cell);
                        newGanttCell.setPercentage("2");
                        newGanttCell.setType(cellType);
                        newGanttCell.setTooltip(toolTip);
                        cellVector.add(newGanttCell);
                    }
                }
            }
        }
    }
    
    /**
     * Return a map where the key is an integer index into the cell array for the gannt view,
     * and the value is a List of ProjectComponents for the milestones in that cell.
     * The task list is sorted by task target date in ascending order.
     * @param projectId
     * @param cellSize - number of days that a cell covers
     * @param earliestDate - starting date of the first cell
     * @return the map; errors are printed and the entries collected so far are returned
     */
    public static HashMap getCellsWithMilestones(String projectId, double cellSize, String earliestDate) {
        HashMap cellToMilestoneTaskList = new HashMap();
        try {
            // Reads the mirror-rollup component set from the application cube, not the plain set
            // that the task counts use.
            ProjectComponentSet pcs = appCube.getProjectComponentSetMirrorRollup(projectId);
            Iterator<ProjectComponent> iter = pcs.getAllIter();
            while(iter.hasNext()) {
                ProjectComponent task = iter.next();
                // A milestone is a task whose target date depends on the dependency value tested
                // here with an adjustment of "0", after trimming.
                if (task.getTargetDateDependency().equals("000000000000000000000000_START")
                 && task.getTargetDateDependencyAdjustment().trim().equals("0")
                    ) {
                    // this is a milestone task
                    String targetDate = task.getTargetDate();
                    // Uses the same truncating division as populateGanttView, so keys line up with
                    // its cell indexes. Example: with cellSize 2.0, a milestone 37 days after the
                    // earliest date lands in cell 18. Keys can fall outside 0 to 49, and those
                    // cells are never looked up.
                    int targetCellDays = CommonFunctions.numberOfDaysInt(earliestDate, targetDate);
                    int targetCell = (int)(targetCellDays / cellSize);
                    Integer cellNum = new Integer(targetCell);
                    List pclist = (List)cellToMilestoneTaskList.get(cellNum);
                    if (pclist == null) {
                        pclist = new ArrayList();
                        cellToMilestoneTaskList.put(cellNum, pclist);
                    }
                    // sort the milestones in the cell in task target date ascending order
                    int i;
                    // Insertion sort: the loop stops at the first task with a later target date,
                    // compared as strings, so tasks with equal dates keep their arrival order.
                    // Example: a list holding dates A and C that receives B inserts it at index 1.
                    for(i=0; 
                        (i < pclist.size() && 
                         targetDate.compareTo(((ProjectComponent)pclist.get(i)).getTargetDate()) >= 0);
                        i++);
                    pclist.add(i, task);
                }
            }

        }
        catch (Exception e) {
            // Any exception stops the scan; tasks not yet examined are left out of the map.
            e.printStackTrace(new PrintStream(System.err));
        }
        return cellToMilestoneTaskList;
    }

    /**
     * Calculate project health based on planned completion date, planned cost, and planned man hours
     * @param projectID  the project for which we're needing the health
     * @param userId     user we're computing the health for
     * @param dCache     cache of already computed values
     * @return 1=green, 2=yellow, 3=red, 9=grey (not applicable), N/A if the project is not found
     */
    public static String getHealth(String projectID, String userId, Cache dCache) {
        // Loads the project from the project service rather than the application cube and wraps it
        // in a minimal ITManagementView. setViewHealth then fills in the health code, which is all
        // that is returned.
        Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectID);
        // "N/A" lies outside the health codes, so F_ProjectHealth maps it to the empty string.
        if (proj == null) return "N/A";
        ITManagementView imv = new ITManagementView();
        imv.setId(proj.getId());
        imv.setGroup(proj.getGroup());
        imv.setType(proj.getType());
        imv.setStatus(proj.getStatus());
        imv.setSubscribed("No");
        setViewHealth(proj, userId, imv, "ExecutionProfileTableView", dCache);
        return imv.getHealth();
    }

    /**
     * Calculate the project health label based on planned completion date, planned cost, and planned man hours
     * @param projectID  the project for which we're needing the health
     * @param userId     user we're computing the health for
     * @param dCache     cache of already computed values
     * @return the health label, or N/A if the project is not found
     */
    public static String getF_Health(String projectID, String userId, Cache dCache) {
        // Same computation as getHealth, returning the configured localized label instead. Fixed
        // English fallbacks are used when the configured label is empty.
        Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectID);
        if (proj == null) return "N/A";
        ITManagementView imv = new ITManagementView();
        imv.setId(proj.getId());
        imv.setGroup(proj.getGroup());
        imv.setType(proj.getType());
        imv.setStatus(proj.getStatus());
        imv.setSubscribed("No");
        setViewHealth(proj, userId, imv, "ExecutionProfileTableView", dCache);
        return imv.getF_Health();
    }

    /**
     * Calculate project health based on planned completion date, planned cost, and planned man hours
     * and store it in the given view (1=green, 2=yellow, 3=red, 9=grey (not applicable)).
     * @param proj       the project for which we're needing the health
     * @param userId     user we're computing the health for
     * @param view       view object that receives the health
     * @param viewName   name of the view type
     * @param dCache     cache of already computed values
     */
     public static void setViewHealth(Project proj, String userId, Object view, String viewName, Cache dCache) {
        // Only the local matching the view name is assigned. The view must be of the type that
        // matches its name, otherwise the cast throws ClassCastException. An unlisted view name
        // returns without touching the view.
        MyProjectView mpv = null;
        ITManagementView imv = null;
        BusinessAlignmentView bav = null;
        FocusInvestmentView fiv = null;
        if (viewName.compareTo("MyTrackerView") == 0) {
            mpv = (MyProjectView) view;
        }
        else if (viewName.compareTo("ExecutionProfileTableView") == 0) {
            imv = (ITManagementView) view;
        }
        else if (viewName.compareTo("BusinessAlignmentGraphView") == 0) {
            bav = (BusinessAlignmentView) view;
        }
        else if (viewName.compareTo("BusinessAlignmentBalancingView") == 0) {
            fiv = (FocusInvestmentView) view;
        }
        else {
            return; // view name not supported
        }
        // Labels are localized for the user before they are copied into the view.
        HealthConfig healthConfig = adminCube.getHealthConfig();
        healthConfig = adminCube.getHealthConfigWithResourceBundleTerms(userId, healthConfig);
        // Each measure enters the average only when its fields are in use, and dates need both
        // start and completion in use. averageCount is the divisor, so a measure that is in use
        // but whose drift is skipped below still counts, pulling the average toward 0.
        boolean useDates =
            (adminCube.getNotUsed("StartDate").length() == 0
        && adminCube.getNotUsed("CompletionDate").length() == 0);
        boolean usePlannedCost = (adminCube.getNotUsed("PlannedCost").length() == 0);
        boolean usePlannedManHours = (adminCube.getNotUsed("PlannedManHours").length() == 0);
        int averageCount = 0;
        if (useDates) averageCount++;
        if (usePlannedCost) averageCount++;
        if (usePlannedManHours) averageCount++;
        // An empty forced health means the value is calculated from baseline drift. Any non-empty
        // value is mapped directly in the final else branch.
        if (proj.getForcedHealth() == null  || proj.getForcedHealth().length() == 0) {
            String baselineStartDate = "";
            if (useDates) {
                // A missing baseline date becomes null rather than an empty string; the
                // computability check below treats both the same way.
                baselineStartDate = (proj.getBaseLineStartDate() == null)?null:DateFormatUtil.dateToString(proj.getBaseLineStartDate());
            }
            String baselinePlannedCompletionDate = "";
            if (useDates) {
                baselinePlannedCompletionDate = (proj.getBaseLinePlannedCompletionDate() == null)?null:DateFormatUtil.dateToString(proj.getBaseLinePlannedCompletionDate());
            }
            String baselinePlannedCost = "";
            if (usePlannedCost) {
                // The baseline cost is formatted and then tagged with its own currency, or with
                // the project currency when it has none. This lets it be converted to the project
                // currency before it is compared with the current cost.
                BigDecimal bpcAmount = (proj.getBaseLinePlannedCost() == null)? null : proj.getBaseLinePlannedCost().getAmount();
                baselinePlannedCost = (bpcAmount == null)? "" : NumberFormatUtil.decimalNumber(bpcAmount.doubleValue(), false);
                String cc = null;
                if( proj.getBaseLinePlannedCost() != null && proj.getBaseLinePlannedCost().getCurrency() != null )
                    cc = proj.getBaseLinePlannedCost().getCurrency().getCurrencyCode();
                else
                    cc = LocalizedCurrency.getProjectCurrency(proj.getId());
                baselinePlannedCost = CurrencyUtil.setCurrency(cc, baselinePlannedCost);
            }
            String currentPlannedCost = "";
            if (usePlannedCost) {
                // Current values come from getCoreData. That call stores planned hours and dates
                // back into the application cube's Project and into dCache. Planned cost uses the
                // caller's user id, while man hours and dates use "DONTCARE".
                currentPlannedCost = getCoreData(userId, proj.getId(), "PlannedCost", dCache);
            }
            String baselinePlannedManHours = "";
            if (usePlannedManHours) {
                baselinePlannedManHours = (proj.getBaseLinePlannedManHours() == null)? "" : NumberFormatUtil.decimalNumber(proj.getBaseLinePlannedManHours().doubleValue(), false);
            }
            String currentPlannedManHours = "";
            if (usePlannedManHours) {
                currentPlannedManHours = getCoreData("DONTCARE", proj.getId(), "PlannedManHours", dCache);
            }
            // Health is computed only when every measure in use has both a baseline and a current
            // value; otherwise the result is grey ("9").
            boolean healthComputable = true;
            if (((baselineStartDate == null || baselineStartDate.length() == 0) && useDates)
             || ((baselinePlannedCompletionDate == null || baselinePlannedCompletionDate.length() == 0) && useDates)
             || ((baselinePlannedCost == null || baselinePlannedCost.length() == 0) && usePlannedCost)
             || ((currentPlannedCost == null || currentPlannedCost.length() == 0) && usePlannedCost)
             || ((baselinePlannedManHours == null || baselinePlannedManHours.length() == 0) && usePlannedManHours)
             || ((currentPlannedManHours == null || currentPlannedManHours.length() == 0) && usePlannedManHours)) {
                healthComputable = false;
            }
            // Thresholds are percentages of drift. Both are parsed in one try block, so if the red
            // value fails, neither is set and both stay 0. With both at 0, any positive average is
            // red and anything at or below 0 is green.
            double redLevel = 0;
            double yellowLevel = 0;
            try {
                redLevel = Double.parseDouble(healthConfig.getRedValue());
                yellowLevel = Double.parseDouble(healthConfig.getYellowValue());
            }
            catch (Exception e) {
                // do nothing
            }
            // An averageCount of 0 means no measure is in use, which also gives grey.
            if (healthComputable && averageCount>0) {
                double durationHealth = 0;
                double pcHealth = 0;
                double pmhHealth = 0;
                if (useDates) {
                    // Durations are day counts plus one. Example: day counts of 9 for the baseline
                    // and 11 now give durations 10 and 12, a drift of 2, and a duration health of
                    // 20 percent.
                    int baselineDuration = CommonFunctions.numberOfDaysInt(baselineStartDate, baselinePlannedCompletionDate);
                    baselineDuration++;
                    String currentStartDate = getCoreData("DONTCARE", proj.getId(), "StartDate", dCache);
                    String currentPlannedCompletionDate = getCoreData("DONTCARE", proj.getId(), "CompletionDate", dCache);
                    int currentDuration = CommonFunctions.numberOfDaysInt(currentStartDate, currentPlannedCompletionDate);
                    currentDuration++;
                    double durationDrift = 0;
                    // A zero duration on either side skips this measure and leaves duration health
                    // at 0.
                    if ((baselineDuration != 0) && (currentDuration != 0)) {
                        durationDrift = currentDuration - baselineDuration;
                        double durationOrig = baselineDuration;
                        if (durationOrig != 0) {
                            durationHealth = durationDrift * 100 / durationOrig;
                        }
                    }
                }
                if (usePlannedCost) {
                    double pcDrift = 0;
                    // Both costs are converted to the project currency first. compareNumStrings
                    // then gives the drift, which is expressed as a percentage of the converted
                    // baseline. A baseline that parses as 0, or fails to parse, leaves cost health
                    // at 0.
                    if ((baselinePlannedCost.length() != 0) && (currentPlannedCost.length() != 0) && baselinePlannedCost.compareTo("0") != 0 && currentPlannedCost.compareTo("0") != 0) {
                        Currency projCurrency = Currency.getInstance(LocalizedCurrency.getProjectCurrency(proj.getId()));
                        String planned = LocalizedCurrency.convertCurrency(projCurrency, currentPlannedCost);
                        String baseline = LocalizedCurrency.convertCurrency(projCurrency, baselinePlannedCost);
                        pcDrift = CommonFunctions.compareNumStrings(planned, baseline);
                        double pcOrig = 0.0;
                        try {
                            pcOrig = Double.parseDouble(baseline);
                        } catch (Exception e) {}
                        if (pcOrig != 0) {
                            pcHealth = pcDrift * 100 / pcOrig;
                        }
                    }
                }
                if (usePlannedManHours) {
                    double pmhDrift = 0;
                    // Man hours need no conversion. The drift is a percentage of the baseline
                    // hours, and an unparseable or zero baseline leaves this health at 0.
                    if ((baselinePlannedManHours.length() != 0) && (currentPlannedManHours.length() != 0) && baselinePlannedManHours.compareTo("0") != 0 && currentPlannedManHours.compareTo("0") != 0) {
                        pmhDrift = CommonFunctions.compareNumStrings(currentPlannedManHours, baselinePlannedManHours);
                        double pmhOrig = 0;
                        try {
                            pmhOrig = Double.parseDouble(baselinePlannedManHours);
                        } catch (Exception e) {}
                        if (pmhOrig != 0) {
                            pmhHealth = pmhDrift * 100 / pmhOrig;
                        }
                    }
                }
                // Example: a duration health of 20, with cost and hours health 0 and all three
                // measures in use, averages to about 6.67. With a yellow threshold of 10 the
                // project is green ("1"), while an average of 15 with a red threshold of 20 would
                // be yellow ("2"). Each label falls back to a fixed English term when the
                // configured one is empty.
                double averageHealth = (durationHealth + pcHealth + pmhHealth) / averageCount;
                if (viewName.compareTo("ExecutionProfileTableView") == 0) {
                    if (averageHealth <= yellowLevel) {
                        imv.setHealth("1");
                        imv.setF_Health(healthConfig.getGreenLabel());
                        if (imv.getF_Health().length() == 0) imv.setF_Health("Healthy");
                    } else if (averageHealth <= redLevel) {
                        imv.setHealth("2");
                        imv.setF_Health(healthConfig.getYellowLabel());
                        if (imv.getF_Health().length() == 0) imv.setF_Health("Marginal");
                    } else {
                        imv.setHealth("3");
                        imv.setF_Health(healthConfig.getRedLabel());
                        if (imv.getF_Health().length() == 0) imv.setF_Health("Bad");
                    }
                }
                else if (viewName.compareTo("BusinessAlignmentGraphView") == 0) {
                    if (averageHealth <= yellowLevel) {
                        bav.setColor("GREEN");
                        bav.setPlotTagLine2(healthConfig.getGreenLabel());
                        if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Healthy");
                    } else if (averageHealth <= redLevel) {
                        bav.setColor("YELLOW");
                        bav.setPlotTagLine2(healthConfig.getYellowLabel());
                        if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Marginal");
                    } else {
                        bav.setColor("RED");
                        bav.setPlotTagLine2(healthConfig.getRedLabel());
                        if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Bad");
                    }
                }
            }
            else {
                // For the alignment graph, grey here sets only the colour and leaves the tag line
                // as it was.
                if (viewName.compareTo("ExecutionProfileTableView") == 0) {
                    imv.setHealth("9");
                    imv.setF_Health(healthConfig.getGreyLabel());
                    if (imv.getF_Health().length() == 0) imv.setF_Health("Not Applicable");
                }
                else if (viewName.compareTo("BusinessAlignmentGraphView") == 0) {
                    bav.setColor("GREY");
                }
            }
        } else {
            // Forced values "GREEN", "YELLOW" and "RED" map to codes 1 to 3 and their labels; any
            // other non-empty value shows grey.
            if (viewName.compareTo("ExecutionProfileTableView") == 0) {
                if ("GREEN".equals(proj.getForcedHealth())) {
                    imv.setHealth("1");
                    imv.setF_Health(healthConfig.getGreenLabel());
                    if (imv.getF_Health().length() == 0) imv.setF_Health("Healthy");
                }
                else if ("YELLOW".equals(proj.getForcedHealth())) {
                    imv.setHealth("2");
                    imv.setF_Health(healthConfig.getYellowLabel());
                    if (imv.getF_Health().length() == 0) imv.setF_Health("Marginal");
                }
                else if ("RED".equals(proj.getForcedHealth())) {
                    imv.setHealth("3");
                    imv.setF_Health(healthConfig.getRedLabel());
                    if (imv.getF_Health().length() == 0) imv.setF_Health("Bad");
                }
                else {
                    imv.setHealth("9");
                    imv.setF_Health(healthConfig.getGreyLabel());
                    if (imv.getF_Health().length() == 0) imv.setF_Health("Not Applicable");
                }
            }
            else if (viewName.compareTo("BusinessAlignmentGraphView") == 0) {
                if ("GREEN".equals(proj.getForcedHealth())) {
                    bav.setColor("GREEN");
                    bav.setPlotTagLine2(healthConfig.getGreenLabel());
                    if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Healthy");
                }
                else if ("YELLOW".equals(proj.getForcedHealth())) {
                    bav.setColor("YELLOW");
                    bav.setPlotTagLine2(healthConfig.getYellowLabel());
                    if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Marginal");
                }
                else if ("RED".equals(proj.getForcedHealth())) {
                    bav.setColor("RED");
                    bav.setPlotTagLine2(healthConfig.getRedLabel());
                    if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Bad");
                }
                else {
                    bav.setColor("GREY");
                    bav.setPlotTagLine2(healthConfig.getGreyLabel());
                    if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Not Applicable");
                }
            }
        }
     }


    /**
     * Calculate project health from the given values based on planned completion date, planned cost,
     * and planned man hours, and store it in the given view (1=green, 2=yellow, 3=red, 9=grey (not applicable)).
     */
     public static void setViewHealth(String userId, Object view, String viewName, String projectId, String forcedHealth, 
           String baseLineStartDate, String baseLinePlannedCompletionDate, String baseLinePlannedManHours,
           String baseLinePlannedCost, String currencyBLPC, String projectStartDate, String projectCompletionDate,
           String projectPlannedManHours, String projectPlannedCost, String projectCurrency) {
        // Same decision rules as the Project overload, but the caller supplies every baseline and
        // current value as a string, so nothing is loaded, cached or written back. A value the
        // caller leaves empty or null is treated like missing project data and makes the health
        // grey.
        MyProjectView mpv = null;
        ITManagementView imv = null;
        BusinessAlignmentView bav = null;
        FocusInvestmentView fiv = null;
        if (viewName.compareTo("MyTrackerView") == 0) {
            mpv = (MyProjectView) view;
        }
        else if (viewName.compareTo("ExecutionProfileTableView") == 0) {
            imv = (ITManagementView) view;
        }
        else if (viewName.compareTo("BusinessAlignmentGraphView") == 0) {
            bav = (BusinessAlignmentView) view;
        }
        else if (viewName.compareTo("BusinessAlignmentBalancingView") == 0) {
            fiv = (FocusInvestmentView) view;
        }
        else {
            return; // view name not supported
        }
        HealthConfig healthConfig = adminCube.getHealthConfig();
        healthConfig = adminCube.getHealthConfigWithResourceBundleTerms(userId, healthConfig);
        boolean useDates =
            (adminCube.getNotUsed("StartDate").length() == 0
        && adminCube.getNotUsed("CompletionDate").length() == 0);
        boolean usePlannedCost = (adminCube.getNotUsed("PlannedCost").length() == 0);
        boolean usePlannedManHours = (adminCube.getNotUsed("PlannedManHours").length() == 0);
        int averageCount = 0;
        if (useDates) averageCount++;
        if (usePlannedCost) averageCount++;
        if (usePlannedManHours) averageCount++;
        // Forced health overrides the calculation exactly as in the Project overload.
        if (forcedHealth == null  || forcedHealth.length() == 0) {
            String baselineStartDate = "";
            if (useDates) {
                baselineStartDate = baseLineStartDate;
            }
            String baselinePlannedCompletionDate = "";
            if (useDates) {
                baselinePlannedCompletionDate = baseLinePlannedCompletionDate;
            }
            String baselinePlannedCost = "";
            if (usePlannedCost) {
                baselinePlannedCost = baseLinePlannedCost;
                // The baseline cost is tagged with currencyBLPC, or with projectCurrency when
                // currencyBLPC is null or empty.
                String cc = currencyBLPC;
                if (cc == null || cc.length() == 0) {
                   cc = projectCurrency;
                }
                baselinePlannedCost = CurrencyUtil.setCurrency(cc, baselinePlannedCost);
            }
            String currentPlannedCost = "";
            if (usePlannedCost) {
                currentPlannedCost = projectPlannedCost;
            }
            String baselinePlannedManHours = "";
            if (usePlannedManHours) {
                baselinePlannedManHours = baseLinePlannedManHours;
            }
            String currentPlannedManHours = "";
            if (usePlannedManHours) {
                currentPlannedManHours = projectPlannedManHours;
            }
            boolean healthComputable = true;
            if (((baselineStartDate == null || baselineStartDate.length() == 0) && useDates)
             || ((baselinePlannedCompletionDate == null || baselinePlannedCompletionDate.length() == 0) && useDates)
             || ((baselinePlannedCost == null || baselinePlannedCost.length() == 0) && usePlannedCost)
             || ((currentPlannedCost == null || currentPlannedCost.length() == 0) && usePlannedCost)
             || ((baselinePlannedManHours == null || baselinePlannedManHours.length() == 0) && usePlannedManHours)
             || ((currentPlannedManHours == null || currentPlannedManHours.length() == 0) && usePlannedManHours)) {
                healthComputable = false;
            }
            double redLevel = 0;
            double yellowLevel = 0;
            try {
                redLevel = Double.parseDouble(healthConfig.getRedValue());
                yellowLevel = Double.parseDouble(healthConfig.getYellowValue());
            }
            catch (Exception e) {
                // do nothing
            }
            if (healthComputable && averageCount>0) {
                double durationHealth = 0;
                double pcHealth = 0;
                double pmhHealth = 0;
                if (useDates) {
                    int baselineDuration = CommonFunctions.numberOfDaysInt(baselineStartDate, baselinePlannedCompletionDate);
                    baselineDuration++;
                    // The current dates are the caller's strings, used directly in the day count.
                    String currentStartDate = projectStartDate;
                    String currentPlannedCompletionDate = projectCompletionDate;
                    int currentDuration = CommonFunctions.numberOfDaysInt(currentStartDate, currentPlannedCompletionDate);
                    currentDuration++;
                    double durationDrift = 0;
                    if ((baselineDuration != 0) && (currentDuration != 0)) {
                        durationDrift = currentDuration - baselineDuration;
                        double durationOrig = baselineDuration;
                        if (durationOrig != 0) {
                            durationHealth = durationDrift * 100 / durationOrig;
                        }
                    }
                }
                if (usePlannedCost) {
                    double pcDrift = 0;
                    if ((baselinePlannedCost.length() != 0) && (currentPlannedCost.length() != 0) && baselinePlannedCost.compareTo("0") != 0 && currentPlannedCost.compareTo("0") != 0) {
                        // projectCurrency must be a valid ISO 4217 code: Currency.getInstance
                        // throws IllegalArgumentException for an unknown code and
                        // NullPointerException for null.
                        Currency projCurrency = Currency.getInstance(projectCurrency);
                        String planned = LocalizedCurrency.convertCurrency(projCurrency, currentPlannedCost);
                        String baseline = LocalizedCurrency.convertCurrency(projCurrency, baselinePlannedCost);
                        pcDrift = CommonFunctions.compareNumStrings(planned, baseline);
                        double pcOrig = 0.0;
                        try {
                            pcOrig = Double.parseDouble(baseline);
                        } catch (Exception e) {}
                        if (pcOrig != 0) {
                            pcHealth = pcDrift * 100 / pcOrig;
                        }
                    }
                }
                if (usePlannedManHours) {
                    double pmhDrift = 0;
                    if ((baselinePlannedManHours.length() != 0) && (currentPlannedManHours.length() != 0) && baselinePlannedManHours.compareTo("0") != 0 && currentPlannedManHours.compareTo("0") != 0) {
                        pmhDrift = CommonFunctions.compareNumStrings(currentPlannedManHours, baselinePlannedManHours);
                        double pmhOrig = 0;
                        try {
                            pmhOrig = Double.parseDouble(baselinePlannedManHours);
                        } catch (Exception e) {}
                        if (pmhOrig != 0) {
                            pmhHealth = pmhDrift * 100 / pmhOrig;
                        }
                    }
                }
                // Thresholds and fallback labels are applied exactly as in the Project overload.
                double averageHealth = (durationHealth + pcHealth + pmhHealth) / averageCount;
                if (viewName.compareTo("ExecutionProfileTableView") == 0) {
                    if (averageHealth <= yellowLevel) {
                        imv.setHealth("1");
                        imv.setF_Health(healthConfig.getGreenLabel());
                        if (imv.getF_Health().length() == 0) imv.setF_Health("Healthy");
                    } else if (averageHealth <= redLevel) {
                        imv.setHealth("2");
                        imv.setF_Health(healthConfig.getYellowLabel());
                        if (imv.getF_Health().length() == 0) imv.setF_Health("Marginal");
                    } else {
                        imv.setHealth("3");
                        imv.setF_Health(healthConfig.getRedLabel());
                        if (imv.getF_Health().length() == 0) imv.setF_Health("Bad");
                    }
                }
                else if (viewName.compareTo("BusinessAlignmentGraphView") == 0) {
                    if (averageHealth <= yellowLevel) {
                        bav.setColor("GREEN");
                        bav.setPlotTagLine2(healthConfig.getGreenLabel());
                        if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Healthy");
                    } else if (averageHealth <= redLevel) {
                        bav.setColor("YELLOW");
                        bav.setPlotTagLine2(healthConfig.getYellowLabel());
                        if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Marginal");
                    } else {
                        bav.setColor("RED");
                        bav.setPlotTagLine2(healthConfig.getRedLabel());
                        if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Bad");
                    }
                }
            }
            else {
                if (viewName.compareTo("ExecutionProfileTableView") == 0) {
                    imv.setHealth("9");
                    imv.setF_Health(healthConfig.getGreyLabel());
                    if (imv.getF_Health().length() == 0) imv.setF_Health("Not Applicable");
                }
                else if (viewName.compareTo("BusinessAlignmentGraphView") == 0) {
                    bav.setColor("GREY");
                }
            }
        } else {
            if (viewName.compareTo("ExecutionProfileTableView") == 0) {
                if ("GREEN".equals(forcedHealth)) {
                    imv.setHealth("1");
                    imv.setF_Health(healthConfig.getGreenLabel());
                    if (imv.getF_Health().length() == 0) imv.setF_Health("Healthy");
                }
                else if ("YELLOW".equals(forcedHealth)) {
                    imv.setHealth("2");
                    imv.setF_Health(healthConfig.getYellowLabel());
                    if (imv.getF_Health().length() == 0) imv.setF_Health("Marginal");
                }
                else if ("RED".equals(forcedHealth)) {
                    imv.setHealth("3");
                    imv.setF_Health(healthConfig.getRedLabel());
                    if (imv.getF_Health().length() == 0) imv.setF_Health("Bad");
                }
                else {
                    imv.setHealth("9");
                    imv.setF_Health(healthConfig.getGreyLabel());
                    if (imv.getF_Health().length() == 0) imv.setF_Health("Not Applicable");
                }
            }
            else if (viewName.compareTo("BusinessAlignmentGraphView") == 0) {
                if ("GREEN".equals(forcedHealth)) {
                    bav.setColor("GREEN");
                    bav.setPlotTagLine2(healthConfig.getGreenLabel());
                    if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Healthy");
                }
                else if ("YELLOW".equals(forcedHealth)) {
                    bav.setColor("YELLOW");
                    bav.setPlotTagLine2(healthConfig.getYellowLabel());
                    if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Marginal");
                }
                else if ("RED".equals(forcedHealth)) {
                    bav.setColor("RED");
                    bav.setPlotTagLine2(healthConfig.getRedLabel());
                    if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Bad");
                }
                else {
                    bav.setColor("GREY");
                    bav.setPlotTagLine2(healthConfig.getGreyLabel());
                    if (bav.getPlotTagLine2().length() == 0) bav.setPlotTagLine2("Not Applicable");
                }
            }
        }
     }


    /**
     * Convert the skill rate from the given currency to the user's currency.
     * @param userId     user we're looking to fetch data for
     * @param rateCode   currency the skill rate is listed in
     * @param skillRate  value of the skill rate
     * @return           the converted skill rate
     */
    public static double convertSkillRate(String userId, String rateCode, double skillRate) {
       // Converts through the administrative cube. The rate is tagged with its source currency
       // code through CurrencyUtil.setCurrency and then converted into the currency of the user's
       // locale. Example: a rate of 50.0 listed in one currency, for a user whose locale uses
       // another, comes back in the user's currency at the cube's conversion rate.
       String currencyCode = LocaleInfo.getCurrencyCode(userId);
       // An unknown locale currency code makes Currency.getInstance throw
       // IllegalArgumentException.
       Currency currency = Currency.getInstance(currencyCode);
       String rateString = adminCube.convertCurrency(currency, CurrencyUtil.setCurrency(rateCode, Double.toString(skillRate)));
       // If the converted string is not a plain number, Double.valueOf throws
       // NumberFormatException.
       return Double.valueOf(rateString).doubleValue();
    }


}
