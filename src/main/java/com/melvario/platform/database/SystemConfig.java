/*
 * Holds the program-wide settings as one cached LegaResourceSet, loaded once through the
 * LegaResource DAO when getInstance first runs. The private constructor adds a default for each
 * known key that the stored set lacks, fixes up a few stored values, then writes every entry back.
 * The getters read keys such as G_TIMESHEET_WEEKS straight from that set, relying on those
 * defaults being present. setLegaResource and setViewFormat change entries in the cached set and
 * then write the whole set back, inserting rows the DAO cannot find by id and updating the rest.
 */
package com.melvario.platform.database;

import com.borland.bms.common.currency.Money;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.LegaResourceSet;
import com.melvario.itimpact.data.ResourceCalendar;
import com.melvario.util.CommonFunctions;

import java.util.Iterator;
import java.util.Vector;

public class SystemConfig {

	/**
	 * Cached settings keyed by id; every getter reads this set, and every write path persists all
	 * of it, not only the entries just changed.
	 */
	private LegaResourceSet lrSet = null;

	/**
	 * Sole instance, created lazily by getInstance; the constructor is private, so this is the
	 * only way to obtain one.
	 */
	private static SystemConfig instance = null;
	
	
	/**
	 * The first call loads, fills in and persists all settings through the database before
	 * returning; later calls return the same object without touching the database.
	 */
	public static SystemConfig getInstance() {
		if (instance == null) {
			instance = new SystemConfig();
		}
		return instance;
	}
	
	
	/**
	 * Looks up the cached entry only, without querying the database; no default is supplied here
	 * for an id the set lacks.
	 */
	public LegaResource getLegaResource(String id) {
		return lrSet.getLocalHashMap().get(id);
	}
	
	/**
	 * Returns the live cached set, so changes made through it are seen by every getter here but
	 * reach the database only on the next write-back.
	 */
	public LegaResourceSet getLegaResourceSet() {
		return lrSet;
	}
	
	/**
	 * Takes parallel pipe-delimited lists and pairs the i-th id with the i-th value; for example
	 * ids "A|B" and values "1|2" store A=1 and B=2.
	 */
	public void setLegaResource(String ids, String values) {
		
		Vector idList = CommonFunctions.vectorFromPipeDelimitedString(ids);
		Vector valueList = CommonFunctions.vectorFromPipeDelimitedString(values);
		
		// When the two lists differ in length no entry is added, but the loop below still writes
		// back the whole cached set.
		if (idList.size() == valueList.size()) {
			
			for (int i = 0; i < idList.size(); i++) {
				
				String id = (String) idList.elementAt(i);
				String value = (String) valueList.elementAt(i);
				
				// Each pair builds a new LegaResource holding only the id and value before adding
				// it under that id.
				LegaResource lr = new LegaResource();
				lr.setLegaResourceId(id);
				lr.setValue(value);
				lrSet.addLegaResource(id, lr);
				
			}
		}
		
		// Writes back every cached entry, not only the new ones: an id the DAO cannot find is
		// inserted, any other is updated.
		Iterator iter = lrSet.getAllIter();
		
		while (iter.hasNext()) {
			
			LegaResource lr = (LegaResource) iter.next();
			
			//See if a record already exists in the database
			if (DatabaseDaoFactory.getInstance().getLegaResourceDao().findById(lr.getLegaResourceId()) == null) {
				//If record not found, insert
				DatabaseDaoFactory.getInstance().getLegaResourceDao().insert(lr);
			} else {
				//If record found, update
				DatabaseDaoFactory.getInstance().getLegaResourceDao().update(lr);
			}
			
		}
		
	}

	public void setViewFormat(String userId, String stringAlignment, String dateAlignment, String numberAlignment, String currencyAlignment) {

		// The constructor adds a default for each of the four alignment keys when it is missing,
		// so these lookups rely on that having run.
		LegaResource lrStringAlignment = this.getLegaResource("G_STRING_ALIGNMENT");
		lrStringAlignment.setValue(stringAlignment);

		LegaResource lrDateAlignment = this.getLegaResource("G_DATE_ALIGNMENT");
		lrDateAlignment.setValue(dateAlignment);

		LegaResource lrNumberAlignment = this.getLegaResource("G_NUMBER_ALIGNMENT");
		lrNumberAlignment.setValue(numberAlignment);

		LegaResource lrCurrencyAlignment = this.getLegaResource("G_CURRENCY_ALIGNMENT");
		lrCurrencyAlignment.setValue(currencyAlignment);
		
		// Persists the full cached set with the same insert-or-update rule as setLegaResource.
		Iterator iter = lrSet.getAllIter();
		
		while (iter.hasNext()) {
			LegaResource lr = (LegaResource) iter.next();
			
			//See if a record already exists in the database
			if (DatabaseDaoFactory.getInstance().getLegaResourceDao().findById(lr.getLegaResourceId()) == null) {
				//If record not found, insert
				DatabaseDaoFactory.getInstance().getLegaResourceDao().insert(lr);
			} else {
				//If record found, update
				DatabaseDaoFactory.getInstance().getLegaResourceDao().update(lr);
			}
		}
		
	}
	
	//** Function to determine if we should override locale for user.
	public boolean isLocaleOverrideEnabled () {
		
		// Only the exact, case-sensitive value "Yes" enables the override; the constructor's
		// default is an empty string, which reads as disabled.
		LegaResource lr = this.getLegaResource("G_LOCALE_OVERRIDE");
		
		if ("Yes".equals(lr.getValue())) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isTimesheetAuditingEnabled () {
		
		LegaResource lr = this.getLegaResource("G_TIMESHEET_AUDITING");
		
		// Only the exact lowercase text "true" counts as enabled, unlike the "Yes" test used for
		// the locale override; the default is "false".
		if ("true".equals(lr.getValue())) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isFormEntryAuditingEnabled () {
		
		LegaResource lr = this.getLegaResource("G_FORM_ENTRY_AUDITING");
		
		// Same "true" test as timesheet auditing; the default is "false" when no row was stored.
		if ("true".equals(lr.getValue())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returned as the raw stored string, default "2"; no parsing or range check is done here.
	 */
	public String getPastTimesheetWeeksEditable () {
		
		LegaResource lr = this.getLegaResource("G_TIMESHEET_WEEKS");
		return lr.getValue();
		
	}

	/**
	 * Raw stored string, default "0".
	 */
	public String getFutureTimesheetWeeksEditable () {
		
		LegaResource lr = this.getLegaResource("G_TIMESHEET_FUTURE");
		return lr.getValue();
		
	}

	/**
	 * Raw stored string, default "Sunday".
	 */
	public String getTimesheetWeekStart () {
		
		LegaResource lr = this.getLegaResource("G_TIMESHEET_WEEKSTART");
		return lr.getValue();
		
	}

	/**
	 * Reads the G_HOURS_WEEK entry, default "8", which the constructor has already normalised to
	 * use a dot as the decimal separator.
	 */
	public String getDefaultHoursPerDay () {
		
		LegaResource lr = this.getLegaResource("G_HOURS_WEEK");
		return lr.getValue();
		
	}

	/**
	 * Runs only from getInstance. Each default block adds an entry only when the stored set lacks
	 * its key, so values already in the database win; after the fix-ups the whole set is written
	 * back.
	 */
	private SystemConfig() {
		
		// Starts from all rows the DAO returns; every later step adds to or edits this set.
		lrSet = DatabaseDaoFactory.getInstance().getLegaResourceDao().getAllResources();
		
		//If no global values found, this is a new install.
		boolean newInstall = false;
		if (lrSet.getLocalHashMap().size() == 0) {
			newInstall = true;
		}
		
		//See if this value is set.
		if (!lrSet.getLocalHashMap().containsKey("G_HOURS_WEEK")) {
			//Set the system default
			LegaResource lr = new LegaResource();
			lr.setLegaResourceId("G_HOURS_WEEK");
			lr.setValue("8");
			lrSet.addLegaResource(lr.getLegaResourceId(), lr);
		} else {
			// fix up the value: decimal commas become dots
			LegaResource legaResource = lrSet.getLocalHashMap().get("G_HOURS_WEEK");
			// Example: a stored "7,5" becomes "7.5"; an empty value is left as it is.
			if (legaResource.getValue().length() > 0) {
			    legaResource.setValue(legaResource.getValue().replace(",","."));
			}
		}

		if (!lrSet.getLocalHashMap().containsKey("G_TASK_DELETION_WITH_SPENT_HOURS")) {
			//Set the system default
			LegaResource lr = new LegaResource();
			lr.setLegaResourceId("G_TASK_DELETION_WITH_SPENT_HOURS");
			lr.setValue("true");
			lrSet.addLegaResource(lr.getLegaResourceId(), lr);
		}

		if (!lrSet.getLocalHashMap().containsKey("G_TIMESHEET_AUDITING")) {
			//Set the system default
			LegaResource lr = new LegaResource();
			lr.setLegaResourceId("G_TIMESHEET_AUDITING");
			lr.setValue("false");
			lrSet.addLegaResource(lr.getLegaResourceId(), lr);
		}

		if (!lrSet.getLocalHashMap().containsKey("G_FORM_ENTRY_AUDITING")) {
			//Set the system default
			LegaResource lr = new LegaResource();
			lr.setLegaResourceId("G_FORM_ENTRY_AUDITING");
			lr.setValue("false");
			lrSet.addLegaResource(lr.getLegaResourceId(), lr);
		}

		if (!lrSet.getLocalHashMap().containsKey("G_TIMESHEET_WEEKS")) {
			//Set the system default
			LegaResource lr = new LegaResource();
			lr.setLegaResourceId("G_TIMESHEET_WEEKS");
			lr.setValue("2");
			lrSet.addLegaResource(lr.getLegaResourceId(), lr);
		}

		if (!lrSet.getLocalHashMap().containsKey("G_TIMESHEET_WEEKSTART")) {
			//Set the system default
			LegaResource lr = new LegaResource();
			lr.setLegaResourceId("G_TIMESHEET_WEEKSTART");
			lr.setValue("Sunday");
			lrSet.addLegaResource(lr.getLegaResourceId(), lr);
		}

		if (!lrSet.getLocalHashMap().containsKey("G_TIMESHEET_FUTURE")) {
			//Set the system default
			LegaResource lr = new LegaResource();
			lr.setLegaResourceId("G_TIMESHEET_FUTURE");
			lr.setValue("0");
			lrSet.addLegaResource(lr.getLegaResourceId(), lr);
		}

		if (!lrSet.getLocalHashMap().containsKey("G_TIMESHEET_TASKS")) {
			//Set the system default
			LegaResource lr = new LegaResource();
			lr.setLegaResourceId("G_TIMESHEET_TASKS");
			// Empty default; the check below then leaves it unchanged.
			lr.setValue("");
			lrSet.addLegaResource(lr.getLegaResourceId(), lr);
		}

		// fix the value 
		LegaResource lr = lrSet.get("G_TIMESHEET_TASKS");
		// A stored "SpentManHours" is rewritten to "Timesheet" and saved by the write-back at the
		// end; any other value is kept. The lookup relies on the block above having added the key.
		if (lr.getValue().equals("SpentManHours")) {
			lr.setValue("Timesheet");
		}
		

		if (!lrSet.getLocalHashMap().containsKey("G_UNAPPROVED_HOURS")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_UNAPPROVED_HOURS");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
		
		if (!lrSet.getLocalHashMap().containsKey("G_COMPUTEDATTR_TASKS")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_COMPUTEDATTR_TASKS");
			resource.setValue("Remaining");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
		
		if (!lrSet.getLocalHashMap().containsKey("G_NEWTASK_RESOURCE")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_NEWTASK_RESOURCE");
			resource.setValue("000000000003");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
		
		if (!lrSet.getLocalHashMap().containsKey("G_NEWRESOURCE_STATUS")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_NEWRESOURCE_STATUS");
			resource.setValue("000000000003");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
		
		LegaResource newResourceStatus = lrSet.get("G_NEWRESOURCE_STATUS");
		// Fills in an existing but empty status value with the same default used when the key is
		// missing, so both cases end up equal.
		if (newResourceStatus.getValue().length() == 0) {
			newResourceStatus.setValue("000000000003");
		}
	
		// Must stay before the default-calendar block, which reads this entry and would otherwise
		// find nothing on a fresh database.
		if (!lrSet.getLocalHashMap().containsKey("G_TASKDURATION_MODEL")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_TASKDURATION_MODEL");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}

		// Seeds the default calendar from the task duration model value: a stored value is copied
		// as it is, and an empty one falls back to the seven-day calendar id. This runs only while
		// the calendar key is absent, so later changes to the duration model do not carry over.
		if (!lrSet.getLocalHashMap().containsKey("G_SYSTEM_DEFAULT_CALENDAR")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_SYSTEM_DEFAULT_CALENDAR");
			LegaResource oldDurationValue = lrSet.getLocalHashMap().get("G_TASKDURATION_MODEL");
			String value = oldDurationValue.getValue();
			if (value.length() == 0) {
				value = ResourceCalendar.SEVEN_DAY.getCalendarId();
			}
			resource.setValue(value);
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_TASKDURATION_CALENDAR")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_TASKDURATION_CALENDAR");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_TASK_START_LAG")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_TASK_START_LAG");
			resource.setValue("0");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_RESOURCE_VIEW_AVAILABLE_CAPACITY")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_RESOURCE_VIEW_AVAILABLE_CAPACITY");
			resource.setValue("remain");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}

		if (!lrSet.getLocalHashMap().containsKey("G_STATUSDURATION_CALENDAR")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_STATUSDURATION_CALENDAR");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_TASK_PERCENT_METHOD")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_TASK_PERCENT_METHOD");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_RESOURCE_PERCENT_COMPUTE")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_RESOURCE_PERCENT_COMPUTE");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_RESOURCE_REPORTS")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_RESOURCE_REPORTS");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_MAX_RESOURCE_COLUMNS")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_MAX_RESOURCE_COLUMNS");
			resource.setValue("48");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_PROJECT_ID_PREFIX")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_PROJECT_ID_PREFIX");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_TASK_ID_PREFIX")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_TASK_ID_PREFIX");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_MAX_PAGESIZE")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_MAX_PAGESIZE");
			resource.setValue("25");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_OUTSIDE_TIMEENTRY")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_OUTSIDE_TIMEENTRY");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_RESOURCE_FORM_SUMMARY")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_RESOURCE_FORM_SUMMARY");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_SESSION_TIMEOUT")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_SESSION_TIMEOUT");
			resource.setValue("-1");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_ENABLE_AUTOLOGIN")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_ENABLE_AUTOLOGIN");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_PASSPORT_TIMEOUT")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_PASSPORT_TIMEOUT");
			resource.setValue("365");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_LOCALE_OVERRIDE")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_LOCALE_OVERRIDE");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_DEFAULT_LOCALE")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_DEFAULT_LOCALE");
			resource.setValue("en_US");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_DEFAULT_CURRENCY_DISPLAY_MODE")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_DEFAULT_CURRENCY_DISPLAY_MODE");
			resource.setValue("NATIVE");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_DEFAULT_CURRENCY_CODE")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_DEFAULT_CURRENCY_CODE");
			// Defaults to the code of the base currency that Money reports at startup, not to a
			// fixed string.
			resource.setValue(Money.getBaseCurrency().getCurrencyCode());
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_STRING_ALIGNMENT")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_STRING_ALIGNMENT");
			// 0 + "" yields the string "0"; all four alignment values are kept as strings.
			resource.setValue(0 + "");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_DATE_ALIGNMENT")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_DATE_ALIGNMENT");
			resource.setValue(2 + "");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_NUMBER_ALIGNMENT")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_NUMBER_ALIGNMENT");
			resource.setValue(2 + "");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_CURRENCY_ALIGNMENT")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_CURRENCY_ALIGNMENT");
			resource.setValue(2 + "");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_PROMPT_SAVE_TASK")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_PROMPT_SAVE_TASK");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_TASK_ADJUST_START_DATE")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_TASK_ADJUST_START_DATE");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_PASSWORD_CHANGE_ON_EXPIRY")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_PASSWORD_CHANGE_ON_EXPIRY");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_DEFAULT_SUBMITTED_TO")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_DEFAULT_SUBMITTED_TO");
			resource.setValue("");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
	
		if (!lrSet.getLocalHashMap().containsKey("G_CLUSTER_SQL_VIEW")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_CLUSTER_SQL_VIEW");
			resource.setValue("true");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
		
		if (!lrSet.getLocalHashMap().containsKey("G_DEFAULT_ALMPROCESS")) {
			LegaResource resource = new LegaResource();
			resource.setLegaResourceId("G_DEFAULT_ALMPROCESS");
			// Stored as a single pipe-delimited string; nothing here splits it.
			resource.setValue("ALMProcess|000000000001|000000000002");
			lrSet.addLegaResource(resource.getLegaResourceId(), resource);
		}
		
		// Writes every entry back, including ones just loaded and unchanged, by looking up each id
		// through the DAO and then inserting or updating; on an empty database the first
		// getInstance call therefore inserts one row per default.
		Iterator iter = lrSet.getAllIter();
		while (iter.hasNext()) {
			LegaResource resource = (LegaResource) iter.next();
			
			//See if a record already exists in the database
			if (DatabaseDaoFactory.getInstance().getLegaResourceDao().findById(resource.getLegaResourceId()) == null) {
				//If record not found, insert
				DatabaseDaoFactory.getInstance().getLegaResourceDao().insert(resource);
			} else {
				//If record found, update
				DatabaseDaoFactory.getInstance().getLegaResourceDao().update(resource);
			}
			
		}
		
	}
}
