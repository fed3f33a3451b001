package com.melvario.util;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.business.CurrencyConversionProvider;
import com.melvario.itimpact.data.LegaComputation;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.platform.exception.MelvarioRuntimeException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This formats the current currency based on the
 * user id (profile) and the locale.
 * 
 */
public class LocalizedCurrency 
{
	private static Logger logger = LoggerFactory.getLogger ("com.melvario.util.LocalizedCurrency");
	private static final ITimpactAdminManager adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	private static final ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
	public static final String LOCAL_CURRENCY_MODE = "LOCAL";
	public static final String DUAL_LN_CURRENCY_MODE = "DUAL";
	public static final String DUAL_NL_CURRENCY_MODE = "DUAL_NL";
	public static final String NATIVE_CURRENCY_MODE = "NATIVE";
	public static final String DONTCARE = "DONTCARE";   // use this to get only converted values
	private static LocalizedCurrency localizedCurrency = null;

	/**
	 * Lazily creates the shared instance.
	 */
	public static LocalizedCurrency getInstance()
	{
		// This lazy creation is not synchronized, so concurrent first calls may each build an
		// instance. The class keeps no instance state, so this has no effect on results.
		if (localizedCurrency == null)
		{
			localizedCurrency = new LocalizedCurrency();
		}
		return(localizedCurrency);
	}
	/**
	 * Format the tagged amount as currency for the user.
	 * 
	 * @param userId
	 * @param taggedAmount
	 * 
	 * @return
	 * 
	 */
	public static String formatCurrency(String userId, String taggedAmount)
	{
		// The "DONTCARE" marker as origCurrencyCode makes the native part show the tag's own
		// amount and currency rather than a converted value.
		return formatCurrency(userId, taggedAmount, null, "PLAIN", DONTCARE);
	}
	
	/**
	 * Format the tagged amount as currency for the user.
	 * 
	 * @param userId
	 * @param taggedAmount
	 * @param origCurrencyCode  When required, explicitly provides original currency code.
	 * 
	 * @return
	 * 
	 */
	public static String formatCurrency(String userId, String taggedAmount, String origCurrencyCode)
	{
		return formatCurrency(userId, taggedAmount, null, "PLAIN", origCurrencyCode);
	}
	
	/**
	 * Format the tagged amount as currency for the user.
	 * 
	 * @param userId
	 * @param taggedAmount
	 * @param displayMode Ignored; the profile display mode is used.
	 * @param source Ignored; plain formatting is used.
	 * 
	 * @return
	 * 
	 */
	public static String formatCurrency(String userId, String taggedAmount, String displayMode, String source)
	{
		// The displayMode and source arguments are discarded here. A null displayMode means the
		// user's profile mode is used, and "PLAIN" means no HTML wrapping.
		return formatCurrency(userId, taggedAmount, null, "PLAIN", DONTCARE);
	}
	
	/**
	 * Format the tagged amount as currency for the user.
	 * 
	 * @param userId
	 * @param taggedAmount
	 * @param displayMode If null, the profile display mode is used
	 * @param source Use to format string for HTML display.
	 * @param origCurrencyCode  When required, explicitly provides original currency code.
	 * 
	 * @return
	 * 
	 */
	public static String formatCurrency(String userId, String taggedAmount, 
			String displayMode, String source, String origCurrencyCode)
	{
		// Determines the currency code from the profile to map the
		// tagged value to the correct local currency.
		Locale currentLocale = LocaleInfo.getLocal(userId);
		Currency userCurrency = LocaleInfo.getCurrency(userId);
		String formattedValue = "";
		try
		{
			String convertedAmount = adminManager.convertCurrency(userCurrency, taggedAmount);
			double ca = Double.parseDouble(convertedAmount);
			NumberFormat nf = DecimalFormat.getCurrencyInstance(currentLocale);
			// Without setCurrency, the formatter would use the locale's own currency symbol even
			// when the profile selects a different currency.
			nf.setCurrency(userCurrency); // required to ovverride local
			nf.setMaximumFractionDigits (2);
			nf.setMinimumFractionDigits(2);
			if (source.equals("HTML"))
			{
				formattedValue = "<i>" + nf.format(ca) + "</i>";
			}
			else // write out
			{
				formattedValue = nf.format(ca);
			}
		}
		catch(NumberFormatException e)
		{
			logger.error("formatCurrency " + taggedAmount, e);
			formattedValue = "FORMAT ERROR";
		}
		// This is the currency the JVM associates with the user's locale. It is compared with the
		// tag's currency below to choose between showing a symbol and showing a code prefix.
		String activeCurrencyCode = Currency.getInstance(currentLocale).getCurrencyCode();
		String nativeFormattedAmount = "";
		displayMode = (displayMode == null) ? LocaleInfo.getCurrencyDisplayMode(userId) : displayMode;
		// In LOCAL mode only the converted amount is returned. Every other mode builds the native
		// amount. DUAL_NL puts the native amount first, and all other modes show only the native
		// amount, so "DUAL" behaves the same as "NATIVE" here.
		if (!displayMode.equals(LOCAL_CURRENCY_MODE))
		{
			LocalMoney nativeLM = LocalMoney.parse(taggedAmount);
			String nativeAmount = nativeLM.getAmount();
			String nativeCurrencyCode = nativeLM.getCurrencyCode();
			try
			{
				// The values always come in with a tag. 
				String origValue = nativeAmount;
				String displayCurrencyCode = nativeCurrencyCode;
				// When a caller names an original currency, the amount is re-converted into that
				// currency and shown under it. With the "DONTCARE" marker, the tag's own amount
				// and code are used.
				if (!origCurrencyCode.equals(DONTCARE))
				{
					origValue = convertCurrencyByCode(origCurrencyCode, taggedAmount);
					displayCurrencyCode = origCurrencyCode;
				}
				double na = Double.parseDouble(origValue);
				Currency currency = Currency.getInstance(displayCurrencyCode);
				// This compares against the tag's currency, not displayCurrencyCode. A foreign
				// currency is shown as its code followed by a plain number, for example "EUR
				// 1.234,50". Otherwise the locale's currency pattern is used.
				if (!activeCurrencyCode.equals(nativeCurrencyCode))
				{
					NumberFormat nf = DecimalFormat.getInstance(currentLocale);
					nf.setMaximumFractionDigits (2);
					nf.setMinimumFractionDigits(2);
					// Need to insert the foreign currency code here
					nativeFormattedAmount = currency.getCurrencyCode() + " " + nf.format(na);
				}
				else
				{
					NumberFormat nf = DecimalFormat.getCurrencyInstance(currentLocale);
					nf.setCurrency(currency); // required to override local
					nf.setMaximumFractionDigits (2);
					nf.setMinimumFractionDigits(2);
					nativeFormattedAmount = nf.format(na);
				}
			}
			catch(NumberFormatException nfe)
			{
				logger.error("formatCurrency " + taggedAmount, nfe);
				nativeFormattedAmount = "FORMAT ERROR";
			}
			if (displayMode.equals(DUAL_NL_CURRENCY_MODE))
			{
				formattedValue = nativeFormattedAmount + " / " + formattedValue;
			}
			else
			{
				formattedValue = nativeFormattedAmount;  // display only the native value
			}
		}
		return(formattedValue);
	}
	
	/**
	 * Format the amount as currency in the specified currency, using the supplied conversion provider.
	 * @param currentLocale
	 * @param userCurrency
	 * @param currencyConvProv
	 * @param taggedAmount
	 * @param displayMode
	 * @param source
	 * @param origCurrencyCode
	 * @return
	 */
	public static String formatCurrency(Locale currentLocale, Currency userCurrency,
			CurrencyConversionProvider currencyConvProv,
			String taggedAmount, 
			String displayMode, String source, String origCurrencyCode)
	{
		String formattedValue = "";
		try
		{
			// This is the same flow as the userId overload, but the locale, the currency and the
			// conversion source are all supplied by the caller. displayMode must not be null here.
			String convertedAmount = currencyConvProv.getConvertedCurrency(userCurrency, taggedAmount);
			double ca = Double.parseDouble(convertedAmount);
			NumberFormat nf = DecimalFormat.getCurrencyInstance(currentLocale);
			nf.setCurrency(userCurrency); // required to ovverride local
			nf.setMaximumFractionDigits (2);
			nf.setMinimumFractionDigits(2);
			if (source.equals("HTML"))
			{
				formattedValue = "<i>" + nf.format(ca) + "</i>";
			}
			else // write out
			{
				formattedValue = nf.format(ca);
			}
		}
		catch(NumberFormatException e)
		{
			logger.error("formatCurrency " + taggedAmount, e);
			formattedValue = "FORMAT ERROR";
		}
		String activeCurrencyCode = Currency.getInstance(currentLocale).getCurrencyCode();
		String nativeFormattedAmount = "";
		if (!displayMode.equals(LOCAL_CURRENCY_MODE))
		{
			LocalMoney nativeLM = LocalMoney.parse(taggedAmount);
			String nativeAmount = nativeLM.getAmount();
			String nativeCurrencyCode = nativeLM.getCurrencyCode();
			try
			{
				// The values always come in with a tag. 
				String origValue = nativeAmount;
				String displayCurrencyCode = nativeCurrencyCode;
				if (!origCurrencyCode.equals(DONTCARE))
				{
					origValue = convertCurrencyByCode(origCurrencyCode, taggedAmount);
					displayCurrencyCode = origCurrencyCode;
				}
				// An empty converted value returns "" for the whole call, discarding any converted
				// amount already formatted above.
				if ("".equals(origValue))
				{
					return "";
				}
				double na = Double.parseDouble(origValue);
				Currency currency = Currency.getInstance(displayCurrencyCode);
				if (!activeCurrencyCode.equals(nativeCurrencyCode))
				{
					NumberFormat nf = DecimalFormat.getInstance(currentLocale);
					nf.setMaximumFractionDigits (2);
					nf.setMinimumFractionDigits(2);
					// Need to insert the foreign currency code here
					nativeFormattedAmount = currency.getCurrencyCode() + " " + nf.format(na);
				}
				else
				{
					NumberFormat nf = DecimalFormat.getCurrencyInstance(currentLocale);
					nf.setCurrency(currency); // required to override local
					nf.setMaximumFractionDigits (2);
					nf.setMinimumFractionDigits(2);
					nativeFormattedAmount = nf.format(na);
				}
			}
			catch(NumberFormatException nfe)
			{
				logger.error("formatCurrency " + taggedAmount, nfe);
				nativeFormattedAmount = "FORMAT ERROR";
			}
			if (displayMode.equals(DUAL_NL_CURRENCY_MODE))
			{
				formattedValue = nativeFormattedAmount + " / " + formattedValue;
			}
			else
			{
				formattedValue = nativeFormattedAmount;  // display only the native value
			}
		}
		return(formattedValue);
	}
	
	/**
	 * Converts the tagged values to the currency required for the
	 * current locale.
	 * 
	 * @param userId
	 * @param taggedAmount
	 * 
	 * @return - untagged value suitable for serving up.
	 * 
	 */
	public static String convertCurrency(String userId, String taggedAmount)
	{
		// A null id or the "DONTCARE" marker returns the tagged amount unchanged, tag and all.
		if ((userId == null) || (userId.equals(DONTCARE))) // return as is
		{
			return(taggedAmount);
		}
		String currencyCode = LocaleInfo.getCurrencyCode(userId); // assume we are using a current currency
		Currency currency = Currency.getInstance(currencyCode);
		String amount = convertCurrency(currency, taggedAmount);
		return(amount);
	}
	
	/**
	 * Converts the tagged values to the currency required.
	 * 
	 * @param currency
	 * @param taggedAmount
	 * 
	 * @return
	 */
	public static String convertCurrency(Currency currency, String taggedAmount)
	{
		String amount = adminManager.convertCurrency(currency, taggedAmount);
		return(amount);
	}
	
	/**
	 * Convert to to the currency required by the code.  This should only be
	 * used for legacy compatibility or to the system default by using 
	 * the CurrencyUtil.DEFAULT_CURRENCY as the currencyCode.
	 * @param currencyCode
	 * @param taggedAmount
	 * @return
	 */
	public static String convertCurrencyByCode(String currencyCode, String taggedAmount)
	{
		// If the amount is already tagged with the target code, the 4-character prefix is
		// stripped. For example "USD_12.5" becomes "12.5", which assumes a three-letter code
		// followed by one separator.
		if (taggedAmount.startsWith(currencyCode))
		{
			return taggedAmount.substring(4);
		}
		// An amount with no "_" is treated as untagged and returned unchanged.
		if (taggedAmount.indexOf("_") == -1)
		{
			return(taggedAmount);
		}
		// 0 inputs return 0
		if (taggedAmount.endsWith("_0.0") || taggedAmount.endsWith("_0"))
		{
			return("0.0");
		}
		Currency currency = null;
		try
		{
			currency = Currency.getInstance(currencyCode); // 3 letter code
		}
		catch (IllegalArgumentException ex)
		{
			String msg = "Illegal argument exception on call to Currency.getInstance(): Currency code is " + currencyCode;
			logger.error(msg);
			LogUtils.printStackTraceToLog(logger, ex);
			throw new MelvarioRuntimeException(msg);
		}
		return convertCurrency(currency, taggedAmount);
	}
	
	/**
	 * Determines whether the item's value is a tagged currency amount
	 * that needs conversion.
	 * @param id
	 * @return
	 */
	public static boolean itemNeedsConversion(String id)
	{
		boolean needsConversion = false;
		if (id.startsWith("COMPUTATION"))
		{
			// Any computations the the field will be converted, so long as it's not a multiplier
			LegaComputation legaComputation = adminManager.getLegaComputation(id.substring(12));
			// Every computation type except "000000000007" is converted.
			needsConversion = !legaComputation.getComputationTypeId().equals("000000000007");
		}
		else
		if (id.startsWith("COREDATA"))
		{
			// These values must be converted
			needsConversion = (id.endsWith("PlannedCost") || id.endsWith("SpentCost") || id.endsWith("RemainingCost"));
		}
		else
		{
			LegaQuestion thisQuestion = adminManager.getLegaQuestion(id);
			// For a question, only formatting "000000000001" marks a currency value.
			needsConversion = thisQuestion.getFormatting().equals("000000000001");
		}
		return needsConversion;
	}
	
	/**
	 * Returns the currency associated with teh specified locale
	 * 
	 * @param localeString
	 * 
	 * @return
	 * 
	 */
	public static Currency getCurrency(String localeString)
	{
		Locale locale = LocaleInfo.getLocaleFromLocaleString(localeString);
		NumberFormat nf = DecimalFormat.getCurrencyInstance(locale);
		// This is the currency from the locale's currency format, not from any profile setting.
		return(nf.getCurrency());
	}

	/**
	 * Returns the currency symbol for the current user
	 * 
	 * @param userId
	 */
	public static String getCurrencySymbol(String userId)
	{
		Locale currentLocale = LocaleInfo.getLocal(userId);
		// The symbol comes from the profile currency, rendered for the user's locale, so it can
		// differ from the locale's own currency symbol.
		String currencyCode = LocaleInfo.getCurrencyCode(userId);
		Currency currency = Currency.getInstance(currencyCode);
		return (currency.getSymbol(currentLocale));
	}

	/**
	 * Returns the currency symbol for the specified locale
	 * 
	 * @param locale
	 * 
	 * @return
	 */
	public static String getCurrencySymbol(Locale locale)
	{
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
		return(dfs.getCurrencySymbol());
	}
	
	/**
	 * Get a project's currency.
	 * 
	 * @param projectId
	 * 
	 * @return
	 */
	
	public static String getProjectCurrency(String projectId)
	{
		Project project = null;
		// Only 12-character ids are looked up. Any other length passes null on, which yields the
		// default currency.
		if (projectId.length() == 12)
		{
			project = ServiceFactory.getInstance().getProjectService().getProject(projectId);			
		}
		return(LocalizedCurrency.getProjectCurrency(project));
	}
	
	/**
	 * Get a project's currency.
	 * 
	 * @param project
	 * 
	 * @return
	 */
	public static String getProjectCurrency(Project project)
	{
		String currencyCode = LocaleInfo.getDefaultCurrencyCode();
		// When locked, project currencies are ignored and the configured default is always
		// returned. A null or empty project currency also falls back to the default.
		if (!LocaleInfo.isLocaleLocked())
		{
			if (project != null)
			{
				if (project.getCurrency() != null)
				{
					if (project.getCurrency().length() > 0)
					{
						currencyCode = project.getCurrency();
					}
				}
			}
		}
		return currencyCode;
	}
}
