package com.borland.bms.common.util;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Encodes text for HTML and decodes it back. encode and decode handle the markup characters
 * &amp; &lt; &gt; &quot; and '; decode also turns the URL-encoded separator "%2c%20" of stored
 * full names back into ", "; decodeCharacterEntity turns every named or numeric character
 * entity back into its character.
 */
public final class HTMLCodec {

	/**
	 * Stateless, so the one shared instance serves every caller.
	 */
	private static final HTMLCodec INSTANCE = new HTMLCodec();

	/**
	 * CHARS and ENTITIES are parallel arrays: the character at index k is written as the entity at
	 * index k. Both arrays must keep the same length and order.
	 */
	private static final String[] CHARS = { "&", "<", ">", "\"", "'" };
	private static final String[] ENTITIES = { "&amp;", "&lt;", "&gt;", "&quot;", "&#39;" };

	private static final Pattern TAG = Pattern.compile("<[^>]*>");

	private static final String SEPARATOR = "%2c%20";

	private HTMLCodec() {
	}

	public static HTMLCodec getInstance() {
		return INSTANCE;
	}

	/**
	 * Replaces the markup characters by their entities; null gives null.
	 */
	public String encode(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			// Each char is looked up on its own. A surrogate pair is two chars, matches nothing
			// and is copied unchanged.
			String c = text.substring(i, i + 1);
			int k = indexOf(CHARS, c);
			sb.append(k < 0 ? c : ENTITIES[k]);
		}
		return sb.toString();
	}

	/**
	 * Turns the entities written by encode back into their characters, in one pass so that
	 * "&amp;lt;" gives "&lt;", and the separator "%2c%20" into ", "; null gives null.
	 */
	public String decode(String text) {
		if (text == null) {
			return null;
		}
		// The separator is replaced before the early return, so it is decoded even when the text
		// has no '&'. The match is case-sensitive, so "%2C%20" stays.
		text = text.replace(SEPARATOR, ", ");
		if (text.indexOf('&') < 0) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			int k = -1;
			if (text.charAt(i) == '&') {
				// No entity is a prefix of another, so the search order does not change the
				// result.
				for (int j = 0; j < ENTITIES.length && k < 0; j++) {
					if (text.startsWith(ENTITIES[j], i)) {
						k = j;
					}
				}
			}
			if (k < 0) {
				sb.append(text.charAt(i++));
			} else {
				sb.append(CHARS[k]);
				i += ENTITIES[k].length();
			}
		}
		return sb.toString();
	}

	/**
	 * Decodes every named and numeric character entity, for example "&nbsp;" or "&#233;".
	 */
	public static String decodeCharacterEntity(String text) {
		return StringEscapeUtils.unescapeHtml(text);
	}

	/**
	 * Returns the text content of the markup: every tag is removed.
	 */
	public static String getInnerText(String html) {
		// A tag runs from '<' to the next '>'. A '<' with no later '>' stays in the text, and
		// entities are not decoded.
		return html == null ? null : TAG.matcher(html).replaceAll("");
	}

	private static int indexOf(String[] values, String value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}
}
