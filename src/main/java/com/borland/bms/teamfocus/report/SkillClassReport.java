/*
 * Collects report rows of hours per skill class, each row holding one HoursDetail per interval
 * key, plus report-wide totals of hours and cost for each interval key. Rows go into an
 * insertion-ordered list and into a map keyed by the skill class id as decimal text, so iteration
 * and lookup see the same row objects. Callers fill the report through the add methods and read it
 * back through the getters; nothing is summed or derived here.
 */
package com.borland.bms.teamfocus.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SkillClassReport extends ResourceReport {

    private Collection<SkillClassHoursDetail> skillClassHoursDetails = new ArrayList<SkillClassHoursDetail>();
    /**
     * Keys are the skill class id as text, e.g. id 7 gives "7". Adding a second row with the same
     * id replaces the map entry, but the list keeps both rows.
     */
    private Map<String, SkillClassHoursDetail> skillClassHoursDetailMap = new HashMap<String, SkillClassHoursDetail>();

    private Map<IntervalDetailKey, HoursDetail> totalHoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();
    private Map<IntervalDetailKey, CostDetail> totalCostDetailMap = new HashMap<IntervalDetailKey, CostDetail>();

    public SkillClassReport(INTERVAL interval) {
        super(interval);
    }

    /**
     * Counts list entries, so rows that share a skill class id are each counted.
     */
    public int getResultCount() {
        return skillClassHoursDetails.size();
    }

    public static class SkillClassHoursDetail implements HoursDetails {
        private SkillClassDetail skillClassDetail;

        private Collection<HoursDetail> hoursDetails = new ArrayList<HoursDetail>();
        private Map<IntervalDetailKey, HoursDetail> hoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();

        /**
         * A repeated key replaces the map entry only, so the list can hold more entries than the
         * map.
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

        public SkillClassDetail getSkillClassDetail() {
            return skillClassDetail;
        }

        public void setSkillClassDetail(SkillClassDetail skillClassDetail) {
            this.skillClassDetail = skillClassDetail;
        }
    }

    public SkillClassHoursDetail getSkillClassHoursDetail(int skillClassId) {
        // Builds the same text key as addSkillClassHoursDetail, e.g. 7 becomes "7". Returns null
        // when no row has that id.
        return skillClassHoursDetailMap.get(skillClassId + "");
    }

    public void addSkillClassHoursDetail(SkillClassHoursDetail skillClassHoursDetail) {
        skillClassHoursDetails.add(skillClassHoursDetail);
        // The row's SkillClassDetail must be set before adding, or reading its id throws
        // NullPointerException and the row is already in the list but not in the map.
        skillClassHoursDetailMap.put(skillClassHoursDetail.getSkillClassDetail().getSkillClassId() + "", skillClassHoursDetail);
    }

    public Collection<SkillClassHoursDetail> getSkillClassHoursDetails() {
        return skillClassHoursDetails;
    }

    public HoursDetail getTotalHoursDetail(IntervalDetailKey key) {
        return totalHoursDetailMap.get(key);
    }

    public void addTotalHoursDetail(IntervalDetailKey key, HoursDetail hd) {
        // An equal key replaces the earlier total.
        totalHoursDetailMap.put(key, hd);
    }

    public CostDetail getTotalCostDetail(IntervalDetailKey key) {
        return totalCostDetailMap.get(key);
    }

    public void addTotalCostDetail(IntervalDetailKey key, CostDetail hd) {
        totalCostDetailMap.put(key, hd);
    }

}
