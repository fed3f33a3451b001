/*
 * Holds one custom category or category value, with its identity, naming, hierarchy and amount
 * fields. Selection mode, value mode and the dependency flag share a single properties string of
 * comma-separated name|value pairs. Their getters parse that string and refresh the cached fields,
 * and their setters reload the other two fields before rebuilding the string. The amount is kept
 * as a double alongside a text value and is accepted only in the base system currency. Equality
 * and hashing go through the full id, and ordering goes through the name.
 */
package com.borland.bms.platform.customcategory;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.ViewFilterCustomCategory;
import com.borland.bms.platform.currency.exception.UnsupportedCurrencyException;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Java Bean representing a Custom Category value.
 */
@SuppressWarnings("unchecked")
public class CustomCategory implements Comparable {

	/**
	 * These keys are written into and read from the properties string, and writeProperties always
	 * emits them in this order.
	 */
	private static final String SELECTION_MODE = "SelectionMode";

	private static final String VALUE_MODE = "ValueMode";

	private static final String DEPENDENCY = "Dependency";

	private String categoryId;

	private String fullId;

	private String parentId;

	/**
	 * Text form of the amount. setCurrencyAmount fills it, but setValue can store any string
	 * independently of valueBC.
	 */
	private String value;

	private String currencyV;

	private String properties;

	private String applicableIds;

	private String access;

	private String name;

	private String description;

	private String parentName;

	private String displayList;

	/**
	 * Numeric copy of the amount in base currency, used by getCurrencyAmount; null means no
	 * amount.
	 */
	private Double valueBC;
	
	private List<CustomCategory> children;
	
	public List<CustomCategory> getChildren()
	{
		return children;
	}

	public void setChildren( List<CustomCategory> children )
	{
		this.children = children;
	}

	/* This is stored in properties field */
	private String selectionMode;

	/* This is stored in properties field */
	private String valueMode;

	/* This is stored in properties field */
	private boolean dependency;

	private Set<ViewFilterCustomCategory> viewFilters;

	/**
	 * Starts with properties "SelectionMode|,ValueMode|,Dependency|false", so all three keys are
	 * present before any setter runs.
	 */
	public CustomCategory() {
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

	/*
	 * Converts the given properties String in csv format to a Map and return the
	 * Map
	 */
	private Map<String, String> parseProperties() {
		// Returns an empty map when properties is null. Entries that do not split into exactly two
		// parts are dropped, and a repeated key keeps its last value.
		Map<String, String> nameValuePairs = new HashMap<String, String>();
		if (properties == null)
			return nameValuePairs;
		String[] allProperties = properties.split(",");
		for (String property : allProperties) {
			property = property.trim();
			final String[] lineData = StringUtil.csvStringToArray(property, '|');
			if (lineData.length == 2) {
				nameValuePairs.put(lineData[0], lineData[1]);
			}
		}

		return nameValuePairs;

	}

	/*
	 * Updates the data member of the bean into the properties field in csv
	 * format
	 */
	private void writeProperties() {
		// Nulls become empty text. For example, selection "Single" with no value mode and no
		// dependency gives "SelectionMode|Single,ValueMode|,Dependency|false".
		StringBuilder value = new StringBuilder(SELECTION_MODE)
																															.append('|')
																															.append(selectionMode != null ? selectionMode : "")
																															.append(',').append(VALUE_MODE)
																															.append('|')
																															.append(valueMode != null ? valueMode : "")
																															.append(',').append(DEPENDENCY)
																															.append('|').append(dependency);

		setProperties(value.toString());
	}

	public String getSelectionMode() {
		Map<String, String> nameValuePairs = parseProperties();
		selectionMode = nameValuePairs.get(SELECTION_MODE);
		return selectionMode;
	}

	public void setSelectionMode(String selectionMode) {
		// Reloads the other two cached fields from properties first, because setProperties does
		// not update them. Without this, writeProperties would overwrite their stored values with
		// stale ones.
		getValueMode();
		isDependency();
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
		Map<String, String> nameValuePairs = parseProperties();
		valueMode = nameValuePairs.get(VALUE_MODE);
		return valueMode;
	}

	public void setValueMode(String valueMode) {
		// Same reload as in setSelectionMode, so selection mode and dependency survive the
		// rewrite.
		getSelectionMode();
		isDependency();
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Money getCurrencyAmount() {
		// Built fresh from valueBC on each call, so the double, not the text value, decides the
		// amount.
		return valueBC == null ? null : new Money(new BigDecimal(valueBC.doubleValue()));
	}

	public void setCurrencyAmount(Money money) {
		// A null money clears valueBC, value and currencyV together. Any non-base currency is
		// rejected before any field changes.
		if (money != null && !money.isBaseCurrency()) {
			throw new UnsupportedCurrencyException(money.getCurrency(), "Only Base System Currency is supported.");
		}
		this.valueBC = money == null || money.getAmount() == null ? null : money.getAmount().doubleValue();
		value = money == null ? null : StringUtil.parseBigDecimal(money.getAmount(), 2);
		currencyV = money == null ? null : money.getCurrency().getCurrencyCode();
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public String getApplicableIds() {
		return applicableIds;
	}

	public void setApplicableIds(String applicableIds) {
		this.applicableIds = applicableIds;
	}

	public String getDisplayList() {
		return displayList;
	}

	public void setDisplayList(String displayList) {
		this.displayList = displayList;
	}

	public boolean isDependency() {
		Map<String, String> nameValuePairs = parseProperties();
		String value = nameValuePairs.get(DEPENDENCY);
		// Only "true" in any letter case gives true; a missing key or any other text gives false.
		if ("true".equalsIgnoreCase(value))
			dependency = true;
		else
			dependency = false;

		return dependency;
	}

	public void setDependency(boolean dependency) {
		// Same reload as in setSelectionMode, so both modes survive the rewrite.
		getSelectionMode();
		getValueMode();
		this.dependency = dependency;
		writeProperties();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof CustomCategory)) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		CustomCategory m = (CustomCategory)obj;
		// Two instances with the same non-null full id are equal even if their other fields
		// differ. Otherwise only the same instance matches, which agrees with hashCode.
		if (getFullId() != null && getFullId().equals(m.getFullId())) {
			return true;
		}

		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// This helps keep every set operation unique for persistent POJOs with generated ID's
		if (getFullId() != null) {
			return getFullId().hashCode();
		}
		return super.hashCode();
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	@Override
	public int compareTo(Object object) {
		// Throws ClassCastException when given anything other than a CustomCategory.
		CustomCategory other = (CustomCategory)object;
		// Orders by name; getName turns an empty name into null, and null names sort first.
		return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(this.getName(), other.getName());
	}

}
