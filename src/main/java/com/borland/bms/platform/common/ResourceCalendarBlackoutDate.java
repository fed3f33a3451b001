/*
 * Represents one blackout day of a resource calendar as a composite key object. Equality and
 * hashing of the outer entity go entirely through that key, so two instances with the same
 * calendar id and date string are equal and collapse to one entry in a hash set. The no-argument
 * constructor starts with an empty key that the setters fill later. The other constructor reads
 * the calendar's id once, when the object is built.
 */
package com.borland.bms.platform.common;

import java.io.Serializable;

/**
 * One blackout date of a resource calendar. The calendar id and the date string together are the
 * key, so two entries for the same day of the same calendar are equal.
 */
public class ResourceCalendarBlackoutDate implements Serializable {

    /**
     * Composite key of calendar id and blackout date.
     */
    public static class PrimaryKey implements Serializable {
        private String calendarId;
        private String blackoutDate;

        public PrimaryKey() {
        }

        public PrimaryKey(String calendarId, String blackoutDate) {
            this.calendarId = calendarId;
            this.blackoutDate = blackoutDate;
        }

        public String getCalendarId() {
            return calendarId;
        }

        public void setCalendarId(String calendarId) {
            this.calendarId = calendarId;
        }

        public String getBlackoutDate() {
            return blackoutDate;
        }

        public void setBlackoutDate(String blackoutDate) {
            this.blackoutDate = blackoutDate;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PrimaryKey)) {
                return false;
            }
            PrimaryKey pk = (PrimaryKey) obj;
            // This comparison is null-safe: two null fields count as equal, so two empty keys from
            // the no-argument constructor are equal.
            return (calendarId == null ? pk.calendarId == null : calendarId.equals(pk.calendarId))
                    && (blackoutDate == null ? pk.blackoutDate == null : blackoutDate.equals(pk.blackoutDate));
        }

        @Override
        public int hashCode() {
            int hashCode = 17;
            // A null field adds 0, which matches equals treating two nulls as equal.
            hashCode = 37 * hashCode + (calendarId == null ? 0 : calendarId.hashCode());
            return 37 * hashCode + (blackoutDate == null ? 0 : blackoutDate.hashCode());
        }
    }

    private PrimaryKey primaryKey;

    public ResourceCalendarBlackoutDate() {
        // The key is never null here, because getBlackoutDate, equals and hashCode dereference it,
        // so setPrimaryKey must not be given null either.
        this.primaryKey = new PrimaryKey();
    }

    /**
     * @param blackoutDate the day, formatted as DateFormatUtil writes dates
     */
    public ResourceCalendarBlackoutDate(ResourceCalendar calendar, String blackoutDate) {
        // The calendar must not be null. Its id is copied into the key now, so a later change to
        // the calendar's id does not reach this key.
        this.primaryKey = new PrimaryKey(calendar.getCalendarId(), blackoutDate);
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getBlackoutDate() {
        return primaryKey.getBlackoutDate();
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test is false for null, so equals(null) returns false without reading the
        // key.
        return obj instanceof ResourceCalendarBlackoutDate
                && primaryKey.equals(((ResourceCalendarBlackoutDate) obj).primaryKey);
    }

    @Override
    public int hashCode() {
        return primaryKey.hashCode();
    }
}
