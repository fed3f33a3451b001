package com.melvario.platform.data;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The column widths of a data class, collected from the ColumnWidth annotations of its getters
 * and keyed by property name ("getUserName" gives "UserName").
 */
public class MetaInfo
{
	private final Map<String, Integer> columnWidths = new HashMap<String, Integer>();

	public MetaInfo(Class<?> dataClass)
	{
		// getMethods returns only public methods, inherited ones included, so an annotation on a
		// non-public getter is never read.
		for (Method m : dataClass.getMethods()) {
			ColumnWidth width = m.getAnnotation(ColumnWidth.class);
			if (width != null) {
				String name = m.getName();
				// Only the prefix is cut: getUserName gives UserName and isActive gives Active,
				// but a method named issue gives sue. A later method with the same property name
				// overwrites an earlier one.
				columnWidths.put(name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : name,
						width.value());
			}
		}
	}

	/**
	 * The width of the property's column, or -1 when the property has none.
	 */
	public int getColumnWidth(String property)
	{
		Integer width = columnWidths.get(property);
		return width == null ? -1 : width.intValue();
	}
}
