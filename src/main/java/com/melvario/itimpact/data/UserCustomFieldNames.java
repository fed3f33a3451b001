package com.melvario.itimpact.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The names of the six custom fields of a user profile, in each language (by its code).
 */
public class UserCustomFieldNames extends DataObject
{
	/** The number of custom fields. */
	public static final int FIELD_COUNT = 6;

	private final Map<String, String[]> fieldNames = new HashMap<String, String[]>();

	/**
	 * Returns the names of the fields in a language, one per field; a name never set is "".
	 */
	public String[] getFieldNames(String language)
	{
		// A language read for the first time is created and stored, so even a plain lookup adds an
		// entry.
		String[] names = fieldNames.get(language);
		if (names == null)
		{
			names = new String[FIELD_COUNT];
			Arrays.fill(names, "");
			fieldNames.put(language, names);
		}
		// Returns the stored array itself; setFieldName writes through it.
		return names;
	}

	/**
	 * Sets the name of the field at this index (0 to 5) in a language.
	 */
	public void setFieldName(String name, int index, String language)
	{
		// An index outside 0 to 5 throws ArrayIndexOutOfBoundsException, after the language's
		// entry has already been created.
		getFieldNames(language)[index] = name;
	}
}
