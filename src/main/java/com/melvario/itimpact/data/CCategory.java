/*
 * Holds one custom category value's identity, parent, texts, value and settings as strings, plus a
 * Vector of further categories. toString writes the String properties as one XML element whose
 * attribute names match the setters, so DataObject.initializeFromXMLString on a CCategory reads
 * that text back into the same properties; the Vector is left out of both.
 */
package com.melvario.itimpact.data;

import java.util.Vector;

/**
 * A custom category value as the older layer holds it (see CCategoryUtil for the conversion).
 */
public class CCategory extends DataObject
{
	private String categoryId;
	private String fullId;
	private String parentId;
	private String parentName;
	private String name;
	private String description;
	private String value;
	private String currencyV;
	private String properties;
	private String applicableIds;
	private String subSetSize;
	private String access;
	private String displayList;
	/**
	 * Starts empty and is returned as held; copyStrings gives a copy its own new empty Vector
	 * rather than this one's contents.
	 */
	private Vector customCategoryVector = new Vector();

	public String getCategoryId() { return categoryId == null ? "" : categoryId; }
	public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
	public String getFullId() { return fullId == null ? "" : fullId; }
	public void setFullId(String fullId) { this.fullId = fullId; }
	public String getParentId() { return parentId == null ? "" : parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getParentName() { return parentName == null ? "" : parentName; }
	public void setParentName(String parentName) { this.parentName = parentName; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description == null ? "" : description; }
	public void setDescription(String description) { this.description = description; }
	public String getValue() { return value == null ? "" : value; }
	public void setValue(String value) { this.value = value; }
	public String getCurrencyV() { return currencyV == null ? "" : currencyV; }
	public void setCurrencyV(String currencyV) { this.currencyV = currencyV; }
	public String getProperties() { return properties == null ? "" : properties; }
	public void setProperties(String properties) { this.properties = properties; }
	public String getApplicableIds() { return applicableIds == null ? "" : applicableIds; }
	public void setApplicableIds(String applicableIds) { this.applicableIds = applicableIds; }
	public String getSubSetSize() { return subSetSize == null ? "" : subSetSize; }
	public void setSubSetSize(String subSetSize) { this.subSetSize = subSetSize; }
	public String getAccess() { return access == null ? "" : access; }
	public void setAccess(String access) { this.access = access; }
	public String getDisplayList() { return displayList == null ? "" : displayList; }
	public void setDisplayList(String displayList) { this.displayList = displayList; }
	public Vector getCustomCategoryVector() { return customCategoryVector; }
	public void setCustomCategoryVector(Vector customCategoryVector) { this.customCategoryVector = customCategoryVector; }

	/** An XML declaration and one CCategory element with the properties as attributes, as stored (encoded). */
	public String toString()
	{
		// Lists the thirteen String properties in a fixed order, each name being its setter's name
		// without "set", which lets the parse side find setCategoryId for CategoryId and so on.
		String[][] attributes = { { "CategoryId", getCategoryId() }, { "FullId", getFullId() }, { "ParentId", getParentId() },
			{ "ParentName", getParentName() }, { "Name", getName() }, { "Description", getDescription() }, { "Value", getValue() },
			{ "CurrencyV", getCurrencyV() }, { "Properties", getProperties() }, { "ApplicableIds", getApplicableIds() },
			{ "SubSetSize", getSubSetSize() }, { "Access", getAccess() }, { "DisplayList", getDisplayList() } };
		// The element name equals the class's simple name, which is the only element
		// initializeFromXMLString takes attributes from.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><CCategory");
		// Each value is written as its getter returns it, so an unset property appears as an empty
		// attribute: with only CategoryId set to 7 the element starts CCategory CategoryId="7"
		// FullId="", and reading it back sets the other properties to "" instead of null, which
		// the getters show alike.
		for (String[] attribute : attributes)
			xml.append(' ').append(attribute[0]).append("=\"").append(attribute[1]).append('"');
		return xml.append("/>").toString();
	}
}
