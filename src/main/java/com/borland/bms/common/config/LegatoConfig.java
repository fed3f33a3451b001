package com.borland.bms.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server settings, read once from the legato.properties file on the class path.
 * Every setting is static; getInstance is kept for the callers that read them through the
 * instance.
 */
public final class LegatoConfig {

	private static final String SETTINGS_FILE = "/legato.properties";

	/**
	 * The constructor reads no settings. If it ever does, settings will still be null at that
	 * point, because static fields are initialized in the order they are declared.
	 */
	private static final LegatoConfig INSTANCE = new LegatoConfig();

	/**
	 * The file is loaded while the class initializes. If it is missing or unreadable, the first
	 * use fails with ExceptionInInitializerError and every later use fails with
	 * NoClassDefFoundError.
	 */
	private static final Properties settings = load();

	private LegatoConfig() {
	}

	public static LegatoConfig getInstance() {
		return INSTANCE;
	}

	private static Properties load() {
		Properties p = new Properties();
		InputStream in = LegatoConfig.class.getResourceAsStream(SETTINGS_FILE);
		if (in == null) {
			throw new IllegalStateException("Settings file " + SETTINGS_FILE + " not found on the class path");
		}
		try {
			p.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the settings file " + SETTINGS_FILE, e);
		}
		return p;
	}

	/**
	 * Every key is required and none has a default. A value that is only whitespace trims to an
	 * empty string.
	 */
	private static String get(String key) {
		String value = settings.getProperty(key);
		if (value == null) {
			throw new IllegalStateException("Setting " + key + " is missing in " + SETTINGS_FILE);
		}
		return value.trim();
	}

	/**
	 * A value that is not a whole number throws NumberFormatException on each call, because
	 * nothing is parsed ahead of time.
	 */
	private static int getInt(String key) {
		return Integer.parseInt(get(key));
	}

	/**
	 * Only "true", in any letter case, gives true. Any other text, including a misspelling, gives
	 * false.
	 */
	private static boolean getBoolean(String key) {
		return Boolean.parseBoolean(get(key));
	}

	/** MySQL, MSSQL, Oracle, DB2 or HSQL. */
	public static String getDatabaseVendor() {
		return get("database.vendor");
	}

	public static String getDatabaseUrl() {
		return get("database.url");
	}

	public static String getDatabaseUser() {
		return get("database.user");
	}

	public static String getDatabasePassword() {
		return get("database.password");
	}

	public static String getRepositoryPath() {
		return get("repository.path");
	}

	/** Folder of the deployed web application; the mail templates lie in its templates folder. */
	public static String getContextPath() {
		return get("context.path");
	}

	public static String getLogoPath() {
		return get("logo.path");
	}

	/** ISO code of the system base currency. */
	public static String getBaseCurrency() {
		return get("base.currency");
	}

	/** Status ids of archived projects; empty when none is set. */
	public static String[] getArchivedStatusList() {
		String list = get("archived.status.list");
		// Commas may have spaces around them, so "3, 7 ,9" gives {"3", "7", "9"}. The empty check
		// is needed because "".split gives one empty entry, not none.
		return list.length() == 0 ? new String[0] : list.split("\\s*,\\s*");
	}

	/** The page sizes offered in the paging pick lists. */
	public static int[] getPagingList() {
		// An empty value gives a single empty entry, which Integer.parseInt rejects with
		// NumberFormatException.
		String[] sizes = get("paging.list").split("\\s*,\\s*");
		int[] result = new int[sizes.length];
		for (int i = 0; i < sizes.length; i++) {
			result[i] = Integer.parseInt(sizes[i]);
		}
		return result;
	}

	public static int getMaxPaging() {
		return getInt("paging.max");
	}

	/** Whether people are shown by name only, without their department. */
	public static boolean isShowNameOnly() {
		return getBoolean("show.name.only");
	}

	public static boolean isDevMode() {
		return getBoolean("dev.mode");
	}

	public static boolean isNewRoleAdmin() {
		return getBoolean("new.role.admin");
	}

	public static boolean isNewUserAdmin() {
		return getBoolean("new.user.admin");
	}

	public static boolean isNewTimesheet() {
		return getBoolean("new.timesheet");
	}

	public static boolean isNewTaskWindowEnabled() {
		return getBoolean("new.task.window.enabled");
	}

	public static boolean isShowFormNotAnswered() {
		return getBoolean("show.form.not.answered");
	}

	public static boolean isExportExcelFileAttachIncluded() {
		return getBoolean("export.excel.file.attach.included");
	}

	/** Step between the numbers of consecutive tasks. */
	public static int getTaskNumberIncrement() {
		return getInt("task.number.increment");
	}

	/** A gap between two task numbers above this gets a task number in between. */
	public static int getTaskNumberIncrementThreshold() {
		return getInt("task.number.increment.threshold");
	}

	public static boolean isNotificationServiceEnabled() {
		return getBoolean("notification.service.enabled");
	}

	/** The most notifications kept per user. */
	public static int getNotificationServiceEntries() {
		return getInt("notification.service.entries");
	}

	/** Projects computed in one transaction. */
	public static int getComputationBatchSize() {
		return getInt("computation.batch.size");
	}

	/** Days before and after the timesheet period in which time may still be entered. */
	public static int getTimesheetDaysOutsideDateRange() {
		return getInt("timesheet.days.outside.date.range");
	}

	public static int getEventQueueCapacity() {
		return getInt("event.queue.capacity");
	}

	public static int getEventThreadPoolSize() {
		return getInt("event.thread.pool.size");
	}

	public static int getEventRetryCount() {
		return getInt("event.retry.count");
	}

	/** Milliseconds to wait for the next queued event. */
	public static int getEventDequeueTimeout() {
		return getInt("event.dequeue.timeout");
	}

	/** Active database connections above which a thread dump is logged. */
	public static int getActiveConnectionsLogging() {
		return getInt("active.connections.logging");
	}
}
