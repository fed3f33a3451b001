package com.melvario.search;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Splits search text into its search terms: words separated by white space, and phrases in
 * double quotes kept whole. 'web "project plan" web' gives web and project plan.
 */
public class SearchStringParser
{
	private final String searchText;

	public SearchStringParser(String searchText)
	{
		this.searchText = searchText;
	}

	/**
	 * The distinct terms in the order they first appear; empty for blank text.
	 */
	public Set<String> parseSearchText()
	{
		Set<String> tokens = new LinkedHashSet<String>();
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		// Null text is treated as empty.
		for (char c : (searchText == null ? "" : searchText).toCharArray()) {
			// A quote ends the current term and toggles quoting, so 'a"b c"d' gives a, b c and d.
			if (c == '"') {
				addToken(tokens, current);
				quoted = !quoted;
			} else if (Character.isWhitespace(c) && !quoted) {
				addToken(tokens, current);
			} else {
				current.append(c);
			}
		}
		// An unclosed quote keeps the rest as one term, so 'x "a b' gives x and a b.
		addToken(tokens, current);
		return tokens;
	}

	private static void addToken(Set<String> tokens, StringBuilder current)
	{
		// Trimming drops the edge spaces inside phrases, and empty quotes add nothing.
		String token = current.toString().trim();
		if (token.length() > 0) {
			tokens.add(token);
		}
		current.setLength(0);
	}
}
