/*
 * Describes one core data field and how its settings are stored. The not-used flag, access level
 * and display views are kept as plain strings and converted to booleans, enums or sets by the
 * public accessors. CORE_DATA_TYPE maps field ids to constants and CORE_DATA_ACCESS maps stored
 * access strings; each throws IllegalArgumentException on input it does not recognise. Two
 * instances are equal when their coreDataId matches, whatever their other fields hold. Static sets
 * sort raw field ids into viewable, dimension, measurement and date groups, for callers that hold
 * only an id string.
 */
package com.borland.bms.ppm.coredata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CoreData {

    /**
     * Stored marker for a field that is not used; any non-empty stored value reads as not used.
     */
    private static final String NOT_USED = "NotUsed";

    public static final String LOGGED_IN_USER = "LoggedInUser";
    
    // Deprecated ids
    public static final String MY_POINTS_DEPRECATED = "MyPoints";
    /**
     * MyPoints and CompositePoints are not the id of any CORE_DATA_TYPE constant, so
     * fromCoreDataTypeId rejects them.
     */
    public static final String COMPOSITE_POINTS_DEPRECATED = "CompositePoints";
    /**
     * Same text as the id of F_PROJECT_HEALTH, so it still resolves through fromCoreDataTypeId.
     */
    public static final String HEALTH_ID_DEPRECATED = "F_ProjectHealth";

    /**
     * Id constants for the core data types
     */
    public enum CORE_DATA_TYPE {
        BUDGET_CLASS("BudgetClass"), BUSINESS_OBJECTIVE("BusinessObjective"), CLOSED_TASKS("ClosedTasks"), COMPLETION_DATE(
                "CompletionDate"), CONFIDENTIALITY("Confidentiality"), COST("Cost"), COST_CENTER("CostCenter"), DEPARTMENT(
                "Department"), F_PROJECT_HEALTH("F_ProjectHealth"), GROUP("Group"), ID("Id"), INTER_DEPENDENCY(
                "InterDependency"), MANAGER_ID("ManagerId"), MAN_HOURS("ManHours"), MEMBERS_ID("MembersId"), NOTIFICATION_RECIPIENT(
                "NotificationRecipients"), OPEN_TASKS("OpenTasks"), OWNER_ID("OwnerId"), PLANNED_COST("PlannedCost"), PLANNED_LABOR_COST(
                "PlannedLaborCost"), PLANNED_MAN_HOURS("PlannedManHours"), PORTFOLIO("Portfolio"), PROCESS("Process"), PROFILE_CURRENCY(
                "ProfileCurrency"), PROGRESS_CURRENCY("ProgressCurrency"), PROJECT("Project"), PROJECT_DESCRIPTION(
                "ProjectDescription"), PROJECT_DISCUSSION("ProjectDiscussion"), PROJECT_HEALTH("ProjectHealth"), PROJECT_PERCENT(
                "ProjectPercent"), PROJECT_REPORT("ProjectReport"), PROJECT_TASK("ProjectTask"), REMAINING_COST(
                "RemainingCost"), REMAINING_LABOR_COST("RemainingLaborCost"), REMAINING_MAN_HOURS("RemainingManHours"), REPORTS(
                "Reports"), REQUEST_DATE("RequestDate"), REQUESTOR_ID("RequestorId"), SKILL_CLASS("SkillClass"), SPENT_COST(
                "SpentCost"), SPENT_LABOR_COST("SpentLaborCost"), SPENT_MAN_HOURS("SpentManHours"), SPONSOR_ID(
                "SponsorId"), START_DATE("StartDate"), STATUS("Status"), SUBMITTED_TO_ID("SubmittedToId"), TASK_TYPE(
                "TaskType"), TIME_STAMP("TimeStamp"), TODAY("Today"), TOTAL_TASKS("TotalTasks"), TRACKING("Tracking"), TYPE(
                "Type"), TYPE_ICON("TypeIcon"), WBS("WBS");

        private final String id;

        /**
         * Filled once by the static block; lookups are exact and case-sensitive, and a null or
         * unknown id misses.
         */
        private static Map<String, CORE_DATA_TYPE> coreDataMap = new HashMap<String, CORE_DATA_TYPE>();
        static {
            // EnumSet.range spans the constants from BUDGET_CLASS to WBS in declaration order,
            // which covers all of them only while those two stay first and last; a constant added
            // outside that span would be missing here and from getAllCoreDataTypes.
            for (CORE_DATA_TYPE d : EnumSet.range(BUDGET_CLASS, WBS)) {
                coreDataMap.put(d.getId(), d);
            }
        }

        public String getId() {
            return id;
        }

        CORE_DATA_TYPE(String id) {
            this.id = id;
        }

        /**
         * Throws IllegalArgumentException, with the id in the message, when the id is null or not
         * listed.
         */
        public static CORE_DATA_TYPE fromCoreDataTypeId(String id) {
            CORE_DATA_TYPE cdt = coreDataMap.get(id);
            if (cdt != null) {
                return cdt;
            } else {
                throw new IllegalArgumentException("Invalid id for creating an CORE_DATA_TYPE enumeration - " + id);
            }
        }

        /**
         * Returns a new list in declaration order on each call, so changes to it do not affect the
         * enum.
         */
        public static Collection<CORE_DATA_TYPE> getAllCoreDataTypes() {
            Collection<CORE_DATA_TYPE> cdts = new ArrayList<CORE_DATA_TYPE>();
            for (CORE_DATA_TYPE cdt : EnumSet.range(BUDGET_CLASS, WBS)) {
                cdts.add(cdt);
            }
            return cdts;
        }
    }

    public enum CORE_DATA_ACCESS {
        /**
         * PUBLIC is stored as the empty string, which is what lets getCoreDataAccess map a null
         * access to it.
         */
        PUBLIC(""), SENSITIVE("Sensitive");
        private final String value;

        public String getValue() {
            return value;
        }

        CORE_DATA_ACCESS(String value) {
            this.value = value;
        }

        /**
         * Matches the stored value exactly; null matches nothing and throws, so callers must map
         * null first, as getCoreDataAccess does.
         */
        public static CORE_DATA_ACCESS fromCoreDataAccessValue(String value) {
            for (CORE_DATA_ACCESS d : EnumSet.range(PUBLIC, SENSITIVE)) {
                if (d.getValue().equals(value)) {
                    return d;
                }
            }
            throw new IllegalArgumentException("Invalid value for creating an CORE_DATA_ACCESS enumeration");
        }
    }

    public CORE_DATA_TYPE getCoreDataType() {
        // Throws IllegalArgumentException when the stored id is not a known type id.
        return CORE_DATA_TYPE.fromCoreDataTypeId(this.getCoreDataId());
    }

    public String getCoreDataId() {
        return coreDataId;
    }

    private void setCoreDataId(String coreDataId) {
        this.coreDataId = coreDataId;
    }

    public String getResponseTypeId() {
        return responseTypeId;
    }

    public void setResponseTypeId(String responseTypeId) {
        this.responseTypeId = responseTypeId;
    }

    public String getResponseTypeName() {
        return responseTypeName;
    }

    public void setResponseTypeName(String responseTypeName) {
        this.responseTypeName = responseTypeName;
    }

    public String getSummaryTypeId() {
        return summaryTypeId;
    }

    public void setSummaryTypeId(String summaryTypeId) {
        this.summaryTypeId = summaryTypeId;
    }

    public String getSummaryTypeName() {
        return summaryTypeName;
    }

    public void setSummaryTypeName(String summaryTypeName) {
        this.summaryTypeName = summaryTypeName;
    }

    public String getSummaryLabel() {
        return summaryLabel;
    }

    public void setSummaryLabel(String summaryLabel) {
        this.summaryLabel = summaryLabel;
    }

    /**
     * True for any non-null, non-empty stored string such as NotUsed; false for null or the empty
     * string.
     */
    public Boolean isNotUsed() {
        String nu = getNotUsed();
        return null != nu && nu.length() > 0;
    }

    /**
     * The argument is unboxed, so it must not be null; true stores NotUsed and false stores the
     * empty string.
     */
    public void setNotUsed(Boolean notUsed) {
        if (notUsed) {
            setNotUsed(NOT_USED);
        } else {
            setNotUsed("");
        }
    }

    private String getNotUsed() {
        return notUsed;
    }

    private void setNotUsed(String notUsed) {
        this.notUsed = notUsed;
    }

    public String getFormatting() {
        return formatting;
    }

    public void setFormatting(String formatting) {
        this.formatting = formatting;
    }

    public CORE_DATA_ACCESS getCoreDataAccess() {
        String access = getAccess();
        // Null and the literal Public both read as PUBLIC; any stored value other than these, the
        // empty string or Sensitive makes fromCoreDataAccessValue throw.
        if (null == access || "Public".equals(access)) {
            access = "";
        }
        return CORE_DATA_ACCESS.fromCoreDataAccessValue(access);
    }

    public void setCoreDataAccess(CORE_DATA_ACCESS access) {
        // PUBLIC is written as the empty string, never as Public.
        setAccess(access.getValue());
    }

    private String getAccess() {
        return access;
    }

    private void setAccess(String access) {
        this.access = access;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Splits the stored comma-separated list and drops empty pieces, so an empty list gives an
     * empty set; pieces are not trimmed, and the stored list is expected to be non-null.
     */
    public Set<DisplayView.DISPLAY_VIEW> getDisplaySet() {
        Set<DisplayView.DISPLAY_VIEW> dvs = new HashSet<DisplayView.DISPLAY_VIEW>();
        String list = getDisplayList();
        String[] sList = list.split(",");
        for (String s : sList) {
            if (!"".equals(s)) {
                dvs.add(DisplayView.DISPLAY_VIEW.fromDisplayViewValue(s));
            }
        }
        return dvs;
    }

    /**
     * Joins view values with commas and removes the single trailing comma, e.g. two views give a,b
     * and an empty set gives the empty string; the order follows the set's iteration order.
     */
    public void setDisplaySet(Set<DisplayView.DISPLAY_VIEW> displaySet) {
        StringBuilder sb = new StringBuilder();
        for (DisplayView.DISPLAY_VIEW d : displaySet) {
            sb.append(d.getValue());
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        setDisplayList(sb.toString());
    }

    private String getDisplayList() {
        return displayList;
    }

    private void setDisplayList(String displayList) {
        this.displayList = displayList;
    }

    private String coreDataId;

    private String responseTypeId;

    private String responseTypeName;

    private String summaryTypeId;

    private String summaryTypeName;

    private String summaryLabel;

    /**
     * Holds NotUsed or the empty string when written through setNotUsed(Boolean), and may also be
     * null.
     */
    private String notUsed;

    private String formatting;

    /**
     * Written as the empty string or Sensitive by setCoreDataAccess; the reader also accepts null
     * and Public.
     */
    private String access;

    private String name;

    /**
     * Comma-separated display view values in the form produced by setDisplaySet.
     */
    private String displayList;

    /**
     * Hashes coreDataId alone to stay consistent with equals; a null id hashes to 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((coreDataId == null) ? 0 : coreDataId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a CoreData, even with
        // the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CoreData other = (CoreData)obj;
        if (coreDataId == null) {
            if (other.coreDataId != null) {
                return false;
            }
        } else if (!coreDataId.equals(other.coreDataId)) {
            return false;
        }
        return true;
    }

    /**
     * Raw id lists behind the lookup sets below; they overlap, e.g. Status is both viewable and a
     * dimension, and Today is a date but not viewable.
     */
    private static String[] viewableCoreDataIds = { "PlannedCost", "SpentCost", "RemainingCost", "PlannedManHours",
        "SpentManHours", "RemainingManHours", "PlannedLaborCost", "SpentLaborCost", "RemainingLaborCost",
        "TotalTasks", "OpenTasks", "ClosedTasks", "StartDate", "CompletionDate", "ProjectHealth", "ProfileCurrency",
        "ProgressCurrency", "RequestDate", "TimeStamp", "Id", "RequestorId", "SponsorId", "SubmittedToId",
        "ManagerId", "OwnerId", "MembersId", "NotificationRecipients", "Status", "Type", "Process",
        "Department", "Group", "Confidentiality", "ProjectDiscussion", "TypeIcon", "Project", "ProjectPercent",
        "InterDependency" };

    private static String[] dimensionCoreDataIds = { "Status", "Type", "Process", "Department", "Group", };

    private static String[] measurementCoreDataIds = { "PlannedCost", "SpentCost", "RemainingCost", "PlannedManHours",
        "SpentManHours", "RemainingManHours", "PlannedLaborCost", "SpentLaborCost", "RemainingLaborCost",
        "ProjectPercent", "TotalTasks", "OpenTasks", "ClosedTasks" };

    private static String[] dateCoreDataIds = { "StartDate", "CompletionDate", "RequestDate", "Today" };

    /**
     * Built once at class load from the arrays above, which are initialised first because static
     * initialisers run in declaration order.
     */
    private static Set<String> viewableSet = new HashSet<String>(Arrays.asList(viewableCoreDataIds));

    private static Set<String> dimensionSet = new HashSet<String>(Arrays.asList(dimensionCoreDataIds));

    private static Set<String> measurementSet = new HashSet<String>(Arrays.asList(measurementCoreDataIds));

    private static Set<String> dateSet = new HashSet<String>(Arrays.asList(dateCoreDataIds));

    /**
     * Takes a raw id string rather than a CORE_DATA_TYPE; an unknown or null id gives false, as
     * with the other three checks.
     */
    public static boolean isDimension(String coreDataId) {
        return dimensionSet.contains(coreDataId);

    }

    public static boolean isMeasurement(String coreDataId) {
        return measurementSet.contains(coreDataId);

    }

    public static boolean isDate(String coreDataId) {
        return dateSet.contains(coreDataId);
    }

    public static boolean isViewable(String coreDataId) {
        return viewableSet.contains(coreDataId);
    }
}
