/*
 * Describes a shared view definition as a set of key/value properties and decodes them on demand.
 * It yields ordered column ids, filter id lists per category, threshold pairs, date bounds and
 * grouped custom categories. Every derived getter scans the properties afresh, so results reflect
 * the set at call time. Identity rests on viewId alone in equals and hashCode.
 */
package com.borland.bms.ppm.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings("rawtypes")
public class View {

	private String viewId;
	private String name;
	private String description;
	private Set<ViewProperty> properties = new HashSet();

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Works like MyView.getColumnIds but with no invisibility check. Each "<family>Column:<id>"
	 * key contributes "<FAMILY>_<id>" at the integer position held in its value, sorted by the
	 * TreeMap. When positions collide, only the last put survives, and a non-numeric value throws
	 * NumberFormatException.
	 */
	public List<String> getColumnIds() {
		List<String> result = new ArrayList<String>();
		Map<Integer, String> cols = new TreeMap<Integer, String>();
		String key = "coreDataColumn:";
		for (ViewProperty property : getProperties()) {
			if (property.getKey().startsWith(key)) {
				cols.put(Integer.parseInt(property.getValue()), "COREDATA_"
						+ property.getKey().substring(key.length()));
			}
		}
		key = "computationColumn:";
		for (ViewProperty property : getProperties()) {
			if (property.getKey().startsWith(key)) {
				cols.put(Integer.parseInt(property.getValue()), "COMPUTATION_"
						+ property.getKey().substring(key.length()));
			}
		}
		key = "questionColumn:";
		for (ViewProperty property : getProperties()) {
			if (property.getKey().startsWith(key)) {
				cols.put(Integer.parseInt(property.getValue()), "QUESTION_"
						+ property.getKey().substring(key.length()));
			}
		}
		key = "customCatColumn:";
		for (ViewProperty property : getProperties()) {
			if (property.getKey().startsWith(key)) {
				cols.put(Integer.parseInt(property.getValue()), "CUSTOMCAT_"
						+ property.getKey().substring(key.length()));
			}
		}
		for (String t : cols.values())
			result.add(t);
		return result;
	}

	public List<String> getAssociationIds() {
		return getIds("association:");
	}

	public List<String> getCustomCategory() {
		return getIds("customCategory:");
	}

	public List<String> getDepartmentIds() {
		return getIds("department:");
	}

	public List<String> getGroupIds() {
		return getIds("group:");
	}

	public List<String> getProcessIds() {
		return getIds("process:");
	}

	public List<String> getRoleIds() {
		return getIds("role:");
	}

	public List<String> getStatusIds() {
		return getIds("status:");
	}

	/**
	 * Unlike the other id getters, this one keeps each value, joined to the id with "|", so
	 * threshold:5 with value 80 becomes "5|80".
	 */
	public List<String> getThresholdIds() {
		return getIdsAndValues("threshold:", null);
	}

	public List<String> getTypeIds() {
		return getIds("type:");
	}

	public List<String> getDependantTypeIds() {
		return getIds("dependantType:");
	}

	public List<String> getUserIds() {
		return getIds("user:");
	}

	/**
	 * The four date bounds are raw property strings, and each is null when its key is absent.
	 */
	public String getMinimumSD() {
		return getPropertyValue("earliestStart");
	}

	public String getMaximumSD() {
		return getPropertyValue("latestStart");
	}

	public String getMinimumPCD() {
		return getPropertyValue("earliestCompletion");
	}

	public String getMaximumPCD() {
		return getPropertyValue("latestCompletion");
	}

	/**
	 * Returns the text after the prefix for every key that starts with it; the property values are
	 * ignored.
	 */
	private List<String> getIds(String key) {
		List<String> result = new ArrayList<String>();
		for (ViewProperty property : getProperties()) {
			if (property.getKey().startsWith(key)) {
				result.add(property.getKey().substring(key.length()));
			}
		}
		return result;
	}

	private List<String> getIdsAndValues(String key, String delim) {
		if (delim == null) {
			delim = "|";
		}
		List<String> result = new ArrayList<String>();
		for (ViewProperty property : getProperties()) {
			if (property.getKey().startsWith(key)) {
				result.add(property.getKey().substring(key.length()) + delim + property.getValue());
			}
		}
		return result;
	}

	/**
	 * Each custom-category id is expected as "catId|optionId". After a string sort, the pairs are
	 * folded into two strings: category ids joined by commas, and options of the same category
	 * joined by "|". For example, 5|x, 3|b and 3|a give ["3,5", "a|b,x"]. No entries gives two
	 * empty strings, and an id without "|" makes substring throw StringIndexOutOfBoundsException.
	 */
	public List<String> processCustomCategories() {
		List<String> retVal = new ArrayList();
		List<String> cCats = getCustomCategory();
		// Sorting is lexicographic, so "10|a" comes before "9|a". It also places equal category
		// ids next to each other, which the merge below relies on.
		Collections.sort(cCats); // sort everything by catId, optionId
		String idString = "";
		String valueString = "";
		String lastCat = "";
		boolean first = true;
		for (String cat : cCats) {
			int dex = cat.lastIndexOf('|');
			String catid = cat.substring(0, dex);
			String catval = cat.substring(dex + 1);
			// Category ids are compared ignoring case, and only consecutive entries merge.
			if (lastCat.equalsIgnoreCase(catid)) {
				valueString += "|" + catval;
			} else {
				if (first) {
					idString += catid;
					valueString += catval;
				} else {
					idString += ("," + catid);
					valueString += ("," + catval);
				}
			}
			lastCat = catid;
			if (first) {
				first = false;
			}
		}
		retVal.add(idString);
		retVal.add(valueString);
		return retVal;
	}

	/**
	 * Returns the value of the first property whose key equals the argument exactly, or null when
	 * none matches.
	 */
	public String getPropertyValue(String key) {
		for (ViewProperty viewProperty : getProperties()) {
			if (viewProperty.getKey().equals(key)) {
				return viewProperty.getValue();
			}
		}
		return null;
	}

	public Set<ViewProperty> getProperties() {
		return properties;
	}

	public void setProperties(Set<ViewProperty> properties) {
		this.properties = properties;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof View)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		View m = (View) obj;
		return equals(getViewId(), m.getViewId());
	}

	protected boolean equals(Object o1, Object o2) {
		if (o1 == null) {
			if (o2 != null)
				return false;
			else
				return true;
		}
		if (o2 == null) {
			return false;
		}
		return o1.equals(o2);
	}

	public int hashCode() {
		boolean hasId = false;
		int result = 17;
		if (getViewId() != null) {
			hasId = true;
			result = 37 * result + getViewId().hashCode();
		}
		if (hasId) {
			return result;
		}
		if (getViewId() != null) {
			result = 37 * result + getViewId().hashCode();
		}
		return result;
	}
}
