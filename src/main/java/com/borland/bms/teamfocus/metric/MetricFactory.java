/*
 * Keeps process-wide singleton metrics for tasks and projects in static state. init must run
 * before use: it creates the eleven task metrics, keeps each in its own field for the typed
 * getters, and registers them in a list, a map by core data type and a sorted set of types. It
 * then registers twenty project metrics in a list, a map and a set. Until init has run, the typed
 * getters return null and the collection getters return empty collections. The collection getters
 * hand back the internal collections themselves, so a caller that modifies one changes what every
 * later caller sees.
 */
package com.borland.bms.teamfocus.metric;

import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.teamfocus.metric.impl.PercentCompleteMetricImpl;
import com.borland.bms.teamfocus.metric.impl.PlannedCostMetricImpl;
import com.borland.bms.teamfocus.metric.impl.PlannedHoursMetricImpl;
import com.borland.bms.teamfocus.metric.impl.PlannedLaborCostMetricImpl;
import com.borland.bms.teamfocus.metric.impl.RemainingHoursMetricImpl;
import com.borland.bms.teamfocus.metric.impl.RemainingLaborCostMetricImpl;
import com.borland.bms.teamfocus.metric.impl.SpentCostMetricImpl;
import com.borland.bms.teamfocus.metric.impl.SpentHoursMetricImpl;
import com.borland.bms.teamfocus.metric.impl.SpentLaborCostMetricImpl;
import com.borland.bms.teamfocus.metric.impl.StartDateMetricImpl;
import com.borland.bms.teamfocus.metric.impl.TargetDateMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.ClosedTasksProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.OpenTasksProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.PercentProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.PlannedCostProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.PlannedHoursProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.PlannedLaborCostProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.ProfileCurrencyProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.ProgressCurrencyProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.ProjectHealthProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.RemainingCostProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.RemainingHoursProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.RemainingLaborCostProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.RequestDateProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.SpentCostProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.SpentHoursProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.SpentLaborCostProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.StartDateProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.TargetDateProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.TodayProjectMetricImpl;
import com.borland.bms.teamfocus.metric.impl.project.TotalTasksProjectMetricImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.springframework.context.ApplicationContext;

/**
 * Static factory class for generic metrics (both project and task metrics) implemented as singletons.
 */
public final class MetricFactory {

    /**
     * Typed singletons filled only by init; each stays null until then.
     */
    private static StartDateMetric startDateMetric = null;
    private static TargetDateMetric targetDateMetric = null;
    private static PlannedHoursMetric plannedHoursMetric = null;
    private static SpentHoursMetric spentHoursMetric = null;
    private static RemainingHoursMetric remainingHoursMetric = null;
    private static PlannedCostMetric plannedCostMetric = null;
    private static SpentCostMetric spentCostMetric = null;
    private static PlannedLaborCostMetric plannedLaborCostMetric = null;
    private static SpentLaborCostMetric spentLaborCostMetric = null;
    private static RemainingLaborCostMetric remainingLaborCostMetric = null;
    private static PercentageCompletionMetric percentageCompletionMetric = null;

    /**
     * Project metrics by core data type; a later metric with the same type replaces the earlier
     * one here, while projectMetricList keeps both.
     */
    private static Map<CoreData.CORE_DATA_TYPE, GenericProjectMetric> projectMetricMap = new HashMap<>();

    /**
     * Registration order of project metrics, which is the order of the calls in init.
     */
    private static List<GenericProjectMetric> projectMetricList = new ArrayList<>();
    private static Set<CoreData.CORE_DATA_TYPE> coreDataTypes = new HashSet<>();
    private static Collection<GenericMetric> taskMetricList = new ArrayList<>();
    /**
     * Task metrics sit in a TreeMap and a TreeSet, so lookups and getAllTaskMetricCoreDataTypes
     * follow the enum's declaration order. Neither can store a null type, which is why
     * registerTaskMetric checks for null; taskMetricList still holds such metrics.
     */
    private static TreeMap<CoreData.CORE_DATA_TYPE, GenericMetric> taskMetricMap = new TreeMap<>();
    private static TreeSet<CoreData.CORE_DATA_TYPE> taskCoreDataTypes = new TreeSet<>();

    /**
     * A second call replaces the typed fields and appends every metric again to both lists, while
     * the maps and sets still hold one entry per type.
     */
    public static void init(ApplicationContext appContext) {
        // The typed fields are assigned before registration, so the typed getters return the same
        // objects that getAllTaskMetrics lists.
        plannedHoursMetric = new PlannedHoursMetricImpl();
        remainingHoursMetric = new RemainingHoursMetricImpl();
        spentHoursMetric = new SpentHoursMetricImpl();
        plannedLaborCostMetric = new PlannedLaborCostMetricImpl();
        spentLaborCostMetric = new SpentLaborCostMetricImpl();
        remainingLaborCostMetric = new RemainingLaborCostMetricImpl();
        percentageCompletionMetric = new PercentCompleteMetricImpl();
        plannedCostMetric = new PlannedCostMetricImpl();
        spentCostMetric = new SpentCostMetricImpl();
        startDateMetric = new StartDateMetricImpl();
        targetDateMetric = new TargetDateMetricImpl();

        registerTaskMetric(plannedHoursMetric);
        registerTaskMetric(remainingHoursMetric);
        registerTaskMetric(spentHoursMetric);
        registerTaskMetric(plannedLaborCostMetric);
        registerTaskMetric(spentLaborCostMetric);
        registerTaskMetric(remainingLaborCostMetric);
        registerTaskMetric(percentageCompletionMetric);
        registerTaskMetric(plannedCostMetric);
        registerTaskMetric(spentCostMetric);
        registerTaskMetric(startDateMetric);
        registerTaskMetric(targetDateMetric);

        // Project metrics are built inline and are reachable only through getProjectMetric,
        // getProjectMetrics and the type set; each one reports its own core data type.
        registerProjectMetric(new PlannedCostProjectMetricImpl());
        registerProjectMetric(new PlannedHoursProjectMetricImpl());
        registerProjectMetric(new PlannedLaborCostProjectMetricImpl());
        registerProjectMetric(new RemainingCostProjectMetricImpl());
        registerProjectMetric(new RemainingHoursProjectMetricImpl());
        registerProjectMetric(new RemainingLaborCostProjectMetricImpl());
        registerProjectMetric(new SpentCostProjectMetricImpl());
        registerProjectMetric(new SpentHoursProjectMetricImpl());
        registerProjectMetric(new SpentLaborCostProjectMetricImpl());
        registerProjectMetric(new StartDateProjectMetricImpl());
        registerProjectMetric(new PercentProjectMetricImpl());
        registerProjectMetric(new TargetDateProjectMetricImpl());
        registerProjectMetric(new TotalTasksProjectMetricImpl());
        registerProjectMetric(new OpenTasksProjectMetricImpl());
        registerProjectMetric(new ClosedTasksProjectMetricImpl());

        registerProjectMetric(new ProjectHealthProjectMetricImpl());
        registerProjectMetric(new ProfileCurrencyProjectMetricImpl());
        registerProjectMetric(new ProgressCurrencyProjectMetricImpl());

        registerProjectMetric(new TodayProjectMetricImpl());
        registerProjectMetric(new RequestDateProjectMetricImpl());
    }

    /**
     * Gets all task metric core data types.
     *
     * @return all task metric core data types
     */
    public static Collection<CoreData.CORE_DATA_TYPE> getAllTaskMetricCoreDataTypes() {
        // Returns the live sorted set, not a copy; it holds only the types of task metrics that
        // reported a non-null type.
        return taskCoreDataTypes;
    }

    /**
     * Gets all task metrics.
     *
     * @return all task metrics
     */
    public static Collection<GenericMetric> getAllTaskMetrics() {
        return taskMetricList;
    }

    /**
     * Gets metrics (from the factory) for a collection of core data types.
     *
     * @param cdts a collection of core data types for which metrics are to be retrieved
     * @return metrics for a collection of core data types
     */
    public static Collection<GenericMetric> getTaskMetrics(Collection<CoreData.CORE_DATA_TYPE> cdts) {
        // The result follows the order of cdts and keeps its duplicates, and a type without a
        // registered task metric adds null. For example, [A, A, X] with only A registered yields
        // [metricA, metricA, null]. An empty cdts gives an empty list.
        Collection<GenericMetric> taskMetrics = new ArrayList<>();
        for (CoreData.CORE_DATA_TYPE cdt : cdts) {
            taskMetrics.add(taskMetricMap.get(cdt));
        }
        
        return taskMetrics;
    }

    /**
     * Registers a task metric.
     *
     * @param taskMetric the task metric
     */
    private static void registerTaskMetric(GenericMetric taskMetric) {
        // Every metric is listed, but one whose core data type is null is neither mapped nor added
        // to the type set, so getTaskMetrics cannot return it.
        taskMetricList.add(taskMetric);

        if (taskMetric.getCoreDataType() != null) {
            taskMetricMap.put(taskMetric.getCoreDataType(), taskMetric);
            taskCoreDataTypes.add(taskMetric.getCoreDataType());
        }
    }

    /**
     * Gets project metrics.
     *
     * @return project metrics
     */
    public static List<GenericProjectMetric> getProjectMetrics() {
        // Returns the live list in registration order.
        return projectMetricList;
    }

    /**
     * Registers a project metric.
     *
     * @param projectMetric the project metric
     */
    private static void registerProjectMetric(GenericProjectMetric projectMetric) {
        // There is no null check here, because the HashMap and HashSet accept a null core data
        // type and treat it as an ordinary key.
        projectMetricMap.put(projectMetric.getCoreDataType(), projectMetric);
        projectMetricList.add(projectMetric);
        coreDataTypes.add(projectMetric.getCoreDataType());
    }

    public static Collection<CoreData.CORE_DATA_TYPE> getAllCoreDataTypes() {
        // Holds the types of all registered project metrics, not task metrics.
        return coreDataTypes;
    }

    /**
     * Like the other typed getters, returns null until init has run.
     */
    public static final StartDateMetric getStartDateMetric() {
        return startDateMetric;
    }

    public static final TargetDateMetric getTargetDateMetric() {
        return targetDateMetric;
    }

    public static final PlannedHoursMetric getPlannedHoursMetric() {
        return plannedHoursMetric;
    }

    public static final SpentHoursMetric getSpentHoursMetric() {
        return spentHoursMetric;
    }

    public static final RemainingHoursMetric getRemainingHoursMetric() {
        return remainingHoursMetric;
    }

    public static final PlannedCostMetric getPlannedCostMetric() {
        return plannedCostMetric;
    }

    public static final SpentCostMetric getSpentCostMetric() {
        return spentCostMetric;
    }

    /**
     * Returns null for a type with no registered project metric, and for every type before init.
     */
    public static final GenericProjectMetric getProjectMetric(CoreData.CORE_DATA_TYPE coreDataType) {
        return projectMetricMap.get(coreDataType);
    }

    public static final PlannedLaborCostMetric getPlannedLaborCostMetric() {
        return plannedLaborCostMetric;
    }

    public static final SpentLaborCostMetric getSpentLaborCostMetric() {
        return spentLaborCostMetric;
    }

    public static final RemainingLaborCostMetric getRemainingLaborCostMetric() {
        return remainingLaborCostMetric;
    }

    public static PercentageCompletionMetric getPercentageCompletionMetric() {
        return percentageCompletionMetric;
    }


}
