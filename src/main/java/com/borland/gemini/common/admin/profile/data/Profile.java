/*
 * Holds one user profile as thirty string properties, plus a MetaInfo for the class that is built
 * on first request and kept in a static field. Every getter has a ColumnWidth annotation. Most
 * getters return an empty string in place of null; getUserId and getDepartmentId return the raw
 * field, so only those two can come back null. equals and hashCode decide by UserId alone when it
 * is set, and use every property only when UserId is null. copyTo and clone move values through
 * the getters, so a null anywhere except UserId and DepartmentId arrives in the copy as an empty
 * string.
 */
package com.borland.gemini.common.admin.profile.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

/**
 * Profile Class (Entity Bean).
 * 
 * This is a model to represent A Profile entity in the database
 *
 */
public class Profile {
	
	/**
	 * Shared by all Profile instances and null until getMetaInfo first runs; no instance method
	 * reads or writes it.
	 */
	private static MetaInfo metaInfo = null;

	/**
	 * Gets meta information about this bean.
	 * 
	 * @see MetaInfo
	 */
	public static MetaInfo getMetaInfo() {
		// The first call builds the MetaInfo and later calls return that same object. Setting the
		// field back to null would make the next call build a fresh one.
		if(metaInfo==null) {
			// The throwaway instance only serves to obtain the Profile class object handed to
			// MetaInfo.
			metaInfo = new MetaInfo(new Profile().getClass());
		}
		return metaInfo;
	}

	
	/**
	 * The User Identifier used to login to system
	 * Cannot be NULL
	 * Primary Key
	 */
	protected String UserId = null;
	
	
	/**
	 * The Full Name
	 * Cannot be NULL
	 */
	protected String UserName = "";
	
	
	/**
	 * The First Name
	 */
	protected String FirstName = "";
	
	
	/**
	 * The Last Name
	 */
	protected String LastName = "";
	
	
	/**
	 * The Middle Initials
	 */
	protected String MiddleInitial = "";
	
	
	/**
	 * The Title
	 */
	protected String Title = "";
	
	
	/**
	 * The Department Name
	 */
	protected String DepartmentName = "";
	
	
	/**
	 * The Department Identifier
	 */
	protected String DepartmentId = null;
	
	
	/**
	 * The Department Code
	 */
	protected String DepartmentCode = "";
	
	
	/**
	 * Extra Information Field
	 */
	protected String Field1 = "";
	
	
	/**
	 * Extra Information Field
	 */
	protected String Field2 = "";
	
	
	/**
	 * Extra Information Field
	 */
	protected String Field3 = "";
	
	
	/**
	 * Extra Information Field
	 */
	protected String Field4 = "";
	
	
	/**
	 * Email Address
	 * Cannot be NULL
	 */
	protected String EmailAddress = "";
	
	
	/**
	 * Extra Information Field
	 */
	protected String Field5 = "";
	
	
	/**
	 * Extra Information Field
	 */
	protected String Field6 = "";
	
	
	/**
	 * Current Theme
	 */
	protected String Theme = "";
	
	
	/**
	 * The skill classes identifiers assigne to this user
	 */
	protected String SkillClassId = "";
	
	
	/**
	 * The skill classes percentages assigned to this user
	 */
	protected String SkillClassPercentages = "";
	
	
	/**
	 * The Cost Center identifier
	 */
	protected String CostCenterId = "";
	
	
	/**
	 * The number of hours per week that this profile works
	 */
	protected String HoursPerWeek = "";
	
	
	/**
	 * The Calendar Unique Identifier.
	 */
	protected String CalendarId = "";
	
	
	/**
	 * The manager Id
	 */
	protected String ManagerId = "";
	
	
	/**
	 * The Labor Rate per time
	 */
	protected String LaborRate = "";
	
	
	/**
	 * The Labor Currency
	 */
	protected String CurrencyLR = "";
	
	
	/**
	 * External authentication Id
	 */
	protected String ExternalId = "";
	
	
	/**
	 * External Extra Auth Data
	 */
	protected String SyncData = "";
	
	
	/**
	 * The default locale
	 */
	protected String Locale = "";
	
	
	/**
	 * The Currency Mode identifier
	 */
	protected String CurrencyMode = "";
	
	
	/**
	 * The default currency display
	 */
	protected String CurrencyCode = "";


	/**
	 * Unlike most getters here this returns the field as it is, so it yields null until setUserId
	 * is called with a value. equals and hashCode both branch on whether this is null.
	 */
	@ColumnWidth(12)
	public String getUserId() { return UserId; }

	/**
	 * Accepts null, which switches equals and hashCode from id-only comparison to the full-field
	 * comparison.
	 */
	public void setUserId(String UserId) { this.UserId = UserId; }

	@ColumnWidth(250)
	public String getUserName() {
		// The field can hold null, because the setter takes any value, but callers never see null
		// here. That is why equals treats a null UserName and an empty one as the same.
		if(UserName==null) { return ""; }
		return UserName;
	}

	/**
	 * No check is made on the value. A null stored here reads back as an empty string, and copyTo
	 * or clone store that empty string in the target.
	 */
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	@ColumnWidth(250)
	public String getFirstName() {
		if(FirstName==null) { return ""; }
		return FirstName;
	}

	public void setFirstName(String FirstName) {
		this.FirstName = FirstName;
	}

	@ColumnWidth(250)
	public String getLastName() {
		if(LastName==null) { return ""; }
		return LastName;
	}

	public void setLastName(String LastName) {
		this.LastName = LastName;
	}

	@ColumnWidth(64)
	public String getMiddleInitial() {
		if(MiddleInitial==null) { return ""; }
		return MiddleInitial;
	}

	public void setMiddleInitial(String MiddleInitial) {
		this.MiddleInitial = MiddleInitial;
	}

	@ColumnWidth(250)
	public String getTitle() {
		if(Title==null) { return ""; }
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	@ColumnWidth(64)
	public String getDepartmentName() {
		if(DepartmentName==null) { return ""; }
		return DepartmentName;
	}

	public void setDepartmentName(String DepartmentName) {
		this.DepartmentName = DepartmentName;
	}

	/**
	 * Returns the raw field, which starts as null, so callers must handle null. In toString an
	 * unset value prints as the text null.
	 */
	@ColumnWidth(12)
	public String getDepartmentId() { return DepartmentId; }

	/**
	 * Null is kept as null here and survives copyTo and clone unchanged, unlike most other
	 * properties.
	 */
	public void setDepartmentId(String DepartmentId) { this.DepartmentId = DepartmentId; }

	@ColumnWidth(64)
	public String getDepartmentCode() {
		if(DepartmentCode==null) { return ""; }
		return DepartmentCode;
	}

	public void setDepartmentCode(String DepartmentCode) {
		this.DepartmentCode = DepartmentCode;
	}

	/**
	 * Field1 through Field6 all carry the widest annotation value in the class, 1024.
	 */
	@ColumnWidth(1024)
	public String getField1() {
		if(Field1==null) { return ""; }
		return Field1;
	}

	public void setField1(String Field1) {
		this.Field1 = Field1;
	}

	@ColumnWidth(1024)
	public String getField2() {
		if(Field2==null) { return ""; }
		return Field2;
	}

	public void setField2(String Field2) {
		this.Field2 = Field2;
	}

	@ColumnWidth(1024)
	public String getField3() {
		if(Field3==null) { return ""; }
		return Field3;
	}

	public void setField3(String Field3) {
		this.Field3 = Field3;
	}

	@ColumnWidth(1024)
	public String getField4() {
		if(Field4==null) { return ""; }
		return Field4;
	}

	public void setField4(String Field4) {
		this.Field4 = Field4;
	}

	/**
	 * The field starts as an empty string, and no format check is applied to the address by either
	 * accessor.
	 */
	@ColumnWidth(64)
	public String getEmailAddress() {
		if(EmailAddress==null) { return ""; }
		return EmailAddress;
	}

	public void setEmailAddress(String EmailAddress) {
		this.EmailAddress = EmailAddress;
	}

	@ColumnWidth(1024)
	public String getField5() {
		if(Field5==null) { return ""; }
		return Field5;
	}

	public void setField5(String Field5) {
		this.Field5 = Field5;
	}

	@ColumnWidth(1024)
	public String getField6() {
		if(Field6==null) { return ""; }
		return Field6;
	}

	public void setField6(String Field6) {
		this.Field6 = Field6;
	}

	@ColumnWidth(64)
	public String getTheme() {
		if(Theme==null) { return ""; }
		return Theme;
	}

	public void setTheme(String Theme) {
		this.Theme = Theme;
	}

	@ColumnWidth(250)
	public String getSkillClassId() {
		if(SkillClassId==null) { return ""; }
		return SkillClassId;
	}

	public void setSkillClassId(String SkillClassId) {
		this.SkillClassId = SkillClassId;
	}

	@ColumnWidth(250)
	public String getSkillClassPercentages() {
		if(SkillClassPercentages==null) { return ""; }
		return SkillClassPercentages;
	}

	public void setSkillClassPercentages(String SkillClassPercentages) {
		this.SkillClassPercentages = SkillClassPercentages;
	}

	@ColumnWidth(40)
	public String getCostCenterId() {
		if(CostCenterId==null) { return ""; }
		return CostCenterId;
	}

	public void setCostCenterId(String CostCenterId) {
		this.CostCenterId = CostCenterId;
	}

	/**
	 * Kept as text with no numeric parsing, so a value such as "40" and one such as "forty" are
	 * stored alike.
	 */
	@ColumnWidth(12)
	public String getHoursPerWeek() {
		if(HoursPerWeek==null) { return ""; }
		return HoursPerWeek;
	}

	public void setHoursPerWeek(String HoursPerWeek) {
		this.HoursPerWeek = HoursPerWeek;
	}

	@ColumnWidth(12)
	public String getCalendarId() {
		if(CalendarId==null) { return ""; }
		return CalendarId;
	}

	public void setCalendarId(String CalendarId) {
		this.CalendarId = CalendarId;
	}

	@ColumnWidth(12)
	public String getManagerId() {
		if(ManagerId==null) { return ""; }
		return ManagerId;
	}

	public void setManagerId(String ManagerId) {
		this.ManagerId = ManagerId;
	}

	/**
	 * Like HoursPerWeek, the rate is kept as text; any conversion to a number happens outside this
	 * class.
	 */
	@ColumnWidth(12)
	public String getLaborRate() {
		if(LaborRate==null) { return ""; }
		return LaborRate;
	}

	public void setLaborRate(String LaborRate) {
		this.LaborRate = LaborRate;
	}

	@ColumnWidth(12)
	public String getCurrencyLR() {
		if(CurrencyLR==null) { return ""; }
		return CurrencyLR;
	}

	public void setCurrencyLR(String CurrencyLR) {
		this.CurrencyLR = CurrencyLR;
	}

	@ColumnWidth(24)
	public String getExternalId() {
		if(ExternalId==null) { return ""; }
		return ExternalId;
	}

	public void setExternalId(String ExternalId) {
		this.ExternalId = ExternalId;
	}

	@ColumnWidth(1024)
	public String getSyncData() {
		if(SyncData==null) { return ""; }
		return SyncData;
	}

	public void setSyncData(String SyncData) {
		this.SyncData = SyncData;
	}

	/**
	 * Locale, CurrencyMode and CurrencyCode carry the smallest annotation value in the class, 8.
	 */
	@ColumnWidth(8)
	public String getLocale() {
		if(Locale==null) { return ""; }
		return Locale;
	}

	public void setLocale(String Locale) {
		this.Locale = Locale;
	}

	@ColumnWidth(8)
	public String getCurrencyMode() {
		if(CurrencyMode==null) { return ""; }
		return CurrencyMode;
	}

	public void setCurrencyMode(String CurrencyMode) {
		this.CurrencyMode = CurrencyMode;
	}

	@ColumnWidth(8)
	public String getCurrencyCode() {
		if(CurrencyCode==null) { return ""; }
		return CurrencyCode;
	}

	public void setCurrencyCode(String CurrencyCode) {
		this.CurrencyCode = CurrencyCode;
	}

				
	/**
	 * Tests this bean for equality with another
	 * 
	 * @param obj Ther object to compare this object to
	 * @return A boolean representing equality
	 */
	public boolean equals(Object obj) {
		// A subclass instance passes the instanceof test, so a Profile may equal an instance of a
		// subclass.
		if (obj == null) { return false; }
		if( !(obj instanceof Profile) ) { return false; }
		if (this == obj) { return true; }
		Profile m = (Profile) obj;
		// Records whether this object's UserId decided the outcome, so the field-by-field checks
		// run only when both ids are null.
		boolean hasId = false;
		// When this object has a UserId, only the ids are compared. For example, two profiles with
		// UserId "u1" but different email addresses are equal, and a profile with "u1" never
		// equals one whose id is null.
		if( getUserId()!=null ) {
			hasId = true;
			if( !getUserId().equals(m.getUserId()) ) { return false; }
		}
		if(hasId==true) { return true; }
		// This object has no id but the other does, so they differ without looking at any other
		// field.
		if( m.getUserId()!=null ) { return false; }
		// From here both UserIds are null, so the two are equal only when all other fields match.
		if (!equals(getUserName(), m.getUserName())) { return false; }
		// The getters turn null into an empty string, so for every field except DepartmentId a
		// null on one side and "" on the other count as a match.
		if (!equals(getFirstName(), m.getFirstName())) { return false; }
		if (!equals(getLastName(), m.getLastName())) { return false; }
		if (!equals(getMiddleInitial(), m.getMiddleInitial())) { return false; }
		if (!equals(getTitle(), m.getTitle())) { return false; }
		if (!equals(getDepartmentName(), m.getDepartmentName())) { return false; }
		// DepartmentId is compared raw: null matches only null, and null does not match "".
		if (!equals(getDepartmentId(), m.getDepartmentId())) { return false; }
		if (!equals(getDepartmentCode(), m.getDepartmentCode())) { return false; }
		if (!equals(getField1(), m.getField1())) { return false; }
		if (!equals(getField2(), m.getField2())) { return false; }
		if (!equals(getField3(), m.getField3())) { return false; }
		if (!equals(getField4(), m.getField4())) { return false; }
		if (!equals(getEmailAddress(), m.getEmailAddress())) { return false; }
		if (!equals(getField5(), m.getField5())) { return false; }
		if (!equals(getField6(), m.getField6())) { return false; }
		if (!equals(getTheme(), m.getTheme())) { return false; }
		if (!equals(getSkillClassId(), m.getSkillClassId())) { return false; }
		if (!equals(getSkillClassPercentages(), m.getSkillClassPercentages())) { return false; }
		if (!equals(getCostCenterId(), m.getCostCenterId())) { return false; }
		if (!equals(getHoursPerWeek(), m.getHoursPerWeek())) { return false; }
		if (!equals(getCalendarId(), m.getCalendarId())) { return false; }
		if (!equals(getManagerId(), m.getManagerId())) { return false; }
		if (!equals(getLaborRate(), m.getLaborRate())) { return false; }
		if (!equals(getCurrencyLR(), m.getCurrencyLR())) { return false; }
		if (!equals(getExternalId(), m.getExternalId())) { return false; }
		if (!equals(getSyncData(), m.getSyncData())) { return false; }
		if (!equals(getLocale(), m.getLocale())) { return false; }
		if (!equals(getCurrencyMode(), m.getCurrencyMode())) { return false; }
		if (!equals(getCurrencyCode(), m.getCurrencyCode())) { return false; }
		return true;
	}



	/**
	 * Generates a hashcode for this object.
	 * 
	 * @return An integer representing the hashcode of this object.
	 */
	public int hashCode() {
		// Mirrors equals: when UserId is set, the hash depends on it alone, so profiles equal by
		// id also hash alike.
		boolean hasId = false;
		// Seed 17, then each included value is folded in as 37 times the running total plus its
		// hash. With UserId "u1" the result is 37 * 17 + "u1".hashCode(), which is 629 plus that
		// hash. Int overflow wraps silently.
		int result = 17;
		if( getUserId()!=null ) {
			hasId = true;
			result = 37 * result + getUserId().hashCode();
		}
		// Returning here keeps any non-id field out of the hash of a profile that has an id,
		// matching equals.
		if(hasId==true) { return result; }
		if( getUserId()!=null ) { result = 37 * result + getUserId().hashCode(); }
		// Apart from DepartmentId, the getters below never return null, so these guards always
		// pass. A null field reads as "", whose hash is 0, so it still multiplies the total by 37
		// and adds nothing. That matches equals, which treats null and "" alike.
		if( getUserName()!=null ) { result = 37 * result + getUserName().hashCode(); }
		if( getFirstName()!=null ) { result = 37 * result + getFirstName().hashCode(); }
		if( getLastName()!=null ) { result = 37 * result + getLastName().hashCode(); }
		if( getMiddleInitial()!=null ) { result = 37 * result + getMiddleInitial().hashCode(); }
		if( getTitle()!=null ) { result = 37 * result + getTitle().hashCode(); }
		if( getDepartmentName()!=null ) { result = 37 * result + getDepartmentName().hashCode(); }
		// A null DepartmentId is skipped entirely rather than folded in as 0, which is consistent
		// with equals telling null apart from "".
		if( getDepartmentId()!=null ) { result = 37 * result + getDepartmentId().hashCode(); }
		if( getDepartmentCode()!=null ) { result = 37 * result + getDepartmentCode().hashCode(); }
		if( getField1()!=null ) { result = 37 * result + getField1().hashCode(); }
		if( getField2()!=null ) { result = 37 * result + getField2().hashCode(); }
		if( getField3()!=null ) { result = 37 * result + getField3().hashCode(); }
		if( getField4()!=null ) { result = 37 * result + getField4().hashCode(); }
		if( getEmailAddress()!=null ) { result = 37 * result + getEmailAddress().hashCode(); }
		if( getField5()!=null ) { result = 37 * result + getField5().hashCode(); }
		if( getField6()!=null ) { result = 37 * result + getField6().hashCode(); }
		if( getTheme()!=null ) { result = 37 * result + getTheme().hashCode(); }
		if( getSkillClassId()!=null ) { result = 37 * result + getSkillClassId().hashCode(); }
		if( getSkillClassPercentages()!=null ) { result = 37 * result + getSkillClassPercentages().hashCode(); }
		if( getCostCenterId()!=null ) { result = 37 * result + getCostCenterId().hashCode(); }
		if( getHoursPerWeek()!=null ) { result = 37 * result + getHoursPerWeek().hashCode(); }
		if( getCalendarId()!=null ) { result = 37 * result + getCalendarId().hashCode(); }
		if( getManagerId()!=null ) { result = 37 * result + getManagerId().hashCode(); }
		if( getLaborRate()!=null ) { result = 37 * result + getLaborRate().hashCode(); }
		if( getCurrencyLR()!=null ) { result = 37 * result + getCurrencyLR().hashCode(); }
		if( getExternalId()!=null ) { result = 37 * result + getExternalId().hashCode(); }
		if( getSyncData()!=null ) { result = 37 * result + getSyncData().hashCode(); }
		if( getLocale()!=null ) { result = 37 * result + getLocale().hashCode(); }
		if( getCurrencyMode()!=null ) { result = 37 * result + getCurrencyMode().hashCode(); }
		if( getCurrencyCode()!=null ) { result = 37 * result + getCurrencyCode().hashCode(); }
		return result;
	}


	/**
	 * Copies the values from this object to another of the same class
	 * 
	 * @param m The object that this objects values are copied to
	 */
	public void copyTo(Profile m) {
		// Overwrites every property of m, and m must not be null or the first call throws
		// NullPointerException. Values pass through the getters, so a null here lands in m as "",
		// except for UserId and DepartmentId, which copy as they are.
		m.setUserId(getUserId());
		m.setUserName(getUserName());
		m.setFirstName(getFirstName());
		m.setLastName(getLastName());
		m.setMiddleInitial(getMiddleInitial());
		m.setTitle(getTitle());
		m.setDepartmentName(getDepartmentName());
		m.setDepartmentId(getDepartmentId());
		m.setDepartmentCode(getDepartmentCode());
		m.setField1(getField1());
		m.setField2(getField2());
		m.setField3(getField3());
		m.setField4(getField4());
		m.setEmailAddress(getEmailAddress());
		m.setField5(getField5());
		m.setField6(getField6());
		m.setTheme(getTheme());
		m.setSkillClassId(getSkillClassId());
		m.setSkillClassPercentages(getSkillClassPercentages());
		m.setCostCenterId(getCostCenterId());
		m.setHoursPerWeek(getHoursPerWeek());
		m.setCalendarId(getCalendarId());
		m.setManagerId(getManagerId());
		m.setLaborRate(getLaborRate());
		m.setCurrencyLR(getCurrencyLR());
		m.setExternalId(getExternalId());
		m.setSyncData(getSyncData());
		m.setLocale(getLocale());
		m.setCurrencyMode(getCurrencyMode());
		m.setCurrencyCode(getCurrencyCode());
	}
	
	
	/**
	 * Tests for equality taking null into account
	 * 
	 * @param o1 The first object to test
	 * @param o2 The second object to test
	 * @return True if these values are equal, otherwise False
	 */
	protected boolean equals(Object o1, Object o2) {
		// Null-safe helper used by equals: two nulls match, one null does not, and otherwise the
		// answer comes from o1.equals. It is an overload with two parameters, so it does not
		// replace equals(Object).
		if (o1 == null) {
			if (o2 != null) { return false; }
			return true;
		}
		if (o2 == null) { return false; }
		return o1.equals(o2);
	}



	/**
	 * Creates a copy of this object.
	 * 
	 * @return The newly cloned object
	 */
	public Object clone() {
		// Builds the copy with new Profile and the setters, so no Cloneable support is needed. The
		// copy always equals this object under equals: with an id, the ids match; without one, the
		// normalized getter values match.
		Profile m = new Profile();
		m.setUserId(getUserId());
		m.setUserName(getUserName());
		m.setFirstName(getFirstName());
		m.setLastName(getLastName());
		m.setMiddleInitial(getMiddleInitial());
		m.setTitle(getTitle());
		m.setDepartmentName(getDepartmentName());
		m.setDepartmentId(getDepartmentId());
		m.setDepartmentCode(getDepartmentCode());
		m.setField1(getField1());
		m.setField2(getField2());
		m.setField3(getField3());
		m.setField4(getField4());
		m.setEmailAddress(getEmailAddress());
		m.setField5(getField5());
		m.setField6(getField6());
		m.setTheme(getTheme());
		m.setSkillClassId(getSkillClassId());
		m.setSkillClassPercentages(getSkillClassPercentages());
		m.setCostCenterId(getCostCenterId());
		m.setHoursPerWeek(getHoursPerWeek());
		m.setCalendarId(getCalendarId());
		m.setManagerId(getManagerId());
		m.setLaborRate(getLaborRate());
		m.setCurrencyLR(getCurrencyLR());
		m.setExternalId(getExternalId());
		m.setSyncData(getSyncData());
		m.setLocale(getLocale());
		m.setCurrencyMode(getCurrencyMode());
		m.setCurrencyCode(getCurrencyCode());
		// The static metaInfo is not part of the copy; both objects share the single class-wide
		// value.
		return m;
	}

	
	/**
	 * ToString representation of the object
	 * 
	 * @return The String representation of this object
	 */
	public String toString() {
		// Each property label is preceded by an opening parenthesis and a single closing
		// parenthesis ends the text. UserId and DepartmentId show as null when unset, while every
		// other property shows an empty value instead.
		return "Profile "+
			"(UserId="+getUserId()+
			"(UserName="+getUserName()+
			"(FirstName="+getFirstName()+
			"(LastName="+getLastName()+
			"(MiddleInitial="+getMiddleInitial()+
			"(Title="+getTitle()+
			"(DepartmentName="+getDepartmentName()+
			"(DepartmentId="+getDepartmentId()+
			"(DepartmentCode="+getDepartmentCode()+
			"(Field1="+getField1()+
			"(Field2="+getField2()+
			"(Field3="+getField3()+
			"(Field4="+getField4()+
			"(EmailAddress="+getEmailAddress()+
			"(Field5="+getField5()+
			"(Field6="+getField6()+
			"(Theme="+getTheme()+
			"(SkillClassId="+getSkillClassId()+
			"(SkillClassPercentages="+getSkillClassPercentages()+
			"(CostCenterId="+getCostCenterId()+
			"(HoursPerWeek="+getHoursPerWeek()+
			"(CalendarId="+getCalendarId()+
			"(ManagerId="+getManagerId()+
			"(LaborRate="+getLaborRate()+
			"(CurrencyLR="+getCurrencyLR()+
			"(ExternalId="+getExternalId()+
			"(SyncData="+getSyncData()+
			"(Locale="+getLocale()+
			"(CurrencyMode="+getCurrencyMode()+
			"(CurrencyCode="+getCurrencyCode()+
			")";
	}
}
