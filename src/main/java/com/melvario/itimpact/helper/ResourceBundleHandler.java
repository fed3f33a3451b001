package com.melvario.itimpact.helper;

import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

/**
 * The labels of the core data (Project, Status, ...) in a language.
 */
public class ResourceBundleHandler
{
	/**
	 * The core data labels of the locale: those of the LegatoPPMCoreData bundle, with the ones the
	 * repository's language file for the locale gives instead.
	 */
	public static Properties getProperties(Locale locale)
	{
		// The entries are put into a new Properties object, so a caller can change the result
		// without touching the map it was filled from.
		Properties properties = new Properties();
		try
		{
			properties.putAll(CommonAdminHelper.getCoreDataProperties(locale.toString()));
		}
		catch (IOException e)
		{
			// This rethrows the IOException unchecked, so callers need no throws clause and a
			// failed read still fails the call.
			throw new RuntimeException(e);
		}
		return properties;
	}
}
