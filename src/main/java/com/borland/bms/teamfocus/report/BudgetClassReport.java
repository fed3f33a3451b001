/*
 * Holds a budget-class report's results in two parallel groups, hours and cost, each kept as an
 * insertion-ordered list of per-budget-class rows and as a map from the string form of the row's
 * budget class id to that same row. A third pair of maps holds report-wide totals per interval.
 * The nested row classes repeat the pattern one level down, storing each interval's HoursDetail or
 * CostDetail both in a list and in a map keyed by IntervalDetailKey. A row's BudgetClassDetail
 * must be set before the row is added, because the add methods read its id to build the map key.
 */
package com.borland.bms.teamfocus.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BudgetClassReport extends ResourceReport {
    /**
     * Hours rows in the order they were added; this list, not the map, drives getResultCount and
     * iteration.
     */
    private Collection<BudgetClassHoursDetail> budgetClassDetails;
    private Map<String, BudgetClassHoursDetail> budgetClassDetailMap;
    /**
     * Report-wide hours totals, reachable only by interval key, with no ordered view.
     */
    private Map<IntervalDetailKey, HoursDetail> totalHoursDetailMap;
    private Collection<BudgetClassCostDetail> budgetClassCostDetails;
    private Map<String, BudgetClassCostDetail> budgetClassCostDetailMap;
    private Map<IntervalDetailKey, CostDetail> totalCostDetailMap;

    /**
     * The interval goes to ResourceReport; every collection starts empty, so getters never return
     * null and lookups on a fresh report return null.
     */
    public BudgetClassReport(ResourceReport.INTERVAL interval) {
        super(interval);
        budgetClassDetails = new ArrayList<BudgetClassHoursDetail>();
        budgetClassDetailMap = new HashMap<String, BudgetClassHoursDetail>();
        totalHoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();
        budgetClassCostDetails = new ArrayList<BudgetClassCostDetail>();
        budgetClassCostDetailMap = new HashMap<String, BudgetClassCostDetail>();
        totalCostDetailMap = new HashMap<IntervalDetailKey, CostDetail>();
    }

    /**
     * Counts hours rows only; cost rows added through addBudgetClassCostDetail do not change this
     * number.
     */
    @Override
    public int getResultCount() {
        return budgetClassDetails.size();
    }

    /**
     * One budget class's hours row: each interval's HoursDetail is kept in order for listing and
     * by key for direct lookup.
     */
    public static class BudgetClassHoursDetail implements HoursDetails {
        private BudgetClassDetail budgetClassDetail;
        private Collection<HoursDetail> hoursDetails;
        private Map<IntervalDetailKey, HoursDetail> hoursDetailMap;

        public BudgetClassHoursDetail() {
            hoursDetails = new ArrayList<HoursDetail>();
            hoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();
        }

        /**
         * Appends to the list and puts into the map; adding the same key twice leaves both entries
         * in the list while the map keeps only the second.
         */
        public void addHoursDetail(IntervalDetailKey key, HoursDetail hd) {
            hoursDetails.add(hd);
            hoursDetailMap.put(key, hd);
        }

        public HoursDetail getHoursDetail(IntervalDetailKey key) {
            return hoursDetailMap.get(key);
        }

        public Collection<HoursDetail> getHoursDetails() {
            return hoursDetails;
        }

        public BudgetClassDetail getBudgetClassDetail() {
            return budgetClassDetail;
        }

        public void setBudgetClassDetail(BudgetClassDetail budgetClassDetail) {
            this.budgetClassDetail = budgetClassDetail;
        }

    }

    /**
     * Cost counterpart of BudgetClassHoursDetail; its setter is setUsersDetail, which fills the
     * value getBudgetClassDetail returns.
     */
    public static class BudgetClassCostDetail implements CostDetails {
        private BudgetClassDetail budgetClassDetail;
        private Collection<CostDetail> costDetails;
        private Map<IntervalDetailKey, CostDetail> costDetailMap;

        public BudgetClassCostDetail() {
            costDetails = new ArrayList<CostDetail>();
            costDetailMap = new HashMap<IntervalDetailKey, CostDetail>();
        }

        public void addCostDetail(IntervalDetailKey key, CostDetail hd) {
            costDetails.add(hd);
            costDetailMap.put(key, hd);
        }

        public CostDetail getCostDetail(IntervalDetailKey key) {
            return costDetailMap.get(key);
        }

        public Collection<CostDetail> getCostDetails() {
            return costDetails;
        }

        public BudgetClassDetail getBudgetClassDetail() {
            return budgetClassDetail;
        }

        public void setUsersDetail(BudgetClassDetail budgetClassDetail) {
            this.budgetClassDetail = budgetClassDetail;
        }

    }

    /**
     * Converts the id to its string form to match the key built in addBudgetClassHoursDetail: id
     * 42 looks up "42". Returns null when no row with that id was added.
     */
    public BudgetClassHoursDetail getBudgetClassHoursDetail(int budgetClassId) {
        return budgetClassDetailMap.get(budgetClassId + "");
    }

    public void addBudgetClassHoursDetail(BudgetClassHoursDetail budgetClassDetail) {
        budgetClassDetails.add(budgetClassDetail);
        // Throws NullPointerException if the row's BudgetClassDetail was never set. A second row
        // with the same id is still appended to the list, but the map then points only to the
        // newer row.
        budgetClassDetailMap.put(budgetClassDetail.getBudgetClassDetail().getBudgetClassId() + "", budgetClassDetail);
    }

    /**
     * Returns the live list, so a caller's changes alter the report and its result count.
     */
    public Collection<BudgetClassHoursDetail> getBudgetClassHoursDetails() {
        return budgetClassDetails;
    }

    public HoursDetail getTotalHoursDetail(IntervalDetailKey key) {
        return totalHoursDetailMap.get(key);
    }

    public void addTotalHoursDetail(IntervalDetailKey key, HoursDetail hd) {
        // Replaces any earlier total stored under an equal key.
        totalHoursDetailMap.put(key, hd);
    }

    public BudgetClassCostDetail getBudgetClassCostDetail(int budgetClassId) {
        return budgetClassCostDetailMap.get(budgetClassId + "");
    }

    public void addBudgetClassCostDetail(BudgetClassCostDetail budgetClassCostDetail) {
        budgetClassCostDetails.add(budgetClassCostDetail);
        // Keyed the same way as hours rows; setUsersDetail must have been called on the row first
        // or this throws NullPointerException.
        budgetClassCostDetailMap.put(budgetClassCostDetail.getBudgetClassDetail().getBudgetClassId() + "", budgetClassCostDetail);
    }

    public Collection<BudgetClassCostDetail> getBudgetClassCostDetails() {
        // Live list of cost rows in insertion order, separate from the hours rows.
        return budgetClassCostDetails;
    }

    public CostDetail getTotalCostDetail(IntervalDetailKey key) {
        return totalCostDetailMap.get(key);
    }

    public void addTotalCostDetail(IntervalDetailKey key, CostDetail hd) {
        totalCostDetailMap.put(key, hd);
    }
}
