package com.melvario.util.commonhelpers;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.StringUtil;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.util.LocaleInfo;
import com.melvario.util.LocalizedCurrency;
import com.melvario.util.LocalizedDate;
import com.melvario.util.TempoContext;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Formatting helpers behind CommonFunctions: dates, numbers and money for display, the
 * percent-encoding ("%2c%20", "%u20ac") in which text is stored, and its HTML and XML forms.
 */
public class CommonFormatHelper
{
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** Letters and digits: the characters that escape leaves as they are. */
	public static final BitSet alphanumChar = new BitSet(128);
	/**
	 * Only ASCII letters and digits; escape encodes everything else, spaces and punctuation
	 * included.
	 */
	static
	{
		for (char c = 'a'; c <= 'z'; c++) alphanumChar.set(c);
		for (char c = 'A'; c <= 'Z'; c++) alphanumChar.set(c);
		for (char c = '0'; c <= '9'; c++) alphanumChar.set(c);
	}

	/**************************************************************************
	 * Current date and time
	 **************************************************************************/

	/** Today as "yyyy-MM-dd". */
	public static String getDate()
	{
		// A new SimpleDateFormat each call, since one instance must not be shared between threads.
		return new SimpleDateFormat(DATE_PATTERN).format(new Date());
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String getDateTime()
	{
		return getDateTime(System.currentTimeMillis());
	}

	/** The given milliseconds since 1970 as "yyyy-MM-dd HH:mm:ss". */
	public static String getDateTime(long x)
	{
		return new SimpleDateFormat(DATETIME_PATTERN).format(new Date(x));
	}

	/**************************************************************************
	 * Dates
	 **************************************************************************/

	/** A "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" string in the user's short locale form. */
	public static String formatDate(String userId, String datestring)
	{
		return LocalizedDate.formatDate(userId, datestring);
	}

	/** The date in the given pattern and the user's locale; null gives "". */
	public static String formatDate(String userId, Date date, String pattern)
	{
		return LocalizedDate.formatDate(userId, date, pattern);
	}

	/** The date as "yyyy-MM-dd"; null gives "". */
	public static String getDateStringFromDate(Date date)
	{
		return date == null ? "" : DateFormatUtil.dateToString(date);
	}

	/**
	 * Reads the digits of the string as yyyyMMdd ("20240131" or "2024-01-31"); null when they
	 * are not a valid date.
	 */
	public static Calendar getCalendarFromString(String date)
	{
		if (date == null)
			return null;
		// Only the first eight digits count: "2024-01-31 10:00:00" becomes "20240131100000" and is
		// read as "20240131".
		String digits = date.replaceAll("[^0-9]", "");
		if (digits.length() < 8)
			return null;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects "20240231" instead of rolling it into March.
		format.setLenient(false);
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(digits.substring(0, 8)));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The day numbered daysFrom1900 (1 is January 1st, 1900) in the format, where 'y' stands for
	 * the four digit year and 'm' and 'd' for the two digit month and day: "m/d/y" gives
	 * "01/31/1900" for 31. A user whose locale is locked to the default gets the same result.
	 * The days are those of a spreadsheet date cell, whose count holds a 29 February 1900.
	 */
	public static String getDateString(String userId, long daysFrom1900, String format)
	{
		// Counting from 31 December 1899 makes day 1 the 1st of January 1900. From day 61 on, the
		// base moves back a day to absorb the 29 February that the count holds and the Gregorian
		// calendar lacks. Day 59 gives 28 February and day 61 gives 1 March; day 60 also comes out
		// as 1 March.
		Calendar calendar = new GregorianCalendar(1899, Calendar.DECEMBER, daysFrom1900 < 61 ? 31 : 30);
		calendar.add(Calendar.DATE, (int) daysFrom1900);
		StringBuilder sb = new StringBuilder();
		for (char c : format.toCharArray()) {
			if (c == 'y')
				sb.append(String.format("%04d", calendar.get(Calendar.YEAR)));
			else if (c == 'm')
				sb.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1));
			else if (c == 'd')
				sb.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/** The short date pattern of the current locale, e.g. "M/d/yy". */
	public static String localeDateFormat()
	{
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, TempoContext.getLocale());
		// A DateFormat that is not a SimpleDateFormat has no pattern, so "yyyy-MM-dd" stands in.
		return df instanceof SimpleDateFormat ? ((SimpleDateFormat) df).toPattern() : DATE_PATTERN;
	}

	/**
	 * The short date pattern of the current locale with its month and year parts replaced, e.g.
	 * ("MM", "yyyy") turns "M/d/yy" into "MM/d/yyyy".
	 */
	public static String localeDateFormat(String monthFormat, String yearFormat)
	{
		return localeDateFormat().replaceAll("M+", monthFormat).replaceAll("y+", yearFormat);
	}

	/**************************************************************************
	 * Numbers and money
	 **************************************************************************/

	/** The decimal separator of the current locale. */
	public static char localeDecimalSeparator()
	{
		return new DecimalFormatSymbols(TempoContext.getLocale()).getDecimalSeparator();
	}

	/**
	 * A number with '.' decimals ("1340912.756") in the current locale with two decimals and
	 * grouping ("1,340,912.76"); text that is not a number gives "N/A".
	 */
	public static String formatNumber(String normNumber)
	{
		if (normNumber == null || normNumber.trim().length() == 0)
			return "";
		try {
			double d = Double.parseDouble(normNumber.trim());
			NumberFormat nf = NumberFormat.getInstance(TempoContext.getLocale());
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			return nf.format(d);
		} catch (NumberFormatException e) {
			return "N/A";
		}
	}

	/** Hours as formatNumber shows them; blank gives "". */
	public static String formatHoursForDisplay(String hours)
	{
		String formatted = formatNumber(hours);
		// Text that is not a number is shown as it came, not as "N/A".
		return "N/A".equals(formatted) ? hours : formatted;
	}

	/**
	 * The value with the given decimals, rounded half up, with '.' decimals and no grouping, so
	 * that the result parses back: (2.005, 2) gives "2.01".
	 */
	public static String formatDoublePrecision(double result, int precision)
	{
		// Locale.US and no grouping keep '.' as the separator whatever the user's locale, so
		// Double.parseDouble reads the result.
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setGroupingUsed(false);
		nf.setMinimumFractionDigits(precision);
		nf.setMaximumFractionDigits(precision);
		nf.setRoundingMode(java.math.RoundingMode.HALF_UP);
		return nf.format(result);
	}

	/** Keeps only the digits, the '.' and the '-' of the number: "USD_1,200.50" gives "1200.50". */
	public static String stripOutNumberFormatting(String number)
	{
		return number == null ? null : number.replaceAll("[^0-9.\\-]", "");
	}

	/** A tagged amount ("USD_12.50") as currency for the user. */
	public static String formatMoney(String userId, String money)
	{
		return LocalizedCurrency.formatCurrency(userId, money);
	}

	/** As formatMoney, in the given display mode (null: the user's). */
	public static String formatMoney(String userId, String money, String displayMode)
	{
		return LocalizedCurrency.formatCurrency(userId, money, displayMode, "PLAIN", LocalizedCurrency.DONTCARE);
	}

	public static String formatMoney(String userId, String money, String displayMode, String source)
	{
		return LocalizedCurrency.formatCurrency(userId, money, displayMode, source);
	}

	public static String formatMoney(String userId, String money, String displayMode, String source, String origCurrencyCode)
	{
		return LocalizedCurrency.formatCurrency(userId, money, displayMode, source, origCurrencyCode);
	}

	/**
	 * Formats a response value by the type of its question: dates ("000000000020", "21"),
	 * costs ("22", "23") and hours ("24", "25"), and numbers ("000000000001", "201"), which are
	 * money when currencyFormatting is "000000000001". Other values are returned as they are.
	 */
	public static String formatSingleValue(String userId, String value, String currencyFormatting, String legaReponseTypeId)
	{
		if (value == null || value.length() == 0 || legaReponseTypeId == null)
			return value;
		if (legaReponseTypeId.equals("000000000020") || legaReponseTypeId.equals("000000000021"))
			return formatDate(userId, value);
		if (legaReponseTypeId.equals("000000000022") || legaReponseTypeId.equals("000000000023"))
			return formatMoney(userId, value);
		if (legaReponseTypeId.equals("000000000024") || legaReponseTypeId.equals("000000000025"))
			return formatNumber(value);
		if (legaReponseTypeId.equals("000000000001") || legaReponseTypeId.equals("000000000201"))
			return "000000000001".equals(currencyFormatting) ? formatMoney(userId, value) : formatNumber(value);
		return value;
	}

	/**
	 * Formats the value of a question, core data ("COREDATA_" id) or computation
	 * ("COMPUTATION_" id, always a number) by the type of its question.
	 */
	public static String formatSingleValue(String userId, String value, String id)
	{
		if (id.startsWith("COMPUTATION_"))
			return formatNumber(value);
		ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
		// substring(9) drops the nine characters of "COREDATA_".
		LegaQuestion lq = id.startsWith("COREDATA_") ? itimpactAdminManager.getCoreData(id.substring(9))
				: itimpactAdminManager.getLegaQuestion(id);
		if (lq == null)
			return value;
		return formatSingleValue(userId, value, lq.getFormatting(), lq.getLegaResponseTypeId());
	}

	/**************************************************************************
	 * Ids, labels and terms
	 **************************************************************************/

	/** An id without its leading zeros: "000000000042" gives "42". */
	public static String formatId(String id)
	{
		return id == null ? "" : StringUtil.formatId(id, true);
	}

	/** The component id of the attachments of a question: its id with a leading 'Q'. */
	public static String getFileIdForQuestion(String questionId)
	{
		// The first character is replaced, not prefixed: "X123" gives "Q123". An empty id throws.
		return "Q" + questionId.substring(1);
	}

	/** The display label of the key, unescaped and HTML-encoded. */
	public static String getDisplayReadyLabel(String key)
	{
		return displayReady(CommonAdminHelper.getDisplayLabel(key));
	}

	/** The display label of the key, unescaped. */
	public static String getUnescapeDisplayLabel(String key)
	{
		return unescape(CommonAdminHelper.getDisplayLabel(key));
	}

	/**
	 * The English plural of the term ("Project" gives "Projects", "Category" gives
	 * "Categories"); for users of other languages the term is returned as it is.
	 */
	public static String pluralize(String userId, String term)
	{
		// A null or "DONTCARE" user is treated as English.
		Locale locale = (userId == null || "DONTCARE".equals(userId)) ? Locale.ENGLISH : LocaleInfo.getLocal(userId);
		if (term == null || term.length() == 0 || !"en".equals(locale.getLanguage()))
			return term;
		String lower = term.toLowerCase();
		// A vowel before the 'y' keeps the plain 's': "Day" gives "Days". The length check keeps a
		// lone "y" from reading a character before it.
		if (lower.endsWith("y") && lower.length() > 1 && "aeiou".indexOf(lower.charAt(lower.length() - 2)) < 0)
			return term.substring(0, term.length() - 1) + "ies";
		if (lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("z") || lower.endsWith("ch") || lower.endsWith("sh"))
			return term + "es";
		return term + "s";
	}

	/** The comma separated ids as HTML, one id a line. */
	public static String getHtmlForIds(String ids)
	{
		StringBuilder sb = new StringBuilder();
		for (String id : StringUtil.csvStringToList(ids)) {
			if (sb.length() > 0)
				sb.append("<br>");
			sb.append(encodeHTML(id));
		}
		return sb.toString();
	}

	/** Drops the bracketed part after an image file name: "flag.gif [3]" gives "flag.gif". */
	public static String stripBracketsForImageFilenames(String str)
	{
		if (str.contains(".gif [") || str.contains(".jpg ["))
			return str.substring(0, str.lastIndexOf(" ["));
		return str;
	}

	/**************************************************************************
	 * HTML and XML
	 **************************************************************************/

	/** Unescapes the stored text and HTML-encodes it for display; null gives "". */
	public static String displayReady(String text)
	{
		return text == null ? "" : encodeHTML(unescape(text));
	}

	/** As displayReady, remembering each result in the cache. */
	public static String displayReady(String text, HashMap cache)
	{
		// The cache keeps every distinct text it is given; this method never trims it.
		String result = (String) cache.get(text);
		if (result == null) {
			result = displayReady(text);
			cache.put(text, result);
		}
		return result;
	}

	/** As displayReady, for the text chopped to at most length escaped characters. */
	public static String displayReady(String text, int length)
	{
		return text == null ? "" : encodeHTML(chopAndUnescapeString(text, length));
	}

	public static String encodeHTML(String text)
	{
		return HTMLCodec.getInstance().encode(text);
	}

	/** Decodes every HTML entity. */
	public static String unescapeHTML(String s)
	{
		return StringEscapeUtils.unescapeHtml(s);
	}

	public static String decodeHTML(String text)
	{
		return unescapeHTML(text);
	}

	public static String encodeXML(String text)
	{
		return StringEscapeUtils.escapeXml(text);
	}

	public static String unencodeXML(String markup)
	{
		return StringEscapeUtils.unescapeXml(markup);
	}

	/** The text cut to length characters when it is longer. */
	public static String chopIfNeeded(String text, int length)
	{
		return (text != null && text.length() > length) ? text.substring(0, length) : text;
	}

	/**************************************************************************
	 * Percent-encoding: "%XX" for a byte, "%uXXXX" for a character
	 **************************************************************************/

	/** Writes "%XX" for the byte c at pos in out; returns the position after it. */
	public static int enc(char[] out, int pos, int c)
	{
		// Only the low eight bits of c are written; escape passes only values from 0 to 255.
		out[pos++] = '%';
		out[pos++] = HEX[(c >> 4) & 0xF];
		out[pos++] = HEX[c & 0xF];
		return pos;
	}

	/**
	 * Escapes every character that allowedChars lacks: as the "%XX" of its UTF-8 bytes with
	 * useUTF8CharSet, else as "%XX" below 256 and "%uXXXX" above.
	 */
	public static char[] escape(char[] elem, BitSet allowedChars, boolean useUTF8CharSet)
	{
		// Nine output characters is the most one input character can need: three UTF-8 bytes as
		// "%XX" each. A surrogate pair takes twelve for two characters, and "%uXXXX" takes six.
		char[] out = new char[elem.length * 9];
		int pos = 0;
		for (int i = 0; i < elem.length; i++) {
			char c = elem[i];
			if (allowedChars.get(c)) {
				out[pos++] = c;
			} else if (useUTF8CharSet) {
				// A high surrogate is encoded together with the character after it so the pair
				// becomes one four-byte UTF-8 sequence; a surrogate at the end is encoded on its
				// own.
				int len = Character.isHighSurrogate(c) && i + 1 < elem.length ? 2 : 1;
				for (byte b : new String(elem, i, len).getBytes(StandardCharsets.UTF_8))
					pos = enc(out, pos, b & 0xFF);
				// Skips the low surrogate already written.
				i += len - 1;
			} else if (c < 256) {
				pos = enc(out, pos, c);
			} else {
				out[pos++] = '%';
				out[pos++] = 'u';
				for (int shift = 12; shift >= 0; shift -= 4)
					out[pos++] = HEX[(c >> shift) & 0xF];
			}
		}
		return Arrays.copyOf(out, pos);
	}

	/** As unescape(String, BitSet) without reserved characters; malformed text is returned as it is. */
	public static final String unescape(String value)
	{
		try {
			return unescape(value, null);
		} catch (ParseException e) {
			// Malformed input comes back whole, not partly decoded.
			return value;
		}
	}

	/**
	 * Decodes "%uXXXX" and runs of "%XX" (as UTF-8 when they form it, else one character a
	 * byte). A decoded character that reserved holds keeps its escaped form. A '%' that starts no
	 * valid escape throws ParseException. Null gives null.
	 */
	public static final String unescape(String s, BitSet reserved)
		throws ParseException
	{
		// Text without '%' is returned as the same instance.
		if (s == null || s.indexOf('%') < 0)
			return s;
		char[] utf = s.toCharArray();
		// Decoding never lengthens the text. Each escape of three or six characters yields at most
		// one char, a four-byte run of twelve yields two, and a reserved escape is copied at its
		// own length.
		char[] res = new char[utf.length];
		int didx = 0;
		int i = 0;
		while (i < utf.length) {
			if (utf[i] != '%') {
				res[didx++] = utf[i++];
			} else if (i + 1 < utf.length && utf[i + 1] == 'u') {
				// hex throws ParseException when fewer than four hex digits follow "%u", so i only
				// advances past a complete sequence.
				didx = copyBuf(utf, i, hex(utf, i + 2, 4), res, didx, reserved, false);
				i += 6;
			} else {
				int start = i;
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// Collects consecutive "%XX" bytes so that a character spread over several escapes
				// decodes as one; a "%u" ends the run.
				while (i < utf.length && utf[i] == '%' && !(i + 1 < utf.length && utf[i + 1] == 'u')) {
					bytes.write(hex(utf, i + 1, 2));
					i += 3;
				}
				// "%C3%A9" is valid UTF-8 and gives 'é'; a lone "%E9" is not and gives 'é' through
				// ISO-8859-1.
				String decoded = decodeUtf8(bytes.toByteArray());
				// Equal lengths mean each character came from one byte. That happens when the run
				// is ASCII or when decodeUtf8 fell back to ISO-8859-1, and each character's
				// escaped form is then three characters long.
				boolean singleBytes = decoded.length() == bytes.size();
				for (int k = 0; k < decoded.length(); ) {
					// codePointAt joins a surrogate pair, so a four-byte sequence counts as one
					// character for reserved and utf8Length.
					int ch = decoded.codePointAt(k);
					didx = copyBuf(utf, start, ch, res, didx, reserved, singleBytes);
					// Moves start to the escape of the next character so that a reserved one can
					// be copied as written: "%C3%A9" decodes to one 'é' and advances start by 6.
					start += 3 * (singleBytes ? 1 : utf8Length(ch));
					k += Character.charCount(ch);
				}
			}
		}
		return new String(res, 0, didx);
	}

	/**
	 * Copies the decoded character ch into res at didx, or, when reserved holds it, its escape
	 * sequence that starts at utf_idx in utf: six characters for "%uXXXX", else three for each
	 * byte (one byte when singleBytes, else the length of its UTF-8 form). Returns the position
	 * after the copy.
	 */
	public static final int copyBuf(char[] utf, int utf_idx, int ch, char[] res, int didx, BitSet reserved, boolean singleBytes)
	{
		if (reserved != null && reserved.get(ch)) {
			// In the byte-run branch utf[utf_idx + 1] is a hex digit, never 'u', so only a
			// "%uXXXX" escape takes six.
			int len = utf[utf_idx + 1] == 'u' ? 6
					: 3 * (singleBytes ? 1 : utf8Length(ch));
			// The escape is copied as written, so the case of its hex digits is kept.
			System.arraycopy(utf, utf_idx, res, didx, len);
			return didx + len;
		}
		for (char c : Character.toChars(ch))
			res[didx++] = c;
		return didx;
	}

	/**
	 * Cuts the escaped text to at most len characters without splitting an escape sequence.
	 */
	public static final String chopEscapedString(String str, int len)
	{
		if (str == null || str.length() <= len)
			return str;
		int cut = len;
		// The last '%' among the first len characters is the only one whose sequence can cross the
		// cut. "ab%2cd" cut at 4 finds '%' at 2, whose three characters end past 4, so the result
		// is "ab".
		int pct = str.lastIndexOf('%', len - 1);
		if (pct >= 0) {
			int seq = (pct + 1 < str.length() && str.charAt(pct + 1) == 'u') ? 6 : 3;
			if (pct + seq > len)
				cut = pct;
		}
		return str.substring(0, cut);
	}

	/** The escaped text chopped to len characters and then unescaped. */
	public static final String chopAndUnescapeString(String str, int len)
	{
		return unescape(chopEscapedString(str, len));
	}

	private static int hex(char[] s, int from, int count) throws ParseException
	{
		// A '%' too near the end for its digits, as in "ab%2", throws here.
		if (from + count > s.length)
			throw new ParseException("Incomplete escape sequence", from);
		int value = 0;
		for (int i = from; i < from + count; i++) {
			int digit = Character.digit(s[i], 16);
			if (digit < 0)
				throw new ParseException("Invalid escape sequence", i);
			value = value * 16 + digit;
		}
		return value;
	}

	private static int utf8Length(int ch)
	{
		// The length of the UTF-8 form: one byte below 0x80, two below 0x800, three below 0x10000,
		// else four.
		return ch < 0x80 ? 1 : ch < 0x800 ? 2 : ch < 0x10000 ? 3 : 4;
	}

	private static String decodeUtf8(byte[] bytes)
	{
		try {
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			// Bytes that are not valid UTF-8 become one character each.
			return new String(bytes, StandardCharsets.ISO_8859_1);
		}
	}
}
