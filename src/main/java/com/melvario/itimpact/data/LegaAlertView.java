package com.melvario.itimpact.data;

/**
 * An alert of a project, with its age as a level and as a label.
 */
public class LegaAlertView extends DataObject
{
	private String projectId;
	private String alertName;
	/**
	 * age and f_Age are separate fields, and setting one leaves the other unchanged.
	 */
	private String age;
	private String f_Age;

	public String getProjectId() { return projectId == null ? "" : projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public String getAlertName() { return alertName == null ? "" : alertName; }
	public void setAlertName(String alertName) { this.alertName = alertName; }
	public String getAge() { return age == null ? "" : age; }
	public void setAge(String age) { this.age = age; }
	public String getF_Age() { return f_Age == null ? "" : f_Age; }
	public void setF_Age(String f_Age) { this.f_Age = f_Age; }
}
