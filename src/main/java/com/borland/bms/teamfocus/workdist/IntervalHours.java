/*
 * Wraps a map from CellValueKey to a list of hour amounts, one per interval, and offers lookup,
 * the key set and a per-key total. The map passed in is kept as is, not copied, so changes made to
 * it later are visible here.
 */
package com.borland.bms.teamfocus.workdist;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds hours for each resource through the task date range in daily, weekly or monthly intervals
 * 
 * 
 */
public final class IntervalHours {

        private Map<CellValueKey, List<BigDecimal>> intervalHours = null;

        public IntervalHours(Map<CellValueKey, List<BigDecimal>> intervalHours) {
                this.intervalHours = intervalHours;
        }

        public List<BigDecimal> getTimedHours(String key) {
                return intervalHours.get(key);
        }

        public Set<CellValueKey> keySet() {
                // Returns the map's own key-set view, so removing a key from it removes that entry
                // here.
                return intervalHours.keySet();
        }

        public List<BigDecimal> get(CellValueKey key) {
                return intervalHours.get(key);
        }

        /**
         * Adds every value for the key, starting from zero: [8, 4, 0] totals 12, and an empty list
         * gives 0. A key with no entry makes HashMap return null, and the loop then throws
         * NullPointerException.
         */
        public BigDecimal getTotalHours(CellValueKey key) {
                BigDecimal total = BigDecimal.ZERO;
                for (BigDecimal hour : intervalHours.get(key)) {
                        total = total.add(hour);
                }

                return total;
        }

}
