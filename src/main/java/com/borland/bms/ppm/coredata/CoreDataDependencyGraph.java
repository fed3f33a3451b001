/*
 * Builds one dependency graph over every core data type and reports which types are affected when
 * given types change. The private constructor adds each enum constant as a vertex and feeds each
 * row of the pair table to addDependency. It then stores the vertex order that dGraph reports.
 * getAllDependents joins the requested types with what rdGraph reports for each of them, then
 * hands that set and the stored order to orderList. Every caller shares the one instance from
 * getInstance, and that instance is fully built before the class finishes initializing.
 */
package com.borland.bms.ppm.coredata;

import com.borland.bms.common.util.DependencyGraph;
import com.borland.bms.ppm.coredata.CoreData.CORE_DATA_TYPE;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dependency graph for Core Data Types
 */
public class CoreDataDependencyGraph extends DependencyGraph<CoreData.CORE_DATA_TYPE> {

    /**
     * Created during class initialization and never reassigned, and the constructor is private, so
     * this is the only instance and getInstance never returns null.
     */
    private static CoreDataDependencyGraph instance = new CoreDataDependencyGraph();

    public static CoreDataDependencyGraph getInstance() {
        return instance;
    }

    /**
     * Assigned only by the constructor, after every vertex and pair has been added, so any graph
     * change made later would not show up in this order.
     */
    private List<CoreData.CORE_DATA_TYPE> depOrderList = null;

    /**
     * Instance initializers run before the constructor body, so this table is filled before the
     * loop reads it. Each row goes to addDependency with element 0 first and element 1 second.
     * REMAINING_COST appears twice, paired once with PLANNED_COST and once with SPENT_COST, and
     * TODAY only ever appears second.
     */
    private CORE_DATA_TYPE[][] COREDATA_DEPENDENCY = {
        { CORE_DATA_TYPE.REMAINING_COST, CORE_DATA_TYPE.PLANNED_COST },
        { CORE_DATA_TYPE.REMAINING_COST, CORE_DATA_TYPE.SPENT_COST },
        { CORE_DATA_TYPE.REMAINING_LABOR_COST, CORE_DATA_TYPE.REMAINING_MAN_HOURS },
        { CORE_DATA_TYPE.PLANNED_LABOR_COST, CORE_DATA_TYPE.PLANNED_MAN_HOURS },
        { CORE_DATA_TYPE.SPENT_LABOR_COST, CORE_DATA_TYPE.SPENT_MAN_HOURS },
        { CORE_DATA_TYPE.REMAINING_MAN_HOURS, CORE_DATA_TYPE.PLANNED_MAN_HOURS },
        { CORE_DATA_TYPE.REMAINING_MAN_HOURS, CORE_DATA_TYPE.SPENT_MAN_HOURS },
        { CORE_DATA_TYPE.PROJECT_HEALTH, CORE_DATA_TYPE.START_DATE },
        { CORE_DATA_TYPE.PROJECT_HEALTH, CORE_DATA_TYPE.COMPLETION_DATE },
        { CORE_DATA_TYPE.PROJECT_HEALTH, CORE_DATA_TYPE.PLANNED_MAN_HOURS },
        { CORE_DATA_TYPE.PROJECT_HEALTH, CORE_DATA_TYPE.PLANNED_COST },
        { CORE_DATA_TYPE.PROGRESS_CURRENCY, CORE_DATA_TYPE.PLANNED_COST },
        { CORE_DATA_TYPE.PROGRESS_CURRENCY, CORE_DATA_TYPE.SPENT_COST },
        { CORE_DATA_TYPE.PROGRESS_CURRENCY, CORE_DATA_TYPE.PLANNED_MAN_HOURS },
        { CORE_DATA_TYPE.PROGRESS_CURRENCY, CORE_DATA_TYPE.SPENT_MAN_HOURS },
        { CORE_DATA_TYPE.PROGRESS_CURRENCY, CORE_DATA_TYPE.START_DATE },
        { CORE_DATA_TYPE.PROGRESS_CURRENCY, CORE_DATA_TYPE.COMPLETION_DATE },
        { CORE_DATA_TYPE.START_DATE, CORE_DATA_TYPE.COMPLETION_DATE },
        { CORE_DATA_TYPE.PROJECT_HEALTH, CORE_DATA_TYPE.TODAY },
        { CORE_DATA_TYPE.PROGRESS_CURRENCY, CORE_DATA_TYPE.TODAY },
        { CORE_DATA_TYPE.PROFILE_CURRENCY, CORE_DATA_TYPE.TODAY } };

    private CoreDataDependencyGraph() {

        // Runs before the loops below, which act on the inherited dGraph.
        createGraphs();
        // Every type is a vertex, so that the order holds those of no dependency (the task counts)
        // too.
        for (CoreData.CORE_DATA_TYPE cdt : CoreData.CORE_DATA_TYPE.values()) {
            dGraph.addVertex(cdt);
        }
        for (CoreData.CORE_DATA_TYPE[] dep : COREDATA_DEPENDENCY) {
            addDependency(dep[0], dep[1]);
        }

        // Taken only once every vertex and pair is in place, so the stored order covers the whole
        // table.
        depOrderList = dGraph.getAllVerticesInDependencyOrder();
    }

    /**
     * Wraps the single type in a set so that both overloads share one path.
     */
    public Collection<CoreData.CORE_DATA_TYPE> getAllDependents(CoreData.CORE_DATA_TYPE cdt) {
        Set<CoreData.CORE_DATA_TYPE> cdtSet = new HashSet<CoreData.CORE_DATA_TYPE>();
        cdtSet.add(cdt);
        return getAllDependents(cdtSet);
    }

    /**
     * The input types stay in the result, and duplicates in cdts collapse in the set: passing
     * SPENT_COST twice yields one SPENT_COST plus what rdGraph reports for it. An empty collection
     * sends an empty set to orderList, and a null collection throws NullPointerException at
     * addAll.
     */
    public Collection<CoreData.CORE_DATA_TYPE> getAllDependents(Collection<CoreData.CORE_DATA_TYPE> cdts) {
        Set<CoreData.CORE_DATA_TYPE> cdtSet = new HashSet<CoreData.CORE_DATA_TYPE>();
        cdtSet.addAll(cdts);

        for (CoreData.CORE_DATA_TYPE cdt : cdts) {
            cdtSet.addAll(rdGraph.getAllDependents(cdt));
        }

        return orderList(cdtSet, depOrderList);
    }
}
