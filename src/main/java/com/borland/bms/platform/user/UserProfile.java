/*
 * Flat record of a user's profile: names, title, department, email, six numbered fields, theme,
 * skill class, cost center, hours, calendar, manager, labor rate and currency settings, an
 * external id, locale and sync data. Every field is a String. Setters store whatever they are
 * given, with no validation or cross-field checks. Most getters pass the value through
 * StringUtil.emptyToNull, but hoursPerWeek, laborRate and currencyLR come back exactly as stored.
 * Equality and hashing key on the user id and fall back to identity when it is absent, the same
 * scheme User uses.
 */
package com.borland.bms.platform.user;

import com.borland.bms.common.util.StringUtil;

public class UserProfile {

    private String userId;

    private String userName;

    private String firstName;

    private String lastName;

    private String middleInitial;

    private String title;

    private String departmentName;

    private String departmentId;

    private String departmentCode;

    private String field1;

    private String field2;

    private String field3;

    private String field4;

    private String field5;

    private String field6;

    private String emailAddress;

    private String theme;

    private String skillClassId;

    private String skillClassPercentages;

    private String costCenterId;

    private String hoursPerWeek;

    private String calendarId;

    private String managerId;

    private String laborRate;

    private String currencyLR;

    private String externalId;

    private String locale;

    private String currencyMode;

    private String currencyCode;

    private String syncData;

    /**
     * This is the value equals and hashCode key on. Set it before putting a profile into a
     * hash-based collection, because changing it afterwards changes the hash.
     */
    public String getUserId() {
        return StringUtil.emptyToNull(userId);
    }

    /**
     * Stored as given; an empty id is kept in the field, and only the getter passes it through
     * emptyToNull.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return StringUtil.emptyToNull(userName);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return StringUtil.emptyToNull(firstName);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return StringUtil.emptyToNull(lastName);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleInitial() {
        return StringUtil.emptyToNull(middleInitial);
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public String getTitle() {
        return StringUtil.emptyToNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Department name, id and code are three independent fields. Setting one leaves the others
     * untouched, so callers must keep them consistent.
     */
    public String getDepartmentName() {
        return StringUtil.emptyToNull(departmentName);
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentId() {
        return StringUtil.emptyToNull(departmentId);
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentCode() {
        return StringUtil.emptyToNull(departmentCode);
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    /**
     * The six numbered fields share the same emptyToNull getter and plain setter. Nothing in this
     * class gives any of them a meaning.
     */
    public String getField1() {
        return StringUtil.emptyToNull(field1);
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getField2() {
        return StringUtil.emptyToNull(field2);
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public String getField3() {
        return StringUtil.emptyToNull(field3);
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }

    public String getField4() {
        return StringUtil.emptyToNull(field4);
    }

    public void setField4(String field4) {
        this.field4 = field4;
    }

    /**
     * No format check is made on the address; any string is accepted.
     */
    public String getEmailAddress() {
        return StringUtil.emptyToNull(emailAddress);
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getField5() {
        return StringUtil.emptyToNull(field5);
    }

    public void setField5(String field5) {
        this.field5 = field5;
    }

    public String getField6() {
        return StringUtil.emptyToNull(field6);
    }

    public void setField6(String field6) {
        this.field6 = field6;
    }

    public String getTheme() {
        return StringUtil.emptyToNull(theme);
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getSkillClassId() {
        return StringUtil.emptyToNull(skillClassId);
    }

    public void setSkillClassId(String skillClassId) {
        this.skillClassId = skillClassId;
    }

    /**
     * Kept as a single string; any structure inside it is neither parsed nor checked against
     * skillClassId.
     */
    public String getSkillClassPercentages() {
        return StringUtil.emptyToNull(skillClassPercentages);
    }

    public void setSkillClassPercentages(String skillClassPercentages) {
        this.skillClassPercentages = skillClassPercentages;
    }

    public String getCostCenterId() {
        return StringUtil.emptyToNull(costCenterId);
    }

    public void setCostCenterId(String costCenterId) {
        this.costCenterId = costCenterId;
    }

    /**
     * Returned raw, so unlike most getters an empty string stays empty. Callers that read it as a
     * number must handle both empty and null.
     */
    public String getHoursPerWeek() {
        return hoursPerWeek;
    }

    public void setHoursPerWeek(String hoursPerWeek) {
        this.hoursPerWeek = hoursPerWeek;
    }

    public String getCalendarId() {
        return StringUtil.emptyToNull(calendarId);
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getManagerId() {
        return StringUtil.emptyToNull(managerId);
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    /**
     * Returned raw like hoursPerWeek and kept as text; no numeric check is made on set.
     */
    public String getLaborRate() {
        return laborRate;
    }

    public void setLaborRate(String laborRate) {
        this.laborRate = laborRate;
    }

    /**
     * Also returned without emptyToNull, so an empty value reaches callers as an empty string.
     */
    public String getCurrencyLR() {
        return currencyLR;
    }

    public void setCurrencyLR(String currencyLR) {
        this.currencyLR = currencyLR;
    }

    /**
     * Passes through emptyToNull like the other ids, so callers test only for null.
     */
    public String getExternalId() {
        return StringUtil.emptyToNull(externalId);
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getLocale() {
        return StringUtil.emptyToNull(locale);
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Mode and code are separate strings with no check that they agree.
     */
    public String getCurrencyMode() {
        return StringUtil.emptyToNull(currencyMode);
    }

    public void setCurrencyMode(String currencyMode) {
        this.currencyMode = currencyMode;
    }

    public String getCurrencyCode() {
        return StringUtil.emptyToNull(currencyCode);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Opaque text; this class neither parses nor checks it.
     */
    public String getSyncData() {
        return StringUtil.emptyToNull(syncData);
    }

    public void setSyncData(String syncData) {
        this.syncData = syncData;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof UserProfile)) {
            return false;
        }
        else if (this == obj) {
            return true;
        }
        else {
            UserProfile m = (UserProfile) obj;
            // Compares getUserId rather than the raw field. A profile without an id equals only
            // itself, while one with an id matches any UserProfile whose id is equal.
            if (getUserId() != null) {
                return (getUserId().equals(m.getUserId()));
            }
            else {
                return super.equals(obj);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Follows equals: for id "u", whose hash code is 117, the result is 37*17+117 = 746;
        // without an id, the identity hash is used.
        if (getUserId() != null) {
            result = 37 * result + getUserId().hashCode();
        }
        else {
            result = super.hashCode();
        }
        return result;
    }
}
