/*
 * Holds a cost-center report's results as two parallel groups, hours and cost, each an ordered
 * list of per-cost-center rows plus a map from the string form of the cost center id to the same
 * row, along with per-interval total maps. Each nested row stores its own interval values in a
 * list and in a map keyed by IntervalDetailKey. The add methods derive the map key from the row's
 * CostCenterDetail, so that detail has to be set on a row before the row is added.
 */
package com.borland.bms.teamfocus.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CostCenterReport extends ResourceReport {
    /**
     * Ordered hours rows; both iteration and the result count read this list.
     */
    private Collection<CostCenterHoursDetail> costCenterDetails;
    private Map<String, CostCenterHoursDetail> costCenterDetailMap;
    /**
     * Report-wide hours totals per interval, filled and read only by key.
     */
    private Map<IntervalDetailKey, HoursDetail> totalHoursDetailMap;
    private Collection<CostCenterCostDetail> costCenterCostDetails;
    private Map<String, CostCenterCostDetail> costCenterCostDetailMap;
    private Map<IntervalDetailKey, CostDetail> totalCostDetailMap;

    /**
     * All six collections start empty, so a fresh report reports zero results and every lookup
     * returns null.
     */
    public CostCenterReport(ResourceReport.INTERVAL interval) {
        super(interval);
        costCenterDetails = new ArrayList<CostCenterHoursDetail>();
        costCenterDetailMap = new HashMap<String, CostCenterHoursDetail>();
        totalHoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();

        costCenterCostDetails = new ArrayList<CostCenterCostDetail>();
        costCenterCostDetailMap = new HashMap<String, CostCenterCostDetail>();
        totalCostDetailMap = new HashMap<IntervalDetailKey, CostDetail>();
    }

    /**
     * Only hours rows count; a report holding cost rows alone returns 0.
     */
    @Override
    public int getResultCount() {
        return costCenterDetails.size();
    }

    /**
     * One cost center's hours row, holding each interval's HoursDetail in order and by key.
     */
    public static class CostCenterHoursDetail implements HoursDetails {
        private CostCenterDetail costCenterDetail;
        private Collection<HoursDetail> hoursDetails;
        private Map<IntervalDetailKey, HoursDetail> hoursDetailMap;

        public CostCenterHoursDetail() {
            hoursDetails = new ArrayList<HoursDetail>();
            hoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();
        }

        /**
         * The list keeps every call, including repeats of a key; the map keeps only the last
         * HoursDetail per key.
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

        public CostCenterDetail getCostCenterDetail() {
            return costCenterDetail;
        }

        public void setCostCenterDetail(CostCenterDetail costCenterDetail) {
            this.costCenterDetail = costCenterDetail;
        }

    }

    /**
     * Cost counterpart of CostCenterHoursDetail; setUsersDetail is the setter that fills the
     * CostCenterDetail.
     */
    public static class CostCenterCostDetail implements CostDetails {
        private CostCenterDetail costCenterDetail;
        private Collection<CostDetail> costDetails;
        private Map<IntervalDetailKey, CostDetail> costDetailMap;

        public CostCenterCostDetail() {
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

        public CostCenterDetail getCostCenterDetail() {
            return costCenterDetail;
        }

        public void setUsersDetail(CostCenterDetail costCenterDetail) {
            this.costCenterDetail = costCenterDetail;
        }

    }

    /**
     * The int id is turned into its string form before lookup: 7 becomes "7", matching the key
     * written by addCostCenterHoursDetail. Unknown ids give null.
     */
    public CostCenterHoursDetail getCostCenterHoursDetail(int costCenterId) {
        return costCenterDetailMap.get(costCenterId + "");
    }

    public void addCostCenterHoursDetail(CostCenterHoursDetail costCenterDetail) {
        costCenterDetails.add(costCenterDetail);
        // Reads the id from the row's CostCenterDetail, so a row without one throws
        // NullPointerException here. Re-adding an id appends again to the list and repoints the
        // map to the newer row.
        costCenterDetailMap.put(costCenterDetail.getCostCenterDetail().getCostCenterId() + "", costCenterDetail);
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public Collection<CostCenterHoursDetail> getCostCenterHoursDetails() {
        return costCenterDetails;
    }

    public HoursDetail getTotalHoursDetail(IntervalDetailKey key) {
        return totalHoursDetailMap.get(key);
    }

    public void addTotalHoursDetail(IntervalDetailKey key, HoursDetail hd) {
        // A later call with an equal key overwrites the earlier total.
        totalHoursDetailMap.put(key, hd);
    }

    public CostCenterCostDetail getCostCenterCostDetail(int costCenterId) {
        return costCenterCostDetailMap.get(costCenterId + "");
    }

    public void addCostCenterCostDetail(CostCenterCostDetail costCenterCostDetail) {
        costCenterCostDetails.add(costCenterCostDetail);
        // Same id keying as the hours rows; the row must have had setUsersDetail called, or this
        // throws NullPointerException.
        costCenterCostDetailMap.put(costCenterCostDetail.getCostCenterDetail().getCostCenterId() + "", costCenterCostDetail);
    }

    public Collection<CostCenterCostDetail> getCostCenterCostDetails() {
        return costCenterCostDetails;
    }

    public CostDetail getTotalCostDetail(IntervalDetailKey key) {
        return totalCostDetailMap.get(key);
    }

    public void addTotalCostDetail(IntervalDetailKey key, CostDetail hd) {
        // Overwrites any total already held under an equal key.
        totalCostDetailMap.put(key, hd);
    }
}
