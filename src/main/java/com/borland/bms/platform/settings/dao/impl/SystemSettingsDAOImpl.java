/*
 * Reads system settings stored as key/value entities, either one at a time by primary key or
 * several at once with an IN query. Both lookups return only the raw stored value strings.
 */
package com.borland.bms.platform.settings.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.settings.dao.SystemSettingsDAO;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Hibernate implementation of SystemSettingsDAO, reading settings stored as key/value pairs
 */
public class SystemSettingsDAOImpl extends GenericDAOImpl<KeyValuePair> implements SystemSettingsDAO {

	/**
	 * The constructor is package-private, so only code in this package can create an instance.
	 */
	SystemSettingsDAOImpl()
	{
		super(KeyValuePair.class);
	}

	@Override
	public String getSystemDefaultSettings(String settingsKey) {

		// The setting key is used directly as the entity id.
		KeyValuePair kvp = findById(settingsKey);

		if (kvp != null) {
			return kvp.value;
		}

		// A key with no row returns null rather than a default.
		return null;
	}

	@Override
	public Map<String, String> getSystemDefaultSettings(Collection<String> settingsKeys) {

		// Fetches all matching rows in one query instead of one lookup per key.
		Criteria crit = createCriteria().add(Restrictions.in("key", settingsKeys));
		List<KeyValuePair> vals = crit.list();

		Map<String, String> settings = new HashMap<String, String>();

		for (KeyValuePair kvp : vals) {
			// A requested key with no stored row is absent from the map rather than mapped to
			// null.
			settings.put(kvp.key, kvp.value);
		}

        // The returned map is read-only, so put or remove on it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(settings);
	}

}
