package com.melvario.util;

import com.melvario.itimpact.actiondata.KeyValuePair;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.CurrencyData;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.Profile;
import com.melvario.platform.exception.MelvarioRuntimeException;

import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * LocaleInfo Provides basic information on the locales supported by this application
 * 
 */
public class LocaleInfo
{
	private static Logger logger = LoggerFactory.getLogger ("com.melvario.util.LocaleInfo");
	/**
	 * Both managers are resolved once, during class initialization, so SystemManager must be ready
	 * before anything touches this class.
	 */
	private static final UserManager userManager = SystemManager.getAdministrator().getUserManager();
	private static final ITimpactAdminManager adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	private static Vector<String> localeFilter = new Vector<String>();
	private static HashMap<String,String> localeMap;
	private static Vector<String> supportedCurrencyCodes;  // currency codes of the supported locales
	private static LocaleInfo localeInfo;
	public static final String DEFAULT_LOCALE = "en_US";
	
	/**
	 * Builds the static list of supported locales and their currencies.
	 * 
	 */
	static
	{
		/*
		 * List all locales which the deployment will support.
		 * Use the two charactes language code followed by the
		 * two character country code where possible.  Finally
		 * instantiate an object.
		 */
		localeFilter.add("fr_CA");
		localeFilter.add("fr_FR");
		localeFilter.add("de_DE");
		localeFilter.add("en_GB");
		localeFilter.add("en_US");
		localeFilter.add("sv_SE");
		localeFilter.add("pt_BR");
		
		/*
		 * Build the up the list of locales for which we will
		 * 'accept' preferences.  Display names take the form
		 * United States (English).
		 */
		localeMap = new HashMap<String,String>();
		// The currency list starts unsorted. The loop below only adds codes not already present,
		// so each code appears once even when two locales share a currency.
		supportedCurrencyCodes = new Vector();
		Locale[] locales = Locale.getAvailableLocales();
		for (int i = 0; i < locales.length; i++) 
		{
			String countryCode = locales[i].getCountry();
			// Skip language-only locales
			if (countryCode.length() > 0)
			{
				// The key is built as language plus "_" plus country, for example "fr" and "CA"
				// give "fr_CA". Only keys in this form can match the filter entries.
				String localeCode = locales[i].getLanguage() + "_" + locales[i].getCountry();
				if (localeFilter.indexOf(localeCode) != -1)
				{
					localeMap.put(locales[i].getLanguage() + "_" + locales[i].getCountry(), 
							locales[i].getDisplayCountry() + " (" + locales[i].getDisplayLanguage() + ")");
					/*
					 * Also get a lists of all the currencies support at this point as well.
					 */
					Locale locale = locales[i];
					// Currency.getInstance(Locale) is only reached for locales that passed the
					// filter, and each of those has a country part.
					Currency currency = Currency.getInstance(locale);
					String currencyCode = currency.getCurrencyCode();
					if (supportedCurrencyCodes.indexOf(currencyCode) == -1)
						supportedCurrencyCodes.add(currencyCode); // add if there is no duplicate
				}
			}
		}
		// The sorted copy replaces the original vector, so getCurrencyCodes always returns the
		// codes in StringCompare order.
		SortVector sv = new SortVector(supportedCurrencyCodes, new StringCompare());
		sv.sort();
		supportedCurrencyCodes = sv;
		// Also instantiate this bean
		localeInfo = new LocaleInfo();
	}
	
	/**
	 * This is required to ensure that the static code runs so the
	 * locales are identified.  Returns the shared instance.
	 * 
	 * @return
	 */
	public static LocaleInfo getInstance()
	{
		// Calling this forces the static block to run, which fills localeMap and
		// supportedCurrencyCodes. The returned object carries no state of its own.
		return LocaleInfo.localeInfo;
	}
	
	/**
	 * Return a list of 2 letter country language codes with
	 * associated country and display names
	 * 
	 * @return
	 */
	public static Vector getLocales()
	{
		// localeMap is a HashMap and has no order, so the pairs are sorted by KeyValuePairCompare
		// to give callers a stable list.
		SortVector locales = new SortVector(new KeyValuePairCompare());
		Set localeKeys = localeMap.keySet();
		for (Iterator iter = localeKeys.iterator(); iter.hasNext();)
		{
			String localeKey = (String) iter.next();
			locales.add(new KeyValuePair(localeKey,
					localeMap.get(localeKey)));
		}
		locales.sort();
		return locales;
	}


	/**
	 * Return the user specific locale from the profile or
	 * the default locale if the the user has not set a
	 * profile on his own
	 * 
	 * @param userId
	 * @return
	 * 
	 */
	public static Locale getLocal(String userId)
	{
		String locale = "";
		String profileRegion = "";
		String profileLanguage = "";
		Locale currentLocale = null;
		// Now that options are for all locales, check for the locale override
		boolean localeLocked = isLocaleLocked();
		// Get the current account profile for the specified individual if unlocked
		if (localeLocked)
		{
			// If locked, use the default locale
			currentLocale = getDefaultLocale();
		}
		else
		{
			// The profile is read only when the locale is unlocked. When it is locked, every user
			// gets the default locale and no profile lookup is made.
			Profile profile = userManager.getProfile(userId);
			if (profile == null)
			{
				currentLocale = getDefaultLocale();
				return currentLocale; // Must return here, unable to continue on any area of the profile is null
			}
			// Extract the country (actuallly the region) 
			locale = profile.getLocale();
			// parseLocale returns empty key and value for anything that is not exactly five
			// characters. Either part being empty sends the user to the default locale.
			KeyValuePair kvp = parseLocale(locale);
			profileRegion = kvp.getValue();
			profileLanguage = kvp.getKey();
			if ((profileRegion.length() == 0) || (profileLanguage.length() == 0))
			{
				currentLocale = getDefaultLocale();
			}
			else
			{
				// The entry exists in the profile, carry on and construct the locale
				currentLocale = new Locale(profileLanguage, profileRegion);
			}
		}
		return currentLocale;
	}
	
	/**
	 * Return a locale based on the two pieces of information
	 * 
	 * @param localeString
	 * 
	 * @return
	 * 
	 */
	public static Locale getLocaleFromLocaleString(String localeString)
	{
		// Also instantiate this bean immediately
		LocaleInfo.getInstance(); // does nothing except make the static information availble
		KeyValuePair kvp = parseLocale(localeString);
		String profileRegion = kvp.getValue();
		String profileLanguage = kvp.getKey();
		Locale currentLocale = null;
		if ((profileRegion.length() == 0) || (profileLanguage.length() == 0))
		{
			currentLocale = LocaleInfo.getDefaultLocale();
		}
		else
		{
			// Both parts are present, carry on and construct the locale
			currentLocale = new Locale(profileLanguage, profileRegion);
		}
		return currentLocale;
	}
	
	/**
	 * For symmetrical handling, parse the the locale string.
	 * 
	 * @param locale
	 * 
	 * @return
	 * 
	 */
	public static KeyValuePair parseLocale(String locale)
	{
		KeyValuePair kvp = new KeyValuePair("", "");
		if (locale != null)
		{
			// Only the "ll_RR" shape is accepted. For "pt_BR", the language is "pt" from positions
			// 0 to 2 and the region is "BR" from positions 3 to 5. The separator character itself
			// is never checked. Any other length, including null, yields an empty pair.
			if (locale.length() == 5)
			{
				// Parse to two, ensuring correct data.
				String language = locale.substring(0, 2);
				String region = locale.substring(3, 5);
				kvp = new KeyValuePair(language, region);
			}
		}
		return kvp;
	}
	
	/**
	 * Return the language and country code to indicate the current locale
	 * 
	 * @param userId
	 * @return
	 */
	public static String getLanguageCountryCode(String userId)
	{
		Locale locale = LocaleInfo.getLocal(userId); // this has the current profile locale
		// The language is lowercased before joining, so the result has the same "ll_RR" shape as
		// the localeMap keys.
		return locale.getLanguage().toLowerCase() + "_" +locale.getCountry();
	}

	/**
	 * Returns the local currency for use with the current locale.
	 * 
	 * @param userId
	 * @return
	 */
	public static Currency getCurrency(String userId)
	{
		// A null id or the "DONTCARE" marker skips the lookup entirely and returns
		// CurrencyUtil.DEFAULT_CURRENCY, not the configured G_DEFAULT_CURRENCY_CODE.
		if ((userId == null) || (userId.equals("DONTCARE")))
		{
			return Currency.getInstance(CurrencyUtil.DEFAULT_CURRENCY);
		}
		String currencyCode = LocaleInfo.getDefaultCurrencyCode();
		if (!isLocaleLocked())
		{
			// Get the profile currency
			currencyCode = LocaleInfo.getCurrencyCode(userId);
		}
		return Currency.getInstance(currencyCode);
	}
	
	/**
	 * Returns the locale name for the offered locale.
	 * For example: Brazil (Portuguese)
	 * 
	 */
	public static String getDisplayName(String localeId)
	{
		String displayName = localeMap.get(localeId);
		if (displayName == null)
		{
			displayName = "Unsupported Locale";
		}
		return displayName;
	}
	
	/**
	 * Returns 3 character currency code for currency to be used
	 * with the current locale.
	 * @param userId
	 * @return
	 */
	public static String getCurrencyCode(String userId)
	{
		// A null or empty id is rejected with an exception instead of falling back to the default
		// currency.
		if ((userId == null) || (userId.length() == 0))
		{
			String message = "An invalid user id of " + userId + " was supplied.";
			logger.error(message);
			throw new MelvarioRuntimeException(message);
		}
		String currencyCode = LocaleInfo.getDefaultCurrencyCode();
		if (!isLocaleLocked()) // locked out
		{
			// Get the profile currency
			String cCode = getProfileCurrencyCode(userId);
			// An empty profile currency keeps the configured default.
			if (cCode.length() > 0)
			{
				currencyCode = cCode;
			}
		}
		return(currencyCode);
	}
	
	public static String getProfileCurrencyCode(String userId)
	{
		// Like getLocal, a missing profile gives an empty code so the default currency is kept.
		Profile profile = userManager.getProfile(userId);
		if (profile == null)
		{
			return "";
		}
		return profile.getCurrencyCode();
	}

	/**
	 * Returns a list of all the currencies supported 
	 * in supplied locales.
	 * 
	 * @return
	 */
	public static Vector getCurrencyCodes()
	{
		return supportedCurrencyCodes;
	}
	
	/**
	 * Get currency codes based on current mode
	 * @return
	 */
	public static Vector getActiveCurrencyCodes()
	{
		// When locked, the result is a single-element list holding the default code. When
		// unlocked, it is the admin-configured supported currencies, not the static list built
		// from the JVM locales.
		Vector activeCurrencyCodes = new Vector();
		// The currency setting depends on the the current locale mode
		if (isLocaleLocked())
		{
			// If locked, use the default currency code;
			String currencyCode = LocaleInfo.getDefaultCurrencyCode();
			activeCurrencyCodes.add(currencyCode);
		}
		else // unlocked
		{
			// Unlocked, use all the supported currencies
			activeCurrencyCodes = getSupportedCurrencyCodes();
		}
		return activeCurrencyCodes;
	}
	
	public static String getActiveCurrencyCodesAsString()
	{
		// This joins the admin-supported currencies whether or not the locale is locked. For
		// example, "EUR", "USD" becomes "EUR,USD", with no trailing comma.
		Vector activeCurrencyCodes = getSupportedCurrencyCodes();
		String activeCurrencyCodesAsString = "";
		for (int i = 0; i < activeCurrencyCodes.size(); i++)
		{
			activeCurrencyCodesAsString += (String) activeCurrencyCodes.get(i);
			if (i != (activeCurrencyCodes.size() -1))
			{
				activeCurrencyCodesAsString += ",";
			}
		}
		return activeCurrencyCodesAsString;
	}

	public static Vector getSupportedCurrencyCodes()
	{
		Vector codes = new Vector();
		Vector v = adminManager.getAllSupportedCurrencies();
		for (int i = 0; i < v.size(); i++)
		{
			codes.add(((CurrencyData)v.get(i)).getCurrencyId());
		}
		return codes;
	}

	/**
	 * Is the supplied currency code one of the active currency codes?
	 * 
	 * @param currencyCode
	 * @return
	 */
	public static boolean isActiveCurrencyCode(String currencyCode)
	{
		return(getActiveCurrencyCodes().indexOf(currencyCode) != -1);
	}
	
	/**
	 * Does the supplied currency code exists in the locale?
	 * 
	 * @param currencyCode
	 * @return
	 */
	public static boolean isValidCurrencyCode(String currencyCode)
	{
		// This checks against the static list derived from the filtered JVM locales, not against
		// the admin-configured currencies.
		return(getCurrencyCodes().indexOf(currencyCode) != -1);
	}
	
	public static String getDefaultLocaleString()
	{
		String defaultLocale = DEFAULT_LOCALE;
		LegaResource lrLocale = adminManager.getLegaResource("G_DEFAULT_LOCALE");
		// A missing resource or an empty value keeps "en_US".
		if ((lrLocale != null) && (lrLocale.getValue().length() > 0))
		{
			defaultLocale = lrLocale.getValue();
		}
		return defaultLocale;
	}
	
	public static String getDefaultCurrencyDisplayMode()
	{
		String defaultCurrencyMode = "NATIVE";
		LegaResource lrLocale = adminManager.getLegaResource("G_DEFAULT_CURRENCY_DISPLAY_MODE");
		if ((lrLocale != null) && (lrLocale.getValue().length() > 0))
		{
			defaultCurrencyMode = lrLocale.getValue();
		}
		return defaultCurrencyMode;
	}
	
	public static String getDefaultCurrencyCode()
	{
		String defaultCurrencyCode = CurrencyUtil.DEFAULT_CURRENCY  ;
		LegaResource lrLocale = adminManager.getLegaResource("G_DEFAULT_CURRENCY_CODE");
		if ((lrLocale != null) && (lrLocale.getValue().length() > 0))
		{
			defaultCurrencyCode = lrLocale.getValue();
		}
		return defaultCurrencyCode;
	}

	
	public static Locale getDefaultLocale()
	{
		KeyValuePair kvp = parseLocale(getDefaultLocaleString());
		// If the configured string is not five characters long, parseLocale gives empty parts and
		// this builds a Locale with an empty language and an empty country.
		return new Locale (kvp.getKey(), kvp.getValue());
	}
	
	public static String getCurrencyDisplayMode(String userId)
	{
		String displayMode = getDefaultCurrencyDisplayMode();
		if (!isLocaleLocked())
		{
			Profile profile = userManager.getProfile(userId);
			if ((profile != null) && (profile.getCurrencyMode().length() > 0))
			{
				displayMode = profile.getCurrencyMode();
			}
		}
		return(displayMode);
	}
	
	public static boolean isLocaleLocked()
	{
		LegaResource lrLocaleOverride = adminManager.getLegaResource("G_LOCALE_OVERRIDE");
		String localeOverride  = (lrLocaleOverride != null) ? lrLocaleOverride.getValue() : "";
		// Anything other than exactly "Yes", including a missing resource, counts as locked. Only
		// an explicit "Yes" lets profile settings take effect.
		return (!localeOverride.equals("Yes")); // lockedOut
	}
}
