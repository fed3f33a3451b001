/*
 * Holds a people report's results as two parallel groups, hours and cost, each an ordered list of
 * per-user rows plus a map from the string form of the user's uId to the same row, along with
 * per-interval total maps. Each nested row keeps its interval values in a list and in a map keyed
 * by IntervalDetailKey. The add methods read the uId from the row's UserDetail, so setUsersDetail
 * must be called on a row before it is added.
 */
package com.borland.bms.teamfocus.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PeopleReport extends ResourceReport {

    /**
     * Ordered hours rows; getResultCount and removal work on this list.
     */
    private Collection<UserHoursDetail> userHoursDetails;
    private Map<String, UserHoursDetail> userHoursDetailMap;
    private Map<IntervalDetailKey, HoursDetail> totalHoursDetailMap;

    private Collection<UserCostDetail> userCostDetails;
    private Map<String, UserCostDetail> userCostDetailMap;
    private Map<IntervalDetailKey, CostDetail> totalCostDetailMap;

    /**
     * Every collection starts empty, so lookups on a fresh report return null and the result count
     * is 0.
     */
    public PeopleReport(ResourceReport.INTERVAL interval) {
        super(interval);
        userHoursDetails = new ArrayList<UserHoursDetail>();
        userHoursDetailMap = new HashMap<String, UserHoursDetail>();
        totalHoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();

        userCostDetails = new ArrayList<UserCostDetail>();
        userCostDetailMap = new HashMap<String, UserCostDetail>();
        totalCostDetailMap = new HashMap<IntervalDetailKey, CostDetail>();
    }

    /**
     * Counts hours rows only, so removing a row lowers it while adding cost rows does not raise
     * it.
     */
    @Override
    public int getResultCount() {
        return userHoursDetails.size();
    }

    /**
     * One user's cost row, holding each interval's CostDetail in order and by key.
     */
    public static class UserCostDetail implements CostDetails {
        private UserDetail userDetail;
        private Collection<CostDetail> costDetails;
        private Map<IntervalDetailKey, CostDetail> costDetailMap;

        public UserCostDetail() {
            costDetails = new ArrayList<CostDetail>();
            costDetailMap = new HashMap<IntervalDetailKey, CostDetail>();
        }

        /**
         * Repeated keys stay twice in the list; the map holds only the last CostDetail for each
         * key.
         */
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

        public UserDetail getUserDetail() {
            return userDetail;
        }

        public void setUsersDetail(UserDetail userDetail) {
            this.userDetail = userDetail;
        }

    }

    /**
     * One user's hours row; same dual list and map storage as UserCostDetail.
     */
    public static class UserHoursDetail implements HoursDetails {
        private UserDetail userDetail;
        private Collection<HoursDetail> hoursDetails;
        private Map<IntervalDetailKey, HoursDetail> hoursDetailMap;

        public UserHoursDetail() {
            hoursDetails = new ArrayList<HoursDetail>();
            hoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();
        }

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

        public UserDetail getUserDetail() {
            return userDetail;
        }

        public void setUsersDetail(UserDetail userDetail) {
            this.userDetail = userDetail;
        }

    }

    /**
     * Looks up by the uId's string form, so 15 becomes "15", matching the key written by
     * addUserHoursDetail; returns null if absent.
     */
    public UserHoursDetail getUserHoursDetail(int uId) {
        return userHoursDetailMap.get(uId + "");
    }

    public void addUserHoursDetail(UserHoursDetail userHoursDetail) {
        userHoursDetails.add(userHoursDetail);
        // Throws NullPointerException if setUsersDetail was never called on the row. A repeated
        // uId appends again and repoints the map to the newer row.
        userHoursDetailMap.put(userHoursDetail.getUserDetail().getUId() + "", userHoursDetail);
    }

    /**
     * Removes from the ordered list only; the map entry stays, so getUserHoursDetail with that uId
     * still returns the row afterwards.
     */
    public void removeUserHoursDetail(UserHoursDetail userHoursDetail) {
        userHoursDetails.remove(userHoursDetail);
    }

    public Collection<UserHoursDetail> getUserHoursDetails() {
        return userHoursDetails;
    }

    public HoursDetail getTotalHoursDetail(IntervalDetailKey key) {
        return totalHoursDetailMap.get(key);
    }

    public void addTotalHoursDetail(IntervalDetailKey key, HoursDetail hd) {
        // Replaces any earlier total stored under an equal key.
        totalHoursDetailMap.put(key, hd);
    }

    public UserCostDetail getUserCostDetail(int uId) {
        return userCostDetailMap.get(uId + "");
    }

    public void addUserCostDetail(UserCostDetail userCostDetail) {
        userCostDetails.add(userCostDetail);
        // Same uId keying as the hours rows, with the same need for a UserDetail to be set first.
        userCostDetailMap.put(userCostDetail.getUserDetail().getUId() + "", userCostDetail);
    }

    public Collection<UserCostDetail> getUserCostDetails() {
        return userCostDetails;
    }

    public CostDetail getTotalCostDetail(IntervalDetailKey key) {
        return totalCostDetailMap.get(key);
    }

    public void addTotalCostDetail(IntervalDetailKey key, CostDetail hd) {
        // A later call with an equal key overwrites the earlier cost total.
        totalCostDetailMap.put(key, hd);
    }
}
