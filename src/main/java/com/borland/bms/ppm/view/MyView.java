/*
 * Holds one user's saved variant of a view as a flat set of key/value properties. From those
 * properties it derives the ordered list of visible column ids and, for each filter category, the
 * ids marked hidden. Column keys map an id to a numeric position, and keys ending in ":invisible"
 * hide an item. Identity rests on myViewId alone, and both equals and hashCode read it through its
 * getter.
 */
package com.borland.bms.ppm.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MyView {

	private String myViewId;
	private String viewId;
	private String userId;
	private String name;
	private String parentViewName;
	private String description;
	// Starts empty rather than null, so the derived getters can iterate before any properties are
	// set. The getter returns this same set, not a copy.
	private Set<MyViewProperty> properties = new HashSet();

	public String getMyViewId() {
		return myViewId;
	}

	public void setMyViewId(String myViewId) {
		this.myViewId = myViewId;
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public Set<MyViewProperty> getProperties() {
		return properties;
	}

	public void setProperties(Set<MyViewProperty> properties) {
		this.properties = properties;
	}

	public String getParentViewName() {
		return parentViewName;
	}

	public void setParentViewName(String parentViewName) {
		this.parentViewName = parentViewName;
	}

	// Two views are equal when their myViewId values match, including when both are null.
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof MyView)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		MyView m = (MyView) obj;
		return equals(getMyViewId(), m.getMyViewId());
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

	// Depends only on myViewId, so it agrees with equals. A null id hashes to 17; otherwise the
	// result is 37 * 17 plus the id's hash.
	public int hashCode() {
		boolean hasId = false;
		int result = 17;
		if (getMyViewId() != null) {
			hasId = true;
			result = 37 * result + getMyViewId().hashCode();
		}
		if (hasId) {
			return result;
		}
		if (getMyViewId() != null) {
			result = 37 * result + getMyViewId().hashCode();
		}
		return result;
	}

	// Collects keys of the form "<family>Column:<id>" whose value is an integer position, and
	// skips an id when "<family>:<id>:invisible" exists. It returns the prefixed ids ordered by
	// position through the TreeMap. For example, coreDataColumn:7=2 and questionColumn:12=1 give
	// [QUESTION_12, COREDATA_7], or only [QUESTION_12] if coreData:7:invisible is present. A
	// non-numeric position makes Integer.parseInt throw NumberFormatException.
	public List<String> getColumnIds() {
		List<String> result = new ArrayList<String>();
		// Every key is indexed first, so each invisibility check below is a single map lookup.
		Map<String, String> checked = new HashMap<String, String>();
		for (MyViewProperty property : getProperties()) {
			checked.put(property.getKey(), property.getValue());
		}
		// Keyed by position: when two columns share a position, the later put replaces the earlier
		// one, so a family handled further down wins over an earlier family.
		Map<Integer, String> cols = new TreeMap<Integer, String>();
		String key = "coreDataColumn:";
		for (MyViewProperty property : getProperties()) {
			if (property.getKey().startsWith(key)) {
				String id = property.getKey().substring(key.length());
				if (!checked.containsKey("coreData:" + id + ":invisible")) {
					cols.put(Integer.parseInt(property.getValue()), "COREDATA_"
							+ property.getKey().substring(key.length()));
				}
			}
		}
		key = "computationColumn:";
		for (MyViewProperty property : getProperties()) {
			if (property.getKey().startsWith(key)) {
				String id = property.getKey().substring(key.length());
				if (!checked.containsKey("computation:" + id + ":invisible")) {
					cols.put(Integer.parseInt(property.getValue()), "COMPUTATION_"
							+ property.getKey().substring(key.length()));
				}
			}
		}
		key = "questionColumn:";
		for (MyViewProperty property : getProperties()) {
			if (property.getKey().startsWith(key)) {
				String id = property.getKey().substring(key.length());
				if (!checked.containsKey("question:" + id + ":invisible")) {
					cols.put(Integer.parseInt(property.getValue()), "QUESTION_"
							+ property.getKey().substring(key.length()));
				}
			}
		}
		key = "customCatColumn:";
		for (MyViewProperty property : getProperties()) {
			if (property.getKey().startsWith(key)) {
				String id = property.getKey().substring(key.length());
				if (!checked.containsKey("customCat:" + id + ":invisible")) {
					cols.put(Integer.parseInt(property.getValue()), "CUSTOMCAT_"
							+ property.getKey().substring(key.length()));
				}
			}
		}
		for (String t : cols.values())
			result.add(t);
		return result;
	}

	public List<String> getInvisibleTypeIds() {
		return getInvisibleIds("type:");
	}

	public List<String> getInvisibleUserIds() {
		return getInvisibleIds("user:");
	}

	public List<String> getInvisibleGroupIds() {
		return getInvisibleIds("group:");
	}

	public List<String> getInvisibleProcessIds() {
		return getInvisibleIds("process:");
	}

	public List<String> getInvisibleStatusIds() {
		return getInvisibleIds("status:");
	}

	public List<String> getInvisibleDepartmentIds() {
		return getInvisibleIds("department:");
	}

	// Picks keys that start with the prefix and end with ":invisible", and returns the segment
	// between the first and second colon, so "user:42:invisible" yields "42".
	private List<String> getInvisibleIds(String key) {
		List<String> result = new ArrayList<String>();
		for (MyViewProperty property : getProperties()) {
			if (property.getKey().startsWith(key) && property.getKey().endsWith(":invisible")) {
				String[] s = property.getKey().split(":");
				result.add(s[1]);
			}
		}
		return result;
	}

}
