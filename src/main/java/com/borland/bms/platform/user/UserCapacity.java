/*
 * Holds one schedule entry for a user: a user id, an entry id and name, a date range, a daily
 * capacity and a labor rate. Dates and capacity are stored as strings. Typed getters parse them
 * through DateFormatUtil or BigDecimal, and setters format them through DateFormatUtil or
 * NumberFormatUtil, so values cross a text round trip. A date field holds null, an empty string
 * from the NotSet setters, or formatted text. The getters and isStartDateSet/isEndDateSet treat
 * null and empty alike as unset.
 */
package com.borland.bms.platform.user;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class UserCapacity implements Serializable {

    private String userId;

    private String userCapacityId;

    private String userCapacityName;

    private String startDate;

    private String endDate;

    private String dailyCapacity;

    private String laborRate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCapacityId() {
        return userCapacityId;
    }

    public void setUserCapacityId(String userCapacityId) {
        this.userCapacityId = userCapacityId;
    }

    public String getUserCapacityName() {
        return StringUtil.emptyToNull(userCapacityName);
    }

    public void setUserCapacityName(String userCapacityName) {
        this.userCapacityName = userCapacityName;
    }

    /**
     * Null and empty both give null, so the result alone can't show whether setStartDateNotSet was
     * called.
     */
    public Date getStartDate() {
        if (startDate != null && startDate.length() != 0) {
            return DateFormatUtil.parseDate(startDate);
        }

        return null;
    }

    public boolean isStartDateSet() {
        return null != startDate && !"".equals(startDate);
    }

    /**
     * A null date clears the field to null, which differs from the empty string that
     * setStartDateNotSet stores, though both read back as unset.
     */
    public void setStartDate(Date startDate) {
        if (startDate == null) {
            this.startDate = null;
            return;
        }

        this.startDate = DateFormatUtil.dateToString(startDate);
    }

    public void setStartDateNotSet() {
        this.startDate = "";
    }

    public Date getEndDate() {
        if (endDate != null && endDate.length() != 0) {
            return DateFormatUtil.parseDate(endDate);
        }

        return null;
    }

    public boolean isEndDateSet() {
        return null != endDate && !"".equals(endDate);
    }

    /**
     * Same three-state handling as the start date; no check is made that the end date falls after
     * the start.
     */
    public void setEndDate(Date endDate) {
        if (endDate == null) {
            this.endDate = null;
            return;
        }

        this.endDate = DateFormatUtil.dateToString(endDate);
    }

    public void setEndDateNotSet() {
        this.endDate = "";
    }

    public BigDecimal getDailyCapacity() {
        if (dailyCapacity != null && dailyCapacity.length() != 0) {
            // new BigDecimal(double) keeps the double's exact binary value, so a stored "0.1"
            // yields 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
            return new BigDecimal(Double.parseDouble(dailyCapacity));
        }

        return null;
    }

    public void setDailyCapacity(BigDecimal dailyCapacity) {
        if (dailyCapacity == null) {
            this.dailyCapacity = null;
        }
        else {
            // Formats through doubleValue, so any precision beyond a double is lost before the
            // value is stored; the false flag goes straight to decimalNumber.
            this.dailyCapacity = NumberFormatUtil.decimalNumber(dailyCapacity.doubleValue(), false);
        }
    }

    public String getLaborRate() {
        // Unlike the other getters, a missing rate reads as an empty string, not null.
        if (null == laborRate) {
            return "";
        }
        return laborRate;
    }

    public void setLaborRate(String laborRate) {
        this.laborRate = laborRate;
    }

    private void checkDate(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("Invalid date");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof UserCapacity)) {
            return false;
        }
        else if (this == obj) {
            return true;
        }
        else {
            UserCapacity other = (UserCapacity) obj;
            // A differing id returns false. A matching or absent id still falls through to Object
            // identity, which is reached only for distinct instances, so two separate objects
            // never compare equal.
            if (userCapacityId != null) {
                if (!userCapacityId.equals(other.userCapacityId)) {
                    return false;
                }
            }
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Hashes on both ids only when both are present, else uses identity: user "u" (117) and
        // capacity "c" (99) give 37*(37*17+117)+99 = 27701.
        if (getUserId() != null && getUserCapacityId() != null) {
            result = 37 * result + getUserId().hashCode();
            result = 37 * result + getUserCapacityId().hashCode();
        }
        else {
            result = super.hashCode();
        }
        return result;
    }

}
