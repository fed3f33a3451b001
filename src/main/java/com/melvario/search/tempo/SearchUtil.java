/*
 * Turns a comma-separated list of field:text pairs into search criteria. searchData2Expression
 * splits each text into tokens with SearchStringParser and ANDs one Contains test per token.
 * Description fields are routed to TempoProjectDescContains, which queries the database as it is
 * built. searchData2Map keeps only the decoded text for each field, and a later duplicate field
 * wins.
 */
package com.melvario.search.tempo;

import com.borland.bms.common.util.HTMLCodec;
import com.melvario.search.Conjunction;
import com.melvario.search.Contains;
import com.melvario.search.Disjunction;
import com.melvario.search.Expression;
import com.melvario.search.SearchStringParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SearchUtil
{
	public static Expression searchData2Expression (String searchData)
	{
		if ((searchData == null) || (searchData.trim().length() == 0))
		{
			return null;
		}
		
		Conjunction searchExpression = null;
		String[] allData = searchData.split(",");
		for (int i = 0; i < allData.length; i++)
		{
			// The field is the part before the first colon, and the text is the part between the
			// first and second colons. Anything after a second colon is dropped, and pairs without
			// text are skipped.
			String[] data = allData[i].split(":");
			String searchField = data[0];
			if (data.length >= 2)
			{
				String searchString = HTMLCodec.getInstance().decode(data[1]);
				SearchStringParser parser = new SearchStringParser(searchString);
				Set<String> tokens = parser.parseSearchText();
				for (Iterator iter = tokens.iterator(); iter.hasNext();)
				{
					// Tokens are decoded for parsing and then re-encoded, so criteria compare
					// against HTML-encoded text.
					String searchSubString = HTMLCodec.getInstance().encode((String) iter.next());
					if (searchExpression == null)
					{
						searchExpression = new Conjunction();
					}
					if (TempoSearchData.PROJECT_DESCRIPTION.equals(searchField))
					{
						searchExpression.add(new TempoProjectDescContains(searchField, searchSubString, false));
					}
					else if (TempoSearchData.PROJECT_NAME_DESCRIPTION.equals(searchField))
					{
						// For the combined field, a token matches either through the description
						// lookup or through the projectName property.
						Disjunction expr = new Disjunction();
						expr.add(new TempoProjectDescContains(searchField, searchSubString, false));
						expr.add(new Contains("projectName", searchSubString, false));
						searchExpression.add(expr);
					}
					else
					{
						searchExpression.add(new Contains(searchField, searchSubString, false));
					}
				}
			}
		}
		// Returns null, not an empty Conjunction, when no pair yields a token.
		return searchExpression;
	}

	public static Map<String, String> searchData2Map(String searchData)
	{
		if ((searchData == null) || (searchData.trim().length() == 0))
		{
			return null;
		}
		
		Map<String,String> map = new HashMap<String,String>();
		String[] allData = searchData.split(",");
		for (int i = 0; i < allData.length; i++)
		{
			String[] data = allData[i].split(":");
			if (data.length >= 2)
			{
				String searchField = data[0];
				String searchString = HTMLCodec.getInstance().decode(data[1]);
				map.put(searchField, searchString);
			}
		}
		return map;
	}
}
