/*
 * Builds report figures for task resources. It resolves a resource's cost center, budget class and
 * skill class from its own ids or its owner's profile, and it wraps planned, spent and remaining
 * amounts as LinearTimedValues. getLTVTimeCellOverlap then spreads those values into one report
 * time cell, either evenly over working days or from explicit per-day cells. Front-loaded
 * remaining work is instead consumed day by day through getFrontLoadedRemaining and
 * calculateRemaining. Those two write the reduced total back into the shared rtv and
 * remainingLTVVector, so each later cell for that row starts from what earlier cells left. The
 * remaining helpers add up delimited cell strings and derive available capacity.
 */
package com.melvario.platform.database.helper;

import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ResourceCell;
import com.melvario.itimpact.data.ResourceFilter;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.itimpact.data.TimeBasedResponseCellSet;
import com.melvario.itimpact.data.TimeCellValue;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.AppCube;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LinearTimedValue;
import com.melvario.util.LocaleInfo;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LegaResourceReportsHelper
{
    /**
     * These static finals are resolved when the class is first initialized. SystemManager's
     * administrator and application manager must therefore already be available before any method
     * here is first called.
     */
    private static final AdminCube adminCube = com.melvario.itimpact.actionmanager.SystemManager.getAdministrator().getAdminCube();
    private static final AppCube appCube = com.melvario.itimpact.actionmanager.SystemManager.getApplicationManager().getAppCube();
    private static final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
    private static final ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();

    /**
     * getLTVTimeCellOverlap returns this sentinel instead of an amount when a planned value is
     * front-loaded or has explicit per-day cells. Such values cannot be spread evenly and must go
     * through getFrontLoadedRemaining.
     */
    public final static double PLANNED_CELL_REMAINING = -9999.0;

    /**
     * Lookups go through LegaManagementHelper.adminCube, as do the other category and currency
     * lookups in this class.
     */
    public static CustomCategory getCustomCategory(String ccId)
    {
        return LegaManagementHelper.adminCube.getCustomCategory(ccId);
    }

    /**
     * The owner's profile cost center replaces the task resource's own whenever a profile is
     * found, even if the profile's value is empty. With no owner or no profile, the task
     * resource's cost center id is used.
     */
    public static CustomCategory getTaskResourceCostCenter(TaskResource tr)
    {
        String ccId = tr.getCostCenterId();
        String ownerId = tr.getUserId();
        // getUserId is dereferenced directly, so it must not be null. An empty id means the
        // resource has no owner.
        if (ownerId.length() != 0)
        {
            Profile uProf = LegaManagementHelper.adminCube.getProfile(ownerId);
            if (uProf != null)
            {
                ccId = uProf.getCostCenterId();
            }
        }

        CustomCategory costCenter = LegaManagementHelper.adminCube.getCustomCategory(ccId);
        return costCenter;
    }

    /**
     * No fallback to the owner here: the category is looked up straight from the task resource's
     * budget class id.
     */
    public static CustomCategory getTaskResourceBudgetClass(TaskResource tr)
    {
        String bcId = tr.getBudgetClassId();
        CustomCategory budgetClass = LegaManagementHelper.adminCube.getCustomCategory(bcId);
        return budgetClass;
    }

    /**
     * The resolved id is cached in the TempoContext context cache under "skillClass." plus the id.
     * Repeated calls within that context avoid a second admin lookup for the same id.
     */
    public static CustomCategory getTaskResourceSkillClass(TaskResource tr)
    {
        String scId = tr.getSkillClassId();
        // With no skill class of its own, the resource takes the first of its owner's skill
        // classes. If there is none, the id stays empty.
        if (scId.length() == 0)
        {
            String ownerId = tr.getUserId();
            if (ownerId.length() != 0)
            {
                Profile uProf = LegaManagementHelper.adminCube.getProfile(ownerId);
                if (uProf != null)
                {
                    List<String> uSkList = CommonFunctions.vectorFromList(uProf.getSkillClassId());
                    if (uSkList.size() > 0)
                    {
                        scId = uSkList.get(0);
                    }
                }
            }
        }
        else
        {   // see if this skill class is valid for this user
            String ownerId = tr.getUserId();
            boolean isValid = false;
            if (ownerId.length() != 0)
            {
                Profile uProf = LegaManagementHelper.adminCube.getProfile(ownerId);
                if (uProf != null)
                {
                    List<String> uSkList = CommonFunctions.vectorFromList(uProf.getSkillClassId());
                    if (uSkList.size() > 0)
                    {
                        // Example: resource skill B with profile list [A, C] gives A, while list
                        // [A, B] keeps B.
                        if (uSkList.indexOf(scId) == -1)
                        {
                            scId = uSkList.get(0);
                        }
                        isValid = true;
                    }
                    // A profile that exists but lists no skill classes clears the id to empty.
                    // When there is no owner or no profile, the resource's own id is kept as it
                    // is.
                    if (! isValid)
                    {
                        scId = "";
                    }
                }
            }
        }
        // The cache key still ends with the possibly empty id, so an empty id gets its own cache
        // entry.
        CustomCategory skillClass = (CustomCategory) TempoContext.getContextCache().get("skillClass." + scId);
        if (skillClass == null)
        {
            skillClass = LegaManagementHelper.adminCube.getCustomCategory(scId);
            TempoContext.getContextCache().put("skillClass." + scId, skillClass);
        }
        return skillClass;
    }
    
    /**
     * The remaining, planned, spent, isLaborCost and rate arguments are not read for the result:
     * remaining is reset and the rest go unused. totalRemaining is the amount still to place. Each
     * day's shortfall, planned minus spent floored at 0, is taken from it until the day that
     * equals lastRemainingDate, which receives everything left.
     */
    public static Double calculateRemaining(Vector remainingLTVVector, LinearTimedValue rtv, LinearTimedValue ptv,
            LinearTimedValue stv, Double remaining, Double planned, Double spent,
            String firstRemainingDate, String lastRemainingDate, String firstDate, TimeBasedResponseCell cell,
            String currentDate, String rowUserId, double totalRemaining, 
            int index, boolean isLaborCost, double rate)
    {
        remaining = 0.0;
        boolean isDaily = false;
        // The cell id's characters at positions 4 to 7 decide isDaily, so cell ids must be at
        // least eight characters long.
        isDaily = cell.getCellId().substring(4, 8).equals("DALY");
        
        // Dates are compared as strings here and below, so ordering relies on their text sorting
        // in date order.
        if (firstRemainingDate.compareTo(firstDate) < 0) //firstDate in the past
        {
            if(firstDate.compareTo(cell.getFirstDate()) >= 0 && firstDate.compareTo(cell.getLastDate()) <= 0)  //firstDate is inside the iteration
            {
                TimeBasedResponseCell cl = new TimeBasedResponseCell();
                // Before the cell's own days are filled, each day from today up to firstDate uses
                // up its shortfall from totalRemaining, clamped so it never drops below 0.
                if (firstDate.compareTo(firstRemainingDate) > 0 && currentDate.compareTo(firstDate) < 0)  // catch up
                {
                    // The four-argument overlap call passes no planned vector, so it can never
                    // return PLANNED_CELL_REMAINING inside this method.
                    for (int k=0; k < CommonFunctions.numberOfDaysInt(currentDate, firstDate); k++)
                    {
                        cl.setFirstDate(ComputationMath.dateAdd(currentDate, k));
                        cl.setLastDate(ComputationMath.dateAdd(currentDate, k));
                        Vector plannedVector = new Vector();
                        plannedVector.add(ptv);
                        Vector spentVector = new Vector();
                        spentVector.add(stv);
                        double catchUpPlanned = getLTVTimeCellOverlap(cl, plannedVector, rowUserId, false);
                        double catchUpSpent = getLTVTimeCellOverlap(cl, spentVector, rowUserId, false);
                        if (totalRemaining < 0) {
                            totalRemaining = 0;
                        }
                        if (Math.max(catchUpPlanned - catchUpSpent, 0.0) > totalRemaining) {
                            totalRemaining = 0;
                        } else {
                            totalRemaining -= Math.max(catchUpPlanned - catchUpSpent, 0.0);
                        }
                    }
                }
            }
        }
        // Each day of the cell is priced separately by building a one-day cell. That way the
        // planned and spent values are prorated for that single date only.
        for (int i = 0; i < CommonFunctions.numberOfDaysInt(cell.getFirstDate(),cell.getLastDate()) + 1; i++) // spread out fixed hours over each day of the cell
        {
            TimeBasedResponseCell cl = new TimeBasedResponseCell();
            cl.setFirstDate(ComputationMath.dateAdd(cell.getFirstDate(), i));
            cl.setLastDate(ComputationMath.dateAdd(cell.getFirstDate(), i));
            Vector plannedVector = new Vector();
            plannedVector.add(ptv);
            Vector spentVector = new Vector();
            spentVector.add(stv);
            double plannedOneDay = getLTVTimeCellOverlap(cl, plannedVector, rowUserId, false);
            double spentOneDay = getLTVTimeCellOverlap(cl, spentVector, rowUserId, false);
            // Days before today contribute nothing to the cell: remaining is reset to 0 for each
            // one.
            if (currentDate.compareTo(cl.getFirstDate()) > 0)
            {
                // Returning here skips the write-back at the end of the method, so rtv and
                // remainingLTVVector keep their values from before this call.
                if (lastRemainingDate.equals(cl.getLastDate()))
                {
                    remaining += totalRemaining;
                    return remaining;
                }
                remaining = 0.0;
            }
            else
            {
                if (lastRemainingDate.equals(cl.getLastDate()))
                { // reached last time iteration
                    remaining += totalRemaining;
                    return remaining;
                }
                if (totalRemaining < 0) {
                    totalRemaining = 0;
                }
                // Example for a one-day daily cell with planned 4, spent 0 and totalRemaining 3:
                // remaining becomes 4. It is then capped to 3, totalRemaining is set to 0, then 0
                // minus 4, and after the loop it is clamped back to 0. The call returns 3.
                remaining = remaining + Math.max(plannedOneDay - spentOneDay, 0.0);

                // Only daily cells are capped. For a longer cell, remaining is the sum of the day
                // shortfalls even if that sum exceeds totalRemaining.
                if ((remaining > totalRemaining) && isDaily) { // cap value at total remaining LTV
                    remaining = totalRemaining;
                    totalRemaining = 0;
                }
                // This can drive totalRemaining negative. It is clamped to 0 on the next future
                // day or after the loop.
                totalRemaining -= Math.max(plannedOneDay - spentOneDay, 0.0);
            }
        }
                    
        if (totalRemaining < 0) {
            totalRemaining = 0;
        }
        // Storing the reduced total in rtv and at index in remainingLTVVector means the next cell
        // for the same row starts from what this cell left.
        rtv.setValue(totalRemaining);
        remainingLTVVector.set(index, rtv);
                    
        return remaining;
    }
    
    /**
     * Most of the arguments are handed through to calculateRemaining unchanged. The remaining
     * argument is reset before use. rtv supplies the total and end date, ptv supplies the start
     * date, and today's date is read from CommonFunctions.
     */
    public static Double getFrontLoadedRemaining(Vector remainingLTVVector, LinearTimedValue rtv, 
            LinearTimedValue ptv, LinearTimedValue stv, int sortedKeysSize, TimeBasedResponseCellSet tbrCellSet, 
            Vector sortedKeys, String rowUserId, TimeBasedResponseCell cell, Double remaining, Double planned, 
            Double spent, String firstDate, boolean isLaborCost, double rate, int index)
    {
        double totalRemaining = 0.0;
        String lastRemainingDate = "";
        String firstRemainingDate = "";
        remaining = 0.0;
        totalRemaining = rtv.getValue();
        lastRemainingDate = rtv.getEndDate();
        firstRemainingDate = ptv.getStartDate();
        String currentDate = CommonFunctions.getDate();
        PlannedCellValueSet tcvs = (PlannedCellValueSet)ptv.getTimeCellValueSet();
        
        // A remaining value that is not front-loaded and has no explicit planned cells is spread
        // evenly. In that case the overlap call applies any labor rate itself, and the
        // front-loaded path is skipped.
        if (!(rtv.getWorkDistributionModel().startsWith("FRONT")) && (tcvs == null || tcvs.getLocalHashMap().isEmpty()))
        {
            Vector remainingLeveledLTV = new Vector();
            remainingLeveledLTV.add(rtv);
            remaining = remaining + getLTVTimeCellOverlap(cell, remainingLeveledLTV, rowUserId, isLaborCost);
        }
        else
        {
            // calculateRemaining returns hours, so for labor cost they are converted to money just
            // below.
            remaining = remaining + calculateRemaining(remainingLTVVector, rtv, ptv, stv, remaining, planned, 
                    spent, firstRemainingDate, lastRemainingDate, firstDate, cell, currentDate, rowUserId, 
                    totalRemaining, index, isLaborCost, rate);
            if (isLaborCost)
            {
                // If the cell is a single day, or either date range satisfies
                // isDateWithinScheduleRange, the hours are multiplied by the user's rate over the
                // whole cell.
                if (cell.getFirstDate().equals(cell.getLastDate())
                        ||
                    CommonFunctions.isDateWithinScheduleRange(rowUserId, cell.getFirstDate(), cell.getLastDate())
                    ||
                    CommonFunctions.isDateWithinScheduleRange(rowUserId, rtv.getStartDate(), rtv.getEndDate()))
                {
                    remaining = remaining * CommonFunctions.getUserLaborRateOverInterval(rowUserId, cell);
                }
                else
                {
                    // Otherwise the rate is applied according to how many working days, on the
                    // user's calendar, the remaining value overlaps the cell.
                    Profile profile = SystemManager.getAdministrator().getUserManager().getProfile(rowUserId);
                    int overlapDays = getOverlapDays(profile.getCalendarId(), cell, rtv);
                    remaining = CommonFunctions.getUserLaborRate(rowUserId, rtv, cell, overlapDays, remaining);
                }
            }
       }
        return remaining;
    }

    /**
     * Subtracts from the cell capacity either the planned amount or remaining plus spent,
     * depending on an admin setting. Each operand is rounded to 3 decimals first, so rounding
     * noise does not leak into the capacity.
     */
    public static double getAvailableCapacity(double cellCapacity, double planned, double remaining, double spent) 
    {
        int precision = 3;

        // The setting is read on every call and must exist, because getValue is called on the
        // result without a check.
        LegaResource lrac = itimpactAdminManager.getLegaResource("G_RESOURCE_VIEW_AVAILABLE_CAPACITY");
        String lracValue = lrac.getValue();
        // Example in plan mode: capacity 8 and planned 2.12345 give 8 minus 2.123, which is 5.877.
        if (lracValue.equals("plan"))
        {
            // amount available for work, less amount allocated to projects
            cellCapacity -= Double.parseDouble(CommonFunctions.formatDoublePrecision(planned, precision));
        }
        else
        {
            // amount available for work, less actual hours worked on projects so far and remaining value
            cellCapacity -= Double.parseDouble(CommonFunctions.formatDoublePrecision(remaining, precision)) +
                Double.parseDouble(CommonFunctions.formatDoublePrecision(spent, precision));
        }
        // The final rounding is skipped when the result prints as Infinity or NaN.
        if (! (String.valueOf(cellCapacity).equals("Infinity") 
            || String.valueOf(cellCapacity).equals("NaN") || String.valueOf(cellCapacity).equals("NaN")))
        {
            cellCapacity = Double.parseDouble(CommonFunctions.formatDoublePrecision(cellCapacity, precision));
        }
        return cellCapacity;
    }
    
    /**
     * The type argument only labels the log message. Null or empty text gives 0.0, and text that
     * fails to parse is logged to standard output and also gives 0.0. Example: "7.5" gives 7.5.
     */
    public static double getHourlyValue(String hoursAsString, String type) {
        double val = 0.0;
        try {
            if (hoursAsString != null && hoursAsString.length() > 0) {
                val = Double.parseDouble(hoursAsString);
            }
        }
        catch (Exception e) {
            System.out.println("Error parsing " + type + " value " + hoursAsString + ": " + e.getMessage());
        }
        return val;
    }
     
    /**
     * Given a time based response cell and a vector of linear time values compute the 
     * total amount of values from the ltv which are enclosed in the time based interval
     */
    public static double getLTVTimeCellOverlap(TimeBasedResponseCell cell, Vector ltvVector, 
                                                        String userId, boolean isLaborCost)
    {
        // Delegates with useHidden false and no planned vector, so values with a capacity model
        // are skipped and the sentinel is never returned.
        return getLTVTimeCellOverlap(cell, ltvVector, false, userId, isLaborCost, null);
    }
    /**
     * Given a time based response cell and a vector of linear time values compute the 
     * total amount of values from the ltv which are enclosed in the time based interval
     */
    public static double getLTVTimeCellOverlap(TimeBasedResponseCell cell, Vector ltvVector, String userId, boolean isLaborCost, Vector plannedLTVVector)
    {
        // Same as the four-argument form, but passes the planned vector on, so front-loaded or
        // explicitly planned entries make the result PLANNED_CELL_REMAINING.
        return getLTVTimeCellOverlap(cell, ltvVector, false, userId, isLaborCost, plannedLTVVector);
    }
    
    /**
     * Convenience form with no user and no labor cost. Timesheet values only count entries whose
     * owner id equals the empty user id.
     */
    public static double getLTVTimeCellOverlap(TimeBasedResponseCell cell, Vector ltvVector)
    {
        return getLTVTimeCellOverlap(cell, ltvVector, false, "", false, null);
    }
    
    public static double getLTVTimeCellOverlap(TimeBasedResponseCell cell, Vector ltvVector, 
                                                    boolean useHidden, String userId, boolean isLaborCost)
    {
        // Lets callers include values marked with a capacity model, such as the HiddenHours ones
        // built by the get*LTV methods.
        return getLTVTimeCellOverlap(cell, ltvVector, useHidden, userId, isLaborCost, null);
    }
    
    /**
     * Given a time based response cell and a vector of linear time values compute the 
     * total amount of values from the ltv which are enclosed in the time based interval
     */
    public static double getLTVTimeCellOverlap(TimeBasedResponseCell cell, Vector ltvVector, 
                                                    boolean useHidden, String userId, boolean isLaborCost, Vector plannedLTVVector)
    {
        // A null cell or vector gives 0, just as an empty vector does.
        if (ltvVector != null && cell != null)
        {
            double value = 0;
            int ltvVectorSize = ltvVector.size();
            
            if (ltvVectorSize == 0)
            {
                return 0;
            }

            String cellFirstDate = cell.getFirstDate();
            String cellLastDate = cell.getLastDate();

            for (int i=0; i<ltvVectorSize; i++) // for each task
            {
                LinearTimedValue ltv = (LinearTimedValue)ltvVector.elementAt(i);
                String compId = ltv.getComponentId();

                // plannedLTVVector is read at the same index as ltvVector, so the two vectors are
                // parallel and the planned one must be at least as long.
                if (null != plannedLTVVector) {
                    LinearTimedValue pltv = (LinearTimedValue)plannedLTVVector.elementAt(i);
                    if (null != pltv) {
                        PlannedCellValueSet pcvs = (PlannedCellValueSet)pltv.getTimeCellValueSet();
                        if (ltv.getWorkDistributionModel().contains("FRONT_TOTAL") ||
                                ltv.getWorkDistributionModel().contains("FRONT_AVAIL") ||
                                (pcvs != null && !pcvs.getLocalHashMap().isEmpty())) {
                            // This returns at once for the whole vector and discards any value
                            // summed from earlier entries.
                            return PLANNED_CELL_REMAINING;
                        }
                    }
                }
                if (ltv.getCapacityModel().length() <= 0 || useHidden == true) { // hidden-hours values only when requested
                    // Timesheet values are summed from actual day entries rather than prorated.
                    if (ltv.getValueModel().equals("Timesheet")) {
                        Vector tcvList = (Vector)ltv.getTimesheetRow();
                        if (tcvList != null) {
                            int tcvListSize = tcvList.size();
                            // The first and last entries bound the row's date range. The break
                            // below relies on the entries being in ascending cell-id order.
                            TimeCellValue tcv1 = (TimeCellValue)tcvList.get(0);
                            String date1 = tcv1.getCellId();

                            TimeCellValue tcv2 = (TimeCellValue)tcvList.get(tcvListSize - 1);
                            String date2 = tcv2.getCellId();

                            boolean hasOverlap = true;

                            // if the task is outside of the current view period then don't add in any spent value
                            if (date1.compareTo(cellLastDate) > 0 || date2.compareTo(cellFirstDate) < 0) {
                                hasOverlap = false;
                            }

                            // The row is skipped entirely when its date span lies wholly before or
                            // after the cell.
                            if (hasOverlap == true) {   // if cell is within view period add it in
                                for (int v=0; v<tcvListSize; v++) // for each item
                                {
                                    TimeCellValue tcv = (TimeCellValue)tcvList.elementAt(v);
                                    if (userId.equals(tcv.getOwnerId())) {   // only look at cells for the given user
                                        if (tcv.getCellId().compareTo(cellLastDate) > 0) {
                                            break;  // no more in this view period
                                        }
                                        // Empty and "0" entries are skipped. An entry that fails
                                        // to parse adds 0.
                                        if (tcv.getCellId().compareTo(cellFirstDate) >= 0 && 
                                                tcv.getValue() != null && tcv.getValue().length() != 0 &&
                                                ! tcv.getValue().equals("0")) {  //for each nonzero day within timecell of current user
                                            double rValue = 0;
                                            try  {
                                                rValue = Double.parseDouble(tcv.getValue());
                                            } catch (Exception e) {} //do nothing
                                            // For labor cost, each day's hours are multiplied by
                                            // the owner's rate for that same day.
                                            if (isLaborCost) {
                                                rValue = rValue * CommonFunctions.getUserLaborRate(compId, tcv.getCellId(), tcv.getCellId());
                                            }
                                            value += rValue;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // Non-timesheet values are either summed from explicit per-day cells or
                        // prorated over working days.
                        PlannedCellValueSet tcvs = (PlannedCellValueSet)ltv.getTimeCellValueSet();
                        //planned ltv with tcvs containing explicit values (not remaining for a cell) 
                        if (tcvs != null && !tcvs.getLocalHashMap().isEmpty()) { 
                            // Explicit cells are only counted when the user asked for matches the
                            // value's owner.
                            if (userId.compareTo(compId) == 0)
                            {
                                String date = cell.getFirstDate();
                                // Cells are matched by their id lying between the cell's first and
                                // last dates, inclusive.
                                Iterator iter = tcvs.getLocalHashMap().values().iterator();
                                while (iter.hasNext()) { //for each daily cell within the iterate cell
                                    TimeCellValue tcv = (TimeCellValue) iter.next();
                                    if (tcv.getCellId().compareTo(cellFirstDate) >= 0 && tcv.getCellId().compareTo(cellLastDate) <= 0) {
                                        double doubleVal = 0;
                                        try {
                                            if (! isLaborCost) {
                                                doubleVal = Double.parseDouble(tcv.getValue());
                                            }
                                            else {
                                                // The rate date starts at the cell's first date and
                                                // moves one day forward after each counted value.
                                                doubleVal = Double.parseDouble(tcv.getValue()) *
                                                        CommonFunctions.getUserLaborRateOverInterval(compId, date, date);
                                                date = ComputationMath.dateAdd(date, 1);
                                            }
                                        } catch (Exception e) {
                                        }
                                        value += doubleVal;
                                    }
                                }
                            }
                        }
                        //planned ltv with no specific values for remaining for each cell
                        else {
                            // Without explicit cells, the value is spread evenly over its working
                            // days, and the cell receives its share of those days.
                            if (ltv.getEndDate().compareTo(cellFirstDate) >= 0 && ltv.getStartDate().compareTo(cellLastDate) <= 0)
                            { // if overlap
                                Profile userProfile = SystemManager.getAdministrator().getUserManager().getProfile(compId);
                                String calendarId = userProfile.getCalendarId();
                                // The owner's profile calendar takes precedence. The value's own
                                // resource calendar is used only when the profile has none.
                                if (calendarId.length() == 0)
                                {
                                    calendarId = ltv.getResourceCalendarId();
                                }
                                String endDate = CommonFunctions.getTaskResourceLastWorkDate(calendarId, ltv.getEndDate());
                                // Example: a value of 40 over 10 working days, with a cell
                                // covering 5 of them, gives fraction 0.5 and adds 20 hours.
                                int ltvDays = ComputationMath.numberOfWorkDaysInt(ltv.getStartDate(), endDate, calendarId) + 1;
                                int overlapDays = getOverlapDays(calendarId, cell, ltv);
                                double fraction = 0.0;
                                if (ltvDays != 0)
                                {
                                    // A zero day count leaves the fraction at 0, so nothing is
                                    // added and no division by zero occurs.
                                    fraction = (double)overlapDays / ltvDays;
                                }
                                double tmh = ltv.getValue();
                                // Labor cost for an assigned user uses that user's rate, with the
                                // same single-day and schedule-range test as
                                // getFrontLoadedRemaining.
                                if (isLaborCost && !ltv.getComponentId().equals(""))
                                {
                                    if ((cellFirstDate.equals(cellLastDate))
                                            ||
                                        (CommonFunctions.isDateWithinScheduleRange(compId, cell.getFirstDate(), cell.getLastDate()))
                                            ||
                                        (CommonFunctions.isDateWithinScheduleRange(userId, ltv.getStartDate(), ltv.getEndDate())))
                                    {
                                        value += (tmh * fraction) * CommonFunctions.getUserLaborRateOverInterval(compId, cell);
                                    }
                                    else
                                    {
                                        value += CommonFunctions.getUserLaborRate(compId, ltv, cell, overlapDays, tmh * fraction);
                                    }
                                }
                                else if (isLaborCost && !ltv.getAttrId().equals(""))
                                {
                                    // An unassigned value with a skill class is costed at that
                                    // skill class's currency amount. It adds nothing if the class
                                    // is missing or has no amount.
                                    CustomCategory skillClass = SystemManager.getAdministrator().getITimpactAdminManager().getCustomCategory(ltv.getAttrId());
                                    if (skillClass != null && !skillClass.getCurrencyAmount().equals(""))
                                    {
                                        double rate = Double.parseDouble(skillClass.getCurrencyAmount().toString());
                                        value += tmh * rate * fraction;
                                    }
                                }
                                else
                                {
                                    // Hours, or a labor-cost value with neither user nor skill
                                    // class, are added as the plain prorated share.
                                    value += tmh * fraction;
                                }
                            }
                        } 
                    }
                }
            }
            return value;
        }
        return 0;
    }
    
    /**
     * A missing status is treated as "000000000003", and status "000000000004" is always rejected.
     * Any other status passes an empty filter list. Otherwise the list is checked with
     * String.indexOf, a plain substring test, so the status only has to occur somewhere in the
     * list text.
     */
    public static boolean containsResourceStatus(ResourceFilter rf, TaskResource tr)
    {
        String statusId = tr.getStatusId();
        if (statusId == null || statusId.length() == 0)
        {
            statusId = "000000000003";
        }
        if (statusId.equals("000000000004"))
        {
            return false;
        }
        if (rf.getResourceStatusList().length() == 0)
        {
            return true;
        }
        return (rf.getResourceStatusList().indexOf(statusId) > -1);
    }
    
    /**
     * Adds the remaining value of the row cell to that of the total cell. For each, the text after
     * the first underscore is parsed, or the whole text if there is none. Example: "X_12.5" and
     * "3" sum to 15.5. A value that fails to parse is logged and counts as 0.
     */
    public static double calculateTotalRemainingHours(ResourceCell rcell, ResourceCell tcell)
    {
        double remainingHours = 0.0;
        try {
            String remainingHrs = rcell.getCellValue();
            if (remainingHrs != null && remainingHrs.length() > 0)
            {
                int index = remainingHrs.indexOf("_");
                remainingHours = (index == -1) ?
                        Double.parseDouble(remainingHrs) :
                            Double.parseDouble(remainingHrs.substring(index+1));
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception calling parseDouble on rcell.cellValue "+rcell.getCellValue());
        }
        
        double totalRemainingHours = 0.0;
        try {
            String totalRemainingHrs = tcell.getCellValue();
            if (totalRemainingHrs != null && totalRemainingHrs.length() > 0)
            {
                int index = totalRemainingHrs.indexOf("_");
                totalRemainingHours = (index == -1) ?
                        Double.parseDouble(totalRemainingHrs) : 
                            Double.parseDouble(totalRemainingHrs.substring(index+1));
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception calling parseDouble on tcell.cellValue "+tcell.getCellValue());
        }
        totalRemainingHours += remainingHours;
        return totalRemainingHours;
    }
    
    /**
     * Same parsing and summing as calculateTotalRemainingHours, applied to the second cell value
     * of each cell.
     */
    public static double calculateTotalSpentHours(ResourceCell rcell, ResourceCell tcell)
    {
        double spentHours = 0.0;
        try {
            String spentHrs = rcell.getCellValue2();
            if (spentHrs != null && spentHrs.length() > 0)
            {
                int index = spentHrs.indexOf("_");
                spentHours = (index == -1) ? 
                        Double.parseDouble(spentHrs) : 
                            Double.parseDouble(spentHrs.substring(index+1));
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception calling parseDouble on rcell.cellValue2 "+rcell.getCellValue2());
        }
        
        double totalSpentHours = 0.0;
        try {
            String totalSpentHrs = tcell.getCellValue2();
            if (totalSpentHrs != null && totalSpentHrs.length() > 0)
            {
                int index = totalSpentHrs.indexOf("_");
                totalSpentHours = (index == -1) ? 
                        Double.parseDouble(totalSpentHrs) : 
                            Double.parseDouble(totalSpentHrs.substring(index+1));
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception calling parseDouble on tcell.cellValue2 "+tcell.getCellValue2());
        }
        
        totalSpentHours += spentHours;
        return totalSpentHours;
    }
    
    /**
     * Same parsing and summing as calculateTotalRemainingHours, applied to the third cell value of
     * each cell.
     */
    public static double calculateTotalPlannedHours(ResourceCell rcell, ResourceCell tcell)
    {
        double plannedHours = 0.0;
        try {
            String plannedHrs = rcell.getCellValue3();
            if (plannedHrs != null && plannedHrs.length() > 0)
            {
                int index = plannedHrs.indexOf("_");
                plannedHours = (index == -1) ? 
                        Double.parseDouble(plannedHrs) : 
                            Double.parseDouble(plannedHrs.substring(index+1));
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception calling parseDouble on rcell.cellValue3 "+rcell.getCellValue3());
        }
        
        double totalPlannedHours = 0.0;
        try 
        {
            String totalPlannedHrs = tcell.getCellValue3();
            if (totalPlannedHrs != null && totalPlannedHrs.length() > 0)
            {
                int index = totalPlannedHrs.indexOf("_");
                totalPlannedHours = (index == -1) ? 
                        Double.parseDouble(totalPlannedHrs) : 
                        Double.parseDouble(totalPlannedHrs.substring(index+1));
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception calling parseDouble on tcell.cellValue3 "+tcell.getCellValue3());
        }
        
        totalPlannedHours += plannedHours;
        return totalPlannedHours;
    }
    
    /**
     * Same parsing and summing as calculateTotalRemainingHours, applied to each cell's capacity
     * value.
     */
    public static double calculateTotalAvailableCapacity(ResourceCell rcell, ResourceCell tcell)
    {
        double availableCapacity = 0.0;
        try 
        {
            String availableCap = rcell.getCellCapacity();
            if (availableCap != null && availableCap.length() > 0)
            {
                int index = availableCap.indexOf("_");
                availableCapacity = (index == -1) ? 
                Double.parseDouble(availableCap) : 
                Double.parseDouble(availableCap.substring(index+1));
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception calling parseDouble on rcell.cellValue4 "+rcell.getCellCapacity());
        }
        
        double totalAvailableCapacity = 0.0;
        try 
        {
            String totalAvailableCap = tcell.getCellCapacity();
            if (totalAvailableCap != null && totalAvailableCap.length() > 0)
            {
                int index = totalAvailableCap.indexOf("_");
                totalAvailableCapacity = (index == -1) ? 
                        Double.parseDouble(totalAvailableCap) : 
                        Double.parseDouble(totalAvailableCap.substring(index+1));
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception calling parseDouble on tcell.cellValue4 "+tcell.getCellCapacity());
        }

        totalAvailableCapacity += availableCapacity;
        return totalAvailableCapacity;
    }
    
    public static LinearTimedValue getRemainingLTV(TaskResource tr, String startDate, String targetDate, ProjectComponent task,
            Map<String, PlannedCellValueSet> pcvsMap) {
        // Hidden hours and currency conversion are both off in this form.
        return getRemainingLTV(false, tr, startDate, targetDate, task, pcvsMap, false);
    }

    /**
     * The remaining amount is spread from its start date to its end date. The start is pulled
     * forward to today once work has begun, and the end is pushed out for front-loaded parent
     * tasks.
     */
    public static LinearTimedValue getRemainingLTV(boolean useHiddenHours, TaskResource tr, String startDate, 
            String targetDate, ProjectComponent task, Map<String, PlannedCellValueSet> pcvsMap, boolean convertCurrency) {
        LinearTimedValue remainingLTV = new LinearTimedValue();
        if (useHiddenHours) {
            remainingLTV.setCapacityModel("HiddenHours");
        }
        double remainingVal=0.0;
        remainingVal = getHourlyValue(tr.getRemainingValue(), "Remaining");
        if (convertCurrency) {
            // convertCurrency receives the viewer's currency and the amount prefixed with the
            // resource's currency and an underscore, and its result is parsed back to a number.
            remainingVal = Double.parseDouble(LegaManagementHelper.adminCube.convertCurrency(
                    LocaleInfo.getCurrency(TempoContext.getUserId()), 
                    tr.getCurrencyRC()+"_"+remainingVal));
        }
        if (remainingVal < 0) //prevent remaining value from going negative 
        {
            remainingVal = 0;
        }
        // The task's duration model is used as the calendar id for both the end-date calculation
        // and later working-day counts.
        String calendarId = task.getDurationModel();
        remainingLTV.setAttrId(tr.getSkillClassId());
        remainingLTV.setValue(remainingVal);
        remainingLTV.setStartDate(startDate);
        remainingLTV.setResourceCalendarId(calendarId);
        remainingLTV.setWorkDistributionModel(task.getWorkloadDistModel());
        // Only front-loaded tasks with a non-empty child list take their end date from
        // getFinishDate. pcvsMap must be non-null on that path.
        if (task.getWorkloadDistModel().startsWith("FRONT") && 
                task.getChildList().length() != 0)                
        {
            remainingLTV.setEndDate(getFinishDate(tr, startDate, targetDate, calendarId, task, pcvsMap));
        }
        else
        {
            remainingLTV.setEndDate(targetDate);
        }
        String today = CommonFunctions.getDate();
        // Once work has begun, remaining is spread from today rather than from the original start.
        if (startDate.compareTo(today) < 0 && today.compareTo(targetDate) <= 0) {
            remainingLTV.setStartDate(today);
        }
        
        // When today is on or after the target date and the task is not front-loaded, start and
        // end collapse onto the last working day. All remaining then lands in the cell holding
        // that day.
        if (today.compareTo(targetDate) >= 0 && !task.getWorkloadDistModel().startsWith("FRONT"))
        {
            remainingLTV.setStartDate(CommonFunctions.getTaskResourceLastWorkDate(calendarId, targetDate));
        }

        remainingLTV.setComponentId(tr.getUserId());
        return remainingLTV;
    }
    
    public static LinearTimedValue getSpentLTV(TaskResource tr, String startDate, String targetDate, String calendarId, String costId, Map stcvMap) {
        return getSpentLTV(false, tr, startDate, targetDate, calendarId, costId, stcvMap, false);
    }
    
    /**
     * Timesheet-based spent keeps only a reference to the timesheet row, which
     * getLTVTimeCellOverlap reads day by day. Any other spent value is a lump amount spread over
     * dates.
     */
    public static LinearTimedValue getSpentLTV(boolean useHiddenHours, TaskResource tr, String startDate, 
            String targetDate, String calendarId, String costId, Map stcvMap, boolean convertCurrency) {
        LinearTimedValue spentLTV = new LinearTimedValue();
        if (useHiddenHours) {
            spentLTV.setCapacityModel("HiddenHours");
        }
        if (tr.getSpentModel().equals("Timesheet")) {
            spentLTV.setValueModel("Timesheet");
            if (costId.equals("LaborCost")) {
                spentLTV.setCostModel("UseRate");
            }
            // The timesheet row is keyed by project id and component id concatenated with no
            // separator.
            spentLTV.setTimesheetRow(stcvMap.get(tr.getProjectId() + tr.getComponentId()));
        }
        else {
            double spentVal = 0.0;
            spentVal = getHourlyValue(tr.getSpentValue(), "Spent");
            if (convertCurrency) {
                spentVal = Double.parseDouble(LegaManagementHelper.adminCube.convertCurrency(
                        LocaleInfo.getCurrency(TempoContext.getUserId()), 
                        tr.getCurrencySC()+"_"+spentVal));
            }
            spentLTV.setValue(spentVal);
            spentLTV.setStartDate(startDate);
            spentLTV.setEndDate(targetDate);
            spentLTV.setResourceCalendarId(calendarId);
            String today = CommonFunctions.getDate();
            // Spent work is spread only over the elapsed part of the range, from the start up to
            // today.
            if (startDate.compareTo(today) < 0 && today.compareTo(targetDate) <= 0) {
                spentLTV.setEndDate(today);
            }
        }
        spentLTV.setAttrId(tr.getSkillClassId());
        spentLTV.setComponentId(tr.getUserId());
        return spentLTV;
    }
    
    public static LinearTimedValue getPlannedLTV(TaskResource tr, String startDate, String targetDate,
            String calendarId, Map<String, PlannedCellValueSet> pcvsMap) {
        return getPlannedLTV(false, tr, startDate, targetDate, calendarId, pcvsMap, false);
    }
    
    /**
     * Unlike remaining and spent, the planned range is never adjusted for today's date.
     */
    public static LinearTimedValue getPlannedLTV(boolean useHiddenHours, TaskResource tr, String startDate, String targetDate,
            String calendarId, Map<String, PlannedCellValueSet> pcvsMap, boolean convertCurrency) {
        double plannedVal = 0.0;
        LinearTimedValue plannedLTV = new LinearTimedValue();
        if (useHiddenHours) {
            plannedLTV.setCapacityModel("HiddenHours");
        }
        plannedVal = getHourlyValue(tr.getPlannedValue(), "Planned");
        if (convertCurrency) {
            plannedVal = Double.parseDouble(LegaManagementHelper.adminCube.convertCurrency(
                    LocaleInfo.getCurrency(TempoContext.getUserId()), 
                    tr.getCurrencyPC()+"_"+plannedVal));
        }
        plannedLTV.setComponentId(tr.getUserId());
        plannedLTV.setValue(plannedVal);
        // Explicit per-day planned cells are keyed by project, component and resource id
        // concatenated. With no match, the value is spread evenly by getLTVTimeCellOverlap.
        PlannedCellValueSet pcvs = pcvsMap.get(tr.getProjectId() + tr.getComponentId() + tr.getResourceId());
        if (null != pcvs) {
            plannedLTV.setTimeCellValueSet(pcvs);
        }
        plannedLTV.setAttrId(tr.getSkillClassId());
        plannedLTV.setStartDate(startDate);
        plannedLTV.setEndDate(targetDate);
        plannedLTV.setResourceCalendarId(calendarId);
        return plannedLTV;
    }
    
    /**
     * Acts as an accumulator across a row's cells: it only ever turns the flag false and never
     * back to true. Example: passing true with "X_0" returns true, and "3" returns false. A parse
     * error is logged and the flag comes back unchanged.
     */
    public static boolean isAllZerosRow(String tcellVal, boolean allZerosRow)
    {
        double tcellValue = 0.0;
        try {
            if (tcellVal != null && tcellVal.length() > 0) 
            {
                int index = tcellVal.indexOf("_");
                tcellValue = (index == -1) ?
                        Double.parseDouble(tcellVal) : 
                            Double.parseDouble(tcellVal.substring(index+1));
            }
            if (tcellValue != 0.0)
            {
                allZerosRow = false;
            }
        } catch (Exception e) {
            System.out.println("Error parsing tcell value"+tcellVal+": "+e.getMessage());
        }
        return allZerosRow;
    }

    /**
     * With no explicit planned cells, or when the cells never reach the planned total, the target
     * date is returned.
     */
    public static String getFinishDate(TaskResource tr, String startDate, String targetDate,
            String calendarId, ProjectComponent task, Map<String, PlannedCellValueSet> pcvsMap) {
        LinearTimedValue ltv = getPlannedLTV(tr, startDate, targetDate, calendarId, pcvsMap);
        String userId = tr.getUserId();
        double value = 0.0;
        String lastDay = "";
        if (ltv.getTimeCellValueSet() != null) {
            PlannedCellValueSet tcvs = (PlannedCellValueSet)ltv.getTimeCellValueSet();
            Vector<TimeCellValue> userCells = new Vector<TimeCellValue>();
            Iterator citer = tcvs.getLocalHashMap().keySet().iterator();
            while (citer.hasNext()) //for each daily cell within the iterate cell
            {
                String key = (String) citer.next();
                // Only keys whose text from position 22 onward equals the resource's user id are
                // kept, which picks that user's cells out of the set.
                if (key.substring(22).compareTo(userId) == 0) {
                    userCells.add(tcvs.get(key));
                }
            }
            // Sorting by cell id puts the cells in date order so the running sum below follows the
            // calendar.
            Collections.sort(userCells, new Comparator<TimeCellValue>() {
                public int compare(TimeCellValue a, TimeCellValue b) {
                    return a.getCellId().compareTo(b.getCellId());
                }
            });
            // BigDecimal keeps the running sum from picking up binary rounding drift, so an exact
            // match with the planned total is still recognised.
            BigDecimal plannedTotal = BigDecimal.valueOf(getHourlyValue(tr.getPlannedValue(), "Planned"));
            BigDecimal sum = BigDecimal.ZERO;
            for (TimeCellValue tcv : userCells) {
                double doubleVal = 0;
                try {
                    doubleVal = Double.parseDouble(tcv.getValue());
                } catch (Exception e) {
                }
                sum = sum.add(BigDecimal.valueOf(doubleVal));
                // The finish date is set on the first cell, in date order, where the running sum
                // reaches the planned value.
                if (lastDay.length() == 0 && sum.compareTo(plannedTotal) >= 0) {
                    lastDay = CommonFunctions.dateAddWorkdays(tcv.getCellId(), "1", calendarId);
                }
            }
        }
        if (lastDay.length() == 0) {
            lastDay = targetDate;
        }
        return lastDay;
    }

    /**
     * Counts the working days shared by the cell and the value's range by choosing the later start
     * and the earlier end. The four branches cover every ordering of the two starts and the two
     * ends, so one always applies. Ties go to the first matching branch.
     */
    public static int getOverlapDays(String calendarId, TimeBasedResponseCell cell, LinearTimedValue ltv) {
         int overlapDays = 0;
        if (ltv.getStartDate().compareTo(cell.getFirstDate()) <= 0 &&  
                ltv.getEndDate().compareTo(cell.getLastDate()) >= 0) { //cell inside resource schedule
            // Each branch adds one to the working-day count between its bounds, the same way
            // ltvDays is computed in getLTVTimeCellOverlap, so both sides of the fraction use one
            // convention.
            overlapDays = ComputationMath.numberOfWorkDaysInt(cell.getFirstDate(), cell.getLastDate(), calendarId) + 1;
        }
        else if (ltv.getStartDate().compareTo(cell.getFirstDate()) <= 0 &&
                ltv.getEndDate().compareTo(cell.getLastDate()) <= 0)  { // cell start, resource schedule end
            overlapDays = ComputationMath.numberOfWorkDaysInt(cell.getFirstDate(), ltv.getEndDate(), calendarId) + 1;
        }
        else if (ltv.getStartDate().compareTo(cell.getFirstDate()) >= 0 && 
                ltv.getEndDate().compareTo(cell.getLastDate()) >= 0) { // resource schedule start, cell end
            overlapDays = ComputationMath.numberOfWorkDaysInt(ltv.getStartDate(), cell.getLastDate(), calendarId) + 1;
        }
        else if (ltv.getStartDate().compareTo(cell.getFirstDate()) >= 0 && 
                ltv.getEndDate().compareTo(cell.getLastDate()) <= 0) { //resource schedule inside cell
            overlapDays = ComputationMath.numberOfWorkDaysInt(ltv.getStartDate(), ltv.getEndDate(), calendarId) + 1;
        }
        return overlapDays;
    }
}
