package com.melvario.itimpact.data;

/**
 * A project row of the business value view, with its data age as a level and as a label.
 */
public class BusinessValueView extends DataObject
{
	private String id;
	/**
	 * The level and the label are set separately, and setting one never changes the other.
	 */
	private String age;
	private String f_Age;
	/**
	 * As with the age, the sort attribute and its shown form are not kept in step here.
	 */
	private String sortAttr;
	private String f_SortAttr;

	public String getId() { return id == null ? "" : id; }
	public void setId(String id) { this.id = id; }
	public String getAge() { return age == null ? "" : age; }
	public void setAge(String age) { this.age = age; }
	public String getF_Age() { return f_Age == null ? "" : f_Age; }
	public void setF_Age(String f_Age) { this.f_Age = f_Age; }
	public String getSortAttr() { return sortAttr == null ? "" : sortAttr; }
	public void setSortAttr(String sortAttr) { this.sortAttr = sortAttr; }
	public String getF_SortAttr() { return f_SortAttr == null ? "" : f_SortAttr; }
	public void setF_SortAttr(String f_SortAttr) { this.f_SortAttr = f_SortAttr; }
}
