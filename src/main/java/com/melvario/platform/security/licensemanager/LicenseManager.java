package com.melvario.platform.security.licensemanager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The licence check. The user types are the role type ids that the licence tells apart.
 * No licence is installed with this server, so the licence counts as expired, no days are
 * left and no project may be added.
 */
public class LicenseManager {

	/**
	 * Role type IDs. ADMIN_USER_ID below has the same value as NON_USER but names a user, not a
	 * type.
	 */
	public static final String DISABLED_USER = "000000000000";
	public static final String NON_USER = "000000000001";
	public static final String STANDARD_USER = "000000000002";
	public static final String ENTERPRISE_USER = "000000000003";
	public static final String ADMIN_USER = "000000000004";

	/** The built-in Administrator account. */
	public static final String ADMIN_USER_ID = "000000000001";

	/**
	 * DISABLED_USER and ADMIN_USER are left out. The list is unmodifiable, so callers cannot add
	 * to it.
	 */
	private static final List<String> USER_TYPES =
		Collections.unmodifiableList(Arrays.asList(NON_USER, STANDARD_USER, ENTERPRISE_USER));

	private static final LicenseManager instance = new LicenseManager();

	private LicenseManager() {
	}

	public static LicenseManager getInstance() {
		return instance;
	}

	/**
	 * The user types whose permissions the licence grants (role_mapping.txt has a column for
	 * each).
	 */
	public static List<String> getAllUserTypes() {
		return USER_TYPES;
	}

	/**
	 * Days until the licence expires: none, as no licence is installed.
	 */
	public long getDaysLeft() {
		return 0;
	}

	public boolean hasLicenseExpired() {
		// With getDaysLeft always 0, this is always true, so checkProjectLimit always throws.
		return getDaysLeft() <= 0;
	}

	/**
	 * Refuses a new project when the licence does not allow one more; without a licence none
	 * is allowed.
	 */
	public void checkProjectLimit() throws LicenseException {
		if (hasLicenseExpired()) {
			throw new LicenseException("ProjectLimit", "No valid licence is installed: no project can be added.");
		}
	}
}
