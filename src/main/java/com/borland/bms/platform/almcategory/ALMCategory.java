/*
 * Holds one ALM category record as strings, with the selection mode and value mode packed into the
 * properties string. The constructor packs both empty modes into properties. Each mode getter
 * parses properties and overwrites its field. Each mode setter first recovers the other mode from
 * properties, then repacks both. Equality and hashing rest on the full id when it is set.
 */
package com.borland.bms.platform.almcategory;

import com.borland.bms.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ALMCategory {
	private static final String SELECTION_MODE = "SelectionMode";
	private static final String VALUE_MODE = "ValueMode";
	protected String categoryId = "";
	protected String fullId = "";
	protected String parentId = "";
	protected String properties = "";
	protected String subSetSize = "";
	protected String access = "";
	protected String name = "";
	protected String description = "";	
	protected String parentName = ""; 

	/**
	 * These only cache values: the getters refresh them from properties, so properties is the
	 * value that counts.
	 */
	private String selectionMode ="";
	private String valueMode ="";



	public ALMCategory() {
		// Packs the two empty modes, so properties starts as "SelectionMode|,ValueMode|".
		writeProperties();
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return StringUtil.emptyToNull(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * properties has the following format:
	 * "SelectionMode|X,ValueMode|Y,UserProperty1|Z"
	 * Only entries with exactly one name and one value are read.
	 */
	private Map<String, String> parseProperties() {
		Map<String,String> nameValuePairs= new HashMap<String, String>();
		String[] allProperties = properties.split(",");
		for(String property : allProperties){
			property = property.trim();
			String[] lineData = StringUtil.csvStringToArray(property, '|');
			// Entries are split on commas, then each trimmed entry is split on '|'. An entry whose
			// split doesn't give exactly two parts is skipped, and a repeated name keeps its last
			// value.
			if(lineData.length == 2){
				nameValuePairs.put(lineData[0], lineData[1]);
			} 
		}
		return nameValuePairs;
	}
	
	/**
	 * Some ALM Category member variables need to be packed into the properties string
	 */
	private void writeProperties() {
		// Writes only the two mode entries, so any other entry in properties, such as a user
		// property, is gone after a mode setter runs.
		String value = SELECTION_MODE + "|" + selectionMode;
		value += "," + VALUE_MODE + "|" + valueMode;
		setProperties(value);
	}

	public String getSelectionMode() {
		// Returns null when properties holds no usable SelectionMode entry, and stores that null
		// in the field too.
		selectionMode = parseProperties().get(SELECTION_MODE);
		return selectionMode;
	}

	public void setSelectionMode(String selectionMode) {
		// Recovering the stored value mode first stops a value set through setProperties from
		// being replaced by a stale field when properties is repacked.
		String storedValueMode = parseProperties().get(VALUE_MODE);
		if (storedValueMode != null) this.valueMode = storedValueMode;
		this.selectionMode = selectionMode;
		writeProperties();
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public String getValueMode() {
		valueMode = parseProperties().get(VALUE_MODE);
		return valueMode;
	}

	public void setValueMode(String valueMode) {
		String storedSelectionMode = parseProperties().get(SELECTION_MODE);
		if (storedSelectionMode != null) this.selectionMode = storedSelectionMode;
		this.valueMode = valueMode;
		writeProperties();
	}


	public String getFullId() {
		return StringUtil.emptyToNull(fullId);
	}

	public void setFullId(String fullId) {
		this.fullId = fullId;
	}

	public String getParentId() {
		return StringUtil.emptyToNull(parentId);
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return StringUtil.emptyToNull(parentName);
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public String getSubSetSize() {
		return subSetSize;
	}

	public void setSubSetSize(String subSetSize) {
		this.subSetSize = subSetSize;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		if (!(obj instanceof ALMCategory))
			return false;

		if (this == obj)
			return true;

		ALMCategory m = (ALMCategory) obj;

		// Two distinct instances are equal only when this one's full id is non-null and matches
		// the other's; otherwise the Object identity check decides.
		if (getFullId() != null && getFullId().equals(m.getFullId()))
			return true;

		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Hashes the full id when present, which matches equals; otherwise it uses the identity
		// hash.
		if ( getFullId() != null ) return getFullId().hashCode();
		return super.hashCode();
	}
}
