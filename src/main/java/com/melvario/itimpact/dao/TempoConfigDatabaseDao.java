/*
 * Stores and loads application settings as group/name/value rows, one row per setting, by mapping
 * several settings objects onto fixed groups: LDAP, TaskExpiry, UserCustomFieldName,
 * LegaNotification, Health and DataAge. Each save method writes every field through saveConfig,
 * which deletes and then inserts a row. Each get method loads one group with findByGroup and
 * copies values back by matching the row name. The names a save method writes and its get method
 * matches must stay identical, because getters skip any name they do not recognise. User custom
 * field names differ: their rows are keyed by a two-letter language code plus a slot number, and
 * the getter parses those names instead of matching them.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseTempoConfigDatabaseDao;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.borland.bms.platform.settings.HealthConfig;
import com.melvario.itimpact.data.LDAPConfiguration;
import com.melvario.itimpact.data.LegaNotification;
import com.melvario.itimpact.data.TaskExpiryConfig;
import com.melvario.itimpact.data.TempoConfig;
import com.melvario.itimpact.data.TempoConfigSet;
import com.melvario.itimpact.data.UserCustomFieldNames;
import com.melvario.util.CommonFunctions;

import java.util.Iterator;
import java.util.Locale;

/**
 * All persistence here goes through three inherited calls: find, delete and insert.
 */
public class TempoConfigDatabaseDao extends BaseTempoConfigDatabaseDao {
	
	/**
	 * Selects the rows whose C_Group equals aGroup. The group is passed as a bind parameter, not
	 * spliced into the SQL text. Every getter below starts with this call.
	 */
	public TempoConfigSet findByGroup(String aGroup) {
		return super.find("where C_Group = ?", new String[]{aGroup});
	}
	
	/**
	 * Writes ten rows in group LDAP, one per getter. Each name here must match the branch in
	 * getLDAPConfiguration that reads it back, or the value is stored but never loaded.
	 */
	public void saveLDAPConfiguration(LDAPConfiguration ldapConfig) {
		this.saveConfig("LDAP", "Host", ldapConfig.getHost());
		this.saveConfig("LDAP", "Port", ldapConfig.getPort());
		this.saveConfig("LDAP", "ManagerBaseDN", ldapConfig.getManagerBaseDN());
		this.saveConfig("LDAP", "ManagerPassword", ldapConfig.getManagerPassword());
		this.saveConfig("LDAP", "SearchBaseDN", ldapConfig.getSearchBaseDN());
		this.saveConfig("LDAP", "UserNameTerm", ldapConfig.getUserNameTerm());
		this.saveConfig("LDAP", "AuthenticationType", ldapConfig.getAuthenticationType());
		this.saveConfig("LDAP", "UsingLDAP", ldapConfig.getUsingLDAP());
		this.saveConfig("LDAP", "UsingMixMode", ldapConfig.getUsingMixMode());
		this.saveConfig("LDAP", "LDAPUserExceptionList", ldapConfig.getLDAPUserExceptionList());
	}
	
	/**
	 * Starts from a fresh LDAPConfiguration and fills only the fields whose rows exist, so a
	 * setting that was never saved keeps the constructor's default. Rows with unrecognised names
	 * are skipped. If two rows share a name, the one iterated later overwrites the earlier one.
	 */
	public LDAPConfiguration getLDAPConfiguration() {
		TempoConfigSet set = findByGroup("LDAP");
		LDAPConfiguration ldapConfig = new LDAPConfiguration();			
		Iterator i = set.getAllIter();
		while (i.hasNext()) {
			TempoConfig tc = (TempoConfig) i.next();
			if ("Host".equals(tc.getName())) {
				ldapConfig.setHost(tc.getValue());
			} else if ("Port".equals(tc.getName())) {
				ldapConfig.setPort(tc.getValue());
			} else if ("ManagerBaseDN".equals(tc.getName())) {
				ldapConfig.setManagerBaseDN(tc.getValue());
			} else if ("ManagerPassword".equals(tc.getName())) {
				ldapConfig.setManagerPassword(tc.getValue());
			} else if ("SearchBaseDN".equals(tc.getName())) {
				ldapConfig.setSearchBaseDN(tc.getValue());
			} else if ("UserNameTerm".equals(tc.getName())) {
				ldapConfig.setUserNameTerm(tc.getValue());
			} else if ("AuthenticationType".equals(tc.getName())) {
				ldapConfig.setAuthenticationType(tc.getValue());				
			} else if ("UsingLDAP".equals(tc.getName())) {
				ldapConfig.setUsingLDAP(tc.getValue());				
			} else if ("UsingMixMode".equals(tc.getName())) {
				ldapConfig.setUsingMixMode(tc.getValue());				
			} else if ("LDAPUserExceptionList".equals(tc.getName())) {
				ldapConfig.setLDAPUserExceptionList(tc.getValue());				
			}
		}
		return ldapConfig;
	}
	
	/**
	 * Writes three rows in group TaskExpiry, under the same names that getTaskExpiryConfig
	 * matches.
	 */
	public void saveTaskExpiryConfig(TaskExpiryConfig taskExpiryConfig) {
		this.saveConfig("TaskExpiry", "AdvanceDays", taskExpiryConfig.getAdvanceDays());
		this.saveConfig("TaskExpiry", "NotSetExpire", taskExpiryConfig.getNotSetExpire());
		this.saveConfig("TaskExpiry", "NotifyResources", taskExpiryConfig.getNotifyResources());
	}
	
	/**
	 * Follows the same pattern as getLDAPConfiguration: missing rows leave TaskExpiryConfig's
	 * defaults in place, and unknown names are ignored.
	 */
	public TaskExpiryConfig getTaskExpiryConfig() {
		TempoConfigSet set = findByGroup("TaskExpiry");
		TaskExpiryConfig taskExpiryConfig = new TaskExpiryConfig();			
		Iterator i = set.getAllIter();
		while (i.hasNext()) {
			TempoConfig tc = (TempoConfig) i.next();
			if ("AdvanceDays".equals(tc.getName())) {
				taskExpiryConfig.setAdvanceDays(tc.getValue());
			} else if ("NotSetExpire".equals(tc.getName())) {
				taskExpiryConfig.setNotSetExpire(tc.getValue());
			} else if ("NotifyResources".equals(tc.getName())) {
				taskExpiryConfig.setNotifyResources(tc.getValue());
			}			
		}
		return taskExpiryConfig;
	}
	
	/**
	 * Writes six slots for each of four languages, 24 rows in all, each named by language code
	 * plus slot index, for example en0 to en5 and pt0 to pt5. getFieldNames must return at least
	 * six entries per language. Otherwise fieldNames[i] throws ArrayIndexOutOfBoundsException
	 * after the rows for earlier languages have already been written.
	 */
	public void saveUserCustomFieldNames(UserCustomFieldNames userCustomFieldNames) {
		String[] fieldNames;
		fieldNames = userCustomFieldNames.getFieldNames("en");
		for (int i = 0; i < 6; i++) {
			saveConfig("UserCustomFieldName", "en" + i, fieldNames[i]);
		}
		fieldNames = userCustomFieldNames.getFieldNames("fr");
		for (int i = 0; i < 6; i++) {
			saveConfig("UserCustomFieldName", "fr" + i, fieldNames[i]);
		}
		fieldNames = userCustomFieldNames.getFieldNames("de");
		for (int i = 0; i < 6; i++) {
			saveConfig("UserCustomFieldName", "de" + i, fieldNames[i]);
		}
		fieldNames = userCustomFieldNames.getFieldNames("pt");
		for (int i = 0; i < 6; i++) {
			saveConfig("UserCustomFieldName", "pt" + i, fieldNames[i]);
		}		
	}
	
	/**
	 * Either builds defaults from resource-bundle terms or rebuilds the names from stored rows,
	 * never both. If the group holds even one row, no slot receives a default, so any slot without
	 * a row keeps UserCustomFieldNames' own initial value.
	 */
	public UserCustomFieldNames getUserCustomFieldNames() {
		TempoConfigSet set = findByGroup("UserCustomFieldName");
		UserCustomFieldNames ucfn = new UserCustomFieldNames();
		// An empty group means nothing has been saved yet. Defaults come from the AdminDialogs
		// bundle and fill only slots 0 to 4 of each language; slot 5 is left as
		// UserCustomFieldNames initialises it.
		if (set.getLocalHashMap().size() == 0) {
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.US, "AdminDialogs", "profiledetail.workphone"), 0, "en");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.US, "AdminDialogs", "profiledetail.workfax"), 1, "en");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.US, "AdminDialogs", "profiledetail.mobilephone"), 2, "en");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.US, "AdminDialogs", "profiledetail.homephone"), 3, "en");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.US, "AdminDialogs", "profiledetail.pagernumber"), 4, "en");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.GERMANY, "AdminDialogs", "profiledetail.workphone"), 0, "de");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.GERMANY, "AdminDialogs", "profiledetail.workfax"), 1, "de");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.GERMANY, "AdminDialogs", "profiledetail.mobilephone"), 2, "de");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.GERMANY, "AdminDialogs", "profiledetail.homephone"), 3, "de");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.GERMANY, "AdminDialogs", "profiledetail.pagernumber"), 4, "de");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.FRANCE, "AdminDialogs", "profiledetail.workphone"), 0, "fr");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.FRANCE, "AdminDialogs", "profiledetail.workfax"), 1, "fr");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.FRANCE, "AdminDialogs", "profiledetail.mobilephone"), 2, "fr");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.FRANCE, "AdminDialogs", "profiledetail.homephone"), 3, "fr");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.FRANCE, "AdminDialogs", "profiledetail.pagernumber"), 4, "fr");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.US, "AdminDialogs", "profiledetail.workphone"), 0, "pt");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.US, "AdminDialogs", "profiledetail.workfax"), 1, "pt");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.US, "AdminDialogs", "profiledetail.mobilephone"), 2, "pt");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.US, "AdminDialogs", "profiledetail.homephone"), 3, "pt");
			ucfn.setFieldName(CommonFunctions.getTermDirectFromResourceBundle(Locale.US, "AdminDialogs", "profiledetail.pagernumber"), 4, "pt");
			return ucfn;
		} else {
			Iterator i = set.getAllIter();
			while (i.hasNext()) {
				TempoConfig tc = (TempoConfig) i.next();
				// Splits the row names that saveUserCustomFieldNames produces: en3 gives locale en
				// and index 3, de5 gives de and 5. A name shorter than two characters throws
				// StringIndexOutOfBoundsException. A name of exactly two characters, or one with a
				// non-numeric suffix, throws NumberFormatException, which aborts the whole load.
				String locale = tc.getName().substring(0, 2);
				int index = Integer.parseInt(tc.getName().substring(2));
				ucfn.setFieldName(tc.getValue(), index, locale);
			}
		}
		return ucfn;
	}
	
	/**
	 * Writes eighteen rows in group LegaNotification, each value stored as the string the getter
	 * returns. The scheduled processing time is kept as three separate rows: hour, minute and
	 * AM/PM.
	 */
	public void saveLegaNotification(LegaNotification legaNotification) {
		this.saveConfig("LegaNotification", "Schedule", legaNotification.getSchedule());		
		this.saveConfig("LegaNotification", "ImpactServer", legaNotification.getImpactServer());
		this.saveConfig("LegaNotification", "FullName", legaNotification.getFullName());
		this.saveConfig("LegaNotification", "UserName", legaNotification.getUserName());
		this.saveConfig("LegaNotification", "PassWord", legaNotification.getPassWord());
		this.saveConfig("LegaNotification", "MailFrom", legaNotification.getMailFrom());
		this.saveConfig("LegaNotification", "MailServer", legaNotification.getMailServer());
		this.saveConfig("LegaNotification", "MailServerPort", legaNotification.getMailServerPort());
		// MailServerKey is written here and read back by getLegaNotification.
		this.saveConfig("LegaNotification", "MailServerKey", legaNotification.getMailServerKey());
		this.saveConfig("LegaNotification", "MailTransport", legaNotification.getMailTransport());
		this.saveConfig("LegaNotification", "EmailServiceStarted", legaNotification.getEmailServiceStarted());
		this.saveConfig("LegaNotification", "NightlyEmailServiceStarted", legaNotification.getNightlyEmailServiceStarted());
		this.saveConfig("LegaNotification", "ProcessingScheduledTimeHour", legaNotification.getProcessingScheduledTimeHour());
		this.saveConfig("LegaNotification", "ProcessingScheduledTimeMinute", legaNotification.getProcessingScheduledTimeMinute());
		this.saveConfig("LegaNotification", "ProcessingScheduledTimeAMPM", legaNotification.getProcessingScheduledTimeAMPM());
		this.saveConfig("LegaNotification", "Subject", legaNotification.getSubject());
		this.saveConfig("LegaNotification", "UseProjectNamesInSubject",	legaNotification.getUseProjectNamesInSubject());
		this.saveConfig("LegaNotification", "UseProjectIDsInSubject",	legaNotification.getUseProjectIDsInSubject());
	}
	
	public LegaNotification getLegaNotification() {
		TempoConfigSet set = findByGroup("LegaNotification");
		LegaNotification legaNotification = new LegaNotification();	
		// Set before the loop so that a stored MailServerPort row overrides it. If no such row
		// exists, the returned object reports port 25.
		legaNotification.setMailServerPort("25");
		Iterator i = set.getAllIter();
		while (i.hasNext()) {
			TempoConfig tc = (TempoConfig) i.next();
			if ("Schedule".equals(tc.getName())) {
				legaNotification.setSchedule(tc.getValue());
			} else if ("ImpactServer".equals(tc.getName())) {
				legaNotification.setImpactServer(tc.getValue());
			} else if ("FullName".equals(tc.getName())) {
				legaNotification.setFullName(tc.getValue());
			} else if ("UserName".equals(tc.getName())) {
				legaNotification.setUserName(tc.getValue());
			} else if ("PassWord".equals(tc.getName())) {
				legaNotification.setPassWord(tc.getValue());
			} else if ("MailFrom".equals(tc.getName())) {
				legaNotification.setMailFrom(tc.getValue());
			} else if ("MailServer".equals(tc.getName())) {
				legaNotification.setMailServer(tc.getValue());
			} else if ("MailServerPort".equals(tc.getName())) {
				legaNotification.setMailServerPort(tc.getValue());
			} else if ("MailServerKey".equals(tc.getName())) {
				legaNotification.setMailServerKey(tc.getValue());
			} else if ("MailTransport".equals(tc.getName())) {
				legaNotification.setMailTransport(tc.getValue());
			} else if ("EmailServiceStarted".equals(tc.getName())) {
				legaNotification.setEmailServiceStarted(tc.getValue());
			} else if ("NightlyEmailServiceStarted".equals(tc.getName())) {
				legaNotification.setNightlyEmailServiceStarted(tc.getValue());
			} else if ("ProcessingScheduledTimeHour".equals(tc.getName())) {
				legaNotification.setProcessingScheduledTimeHour(tc.getValue());
			} else if ("ProcessingScheduledTimeMinute".equals(tc.getName())) {
				legaNotification.setProcessingScheduledTimeMinute(tc.getValue());
			} else if ("ProcessingScheduledTimeAMPM".equals(tc.getName())) {
				legaNotification.setProcessingScheduledTimeAMPM(tc.getValue());
			} else if ("Subject".equals(tc.getName())) {
				legaNotification.setSubject(tc.getValue());
			} else if ("UseProjectNamesInSubject".equals(tc.getName())) {
				legaNotification.setUseProjectNamesInSubject(tc.getValue());
			} else if ("UseProjectIDsInSubject".equals(tc.getName())) {
				legaNotification.setUseProjectIDsInSubject(tc.getValue());
			} 			
		}
		return legaNotification;		
	}
	
	/**
	 * Writes seven rows in group Health. Only the red and yellow bands have a Value row; green and
	 * grey store just a label.
	 */
	public void saveHealthConfig(HealthConfig healthConfig) {
		this.saveConfig("Health", "TriggerStatus", healthConfig.getTriggerStatus());
		this.saveConfig("Health", "RedLabel", healthConfig.getRedLabel());
		this.saveConfig("Health", "RedValue", healthConfig.getRedValue());
		this.saveConfig("Health", "YellowLabel", healthConfig.getYellowLabel());
		this.saveConfig("Health", "YellowValue", healthConfig.getYellowValue());
		this.saveConfig("Health", "GreenLabel", healthConfig.getGreenLabel());
		this.saveConfig("Health", "GreyLabel", healthConfig.getGreyLabel());
	}
	
	/**
	 * Reads the rows back under exactly the names saveHealthConfig writes. A missing row leaves
	 * HealthConfig's default for that field.
	 */
	public HealthConfig getHealthConfig() {
		TempoConfigSet set = findByGroup("Health");
		HealthConfig healthConfig = new HealthConfig();			
		Iterator i = set.getAllIter();
		while (i.hasNext()) {
			TempoConfig tc = (TempoConfig) i.next();
			if ("TriggerStatus".equals(tc.getName())) {
				healthConfig.setTriggerStatus(tc.getValue());
			} else if ("RedLabel".equals(tc.getName())) {
				healthConfig.setRedLabel(tc.getValue());
			} else if ("RedValue".equals(tc.getName())) {
				healthConfig.setRedValue(tc.getValue());				
			} else if ("YellowLabel".equals(tc.getName())) {
				healthConfig.setYellowLabel(tc.getValue());				
			} else if ("YellowValue".equals(tc.getName())) {
				healthConfig.setYellowValue(tc.getValue());				
			} else if ("GreenLabel".equals(tc.getName())) {
				healthConfig.setGreenLabel(tc.getValue());				
			} else if ("GreyLabel".equals(tc.getName())) {
				healthConfig.setGreyLabel(tc.getValue());				
			}
		}
		return healthConfig;
	}
	
	/**
	 * Writes thirteen rows in group DataAge: two parallel label/value sets, the second marked by a
	 * P prefix, plus StatusList. Several names also appear in the Health group without clashing,
	 * because every getter selects by group first.
	 */
	public void saveDataAgeConfig(DataAgeConfig dataAgeConfig) {						
		this.saveConfig("DataAge", "RedLabel", dataAgeConfig.getRedLabel());
		this.saveConfig("DataAge", "RedValue", dataAgeConfig.getRedValue());
		this.saveConfig("DataAge", "YellowLabel", dataAgeConfig.getYellowLabel());
		this.saveConfig("DataAge", "YellowValue", dataAgeConfig.getYellowValue());
		this.saveConfig("DataAge", "GreenLabel", dataAgeConfig.getGreenLabel());
		this.saveConfig("DataAge", "GreyLabel", dataAgeConfig.getGreyLabel());		
		this.saveConfig("DataAge", "PRedLabel", dataAgeConfig.getPRedLabel());
		this.saveConfig("DataAge", "PRedValue", dataAgeConfig.getPRedValue());
		this.saveConfig("DataAge", "PYellowLabel", dataAgeConfig.getPYellowLabel());
		this.saveConfig("DataAge", "PYellowValue", dataAgeConfig.getPYellowValue());
		this.saveConfig("DataAge", "PGreenLabel", dataAgeConfig.getPGreenLabel());
		this.saveConfig("DataAge", "PGreyLabel", dataAgeConfig.getPGreyLabel());				
		this.saveConfig("DataAge", "StatusList", dataAgeConfig.getStatusList());				
	}
	
	/**
	 * Matches the thirteen names written by saveDataAgeConfig. Any other name in the group is
	 * ignored.
	 */
	public DataAgeConfig getDataAgeConfig() {
		TempoConfigSet set = findByGroup("DataAge");
		DataAgeConfig dataAgeConfig = new DataAgeConfig();			
		Iterator i = set.getAllIter();
		while (i.hasNext()) {
			TempoConfig tc = (TempoConfig) i.next();
			if ("RedLabel".equals(tc.getName())) {
				dataAgeConfig.setRedLabel(tc.getValue());
			} else if ("RedValue".equals(tc.getName())) {
				dataAgeConfig.setRedValue(tc.getValue());
			} else if ("YellowLabel".equals(tc.getName())) {
				dataAgeConfig.setYellowLabel(tc.getValue());				
			} else if ("YellowValue".equals(tc.getName())) {
				dataAgeConfig.setYellowValue(tc.getValue());				
			} else if ("GreenLabel".equals(tc.getName())) {
				dataAgeConfig.setGreenLabel(tc.getValue());				
			} else if ("GreyLabel".equals(tc.getName())) {
				dataAgeConfig.setGreyLabel(tc.getValue());				
			} else if ("PRedLabel".equals(tc.getName())) {
				dataAgeConfig.setPRedLabel(tc.getValue());				
			} else if ("PRedValue".equals(tc.getName())) {
				dataAgeConfig.setPRedValue(tc.getValue());
			} else if ("PYellowLabel".equals(tc.getName())) {
				dataAgeConfig.setPYellowLabel(tc.getValue());				
			} else if ("PYellowValue".equals(tc.getName())) {
				dataAgeConfig.setPYellowValue(tc.getValue());				
			} else if ("PGreenLabel".equals(tc.getName())) {
				dataAgeConfig.setPGreenLabel(tc.getValue());				
			} else if ("PGreyLabel".equals(tc.getName())) {
				dataAgeConfig.setPGreyLabel(tc.getValue());				
			}else if ("StatusList".equals(tc.getName())) {
				dataAgeConfig.setStatusList(tc.getValue());				
			}
		}
		return dataAgeConfig;
	}
	
	/**
	 * Replaces one setting with a row built from the arguments; value is passed through unchanged,
	 * even when null. The same TempoConfig goes to delete and then to insert. The delete must run
	 * first, since the reverse order would remove the row just written.
	 */
	protected void saveConfig(String group, String name, String value) {
		TempoConfig tc = new TempoConfig();
		tc.setGroup(group);
		tc.setName(name);
		tc.setValue(value);		
		delete(tc);
		insert(tc);
	}
}
