/*
 * Holds a project report's results as two parallel groups, hours and cost, each an
 * insertion-ordered list of per-project rows plus a map from the string form of the project's
 * projId to the same row, along with per-interval total maps. Each nested row stores its interval
 * values in a list and in a map keyed by IntervalDetailKey. In both nested classes setUsersDetail
 * is the method that sets the ProjectDetail, and it must run before the row is added, since the
 * add methods read projId from it.
 */
package com.borland.bms.teamfocus.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ProjectReport extends ResourceReport {
    /**
     * Ordered hours rows, the only collection getResultCount looks at.
     */
    private Collection<ProjectHoursDetail> projectHoursDetails;
    private Map<String, ProjectHoursDetail> projectHoursDetailMap;
    /**
     * Report-wide hours totals per interval, reachable only by key.
     */
    private Map<IntervalDetailKey, HoursDetail> totalHoursDetailMap;
    private Collection<ProjectCostDetail> projectCostDetails;
    private Map<String, ProjectCostDetail> projectCostDetailMap;
    private Map<IntervalDetailKey, CostDetail> totalCostDetailMap;

    /**
     * All collections start empty, so a fresh report counts 0 results and every lookup returns
     * null.
     */
    public ProjectReport(ResourceReport.INTERVAL interval) {
        super(interval);
        projectHoursDetails = new ArrayList<ProjectHoursDetail>();
        projectHoursDetailMap = new HashMap<String, ProjectHoursDetail>();
        totalHoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();

        projectCostDetails = new ArrayList<ProjectCostDetail>();
        projectCostDetailMap = new HashMap<String, ProjectCostDetail>();
        totalCostDetailMap = new HashMap<IntervalDetailKey, CostDetail>();
    }

    /**
     * Cost rows do not contribute; only hours rows are counted.
     */
    @Override
    public int getResultCount() {
        return projectHoursDetails.size();
    }

    /**
     * One project's hours row, keeping each interval's HoursDetail both in order and by key.
     */
    public static class ProjectHoursDetail implements HoursDetails {
        private ProjectDetail projectDetail;
        private Collection<HoursDetail> hoursDetails;
        private Map<IntervalDetailKey, HoursDetail> hoursDetailMap;

        public ProjectHoursDetail() {
            hoursDetails = new ArrayList<HoursDetail>();
            hoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();
        }

        /**
         * Repeated keys stay twice in the list while the map keeps only the newest HoursDetail.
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

        public ProjectDetail getProjectDetail() {
            return projectDetail;
        }

        public void setUsersDetail(ProjectDetail projectDetail) {
            this.projectDetail = projectDetail;
        }
    }

    /**
     * Cost counterpart of ProjectHoursDetail, with the same storage and the same setUsersDetail
     * setter for its ProjectDetail.
     */
    public static class ProjectCostDetail implements CostDetails {
        private ProjectDetail projectDetail;
        private Collection<CostDetail> costDetails;
        private Map<IntervalDetailKey, CostDetail> costDetailMap;

        public ProjectCostDetail() {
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

        public ProjectDetail getProjectDetail() {
            return projectDetail;
        }

        public void setUsersDetail(ProjectDetail projectDetail) {
            this.projectDetail = projectDetail;
        }
    }

    /**
     * Uses the string form of projId, so 300 becomes "300", matching the key built in
     * addProjectHoursDetail; unknown ids give null.
     */
    public ProjectHoursDetail getProjectHoursDetail(int projId) {
        return projectHoursDetailMap.get(projId + "");
    }

    public void addProjectHoursDetail(ProjectHoursDetail projectHoursDetail) {
        projectHoursDetails.add(projectHoursDetail);
        // Throws NullPointerException if the row's ProjectDetail was never set. Adding a second
        // row with the same projId appends it and repoints the map to it.
        projectHoursDetailMap.put(projectHoursDetail.getProjectDetail().getProjId() + "", projectHoursDetail);
    }

    /**
     * Returns the internal list, so caller changes alter the report and its result count.
     */
    public Collection<ProjectHoursDetail> getProjectHoursDetails() {
        return projectHoursDetails;
    }

    public HoursDetail getTotalHoursDetail(IntervalDetailKey key) {
        return totalHoursDetailMap.get(key);
    }

    public void addTotalHoursDetail(IntervalDetailKey key, HoursDetail hd) {
        // Replaces any earlier total under an equal key.
        totalHoursDetailMap.put(key, hd);
    }

    public ProjectCostDetail getProjectCostDetail(int projId) {
        return projectCostDetailMap.get(projId + "");
    }

    public void addProjectCostDetail(ProjectCostDetail projectCostDetail) {
        projectCostDetails.add(projectCostDetail);
        // Same projId keying as the hours rows; the row needs its ProjectDetail set first.
        projectCostDetailMap.put(projectCostDetail.getProjectDetail().getProjId() + "", projectCostDetail);
    }

    public Collection<ProjectCostDetail> getProjectCostDetails() {
        return projectCostDetails;
    }

    public CostDetail getTotalCostDetail(IntervalDetailKey key) {
        return totalCostDetailMap.get(key);
    }

    public void addTotalCostDetail(IntervalDetailKey key, CostDetail hd) {
        // Overwrites any cost total already held under an equal key.
        totalCostDetailMap.put(key, hd);
    }
}
